/*
 * View-binding holder that gives typed access to a LinearLayout root and 24 views inside it: six
 * ImageViews, six RelativeLayouts, six left TextViews and six right TextViews. The fields form six
 * sets, each set sharing one suffix: 4_1, 4_2, 4_3, 4_4, 5 or 6. The static bind method looks up
 * every child by its resource ID, then passes the results to the constructor. The constructor only
 * stores references, and getRoot hands back the root. Callers read the public final fields
 * directly once bind has succeeded.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.tribit.R;

public final class LayoutUiMode4Binding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the view it is given to LinearLayout, so the bound
   * layout's top-level element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each view field below is final and is assigned exactly once in the constructor, so a binding
   * always refers to the same view instances for its whole life.
   */
  @NonNull
  public final ImageView iv41;

  @NonNull
  public final ImageView iv42;

  @NonNull
  public final ImageView iv43;

  @NonNull
  public final ImageView iv44;

  @NonNull
  public final ImageView iv5;

  @NonNull
  public final ImageView iv6;

  @NonNull
  public final RelativeLayout llMode41;

  @NonNull
  public final RelativeLayout llMode42;

  @NonNull
  public final RelativeLayout llMode43;

  @NonNull
  public final RelativeLayout llMode44;

  @NonNull
  public final RelativeLayout llMode5;

  @NonNull
  public final RelativeLayout llMode6;

  @NonNull
  public final TextView tvLeft41;

  @NonNull
  public final TextView tvLeft42;

  @NonNull
  public final TextView tvLeft43;

  @NonNull
  public final TextView tvLeft44;

  @NonNull
  public final TextView tvLeft5;

  @NonNull
  public final TextView tvLeft6;

  @NonNull
  public final TextView tvRight41;

  @NonNull
  public final TextView tvRight42;

  @NonNull
  public final TextView tvRight43;

  @NonNull
  public final TextView tvRight44;

  @NonNull
  public final TextView tvRight5;

  @NonNull
  public final TextView tvRight6;

  public LayoutUiMode4Binding(@NonNull LinearLayout rootView, @NonNull ImageView iv41,
      @NonNull ImageView iv42, @NonNull ImageView iv43, @NonNull ImageView iv44,
      @NonNull ImageView iv5, @NonNull ImageView iv6, @NonNull RelativeLayout llMode41,
      @NonNull RelativeLayout llMode42, @NonNull RelativeLayout llMode43,
      @NonNull RelativeLayout llMode44, @NonNull RelativeLayout llMode5,
      @NonNull RelativeLayout llMode6, @NonNull TextView tvLeft41, @NonNull TextView tvLeft42,
      @NonNull TextView tvLeft43, @NonNull TextView tvLeft44, @NonNull TextView tvLeft5,
      @NonNull TextView tvLeft6, @NonNull TextView tvRight41, @NonNull TextView tvRight42,
      @NonNull TextView tvRight43, @NonNull TextView tvRight44, @NonNull TextView tvRight5,
      @NonNull TextView tvRight6) {
    this.rootView = rootView;
    this.iv41 = iv41;
    this.iv42 = iv42;
    this.iv43 = iv43;
    this.iv44 = iv44;
    this.iv5 = iv5;
    this.iv6 = iv6;
    this.llMode41 = llMode41;
    this.llMode42 = llMode42;
    this.llMode43 = llMode43;
    this.llMode44 = llMode44;
    this.llMode5 = llMode5;
    this.llMode6 = llMode6;
    this.tvLeft41 = tvLeft41;
    this.tvLeft42 = tvLeft42;
    this.tvLeft43 = tvLeft43;
    this.tvLeft44 = tvLeft44;
    this.tvLeft5 = tvLeft5;
    this.tvLeft6 = tvLeft6;
    this.tvRight41 = tvRight41;
    this.tvRight42 = tvRight42;
    this.tvRight43 = tvRight43;
    this.tvRight44 = tvRight44;
    this.tvRight5 = tvRight5;
    this.tvRight6 = tvRight6;
  }

  /**
   * Returns the same LinearLayout passed to the constructor, typed more narrowly than the View
   * that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves all 24 children with ViewBindings.findChildViewById, in the order of the fields. A
   * binding is built only if every lookup succeeds; otherwise an exception is thrown and no
   * partial binding escapes.
   */
  @NonNull
  public static LayoutUiMode4Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: any failed lookup runs break missingId, which skips the return and falls
    // through to the error path with id still holding the resource ID that failed.
    missingId: {
      // Example: if iv_4_1 is found but iv_4_2 is not, the second check breaks with id =
      // R.id.iv_4_2, and the exception message names that resource.
      id = R.id.iv_4_1;
      ImageView iv41 = ViewBindings.findChildViewById(rootView, id);
      if (iv41 == null) {
        break missingId;
      }

      id = R.id.iv_4_2;
      ImageView iv42 = ViewBindings.findChildViewById(rootView, id);
      if (iv42 == null) {
        break missingId;
      }

      id = R.id.iv_4_3;
      ImageView iv43 = ViewBindings.findChildViewById(rootView, id);
      if (iv43 == null) {
        break missingId;
      }

      id = R.id.iv_4_4;
      ImageView iv44 = ViewBindings.findChildViewById(rootView, id);
      if (iv44 == null) {
        break missingId;
      }

      id = R.id.iv_5;
      ImageView iv5 = ViewBindings.findChildViewById(rootView, id);
      if (iv5 == null) {
        break missingId;
      }

      id = R.id.iv_6;
      ImageView iv6 = ViewBindings.findChildViewById(rootView, id);
      if (iv6 == null) {
        break missingId;
      }

      id = R.id.ll_mode_4_1;
      RelativeLayout llMode41 = ViewBindings.findChildViewById(rootView, id);
      if (llMode41 == null) {
        break missingId;
      }

      id = R.id.ll_mode_4_2;
      RelativeLayout llMode42 = ViewBindings.findChildViewById(rootView, id);
      if (llMode42 == null) {
        break missingId;
      }

      id = R.id.ll_mode_4_3;
      RelativeLayout llMode43 = ViewBindings.findChildViewById(rootView, id);
      if (llMode43 == null) {
        break missingId;
      }

      id = R.id.ll_mode_4_4;
      RelativeLayout llMode44 = ViewBindings.findChildViewById(rootView, id);
      if (llMode44 == null) {
        break missingId;
      }

      id = R.id.ll_mode_5;
      RelativeLayout llMode5 = ViewBindings.findChildViewById(rootView, id);
      if (llMode5 == null) {
        break missingId;
      }

      id = R.id.ll_mode_6;
      RelativeLayout llMode6 = ViewBindings.findChildViewById(rootView, id);
      if (llMode6 == null) {
        break missingId;
      }

      id = R.id.tv_left_4_1;
      TextView tvLeft41 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft41 == null) {
        break missingId;
      }

      id = R.id.tv_left_4_2;
      TextView tvLeft42 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft42 == null) {
        break missingId;
      }

      id = R.id.tv_left_4_3;
      TextView tvLeft43 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft43 == null) {
        break missingId;
      }

      id = R.id.tv_left_4_4;
      TextView tvLeft44 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft44 == null) {
        break missingId;
      }

      id = R.id.tv_left_5;
      TextView tvLeft5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft5 == null) {
        break missingId;
      }

      id = R.id.tv_left_6;
      TextView tvLeft6 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft6 == null) {
        break missingId;
      }

      id = R.id.tv_right_4_1;
      TextView tvRight41 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight41 == null) {
        break missingId;
      }

      id = R.id.tv_right_4_2;
      TextView tvRight42 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight42 == null) {
        break missingId;
      }

      id = R.id.tv_right_4_3;
      TextView tvRight43 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight43 == null) {
        break missingId;
      }

      id = R.id.tv_right_4_4;
      TextView tvRight44 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight44 == null) {
        break missingId;
      }

      id = R.id.tv_right_5;
      TextView tvRight5 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight5 == null) {
        break missingId;
      }

      id = R.id.tv_right_6;
      TextView tvRight6 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight6 == null) {
        break missingId;
      }

      // The root is cast only after all children were found, so a root of the wrong type fails
      // here with ClassCastException rather than with the missing-view error.
      return new LayoutUiMode4Binding((LinearLayout) rootView, iv41, iv42, iv43, iv44, iv5, iv6,
          llMode41, llMode42, llMode43, llMode44, llMode5, llMode6, tvLeft41, tvLeft42, tvLeft43,
          tvLeft44, tvLeft5, tvLeft6, tvRight41, tvRight42, tvRight43, tvRight44, tvRight5,
          tvRight6);
    }
    // getResourceName turns the integer ID into its full package:type/entry resource name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind are not forced to catch it. The message is the
    // fixed prefix followed by the resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
