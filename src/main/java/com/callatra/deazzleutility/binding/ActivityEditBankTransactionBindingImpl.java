package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.data.PaymentRecord;
import com.callatra.deazzleutility.util.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds a PaymentRecord into the bank edit form. Dirty bit 0x1 means the transaction changed and
 * 0x2 means a full rebind. The starting value -1 sets every bit, so the first pass binds
 * everything.
 */
public class ActivityEditBankTransactionBindingImpl extends ActivityEditBankTransactionBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final ConstraintLayout rootLayout2;

    private final LayoutProgressBinding progressBinding;
    private long dirtyFlags = -1L;

    static {
        // Seventeen binding slots. Slot 1 hosts the included progress layout, and its binding is
        // stored in slot 5.
        includes = new ViewDataBinding.IncludedLayouts(17);
        includes.setIncludes(1, new String[] {"layout_progress"}, new int[] {5}, new int[] {R.layout.layout_progress});
        // Views with no expressions are located by id into slots 6 to 16.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.appbar_bank_edit, 6);
        viewIds.put(R.id.toolbar_bank_edit, 7);
        viewIds.put(R.id.ns_bank, 8);
        viewIds.put(R.id.til_bank_name, 9);
        viewIds.put(R.id.til_customer_name, 10);
        viewIds.put(R.id.edt_customer_name, 11);
        viewIds.put(R.id.til_amount, 12);
        viewIds.put(R.id.til_date_bank, 13);
        viewIds.put(R.id.tvShowSms, 14);
        viewIds.put(R.id.divider, 15);
        viewIds.put(R.id.btn_save_bank, 16);
    }

    public ActivityEditBankTransactionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewIds));
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean var;
        if (31 == variableId) {
            setTransaction((PaymentRecord) object);
            var = true;
        } else {
            var = false;
        }
        return var;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included progress layout also counts as pending.
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them, because 0x2 alone already selects every
            // expression.
            dirtyFlags = 0x2L;
        }
        progressBinding.invalidateAll();
        requestRebind();
    }

    private ActivityEditBankTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[6]
            , (AppCompatButton) bindings[16]
            , (View) bindings[15]
            , (TextInputEditText) bindings[3]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[11]
            , (TextInputEditText) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (NestedScrollView) bindings[8]
            , (TextInputLayout) bindings[12]
            , (TextInputLayout) bindings[9]
            , (TextInputLayout) bindings[10]
            , (TextInputLayout) bindings[13]
            , (Toolbar) bindings[7]
            , (TextView) bindings[14]
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.amountInput.setTag(null);
        this.nameInput.setTag(null);
        this.dateInput.setTag(null);
        this.rootLayout.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[1];
        this.rootLayout2.setTag(null);
        this.progressBinding = (LayoutProgressBinding) bindings[5];
        setContainedBinding(progressBinding);
        setRootTag(root);
        // Stays the last step: every field must be assigned before a rebind is requested.
        invalidateAll();
    }

    public void setTransaction(PaymentRecord transaction) {
        this.transaction = transaction;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock. A setter that runs during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PaymentRecord transaction = this.transaction;
        String dateString = null;
        String amountString = null;
        String title = null;
        if ((dirtyFlags & 0b11L) != 0) {
            if (transaction != null) {
                // read transaction.paymentDate
                dateString = transaction.getPaymentDate();
                // read transaction.uiName
                title = transaction.getUiName();
                // read transaction.amount
                amountString = transaction.getAmount();
            }
            dateString = AppUtils.formatDateWithMonthName(dateString);
            amountString = AppUtils.formatAmount(Double.parseDouble(amountString));
        }
        if ((dirtyFlags & 0b11L) != 0) {
            TextViewBindingAdapter.setText(this.amountInput, amountString);
            TextViewBindingAdapter.setText(this.nameInput, title);
            TextViewBindingAdapter.setText(this.dateInput, dateString);
        }
        // The included progress binding is flushed on every pass, whether or not the transaction
        // changed.
        ViewDataBinding.executeBindingsOn(progressBinding);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
