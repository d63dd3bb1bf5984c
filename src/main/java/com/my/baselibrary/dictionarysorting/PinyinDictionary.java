/*
 * Converts Chinese characters in a string to lowercase pinyin without tones through pinyin4j and
 * copies every other character unchanged. One shared instance is created on the first getInstance
 * call under the class lock, though the public constructor still allows separate instances.
 */
package com.my.baselibrary.dictionarysorting;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于按首字母排序、联系人搜索和取头像颜色
 */
public class PinyinDictionary {
    private static PinyinDictionary instance;
    /**
     * Set once in the constructor to lowercase with no tone marks, so "中" yields "zhong".
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public PinyinDictionary() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinDictionary getInstance() {
        if (instance == null) {
            instance = new PinyinDictionary();
        }
        return instance;
    }

    /**
     * 把字符串中的汉字换成拼音（多音字取第一个读音），其他字符原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // A null chs throws NullPointerException here.
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Characters the library can't convert, and any format error, leave pinyins null and
            // are copied as they are; for example "A中" becomes "Azhong".
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
