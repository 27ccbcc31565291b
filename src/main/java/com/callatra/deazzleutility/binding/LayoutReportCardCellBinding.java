package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.ReportSummary;

/**
 * Base for a referral status row. The image and the five text views are kept; both barriers are
 * taken but not stored.
 */
public abstract class LayoutReportCardCellBinding extends ViewDataBinding {
    public final ImageView imageView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final TextView labelText;

    public final TextView footerText;

    protected ReportSummary viewModel;

    protected LayoutReportCardCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier endBarrier, Barrier startBarrier, ImageView imageView, TextView titleText,
            TextView subtitleText, TextView valueText, TextView labelText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.footerText = footerText;
    }
}
