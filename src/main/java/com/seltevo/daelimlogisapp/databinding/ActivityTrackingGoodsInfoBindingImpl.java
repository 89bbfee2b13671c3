/*
 * Binds a freight tracking screen to a TrackingViewModel. It shows the fields of the
 * FreightInfoResp held in the view model's freightInfo LiveData as text, enables each of seven
 * call buttons only when its number is long enough, and passes that number to callDial when the
 * button is clicked. Setters and change callbacks only OR bits into mDirtyFlags and request a
 * rebind; executeBindings later takes and clears those bits under the lock and pushes values to
 * the views. Three included layouts (toolbar, invoice view and tracking list) are linked as child
 * bindings. Invalidation, pending checks, the lifecycle owner and each binding pass are forwarded
 * to all three of them.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seltevo.daelimlogisapp.R;

/**
 * Implements the callback Listener so that each of the seven click wrappers calls back into
 * _internalCallbackOnClick with its own source id, 1 to 7, instead of needing a separate listener
 * class per button.
 */
public class ActivityTrackingGoodsInfoBindingImpl extends ActivityTrackingGoodsInfoBinding implements com.seltevo.daelimlogisapp.generated.callback.OnClickListener.Listener {

    /**
     * Describes which included layouts sit under which binding slot, so mapBindings can place
     * their bindings in the shared array that the constructor reads.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 28 to 47, for views that are found by id because no binding
     * expression targets them; the constructor casts those slots to the types it hands to the
     * superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 48 is the total slot count and must match the size passed to mapBindings in the public
        // constructor, since slots up to 47 are read.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(48);
        // Layouts included under the root view (slot 0) land in slots 25 (toolbar) and 27
        // (tracking list); the names, slots and layout ids are parallel arrays, so their orders
        // must agree.
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar", "layout_tracking_list_view"},
            new int[] {25, 27},
            new int[] {R.layout.layout_toolbar,
                R.layout.layout_tracking_list_view});
        // The invoice layout is included under the header view in slot 1 and lands in slot 26,
        // which the constructor casts to LayoutInvoiceViewBinding.
        sIncludes.setIncludes(1, 
            new String[] {"layout_invoice_view"},
            new int[] {26},
            new int[] {R.layout.layout_invoice_view});
        // Every id placed here must have a slot number that is not used by sIncludes or by a
        // tagged view, otherwise two views would share one array entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_tracking_goods_info_icon, 28);
        sViewsWithIds.put(R.id.barcode_scanner, 29);
        sViewsWithIds.put(R.id.goods_info, 30);
        sViewsWithIds.put(R.id.text_receiver_address_title, 31);
        sViewsWithIds.put(R.id.text_receiver_name_title, 32);
        sViewsWithIds.put(R.id.view, 33);
        sViewsWithIds.put(R.id.text_receiver_tel_title, 34);
        sViewsWithIds.put(R.id.text_receiver_phone_title, 35);
        sViewsWithIds.put(R.id.tvStartingNameTitle, 36);
        sViewsWithIds.put(R.id.tvStartingTelTitle, 37);
        sViewsWithIds.put(R.id.text_pk_trade_name_title, 38);
        sViewsWithIds.put(R.id.text_pk_trade_tel_title, 39);
        sViewsWithIds.put(R.id.text_pk_trade_man_tel_title, 40);
        sViewsWithIds.put(R.id.tv_delivery_office_tel_title, 41);
        sViewsWithIds.put(R.id.tv_delivery_office_man_tel_title, 42);
        sViewsWithIds.put(R.id.text_th_name_title, 43);
        sViewsWithIds.put(R.id.tvPriceTitle, 44);
        sViewsWithIds.put(R.id.tvPriceTypeTitle, 45);
        sViewsWithIds.put(R.id.text_acceptor_name_title, 46);
        sViewsWithIds.put(R.id.button_tracking_goods_info, 47);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Each click wrapper carries a fixed source id: mCallback8 is 1, mCallback9 is 2, mCallback7
     * is 3, and mCallback10 to mCallback13 are 4 to 7; _internalCallbackOnClick switches on that
     * id to pick the number to dial.
     */
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback8;

