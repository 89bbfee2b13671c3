/*
 * Typed handle to the activity_code_search layout. It exposes the clear and search buttons, an
 * address input, pairs of title and value text views, and a bindable CodeSearchViewModel. The
 * subclass finds the views and implements setViewModel, which is how the layout's expressions
 * receive the model. getViewModel only returns the stored reference. The static inflate and bind
 * overloads all use R.layout.activity_code_search and the default component unless a component is
 * given.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;
import com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityCodeSearchBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClear;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etAddress;

  /**
   * Holds a ConstraintLayout view, not a value.
   */
  @NonNull
  public final ConstraintLayout setTmpNumber;

  @NonNull
  public final TextView titleCJCODE;

  @NonNull
  public final TextView titlePREMIUMAMT;

  @NonNull
  public final TextView titleSTCD;

  @NonNull
  public final TextView titleSTNM;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCJCODE;

  @NonNull
  public final TextView tvPREMIUMAMT;

  @NonNull
  public final TextView tvSTCD;

  @NonNull
  public final TextView tvSTNM;

  /**
   * Null until setViewModel is called. The subclass writes it and then announces the change
   * through notifyPropertyChanged.
   */
  @Bindable
  protected CodeSearchViewModel mViewModel;

  /**
   * Parameter order must match the subclass's super call, because each parameter is a cast of one
   * bindings slot.
   */
  protected ActivityCodeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClear, MaterialButton btnSearch, EditText etAddress, ConstraintLayout setTmpNumber,
      TextView titleCJCODE, TextView titlePREMIUMAMT, TextView titleSTCD, TextView titleSTNM,
      TextView tvAddress, TextView tvCJCODE, TextView tvPREMIUMAMT, TextView tvSTCD,
      TextView tvSTNM) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.btnSearch = btnSearch;
    this.etAddress = etAddress;
    this.setTmpNumber = setTmpNumber;
    this.titleCJCODE = titleCJCODE;
    this.titlePREMIUMAMT = titlePREMIUMAMT;
    this.titleSTCD = titleSTCD;
    this.titleSTNM = titleSTNM;
    this.tvAddress = tvAddress;
    this.tvCJCODE = tvCJCODE;
    this.tvPREMIUMAMT = tvPREMIUMAMT;
    this.tvSTCD = tvSTCD;
    this.tvSTNM = tvSTNM;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable CodeSearchViewModel viewModel);

  /**
   * Returns null if no model has been set yet.
   */
  @Nullable
  public CodeSearchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot decide the layout params and whether the tree is attached.
    return ViewDataBinding.<ActivityCodeSearchBinding>inflateInternal(inflater, R.layout.activity_code_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCodeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root.
    return ViewDataBinding.<ActivityCodeSearchBinding>inflateInternal(inflater, R.layout.activity_code_search, null, false, component);
  }

  public static ActivityCodeSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCodeSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_code_search.
    return (ActivityCodeSearchBinding)bind(component, view, R.layout.activity_code_search);
  }
}
