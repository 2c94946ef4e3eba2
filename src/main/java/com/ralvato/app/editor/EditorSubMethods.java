/*
 * Provides static editor helpers: a case-insensitive test for "white" in a color name, the
 * flattening of a color list into a JSON array string of names, and a RenderScript Gaussian blur
 * applied to a bitmap. None of them keeps state between calls.
 */
package com.ralvato.app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Type;
import android.util.Log;

import com.ralvato.app.filters.pojo.Color;
import com.ralvato.app.filters.pojo.IdNamePojo;

import java.util.List;

import org.json.JSONArray;

public class EditorSubMethods {

    static final String TAG="EditorSubMethods";

    /**
     * Whether the given color name contains "white" (case-insensitive).
     */
    public static boolean hasWhite(String color) {

        // Null or empty input returns false. toLowerCase uses the default locale.
        boolean result = false;

        if((color != null) && !(color.isEmpty())){
            //valid color

            String lColor = color.toLowerCase();
            if(lColor.contains("white")){
                result = true;
            }
        }

        return result;
    }

    /**
     * getItemColors
     * @param colors Color pojo list
     * @return JSON array string of the color names and their canonical color names
     */
    public static String getItemColors(List<Color> colors) {
        JSONArray jsonArray = new JSONArray();

        // Only the first color's canonicalColors is checked for null before every entry is walked.
        // A null or empty list yields "[]". One color named Navy with the canonical name Blue
        // yields ["Navy","Blue"].
        if(colors!=null && colors.size()>0){
            if(colors.get(0).canonicalColors!=null){
                Log.d(TAG, "getItemColors colors.toString()="+colors.toString());
                //parse from color list
                for(Color color : colors){
                    jsonArray.put(color.name);
                    for(IdNamePojo idNamePojo : color.canonicalColors ){
                        jsonArray.put(idNamePojo.getName());
                    }
                }

            }
        }

        Log.d(TAG, "getItemColors jsonArray="+jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * Blurs the given bitmap in place and returns it.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context cntx){

        RenderScript rs = null;
        Allocation inAlloc = null;
        Type t = null;
        Allocation outAlloc = null;
        ScriptIntrinsicBlur blurScript = null;
        try{
            // Element U8_4 expects four 8-bit channels per pixel, as in ARGB_8888 bitmaps. The
            // radius of 15 lies within the maximum of 25 that the intrinsic accepts.
            rs = RenderScript.create(cntx);
            inAlloc = Allocation.createFromBitmap(rs,bitmap);
            t = inAlloc.getType();
            outAlloc = Allocation.createTyped(rs, t);

            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setRadius(15f);
            blurScript.setInput(inAlloc);
            blurScript.forEach(outAlloc);

            //copy the blurred result back into the input bitmap
            outAlloc.copyTo(bitmap);

        }catch(Exception e){
            // Failures are only printed, and the same bitmap object is returned either way. It
            // stays unblurred if the error came before the copy back.
            e.printStackTrace();
        }finally{
            //destroy all allocated objects
            if(inAlloc != null) inAlloc.destroy();
            if(outAlloc != null) outAlloc.destroy();
            if(blurScript != null) blurScript.destroy();
            if(t != null) t.destroy();

            // The RenderScript context is destroyed last, after the allocations and the script
            // created from it.
            if(rs != null) rs.destroy();
        }
        return bitmap;
    }
}
