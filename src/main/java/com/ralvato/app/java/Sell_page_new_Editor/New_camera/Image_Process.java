/*
 * Eager singleton holding one shared byte array, image_process, which callers read or replace
 * through getInstance.
 */
package com.ralvato.app.java.Sell_page_new_Editor.New_camera;

public class Image_Process {
    private static final Image_Process ourInstance = new Image_Process();

    public static Image_Process getInstance() {
        return ourInstance;

    }

    public byte[] image_process;

    private Image_Process() {
    }

}
