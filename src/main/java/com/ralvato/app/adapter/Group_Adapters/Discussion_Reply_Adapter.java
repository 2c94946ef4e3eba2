/*
 * Renders each reply in a discussion thread as a list row showing the HTML reply text, the
 * author's name and avatar, and the posting time. getView reuses rows through a ViewHolder tag,
 * formats the timestamp, loads the avatar with Picasso and makes a tap on the avatar open a
 * profile screen. setDescription turns the reply HTML into spans and pairs each link span, in
 * order, with the id attribute of the matching anchor. makeLinkClickable then replaces that link
 * with a span that opens the same profile screens. Both tap paths compare against sender_user_id,
 * a field refreshed from the session on every getView call.
 */
package com.ralvato.app.adapter.Group_Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Group_Pojo.ReplyCommentData;
import com.ralvato.app.utils.SessionManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Discussion_Reply_Adapter extends BaseAdapter {

	Context ctx;
	List<ReplyCommentData> rpcommentsList = new ArrayList<ReplyCommentData>();
	LayoutInflater minflate;
	String limited = "";
	SessionManager sessionManager;
	/**
	 * Logged-in user's id, read when a tap happens rather than when a listener is made, so the
	 * listeners of every row see the value stored by the latest getView call.
	 */
	private String sender_user_id;


	/**
	 * Keeps the caller's list by reference, so getCount and getView see changes to it after
	 * notifyDataSetChanged.
	 */
	public Discussion_Reply_Adapter(Context ctx,
                                    List<ReplyCommentData> rpcommentsList) {
		this.ctx = ctx;
		this.rpcommentsList = rpcommentsList;
		minflate = LayoutInflater.from(this.ctx);

	}

	@Override
	public int getCount() {
		return rpcommentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView txtComment, txtCommentPosted, txtonClickReply, txtCommetUserName;
		CircleImageView coUserImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowview = convertView;
		final ViewHolder holder;
		// A row is inflated only when no recycled view is passed in, and the holder is stored as
		// its tag so later calls skip the findViewById lookups.
		if (rowview == null) {
			holder = new ViewHolder();
			rowview = minflate.inflate(R.layout.discu_comtsreplay, null);
			holder.txtComment = (TextView) rowview.findViewById(R.id.txtCommet);
			holder.txtCommentPosted = (TextView) rowview.findViewById(R.id.txtCommentPosted);
			holder.txtonClickReply = (TextView) rowview.findViewById(R.id.txtReply);
			holder.coUserImage = (CircleImageView) rowview.findViewById(R.id.coUserImage);
			holder.txtCommetUserName = (TextView) rowview.findViewById(R.id.txtCommetUserName);
			rowview.setTag(holder);

		} else {
			holder = (ViewHolder) rowview.getTag();
		}
		sessionManager = new SessionManager(ctx);

		// If link pairing throws, setDescription still shows the reply text as plain HTML.
		setDescription(rpcommentsList.get(position).getReplycomment(), holder.txtComment);
		holder.txtCommetUserName.setText(rpcommentsList.get(position).getReplyusername());
		// With a null timestamp or a parse failure below, the posted-time view is not set in this
		// call and keeps what it held.
		if (rpcommentsList.get(position).getReplycreatedat() != null) {
			String time = rpcommentsList.get(position).getReplycreatedat();

			// The 'Z' is a literal here, so the parser's zone is set to UTC and the time is shown
			// in the device zone after the day, month and year.
			SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.ENGLISH);
			spf.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				SimpleDateFormat simpleDateFormat;
				// Both output formats use the device's default locale and zone; on a device set to
				// UTC, a value ending in T14:07:09.000Z ends in the text "2:07 PM".
				simpleDateFormat = new SimpleDateFormat("d MMM,yyyy");

				SimpleDateFormat stf = new SimpleDateFormat("h:mm a");

				Date dt = spf.parse(time);

				String goodDateString = simpleDateFormat.format(dt);

				String resultdate = stf.format(dt);
				holder.txtCommentPosted.setText(goodDateString + " " + resultdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// An avatar value that contains neither scheme anywhere is treated as a site path and gets
		// the fixed base address in front, while a full address is loaded as given; noprofile
		// shows until loading ends.
		if (!rpcommentsList.get(position).getReplyuseravatar().contains("http://") &&
				!rpcommentsList.get(position).getReplyuseravatar().contains("https://")) {
			Picasso.with(ctx).
					load("https://www.stylehub.example/" + rpcommentsList.get(position).getReplyuseravatar())
					.fit()
					.placeholder(R.drawable.noprofile)
					.into(holder.coUserImage);
		} else {
			Picasso.with(ctx).
					load(rpcommentsList.get(position).getReplyuseravatar())
					.fit()
					.placeholder(R.drawable.noprofile)
					.into(holder.coUserImage);
		}
		sender_user_id = sessionManager.get_login_status().get("userId");
		holder.coUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the avatar of a reply by the logged-in user opens their own page with
				// from set to normal. Any other author, including one with a null id, opens the
				// other-user closet with that id as shop_user_id and empty shop fields.
				if (rpcommentsList.get(position).getReplyuserid() != null &&
						rpcommentsList.get(position).getReplyuserid().equals(sender_user_id)) {
					Intent in = new Intent(ctx, MyFragmentContainer.class);
					in.putExtra("show", "MyPage");
					in.putExtra("from", "normal");
					ctx.startActivity(in);
				} else {
					Intent in = new Intent(ctx, Closet_Other_User.class);
					in.putExtra("alshopid", "");
					in.putExtra("shop_name", "");
					in.putExtra("shop_user_id", rpcommentsList.get(position).getReplyuserid());
					ctx.startActivity(in);
				}

			}
		});



		return rowview;
	}

	private void setDescription(String comment, TextView txtComment) {
		try {
			// Html.fromHtml turns each anchor into a URLSpan, and the loop below takes these spans
			// to be in the same order as the anchors in the raw comment.
			Spanned result = Html.fromHtml(comment);
			SpannableStringBuilder builder = new SpannableStringBuilder(result);
			URLSpan[] currentSpans = builder.getSpans(0, builder.length(), URLSpan.class);
			String patternString="<a(.+?)</a>";
			// Collect the id attribute of each anchor, in order, to pair it with its link span
			final List<String> id_clickable = new ArrayList<>();
			Pattern p = Pattern.compile(patternString);
			Matcher m = p.matcher(comment);
			while (m.find()) {
				Log.e("match-->", m.group(1));
				// The lazy pattern captures the text between "<a" and the nearest "</a>", which is
				// rebuilt into a single anchor element so XmlToJson can read its attributes.
				String href="<a "+ m.group(1).toString().trim()+"</a>";
				XmlToJson xmlToJson = new XmlToJson.Builder(href).build();
				JSONObject jsonObject = xmlToJson.toJson();
				// Anchors without an id add a null entry, so later links keep their pairing.
				if (jsonObject.length() > 0) {
				// If "a" does not convert to an object, getJSONObject throws and the catch below
				// takes over.
				JSONObject jsonObject2=jsonObject.getJSONObject("a");
				if(jsonObject2.has("id")){
					id_clickable.add(jsonObject2.getString("id"));
				} else {
					id_clickable.add(null);
				}} else {
					id_clickable.add(null);
				}
			}
			// Example: for <a id="42" href="u">@user</a> followed by <a href="v">site</a>,
			// id_clickable is ["42", null], so the first span becomes a profile link for 42 and
			// the second stays a URL link.
			int size2 = id_clickable.size();
			int counter = 0;
			for (URLSpan span : currentSpans) {
				String id = null;
				// A link with no paired id keeps its plain URLSpan.
				if(counter<size2) {
					id = id_clickable.get(counter);
				}
				makeLinkClickable(builder, span,id);
				counter++;
			}
			txtComment.setText(builder);
			txtComment.setMovementMethod(LinkMovementMethod.getInstance());

		}catch (Exception e){
			// On any failure the reply is shown from its HTML alone, or as empty text when comment
			// is null, with no profile links and no movement method set here.
			txtComment.setText(comment != null ? Html.fromHtml(comment) : "");
			Log.e("JSON exception",String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * A null id leaves the span as it is. Otherwise a ClickableSpan takes the same start, end and
	 * flags, and the URLSpan is removed so only the profile action stays on that text.
	 */
	private void makeLinkClickable(SpannableStringBuilder builder, URLSpan span, String id) {
		if(id!=null) {
			final String idUser = id;
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			int flags = builder.getSpanFlags(span);
			ClickableSpan clickable = new ClickableSpan() {
				public void onClick(View view) {
					// Compared, ignoring case, with the logged-in id read at tap time. A match
					// opens the user's own page with from set to looks, and any other id opens
					// that user's closet.
					if (sender_user_id.equalsIgnoreCase(idUser)) {
						Intent in = new Intent(ctx, MyFragmentContainer.class);
						in.putExtra("show", "MyPage");
						in.putExtra("from", "looks");
						ctx.startActivity(in);
					} else {
						Intent in = new Intent(ctx, Closet_Other_User.class);
						in.putExtra("alshopid", "");
						in.putExtra("shop_name", "");
						in.putExtra("shop_user_id", idUser);
						ctx.startActivity(in);
					}
				}
			};
			builder.setSpan(clickable, start, end, flags);
			builder.removeSpan(span);
		}
	}
}
