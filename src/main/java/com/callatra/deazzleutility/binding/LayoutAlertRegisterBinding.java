package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;

/**
 * Base binding for the edit text layout. Only the edit text is exposed; the two buttons are not
 * kept.
 */
public abstract class LayoutAlertRegisterBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText inputField;

    // variables
    @Bindable
    protected TransactionViewModel2 item;

    protected LayoutAlertRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull Button btnUpdate,
        @NonNull AppCompatButton buttonSaveEditText,
        @NonNull AppCompatEditText editText) {
        super(_bindingComponent, _root, _localFieldCount);
        // The editText parameter is stored under the name inputField.
        this.inputField = editText;
    }
}
