// Stand-in for the MRGS SDK's JSON helper: parses a JSON object with Android's org.json.
package ru.mail.mrgservice;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MRGSJson {
    /**
     * The object's top-level keys and values; null when the text is not a JSON object.
     */
    public static MRGSMap mapWithString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            MRGSMap map = new MRGSMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
