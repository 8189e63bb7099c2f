/*
 * An immutable value that holds exactly what the constructor was given. Nothing is checked or
 * derived.
 */
package emo.system.bt.backstage;

/**
 * A template in the new page's template gallery: name, document type (0 sheet, 1 text, 2 presentation), category (1
 * text, 2 sheet, 3 presentation, 4 other), template file and the file holding its preview image.
 */
public class GridItem
{
    private final String name;

    private final int type;

    private final int category;

    private final String localPath;

    private final String imagePath;

    /**
     * No argument is validated, so null paths or out-of-range codes pass straight through to the
     * getters.
     */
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

    /**
     * Category and type number the same kinds of document differently. A sheet, for example, is
     * type 0 but category 2.
     */
    public int getCategory()
    {
        return category;
    }

    /** Template file. */
    public String getLocalPath()
    {
        return localPath;
    }

    /** File the preview image comes from when the template file is missing. */
    public String getImagePath()
    {
        return imagePath;
    }
}
