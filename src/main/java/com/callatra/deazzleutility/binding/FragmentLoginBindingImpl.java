package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.LoginViewModel;

/**
 * Two-way binding of the mobile number and OTP between the inputs and LoginViewModel. Dirty bits:
 * 0x1 is a change in the progress include, 0x2 is a new view model and 0x4 is a full rebind.
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 19 slots. The progress layout is included inside slot 1 (loginLayout) and its
        // binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"layout_progress"},
            new int[] {4},
            new int[] {R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_callatra_logo, 5);
        sViewsWithIds.put(R.id.til_login_mobile_no, 6);
        sViewsWithIds.put(R.id.tv_login_message_text, 7);
        sViewsWithIds.put(R.id.cl_login_display_otp, 8);
        sViewsWithIds.put(R.id.tv_verify_otp_text_otp, 9);
        sViewsWithIds.put(R.id.tv_verify_otp_timer_text, 10);
        sViewsWithIds.put(R.id.tv_resend_otp, 11);
        sViewsWithIds.put(R.id.view_divider_otp, 12);
        sViewsWithIds.put(R.id.tv_otp_call, 13);
        sViewsWithIds.put(R.id.btn_login, 14);
        sViewsWithIds.put(R.id.ll_signup_layout, 15);
        sViewsWithIds.put(R.id.tv_login_text, 16);
        sViewsWithIds.put(R.id.tv_login_sign_up_text, 17);
        sViewsWithIds.put(R.id.frame_container_login, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout loginLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mMobileWatcher = new androidx.databinding.InverseBindingListener()

    {
        @Override
        public void onChange()
        {
            // pushes the typed mobile number back into the view model
            java.lang.String mobileNumberInt = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mobileInput);
            // mViewModel is read once into a local, so the null check and the call use the same
            // reference. With no view model, the typed text is not stored anywhere.
            com.callatra.deazzleutility.viewmodel.LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setMobileNumber(mobileNumberInt);
            }
        }
    };
    private androidx.databinding.InverseBindingListener mPinWatcher = new androidx.databinding.InverseBindingListener()

    {
        @Override
        public void onChange()
        {
            // pushes the typed OTP back into the view model
            java.lang.String pinInputInt = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pinInput);
            com.callatra.deazzleutility.viewmodel.LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setOtp(pinInputInt);
            }
        }
    };
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /** Construction
     */
    public FragmentLoginBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 19 is the slot count, one past the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // There is 1 local field: slot 0 is the progress include, which onFieldChange handles.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.callatra.deazzleutility.custom.PrefixInputEditText) bindings[2]
            , (com.callatra.deazzleutility.custom.LoginPinEntryEditText) bindings[3]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (com.callatra.deazzleutility.binding.LayoutProgressBinding) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[12]
            );
        this.mobileInput.setTag(null);
        this.pinInput.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loginLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.loginLayout.setTag(null);
        setRootTag(root);
        // This replaces the all-ones starting value with 0x4, so the first pass sets both texts
        // and attaches the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The include keeps its own flags, so it is invalidated too. Otherwise executeBindingsOn
        // would find nothing pending in it.
        progressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A rebind pending in the include counts as pending here as well.
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 must match notifyPropertyChanged(28) in setViewModel. Any other id returns false.
        if (28 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((com.callatra.deazzleutility.binding.LayoutProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(com.callatra.deazzleutility.binding.LayoutProgressBinding Progress, int fieldId) {
        // Only field id 0, the include as a whole, sets bit 0x1. All other field changes are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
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
        com.callatra.deazzleutility.viewmodel.LoginViewModel viewModel = mViewModel;
        java.lang.String viewModelMobileNumber = null;
        java.lang.String viewModelOtp = null;

        // 0x6 means a new view model or a full rebind. Both getters are read together, so a new
        // view model refreshes both inputs. A null view model writes null into both.
        if ((dirtyFlags & 0x6L) != 0) {


            if (viewModel != null) {
                viewModelMobileNumber = viewModel.getMobileNumber();
                viewModelOtp = viewModel.getOtp();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mobileInput, viewModelMobileNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pinInput, viewModelOtp);
        }
        // The watchers are attached only on a full rebind (0x4), not when a new view model is set.
        // They read mViewModel when they fire, so they pick up the new one anyway.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mobileInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mMobileWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pinInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mPinWatcher);
        }
        // The include binds after this binding's own views, on every pass.
        executeBindingsOn(progressBinding);
    }
}
