package com.callatra.deazzleutility.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the progress layout that other screens include. It has no variables; the
 * including binding shows or hides its root.
 */
public abstract class LayoutProgressBinding extends ViewDataBinding {

    protected LayoutProgressBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
