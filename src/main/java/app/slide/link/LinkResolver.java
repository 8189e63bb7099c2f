/*
 * Searches record table 29 of a record store for the hyperlink action tied to a given link target.
 */
package app.slide.link;

import app.model.RecordStore;
import app.model.show.HyperlinkAction;

import emo.commonkit.link.LinkTarget;

/**
 * Finds the action of a hyperlink target.
 */
public class LinkResolver {
    /**
     * The action in record table 29 with target target, or null.
     */
    public static HyperlinkAction findAction(RecordStore store, LinkTarget target) {
        // Records are scanned in order, so the first matching action wins.
        for (int i = 0; i < store.getRecordCount(29); i++) {
            HyperlinkAction action = (HyperlinkAction) store.getRecord(29, i);
            // Null records are skipped. Targets are compared by identity, so an equal but distinct
            // target does not match.
            if (action != null && action.getLinkTarget() == target) {
                return action;
            }
        }
        return null;
    }
}
