package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.DashboardViewModel;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Shows the earnings and referral amounts as rupee-prefixed text. Dirty bits: 1 the view model, 2
 * earnings, 4 referralAmount, 8 full rebind.
 */
public class FragmentStartupReportCreditdebitCollectionBindingImpl extends FragmentStartupReportCreditdebitCollectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.cl_inner, 4);
        sViewsWithIds.put(R.id.barchart_credit_debit, 5);
        sViewsWithIds.put(R.id.tvTitleCredit, 6);
        sViewsWithIds.put(R.id.tvTitleDebit, 7);
        sViewsWithIds.put(R.id.dividerTop, 8);
        sViewsWithIds.put(R.id.tvTitleCollection, 9);
        sViewsWithIds.put(R.id.rvCreditDebitDetails, 10);
        sViewsWithIds.put(R.id.tv_no_records_credit_debit, 11);
        sViewsWithIds.put(R.id.dividerBottom, 12);
        sViewsWithIds.put(R.id.tvhelptogrow, 13);
        sViewsWithIds.put(R.id.btnGoToDashboard_both, 14);
    }

    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id this layout does not declare returns false.
        if (29 == variableId) {
            this.setEarnings((Double)variable);
        } else if (22 == variableId) {
            this.setReferralAmount((Double)variable);
        } else if (28 == variableId) {
            this.setChartData((DashboardViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setEarnings(@Nullable Double earnings) {
        this.earnings = earnings;
        synchronized (this){
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setReferralAmount(@Nullable Double referralAmount) {
        this.referralAmount = referralAmount;
        synchronized (this){
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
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
            // Bit 8 is in both the 10 and 12 masks, so both texts are rebuilt.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    public FragmentStartupReportCreditdebitCollectionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentStartupReportCreditdebitCollectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fifteen slots, matching the count given to mapBindings. The casts must follow the base
        // constructor's parameter order.
        super(bindingComponent, root, 1, (BarChart)bindings[5], (AppCompatButton)bindings[14], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[4], (View)bindings[12], (View)bindings[8], (RecyclerView)bindings[10], (TextView)bindings[11], (TextView)bindings[3], (TextView)bindings[9], (TextView)bindings[6], (TextView)bindings[7], (TextView)bindings[1], (TextView)bindings[2], (TextView)bindings[13]);
        this.rootLayout.setTag(null);
        this.referralText.setTag(null);
        this.earningsText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled. Any other id is ignored.
        return localFieldId != 0 ? false : this.onChangeSummary((DashboardViewModel)object, fieldId);
    }

    private boolean onChangeSummary(DashboardViewModel dashboardViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Double earnings = this.earnings;
        Double referralAmount = this.referralAmount;
        // Mask 10 covers bits 2 and 8: earnings changed, or a full rebind.
        long flags = dirtyFlags & 10L;
        String earningString = null;
        if (flags != 0L) {
            // A null amount unboxes to 0.0 and is formatted like any other value. The text is the
            // rupee sign, a space, then the formatted amount.
            String earningsString = AppUtils.formatAmount(ViewDataBinding.safeUnbox(earnings));
            String rupeeString = this.earningsText.getResources().getString(R.string.rupee_sign);
            earningString = rupeeString + " " + earningsString;
        }

        String referralString = null;
        // Mask 12 covers bits 4 and 8: referralAmount changed, or a full rebind.
        if ((dirtyFlags & 12L) != 0L) {
            String referralAmountString = AppUtils.formatAmount(ViewDataBinding.safeUnbox(referralAmount));
            String rupeeString = this.referralText.getResources().getString(R.string.rupee_sign);
            referralString = rupeeString + " " + referralAmountString;
        }

        if ((dirtyFlags & 12L) != 0L) {
            TextViewBindingAdapter.setText(this.referralText, referralString);
        }

        if (flags != 0L) {
            TextViewBindingAdapter.setText(this.earningsText, earningString);
        }

    }

    @Override
    public void setChartData(@Nullable DashboardViewModel chartData) {

    }
}
