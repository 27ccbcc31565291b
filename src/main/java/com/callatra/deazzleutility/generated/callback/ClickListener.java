/*
 * Adapts a View click into one call on a shared Callback, adding a position fixed at construction
 * so one Callback can tell many clicked positions apart.
 */
package com.callatra.deazzleutility.generated.callback;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    final Callback callback;
    final int position;

    public interface Callback {
        void onItemClicked(int position, View v);
    }

    public ClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passes the stored position with the clicked view.
        callback.onItemClicked(position, v);
    }
}