    /**
     * Builds the 48-slot view array from the inflated root with mapBindings, using sIncludes and
     * sViewsWithIds to place included bindings and id-found views, then hands the array to the
     * private constructor.
     */
    public ActivityTrackingGoodsInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    /**
     * Takes ownership of the filled slot array; every slot read here must hold a view of the cast
     * type, or construction fails with a ClassCastException.
     */
    private ActivityTrackingGoodsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching the four cases handled in
        // onFieldChange; the remaining arguments are the views and included bindings, in the order
        // the superclass expects.
        super(bindingComponent, root, 4
            , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[29]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[47]
            , (android.widget.ScrollView) bindings[30]
            , (android.widget.ImageView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[43]
            , (LayoutToolbarBinding) bindings[25]
            , (LayoutInvoiceViewBinding) bindings[26]
            , (LayoutTrackingListViewBinding) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[37]
            , (android.view.View) bindings[33]
            );
        // These views were located through their binding tags; once they are held in the array the
        // tags are cleared, leaving each view's tag empty.
        this.btnDeliveryOfficeManTel.setTag(null);
        this.btnDeliveryOfficeTel.setTag(null);
        this.btnPkTradeManTel.setTag(null);
        this.btnPkTradeTel.setTag(null);
        this.btnReceiverPhone.setTag(null);
        this.btnReceiverTel.setTag(null);
        this.btnStringTel.setTag(null);
        this.layoutTrackingGoodsInfoHeader.setTag(null);
        // Slot 0 is the root ConstraintLayout, kept in this class rather than passed to the
        // superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textAcceptorName.setTag(null);
        this.textPkTradeManTel.setTag(null);
        this.textPkTradeName.setTag(null);
        this.textPkTradeTel.setTag(null);
        this.textReceiverAddress.setTag(null);
        this.textReceiverName.setTag(null);
        this.textReceiverPhone.setTag(null);
        this.textReceiverTel.setTag(null);
        this.textThName.setTag(null);
        // Links each included binding to this one as its container, so a rebind requested inside
        // an included layout is handled through this binding.
        setContainedBinding(this.toolbar);
        setContainedBinding(this.trackingGoodsInvoice);
        setContainedBinding(this.trackingListView);
        this.tvDeliveryOffice.setTag(null);
        this.tvDeliveryOfficeManTel.setTag(null);
        this.tvDeliveryOfficeTel.setTag(null);
        this.tvPrice.setTag(null);
        this.tvPriceType.setTag(null);
        this.tvStartingName.setTag(null);
        this.tvStartingTel.setTag(null);
        // Stores this binding on the root view so the binding can be fetched back from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback13 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 7);
        // The wrappers are created here but are only attached to the buttons during a binding pass
        // that carries the 0x20 bit.
        mCallback12 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 6);
        mCallback11 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 5);
        mCallback10 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 1);
        // Schedules the first full binding pass; until it runs, the views hold no values from a
        // view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x20 means a full refresh and replaces any earlier bits instead of ORing into them;
        // in executeBindings it falls inside mask 0x38, which refreshes all values, and it is also
        // the only bit that attaches click listeners.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The included bindings are invalidated as well, so a full refresh of this screen also
        // refreshes the toolbar, invoice and list layouts.
        toolbar.invalidateAll();
        trackingGoodsInvoice.invalidateAll();
        trackingListView.invalidateAll();
        // Requests a pass rather than running executeBindings directly, so several invalidations
        // in a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock that executeBindings uses; the included bindings
        // are only asked when this binding is clean, and the first one that reports pending work
        // ends the check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (trackingGoodsInvoice.hasPendingBindings()) {
            return true;
        }
        if (trackingListView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 4 is accepted and routed to setViewModel; any other id leaves the
        // binding unchanged and returns false, so the caller can tell the variable does not belong
        // to this layout.
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel ViewModel) {
        // Setting the view model marks bit 0x10, which lies inside mask 0x38, so the next pass
        // re-reads getFreightInfo and moves the LiveData observer to the new view model; a null
        // view model clears every text field and disables all seven call buttons.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of variable id 4 on this binding that the view model changed, before
        // the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included bindings receive the same owner, so any LiveData they observe follows the
        // same lifecycle as this screen's freightInfo.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        trackingGoodsInvoice.setLifecycleOwner(lifecycleOwner);
        trackingListView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an observed object was registered under; slot 3 is registered
        // for the freightInfo LiveData in executeBindings. A true result tells the superclass to
        // request a rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeTrackingListView((com.seltevo.daelimlogisapp.databinding.LayoutTrackingListViewBinding) object, fieldId);
            case 1 :
                return onChangeTrackingGoodsInvoice((com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding) object, fieldId);
            case 2 :
                return onChangeToolbar((com.seltevo.daelimlogisapp.databinding.LayoutToolbarBinding) object, fieldId);
            case 3 :
                return onChangeViewModelFreightInfo((androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTrackingListView(com.seltevo.daelimlogisapp.databinding.LayoutTrackingListViewBinding TrackingListView, int fieldId) {
        // Only fieldId 0 counts as a change; any other id leaves the flags alone and returns
        // false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackingGoodsInvoice(com.seltevo.daelimlogisapp.databinding.LayoutInvoiceViewBinding TrackingGoodsInvoice, int fieldId) {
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
    private boolean onChangeViewModelFreightInfo(androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> ViewModelFreightInfo, int fieldId) {
        // A new value posted to freightInfo sets 0x8; the next executeBindings then refreshes
        // every text and enabled state, but without 0x20 it leaves the click listeners as they
        // are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits read here are 0x8 for a new freightInfo value, 0x10 for a new view model and 0x20
        // for a full invalidation; mask 0x38 is any of those three.
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read into a local once, so the whole pass uses one instance even if
        // setViewModel runs meanwhile.
        com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
        // Every field starts as null and every button flag as false, which is what the views
        // receive when the view model, its LiveData or the LiveData's value is null.
        java.lang.String viewModelFreightInfoRECVPHONHAND = null;
        java.lang.String viewModelFreightInfoRECVPHON = null;
        java.lang.String viewModelFreightInfoSALENM = null;
        java.lang.String viewModelFreightInfoPRODNM = null;
        java.lang.String viewModelFreightInfoSTCDSENDTELNO = null;
        java.lang.String viewModelFreightInfoSALETELNO = null;
        java.lang.String viewModelFreightInfoACCEPTNAME = null;
        java.lang.String viewModelFreightInfoPRICEAMT = null;
        java.lang.String viewModelFreightInfoSTCDRECVTRADTELNO = null;
        java.lang.String viewModelFreightInfoSTCDSENDTRADTELNO = null;
        java.lang.String viewModelFreightInfoRECVNM = null;
        java.lang.String viewModelFreightInfoSTCDRECVTELNO = null;
        java.lang.String viewModelFreightInfoSTCDSENDNM = null;
        java.lang.String viewModelFreightInfoSTCDRECVNM = null;
        java.lang.String viewModelFreightInfoRECVADDR = null;
        java.lang.String viewModelFreightInfoPRICETYPE = null;
        boolean viewModelFreightInfoRECVPHONHANDLengthInt9 = false;
        boolean viewModelFreightInfoRECVPHONLengthInt9 = false;
        boolean viewModelFreightInfoSTCDSENDTELNOLengthInt9 = false;
        boolean viewModelFreightInfoSALETELNOLengthInt9 = false;
        boolean viewModelFreightInfoSTCDRECVTRADTELNOLengthInt9 = false;
        boolean viewModelFreightInfoSTCDSENDTRADTELNOLengthInt9 = false;
        boolean viewModelFreightInfoSTCDRECVTELNOLengthInt9 = false;
        androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = null;
        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = null;

        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.freightInfo
                    viewModelFreightInfo = viewModel.getFreightInfo();
                }
                // Registers slot 3 on the current LiveData, replacing any earlier registration;
                // passing null drops the old observer, so a LiveData from a previous view model
                // stops driving this screen.
                updateLiveDataRegistration(3, viewModelFreightInfo);


                // getValue is null until the LiveData holds a value, in which case all texts are
                // cleared and all call buttons are disabled.
                if (viewModelFreightInfo != null) {
                    // read viewModel.freightInfo.getValue()
                    viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                }

                if (viewModelFreightInfoGetValue != null) {
                    viewModelFreightInfoRECVPHONHAND = viewModelFreightInfoGetValue.getRECV_PHON_HAND();
                    viewModelFreightInfoRECVPHON = viewModelFreightInfoGetValue.getRECV_PHON();
                    viewModelFreightInfoSALENM = viewModelFreightInfoGetValue.getSALE_NM();
                    viewModelFreightInfoPRODNM = viewModelFreightInfoGetValue.getPRODNM();
                    viewModelFreightInfoSTCDSENDTELNO = viewModelFreightInfoGetValue.getSTCD_SEND_TELNO();
                    viewModelFreightInfoSALETELNO = viewModelFreightInfoGetValue.getSALE_TELNO();
                    viewModelFreightInfoACCEPTNAME = viewModelFreightInfoGetValue.getACCEPTNAME();
                    viewModelFreightInfoPRICEAMT = viewModelFreightInfoGetValue.getPRICE_AMT();
                    viewModelFreightInfoSTCDRECVTRADTELNO = viewModelFreightInfoGetValue.getSTCD_RECV_TRAD_TELNO();
                    viewModelFreightInfoSTCDSENDTRADTELNO = viewModelFreightInfoGetValue.getSTCD_SEND_TRAD_TELNO();
                    viewModelFreightInfoRECVNM = viewModelFreightInfoGetValue.getRECV_NM();
                    viewModelFreightInfoSTCDRECVTELNO = viewModelFreightInfoGetValue.getSTCD_RECV_TELNO();
                    viewModelFreightInfoSTCDSENDNM = viewModelFreightInfoGetValue.getSTCD_SEND_NM();
                    viewModelFreightInfoSTCDRECVNM = viewModelFreightInfoGetValue.getSTCD_RECV_NM();
                    viewModelFreightInfoRECVADDR = viewModelFreightInfoGetValue.getRECV_ADDR();
                    viewModelFreightInfoPRICETYPE = viewModelFreightInfoGetValue.getPRICE_TYPE();
                }

                // a call button is enabled only when its number is longer than nine characters
                viewModelFreightInfoRECVPHONHANDLengthInt9 = ((viewModelFreightInfoRECVPHONHAND != null) ? viewModelFreightInfoRECVPHONHAND.length() : 0) > 9;
                // Worked example: a value of 0123456789 has ten characters, so its button is
                // enabled, while 012345678 has nine and stays disabled; a null value counts as
                // length 0. Only the length is checked, not the characters.
                viewModelFreightInfoRECVPHONLengthInt9 = ((viewModelFreightInfoRECVPHON != null) ? viewModelFreightInfoRECVPHON.length() : 0) > 9;
                viewModelFreightInfoSTCDSENDTELNOLengthInt9 = ((viewModelFreightInfoSTCDSENDTELNO != null) ? viewModelFreightInfoSTCDSENDTELNO.length() : 0) > 9;
                viewModelFreightInfoSALETELNOLengthInt9 = ((viewModelFreightInfoSALETELNO != null) ? viewModelFreightInfoSALETELNO.length() : 0) > 9;
                viewModelFreightInfoSTCDRECVTRADTELNOLengthInt9 = ((viewModelFreightInfoSTCDRECVTRADTELNO != null) ? viewModelFreightInfoSTCDRECVTRADTELNO.length() : 0) > 9;
                viewModelFreightInfoSTCDSENDTRADTELNOLengthInt9 = ((viewModelFreightInfoSTCDSENDTRADTELNO != null) ? viewModelFreightInfoSTCDSENDTRADTELNO.length() : 0) > 9;
                viewModelFreightInfoSTCDRECVTELNOLengthInt9 = ((viewModelFreightInfoSTCDRECVTELNO != null) ? viewModelFreightInfoSTCDRECVTELNO.length() : 0) > 9;

                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelFreightInfoRECVPHONHANDLengthInt9) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelFreightInfoRECVPHONLengthInt9) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelFreightInfoSTCDSENDTELNOLengthInt9) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelFreightInfoSALETELNOLengthInt9) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelFreightInfoSTCDRECVTRADTELNOLengthInt9) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelFreightInfoSTCDSENDTRADTELNOLengthInt9) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelFreightInfoSTCDRECVTELNOLengthInt9) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
        }
        // Each button's enabled state comes from the same string written to its paired text view
        // in this pass, for example btnReceiverTel with textReceiverTel (RECV_PHON_HAND) and
        // btnStringTel with tvStartingTel (SALE_TELNO).
        if ((dirtyFlags & 0x38L) != 0) {
            this.btnDeliveryOfficeManTel.setEnabled(viewModelFreightInfoSTCDRECVTRADTELNOLengthInt9);
            this.btnDeliveryOfficeTel.setEnabled(viewModelFreightInfoSTCDRECVTELNOLengthInt9);
            this.btnPkTradeManTel.setEnabled(viewModelFreightInfoSTCDSENDTRADTELNOLengthInt9);
            this.btnPkTradeTel.setEnabled(viewModelFreightInfoSTCDSENDTELNOLengthInt9);
            this.btnReceiverPhone.setEnabled(viewModelFreightInfoRECVPHONLengthInt9);
            this.btnReceiverTel.setEnabled(viewModelFreightInfoRECVPHONHANDLengthInt9);
            this.btnStringTel.setEnabled(viewModelFreightInfoSALETELNOLengthInt9);
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one, so repeated passes with the same data do not reset the views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAcceptorName, viewModelFreightInfoACCEPTNAME);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPkTradeManTel, viewModelFreightInfoSTCDSENDTRADTELNO);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPkTradeName, viewModelFreightInfoSTCDSENDNM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPkTradeTel, viewModelFreightInfoSTCDSENDTELNO);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textReceiverAddress, viewModelFreightInfoRECVADDR);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textReceiverName, viewModelFreightInfoRECVNM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textReceiverPhone, viewModelFreightInfoRECVPHON);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textReceiverTel, viewModelFreightInfoRECVPHONHAND);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textThName, viewModelFreightInfoPRODNM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeliveryOffice, viewModelFreightInfoSTCDRECVNM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeliveryOfficeManTel, viewModelFreightInfoSTCDRECVTRADTELNO);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeliveryOfficeTel, viewModelFreightInfoSTCDRECVTELNO);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, viewModelFreightInfoPRICEAMT);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPriceType, viewModelFreightInfoPRICETYPE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartingName, viewModelFreightInfoSALENM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartingTel, viewModelFreightInfoSALETELNO);
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers; the
        // wrappers read the current LiveData value at click time, so they do not need to be
        // reattached when the data changes.
        if ((dirtyFlags & 0x20L) != 0) {
            this.btnDeliveryOfficeManTel.setOnClickListener(mCallback13);
            this.btnDeliveryOfficeTel.setOnClickListener(mCallback12);
            this.btnPkTradeManTel.setOnClickListener(mCallback11);
            this.btnPkTradeTel.setOnClickListener(mCallback10);
            this.btnReceiverPhone.setOnClickListener(mCallback9);
            this.btnReceiverTel.setOnClickListener(mCallback8);
            this.btnStringTel.setOnClickListener(mCallback7);
        }
        // The included bindings run their own pending work last, after this layout's views have
        // been updated.
        executeBindingsOn(toolbar);
        executeBindingsOn(trackingGoodsInvoice);
        executeBindingsOn(trackingListView);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the view model, its LiveData and the current value afresh at click time,
        // and does nothing if any of them is null. Source 1 is btnReceiverTel and passes
        // RECV_PHON_HAND, the same field that decided whether that button is enabled.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = viewModel.getFreightInfo();
                    if (viewModelFreightInfo != null) {
                        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                        if (viewModelFreightInfoGetValue != null) {
                            viewModel.callDial(viewModelFreightInfoGetValue.getRECV_PHON_HAND());
                        }
                    }
                }
                break;
            }
            // Source 2 is btnReceiverPhone and passes RECV_PHON to callDial.
            case 2: {
                // localize variables for thread safety
                com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = viewModel.getFreightInfo();
                    if (viewModelFreightInfo != null) {
                        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                        if (viewModelFreightInfoGetValue != null) {
                            viewModel.callDial(viewModelFreightInfoGetValue.getRECV_PHON());
                        }
                    }
                }
                break;
            }
            // Source 3 is btnStringTel and passes SALE_TELNO to callDial.
            case 3: {
                // localize variables for thread safety
                com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = viewModel.getFreightInfo();
                    if (viewModelFreightInfo != null) {
                        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                        if (viewModelFreightInfoGetValue != null) {
                            viewModel.callDial(viewModelFreightInfoGetValue.getSALE_TELNO());
                        }
                    }
                }
                break;
            }
            // Source 4 is btnPkTradeTel and passes STCD_SEND_TELNO to callDial.
            case 4: {
                // localize variables for thread safety
                com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = viewModel.getFreightInfo();
                    if (viewModelFreightInfo != null) {
                        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                        if (viewModelFreightInfoGetValue != null) {
                            viewModel.callDial(viewModelFreightInfoGetValue.getSTCD_SEND_TELNO());
                        }
                    }
                }
                break;
            }
            // Source 5 is btnPkTradeManTel and passes STCD_SEND_TRAD_TELNO to callDial.
            case 5: {
                // localize variables for thread safety
                com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = viewModel.getFreightInfo();
                    if (viewModelFreightInfo != null) {
                        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                        if (viewModelFreightInfoGetValue != null) {
                            viewModel.callDial(viewModelFreightInfoGetValue.getSTCD_SEND_TRAD_TELNO());
                        }
                    }
                }
                break;
            }
            // Source 6 is btnDeliveryOfficeTel and passes STCD_RECV_TELNO to callDial.
            case 6: {
                // localize variables for thread safety
                com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = viewModel.getFreightInfo();
                    if (viewModelFreightInfo != null) {
                        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                        if (viewModelFreightInfoGetValue != null) {
                            viewModel.callDial(viewModelFreightInfoGetValue.getSTCD_RECV_TELNO());
                        }
                    }
                }
                break;
            }
            // Source 7 is btnDeliveryOfficeManTel and passes STCD_RECV_TRAD_TELNO to callDial.
            case 7: {
                // localize variables for thread safety
                com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    androidx.lifecycle.LiveData<com.seltevo.daelimlogisapp.data.response.FreightInfoResp> viewModelFreightInfo = viewModel.getFreightInfo();
                    if (viewModelFreightInfo != null) {
                        com.seltevo.daelimlogisapp.data.response.FreightInfoResp viewModelFreightInfoGetValue = viewModelFreightInfo.getValue();
                        if (viewModelFreightInfoGetValue != null) {
                            viewModel.callDial(viewModelFreightInfoGetValue.getSTCD_RECV_TRAD_TELNO());
                        }
                    }
                }
                break;
            }
            // Ids outside 1 to 7 are ignored; the constructor creates exactly seven wrappers, each
            // with one of those ids.
            default:
                break;
        }
    }
}
