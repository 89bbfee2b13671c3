/*
 * Fills one invoice list row from an Invoice: setItem stores the item and marks it dirty, and
 * executeBindings later copies the invoice number, status and scan time into three text views. A
 * long of dirty bits, guarded by synchronized(this), is the only state shared between the setters
 * and the binding pass. executeBindings takes and clears the bits under the lock, then works from
 * that snapshot. The constructor locates the views through mapBindings and ends with
 * invalidateAll, so the first pass writes every view.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

public class ItemListInvoiceBindingImpl extends ItemListInvoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are placed after the tagged ones:
        // listBackLinear in slot 4 and btn_tracking in slot 5, which is why mapBindings is given 6
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listBackLinear, 4);
        sViewsWithIds.put(R.id.btn_tracking, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemListInvoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 3 hold the tagged views: 0 is the root ConstraintLayout, 1 the status text, 2 the
     * invoice text and 3 the time text; they are reordered here to match the base constructor's
     * parameter order.
     */
    private ItemListInvoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags mapBindings used to find these views before setRootTag records this
        // binding on the root.
        this.listInvoice.setTag(null);
        this.listStatus.setTag(null);
        this.listTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all bits with 0x2, the full-refresh flag, which the 0x3 mask in executeBindings
     * treats like a new item.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is from setItem or invalidateAll until the next
     * executeBindings clears them.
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
     * Id 2 is the item variable, the same id setItem reports in notifyPropertyChanged; any other
     * id is refused with false, and a value that is not an Invoice fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((com.seltevo.daelimlogisapp.database.Invoice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.seltevo.daelimlogisapp.database.Invoice Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORs in bit 0x1 rather than assigning, so a pending full refresh from invalidateAll
            // is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked (the local field count is 0), so field changes never
     * trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags inside one lock means a setItem that lands during the pass
        // sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemIvNo = null;
        com.seltevo.daelimlogisapp.database.Invoice item = mItem;
        java.lang.String itemStatus = null;
        java.lang.String itemScan_ymd3 = null;
        java.lang.String iv_noSubstr8 = null;
        java.lang.String ivNoHeadMiddle = null;
        java.lang.String iv_noSubstr0X4 = null;
        java.lang.String iv_noSubstr4X8 = null;
        java.lang.String ivNoHead = null;
        java.lang.String ivNoHeadMiddleDash = null;
        java.lang.String ivNoFormatted = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item
                    itemIvNo = item.getIv_no();
                    itemStatus = item.getStatus();
                    itemScan_ymd3 = item.getScan_ymd3();
                }
                // iv_no needs at least 8 characters for these three substrings.
                if(itemIvNo != null) {
                    // read item.iv_no.substring(0,4)
                    iv_noSubstr0X4 = itemIvNo.substring(0, 4);
                    // read item.iv_no.substring(8)
                    iv_noSubstr8 = itemIvNo.substring(8);
                    // read item.iv_no.substring(4,8)
                    iv_noSubstr4X8 = itemIvNo.substring(4, 8);
                }

                    // invoice number shown as "XXXX-XXXX-rest"
                    ivNoHead = iv_noSubstr0X4 + "-";
                    // For iv_no "123456789012" the pieces are "1234", "5678" and "9012", joined
                    // here into "1234-5678-9012".
                    ivNoHeadMiddle = ivNoHead + iv_noSubstr4X8;
                    ivNoHeadMiddleDash = ivNoHeadMiddle + "-";
                    ivNoFormatted = ivNoHeadMiddleDash + iv_noSubstr8;
        }
        // Either bit, a new item or a full refresh, rewrites all three views; with no item, status
        // and time are set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.listInvoice.setText(ivNoFormatted);
            this.listStatus.setText(itemStatus);
            this.listTime.setText(itemScan_ymd3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
