package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.DashboardViewModel;

/**
 * Binding of the Reports tab (fragment_reports) with its startup report cards. The credit total
 * (balanceAmount) is written into fundsText and chargesText, the debit total (limitAmount) into
 * dueText and totalText, each as the rupee sign and the formatted amount. Dirty bits: 0x1 summary,
 * 0x2 balanceAmount, 0x4 limitAmount, 0x8 full rebind.
 */
public class FragmentReportsBindingImpl extends FragmentReportsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the tagged root and slots 1 to 4 the four tagged amount texts; the views
        // without a binding expression are found by id in slots 5 to 33.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvStartupReportsboth, 5);
        sViewsWithIds.put(R.id.cvReportBank, 6);
        sViewsWithIds.put(R.id.cvReportGateway, 7);
        sViewsWithIds.put(R.id.frame_container_reports, 8);
        sViewsWithIds.put(R.id.guideline_ver, 9);
        sViewsWithIds.put(R.id.iv_report_both, 10);
        sViewsWithIds.put(R.id.iv_report_bank, 11);
        sViewsWithIds.put(R.id.iv_report_gateway, 12);
        sViewsWithIds.put(R.id.iv_reports_header, 13);
        sViewsWithIds.put(R.id.rvItems, 14);
        sViewsWithIds.put(R.id.tv_report_both_title, 15);
        sViewsWithIds.put(R.id.tv_report_bank_title, 16);
        sViewsWithIds.put(R.id.tv_report_gateway_title, 17);
        sViewsWithIds.put(R.id.tv_reports_header, 18);
        sViewsWithIds.put(R.id.tv_report_both_credit_label, 19);
        sViewsWithIds.put(R.id.tv_report_both_debit_label, 20);
        sViewsWithIds.put(R.id.tv_report_bank_credit_label, 21);
        sViewsWithIds.put(R.id.tv_report_bank_debit_label, 22);
        sViewsWithIds.put(R.id.tvtop1Title, 23);
        sViewsWithIds.put(R.id.tvtop1AmountReport, 24);
        sViewsWithIds.put(R.id.tvtop2Title, 25);
        sViewsWithIds.put(R.id.tvtop2AmountReport, 26);
        sViewsWithIds.put(R.id.tvtop1, 27);
        sViewsWithIds.put(R.id.tvtop1Amount, 28);
        sViewsWithIds.put(R.id.tvtop2, 29);
        sViewsWithIds.put(R.id.tvtop2Amount, 30);
        sViewsWithIds.put(R.id.tv_report_both_footer, 31);
        sViewsWithIds.put(R.id.tv_report_bank_footer, 32);
        sViewsWithIds.put(R.id.tv_report_gateway_footer, 33);
    }

    @NonNull
    private final View mboundView0;

    @Nullable
    private DashboardViewModel mSummary;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentReportsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private FragmentReportsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.fundsText.setTag(null);
        this.dueText.setTag(null);
        this.chargesText.setTag(null);
        this.totalText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // 22 feeds the balance (credit) amount, 29 the limit (debit) amount and 28 the summary
        // model, the numbers ReportsFragment passes.
        if (22 == variableId) {
            setBalanceAmount((Double) variable);
        }
        else if (29 == variableId) {
            setLimitAmount((Double) variable);
        }
        else if (28 == variableId) {
            setSummary((DashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSummary(@Nullable DashboardViewModel Summary) {
        // No text is computed from the model; it is only held.
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setBalanceAmount(@Nullable Double BalanceAmount) {
        this.mBalanceAmount = BalanceAmount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLimitAmount(@Nullable Double LimitAmount) {
        this.mLimitAmount = LimitAmount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Double balanceAmount = mBalanceAmount;
        Double limitAmount = mLimitAmount;
        String balanceText = null;
        String limitText = null;

        // 0xa = balanceAmount (0x2) | full rebind (0x8); safeUnbox turns a null amount into 0.0.
        if ((dirtyFlags & 0xaL) != 0) {
            balanceText = fundsText.getResources().getString(R.string.rupee_sign) + " " + AppUtils.formatAmount(ViewDataBinding.safeUnbox(balanceAmount));
        }
        // 0xc = limitAmount (0x4) | full rebind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            limitText = dueText.getResources().getString(R.string.rupee_sign) + " " + AppUtils.formatAmount(ViewDataBinding.safeUnbox(limitAmount));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.fundsText, balanceText);
            TextViewBindingAdapter.setText(this.chargesText, balanceText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.dueText, limitText);
            TextViewBindingAdapter.setText(this.totalText, limitText);
        }
    }
}
