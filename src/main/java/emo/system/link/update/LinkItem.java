/*
 * Records one external link. Constructing the object is the registration, because the constructor
 * adds it to LinkUtil.LINKS.
 */
package emo.system.link.update;

import emo.system.AppContext2;

/**
 * An external link in the program: a document of program app links to source file source; recorded in LinkUtil when
 * made.
 */
public class LinkItem {
    public final AppContext2 app;

    public final String source;

    public LinkItem(AppContext2 app, String source) {
        this.app = app;
        this.source = source;
        // Every instance built stays listed, even if the caller discards it.
        LinkUtil.LINKS.add(this);
    }
}
