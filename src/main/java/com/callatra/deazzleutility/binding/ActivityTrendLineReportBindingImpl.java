package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;

/**
 * Binding for the trend report layout. It renders amountThis and amountLast with a rupee sign into
 * the two labels.
 */
public class ActivityTrendLineReportBindingImpl extends ActivityTrendLineReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Slots 3 to 12 hold views with no binding expression. Slots 0 to 2 are the tagged root
        // and the two labels.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_data_layout_weekly_report, 3);
        sViewsWithIds.put(R.id.toolbar_trending_report, 4);
        sViewsWithIds.put(R.id.spinner_filter_trend, 5);
        sViewsWithIds.put(R.id.cardView_trend, 6);
        sViewsWithIds.put(R.id.text_selected_dates_trend, 7);
        sViewsWithIds.put(R.id.color_frame_this, 8);
        sViewsWithIds.put(R.id.color_icon_this, 9);
        sViewsWithIds.put(R.id.color_frame_last, 10);
        sViewsWithIds.put(R.id.color_icon_last, 11);
        sViewsWithIds.put(R.id.trendline, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTrendLineReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, slots 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityTrendLineReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // labelThis comes from slot 2 and labelLast from slot 1, the last two arguments.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.github.mikephil.charting.charts.LineChart) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labelThis.setTag(null);
        this.labelLast.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in both masks 0x12 and 0x14. Bit 0x8 is not used by this binding.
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
            // Here 29 sets amountThis, 22 amountLast, 16 visible and 28 the model.
            if (29 == variableId) {
                setAmountThis((Double) variable);
            }
            else if (22 == variableId) {
                setAmountLast((Double) variable);
            }
            else if (16 == variableId) {
                setVisible((Boolean) variable);
            }
            else if (28 == variableId) {
                setModel((com.callatra.deazzleutility.viewmodel.ReportViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeModel((com.callatra.deazzleutility.viewmodel.ReportViewModel) localFieldObject, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.callatra.deazzleutility.viewmodel.ReportViewModel Model
, int fieldId) {
        // Only field id 0 sets 0x1. That bit is in neither text mask, so no label text changes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // models don't support CHANGE / CANCELED
        return false;
    }

    public void setVisible(@Nullable Boolean Visible) {

    }
    @Override
    public void setAmountThis(@Nullable Double Amount) {
        this.amountThis = Amount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable com.callatra.deazzleutility.viewmodel.ReportViewModel Model) {

    }
    @Override
    public void setAmountLast(@Nullable Double Amount2) {
        this.amountLast = Amount2;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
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
        java.lang.Double amountLast = this.amountLast;
        java.lang.String amountThisGetResourcesGetStringRupeeSignAmountThisAmountThis = null;
        java.lang.String amountLastGetResourcesGetStringRupeeSignAmountLastAmountLast = null;

        // 0x12 = amountThis flag 0x2 | invalidate 0x10. This string is written to labelLast below.
        if ((dirtyFlags & 0x12L) != ((long) 0)) {
            // rupee sign followed by the formatted amountThis
            amountThisGetResourcesGetStringRupeeSignAmountThisAmountThis = labelLast.getResources().getString(R.string.rupee_sign) + " " + com.callatra.deazzleutility.util.AppUtils.formatAmount(androidx.databinding.ViewDataBinding.safeUnbox(amountThis));
        }
        // 0x14 = amountLast flag 0x4 | invalidate 0x10. This string is written to labelThis below.
        if ((dirtyFlags & 0x14L) != ((long) 0)) {
            // rupee sign followed by the formatted amountLast
            amountLastGetResourcesGetStringRupeeSignAmountLastAmountLast = labelThis.getResources().getString(R.string.rupee_sign) + " " + com.callatra.deazzleutility.util.AppUtils.formatAmount(androidx.databinding.ViewDataBinding.safeUnbox(amountLast));
        }
        if ((dirtyFlags & 0x14L) != ((long) 0)) {

            // labelThis shows the amountLast string. For example, setAmountLast alone (flags 0x4)
            // updates only labelThis.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelThis, amountLastGetResourcesGetStringRupeeSignAmountLastAmountLast);
        }
        if ((dirtyFlags & 0x12L) != ((long) 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelLast, amountThisGetResourcesGetStringRupeeSignAmountThisAmountThis);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): amountThis
        flag 2 (0x4L): amountLast
        flag 4 (0x10L): null
    flag mapping end*/
}
