package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.oblalia.deazzlesdk.model.OrderMessage;

/**
 * Binds one OrderMessage to a check box and a label. The check box mirrors isVisible and the label
 * shows messageText.
 */
public class LayoutConfirmOrderItemBindingImpl extends LayoutConfirmOrderItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;

    /**
     * Bit 0x1 marks a new item and 0x2 a full invalidation. Starting at -1 sets every bit, so
     * bindings are pending before the first pass.
     */
    private long mDirtyFlags = -1;

    public LayoutConfirmOrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutConfirmOrderItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatCheckBox) bindings[1],
                (androidx.appcompat.widget.AppCompatTextView) bindings[2]);
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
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
        // 15 is the item variable id. Any other id is refused with false.
        if (15 == variableId) {
            setItem((OrderMessage) variable);
            variableSet = true;
        }
        return variableSet;
    }

    public void setItem(OrderMessage Item) {
        this.sdkSession = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change arriving mid-pass marks a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemMessageText = null;
        com.oblalia.deazzlesdk.model.OrderMessage Item = sdkSession;
        boolean itemIsVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // With no item the box is unchecked and the label gets null text.
                if (Item != null) {
                    // read Item.messageText
                    itemMessageText = Item.getMessageText();
                    // read Item.isVisible
                    itemIsVisible = Item.isVisible();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemIsVisible);
            TextViewBindingAdapter.setText(this.labelText, itemMessageText);
        }
    }
}
