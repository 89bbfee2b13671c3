/*
 * Writes a ScanPerformanceEntity's task, total, send and unsend strings into four text views of
 * one row. setItem stores the entity and sets a dirty bit under synchronized(this).
 * executeBindings snapshots and clears the bits, then reads all four getters only if the item is
 * non-null. The root LinearLayout doubles as liItemPerformance, and the constructor ends with
 * invalidateAll so the first pass writes every view.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemScanPerformanceBindingImpl extends ItemScanPerformanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemScanPerformanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root; slots 1 to 4 are task, total, send and unsend, reordered here to match
     * the base constructor.
     */
    private ItemScanPerformanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the lookup tags on each view, then setRootTag stores this binding so bind on the
        // root finds it.
        this.liItemPerformance.setTag(null);
        this.tvSPSend.setTag(null);
        this.tvSPTask.setTag(null);
        this.tvSPTotal.setTag(null);
        this.tvSPUnSend.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Full refresh uses bit 0x2, kept apart from the item bit 0x1 but covered by the same 0x3
     * test.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any setItem or invalidateAll until executeBindings clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 2 matches the item id used in notifyPropertyChanged; other ids are rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((com.seltevo.daelimlogisapp.database.entity.ScanPerformanceEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.seltevo.daelimlogisapp.database.entity.ScanPerformanceEntity Item) {
        this.mItem = Item;
        // The OR keeps a full-refresh bit that is already pending.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (local field count 0), so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one lock, so a setItem made during the pass schedules the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemUnSend = null;
        com.seltevo.daelimlogisapp.database.entity.ScanPerformanceEntity item = mItem;
        java.lang.String itemTotal = null;
        java.lang.String itemTask = null;
        java.lang.String itemSend = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item
                    itemUnSend = item.getUnSend();
                    itemTotal = item.getTotal();
                    itemTask = item.getTask();
                    itemSend = item.getSend();
                }
        }
        // All four views are rewritten together on either bit; a null item sets each to null text.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSPSend, itemSend);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSPTask, itemTask);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSPTotal, itemTotal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSPUnSend, itemUnSend);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
