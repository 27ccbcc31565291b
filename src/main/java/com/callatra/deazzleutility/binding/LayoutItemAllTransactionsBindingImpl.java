package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;
import com.oblalia.deazzlesdk.model.PaymentDetails;

/**
 * Binds one PaymentDetails into a row of six views: the root layout in slot 0, the image in slot 1
 * and four text views in slots 2 to 5.
 */
public class LayoutItemAllTransactionsBindingImpl extends LayoutItemAllTransactionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Every bit starts set, so hasPendingBindings() reports pending work before the first binding pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutItemAllTransactionsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 6 must cover every index read from bindings, 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    private LayoutItemAllTransactionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing here is observed, so only setItem and invalidateAll() mark this
        // binding dirty. Argument order must match the superclass constructor: textView1 is slot
        // 4, textView2 slot 5, textView3 slot 2, textView4 slot 3 and imageView slot 1.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageView.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any flag bit is still waiting for a binding pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the initial bit 0x2 rather than adding to them. That bit is
            // inside mask 0x3, so the next pass binds every view even when no item was set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 31 is accepted; any other id is reported as not set.
        if (31 == variableId) {
            setItem((PaymentDetails) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable PaymentDetails Item) {
        // The item is stored before the dirty bit is raised, so the pass that bit triggers sees
        // the new value.
        this.mViewModel = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock. Bits raised by another thread during this pass stay
            // in mDirtyFlags and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String viewModelPaymentType = null;
        java.lang.String viewModelAmount = null;
        java.lang.String viewModelUiName = null;
        java.lang.String viewModelTransactionTitle = null;
        int viewModelPaymentTypeIconViewModelPaymentTypeWhiteIcon = 0;
        int viewModelVisibleGoneViewModelNegative = 0;
        java.lang.String viewModelTransactionDate = null;

        PaymentDetails viewModel = mViewModel;
        java.lang.String viewModelTransactionDateViewModelTimeDiff = null;
        // The names are crossed. This one receives getPaymentTypeIcon and feeds the image, while
        // viewModelPaymentTypeIconViewModelPaymentTypeWhiteIcon receives getPaymentColor and feeds
        // the text color.
        int viewModelPaymentTypeColorGrey = 0;

        // Mask 0x3 means the item bit 0x1 or the initial bit 0x2. Inside this block the amount
        // must be numeric text such as "250.5"; Double.parseDouble throws on null or non-numeric
        // text, and that includes the case of a null item.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.paymentType
                viewModelPaymentType = viewModel.getPaymentType();
                // read viewModel.transactionDate
                viewModelTransactionDate = viewModel.getTransactionDate();
                // read viewModel.uiName
                viewModelUiName = viewModel.getUiName();
                // read viewModel.amount
                viewModelAmount = viewModel.getAmount();
            }


            // read AppUtils.hasCounterparty(viewModel)
            boolean viewModelVisibleRed = AppUtils.hasCounterparty(viewModel);
            // read AppUtils.getTransactionTitle(viewModel)
            viewModelTransactionTitle = AppUtils.getTransactionTitle(viewModel);
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelVisibleRed) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read AppUtils.getPaymentTypeIcon(viewModelPaymentType)
            viewModelPaymentTypeColorGrey = AppUtils.getPaymentTypeIcon(viewModelPaymentType);
            // read AppUtils.getPaymentColor(viewModelPaymentType)
            viewModelPaymentTypeIconViewModelPaymentTypeWhiteIcon = AppUtils.getPaymentColor(viewModelPaymentType);


            // read AppUtils.formatDateSlash(viewModelTransactionDate)
            viewModelTransactionDateViewModelTimeDiff = AppUtils.formatDateSlash(viewModelTransactionDate);


            // read Double.parseDouble(viewModelAmount)
            double viewModelAmountViewModelNegative = Double.parseDouble(viewModelAmount);
            // read (viewModelVisibleRed) ? (View.VISIBLE) : (View.GONE)
            viewModelVisibleGoneViewModelNegative = ((viewModelVisibleRed) ? (View.VISIBLE) : (View.GONE));


            // read ((textView1.getResources().getString(R.string.rupee_sign)) + (" ")) + (AppUtils.formatAmount((double)(viewModelAmountViewModelNegative)))
            viewModelAmount = (((textView1.getResources().getString(R.string.rupee_sign)) + (" ")) + (AppUtils.formatAmount((double) (viewModelAmountViewModelNegative))));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // textView1 gets the rupee_sign string, a space and the formatted amount, colored by
            // payment type.
            TextViewBindingAdapter.setText(this.textView1, viewModelAmount);
            TransactionViewModel2.BindingAdapters.bindTextColor(this.textView1, viewModelPaymentTypeIconViewModelPaymentTypeWhiteIcon);
            // textView2 is VISIBLE only when AppUtils.hasCounterparty returns true;
            // otherwise it is GONE and takes no space.
            this.textView2.setVisibility(viewModelVisibleGoneViewModelNegative);
            TextViewBindingAdapter.setText(this.textView2, viewModelUiName);
            TextViewBindingAdapter.setText(this.textView3, viewModelTransactionTitle);
            TextViewBindingAdapter.setText(this.textView4, viewModelTransactionDateViewModelTimeDiff);
            TransactionViewModel2.BindingAdapters.bindImageResource(this.imageView, viewModelPaymentTypeColorGrey);
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
