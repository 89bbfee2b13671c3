/*
 * Declares the typed binding for a notice row built from R.layout.item_notice. It exposes a
 * LinearLayout and two TextViews and keeps a NoticeResp in mItem for the concrete subclass to
 * show. inflate creates the row and bind wraps an existing one, and the overloads without a
 * component use DataBindingUtil's default component.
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
import com.seltevo.daelimlogisapp.data.response.NoticeResp;

public abstract class ItemNoticeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout liItemPerformance;

  @NonNull
  public final TextView tvSPTask;

  @NonNull
  public final TextView tvSPTotal;

  /**
   * Holds the last response given to setItem, or null.
   */
  @Bindable
  protected NoticeResp mItem;

  protected ItemNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout liItemPerformance, TextView tvSPTask, TextView tvSPTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liItemPerformance = liItemPerformance;
    this.tvSPTask = tvSPTask;
    this.tvSPTotal = tvSPTotal;
  }

  /**
   * Implementations keep the response and schedule both text views to be rewritten.
   */
  public abstract void setItem(@Nullable NoticeResp item);

  @Nullable
  public NoticeResp getItem() {
    return mItem;
  }

  /**
   * attachToRoot decides whether the new row is added to root; root is still used for layout
   * params.
   */
  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNoticeBinding>inflateInternal(inflater, R.layout.item_notice, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the row comes back detached.
   */
  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNoticeBinding>inflateInternal(inflater, R.layout.item_notice, null, false, component);
  }

  /**
   * Expects the root view of an item_notice layout, or the cast fails.
   */
  public static ItemNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemNoticeBinding)bind(component, view, R.layout.item_notice);
  }
}
