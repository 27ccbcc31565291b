package com.callatra.deazzleutility.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.PartnerViewModel;

/**
 * Base for the partner changes screen. Of the views passed in, only rootLayout is stored. The
 * subclass fetches the progress include and the empty text itself.
 */
public abstract class ActivityPartnerBinding extends ViewDataBinding {

    protected PartnerViewModel mViewModel;

        public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    protected ActivityPartnerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.view.View dividerPartner
        , androidx.recyclerview.widget.RecyclerView rvItemsPartnerList
        , android.widget.ScrollView svPartners
        , androidx.appcompat.widget.Toolbar toolbarPartnerchanges
        , android.widget.TextView tvDataSharing
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    public abstract void setViewModel(@Nullable PartnerViewModel viewModel);

}
