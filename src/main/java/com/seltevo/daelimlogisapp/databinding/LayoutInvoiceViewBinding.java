/*
 * Gives typed access to the invoice EditText and the two scan ImageViews of layout_invoice_view,
 * either through inflation or by binding a view already inflated from it. Each inflate path ends
 * in inflateInternal with R.layout.layout_invoice_view, and the component form of bind uses the
 * same id. The overloads without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

/**
 * Exposes the invoice number field and the two scan buttons of layout_invoice_view. No data is
 * bound.
 */
public abstract class LayoutInvoiceViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonScan;

  @NonNull
  public final ImageView buttonScan2;

  /**
   * An EditText, so its content can be changed by the user and read back with getText().
   */
  @NonNull
  public final EditText editInvoice;

  /**
   * The constructor's parameters are in field order: both buttons, then the text field.
   */
  protected LayoutInvoiceViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonScan, ImageView buttonScan2, EditText editInvoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonScan = buttonScan;
    this.buttonScan2 = buttonScan2;
    this.editInvoice = editInvoice;
  }

  @NonNull
  public static LayoutInvoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only lends layout parameters; true also
    // adds the view to root.
    return ViewDataBinding.<LayoutInvoiceViewBinding>inflateInternal(inflater, R.layout.layout_invoice_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInvoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root view.
    return ViewDataBinding.<LayoutInvoiceViewBinding>inflateInternal(inflater, R.layout.layout_invoice_view, null, false, component);
  }

  /**
   * view must be the root of a layout_invoice_view layout.
   */
  @NonNull
  public static LayoutInvoiceViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvoiceViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chosen here fixes the binding class, so the cast holds for views from this
    // layout.
    return (LayoutInvoiceViewBinding)bind(component, view, R.layout.layout_invoice_view);
  }
}
