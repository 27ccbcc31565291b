package com.callatra.deazzleutility.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.custom.LoginPinEntryEditText;
import com.callatra.deazzleutility.custom.PrefixInputEditText;
import com.callatra.deazzleutility.viewmodel.LoginViewModel;

/**
 * Base for the login screen binding. Only the two inputs and the progress include are stored; the
 * other views passed in are taken but not kept.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {

    protected LoginViewModel mViewModel;

        public final PrefixInputEditText mobileInput;

        public final LoginPinEntryEditText pinInput;

        public final LayoutProgressBinding progressBinding;

    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton loginButton
        , androidx.constraintlayout.widget.ConstraintLayout clOtp
        , com.callatra.deazzleutility.custom.PrefixInputEditText mobileInput
        , com.callatra.deazzleutility.custom.LoginPinEntryEditText pinInput
        , android.widget.FrameLayout frameContainer
        , android.widget.ImageView ivCallatraLogo
        , android.widget.LinearLayout llSignupLayout
        , com.callatra.deazzleutility.binding.LayoutProgressBinding progressBinding
        , com.google.android.material.textfield.TextInputLayout til
        , android.widget.TextView tvLoginMessage
        , android.widget.TextView tvSignupText
        , android.widget.TextView tvText
        , android.widget.TextView tvOtpCallText
        , android.widget.TextView tvResendOTP
        , android.widget.TextView tvOtpText
        , android.widget.TextView tvOtpTimerText
        , android.view.View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mobileInput = mobileInput;
        this.pinInput = pinInput;
        this.progressBinding = progressBinding;
        // Registers the progress include as a child binding, so its rebinds are driven from this
        // binding.
        setContainedBinding(this.progressBinding);
    }
    /**
     * The subclass marks the view model dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

}
