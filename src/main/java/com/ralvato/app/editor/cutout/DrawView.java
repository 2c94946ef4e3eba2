/*
 * In-place background removal on a bitmap. setBitmap keeps a mutable bitmap plus a Canvas over it.
 * onDraw fits the bitmap, centred, into the view and records where it was drawn. onTouchEvent maps
 * touch points back to bitmap pixels through that rectangle. Manual strokes draw with a CLEAR-mode
 * paint straight into the bitmap, while an auto tap runs a flood fill on its pixel array. Every
 * edit first snapshots the image with saveForUndo, which also empties the redo stack, and
 * beforeOpenCV/afterOpenCV bracket an outside replacement the same way.
 */
package com.ralvato.app.editor.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayDeque;
import java.util.Stack;

/**
 * The cut-out canvas: shows the bitmap being edited and erases its background. MANUAL_CLEAR erases
 * under the finger with a round eraser of the stroke width; AUTO_CLEAR erases the area of similar
 * colour around a tapped point; ZOOM and NONE leave touches to the views around it. The last
 * MAX_UNDO edits can be undone and redone.
 */
public class DrawView extends View {

    public enum DrawViewAction {
        AUTO_CLEAR,
        MANUAL_CLEAR,
        ZOOM,
        NONE
    }

    /**
     * Largest per-channel difference, in 0–255 units, that still counts as the tapped colour in
     * the flood fill.
     */
    private static final int COLOR_TOLERANCE = 30;
    // Each undo step holds a full copy of the image, so only the latest few are kept.
    private static final int MAX_UNDO = 10;

