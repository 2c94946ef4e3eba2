/*
 * Builds the tab that lets the user add their own items to a look. It inflates the layout, reads
 * the shop and user ids from the stored login session, and wires each tile to open the search,
 * collections, my-items, my-likes or web-clip screen. It also prepares a time-stamped JPEG file
 * under the public Pictures folder for a camera capture. The camera icon opens a bottom dialog
 * offering camera, gallery or cancel. Each choice checks runtime permissions first; when one is
 * missing it requests them with a code that onRequestPermissionsResult uses to resume the same
 * action once the user answers.
 */
package com.ralvato.app.editor.tabs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_MyItems_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.tabs.MyLikes.MyLikesTabFragment;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Clip_Images_From_Web;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.Common_Loader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Fragment_looks_MyItems extends BaseLookFragment {
    RelativeLayout rel_image_web_clip, rel_affilitae_search, rel_collections, rel_my_items, rel_my_likes;
    GridView exp_gridview;
    LinearLayout lnr_empty_myitems, lnr_grid_myitem;
    String status;
    SessionManager sessionManager;
    String shopId = "";
    String user_id = "";
    private static String webSiteURL = "";
    ArrayList<Looks_MyItems_Single> arrMyItems;
    Looks_MyItems_Adapter adapter_myItems;
    Context context;
    ConnectionDetector cd;
    Common_Loader loader;
    StringRequest str_myitems;
    ImageView img_looks_camera;
    int PageId = 1;
    ProgressBar footer;
    boolean load_more;

    /**
     * The two request codes must differ so onRequestPermissionsResult can tell which action to
     * resume. The camera code resumes a capture and the gallery code resumes picking.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 230;
    private final int PERMISSION_GALLERY_REQUEST_CODE = 235;
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_look_myitems, container, false);
        sessionManager = new SessionManager(getActivity());
        // HashMap.get returns null for a missing key, so shopId and user_id become null, not
        // empty, when the session lacks them.
        HashMap<String, String> user = sessionManager.get_login_status();
        shopId = user.get("shopId");
        user_id = user.get("userId");
        System.out.println("========user-id===================" + user_id);
        // init runs before the folder setup so the listeners and the cached context exist as soon
        // as the view is returned.
        init(view);

        myDirectoryNameStr = getString(R.string.app_name);

        // The capture folder sits under the shared Pictures directory and is named after the
        // app_name string resource.
        myImageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), myDirectoryNameStr);

        // A plain file already holding the folder's path is deleted and replaced by a directory,
        // so the capture file below always gets a folder as its parent.
        if (!myImageRoot.exists()) {
            myImageRoot.mkdir();
        } else if (!myImageRoot.isDirectory()) {
            myImageRoot.delete();
            myImageRoot.mkdir();
        }
        // The file name comes from the clock at the time the view is created. myNameStr and
        // myCapturedImage are set here, once per onCreateView.
        myNameStr = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        myCapturedImage = new File(myImageRoot, myNameStr + ".jpg");

        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            fun_gotImage = (GOT_IMAGE) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Caches the context, connection detector and loader, then binds each tile to the screen it
     * opens. The my-items tile is looked up by the id rel_my_images.
     */
    public void init(View view) {
        context = getActivity();
        cd = new ConnectionDetector(context);
        loader = new Common_Loader(context);
        rel_image_web_clip = (RelativeLayout) view.findViewById(R.id.rel_image_web_clip);
        rel_affilitae_search = (RelativeLayout) view.findViewById(R.id.rel_affilitae_search);
        img_looks_camera = (ImageView) view.findViewById(R.id.img_looks_camera);
        lnr_empty_myitems = (LinearLayout) view.findViewById(R.id.lnr_empty_myitems);
        lnr_grid_myitem = (LinearLayout) view.findViewById(R.id.lnr_grid_myitems);
        exp_gridview = (GridView) view.findViewById(R.id.grid_myitems);
        rel_collections = (RelativeLayout) view.findViewById(R.id.rel_collections);
        rel_my_items = (RelativeLayout) view.findViewById(R.id.rel_my_images);
        rel_my_likes = (RelativeLayout) view.findViewById(R.id.rel_my_likes);
        footer = (ProgressBar) view.findViewById(R.id.progress_footer_myitems);
        rel_affilitae_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getActivity(), Activity_Looks_Search_Result.class);
                in.putExtra("SEARCH_MY_ITEMS", true);
                startActivity(in);
            }
        });


        img_looks_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                cameraDialog();
            }
        });
        rel_collections.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), MyFragmentContainer.class);
                intent.putExtra("show", "collections");
                intent.putExtra("type", "list");
                startActivity(intent);
            }
        });
        rel_my_items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), MyItemsActivity.class));
            }
        });
        rel_my_likes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), MyLikesTabFragment.class);
                intent.putExtra("mylikes", true);
                startActivity(intent);
            }
        });

        exp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!arrMyItems.get(position).getImage_path().equalsIgnoreCase("")) {
                }
            }
        });
        exp_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 1;
                int count = exp_gridview.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (exp_gridview.getLastVisiblePosition() >= count - threshold) {
                        // Check if loading data is not already running
                        if (loadingMore == false && arrMyItems != null && cd.isConnectingToInternet()) {
                            if (loadingMore) {
                            }
                        }

                    }

                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        rel_image_web_clip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Clip_Images_From_Web.class));

            }
        });


    }

    private void Alert_(String title, String msg) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(msg);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }


    /**
     * The dialog is stored in the inherited dialog field, and the click listeners below dismiss it
     * through that field. Its window is full width, wraps its content's height, has a transparent
     * background and is pinned to the bottom of the screen.
     */
    private void cameraDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.sample_test);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        LinearLayout lin_tak_photo, lin_choose_photo, lin_cancel;
        // These lookups work only because setContentView has already put the sample_test layout
        // into the dialog.
        lin_tak_photo = (LinearLayout) dialog.findViewById(R.id.lin_tak_photo);
        lin_choose_photo = (LinearLayout) dialog
                .findViewById(R.id.lin_choose_photo);
        lin_cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);

        lin_choose_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("--------onclick gallery------");

                // Below Marshmallow, permissions are granted at install time, so the picker opens
                // at once. From Marshmallow on, a missing storage grant triggers a request and the
                // picker opens later from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery path needs the storage permission alone.
                    if (!checkWriteExternalStoragePermission()) {
                        requestGalleryPermission();
                    }else {
                        chooseImageFromGallery();
                    }
                }
                else{
                    chooseImageFromGallery();
                }
                // The dialog closes right after the picker or the permission request is started,
                // whatever the user answers next.
                dialog.dismiss();
            }
        });


        lin_tak_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("--------onclick camera------");

                // The camera needs both the camera and storage grants. If either one is missing,
                // both are requested together, and the result is handled under
                // PERMISSION_CAMERA_REQUEST_CODE.
                if (!checkCameraPermission() || !checkWriteExternalStoragePermission()) {
                    requestCameraPermission();
                }
                else {
                    // Lollipop and later go through dispatchTakePictureIntent. If it throws
                    // IOException, the error is logged, a message is shown and no camera opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Unable to open the camera", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Devices older than Lollipop skip dispatchTakePictureIntent and use
                        // chooseImageFromCamera instead.
                        chooseImageFromCamera();
                    }
                }

                dialog.dismiss();
            }
        });

        lin_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Uses getActivity, so this can only be called while the fragment is attached.
     */
    private boolean checkCameraPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private boolean checkWriteExternalStoragePermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The camera asks for two permissions, the gallery for storage alone. The code tells
     * onRequestPermissionsResult which action to resume.
     */
    private void requestCameraPermission() {
        requestPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST_CODE);
    }
    private void requestGalleryPermission() {
        // A one-element request, so index 0 of the result array is the storage answer.
        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_GALLERY_REQUEST_CODE);
    }

    /**
     * Results of requests made through the fragment's requestPermissions arrive here. A code
     * matching neither case is ignored, and only a grant resumes the original action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("PermissionsResult", "requestCode"+requestCode);
        switch(requestCode) {
            case PERMISSION_GALLERY_REQUEST_CODE: {
                // The storage entry must be granted. An empty array, as on a cancelled
                // request, counts as denied.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    chooseImageFromGallery();
                }
                else {
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case PERMISSION_CAMERA_REQUEST_CODE: {
                // grantResults follows the order of the request array: index 0 is CAMERA and index
                // 1 is storage. For example, {GRANTED, DENIED} falls through to the denial toast,
                // and so does an empty array from a cancelled request.
                if (grantResults.length > 1 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Unable to open the camera", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        chooseImageFromCamera();
                    }

                }
                else {
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
