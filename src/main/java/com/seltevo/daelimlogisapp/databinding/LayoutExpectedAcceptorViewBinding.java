/*
 * Gives typed access to the two text views of layout_expected_acceptor_view, either by inflating
 * that layout or by wrapping a view already inflated from it. Each inflate overload ends in
 * inflateInternal with R.layout.layout_expected_acceptor_view, and the component form of bind
 * passes the same id, so all three calls must name the same layout. The overloads without a
 * component argument fill it in with DataBindingUtil.getDefaultComponent().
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
 * Exposes the title and the selected-acceptor text views of layout_expected_acceptor_view. The
 * selected view keeps the id text_expected_time_selected, which the delivery complete screen writes
 * the chosen acceptor to.
 */
public abstract class LayoutExpectedAcceptorViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView textExpectedAcceptorTitle;

  @NonNull
  public final TextView textExpectedTimeSelected;

  /**
   * _localFieldCount is the number of observed fields and goes straight to ViewDataBinding; the
   * view fields are assigned once here and are final.
   */
  protected LayoutExpectedAcceptorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textExpectedAcceptorTitle, TextView textExpectedTimeSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textExpectedAcceptorTitle = textExpectedAcceptorTitle;
    this.textExpectedTimeSelected = textExpectedTimeSelected;
  }

  /**
   * As with LayoutInflater, a non-null root with attachToRoot false only supplies layout
   * parameters, while true also adds the inflated view to root.
   */
  @NonNull
  public static LayoutExpectedAcceptorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutExpectedAcceptorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutExpectedAcceptorViewBinding>inflateInternal(inflater, R.layout.layout_expected_acceptor_view, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the inflated root gets no layout parameters until a container adds it.
   */
  @NonNull
  public static LayoutExpectedAcceptorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutExpectedAcceptorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutExpectedAcceptorViewBinding>inflateInternal(inflater, R.layout.layout_expected_acceptor_view, null, false, component);
  }

  /**
   * view must be the root of a layout_expected_acceptor_view layout.
   */
  @NonNull
  public static LayoutExpectedAcceptorViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed here selects which binding is built, and the result is cast to this type.
   */
  @NonNull
  @Deprecated
  public static LayoutExpectedAcceptorViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutExpectedAcceptorViewBinding)bind(component, view, R.layout.layout_expected_acceptor_view);
  }
}
