/*
 * Binds a list of DetailComment_Pojo comments to rows of the item_comments layout, showing the
 * commenter's name, image and formatted date, and the comment text with user-mention anchors
 * turned into clickable links. Replies are shown by a new instance of this same adapter, built
 * with from set to "reply", inside each row's nested list, so nesting repeats for as many levels
 * as the data has. Taps on a name, an image or a mention compare the target id with the session
 * userId read in the constructor. A match opens the user's own page; any other id opens another
 * user's closet page. Reply taps are passed back to the host through the replyComment_User
 * callback.
 */
package com.ralvato.app.adapter.DetailPagae_Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Detail_Pojo.DetailComment_Pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.squareup.picasso.Picasso;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LookDetailCommentsAdapter extends BaseAdapter {

	Context ctx;
	LayoutInflater minflate;
	/**
	 * Replaced in the constructor by the caller's list itself, so later changes to that list show
	 * after the host calls notifyDataSetChanged.
	 */
	ArrayList<DetailComment_Pojo> data = new ArrayList<DetailComment_Pojo>();
	replyComment_User mcallback;
	SessionManager session;
	/**
	 * Read once from the session's login status and compared case-insensitively with commenter and
	 * mention ids.
	 */
	String userId = "";
	/**
	 * "reply" marks a nested adapter, whose rows hide the reply button.
	 */
	String from = "";
	/**
	 * Shared by all rows and overwritten on each getView, so it only holds the date of the row
	 * being bound.
	 */
	String formattedDate = "", formatted_time = "";

	public LookDetailCommentsAdapter(Context ctx,
			ArrayList<DetailComment_Pojo> commentpojo,
			replyComment_User mcallback, String from) {
		this.ctx = ctx;
		this.data = commentpojo;
		this.mcallback = mcallback;
		this.from = from;
		session = new SessionManager(ctx);
		minflate = LayoutInflater.from(this.ctx);
		userId = session.get_login_status().get("userId");
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the pojo, so callers must index data themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows look up their views; recycled rows reuse the holder stored in
		// the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = minflate.inflate(R.layout.item_comments, null);
			holder.tv_commenter_name = (TextView) convertView
					.findViewById(R.id.tv_commenter_name);
			holder.tv_comments = (TextView) convertView
					.findViewById(R.id.tv_comments);
			holder.tv_commentdate = (TextView) convertView
					.findViewById(R.id.tv_comment_date);
			holder.img_commenterImage = (ImageView) convertView
					.findViewById(R.id.img_commenter_image);
			holder.txt_comment_reply = (TextView) convertView
					.findViewById(R.id.txt_comment_reply);
			holder.lnr_replylayout = (LinearLayout) convertView
					.findViewById(R.id.lnr_item_replylayout);
			holder.explst_reply = (ExpandableHeightListView) convertView
					.findViewById(R.id.explst_item_comment);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			String createdDate = data.get(position).getCommentCreated_date();
			// 'Z' is read as a literal letter, so the parser's zone is set to UTC and the time is
			// shown in the device zone.
			SimpleDateFormat fmt = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The output format uses the default locale and the device time zone; if parsing
			// fails, the date text is left blank.
			SimpleDateFormat fmtOut = new SimpleDateFormat("d MMM,yyyy h:mm a");
			Date date = fmt.parse(createdDate);
			formattedDate = fmtOut.format(date);
		} catch (ParseException exception) {
			formattedDate = "";
			exception.printStackTrace();
		}

		holder.tv_commentdate.setText(formattedDate);
		holder.tv_commenter_name.setText("@"
				+ data.get(position).getCommenterName());
		try {

			// Html.fromHtml turns each anchor into a URLSpan; the loop below pairs the i-th span
			// with the i-th id found in the raw text.
			CharSequence sequence = Html.fromHtml(data.get(position)
					.getCommentText().toString());
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(
					sequence);
			URLSpan[] spans = strBuilder.getSpans(0, sequence.length(),
					URLSpan.class);
			// Collect the user ids carried by the anchor tags of the comment
			ArrayList<String> al_userid = new ArrayList<>();
			// The non-greedy group takes everything between "<a" and the first "</a>", e.g. for <a
			// id="7" href="x">@bob</a> group(1) is ' id="7" href="x">@bob', which is rebuilt into
			// the full anchor.
			final Pattern pattern = Pattern.compile("<a(.+?)</a>");
			final Matcher matcher = pattern.matcher(data.get(position)
					.getCommentText());
			while (matcher.find()) {
				Log.e("match-->", matcher.group(1));
				String anchorTag = "<a " + matcher.group(1).toString().trim()
						+ "</a>";

				// Each anchor is parsed as XML to read its id attribute. Anchors without an id add
				// null to the list so the order still matches the spans.
				JSONObject jsonobject = new XmlToJson.Builder(anchorTag).build()
						.toJson();
				// An empty JSON object means the anchor gave no parsable XML.
				if (jsonobject.length() > 0) {
					JSONObject obj = jsonobject.getJSONObject("a");
					if (obj.has("id")) {
						al_userid.add(obj.getString("id"));
					}
					else {
						al_userid.add(null);
					}
				}
				else {
					al_userid.add(null);
				}
			}
			int i = 0;
			// Spans beyond the ids collected get null, which leaves them as plain URL links.
			for (URLSpan span : spans) {
				makeLinkClickable(strBuilder, span,
						(i < al_userid.size() ? al_userid.get(i) : null));
				i++;
			}

			holder.tv_comments.setText(strBuilder);
			holder.tv_comments.setMovementMethod(LinkMovementMethod
					.getInstance());

		} catch (Exception e) {
			Log.e("JSON exception", String.valueOf(e.getMessage()));
			e.printStackTrace();
			holder.tv_comments.setText(data.get(position).getCommentText());
		}

		// A null or empty reply list hides the reply area; a non-empty one gets a fresh nested
		// adapter on every bind.
		if (data.get(position).getArr_replyList() != null) {
			holder.lnr_replylayout.setVisibility(View.VISIBLE);
			if (data.get(position).getArr_replyList().size() > 0) {
				LookDetailCommentsAdapter adapter = new LookDetailCommentsAdapter(
						ctx, data.get(position).getArr_replyList(), mcallback,
						"reply");
				holder.explst_reply.setExpanded(true);
				holder.explst_reply.setAdapter(adapter);

			}
			else {
				holder.lnr_replylayout.setVisibility(View.GONE);
			}
		}
		else {
			holder.lnr_replylayout.setVisibility(View.GONE);
		}

		// Nested reply rows offer no further reply button.
		if (from.equalsIgnoreCase("reply")) {
			holder.txt_comment_reply.setVisibility(View.GONE);
		}
		else {
			holder.txt_comment_reply.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every bind so it captures this row's position, not the
		// position of the row the view was first inflated for.
		holder.txt_comment_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only comments with an id can be replied to.
				if (data.get(position).getCommentId() != null) {
					mcallback._ReplyComment(data.get(position));
				}

			}
		});

		if (data.get(position).getCommenterImage_url() != null
				&& !data.get(position).getCommenterImage_url()
						.equalsIgnoreCase("")) {
			if (data.get(position).getCommenterImage_url()
					.contains("https://")
					|| data.get(position).getCommenterImage_url()
							.contains("http://")) {
				Picasso.with(ctx)
						.load(data.get(position).getCommenterImage_url())
						.resize(100, 100)
						.placeholder(R.drawable.ic_user_default)
						.into(holder.img_commenterImage);
			}
			else {
				Picasso.with(ctx)
						.load("https://www.app-host.example/"
								+ data.get(position).getCommenterImage_url())
						.resize(100, 100)
						.placeholder(R.drawable.ic_user_default)
						.into(holder.img_commenterImage);
			}

		}
		else {
			// Cancelling the pending request stops a recycled row from later showing the previous
			// row's image over the default icon.
			Picasso.with(ctx).cancelRequest(holder.img_commenterImage);
			holder.img_commenterImage.setImageResource(R.drawable.ic_user_default);
		}

		holder.tv_commenter_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The logged-in user's own name opens their own page rather than a closet page.
				if (userId.equalsIgnoreCase(data.get(position)
						.getCommenter_UserId())) {
					Intent in = new Intent(ctx, MyFragmentContainer.class);
					in.putExtra("show", "MyPage");
					in.putExtra("from", "looks");
					ctx.startActivity(in);
				}
				else {
					// Other users need both a shop id and a user id; otherwise only a toast is
					// shown.
					if (data.get(position).getCommenterShopId() != null
							&& data.get(position).getCommenter_UserId() != null) {
						Intent intent = new Intent(ctx, Closet_Other_User.class);
						intent.putExtra("alshopid", data.get(position)
								.getCommenterShopId());
						intent.putExtra("shop_name", data.get(position)
								.getCommenterName());
						intent.putExtra("shop_user_id",
								data.get(position).getCommenter_UserId());
						ctx.startActivity(intent);
					}
					else {
						Toast.makeText(ctx, "User detail not available",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

		holder.img_commenterImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image tap reuses the name's click handling.
				holder.tv_commenter_name.performClick();

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_commenter_name, tv_comments, tv_commentdate,
				txt_comment_reply;
		ImageView img_commenterImage;
		ExpandableHeightListView explst_reply;
		LinearLayout lnr_replylayout;
	}

	/**
	 * Implemented by the host to start a reply to the given comment.
	 */
	public interface replyComment_User {
		public void _ReplyComment(DetailComment_Pojo obj);
	}

	/**
	 * Replaces a URLSpan with a ClickableSpan over the same range and flags; a null id leaves the
	 * original span as it is.
	 */
	private void makeLinkClickable(SpannableStringBuilder strBuilder,
			URLSpan span, final String id) {
		if (id != null) {
			int start = strBuilder.getSpanStart(span);
			int end = strBuilder.getSpanEnd(span);
			int flags = strBuilder.getSpanFlags(span);
			ClickableSpan clickable = new ClickableSpan() {
				@Override
				public void onClick(View view) {

					if (userId.equalsIgnoreCase(id)) {
						Intent in = new Intent(ctx, MyFragmentContainer.class);
						in.putExtra("show", "MyPage");
						in.putExtra("from", "looks");
						ctx.startActivity(in);
					}
					else {
						// Mention links carry only the user id, so the shop id and shop name
						// extras are sent empty.
						Intent in = new Intent(ctx, Closet_Other_User.class);
						in.putExtra("alshopid", "");
						in.putExtra("shop_name", "");
						in.putExtra("shop_user_id", id);
						ctx.startActivity(in);
					}
				}
			};
			strBuilder.setSpan(clickable, start, end, flags);
			strBuilder.removeSpan(span);
		}

	}

}
