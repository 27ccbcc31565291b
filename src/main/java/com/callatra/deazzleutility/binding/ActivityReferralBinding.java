package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.AccountViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Base binding of the referral screen, with two variables: the account view model (data) and the
 * earnings text (title). Every view of the layout is passed in, but only the ones ActivityReferralBindingImpl
 * writes to are kept.
 */
public abstract class ActivityReferralBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final AppCompatEditText inputFirst;
    @NonNull
    public final AppCompatEditText inputSecond;
    @NonNull
    public final LayoutProgressBinding progressLayout;
    @NonNull
    public final TextView titleText;

    @Nullable
    protected AccountViewModel mData;
    @Nullable
    protected String mTitle;

    protected ActivityReferralBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appbar, AppBarLayout appbarReferralInvite, Barrier barrier
        , Button btnActivateReferral, Button btnInviteNow, ConstraintLayout clEarnings
        , ConstraintLayout mainLayout, ConstraintLayout clInner1, ConstraintLayout clInviteNow
        , ConstraintLayout clOrange, CoordinatorLayout coordinatorLayout
        , ConstraintLayout clReferralActivate1, CollapsingToolbarLayout collapsingToolbar
        , AppCompatEditText inputFirst, AppCompatEditText inputSecond, View layoutHowItWorks
        , NestedScrollView nestedscrollInvitenow, LayoutProgressBinding progressLayout
        , View titleBgView, ImageView toolbarImage, Toolbar toolbarNote, Toolbar toolbarReferral
        , TextView tvEveryDay, TextView tvHowItWorks, TextView tvLimitedOfferText
        , TextView tvLimitedOfferTextInviteNow, TextView tvReferEarn, TextView tvReferralAmount
        , TextView tvReferralLog, TextView tvTermsCondition, TextView tvTermsConditionInviteNow
        , TextView tvTitleReferral, TextView tvTitleReferralOrange, TextView tvTotalEarnings
        , TextView titleText, TextView tvYoutubeVideoText, TextView tvactivateTitle
        , TextView tvinvitetext) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainLayout = mainLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.inputFirst = inputFirst;
        this.inputSecond = inputSecond;
        this.progressLayout = progressLayout;
        setContainedBinding(this.progressLayout);
        this.titleText = titleText;
    }

    public abstract void setData(@Nullable AccountViewModel data);

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }
}
