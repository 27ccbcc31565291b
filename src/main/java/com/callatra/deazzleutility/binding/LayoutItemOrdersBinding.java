package com.callatra.deazzleutility.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.oblalia.deazzlesdk.order.Order;

/**
 * Base for one order row. The subclass setters write mOrder and mOrderId. orderIcon is taken but
 * not stored, so only the four texts are reachable from outside.
 */
public abstract class LayoutItemOrdersBinding extends ViewDataBinding {

    protected Order mOrder;
    protected String mOrderId;

        public final android.widget.TextView orderIdText;

        public final android.widget.TextView orderNameText;

        public final android.widget.TextView orderStatusText;

        public final android.widget.TextView orderTotalText;

    protected LayoutItemOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView orderIcon
        , android.widget.TextView orderIdText
        , android.widget.TextView orderNameText
        , android.widget.TextView orderStatusText
        , android.widget.TextView orderTotalText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderIdText = orderIdText;
        this.orderNameText = orderNameText;
        this.orderStatusText = orderStatusText;
        this.orderTotalText = orderTotalText;
    }

}
