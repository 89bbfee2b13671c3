package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

/**
 * Holds the activity and view model variables of activity_main. No view takes an expression, so
 * setting either variable only schedules an empty pass; the screen fills its views itself.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the layout order: drawer 1, settings 2, user name 3, user phone 4, menu grid
        // 5 and notice list 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnDrawer, 1);
        sViewsWithIds.put(R.id.btnSetting, 2);
        sViewsWithIds.put(R.id.tvMainUserName, 3);
        sViewsWithIds.put(R.id.tvMainUserPhone, 4);
        sViewsWithIds.put(R.id.recyclerMenu, 5);
        sViewsWithIds.put(R.id.noticeList, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 1 is BR.activity and 4 is BR.viewModel. Any other id is refused with false.
        if (1 == variableId) {
            setActivity((com.seltevo.daelimlogisapp.ui.activity.main.MainActivity) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.seltevo.daelimlogisapp.ui.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.seltevo.daelimlogisapp.ui.activity.main.MainActivity Activity) {
        this.mActivity = Activity;
    }
    @Override
    public void setViewModel(@Nullable com.seltevo.daelimlogisapp.ui.activity.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression reads the variables, so a pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
