package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;

/**
 * 工作簿的修订（模块 19）：共享保护的撤销，修订显示的成批更新。
 */
public class ReviewController
{
    /** 保护共享工作簿时每张工作表上整表区域的密码。 */
    public static final String SHARE_PASSWORD = "保护共享工作簿";

    private int updating;

    /**
     * 撤销共享工作簿的保护：去掉共享保护的密码，去掉保护共享时加在各工作表上的整表区域并撤销那些工作表的保护。
     */
    public static void removeShareProtection(Workbook2 book)
    {
        book.setAttribute(0, 1, 15, null);
        for (AuthorInfo sheet : book.getSheets())
        {
            SheetProtection p = (SheetProtection) sheet.getProperty(0);
            RangePermission[] ranges = p == null ? null : p.getRanges();
            int n = ranges == null ? 0 : ranges.length;
            if (n > 0 && ranges[n - 1].checkPassword(SHARE_PASSWORD) && p.unprotect(""))
            {
                p.setRanges(java.util.Arrays.copyOf(ranges, n - 1));
                p.commit();
            }
        }
    }

    /**
     * 开始一批修订显示的改变。
     */
    public void beginUpdate()
    {
        updating++;
    }

    /**
     * 结束一批改变；最外层结束时重画视图。
     */
    public void endUpdate()
    {
        if (--updating == 0)
        {
            emo.commonkit.ViewRefresher.of(null).reset();
        }
    }
}
