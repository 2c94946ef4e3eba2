/*
 * serialize writes an object with Java serialization and Base64-encodes the bytes without line
 * breaks; deserialize reverses both steps. It accepts any Serializable, not only lists, and the
 * caller casts the result back. A string reads back only while the object's classes stay
 * compatible with those that wrote it.
 */
package com.ralvato.app.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a list of Serializable objects into a string for SharedPreferences, and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        if (obj == null) {
            // Null becomes an empty string, which deserialize turns back into null.
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing flushes the buffered object data before the bytes are read.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Gives null for a null or empty string.
     */
    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        if (str == null || str.length() == 0) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
