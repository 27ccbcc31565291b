package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.CashEntryViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds a CashEntryViewModel to three editable fields in both directions and includes
 * layout_progress. Each field's text comes from, and is written back to, a LiveData holder on the
 * view model.
 */
public class ActivityNewTransactionTabsBindingImpl extends ActivityNewTransactionTabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are sixteen slots. Slots 0 to 5 come from the layout, with slot 5 holding the
        // included layout_progress under the view in slot 1. Slots 6 to 15 are looked up by the
        // ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, new String[]{"layout_progress"},
                new int[]{5}, new int[]{R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.toolbar_add_collection, 7);
        sViewsWithIds.put(R.id.switch_cash, 8);
        sViewsWithIds.put(R.id.img_choose_from_contacts, 9);
        sViewsWithIds.put(R.id.view_phone, 10);
        sViewsWithIds.put(R.id.view_name, 11);
        sViewsWithIds.put(R.id.view_amount, 12);
        sViewsWithIds.put(R.id.input_date_picker, 13);
        sViewsWithIds.put(R.id.view_date, 14);
        sViewsWithIds.put(R.id.btn_create_transaction, 15);
    }

    /**
     * The watcher names do not follow the data. This one reads inputField1 into getAmount(), the
     * label watcher reads inputField2 into getDescription(), and the hint watcher reads
     * inputField3 into getPhoneNumber().
     */
    private InverseBindingListener mAmountTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse binding: push the edited text back into the view model
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(inputField1);
            // viewModel
            CashEntryViewModel viewModel = mViewModel;
            // viewModel.getAmount()
            androidx.lifecycle.MutableLiveData<String> viewModelAmountAndroidxLifecycleRStringVar = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getAmount() != null
            boolean viewModelAmountAndroidxLifecycleRStringVarJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            // If there is no view model, or the view model has no holder, the typed text is
            // dropped and nothing is stored.
            if (viewModelJavaLangObjectNull) {


                viewModelAmountAndroidxLifecycleRStringVar = viewModel.getAmount();

                viewModelAmountAndroidxLifecycleRStringVarJavaLangObjectNull = (viewModelAmountAndroidxLifecycleRStringVar) != (null);
                if (viewModelAmountAndroidxLifecycleRStringVarJavaLangObjectNull) {




                    viewModelAmountAndroidxLifecycleRStringVar.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    private InverseBindingListener mLabelTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse binding: push the edited text back into the view model
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(inputField2);
            // viewModel.getDescription()
            androidx.lifecycle.MutableLiveData<String> viewModelDescriptionAndroidxLifecycleRStringVar = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            CashEntryViewModel viewModel = mViewModel;
            // viewModel.getDescription() != null
            boolean viewModelDescriptionAndroidxLifecycleRStringVarJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDescriptionAndroidxLifecycleRStringVar = viewModel.getDescription();

                viewModelDescriptionAndroidxLifecycleRStringVarJavaLangObjectNull = (viewModelDescriptionAndroidxLifecycleRStringVar) != (null);
                if (viewModelDescriptionAndroidxLifecycleRStringVarJavaLangObjectNull) {




                    viewModelDescriptionAndroidxLifecycleRStringVar.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    private InverseBindingListener mHintTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse binding: push the edited text back into the view model
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(inputField3);
            // viewModel.getPhoneNumber()
            androidx.lifecycle.MutableLiveData<String> viewModelPhoneNumberAndroidxLifecycleRStringVar = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            CashEntryViewModel viewModel = mViewModel;
            // viewModel.getPhoneNumber() != null
            boolean viewModelPhoneNumberAndroidxLifecycleRStringVarJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneNumberAndroidxLifecycleRStringVar = viewModel.getPhoneNumber();

                viewModelPhoneNumberAndroidxLifecycleRStringVarJavaLangObjectNull = (viewModelPhoneNumberAndroidxLifecycleRStringVar) != (null);
                if (viewModelPhoneNumberAndroidxLifecycleRStringVarJavaLangObjectNull) {




                    viewModelPhoneNumberAndroidxLifecycleRStringVar.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final LayoutProgressBinding mIncludedLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityNewTransactionTabsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16,
                sIncludes, sViewsWithIds));
    }

    private ActivityNewTransactionTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per observed LiveData, matching ids 0 to 2 in onFieldChange(int, Object,
        // int). Slot 0 is passed as rootLayout, while slot 1 becomes mboundView0.
        super(bindingComponent, root, 3
                , (AppBarLayout) bindings[6]
                , (androidx.appcompat.widget.AppCompatButton) bindings[15]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
                , (android.widget.ImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
                , (ConstraintLayout) bindings[0]
                , (android.widget.Switch) bindings[8]
                , (androidx.appcompat.widget.Toolbar) bindings[7]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[14]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[10]
        );
        this.inputField1.setTag(null);
        this.inputField2.setTag(null);
        this.inputField3.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        this.mIncludedLayout = (LayoutProgressBinding) bindings[5];
        setContainedBinding(this.mIncludedLayout);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Also reports pending when the included progress binding has pending work, so one check
     * covers both bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mIncludedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The initial bit 0x10 is part of every read and write mask below. The first pass
            // therefore reads all three values and attaches all three watchers, and the included
            // binding is reset as well.
            mDirtyFlags = 0x10L;
        }
        mIncludedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false.
        if (9 == variableId) {
            setViewModel((CashEntryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Handler names differ from what executeBindings registers: local field 0 is the description, 1 the
        // phone number and 2 the amount. Each handler raises the bit (0x1, 0x2, 0x4) whose mask
        // re-reads that same value.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAmount((MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelLabel((MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelHint((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelAmount(MutableLiveData<java.lang.String> ViewModelAmount, int fieldId) {
        // Only fieldId 0 counts as a value change; any other id leaves the flags untouched and
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLabel(MutableLiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHint(MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so bits raised during the pass survive for the next
            // one.
            mDirtyFlags = 0;
        }

        java.lang.String viewModelDescriptionValue = null;
        java.lang.String viewModelPhoneNumberValue = null;
        java.lang.String viewModelAmountValue = null;
        CashEntryViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is the description bit 0x1, the view-model bit 0x8 or the initial bit 0x10.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData viewModelDescription;
                if (viewModel != null) {
                    viewModelDescription = viewModel.getDescription();
                } else {
                    viewModelDescription = null;
                }
                // Index 0 here must agree with case 0 in onFieldChange and with bit 0x1.
                // Otherwise description changes would refresh the wrong field.
                updateLiveDataRegistration(0, viewModelDescription);
                if (viewModelDescription != null) {
                    viewModelDescriptionValue = (String) viewModelDescription.getValue();
                }
            }
            // 0x1a is the phone-number bit 0x2, the view-model bit 0x8 or the initial bit 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData viewModelPhoneNumber;
                if (viewModel != null) {
                    viewModelPhoneNumber = viewModel.getPhoneNumber();
                } else {
                    viewModelPhoneNumber = null;
                }
                updateLiveDataRegistration(1, viewModelPhoneNumber);
                if (viewModelPhoneNumber != null) {
                    viewModelPhoneNumberValue = (String) viewModelPhoneNumber.getValue();
                }
            }
            // 0x1c is the amount bit 0x4, the view-model bit 0x8 or the initial bit 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData viewModelAmount;
                if (viewModel != null) {
                    viewModelAmount = viewModel.getAmount();
                } else {
                    viewModelAmount = null;
                }
                updateLiveDataRegistration(2, viewModelAmount);
                if (viewModelAmount != null) {
                    viewModelAmountValue = (String) viewModelAmount.getValue();
                }
            }
        }
        // Each field is rewritten under the same mask as its read, so a change to one holder does
        // not reset the text of the other fields.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.inputField1, viewModelAmountValue);
        }
        // Watchers are attached only on the initial pass (0x10), not on later value changes.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField1, null, null, null, mAmountTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputField2, null, null, null, mLabelTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputField3, null, null, null, mHintTextWatcher);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.inputField2, viewModelDescriptionValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.inputField3, viewModelPhoneNumberValue);
        }
        ViewDataBinding.executeBindingsOn(this.mIncludedLayout);
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.description
        flag 1 (0x2L): viewModel.phoneNumber
        flag 2 (0x4L): viewModel.amount
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/

    @Override
    public void setViewModel(@Nullable CashEntryViewModel ViewModel) {
        // The view model is stored before bit 0x8 is raised. Because 0x8 is in all three masks, a
        // new view model re-reads and re-registers all three values.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
}
