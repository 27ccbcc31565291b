package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.RegistrationViewModel;

/**
 * Two-way binding of RegistrationViewModel text properties to seven inputs, with an included
 * progress layout.
 */
public class ActivityMydetailsBindingImpl extends ActivityMydetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The progress layout is included inside the view at index 1, rootLayout, and its binding
        // lands at index 9 of the 12-slot array.
        sIncludes.setIncludes(1, new String[] {"layout_progress"}, new int[] {9}, new int[] {R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        // Only these two views are found by id. The rest are located by their binding tags, which
        // the constructor then clears.
        sViewsWithIds.put(R.id.tvBusinessCategoryHelpProfile, 10);
        sViewsWithIds.put(R.id.btnSave, 11);
    }
    // views
    private final ScrollView scrollView;
    // Inverse Binding Event Handlers
    private InverseBindingListener inputField1androidTextAttrChanged = new InverseBindingListener() {
        // Pushes each edit from inputField1 back to businessLocation. With no view model set, the
        // edit stays only in the view. The other six listeners do the same for their own field and
        // property.
        @Override
        public void onChange() {
            // Inverse of viewModel.businessLocation
            //         is viewModel.setBusinessLocation(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField1);
            RegistrationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.setBusinessLocation(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener inputField2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.businessCategory
            //         is viewModel.setBusinessCategory(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField2);
            RegistrationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.setBusinessCategory(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener inputField3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.businessName
            //         is viewModel.setBusinessName(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField3);
            RegistrationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.setBusinessName(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener inputField4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.referralCode
            //         is viewModel.setReferralCode(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField4);
            RegistrationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.setReferralCode(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener inputField5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.vpa
            //         is viewModel.setVpa(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField5);
            RegistrationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.setVpa(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener inputField6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name
            //         is viewModel.setName(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField6);
            RegistrationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.setName(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener inputField7androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mobileNumber
            //         is viewModel.setMobileNumber(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField7);
            RegistrationViewModel viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.setMobileNumber(((java.lang.String) callbackArg_0));
            }
        }
    };

    /**
     * Bit 0x1 marks a change in the progress include, 0x2 a new view model and 0x4 a full
     * invalidation. The -1 leaves all bits set until the first pass.
     */
    private long mDirtyFlags = -1;

    public ActivityMydetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityMydetailsBindingImpl(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // The array index order differs from the parameter order: inputField1 is bindings[7],
        // inputField2 bindings[8], rootLayout bindings[1] and btnSave bindings[11]. Keep both in
        // step with the layout.
        super(bindingComponent, root, 1,
                (androidx.appcompat.widget.AppCompatEditText) bindings[7],
                (android.widget.AutoCompleteTextView) bindings[8],
                (androidx.appcompat.widget.AppCompatButton) bindings[11],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (androidx.appcompat.widget.AppCompatEditText) bindings[4],
                (androidx.appcompat.widget.AppCompatEditText) bindings[6],
                (androidx.appcompat.widget.AppCompatEditText) bindings[5],
                (androidx.appcompat.widget.AppCompatEditText) bindings[2],
                (androidx.appcompat.widget.AppCompatEditText) bindings[3],
                (LayoutProgressBinding) bindings[9],
                (android.widget.TextView) bindings[10]);
        this.inputField1.setTag(null);
        this.inputField2.setTag(null);
        this.rootLayout.setTag(null);
        this.inputField3.setTag(null);
        this.inputField4.setTag(null);
        this.inputField5.setTag(null);
        this.inputField6.setTag(null);
        this.inputField7.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, so a flush of this binding also
        // covers it.
        if (progressInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidation cascades, so the include redraws in the same pass.
        progressInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // 30 is the view model id; the same id is passed to notifyPropertyChanged in setViewModel.
        if (30 == variableId) {
            setViewModel((RegistrationViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(RegistrationViewModel ViewModel) {
        // The view model is not registered for property changes, so later changes to its fields do
        // not refresh the form; only a new setViewModel call does.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((LayoutProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(LayoutProgressBinding Progress, int fieldId) {
        // Only fieldId 0, a change of the whole include, sets bit 0x1. Other fields return false
        // and are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        com.callatra.deazzleutility.viewmodel.RegistrationViewModel viewModel = mViewModel;
        java.lang.String viewModelMobileNumber = null;
        java.lang.String viewModelBusinessLocation = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelBusinessName = null;
        java.lang.String viewModelReferralCode = null;
        java.lang.String viewModelVpa = null;
        java.lang.String viewModelBusinessCategory = null;

                if ((dirtyFlags & 0x6L) != 0) {

                    // A null view model leaves every string null, which clears all seven fields.
                    if (viewModel != null) {
                        // read viewModel.mobileNumber
                        viewModelMobileNumber = viewModel.getMobileNumber();
                        // read viewModel.businessLocation
                        viewModelBusinessLocation = viewModel.getBusinessLocation();
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                        // read viewModel.businessName
                        viewModelBusinessName = viewModel.getBusinessName();
                        // read viewModel.referralCode
                        viewModelReferralCode = viewModel.getReferralCode();
                        // read viewModel.vpa
                        viewModelVpa = viewModel.getVpa();
                        // read viewModel.businessCategory
                        viewModelBusinessCategory = viewModel.getBusinessCategory();
                    }
                }
        if ((dirtyFlags & 0x6L) != 0) {
            // TextViewBindingAdapter.setText skips a view whose text already matches, so an edit
            // pushed back through the view model does not set the same text again.
            TextViewBindingAdapter.setText(this.inputField1, viewModelBusinessLocation);
            TextViewBindingAdapter.setText(this.inputField2, viewModelBusinessCategory);
            TextViewBindingAdapter.setText(this.inputField3, viewModelBusinessName);
            TextViewBindingAdapter.setText(this.inputField4, viewModelReferralCode);
            TextViewBindingAdapter.setText(this.inputField5, viewModelVpa);
            TextViewBindingAdapter.setText(this.inputField6, viewModelName);
            TextViewBindingAdapter.setText(this.inputField7, viewModelMobileNumber);
        }
        // Watchers are attached only on a full invalidation, never on a view model change. They
        // read mViewModel when fired, so a swapped model still receives edits.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField1, null, null, null, inputField1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputField2, null, null, null, inputField2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputField3, null, null, null, inputField3androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputField4, null, null, null, inputField4androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputField5, null, null, null, inputField5androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputField6, null, null, null, inputField6androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputField7, null, null, null, inputField7androidTextAttrChanged);
        }
        // The include runs its own pending bindings after this form's.
        executeBindingsOn(progressInclude);
    }
}
