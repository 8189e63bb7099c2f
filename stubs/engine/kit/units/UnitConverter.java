package engine.kit.units;

/**
 * Stand-in for the engine's unit converter: table column widths (twips) to the fiftieths of a twip
 * the web editor divides back.
 */
public final class UnitConverter {
    public static int convert(int twips) {
        return twips * 50;
    }
}
