package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.BR;
import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.util.AppUtils;
import com.oblalia.deazzlesdk.order.OrderItem;

/**
 * Binds one read-only OrderItem row of layout_order_item: the item name in amountText and its
 * quantity with unit in currencyText. Dirty bits: 0x1 is the item, 0x2 is a full rebind.
 */
public class LayoutOrderItemBindingImpl extends LayoutOrderItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slots 1 and 2 are the tagged texts, slot 3 is the barrier.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amount_barrier, 3);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public LayoutOrderItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutOrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.amountText.setTag(null);
        this.currencyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the orderItem variable is accepted; other ids return false.
        if (BR.orderItem == variableId) {
            setAmount((OrderItem) variable);
            return true;
        }
        return false;
    }

    public void setAmount(@Nullable OrderItem amount) {
        this.mAmount = amount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderItem amount = mAmount;
        String amountItemName = null;
        String quantityText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (amount != null) {
                // read amount.itemName
                amountItemName = amount.getItemName();
                // read AppUtils.joinNonEmpty(amount.itemQty, amount.itemUnit)
                quantityText = AppUtils.joinNonEmpty(amount.getItemQty(), amount.getItemUnit());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.amountText, amountItemName);
            TextViewBindingAdapter.setText(this.currencyText, quantityText);
        }
    }

    /* flag mapping
        flag 0 (0x1L): amount
        flag 1 (0x2L): null
    flag mapping end*/
}
