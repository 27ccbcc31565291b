package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.PaymentRecord;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base for the bank edit screen binding. The constructor receives every view of the layout but
 * keeps only the three text inputs and the root as fields.
 */
public abstract class ActivityEditBankTransactionBinding extends ViewDataBinding {

    public final TextInputEditText amountInput;

    public final TextInputEditText nameInput;

    public final TextInputEditText dateInput;

    public final ConstraintLayout rootLayout;

    /**
     * Layout variable. ActivityEditBankTransactionBindingImpl.setTransaction assigns it and marks the binding for a
     * rebind.
     */
    protected PaymentRecord transaction;

    protected ActivityEditBankTransactionBinding(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appbarBankEdit, AppCompatButton btnSaveBank, View divider
        , TextInputEditText edtAmount, TextInputEditText edtBankName
        , TextInputEditText edtCustomerName, TextInputEditText edtDateBank
        , ConstraintLayout rootLayout, NestedScrollView nsBank
        , TextInputLayout tilAmount, TextInputLayout tilBankName
        , TextInputLayout tilCustomerName, TextInputLayout tilDateBank
        , Toolbar toolbarBankEdit, TextView tvShowSms) {
        super(bindingComponent, root, localFieldCount);
        this.amountInput = edtAmount;
        this.nameInput = edtBankName;
        this.dateInput = edtDateBank;
        this.rootLayout = rootLayout;
    }
}
