package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.custom.PrefixInputEditText;
import com.callatra.deazzleutility.viewmodel.BusinessInfoViewModel;
import com.callatra.deazzleutility.views.fragment.SignUpFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Sign-up form binding. Dirty bits: 1 = progress include changed, 8 = model, 16 = full
 * invalidation, which also attaches the three text watchers. Bits 2 and 4 are never set here.
 */
public class FragmentSignUpBindingImpl extends FragmentSignUpBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout formLayout;
    private final ConstraintLayout rootLayout;
    private InverseBindingListener categoryWatcher;
    private InverseBindingListener nameWatcher;
    private InverseBindingListener mobileWatcher;
    private long dirtyFlags;

    public FragmentSignUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 17 slots. Every index used below and in the static block must stay
        // under 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private FragmentSignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 4 are tagged views, slot 5 is the include, and slots 6 to 16 come from view
        // ids.
        super(bindingComponent, root, 1, (AutoCompleteTextView)bindings[4], (AppCompatButton)bindings[11], (TextInputEditText)bindings[3], (PrefixInputEditText)bindings[2], (FrameLayout)bindings[16], (ImageView)bindings[6], (LinearLayout)bindings[13], (LayoutProgressBinding)bindings[5], (TextInputLayout)bindings[9], (TextInputLayout)bindings[8], (TextInputLayout)bindings[7], (TextView)bindings[10], (TextView)bindings[14], (TextView)bindings[15], (TextView)bindings[12]);
        // Two-way binding: the dropdown's text goes to the model's business category. Nothing is
        // written while the model is null.
        this.categoryWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentSignUpBindingImpl.this.dropdownCity);
                BusinessInfoViewModel model = FragmentSignUpBindingImpl.this.mModel;
                boolean modelJavaLangObjectNull = model != null;
                if(modelJavaLangObjectNull) {
                    model.setBusinessCategory(callbackArg_0);
                }

            }
        };
        // The name field goes to the business name, with the same null rule.
        this.nameWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentSignUpBindingImpl.this.inputName);
                BusinessInfoViewModel model = FragmentSignUpBindingImpl.this.mModel;
                boolean modelJavaLangObjectNull = model != null;
                if(modelJavaLangObjectNull) {
                    model.setBusinessName(callbackArg_0);
                }

            }
        };
        // The phone field goes to the phone number, with the same null rule.
        this.mobileWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentSignUpBindingImpl.this.inputPhone);
                BusinessInfoViewModel model = FragmentSignUpBindingImpl.this.mModel;
                boolean modelJavaLangObjectNull = model != null;
                if(modelJavaLangObjectNull) {
                    model.setPhoneNumber(callbackArg_0);
                }

            }
        };
        // This value is only held briefly; invalidateAll overwrites it with 16.
        this.dirtyFlags = -1L;
        // Clears the mapping tags on the tagged views.
        this.dropdownCity.setTag((Object)null);
        this.inputName.setTag((Object)null);
        this.inputPhone.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.formLayout = (ConstraintLayout)bindings[1];
        this.formLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 16 and 3 are accepted and return true, but their setters keep no state, so they
        // never cause a rebind. Only 28 changes what is bound.
        if(16 == variableId) {
            this.setLoading((Boolean)variable);
        } else if(3 == variableId) {
            this.setHandler((SignUpFragment)variable);
        } else if(28 == variableId) {
            this.setModel((BusinessInfoViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0L) {
                return true;
            }
        }

        if(this.progressLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 16 alone is enough, because the model mask 24 contains it.
            this.dirtyFlags = 16L;
        }

        this.progressLayout.invalidateAll();
        super.requestRebind();
    }

    @Override
    public void setModel(BusinessInfoViewModel Model) {
        // The model is stored before the bit is raised, so the next pass reads it.
        this.mModel = Model;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Local field 0 is the progress include, the only one (count 1).
                return this.onLayoutProgressChanged((LayoutProgressBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onLayoutProgressChanged(LayoutProgressBinding ProgressLayout, int fieldId) {
        // Only fieldId 0 raises bit 1. That bit is not tested in executeBindings, since the
        // include is rebound on every pass.
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock. Changes made during the pass set new bits for
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        BusinessInfoViewModel model = this.mModel;
        String modelBusinessName = null;
        String modelBusinessCategory = null;
        String modelPhone = null;
        // 24 = model (8) | full (16). After setModel alone the flags are 8: 8 & 24 = 8, so the
        // fields refresh, but 8 & 16 = 0, so the watchers are not reattached.
        long modelDirtyFlags = dirtyFlags & 24L;
        if(modelDirtyFlags != 0L) {
            // A null model sets all three fields to null text.
            if(model != null) {
                modelBusinessName = model.getBusinessName();
                modelBusinessCategory = model.getBusinessCategory();
                modelPhone = model.getPhoneNumber();
            }
        }

        if(modelDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.dropdownCity, modelBusinessCategory);
            TextViewBindingAdapter.setText(this.inputName, modelBusinessName);
            TextViewBindingAdapter.setText(this.inputPhone, modelPhone);
        }

        // Watchers attach only on a full pass and after the fields are filled, so the first fill
        // does not flow back into the model.
        if((dirtyFlags & 16L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.dropdownCity, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.categoryWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.mobileWatcher);
        }

        // Runs on every pass, regardless of bits.
        ViewDataBinding.executeBindingsOn(this.progressLayout);
    }

    @Override
    public void setHandler(SignUpFragment Handler) {
    }

    public void setLoading(Boolean Loading) {
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The include sits inside formLayout (slot 1) and fills slot 5.
        sIncludes.setIncludes(1, new String[]{"layout_progress"}, new int[]{5}, new int[]{R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_callatra_logo, 6);
        sViewsWithIds.put(R.id.til_mobile_number, 7);
        sViewsWithIds.put(R.id.til_business_name, 8);
        sViewsWithIds.put(R.id.til_business_category, 9);
        sViewsWithIds.put(R.id.tvBusinessCategoryHelp, 10);
        sViewsWithIds.put(R.id.btn_sign_up, 11);
        sViewsWithIds.put(R.id.tvTermsPolicy, 12);
        sViewsWithIds.put(R.id.ll_login, 13);
        sViewsWithIds.put(R.id.tvExistingUSer, 14);
        sViewsWithIds.put(R.id.tvLoginSignupText, 15);
        sViewsWithIds.put(R.id.frame_container_signup, 16);
    }
}
