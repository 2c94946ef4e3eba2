/*
 * A single callback that takes a ToolTip, used for the upload button click.
 */
package com.ralvato.app.Upload_Set;

import com.ralvato.app.tooltips.ToolTip;

public interface UploadSetListener {
    void onClickUploadButton(ToolTip toolTip);
}
