/*
 * Keeps the set as the static PhotoEditor.layerList and takes the selected layer from the static
 * MultiTouchListener.currentView. Tool buttons go through onToolClick and EventBus messages
 * through onMessageEvent, and both end in PhotoEditor calls. Before the layers are cached, saved
 * or published, syncLayers copies each view's geometry into its layer. Undo and redo steps live in
 * PhotoEditor's two lists, and each replay turns recording off so it does not record itself again.
 * A successful publish stores its form params on the device under a Room row, which openSet later
 * reads back to rebuild the layers from imageInfo.
 */
package com.ralvato.app.editor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvato.app.R;
import com.ralvato.app.adapter.ViewPagerAdapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.crop.CircleCropActivity;
import com.ralvato.app.editor.crop.SquareCropActivity;
import com.ralvato.app.editor.cutout.CutOutActivity;
import com.ralvato.app.editor.photoeditor.MultiTouchListener;
import com.ralvato.app.editor.photoeditor.OnPhotoEditorListener;
import com.ralvato.app.editor.photoeditor.PhotoEditor;
import com.ralvato.app.editor.photoeditor.PhotoEditorView;
import com.ralvato.app.editor.photoeditor.ViewType;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.editor.pojo.LayerUndoRedo;
import com.ralvato.app.editor.pojo.LookLayerGeneric;
import com.ralvato.app.editor.services.CheckCrashedSet;
import com.ralvato.app.editor.tabs.BaseLookFragment;
import com.ralvato.app.editor.tabs.Fragment_Looks_All_Items;
import com.ralvato.app.editor.tabs.Fragment_Looks_Fillers;
import com.ralvato.app.editor.tabs.Fragment_looks_Affilitate;
import com.ralvato.app.editor.tabs.Fragment_looks_MyItems;
import com.ralvato.app.editor.tabs.Fragment_looks_Mylikes;
import com.ralvato.app.editor.texteditor.TextEditorActivity;
import com.ralvato.app.filters.pojo.Product;
import com.ralvato.app.mycollections.MyCollectionProductPojo;
import com.ralvato.app.pojo.Category_list;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.SetUploadDao;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ISimpleFinish;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The look editor: a canvas of image and text layers (PhotoEditor) over a sliding panel of tabs
 * that pick items. Tabs, search screens, the text editor and the crop tools send their results as
 * EditorMsgEvent messages. A set is published with a title and a category, then shared in
 * Activity_Look_Share. While it is being edited the set is cached in the files "cachedSet" (its
 * layers) and "cachedSetImg" (its picture); a cache left by an editor that never closed is
 * recovered as a draft by CheckCrashedSet, and Back offers to save the set as a draft the same way.
 * A draft or set saved on this device opens again from its saved layers (extra "lookId").
 */
