/*
 * Static factories that each build a new dialog from the commondialog library. Each one is
 * preconfigured through chained setters with a style, a layout resource and placement. The centred
 * variants are 85% of screen width with wrapped height, a corner radius and elevation 8, while the
 * login and list variants slide in from the bottom edge. Dimensions, drawables and strings are
 * read through ResourceUtils on every call, and the dialog is returned unshown for the caller to
 * fill and display.
 */
package com.obvomex.tribit.utils;

import android.content.Context;
import android.view.Gravity;

import com.obvomex.commondialog.dialog.EditDialog;
import com.obvomex.commondialog.dialog.ListDialog;
import com.obvomex.commondialog.dialog.LoadingDialog;
import com.obvomex.commondialog.dialog.NormalDialog;
import com.obvomex.commondialog.dialog.RatingDialog;
import com.obvomex.commondialog.dialog.base.BaseDialog;
import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tool.utils.ScreenUtils;
import com.obvomex.tribit.R;
import com.obvomex.widget.itemdecoration.LinearLayoutItemDecoration;

/**
 * <p>基于 {@link com.obvomex.commondialog.dialog.base.BaseDialog} 创建默认样式的各类对话框
 */
public abstract class DialogHelper {

    public static NormalDialog getDefaultNormalDialog(Context context) {
        // Orientation is checked when the factory is called, not when the dialog is shown. In
        // landscape the width wraps its content; in portrait it takes 85% of the screen width. All
        // other settings are the same in both branches.
        if (ScreenUtils.isLandscape()) {
            return new NormalDialog(context)
                    .setStyle(BaseDialog.STYLE_TRANSLUCENT_60)
                    .setCustomView(R.layout.dialog_custom_view)
                    .setWidthWrap()
                    .setHeightWrap()
                    .setRadius(ResourceUtils.getDimension(R.dimen.material_corner_radius_dialog))
                    .setElevation(8f);
        } else {
            return new NormalDialog(context)
                    .setStyle(BaseDialog.STYLE_TRANSLUCENT_60)
                    .setCustomView(R.layout.dialog_custom_view)
                    .setWidthPercent(0.85f)
                    .setHeightWrap()
                    .setRadius(ResourceUtils.getDimension(R.dimen.material_corner_radius_dialog))
                    .setElevation(8f);
        }
    }

    /**
     * Same settings as the portrait branch of the default normal dialog but with the
     * dialog_warm_hint layout and no orientation check, so it is 85% wide in landscape too.
     */
    public static NormalDialog getNormalDialog(Context context) {
        return new NormalDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT_60)
                .setCustomView(R.layout.dialog_warm_hint)
                .setWidthPercent(0.85f)
                .setHeightWrap()
                .setRadius(ResourceUtils.getDimension(R.dimen.material_corner_radius_dialog))
                .setElevation(8f);
    }

    /**
     * Bottom sheet with the lighter STYLE_TRANSLUCENT overlay; no size, radius or elevation is set
     * here, only the dialog_third_logins layout and the bottom entry.
     */
    public static NormalDialog getThirdLoginsNormalDialog(Context context) {
        return new NormalDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setCustomView(R.layout.dialog_third_logins)
                .setPopupFromScreen(Gravity.BOTTOM);
    }

    /**
     * Identical to the third-party login sheet except for the dialog_facebook_login layout.
     */
    public static NormalDialog getFacebookLoginsNormalDialog(Context context) {
        return new NormalDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setCustomView(R.layout.dialog_facebook_login)
                .setPopupFromScreen(Gravity.BOTTOM);
    }

    /**
     * The three edit dialogs differ only in layout. Unlike the normal dialogs, they use
     * STYLE_TRANSLUCENT and take their corner radius from the padding_large dimension instead of
     * the dialog corner radius.
     */
    public static EditDialog getDefaultEditDialog(Context context) {
        return new EditDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setCustomView(R.layout.dialog_custom_edit_view)
                .setWidthPercent(0.85f)
                .setHeightWrap()
                .setRadius(ResourceUtils.getDimension(R.dimen.padding_large))
                .setElevation(8f);
    }

    public static EditDialog getEditDialog(Context context) {
        return new EditDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setCustomView(R.layout.dialog_password_input)
                .setWidthPercent(0.85f)
                .setHeightWrap()
                .setRadius(ResourceUtils.getDimension(R.dimen.padding_large))
                .setElevation(8f);
    }


    public static EditDialog getEditNewDialog(Context context) {
        return new EditDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setCustomView(R.layout.dialog_new_edit)
                .setWidthPercent(0.85f)
                .setHeightWrap()
                .setRadius(ResourceUtils.getDimension(R.dimen.padding_large))
                .setElevation(8f);
    }


    /**
     * Rating dialog with the same style, size, radius and elevation as the edit dialogs, around
     * dialog_comment_device_layout.
     */
    public static RatingDialog getRatingEditDialog(Context context) {
        return new RatingDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setCustomView(R.layout.dialog_comment_device_layout)
                .setWidthPercent(0.85f)
                .setHeightWrap()
                .setRadius(ResourceUtils.getDimension(R.dimen.padding_large))
                .setElevation(8f);
    }

    /**
     * <p>默认加载弹窗
     */
    public static LoadingDialog getDefaultLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * Passes the cancelable flag straight to the LoadingDialog constructor; the one-argument
     * overload leaves that choice to the constructor's own default.
     */
    public static LoadingDialog getDefaultLoadingDialog(Context context, boolean isCancelable) {
        return new LoadingDialog(context, isCancelable);
    }


    /**
     * The divider height is the divider_line_list_1 dimension truncated to whole pixels and is
     * drawn with a shared divider drawable. isBlueHint is forwarded unchanged as the decoration's
     * third argument, with false as the fourth. setCustomView takes the title layout and then the
     * per-item layout, and the negative button shows the cancel string.
     */
    public static ListDialog getDefaultListDialog(Context context, boolean isBlueHint) {
        return (ListDialog) new ListDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setPopupFromScreen(Gravity.BOTTOM)
                .setItemDecoration(new LinearLayoutItemDecoration((int) ResourceUtils.getDimension(R.dimen.divider_line_list_1),
                        ResourceUtils.getDrawable(R.drawable.background_divider_8_line_color), isBlueHint, false))
                .setCustomView(R.layout.dialog_bottom_title, R.layout.item_region_select)
                .setNegativeText(ResourceUtils.getString(R.string.cancel));
    }

    /**
     * Built the same way as the default list dialog, differing only in the title and item layouts;
     * isBottomHint fills the decoration slot that isBlueHint fills there.
     */
    public static ListDialog getListDialog(Context context, boolean isBottomHint) {
        return (ListDialog) new ListDialog(context)
                .setStyle(BaseDialog.STYLE_TRANSLUCENT)
                .setPopupFromScreen(Gravity.BOTTOM)
                .setItemDecoration(new LinearLayoutItemDecoration((int) ResourceUtils.getDimension(R.dimen.divider_line_list_1),
                        ResourceUtils.getDrawable(R.drawable.background_divider_8_line_color), isBottomHint, false))
                .setCustomView(R.layout.dialog_bottom_title2, R.layout.item_region_select2)
                .setNegativeText(ResourceUtils.getString(R.string.cancel));
    }

}
