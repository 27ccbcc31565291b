package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.generated.callback.ClickListener;
import com.callatra.deazzleutility.viewmodel.DashboardViewModel;

/**
 * Onboarding screen with two included layouts and an action button whose click calls register on
 * the view model.
 */
public class FragmentGetStartedBindingImpl extends FragmentGetStartedBinding implements ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both includes hang off the root: layout_progress lands at index 2 and layout_sms_syncing
        // at index 3.
        sIncludes.setIncludes(0, new String[] {"layout_progress", "layout_sms_syncing"}, new int[] {2, 3}, new int[] {R.layout.layout_progress, R.layout.layout_sms_syncing});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_view_pager, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.layoutDots, 6);
        sViewsWithIds.put(R.id.tvGetstarted, 7);
        sViewsWithIds.put(R.id.frame_container_reports, 8);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * The layout_progress include is held only here; the sms sync include is the public
     * progressInclude of the base class.
     */
    private final LayoutProgressBinding progressInclude2;

    // OnClickListeners
    private final View.OnClickListener clickHandler;

    /**
     * Bit 0x1 marks an sms sync include change, 0x2 a view model change and 0x4 a full
     * invalidation.
     */
    private long mDirtyFlags = -1;

    public FragmentGetStartedBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentGetStartedBindingImpl(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        super(bindingComponent, root, 2,
                (androidx.appcompat.widget.AppCompatButton) bindings[1],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[4],
                (android.widget.FrameLayout) bindings[8],
                (LayoutSmsSyncingBinding) bindings[3],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.TextView) bindings[7],
                (androidx.viewpager.widget.ViewPager) bindings[5]);
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressInclude2 = (LayoutProgressBinding) bindings[2];
        setContainedBinding(this.progressInclude2);
        setRootTag(root);
        // Created once, and it must exist before invalidateAll, whose pass attaches it to the
        // action button.
        this.clickHandler = new com.callatra.deazzleutility.generated.callback.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here.
        if (progressInclude2.hasPendingBindings()) {
            return true;
        }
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
        progressInclude2.invalidateAll();
        progressInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        if (28 == variableId) {
            setViewModel((DashboardViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(DashboardViewModel ViewModel) {
        // Registered in slot 1 before the field is set, so a change the view model reports for
        // fieldId 0 marks bit 0x2.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((LayoutSmsSyncingBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((DashboardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(LayoutSmsSyncingBinding Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(DashboardViewModel ViewModel, int fieldId) {
        // Only fieldId 0, a change of the whole object, is acted on; other property ids are
        // ignored.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only on a full invalidation. A view model change needs no
        // re-attach, because the click reads mViewModel when it happens.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(clickHandler);
        }
        executeBindingsOn(progressInclude2);
        executeBindingsOn(progressInclude);
    }

    @Override
    public final void onItemClicked(int position, View item) {
        DashboardViewModel viewModel = mViewModel;

        // position and item are ignored. With no view model, a click does nothing.
        if (viewModel != null) {
            viewModel.register();
        }
    }
}
