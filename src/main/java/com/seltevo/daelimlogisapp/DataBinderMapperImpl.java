/*
 * Resolves this app's data-binding layouts three ways: a layout resource id plus an inflated root
 * view to its binding object, a root view tag string back to a layout resource id, and a binding
 * variable id to its name. Layout resource ids are first turned into local indices 1 to 24, and
 * each index picks one switch case that checks the root tag before building the binding. The
 * local-index table, the switch cases and the tag map in InnerLayoutIdLookup must list the same
 * layouts, and the variable-name table mirrors BR. One dependency mapper is also returned for its
 * library's bindings.
 */
package com.seltevo.daelimlogisapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.databinding.ActivityBaseBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivityCodeSearchBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivityDeliveryBeforeBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivityDeliveryCompleteBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivityLoginWhiteBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivityMainBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivityPriceChangeBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivitySettingBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ActivityTrackingGoodsInfoBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ItemListInvoiceBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ItemListTrackingBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ItemNoticeBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ItemScanPerformanceBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ItemServerPerformanceBindingImpl;
import com.seltevo.daelimlogisapp.databinding.ItemServerPerformanceDetailBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutBottomButtonViewBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutCarNumberViewBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutCountViewBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutExpectedAcceptorViewBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutExpectedTimeViewBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutInvoiceListViewBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutToolbarBindingImpl;
import com.seltevo.daelimlogisapp.databinding.LayoutTrackingListViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every lookup reads only the static tables below, which are filled once
 * during class initialization.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1, not 0, because SparseIntArray.get returns 0 for a missing key;
   * getDataBinder relies on that to tell an unknown layout apart from LAYOUT_ACTIVITYBASE. Each
   * index must stay unique and match exactly one switch case.
   */
  private static final int LAYOUT_ACTIVITYBASE = 1;

  private static final int LAYOUT_ACTIVITYCODESEARCH = 2;

  private static final int LAYOUT_ACTIVITYDELIVERYBEFORE = 3;

  private static final int LAYOUT_ACTIVITYDELIVERYCOMPLETE = 4;

  private static final int LAYOUT_ACTIVITYLOGINWHITE = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYPRICECHANGE = 7;

  private static final int LAYOUT_ACTIVITYSETTING = 8;

  private static final int LAYOUT_ACTIVITYTRACKINGGOODSINFO = 9;

  private static final int LAYOUT_ITEMLISTINVOICE = 10;

  private static final int LAYOUT_ITEMLISTTRACKING = 11;

  private static final int LAYOUT_ITEMNOTICE = 12;

  private static final int LAYOUT_ITEMSCANPERFORMANCE = 13;

  private static final int LAYOUT_ITEMSERVERPERFORMANCE = 14;

  private static final int LAYOUT_ITEMSERVERPERFORMANCEDETAIL = 15;

  private static final int LAYOUT_LAYOUTBOTTOMBUTTONVIEW = 16;

  private static final int LAYOUT_LAYOUTCARNUMBERVIEW = 17;

  private static final int LAYOUT_LAYOUTCOUNTVIEW = 18;

  private static final int LAYOUT_LAYOUTEXPECTEDACCEPTORVIEW = 19;

  private static final int LAYOUT_LAYOUTEXPECTEDTIMEVIEW = 20;

  private static final int LAYOUT_LAYOUTINVOICELISTVIEW = 21;

  private static final int LAYOUT_LAYOUTINVOICEVIEW = 22;

  private static final int LAYOUT_LAYOUTTOOLBAR = 23;

  private static final int LAYOUT_LAYOUTTRACKINGLISTVIEW = 24;

  /**
   * Maps R.layout resource ids to the local indices above; the initial capacity of 24 equals the
   * number of entries put in the static block, and only these layouts are recognised by either
   * getDataBinder overload.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Adding a layout needs four matching edits: a new LAYOUT_ constant, a put here, a case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup. Without the put the lookup yields 0
    // and getDataBinder returns null; with the put but no case the switch matches nothing and also
    // ends at null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_code_search, LAYOUT_ACTIVITYCODESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_delivery_before, LAYOUT_ACTIVITYDELIVERYBEFORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_delivery_complete, LAYOUT_ACTIVITYDELIVERYCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_login_white, LAYOUT_ACTIVITYLOGINWHITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_price_change, LAYOUT_ACTIVITYPRICECHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.activity_tracking_goods_info, LAYOUT_ACTIVITYTRACKINGGOODSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.item_list_invoice, LAYOUT_ITEMLISTINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.item_list_tracking, LAYOUT_ITEMLISTTRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.item_notice, LAYOUT_ITEMNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.item_scan_performance, LAYOUT_ITEMSCANPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.item_server_performance, LAYOUT_ITEMSERVERPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.item_server_performance_detail, LAYOUT_ITEMSERVERPERFORMANCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_bottom_button_view, LAYOUT_LAYOUTBOTTOMBUTTONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_car_number_view, LAYOUT_LAYOUTCARNUMBERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_count_view, LAYOUT_LAYOUTCOUNTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_expected_acceptor_view, LAYOUT_LAYOUTEXPECTEDACCEPTORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_expected_time_view, LAYOUT_LAYOUTEXPECTEDTIMEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_invoice_list_view, LAYOUT_LAYOUTINVOICELISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_invoice_view, LAYOUT_LAYOUTINVOICEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltevo.daelimlogisapp.R.layout.layout_tracking_list_view, LAYOUT_LAYOUTTRACKINGLISTVIEW);
  }

  /**
   * Builds the binding for a single root view; the result depends on both the layout id and the
   * view's tag, so a correct layout id with a root from another layout still fails.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids come back as 0. Example: the resource id of R.layout.activity_main yields 6,
    // which selects case LAYOUT_ACTIVITYMAIN; an id not in the table yields 0 and the method
    // returns null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so for an unknown layout a view without a
      // tag raises no error.
      final Object tag = view.getTag();
      // For a known layout a missing root tag is a hard error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no index present in the lookup table
      // reaches the final return of null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASE: {
          // The literal's String.equals is true only for a String with the same characters, so a
          // tag of another type never matches. Example: a root tagged "layout/activity_base_0"
          // yields an ActivityBaseBindingImpl; any other tag throws below.
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          // The message holds both the expected layout name and the received tag, which shows when
          // a root from one layout was passed with another layout's id.
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCODESEARCH: {
          if ("layout/activity_code_search_0".equals(tag)) {
            return new ActivityCodeSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_code_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELIVERYBEFORE: {
          if ("layout/activity_delivery_before_0".equals(tag)) {
            return new ActivityDeliveryBeforeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delivery_before is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELIVERYCOMPLETE: {
          if ("layout/activity_delivery_complete_0".equals(tag)) {
            return new ActivityDeliveryCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delivery_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINWHITE: {
          if ("layout/activity_login_white_0".equals(tag)) {
            return new ActivityLoginWhiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_white is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRICECHANGE: {
          if ("layout/activity_price_change_0".equals(tag)) {
            return new ActivityPriceChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_price_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRACKINGGOODSINFO: {
          if ("layout/activity_tracking_goods_info_0".equals(tag)) {
            return new ActivityTrackingGoodsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tracking_goods_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTINVOICE: {
          if ("layout/item_list_invoice_0".equals(tag)) {
            return new ItemListInvoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_invoice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTTRACKING: {
          if ("layout/item_list_tracking_0".equals(tag)) {
            return new ItemListTrackingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_tracking is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICE: {
          if ("layout/item_notice_0".equals(tag)) {
            return new ItemNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANPERFORMANCE: {
          if ("layout/item_scan_performance_0".equals(tag)) {
            return new ItemScanPerformanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_scan_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVERPERFORMANCE: {
          if ("layout/item_server_performance_0".equals(tag)) {
            return new ItemServerPerformanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_server_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVERPERFORMANCEDETAIL: {
          if ("layout/item_server_performance_detail_0".equals(tag)) {
            return new ItemServerPerformanceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_server_performance_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMBUTTONVIEW: {
          if ("layout/layout_bottom_button_view_0".equals(tag)) {
            return new LayoutBottomButtonViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_button_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARNUMBERVIEW: {
          if ("layout/layout_car_number_view_0".equals(tag)) {
            return new LayoutCarNumberViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_car_number_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOUNTVIEW: {
          if ("layout/layout_count_view_0".equals(tag)) {
            return new LayoutCountViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_count_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEXPECTEDACCEPTORVIEW: {
          if ("layout/layout_expected_acceptor_view_0".equals(tag)) {
            return new LayoutExpectedAcceptorViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_expected_acceptor_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEXPECTEDTIMEVIEW: {
          if ("layout/layout_expected_time_view_0".equals(tag)) {
            return new LayoutExpectedTimeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_expected_time_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINVOICELISTVIEW: {
          if ("layout/layout_invoice_list_view_0".equals(tag)) {
            return new LayoutInvoiceListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_invoice_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINVOICEVIEW: {
          if ("layout/layout_invoice_view_0".equals(tag)) {
            return new LayoutInvoiceViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_invoice_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOOLBAR: {
          if ("layout/layout_toolbar_0".equals(tag)) {
            return new LayoutToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
        }
        // Highest local index; an index added to the table without a matching case here leaves the
        // switch and ends at the null return.
        case  LAYOUT_LAYOUTTRACKINGLISTVIEW: {
          if ("layout/layout_tracking_list_view_0".equals(tag)) {
            return new LayoutTrackingListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tracking_list_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id missing from INTERNAL_LAYOUT_ID_LOOKUP, or for an index with no
    // case; the caller then gets null instead of an exception.
    return null;
  }

  /**
   * Multi-view overload: for these layouts it never builds a binding, returning null after at most
   * a tag check on the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; a known layout whose first view lacks a tag throws, while the
      // other views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for every input that does not throw, including known layouts with a tagged first
    // view.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a root tag string into the R.layout id, for
   * example "layout/activity_main_0" into R.layout.activity_main.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from the map both yield 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // get returns null for an absent key, and unboxing that null directly would throw
    // NullPointerException, so the conditional substitutes 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a BR variable id; for example 3 gives "trackingViewModel". Ids outside 0
   * to 4 give null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, sized for and holding exactly one mapper: a fresh instance
   * from the baseAdapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static nested holder: Java initializes it only on first use of sKeys, so this table is built
   * only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * Initial capacity 5 matches the five ids 0 to 4 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Keys and names must match the constants in BR one for one; a BR id added without an entry
      // here makes convertBrIdToString return null for it.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "item");
      sKeys.put(3, "trackingViewModel");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Another holder initialized on first use, here by getLayoutId; it lists the same 24 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP but keyed by root tag string.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Each key is the exact string that getDataBinder compares the root tag against, so a tag
      // accepted there maps back here to the same layout; changing one string without the other
      // breaks that round trip.
      sKeys.put("layout/activity_base_0", com.seltevo.daelimlogisapp.R.layout.activity_base);
      sKeys.put("layout/activity_code_search_0", com.seltevo.daelimlogisapp.R.layout.activity_code_search);
      sKeys.put("layout/activity_delivery_before_0", com.seltevo.daelimlogisapp.R.layout.activity_delivery_before);
      sKeys.put("layout/activity_delivery_complete_0", com.seltevo.daelimlogisapp.R.layout.activity_delivery_complete);
      sKeys.put("layout/activity_login_white_0", com.seltevo.daelimlogisapp.R.layout.activity_login_white);
      sKeys.put("layout/activity_main_0", com.seltevo.daelimlogisapp.R.layout.activity_main);
      sKeys.put("layout/activity_price_change_0", com.seltevo.daelimlogisapp.R.layout.activity_price_change);
      sKeys.put("layout/activity_setting_0", com.seltevo.daelimlogisapp.R.layout.activity_setting);
      sKeys.put("layout/activity_tracking_goods_info_0", com.seltevo.daelimlogisapp.R.layout.activity_tracking_goods_info);
      sKeys.put("layout/item_list_invoice_0", com.seltevo.daelimlogisapp.R.layout.item_list_invoice);
      sKeys.put("layout/item_list_tracking_0", com.seltevo.daelimlogisapp.R.layout.item_list_tracking);
      sKeys.put("layout/item_notice_0", com.seltevo.daelimlogisapp.R.layout.item_notice);
      sKeys.put("layout/item_scan_performance_0", com.seltevo.daelimlogisapp.R.layout.item_scan_performance);
      sKeys.put("layout/item_server_performance_0", com.seltevo.daelimlogisapp.R.layout.item_server_performance);
      sKeys.put("layout/item_server_performance_detail_0", com.seltevo.daelimlogisapp.R.layout.item_server_performance_detail);
      sKeys.put("layout/layout_bottom_button_view_0", com.seltevo.daelimlogisapp.R.layout.layout_bottom_button_view);
      sKeys.put("layout/layout_car_number_view_0", com.seltevo.daelimlogisapp.R.layout.layout_car_number_view);
      sKeys.put("layout/layout_count_view_0", com.seltevo.daelimlogisapp.R.layout.layout_count_view);
      sKeys.put("layout/layout_expected_acceptor_view_0", com.seltevo.daelimlogisapp.R.layout.layout_expected_acceptor_view);
      sKeys.put("layout/layout_expected_time_view_0", com.seltevo.daelimlogisapp.R.layout.layout_expected_time_view);
      sKeys.put("layout/layout_invoice_list_view_0", com.seltevo.daelimlogisapp.R.layout.layout_invoice_list_view);
      sKeys.put("layout/layout_invoice_view_0", com.seltevo.daelimlogisapp.R.layout.layout_invoice_view);
      sKeys.put("layout/layout_toolbar_0", com.seltevo.daelimlogisapp.R.layout.layout_toolbar);
      sKeys.put("layout/layout_tracking_list_view_0", com.seltevo.daelimlogisapp.R.layout.layout_tracking_list_view);
    }
  }
}
