/*
 * Concrete binding for activity_code_search. It fills 14 view slots from the inflated tree, passes
 * them to the parent constructor, and attaches one click callback to titleCJCODE. setVariable
 * sends variable id 4 to setViewModel. On a click, the handler reads whichever model is current
 * and calls onClick on it, so replacing the model needs no new listener. executeBindings acts only
 * on flag 0x2, the full-invalidation bit. Flag 0x1 records a model change.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

public class ActivityCodeSearchBindingImpl extends ActivityCodeSearchBinding implements com.seltevo.daelimlogisapp.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Ids map to slots 2 to 13, and some entries use literal id values. Slot 0 is the root. Slot 1
    // has no id entry and is found through its layout tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.setTmpNumber, 2);
    sViewsWithIds.put(2131427598, 3);
    sViewsWithIds.put(2131427451, 4);
    sViewsWithIds.put(R.id.tvAddress, 5);
    sViewsWithIds.put(R.id.title_STNM, 6);
    sViewsWithIds.put(R.id.title_STCD, 7);
    sViewsWithIds.put(R.id.title_PREMIUM_AMT, 8);
    sViewsWithIds.put(2131428146, 9);
    sViewsWithIds.put(2131428145, 10);
    sViewsWithIds.put(2131428140, 11);
    sViewsWithIds.put(2131428139, 12);
    sViewsWithIds.put(2131427458, 13);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback10;

  public ActivityCodeSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ActivityCodeSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match its slot. For example, btnClear is slot 4, etAddress is slot 3 and
    // btnSearch is slot 13. A mismatch throws ClassCastException or binds the wrong view.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[13]
        , (android.widget.EditText) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // titleCJCODE held the layout tag for slot 1, so the tag is cleared here.
    this.titleCJCODE.setTag(null);
    setRootTag(root);
    // listeners
    mCallback10 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x2, the bit that gates attaching the listener. 0x1 is left for model changes.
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
      // Id 4 is also the id passed to notifyPropertyChanged for the model. Any other id returns
      // false and changes nothing.
      if (4 == variableId) {
          setViewModel((com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // executeBindings never tests 0x1, so setting a model does not reattach the listener. The
      // callback reads mViewModel at click time instead.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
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
        // Copying and clearing the flags under the lock means a change made during the pass sets
        // new flags and schedules another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  // localize variables for thread safety
    // viewModel
    com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchViewModel viewModel = mViewModel;

    // The listener is attached only after invalidateAll. After setViewModel alone, dirtyFlags is
    // 0x1 and this branch is skipped.
    if ((dirtyFlags & 0x2L) != 0) {

            this.titleCJCODE.setOnClickListener(mCallback10);
    }
  }
    // callback impls
    // viewModel.onClick()
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because only one callback exists. With no model set, the click
        // does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClick();
        }
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
