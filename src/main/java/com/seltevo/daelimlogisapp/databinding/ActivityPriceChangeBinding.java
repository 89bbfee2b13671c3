/*
 * Gives the price change screen's views as final fields: a barcode view, a light image, a price
 * spinner, a continuous checkbox, a submit button, five text views and two nested bindings. The
 * inflate and bind overloads all end in ViewDataBinding calls keyed by
 * R.layout.activity_price_change. The overloads without a component argument supply
 * DataBindingUtil's default component. trackingViewModel is the only bindable state, and the
 * subclass's setter is what makes the texts refresh.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel;
import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

/**
 * Binding for R.layout.activity_price_change. The toolbar and the invoice input are included
 * layouts with their own bindings; the freight info texts are bound to the TrackingViewModel.
 */
public abstract class ActivityPriceChangeBinding extends ViewDataBinding {
  @NonNull
  public final CompoundBarcodeView barcodeScanner;

  @NonNull
  public final ImageView btnLight;

  @NonNull
  public final MaterialButton btnPriceChange;

  @NonNull
  public final CheckBox cbContinuous;

  /**
   * A nested binding, not a View. The invoice views are reached through its own fields, and its
   * root sits inside this layout.
   */
  @NonNull
  public final LayoutInvoiceViewBinding priceChangeInvoice;

  @NonNull
  public final Spinner spinnerPrice;

  /**
   * Also nested. ActivityPriceChangeBindingImpl forwards invalidateAll, the lifecycle owner and
   * executeBindings to it, so the toolbar refreshes together with this screen.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvInvNo;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceType;

  @NonNull
  public final TextView tvReceiverAddress;

  @NonNull
  public final TextView tvReceiverName;

  /**
   * The freight info of this model fills the invoice, receiver and price texts. Null until
   * setTrackingViewModel runs.
   */
  @Bindable
  protected TrackingViewModel mTrackingViewModel;

  /**
   * Arguments follow the alphabetical order of the fields, not the layout order.
   * ActivityPriceChangeBindingImpl fills each from its mapped slot; for example, tvPrice comes
   * from slot 4 and tvInvNo from slot 1.
   */
  protected ActivityPriceChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompoundBarcodeView barcodeScanner, ImageView btnLight, MaterialButton btnPriceChange,
      CheckBox cbContinuous, LayoutInvoiceViewBinding priceChangeInvoice, Spinner spinnerPrice,
      LayoutToolbarBinding toolbar, TextView tvInvNo, TextView tvPrice, TextView tvPriceType,
      TextView tvReceiverAddress, TextView tvReceiverName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeScanner = barcodeScanner;
    this.btnLight = btnLight;
    this.btnPriceChange = btnPriceChange;
    this.cbContinuous = cbContinuous;
    this.priceChangeInvoice = priceChangeInvoice;
    this.spinnerPrice = spinnerPrice;
    this.toolbar = toolbar;
    this.tvInvNo = tvInvNo;
    this.tvPrice = tvPrice;
    this.tvPriceType = tvPriceType;
    this.tvReceiverAddress = tvReceiverAddress;
    this.tvReceiverName = tvReceiverName;
  }

  /**
   * ActivityPriceChangeBindingImpl stores the model, raises property id 3 and requests a rebind.
   * Passing null empties all five texts on the next pass.
   */
  public abstract void setTrackingViewModel(@Nullable TrackingViewModel trackingViewModel);

  @Nullable
  public TrackingViewModel getTrackingViewModel() {
    return mTrackingViewModel;
  }

  @NonNull
  public static ActivityPriceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPriceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPriceChangeBinding>inflateInternal(inflater, R.layout.activity_price_change, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityPriceChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPriceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPriceChangeBinding>inflateInternal(inflater, R.layout.activity_price_change, null, false, component);
  }

  /**
   * view must be the root of a activity_price_change layout.
   */
  @NonNull
  public static ActivityPriceChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPriceChangeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPriceChangeBinding)bind(component, view, R.layout.activity_price_change);
  }
}
