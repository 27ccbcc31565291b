package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.BR;
import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;

/**
 * Binds the skip/register layout: an input field two-way bound to the view model's mobile number,
 * plus two buttons.
 */
public class LayoutAlertRegisterBindingImpl extends LayoutAlertRegisterBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 must match the indexes cast in the private constructor. Slot 0 is the root
        // and slot 1 is the input field, so mapBindings is sized 4.
        sViewsWithIds.put(R.id.btn_skip, 2);
        sViewsWithIds.put(R.id.btn_register, 3);
    }
    // views
    private final ConstraintLayout root;

    // pushes text edited in the input field back into the view model
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Edits typed while no view model is set are dropped, not stored.
            String textValue = TextViewBindingAdapter.getTextString(inputField);
            TransactionViewModel2 mentorAuthViewModel = item;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = mentorAuthViewModel != null;
            if (viewModelJavaLangObjectNull) {
                mentorAuthViewModel.setMobileNumber(textValue);
            }
        }
    };
    // dirty flags: bit 0 = view model, bit 1 = initial binding
    private long dirtyFlags = -1L;

    public LayoutAlertRegisterBindingImpl(DataBindingComponent bindable, View root0) {
        this(bindable, root0, ViewDataBinding.mapBindings(bindable, root0, 4, includes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int fieldId, Object variable) {
        boolean handled = false;

        // Only variable id 23 is accepted. Any other id returns false, so the caller knows it was
        // not applied.
        if (23 == fieldId) {
            handled = true;
            setViewModel((TransactionViewModel2) variable);
        }
        return handled;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            // Assigns rather than ORs. Bit 1 still passes the 3 mask in executeBindings, so the
            // text is rebound and the text watcher is attached again.
            this.dirtyFlags = 2L;
        }
        requestRebind();

    }

    private LayoutAlertRegisterBindingImpl(DataBindingComponent bindable, View root0, Object[] bindings) {
        // Local field count 1 matches the single observable slot 0, used by updateRegistration and
        // onFieldChange.
        super(bindable, root0, 1
                , (Button) bindings[3], (AppCompatButton) bindings[2], (AppCompatEditText) bindings[1]);
        // Clearing the tags that mapBindings used to find these views leaves the views free for
        // other tag use.
        this.inputField.setTag(null);

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root0);
        invalidateAll();
    }

    public void setViewModel(TransactionViewModel2 ViewModel) {
        // Registers the view model in observable slot 0, so its change notifications reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.item = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TransactionViewModel2) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(TransactionViewModel2 viewModelObj,
                                      int fieldId) {
        switch (fieldId) {
            // Only a whole-object change marks the view model dirty. Any other property id returns
            // false and schedules no rebind.
            case BR._all: {
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            }

        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change arriving mid-bind sets them again
        // and causes a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TransactionViewModel2 viewModel = this.item;
        String mentorAuthViewModelMobileNumber = null;
        // Runs on a view model change (bit 0) or a full invalidate (bit 1). A null view model
        // writes null text into the field.
        if ((dirtyFlags & 3L) != 0) {
            // read viewModel.mobileNumber
            if (viewModel != null) {
                mentorAuthViewModelMobileNumber = viewModel.getMobileNumber();
            }
        }

        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.inputField, mentorAuthViewModelMobileNumber);
        }
        // The watcher is attached only on a full invalidate, so setViewModel alone never adds a
        // second one.
        if ((dirtyFlags & 2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, textListener);
        }

    }
}
