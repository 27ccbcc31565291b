package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.ReportViewModel;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Base binding for the trend report layout. Only labelThis and labelLast are kept; the other views
 * passed in are not stored.
 */
public abstract class ActivityTrendLineReportBinding extends ViewDataBinding {

    @NonNull
    public final TextView labelThis;

    @NonNull
    public final TextView labelLast;

    // variables
    @Bindable
    protected Double amountThis;
    @Bindable
    protected Double amountLast;

    /**
     * Parameter order must match the casts in ActivityTrendLineReportBindingImpl. The two labels come last,
     * labelThis before labelLast.
     */
    protected ActivityTrendLineReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull CardView cardViewTrend,
        @NonNull FrameLayout colorFrameLast,
        @NonNull FrameLayout colorFrameThis,
        @NonNull TextView colorIconLast,
        @NonNull TextView colorIconThis,
        @NonNull View noDataLayoutWeeklyReport,
        @NonNull AppCompatSpinner spinnerFilterTrend,
        @NonNull TextView textSelectedDatesTrend,
        @NonNull Toolbar toolbarTrendingReport,
        @NonNull LineChart trendline, TextView labelThis, TextView labelLast) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelThis = labelThis;
        this.labelLast = labelLast;
    }

    public abstract void setModel( @Nullable ReportViewModel Model);

    public abstract void setAmountThis(@Nullable Double amountThis);

    public abstract void setAmountLast(@Nullable Double amountLast);
}
