/*
 * Connects the bottom-button layout to its binding by looking up its three buttons by resource id
 * and keeping its ConstraintLayout root privately. With no variables to bind, the dirty flags only
 * record that a binding pass is pending. executeBindings just clears those flags, and no view is
 * changed after construction.
 */
package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

public class LayoutBottomButtonViewBindingImpl extends LayoutBottomButtonViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each button id to a slot in the bindings array, so that mapBindings can place the views
    // at indexes 1 to 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_delete, 1);
    sViewsWithIds.put(R.id.button_no_submit, 2);
    sViewsWithIds.put(R.id.button_submit, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;
  public LayoutBottomButtonViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Uses four slots: the root at index 0 and the three buttons after it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutBottomButtonViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // The root has no public field, so this class keeps its own reference to the ConstraintLayout.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, and it marks that a pass is due.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to copy into views, so the pass only clears the pending state.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
