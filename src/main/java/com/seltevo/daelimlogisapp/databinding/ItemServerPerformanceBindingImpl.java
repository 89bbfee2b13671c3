/*
 * Binds one ScanResultResp to the row views. setItem stores the record, sets a dirty bit and
 * requests a rebind, and executeBindings later copies the record's SCAN_TYPE_NM and SCAN_QTY into
 * the two text views. mDirtyFlags is the state shared by both sides, and it is only touched while
 * synchronized on the binding. Bit 0x1 means the record changed and bit 0x2 means everything was
 * invalidated, and either bit triggers the text updates.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.seltevo.daelimlogisapp.data.response.ScanResultResp;

public class ItemServerPerformanceBindingImpl extends ItemServerPerformanceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
   * invalidateAll narrows the value to 0x2.
   */
  private long mDirtyFlags = -1L;
  public ItemServerPerformanceBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three views are found through their binding tags, because no id map is given. The root
    // LinearLayout lands at index 0 and the two TextViews at 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemServerPerformanceBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.liItemPerformance.setTag(null);
    this.tvSPTask.setTag(null);
    this.tvSPTotal.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // Accepts only variable id 2, the same id setItem notifies with. Any other id returns false so
    // the caller can tell the value was ignored.
    if (2 == variableId) {
      setItem((ScanResultResp) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ScanResultResp Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copies and clears the flags under the lock. A setItem that arrives during the update sets
      // a fresh bit and gets its own pass.
      mDirtyFlags = 0;
    }
    String itemSCANQTY = null;
    ScanResultResp item = mItem;
    String itemSCANTYPENM = null;

    if ((dirtyFlags & 0x3L) != 0) {
                // A null record leaves both strings null, which empties both text views.
                if (item != null) {
                    // read item.SCAN_QTY
                    itemSCANQTY = item.getSCAN_QTY();
                    // read item.SCAN_TYPE_NM
                    itemSCANTYPENM = item.getSCAN_TYPE_NM();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvSPTask, itemSCANTYPENM);
            TextViewBindingAdapter.setText(this.tvSPTotal, itemSCANQTY);
    }
  }
}
