package app.text.model;

import app.attr.AttrSet;

/**
 * 一个样式（记录表 50 中的一项）的属性。
 */
public class StyleAttrs extends AttrSet
{
    public StyleAttrs()
    {
        super(null);
    }

    public StyleAttrs(short[] attrs)
    {
        super(attrs);
    }
}
