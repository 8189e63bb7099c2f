package app.datasource.model;

/**
 * 导出到数据库的新表中一个字段的定义：名称、数据类型（DataTypes 的序号）、文本长度、能否为空、
 * 空值的替换文字、是否为关键值。
 */
public class FieldInfo {
    private String name, replace = "";

    private int typeIndex, length = 255;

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
