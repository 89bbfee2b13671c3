/*
 * Declares the typed binding for a scan-performance row from R.layout.item_scan_performance. It
 * exposes a LinearLayout and four TextViews as final fields and keeps a ScanPerformanceEntity in
 * mItem for the concrete subclass to show. inflate builds a new row and bind adopts an existing
 * one. The overloads without a component fall back to DataBindingUtil's default component.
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
import com.seltevo.daelimlogisapp.database.entity.ScanPerformanceEntity;

public abstract class ItemScanPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout liItemPerformance;

  @NonNull
  public final TextView tvSPSend;

  @NonNull
  public final TextView tvSPTask;

  @NonNull
  public final TextView tvSPTotal;

  @NonNull
  public final TextView tvSPUnSend;

  /**
   * Null until setItem is called; getItem hands back exactly what was stored.
   */
  @Bindable
  protected ScanPerformanceEntity mItem;

  protected ItemScanPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout liItemPerformance, TextView tvSPSend, TextView tvSPTask, TextView tvSPTotal,
      TextView tvSPUnSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liItemPerformance = liItemPerformance;
    this.tvSPSend = tvSPSend;
    this.tvSPTask = tvSPTask;
    this.tvSPTotal = tvSPTotal;
    this.tvSPUnSend = tvSPUnSend;
  }

  /**
   * Implementations keep the entity and schedule the four counts to be written.
   */
  public abstract void setItem(@Nullable ScanPerformanceEntity item);

  @Nullable
  public ScanPerformanceEntity getItem() {
    return mItem;
  }

  /**
   * Root supplies the layout params; the row joins root only if attachToRoot is true.
   */
  @NonNull
  public static ItemScanPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScanPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScanPerformanceBinding>inflateInternal(inflater, R.layout.item_scan_performance, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the row is returned unattached.
   */
  @NonNull
  public static ItemScanPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScanPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemScanPerformanceBinding>inflateInternal(inflater, R.layout.item_scan_performance, null, false, component);
  }

  public static ItemScanPerformanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_scan_performance layout, or the cast will not hold.
   */
  @Deprecated
  public static ItemScanPerformanceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemScanPerformanceBinding)bind(component, view, R.layout.item_scan_performance);
  }
}
