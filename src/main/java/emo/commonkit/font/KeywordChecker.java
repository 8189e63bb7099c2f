/*
 * Matches a name case-insensitively against a fixed set of uppercase reserved words.
 */
package emo.commonkit.font;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * SQL reserved words: table and field names in a new database cannot use them.
 */
public final class KeywordChecker {
    /**
     * All entries are uppercase, which isKeyword relies on because it uppercases only the name.
     */
    private static final Set<String> WORDS = new HashSet<String>(Arrays.asList("ADD", "ALL", "ALTER", "AND", "ANY", "AS",
        "ASC", "BETWEEN", "BY", "CHECK", "COLUMN", "CONSTRAINT", "CREATE", "CURRENCY", "DATABASE", "DATE", "DEFAULT", "DELETE",
        "DESC", "DISTINCT", "DROP", "EXISTS", "FOREIGN", "FROM", "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT", "INTO",
        "IS", "JOIN", "KEY", "LEFT", "LIKE", "NOT", "NULL", "ON", "OR", "ORDER", "PRIMARY", "REFERENCES", "RIGHT", "SELECT",
        "SET", "TABLE", "TIME", "TIMESTAMP", "UNION", "UNIQUE", "UPDATE", "USER", "VALUE", "VALUES", "VIEW", "WHERE"));

    private KeywordChecker() {
    }

    public static boolean isKeyword(String name) {
        // Only whole names match: "select" is found, while "Selected" is not. A null name throws
        // NullPointerException.
        return WORDS.contains(name.toUpperCase());
    }
}
