/*
 * Chains append calls into a HashMap; getMap returns the live map, so later appends still change
 * it, and a repeated key keeps the last value.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import java.util.HashMap;
import java.util.Map;

public class FactoryUtils {

    public static class MapFactory<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public MapFactory<K, V> append(K key, V value) {
            map.put(key, value);
            return this;
        }

        public Map<K, V> getMap() {
            return map;
        }
    }
}
