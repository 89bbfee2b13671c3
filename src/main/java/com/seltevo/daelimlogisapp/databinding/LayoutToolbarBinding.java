/*
 * Gives typed access to the two toolbar ImageViews and the title and Bluetooth state TextViews of
 * layout_toolbar, either by inflating the layout or by binding a view already inflated from it.
 * Each inflate path ends in inflateInternal with R.layout.layout_toolbar, and the component form
 * of bind uses the same id. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

/**
 * Exposes the back button, the optional right button, the title and the Bluetooth state label of
 * layout_toolbar. No data is bound, so the screens set the title and visibilities on the views
 * directly.
 */
public abstract class LayoutToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final TextView tvBluetoothState;

  @NonNull
  public final TextView tvTitle;

  /**
   * The count goes straight to ViewDataBinding; the four view fields are final and are assigned
   * only here, in parameter order.
   */
  protected LayoutToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ImageView btnRight, TextView tvBluetoothState, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnRight = btnRight;
    this.tvBluetoothState = tvBluetoothState;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false supplies only layout parameters; with true the
    // toolbar is also added to root.
    return ViewDataBinding.<LayoutToolbarBinding>inflateInternal(inflater, R.layout.layout_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller must add the returned toolbar to its screen's
    // layout.
    return ViewDataBinding.<LayoutToolbarBinding>inflateInternal(inflater, R.layout.layout_toolbar, null, false, component);
  }

  /**
   * view must be the root of a layout_toolbar layout.
   */
  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id given here decides which binding class is built, so the cast holds for a
    // toolbar root.
    return (LayoutToolbarBinding)bind(component, view, R.layout.layout_toolbar);
  }
}
