package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callatra.deazzleutility.viewmodel.DashboardViewModel;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Base for a credit and debit binding. Keeps the credit and debit text views and the content
 * layout, plus nullable amounts that subclasses render.
 */
public abstract class FragmentStartupReportIncomeExpenseBinding extends ViewDataBinding {

    public final TextView creditText;
    public final TextView debitText;
    public final ConstraintLayout contentLayout;
    @Nullable
    protected Double debitAmount;
    @Nullable
    protected Double creditAmount;

    protected FragmentStartupReportIncomeExpenseBinding(Object bindingComponent, View view, int localFieldCount,BarChart barchartCreditDebit, AppCompatButton btnGoToDashboardBoth,
      ConstraintLayout contentLayout, ConstraintLayout clInner,View dividerBottom,View dividerTop,RecyclerView rvCreditDebitDetails,
      TextView tvNoRecordsCreditDebit,TextView tvTitle,TextView tvTitleCollection,TextView creditText,TextView debitText,TextView tvhelptogrow) {
        // Of all the views passed in, only these three are kept as fields.
        super(bindingComponent, view, localFieldCount);
        this.contentLayout = contentLayout;
        this.creditText = creditText;
        this.debitText = debitText;
    }

    /**
     * Subclasses supply the setters for the view model and both amounts, and each setter accepts
     * null.
     */
    public abstract void setSummary(@Nullable DashboardViewModel summary);

    public abstract void setDebitAmount(@Nullable Double debitAmount);

    public abstract void setCreditAmount(@Nullable Double creditAmount);

}
