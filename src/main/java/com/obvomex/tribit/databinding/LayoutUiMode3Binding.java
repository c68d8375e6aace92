/*
 * Holds typed handles to the root LinearLayout of layout_ui_mode3 and four TextViews in it. bind
 * looks the four ids up below the root in order and throws, naming the first one missing, rather
 * than build a binding with a null handle. On success it casts the root and passes all five views
 * to the constructor, which stores them.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.tribit.R;

/**
 * Typed handles to the views of layout_ui_mode3. Every field is non-null when the object comes from
 * bind.
 */
public final class LayoutUiMode3Binding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvLeft31;

  @NonNull
  public final android.widget.TextView tvLeft32;

  @NonNull
  public final android.widget.TextView tvRight31;

  @NonNull
  public final android.widget.TextView tvRight32;

  public LayoutUiMode3Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvLeft31, @NonNull android.widget.TextView tvLeft32, @NonNull android.widget.TextView tvRight31, @NonNull android.widget.TextView tvRight32) {
    this.rootView = rootView;
    this.tvLeft31 = tvLeft31;
    this.tvLeft32 = tvLeft32;
    this.tvRight31 = tvRight31;
    this.tvRight32 = tvRight32;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUiMode3Binding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the code after the block can name the missing view.
    int id;
    missingId: {
      id = R.id.tv_left_3_1;
      android.widget.TextView tvLeft31 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft31 == null) {
        break missingId;
      }

      id = R.id.tv_left_3_2;
      android.widget.TextView tvLeft32 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft32 == null) {
        break missingId;
      }

      id = R.id.tv_right_3_1;
      android.widget.TextView tvRight31 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight31 == null) {
        break missingId;
      }

      id = R.id.tv_right_3_2;
      android.widget.TextView tvRight32 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight32 == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order, since the four TextViews are
      // interchangeable to the compiler.
      return new LayoutUiMode3Binding((android.widget.LinearLayout) rootView, tvLeft31, tvLeft32, tvRight31, tvRight32);
    }
    // If tv_right_3_1 is absent, the first two lookups succeed, id still holds R.id.tv_right_3_1,
    // and the message ends with its resource name, id/tv_right_3_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
