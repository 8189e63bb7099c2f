package emo.commonkit.font;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * SQL 的保留字：新建数据库中的表名和字段名不能用它们。
 */
public final class KeywordChecker {
    private static final Set<String> WORDS = new HashSet<String>(Arrays.asList("ADD", "ALL", "ALTER", "AND", "ANY", "AS",
        "ASC", "BETWEEN", "BY", "CHECK", "COLUMN", "CONSTRAINT", "CREATE", "CURRENCY", "DATABASE", "DATE", "DEFAULT", "DELETE",
        "DESC", "DISTINCT", "DROP", "EXISTS", "FOREIGN", "FROM", "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT", "INTO",
        "IS", "JOIN", "KEY", "LEFT", "LIKE", "NOT", "NULL", "ON", "OR", "ORDER", "PRIMARY", "REFERENCES", "RIGHT", "SELECT",
        "SET", "TABLE", "TIME", "TIMESTAMP", "UNION", "UNIQUE", "UPDATE", "USER", "VALUE", "VALUES", "VIEW", "WHERE"));

    private KeywordChecker() {
    }

    public static boolean isKeyword(String name) {
        return WORDS.contains(name.toUpperCase());
    }
}
