/*
 * Gives typed access to the RecyclerView of the layout_tracking_list_view layout, either by
 * inflating that layout or by wrapping a root that is already inflated. Each inflate or bind
 * overload without a component fills in DataBindingUtil's default component and forwards to its
 * deprecated sibling. That sibling calls a ViewDataBinding helper with
 * R.layout.layout_tracking_list_view, and the concrete subclass the helper builds fills in the
 * list view.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltevo.daelimlogisapp.R;

/**
 * Exposes the tracking history list of layout_tracking_list_view. No data is bound.
 */
public abstract class LayoutTrackingListViewBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor from the mapped views; marked non-null, so the layout
   * must contain a view with the tracking_list_body id.
   */
  @NonNull
  public final RecyclerView trackingListBody;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, passed to
   * ViewDataBinding unchanged.
   */
  protected LayoutTrackingListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView trackingListBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trackingListBody = trackingListBody;
  }

  @NonNull
  public static LayoutTrackingListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTrackingListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTrackingListViewBinding>inflateInternal(inflater, R.layout.layout_tracking_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTrackingListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated view is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTrackingListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutTrackingListViewBinding>inflateInternal(inflater, R.layout.layout_tracking_list_view, null, false, component);
  }

  /**
   * view must be the root of a layout_tracking_list_view layout.
   */
  @NonNull
  public static LayoutTrackingListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTrackingListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper picks the binding class by the layout id, and the cast assumes that class is this
    // one.
    return (LayoutTrackingListViewBinding)bind(component, view, R.layout.layout_tracking_list_view);
  }
}
