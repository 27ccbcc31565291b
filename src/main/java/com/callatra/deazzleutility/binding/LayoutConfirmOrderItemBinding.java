package com.callatra.deazzleutility.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.oblalia.deazzlesdk.model.OrderMessage;

/**
 * Base for a checkbox row tied to an OrderMessage. The constructor stores only the checkbox and
 * its label.
 */
public abstract class LayoutConfirmOrderItemBinding extends ViewDataBinding {

    public final AppCompatCheckBox checkBox;

    public final AppCompatTextView labelText;

    protected OrderMessage sdkSession;

    protected LayoutConfirmOrderItemBinding(Object bindingComponent, View root, int localFieldCount, AppCompatCheckBox checkbox
        , AppCompatTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkbox;
        this.labelText = textView;
    }
}
