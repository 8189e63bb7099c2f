package emo.system.bt.backstage;

/**
 * 新建页模板库中的一个模板：名称、文档类型（0 表格，1 文字，2 演示）、类别（1 文字，2 表格，3 演示，4 其他）、
 * 模板文件和它的预览图所在的文件。
 */
public class GridItem
{
    private final String name;

    private final int type;

    private final int category;

    private final String localPath;

    private final String imagePath;

    public GridItem(String name, int type, int category, String localPath, String imagePath)
    {
        this.name = name;
        this.type = type;
        this.category = category;
        this.localPath = localPath;
        this.imagePath = imagePath;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    public int getCategory()
    {
        return category;
    }

    /** 模板文件。 */
    public String getLocalPath()
    {
        return localPath;
    }

    /** 模板文件不在时从它取预览图的文件。 */
    public String getImagePath()
    {
        return imagePath;
    }
}
