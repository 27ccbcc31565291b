package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.custom.PrefixInputEditText;
import com.callatra.deazzleutility.viewmodel.BusinessInfoViewModel;
import com.callatra.deazzleutility.views.fragment.SignUpFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the sign-up form binding (fragment_sign_up). It keeps the three fields the model is bound
 * to and the progress include; the other views passed in are not kept.
 */
public abstract class FragmentSignUpBinding extends ViewDataBinding {

    public final AutoCompleteTextView dropdownCity;

    public final TextInputEditText inputName;

    public final PrefixInputEditText inputPhone;

    public final LayoutProgressBinding progressLayout;

    protected BusinessInfoViewModel mModel;

    protected SignUpFragment mHandler;

    protected FragmentSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AutoCompleteTextView autoTextViewCategory
        , AppCompatButton btnSignUp
        , TextInputEditText edtBusinessName
        , PrefixInputEditText edtMobileNumber
        , FrameLayout frameContainerSignup
        , ImageView ivCallatraLogo
        , LinearLayout llLogin
        , LayoutProgressBinding progressLayout
        , TextInputLayout tilBusinessCategory
        , TextInputLayout tilBusinessName
        , TextInputLayout tilMobileNumber
        , TextView tvBusinessCategoryHelp
        , TextView tvExistingUSer
        , TextView tvLoginSignupText
        , TextView tvTermsPolicy
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dropdownCity = autoTextViewCategory;
        this.inputName = edtBusinessName;
        this.inputPhone = edtMobileNumber;
        this.progressLayout = progressLayout;
        // The include follows this binding's lifecycle owner.
        setContainedBinding(this.progressLayout);
    }

    public abstract void setModel(@Nullable BusinessInfoViewModel model);

    @Nullable
    public BusinessInfoViewModel getModel() {
        return mModel;
    }

    public abstract void setHandler(@Nullable SignUpFragment handler);

    @Nullable
    public SignUpFragment getHandler() {
        return mHandler;
    }
}
