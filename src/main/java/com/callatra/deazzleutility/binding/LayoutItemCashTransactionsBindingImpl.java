package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.data.PaymentRecord;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;

/**
 * Binds one PaymentRecord into a transaction row of seven views.
 */
public class LayoutItemCashTransactionsBindingImpl extends LayoutItemCashTransactionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public LayoutItemCashTransactionsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6, one per view passed below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private LayoutItemCashTransactionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot map is rootLayout 0, ivLeftIcon 1, tvTitle 2, tvStatus 3, tvDate 4, ivRightIcon
        // 5 and tvAmount 6. The argument order must match the base constructor.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootLayout.setTag(null);
        this.ivLeftIcon.setTag(null);
        this.ivRightIcon.setTag(null);
        this.tvAmount.setTag(null);
        this.tvDate.setTag(null);
        this.tvStatus.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The initial bit 0x2 is inside mask 0x3, so the first pass binds all views even when
            // no record was set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 31 is accepted; other ids return false.
        if (31 == variableId) {
            setViewModel((PaymentRecord) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable PaymentRecord ViewModel) {
        // The record is stored before bit 0x1 is raised, so the triggered pass sees it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, change notifications are always declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so bits raised during the pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int viewModelVisibleGoneUtilsIsPhoneNumberPresentViewModelPhone = 0;
        java.lang.String viewModelAmount = null;
        int viewModelPaymentTypeIconViewModelIcWhite = 0;
        java.lang.String viewModelName = null;
        java.lang.String viewModelPaymentDate = null;
        java.lang.String viewModelPhone = null;
        java.lang.String viewModelPaymentType = null;

        PaymentRecord viewModel = mViewModel;
        java.lang.String utilsFormatDateSlashViewModelDate = null;
        java.lang.String stringValueOfViewModelAmountDouble = null;
        // Despite its name, this holds getPaymentColor and becomes tvDate's text color. The icon
        // goes in viewModelPaymentTypeIconViewModelIcWhite.
        int viewModelPaymentTypeIconViewModelPaymentTypeIcWhite = 0;
        java.lang.String viewModelPhoneToString = null;

        // Mask 0x3 means the record bit 0x1 or the initial bit 0x2. The amount must be numeric
        // text such as "1200"; Double.parseDouble throws on null or non-numeric text, and that
        // includes the case of a null record.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.name
                viewModelName = viewModel.getName();
                // read viewModel.paymentType
                viewModelPaymentType = viewModel.getPaymentType();
                // read viewModel.paymentDate
                viewModelPaymentDate = viewModel.getPaymentDate();
                // read viewModel.amount
                viewModelAmount = viewModel.getAmount();
                // read viewModel.phone
                viewModelPhone = viewModel.getPersonPhoneNumber();
            }


            // read AppUtils.getPaymentTypeIcon(viewModelPaymentType)
            viewModelPaymentTypeIconViewModelIcWhite = AppUtils.getPaymentTypeIcon(viewModelPaymentType);
            // read AppUtils.getPaymentColor(viewModelPaymentType)
            viewModelPaymentTypeIconViewModelPaymentTypeIcWhite = AppUtils.getPaymentColor(viewModelPaymentType);


            // read AppUtils.formatDateSlash(viewModelPaymentDate)
            utilsFormatDateSlashViewModelDate = AppUtils.formatDateSlash(viewModelPaymentDate);


            // read Double.parseDouble(viewModelAmount)
            double viewModelAmountDouble = Double.parseDouble(viewModelAmount);


            // read viewModel.phone.toString()
            if (viewModelPhone != null) {
                // A null phone leaves this string null, and that null is what isPhoneNumberPresent
                // receives.
                viewModelPhoneToString = viewModelPhone.toString();
            }


            // read AppUtils.formatAmount((double)(viewModelAmountDouble))
            stringValueOfViewModelAmountDouble = AppUtils.formatAmount((double) (viewModelAmountDouble));


            // read AppUtils.isPhoneNumberPresent(viewModelPhone.toString())
            boolean utilsIsPhoneNumberPresentViewModelPhoneToString = AppUtils.isPhoneNumberPresent(viewModelPhoneToString);
            if ((dirtyFlags & 0x3L) != 0) {
                if (utilsIsPhoneNumberPresentViewModelPhoneToString) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read ((tvDate.getResources().getString(R.string.rupee_sign)) + (" ")) + (AppUtils.formatAmount((double)(viewModelAmountDouble)))
            viewModelAmount = (((tvDate.getResources().getString(R.string.rupee_sign)) + (" ")) + (stringValueOfViewModelAmountDouble));
            // read AppUtils.isPhoneNumberPresent(viewModelPhone.toString()) ? (View.VISIBLE) : (View.GONE)
            viewModelVisibleGoneUtilsIsPhoneNumberPresentViewModelPhone = ((utilsIsPhoneNumberPresentViewModelPhoneToString) ? (View.VISIBLE) : (View.GONE));
        }
        // View names do not match their content: tvAmount shows the phone number, tvDate the rupee
        // amount and tvStatus the formatted date.
        if ((dirtyFlags & 0x3L) != 0) {
            TransactionViewModel2.BindingAdapters.bindImageResource(this.ivLeftIcon, viewModelPaymentTypeIconViewModelIcWhite);
            // The right icon and the phone text are shown or hidden together. They are VISIBLE
            // only when a phone number is present and GONE otherwise.
            this.ivRightIcon.setVisibility(viewModelVisibleGoneUtilsIsPhoneNumberPresentViewModelPhone);
            TextViewBindingAdapter.setText(this.tvTitle, viewModelName);
            this.tvAmount.setVisibility(viewModelVisibleGoneUtilsIsPhoneNumberPresentViewModelPhone);
            TextViewBindingAdapter.setText(this.tvAmount, viewModelPhone);
            TextViewBindingAdapter.setText(this.tvDate, viewModelAmount);
            TransactionViewModel2.BindingAdapters.bindTextColor(this.tvDate, viewModelPaymentTypeIconViewModelPaymentTypeIcWhite);
            TextViewBindingAdapter.setText(this.tvStatus, utilsFormatDateSlashViewModelDate);
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
