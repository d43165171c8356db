// Stand-in for the com.dorritro.framework library: list helpers.
package com.dorritro.framework;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
