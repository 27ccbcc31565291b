package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.deazzlesdk.order.Order;

/**
 * Base binding for the transaction detail layout, with two variables, an Order item and a label.
 * Either may be null.
 */
public abstract class ActivityOrderDetailsBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ConstraintLayout clPaymentCategory;
  @NonNull
  public final TextView tvCaptionItem1;
  @NonNull
  public final TextView tvCaptionItem2;
  @NonNull
  public final TextView tvCaptionItem3;
  // variables
  @Nullable
  protected Order mItem;
  @Nullable
  protected String mLabel;

  /**
   * Every view of the layout is accepted, but only clPaymentCategory and tvCaptionItem1 to
   * tvCaptionItem3 are kept. Subclasses must still pass all the views in exactly this order.
   */
  protected ActivityOrderDetailsBinding(@Nullable Object bindingComponent, @NonNull View root,
      int localFieldCount  , Barrier h1Bottom
      , Barrier h1Top
      , AppCompatButton tvButton1
      , AppCompatButton tvButton2
      , AppCompatButton tvButton3
      , ConstraintLayout clDataItem
      , ConstraintLayout clDataRoot
      , ConstraintLayout clFooterLayout
      , ConstraintLayout clNetBalance
      , ConstraintLayout clPaymentCategory
      , CardView cvIncome
      , Guideline h1Guide, AppCompatImageView ivIcon
      , View ivSeperator
      , View ivSeperator1, LinearLayout llHistory, View loDimmer
      , RecyclerView rvPickerOptionItems, Toolbar tbActionBar
      , AppCompatTextView tvAvailableBalance
      , AppCompatTextView tvAvailableBalanceText
      , TextView tvCaptionItem, TextView tvCaptionItem1, TextView tvCaptionItem2
      , TextView tvCaptionItem3, TextView tvCaptionItem4, TextView tvCurrentDate
      , TextView tvDateTitle, TextView tvExtra, TextView tvTitle, View vHeader) {
    super(bindingComponent, root, localFieldCount);
    this.clPaymentCategory = clPaymentCategory;
    this.tvCaptionItem1 = tvCaptionItem1;
    this.tvCaptionItem2 = tvCaptionItem2;
    this.tvCaptionItem3 = tvCaptionItem3;
  }
  // variable setters
  public abstract void setItem(@Nullable Order Item);
  /**
   * Both setters are abstract, so each subclass decides how the item and label reach the views.
   */
  public abstract void setLabel(@Nullable String Label);
}
