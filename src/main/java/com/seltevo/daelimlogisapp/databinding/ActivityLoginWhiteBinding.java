/*
 * Declares the typed view handles for the login screen layout, the bindable login view model, and
 * the static factories that inflate or bind that layout. The constructor stores each view passed
 * in by a subclass, once. The view model lives in a bindable field that setViewModel, left
 * abstract, is meant to fill; getViewModel only reads it back. The factories without a component
 * delegate to the ones that take one, using the default component from DataBindingUtil.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.ui.activity.login.LoginViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityLoginWhiteBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final Guideline gbTxBottom;

  @NonNull
  public final Guideline gbTxTop;

  @NonNull
  public final Guideline gdAllLeft;

  @NonNull
  public final Guideline gdAllRight;

  @NonNull
  public final Guideline gdBottom;

  @NonNull
  public final Guideline gdTop;

  @NonNull
  public final TextView icPhone;

  @NonNull
  public final TextView icTradesub;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ConstraintLayout test;

  @NonNull
  public final TextInputEditText tvPassword;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final View view;

  /**
   * Marked bindable so that setting it can notify the layout's expressions; it stays null until
   * setViewModel is called.
   */
  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * The base constructor receives the local field count, and each view argument is assigned to its
   * matching final field.
   */
  protected ActivityLoginWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnLogin, Guideline gbTxBottom, Guideline gbTxTop, Guideline gdAllLeft,
      Guideline gdAllRight, Guideline gdBottom, Guideline gdTop, TextView icPhone,
      TextView icTradesub, ImageView ivLogo, LinearLayout linearLayout4, ConstraintLayout test,
      TextInputEditText tvPassword, TextView tvTel, TextView versionName, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.gbTxBottom = gbTxBottom;
    this.gbTxTop = gbTxTop;
    this.gdAllLeft = gdAllLeft;
    this.gdAllRight = gdAllRight;
    this.gdBottom = gdBottom;
    this.gdTop = gdTop;
    this.icPhone = icPhone;
    this.icTradesub = icTradesub;
    this.ivLogo = ivLogo;
    this.linearLayout4 = linearLayout4;
    this.test = test;
    this.tvPassword = tvPassword;
    this.tvTel = tvTel;
    this.versionName = versionName;
    this.view = view;
  }

  /**
   * Abstract: a concrete subclass decides how the model is stored and bound.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    // Returns null when no model has been set yet.
    return mViewModel;
  }

  @NonNull
  public static ActivityLoginWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root may be null, and attachToRoot says whether the new tree is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginWhiteBinding>inflateInternal(inflater, R.layout.activity_login_white, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the tree is not attached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<ActivityLoginWhiteBinding>inflateInternal(inflater, R.layout.activity_login_white, null, false, component);
  }

  @NonNull
  public static ActivityLoginWhiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginWhiteBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is given the activity_login_white layout id for view, and the result is cast
    // to this type.
    return (ActivityLoginWhiteBinding)bind(component, view, R.layout.activity_login_white);
  }
}
