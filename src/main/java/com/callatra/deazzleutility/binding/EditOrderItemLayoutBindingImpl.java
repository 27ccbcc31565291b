package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.oblalia.deazzlesdk.order.OrderItem;

/**
 * Row with item and quantity inputs and a remove icon. The layout has no binding expressions, so
 * binding only clears dirty flags.
 */
public class EditOrderItemLayoutBindingImpl extends EditOrderItemLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_item, 1);
        sViewsWithIds.put(R.id.edt_item_qty, 2);
        sViewsWithIds.put(R.id.iv_remove, 3);
        // Index 0 is the root. Indices 1 to 4 are looked up by these ids and passed to the base in
        // its own parameter order.
        sViewsWithIds.put(R.id.guideline4, 4);
    }
    // views
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;

    public EditOrderItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private EditOrderItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatEditText) bindings[1],
                (androidx.appcompat.widget.AppCompatEditText) bindings[2],
                (androidx.constraintlayout.widget.Guideline) bindings[4],
                (android.widget.ImageView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // Id 17 is reported as set even though setCartItem stores nothing.
        if (17 == variableId) {
            setCartItem((OrderItem) variable);
            variableSet = true;
        }
        return variableSet;
    }

    // The cart item variable is not used by any binding expression
    public void setCartItem(OrderItem CartItem) {}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; clearing the flags is what lets hasPendingBindings turn false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
