/*
 * Shows one tracking step from a TrackingInfoResp: setItem stores the response and sets a dirty
 * bit, and executeBindings copies the trading name, a cut of the scan time, the scan type and the
 * phone number into four text views. The dirty bits are shared between the setters and the binding
 * pass under synchronized(this), and the pass snapshots and clears them before reading the item.
 * Construction maps five tagged views with no id-only extras and ends with invalidateAll, so the
 * first pass fills every view.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemListTrackingBindingImpl extends ItemListTrackingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemListTrackingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root LinearLayout; slots 1 to 4 are scan time, status, point and the trade
     * sub-name view, passed in the base constructor's parameter order.
     */
    private ItemListTrackingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that located the views, then tags the root with this binding so bind on
        // the same root finds it.
        this.mboundView0.setTag(null);
        this.textPoint.setTag(null);
        this.textScanTime.setTag(null);
        this.textStatus.setTag(null);
        this.textTradesubNm.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 marks a full refresh; the 0x3 test in executeBindings treats it the same as a changed
     * item.
     */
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

    /**
     * Only id 2, the item variable, is accepted; other ids return false without touching state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((com.seltevo.daelimlogisapp.data.response.TrackingInfoResp) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.seltevo.daelimlogisapp.data.response.TrackingInfoResp Item) {
        this.mItem = Item;
        // The OR keeps any pending full-refresh bit.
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
        // Snapshot and clear under one lock, so a concurrent setItem leaves a new bit and is
        // picked up by a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSCANDT = null;
        java.lang.String itemTRADNM = null;
        com.seltevo.daelimlogisapp.data.response.TrackingInfoResp item = mItem;
        java.lang.String itemSCANDTSubstr5X16 = null;
        java.lang.String itemSCANTYPE = null;
        java.lang.String itemTRADTELNO = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item
                    itemSCANDT = item.getSCAN_DT();
                    itemTRADNM = item.getTRADNM();
                    itemSCANTYPE = item.getSCAN_TYPE();
                    itemTRADTELNO = item.getTRAD_TELNO();
                }
                // SCAN_DT needs at least 16 characters; substring(5, 16) keeps indexes 5 to 15, so
                // "abcdefghijklmnopq" becomes "fghijklmnop".
                if(itemSCANDT != null) {
                    // read item.SCAN_DT.substring(5,16)
                    itemSCANDTSubstr5X16 = itemSCANDT.substring(5, 16);
                }
        }
        // textPoint receives TRADNM and textTradesubNm receives TRAD_TELNO; with no item, every
        // view is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPoint, itemTRADNM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textScanTime, itemSCANDTSubstr5X16);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStatus, itemSCANTYPE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTradesubNm, itemTRADTELNO);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
