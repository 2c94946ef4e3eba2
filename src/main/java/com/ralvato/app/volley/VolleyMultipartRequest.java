/*
 * Builds a multipart/form-data body in memory: each params entry becomes a text part, each
 * DataPart a file part with its file name and type, and a closing delimiter ends the body. The
 * single boundary string is shared by getBodyContentType and every part, which is how the server
 * splits them. The response is handed back raw, with cache headers parsed by Volley.
 */
package com.ralvato.app.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * A multipart/form-data POST: the text fields of getParams() and the files of getByteData(). The
 * raw response reaches the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    /**
     * Fixed once per request object so the content type and the body use the same boundary;
     * created at millis 1000 it would be "ralvato1000".
     */
    private final String boundary = "ralvato" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * The files to send, by field name. None unless a subclass gives them.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole upload, files included, is built as one in-memory byte array before it is
        // sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, which skips text parts; a subclass supplies
            // the fields.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // A null value is sent as an empty field rather than the text "null".
                    write(bos, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"" + LINE_END);
                    write(bos, "Content-Type: " + part.getType() + LINE_END + LINE_END);
                    // A part with null content still sends its headers and an empty body.
                    if (part.getContent() != null) {
                        bos.write(part.getContent());
                    }
                    write(bos, LINE_END);
                }
            }
            // The closing delimiter has two hyphens after the boundary, e.g. "--ralvato1000--"; it
            // tells the server that the last part has ended.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // Header and field text is encoded as UTF-8, the charset the text parts declare.
        bos.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The NetworkResponse is passed on as it is, so the listener gets the status, headers
            // and raw bytes undecoded.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on the main thread by default, so the listener can touch views.
        mListener.onResponse(response);
    }

    public static class DataPart {
        private String fileName;
        private byte[] content;
        private String type;

        public DataPart(String name, byte[] data) {
            // The type is guessed from the file name's extension, e.g. "photo.jpg" gives
            // "image/jpeg"; a name with no known type gets "application/octet-stream".
            this(name, data, URLConnection.guessContentTypeFromName(name) != null
                    ? URLConnection.guessContentTypeFromName(name) : "application/octet-stream");
        }

        public DataPart(String name, byte[] data, String mimeType) {
            fileName = name;
            content = data;
            type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
