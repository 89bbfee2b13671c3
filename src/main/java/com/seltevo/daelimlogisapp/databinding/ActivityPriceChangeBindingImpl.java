/*
 * Tracks three observed sources, the two includes and the freightInfo LiveData, plus the model
 * variable, and records each change as one bit in mDirtyFlags. A setter or an observer callback
 * sets its bit and asks for a rebind. executeBindings then takes the flags under the lock. It
 * re-reads freightInfo only when bit 0x2, 0x8 or 0x10 is set, and writes five texts. The includes
 * are invalidated, given the lifecycle owner and executed from this class, so one pass here also
 * drives both of them.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

/**
 * Binds the freight info of a TrackingViewModel to the invoice, receiver and price texts of
 * activity_price_change, and passes rebinds on to the toolbar and invoice includes.
 */
public class ActivityPriceChangeBindingImpl extends ActivityPriceChangeBinding  {

    /**
     * Tells mapBindings where each include sits, so it builds the nested bindings and puts them in
     * slots 6 and 7.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 13 slots: 0 the root, 1 to 5 the bound texts, 6 and 7 the includes, 8 to 12 the views
        // found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Both includes sit directly under the root. Names, slots and layout ids pair up by
        // position.
        sIncludes.setIncludes(0,
            new String[] {"layout_toolbar", "layout_invoice_view"},
            new int[] {6, 7},
            new int[] {R.layout.layout_toolbar, R.layout.layout_invoice_view});
        // Views that have an id but no expression take slots 8 to 12, after the bound texts and
        // the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barcode_scanner, 8);
        sViewsWithIds.put(R.id.btnLight, 9);
        sViewsWithIds.put(R.id.spinnerPrice, 10);
        sViewsWithIds.put(R.id.cbContinuous, 11);
        sViewsWithIds.put(R.id.btnPriceChange, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the inflated tree once and fills a 13-entry array by slot. The private
     * constructor then casts those entries into the fields.
     */
    public ActivityPriceChangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityPriceChangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields: 0 the invoice include, 1 the freightInfo LiveData, 2 the
        // toolbar include.
        super(bindingComponent, root, 3
            , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.CheckBox) bindings[11]
            , (com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding) bindings[7]
            , (android.widget.Spinner) bindings[10]
            , (com.seltevo.daelimlogisapp.databinding.LayoutToolbarBinding) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of each include, so a rebind an include asks for is
        // routed through this binding.
        setContainedBinding(this.priceChangeInvoice);
        setContainedBinding(this.toolbar);
        this.tvInvNo.setTag(null);
        this.tvPrice.setTag(null);
        this.tvPriceType.setTag(null);
        this.tvReceiverAddress.setTag(null);
        this.tvReceiverName.setTag(null);
        // Stores this binding on the root view, so a later bind on that view can return it.
        setRootTag(root);
        // Starts with only 0x10 set, which passes the 0x1a mask. The first pass therefore reads
        // the model and writes the texts even if no model was set; with no model, the texts stay
        // empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // A full refresh of this screen also redraws the toolbar and invoice views.
        toolbar.invalidateAll();
        priceChangeInvoice.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include also counts, so a caller that checks this binding sees
        // stale nested views too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (priceChangeInvoice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is BR.trackingViewModel, the only variable of this layout.
        if (3 == variableId) {
            setTrackingViewModel((com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel) variable);
        }
        else {
            // Any other id returns false, so a caller that sets variables by id can tell this
            // layout lacks that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrackingViewModel(@Nullable com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel TrackingViewModel) {
        // Flag 0x8 makes the next pass read freightInfo from the new model and move the LiveData
        // observation over to it. Property id 3 tells callbacks registered on this binding that
        // the model changed.
        this.mTrackingViewModel = TrackingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // LiveData is only observed once a lifecycle owner is set, so without this call
        // freightInfo updates never reach the texts. Forwarding the owner lets the includes
        // observe their own LiveData as well.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        priceChangeInvoice.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The id picks the changed source and matches the three local fields counted in the
        // constructor; 0 is the invoice include, 1 is freightInfo and 2 is the toolbar. Returning
        // true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePriceChangeInvoice((com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding) object, fieldId);
            case 1 :
                return onChangeTrackingViewModelFreightInfo((androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp>) object, fieldId);
            case 2 :
                return onChangeToolbar((com.seltevo.daelimlogisapp.databinding.LayoutToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePriceChangeInvoice(com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding PriceChangeInvoice, int fieldId) {
        // Field id 0 is BR._all. Any narrower property change of the include is ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackingViewModelFreightInfo(androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> TrackingViewModelFreightInfo, int fieldId) {
        // A new value of the LiveData arrives with field id 0, so each lookup result sets 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.seltevo.daelimlogisapp.databinding.LayoutToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock. A change that arrives during this
            // pass sets a bit for the next pass instead of being wiped out.
            mDirtyFlags = 0;
        }
        java.lang.String trackingViewModelFreightInfoINVOICE = null;
        java.lang.String trackingViewModelFreightInfoRECVNM = null;
        java.lang.String trackingViewModelFreightInfoRECVADDR = null;
        java.lang.String trackingViewModelFreightInfoPRICEAMT = null;
        java.lang.String trackingViewModelFreightInfoPRICETYPE = null;
        com.seltevo.daelimlogisapp.data.response.FreightInfoResp trackingViewModelFreightInfoGetValue = null;
        androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> trackingViewModelFreightInfo = null;
        com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel trackingViewModel = mTrackingViewModel;

        // The mask 0x1a is 0x2 (freightInfo), 0x8 (model) and 0x10 (full refresh). A change to an
        // include alone skips the reads; for example, 0x4 & 0x1a is 0, so only the include passes
        // run.
        if ((dirtyFlags & 0x1aL) != 0) {



                // A null model leaves freightInfo null. Registering null drops any earlier
                // observation, so an old model's updates stop arriving.
                if (trackingViewModel != null) {
                    // read trackingViewModel.freightInfo
                    trackingViewModelFreightInfo = trackingViewModel.getFreightInfo();
                }
                // Observes freightInfo; a new lookup result sets flag 0x2 and rebinds the texts.
                updateLiveDataRegistration(1, trackingViewModelFreightInfo);


                if (trackingViewModelFreightInfo != null) {
                    // read trackingViewModel.freightInfo.getValue()
                    trackingViewModelFreightInfoGetValue = trackingViewModelFreightInfo.getValue();
                }


                // A null value (no lookup yet, or a cleared one) leaves every text null, which
                // empties the views.
                if (trackingViewModelFreightInfoGetValue != null) {
                    // read trackingViewModel.freightInfo.getValue().INVOICE
                    trackingViewModelFreightInfoINVOICE = trackingViewModelFreightInfoGetValue.getINVOICE();
                    trackingViewModelFreightInfoRECVNM = trackingViewModelFreightInfoGetValue.getRECV_NM();
                    trackingViewModelFreightInfoRECVADDR = trackingViewModelFreightInfoGetValue.getRECV_ADDR();
                    trackingViewModelFreightInfoPRICEAMT = trackingViewModelFreightInfoGetValue.getPRICE_AMT();
                    trackingViewModelFreightInfoPRICETYPE = trackingViewModelFreightInfoGetValue.getPRICE_TYPE();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInvNo, trackingViewModelFreightInfoINVOICE);
            // TextViewBindingAdapter.setText leaves a view untouched when its text already
            // matches, so a rebind with the same info does not reset the views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, trackingViewModelFreightInfoPRICEAMT);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPriceType, trackingViewModelFreightInfoPRICETYPE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReceiverAddress, trackingViewModelFreightInfoRECVADDR);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReceiverName, trackingViewModelFreightInfoRECVNM);
        }
        // Runs each include's pending bindings right after this screen's texts, inside the same
        // pass.
        executeBindingsOn(toolbar);
        executeBindingsOn(priceChangeInvoice);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): priceChangeInvoice
        flag 1 (0x2L): trackingViewModel.freightInfo
        flag 2 (0x4L): toolbar
        flag 3 (0x8L): trackingViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
