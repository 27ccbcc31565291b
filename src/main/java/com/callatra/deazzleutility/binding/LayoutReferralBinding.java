package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.custom.PinEntryEditText;
import com.callatra.deazzleutility.viewmodel.AccountViewModel;

/**
 * Base for the OTP screen binding. Of the views passed in, only the pin field, the root layout and
 * the progress include are kept; the button and the three timer text views are not stored.
 */
public abstract class LayoutReferralBinding extends ViewDataBinding {
  public final PinEntryEditText pinEntry;

  public final ConstraintLayout rootLayout;

  protected AccountViewModel viewModel;

  public final LayoutProgressBinding progressLayout;

  protected LayoutReferralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnVerifyOtp, PinEntryEditText pinEntry, ConstraintLayout rootLayout,
      LayoutProgressBinding progressLayout, AppCompatTextView tvOtpTimer,
      AppCompatTextView tvOtpTimerText, AppCompatTextView tvVerifyOtpResendOtp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pinEntry = pinEntry;
    this.rootLayout = rootLayout;
    this.progressLayout = progressLayout;
    // Registers the progress include as contained in this binding, so it is handled as part of it
    // rather than on its own.
    setContainedBinding(this.progressLayout);
  }
}
