package com.obvomex.tool.utils;

/**
 * Short toasts, shown on the main thread whatever thread calls. The default maker holds the
 * gravity and the dark mode that every toast shown here uses.
 */
public final class ToastUtils {

    private static final ToastUtils DEFAULT_MAKER = new ToastUtils();

    private ToastUtils() {
    }

    public static ToastUtils getDefaultMaker() {
        return DEFAULT_MAKER;
    }

    public static void show(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    /**
     * Shows the string resource resId.
     */
    public static void show(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }

    /**
     * text used as a format with args. With no arguments the text is shown as it is.
     */
    public static void show(String text, Object... args) {
        com.blankj.utilcode.util.ToastUtils.showShort(text, args);
    }

    public static void showShort(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    /**
     * Hides the toast on screen, if any.
     */
    public static void cancel() {
        com.blankj.utilcode.util.ToastUtils.cancel();
    }

    public ToastUtils setGravity(int gravity, int xOffset, int yOffset) {
        com.blankj.utilcode.util.ToastUtils.getDefaultMaker().setGravity(gravity, xOffset, yOffset);
        return this;
    }

    /**
     * true shows the following toasts dark, with light text; false goes back to the system look.
     */
    public ToastUtils setMode(boolean dark) {
        com.blankj.utilcode.util.ToastUtils.getDefaultMaker()
                .setMode(dark ? com.blankj.utilcode.util.ToastUtils.MODE.DARK : "");
        return this;
    }
}
