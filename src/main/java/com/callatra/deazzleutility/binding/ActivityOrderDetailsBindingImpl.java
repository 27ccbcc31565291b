package com.callatra.deazzleutility.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.oblalia.deazzlesdk.order.Order;

/**
 * Binds an Order and a label string into the order details screen. Dirty bits: 0x1 is the label,
 * 0x2 is the order and 0x4 is a full rebind.
 */
public class ActivityOrderDetailsBindingImpl extends ActivityOrderDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each entry maps a view id to its slot in the array built by mapBindings. These take
        // slots 5 to 31; slots 0 to 4 hold views found by their layout tags.
        sViewsWithIds.put(R.id.progress_bar_order_details, 5);
        sViewsWithIds.put(R.id.toolbar_orders_detail, 6);
        sViewsWithIds.put(R.id.clChatCall, 7);
        sViewsWithIds.put(R.id.lineUpper, 8);
        sViewsWithIds.put(R.id.cl_chat, 9);
        sViewsWithIds.put(R.id.tvChat, 10);
        sViewsWithIds.put(R.id.guideline_ver, 11);
        sViewsWithIds.put(R.id.viewMiddle, 12);
        sViewsWithIds.put(R.id.cl_call, 13);
        sViewsWithIds.put(R.id.tvCall, 14);
        sViewsWithIds.put(R.id.lineLower, 15);
        sViewsWithIds.put(R.id.cvOrderItems, 16);
        sViewsWithIds.put(R.id.llOrderItem, 17);
        sViewsWithIds.put(R.id.tvOrderItemTitle, 18);
        sViewsWithIds.put(R.id.tvReceipt, 19);
        sViewsWithIds.put(R.id.tvTotalText, 20);
        sViewsWithIds.put(R.id.tvTotalAmount, 21);
        sViewsWithIds.put(R.id.ivEditPencil, 22);
        sViewsWithIds.put(R.id.barrier, 23);
        sViewsWithIds.put(R.id.rv_order_items, 24);
        sViewsWithIds.put(R.id.bottom_barrier, 25);
        sViewsWithIds.put(R.id.btnOrderCompleted, 26);
        sViewsWithIds.put(R.id.clBottom, 27);
        sViewsWithIds.put(R.id.tvCompletedTitle, 28);
        sViewsWithIds.put(R.id.tvShareTitle, 29);
        sViewsWithIds.put(R.id.btnwhatsapp, 30);
        sViewsWithIds.put(R.id.btnsms, 31);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1L;

    /** Construction
     */
    public ActivityOrderDetailsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 32 is the length of the bindings array and must exceed the highest slot used, which is
        // 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ActivityOrderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // There are 0 local fields because nothing here observes LiveData or observable fields.
        // The casts pick views by slot index, so their order must match the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[23]
                , (androidx.constraintlayout.widget.Barrier) bindings[25]
                , (androidx.appcompat.widget.AppCompatButton) bindings[26]
                , (androidx.appcompat.widget.AppCompatButton) bindings[31]
                , (androidx.appcompat.widget.AppCompatButton) bindings[30]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[16]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[8]
                , (android.widget.LinearLayout) bindings[17]
                , (android.view.View) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[24]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[20]
                , (android.view.View) bindings[12]
                );
        // These are the tags mapBindings used to find the views. Clearing them keeps them from
        // being read as binding tags again.
        this.clPaymentCategory.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvCaptionItem2.setTag(null);
        this.tvCaptionItem1.setTag(null);
        this.tvCaptionItem3.setTag(null);
        setRootTag(root);
        // The flags start at -1, but this call replaces them with 0x4, so the first pass rebinds
        // everything.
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
        // 34 and 14 must match the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, so the caller knows the variable was not taken.
        if (34 == variableId) {
            setLabel((String) variable);
        }
        else if (14 == variableId) {
            setItem((Order) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable Order Item) {
        this.mItem = Item;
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
            // The flags are copied and cleared under the lock. A setter that runs during the bind
            // then sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = mLabel;
        com.oblalia.deazzlesdk.order.Order orderItem = mItem;
        java.lang.String _s1 = null;
        java.lang.String formattedLabel = null;
        java.lang.String customerName = null;

        // 0x5 means the label or a full rebind; 0x6 means the order or a full rebind. Setting only
        // a new order (0x2) leaves the tertiary text untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            formattedLabel = com.callatra.deazzleutility.util.AppUtils.formatItemCount(label);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            java.lang.Long orderItemContactNumber = null;
            if (orderItem != null) {
                customerName = orderItem.getCustomerName();
                orderItemContactNumber = orderItem.getContactNumber();
            }
            // If the order or its contact number is null, _s1 stays null, and a null order also
            // leaves customerName null. Those texts are then set to null.
            if (orderItemContactNumber != null) {
                _s1 = orderItemContactNumber.toString();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCaptionItem2, _s1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCaptionItem1, customerName);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCaptionItem3, formattedLabel);
        }
    }
}
