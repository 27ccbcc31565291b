package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.custom.PinEntryEditText;
import com.callatra.deazzleutility.viewmodel.AccountViewModel;

/**
 * OTP screen binding. Dirty bits: 1 = progress include changed, 2 = view model, 4 = full
 * invalidation, which also attaches the pin watcher.
 */
public class LayoutReferralBindingImpl extends LayoutReferralBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private InverseBindingListener otpWatcher;
    private long dirtyFlags;

    public LayoutReferralBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 7 slots: 0 is the root, 1 the pin field, 2 the include, and 3 to 6 come from
        // view ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutReferralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Button)bindings[3], (PinEntryEditText)bindings[1], (ConstraintLayout)bindings[0], (LayoutProgressBinding)bindings[2], (AppCompatTextView)bindings[5], (AppCompatTextView)bindings[4], (AppCompatTextView)bindings[6]);
        // Pin edits go to the view model's otp; they are dropped while the view model is null.
        this.otpWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(LayoutReferralBindingImpl.this.pinEntry);
                AccountViewModel viewModel = LayoutReferralBindingImpl.this.viewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if(viewModelJavaLangObjectNull) {
                    viewModel.setOtp(callbackArg_0);
                }

            }
        };
        // This value is only held briefly; invalidateAll overwrites it with 4.
        this.dirtyFlags = -1L;
        this.pinEntry.setTag((Object)null);
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 27 is the id passed to notifyPropertyChanged in setViewModel. Other ids return false.
        if(27 == variableId) {
            this.setViewModel((AccountViewModel)variable);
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
            // 4 alone is enough, because the view model mask 6 contains it.
            this.dirtyFlags = 4L;
        }

        this.progressLayout.invalidateAll();
        super.requestRebind();
    }

    public void setViewModel(AccountViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onLayoutProgressChanged((LayoutProgressBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onLayoutProgressChanged(LayoutProgressBinding ProgressLayout, int fieldId) {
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
            // Snapshot and clear under the lock, so changes made during the pass are kept for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AccountViewModel viewModel = this.viewModel;
        String viewModelOtp = null;
        // 6 = view model (2) | full (4). After setViewModel alone, 2 & 6 = 2 refreshes the pin,
        // but the watcher is left as it is.
        long viewModelDirtyFlags = dirtyFlags & 6L;
        if(viewModelDirtyFlags != 0L) {
            // A null view model sets the pin field to null text.
            if(viewModel != null) {
                viewModelOtp = viewModel.getOtp();
            }
        }

        if(viewModelDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.pinEntry, viewModelOtp);
        }

        // Attached only on a full pass and after the pin is filled, so the first fill is not
        // written back as an otp.
        if((dirtyFlags & 4L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.pinEntry, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.otpWatcher);
        }

        ViewDataBinding.executeBindingsOn(this.progressLayout);
    }

    static {
        sIncludes = new IncludedLayouts(7);
        // The include hangs off the root (slot 0) and fills slot 2.
        sIncludes.setIncludes(0, new String[]{"layout_progress"}, new int[]{2}, new int[]{R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_verify_otp, 3);
        sViewsWithIds.put(R.id.tv_otp_timerText, 4);
        sViewsWithIds.put(R.id.tv_otp_timer, 5);
        sViewsWithIds.put(R.id.tv_verify_otp_resend_otp, 6);
    }
}
