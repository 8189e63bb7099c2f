/*
 * Parallel lookup tables indexed by a field's data type number. The same index selects a display
 * name, a SQL column type and, for indexes 0 to 3, a dBase type letter.
 */
package app.database.sql.types;

/**
 * Field data types for export to a database: name, SQL type (text with length) and dBase field type (first four only).
 * 0 text and 7 memo export as text, 3 logical as true/false, the rest as numbers.
 */
public final class DataTypes {
    public static final String[] TYPE_NAMES = {"文本", "数值", "浮点数", "逻辑", "整数", "双精度", "长整数", "备注"};

    /**
     * Entry 0 holds a %d placeholder for the text length, e.g. length 255 gives VARCHAR(255).
     */
    public static final String[] SQL_TYPES = {"VARCHAR(%d)", "NUMERIC", "REAL", "BOOLEAN", "INTEGER", "DOUBLE PRECISION",
        "BIGINT", "TEXT"};

    /**
     * Has entries only for types 0 to 3, so it must not be indexed with a higher type.
     */
    public static final char[] DBF_TYPES = {'C', 'N', 'F', 'L'};

    private DataTypes() {
    }
}
