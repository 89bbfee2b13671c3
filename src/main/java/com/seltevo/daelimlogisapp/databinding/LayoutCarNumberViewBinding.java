/*
 * Exposes two TextViews of the layout_car_number_view layout, a title and the selected value. The
 * layout has no bound variables. Callers get an instance from the inflate or bind factories, all
 * of which use the same layout resource, and then set text on the public fields directly.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

public abstract class LayoutCarNumberViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView textCarNumberSelected;

  @NonNull
  public final TextView textCarNumberTitle;

  /**
   * Takes the selected-value view first and the title second, and the subclass must pass them in
   * that order.
   */
  protected LayoutCarNumberViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textCarNumberSelected, TextView textCarNumberTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textCarNumberSelected = textCarNumberSelected;
    this.textCarNumberTitle = textCarNumberTitle;
  }

  @NonNull
  public static LayoutCarNumberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCarNumberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot set to true, the inflated view is added to root immediately, so root must
    // not be null.
    return ViewDataBinding.<LayoutCarNumberViewBinding>inflateInternal(inflater, R.layout.layout_car_number_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCarNumberViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCarNumberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving attachment to the caller.
    return ViewDataBinding.<LayoutCarNumberViewBinding>inflateInternal(inflater, R.layout.layout_car_number_view, null, false, component);
  }

  @NonNull
  public static LayoutCarNumberViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCarNumberViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from layout_car_number_view. Any other layout fails the cast.
    return (LayoutCarNumberViewBinding)bind(component, view, R.layout.layout_car_number_view);
  }
}
