package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.oblalia.deazzlesdk.model.PaymentDetails;

/**
 * Four text views and an image for a PaymentDetails. The constructor order is textView1 to
 * textView4, then imageView. No setter for mViewModel is declared here.
 */
public abstract class LayoutItemAllTransactionsBinding extends ViewDataBinding {
    public final TextView textView1;
    public final ImageView imageView;
    public final TextView textView4;

    // variables
    protected PaymentDetails mViewModel;
    public final TextView textView3;
    public final TextView textView2;

    protected LayoutItemAllTransactionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView1
        , TextView textView2
        , TextView textView3
        , TextView textView4
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.imageView = imageView;
    }

}
