/*
 * Declares the typed binding for the tracking list row: four TextViews exposed as final fields and
 * a TrackingInfoResp held in mItem for the concrete subclass to display. Rows are created from
 * R.layout.item_list_tracking with inflate, or wrapped around an existing view with bind. The
 * overloads without a component pass DataBindingUtil's default one.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.data.response.TrackingInfoResp;

public abstract class ItemListTrackingBinding extends ViewDataBinding {
  @NonNull
  public final TextView textPoint;

  @NonNull
  public final TextView textScanTime;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textTradesubNm;

  /**
   * Null until setItem runs; getItem returns it unchanged.
   */
  @Bindable
  protected TrackingInfoResp mItem;

  protected ItemListTrackingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textPoint, TextView textScanTime, TextView textStatus, TextView textTradesubNm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textPoint = textPoint;
    this.textScanTime = textScanTime;
    this.textStatus = textStatus;
    this.textTradesubNm = textTradesubNm;
  }

  /**
   * Implementations store the response and schedule a refresh of the four text views; null is
   * accepted.
   */
  public abstract void setItem(@Nullable TrackingInfoResp item);

  @Nullable
  public TrackingInfoResp getItem() {
    return mItem;
  }

  /**
   * Inflates against root for layout params; the row is added to root only when attachToRoot is
   * true.
   */
  @NonNull
  public static ItemListTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemListTrackingBinding>inflateInternal(inflater, R.layout.item_list_tracking, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned row is detached.
   */
  @NonNull
  public static ItemListTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemListTrackingBinding>inflateInternal(inflater, R.layout.item_list_tracking, null, false, component);
  }

  /**
   * The view must be the root of an item_list_tracking layout for the cast to hold.
   */
  public static ItemListTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListTrackingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemListTrackingBinding)bind(component, view, R.layout.item_list_tracking);
  }
}
