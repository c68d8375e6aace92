package com.sahooz.library;

/**
 * Told when the bundled country or region data cannot be read or parsed.
 */
public interface ExceptionCallback {
    void onException(Exception e);
}
