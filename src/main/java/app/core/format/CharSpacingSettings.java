/*
 * Mutable set of character spacing values, each paired with a changed flag, that dialogs fill in
 * and read. The no-argument constructor gives the all-undetermined state and the boolean one can
 * give the normal state instead. getPreviewSettings hands out an independent copy, and
 * getSignedSpacing and getSignedOffset fold each mode into a sign.
 */
package app.core.format;

/**
 * Character settings of text: scale, spacing, position (raised or lowered), kerning and snap to grid, and the preview sample text.
 * Undetermined values (selected text differs, or any value when finding a format): scale and spacing -1, mode -1, snap to grid 1.
 * Each value has a "changed" flag; only changed values are applied to the text.
 */
public class CharSpacingSettings implements Cloneable {
    /** Whether measures show in centimetres (not points); this program shows points. */
    public static final boolean USE_CM = false;

    /**
     * spacing and offset start at 0 with either constructor; only zoom and kerning are set to -1
     * when undetermined.
     */
    private float zoom, spacing, offset, kerning;

    /** Spacing mode 0 normal 1 expanded 2 condensed; position mode 0 normal 1 raised 2 lowered; snap to grid 0 no 1 undetermined 2 yes. */
    private int spacingMode, offsetMode, kerningMode;

    /**
     * All changed and forced flags start false.
     */
    private boolean zoomChanged, spacingChanged, spacingModeChanged, offsetChanged, offsetModeChanged, kerningChanged,
        kerningModeChanged, spacingForced, offsetForced;

    private String sampleText;

    /** Settings with every value undetermined ("any" when finding a format). */
    public CharSpacingSettings() {
        this(false);
    }

    /**
     * If standard, the normal settings (scale 100%, normal spacing and position, no kerning, snap to grid), else all values undetermined.
     */
    public CharSpacingSettings(boolean standard) {
        // new CharSpacingSettings(true) gives zoom 1, kerning 0, both modes 0 and kerningMode 2;
        // false gives -1, -1, -1 and 1.
        zoom = standard ? 1 : -1;
        kerning = standard ? 0 : -1;
        spacingMode = offsetMode = standard ? 0 : -1;
        kerningMode = standard ? 2 : 1;
    }

    public float getZoom() { return zoom; }
    public void setZoom(float v) { zoom = v; }
    public float getSpacing() { return spacing; }
    public void setSpacing(float v) { spacing = v; }
    public int getSpacingMode() { return spacingMode; }
    public void setSpacingMode(int v) { spacingMode = v; }
    public float getOffset() { return offset; }
    public void setOffset(float v) { offset = v; }
    public int getOffsetMode() { return offsetMode; }
    public void setOffsetMode(int v) { offsetMode = v; }
    public float getKerning() { return kerning; }
    public void setKerning(float v) { kerning = v; }
    public int getKerningMode() { return kerningMode; }
    public void setKerningMode(int v) { kerningMode = v; }

    /** State of the snap to grid check box (0 no, 1 undetermined, 2 yes). */
    public void setAlignedToGrid(int state) {
        kerningMode = state;
    }

    public boolean isZoomChanged() { return zoomChanged; }
    public void setZoomChanged(boolean b) { zoomChanged = b; }
    public boolean isSpacingChanged() { return spacingChanged; }
    public void setSpacingChanged(boolean b) { spacingChanged = b; }
    public boolean isSpacingModeChanged() { return spacingModeChanged; }
    public void setSpacingModeChanged(boolean b) { spacingModeChanged = b; }
    public boolean isOffsetChanged() { return offsetChanged; }
    public void setOffsetChanged(boolean b) { offsetChanged = b; }
    public boolean isOffsetModeChanged() { return offsetModeChanged; }
    public void setOffsetModeChanged(boolean b) { offsetModeChanged = b; }
    public boolean isKerningChanged() { return kerningChanged; }
    public void setKerningChanged(boolean b) { kerningChanged = b; }
    public boolean isKerningModeChanged() { return kerningModeChanged; }
    public void setKerningModeChanged(boolean b) { kerningModeChanged = b; }

    /** Whether spacing and position must be handed over as changed (even if equal to the old values), e.g. when the selected text differed. */
    public boolean isSpacingForced() { return spacingForced; }
    public boolean isOffsetForced() { return offsetForced; }

    /** Sample text of the preview, or null (the preview's own). */
    public String getSampleText() { return sampleText; }
    public void setSampleText(String text) { sampleText = text; }

    /** Settings for the preview (a copy of these settings). */
    public CharSpacingSettings getPreviewSettings() {
        // The copy is independent, because every field is a primitive or an immutable String.
        return clone();
    }

    /** Signed spacing (negative when condensed) and position (negative when lowered), in points. */
    public float getSignedSpacing() {
        // Mode 2 negates and mode 0 gives 0; any other mode, expanded (1) or undetermined (-1),
        // returns spacing as stored, so spacing 1.5 with mode 2 gives -1.5.
        return spacingMode == 2 ? -spacing : spacingMode == 0 ? 0 : spacing;
    }

    public float getSignedOffset() {
        // Same rule as for spacing: offset 3 with mode 1 gives 3, and with mode 2 gives -3.
        return offsetMode == 2 ? -offset : offsetMode == 0 ? 0 : offset;
    }

    @Override
    public CharSpacingSettings clone() {
        try {
            // The class implements Cloneable, so this catch only satisfies the compiler.
            return (CharSpacingSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
