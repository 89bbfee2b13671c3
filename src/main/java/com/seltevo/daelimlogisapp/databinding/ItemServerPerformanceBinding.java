/*
 * Holds typed references to the views of the item_server_performance layout, which are one
 * LinearLayout and two TextViews, plus the ScanResultResp record they show. Callers get an
 * instance from the static inflate or bind factories, and every factory resolves to that same
 * layout resource. They then pass a record to setItem, and the concrete subclass copies it into
 * the text views on its next binding pass. getItem only returns the record last stored, so it
 * stays null until setItem has run.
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
import com.seltevo.daelimlogisapp.data.response.ScanResultResp;

public abstract class ItemServerPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout liItemPerformance;

  @NonNull
  public final TextView tvSPTask;

  @NonNull
  public final TextView tvSPTotal;

  @Bindable
  protected ScanResultResp mItem;

  /**
   * Keeps the views that the subclass has already found in the inflated layout. _localFieldCount
   * is the number of observable fields the subclass tracks.
   */
  protected ItemServerPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout liItemPerformance, TextView tvSPTask, TextView tvSPTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liItemPerformance = liItemPerformance;
    this.tvSPTask = tvSPTask;
    this.tvSPTotal = tvSPTotal;
  }

  public abstract void setItem(@Nullable ScanResultResp item);

  @Nullable
  public ScanResultResp getItem() {
    return mItem;
  }

  @NonNull
  public static ItemServerPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default binding component, which is the form callers
    // normally use.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemServerPerformanceBinding>inflateInternal(inflater, R.layout.item_server_performance, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServerPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a view
    // tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemServerPerformanceBinding>inflateInternal(inflater, R.layout.item_server_performance, null, false, component);
  }

  @NonNull
  public static ItemServerPerformanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerPerformanceBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of inflating a new one. The view must come
    // from item_server_performance, or the cast to this type fails.
    return (ItemServerPerformanceBinding)bind(component, view, R.layout.item_server_performance);
  }
}
