/*
 * Gives typed access to the views of the tracking goods-info screen layout and holds the
 * TrackingViewModel the layout binds against. Callers get an instance from one of the static
 * inflate methods, which build the view tree from R.layout.activity_tracking_goods_info, or from
 * bind, which wraps a view tree that already exists. The concrete subclass that the binding
 * library returns fills every final view field once through the constructor. After that,
 * setViewModel supplies the data the layout expressions read.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

/**
 * Abstract because setViewModel and the binding logic live in a concrete subclass. Code outside
 * the binding package should depend only on this type.
 */
public abstract class ActivityTrackingGoodsInfoBinding extends ViewDataBinding {
  /**
   * The barcode scanner view from the journeyapps scanner library, placed inside this layout like
   * any other child view.
   */
  @NonNull
  public final CompoundBarcodeView barcodeScanner;

  @NonNull
  public final Button btnDeliveryOfficeManTel;

  @NonNull
  public final Button btnDeliveryOfficeTel;

  @NonNull
  public final Button btnPkTradeManTel;

  @NonNull
  public final Button btnPkTradeTel;

  @NonNull
  public final Button btnReceiverPhone;

  @NonNull
  public final Button btnReceiverTel;

  @NonNull
  public final Button btnStringTel;

  @NonNull
  public final TextView buttonTrackingGoodsInfo;

  @NonNull
  public final ScrollView goodsInfo;

  @NonNull
  public final ImageView imageTrackingGoodsInfoIcon;

  @NonNull
  public final ConstraintLayout layoutTrackingGoodsInfoHeader;

  @NonNull
  public final TextView textAcceptorName;

  @NonNull
  public final TextView textAcceptorNameTitle;

  @NonNull
  public final TextView textPkTradeManTel;

  @NonNull
  public final TextView textPkTradeManTelTitle;

  @NonNull
  public final TextView textPkTradeName;

  @NonNull
  public final TextView textPkTradeNameTitle;

  @NonNull
  public final TextView textPkTradeTel;

  @NonNull
  public final TextView textPkTradeTelTitle;

  @NonNull
  public final TextView textReceiverAddress;

  @NonNull
  public final TextView textReceiverAddressTitle;

  @NonNull
  public final TextView textReceiverName;

  @NonNull
  public final TextView textReceiverNameTitle;

  @NonNull
  public final TextView textReceiverPhone;

  @NonNull
  public final TextView textReceiverPhoneTitle;

  @NonNull
  public final TextView textReceiverTel;

  @NonNull
  public final TextView textReceiverTelTitle;

  @NonNull
  public final TextView textThName;

  @NonNull
  public final TextView textThNameTitle;

  /**
   * The next three fields are bindings for included layouts rather than plain views. Their own
   * child views are reached through them, for example toolbar's fields.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final LayoutInvoiceViewBinding trackingGoodsInvoice;

  @NonNull
  public final LayoutTrackingListViewBinding trackingListView;

  @NonNull
  public final TextView tvDeliveryOffice;

  @NonNull
  public final TextView tvDeliveryOfficeManTel;

  @NonNull
  public final TextView tvDeliveryOfficeManTelTitle;

  @NonNull
  public final TextView tvDeliveryOfficeTel;

  @NonNull
  public final TextView tvDeliveryOfficeTelTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvPriceType;

  @NonNull
  public final TextView tvPriceTypeTitle;

  @NonNull
  public final TextView tvStartingName;

  @NonNull
  public final TextView tvStartingNameTitle;

  @NonNull
  public final TextView tvStartingTel;

  @NonNull
  public final TextView tvStartingTelTitle;

  /**
   * Typed as a plain View, so only View-level calls such as visibility changes are available
   * without a cast.
   */
  @NonNull
  public final View view;

  @Bindable
  protected TrackingViewModel mViewModel;

