/*
 * Keeps Store objects in a HashMap keyed by special_id, so each id holds one store. It adds single
 * stores, replaces all from a list, or copies the values out into a new list.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreDataBean implements Serializable {
    private Map<String, Store> storeMap = new HashMap<>();

    /**
     * Inserts or overwrites by special_id, and a null store throws NullPointerException.
     */
    public void addStore(Store store) {
        this.storeMap.put(store.getSpecial_id(), store);
    }

    /**
     * Clears first, then adds in list order. The list [A("1"), B("2"), C("1")] leaves {"1"→C,
     * "2"→B}, and getStoreArrayList then returns two stores.
     */
    public void addStoreList(ArrayList<Store> stores) {
        storeMap.clear();
        for (Store store : stores) {
            this.storeMap.put(store.getSpecial_id(), store);
        }
    }

    /**
     * Returns a new list each call, in unspecified HashMap order.
     */
    public ArrayList<Store> getStoreArrayList() {
        ArrayList<Store> stores = new ArrayList<>();
        for (String spId : storeMap.keySet()) {
            stores.add(storeMap.get(spId));
        }
        return stores;
    }

    public Map<String, Store> getStoreMap() {
        return storeMap;
    }

    public void setStoreMap(Map<String, Store> storeMap) {
        this.storeMap = storeMap;
    }
}
