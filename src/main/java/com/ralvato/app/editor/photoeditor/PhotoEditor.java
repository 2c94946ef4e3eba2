/*
 * Builds and edits a layered picture: text and image layers become children of a RelativeLayout,
 * and each one is tracked three ways, by a keyed view tag, in the shared addedViews list and as a
 * LookLayerGeneric descriptor in layerList. Every add method follows the same path: inflate a
 * layout, fill it, set margins and elevation, give it a tag, attach a MultiTouchListener, add it
 * to the parent and both lists, then tell the listener. Saved positions are window coordinates
 * minus editorYDiff, a vertical offset that is measured once and kept in SharedPreferences
 * together with the editor size and the largest item size. Layer creation and z-order moves go
 * onto undo and redo stacks, and every stack change posts an EventBus event. Bitmap work
 * (perspective warp with OpenCV, brightness and contrast with photofilters, a canvas snapshot and
 * a watermark) replaces a layer's ImageView bitmap or returns a new one.
 */
package com.ralvato.app.editor.photoeditor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.editor.pojo.LayerUndoRedo;
import com.ralvato.app.editor.pojo.LookLayerGeneric;
import com.ralvato.app.editor.pojo.ZView;
import com.ralvato.app.editor.pojo.ZViewUndo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.MyBitmapUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

/**
 * Instances come only from Builder, because the constructor is private. The constructor registers
 * this object as the brush view's change listener, so stroke events arrive through the four
 * callbacks below.
 */
public class PhotoEditor implements BrushViewChangeListener {

    private final String TAG = PhotoEditor.class.getSimpleName();

    private Context context;
    private RelativeLayout parentView;
    private ImageView imageView;
    private BrushDrawingView brushDrawingView;
    private View deleteView;
    private final LayoutInflater mLayoutInflater;
    private OnPhotoEditorListener mOnPhotoEditorListener;
    private boolean isTextPinchZoomable;
    private Typeface mDefaultTextTypeface;
    private Typeface mDefaultEmojiTypeface;
    public static HashMap<View,String> hash_view;
    /**
     * Views that onViewRemoved popped off addedViews, kept in the order they were popped.
     */
    private List<View> redoViews;
    private deletView_changeBg delete;
    /**
     * Static, so every PhotoEditor shares it, and each constructor replaces it with a new list.
     * Every MultiTouchListener created here gets this same list.
     */
    public static List<View> addedViews;

    /**
     * Static descriptor list, one entry per layer. Entries are matched to children by comparing
     * getViewTag() with the child's R.string.viewid tag.
     */
    public static ArrayList<LookLayerGeneric> layerList;
    /**
     * Undo stack with its top at the end of the list. Entries carry the state "create" (a new
     * layer) or "smallChange" (a z-order move whose details sit in a Bundle).
     */
    public List<LayerUndoRedo> layerUndoList = new ArrayList<>();
    public List<LayerUndoRedo> layerRedoList = new ArrayList<>();
    /**
     * While false, addUndo and addRedo push nothing, but clearUndo and clearRedo still empty the
     * lists.
     */
    public boolean recordUndoRedo = true;

    private int placeHolderId;

    /**
     * Default preferences holding editorWidth, editorHeight, editorY, editorYDiff, maxItemWidth
     * and maxItemHeight.
     */
    SharedPreferences sprefs;
    /**
     * 0 means not yet computed. savePosDiff sets both to 75% of the parent's size, and the image
     * add methods then use maxItemHeight as the ImageView height.
     */
    public int maxItemWidth=0,maxItemHeight=0;
    /**
     * -1 means unknown. Otherwise it holds the window y of the parent (from calcEditorSize) or of
     * the first placed image (from savePosDiff), and it is subtracted from window y values to get
     * editor-relative tops.
     */
    int editorYDiff=-1;
    /**
     * Elevation counter for new layers, starting at 50. A saved z_index above it raises it. Layers
     * without a usable z_index take its current value, and then it goes up by one.
     */
    int currZpos=50;

    /**
     * Callback with one method. The instance receives it from Builder and keeps it in delete.
     */
    public interface deletView_changeBg{
        void deletView_changeBg();
    }

