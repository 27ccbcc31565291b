package com.callatra.deazzleutility.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.DashboardViewModel;

/**
 * Base for the summary layout. The balance and limit amounts are boxed Doubles, so null is a
 * possible value. Only four of the views passed in are stored.
 */
public abstract class FragmentReportsBinding extends ViewDataBinding {

        protected Double mBalanceAmount;
        protected Double mLimitAmount;

        public final android.widget.TextView fundsText;

        public final android.widget.TextView dueText;

        public final android.widget.TextView chargesText;

        public final android.widget.TextView totalText;

    /**
     * The parameters are positional. If a subclass passes views out of order, the wrong view ends
     * up in fundsText, dueText, chargesText or totalText, with no compile error when the types
     * match.
     */
    protected FragmentReportsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView fundsCard
        , androidx.cardview.widget.CardView dueCard
        , androidx.cardview.widget.CardView chargesCard
        , android.widget.FrameLayout bgContainer
        , androidx.constraintlayout.widget.Guideline guidelineVer
        , android.widget.ImageView fundsIcon
        , android.widget.ImageView dueIcon
        , android.widget.ImageView chargesIcon
        , android.widget.ImageView icon
        , androidx.recyclerview.widget.RecyclerView itemsRecycler
        , android.widget.TextView fundsTitle
        , android.widget.TextView dueTitle
        , android.widget.TextView chargesTitle
        , android.widget.TextView amountTitle
        , android.widget.TextView availableText
        , android.widget.TextView dueAmountText
        , android.widget.TextView fundsText
        , android.widget.TextView dueText
        , android.widget.TextView chargesAmountText
        , android.widget.TextView currentText
        , android.widget.TextView chargesText
        , android.widget.TextView totalText
        , android.widget.TextView fundsValue
        , android.widget.TextView dueValue
        , android.widget.TextView chargesValue
        , android.widget.TextView totalValue
        , android.widget.TextView fundsLabel
        , android.widget.TextView dueLabel
        , android.widget.TextView chargesLabel
        , android.widget.TextView label
        , android.widget.TextView fundsFooterText
        , android.widget.TextView dueFooterText
        , android.widget.TextView chargesFooterText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fundsText = fundsText;
        this.dueText = dueText;
        this.chargesText = chargesText;
        this.totalText = totalText;
    }
    public abstract void setSummary(@Nullable DashboardViewModel summary);
    public abstract void setBalanceAmount(@Nullable Double balanceAmount);
    public abstract void setLimitAmount(@Nullable Double limitAmount);

}
