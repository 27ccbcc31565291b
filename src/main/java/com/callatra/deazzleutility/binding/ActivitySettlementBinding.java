package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Base for the settlement screen binding. Exposes contentLayout and titleView, and holds the
 * nullable totalAmount that subclasses render.
 */
public abstract class ActivitySettlementBinding extends ViewDataBinding {

    public final ConstraintLayout contentLayout;
    public final TextView titleView;
    @Nullable
    protected Double totalAmount;

    protected ActivitySettlementBinding(Object bindingComponent, View view, int localFieldCount,AppBarLayout appbar,ConstraintLayout contentLayout,
     CollapsingToolbarLayout collapsingToolbar,View icHeaderSettlement,RecyclerView rvSettlement,AppCompatImageView toolbarImage,
     Toolbar toolbarSettlement,TextView titleView,TextView tvSettlementDate,TextView tvTitleSettlrment) {
        // The other views passed in are taken by the constructor but not stored.
        super(bindingComponent, view, localFieldCount);
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }

    /**
     * Implementations must accept null, as the annotation allows.
     */
    public abstract void setTotalAmount(@Nullable Double totalAmount);

}
