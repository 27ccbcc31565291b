package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.data.ChoiceOption;
import com.callatra.deazzleutility.generated.callback.CheckedChangeListener;
import com.callatra.deazzleutility.adapter.AudioCueSettingsAdapter;
import com.callatra.deazzleutility.checked.SwitchListener;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;

/**
 * Binds a ChoiceOption to a switch row. Dirty bit 0x1 is switchHandler, 0x2 is account, 0x4 is
 * threshold and 0x8 is a full rebind.
 */
public class AudioCueSettingsItemBindingImpl extends AudioCueSettingsItemBinding implements CheckedChangeListener.Callback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    private final ConstraintLayout rootLayout;

    private final SwitchListener.CheckedChangeListener checkedListener;
    private long dirtyFlags = -1L;

    public AudioCueSettingsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean var = true;
        if (21 == variableId) {
            setSwitchHandler((AudioCueSettingsAdapter.AudioCueViewHolder) object);
        } else if (12 == variableId) {
            setAccount((ChoiceOption) object);
        } else if (8 == variableId) {
            setThreshold((Integer) object);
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
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private AudioCueSettingsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (SwitchCompat) bindings[2]
        );
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        // Id 1 comes back as _sourceId, which onItemChecked ignores.
        this.checkedListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setSwitchHandler(AudioCueSettingsAdapter.AudioCueViewHolder switchHandler) {
        this.switchHandler = switchHandler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void setAccount(ChoiceOption account) {
        this.account = account;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean accountSelected;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChoiceOption account = this.account;
        Integer threshold = this.threshold;
        String uiName = null;
        int walletIcon = 0;
        // The icon depends on account (0x2), threshold (0x4) or a full rebind (0x8). A change to
        // switchHandler alone (0x1) updates no view.
        if ((dirtyFlags & 0b1110L) != 0) {
            if (account != null) {
                // read account.uiName
                uiName = account.getUiName();
            }
            // A null threshold unboxes to 0, and a null account passes a null uiName.
            walletIcon = AppUtils.getWalletIcon(uiName, ViewDataBinding.safeUnbox(threshold));
        }
        // Only account or a full rebind affects the checked state and text. uiName is always
        // computed when needed, because 0b1010 lies inside 0b1110.
        if ((dirtyFlags & 0b1010L) != 0) {
            // read account.selected
            accountSelected = account != null ? account.isSelected() : false;
        } else {
            accountSelected = false;
        }
        if ((dirtyFlags & 0b1110L) != 0) {
            TransactionViewModel2.BindingAdapters.bindImageResource(
                    this.iconView, walletIcon);
        }
        // The listener is attached only on a full rebind. It reaches the current handler through
        // onItemChecked, so it need not be reattached when switchHandler changes.
        if ((dirtyFlags & 0b1000L) != 0) {
            SwitchListener.
                    bindSwitch(this.toggle, this.checkedListener);
        }
        if ((dirtyFlags & 0b1010L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, accountSelected);
            TextViewBindingAdapter.setText(this.toggle, uiName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Callback
    @Override
    public final void onItemChecked(int _sourceId, CompoundButton view, boolean checked) {
        // switchHandler != null
        boolean switchHandlerJavaLangObjectNull = false;
        // switchHandler
        AudioCueSettingsAdapter.AudioCueViewHolder switchHandler = this.switchHandler;

        // The handler is read at event time. With no handler set, the toggle event is dropped.
        switchHandlerJavaLangObjectNull = (switchHandler) != (null);
        if (switchHandlerJavaLangObjectNull) {
            switchHandler.onCheckedChanged(view, checked);
        }
    }
}
