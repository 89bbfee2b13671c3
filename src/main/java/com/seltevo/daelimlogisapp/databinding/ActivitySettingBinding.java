/*
 * Gives the setting screen's views as final fields: a checkbox, two temporary number texts, a
 * version text and the nested toolbar binding. The inflate and bind overloads end in
 * ViewDataBinding calls keyed by R.layout.activity_setting, with the component-free forms passing
 * DataBindingUtil's default component. The only bindable state is the view model, and its setter
 * in ActivitySettingBindingImpl drives the version text.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.ui.activity.setting.SettingViewModel;

/**
 * Binding for R.layout.activity_setting: the temporary number row, the latest version text and the
 * included toolbar.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbNumber;

  /**
   * A nested binding. ActivitySettingBindingImpl passes invalidation, the lifecycle owner and
   * execution on to it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvTmpNumberDesc;

  @NonNull
  public final TextView tvTmpNumberTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Its appVerSion fills tvVersion. Null until setViewModel runs.
   */
  @Bindable
  protected SettingViewModel mViewModel;

  /**
   * Arguments come in alphabetical order of the fields. ActivitySettingBindingImpl maps each one
   * from its slot; for example, tvVersion comes from slot 1 and cbNumber from slot 5.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbNumber, LayoutToolbarBinding toolbar, TextView tvTmpNumberDesc,
      TextView tvTmpNumberTitle, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbNumber = cbNumber;
    this.toolbar = toolbar;
    this.tvTmpNumberDesc = tvTmpNumberDesc;
    this.tvTmpNumberTitle = tvTmpNumberTitle;
    this.tvVersion = tvVersion;
  }

  /**
   * Setting null empties tvVersion on the next pass.
   */
  public abstract void setViewModel(@Nullable SettingViewModel viewModel);

  @Nullable
  public SettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must place getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  /**
   * view must be the root of a activity_setting layout.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
