/*
 * Binds a user profile layout: a TitleBar, a CircleImageView for ivHead, RelativeLayout rows for
 * email, nickname and password with their image views, a settings group and btnLogout, alongside a
 * ViewModelMine slot. The constructor forwards the root to ViewDataBinding and assigns the 18
 * views to final fields. The model is handed in afterwards through the abstract setter and read
 * back through the getter.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine;
import com.obvomex.widget.CircleImageView;
import com.obvomex.widget.titlebar.TitleBar;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  public final Button btnLogout;

  /**
   * email and tvEmail are two separate TextView fields, as are nickName and tvNickname. Writing
   * text to one of a pair leaves the other as it was.
   */
  public final TextView email;

  public final RelativeLayout flMain;

  public final ImageView ivArrorRightPortrait;

  public final CircleImageView ivHead;

  public final ImageView ivNicknameArrorright;

  public final ImageView ivPasswordArrorright;

  public final RelativeLayout layoutEmail;

  public final RelativeLayout layoutNickname;

  public final RelativeLayout layoutPassword;

  /**
   * layoutSettings is a LinearLayout, unlike the RelativeLayout rows declared around it.
   */
  public final LinearLayout layoutSettings;

  public final RelativeLayout layoutUserNamePortaint;

  public final TextView nickName;

  public final TitleBar titleBar;

  public final TextView tvEmail;

  public final TextView tvNickname;

  public final TextView tvPassword;

  public final TextView tvProtrait;

  /**
   * Null until set, since nothing in this class writes it.
   */
  public ViewModelMine mViewmodel;

  /**
   * Takes 18 views after the three base-class arguments, in field order.
   */
  public ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogout, TextView email, RelativeLayout flMain, ImageView ivArrorRightPortrait,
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

  /**
   * Implemented by a concrete subclass, which decides whether mViewmodel is stored.
   */
  public abstract void setViewmodel(ViewModelMine viewmodel);


  @androidx.annotation.Nullable

  public ViewModelMine getViewmodel() {

      return mViewmodel;

  }
}
