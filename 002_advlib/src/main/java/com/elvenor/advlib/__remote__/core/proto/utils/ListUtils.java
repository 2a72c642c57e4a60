/*
 * A null list counts as empty, giving zero.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import java.util.List;

public class ListUtils {

    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
