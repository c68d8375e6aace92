/*
 * Holds typed handles to the root LinearLayout of layout_ui_mode2 and fourteen TextViews inside
 * it. bind is the path that fills them: it looks up each id below the given root in a fixed order
 * and stops at the first one that is not found. It then throws a NullPointerException naming that
 * id, so no binding with a null handle is ever returned. When all lookups succeed, it casts the
 * root to LinearLayout and hands the views to the constructor, which only stores them.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.tribit.R;

/**
 * Typed handles to the views of layout_ui_mode2. Every field is non-null when the object comes from
 * bind.
 */
public final class LayoutUiMode2Binding implements ViewBinding {
  /**
   * Root of the bound layout and the value of getRoot; bind's cast throws ClassCastException if
   * the view it receives is not a LinearLayout.
   */
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvLeft21;

  @NonNull
  public final android.widget.TextView tvLeft22;

  @NonNull
  public final android.widget.TextView tvLeft23;

  @NonNull
  public final android.widget.TextView tvLeft24;

  @NonNull
  public final android.widget.TextView tvLeft25;

  @NonNull
  public final android.widget.TextView tvLeft5;

  @NonNull
  public final android.widget.TextView tvLeft6;

  @NonNull
  public final android.widget.TextView tvRight21;

  @NonNull
  public final android.widget.TextView tvRight22;

  @NonNull
  public final android.widget.TextView tvRight23;

  @NonNull
  public final android.widget.TextView tvRight24;

  @NonNull
  public final android.widget.TextView tvRight25;

  @NonNull
  public final android.widget.TextView tvRight5;

  @NonNull
  public final android.widget.TextView tvRight6;

  /**
   * Takes the handles in a fixed order and stores them unchecked; only bind verifies that each is
   * non-null.
   */
  public LayoutUiMode2Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvLeft21, @NonNull android.widget.TextView tvLeft22, @NonNull android.widget.TextView tvLeft23, @NonNull android.widget.TextView tvLeft24, @NonNull android.widget.TextView tvLeft25, @NonNull android.widget.TextView tvLeft5, @NonNull android.widget.TextView tvLeft6, @NonNull android.widget.TextView tvRight21, @NonNull android.widget.TextView tvRight22, @NonNull android.widget.TextView tvRight23, @NonNull android.widget.TextView tvRight24, @NonNull android.widget.TextView tvRight25, @NonNull android.widget.TextView tvRight5, @NonNull android.widget.TextView tvRight6) {
    this.rootView = rootView;
    this.tvLeft21 = tvLeft21;
    this.tvLeft22 = tvLeft22;
    this.tvLeft23 = tvLeft23;
    this.tvLeft24 = tvLeft24;
    this.tvLeft25 = tvLeft25;
    this.tvLeft5 = tvLeft5;
    this.tvLeft6 = tvLeft6;
    this.tvRight21 = tvRight21;
    this.tvRight22 = tvRight22;
    this.tvRight23 = tvRight23;
    this.tvRight24 = tvRight24;
    this.tvRight25 = tvRight25;
    this.tvRight5 = tvRight5;
    this.tvRight6 = tvRight6;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUiMode2Binding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that, after a break, the code below the block knows
    // which view was missing.
    int id;
    // Any null lookup breaks out here; the block ends in a return, so the code after it runs only
    // on a failed lookup.
    missingId: {
      id = R.id.tv_left_2_1;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when none has the id.
      android.widget.TextView tvLeft21 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft21 == null) {
        break missingId;
      }

      id = R.id.tv_left_2_2;
      android.widget.TextView tvLeft22 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft22 == null) {
        break missingId;
      }

      id = R.id.tv_left_2_3;
      android.widget.TextView tvLeft23 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft23 == null) {
        break missingId;
      }

      id = R.id.tv_left_2_4;
      android.widget.TextView tvLeft24 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft24 == null) {
        break missingId;
      }

      id = R.id.tv_left_2_5;
      android.widget.TextView tvLeft25 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft25 == null) {
        break missingId;
      }

      // tv_left_5, tv_left_6 and the matching right ids are the same R.id constants that
      // LayoutUiMode1Binding looks up. Because the search stays below this rootView, a view with
      // that id elsewhere is not picked up.
      id = R.id.tv_left_5;
      android.widget.TextView tvLeft5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft5 == null) {
        break missingId;
      }

      id = R.id.tv_left_6;
      android.widget.TextView tvLeft6 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft6 == null) {
        break missingId;
      }

      id = R.id.tv_right_2_1;
      android.widget.TextView tvRight21 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight21 == null) {
        break missingId;
      }

      id = R.id.tv_right_2_2;
      android.widget.TextView tvRight22 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight22 == null) {
        break missingId;
      }

      id = R.id.tv_right_2_3;
      android.widget.TextView tvRight23 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight23 == null) {
        break missingId;
      }

      id = R.id.tv_right_2_4;
      android.widget.TextView tvRight24 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight24 == null) {
        break missingId;
      }

      id = R.id.tv_right_2_5;
      android.widget.TextView tvRight25 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight25 == null) {
        break missingId;
      }

      id = R.id.tv_right_5;
      android.widget.TextView tvRight5 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight5 == null) {
        break missingId;
      }

      id = R.id.tv_right_6;
      android.widget.TextView tvRight6 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight6 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The argument order must match the
      // constructor's, since all handles but the root are TextViews and a swap would compile
      // unnoticed.
      return new LayoutUiMode2Binding((android.widget.LinearLayout) rootView, tvLeft21, tvLeft22, tvLeft23, tvLeft24, tvLeft25, tvLeft5, tvLeft6, tvRight21, tvRight22, tvRight23, tvRight24, tvRight25, tvRight5, tvRight6);
    }
    // getResourceName returns the name in package:id/entry form. For example, with tv_right_2_4
    // absent, the first ten lookups succeed, id holds R.id.tv_right_2_4, and the message ends in
    // id/tv_right_2_4.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, however many are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
