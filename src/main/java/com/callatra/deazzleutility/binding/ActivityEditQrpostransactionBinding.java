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
 * Base for the Qrpos edit screen binding. The constructor receives every view but keeps only three
 * text inputs and the root.
 */
public abstract class ActivityEditQrpostransactionBinding extends ViewDataBinding {

    public final TextInputEditText amountInput;

    public final TextInputEditText nameInput;

    public final TextInputEditText dateInput;

    public final ConstraintLayout rootLayout;

    protected PaymentRecord transaction;

    protected ActivityEditQrpostransactionBinding(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appbarQrposEdit, AppCompatButton btnSaveQrpos, View divider
        , TextInputEditText edtAmount, TextInputEditText edtCustomerNameQrpos
        , TextInputEditText edtDateBank, TextInputEditText edtGatewayName
        , ConstraintLayout rootLayout, NestedScrollView nsQrpos
        , TextInputLayout tilAmount, TextInputLayout tilCustomerName
        , TextInputLayout tilDateBank, TextInputLayout tilGatewayName
        , Toolbar toolbarQrposEdit, TextView tvShowSmsQrpos) {
        super(bindingComponent, root, localFieldCount);
        this.amountInput = edtAmount;
        // These fields do not follow the parameter names: nameInput holds edtDateBank and
        // dateInput holds edtGatewayName. ActivityEditQrpostransactionBindingImpl writes the date to nameInput and
        // the name to dateInput to match.
        this.nameInput = edtDateBank;
        this.dateInput = edtGatewayName;
        this.rootLayout = rootLayout;
    }
}
