/*
 * Holds typed references to the views of the item_server_performance_detail layout, which are one
 * LinearLayout and two TextViews, plus the ScanResultDetailResp record they show. Every static
 * inflate and bind factory resolves to that one layout resource. The caller then supplies a record
 * through setItem, and the concrete subclass writes the record's formatted fields into the text
 * views when it rebinds. Until setItem runs, getItem returns null.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp;

public abstract class ItemServerPerformanceDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout liItemPerformance;

  @NonNull
  public final TextView tvSPTask;

  @NonNull
  public final TextView tvSPUnSend;

  @Bindable
  protected ScanResultDetailResp mItem;

  /**
   * Receives the views already located by the subclass. _localFieldCount is the number of
   * observable fields the subclass watches.
   */
  protected ItemServerPerformanceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout liItemPerformance, TextView tvSPTask, TextView tvSPUnSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liItemPerformance = liItemPerformance;
    this.tvSPTask = tvSPTask;
    this.tvSPUnSend = tvSPUnSend;
  }

  public abstract void setItem(@Nullable ScanResultDetailResp item);

  @Nullable
  public ScanResultDetailResp getItem() {
    return mItem;
  }

  @NonNull
  public static ItemServerPerformanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerPerformanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemServerPerformanceDetailBinding>inflateInternal(inflater, R.layout.item_server_performance_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServerPerformanceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller is responsible for adding the returned root
    // to a view tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerPerformanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemServerPerformanceDetailBinding>inflateInternal(inflater, R.layout.item_server_performance_detail, null, false, component);
  }

  @NonNull
  public static ItemServerPerformanceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerPerformanceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view instead of inflating one. The view must have been inflated from
    // item_server_performance_detail for the cast to succeed.
    return (ItemServerPerformanceDetailBinding)bind(component, view, R.layout.item_server_performance_detail);
  }
}
