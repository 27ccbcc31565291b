package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * None of the passed views is kept as a field, so only the root view is reachable from this
 * binding.
 */
public abstract class EditOrderItemLayoutBinding extends ViewDataBinding {

    protected EditOrderItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatEditText edtItem
        , AppCompatEditText edtItemQty
        , Guideline guideline4
        , ImageView ivRemove
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
