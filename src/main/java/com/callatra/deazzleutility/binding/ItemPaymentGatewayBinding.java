package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.GatewayInfo;

/**
 * Base binding holding two labels and a bindable GatewayInfo item that subclasses assign and
 * render.
 */
public abstract class ItemPaymentGatewayBinding extends ViewDataBinding {

    @NonNull
    public final TextView creditLabel;
    @NonNull
    public final TextView debitLabel;

    // variables
    @Bindable
    protected GatewayInfo item;

    /**
     * Labels arrive in the order credit then debit; the implementation passes slot 2, then slot 1.
     */
    protected ItemPaymentGatewayBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView creditLabel, TextView debitLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.creditLabel = creditLabel;
        this.debitLabel = debitLabel;
    }
}
