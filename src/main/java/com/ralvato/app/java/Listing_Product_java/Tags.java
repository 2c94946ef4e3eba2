/*
 * Lets the user pick tags for a listing from a grid and saves the chosen ones back to the listing
 * session. onCreate deserializes the full tag list and the previously saved tags from
 * Session_Listing. It then builds three parallel lists of name, slug and a "1"/"0" selected flag,
 * one entry per distinct name. The inner grid adapter toggles those flags on tap and keeps the
 * outer savingvaluename and savingvalueslug lists in step with them. Done rebuilds pojos from
 * those two lists and stores them in the session, replacing what was saved, while the back icon
 * closes without saving.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Tag_height_list_view_adapter;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.widgets.ExpandableHeightGridView;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.io.IOException;
import java.util.ArrayList;

public class Tags extends AppCompatActivity {
    Session_Listing session;
    ExpandableHeightGridView tag_grid_view_layout;
    ExpandableHeightListView tag_height_lsit_view;
    Tag_grid_adapter tag_adapter;
    Tag_height_list_view_adapter tag_list_adpater;
    ArrayList<Tags_Shipping_Color_pojo> get_tag_array = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> tags_save_array = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> tag_saved_array_list = new ArrayList<>();
    ArrayList<String> namearr;
    ArrayList<String> slugarray;
    ArrayList<String> colorarray;
    /**
     * Names of the tags saved on an earlier visit, used only to preset the selection flags.
     */
    ArrayList<String> valuessaved;
    /**
     * Selected slugs and names, filled by the grid adapter; entries at the same index belong to
     * one tag, and the Done handler depends on that when it pairs them.
     */
    ArrayList<String> savingvalueslug;
    ArrayList<String> savingvaluename;
    ImageView back;
    LinearLayout lin_left, lin_center, lin_right;
    TextView text_left, text_center, text_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tags_layout);
        session = new Session_Listing(Tags.this);
        init();
        try {
            // If reading or deserializing throws, the assignment is skipped and the field keeps
            // its initial empty list, so no adapters are attached below.
            get_tag_array = (ArrayList<Tags_Shipping_Color_pojo>) ObjectSerializer.deserialize(session.get_tag_array().get("tag_array"));
            System.out.println("========chan_get_tag_array============>" + get_tag_array.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // get the saved tags
        try {
            // Same fallback as above: on an exception the saved list stays empty and every tag
            // starts unselected.
            tag_saved_array_list = (ArrayList<Tags_Shipping_Color_pojo>) ObjectSerializer.deserialize(session.get_tag_arrraylist_saved_array().get("tag_saved_array_data"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        valuessaved = new ArrayList<>();
        valuessaved.clear();
        savingvaluename = new ArrayList<>();
        savingvaluename.clear();
        savingvalueslug = new ArrayList<>();
        savingvalueslug.clear();
        // Only names are collected, so a saved tag matches a catalog tag by name, not by slug.
        for (int i = 0; i < tag_saved_array_list.size(); i++) {
            valuessaved.add(tag_saved_array_list.get(i).getName());
        }

        namearr = new ArrayList<>();
        slugarray = new ArrayList<>();
        colorarray = new ArrayList<>();
        namearr.clear();
        slugarray.clear();
        colorarray.clear();
        for (int i = 0; i < get_tag_array.size(); i++) {
            System.out.println("========chan_get_tag_array1============>" + get_tag_array.get(i).getName());
            // Duplicate names are dropped, keeping the first slug seen. For example, tags Red/red,
            // Blue/blue and Red/red2 with Blue saved give names [Red, Blue], slugs [red, blue] and
            // flags [0, 1].
            if (!namearr.contains(get_tag_array.get(i).getName())) {
                namearr.add("" + get_tag_array.get(i).getName());
                slugarray.add("" + get_tag_array.get(i).getSlug());
                if (valuessaved.contains(get_tag_array.get(i).getName())) {
                    colorarray.add("1");
                } else {
                    colorarray.add("0");
                }
            }
        }
        // The grid gets the de-duplicated lists, while the list view below gets the raw tag array
        // with duplicates included.
        if (get_tag_array.size() > 0) {
            tag_adapter = new Tag_grid_adapter(Tags.this, namearr, slugarray, colorarray);
            tag_grid_view_layout.setAdapter(tag_adapter);
            // Choice mode is turned off, and selection is tracked only through colorarray.
            tag_grid_view_layout.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            tag_grid_view_layout.setExpanded(true);
        }
        if (get_tag_array.size() > 0) {
            tag_list_adpater = new Tag_height_list_view_adapter(Tags.this, get_tag_array);
            tag_height_lsit_view.setAdapter(tag_list_adpater);
            tag_height_lsit_view.setExpanded(true);
        }
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches save and close; with no selection an empty list is written, which
                // clears any tags saved earlier.
                if (savingvalueslug.size() > 0) {
                    tags_save_array.clear();
                    // Pairs savingvaluename and savingvalueslug by index, so the two lists must
                    // stay the same length.
                    for (int i = 0; i < savingvalueslug.size(); i++) {
                        Tags_Shipping_Color_pojo tags_shipping_color_pojo = new Tags_Shipping_Color_pojo();
                        tags_shipping_color_pojo.setName(savingvaluename.get(i));
                        tags_shipping_color_pojo.setSlug(savingvalueslug.get(i));
                        tags_save_array.add(tags_shipping_color_pojo);
                        System.out.println("name---" + savingvaluename.get(i));
                    }
                    try {
                        // If the write fails, the exception is only printed and the screen still
                        // closes.
                        session.create_tag_arraylist_saved_array(tags_save_array);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    tags_save_array.clear();
                    try {
                        session.create_tag_arraylist_saved_array(tags_save_array);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without touching the session, so selections made on this visit are
                // discarded.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    //-------- initilal declaration of variable--------//
    private void init() {
        tag_grid_view_layout = (ExpandableHeightGridView) findViewById(R.id.tags_grid_view);
        tag_height_lsit_view = (ExpandableHeightListView) findViewById(R.id.expand_height_lsit_view);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        back = (ImageView) findViewById(R.id.back);
        text_center.setText("Tags");
        text_right.setText("Done");
        text_left.setText("Listing");
    }

    public class Tag_grid_adapter extends BaseAdapter {

        Context ctx;
        LayoutInflater minflate;
        ArrayList namearr = new ArrayList<>();
        ArrayList slugarray = new ArrayList<>();
        ArrayList colorarray = new ArrayList<>();
        ArrayList<Tags_Shipping_Color_pojo> tags_save_array = new ArrayList<>();
        Session_Listing session_list;

        public Tag_grid_adapter(Context ctx, ArrayList<String> namearr, ArrayList<String> slugarray, ArrayList<String> colorarray) {
            this.ctx = ctx;
            // These are the same list objects built in onCreate, not copies, so flag changes made
            // here also show in the activity's colorarray.
            this.namearr = namearr;
            this.slugarray = slugarray;
            this.colorarray = colorarray;
            minflate = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return namearr.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the tag name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on every call, but it is replaced by the stored one when a
            // recycled view is passed in.
            TAG_ViewHolder holder = new TAG_ViewHolder();
            if (convertView == null) {
                convertView = minflate.inflate(R.layout.tag_adapter, null);
                holder.txt_name = (TextView) convertView.findViewById(R.id.tag_text);
                holder.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
                convertView.setTag(holder);
            } else {
                holder = (TAG_ViewHolder) convertView.getTag();
            }
            session_list = new Session_Listing(ctx);
            String str_name = namearr.get(position) + "";
            String colorsave = colorarray.get(position) + "";
            System.out.println("===========chan_cat_name=========" + str_name);
            if (!str_name.equals("")) {
                holder.txt_name.setText(str_name);
            } else {
                holder.txt_name.setText("");
            }
            holder.txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a selected cell clears its flag and removes its name and slug from
                    // the saving lists. Tapping an unselected one sets the flag and adds them,
                    // skipping the add if the name is already present. notifyDataSetChanged on
                    // tag_adapter, which is this adapter, re-binds the cells so their colors
                    // follow the flag.
                    if (colorarray.get(position).equals("1")) {
                        if (savingvaluename.contains("" + namearr.get(position))) {
                            // Name and slug are removed through separate indexOf lookups, so the
                            // pair is expected to sit at the same index in both lists.
                            savingvaluename.remove(savingvaluename.indexOf(namearr.get(position)));
                            savingvalueslug.remove(savingvalueslug.indexOf(slugarray.get(position)));
                        }
                        colorarray.set(position, "0");
                        tag_adapter.notifyDataSetChanged();
                    } else {
                        if (!savingvaluename.contains("" + namearr.get(position))) {
                            savingvaluename.add("" + namearr.get(position));
                            savingvalueslug.add("" + slugarray.get(position));
                        }
                        colorarray.set(position, "1");
                        tag_adapter.notifyDataSetChanged();
                    }
                }
            });
            // Saved tags reach the saving lists here, the first time their cell is bound, rather
            // than in onCreate; a selected tag whose cell is never bound is not included when Done
            // saves.
            if (colorarray.get(position).equals("1")) {
                if (!savingvaluename.contains("" + namearr.get(position))) {
                    savingvaluename.add("" + namearr.get(position));
                    savingvalueslug.add("" + slugarray.get(position));
                }
                // Selected cells use text_color as the background with white text, and unselected
                // ones use white with text_color_black.
                holder.rel_item.setBackgroundColor(ctx.getResources().getColor(R.color.text_color));
                holder.txt_name.setTextColor(ctx.getResources().getColor(R.color.white_color));
            } else {
                holder.rel_item.setBackgroundColor(ctx.getResources().getColor(R.color.white_color));
                holder.txt_name.setTextColor(ctx.getResources().getColor(R.color.text_color_black));
            }
            return convertView;
        }

        class TAG_ViewHolder {
            TextView txt_name;
            RelativeLayout rel_item;
        }
    }
}
