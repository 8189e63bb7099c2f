package engine.kit.field;

/**
 * Stand-in for the engine's field kinds: fields without a result part (only begin and end marks).
 */
public final class FieldKinds {
    /** Fields without a result part: index entry XE (35), index items, and mark fields other than bookmark references. */
    public static boolean isSimpleField(int id) {
        return id == 35 || id == 36 || id == 77 || id == 78;
    }
}
