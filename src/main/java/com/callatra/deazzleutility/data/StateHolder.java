/*
 * Keeps a mutable set of values: a label, a Referral mode and an enabled flag. The empty
 * constructor leaves all three null, so each getter returns null until its setter has been called.
 */
package com.callatra.deazzleutility.data;

import com.oblalia.deazzlesdk.model.Referral;

public  final class StateHolder {
    private String label;
    private Referral mode;
    /**
     * Boxed Boolean, so there are three states: null before setEnabled, then true or false;
     * unboxing it early would throw.
     */
    private Boolean enabled;

    public StateHolder() {
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Referral getMode() {
        return this.mode;
    }

    public final Boolean getEnabled() {
        return this.enabled;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setMode(Referral mode) {
        this.mode = mode;
    }
}
