/*
 * A slide document with a fixed name, marked as page type 2.
 */
package app.slide.placeholder;

/**
 * Handout master (page type 2).
 */
public class HandoutDocument extends SlideDocument {
    public HandoutDocument() {
        super("讲义母版");
        pageType = 2;
    }
}
