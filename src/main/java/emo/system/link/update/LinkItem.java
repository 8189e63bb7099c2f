package emo.system.link.update;

import emo.system.AppContext2;

/**
 * 程序中的一个外部链接：程序 app 的文档链接到源文件 source；建立时记入 LinkUtil。
 */
public class LinkItem {
    public final AppContext2 app;

    public final String source;

    public LinkItem(AppContext2 app, String source) {
        this.app = app;
        this.source = source;
        LinkUtil.LINKS.add(this);
    }
}
