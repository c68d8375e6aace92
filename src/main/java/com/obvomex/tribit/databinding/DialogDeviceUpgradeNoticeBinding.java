/*
 * Gives typed access to the dialog_device_upgrade_notice layout: a RelativeLayout root and
 * twenty-four child views. Among these are a Banner and an IndicatorView from the pager2banner
 * library, along with LinearLayout sections, buttons and text views. The static inflate overloads
 * build the tree and pass its root to bind. bind resolves every child by resource ID in a fixed
 * order and calls the constructor only when all of them are present. The fields are final and set
 * once, so a binding points at the same views for its whole life. Any missing ID stops binding
 * with an exception that names it.
 */
package com.obvomex.tribit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.tribit.R;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

public final class DialogDeviceUpgradeNoticeBinding implements ViewBinding {
  /**
   * bind casts its argument to this type, so the layout's top element must be a RelativeLayout or
   * binding fails after all lookups succeed.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as the pager2banner Banner class; the generic result of findChildViewById is assigned to
   * this type, so a view of another class under this ID fails with a ClassCastException.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnGot;

  @NonNull
  public final Button btnUpdateNow;

  @NonNull
  public final IndicatorView indicator2;

  @NonNull
  public final ImageView ivNotice;

  /**
   * Typed here as LinearLayout, while the same layout_download_progress ID binds as a
   * RelativeLayout in the device-update dialog's binding, so code handling both dialogs cannot
   * share one field type.
   */
  @NonNull
  public final LinearLayout layoutDownloadProgress;

  @NonNull
  public final LinearLayout lnNotice;

  @NonNull
  public final LinearLayout lnTitle;

  @NonNull
  public final LinearLayout lnUpgrade;

  @NonNull
  public final LinearLayout lnUpgradeNotice;

  @NonNull
  public final LinearLayout lnUpgradeSuccess;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final RecyclerView rvDeviceUpdate;

  @NonNull
  public final TextView tvDownloadStatu;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNoticeNew;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitleStep;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Assigns all twenty-five arguments directly, with no null or type checks; bind is the path that
   * ensures each view was actually found.
   */
  public DialogDeviceUpgradeNoticeBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull Button btnCancel, @NonNull Button btnClose, @NonNull Button btnGot,
      @NonNull Button btnUpdateNow, @NonNull IndicatorView indicator2, @NonNull ImageView ivNotice,
      @NonNull LinearLayout layoutDownloadProgress, @NonNull LinearLayout lnNotice,
      @NonNull LinearLayout lnTitle, @NonNull LinearLayout lnUpgrade,
      @NonNull LinearLayout lnUpgradeNotice, @NonNull LinearLayout lnUpgradeSuccess,
      @NonNull ProgressBar progressDownload, @NonNull RecyclerView rvDeviceUpdate,
      @NonNull TextView tvDownloadStatu, @NonNull TextView tvNotice, @NonNull TextView tvNoticeNew,
      @NonNull TextView tvSuccess, @NonNull TextView tvTitle, @NonNull TextView tvTitle2,
      @NonNull TextView tvTitle3, @NonNull TextView tvTitleStep, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnGot = btnGot;
    this.btnUpdateNow = btnUpdateNow;
    this.indicator2 = indicator2;
    this.ivNotice = ivNotice;
    this.layoutDownloadProgress = layoutDownloadProgress;
    this.lnNotice = lnNotice;
    this.lnTitle = lnTitle;
    this.lnUpgrade = lnUpgrade;
    this.lnUpgradeNotice = lnUpgradeNotice;
    this.lnUpgradeSuccess = lnUpgradeSuccess;
    this.progressDownload = progressDownload;
    this.rvDeviceUpdate = rvDeviceUpdate;
    this.tvDownloadStatu = tvDownloadStatu;
    this.tvNotice = tvNotice;
    this.tvNoticeNew = tvNoticeNew;
    this.tvSuccess = tvSuccess;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitleStep = tvTitleStep;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so no container supplies layout parameters to
   * the root.
   */
  @NonNull
  public static DialogDeviceUpgradeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceUpgradeNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching afterwards with addView, instead of through the inflater, keeps the return value
    // as the layout's own root, which bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.dialog_device_upgrade_notice, parent, false);
    // A true flag needs a non-null parent; with null, addView throws a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceUpgradeNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id left at the ID it tried, which skips the
    // return so that only failures reach the throw.
    missingId: {
      // The banner is looked up first, so a layout missing it reports R.id.banner no matter what
      // else is absent.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_got;
      Button btnGot = ViewBindings.findChildViewById(rootView, id);
      if (btnGot == null) {
        break missingId;
      }

      id = R.id.btn_update_now;
      Button btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.indicator2;
      IndicatorView indicator2 = ViewBindings.findChildViewById(rootView, id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      ImageView ivNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivNotice == null) {
        break missingId;
      }

      // This null check covers only a missing ID; a view found under the ID but of another class
      // fails at the assignment instead.
      id = R.id.layout_download_progress;
      LinearLayout layoutDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadProgress == null) {
        break missingId;
      }

      // Sections are probed as ln_notice, ln_title, ln_upgrade, ln_upgrade_notice and then
      // ln_upgrade_success; if ln_upgrade and ln_upgrade_success were both missing, the message
      // would name only ln_upgrade.
      id = R.id.ln_notice;
      LinearLayout lnNotice = ViewBindings.findChildViewById(rootView, id);
      if (lnNotice == null) {
        break missingId;
      }

      id = R.id.ln_title;
      LinearLayout lnTitle = ViewBindings.findChildViewById(rootView, id);
      if (lnTitle == null) {
        break missingId;
      }

      id = R.id.ln_upgrade;
      LinearLayout lnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (lnUpgrade == null) {
        break missingId;
      }

      id = R.id.ln_upgrade_notice;
      LinearLayout lnUpgradeNotice = ViewBindings.findChildViewById(rootView, id);
      if (lnUpgradeNotice == null) {
        break missingId;
      }

      id = R.id.ln_upgrade_success;
      LinearLayout lnUpgradeSuccess = ViewBindings.findChildViewById(rootView, id);
      if (lnUpgradeSuccess == null) {
        break missingId;
      }

      id = R.id.progress_download;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.rv_device_update;
      RecyclerView rvDeviceUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceUpdate == null) {
        break missingId;
      }

      id = R.id.tv_download_statu;
      TextView tvDownloadStatu = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStatu == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_notice_new;
      TextView tvNoticeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeNew == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title_step;
      TextView tvTitleStep = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStep == null) {
        break missingId;
      }

      // Last of the twenty-four lookups; getting past this check means each required view was
      // found.
      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Several arguments share a type, such as the nine TextViews, six LinearLayouts and four
      // Buttons, so the compiler cannot catch a swapped position here; the cast also needs a
      // RelativeLayout root.
      return new DialogDeviceUpgradeNoticeBinding((RelativeLayout) rootView, banner, btnCancel,
          btnClose, btnGot, btnUpdateNow, indicator2, ivNotice, layoutDownloadProgress, lnNotice,
          lnTitle, lnUpgrade, lnUpgradeNotice, lnUpgradeSuccess, progressDownload, rvDeviceUpdate,
          tvDownloadStatu, tvNotice, tvNoticeNew, tvSuccess, tvTitle, tvTitle2, tvTitle3,
          tvTitleStep, tvVersionName);
    }
    // Converts the numeric ID held at the failed step into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with an exception instead of returning null, so a caller gets either a fully bound
    // object or nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
