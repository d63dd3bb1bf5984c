/*
 * Stores QuickEntryModel entries in a HashMap keyed by each entry's id. It can merge a list into
 * that map, replace the map outright, or copy its values into a new list.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuickEntryBean implements Serializable {
    private Map<String, QuickEntryModel> map = new HashMap<>();

    public Map<String, QuickEntryModel> getMap() {
        return map;
    }


    /**
     * The returned list is new on each call, so changes to it leave the map alone. Its order
     * follows HashMap iteration and is unspecified.
     */
    public ArrayList<QuickEntryModel> getQuickEntryList() {
        ArrayList<QuickEntryModel> quickEntryModels = new ArrayList<>();
        for (String spId : map.keySet()) {
            quickEntryModels.add(map.get(spId));
        }
        return quickEntryModels;
    }

    /**
     * Merges into the current map without clearing it. Existing keys {"a"} plus a list [b, a2 with
     * id "a"] yields {"a"→a2, "b"→b}, because a later duplicate id overwrites an earlier one.
     */
    public void setMap(ArrayList<QuickEntryModel> quickEntryModels) {
        for (QuickEntryModel quickEntryModel : quickEntryModels) {
            map.put(quickEntryModel.getId(), quickEntryModel);
        }
    }

    public void setMap(Map<String, QuickEntryModel> map) {
        this.map = map;
    }


}
