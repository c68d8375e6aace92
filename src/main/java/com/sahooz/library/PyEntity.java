package com.sahooz.library;

import androidx.annotation.NonNull;

/**
 * An entry of a letter-indexed list. The list is sorted by the pinyin (or plain latin spelling)
 * and grouped by its first letter.
 */
public interface PyEntity {
    @NonNull
    String getPinyin();
}
