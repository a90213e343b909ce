// Replacement for the B4A runtime library (not available): JSONParser and JSONGenerator on Android's org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    /** The next value must be an array: a List whose inner arrays are java.util.List. */
    @SuppressWarnings("unchecked")
    public List NextArray() throws JSONException {
        Object v = tokener.nextValue();
        if (!(v instanceof JSONArray))
            throw new JSONException("Expected a JSON array");
        List l = new List();
        l.setObject((java.util.List<Object>) toJava(v));
        return l;
    }

    private static Object toJava(Object v) throws JSONException {
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            java.util.List<Object> out = new ArrayList<Object>(a.length());
            for (int i = 0; i < a.length(); i++)
                out.add(toJava(a.get(i)));
            return out;
        }
        // JSON objects come back as org.json JSONObject in this stub, unlike B4A's JSONParser,
        // which turns them into Map.
        return v == JSONObject.NULL ? null : v;
    }

    public static class JSONGenerator {
        private JSONArray json;

        public void Initialize2(List list) {
            json = new JSONArray(list.getObject());
        }

        public String ToString() {
            return json.toString();
        }
    }
}
