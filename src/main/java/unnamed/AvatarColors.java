/*
 * Maps a key to a hex color string from a fixed table of six colors that repeat in order every six
 * letters, so A, G, M, S and Z share one color. The table is built anew on each call, and any key
 * not in it gets the default, which is also A's color.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AvatarColors {
    public static String getColor(String name){
        Map<String,String> maps = new HashMap<String, String>();
        maps.put("A","#97c5e8");
        maps.put("B","#9acbe1");
        maps.put("C","#84d1d9");
        maps.put("D","#f2b591");
        maps.put("E","#e3c097");
        maps.put("F","#b9a29a");
        maps.put("G","#97c5e8");
        maps.put("H","#9acbe1");
        maps.put("I","#84d1d9");
        maps.put("J","#f2b591");
        maps.put("K","#e3c097");
        maps.put("L","#b9a29a");
        maps.put("M","#97c5e8");
        maps.put("N","#9acbe1");
        maps.put("O","#84d1d9");
        maps.put("P","#f2b591");
        maps.put("Q","#e3c097");
        maps.put("R","#b9a29a");
        maps.put("S","#97c5e8");
        maps.put("T","#9acbe1");
        maps.put("U","#84d1d9");
        maps.put("V","#f2b591");
        maps.put("W","#e3c097");
        maps.put("X","#b9a29a");
        maps.put("Z","#97c5e8");
        maps.put("#","#9acbe1");
        // Matching is exact and case-sensitive, so "a", "AB" or null is not a key and falls
        // through to the default below.
        if (maps.containsKey(name)){
            return maps.get(name).toString();
        }
        return "#97c5e8";
    }
}
