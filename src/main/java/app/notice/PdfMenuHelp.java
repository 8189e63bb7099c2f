/*
 * Lists PDF reader help keywords, each paired with help topic titles.
 */
package app.notice;

public interface PdfMenuHelp {

    /**
     * Each entry reads keyword[title;title;...;], with the last title also ending in a semicolon
     * before the bracket; a title may appear under several keywords.
     */
    String[] menuItems = {
            "pdf[打开 pdf 文件;打印 pdf 文件;关闭 pdf 文件;关于星河 PDF 阅读器;" +
            "切换到其他 pdf 文件窗口;通过书签定位到相关页查看;" +
            "同时显示多个 pdf 文件窗口;选择查看的页;星河 PDF 阅读器用户界面;]",

            "打开[打开 pdf 文件;关闭 pdf 文件;关于星河 PDF 阅读器;关于星河办公 帮助系统;" +
            "通过书签定位到相关页查看;选择查看的页;]",

            "打印[打印 pdf 文件;星河办公 的独特功能;星河软件最终用户许可协议;]",

            "关闭[关闭 pdf 文件;退出星河 PDF 阅读器;]",

            "切换[切换到其他 pdf 文件窗口;通过书签定位到相关页查看;]",

            "全屏[全屏显示文文件;]",

            "书签[通过书签定位到相关页查看;]",

            "缩放[改变文件的荧屏倍率;]",

            "阅读器[打开 pdf 文件;关于星河 PDF 阅读器;启动星河 PDF 阅读器;通过书签定位到相关页查看;" +
            "退出星河 PDF 阅读器;星河 PDF 阅读器用户界面;]"
    };

}