  /**
   * Each view argument must be the instance found in the inflated tree for the matching id. The
   * fields are final, so a binding can never be repointed at other views.
   */
  protected ActivityTrackingGoodsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompoundBarcodeView barcodeScanner, Button btnDeliveryOfficeManTel, Button btnDeliveryOfficeTel,
      Button btnPkTradeManTel, Button btnPkTradeTel, Button btnReceiverPhone, Button btnReceiverTel,
      Button btnStringTel, TextView buttonTrackingGoodsInfo, ScrollView goodsInfo,
      ImageView imageTrackingGoodsInfoIcon, ConstraintLayout layoutTrackingGoodsInfoHeader,
      TextView textAcceptorName, TextView textAcceptorNameTitle, TextView textPkTradeManTel,
      TextView textPkTradeManTelTitle, TextView textPkTradeName, TextView textPkTradeNameTitle,
      TextView textPkTradeTel, TextView textPkTradeTelTitle, TextView textReceiverAddress,
      TextView textReceiverAddressTitle, TextView textReceiverName, TextView textReceiverNameTitle,
      TextView textReceiverPhone, TextView textReceiverPhoneTitle, TextView textReceiverTel,
      TextView textReceiverTelTitle, TextView textThName, TextView textThNameTitle,
      LayoutToolbarBinding toolbar, LayoutInvoiceViewBinding trackingGoodsInvoice,
      LayoutTrackingListViewBinding trackingListView, TextView tvDeliveryOffice,
      TextView tvDeliveryOfficeManTel, TextView tvDeliveryOfficeManTelTitle, TextView tvDeliveryOfficeTel,
      TextView tvDeliveryOfficeTelTitle, TextView tvPrice, TextView tvPriceTitle, TextView tvPriceType,
      TextView tvPriceTypeTitle, TextView tvStartingName, TextView tvStartingNameTitle,
      TextView tvStartingTel, TextView tvStartingTelTitle, View view) {
    // The super call has to come first because Java requires it. _localFieldCount tells the base
    // class how many observable fields to track for change listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeScanner = barcodeScanner;
    this.btnDeliveryOfficeManTel = btnDeliveryOfficeManTel;
    this.btnDeliveryOfficeTel = btnDeliveryOfficeTel;
    this.btnPkTradeManTel = btnPkTradeManTel;
    this.btnPkTradeTel = btnPkTradeTel;
    this.btnReceiverPhone = btnReceiverPhone;
    this.btnReceiverTel = btnReceiverTel;
    this.btnStringTel = btnStringTel;
    this.buttonTrackingGoodsInfo = buttonTrackingGoodsInfo;
    this.goodsInfo = goodsInfo;
    this.imageTrackingGoodsInfoIcon = imageTrackingGoodsInfoIcon;
    this.layoutTrackingGoodsInfoHeader = layoutTrackingGoodsInfoHeader;
    this.textAcceptorName = textAcceptorName;
    this.textAcceptorNameTitle = textAcceptorNameTitle;
    this.textPkTradeManTel = textPkTradeManTel;
    this.textPkTradeManTelTitle = textPkTradeManTelTitle;
    this.textPkTradeName = textPkTradeName;
    this.textPkTradeNameTitle = textPkTradeNameTitle;
    this.textPkTradeTel = textPkTradeTel;
    this.textPkTradeTelTitle = textPkTradeTelTitle;
    this.textReceiverAddress = textReceiverAddress;
    this.textReceiverAddressTitle = textReceiverAddressTitle;
    this.textReceiverName = textReceiverName;
    this.textReceiverNameTitle = textReceiverNameTitle;
    this.textReceiverPhone = textReceiverPhone;
    this.textReceiverPhoneTitle = textReceiverPhoneTitle;
    this.textReceiverTel = textReceiverTel;
    this.textReceiverTelTitle = textReceiverTelTitle;
    this.textThName = textThName;
    this.textThNameTitle = textThNameTitle;
    this.toolbar = toolbar;
    this.trackingGoodsInvoice = trackingGoodsInvoice;
    this.trackingListView = trackingListView;
    this.tvDeliveryOffice = tvDeliveryOffice;
    this.tvDeliveryOfficeManTel = tvDeliveryOfficeManTel;
    this.tvDeliveryOfficeManTelTitle = tvDeliveryOfficeManTelTitle;
    this.tvDeliveryOfficeTel = tvDeliveryOfficeTel;
    this.tvDeliveryOfficeTelTitle = tvDeliveryOfficeTelTitle;
    this.tvPrice = tvPrice;
    this.tvPriceTitle = tvPriceTitle;
    this.tvPriceType = tvPriceType;
    this.tvPriceTypeTitle = tvPriceTypeTitle;
    this.tvStartingName = tvStartingName;
    this.tvStartingNameTitle = tvStartingNameTitle;
    this.tvStartingTel = tvStartingTel;
    this.tvStartingTelTitle = tvStartingTelTitle;
    this.view = view;
  }

  /**
   * Implemented by the subclass, which stores the model in mViewModel and schedules the layout
   * expressions to run again. Passing null clears the model.
   */
  public abstract void setViewModel(@Nullable TrackingViewModel viewModel);

  @Nullable
  public TrackingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTrackingGoodsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component. Through the four-argument overload this
    // reaches inflateInternal with this screen's layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrackingGoodsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: when attachToRoot is true the new
    // tree is added to root. When it is false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityTrackingGoodsInfoBinding>inflateInternal(inflater, R.layout.activity_tracking_goods_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTrackingGoodsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent to attach to, so it passes on to the two-argument overload below with the
    // default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrackingGoodsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the tree is built detached. The root element's
    // layout parameters are therefore not resolved against any parent, which suits a view passed
    // to setContentView.
    return ViewDataBinding.<ActivityTrackingGoodsInfoBinding>inflateInternal(inflater, R.layout.activity_tracking_goods_info, null, false, component);
  }

  public static ActivityTrackingGoodsInfoBinding bind(@NonNull View view) {
    // Wraps a view tree that was already inflated from this layout, using the default component,
    // instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTrackingGoodsInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses ViewDataBinding's static bind with this layout id to build the concrete binding for the
    // given view. The result is then cast to this abstract type for the caller.
    return (ActivityTrackingGoodsInfoBinding)bind(component, view, R.layout.activity_tracking_goods_info);
  }
}
