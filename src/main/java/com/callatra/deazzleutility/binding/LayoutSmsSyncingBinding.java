package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSmsSyncingBinding extends ViewDataBinding {

    /**
     * The four views are accepted but not stored, so this binding exposes none of them.
     */
    protected LayoutSmsSyncingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout layoutSmsSyncing, ProgressBar progressSms, TextView tvSmsPercentage, TextView tvSyncingTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
