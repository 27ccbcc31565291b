package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the income fragment layout: the root in slot 0, the included layout_progress in slot 1,
 * and views looked up by id in slots 2 to 14.
 */
public class FragmentIncomeBindingImpl extends FragmentIncomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fifteen slots, 0 to 14; the include at slot 1 is nested under the root in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"layout_progress"},
                new int[]{1}, new int[]{R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_referral, 2);
        sViewsWithIds.put(R.id.cl_referral_tag, 3);
        sViewsWithIds.put(R.id.tvReferral_tag, 4);
        sViewsWithIds.put(R.id.ivCloseReferral, 5);
        sViewsWithIds.put(R.id.tab_income_fragment, 6);
        sViewsWithIds.put(R.id.cl_hotizontalView, 7);
        sViewsWithIds.put(R.id.tvLabelHorizontalView, 8);
        sViewsWithIds.put(R.id.btnFilter, 9);
        sViewsWithIds.put(R.id.rv_gateways, 10);
        sViewsWithIds.put(R.id.view_divide, 11);
        sViewsWithIds.put(R.id.tvLabelTransactions, 12);
        sViewsWithIds.put(R.id.recycler_view_income, 13);
        sViewsWithIds.put(R.id.empty_view, 14);
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentIncomeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15,
                sIncludes, sViewsWithIds));
    }

    private FragmentIncomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 is the view model and 1 the included progress layout, matching the
        // cases in onFieldChange(int, Object, int).
        super(bindingComponent, root, 2
                , (AppCompatImageButton) bindings[9]
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[3]
                , (CardView) bindings[2]
                , (TextView) bindings[14]
                , (ImageView) bindings[5]
                , (LayoutProgressBinding) bindings[1]
                , (RecyclerView) bindings[13]
                , (RecyclerView) bindings[10]
                , (TabLayout) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[12]
                , (AppCompatTextView) bindings[4]
                , (View) bindings[11]
        );
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reports pending when this binding's own flags or the included progress binding have work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The initial bit 0x4 replaces all other bits, and the included binding is reset as
            // well.
            mDirtyFlags = 4L;
        }
        progressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 32 is accepted; other ids return false.
        if (32 == variableId) {
            setViewModel((TransactionViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TransactionViewModel2) object, fieldId);
            case 1:
                return onChangeIncludedLayout((LayoutProgressBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(TransactionViewModel2 ViewModel, int fieldId) {
        // Only fieldId 0 raises a bit; otherwise the handler returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludedLayout(LayoutProgressBinding IncludedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears every flag without reading any of them, since no view here is bound to the view
        // model. Only progressLayout is handed on to ViewDataBinding.executeBindingsOn.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.progressLayout);
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): includedLayout
        flag 2 (0x4L): null
    flag mapping end*/

    public void setViewModel(@Nullable TransactionViewModel2 ViewModel) {
    }
}
