/*
 * Keeps Acount records in a HashMap keyed by string and can return them as a list.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AcountBean implements Serializable {
    private Map<String, Acount> acountMap = new HashMap<>();

    public ArrayList<Acount> getAcountArrayList() {
        // Builds a new list from the map values on each call, in HashMap order; the list is fresh
        // but holds the same Acount objects, so edits to an element change the stored record.
        ArrayList<Acount> acountList = new ArrayList<>();
        for (String key : acountMap.keySet()) {
            acountList.add(acountMap.get(key));
        }
        return acountList;
    }

    public Map<String, Acount> getAcountMap() {
        return acountMap;
    }

    public void setAcountMap(Map<String, Acount> acountMap) {
        this.acountMap = acountMap;
    }
}
