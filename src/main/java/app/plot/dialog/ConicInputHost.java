/*
 * Contract a curve input panel offers its dialog: formula text per branch index, x and optional y
 * range bounds, a type code, a defaults hook, and change and validity flags.
 */
package app.plot.dialog;

import app.plot.draw.DrawContext;

public interface ConicInputHost {

    public String getFormula(int seq);

    public float getXStart();

    public float getXEnd();

    public boolean isYRangeEnabled();

    public float getYStart();

    public float getYEnd();

    public boolean isLocked();

    public int getTypeCode();

    public void applyDefaults(DrawContext drawHost, byte layer);

    public boolean isChanged();

    public boolean isXRangeChanged();

    public boolean isReadOnly();

    public boolean isEditing();

    public boolean isInputOk();
}
