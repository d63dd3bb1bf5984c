/*
 * Maps an index letter to a hex color string for display. The six colors repeat in the same order
 * every six letters, so A, G, M and S share one color. The map is rebuilt on every call.
 */
package com.my.baselibrary.dictionarysorting;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据首字母返回对应的颜色值，未匹配时返回默认颜色
 */
public class LetterColors {
    public static String getColor(String letter) {
        Map<String, String> map = new HashMap<>();
        map.put("A", "#97c5e8");
        map.put("B", "#9acbe1");
        map.put("C", "#84d1d9");
        map.put("D", "#f2b591");
        map.put("E", "#e3c097");
        map.put("F", "#b9a29a");
        map.put("G", "#97c5e8");
        map.put("H", "#9acbe1");
        map.put("I", "#84d1d9");
        map.put("J", "#f2b591");
        map.put("K", "#e3c097");
        map.put("L", "#b9a29a");
        map.put("M", "#97c5e8");
        map.put("N", "#9acbe1");
        map.put("O", "#84d1d9");
        map.put("P", "#f2b591");
        map.put("Q", "#e3c097");
        map.put("R", "#b9a29a");
        map.put("S", "#97c5e8");
        map.put("T", "#9acbe1");
        map.put("U", "#84d1d9");
        map.put("V", "#f2b591");
        map.put("W", "#e3c097");
        map.put("X", "#b9a29a");
        map.put("Z", "#97c5e8");
        map.put("#", "#9acbe1");
        // The lookup is exact and case-sensitive, so "a", null or any unlisted key returns the
        // default "#97c5e8".
        if (map.containsKey(letter)) {
            return map.get(letter).toString();
        } else {
            return "#97c5e8";
        }
    }
}
