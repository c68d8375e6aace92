package com.obvomex.tool.utils;

import android.text.SpannableStringBuilder;

/**
 * Joins texts into one SpannableStringBuilder, to which the caller can then add spans.
 */
public final class SpanUtils {

    private final com.blankj.utilcode.util.SpanUtils spanUtils = new com.blankj.utilcode.util.SpanUtils();

    public SpanUtils append(CharSequence text) {
        spanUtils.append(text);
        return this;
    }

    public SpannableStringBuilder create() {
        return spanUtils.create();
    }
}
