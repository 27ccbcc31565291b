package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.callatra.deazzleutility.viewmodel.DashboardViewModel;

/**
 * Exposes the action button and the included sms sync layout; the other passed views are not kept.
 * mViewModel is set through setViewModel in the subclass.
 */
public abstract class FragmentGetStartedBinding extends ViewDataBinding {
    public final AppCompatButton actionButton;

    protected DashboardViewModel mViewModel;
    public final LayoutSmsSyncingBinding progressInclude;

    protected FragmentGetStartedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton actionButton
        , ConstraintLayout clViewPager
        , FrameLayout frameContainerReports
        , LayoutSmsSyncingBinding progressInclude
        , LinearLayout layoutDots
        , TextView tvGetstarted
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.progressInclude = progressInclude;
        // Ties the include to this binding so it follows this binding's lifecycle owner.
        setContainedBinding(this.progressInclude);
    }

    //abstract setters
    public abstract void setViewModel(DashboardViewModel ViewModel);

}
