/*
 * Binds one ScanResultDetailResp to the row. The slip number is split into three dash-joined parts
 * for tvSPTask, and the scan time, minus its first ten characters, goes to tvSPUnSend. setItem
 * records the change in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those flags under the same lock and recomputes both texts when bit 0x1 (record changed) or bit
 * 0x2 (full invalidation) is set.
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

import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp;

public class ItemServerPerformanceDetailBindingImpl extends ItemServerPerformanceDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Starts with every bit set, so pending bindings are reported before the constructor's
   * invalidateAll resets the value to 0x2.
   */
  private long mDirtyFlags = -1L;
  public ItemServerPerformanceDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three views are located by their binding tags, with no extra id map. Index 0 is the root
    // LinearLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemServerPerformanceDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.liItemPerformance.setTag(null);
    this.tvSPTask.setTag(null);
    this.tvSPUnSend.setTag(null);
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
    // Only id 2, the id used by notifyPropertyChanged in setItem, is accepted. Other ids return
    // false.
    if (2 == variableId) {
      setItem((ScanResultDetailResp) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ScanResultDetailResp Item) {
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
      // The snapshot and the reset happen together under the lock, so a concurrent setItem
      // re-marks the flags and causes another pass rather than being lost.
      mDirtyFlags = 0;
    }
    String itemSCANDT = null;
    String itemSCANDTSubstring10 = null;
    String itemSLIPNO = null;
    String itemSLIPNOSubstring04 = null;
    String itemSLIPNOSubstring48 = null;
    String itemSLIPNOSubstring8 = null;
    String slipNoText = null;
    ScanResultDetailResp item = mItem;

    if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.SCAN_DT
                    itemSCANDT = item.getSCAN_DT();
                    // read item.SLIPNO
                    itemSLIPNO = item.getSLIPNO();
                }
                // Keeps the scan time from index 10 onward. A 19-character value yields its last 9
                // characters, and a value shorter than 10 characters makes substring throw.
                if (itemSCANDT != null) {
                    // read item.SCAN_DT.substring(10)
                    itemSCANDTSubstring10 = itemSCANDT.substring(10);
                }
                // The slip number needs at least 8 characters, or the substring calls throw. For
                // ABCD1234WXYZ the parts are ABCD, 1234 and WXYZ, so the text becomes
                // ABCD-1234-WXYZ.
                if (itemSLIPNO != null) {
                    // read item.SLIPNO.substring(0, 4)
                    itemSLIPNOSubstring04 = itemSLIPNO.substring(0, 4);
                    // read item.SLIPNO.substring(4, 8)
                    itemSLIPNOSubstring48 = itemSLIPNO.substring(4, 8);
                    // read item.SLIPNO.substring(8)
                    itemSLIPNOSubstring8 = itemSLIPNO.substring(8);
                }
                // slip number shown as "xxxx-xxxx-rest"
                slipNoText = itemSLIPNOSubstring04 + "-" + itemSLIPNOSubstring48 + "-" + itemSLIPNOSubstring8;
    }
    if ((dirtyFlags & 0x3L) != 0) {
            // The slip text is set directly. The time goes through TextViewBindingAdapter, which
            // skips the update when the text shown is already equal.
            this.tvSPTask.setText(slipNoText);
            TextViewBindingAdapter.setText(this.tvSPUnSend, itemSCANDTSubstring10);
    }
  }
}
