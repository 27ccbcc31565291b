package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one ReferralLog row. It shows a status icon, a display name, a formatted time, the
 * mobile number and the amount.
 */
public class LayoutRneLogItemBindingImpl extends LayoutRneLogItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // No id map is needed: every view in slots 0 to 5 is located through its layout tag.
        sViewsWithIds = null;
    }

    public LayoutRneLogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutRneLogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means ReferralLog is not observed. Changes inside an item show only
        // after setItem is called again.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.contentLayout.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        this.dateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside mask 0x3, so a full invalidation redoes every view.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (25 == variableId) {
                setItem((com.callatra.deazzleutility.data.ReferralLog) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        switch (index) {
        }
        return false;
    }

    public void setItem(@Nullable com.callatra.deazzleutility.data.ReferralLog Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String amount = null;
        long timestamp = 0;
        java.lang.String mobileNumber = null;
        java.lang.String txnType = null;
        int statusIcon = 0;
        java.lang.String formattedTime = null;
        int mobileNumberVisibility = 0;
        java.lang.String displayName = null;
        java.lang.String contactName = null;
        java.lang.String bankName = null;
        com.callatra.deazzleutility.data.ReferralLog item = this.item;

        // 0x3 = item flag 0x1 | invalidate flag 0x2. All six views always update together.
        if ((dirtyFlags & 0x3L) != ((long) 0)) {



                // With a null item every local keeps its default (null strings, timestamp 0). The
                // helper calls below still run on those defaults.
                if (item != null) {
                    // read item.amount
                    amount = String.valueOf(item.getAmount());
                    // read item.timestamp
                    timestamp = item.getCreatedTimestamp();
                    // read item.mobile_number
                    mobileNumber = item.getMobileNumber();
                    // read item.txn_type
                    txnType = item.getStatus();
                    // read item.name
                    contactName = item.getName();
                    // read item.bank_name
                    bankName = item.getBusinessName();
                }


                // read com.callatra.deazzleutility.util.AppUtils.getStatusIcon(item.txn_type)
                statusIcon = com.callatra.deazzleutility.util.AppUtils.getStatusIcon(txnType);
                // read com.callatra.deazzleutility.util.AppUtils.getTextVisibility(item.mobile_number)
                mobileNumberVisibility = com.callatra.deazzleutility.util.AppUtils.getVisibility(mobileNumber);
                // read com.callatra.deazzleutility.util.AppUtils.firstNonEmpty(item.bank_name, contactName)
                displayName = com.callatra.deazzleutility.util.AppUtils.firstNonEmpty(new String[]{bankName, contactName});
                // read com.callatra.deazzleutility.util.AppUtils.formatEpochSeconds(timestamp)
                formattedTime = com.callatra.deazzleutility.util.AppUtils.formatEpochSeconds(timestamp);
        }
        if ((dirtyFlags & 0x3L) != ((long) 0)) {

            com.callatra.deazzleutility.viewmodel.TransactionViewModel2.BindingAdapters.bindImageResource(this.iconView, statusIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, displayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, formattedTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, mobileNumber);
            // Text and visibility both derive from mobileNumber, so they always change together.
            this.valueView.setVisibility(mobileNumberVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, amount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
