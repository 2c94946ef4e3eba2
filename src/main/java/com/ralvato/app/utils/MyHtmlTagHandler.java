package com.ralvato.app.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Shows the list tags of a product description, which Html.fromHtml leaves out: each li starts a
 * bulleted line.
 */
public class MyHtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                output.append("\u2022 ");
            }
        } else if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            if (!opening) {
                output.append("\n");
            }
        }
    }
}
