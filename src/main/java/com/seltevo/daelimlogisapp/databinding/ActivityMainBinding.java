/*
 * Gives the main screen's six views as final fields and holds an activity and a view model
 * variable that the layout's subclass sets. Every inflate and bind overload ends in a
 * ViewDataBinding call keyed by R.layout.activity_main. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to the deprecated ones, so both routes give the same
 * kind of binding. The views arrive already looked up, so callers read them straight from the
 * fields.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity;
import com.seltevo.daelimlogisapp.ui.activity.main.MainViewModel;

/**
 * Binding for R.layout.activity_main: the drawer and settings buttons, the user labels, the menu
 * grid and the notice list, plus the MainActivity and MainViewModel variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnDrawer;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final RecyclerView noticeList;

  @NonNull
  public final RecyclerView recyclerMenu;

  @NonNull
  public final TextView tvMainUserName;

  @NonNull
  public final TextView tvMainUserPhone;

  /**
   * Null until setActivity runs.
   */
  @Bindable
  protected MainActivity mActivity;

  /**
   * Null until setViewModel runs.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Views come in alphabetical order of the field names, not in layout order.
   * ActivityMainBindingImpl passes 0 for _localFieldCount because this layout observes nothing.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnDrawer, ImageView btnSetting, RecyclerView noticeList, RecyclerView recyclerMenu,
      TextView tvMainUserName, TextView tvMainUserPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDrawer = btnDrawer;
    this.btnSetting = btnSetting;
    this.noticeList = noticeList;
    this.recyclerMenu = recyclerMenu;
    this.tvMainUserName = tvMainUserName;
    this.tvMainUserPhone = tvMainUserPhone;
  }

  /**
   * In ActivityMainBindingImpl this only stores the value for getActivity. It schedules no rebind,
   * because no view reads it.
   */
  public abstract void setActivity(@Nullable MainActivity activity);

  @Nullable
  public MainActivity getActivity() {
    return mActivity;
  }

  /**
   * Like setActivity, this only stores the model, so setting it changes nothing on screen.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the new view is not added to it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must place getRoot() itself, for example with
   * setContentView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * view must be the root of a activity_main layout.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
