package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.callatra.deazzleutility.viewmodel.FilteredItemsViewModel;
import com.callatra.deazzleutility.views.customviews.LogCountLayout;
import com.oblalia.deazzlesdk.model.ReferralCount;

/**
 * Base for the referral log binding. Only the three count layouts and the title are kept; the
 * list, toolbar and title background passed in are not stored.
 */
public abstract class ActivityReferralLogsBinding extends ViewDataBinding {
    public final LogCountLayout firstCountLayout;

    public final LogCountLayout secondCountLayout;

    public final LogCountLayout thirdCountLayout;

    public final TextView titleText;

    protected FilteredItemsViewModel viewModel;

    /**
     * Referral counts are held as LiveData and set through setLiveData.
     */
    protected LiveData<ReferralCount> liveData;

    protected ActivityReferralLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LogCountLayout firstCountLayout, LogCountLayout secondCountLayout,
            LogCountLayout thirdCountLayout, RecyclerView referralListItem, Toolbar toolbar,
            TextView titleText, View titleBgView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCountLayout = firstCountLayout;
        this.secondCountLayout = secondCountLayout;
        this.thirdCountLayout = thirdCountLayout;
        this.titleText = titleText;
    }

    public abstract void setViewModel(FilteredItemsViewModel viewModel);

    public abstract void setLiveData(LiveData<ReferralCount> liveData);
}
