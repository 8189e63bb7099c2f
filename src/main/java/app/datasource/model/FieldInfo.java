/*
 * Mutable bean holding one export column's settings. A new instance starts as a nullable, non-key
 * field of type 0 with length 255 and an empty replacement string.
 */
package app.datasource.model;

/**
 * Definition of one field of a new table for database export: name, data type (index into DataTypes), text length, nullable,
 * replacement text for null values, whether it is a key.
 */
public class FieldInfo {
    private String name, replace = "";

    /**
     * typeIndex selects the entry in the DataTypes arrays and defaults to 0; the setters accept
     * any value without range checks.
     */
    private int typeIndex, length = 255;

    /**
     * key defaults to false, so a field is not a key until setKeyValue(true) is called.
     */
    private boolean allowNull = true, key;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getTypeIndex() { return typeIndex; }
    public void setTypeIndex(int typeIndex) { this.typeIndex = typeIndex; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public boolean allowsNull() { return allowNull; }
    public void setAllowNull(boolean allowNull) { this.allowNull = allowNull; }
    public String getReplaceString() { return replace; }
    public void setReplaceString(String replace) { this.replace = replace; }
    public boolean isKeyValue() { return key; }
    public void setKeyValue(boolean key) { this.key = key; }
}
