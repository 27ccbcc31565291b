package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.data.GatewayInfo;

/**
 * Binding for a GatewayInfo row. It puts the formatted amount in creditLabel and the item's label
 * text in debitLabel.
 */
public class ItemPaymentGatewayBindingImpl extends ItemPaymentGatewayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }


    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemPaymentGatewayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemPaymentGatewayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // creditLabel is slot 2 and debitLabel slot 1. Local field count 0 means the item is not
        // observed.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.creditLabel.setTag(null);
        this.debitLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 33 is accepted, for the item; any other id returns false.
        if (33 == variableId) {
            setItem((GatewayInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        switch (index) {
        }
        return false;
    }

    public void setItem(@Nullable GatewayInfo Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GatewayInfo item = this.item;
        double parsedAmount = 0;
        String itemAmount = null;
        String itemLabel = null;
        java.lang.String amountWithRupeeSign = null;
        String amount = null;

        // 0x3 = item flag 0x1 | invalidate flag 0x2.
        if ((dirtyFlags & 0x3L) != ((long) 0)) {


            if (item != null) {
                itemAmount = item.getTotalAmount();
                itemLabel = item.getUiName();
            }

            // The amount arrives as a string and must parse as a double. For example, "1250.5"
            // gives 1250.5. A null item leaves itemAmount null, and parseDouble throws
            // NullPointerException; a non-numeric string throws NumberFormatException.
            parsedAmount = Double.parseDouble(itemAmount);


            amount = com.callatra.deazzleutility.util.AppUtils.formatAmount(parsedAmount);
            // rupee sign followed by the formatted amount
            amountWithRupeeSign = creditLabel.getResources().getString(R.string.rupee_sign) + " " + amount;
        }
        if ((dirtyFlags & 0x3L) != ((long) 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditLabel, amountWithRupeeSign);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.debitLabel, itemLabel);
        }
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
            // 0x2 lies inside mask 0x3, so a full invalidation rewrites both labels.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
