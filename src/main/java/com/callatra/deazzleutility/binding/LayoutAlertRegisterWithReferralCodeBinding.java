package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;

/**
 * Base for the register screen. phoneInput holds the referral code field and passwordInput holds
 * the mobile number field, matching the text watchers in LayoutAlertRegisterWithReferralCodeBindingImpl.
 */
public abstract class LayoutAlertRegisterWithReferralCodeBinding extends ViewDataBinding {

    public final AppCompatEditText phoneInput;

    public final AppCompatEditText passwordInput;

    protected TransactionViewModel2 presenter;

    protected LayoutAlertRegisterWithReferralCodeBinding(Object bindingComponent, View root, int localFieldCount
        , Button btnRegisterRc, AppCompatButton btnSkipRc
        , AppCompatEditText edtReferralCode, AppCompatEditText edtMobileNumberRc) {
        super(bindingComponent, root, localFieldCount);
        this.phoneInput = edtReferralCode;
        this.passwordInput = edtMobileNumberRc;
    }
}
