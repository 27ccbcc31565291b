package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;

/**
 * Binding of activity_payment_gateway_report. The layout declares no variables, so this only
 * finds its views by id; nothing is bound.
 */
public class ActivityPaymentGatewayReportBindingImpl extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; slots 1 to 7 are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_gateway_report, 1);
        sViewsWithIds.put(R.id.spinner_filter_gateway, 2);
        sViewsWithIds.put(R.id.text_selected_dates_gateway, 3);
        sViewsWithIds.put(R.id.switch_settlement, 4);
        sViewsWithIds.put(R.id.barchart_gateway, 5);
        sViewsWithIds.put(R.id.no_data_layout_gateway, 6);
        sViewsWithIds.put(R.id.include, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbarGatewayReport;
    @NonNull
    public final androidx.appcompat.widget.AppCompatSpinner spinnerFilterGateway;
    @NonNull
    public final android.widget.TextView textSelectedDatesGateway;
    @NonNull
    public final android.widget.Switch switchSettlement;
    @NonNull
    public final com.github.mikephil.charting.charts.BarChart barchartGateway;
    @NonNull
    public final android.view.View noDataLayoutGateway;
    @NonNull
    public final android.view.View include;

    private long mDirtyFlags = -1L;

    public ActivityPaymentGatewayReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityPaymentGatewayReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarGatewayReport = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.spinnerFilterGateway = (androidx.appcompat.widget.AppCompatSpinner) bindings[2];
        this.textSelectedDatesGateway = (android.widget.TextView) bindings[3];
        this.switchSettlement = (android.widget.Switch) bindings[4];
        this.barchartGateway = (com.github.mikephil.charting.charts.BarChart) bindings[5];
        this.noDataLayoutGateway = (android.view.View) bindings[6];
        this.include = (android.view.View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // The layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
