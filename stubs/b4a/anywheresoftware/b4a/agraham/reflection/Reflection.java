// Replacement for the B4A runtime library (not available): the Reflection library (agraham).
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    /** Calls Target's public method with two arguments given as strings with their type names ("java.lang.float" = float). */
    public Object RunMethod3(String method, String arg1, String type1, String arg2, String type2) throws Exception {
        Class<?>[] types = {typeOf(type1), typeOf(type2)};
        return Target.getClass().getMethod(method, types).invoke(Target, convert(arg1, types[0]), convert(arg2, types[1]));
    }

    private static Class<?> typeOf(String t) throws ClassNotFoundException {
        return t.equals("java.lang.float") ? float.class : Class.forName(t);
    }

    private static Object convert(String v, Class<?> t) {
        return t == float.class ? (Object) (float) Double.parseDouble(v) : v;
    }
}
