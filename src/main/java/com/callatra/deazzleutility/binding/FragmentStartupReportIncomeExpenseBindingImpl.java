package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;

/**
 * Binding for the bank summary layout. It writes the formatted debit amount into debitText and the
 * formatted credit amount into creditText; the other views are only held.
 */
public class FragmentStartupReportIncomeExpenseBindingImpl extends FragmentStartupReportIncomeExpenseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Views with an id but no binding expression get fixed slots 3 to 12. Slots 0 to 2 are the
        // tagged container, creditText and debitText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.cl_inner, 4);
        sViewsWithIds.put(R.id.barchartBank, 5);
        sViewsWithIds.put(R.id.tvTitleCredit, 6);
        sViewsWithIds.put(R.id.tvTitleDebit, 7);
        sViewsWithIds.put(R.id.dividerTop, 8);
        sViewsWithIds.put(R.id.rvCreditDebitbank, 9);
        sViewsWithIds.put(R.id.dividerBottom, 10);
        sViewsWithIds.put(R.id.tvhelptogrow, 11);
        sViewsWithIds.put(R.id.btnGoToDashboard_bank, 12);
    }

    public FragmentStartupReportIncomeExpenseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array, slots 0 through 12, which must cover the highest
        // index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentStartupReportIncomeExpenseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only field 0, the model, is observed (see onFieldChange). Each view
        // is cast from its slot, so slot numbers must match the map above.
        super(bindingComponent, root, 1
            , (com.github.mikephil.charting.charts.BarChart) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            );
        // The tags only served mapBindings in locating these views; they are cleared once the
        // views are held.
        this.contentLayout.setTag(null);
        this.creditText.setTag(null);
        this.debitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks 0xa and 0xc in executeBindings, so a full invalidation
                // rewrites both texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // 29 feeds the debit amount, 22 the credit amount and 28 the summary model. Any other
            // id sets nothing and returns false.
            if (29 == variableId) {
                setDebitAmount((Double) variable);
            }
            else if (22 == variableId) {
                setCreditAmount((Double) variable);
            }
            else if (28 == variableId) {
                setSummary((com.callatra.deazzleutility.viewmodel.DashboardViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeModel((com.callatra.deazzleutility.viewmodel.DashboardViewModel) localFieldObject, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.callatra.deazzleutility.viewmodel.DashboardViewModel Model
, int fieldId) {
        // Only field id 0 marks the model dirty. Its flag 0x1 is in neither text mask, so it
        // schedules a pass that rewrites no text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // models don't support CHANGE / CANCELED
        return false;
    }

    @Override
    public void setDebitAmount(@Nullable Double DebitAmount) {
        // executeBindings reads the debit amount for debitText.
        this.debitAmount = DebitAmount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setSummary(@Nullable com.callatra.deazzleutility.viewmodel.DashboardViewModel Summary) {

    }
    @Override
    public void setCreditAmount(@Nullable Double CreditAmount) {
        // executeBindings reads the credit amount for creditText.
        this.creditAmount = CreditAmount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A setter that runs during this pass sets
        // fresh bits and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double amountLast = this.debitAmount;
        java.lang.Double amountThis = this.creditAmount;
        java.lang.String debitAmountGetResourcesGetStringRupeeSignAmountAmount = null;
        java.lang.String creditAmountGetResourcesGetStringRupeeSignAmountAmount = null;

        // 0xa = debit flag 0x2 | invalidate flag 0x8. After setDebitAmount alone (flags 0x2), 0x2
        // & 0xc is 0, so creditText is left untouched. safeUnbox turns a null amount into 0.0.
        if ((dirtyFlags & 0xaL) != ((long) 0)) {
            // rupee sign followed by the formatted debit amount
            debitAmountGetResourcesGetStringRupeeSignAmountAmount = debitText.getResources().getString(R.string.rupee_sign) + " " + com.callatra.deazzleutility.util.AppUtils.formatAmount(androidx.databinding.ViewDataBinding.safeUnbox(amountLast));
        }
        // 0xc = credit flag 0x4 | invalidate flag 0x8.
        if ((dirtyFlags & 0xcL) != ((long) 0)) {
            // rupee sign followed by the formatted credit amount
            creditAmountGetResourcesGetStringRupeeSignAmountAmount = creditText.getResources().getString(R.string.rupee_sign) + " " + com.callatra.deazzleutility.util.AppUtils.formatAmount(androidx.databinding.ViewDataBinding.safeUnbox(amountThis));
        }
        if ((dirtyFlags & 0xcL) != ((long) 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditText, creditAmountGetResourcesGetStringRupeeSignAmountAmount);
        }
        if ((dirtyFlags & 0xaL) != ((long) 0)) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.debitText, debitAmountGetResourcesGetStringRupeeSignAmountAmount);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): debitAmount
        flag 2 (0x4L): creditAmount
        flag 3 (0x8L): null
    flag mapping end*/
}
