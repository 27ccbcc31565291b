package com.callatra.deazzleutility.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.oblalia.deazzlesdk.order.OrderItem;

/**
 * Base for an amount row that holds one OrderItem. amountBarrier is taken but not stored, so only
 * the amount and currency texts are reachable from outside.
 */
public abstract class LayoutOrderItemBinding extends ViewDataBinding {

        protected OrderItem mAmount;

        public final androidx.appcompat.widget.AppCompatTextView amountText;

        public final androidx.appcompat.widget.AppCompatTextView currencyText;

    protected LayoutOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier amountBarrier
        , androidx.appcompat.widget.AppCompatTextView amountText
        , androidx.appcompat.widget.AppCompatTextView currencyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.currencyText = currencyText;
    }

}
