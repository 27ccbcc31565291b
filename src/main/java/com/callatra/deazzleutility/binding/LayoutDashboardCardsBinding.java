package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.ImageInfo;

/**
 * Keeps only the icon and the counter text; flCounter and tvCounter are accepted but not stored.
 * mViewModel is filled by the subclass setter.
 */
public abstract class LayoutDashboardCardsBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView counterText;

    // variables
    protected ImageInfo mViewModel;

    protected LayoutDashboardCardsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flCounter
        , ImageView iconView
        , TextView tvCounter
        , TextView counterText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.counterText = counterText;
    }

}
