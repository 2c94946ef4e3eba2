/*
 * Paints one marker: a filled circle in a chosen color with short centered black text, plus a
 * dashed ring when it is flagged as uploaded. Once it is flagged as deleted, it clears its area
 * instead. Position, color, label and flags are plain fields that setters write and onDraw reads.
 * Price, name, key, product id, symbol and the edit flag are stored but not drawn. No setter calls
 * invalidate, so a caller must request a redraw for a change to show.
 */
package com.ralvato.app.Upload_Set;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;

import com.ralvato.app.R;
import com.ralvato.app.utils.CommonMethods;

public class DrawBallView extends View {

    /**
     * The ball's center in this view's pixels; it stays at (100,100) until a setter moves it.
     */
    private float currX = 100;
    private float currY = 100;
    private int ballColor = Color.WHITE;
    /**
     * When true, onDraw adds the dashed ring around the ball.
     */
    private boolean alreadyupload = false;
    private Canvas drawcanvas;
    private String strText,symbol;
    private boolean isEdit=false;
    private String PrdtId="";
    String strPrice,strName,strKey;
    /**
     * When true, onDraw clears the view instead of drawing the marker.
     */
    boolean isDeleted=false;

    public DrawBallView(Context context) {
        super(context);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getPrdtId() {
        return PrdtId;
    }

    public void setPrdtId(String prdtId) {
        PrdtId = prdtId;
    }

    public String getStrKey() {
        return strKey;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    /**
     * Adds the symbol in front of the price unless CommonMethods.isNullorEmpty rejects it, so
     * symbol "$" and price "10" give "$10". Otherwise the price is returned alone, and it may
     * itself be null.
     */
    public String getSymbolPrice() {
        if (!CommonMethods.isNullorEmpty(symbol)){
            return symbol+strPrice;
        } else {
            return strPrice;
        }
    }

    public String getStrPrice() {
        return strPrice;
    }

    public void setStrPrice(String strPrice) {
        this.strPrice = strPrice;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public Canvas getDrawcanvas() {
        return drawcanvas;
    }

    public void setDrawcanvas(Canvas drawcanvas) {
        this.drawcanvas = drawcanvas;
    }

    public String getStrText() {
        return strText;
    }

    public void setStrText(String strText) {
        this.strText = strText;
    }

    public boolean isAlreadyupload() {
        return alreadyupload;
    }

    public void setAlreadyupload(boolean alreadyupload) {
        this.alreadyupload = alreadyupload;
    }

    public int getBallColor() {
        return ballColor;
    }

    public void setBallColor(int ballColor) {
        this.ballColor = ballColor;
    }

    public float getCurrX() {
        return currX;
    }

    public float getCurrY() {
        return currY;
    }

    public void setCurrX(float currX) {
        this.currX = currX;
    }

    public void setCurrY(float currY) {
        this.currY = currY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A deleted marker skips every paint step; the else branch wipes the canvas instead.
        if (!isDeleted()){
            Paint paint = new Paint();
            paint.setColor(getBallColor());

            Paint textpaint = new Paint();
            textpaint.setTextSize(25);
            textpaint.setAntiAlias(true);
            textpaint.setColor(Color.BLACK);
            textpaint.setTextAlign(Paint.Align.CENTER);

            // Draw the ball at its current position with its color.
            canvas.drawCircle(this.currX, this.currY, 20, paint);

            Rect result = new Rect();
            // strText must not be null here, because its length is read on the next line.
            String str = getStrText();
            textpaint.getTextBounds(str, 0, str.length(), result);
            paint.setAntiAlias(true);
            // Adding 7 px moves the baseline below the center, so the 25 px text sits about in the
            // middle of the 20 px radius ball, centered horizontally by Align.CENTER.
            canvas.drawText(str, this.currX, this.currY + 7, textpaint);

            // An uploaded marker gets a ring of radius 25, just outside the ball. It is stroked 5
            // px wide, dashed 5 px on and 5 px off, in the primary color.
            if (isAlreadyupload()){
                Paint bluepaint = new Paint();
                bluepaint.setStrokeWidth(5);
                PathEffect pathEffect = new DashPathEffect(new float[]{5, 5},
                        0);
                bluepaint.setPathEffect(pathEffect);
                bluepaint.setColor(getResources().getColor(R.color.colorPrimary));
                bluepaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(this.currX, this.currY, 25, bluepaint);
            }

            // Keeps a reference to the last canvas drawn on, which getDrawcanvas returns.
            setDrawcanvas(canvas);
        } else {
            // CLEAR mode replaces pixels rather than blending them, so the view's area becomes
            // fully transparent.
            canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
        }


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
