package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Base binding for the weekly report layout. Only the three labels are kept; the other views
 * passed in are not stored.
 */
public abstract class ActivityWeeklyReportBinding extends ViewDataBinding {

    @NonNull
    public final TextView labelThis;

    @NonNull
    public final TextView labelLast;

    @NonNull
    public final TextView labelPercentage;


    @Bindable
    protected Double amountThis;
    @Bindable
    protected String title;
    @Bindable
    protected Double amountLast;

    /**
     * Parameter order must match the casts in ActivityWeeklyReportBindingImpl. labelThis is 8th, labelLast
     * 11th and labelPercentage 13th among the views.
     */
    protected ActivityWeeklyReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull View appbarWeekly,
        @NonNull BarChart barchart,
        @NonNull CardView cardViewWeekly,
        @NonNull FrameLayout colorFrameLast,
        @NonNull FrameLayout colorFrameThis,
        @NonNull FrameLayout colorIconLast,
        @NonNull FrameLayout colorIconThis,
        @Nullable TextView labelThis,
        @NonNull ConstraintLayout llPercentage,
        @NonNull View noDataLayoutWeeklyReport,
        @Nullable TextView labelLast,
        @NonNull TextView tvPercentageTxt,
        @NonNull TextView labelPercentage,
        @NonNull View viewPercentage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelThis = labelThis;
        this.labelLast = labelLast;
        this.labelPercentage = labelPercentage;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setVisible(@Nullable Boolean visible);

    public abstract void setAmountThis( @Nullable Double amountThis);

    public abstract void setAmountLast(@Nullable Double amountLast);

}
