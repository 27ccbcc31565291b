package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.PartnerViewModel;

/**
 * Observes three LiveData values on PartnerViewModel and maps them to view visibility and the
 * empty text. Local fields 0, 1 and 2 are the message, loading and fetch-failed LiveData.
 */
public class ActivityPartnerBindingImpl extends ActivityPartnerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 9 slots. The progress layout is included in the root (slot 0) and its binding
        // lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_progress"},
            new int[] {3},
            new int[] {R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_partnerchanges, 4);
        sViewsWithIds.put(R.id.sv_partners, 5);
        sViewsWithIds.put(R.id.tvDataSharing, 6);
        sViewsWithIds.put(R.id.divider_partner1, 7);
        sViewsWithIds.put(R.id.rvItemsPartnerList, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout4;
    @NonNull
    private final com.callatra.deazzleutility.binding.LayoutProgressBinding progressBinding;
    @NonNull
    private final android.widget.TextView emptyText;
    // bit 0: message, bit 1: loading, bit 2: fetch failed, bit 3: view model, bit 4: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /** Construction
     */
    public ActivityPartnerBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityPartnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // There are 3 local fields, one for each LiveData registered in executeBindings.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ScrollView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout.setTag(null);
        this.rootLayout4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout4.setTag(null);
        // The include has no binding tag of its own, so it is attached here as a contained child.
        this.progressBinding = (com.callatra.deazzleutility.binding.LayoutProgressBinding) bindings[3];
        setContainedBinding(this.progressBinding);
        this.emptyText = (android.widget.TextView) bindings[2];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, and all three LiveData branches test it.
                mDirtyFlags = 0x10L;
        }
        // The include keeps its own flags, so it is invalidated along with this binding.
        progressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setViewModel((PartnerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PartnerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData registrations only observe while a lifecycle owner is set, so the owner is
        // passed to the include as well.
        progressBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These slot numbers must match the first argument of updateLiveDataRegistration
                // in executeBindings.
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoadingState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeEmptyState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int fieldId) {
        // Only field id 0, a change in the LiveData value, sets the bit and requests a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeLoadingState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeEmptyState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EmptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callatra.deazzleutility.viewmodel.PartnerViewModel viewModel = mViewModel;
        java.lang.String viewModelMessageGetValue;
        int contentVisibility;
        int emptyTextVisibility;
        int progressVisibility;

        // 0x1f covers all five bits. With none set, every output keeps its default and nothing is
        // written.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is message (0x1), view model (0x8) or full rebind (0x10). A new view model
            // therefore re-subscribes all three LiveData.
            if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelMessage;
                if (viewModel != null) {
                    viewModelMessage = viewModel.getMessage();
                } else {
                    viewModelMessage = null;
                }
                // Registering a different or null LiveData drops the old observer, so a replaced
                // view model stops driving this screen.
                updateLiveDataRegistration(0, viewModelMessage);
                if (viewModelMessage != null) {
                    viewModelMessageGetValue = viewModelMessage.getValue();
                } else {
                    viewModelMessageGetValue = null;
                }
            } else {
                viewModelMessageGetValue = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> loadingState;
                if (viewModel != null) {
                    loadingState = viewModel.getLoading();
                } else {
                    loadingState = null;
                }
                updateLiveDataRegistration(1, loadingState);
                // safeUnbox turns a null value into false, so a LiveData that has no value yet
                // counts as false.
                boolean loadingStateValue = ViewDataBinding.safeUnbox(loadingState != null ? loadingState.getValue() : null);
                progressVisibility = com.callatra.deazzleutility.util.AppUtils.visibilityOf(loadingStateValue);
                contentVisibility = com.callatra.deazzleutility.util.AppUtils.visibilityOf(!loadingStateValue);
            } else {
                // These 0 defaults are never written to a view, because the writes below are gated
                // by the same masks as these branches.
                contentVisibility = 0;
                progressVisibility = 0;
            }
            // 0x1c is fetch failed (0x4), view model or full rebind. For example, if only fetch
            // failed changes, dirtyFlags is 0x4 and only the empty text's visibility is
            // updated.
            if ((dirtyFlags & 0x1cL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> emptyState;
                if (viewModel != null) {
                    emptyState = viewModel.getFetchFailed();
                } else {
                    emptyState = null;
                }
                updateLiveDataRegistration(2, emptyState);
                emptyTextVisibility = com.callatra.deazzleutility.util.AppUtils.visibilityOf(ViewDataBinding.safeUnbox(emptyState != null ? emptyState.getValue() : null));
            } else {
                emptyTextVisibility = 0;
            }
        } else {
            emptyTextVisibility = 0;
            viewModelMessageGetValue = null;
            contentVisibility = 0;
            progressVisibility = 0;
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            this.rootLayout.setVisibility(contentVisibility);
            this.progressBinding.getRoot().setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.emptyText.setVisibility(emptyTextVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null view model or LiveData sets the empty text to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, viewModelMessageGetValue);
        }
        executeBindingsOn(progressBinding);
    }
}
