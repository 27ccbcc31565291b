package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.data.ReportSummary;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.IncomeViewModel;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2.BindingAdapters;

/**
 * Binds one ReportSummary row: an icon and resource texts chosen by its type, plus its value title
 * and label. Dirty bits: 1 item, 4 full rebind.
 */
public class LayoutReportCardCellBindingImpl extends LayoutReportCardCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            this.setItem((ReportSummary)variable);
        } else if (7 == variableId) {
            this.setSummaryModel((IncomeViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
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
            // Bit 4 lies inside mask 5, which executeBindings tests.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public LayoutReportCardCellBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 6 are bound views, and 7 and 8 are the two barriers
        // known only by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LayoutReportCardCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Barrier)bindings[7], (Barrier)bindings[8], (ImageView)bindings[2], (TextView)bindings[1], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[5], (TextView)bindings[6]);
        this.imageView.setTag(null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.footerText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The field named viewModel holds the ReportSummary passed to setItem.
        ReportSummary viewModel = this.viewModel;
        String valueTitle = null;
        String label = null;
        Integer type = null;
        int subtitle = 0;
        int title = 0;
        int iconRes = 0;
        int typeVal = 0;
        long flags = dirtyFlags & 5L;
        if (flags != 0L) {
            // A null item leaves type null, which unboxes to 0. The row then shows the resources
            // AppUtils returns for 0, and null text for value title and label.
            if (viewModel != null) {
                valueTitle = viewModel.getReportTitleOneAmount();
                label = viewModel.getReportTitleSecondAmount();
                type = viewModel.getReportTitle();
            }

            typeVal = ViewDataBinding.safeUnbox(type);
            iconRes = AppUtils.getChartIcon(typeVal);
            subtitle = AppUtils.getReportSubtitleRes(typeVal);
            title = AppUtils.getReportTitleRes(typeVal);
        }

        // All six views are set together because every value depends on the same bits.
        if (flags != 0L) {
            BindingAdapters.bindImageResource(this.imageView, iconRes);
            this.titleText.setText(typeVal);
            BindingAdapters.bindText(this.subtitleText, title);
            BindingAdapters.bindText(this.valueText, subtitle);
            TextViewBindingAdapter.setText(this.labelText, valueTitle);
            TextViewBindingAdapter.setText(this.footerText, label);
        }

    }

    public void setItem(@Nullable ReportSummary summary) {
        this.viewModel = summary;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setSummaryModel(@Nullable IncomeViewModel summaryModel) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With local field count 0 no observable is registered, so nothing ever needs handling
        // here.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier1, 7);
        sViewsWithIds.put(R.id.barrier2, 8);
    }
}
