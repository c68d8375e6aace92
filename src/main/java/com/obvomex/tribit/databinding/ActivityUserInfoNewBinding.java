/*
 * Abstract binding for the newer user info layout, rooted at a LinearLayout. The constructor takes
 * the root and seventeen child views that the generated subclass has already located, and keeps
 * them as public final fields for the screen's code to use directly. It also holds the bindable
 * ViewModelMine, which the subclass's setViewmodel stores and getViewmodel returns.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine;
import com.obvomex.widget.CircleImageView;
import com.obvomex.widget.titlebar.TitleBar;

public abstract class ActivityUserInfoNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogout;

  @NonNull
  public final TextView email;

  /**
   * The layout's root view; the subclass passes slot 0 of its bindings array here.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivArrorRightPortrait;

  /**
   * Typed as CircleImageView rather than ImageView, so the subclass's cast of its slot must match
   * that type.
   */
  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final ImageView ivNicknameArrorright;

  @NonNull
  public final ImageView ivPasswordArrorright;

  @NonNull
  public final RelativeLayout layoutEmail;

  @NonNull
  public final RelativeLayout layoutNickname;

  @NonNull
  public final RelativeLayout layoutPassword;

  @NonNull
  public final LinearLayout layoutSettings;

  @NonNull
  public final RelativeLayout layoutUserNamePortaint;

  @NonNull
  public final TextView nickName;

  /**
   * TitleBar is a custom widget type; the view in its slot must be that type, or the subclass's
   * cast fails during construction.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvProtrait;

  @Bindable
  public ViewModelMine mViewmodel;

  /**
   * Argument order is fixed: the subclass passes views by bindings-array index in exactly this
   * sequence, so adding or reordering a parameter means updating that call too. _localFieldCount
   * is the number of observables the subclass tracks.
   */
  public ActivityUserInfoNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogout, TextView email, LinearLayout flMain, ImageView ivArrorRightPortrait,
      CircleImageView ivHead, ImageView ivNicknameArrorright, ImageView ivPasswordArrorright,
      RelativeLayout layoutEmail, RelativeLayout layoutNickname, RelativeLayout layoutPassword,
      LinearLayout layoutSettings, RelativeLayout layoutUserNamePortaint, TextView nickName,
      TitleBar titleBar, TextView tvEmail, TextView tvNickname, TextView tvPassword,
      TextView tvProtrait) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.email = email;
    this.flMain = flMain;
    this.ivArrorRightPortrait = ivArrorRightPortrait;
    this.ivHead = ivHead;
    this.ivNicknameArrorright = ivNicknameArrorright;
    this.ivPasswordArrorright = ivPasswordArrorright;
    this.layoutEmail = layoutEmail;
    this.layoutNickname = layoutNickname;
    this.layoutPassword = layoutPassword;
    this.layoutSettings = layoutSettings;
    this.layoutUserNamePortaint = layoutUserNamePortaint;
    this.nickName = nickName;
    this.titleBar = titleBar;
    this.tvEmail = tvEmail;
    this.tvNickname = tvNickname;
    this.tvPassword = tvPassword;
    this.tvProtrait = tvProtrait;
  }

  public abstract void setViewmodel(@Nullable ViewModelMine viewmodel);

  @androidx.annotation.Nullable
  public ViewModelMine getViewmodel() {
    return mViewmodel;
  }
}
