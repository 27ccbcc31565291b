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
 * Binds a PaymentRecord into the Qrpos edit form. Dirty bit 0x1 means the transaction changed and
 * 0x2 means a full rebind. The starting value -1 sets every bit, so the first pass binds
 * everything.
 */
public class ActivityEditQrpostransactionBindingImpl extends ActivityEditQrpostransactionBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final ConstraintLayout rootLayout3;

    private final LayoutProgressBinding progressBinding;
    private long dirtyFlags = -1L;

    static {
        // Seventeen slots. Slot 1 hosts the included progress layout, and its binding is stored in
        // slot 5.
        includes = new ViewDataBinding.IncludedLayouts(17);
        includes.setIncludes(1, new String[] {"layout_progress"}, new int[] {5}, new int[] {R.layout.layout_progress});
        // Views with no expressions are located by id into slots 6 to 16.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.appbar_qrpos_edit, 6);
        viewIds.put(R.id.toolbar_qrpos_edit, 7);
        viewIds.put(R.id.ns_qrpos, 8);
        viewIds.put(R.id.til_gateway_name, 9);
        viewIds.put(R.id.til_customer_name, 10);
        viewIds.put(R.id.edt_customer_name_qrpos, 11);
        viewIds.put(R.id.til_amount, 12);
        viewIds.put(R.id.til_date_bank, 13);
        viewIds.put(R.id.tvShowSmsQRPOS, 14);
        viewIds.put(R.id.divider, 15);
        viewIds.put(R.id.btn_save_qrpos, 16);
    }

    public ActivityEditQrpostransactionBindingImpl(DataBindingComponent bindingComponent, View root) {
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
        // Pending work in the included progress layout counts as well.
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 alone selects every expression.
            dirtyFlags = 0x2L;
        }
        progressBinding.invalidateAll();
        requestRebind();
    }

    private ActivityEditQrpostransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is passed as edtDateBank and slot 2 as edtGatewayName, so nameInput is slot 4 and
        // dateInput is slot 2.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[6]
            , (AppCompatButton) bindings[16]
            , (View) bindings[15]
            , (TextInputEditText) bindings[3]
            , (TextInputEditText) bindings[11]
            , (TextInputEditText) bindings[4]
            , (TextInputEditText) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (NestedScrollView) bindings[8]
            , (TextInputLayout) bindings[12]
            , (TextInputLayout) bindings[10]
            , (TextInputLayout) bindings[13]
            , (TextInputLayout) bindings[9]
            , (Toolbar) bindings[7]
            , (TextView) bindings[14]
        );
        this.amountInput.setTag(null);
        this.nameInput.setTag(null);
        this.dateInput.setTag(null);
        this.rootLayout.setTag(null);
        this.rootLayout3 = (ConstraintLayout) bindings[1];
        this.rootLayout3.setTag(null);
        this.progressBinding = (LayoutProgressBinding) bindings[5];
        setContainedBinding(progressBinding);
        setRootTag(root);
        // Called last, after every field is assigned.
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
        synchronized (this) {
            // Copy-and-clear under the lock keeps a concurrent setter's bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PaymentRecord transaction = this.transaction;
        String dateString = null;
        String title = null;
        String amountString = null;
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
            // Follows the slot mapping above: slot 4 receives the date and slot 2 the name.
            TextViewBindingAdapter.setText(this.nameInput, dateString);
            TextViewBindingAdapter.setText(this.dateInput, title);
        }
        // Flushed on every pass, whatever the dirty bits.
        ViewDataBinding.executeBindingsOn(progressBinding);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
