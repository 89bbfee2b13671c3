/*
 * Watches the toolbar include, the appVerSion LiveData and the view model variable, and keeps one
 * bit of mDirtyFlags for each plus a full-refresh bit. Setters and observer callbacks set bits and
 * request a rebind. executeBindings takes the flags under the lock and re-reads appVerSion only
 * when bit 0x2, 0x4 or 0x8 is set. After that it runs the toolbar's own pass. The lifecycle owner
 * must be set, or the version LiveData is not observed.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

/**
 * Binds the latest version text of activity_setting to SettingViewModel.appVerSion and passes
 * rebinds on to the included toolbar.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 6 slots: 0 the root, 1 tvVersion, 2 the toolbar include, 3 to 5 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The toolbar sits directly under the root and goes into slot 2.
        sIncludes.setIncludes(0,
            new String[] {"layout_toolbar"},
            new int[] {2},
            new int[] {R.layout.layout_toolbar});
        // Views that have an id but no expression take slots 3 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTmpNumberTitle, 3);
        sViewsWithIds.put(R.id.tvTmpNumberDesc, 4);
        sViewsWithIds.put(R.id.cbNumber, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-entry array by slot from one walk of the inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: 0 the toolbar include, 1 the appVerSion LiveData.
        super(bindingComponent, root, 2
            , (android.widget.CheckBox) bindings[5]
            , (com.seltevo.daelimlogisapp.databinding.LayoutToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this the toolbar's container, so a rebind the toolbar asks for goes through this
        // binding.
        setContainedBinding(this.toolbar);
        this.tvVersion.setTag(null);
        setRootTag(root);
        // Only 0x8 is set, and it lies in the 0xe mask, so the first pass reads the model and
        // fills tvVersion; with no model, the text stays empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // A full refresh also redraws the toolbar.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is BR.viewModel, the only variable here. Any other id returns false.
        if (4 == variableId) {
            setViewModel((com.seltevo.daelimlogisapp.ui.activity.setting.SettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.seltevo.daelimlogisapp.ui.activity.setting.SettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x4 makes the next pass read appVerSion from the new model and move the
            // observation over to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Without an owner the LiveData is not observed. The toolbar gets the same owner so its
        // own LiveData is observed too.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the toolbar include and 1 is appVerSion, the two local fields counted in the
        // constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.seltevo.daelimlogisapp.databinding.LayoutToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelAppVerSion((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.seltevo.daelimlogisapp.databinding.LayoutToolbarBinding Toolbar, int fieldId) {
        // Field id 0 is BR._all, so only a whole-binding change of the toolbar sets 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppVerSion(androidx.lifecycle.LiveData<java.lang.String> ViewModelAppVerSion, int fieldId) {
        // A new LiveData value arrives with field id 0 and sets 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Clearing the flags under the lock keeps a change that arrives mid-pass queued for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAppVerSionGetValue = null;
        com.seltevo.daelimlogisapp.ui.activity.setting.SettingViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAppVerSion = null;

        // The mask 0xe is 0x2, 0x4 and 0x8. A toolbar-only change (0x1 & 0xe is 0) skips the read
        // and leaves tvVersion as it is.
        if ((dirtyFlags & 0xeL) != 0) {



                // A null model gives a null LiveData, and registering null drops any earlier
                // observation.
                if (viewModel != null) {
                    // read viewModel.appVerSion
                    viewModelAppVerSion = viewModel.getAppVerSion();
                }
                // Observes the LiveData; a new version posted later sets flag 0x2 and rebinds.
                updateLiveDataRegistration(1, viewModelAppVerSion);


                // A null LiveData or a missing value leaves the text null, which empties
                // tvVersion.
                if (viewModelAppVerSion != null) {
                    // read viewModel.appVerSion.getValue()
                    viewModelAppVerSionGetValue = viewModelAppVerSion.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion, viewModelAppVerSionGetValue);
        }
        // The toolbar's pending bindings run right after tvVersion, inside the same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.appVerSion
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
