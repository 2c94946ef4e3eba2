/*
 * Binds a list of review records to list rows, one row per record, showing the product name,
 * reviewer name, a reformatted timestamp, the avatar and a star rating. The list view calls
 * getCount and then getView for each visible position. getView either inflates a new row and
 * stores its ViewHolder as the row's tag, or reuses a recycled row through that tag. The shared
 * formattedDate field is rewritten on every bind, so it only holds the date of the last row bound.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Review_Buying_selling_pojo;
import com.ralvato.app.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Review_Buying_Selling_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    SessionManager sessionManager;
    /**
     * Holds the same list object the caller passed in, so getCount and getView always read the
     * caller's current contents.
     */
    ArrayList<Review_Buying_selling_pojo> review_list = new ArrayList<>();
    String str_user_name = "";
    String formattedDate = "";
    String str_user_image = "";
    String str = null;

    public Review_Buying_Selling_adapter(Context ctx, ArrayList<Review_Buying_selling_pojo> review_list) {
        this.ctx = ctx;
        this.review_list = review_list;
        minflate = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {
        return review_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the review record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = minflate.inflate(R.layout.review_buying_selling, null);

            holder.txt_date = (TextView) convertView.findViewById(R.id.pro_review_date);
            holder.txt_prod_name = (TextView) convertView.findViewById(R.id.prod_name);
            holder.txt_review_content = (TextView) convertView.findViewById(R.id.pro_review_msg);
            holder.txt_username = (TextView) convertView.findViewById(R.id.user_name);
            holder.user_image = (ImageView) convertView.findViewById(R.id.user_image);
            holder.review_rating_bar = (RatingBar) convertView.findViewById(R.id.review_rating_bar);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        sessionManager = new SessionManager(ctx);
        str_user_name = sessionManager.get_login_status().get("userName");

        // created_at must match the pattern below. The trailing Z is matched as a literal
        // character, and the time is read as UTC.
        String oldDateString = review_list.get(position).getCreated_at();
        try {

            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            oldFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = oldFormat.parse(oldDateString);
            // The output pattern gives the day with no leading zero, a short month name, the year,
            // and 12-hour time with AM or PM, in the device's default locale and time zone.
            SimpleDateFormat newFormat = new SimpleDateFormat("d MMM yyyy h:mm a");

             formattedDate = newFormat.format(date);

        } catch (ParseException e) {
            // On a parse failure the row shows an empty date rather than the value another row
            // left in the shared field.
            formattedDate = "";
            e.printStackTrace();
        }

        holder.txt_prod_name.setText(review_list.get(position).getName());
        holder.txt_username.setText(review_list.get(position).getUser_name());
        holder.txt_date.setText(formattedDate);

        // A null or empty avatar skips Picasso and sets the default icon directly. Otherwise the
        // default icon stays as a placeholder until the image loads.
        if (review_list.get(position).getAvatar() != null && !review_list.get(position).getAvatar().equals("")) {
            Picasso.with(ctx).load(review_list.get(position).getAvatar()).placeholder(R.drawable.ic_user_default).into(holder.user_image);
        } else {
            holder.user_image.setImageResource(R.drawable.ic_user_default);
        }
        // The record's rating is converted with Float.valueOf before it sets the number of filled
        // stars.
        holder.review_rating_bar.setRating(Float.valueOf(review_list.get(position).getRating()));

        holder.txt_review_content.setText(review_list.get(position).getContent());

        return convertView;
    }

    class ViewHolder {

        TextView txt_prod_name, txt_date, txt_username, txt_review_content;
        ImageView user_image;
        RatingBar review_rating_bar;

    }
}
