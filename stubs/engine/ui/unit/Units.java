package engine.ui.unit;

/**
 * Stand-in for the engine's units: see engine.kit.units.UnitConverter.
 */
public final class Units {
    public static int fromTwips(int twips) {
        return engine.kit.units.UnitConverter.convert(twips);
    }
}