public class LookEditorActivity extends AppCompatActivity implements BaseLookFragment.GOT_IMAGE,
        BaseLookFragment.LOOK_MYITEM, OnPhotoEditorListener, PhotoEditor.deletView_changeBg {

    final String TAG = "LookEditorActivity";
    /**
     * onCreate checks for these files through getFileStreamPath, while the cache code uses new
     * File(getFilesDir(), name); both resolve to the same app files directory.
     */
    static final String CACHED_SET = "cachedSet", CACHED_SET_IMG = "cachedSetImg";

    PhotoEditor photoEditor;
    SlidingUpPanelLayout sliding_layout;
    View layerTools, tvEditText, tvUndo, tvRedo;
    LoadingView loader;
    SessionManager sessionManager;
    /**
     * lookId stays null for a new set and is set by openSet; categoryId is filled by the
     * PUBLISH_CATEGORY event and cleared each time the publish dialog opens.
     */
    String userId, lookId, categoryId = "";
    Dialog publishDialog;

    /**
     * Shared by the square crop and cutout screens through their static callback fields; it
     * replaces the bitmap of whichever view is selected when the result comes back, not
     * necessarily the one selected when the tool opened.
     */
    final ISimpleFinish replaceImage = new ISimpleFinish() {
        @Override
        public void onFinish(Object param) {
            replaceCurrentImage((Bitmap) param);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_editor);
        sessionManager = new SessionManager(this);
        userId = sessionManager.get_login_status().get("userId");
        loader = new LoadingView(this);

        PhotoEditorView photoEditorView = (PhotoEditorView) findViewById(R.id.photoEditorView);
        // The activity is passed as the third argument, so PhotoEditor calls back into
        // deletView_changeBg here.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView, this).setPinchTextScalable(true).build();
        photoEditor.setOnPhotoEditorListener(this);
        sliding_layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        layerTools = findViewById(R.id.layerTools);
        tvEditText = findViewById(R.id.tvEditText);
        tvUndo = findViewById(R.id.tvUndo);
        tvRedo = findViewById(R.id.tvRedo);
        // Runs once at start so undo and redo appear disabled when their lists are empty; after
        // that, the UNDO_REDO_UPDATE event triggers it again.
        updateUndoRedo();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Looks_All_Items(), "All items");
        adapter.addFragment(new Fragment_looks_MyItems(), "My items");
        adapter.addFragment(new Fragment_Looks_Fillers(), "Fillers");
        adapter.addFragment(new Fragment_looks_Affilitate(), "Shop");
        adapter.addFragment(new Fragment_looks_Mylikes(), "My likes");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // The tabs stay alive: Fragment_Looks_All_Items registers on EventBus each time its view is made.
        pager.setOffscreenPageLimit(adapter.getCount());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        View.OnClickListener tools = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolClick(v.getId());
            }
        };
        // Every tool button shares one listener, and onToolClick tells the buttons apart by view
        // id.
        for (int id : new int[]{R.id.back, R.id.tvDrafts, R.id.tvUndo, R.id.tvRedo, R.id.tvPublish, R.id.tvDelete,
                R.id.tvFlip, R.id.tvFlop, R.id.tvForward, R.id.tvBackward, R.id.tvEditText, R.id.tvCrop,
                R.id.tvCircleCrop, R.id.tvCustomCrop, R.id.tvCutOut}) {
            findViewById(id).setOnClickListener(tools);
        }

        // Registered before any openSet call, so tab messages reach onMessageEvent on the main
        // thread from the start; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // A cache left behind means the last editor never closed: recover that set as a draft.
        if (getFileStreamPath(CACHED_SET).exists()) {
            startService(new Intent(this, CheckCrashedSet.class));
        }
        if (getIntent().hasExtra("lookId")) {
            // An opened set replaces whatever is on the canvas.
            openSet(getIntent().getStringExtra("lookId"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Caches only while the editor stays open and has layers; once finish has run after Back
        // or a publish, isFinishing is true, so no fresh cache is left for the next onCreate to
        // treat as a crashed set.
        if (!isFinishing() && !PhotoEditor.layerList.isEmpty()) saveCache();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void onToolClick(int id) {
        // The selection is read once; the first switch handles tools that need no layer, and the
        // second runs only when the selected view's tag names a layer in layerList.
        View current = MultiTouchListener.currentView;
        String tag = current == null ? null : (String) current.getTag(R.string.viewid);
        switch (id) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tvDrafts:
                Intent drafts = new Intent(this, MyDraftsActivity.class);
                drafts.putExtra("open", "true");
                drafts.putExtra("finish", true);
                startActivity(drafts);
                break;
            case R.id.tvUndo:
                undoRedo(true);
                break;
            case R.id.tvRedo:
                undoRedo(false);
                break;
            case R.id.tvPublish:
                showPublishDialog();
                break;
            case R.id.tvForward:
            case R.id.tvBackward:
                // Moves forward or backward in depth through the editor's own selection, without
                // the layer check below; these ids match nothing in the second switch.
                photoEditor.adjustZPosition(id == R.id.tvForward, false);
                break;
        }
        // Returns when nothing is selected or the selected view has no matching layer, for example
        // right after a delete.
        if (tag == null || findLayer(tag) == null) return;
        switch (id) {
            case R.id.tvDelete:
                // Syncing first means the layer stored in the delete step keeps the view's latest
                // place and size, so undo can restore the layer where it was.
                syncLayers();
                LayerUndoRedo step = new LayerUndoRedo();
                step.setState("delete");
                step.setLayer(findLayer(tag));
                photoEditor.removeLayerById(tag);
                photoEditor.addUndo(step);
                // The deleted view can no longer be the selection, so the selection and the layer
                // tools are cleared.
                MultiTouchListener.currentView = null;
                layerTools.setVisibility(View.GONE);
                break;
            case R.id.tvFlip:
                // Passes the view's current flip tag to flipLayer, or "false" for a view that has
                // never been flipped.
                photoEditor.flipLayer(tag, flag(current.getTag(R.string.flip)));
                break;
            case R.id.tvFlop:
                photoEditor.flopLayer(tag, flag(current.getTag(R.string.flop)));
                break;
            case R.id.tvEditText:
                editText(findLayer(tag));
                break;
            case R.id.tvCrop:
                // Only the square crop returns through this callback; the circle and custom crops
                // send their results as CIRCLE_CROP and CUSTOM_CROP events.
                SquareCropActivity.callback = replaceImage;
                openCropTool(SquareCropActivity.class);
                break;
            case R.id.tvCircleCrop:
                openCropTool(CircleCropActivity.class);
                break;
            case R.id.tvCustomCrop:
                openCropTool(Custom_Draw_Activity.class);
                break;
            case R.id.tvCutOut:
                Bitmap bitmap = currentBitmap();
                if (bitmap == null) return;
                // The selected bitmap is handed over as Base64 text in the file "cutoutImg", and
                // the result comes back through the shared replaceImage callback.
                writeText("cutoutImg", CommonMethods.bitmapToBase64(bitmap));
                CutOutActivity.callback = replaceImage;
                startActivity(new Intent(this, CutOutActivity.class));
                break;
        }
    }

    /**
     * A missing tag becomes "false"; a tag that is not a String would throw ClassCastException
     * here.
     */
    static String flag(Object value) {
        return value == null ? "false" : (String) value;
    }

    /**
     * Linear scan that returns the first layer with this tag; a null tag never matches, so it
     * returns null.
     */
    LookLayerGeneric findLayer(String viewTag) {
        for (LookLayerGeneric layer : PhotoEditor.layerList) {
            if (viewTag != null && viewTag.equals(layer.getViewTag())) return layer;
        }
        return null;
    }

    ImageView currentImage() {
        View current = MultiTouchListener.currentView;
        // Null when nothing is selected or the selected view has no imgPhotoEditorImage child.
        return current == null ? null : (ImageView) current.findViewById(R.id.imgPhotoEditorImage);
    }

    Bitmap currentBitmap() {
        ImageView image = currentImage();
        // A drawable of any type other than BitmapDrawable also shows the toast, so the tools that
        // use this method act only on plain bitmaps.
        if (image == null || !(image.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(this, "Select an image first", Toast.LENGTH_SHORT).show();
            return null;
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * The crop screens read the selected image from the file "squareimage".
     */
    void openCropTool(Class<?> tool) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) return;
        // Every crop tool gets the image under the same file name, so each opening overwrites the
        // previous one.
        CommonMethods.writeBitmap(this, "squareimage", bitmap, null);
        startActivity(new Intent(this, tool));
    }

    void replaceCurrentImage(Bitmap bitmap) {
        ImageView image = currentImage();
        // A null bitmap or an empty selection is ignored without any message.
        if (image != null && bitmap != null) image.setImageBitmap(bitmap);
    }

    void editText(LookLayerGeneric layer) {
        // Only text layers open the text editor; image layers are ignored.
        if (!"text".equals(layer.getType())) return;
        Intent intent = new Intent(this, TextEditorActivity.class);
        intent.putExtra("text", layer.getText());
        intent.putExtra("fontName", layer.getFontName());
        intent.putExtra("fontColor", layer.getFontColor());
        // The font size is stored as text and passed as an int; a value that is not an integer
        // string throws NumberFormatException.
        intent.putExtra("fontSize", Integer.parseInt(layer.getFontSize()));
        // For example, a fontBold of "true" is sent as "YES" and any other value as "NO"; addText
        // turns "YES" back into "true".
        intent.putExtra("bold", "true".equals(layer.getFontBold()) ? "YES" : "NO");
        intent.putExtra("italic", "true".equals(layer.getFontItalic()) ? "YES" : "NO");
        startActivity(intent);
    }

    /**
     * The text editor marks bold and italic "YES"/"NO"; the canvas reads "true"/"false".
     */
    void addText(LookLayerGeneric layer, View replaced) {
        layer.setType("text");
        // Any value other than "YES" becomes "false", including a missing one.
        layer.setFontBold(String.valueOf("YES".equals(layer.getFontBold())));
        layer.setFontItalic(String.valueOf("YES".equals(layer.getFontItalic())));
        // For EDIT_TEXT, the new layer takes the old view's position and the old layer is removed,
        // so edited text stays in place; only the position carries over, not the angle or scale.
        if (replaced != null) {
            String tag = (String) replaced.getTag(R.string.viewid);
            layer.setLeft(String.valueOf((int) replaced.getX()));
            layer.setTop(String.valueOf((int) replaced.getY()));
            photoEditor.removeLayerById(tag);
        }
        photoEditor.addTextLayer(layer);
    }

    /**
     * A null or empty image adds nothing; a missing product type defaults to "RalvatoImg", and the
     * panel collapses so the new layer can be seen.
     */
    void addImage(String image, String productType, String link, String name) {
        if (CommonMethods.isNullorEmpty(image)) return;
        LookLayerGeneric layer = new LookLayerGeneric();
        layer.setType("image");
        layer.setImage(image);
        // The original image starts out equal to the shown image.
        layer.setOrginalImage(image);
        layer.setLink(link);
        layer.setName(name);
        layer.setProducttype(CommonMethods.isNullorEmpty(productType) ? "RalvatoImg" : productType);
        photoEditor.addImageFromUrlNew(image, layer, null);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditorMsgEvent event) {
        String name = event.getEventName();
        Log.e(TAG, "onMessageEvent " + name);
        switch (name) {
            case "ADD_IMAGE":
            case "ADD_ALL_IMAGES":
            case "ADD_GOOGLE_IMAGES":
                // The three events carry the same item type, so they share the path used by the
                // tabs' imageSelected callback.
                imageSelected((Looks_MyItems_Single) event.getMessageObject());
                break;
            case "ADD_PRODUCT":
                Product product = (Product) event.getMessageObject();
                // A product's clickUrl becomes the layer's link.
                addImage(product.getImage(), "product", product.clickUrl, product.name);
                break;
            case "ADD_EMBELLISHMENTS":
                // Embellishment and collection images arrive as the event's from string, not
                // inside the message object.
                addImage(event.getFrom(), "embellishment", null, null);
                break;
            case "ADD_COLLECTION":
                MyCollectionProductPojo item = (MyCollectionProductPojo) event.getMessageObject();
                addImage(event.getFrom(), item.getPro_type(), null, item.getName());
                break;
            case "ADD_TEXT":
                addText((LookLayerGeneric) event.getMessageObject(), null);
                break;
            case "EDIT_TEXT":
                addText((LookLayerGeneric) event.getMessageObject(), MultiTouchListener.currentView);
                break;
            case "CUSTOM_CROP":
            case "CIRCLE_CROP":
                replaceCurrentImage((Bitmap) event.getMessageObject());
                break;
            case "SLIDE_EDITOR":
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case "PUBLISH_CATEGORY":
                // The category chosen in the publish grid arrives as the event value;
                // showPublishDialog clears it each time it opens.
                categoryId = event.getValue();
                break;
            case "UNDO_REDO_UPDATE":
                updateUndoRedo();
                break;
            case "OPEN_DRAFT":
                // A draft opened from elsewhere replaces the current canvas.
                openSet((String) event.getMessageObject());
                break;
        }
    }

    @Override
    public void imageSelected(Looks_MyItems_Single item) {
        // Reached both from the tab callback interfaces and from the ADD_IMAGE-style events.
        addImage(item.getImage_path(), item.getProducttype(), item.getLink(), item.getName());
    }

    /**
     * A photo is cropped before it goes on the canvas.
     */
    @Override
    public void imageCaptured(Bitmap bitmap) {
        BitmapCropDialog cropDialog = new BitmapCropDialog();
        cropDialog.bitmap = bitmap;
        cropDialog.addListener(new BitmapCropDialog.ICropFinished() {
            @Override
            public void onBitmapCropped(Bitmap cropped) {
                // Only the cropped bitmap reaches the canvas, through addBitmap rather than the
                // URL path.
                photoEditor.addBitmap(cropped, null);
            }
        });
        cropDialog.show(getSupportFragmentManager(), "crop");
    }

    @Override
    public void imageFacbook(String link, String caption) {
        // The link serves as both the image and the layer's link, and the caption becomes its
        // name.
        addImage(link, "RalvatoImg", link, caption);
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        // A newly added view counts as selected, so the layer tools appear.
        onStartViewChangeListener(viewType);
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
        // Hides the tools only when the canvas has no views left.
        if (numberOfAddedViews == 0) layerTools.setVisibility(View.GONE);
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        layerTools.setVisibility(View.VISIBLE);
        // The text edit button is shown only for text layers.
        tvEditText.setVisibility(viewType == ViewType.TEXT ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void deletView_changeBg() {
    }

    void updateUndoRedo() {
        // Each button's enabled state follows whether its list is empty, and a disabled button is
        // dimmed to 0.4 alpha.
        tvUndo.setEnabled(!photoEditor.layerUndoList.isEmpty());
        tvRedo.setEnabled(!photoEditor.layerRedoList.isEmpty());
        tvUndo.setAlpha(tvUndo.isEnabled() ? 1f : 0.4f);
        tvRedo.setAlpha(tvRedo.isEnabled() ? 1f : 0.4f);
    }

    /**
     * Undo takes back a step ("create", "delete", or a z-order "smallChange") and keeps it for
     * redo; redo does it again.
     */
    void undoRedo(boolean undo) {
        // Peeks at the step first and removes it only when one exists, so tapping with an empty
        // list changes nothing.
        LayerUndoRedo step = undo ? photoEditor.getUndo() : photoEditor.getRedo();
        if (step == null) return;
        if (undo) photoEditor.removeUndo();
        else photoEditor.removeRedo();
        // Recording stays off while the step is replayed so that removeLayerById and applyChange
        // do not push new undo steps; it must be switched back on afterwards.
        photoEditor.recordUndoRedo = false;
        if ("smallChange".equals(step.getState())) {
            photoEditor.applyZUndoRedo(step.getBundle().<com.ralvato.app.editor.pojo.ZViewUndo>getParcelableArrayList("list"), undo);
        } else if ("create".equals(step.getState()) == undo) {
            syncLayers();
            photoEditor.removeLayerById(step.getLayer().getViewTag());
        } else {
            photoEditor.applyChange(step.getLayer());
        }
        photoEditor.recordUndoRedo = true;
        // The replayed step moves to the opposite list, so an undo can be redone and a redo can be
        // undone.
        if (undo) photoEditor.addRedo(step);
        else photoEditor.addUndo(step);
    }

    /**
     * Copies each layer's place, size, angle and depth from its view, so the saved set matches
     * the canvas.
     */
    void syncLayers() {
        // Values are truncated to ints and the size includes scale; for example, a view 200 wide
        // at scale 1.5 is stored as width "300", and a rotation of 45.7 as "45".
        for (LookLayerGeneric layer : PhotoEditor.layerList) {
            View v = layer.getView();
            // A layer with no view keeps the values it already had.
            if (v == null) continue;
            layer.setLeft(String.valueOf((int) v.getX()));
            layer.setTop(String.valueOf((int) v.getY()));
            layer.setAngle(String.valueOf((int) v.getRotation()));
            layer.setWidth(String.valueOf((int) (v.getWidth() * v.getScaleX())));
            layer.setHeight(String.valueOf((int) (v.getHeight() * v.getScaleY())));
            layer.setZ_index(String.valueOf((int) v.getZ()));
        }
    }

    String layersJson() {
        syncLayers();
        return new Gson().toJson(PhotoEditor.layerList);
    }

    Bitmap setBitmap() {
        Bitmap canvas = photoEditor.bitmapCanvas(true);
        // Copies the canvas bitmap into a new mutable ARGB_8888 bitmap.
        return canvas == null ? null : canvas.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The layers go in "cachedSet" as one serialized String, the picture in "cachedSetImg" as a
     * PNG: the form CheckCrashedSet reads.
     */
    void saveCache() {
        // The layers are written even when no picture can be made.
        writeObject(CACHED_SET, layersJson());
        Bitmap bitmap = setBitmap();
        if (bitmap != null) CommonMethods.writeBitmap(this, CACHED_SET_IMG, bitmap, null);
    }

    void writeObject(String name, Object value) {
        try {
            // Overwrites any earlier file of the same name; a failure is only logged.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFilesDir(), name)));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "writeObject " + e.getMessage());
        }
    }

    void clearCache() {
        // Deleting a file that does not exist has no effect, so this can run with or without a
        // cache present.
        new File(getFilesDir(), CACHED_SET).delete();
        new File(getFilesDir(), CACHED_SET_IMG).delete();
    }

    void writeText(String name, String text) {
        try {
            FileOutputStream out = new FileOutputStream(new File(getFilesDir(), name));
            // The text is written as UTF-8 bytes.
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "writeText " + e.getMessage());
        }
    }

    /**
     * Opens a set from the params that were saved with it on this device (its Room row names the
     * file). Publishing afterwards updates that set.
     */
    void openSet(String setId) {
        // lookId is set before the checks, so it stays set even when the set cannot be opened.
        lookId = setId;
        SetUploadPojo row = RoomDb.getRoomDb(this).setUploadDao().getById(setId);
        // The row's params field is a file name, and the map read from that file holds the
        // published form params.
        HashMap<String, String> params = row == null || row.getParams() == null ? null : SetUploadService.readMap(this, row.getParams());
        String imageInfo = params == null ? null : params.get("imageInfo");
        // With no row, no params or no imageInfo, a toast is shown and the canvas is left
        // untouched.
        if (imageInfo == null) {
            Toast.makeText(this, "This set can't be opened on this device.", Toast.LENGTH_LONG).show();
            return;
        }
        List<LookLayerGeneric> layers = new Gson().fromJson(imageInfo, new TypeToken<List<LookLayerGeneric>>() {
        }.getType());
        // The canvas is cleared, then each saved layer is replayed with recording off so that
        // opening a set adds no undo steps.
        photoEditor.clearAllViews();
        photoEditor.recordUndoRedo = false;
        for (LookLayerGeneric layer : layers) {
            photoEditor.applyChange(layer);
        }
        photoEditor.recordUndoRedo = true;
    }

    void alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(this);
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

    /**
     * Title and category of the set; the categories come from looks/create-set-item.
     */
    void showPublishDialog() {
        // An empty canvas gets an alert instead of the dialog.
        if (PhotoEditor.layerList.isEmpty()) {
            alert("Alert!", "Please add items to your look");
            return;
        }
        publishDialog = new Dialog(this);
        publishDialog.setContentView(R.layout.dialog_editor_publish);
        final EditText title = (EditText) publishDialog.findViewById(R.id.edt_look_title);
        final GridView grid = (GridView) publishDialog.findViewById(R.id.grid_category);
        // Cleared so a category from an earlier dialog does not carry over to this one.
        categoryId = "";
        publishDialog.findViewById(R.id.tvPublishSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is trimmed only for this check; the untrimmed text is what gets
                // published, so "  Summer " is sent with its spaces.
                if (title.getText().toString().trim().isEmpty()) {
                    alert("Alert!", "Please add title");
                } else if (categoryId.isEmpty()) {
                    alert("Alert!", "Please select category");
                } else {
                    publishSet(title.getText().toString());
                }
            }
        });
        publishDialog.show();

        // Categories load after the dialog is shown, so the grid stays empty until the response
        // arrives, and it stays empty after an error or a status other than "1".
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.styleapp.example/android/json/v10/looks/create-set-item",
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (!json.getString("status").equals("1")) return;
                        JSONArray array = json.getJSONArray("categotyList");
                        ArrayList<Category_list> categories = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            Category_list category = new Category_list();
                            category.setId(array.getJSONObject(i).getString("_id"));
                            category.setName(array.getJSONObject(i).getString("name"));
                            categories.add(category);
                        }
                        grid.setAdapter(new PublishCategoryAdapter(LookEditorActivity.this, categories));
                    } catch (Exception e) {
                        Log.e(TAG, "categories " + e.getMessage());
                    }
                }, error -> Log.e(TAG, "categories " + error));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the set (layers, picture, title, category) to looks/add-set-items; on success the
     * cache is dropped, its params are kept (saveSetParams) and the share screen opens.
     */
    void publishSet(final String title) {
        // The final picture is built from a mutable copy of the canvas.
        final Bitmap bitmap = photoEditor.getFinalSetImg(setBitmap());
        // A random name gives each publish its own picture file, and the Room row and the share
        // screen both use it.
        final String setImgFile = "mysetimg-" + UUID.randomUUID();
        CommonMethods.writeBitmap(this, setImgFile, bitmap, null);
        final HashMap<String, String> params = new HashMap<>();
        params.put("app", "android");
        params.put("user_id", userId);
        params.put("user_datails", sessionManager.getUserDetailJson());
        params.put("shop_datails", sessionManager.getShopDetailJson());
        params.put("imageInfo", layersJson());
        params.put("title", title);
        params.put("category", categoryId);
        // A new set sends no lookId.
        if (lookId != null) params.put("lookId", lookId);
        // The picture is also posted as Base64 text.
        params.put("image", CommonMethods.bitmapToBase64(bitmap));
        loader.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.styleapp.example/android/json/v10/looks/add-set-items",
                response -> {
                    loader.dismiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        // getInt accepts the number 1 or the string "1"; any other status shows
                        // the server's msg, or a default message when msg is missing.
                        if (json.getInt("status") != 1) {
                            alert("Alert!", json.optString("msg", "Please try again later"));
                            return;
                        }
                        clearCache();
                        // Uses the server's _id, falling back to the opened lookId when the
                        // response has none.
                        saveSetParams(json.optString("_id", lookId), params, setImgFile);
                        if (publishDialog != null) publishDialog.dismiss();
                        // Inside the lambda, this still refers to the activity, so the intent and
                        // getFilesDir use the activity.
                        Intent share = new Intent(this, Activity_Look_Share.class);
                        share.putExtra("redirectUrl", json.optString("redirect_url"));
                        share.putExtra("setImgFile", setImgFile);
                        share.putExtra("look_path", new File(getFilesDir(), setImgFile).getPath());
                        share.putExtra("lookImageUrl", json.optString("image"));
                        startActivity(share);
                        // finish makes the following onPause see isFinishing, so the cache just
                        // cleared is not written again.
                        finish();
                    } catch (Exception e) {
                        alert("Alert!", "Please try again later");
                    }
                }, error -> {
                    loader.dismiss();
                    alert("Server Error", "Please try again later");
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Volley's retry policy: a 30-second timeout, one retry, and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Keeps a published set's params in a "myset-" file named by its Room row, as CheckCrashedSet
     * keeps a draft's, so that openSet can open it again.
     */
    void saveSetParams(String setId, HashMap<String, String> params, String setImgFile) {
        SetUploadPojo row = new SetUploadPojo();
        row.setLookId(setId);
        // A random "myset-" file name; the row stores it and openSet reads it back.
        row.setParams("myset-" + UUID.randomUUID());
        row.setImage(setImgFile);
        row.setSuccess(1);
        row.setType("CreateLook");
        // The whole params map is serialized, including the Base64 picture and imageInfo.
        writeObject(row.getParams(), params);
        SetUploadDao setUploadDao = RoomDb.getRoomDb(this).setUploadDao();
        // Any existing row for this id is removed first, so each set id keeps a single row.
        SetUploadPojo existing = setUploadDao.getById(setId);
        if (existing != null) setUploadDao.delete(existing);
        setUploadDao.insert(row);
    }

    /**
     * A set with layers can be kept as a draft (recovered by CheckCrashedSet from the cache) or
     * discarded.
     */
    @Override
    public void onBackPressed() {
        // With no layers there is nothing to keep, so the editor clears the cache and closes
        // without asking.
        if (PhotoEditor.layerList.isEmpty()) {
            clearCache();
            finish();
            return;
        }
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle("Save draft?");
        mDialog.setDialogMessage("Do you want to keep this look as a draft?");
        mDialog.setPositiveButton("Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The cache is written before the service starts so that CheckCrashedSet finds
                // this set; after finish, onPause sees isFinishing and leaves the cache alone.
                saveCache();
                startService(new Intent(LookEditorActivity.this, CheckCrashedSet.class));
                finish();
            }
        });
        mDialog.setNegativeButton("Discard", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Clearing the cache stops the next editor from recovering this set as a crashed
                // one.
                clearCache();
                finish();
            }
        });
        mDialog.show();
    }
}
