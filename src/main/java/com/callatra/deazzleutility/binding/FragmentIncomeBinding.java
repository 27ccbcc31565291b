/*
 * Holds views of an income screen layout for data binding. The constructor receives many views,
 * but only the root constraint layout and the binding of an included progress layout are kept as
 * fields. The progress binding is registered as a contained binding of this one.
 */
package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentIncomeBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ConstraintLayout layoutRoot;
  public final LayoutProgressBinding progressLayout;

  /**
   * The other view parameters are accepted but not stored, so callers must still pass every
   * argument in this order.
   */
  protected FragmentIncomeBinding(@Nullable Object bindingComponent, @NonNull View root,
      int localFieldCount  , AppCompatImageButton btnFilter
      , ConstraintLayout clHotizontalView
      , ConstraintLayout layoutRoot
      , ConstraintLayout clReferralTag
      , CardView cvReferral
      , TextView emptyView
      , ImageView ivCloseReferral
      , LayoutProgressBinding progressLayout, RecyclerView recyclerView
      , RecyclerView rvEdcPayment, TabLayout tabIncomeFragment
      , TextView tvLabelHorizontalView
      , TextView tvLabelTransactions
      , AppCompatTextView tvReferralText
      , View viewDivide
  ) {
    super(bindingComponent, root, localFieldCount);
    this.layoutRoot = layoutRoot;
    this.progressLayout = progressLayout;
    // Runs after the field is assigned, because it reads the field; it ties the child binding to
    // this parent binding.
    setContainedBinding(this.progressLayout);
  }
}
