package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.ChoiceOption;
import com.callatra.deazzleutility.adapter.AudioCueSettingsAdapter;

/**
 * Base for one switch row. The subclass rebinds the icon and the switch when account or threshold
 * change.
 */
public abstract class AudioCueSettingsItemBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final SwitchCompat toggle;

    /**
     * Read when the switch is toggled, not while binding.
     */
    protected AudioCueSettingsAdapter.AudioCueViewHolder switchHandler;

    protected ChoiceOption account;

    protected Integer threshold;

    protected AudioCueSettingsItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView smsIcon
        , SwitchCompat smsSwitch) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = smsIcon;
        this.toggle = smsSwitch;
    }
}
