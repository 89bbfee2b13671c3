/*
 * Exposes the views of the layout_count_view layout: two divider Views, three title TextViews and
 * three count TextViews for the total, sent and not-sent figures. The layout has no bound
 * variables, so callers write the counts into the text fields themselves. An instance comes from
 * one of the static inflate or bind factories, and every one of them resolves to that single
 * layout resource.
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

public abstract class LayoutCountViewBinding extends ViewDataBinding {
  /**
   * The dividers are typed as plain View, so only View methods such as visibility changes can be
   * used on them without a cast.
   */
  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  @NonNull
  public final TextView textCountNoSend;

  @NonNull
  public final TextView textCountSend;

  @NonNull
  public final TextView textCountTotal;

  @NonNull
  public final TextView textNoSendTitle;

  @NonNull
  public final TextView textSendTitle;

  @NonNull
  public final TextView textTotalTitle;

  /**
   * Assigns the eight views exactly in parameter order. A subclass that passed them in another
   * order would give fields views that do not match their names.
   */
  protected LayoutCountViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerLeft, View dividerRight, TextView textCountNoSend, TextView textCountSend,
      TextView textCountTotal, TextView textNoSendTitle, TextView textSendTitle,
      TextView textTotalTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.textCountNoSend = textCountNoSend;
    this.textCountSend = textCountSend;
    this.textCountTotal = textCountTotal;
    this.textNoSendTitle = textNoSendTitle;
    this.textSendTitle = textSendTitle;
    this.textTotalTitle = textTotalTitle;
  }

  @NonNull
  public static LayoutCountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated view is added to root at once, which requires a
    // non-null root.
    return ViewDataBinding.<LayoutCountViewBinding>inflateInternal(inflater, R.layout.layout_count_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root.
    return ViewDataBinding.<LayoutCountViewBinding>inflateInternal(inflater, R.layout.layout_count_view, null, false, component);
  }

  @NonNull
  public static LayoutCountViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCountViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view from layout_count_view. A view from another layout fails this cast.
    return (LayoutCountViewBinding)bind(component, view, R.layout.layout_count_view);
  }
}
