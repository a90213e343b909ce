// Replacement for the B4A runtime library (not available): the Reflection library (agraham).
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    /** Calls Target's method with two arguments given as strings with their type names ("java.lang.float" = float). */
    public Object RunMethod3(String method, String arg1, String type1, String arg2, String type2) throws Exception {
        Class<?>[] types = {typeOf(type1), typeOf(type2)};
        Method m = findMethod(Target.getClass(), method, types);
        m.setAccessible(true);
        return m.invoke(Target, convert(arg1, types[0]), convert(arg2, types[1]));
    }

    private static Method findMethod(Class<?> c, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(c.getName() + "." + name);
    }

    private static Class<?> typeOf(String t) throws ClassNotFoundException {
        switch (t) {
            case "java.lang.boolean": return boolean.class;
            case "java.lang.byte": return byte.class;
            case "java.lang.char": return char.class;
            case "java.lang.short": return short.class;
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            default: return Class.forName(t);
        }
    }

    private static Object convert(String v, Class<?> t) {
        if (t == boolean.class) return Boolean.parseBoolean(v);
        if (t == byte.class) return (byte) Double.parseDouble(v);
        if (t == char.class) return v.charAt(0);
        if (t == short.class) return (short) Double.parseDouble(v);
        if (t == int.class) return (int) Double.parseDouble(v);
        if (t == long.class) return (long) Double.parseDouble(v);
        if (t == float.class) return (float) Double.parseDouble(v);
        if (t == double.class) return Double.parseDouble(v);
        return v;
    }
}
