package engine.graphics.text.style;

/**
 * Stand-in for the engine's default text attributes: none set, so the attribute reader gives the
 * document's defaults.
 */
public final class StyleDefaults {
    public static final short[] DEFAULT = new short[0];
}
