package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.RegistrationViewModel;

/**
 * Form of seven inputs bound two-way in ActivityMydetailsBindingImpl: 1 business location, 2 business
 * category, 3 business name, 4 referral code, 5 vpa, 6 name, 7 mobile number.
 */
public abstract class ActivityMydetailsBinding extends ViewDataBinding {
    public final AppCompatEditText inputField1;
    public final AutoCompleteTextView inputField2;
    public final ConstraintLayout rootLayout;
    public final AppCompatEditText inputField3;
    public final AppCompatEditText inputField4;

    // variables
    protected RegistrationViewModel mViewModel;
    public final AppCompatEditText inputField5;
    public final AppCompatEditText inputField6;
    public final AppCompatEditText inputField7;
    public final LayoutProgressBinding progressInclude;

    /**
     * btnSave and tvBusinessCategoryHelpProfile are accepted but not kept.
     */
    protected ActivityMydetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatEditText inputField1
        , AutoCompleteTextView inputField2
        , AppCompatButton btnSave
        , ConstraintLayout rootLayout
        , AppCompatEditText inputField3
        , AppCompatEditText inputField4
        , AppCompatEditText inputField5
        , AppCompatEditText inputField6
        , AppCompatEditText inputField7
        , LayoutProgressBinding progressInclude
        , TextView tvBusinessCategoryHelpProfile
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField1 = inputField1;
        this.inputField2 = inputField2;
        this.rootLayout = rootLayout;
        this.inputField3 = inputField3;
        this.inputField4 = inputField4;
        this.inputField5 = inputField5;
        this.inputField6 = inputField6;
        this.inputField7 = inputField7;
        this.progressInclude = progressInclude;
        // Ties the included progress layout to this binding, so it shares its lifecycle owner and
        // is driven from this binding's passes.
        setContainedBinding(this.progressInclude);
    }

    //abstract setters
    public abstract void setViewModel(RegistrationViewModel ViewModel);

}
