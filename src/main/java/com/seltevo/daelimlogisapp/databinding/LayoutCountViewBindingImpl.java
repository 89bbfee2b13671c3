/*
 * Concrete binding for layout_count_view, a root LinearLayout with three title and count pairs
 * split by two dividers. The constructor has mapBindings fill a nine-slot array from the id table,
 * passes slots 1 to 8 to the base class and keeps slot 0 as the root. The layout has no variables
 * and no observed fields, so the dirty flag only records that a pass was requested, and each pass
 * just clears it.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

public class LayoutCountViewBindingImpl extends LayoutCountViewBinding {

  /**
   * Null because the layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots follow the screen order: total title and count 1-2, left divider 3, sent title and
    // count 4-5, right divider 6, unsent title and count 7-8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_total_title, 1);
    sViewsWithIds.put(R.id.text_count_total, 2);
    sViewsWithIds.put(R.id.divider_left, 3);
    sViewsWithIds.put(R.id.text_send_title, 4);
    sViewsWithIds.put(R.id.text_count_send, 5);
    sViewsWithIds.put(R.id.divider_right, 6);
    sViewsWithIds.put(R.id.text_no_send_title, 7);
    sViewsWithIds.put(R.id.text_count_no_send, 8);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * All bits start set, so the binding counts as pending until the constructor's invalidateAll
   * narrows the flag to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;
  public LayoutCountViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 9 is the highest slot in sViewsWithIds (8) plus slot 0 for the root, so it must
    // grow if a view is added to the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private LayoutCountViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the base constructor's parameter order, not slot order: divider_left (slot
    // 3) comes first and text_total_title (slot 1) last. Swapping two TextView slots would still
    // compile and run, but it would hand the wrong view to a field.
    super(bindingComponent, root, 0
        , (View) bindings[3]
        , (View) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, so the first pass is scheduled only after the views and the root tag are in
    // place.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a pass only clears the dirty flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
