package com.qualerix.dianshangbao.oawork.contact.sortlistview;

import com.my.baselibrary.dictionarysorting.PinyinDictionary;

/**
 * 汉字转拼音（联系人排序、搜索）：同 PinyinDictionary
 */
public class CharacterParser2 extends PinyinDictionary {
    private static CharacterParser2 instance;

    public static synchronized CharacterParser2 getInstance() {
        if (instance == null) {
            instance = new CharacterParser2();
        }
        return instance;
    }
}
