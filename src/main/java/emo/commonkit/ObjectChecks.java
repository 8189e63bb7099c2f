package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

/**
 * 图形能做的编辑：改变形状和文字环绕的菜单按对象种类启用。
 */
public final class ObjectChecks
{
    private ObjectChecks()
    {
    }

    /** 能否改变形状：图形（种类 7）和图片（种类 1）能。 */
    public static boolean isSupported(ISolidObject o)
    {
        return o.getObjectType() == 7 || o.getObjectType() == 1;
    }

    /** 对象的类别：有文字的图形 0，图片 1，其他 2。 */
    public static int getKind(ISolidObject o)
    {
        return o.getObjectType() == 7 && o.getDataByPointer() != null ? 0 : o.getObjectType() == 1 ? 1 : 2;
    }
}
