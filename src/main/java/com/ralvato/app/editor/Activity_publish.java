/*
 * Lets the user finish and publish a look. The look's JSON and image path come from the launching
 * intent, and categories are loaded from the server into a grid where only one can be chosen.
 * Publishing adds the chosen category id and the typed title to that JSON and posts it. The save
 * response supplies a redirect URL, kept in a field that the Facebook and Pinterest buttons share
 * later, while the Instagram button shares the local image file. Both network calls go through the
 * shared Volley queue: the loader is shown before each request and dismissed in its response and
 * error paths. The inner adapter writes the selected category id straight into the field that the
 * publish check reads.
 */
package com.ralvato.app.editor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.Category_list;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.ExpandableHeightGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_publish extends FragmentActivity{
    LinearLayout lnr_publish,lin_insta_share,lin_pin_share,lin_facebook_share;
    ExpandableHeightGridView grid_category;
    ImageView img_look;
    EditText edt_look_title;
    TextView text_name_center;
    /**
     * Assigned only from a category response with status "1" and a non-empty array; while it stays
     * null the grid is hidden.
     */
    ArrayList<Category_list> catList;
    StringRequest str_cat_request;
    String status,message,save_status,save_message;
    Common_Loader loader;
    ConnectionDetector cd;
    /**
     * categoryId_selected is set by the adapter when a tag is selected and emptied again when it
     * is deselected. redirectUrl stays empty until a save response arrives, so sharing before
     * publishing passes an empty URL.
     */
    String categoryId_selected="",final_json="",redirectUrl="",look_filePath="";
    ArrayList<String>image_urls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
         // The loader must exist before init(), because init() may call getCategoryList, which
         // shows it at once.
         loader=new Common_Loader(this);
        init();
    }

    public void init(){
        cd=new ConnectionDetector(this);
        if(getIntent()!=null){
            // getStringExtra returns null for a missing extra, so both fields depend on the caller
            // supplying "json_final" and "look_path".
            final_json=getIntent().getStringExtra("json_final");
            look_filePath=getIntent().getStringExtra("look_path");
        }
        lin_facebook_share=(LinearLayout)findViewById(R.id.lin_facebook_share);
        lin_insta_share=(LinearLayout)findViewById(R.id.lin_insta_share);
        lin_pin_share=(LinearLayout)findViewById(R.id.lin_pin_share);
        grid_category=(ExpandableHeightGridView)findViewById(R.id.grid_category);
        lnr_publish=(LinearLayout)findViewById(R.id.lnr_publish);
        img_look=(ImageView)findViewById(R.id.img_look);
        edt_look_title=(EditText)findViewById(R.id.edt_look_title);
        text_name_center=(TextView)findViewById(R.id.text_name_center);
        text_name_center.setText("Publish");


        lnr_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (title, then category, then the JSON) and only the first
                // failure is shown. When final_json is empty the click does nothing.
                if(edt_look_title.getText().toString().equalsIgnoreCase("")){
                    Alert_("Alert!","Please add title");
                }else if(categoryId_selected.equalsIgnoreCase("")){
                    Alert_("Alert!","Please select category");
                }else if(!final_json.equalsIgnoreCase("")){
                    try {
                        // put replaces any existing "category" and "title" keys, so the posted
                        // body always carries the current selection and text.
                        JSONObject jsonObject=new JSONObject(final_json);
                        jsonObject.put("category",categoryId_selected);
                        jsonObject.put("title",edt_look_title.getText().toString());
                        post_selling_saving_Request("https://www.ralvato.com/android/json/v10/looks/add-set-items",jsonObject);

                    } catch (JSONException e) {
                        // If final_json cannot be parsed, nothing is posted and the user sees no
                        // message.
                        e.printStackTrace();
                    }
                }
            }
        });

        lin_facebook_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redirectUrl is read at click time, so it reflects the latest save response.
                send_Facebook(redirectUrl);
            }
        });

        lin_insta_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_Insta(look_filePath);
            }
        });

        lin_pin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_Pinterest(redirectUrl);
            }
        });


        // Without a connection no categories load, so no tag can be selected and publishing stops
        // at the category alert.
        if(cd.isConnectingToInternet()) {
            getCategoryList("https://www.ralvato.com/android/json/v10/looks/create-set-item");
        }
    }


    /**
     * Posts to the given path with no body and fills catList from the "categotyList" array (the
     * key is spelled that way in the code). It then builds a fresh adapter over that list, or
     * hides the grid if the list is still null.
     */
    public void getCategoryList(String path){
        str_cat_request = new StringRequest(Request.Method.POST,
                path,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject c = new JSONObject(s);
                            status = c.getString("status");

                            // A status other than "1", or an empty array, leaves catList as it
                            // was, which is null on the first load.
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray jsonArr_categoryList = c.getJSONArray("categotyList");
                                if(jsonArr_categoryList.length()>0) {
                                    catList = new ArrayList<Category_list>();
                                    for (int i = 0; i < jsonArr_categoryList.length(); i++) {
                                        JSONObject json_obj = jsonArr_categoryList.getJSONObject(i);
                                        Category_list list=new Category_list();
                                        list.setId(json_obj.getString("_id"));
                                        list.setName(json_obj.getString("name"));
                                        list.setSlug(json_obj.getString("slug"));
                                        catList.add(list);
                                    }

                                }
                            }
                            // Runs after a successful parse; the JSONException and error paths
                            // each dismiss the loader separately, so every outcome hides it.
                            loader.dismiss();
                                if(catList!=null){
                                    grid_category.setVisibility(View.VISIBLE);
                                    Tag_grid_adapter adapter=new Tag_grid_adapter(Activity_publish.this,catList);
                                    grid_category.setExpanded(true);
                                    grid_category.setAdapter(adapter);
                                }else{
                                    grid_category.setVisibility(View.GONE);
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loader.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loader.dismiss();
                    }
                });
        loader.show();
        System.out.println("---------category list---" + path);
        // 30 s timeout and one retry. With a multiplier of 1.0, Volley doubles the timeout for the
        // retry (30 s, then 60 s).
        str_cat_request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(str_cat_request);

    }


