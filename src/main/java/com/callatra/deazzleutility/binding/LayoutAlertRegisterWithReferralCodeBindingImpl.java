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

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;

/**
 * Two-way binding between the register form and a TransactionViewModel2. Dirty bit 0x1 means the
 * presenter was replaced or notified, and 0x2 means a full rebind.
 */
public class LayoutAlertRegisterWithReferralCodeBindingImpl extends LayoutAlertRegisterWithReferralCodeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the two buttons are mapped by id. The edit texts are found through binding tags in
     * slots 1 and 2.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;

    private final InverseBindingListener firstTextWatcher;

    private final InverseBindingListener secondTextWatcher;
    private long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.btn_skip_RC, 3);
        viewIds.put(R.id.btn_register_RC, 4);
    }

    public LayoutAlertRegisterWithReferralCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean var = true;
        if (23 == variableId) {
            setPresenter((TransactionViewModel2) object);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private LayoutAlertRegisterWithReferralCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0: the presenter, which setPresenter registers.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (AppCompatButton) bindings[3]
            , (AppCompatEditText) bindings[2]
            , (AppCompatEditText) bindings[1]
        );
        // Reads phoneInput's current text on each edit. The edit is ignored while presenter is
        // null.
        this.firstTextWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the edited referral code back to the presenter
                String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneInput);
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                TransactionViewModel2 presenter = LayoutAlertRegisterWithReferralCodeBindingImpl.this.presenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.setReferralCode(callbackArg_0);
                }
            }
        };
        this.secondTextWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the edited mobile number back to the presenter
                String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordInput);
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                TransactionViewModel2 presenter = LayoutAlertRegisterWithReferralCodeBindingImpl.this.presenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.setMobileNumber(callbackArg_0);
                }
            }
        };
        this.phoneInput.setTag(null);
        this.passwordInput.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setPresenter(TransactionViewModel2 presenter) {
        // Moves the observer from the previous presenter to the new one before the field changes.
        // Passing null only unregisters.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPresenterChanged((TransactionViewModel2) object, fieldId);
        }
        return false;
    }

    private boolean onPresenterChanged(TransactionViewModel2 Presenter, int fieldId) {
        // only a change of the whole presenter triggers a rebind
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TransactionViewModel2 presenter = this.presenter;
        String mobileNumber = null;
        String referralCode = null;
        // With a null presenter, both fields are given null text.
        if ((dirtyFlags & 0b11L) != 0) {
            if (presenter != null) {
                // read presenter.mobileNumber
                mobileNumber = presenter.getMobileNumber();
                // read presenter.referralCode
                referralCode = presenter.getReferralCode();
            }
        }
        if ((dirtyFlags & 0b11L) != 0) {
            // TextViewBindingAdapter.setText skips text equal to the current content. Writing back
            // an edit therefore does not reset the field.
            TextViewBindingAdapter.setText(this.phoneInput, referralCode);
            TextViewBindingAdapter.setText(this.passwordInput, mobileNumber);
        }
        // Watchers are attached only on a full rebind (0x2). A new presenter reuses them, since
        // they read the presenter field on each edit.
        if ((dirtyFlags & 0b10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, firstTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, secondTextWatcher);
        }
    }
}
