package app.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作表：名称和按行列存放的单元格值（行列从 0 起）。
 */
public class AuthorInfo
{
    private final Workbook2 book;

    private final Map<Long, Object> cells = new HashMap<Long, Object>();

    private String name;

    private long flags;

    /** 属性类型：工作簿的名称表。 */
    public static final int NAME_TABLE = 1;

    public AuthorInfo(Workbook2 book, String name)
    {
        this.book = book;
        this.name = name;
    }

    public Workbook2 getBook()
    {
        return book;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Object getCellValue(int row, int col)
    {
        return cells.get(key(row, col));
    }

    /**
     * 设置单元格的值；null 清除单元格。
     */
    public void setCellValue(int row, int col, Object value)
    {
        if (value == null)
        {
            cells.remove(key(row, col));
        }
        else
        {
            cells.put(key(row, col), value);
        }
    }

    private static long key(int row, int col)
    {
        return ((long) row << 32) | (col & 0xffffffffL);
    }

    /**
     * 编号：工作表在工作簿中的序号。
     */
    public int getId()
    {
        return getSheetIndex();
    }

    /**
     * 放对象的容器：工作表就是它自己的容器。
     */
    public AuthorInfo getContainer()
    {
        return this;
    }

    public Workbook2 getDocument()
    {
        return book;
    }

    public int getSheetIndex()
    {
        return book.indexOf(this);
    }

    /**
     * 存放对象名称的属性的类型：1，工作簿的名称表。
     */
    public int getAttributeType()
    {
        return NAME_TABLE;
    }

    public int getAttributeIndex()
    {
        return book.indexOf(this);
    }

    /**
     * 类型为 type 的属性：NAME_TABLE 为工作簿的名称表，其他类型没有。
     */
    public Object getAttribute(int type, int index)
    {
        return type == NAME_TABLE ? book.getNameTable() : null;
    }

    /**
     * 加上状态位（位 22 表示名称改过）。
     */
    public void addFlags(long bits)
    {
        flags |= bits;
    }

    public long getFlags()
    {
        return flags;
    }
}
