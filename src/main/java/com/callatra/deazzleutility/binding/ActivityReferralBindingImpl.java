package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.R;
import com.callatra.deazzleutility.viewmodel.AccountViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding for the referral screen. Dirty bits: 1 = progress include changed, 2 = data, 4 = title,
 * 8 = full invalidation, which also attaches the two text watchers.
 */
public class ActivityReferralBindingImpl extends ActivityReferralBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private InverseBindingListener firstFieldWatcher;
    private InverseBindingListener secondFieldWatcher;
    private long dirtyFlags;

    public ActivityReferralBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 39-slot array. Every slot number used below and in the static block
        // must stay under 39 and match the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    private ActivityReferralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 5 come from tagged views, slot 7 comes from the include, and the rest come
        // from the view ids in the static block.
        super(bindingComponent, root, 1, (AppBarLayout)bindings[8], (AppBarLayout)bindings[23], (Barrier)bindings[33], (Button)bindings[20], (Button)bindings[30], (ConstraintLayout)bindings[26], (ConstraintLayout)bindings[2], (ConstraintLayout)bindings[29], (ConstraintLayout)bindings[22], (ConstraintLayout)bindings[15], (CoordinatorLayout)bindings[1], (ConstraintLayout)bindings[18], (CollapsingToolbarLayout)bindings[9], (AppCompatEditText)bindings[3], (AppCompatEditText)bindings[4], (View)bindings[6], (NestedScrollView)bindings[25], (LayoutProgressBinding)bindings[7], (View)bindings[27], (ImageView)bindings[10], (Toolbar)bindings[14], (Toolbar)bindings[24], (TextView)bindings[13], (TextView)bindings[38], (TextView)bindings[17], (TextView)bindings[35], (TextView)bindings[11], (TextView)bindings[12], (TextView)bindings[37], (TextView)bindings[21], (TextView)bindings[36], (TextView)bindings[28], (TextView)bindings[16], (TextView)bindings[31], (TextView)bindings[5], (TextView)bindings[32], (TextView)bindings[19], (TextView)bindings[34]);
        // Two-way binding: edits in the first field go to the model's name. While no model is set,
        // the edit is dropped.
        this.firstFieldWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(ActivityReferralBindingImpl.this.inputFirst);
                AccountViewModel model = ActivityReferralBindingImpl.this.mData;
                boolean modelJavaLangObjectNull = model != null;
                if(modelJavaLangObjectNull) {
                    model.setName(callbackArg_0);
                }

            }
        };
        // Edits in the second field go to the model's vpa, with the same rule for a null model.
        this.secondFieldWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(ActivityReferralBindingImpl.this.inputSecond);
                AccountViewModel model = ActivityReferralBindingImpl.this.mData;
                boolean modelJavaLangObjectNull = model != null;
                if(modelJavaLangObjectNull) {
                    model.setVpa(callbackArg_0);
                }

            }
        };
        // This value is only held briefly; invalidateAll below overwrites it with 8.
        this.dirtyFlags = -1L;
        // Clears the tags used during mapping so the views' tags are free again.
        this.mainLayout.setTag((Object)null);
        this.coordinatorLayout.setTag((Object)null);
        this.inputFirst.setTag((Object)null);
        this.inputSecond.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.titleText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 27 and 24 are the same ids passed to notifyPropertyChanged in setData and setTitle. Any
        // other id returns false.
        if(27 == variableId) {
            this.setData((AccountViewModel)variable);
        } else if(24 == variableId) {
            this.setTitle((String)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock; the include is asked outside it.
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
            // Assigns rather than ORs. 8 alone is enough, because both the data mask 10 and the
            // title mask 12 contain it.
            this.dirtyFlags = 8L;
        }

        this.progressLayout.invalidateAll();
        super.requestRebind();
    }

    @Override
    public void setData(AccountViewModel Data) {
        // The field is set before the dirty bit is raised, so the pass that bit triggers reads the
        // new model.
        this.mData = Data;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Local field 0 is the progress include, the only observed field (count 1 in the
                // constructor).
                return this.onLayoutProgressChanged((LayoutProgressBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onLayoutProgressChanged(LayoutProgressBinding ProgressLayout, int fieldId) {
        // Only fieldId 0 raises bit 1. executeBindings never tests bit 1, because the include is
        // rebound on every pass anyway.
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
            // Snapshot and clear under the lock. A change that arrives mid-pass sets a fresh bit
            // and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AccountViewModel model = this.mData;
        String title = this.mTitle;
        String dataName = null;
        String dataVpa = null;
        // 10 = data (2) | full (8). After setData alone the flags are 2: 2 & 10 = 2, so both
        // inputs refresh, while 2 & 12 = 0 leaves the title alone.
        long dataDirtyFlags = dirtyFlags & 10L;
        if(dataDirtyFlags != 0L) {
            // With a null model, both inputs are set to null text.
            if(model != null) {
                dataName = model.getName();
                dataVpa = model.getVpa();
            }
        }

        // 12 = title (4) | full (8).
        long titleDirtyFlags = dirtyFlags & 12L;
        if(dataDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.inputFirst, dataName);
            TextViewBindingAdapter.setText(this.inputSecond, dataVpa);
        }

        // Watchers attach only on a full pass, after the inputs are filled, so the first fill is
        // not written back to the model.
        if((dirtyFlags & 8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.inputFirst, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.firstFieldWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputSecond, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.secondFieldWatcher);
        }

        if(titleDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }

        // Runs on every pass, whatever bits are set.
        ViewDataBinding.executeBindingsOn(this.progressLayout);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        // The progress include sits inside the view at slot 1 and fills slot 7.
        sIncludes.setIncludes(1, new String[]{"layout_progress"}, new int[]{7}, new int[]{R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views start at slot 6; slots 0 to 5 and 7 are filled elsewhere.
        sViewsWithIds.put(R.id.layout_how_it_works, 6);
        sViewsWithIds.put(R.id.appbar, 8);
        sViewsWithIds.put(R.id.collapsingToolbar, 9);
        sViewsWithIds.put(R.id.toolbarImage, 10);
        sViewsWithIds.put(R.id.tvReferEarn, 11);
        sViewsWithIds.put(R.id.tvReferralAmount, 12);
        sViewsWithIds.put(R.id.tvEveryDay, 13);
        sViewsWithIds.put(R.id.toolbar_note, 14);
        sViewsWithIds.put(R.id.cl_orange, 15);
        sViewsWithIds.put(R.id.tvTitleReferralOrange, 16);
        sViewsWithIds.put(R.id.tvLimitedOfferText, 17);
        sViewsWithIds.put(R.id.clReferralActivate1, 18);
        sViewsWithIds.put(R.id.tvactivateTitle, 19);
        sViewsWithIds.put(R.id.btnActivateReferral, 20);
        sViewsWithIds.put(R.id.tvTermsCondition, 21);
        sViewsWithIds.put(R.id.clInviteNow, 22);
        sViewsWithIds.put(R.id.appbarReferralInvite, 23);
        sViewsWithIds.put(R.id.toolbar_referral, 24);
        sViewsWithIds.put(R.id.nestedscrollInvitenow, 25);
        sViewsWithIds.put(R.id.clEarnings, 26);
        sViewsWithIds.put(R.id.titleBgView, 27);
        sViewsWithIds.put(R.id.tvTitleReferral, 28);
        sViewsWithIds.put(R.id.cl_inner1, 29);
        sViewsWithIds.put(R.id.btnInviteNow, 30);
        sViewsWithIds.put(R.id.tvTotalEarnings, 31);
        sViewsWithIds.put(R.id.tv_youtube_video_text, 32);
        sViewsWithIds.put(R.id.barrier, 33);
        sViewsWithIds.put(R.id.tvinvitetext, 34);
        sViewsWithIds.put(R.id.tvLimitedOfferTextInviteNow, 35);
        sViewsWithIds.put(R.id.tvTermsConditionInviteNow, 36);
        sViewsWithIds.put(R.id.tvReferralLog, 37);
        sViewsWithIds.put(R.id.tvHowItWorks, 38);
    }
}
