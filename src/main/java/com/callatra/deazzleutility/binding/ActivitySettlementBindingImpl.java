package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.util.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Shows totalAmount in the title view as the rupee sign, a space, then AppUtils.formatAmount's
 * output. Dirty bits: 1 totalAmount, 2 full rebind.
 */
public class ActivitySettlementBindingImpl extends ActivitySettlementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 26 is the same id the setter passes to notifyPropertyChanged. Any other id returns
        // false.
        if (26 == variableId) {
            this.setTotalAmount((Double)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setTotalAmount(@Nullable Double totalAmount) {
        this.totalAmount = totalAmount;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public ActivitySettlementBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: 0 is the root, 1 is titleView, 2 is contentLayout, and 3 to 10 are views
        // known only by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivitySettlementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout)bindings[4], (ConstraintLayout)bindings[2], (CollapsingToolbarLayout)bindings[5], (View)bindings[3], (RecyclerView)bindings[10], (AppCompatImageView)bindings[6], (Toolbar)bindings[9], (TextView)bindings[1], (TextView)bindings[8], (TextView)bindings[7]);
        this.contentLayout.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.setRootTag(root);
        // Schedules the first pass, so the title is filled even if no amount is ever supplied.
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With local field count 0 no observable is registered, so nothing reaches this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Double total = this.totalAmount;
        String titleString = null;
        // Mask 3 covers both bits, so the title is rebuilt after a new amount or a full rebind.
        long flags = dirtyFlags & 3L;
        if (flags != 0L) {
            // A null total unboxes to 0.0 and is formatted, so the title is never left blank.
            String totalString = AppUtils.formatAmount(ViewDataBinding.safeUnbox(total));
            String rupeeString = this.titleView.getResources().getString(R.string.rupee_sign);
            titleString = rupeeString + " " + totalString;
        }

        if (flags != 0L) {
            TextViewBindingAdapter.setText(this.titleView, titleString);
        }

    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_header_settlement, 3);
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.collapsingToolbar, 5);
        sViewsWithIds.put(R.id.toolbarImage, 6);
        sViewsWithIds.put(R.id.tvTitleSettlrment, 7);
        sViewsWithIds.put(R.id.tvSettlementDate, 8);
        sViewsWithIds.put(R.id.toolbar_settlement, 9);
        sViewsWithIds.put(R.id.rvSettlement, 10);
    }
}
