/*
 * Exposes the three TextViews of the layout_bottom_button_view layout: delete, no-submit and
 * submit. The layout has no bound variables, so the class only supplies view references. Callers
 * obtain an instance through the static inflate or bind factories and then attach their own
 * listeners or text to the public fields. Every factory resolves to the same layout resource.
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

public abstract class LayoutBottomButtonViewBinding extends ViewDataBinding {
  /**
   * These fields stay fixed for the life of the binding, so listeners set on them stay with the
   * same views.
   */
  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final TextView buttonNoSubmit;

  @NonNull
  public final TextView buttonSubmit;

  /**
   * Stores the three buttons in the order delete, no-submit and submit, the order the subclass
   * passes them.
   */
  protected LayoutBottomButtonViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonDelete, TextView buttonNoSubmit, TextView buttonSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDelete = buttonDelete;
    this.buttonNoSubmit = buttonNoSubmit;
    this.buttonSubmit = buttonSubmit;
  }

  @NonNull
  public static LayoutBottomButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Setting attachToRoot to true adds the inflated view to root right away, and root must then
    // be non-null.
    return ViewDataBinding.<LayoutBottomButtonViewBinding>inflateInternal(inflater, R.layout.layout_bottom_button_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBottomButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller adds the returned root itself.
    return ViewDataBinding.<LayoutBottomButtonViewBinding>inflateInternal(inflater, R.layout.layout_bottom_button_view, null, false, component);
  }

  @NonNull
  public static LayoutBottomButtonViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomButtonViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from layout_bottom_button_view. A view from any other layout
    // fails the cast.
    return (LayoutBottomButtonViewBinding)bind(component, view, R.layout.layout_bottom_button_view);
  }
}
