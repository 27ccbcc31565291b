/*
 * Adapts a switch's check change into one call on a shared Callback. The call also carries the
 * position that was fixed when this listener was built. One Callback can therefore serve many
 * positions.
 */
package com.callatra.deazzleutility.generated.callback;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements com.callatra.deazzleutility.checked.SwitchListener.CheckedChangeListener {
    final Callback callback;
    /**
     * Set once in the constructor, so each listener instance always reports the same position.
     */
    final int position;

    public interface Callback {
        void onItemChecked(int position, CompoundButton buttonView, boolean isChecked);
    }

    public CheckedChangeListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the stored position first, ahead of the button and the new checked state it
        // received.
        callback.onItemChecked(position, buttonView, isChecked);
    }
}
