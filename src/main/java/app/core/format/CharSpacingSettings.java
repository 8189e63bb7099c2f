package app.core.format;

/**
 * 文字的字符设置：缩放、字符间距、位置（提升或降低）、为字体调整字间距和对齐网格，以及预览的示例文字。
 * 不确定（所选文字不一致，或查找格式时不限）的值：缩放和字间距为 -1，方式为 -1，对齐网格为 1。
 * 每个值另有“已改变”标记，只把改变了的值用到文字上。
 */
public class CharSpacingSettings implements Cloneable {
    /** 度量以厘米（而不是磅）显示；本程序以磅显示。 */
    public static final boolean USE_CM = false;

    private float zoom, spacing, offset, kerning;

    /** 间距方式 0 标准 1 加宽 2 紧缩；位置方式 0 标准 1 提升 2 降低；对齐网格 0 否 1 不确定 2 是。 */
    private int spacingMode, offsetMode, kerningMode;

    private boolean zoomChanged, spacingChanged, spacingModeChanged, offsetChanged, offsetModeChanged, kerningChanged,
        kerningModeChanged, spacingForced, offsetForced;

    private String sampleText;

    /** 各值都不确定的设置（查找格式时的“不限”）。 */
    public CharSpacingSettings() {
        this(false);
    }

    /**
     * standard 为真时为标准的设置（缩放 100%、标准间距和位置、不调整字间距、对齐网格），否则各值都不确定。
     */
    public CharSpacingSettings(boolean standard) {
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

    /** 对齐网格复选框的状态（0 否，1 不确定，2 是）。 */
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

    /** 间距、位置是否一定要作为改变了的值交出（即使与原来的值相同），如所选文字原来不一致时。 */
    public boolean isSpacingForced() { return spacingForced; }
    public boolean isOffsetForced() { return offsetForced; }

    /** 预览的示例文字，没有时为 null（用预览自己的）。 */
    public String getSampleText() { return sampleText; }
    public void setSampleText(String text) { sampleText = text; }

    /** 预览用的设置（本设置的副本）。 */
    public CharSpacingSettings getPreviewSettings() {
        return clone();
    }

    /** 有符号的间距（紧缩为负）和位置（降低为负），单位磅。 */
    public float getSignedSpacing() {
        return spacingMode == 2 ? -spacing : spacingMode == 0 ? 0 : spacing;
    }

    public float getSignedOffset() {
        return offsetMode == 2 ? -offset : offsetMode == 0 ? 0 : offset;
    }

    @Override
    public CharSpacingSettings clone() {
        try {
            return (CharSpacingSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
