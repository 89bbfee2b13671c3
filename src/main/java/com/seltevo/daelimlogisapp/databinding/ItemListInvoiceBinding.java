/*
 * Declares the typed binding for the invoice list row layout. It exposes that layout's
 * ImageButton, LinearLayout and three TextViews as final fields and keeps the bound Invoice in
 * mItem. The static inflate overloads build a row from R.layout.item_list_invoice, and the bind
 * overloads attach to a view that is already inflated. Each overload without a component forwards
 * to its component-taking twin with DataBindingUtil's default component. A concrete subclass
 * supplies setItem and fills the views when bindings run.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.database.Invoice;

public abstract class ItemListInvoiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnTracking;

  @NonNull
  public final LinearLayout listBackLinear;

  @NonNull
  public final TextView listInvoice;

  @NonNull
  public final TextView listStatus;

  @NonNull
  public final TextView listTime;

  /**
   * Set only through setItem; getItem returns whatever was last passed there, null included, and
   * null before any call.
   */
  @Bindable
  protected Invoice mItem;

  protected ItemListInvoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnTracking, LinearLayout listBackLinear, TextView listInvoice,
      TextView listStatus, TextView listTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTracking = btnTracking;
    this.listBackLinear = listBackLinear;
    this.listInvoice = listInvoice;
    this.listStatus = listStatus;
    this.listTime = listTime;
  }

  /**
   * Implementations store the invoice and schedule the row's views to be refreshed; null is
   * accepted.
   */
  public abstract void setItem(@Nullable Invoice item);

  @Nullable
  public Invoice getItem() {
    return mItem;
  }

  /**
   * Root supplies the layout params for the row; the row is added to root only when attachToRoot
   * is true.
   */
  @NonNull
  public static ItemListInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemListInvoiceBinding>inflateInternal(inflater, R.layout.item_list_invoice, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the row comes back detached and gets no parent layout params.
   */
  @NonNull
  public static ItemListInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemListInvoiceBinding>inflateInternal(inflater, R.layout.item_list_invoice, null, false, component);
  }

  /**
   * Casts the binding the library finds for this view and layout, so the view must be the root of
   * an item_list_invoice row.
   */
  public static ItemListInvoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListInvoiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemListInvoiceBinding)bind(component, view, R.layout.item_list_invoice);
  }
}
