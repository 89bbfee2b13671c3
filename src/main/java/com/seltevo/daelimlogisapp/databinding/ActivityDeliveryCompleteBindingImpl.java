/*
 * Connects the delivery-complete screen's nine mapped views to its six included bindings and
 * coordinates when they rebind. mapBindings fills a nine-slot array from the static include and id
 * tables. The private constructor takes the scanner, the header and the child bindings from that
 * array, and it ends by invalidating everything. Child change callbacks come in through
 * onFieldChange and set one bit each in mDirtyFlags. hasPendingBindings checks those bits and then
 * the children, and executeBindings clears the bits before running each child's pass.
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

public class ActivityDeliveryCompleteBindingImpl extends ActivityDeliveryCompleteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 the header, 2 to 7 the included layouts and 8 the scanner; the
        // constructor reads the same indexes.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Positions line up across the three arrays: the invoice list goes to slot 6 and the
        // bottom button to slot 7, both directly under the root.
        sIncludes.setIncludes(0,
            new String[] {"layout_invoice_list_view", "layout_bottom_button_view"},
            new int[] {6, 7},
            new int[] {R.layout.layout_invoice_list_view, R.layout.layout_bottom_button_view});
        // The header in slot 1 includes count, invoice, car number and expected acceptor, placed
        // in slots 2 to 5 in that order.
        sIncludes.setIncludes(1,
            new String[] {"layout_count_view", "layout_invoice_view", "layout_car_number_view", "layout_expected_acceptor_view"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.layout_count_view, R.layout.layout_invoice_view, R.layout.layout_car_number_view, R.layout.layout_expected_acceptor_view});
        sViewsWithIds = new SparseIntArray();
        // Found by view id rather than through an include and placed in slot 8.
        sViewsWithIds.put(R.id.barcode_scanner, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityDeliveryCompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the array that the private constructor indexes into.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDeliveryCompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields are tracked, one per included binding, matching the six cases in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[8]
            , (com.seltevo.daelimlogisapp.databinding.LayoutInvoiceListViewBinding) bindings[6]
            , (com.seltevo.daelimlogisapp.databinding.LayoutCarNumberViewBinding) bindings[4]
            , (com.seltevo.daelimlogisapp.databinding.LayoutCountViewBinding) bindings[2]
            , (com.seltevo.daelimlogisapp.databinding.LayoutExpectedAcceptorViewBinding) bindings[5]
            , (com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding) bindings[3]
            , (com.seltevo.daelimlogisapp.databinding.LayoutBottomButtonViewBinding) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Marks each child as contained by this binding so its rebinds run inside this binding's
        // pass.
        setContainedBinding(this.deliveryBeforeInvoiceList);
        setContainedBinding(this.deliveryCarNumber);
        setContainedBinding(this.deliveryCount);
        setContainedBinding(this.deliveryExpectedAcceptor);
        setContainedBinding(this.deliveryInvoice);
        setContainedBinding(this.layoutDeliveryBeforeFooter);
        // Neither the header nor the root has expressions to bind, so their tags are cleared once
        // the views are mapped.
        this.layoutDeliveryCompleteHeader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // This is the last step because it reaches into all six child fields assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: bit 0x40 has no child of its own and marks the whole binding
                // as stale. Per-child bits are dropped because all six children are invalidated
                // next.
                mDirtyFlags = 0x40L;
        }
        deliveryCount.invalidateAll();
        deliveryInvoice.invalidateAll();
        deliveryCarNumber.invalidateAll();
        deliveryExpectedAcceptor.invalidateAll();
        deliveryBeforeInvoiceList.invalidateAll();
        layoutDeliveryBeforeFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as an own bit or any child reports pending work, checked in the
        // order shown.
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
        if (deliveryExpectedAcceptor.hasPendingBindings()) {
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
        // Holds no variables: any id is answered with true and the value is not kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Handing the owner to each child lets observed data in the included layouts follow the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        deliveryCount.setLifecycleOwner(lifecycleOwner);
        deliveryInvoice.setLifecycleOwner(lifecycleOwner);
        deliveryCarNumber.setLifecycleOwner(lifecycleOwner);
        deliveryExpectedAcceptor.setLifecycleOwner(lifecycleOwner);
        deliveryBeforeInvoiceList.setLifecycleOwner(lifecycleOwner);
        layoutDeliveryBeforeFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids follow registration order, which differs from the delivery-before screen: here
        // 0 is car number and 1 is expected acceptor. Ids outside 0 to 5 return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDeliveryCarNumber((com.seltevo.daelimlogisapp.databinding.LayoutCarNumberViewBinding) object, fieldId);
            case 1 :
                return onChangeDeliveryExpectedAcceptor((com.seltevo.daelimlogisapp.databinding.LayoutExpectedAcceptorViewBinding) object, fieldId);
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
    private boolean onChangeDeliveryCarNumber(com.seltevo.daelimlogisapp.databinding.LayoutCarNumberViewBinding ViewBinding, int fieldId) {
        // Only BR._all counts. Example: starting from flags 0x20 (count dirty), a BR._all change
        // from car number ORs in 0x1 to give 0x21. A change to any single field returns false and
        // changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryExpectedAcceptor(com.seltevo.daelimlogisapp.databinding.LayoutExpectedAcceptorViewBinding ViewBinding, int fieldId) {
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
            // Reset first so that a child change raised while the children run sets its bit again
            // and schedules a later pass.
            mDirtyFlags = 0;
        }
        // Children are executed one at a time; this order fixes which included layout is updated
        // first within the pass.
        executeBindingsOn(deliveryCount);
        executeBindingsOn(deliveryInvoice);
        executeBindingsOn(deliveryCarNumber);
        executeBindingsOn(deliveryExpectedAcceptor);
        executeBindingsOn(deliveryBeforeInvoiceList);
        executeBindingsOn(layoutDeliveryBeforeFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deliveryCarNumber
        flag 1 (0x2L): deliveryExpectedAcceptor
        flag 2 (0x4L): layoutDeliveryBeforeFooter
        flag 3 (0x8L): deliveryInvoice
        flag 4 (0x10L): deliveryBeforeInvoiceList
        flag 5 (0x20L): deliveryCount
        flag 6 (0x40L): null
    flag mapping end*/
}
