/*
 * Typed handle to the activity_delivery_before layout. It holds a barcode scanner view, a header
 * ConstraintLayout and six nested binding objects for included layouts: invoice list, car number,
 * count, expected time, invoice and the bottom button footer. The views of those included parts
 * are reached through the nested objects rather than as direct fields here. The static inflate and
 * bind overloads all use R.layout.activity_delivery_before and the default component unless a
 * component is given.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public abstract class ActivityDeliveryBeforeBinding extends ViewDataBinding {
  @NonNull
  public final CompoundBarcodeView barcodeScanner;

  /**
   * This field and the next four are binding objects for included layouts, not Views. Their views
   * are reached through their own fields.
   */
  @NonNull
  public final LayoutInvoiceListViewBinding deliveryBeforeInvoiceList;

  @NonNull
  public final LayoutCarNumberViewBinding deliveryCarNumber;

  @NonNull
  public final LayoutCountViewBinding deliveryCount;

  @NonNull
  public final LayoutExpectedTimeViewBinding deliveryExpectedTime;

  @NonNull
  public final LayoutInvoiceViewBinding deliveryInvoice;

  @NonNull
  public final LayoutBottomButtonViewBinding layoutDeliveryBeforeFooter;

  @NonNull
  public final ConstraintLayout layoutDeliveryBeforeHeader;

  /**
   * Every view and nested binding arrives already resolved. The parameter order must match the
   * subclass's super call.
   */
  protected ActivityDeliveryBeforeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CompoundBarcodeView barcodeScanner,
      LayoutInvoiceListViewBinding deliveryBeforeInvoiceList,
      LayoutCarNumberViewBinding deliveryCarNumber, LayoutCountViewBinding deliveryCount,
      LayoutExpectedTimeViewBinding deliveryExpectedTime, LayoutInvoiceViewBinding deliveryInvoice,
      LayoutBottomButtonViewBinding layoutDeliveryBeforeFooter,
      ConstraintLayout layoutDeliveryBeforeHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeScanner = barcodeScanner;
    this.deliveryBeforeInvoiceList = deliveryBeforeInvoiceList;
    this.deliveryCarNumber = deliveryCarNumber;
    this.deliveryCount = deliveryCount;
    this.deliveryExpectedTime = deliveryExpectedTime;
    this.deliveryInvoice = deliveryInvoice;
    this.layoutDeliveryBeforeFooter = layoutDeliveryBeforeFooter;
    this.layoutDeliveryBeforeHeader = layoutDeliveryBeforeHeader;
  }

  @NonNull
  public static ActivityDeliveryBeforeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeliveryBeforeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot decide the layout params and whether the inflated tree is added to
    // root.
    return ViewDataBinding.<ActivityDeliveryBeforeBinding>inflateInternal(inflater, R.layout.activity_delivery_before, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeliveryBeforeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeliveryBeforeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root itself.
    return ViewDataBinding.<ActivityDeliveryBeforeBinding>inflateInternal(inflater, R.layout.activity_delivery_before, null, false, component);
  }

  public static ActivityDeliveryBeforeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeliveryBeforeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a tree inflated from activity_delivery_before.
    return (ActivityDeliveryBeforeBinding)bind(component, view, R.layout.activity_delivery_before);
  }
}
