package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.PaymentRecord;

/**
 * Base binding for one transaction row bound from a PaymentRecord held in mViewModel. Subclasses
 * set the record and bind all seven views.
 */
public abstract class LayoutItemCashTransactionsBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView ivLeftIcon;
  @NonNull
  public final ImageView ivRightIcon;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView tvAmount;
  @NonNull
  public final TextView tvDate;
  @NonNull
  public final TextView tvStatus;
  @NonNull
  public final TextView tvTitle;
  // variables
  @Nullable
  protected PaymentRecord mViewModel;

  /**
   * The parameter order is rootLayout, left icon, right icon, title, amount, date, status. This
   * differs from the field order, and subclasses must pass views in this order.
   */
  protected LayoutItemCashTransactionsBinding(@Nullable Object bindingComponent, @NonNull View root,
      int localFieldCount  , ConstraintLayout rootLayout,
      ImageView ivLeftIcon, ImageView ivRightIcon, TextView tvTitle
      , TextView tvAmount
      , TextView tvDate
      , TextView tvStatus
  ) {
    super(bindingComponent, root, localFieldCount);
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.rootLayout = rootLayout;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }
}