/**
 * Inner, non-static class so it can write categoryId_selected and call the activity's
 * getResources.
 */
public class Tag_grid_adapter extends BaseAdapter {
    Context ctx;
    ArrayList<Category_list> namearr;
    Session_Listing session_list;
    LayoutInflater minflate;

    public Tag_grid_adapter(Context c, ArrayList<Category_list> namelist) {
        ctx = c;
        namearr = namelist;
        minflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // namearr is never null here, because the adapter is only created when catList is
        // non-null.
        return namearr.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the Category_list element.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = minflate.inflate(R.layout.tag_adapter, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.tag_text);
            holder.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        session_list = new Session_Listing(ctx);
        holder.txt_name.setText(namearr.get(position).getName());
        // Both branches set the background and text colour, so a recycled cell never keeps the
        // highlight of the row it showed before.
        if (namearr.get(position).isTagSelected()) {
            holder.rel_item.setBackgroundResource(R.drawable.border_pink);
            holder.txt_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.rel_item.setBackgroundResource(R.drawable.border_plain);
            holder.txt_name.setTextColor(getResources().getColor(R.color.back_color));
        }

        // The listener is attached on every bind, so it captures the position the cell currently
        // shows.
        holder.rel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at most one tag selected. Example with three tags and none selected:
                // tapping index 1 sets it true and the others false. Tapping index 1 again sets it
                // false, leaving none selected.
                for (int i = 0; i < namearr.size(); i++) {
                    if (i == position) {
                        if (namearr.get(position).isTagSelected()) {
                            namearr.get(position).setTagSelected(false);
                        } else {
                            namearr.get(position).setTagSelected(true);
                        }
                    } else {
                        namearr.get(i).setTagSelected(false);
                    }
                }

                // The id is recorded when the tap leaves this tag selected, and cleared otherwise.
                if(namearr.get(position).isTagSelected()){
                    categoryId_selected=namearr.get(position).getId();
                }else{
                    categoryId_selected="";
                }

                // Redraws every cell so the previously highlighted tag loses its pink border.
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView txt_name;
        RelativeLayout rel_item;
    }
}


    /**
     * Shown only after a save response with status "1". Its OK button opens MyFragmentContainer
     * with the "show" and "from" extras and finishes this activity, so Back does not return here.
     */
    private void Alert_Success(String title,String message){
        final PkDialog mDialog = new PkDialog(Activity_publish.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                Intent i=new Intent(Activity_publish.this,MyFragmentContainer.class);
                i.putExtra("show","MyPage");
                i.putExtra("from","looks");
                startActivity(i);
                finish();

            }
        });

        mDialog.show();
    }

    /**
     * Plain alert whose OK button only dismisses it; used for validation messages and for the
     * server's failure message.
     */
    private void Alert_(String title,String message){
        final PkDialog mDialog = new PkDialog(Activity_publish.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });

        mDialog.show();
    }





 // look create call
    public void post_selling_saving_Request(String path,JSONObject jsonObject){
        // Posts the merged look JSON as the request body, with custom headers. A successful
        // response stores the redirect URL and shows a success or failure dialog based on
        // "status".
        JsonObjectRequest userReq = new JsonObjectRequest(Request.Method.POST,
                path,jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("errrr",response.toString());
                        System.out.println("--------------look create save response--------------"+response.toString());

                        try {
                            // getString throws if "status", "msg" or "redirect_url" is missing. In
                            // that case no dialog appears and only the loader is dismissed.
                            save_status=response.getString("status");
                            save_message=response.getString("msg");
                            redirectUrl=response.getString("redirect_url");

                          // Status values other than "1" and "0" show no dialog.
                          if(save_status.equalsIgnoreCase("1")){
                              Alert_Success("Success","Look created successfully");
                          }else if(save_status.equalsIgnoreCase("0")){
                              Alert_("Alert!",save_message);
                          }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so it runs whether or not parsing succeeded.
                        loader.dismiss();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                        loader.dismiss();

                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }};
        System.out.println("----------look create call-------"+path);
        System.out.println("----------look create object-------"+jsonObject.toString());
        loader.show();
        userReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(userReq);

    }



    /**
     * Sends the image file at path1 through ACTION_SEND and pins the intent to the first installed
     * handler whose package name starts with the Instagram prefix. If no such handler exists, only
     * a toast is shown.
     */
    private void send_Insta(String path1) {
        Intent instagramIntent = new Intent(android.content.Intent.ACTION_SEND);
        instagramIntent.setType("image/*");
        Uri uri;
        uri = Uri.fromFile(new File(path1));
        if (uri != null && !uri.equals("")) {
            instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            instagramIntent.putExtra(Intent.EXTRA_STREAM, "");
        }
        instagramIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        boolean found = false;
        PackageManager pkManager = getPackageManager();
        List<ResolveInfo> list = pkManager.queryIntentActivities(
                instagramIntent, 0);
        // Package names are lower-cased before the prefix test. The first matching handler wins
        // and ends the loop.
        for (ResolveInfo info : list) {
            String s = info.activityInfo.packageName.toLowerCase();
            if (s.startsWith("com.instagram.android")) {
                instagramIntent.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }
        if (found == false) {
            instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (found == true) {
            startActivity(instagramIntent);
        } else {
            // inform user
            Toast.makeText(this, "Install Instagram application in your mobile",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the URL as plain text with the first handler whose package matches the Facebook app
     * prefix. If the app is not installed, it falls back to the Facebook SDK ShareDialog with link
     * content. AUTOMATIC mode lets the SDK choose how the dialog is presented.
     */
    private void send_Facebook(String url) {
        Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
        facebookIntent.setType("text/plain");


        if (url != null && !url.equals("")) {
            facebookIntent.putExtra(Intent.EXTRA_TEXT, url);
        } else {
            facebookIntent.putExtra(Intent.EXTRA_TEXT, "");
        }
        facebookIntent.putExtra(Intent.EXTRA_SUBJECT,"");

        boolean found = false;
        PackageManager pkManager = getPackageManager();
        List<ResolveInfo> list = pkManager.queryIntentActivities(
                facebookIntent, 0);
        for (ResolveInfo info : list) {
            String s = info.activityInfo.packageName.toLowerCase();
            if (s.startsWith("com.facebook.katana")) {
                facebookIntent.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }
        if (found == false)

        {
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (found == true) {
            startActivity(facebookIntent);
        } else {

            ShareDialog shareDialog = new ShareDialog(this);
            Uri uri=Uri.parse(url);
            System.out.println("-----------url-----------"+uri);
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent,ShareDialog.Mode.AUTOMATIC);

        }
    }

    /**
     * Builds a Pinterest pin-creation URL and opens it with ACTION_VIEW after passing the intent
     * and the package name to Detail_Page_Looks.filterByPackageName.
     */
    public void send_Pinterest(String url) {

        String text = Detail_Page_Looks.urlEncode(url);

        String image = Detail_Page_Looks.urlEncode("http://cdn.sstatic.net/stackexchange/img/logos/so/so-logo.png");

        String pd = Detail_Page_Looks.urlEncode("Ralvato");

        // The encoded values fill the %s slots in order: the page url, the media image and the
        // description.
        String pinUrl = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s", text, image, pd);

        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse(pinUrl));

        Detail_Page_Looks.filterByPackageName(this,i,"com.pinterest");

        startActivity(i);
    }






}