    private Bitmap imageBitmap;
    private Canvas imageCanvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen rectangle of the last draw; touches are ignored until onDraw has given it a width.
     */
    private final RectF dest = new RectF();
    private final Stack<Bitmap> undoStack = new Stack<>();
    private final Stack<Bitmap> redoStack = new Stack<>();
    private DrawViewAction action = DrawViewAction.NONE;
    private ImageButton undoButton, redoButton;
    private FrameLayout loadingModal;
    private float lastX, lastY;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes every pixel under the stroke fully transparent instead of painting a colour;
        // round caps and joins give a round eraser tip and smooth bends.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBitmap(Bitmap bitmap) {
        // A Canvas needs a mutable bitmap, so an immutable one is copied as ARGB_8888, which has
        // the alpha channel that erasing writes to.
        imageBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        imageCanvas = new Canvas(imageBitmap);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        eraser.setStrokeWidth(width);
    }

    public void setAction(DrawViewAction action) {
        this.action = action;
    }

    public void setButtons(ImageButton undoButton, ImageButton redoButton) {
        this.undoButton = undoButton;
        this.redoButton = redoButton;
    }

    public void setLoadingModal(FrameLayout loadingModal) {
        this.loadingModal = loadingModal;
    }

    /**
     * Saves the current image for undo before the automatic removal replaces it.
     */
    public void beforeOpenCV() {
        saveForUndo();
    }

    /**
     * Saves nothing for undo itself; beforeOpenCV must run first or the previous image can't be
     * restored.
     */
    public void afterOpenCV(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void undo() {
        if (undoStack.isEmpty()) return;
        // The current bitmap itself, not a copy, moves to the redo stack, and later edits go to
        // the popped one.
        redoStack.push(imageBitmap);
        setBitmap(undoStack.pop());
        updateButtons();
    }

    public void redo() {
        if (redoStack.isEmpty()) return;
        undoStack.push(imageBitmap);
        setBitmap(redoStack.pop());
        updateButtons();
    }

    private void saveForUndo() {
        if (imageBitmap == null) return;
        undoStack.push(imageBitmap.copy(imageBitmap.getConfig(), true));
        // remove(0) drops the bottom, oldest snapshot.
        if (undoStack.size() > MAX_UNDO) undoStack.remove(0);
        // A new edit makes the redone-from history invalid.
        redoStack.clear();
        updateButtons();
    }

    private void updateButtons() {
        if (undoButton != null) undoButton.setEnabled(!undoStack.isEmpty());
        if (redoButton != null) redoButton.setEnabled(!redoStack.isEmpty());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap == null) return;
        // Fit without distortion: for a 1080x1920 view and a 540x540 bitmap, scale = min(2, 3.56)
        // = 2, giving dest (0, 420, 1080, 1500).
        float scale = Math.min((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
        float w = imageBitmap.getWidth() * scale, h = imageBitmap.getHeight() * scale;
        dest.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(imageBitmap, null, dest, null);
    }

    private float toBitmapX(float x) {
        // Inverse of onDraw's mapping: with the dest above, a touch at (540, 960) maps to pixel
        // (270, 270).
        return (x - dest.left) * imageBitmap.getWidth() / dest.width();
    }

    private float toBitmapY(float y) {
        return (y - dest.top) * imageBitmap.getHeight() / dest.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ZOOM and NONE leaves the gesture to the parent views.
        if (imageBitmap == null || dest.width() <= 0 ||
                (action != DrawViewAction.MANUAL_CLEAR && action != DrawViewAction.AUTO_CLEAR)) {
            return false;
        }
        float x = toBitmapX(event.getX()), y = toBitmapY(event.getY());
        if (action == DrawViewAction.AUTO_CLEAR) {
            // The fill runs once per tap, on finger lift; DOWN and MOVE are consumed but change
            // nothing.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                saveForUndo();
                if (loadingModal != null) loadingModal.setVisibility(View.VISIBLE);
                clearSimilarArea((int) x, (int) y);
                if (loadingModal != null) loadingModal.setVisibility(View.INVISIBLE);
                invalidate();
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One snapshot per stroke, taken at finger down, so a single undo removes the
                // whole stroke.
                saveForUndo();
                // A point lets a tap without movement still erase a round dot.
                imageCanvas.drawPoint(x, y, eraser);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each segment joins the previous event's point to this one, so fast moves leave
                // no gaps.
                imageCanvas.drawLine(lastX, lastY, x, y, eraser);
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Makes transparent every pixel joined to (x, y) whose colour is within the tolerance of the
     * tapped pixel's colour.
     */
    private void clearSimilarArea(int x, int y) {
        int w = imageBitmap.getWidth(), h = imageBitmap.getHeight();
        // Taps outside the bitmap do nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] pixels = new int[w * h];
        imageBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        // A tap on a transparent pixel does nothing, and similar() never matches transparent
        // pixels, so fills stop at erased areas.
        if (Color.alpha(seed) == 0) return;
        // Marks pixels when queued, so each enters the queue at most once.
        boolean[] seen = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * w + x);
        seen[y * w + x] = true;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            pixels[p] = Color.TRANSPARENT;
            int px = p % w, py = p / w;
            // Left, right, up and down neighbours, -1 where one would cross an edge; the px checks
            // stop p-1 and p+1 from wrapping onto the adjacent row.
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, py > 0 ? p - w : -1, py < h - 1 ? p + w : -1};
            for (int n : next) {
                // Neighbours are compared with the seed colour rather than with each other, so the
                // fill can't creep along a gradient.
                if (n >= 0 && !seen[n] && similar(pixels[n], seed)) {
                    seen[n] = true;
                    queue.add(n);
                }
            }
        }
        imageBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static boolean similar(int a, int b) {
        // Each channel is checked separately: against seed (200,200,200), (225,180,230) matches,
        // but (231,200,200) does not.
        return Color.alpha(a) != 0
                && Math.abs(Color.red(a) - Color.red(b)) <= COLOR_TOLERANCE
                && Math.abs(Color.green(a) - Color.green(b)) <= COLOR_TOLERANCE
                && Math.abs(Color.blue(a) - Color.blue(b)) <= COLOR_TOLERANCE;
    }
}
