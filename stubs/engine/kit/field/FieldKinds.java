package engine.kit.field;

/**
 * Stand-in for the engine's field kinds: fields without a result part (only begin and end marks).
 */
public final class FieldKinds {
    /** 没有结果部分的域：目录项 XE (35)、索引项、书签引用之外的标记类域。 */
    public static boolean isSimpleField(int id) {
        return id == 35 || id == 36 || id == 77 || id == 78;
    }
}
