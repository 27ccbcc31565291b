package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.data.ImageInfo;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.CounterModel;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;

public class LayoutDashboardCardsBindingImpl extends LayoutDashboardCardsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views without a binding expression are found by id. Index 0 is the root, and 1 and 2 are
        // the icon and counter text, located by their binding tags.
        sViewsWithIds.put(R.id.flCounter, 3);
        sViewsWithIds.put(R.id.tvCounter, 4);
    }
    // views
    private final LinearLayout rootLayout;

    /**
     * Bit 0x2 marks a new view model and 0x4 a full invalidation. Both are tested together as 0x6.
     */
    private long mDirtyFlags = -1;

    public LayoutDashboardCardsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutDashboardCardsBindingImpl(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.FrameLayout) bindings[3],
                (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[2]);
        this.iconView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.counterText.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // Id 7 is accepted, but setCounterModel ignores it, so setting it never triggers a rebind.
        if (7 == variableId) {
            setCounterModel((CounterModel) variable);
            variableSet = true;
        }
        else if (5 == variableId) {
            setCounterViewModel((ImageInfo) variable);
            variableSet = true;
        }
        return variableSet;
    }

    /**
     * Stores the model, marks bit 0x2 and notifies id 5 before asking for a rebind.
     */
    public void setCounterViewModel(ImageInfo CounterViewModel) {
        this.mViewModel = CounterViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    // The counter model variable is not used by any binding expression
    public void setCounterModel(CounterModel counterModel) {}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer counterViewModelImgTitle = null;
        com.callatra.deazzleutility.data.ImageInfo counterViewModel = mViewModel;
        int counterViewModelImgTitleInt0 = 0;
        int counterViewModelMediumIcon = 0;

            if ((dirtyFlags & 0x6L) != 0) {

                    if (counterViewModel != null) {
                        // read CounterViewModel.imgTitle
                        counterViewModelImgTitle = counterViewModel.getImgTitle();
                    }


                // read ViewDataBinding.safeUnbox(CounterViewModel.imgTitle)
                counterViewModelImgTitleInt0 = ViewDataBinding.safeUnbox(counterViewModelImgTitle);
            counterViewModelMediumIcon = AppUtils.getMediumIcon(counterViewModelImgTitleInt0);
            }
        if ((dirtyFlags & 0x6L) != 0) {
            TransactionViewModel2.BindingAdapters.bindImageResource(this.iconView, counterViewModelMediumIcon);
            // setText with an int looks imgTitle up as a string resource id rather than showing
            // the number.
            this.counterText.setText(counterViewModelImgTitleInt0);
        }
    }
}
