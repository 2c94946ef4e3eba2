/*
 * Records one undo or redo step for a layer: a state string, the layer, a second layer kept in
 * layerBefore, and an optional Bundle of extra data, all filled through plain setters.
 */
package com.ralvato.app.editor.pojo;

import android.os.Bundle;

public class LayerUndoRedo {

    private String state;
    private LookLayerGeneric layer;
    private LookLayerGeneric layerBefore;
    private Bundle bundle;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public LookLayerGeneric getLayer() {
        return layer;
    }

    public void setLayer(LookLayerGeneric layer) {
        this.layer = layer;
    }

    @Override
    public String toString() {
        String layerStr = null;
        if (layer != null) {
            layerStr = "viewTag=" + layer.getViewTag() + ", name=" + layer.getName() + ", attribs=" + layer.printAttribs();
            if (layerBefore != null) {
                layerStr += "\n BEFORE viewTag=" + layerBefore.getViewTag() + ", name=" + layerBefore.getName() + ", attribs=" + layerBefore.printAttribs();
            }
        }
        // The printed prefix reads LookUndoRedo and layerState rather than the class and field
        // names, so search logs for those words.
        return "LookUndoRedo{" +
                "layerState='" + state + '\'' +
                ", layer=" + layerStr +
                '}';
    }

    public LookLayerGeneric getLayerBefore() {
        return layerBefore;
    }

    public void setLayerBefore(LookLayerGeneric layerBefore) {
        this.layerBefore = layerBefore;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
