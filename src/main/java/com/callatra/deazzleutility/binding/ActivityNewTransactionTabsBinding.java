package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.viewmodel.CashEntryViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps only inputField1 to inputField3 and rootLayout. inputField4, the switch, toolbar, buttons
 * and view1 to view4 are accepted but not stored.
 */
public abstract class ActivityNewTransactionTabsBinding extends ViewDataBinding {
    public final AppCompatEditText inputField1;
    public final AppCompatEditText inputField2;

    // variables
    protected CashEntryViewModel mViewModel;
    public final AppCompatEditText inputField3;
    public final ConstraintLayout rootLayout;

    /**
     * Parameters follow the layout order, not the field order; inputField4 sits between ivBack and
     * rootLayout.
     */
    protected ActivityNewTransactionTabsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout
        , AppCompatButton btnPay
        , AppCompatEditText inputField1
        , AppCompatEditText inputField2
        , AppCompatEditText inputField3
        , ImageView ivBack
        , AppCompatEditText inputField4
        , ConstraintLayout rootLayout
        , Switch switchControl
        , Toolbar toolbar
        , View view1
        , View view2
        , View view3
        , View view4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField1 = inputField1;
        this.inputField2 = inputField2;
        this.inputField3 = inputField3;
        this.rootLayout = rootLayout;
    }

    //abstract setters
    public abstract void setViewModel(CashEntryViewModel ViewModel);

}
