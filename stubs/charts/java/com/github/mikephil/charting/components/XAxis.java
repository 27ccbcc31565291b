// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    /** Width of the widest label, in characters. */
    public int mLabelWidth = 1;

    public XAxisPosition getPosition() { return mPosition; }
    public void setPosition(XAxisPosition pos) { mPosition = pos; }
}