    /**
     * A new brush stroke drops the newest redo entry and appends the brush view again. Because of
     * this the same brush view can appear in addedViews several times, once per stroke.
     */
    @Override
    public void onViewAdd(BrushDrawingView brushDrawingView) {
        if (redoViews.size() > 0) {
            redoViews.remove(redoViews.size() - 1);
        }
        addedViews.add(brushDrawingView);

        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, addedViews.size());
    }

    @Override
    public void onViewRemoved(BrushDrawingView brushDrawingView) {
        // Pops the newest added view. A non-brush view is detached from the parent, while the
        // brush view stays a child because it is the shared drawing surface. Either way the popped
        // view moves onto redoViews.
        if (addedViews.size() > 0) {
            View removedView = addedViews.remove(addedViews.size() - 1);
            if (!(removedView instanceof BrushDrawingView)) {
                parentView.removeView(removedView);
            }
            redoViews.add(removedView);
        }

        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
    }

    @Override
    public void onStartDrawing() {
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
    }

    @Override
    public void onStopDrawing() {
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
    }

    ViewType currentViewType;

    /**
     * Runs only while no editor width is stored. It waits for the next global layout, because
     * getWidth and getHeight return 0 before the parent has been laid out.
     */
    public void calcEditorSize() {
        if (sprefs.getInt("editorWidth", -1) != -1) {
            return;
        }
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        // Removing the listener first makes the measurement run once, not on every
                        // later layout pass.
                        parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = parentView.getWidth();
                        int height = parentView.getHeight();
                        Log.e(TAG, "calcEditorSize parentView w=" + width + ", h=" + height);

                        int[] location = new int[2];
                        parentView.getLocationInWindow(location);
                        Log.e(TAG, "calcEditorSize getX"+parentView.getX()+",getY"+parentView.getY() +",location[0]"+ location[0]+",location[1]" + location[1] );

                        // editorY comes from getY, which is relative to the parent's own
                        // container. editorYDiff comes from the window location, and that value is
                        // the one kept in the field for converting tops.
                        SharedPreferences.Editor editor = sprefs.edit();
                        editor.putInt("editorWidth", width);
                        editor.putInt("editorHeight", height);
                        editor.putInt("editorY", (int) parentView.getY());
                        editor.putInt("editorYDiff", location[1]);
                        editor.apply();
                        editorYDiff=location[1];
                        Log.e(TAG, "calcEditorSize editorYDiff="+editorYDiff);

                        // Posts EDITOR_SIZE so subscribers know the stored sizes are now
                        // available.
                        EditorMsgEvent msgEvent = new EditorMsgEvent();
                        msgEvent.setEventName("EDITOR_SIZE");
                        EventBus.getDefault().post(msgEvent);
                    }
                });
    }

    /**
     * Parsing as long and then casting allows 8-digit ARGB values above the int range: "FF000000"
     * parses to 4278190080, which becomes -16777216, opaque black as a color int.
     */
    private int hexToInt(String value) {
        return (int) Long.parseLong(value, 16);
    }

    /**
     * Draws a tag from 0 to 998 that no child or layer uses yet.
     */
    private String newViewTag() {
        // Each pass checks both the parent's children and the layer descriptors, so a tag held
        // only by a layer with no view is still skipped. The loop only returns once it draws a
        // free value among the 999.
        String tag;
        boolean used;
        do {
            tag = String.valueOf(new Random().nextInt(999));
            used = isViewExists(tag);
            for (LookLayerGeneric layer : layerList) {
                if (tag.equals(layer.getViewTag())) used = true;
            }
        } while (used);
        return tag;
    }

    /**
     * Places a text layer from a descriptor and returns its view tag. Descriptors without a tag
     * are new, so they get a fresh tag and a "create" undo entry. Tagged ones keep their tag and
     * are not recorded.
     */
    public String addTextLayer(LookLayerGeneric lookViews) {

        int leftMargin=0,topMargin=0,rotation=0,fontSize=0;
        // The fields parse in order, and the first failure skips the rest. With left "10" and top
        // "x", leftMargin stays 10 and topMargin stays 0.
        try {
            if(lookViews.getLeft()!=null) leftMargin= Integer.parseInt(lookViews.getLeft());
            if(lookViews.getTop()!=null) topMargin= Integer.parseInt(lookViews.getTop());
            if(lookViews.getAngle()!=null) rotation= Integer.parseInt(lookViews.getAngle());
            if(lookViews.getFontSize()!=null) fontSize=Integer.parseInt(lookViews.getFontSize());
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e(TAG, "addTextLayer text="+lookViews.getText()+", layer="+lookViews.toString());

        // Brush mode is turned off so that touches reach the new layer instead of drawing strokes.
        brushDrawingView.setBrushDrawingMode(false);
        final View textRootView = getLayout(ViewType.TEXT);
        final TextView textInputTv = textRootView.findViewById(R.id.tvPhotoEditorText);
        final FrameLayout frmBorder = (FrameLayout) textRootView.findViewById(R.id.frmBorder);

        textInputTv.setText(lookViews.getText());
        if(fontSize>0) textInputTv.setTextSize(fontSize);
        textInputTv.setTextColor(hexToInt(lookViews.getFontColor()));
        // The font is read from the asset "<fontName>.ttf". Bold and italic are chosen by
        // comparing the descriptor strings to "true".
        Typeface l_typeface = Typeface.createFromAsset(context.getAssets(),lookViews.getFontName()+".ttf");

        if(lookViews.getFontBold().equals("true") && lookViews.getFontItalic().equals("true")) {
            textInputTv.setTypeface(l_typeface, Typeface.BOLD_ITALIC);
        }else if(lookViews.getFontBold().equals("true")) {
            textInputTv.setTypeface(l_typeface, Typeface.BOLD);
        }else if(lookViews.getFontItalic().equals("true")) {
            textInputTv.setTypeface(l_typeface, Typeface.ITALIC);
        }else  {
            textInputTv.setTypeface(l_typeface);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both margins must be above 0. Left 0 with top 40 therefore centers the text instead of
        // placing it at x=0.
        if(leftMargin>0 && topMargin>0){
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
        }else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        if(rotation !=0) textRootView.setRotation(rotation);

        // A numeric z_index is used as the elevation and raises currZpos if it is larger. With
        // currZpos 50 and z_index "80", the layer gets z 80, and the next layer without a z_index
        // also gets 80, after which currZpos becomes 81.
        if (!CommonMethods.isNullorEmpty(lookViews.getZ_index())) {
            try {
                int curZpos = Integer.parseInt(lookViews.getZ_index());
                if(currZpos<curZpos) currZpos= curZpos;
                textRootView.setZ(curZpos);
            }catch (NumberFormatException e){
                e.printStackTrace();
                textRootView.setZ(currZpos++);
            }
        }else textRootView.setZ(currZpos++);

        // True only for new layers. Layers rebuilt through applyChange already carry a tag, so
        // they skip the undo entry below.
        boolean isFirstTime=false;
        if(CommonMethods.isNullorEmpty(lookViews.getViewTag())) isFirstTime=true;
        // Tags are drawn from 0 to 998, skipping ones already in use. Lookups by tag stop at
        // the first child that matches.
        String viewTag = newViewTag();
        // A tag is drawn in every case but kept only when the descriptor has none, so restored
        // layers keep their saved id.
        if(CommonMethods.isNullorEmpty(lookViews.getViewTag())){
            lookViews.setViewTag(viewTag);
        }else {
            viewTag= lookViews.getViewTag();
        }
        // The keyed tag holds the layer id used for all tag lookups. The plain tag marks the kind
        // of view.
        textRootView.setTag(R.string.viewid, viewTag);
        textRootView.setTag("text");
        lookViews.setView(textRootView);
        // Parent, addedViews and layerList are updated together, so lookups by tag through the
        // children or the descriptors find the same layer.
        parentView.addView(textRootView, params);
        addedViews.add(textRootView);
        layerList.add(lookViews);

        if(isFirstTime) {
            LayerUndoRedo layerUndoRedo = new LayerUndoRedo();
            layerUndoRedo.setState("create");
            layerUndoRedo.setLayer(lookViews);
            addUndo(layerUndoRedo);
            Log.e(TAG, "UndoRedo Create-" + layerUndoRedo.toString() + ", lookUndoRedoList-" + layerUndoList.size());
        }

        MultiTouchListener multiTouchListener = getMultiTouchListener();

        multiTouchListener.setOnGestureControl(new MultiTouchListener.OnGestureControl() {

            @Override
            public void onClick() {
                // The frame's plain tag records whether the highlight border is showing. A missing
                // tag counts as off, so the first tap shows the border.
                if(frmBorder.getTag()!=null && (Boolean) frmBorder.getTag()){
                    frmBorder.setBackgroundResource(0);
                    frmBorder.setTag(false);
                }else {
                    frmBorder.setBackgroundResource(R.drawable.rounded_border_tv);
                    frmBorder.setTag(true);
                }
            }
            @Override
            public void onLongClick() {
            }
        });
        textRootView.setOnTouchListener(multiTouchListener);

        // The static currentView is the target of adjustZPosition and of the tag writes in
        // flipLayer and flopLayer.
        MultiTouchListener.currentView = textRootView;
        currentViewType = ViewType.TEXT;
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(ViewType.TEXT, addedViews.size());
        Log.e(TAG, "addTextLayer added="+lookViews.toString());
        return viewTag;
    }

    /**
     * Adds a bitmap as a new image layer through addViewToParentNew, which gives it a fresh tag
     * and a "create" undo entry. A null bitmap leaves the ImageView with whatever its layout
     * provides.
     */
    public void addBitmap(Bitmap bitmap, LookLayerGeneric lookViews) {
        final View imageRootView = getLayout(ViewType.IMAGE);
        final ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        imageView.setTag("image");

        // Once maxItemHeight is known, new images are capped to that height instead of their own
        // size.
        if(maxItemHeight!=0) {
            imageView.getLayoutParams().height = maxItemHeight;
        }
        final FrameLayout frmBorder = (FrameLayout) imageRootView.findViewById(R.id.frmBorder);
        frmBorder.setBackgroundResource(0);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        MultiTouchListener multiTouchListener = getMultiTouchListener();
        multiTouchListener.setOnGestureControl(new MultiTouchListener.OnGestureControl() {

            @Override
            public void onClick() {
            }

            @Override
            public void onLongClick() {
            }
        });
        imageRootView.setOnTouchListener(multiTouchListener);
        addViewToParentNew(imageRootView,lookViews,null);

    }

    /**
     * Picasso loads the image asynchronously. The layer is registered at once, so the size and
     * position that addViewToParentNew records are read before the image arrives. A null viewTag
     * means a fresh tag is drawn.
     */
    public String addImageFromUrlNew(String imagePath, LookLayerGeneric lookViews, String viewTag) {
        final View imageRootView = getLayout(ViewType.IMAGE);
        final ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        imageView.setTag("image");
        if(maxItemHeight!=0) {
            imageView.getLayoutParams().height = maxItemHeight;
        }
        final FrameLayout frmBorder = (FrameLayout) imageRootView.findViewById(R.id.frmBorder);

        Picasso.with(context)
                .load(imagePath)
                .placeholder(context.getResources().getDrawable(R.drawable.ic_placeholder))
                .into(imageView);
        frmBorder.setBackgroundResource(0);

        MultiTouchListener multiTouchListener = getMultiTouchListener();
        multiTouchListener.setOnGestureControl(new MultiTouchListener.OnGestureControl() {

            @Override
            public void onClick() {
            }
            @Override
            public void onLongClick() {
            }
        });
        imageRootView.setOnTouchListener(multiTouchListener);
        return addViewToParentNew(imageRootView,lookViews,viewTag);
    }

    /**
     * Shared tail for addBitmap and addImageFromUrlNew. It places the view, gives it a tag and
     * elevation, fills in the descriptor, records a "create" undo entry and returns the tag.
     */
    private String addViewToParentNew(View imageRootView, LookLayerGeneric layerGeneric, String viewTag) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // While editorYDiff is unknown, the view goes at margin (1,1), the parent's top-left
        // corner, so savePosDiff can take its window y as the offset. After that, images are
        // centered.
        if(editorYDiff==-1){
            params.leftMargin=1;
            params.topMargin=1;
        }else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        if(viewTag==null) viewTag = newViewTag();

        imageRootView.setTag(R.string.viewid, viewTag);
        imageRootView.setTag("image");
        parentView.addView(imageRootView, params);
        MultiTouchListener.currentView = imageRootView;
        // The new image becomes the current view and is passed to MultiTouchListener.changeBorder.
        MultiTouchListener.changeBorder(MultiTouchListener.currentView);
        currentViewType = ViewType.IMAGE;
        addedViews.add(imageRootView);

        // Without a descriptor, a plain image layer is created with producttype "RalvatoImg".
        if(layerGeneric==null){
            layerGeneric = new LookLayerGeneric();
            layerGeneric.setType("image");
            layerGeneric.setProducttype("RalvatoImg");
        }
        if (!CommonMethods.isNullorEmpty(layerGeneric.getZ_index())) {
            try {
                int curZpos = Integer.parseInt(layerGeneric.getZ_index());
                if(currZpos<curZpos) currZpos= curZpos;
                imageRootView.setZ(curZpos);
            }catch (NumberFormatException e){
                e.printStackTrace();
                imageRootView.setZ(currZpos++);
            }
        }else imageRootView.setZ(currZpos++);

        layerGeneric.setView(imageRootView);
        layerGeneric.setViewTag(viewTag);
        // Left is the window x. Top is the window y minus editorYDiff: at window y 300 with
        // editorYDiff 240, top is stored as "60". While the offset is -1, the stored top is y+1.
        int[] location = new int[2];
        layerGeneric.getView().getLocationInWindow(location);
        layerGeneric.setLeft(String.valueOf(location[0]));
        layerGeneric.setTop(String.valueOf((location[1]-editorYDiff)));
        layerGeneric.setAngle(String.valueOf((int)layerGeneric.getView().getRotation()));

        // Width and height come from the visible rectangle on screen, so a view that is clipped or
        // not yet laid out records a smaller or empty size.
        Rect bounds = new Rect();
        layerGeneric.getView().getGlobalVisibleRect(bounds);
        layerGeneric.setWidth(String.valueOf(bounds.width()));
        layerGeneric.setHeight(String.valueOf(bounds.height()));

        layerList.add(layerGeneric);
        Log.e(TAG, "addViewToParentNew layer attribs="+layerGeneric.printAttribs());

        // Unlike addTextLayer, this always records a "create" entry, because every caller here
        // adds a new layer.
        LayerUndoRedo layerUndoRedo = new LayerUndoRedo();
        layerUndoRedo.setState("create");
        layerUndoRedo.setLayer(layerGeneric);
        addUndo(layerUndoRedo);
        Log.e(TAG, "UndoRedo Create-" + layerUndoRedo.toString() + ", lookUndoRedoList-" + layerUndoList.size());

        Log.e(TAG, "addViewToParentNew viewTag="+viewTag+", "+layerGeneric.toString());
        // Runs after the view is attached, so it can find the view by tag and read its window
        // position.
        savePosDiff(viewTag);

        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(currentViewType, addedViews.size());

        return viewTag;
    }

    /**
     * Logs the layer tags in child order, skipping untagged children.
     */
    public void zOrderTest(){
        for(int i=0; i<parentView.getChildCount();i++){
            String tag = (String) parentView.getChildAt(i).getTag(R.string.viewid);
            if(tag!=null) Log.e(TAG, "zOrderTest-"+tag);
        }
    }

    /**
     * For each entry, sets the first child with the same tag to the entry's old z (undo) or new z
     * (redo). Entries whose tag matches no child are skipped.
     */
    public void applyZUndoRedo(ArrayList<ZViewUndo> zViewUndoes, boolean isUndo){

        for(ZViewUndo zViewUndo: zViewUndoes){
            Log.d(TAG, "for zViewUndo tag-"+zViewUndo.toString());
            for(int i=0; i<parentView.getChildCount();i++){
                View v = parentView.getChildAt(i);
                String tag = (String) parentView.getChildAt(i).getTag(R.string.viewid);
                if(tag!=null){
                    Log.d(TAG, "for parentView tag="+tag);
                    if(tag.equals(zViewUndo.getTag())){
                        if(isUndo){
                            v.setZ(zViewUndo.getOldZ());
                        }else {
                            v.setZ(zViewUndo.getNewZ());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Wraps the moves in a Bundle under "list" with action "multilayer". The entry is marked
     * "smallChange", and redo is cleared, so a new move drops any redo history.
     */
    void recordZUndoRedo(ArrayList<ZViewUndo> zViewUndoes){
        LayerUndoRedo layerUndoRedo = new LayerUndoRedo();
        layerUndoRedo.setState("smallChange");
        Bundle bundle = new Bundle();
        bundle.putString("action","multilayer");
        bundle.putParcelableArrayList("list",zViewUndoes);
        layerUndoRedo.setBundle(bundle);
        addUndo(layerUndoRedo);
        clearRedo();
    }

    /**
     * Moves the current layer one step forward or back, counting only the tagged layers that
     * overlap it, and records every z it changes as one undo entry.
     */
    public void adjustZPosition(boolean isUp,boolean notOverlapping){

        // Without a current view there is nothing to move.
        if (MultiTouchListener.currentView == null) return;
        List<ZView> overlappingViews = new ArrayList<>();
        ArrayList<ZViewUndo> zViewUndoes = new ArrayList<>();

        String mcTag = (String) MultiTouchListener.currentView.getTag(R.string.viewid);
        // The z is truncated to int so it matches the int values kept in ZViewUndo.
        int oldZ= (int) MultiTouchListener.currentView.getZ();
        Log.e(TAG, "currentView mcTag=" + mcTag);

        ZView zViewMC =new ZView(MultiTouchListener.currentView,mcTag,MultiTouchListener.currentView.getZ());
        overlappingViews.add(zViewMC);

        for(int i=0; i<parentView.getChildCount(); i++){
            View v = parentView.getChildAt(i);
            String tag = (String) parentView.getChildAt(i).getTag(R.string.viewid);
            // Untagged children and the current view itself are skipped, so only other layers are
            // compared.
            if(tag!=null && !tag.equals(mcTag)) {
                Log.d(TAG, "for v tag-"+tag);
                boolean sl =isLayerOverlap(MultiTouchListener.currentView, v);
                Log.e("SetZ", "isViewOverlapping sl,v="+sl);
                if(sl) {
                    overlappingViews.add(new ZView(v,tag,v.getZ()));
                    Log.e(TAG, "overlappingViews added-"+tag);
                }
            }
        }

        // After sorting in ZView's natural order, the step logic treats index+1 as the next layer
        // up and index-1 as the next layer down.
        Collections.sort(overlappingViews);
        Log.e(TAG, "Arr Overlap Imgs="+overlappingViews.size()+", "+overlappingViews.toString());

        int overlapIndex = overlappingViews.indexOf(zViewMC);
        Log.e(TAG, "overlap index="+overlapIndex);

        // With notOverlapping set, the scan above happens but no z changes and no undo entry is
        // made.
        if(notOverlapping){
            //no undo redo to be saved
        }else {
            // If the list sorts as 50 (current), 60, 70, moving up sets the current view to 61 and
            // lifts every entry past the next one by 1, so 70 becomes 71 and 60 stays.
            if (isUp) {
                // If the current view is already last among the overlapping layers, nothing
                // changes and nothing is recorded.
                if (overlappingViews.size() > overlapIndex + 1) {
                    int nextZ = overlappingViews.get(overlapIndex + 1).z + 1;
                    MultiTouchListener.currentView.setZ(nextZ); //elevate MC one pos forward
                    MultiTouchListener.currentView.setZ(nextZ);
                    ZViewUndo zViewUndo = new ZViewUndo(mcTag, oldZ, nextZ);
                    zViewUndoes.add(zViewUndo);
                    Log.e(TAG, "overlap forward mc nextZ=" + zViewUndo.toString());
                    int i = overlapIndex + 2;
                    if (i <= overlappingViews.size() - 1) {
                        Log.e(TAG, "overlap for index=" + i + ", size=" + overlappingViews.size());
                        for (; i <= overlappingViews.size() - 1; i++) {
                            String tag = overlappingViews.get(i).tag;
                            // Later entries are bumped from their live getZ(). The step target
                            // above uses the z that was stored when the list was built.
                            int z = (int) overlappingViews.get(i).view.getZ();
                            int newZ = z + 1;
                            ZViewUndo zViewUndo1 = new ZViewUndo(tag, z, newZ);
                            zViewUndoes.add(zViewUndo1);
                            Log.e(TAG, "overlap "+zViewUndo1.toString());

                            overlappingViews.get(i).view.setZ(newZ);
                        }
                    }
                    recordZUndoRedo(zViewUndoes);
                }
            } else {
                // Moving back mirrors moving up. With 50, 60, 70 and the current view at 70, it
                // becomes 59, and every entry before the previous one drops by 1, so 50 becomes
                // 49.
                if (overlapIndex > 0) {
                    int nextZ = overlappingViews.get(overlapIndex - 1).z - 1;
                    MultiTouchListener.currentView.setZ(nextZ); //move MC one pos backward
                    MultiTouchListener.currentView.setZ(nextZ);

                    ZViewUndo zViewUndo = new ZViewUndo(mcTag, oldZ, nextZ);
                    zViewUndoes.add(zViewUndo);
                    Log.e(TAG, "overlap backward mc nextZ=" + zViewUndo.toString());
                    int i = overlapIndex - 2;
                    if (i >= 0) {
                        Log.e(TAG, "overlap for index=" + i);
                        for (; i >= 0; i--) {
                            String tag = overlappingViews.get(i).tag;
                            int z = (int) overlappingViews.get(i).view.getZ();
                            int newZ = z - 1;
                            ZViewUndo zViewUndo1 = new ZViewUndo(tag, z, newZ);
                            zViewUndoes.add(zViewUndo1);
                            Log.e(TAG, "overlap "+zViewUndo1.toString());

                            overlappingViews.get(i).view.setZ(newZ);
                        }
                    }
                    recordZUndoRedo(zViewUndoes);
                }
            }
        }

    }

    /**
     * Left and top come from the window position with editorYDiff subtracted. Right stays as
     * getGlobalVisibleRect set it, and bottom also has editorYDiff subtracted. Rect.intersect also shrinks r1 to the overlap, but r1
     * is not used afterwards.
     */
    private boolean isLayerOverlap(View firstView, View secondView) {

        int[] location = new int[2];
        firstView.getLocationInWindow(location);
        location[1]-=editorYDiff;
        Rect r1 = new Rect();
        firstView.getGlobalVisibleRect(r1);
        r1.left = location[0];
        r1.top = location[1];
        r1.bottom -= editorYDiff;

        int[] location2 = new int[2];
        secondView.getLocationInWindow(location2);
        location2[1]-=editorYDiff;
        Rect r2 = new Rect();
        secondView.getGlobalVisibleRect(r2);
        r2.left = location2[0];
        r2.top = location2[1];
        r2.bottom -= editorYDiff;

        // Rect.intersect needs each left to be strictly less than the other right, and the same
        // for the tops, so rectangles that only touch along an edge do not count as overlapping.
        return r1.intersect(r2);
    }

    /**
     * Fills in the offset and the largest item size the first time each is missing, and saves them
     * to preferences.
     */
    private void savePosDiff(String tag) {
        // Only while the offset is unknown is the first child with this tag located, and its
        // window y stored as editorYDiff.
        if(editorYDiff==-1) {
            View foundView=null;
            for(int i=0; i<parentView.getChildCount(); i++){
                View v = parentView.getChildAt(i);
                String viewId = (String) parentView.getChildAt(i).getTag(R.string.viewid);
                if(viewId!=null && viewId.equals(tag)) {
                    foundView = v;
                    break;
                }
            }
            if (foundView != null) {
                int[] location = new int[2];
                foundView.getLocationInWindow(location);
                Log.e(TAG, "savePosDiff getX" + foundView.getX() + ",getY" + foundView.getY() + ",location[0]" + location[0] + ",location[1]" + location[1]);

                SharedPreferences.Editor editor = sprefs.edit();
                editor.putInt("editorYDiff", location[1]);
                editor.apply();
                editorYDiff = location[1];
                Log.e(TAG, "savePosDiff editorYDiff=" + editorYDiff);
            }
        }
        // Computes 75% of the parent with integer math: a 1080 by 1500 parent gives 810 by 1125. A
        // parent with width 0 gives 0, so the step is tried again on the next call.
        if(maxItemWidth==0){
            int pw = parentView.getWidth();
            int ph = parentView.getHeight();
            maxItemWidth = pw-((25*pw)/100);
            maxItemHeight= ph-((25*ph)/100);

            SharedPreferences.Editor editor = sprefs.edit();
            editor.putInt("maxItemWidth", maxItemWidth);
            editor.putInt("maxItemHeight", maxItemHeight);
            editor.apply();

            Log.e(TAG, "savePosDiff parentView w=" + pw + ", h=" + ph);
            Log.e(TAG, "savePosDiff maxItemWidth w=" + maxItemWidth + ", h=" + maxItemHeight);
        }
    }

    /**
     * Returns null for a null view or an empty drawable. If copying fails, it returns the
     * drawable's own bitmap instead of a mutable copy.
     */
    Bitmap getBitmapFromImageView(ImageView imageView){
        Bitmap mBitmap = null;
        if (imageView != null && imageView.getDrawable() != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            try {
                mBitmap = bitmapDrawable.getBitmap().copy(bitmapDrawable.getBitmap().getConfig(), true);
            }catch (Exception e){
                e.printStackTrace();
                mBitmap = bitmapDrawable.getBitmap();
            }
        }
        return mBitmap;
    }
    /**
     * Left wins over right and top wins over bottom, so at most one horizontal and one vertical
     * warp run. The second one starts from the first one's output.
     */
    void applyPerspective(ImageView imageView, LookLayerGeneric perspLayer) {
        if(perspLayer.getPersLeft() >0) setPerspective(imageView,perspLayer.getPersLeft(),"left");
        else if(perspLayer.getPersRight()>0) setPerspective(imageView,perspLayer.getPersRight(),"right");
        if(perspLayer.getPersTop()>0) setPerspective(imageView,perspLayer.getPersTop(),"top");
        else if(perspLayer.getPersBottom()>0) setPerspective(imageView,perspLayer.getPersBottom(),"bottom");
    }

    /**
     * Values are centered on 2000. For left with prog 1800, progress is 200 and the left edge's
     * source points become (0,-200) and (0,h+200). The points go to warp2 in the order top-left,
     * top-right, bottom-left, bottom-right.
     */
    void setPerspective(ImageView imageView, int prog, String persChild){
        Log.e(TAG, "leftPers-" + prog);
        Bitmap mBitmap = getBitmapFromImageView(imageView);
        Point p1=new Point(),p2=new Point(),p3=new Point(),p4=new Point();
        if(persChild.equals("left")) {
            // Left and top use 2000-prog, while right and bottom use prog-2000, so values on
            // either side of 2000 bend the chosen edge in opposite directions.
            int progress = 2000-prog;
            p1=new Point(0,-progress);
            p2=new Point(0,mBitmap.getHeight()+progress);
            p3=new Point(mBitmap.getWidth(),0);
            p4=new Point(mBitmap.getWidth(),mBitmap.getHeight());
        }else if(persChild.equals("right")) {
            int progress = prog-2000;
            p3=new Point(mBitmap.getWidth(),-progress);
            p4=new Point(mBitmap.getWidth(),mBitmap.getHeight()+progress);
            p1=new Point(0,0);
            p2=new Point(0,mBitmap.getHeight());
        }else if(persChild.equals("top")) {
            int progress = 2000-prog;
            p1=new Point(-progress,0);
            p3=new Point(mBitmap.getWidth()+progress,0);
            p2=new Point(0,mBitmap.getHeight());
            p4=new Point(mBitmap.getWidth(),mBitmap.getHeight());
        }else if(persChild.equals("bottom")) {
            int progress = prog-2000;
            Log.d(TAG, "bottomPers() prog=" + prog + ", progress=" + progress);
            p1 = new Point(0, 0);
            p3 = new Point(mBitmap.getWidth(), 0);
            p2 = new Point(-progress, mBitmap.getHeight());
            p4 = new Point(mBitmap.getWidth()+progress, mBitmap.getHeight());
        }
        imageView.setImageBitmap(warp2(mBitmap,p1,p3,p2,p4));
    }

    /**
     * Maps the four source points onto the corners of the output rectangle. The arguments are read
     * as top-left, top-right, bottom-left, bottom-right, matching dest_pnt.
     */
    Bitmap warp2(Bitmap src, Point p1,Point p2, Point p3,Point p4){
        // The output takes the larger of the top and bottom widths and the larger of the left and
        // right heights. With left prog 1800 on a w by h bitmap, it becomes w wide and h+400 tall.
        int out_w = (int) (p2.x - p1.x);
        int out_w1 = (int) (p4.x - p3.x);
        if(out_w1>out_w) out_w=out_w1;
        int out_h = (int) (p3.y - p1.y);
        int out_h1 = (int) (p4.y - p2.y); 
        if(out_h1>out_h) out_h= out_h1;
        Mat matSrc = new Mat(src.getWidth(), src.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(src,matSrc);

        Mat matDest = new Mat(out_w, out_h, CvType.CV_8UC1);
        List<Point> src_pnt = new ArrayList<>();
        src_pnt.add(p1);
        src_pnt.add(p2);
        src_pnt.add(p3);
        src_pnt.add(p4);
        Mat srcPoints = Converters.vector_Point2f_to_Mat(src_pnt);
        Point p11 = new Point(0, 0);
        Point p22 = new Point(out_w, 0);
        Point p33 = new Point(0, out_h);
        Point p44 = new Point(out_w, out_h);
        List<Point> dest_pnt = new ArrayList<>();
        dest_pnt.add(p11);
        dest_pnt.add(p22);
        dest_pnt.add(p33);
        dest_pnt.add(p44);
        Mat destPoints = Converters.vector_Point2f_to_Mat(dest_pnt);
        Mat perspectiveTransform = Imgproc.getPerspectiveTransform(srcPoints, destPoints);
        Imgproc.warpPerspective(matSrc,
                matDest, // Output image
                perspectiveTransform, // Transformation matrix
                new Size(out_w, out_h), // Size of the output image
                Imgproc.INTER_CUBIC); // Interpolation method
        Bitmap bitmap = Bitmap.createBitmap(out_w, out_h, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(matDest, bitmap);
        return bitmap;
    }

    /**
     * Works on a mutable ARGB_8888 copy of the current bitmap and shows the result. Repeated calls
     * therefore build on the last result, not on the original image.
     */
    public void applyBrightness(ImageView imageView,int prog){
        Log.e(TAG, "applyBrightness-" + prog);
        Bitmap mBitmap = getBitmapFromImageView(imageView);

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubFilter(prog));
        imageView.setImageBitmap(myFilter.processFilter(mBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    /**
     * Same steps as applyBrightness, using a contrast sub-filter.
     */
    public void applyContrast(ImageView imageView,float prog){
        Log.e(TAG, "applyBrightness-" + prog);
        Bitmap mBitmap = getBitmapFromImageView(imageView);
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ContrastSubFilter(prog));
        imageView.setImageBitmap(myFilter.processFilter(mBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    /**
     * Places an image layer at a given position, size and rotation. It always draws a fresh tag,
     * records a "create" undo entry and returns the tag. An x of -1 centers the layer, and y is
     * then ignored for placement.
     */
    public String addImageOnPos(String imagePath, Bitmap modifiedBitmap, int x, int y, int w, int h, int r, String pro, LookLayerGeneric layer, Bundle args) {

        Log.e(TAG, "addImageOnPos x="+x+",y="+y+",r="+r+",w="+w+",h="+h);
        final View imageRootView = getLayout(ViewType.IMAGE);
        final ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);
        // The image path wins over modifiedBitmap. With neither, the ImageView keeps its layout
        // content.
        if(imagePath!=null){
            Picasso.with(context)
                    .load(imagePath)
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_placeholder))
                    .into(imageView, new Callback() {

                        @Override
                        public void onSuccess() {
                            Log.e(TAG, "addImageOnPos picasso onLoad");
                            // After the load, args picks at most one adjustment in the order
                            // perspective, brightness, contrast. Null args means none.
                            if(args==null) return ;
                            if(args.getString("perspApply")!=null) {
                                applyPerspective(imageView,layer);
                            }else  if(args.getString("brightnessApply")!=null){
                                applyBrightness(imageView,layer.getBrightness());
                            }else  if(args.getString("contrastApply")!=null){
                                applyContrast(imageView,layer.getContrast());
                            }
                        }
                        @Override
                        public void onError() {

                        }
                    });
        }else if(modifiedBitmap!=null){
            imageView.setImageBitmap(modifiedBitmap);
        }

        imageView.setTag("image");
        // The size goes on the inner ImageView, and the root wraps it.
        imageView.getLayoutParams().width = w;
        imageView.getLayoutParams().height= h;

        final FrameLayout frmBorder = (FrameLayout) imageRootView.findViewById(R.id.frmBorder);
        frmBorder.setBackgroundResource(0);

        MultiTouchListener multiTouchListener = getMultiTouchListener();
        multiTouchListener.setOnGestureControl(new MultiTouchListener.OnGestureControl() {

            @Override
            public void onClick() {
            }
            @Override
            public void onLongClick() {
            }
        });
        imageRootView.setOnTouchListener(multiTouchListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(x==-1){
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }else {
            params.leftMargin = x;
            params.topMargin = y;
        }
        imageRootView.setTag("image");
        // Any tag already on the descriptor is overwritten with the fresh one.
        String viewTag = newViewTag();
        imageRootView.setTag(R.string.viewid, viewTag);

        layer.setViewTag(viewTag);

        layer.setView(null);
        layer.setView(imageRootView);
        layer.setProducttype(pro);
        // The stored left and top are the values passed in, so a centered layer records x as "-1".
        layer.setLeft(String.valueOf(x));
        layer.setTop(String.valueOf(y));
        layer.setAngle(String.valueOf(r));
        layer.setWidth(String.valueOf(w));
        layer.setHeight(String.valueOf(h));
        layerList.add(layer);
        Log.e(TAG, "addImageOnPos layer attribs="+layer.printAttribs());
        addedViews.add(imageRootView);
        
        if (!CommonMethods.isNullorEmpty(layer.getZ_index())) {
            try {
                int curZpos = Integer.parseInt(layer.getZ_index());
                if(currZpos<curZpos) currZpos= curZpos;
                imageRootView.setZ(curZpos);
            }catch (NumberFormatException e){
                e.printStackTrace();
                imageRootView.setZ(currZpos++);
            }
        }else imageRootView.setZ(currZpos++);
        
        parentView.addView(imageRootView, params);
        // Rotation goes on the root, so the border frame rotates with the image.
        if(r !=0) imageRootView.setRotation(r);

        MultiTouchListener.currentView = imageRootView;
        currentViewType = ViewType.IMAGE;

        LayerUndoRedo layerUndoRedo = new LayerUndoRedo();
        layerUndoRedo.setState("create");
        layerUndoRedo.setLayer(layer);
        addUndo(layerUndoRedo);
        Log.e(TAG, "UndoRedo Create-" + layerUndoRedo.toString() + ", lookUndoRedoList-" + layerUndoList.size());

        Log.e(TAG, "addViewToParentNew productType="+pro+", viewTag="+viewTag+", "+layer.toString());
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(ViewType.IMAGE, addedViews.size());
        return viewTag;
    }

    /**
     * Each layer gets its own listener, but all of them share the delete view, the parent, the
     * source image and the same addedViews list.
     */
    @NonNull
    private MultiTouchListener getMultiTouchListener() {
        return new MultiTouchListener(deleteView, parentView,
                imageView, isTextPinchZoomable, mOnPhotoEditorListener, addedViews);
    }
    /**
     * Same as getMultiTouchListener, with text pinch zoom turned off.
     */
    @NonNull
    private MultiTouchListener getMultiTouchListenerNoPinch() {
        return new MultiTouchListener(deleteView, parentView,
                imageView, false, mOnPhotoEditorListener, addedViews);
    }

    /**
     * Inflating with a null root leaves the layout root without parent layout params, so the
     * params each caller passes to addView decide placement. Any other view type returns null.
     */
    private View getLayout(ViewType viewType) {
        View rootView = null;
        switch (viewType) {
            case TEXT:
                rootView = mLayoutInflater.inflate(R.layout.view_photo_editor_text, null);
                TextView txtText = rootView.findViewById(R.id.tvPhotoEditorText);
                // The default text typeface is set only when both the text and the emoji typefaces
                // are set. Gravity needs only the text typeface.
                if (txtText != null && mDefaultTextTypeface != null) {
                    txtText.setGravity(Gravity.CENTER);
                    if (mDefaultEmojiTypeface != null) {
                        txtText.setTypeface(mDefaultTextTypeface);
                    }
                }
                break;
            case IMAGE:
                rootView = mLayoutInflater.inflate(R.layout.view_photo_editor_image, null);
                break;
            case EMOJI:
                rootView = mLayoutInflater.inflate(R.layout.view_photo_editor_text, null);
                TextView txtEmoji = rootView.findViewById(R.id.tvPhotoEditorText);
                if (txtEmoji != null) {
                    if (mDefaultEmojiTypeface != null) {
                        txtEmoji.setTypeface(mDefaultEmojiTypeface);
                    }
                    txtEmoji.setGravity(Gravity.CENTER);
                    // Emoji text is drawn in a software layer.
                    txtEmoji.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                break;
        }
        return rootView;
    }

    private void clearBrushAllViews() {
        if (brushDrawingView != null) {
            brushDrawingView.clearAll();
        }
    }

    /**
     * Detaches every tracked view and empties both lists. If the brush view was tracked, it is
     * re-added so the drawing surface stays a child. Undo, redo and brush strokes are then
     * cleared, and each of the two stack clears posts an update event.
     */
    public void clearAllViews() {
        boolean hasBrush = addedViews.contains(brushDrawingView);
        for (int i = 0; i < addedViews.size(); i++) {
            parentView.removeView(addedViews.get(i));
        }
        if (addedViews != null) {
            addedViews.clear();
        }
        if (layerList != null) {
            layerList.clear();
        }

        if (hasBrush) {
            parentView.addView(brushDrawingView);
        }
        addedViews.clear();
        redoViews.clear();
        clearUndo();
        clearRedo();
        clearBrushAllViews();
    }

    /**
     * Removes the highlight border from every child that has one, so borders do not show up in a
     * snapshot. The frame tags that record the toggle state are left as they are.
     */
    @UiThread
    private void clearTextHelperBox(){
        for (int i = 0; i < parentView.getChildCount(); i++) {
            final View child = parentView.getChildAt(i);
            final FrameLayout item = child.findViewById(R.id.frmBorder);
            if (item != null) {
                item.setBackgroundResource(0);
            }
        }
    }

    /**
     * Turning the drawing cache off and on again forces a fresh cache. createBitmap copies it
     * before the cache is disabled, and disabling the cache releases it.
     */
    public Bitmap bitmapCanvas(boolean clearHighlight) {

        if(clearHighlight) clearTextHelperBox();
        parentView.setDrawingCacheEnabled(false);
        Bitmap b=null;
        if (parentView != null) {
            Log.d(TAG, "inside bitmapCanvas: ");
            parentView.setDrawingCacheEnabled(true);
            parentView.buildDrawingCache();
            b = Bitmap.createBitmap(parentView.getDrawingCache());
            parentView.setDrawingCacheEnabled(false);
        }
        return b;
    }

    /**
     * Draws the watermark onto the given bitmap, so that bitmap must be mutable. For a width of
     * 1080, the mark is scaled to 270 wide and drawn at left 800, 10 pixels from the right and
     * bottom edges.
     */
    public Bitmap getFinalSetImg(Bitmap originalBitmap) {
        Canvas canvas = new Canvas(originalBitmap);
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.ralvato_watermark);
        Bitmap bitmapSmall = MyBitmapUtils.drawableToBitmap(drawable);
        int markWidth=(25*originalBitmap.getWidth())/100;
        Bitmap bitmapSmall1=MyBitmapUtils.getResizedBitmap(bitmapSmall,markWidth);
        int left = originalBitmap.getWidth() - bitmapSmall1.getWidth()- 10;
        int top = originalBitmap.getHeight() - bitmapSmall1.getHeight()- 10;
        canvas.drawBitmap(bitmapSmall1, left, top, null);
        return originalBitmap;
    }

    public void setOnPhotoEditorListener(@NonNull OnPhotoEditorListener onPhotoEditorListener) {
        this.mOnPhotoEditorListener = onPhotoEditorListener;
    }

    /**
     * Finds the first child with the tag and animates its ImageView around the Y axis over 500 ms.
     * Any value other than "false" counts as already flipped and turns it back. The new state goes
     * into the flip tag of MultiTouchListener.currentView and into the first descriptor with the
     * same tag.
     */
    public void flipLayer(String viewTag, String flipped) {
        Log.e(TAG, "flipLayer() viewTag="+viewTag+", flipped="+flipped);
        View view=null;
        for(int i=0; i<parentView.getChildCount(); i++){
            View v = parentView.getChildAt(i);
            String viewId = (String) parentView.getChildAt(i).getTag(R.string.viewid);
            if(viewId!=null && viewId.equals(viewTag)) {
                view=v;
                break;
            }
        }
        if(view!=null) {
            ImageView imageView1 = (ImageView) view.findViewById(R.id.imgPhotoEditorImage);
            if (imageView1 != null) {
                Log.e(TAG, "imageView1!=null");
                String flipState;
                if (flipped.equals("false")) {
                    flipState="true";
                    MultiTouchListener.currentView.setTag(R.string.flip, "true");
                    ObjectAnimator flip = ObjectAnimator.ofFloat(imageView1, "rotationY", 0f, 180f);
                    flip.setDuration(500);
                    flip.start();
                } else {
                    MultiTouchListener.currentView.setTag(R.string.flip, "false");
                    ObjectAnimator flip = ObjectAnimator.ofFloat(imageView1, "rotationY", 180f, 0f);
                    flip.setDuration(500);
                    flip.start();
                    flipState="false";
                }
                Log.e(TAG, "flipLayer curViewTag="+viewTag);
                for(LookLayerGeneric layerGeneric: layerList){
                    if(viewTag!=null && viewTag.equals(layerGeneric.getViewTag())){
                        layerGeneric.setFlipX(flipState);
                        Log.e(TAG, "flip updated successfully - "+flipState);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Mirrors flipLayer around the X axis. The state goes into the current view's flop tag and
     * into the descriptor's flipY.
     */
    public void flopLayer(String viewTag, String flopped) {
        Log.e(TAG, "flopLayer() viewTag="+viewTag+", flopped="+flopped);
        View view=null;
        for(int i=0; i<parentView.getChildCount(); i++){
            View v = parentView.getChildAt(i);
            String viewId = (String) parentView.getChildAt(i).getTag(R.string.viewid);
            if(viewId!=null && viewId.equals(viewTag)) {
                view=v;
                break;
            }
        }
        if(view!=null) {
            ImageView imageView1 = (ImageView) view.findViewById(R.id.imgPhotoEditorImage);
            if (imageView1 != null) {
                Log.e(TAG, "imageView1!=null");
                String flopState;
                if (flopped.equals("false")) {
                    flopState = "true";
                    MultiTouchListener.currentView.setTag(R.string.flop, "true");
                    ObjectAnimator flop = ObjectAnimator.ofFloat(imageView1, "rotationX", 0f, 180f);
                    flop.setDuration(500);
                    flop.start();
                } else {
                    flopState = "false";
                    MultiTouchListener.currentView.setTag(R.string.flop, "false");
                    ObjectAnimator flop = ObjectAnimator.ofFloat(imageView1, "rotationX", 180f, 0f);
                    flop.setDuration(500);
                    flop.start();
                }
                Log.e(TAG, "flopLayer curViewTag=" + viewTag);
                for (LookLayerGeneric layerGeneric : layerList) {
                    if (viewTag != null && viewTag.equals(layerGeneric.getViewTag())) {
                        layerGeneric.setFlipY(flopState);
                        Log.e(TAG, "flop updated successfully - " + flopState);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Loads a new image into the tagged layer only when the URL is not empty. The descriptor's
     * image is set in either case, as long as the view and its ImageView were found.
     */
    public void changeImage(String layerViewTag, String imageUrl) {
        Log.e(TAG, "changeImage() viewTag="+layerViewTag+", imageUrl="+imageUrl);
        View view=null;
        for(int i=0; i<parentView.getChildCount(); i++){
            View v = parentView.getChildAt(i);
            String viewId = (String) parentView.getChildAt(i).getTag(R.string.viewid);
            if(viewId!=null && viewId.equals(layerViewTag)) {
                view=v;
                break;
            }
        }
        if(view!=null) {
            ImageView imageView1 = (ImageView) view.findViewById(R.id.imgPhotoEditorImage);
            if (imageView1 != null) {
                Log.e(TAG, "changeImage() imageView1!=null");
                if(!CommonMethods.isNullorEmpty(imageUrl)){
                    Picasso.with(context)
                            .load(imageUrl)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_placeholder))
                            .into(imageView1);
                }

                for(LookLayerGeneric layerGeneric: layerList){
                    if(layerViewTag!=null && layerViewTag.equals(layerGeneric.getViewTag())){
                        layerGeneric.setImage(imageUrl);
                        Log.e(TAG, "changeImage() imageUrl updated successfully");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds an image layer from a saved descriptor and keeps its tag. No undo entry is
     * recorded.
     */
    public void addChangedImgLayer(LookLayerGeneric imgLayer) {

        final View imageRootView = getLayout(ViewType.IMAGE);
        final ImageView imageView = imageRootView.findViewById(R.id.imgPhotoEditorImage);


        if(imgLayer.getImage()!=null){
            Picasso.with(context)
                    .load(imgLayer.getImage())
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_placeholder))
                    .into(imageView);
        }

        imageView.setTag("image");

        int w=0,h=0,x=0,y=0,r=0;
        // The fields parse in order width, height, left, top, angle, and the first failure leaves
        // the rest at 0.
        try {
            w =Integer.parseInt(imgLayer.getWidth());
            h =Integer.parseInt(imgLayer.getHeight());
            x = Integer.parseInt(imgLayer.getLeft());
            y= Integer.parseInt(imgLayer.getTop());
            r =Integer.parseInt(imgLayer.getAngle());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The saved size is used only if both dimensions are positive. Otherwise the height falls
        // back to maxItemHeight once that is known.
        if(w>0 && h>0){
            imageView.getLayoutParams().width = w;
            imageView.getLayoutParams().height = h;
        }else if(maxItemHeight!=0) {
            imageView.getLayoutParams().height = maxItemHeight;
        }

        final FrameLayout frmBorder = (FrameLayout) imageRootView.findViewById(R.id.frmBorder);
        frmBorder.setBackgroundResource(0);

        MultiTouchListener multiTouchListener = getMultiTouchListener();
        multiTouchListener.setOnGestureControl(new MultiTouchListener.OnGestureControl() {

            @Override
            public void onClick() {
            }
            @Override
            public void onLongClick() {
            }
        });
        imageRootView.setOnTouchListener(multiTouchListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A left of -1 or 0, or a top of 0, centers the layer. A saved layer at left 0 therefore
        // reopens in the center.
        if(x==-1 || x==0 || y==0){
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }else {
            params.leftMargin = x;
            params.topMargin = y;
        }
        imageRootView.setTag("image");
        imageRootView.setTag(R.string.viewid, imgLayer.getViewTag());

        imgLayer.setView(null);
        imgLayer.setView(imageRootView);
        layerList.add(imgLayer);
        addedViews.add(imageRootView);
        
        if (!CommonMethods.isNullorEmpty(imgLayer.getZ_index())) {
            try {
                int curZpos = Integer.parseInt(imgLayer.getZ_index());
                if(currZpos<curZpos) currZpos= curZpos;
                imageRootView.setZ(curZpos);
            }catch (NumberFormatException e){
                e.printStackTrace();
                imageRootView.setZ(currZpos++);
            }
        }else imageRootView.setZ(currZpos++);
        
        parentView.addView(imageRootView, params);
        if(r!=0) imageRootView.setRotation(r);

        MultiTouchListener.currentView = imageRootView;
        currentViewType = ViewType.IMAGE;

        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(ViewType.IMAGE, addedViews.size());
        Log.e(TAG, "addChangedImgLayer layer="+imgLayer.toString());
    }

    /**
     * Chooses the rebuild method by the descriptor type. Types other than "image" and "text" are
     * ignored.
     */
    public void applyChange(LookLayerGeneric item) {
        Log.e(TAG, "applyChange layer="+item.toString());
        if(item.getType()!=null && item.getType().equals("image")) {
            addChangedImgLayer(item);
        }else if(item.getType()!=null && item.getType().equals("text")){
            addTextLayer(item);
        }
    }

    /**
     * True when any child's keyed tag equals viewTag. A null viewTag gives false, because
     * equals(null) is false.
     */
    public boolean isViewExists(String viewTag) {
        Log.e(TAG, "isViewExists="+viewTag);
        View view=null;
        for(int i=0; i<parentView.getChildCount(); i++){
            View v = parentView.getChildAt(i);
            String viewId = (String) parentView.getChildAt(i).getTag(R.string.viewid);
            if(viewId!=null && viewId.equals(viewTag)) {
                Log.e(TAG, "isViewExists MATCHED viewId == v.getId()");
                view=v;
                break;
            }
        }
        return view!=null;
    }

    /**
     * Removes the first child with the tag from the parent and from addedViews. The first
     * descriptor with the tag is removed even when no child matched.
     */
    public void removeLayerById(String layerViewTag) {
        Log.e(TAG, "removeLayerById="+layerViewTag);
        View view=null;
        for(int i=0; i<parentView.getChildCount(); i++){
            View v = parentView.getChildAt(i);
            String viewId = (String) parentView.getChildAt(i).getTag(R.string.viewid);
            if(viewId!=null && viewId.equals(layerViewTag)) {
                Log.e(TAG, "removeLayerById MATCHED viewId == v.getId()");
                view=v;
                break;
            }
        }

        Log.e(TAG, "removeLayerById parentView.len="+parentView.getChildCount()+", addedViews.len="+addedViews.size());
        if(view!=null){
            parentView.removeView(view);
            addedViews.remove(view);
            Log.e(TAG, "removeLayerById REMOVED parentView.len="+parentView.getChildCount()+", addedViews.len="+addedViews.size());
            if (mOnPhotoEditorListener != null)
                mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
        }else {

            Log.e(TAG, "removeLayerById view == NULL");
        }
        for(LookLayerGeneric layer: layerList){
            if(layerViewTag!=null && layerViewTag.equals(layer.getViewTag())){
                // The break right after remove ends the for-each before its iterator moves again,
                // which would otherwise throw ConcurrentModificationException.
                layerList.remove(layer);
                Log.e(TAG, "removeLayerById() matched & removed in LayerList");
                break;
            }
        }
    }


    /**
     * Detaches v and removes its first matching descriptor, but only while addedViews is not
     * empty. addedViews itself is not changed, so the count sent to the listener still includes v.
     */
    public void removeImage(View v){
        Log.e(TAG, "removeImage view=" + v.getId());
        String viewId = (String) v.getTag(R.string.viewid);
        if (addedViews.size() > 0) {
            parentView.removeView(v);
            for(LookLayerGeneric layer: layerList){
                if(viewId!=null && viewId.equals(layer.getViewTag())){
                    layerList.remove(layer);
                    Log.e(TAG, "removeImage REMOVED SUCCESSFULLY");
                    break;
                }
            }

            if (mOnPhotoEditorListener != null)
                mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
        }
    }
    
    /**
     * Pushes an entry and posts UNDO_REDO_UPDATE. While recordUndoRedo is false it does neither.
     */
    public void addUndo(LayerUndoRedo layer){
        if(recordUndoRedo) {
            layerUndoList.add(layer);
            EditorMsgEvent msgEvent = new EditorMsgEvent();
            msgEvent.setEventName("UNDO_REDO_UPDATE");
            EventBus.getDefault().post(msgEvent);
        }
    }
    
    /**
     * Drops the top entry. On an empty stack it does nothing and posts no event.
     */
    public void removeUndo(){
        Log.e(TAG, "removeUndo b4 SIZE="+layerUndoList.size());
        if(!layerUndoList.isEmpty()) {
            layerUndoList.remove(layerUndoList.size() - 1);
            Log.e(TAG, "removeUndo after SIZE="+layerUndoList.size());
            EditorMsgEvent msgEvent = new EditorMsgEvent();
            msgEvent.setEventName("UNDO_REDO_UPDATE");
            EventBus.getDefault().post(msgEvent);
        }
    }
    
    /**
     * Returns the top entry without removing it, or null when the stack is empty. Callers pair it
     * with removeUndo.
     */
    public LayerUndoRedo getUndo(){
        if(!layerUndoList.isEmpty()) {
            int pos = layerUndoList.size() - 1;
            if (pos >= 0) return layerUndoList.get(pos);
            else return null;
        }else return null;
    }

    /**
     * Clears the stack even while recording is off, and always posts the update event.
     */
    public void clearUndo(){
        layerUndoList.clear();

        EditorMsgEvent msgEvent = new EditorMsgEvent();
        msgEvent.setEventName("UNDO_REDO_UPDATE");
        EventBus.getDefault().post(msgEvent);
    }
    
    /**
     * Redo counterpart of addUndo, with the same recording rule.
     */
    public void addRedo(LayerUndoRedo layer){
        if(recordUndoRedo) {
            layerRedoList.add(layer);
            EditorMsgEvent msgEvent = new EditorMsgEvent();
            msgEvent.setEventName("UNDO_REDO_UPDATE");
            EventBus.getDefault().post(msgEvent);
        }
    }

    /**
     * Drops the top redo entry. On an empty stack it does nothing and posts no event.
     */
    public void removeRedo(){
        if(!layerRedoList.isEmpty()) {
            layerRedoList.remove(layerRedoList.size()-1);
            EditorMsgEvent msgEvent = new EditorMsgEvent();
            msgEvent.setEventName("UNDO_REDO_UPDATE");
            EventBus.getDefault().post(msgEvent);
        }
    }
    
    /**
     * Returns the top redo entry without removing it, or null when the stack is empty.
     */
    public LayerUndoRedo getRedo(){
        if(!layerRedoList.isEmpty()) {
            int pos = layerRedoList.size() - 1;
            if (pos >= 0) return layerRedoList.get(pos);
            else return null;
        }else return null;
    }
    
    /**
     * Clears redo and always posts the event. recordZUndoRedo calls it after every z-order move.
     */
    public void clearRedo(){
        layerRedoList.clear();
        EditorMsgEvent msgEvent = new EditorMsgEvent();
        msgEvent.setEventName("UNDO_REDO_UPDATE");
        EventBus.getDefault().post(msgEvent);
    }

    public void printUndoRedoData(){
        Log.e(TAG, "layerUndoList size="+layerUndoList.size()+", data="+layerUndoList.toString());
        Log.e(TAG, "layerRedoList size="+layerRedoList.size()+", data="+layerRedoList.toString());
    }


    /**
     * Gathers the views and options for the private constructor. The source image and brush view
     * come from the PhotoEditorView, and text pinch zoom defaults to on.
     */
    public static class Builder {

        private Context context;
        private RelativeLayout parentView;
        private ImageView imageView;
        private View deleteView;
        private BrushDrawingView brushDrawingView;
        private boolean isTextPinchZoomable = true;
        private Typeface textTypeface;
        private deletView_changeBg change;
        private Typeface emojiTypeface;


        /**
         * The PhotoEditorView is both the parent of every layer and the source of the background
         * image and brush view.
         */
        public Builder(@NonNull Context context, @NonNull PhotoEditorView photoEditorView,deletView_changeBg change) {
            this.context = context;
            this.parentView = photoEditorView;
            this.imageView = photoEditorView.getSource();
            this.brushDrawingView = photoEditorView.getBrushDrawingView();
            this.change=change;
        }

        /**
         * Package-private. Without it, deleteView stays null, and null is what each
         * MultiTouchListener receives.
         */
        Builder setDeleteView(View deleteView) {
            this.deleteView = deleteView;
            return this;
        }

        public Builder setDefaultTextTypeface(Typeface textTypeface) {
            this.textTypeface = textTypeface;
            return this;
        }

        public Builder setDefaultEmojiTypeface(Typeface emojiTypeface) {
            this.emojiTypeface = emojiTypeface;
            return this;
        }

        public Builder setPinchTextScalable(boolean isTextPinchZoomable) {
            this.isTextPinchZoomable = isTextPinchZoomable;
            return this;
        }

        /**
         * Package-private. It replaces the brush view taken from the PhotoEditorView, and the
         * constructor registers itself on whichever one is set last.
         */
        Builder setBrushDrawingView(BrushDrawingView brushDrawingView) {
            this.brushDrawingView = brushDrawingView;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    /**
     * Callback to know when file is saved successfully or any error occurred
     */
    public interface OnSaveListener {
        /**
         * Called when edited image is saved successfully on given {@param imagePath}
         *
         * @param imagePath path on which image is saved
         */
        void onSuccess(@NonNull String imagePath);

        /**
         * Called when failed to save file or some error occurred
         *
         * @param exception exception which occurred while saving image on storage
         */
        void onFailure(@NonNull Exception exception);
    }

    /**
     * Copies the builder's values, registers for brush events, replaces the static addedViews and
     * layerList for every instance, and loads the stored offset and item sizes before
     * calcEditorSize.
     */
    private PhotoEditor(Builder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        this.imageView = builder.imageView;
        this.deleteView = builder.deleteView;
        this.brushDrawingView = builder.brushDrawingView;
        this.isTextPinchZoomable = builder.isTextPinchZoomable;
        this.mDefaultTextTypeface = builder.textTypeface;
        this.mDefaultEmojiTypeface = builder.emojiTypeface;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The brush view must not be null here, since it is dereferenced to register this object
        // as its listener.
        this.brushDrawingView.setBrushViewChangeListener(this);
        this.addedViews = new ArrayList<>();
        this.layerList = new ArrayList<>();

        this.delete = builder.change;
        redoViews = new ArrayList<>();
        sprefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A saved offset is reused, so placements after the first run skip the top-left probe in
        // addViewToParentNew.
        editorYDiff = sprefs.getInt("editorYDiff", -1);
        Log.e(TAG, "editorYDiff="+editorYDiff);

        maxItemWidth= sprefs.getInt("maxItemWidth", 0);
        maxItemHeight= sprefs.getInt("maxItemHeight", 0);
        Log.e(TAG, "sprefs maxItemWidth w="+maxItemWidth +", h="+ maxItemHeight);
        calcEditorSize();
    }
}
