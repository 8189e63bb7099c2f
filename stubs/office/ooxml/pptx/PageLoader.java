package office.ooxml.pptx;

/**
 * Stand-in for the background page loader of the document engine (it loads the pages of a large
 * presentation on its own thread while the first pages show). This program reads every page in the
 * caller's thread, so no loader is ever created; the type exists for PackageContext.loader.
 */
public class PageLoader {
    /** 0 not started. */
    public int state;

    public void start() {
        state = 1;
    }
}
