/*
 * Holds typed handles to the root LinearLayout of layout_ui_mode1 and twelve TextViews inside it.
 * bind looks up each required id under the given root in a fixed order. At the first id that
 * yields no TextView, it throws with that id's resource name instead of returning a partial
 * binding. On success it casts the root to LinearLayout and passes every handle to the
 * constructor, which stores them.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.tribit.R;

/**
 * Typed handles to the views of layout_ui_mode1. Every field is non-null when the object comes from
 * bind.
 */
public final class LayoutUiMode1Binding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; bind casts the view it is given, so a root of
   * any other type throws ClassCastException.
   */
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvLeft11;

  @NonNull
  public final android.widget.TextView tvLeft12;

  @NonNull
  public final android.widget.TextView tvLeft13;

  @NonNull
  public final android.widget.TextView tvLeft14;

  @NonNull
  public final android.widget.TextView tvLeft5;

  @NonNull
  public final android.widget.TextView tvLeft6;

  @NonNull
  public final android.widget.TextView tvRight11;

  @NonNull
  public final android.widget.TextView tvRight12;

  @NonNull
  public final android.widget.TextView tvRight13;

  @NonNull
  public final android.widget.TextView tvRight14;

  @NonNull
  public final android.widget.TextView tvRight5;

  @NonNull
  public final android.widget.TextView tvRight6;

  /**
   * Stores the handles as given without checking them; the non-null promise holds for objects
   * built by bind, which checks each lookup.
   */
  public LayoutUiMode1Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvLeft11, @NonNull android.widget.TextView tvLeft12, @NonNull android.widget.TextView tvLeft13, @NonNull android.widget.TextView tvLeft14, @NonNull android.widget.TextView tvLeft5, @NonNull android.widget.TextView tvLeft6, @NonNull android.widget.TextView tvRight11, @NonNull android.widget.TextView tvRight12, @NonNull android.widget.TextView tvRight13, @NonNull android.widget.TextView tvRight14, @NonNull android.widget.TextView tvRight5, @NonNull android.widget.TextView tvRight6) {
    this.rootView = rootView;
    this.tvLeft11 = tvLeft11;
    this.tvLeft12 = tvLeft12;
    this.tvLeft13 = tvLeft13;
    this.tvLeft14 = tvLeft14;
    this.tvLeft5 = tvLeft5;
    this.tvLeft6 = tvLeft6;
    this.tvRight11 = tvRight11;
    this.tvRight12 = tvRight12;
    this.tvRight13 = tvRight13;
    this.tvRight14 = tvRight14;
    this.tvRight5 = tvRight5;
    this.tvRight6 = tvRight6;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUiMode1Binding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break out of the block it names the view
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block; the block's last statement is a return,
    // so control reaches the code after it only through a break.
    missingId: {
      id = R.id.tv_left_1_1;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none of them has the id.
      android.widget.TextView tvLeft11 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft11 == null) {
        break missingId;
      }

      id = R.id.tv_left_1_2;
      android.widget.TextView tvLeft12 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft12 == null) {
        break missingId;
      }

      id = R.id.tv_left_1_3;
      android.widget.TextView tvLeft13 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft13 == null) {
        break missingId;
      }

      id = R.id.tv_left_1_4;
      android.widget.TextView tvLeft14 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft14 == null) {
        break missingId;
      }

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

      id = R.id.tv_right_1_1;
      android.widget.TextView tvRight11 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight11 == null) {
        break missingId;
      }

      id = R.id.tv_right_1_2;
      android.widget.TextView tvRight12 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight12 == null) {
        break missingId;
      }

      id = R.id.tv_right_1_3;
      android.widget.TextView tvRight13 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight13 == null) {
        break missingId;
      }

      id = R.id.tv_right_1_4;
      android.widget.TextView tvRight14 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight14 == null) {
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

      // Reached only when all twelve lookups succeed. The arguments must follow the constructor's
      // parameter order, since every handle but the root is a TextView and a swapped pair would
      // still compile.
      return new LayoutUiMode1Binding((android.widget.LinearLayout) rootView, tvLeft11, tvLeft12, tvLeft13, tvLeft14, tvLeft5, tvLeft6, tvRight11, tvRight12, tvRight13, tvRight14, tvRight5, tvRight6);
    }
    // getResourceName gives the full name in package:id/entry form. For example, if tv_left_1_3 is
    // absent, the first two lookups succeed, id still holds R.id.tv_left_1_3, and the message ends
    // with id/tv_left_1_3.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
