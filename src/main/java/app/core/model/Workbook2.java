package app.core.model;

import app.model.NameTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作簿：按顺序排列的工作表。
 */
public class Workbook2
{
    private final List<AuthorInfo> sheets = new ArrayList<AuthorInfo>();

    private String name;

    /** 工作簿中对象（图片、媒体）的名称。 */
    private final NameTable names = new NameTable();

    private int active;

    public Workbook2(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 在末尾添加一张名为 name 的工作表。
     */
    public AuthorInfo addSheet(String name)
    {
        AuthorInfo sheet = new AuthorInfo(this, name);
        sheets.add(sheet);
        return sheet;
    }

    public int getSheetCount()
    {
        return sheets.size();
    }

    public AuthorInfo getSheet(int index)
    {
        return sheets.get(index);
    }

    public int indexOf(AuthorInfo sheet)
    {
        return sheets.indexOf(sheet);
    }

    public NameTable getNameTable()
    {
        return names;
    }

    /**
     * 当前工作表。
     */
    public AuthorInfo getActiveSheet()
    {
        return sheets.get(active);
    }

    public void setActiveSheet(int index)
    {
        active = index;
    }

    /**
     * 把对话框的结果（命令号 code、子命令号 sub、数据 data）用到工作簿上，返回命令的应答。
     */
    public Object apply(int code, int sub, Object data)
    {
        return null;
    }
}
