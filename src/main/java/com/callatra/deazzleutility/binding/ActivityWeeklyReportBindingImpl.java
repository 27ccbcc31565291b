package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;

/**
 * Binding for the weekly report layout. It renders both amounts with a rupee sign, and the title
 * followed by the percentage string.
 */
public class ActivityWeeklyReportBindingImpl extends ActivityWeeklyReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Slots 4 to 14 hold views with no binding expression. Slot 0 is the root, 1
        // labelPercentage, 2 labelThis and 3 labelLast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_weekly, 4);
        sViewsWithIds.put(R.id.no_data_layout_weekly_report, 5);
        sViewsWithIds.put(R.id.cardView_weekly, 6);
        sViewsWithIds.put(R.id.ll_percentage, 7);
        sViewsWithIds.put(R.id.tv_percentage_txt, 8);
        sViewsWithIds.put(R.id.view_percentage, 9);
        sViewsWithIds.put(R.id.color_frame_this, 10);
        sViewsWithIds.put(R.id.color_icon_this, 11);
        sViewsWithIds.put(R.id.color_frame_last, 12);
        sViewsWithIds.put(R.id.color_icon_last, 13);
        sViewsWithIds.put(R.id.barchart, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWeeklyReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length, slots 0 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityWeeklyReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed; only the setters schedule passes.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (com.github.mikephil.charting.charts.BarChart) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[9]
            );
        this.labelThis.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labelLast.setTag(null);
        this.labelPercentage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in all three masks 0x11, 0x12 and 0x14, so a full invalidation rewrites
                // every label.
                mDirtyFlags = 0x10L;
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
            // Ids here are 20 for amountThis, 13 for title, 11 for amountLast and 16 for visible.
            // They are not the ids used by ActivityTrendLineReportBindingImpl.
            if (20 == variableId) {
                setAmountThis((Double) variable);
            }
            else if (13 == variableId) {
                setTitle((String) variable);
            }
            else if (11 == variableId) {
                setAmountLast((Double) variable);
            }
            else if (16 == variableId) {
                setVisible((Boolean) variable);
            }
            else {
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

    @Override
    public void setVisible(@Nullable Boolean Visible) {

    }
    @Override
    public void setAmountThis(@Nullable Double Amount) {
        this.amountThis = Amount;
        synchronized(this) {
            // Here 0x1 marks amountThis; there is no model flag in this binding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setAmountLast(@Nullable Double Amount2) {
        this.amountLast = Amount2;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double amountThis = this.amountThis;
        java.lang.String titlePercentageTxt = this.title;
        java.lang.Double amountLast = this.amountLast;
        java.lang.String amountThisGetResourcesGetStringRupeeSignAmountThisAmountThis = null;
        java.lang.String titleLabelPercentageGetResourcesGetStringPercentage = null;
        java.lang.String amountLastGetResourcesGetStringRupeeSignAmountLastAmountLast = null;

        // 0x11 = amountThis flag 0x1 | invalidate 0x10. safeUnbox turns a null amount into 0.0.
        if ((dirtyFlags & 0x11L) != ((long) 0)) {
            // rupee sign followed by the formatted amountThis
            amountThisGetResourcesGetStringRupeeSignAmountThisAmountThis = labelThis.getResources().getString(R.string.rupee_sign) + " " + com.callatra.deazzleutility.util.AppUtils.formatAmount(androidx.databinding.ViewDataBinding.safeUnbox(amountThis));
        }
        // 0x12 = title flag 0x2 | invalidate 0x10. The title is joined with a space, so "Food"
        // gives "Food " followed by the percentage string, and Java writes a null title as "null".
        if ((dirtyFlags & 0x12L) != ((long) 0)) {
            // title followed by the percentage label
            titleLabelPercentageGetResourcesGetStringPercentage = titlePercentageTxt + " " + labelPercentage.getResources().getString(R.string.percentage);
        }
        // 0x14 = amountLast flag 0x4 | invalidate 0x10.
        if ((dirtyFlags & 0x14L) != ((long) 0)) {
            // rupee sign followed by the formatted amountLast
            amountLastGetResourcesGetStringRupeeSignAmountLastAmountLast = labelLast.getResources().getString(R.string.rupee_sign) + " " + com.callatra.deazzleutility.util.AppUtils.formatAmount(androidx.databinding.ViewDataBinding.safeUnbox(amountLast));
        }
        if ((dirtyFlags & 0x11L) != ((long) 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelThis, amountThisGetResourcesGetStringRupeeSignAmountThisAmountThis);
        }
        if ((dirtyFlags & 0x14L) != ((long) 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelLast, amountLastGetResourcesGetStringRupeeSignAmountLastAmountLast);
        }
        if ((dirtyFlags & 0x12L) != ((long) 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelPercentage, titleLabelPercentageGetResourcesGetStringPercentage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): amountThis
        flag 1 (0x2L): title
        flag 2 (0x4L): amountLast
        flag 4 (0x10L): null
    flag mapping end*/
}
