package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.util.AppUtils;
import com.callatra.deazzleutility.viewmodel.FilteredItemsViewModel;
import com.callatra.deazzleutility.views.customviews.LogCountLayout;
import com.oblalia.deazzlesdk.model.ReferralCount;

/**
 * Binds a ReferralCount LiveData and a FilteredItemsViewModel to three count layouts, the included
 * progress layout and the title text. Dirty bits: 1 liveData, 2 the view model's loading value, 4
 * viewModel, 8 full rebind. Bits 16 and 32 are set only inside executeBindings, to pick the
 * no-logs branch.
 */
public class ActivityReferralLogsBindingImpl extends ActivityReferralLogsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final LayoutProgressBinding progressLayout;
    /**
     * Starts with every bit set, so nothing counts as bound before the first pass.
     */
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            this.setLiveData((LiveData<ReferralCount>)variable);
        } else if (28 == variableId) {
            this.setViewModel((FilteredItemsViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The included progress layout keeps its own flags, so its pending work counts here too.
        if (this.progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 falls inside every mask executeBindings tests, so this rebinds all views.
            this.mDirtyFlags = 8L;
        }

        this.progressLayout.invalidateAll();
        this.requestRebind();
    }

    public ActivityReferralLogsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 4 are bound views, 5 is the include, and 6 to 8 are
        // views known only by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityReferralLogsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (LogCountLayout)bindings[3], (LogCountLayout)bindings[2], (LogCountLayout)bindings[1], (RecyclerView)bindings[8], (Toolbar)bindings[6], (TextView)bindings[4], (View)bindings[7]);
        this.firstCountLayout.setTag(null);
        this.secondCountLayout.setTag(null);
        this.thirdCountLayout.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.progressLayout = (LayoutProgressBinding)bindings[5];
        this.setContainedBinding(this.progressLayout);
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Must come after progressLayout is assigned, because invalidateAll forwards to it.
        this.invalidateAll();
    }

    @Override
    public void setLiveData(@Nullable LiveData<ReferralCount> liveData) {
        // This is local field 0, so later value changes arrive through onChangeCounts as bit 1.
        this.updateLiveDataRegistration(0, liveData);
        this.liveData = liveData;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FilteredItemsViewModel viewModel) {
        // This is local field 2, so view model changes set bit 4 through onChangeViewModel.
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include's LiveData observers follow the same lifecycle as this layout.
        this.progressLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the registrations: 0 is liveData, 1 is loading (registered in
        // executeBindings) and 2 is viewModel. Only fieldId 0 marks anything dirty.
        switch (localFieldId) {
            case 0:
                return this.onChangeCounts((LiveData)object, fieldId);
            case 1:
                return this.onChangeLoading((MutableLiveData)object, fieldId);
            case 2:
                return this.onChangeViewModel((FilteredItemsViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCounts(LiveData<ReferralCount> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onChangeLoading(MutableLiveData<Boolean> loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeViewModel(FilteredItemsViewModel viewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        MutableLiveData<Boolean> loading;
        Boolean smartPointerLoading;
        ReferralCount count;
        synchronized(this) {
            // Flags are read and cleared under the lock. A change that arrives during the pass
            // sets fresh bits and requests another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        LiveData<ReferralCount> liveData = this.liveData;
        FilteredItemsViewModel viewModel = this.viewModel;
        loading = null;
        count = null;
        String mCount = null;
        String pCount = null;
        String cCount = null;
        int visibility = 0;
        int v = 0;
        int totalLogs = 0;
        smartPointerLoading = null;
        boolean noLogs = false;
        boolean loaderVisibility = false;
        long flags = dirtyFlags & 15L;
        int loadingVisibility = 0;
        if (flags != 0L) {
            // A null LiveData or a null value leaves every count at 0, which then counts as no
            // logs.
            if (liveData != null) {
                count = liveData.getValue();
            }

            if ((dirtyFlags & 9L) != 0L) {
                int firstCount = 0;
                int thirdCount = 0;
                if (count != null) {
                    thirdCount = count.getInvalid();
                    firstCount = count.getValid();
                }

                pCount = String.valueOf(thirdCount);
                cCount = String.valueOf(firstCount);
                totalLogs = firstCount + thirdCount;
            }

            if (count != null) {
                v = count.getTotal();
            }

            if ((dirtyFlags & 9L) != 0L) {
                // The middle layout shows the remainder. With total 10, first 3 and third 4, it
                // shows "3".
                mCount = String.valueOf(v - totalLogs);
            }

            // noLogs tests the total, not the sum of first and third.
            noLogs = v == 0;
            if (flags != 0L) {
                if (noLogs) {
                    // Only bit 32 enables the branch that works out loaderVisibility. When logs
                    // are present, loaderVisibility stays false.
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
        }

        // Mask 14 covers bits 2, 4 and 8: loading changed, view model changed, or a full rebind.
        if ((dirtyFlags & 14L) != 0L) {
            if (viewModel != null) {
                loading = viewModel.getLoading();
            }

            // Registering under local field 1 is what routes loading changes to onChangeLoading.
            this.updateLiveDataRegistration(1, loading);
            if (loading != null) {
                smartPointerLoading = (Boolean)loading.getValue();
            }

            // safeUnbox turns a null Boolean into false, so a missing value reads as not loading.
            boolean isLoading = ViewDataBinding.safeUnbox(smartPointerLoading);
            visibility = AppUtils.visibilityOf(isLoading);
        }

        if ((dirtyFlags & 32L) != 0L) {
            if (viewModel != null) {
                loading = viewModel.getLoading();
            }

            this.updateLiveDataRegistration(1, loading);
            if (loading != null) {
                smartPointerLoading = (Boolean)loading.getValue();
            }

            boolean loadingNow = ViewDataBinding.safeUnbox(smartPointerLoading);
            loaderVisibility = !loadingNow;
        }

        if ((dirtyFlags & 15L) != 0L) {
            // the text only shows when there are no logs and nothing is loading
            loadingVisibility = AppUtils.visibilityOf(noLogs ? loaderVisibility : false);
        }

        if ((dirtyFlags & 9L) != 0L) {
            this.firstCountLayout.setLogCount(cCount);
            this.secondCountLayout.setLogCount(mCount);
            this.thirdCountLayout.setLogCount(pCount);
        }

        if ((dirtyFlags & 14L) != 0L) {
            this.progressLayout.getRoot().setVisibility(visibility);
        }

        if ((dirtyFlags & 15L) != 0L) {
            this.titleText.setVisibility(loadingVisibility);
        }

        // The include is bound in the same pass as this layout.
        ViewDataBinding.executeBindingsOn(this.progressLayout);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"layout_progress"}, new int[]{5}, new int[]{R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_referral_logs, 6);
        sViewsWithIds.put(R.id.v_seperator, 7);
        sViewsWithIds.put(R.id.rv_referral_logs, 8);
    }
}
