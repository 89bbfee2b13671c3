/*
 * Wires the delivery-before screen's view tree to its six included layout bindings and keeps their
 * rebinding in step. The static tables tell mapBindings where each view goes in a nine-slot array.
 * The private constructor takes the scanner, the header and the included bindings out of that
 * array, links the children, and ends with invalidateAll. Change callbacks from the children
 * arrive through onFieldChange, which sets one bit per child in mDirtyFlags. hasPendingBindings
 * reads those bits and then the children's own state, and executeBindings clears the bits and runs
 * each child's pass in turn.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.BR;
import com.seltevo.daelimlogisapp.R;

public class ActivityDeliveryBeforeBindingImpl extends ActivityDeliveryBeforeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root, 1 the header, 2 to 7 the included layouts and 8 the barcode
        // scanner, matching the indexes the constructor reads back.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Slot 0, the root, directly includes the invoice list and bottom button layouts, which go
        // in slots 6 and 7. The three arrays are parallel, so the layout name, slot and layout id
        // at one position belong together.
        sIncludes.setIncludes(0,
            new String[] {"layout_invoice_list_view", "layout_bottom_button_view"},
            new int[] {6, 7},
            new int[] {R.layout.layout_invoice_list_view, R.layout.layout_bottom_button_view});
        // Slot 1, the header container, includes count, invoice, car number and expected time,
        // which go in slots 2 to 5 in that order.
        sIncludes.setIncludes(1,
            new String[] {"layout_count_view", "layout_invoice_view", "layout_car_number_view", "layout_expected_time_view"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.layout_count_view, R.layout.layout_invoice_view, R.layout.layout_car_number_view, R.layout.layout_expected_time_view});
        sViewsWithIds = new SparseIntArray();
        // The scanner is found by its view id rather than through an include and is stored in slot
        // 8.
        sViewsWithIds.put(R.id.barcode_scanner, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityDeliveryBeforeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated tree into the nine-slot array before delegating, so the private
        // constructor only has to cast and assign.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDeliveryBeforeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable fields, one per included binding. It must match
        // the six cases in onFieldChange and the six per-child dirty bits.
        super(bindingComponent, root, 6
            , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[8]
            , (com.seltevo.daelimlogisapp.databinding.LayoutInvoiceListViewBinding) bindings[6]
            , (com.seltevo.daelimlogisapp.databinding.LayoutCarNumberViewBinding) bindings[4]
            , (com.seltevo.daelimlogisapp.databinding.LayoutCountViewBinding) bindings[2]
            , (com.seltevo.daelimlogisapp.databinding.LayoutExpectedTimeViewBinding) bindings[5]
            , (com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding) bindings[3]
            , (com.seltevo.daelimlogisapp.databinding.LayoutBottomButtonViewBinding) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Each included binding is marked as contained by this one, so its rebind requests go
        // through this binding instead of scheduling a pass of its own.
        setContainedBinding(this.deliveryBeforeInvoiceList);
        setContainedBinding(this.deliveryCarNumber);
        setContainedBinding(this.deliveryCount);
        setContainedBinding(this.deliveryExpectedTime);
        setContainedBinding(this.deliveryInvoice);
        setContainedBinding(this.layoutDeliveryBeforeFooter);
        // The header and root carry no bindable expressions, so their tags are cleared after
        // mapping.
        this.layoutDeliveryBeforeHeader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Runs last, after every field is assigned, because it calls into each included binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x40 is the catch-all bit with no single child, and
                // it replaces any per-child bits because all six children are invalidated below
                // anyway.
                mDirtyFlags = 0x40L;
        }
        deliveryCount.invalidateAll();
        deliveryInvoice.invalidateAll();
        deliveryCarNumber.invalidateAll();
        deliveryExpectedTime.invalidateAll();
        deliveryBeforeInvoiceList.invalidateAll();
        layoutDeliveryBeforeFooter.invalidateAll();
        // Schedules a pass; nothing is rebound inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding's own bits are checked under the lock first. The children are only asked
        // when no bit is set, and the method returns at the first child with work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (deliveryCount.hasPendingBindings()) {
            return true;
        }
        if (deliveryInvoice.hasPendingBindings()) {
            return true;
        }
        if (deliveryCarNumber.hasPendingBindings()) {
            return true;
        }
        if (deliveryExpectedTime.hasPendingBindings()) {
            return true;
        }
        if (deliveryBeforeInvoiceList.hasPendingBindings()) {
            return true;
        }
        if (layoutDeliveryBeforeFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored here: every id is reported as set and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down to each of the six included bindings so they observe against
        // the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        deliveryCount.setLifecycleOwner(lifecycleOwner);
        deliveryInvoice.setLifecycleOwner(lifecycleOwner);
        deliveryCarNumber.setLifecycleOwner(lifecycleOwner);
        deliveryExpectedTime.setLifecycleOwner(lifecycleOwner);
        deliveryBeforeInvoiceList.setLifecycleOwner(lifecycleOwner);
        layoutDeliveryBeforeFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the order in which fields were registered, not the constructor
        // order: 0 is expected time, 1 car number, 2 footer, 3 invoice, 4 invoice list and 5
        // count. Any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeDeliveryExpectedTime((com.seltevo.daelimlogisapp.databinding.LayoutExpectedTimeViewBinding) object, fieldId);
            case 1 :
                return onChangeDeliveryCarNumber((com.seltevo.daelimlogisapp.databinding.LayoutCarNumberViewBinding) object, fieldId);
            case 2 :
                return onChangeLayoutDeliveryBeforeFooter((com.seltevo.daelimlogisapp.databinding.LayoutBottomButtonViewBinding) object, fieldId);
            case 3 :
                return onChangeDeliveryInvoice((com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding) object, fieldId);
            case 4 :
                return onChangeDeliveryBeforeInvoiceList((com.seltevo.daelimlogisapp.databinding.LayoutInvoiceListViewBinding) object, fieldId);
            case 5 :
                return onChangeDeliveryCount((com.seltevo.daelimlogisapp.databinding.LayoutCountViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeliveryExpectedTime(com.seltevo.daelimlogisapp.databinding.LayoutExpectedTimeViewBinding ViewBinding, int fieldId) {
        // Only a whole-binding change (BR._all) marks the child dirty; any other field id returns
        // false and leaves the flags untouched. Example: a BR._all change from expected time sets
        // bit 0x1, so flags of 0x0 become 0x1 and hasPendingBindings returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryCarNumber(com.seltevo.daelimlogisapp.databinding.LayoutCarNumberViewBinding ViewBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDeliveryBeforeFooter(com.seltevo.daelimlogisapp.databinding.LayoutBottomButtonViewBinding ViewBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryInvoice(com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding ViewBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryBeforeInvoiceList(com.seltevo.daelimlogisapp.databinding.LayoutInvoiceListViewBinding ViewBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryCount(com.seltevo.daelimlogisapp.databinding.LayoutCountViewBinding ViewBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so a change reported during the pass sets its bit
            // again and is picked up by the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Each child runs its own pending bindings in this fixed order; the root has no
        // expressions of its own to evaluate.
        executeBindingsOn(deliveryCount);
        executeBindingsOn(deliveryInvoice);
        executeBindingsOn(deliveryCarNumber);
        executeBindingsOn(deliveryExpectedTime);
        executeBindingsOn(deliveryBeforeInvoiceList);
        executeBindingsOn(layoutDeliveryBeforeFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deliveryExpectedTime
        flag 1 (0x2L): deliveryCarNumber
        flag 2 (0x4L): layoutDeliveryBeforeFooter
        flag 3 (0x8L): deliveryInvoice
        flag 4 (0x10L): deliveryBeforeInvoiceList
        flag 5 (0x20L): deliveryCount
        flag 6 (0x40L): null
    flag mapping end*/
}
