/*
 * Declares the typed view handles for the delivery-complete screen and the static factories that
 * create them. Each field holds the scanner, the header container or the binding of one included
 * layout, and each is set once in the constructor. The inflate overloads turn the layout into a
 * binding, with or without a parent, and the bind overloads wrap a view that was already inflated
 * from that layout. The overloads without a component fall back to the default component from
 * DataBindingUtil.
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

public abstract class ActivityDeliveryCompleteBinding extends ViewDataBinding {
  @NonNull
  public final CompoundBarcodeView barcodeScanner;

  @NonNull
  public final LayoutInvoiceListViewBinding deliveryBeforeInvoiceList;

  @NonNull
  public final LayoutCarNumberViewBinding deliveryCarNumber;

  @NonNull
  public final LayoutCountViewBinding deliveryCount;

  @NonNull
  public final LayoutExpectedAcceptorViewBinding deliveryExpectedAcceptor;

  @NonNull
  public final LayoutInvoiceViewBinding deliveryInvoice;

  @NonNull
  public final LayoutBottomButtonViewBinding layoutDeliveryBeforeFooter;

  @NonNull
  public final ConstraintLayout layoutDeliveryCompleteHeader;

  /**
   * Only a subclass can call this. It receives views already located in the inflated tree and
   * passes the local field count up so the base class can track that many observed objects.
   */
  protected ActivityDeliveryCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompoundBarcodeView barcodeScanner, LayoutInvoiceListViewBinding deliveryBeforeInvoiceList,
      LayoutCarNumberViewBinding deliveryCarNumber, LayoutCountViewBinding deliveryCount,
      LayoutExpectedAcceptorViewBinding deliveryExpectedAcceptor,
      LayoutInvoiceViewBinding deliveryInvoice, LayoutBottomButtonViewBinding layoutDeliveryBeforeFooter,
      ConstraintLayout layoutDeliveryCompleteHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeScanner = barcodeScanner;
    this.deliveryBeforeInvoiceList = deliveryBeforeInvoiceList;
    this.deliveryCarNumber = deliveryCarNumber;
    this.deliveryCount = deliveryCount;
    this.deliveryExpectedAcceptor = deliveryExpectedAcceptor;
    this.deliveryInvoice = deliveryInvoice;
    this.layoutDeliveryBeforeFooter = layoutDeliveryBeforeFooter;
    this.layoutDeliveryCompleteHeader = layoutDeliveryCompleteHeader;
  }

  @NonNull
  public static ActivityDeliveryCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root. When it is false, root only
    // supplies layout parameters, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityDeliveryCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeliveryCompleteBinding>inflateInternal(inflater, R.layout.activity_delivery_complete, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeliveryCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityDeliveryCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the new tree is neither attached nor given layout parameters from a parent.
    return ViewDataBinding.<ActivityDeliveryCompleteBinding>inflateInternal(inflater, R.layout.activity_delivery_complete, null, false, component);
  }

  @NonNull
  public static ActivityDeliveryCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityDeliveryCompleteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind is given the activity_delivery_complete layout id to build the binding for
    // view, and the result is cast to this type.
    return (ActivityDeliveryCompleteBinding)bind(component, view, R.layout.activity_delivery_complete);
  }
}
