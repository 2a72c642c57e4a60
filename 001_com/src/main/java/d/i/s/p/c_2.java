package d.i.s.p;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a mutable map from one to four key/value pairs.
 */
public class c_2 {

    public static Map<String, Object> d(String k1, Object v1) {
        Map<String, Object> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static Map<String, Object> e(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> map = d(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static Map<String, Object> f(String k1, Object v1, String k2, Object v2, String k3, Object v3) {
        Map<String, Object> map = e(k1, v1, k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static Map<String, Object> g(String k1, Object v1, String k2, Object v2, String k3, Object v3, String k4, Object v4) {
        Map<String, Object> map = f(k1, v1, k2, v2, k3, v3);
        map.put(k4, v4);
        return map;
    }
}
