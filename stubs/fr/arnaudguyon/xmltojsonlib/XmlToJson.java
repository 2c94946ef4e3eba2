/*
 * Stand-in for fr.arnaudguyon:xmltojson, not the real library, which is not served: converts XML
 * to JSON. Each element becomes a key holding its attributes; text goes under "content" (or is the
 * value itself when the element has no attributes or children); repeated elements become an
 * array. XML that doesn't parse gives an empty object.
 */
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlToJson {

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(xml);
        }
    }

    private final String xml;

    private XmlToJson(String xml) {
        this.xml = xml;
    }

    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        Deque<JSONObject> elements = new ArrayDeque<JSONObject>();
        Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
        elements.push(root);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    JSONObject element = new JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    elements.push(element);
                    texts.push(new StringBuilder());
                } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                    texts.peek().append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    JSONObject element = elements.pop();
                    String text = texts.pop().toString().trim();
                    Object value = element;
                    if (text.length() > 0) {
                        if (element.length() == 0) {
                            value = text;
                        } else {
                            element.put("content", text);
                        }
                    }
                    add(elements.peek(), parser.getName(), value);
                }
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            return new JSONObject();
        }
        return root;
    }

    private static void add(JSONObject parent, String name, Object value) throws JSONException {
        Object existing = parent.opt(name);
        if (existing == null) {
            parent.put(name, value);
        } else if (existing instanceof JSONArray) {
            ((JSONArray) existing).put(value);
        } else {
            parent.put(name, new JSONArray().put(existing).put(value));
        }
    }
}
