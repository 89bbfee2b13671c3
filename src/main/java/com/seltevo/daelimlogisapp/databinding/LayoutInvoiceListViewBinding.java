/*
 * Gives typed access to the torch ImageView and the RecyclerView of layout_invoice_list_view,
 * either by inflating the layout or by binding a view already inflated from it. The inflate
 * overloads end in inflateInternal with R.layout.layout_invoice_list_view, and the component form
 * of bind passes the same id. Calls without a component use DataBindingUtil.getDefaultComponent().
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltevo.daelimlogisapp.R;

/**
 * Exposes the torch button and the invoice list of layout_invoice_list_view. No data is bound; the
 * screens set the list's adapter themselves.
 */
public abstract class LayoutInvoiceListViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnLight;

  @NonNull
  public final RecyclerView invoiceListBody;

  /**
   * The count goes straight to ViewDataBinding; both view fields are final and are set only here.
   */
  protected LayoutInvoiceListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnLight, RecyclerView invoiceListBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLight = btnLight;
    this.invoiceListBody = invoiceListBody;
  }

  @NonNull
  public static LayoutInvoiceListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvoiceListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false supplies only layout parameters, so the
    // RecyclerView's parent sizing comes from root; with true the view is also attached.
    return ViewDataBinding.<LayoutInvoiceListViewBinding>inflateInternal(inflater, R.layout.layout_invoice_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInvoiceListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvoiceListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no layout parameters until a container adds it.
    return ViewDataBinding.<LayoutInvoiceListViewBinding>inflateInternal(inflater, R.layout.layout_invoice_list_view, null, false, component);
  }

  /**
   * view must be the root of a layout_invoice_list_view layout.
   */
  @NonNull
  public static LayoutInvoiceListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvoiceListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here decides which binding class is built, which is why the cast holds.
    return (LayoutInvoiceListViewBinding)bind(component, view, R.layout.layout_invoice_list_view);
  }
}
