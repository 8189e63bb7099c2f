package app.database.sql.types;

/**
 * 导出到数据库时字段的数据类型：名称、SQL 类型（文本带长度）和 dBase 的字段类型（只有前四种）。
 * 0 文本、7 备注按文字导出，3 逻辑为真假，其余为数。
 */
public final class DataTypes {
    public static final String[] TYPE_NAMES = {"文本", "数值", "浮点数", "逻辑", "整数", "双精度", "长整数", "备注"};

    public static final String[] SQL_TYPES = {"VARCHAR(%d)", "NUMERIC", "REAL", "BOOLEAN", "INTEGER", "DOUBLE PRECISION",
        "BIGINT", "TEXT"};

    public static final char[] DBF_TYPES = {'C', 'N', 'F', 'L'};

    private DataTypes() {
    }
}
