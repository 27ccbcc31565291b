package com.callatra.deazzleutility.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.oblalia.deazzlesdk.order.Order;

/**
 * One order row. Dirty bits: 0x1 is the order id, 0x2 is the order and 0x4 is a full rebind.
 */
public class LayoutItemOrdersBindingImpl extends LayoutItemOrdersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only order_icon is found by id, in slot 5. Slots 1 to 4 are tagged views and slot 0 is
        // the root.
        sViewsWithIds.put(R.id.order_icon, 5);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    /** Construction
     */
    public LayoutItemOrdersBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // There are 6 slots, numbered 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutItemOrdersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The slot order matters: orderNameText is slot 1, orderIdText slot 2, orderTotalText slot
        // 3 and orderStatusText slot 4.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderIdText.setTag(null);
        this.orderNameText.setTag(null);
        this.orderStatusText.setTag(null);
        this.orderTotalText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 and 14 must match the ids passed to notifyPropertyChanged in the setters.
        if (10 == variableId) {
            setOrderId((String) variable);
        }
        else if (14 == variableId) {
            setOrder((Order) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderId(@Nullable String OrderId) {
        this.mOrderId = OrderId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setOrder(@Nullable Order Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderId = mOrderId;
        java.lang.String _s3 = null;
        java.lang.String customerName = null;
        java.lang.String createDate = null;
        com.oblalia.deazzlesdk.order.Order order = mOrder;

        if ((dirtyFlags & 0x6L) != 0) {
                java.lang.Long orderContactNumber = null;
                if (order != null) {
                    orderContactNumber = order.getContactNumber();
                    customerName = order.getCustomerName();
                }
                // This call runs even when order is null, and the null is passed through to
                // formatOrderDate.
                createDate = com.callatra.deazzleutility.util.AppUtils.formatOrderDate(order);

                // For example, contact number 9876543210 becomes the text "9876543210". A null
                // order or a null number leaves _s3 null.
                if (orderContactNumber != null) {
                    _s3 = orderContactNumber.toString();
                }
        }

        // 0x5 means the order id or a full rebind; 0x6 means the order or a full rebind. Setting
        // only the order id (0x1) updates only orderIdText.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderIdText, orderId);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNameText, customerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderStatusText, createDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderTotalText, _s3);
        }
    }
}
