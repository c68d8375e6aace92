/*
 * Gives typed access to the dialog_device_update layout: a root RelativeLayout and eleven child
 * views, so callers avoid repeated findViewById calls. Control runs from inflate to bind to the
 * constructor. inflate builds the view tree, may attach it to a parent, and passes the root to
 * bind. bind looks up each child by resource ID in a fixed order. It either builds the binding
 * with every view or throws an exception naming the first ID it could not find. All fields are
 * final and set once.
 */
package com.obvomex.tribit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.tribit.R;

public final class DialogDeviceUpdateBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so the layout's top element must be a
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnUpdateNow;

  @NonNull
  public final FrameLayout framelayoutUpdateStatu;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutDownloadProgress;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final RecyclerView rvDeviceUpdate;

  @NonNull
  public final TextView tvDownloadStatu;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersionName;

  public DialogDeviceUpdateBinding(@NonNull RelativeLayout rootView, @NonNull Button btnUpdateNow,
      @NonNull FrameLayout framelayoutUpdateStatu, @NonNull ImageView ivCancel,
      @NonNull RelativeLayout layoutContent, @NonNull RelativeLayout layoutDownloadProgress,
      @NonNull ProgressBar progressDownload, @NonNull RecyclerView rvDeviceUpdate,
      @NonNull TextView tvDownloadStatu, @NonNull TextView tvNotice, @NonNull TextView tvTitle,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.btnUpdateNow = btnUpdateNow;
    this.framelayoutUpdateStatu = framelayoutUpdateStatu;
    this.ivCancel = ivCancel;
    this.layoutContent = layoutContent;
    this.layoutDownloadProgress = layoutDownloadProgress;
    this.progressDownload = progressDownload;
    this.rvDeviceUpdate = rvDeviceUpdate;
    this.tvDownloadStatu = tvDownloadStatu;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and attaching by hand below keeps the returned value
    // as the layout's own root; with true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_device_update, parent, false);
    // A true flag requires a non-null parent; with a null parent, addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block past the return, with id still holding
    // the ID that was tried, so control reaches the throw only on failure.
    missingId: {
      // Lookups run in this order and stop at the first miss; for example, if tv_notice and
      // tv_title were both absent, id would hold R.id.tv_notice and only that name would be
      // reported.
      id = R.id.btn_update_now;
      Button btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.framelayout_update_statu;
      FrameLayout framelayoutUpdateStatu = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutUpdateStatu == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_download_progress;
      RelativeLayout layoutDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadProgress == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast still throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new DialogDeviceUpdateBinding((RelativeLayout) rootView, btnUpdateNow,
          framelayoutUpdateStatu, ivCancel, layoutContent, layoutDownloadProgress, progressDownload,
          rvDeviceUpdate, tvDownloadStatu, tvNotice, tvTitle, tvVersionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an exception carrying the resource name, never as a null return, so no
    // partly bound object escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
