package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

/**
 * Text sent by the device as UTF-8 bytes.
 */
public class TextData {
    @NonNull
    private final String text;

    public TextData(@NonNull byte[] data) {
        text = new String(data, StandardCharsets.UTF_8);
    }

    @NonNull
    public String getText() {
        return text;
    }
}
