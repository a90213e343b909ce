// Replacement for the B4A runtime library (not available): JSONParser and JSONGenerator on Android's org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.ObjectWrapper;

public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    /** The next value must be an array: a List whose arrays and objects are java.util.List / java.util.Map. */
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
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            java.util.Map<Object, Object> out = new LinkedHashMap<Object, Object>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, toJava(o.get(k)));
            }
            return out;
        }
        return v == JSONObject.NULL ? null : v;
    }

    public static class JSONGenerator {
        private Object json;

        public void Initialize2(List list) throws JSONException {
            json = toJson(list.getObject());
        }

        private static Object toJson(Object v) throws JSONException {
            if (v instanceof ObjectWrapper)
                v = ((ObjectWrapper<?>) v).getObject();
            if (v instanceof java.util.List) {
                JSONArray a = new JSONArray();
                for (Object o : (java.util.List<?>) v)
                    a.put(toJson(o));
                return a;
            }
            if (v instanceof java.util.Map) {
                JSONObject o = new JSONObject();
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet())
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                return o;
            }
            return v == null ? JSONObject.NULL : v;
        }

        public String ToString() {
            return json.toString();
        }
    }
}
