/*
 * A fluent builder around one Bundle; each put writes straight into it and returns the builder.
 */
package com.obvomex.tool.utils;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds a Bundle in one chain: BundleUtil.newBuilder().putString(k, v).build().
 */
public final class BundleUtil {

    private BundleUtil() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        /**
         * Private so that newBuilder is the only way in.
         */
        private Builder() {
        }

        public Builder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public Builder putSerializable(String key, Serializable value) {
            bundle.putSerializable(key, value);
            return this;
        }

        /**
         * Returns the builder's own Bundle, not a copy, so later puts through the same builder
         * also change it.
         */
        public Bundle build() {
            return bundle;
        }
    }
}
