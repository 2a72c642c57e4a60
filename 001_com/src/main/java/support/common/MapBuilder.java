package support.common;

import java.util.Map;

import d.i.s.p.c_2;

/**
 * A one-pair map; the maps of more pairs come from c_2.
 */
public class MapBuilder {
    public static Map<String, Object> of(String key, Object value) {
        return c_2.d(key, value);
    }
}
