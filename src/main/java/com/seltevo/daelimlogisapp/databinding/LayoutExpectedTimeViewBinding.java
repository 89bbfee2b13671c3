/*
 * Gives typed access to the title and the selected-time text views of layout_expected_time_view,
 * either by inflating the layout or by binding a view already inflated from it. Both inflate paths
 * end in inflateInternal with R.layout.layout_expected_time_view, and the component form of bind
 * casts the binding built for that same id. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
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

/**
 * Exposes the title and the selected-time text views of layout_expected_time_view. No data is
 * bound.
 */
public abstract class LayoutExpectedTimeViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView textExpectedTimeSelected;

  @NonNull
  public final TextView textExpectedTimeTitle;

  /**
   * The parameters take the selected view first and the title second.
   */
  protected LayoutExpectedTimeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textExpectedTimeSelected, TextView textExpectedTimeTitle) {
    // The count goes straight to ViewDataBinding; each view field is final and is set only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.textExpectedTimeSelected = textExpectedTimeSelected;
    this.textExpectedTimeTitle = textExpectedTimeTitle;
  }

  @NonNull
  public static LayoutExpectedTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null root with attachToRoot false lends only its layout parameters; with true the
   * inflated view is also added to root.
   */
  @NonNull
  @Deprecated
  public static LayoutExpectedTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutExpectedTimeViewBinding>inflateInternal(inflater, R.layout.layout_expected_time_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutExpectedTimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutExpectedTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach, so the caller must add the returned root view to
    // a container.
    return ViewDataBinding.<LayoutExpectedTimeViewBinding>inflateInternal(inflater, R.layout.layout_expected_time_view, null, false, component);
  }

  /**
   * view must be the root of a layout_expected_time_view layout.
   */
  @NonNull
  public static LayoutExpectedTimeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutExpectedTimeViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the layout id given here decides which binding class is created.
    return (LayoutExpectedTimeViewBinding)bind(component, view, R.layout.layout_expected_time_view);
  }
}
