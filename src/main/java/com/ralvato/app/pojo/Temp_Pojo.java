/*
 * Holds an id, a name and a JSONArray, all filled through setters; none of them is read back here.
 * Not Serializable.
 */
package com.ralvato.app.pojo;

import org.json.JSONArray;

public class Temp_Pojo {

    private String id;
    private String name;
    private JSONArray arrays_subscling;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArrays_subscling(JSONArray arrays_subscling) {
        this.arrays_subscling = arrays_subscling;
    }
}
