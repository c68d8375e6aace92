package com.obvomex.tool.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Chinese characters to pinyin, for sorting and indexing names by letter.
 */
public final class PinyinUtils {

    private static Transliterator sTransliterator;

    private PinyinUtils() {
    }

    /**
     * The pinyin of the Chinese characters in ccs, lower case, without tone marks or spaces, e.g.
     * "中国" gives "zhongguo"; other letters pass through in lower case. Null gives null. Before
     * Android 10, whose SDK has no ICU Transliterator, the text comes back unchanged.
     */
    public static String ccs2Pinyin(CharSequence ccs) {
        if (ccs == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return ccs.toString();
        }
        String latin;
        synchronized (PinyinUtils.class) {
            if (sTransliterator == null) {
                sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            latin = sTransliterator.transliterate(ccs.toString());
        }
        return latin.replace(" ", "");
    }
}
