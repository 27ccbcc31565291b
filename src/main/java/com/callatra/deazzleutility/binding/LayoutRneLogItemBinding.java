package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.ReferralLog;

/**
 * Base for a row binding backed by a nullable ReferralLog item. Exposes the layout, the icon and
 * four text views.
 */
public abstract class LayoutRneLogItemBinding extends ViewDataBinding {

    public final ConstraintLayout contentLayout;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final TextView dateView;
    @Nullable
    protected ReferralLog item;

    protected LayoutRneLogItemBinding(Object bindingComponent, View view, int localFieldCount,ConstraintLayout contentLayout, ImageView iconView,
      TextView titleView,TextView subtitleView,TextView valueView,TextView dateView) {
        // Stores each view exactly as given, with no null checks.
        super(bindingComponent, view, localFieldCount);
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.dateView = dateView;
    }

}
