package com.seltevo.daelimlogisapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seltevo.daelimlogisapp.R;

/**
 * Binds activity_login_white to a LoginViewModel: tvTel shows tel, tvPassword is bound both ways
 * to password, versionName shows the app version, and a click on btnLogin calls
 * viewModel.login with the texts of tvTel and tvPassword through _internalCallbackOnClick.
 */
public class ActivityLoginWhiteBindingImpl extends ActivityLoginWhiteBinding implements com.seltevo.daelimlogisapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 (tvTel, tvPassword, btnLogin, versionName) are found by their binding
        // tags. The views below have ids but no expression and take slots 5 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gdTop, 5);
        sViewsWithIds.put(R.id.gdBottom, 6);
        sViewsWithIds.put(R.id.gdAllLeft, 7);
        sViewsWithIds.put(R.id.gdAllRight, 8);
        sViewsWithIds.put(R.id.gbTxTop, 9);
        sViewsWithIds.put(R.id.gbTxBottom, 10);
        sViewsWithIds.put(R.id.test, 11);
        sViewsWithIds.put(R.id.linearLayout4, 12);
        sViewsWithIds.put(R.id.ivLogo, 13);
        sViewsWithIds.put(R.id.icPhone, 14);
        sViewsWithIds.put(R.id.view, 15);
        sViewsWithIds.put(R.id.icTradesub, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // watchers
    /**
     * The inverse half of the two-way binding on tvPassword: every text change is written back
     * to viewModel.password, so the model holds what was typed when login succeeds.
     */
    private androidx.databinding.InverseBindingListener tvPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.CharSequence tvPasswordText = tvPassword.getText();
            java.lang.String callbackArg_0 = (tvPasswordText != null) ? tvPasswordText.toString() : null;
            // localize variables for thread safety
            // viewModel
            com.seltevo.daelimlogisapp.ui.activity.login.LoginViewModel viewModel = mViewModel;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Reports each change of tvPassword's text to tvPasswordandroidTextAttrChanged.
     */
    private final android.text.TextWatcher tvPasswordandroidTextAttrWatcher = new android.text.TextWatcher() {
        @Override
        public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            tvPasswordandroidTextAttrChanged.onChange();
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }
    };

    public ActivityLoginWhiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, covering slots 0 through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityLoginWhiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: 0 viewModel.password and 1 viewModel.tel.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[15]
            );
        this.btnLogin.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPassword.setTag(null);
        this.tvTel.setTag(null);
        this.versionName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.seltevo.daelimlogisapp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh flag; it also attaches the click listener and the text
                // watcher.
                mDirtyFlags = 0x8L;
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
        // Variable id 4 (BR.viewModel) is the only one this layout accepts.
        if (4 == variableId) {
            setViewModel((com.seltevo.daelimlogisapp.ui.activity.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.seltevo.daelimlogisapp.ui.activity.login.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTel(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTel, int fieldId) {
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
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPasswordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelTelGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTel = null;
        java.lang.String viewModelAppVersion = null;
        com.seltevo.daelimlogisapp.ui.activity.login.LoginViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(0, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.getValue()
                        viewModelPasswordGetValue = viewModelPassword.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tel
                        viewModelTel = viewModel.getTel();
                    }
                    updateLiveDataRegistration(1, viewModelTel);


                    if (viewModelTel != null) {
                        // read viewModel.tel.getValue()
                        viewModelTelGetValue = viewModelTel.getValue();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getAppVersion()
                        viewModelAppVersion = viewModel.getAppVersion();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.btnLogin.setOnClickListener(mCallback1);
            // Removed first so that a second full refresh does not attach the watcher twice.
            this.tvPassword.removeTextChangedListener(tvPasswordandroidTextAttrWatcher);
            this.tvPassword.addTextChangedListener(tvPasswordandroidTextAttrWatcher);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPassword, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTel, viewModelTelGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionName, viewModelAppVersion);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // viewModel.login(tvTel.getText().toString(), tvPassword.getText().toString())
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.seltevo.daelimlogisapp.ui.activity.login.LoginViewModel viewModel = mViewModel;
        // tvTel.getText()
        java.lang.CharSequence tvTelText = null;
        // tvTel.getText().toString()
        java.lang.String tvTelTextToString = null;
        // tvPassword.getText()
        android.text.Editable tvPasswordText = null;
        // tvPassword.getText().toString()
        java.lang.String tvPasswordTextToString = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The texts are read from the views at click time: tvTel may have been filled from the
        // SIM rather than from viewModel.tel. With no model set, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            tvTelText = tvTel.getText();
            if (tvTelText != null) {
                tvTelTextToString = tvTelText.toString();
            }
            tvPasswordText = tvPassword.getText();
            if (tvPasswordText != null) {
                tvPasswordTextToString = tvPasswordText.toString();
            }

            viewModel.login(tvTelTextToString, tvPasswordTextToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.password
        flag 1 (0x2L): viewModel.tel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
