package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callatra.deazzleutility.viewmodel.DashboardViewModel;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Base for the earnings chart binding. Only the root layout and the earnings and referral texts
 * are kept; the chart, button, list, dividers and the other texts are not stored.
 */
public abstract class FragmentStartupReportCreditdebitCollectionBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final TextView earningsText;

    public final TextView referralText;

    /**
     * Both amounts are boxed Doubles, so either may be null.
     */
    protected Double referralAmount;

    protected Double earnings;

    protected FragmentStartupReportCreditdebitCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BarChart chart, AppCompatButton btnWithdrawAmount, ConstraintLayout rootLayout,
            ConstraintLayout header, View bottomBorderView, View divider,
            RecyclerView transactionList, TextView withdrawableAmountText, TextView footerText,
            TextView footerInfoText, TextView captionText, TextView referralAmountText,
            TextView earningsText, TextView referralText, TextView totalEarningsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.earningsText = earningsText;
        this.referralText = referralText;
    }

    public abstract void setChartData(DashboardViewModel chartData);

    public abstract void setReferralAmount(Double referralAmount);

    public abstract void setEarnings(Double earnings);
}
