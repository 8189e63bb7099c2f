package app.slide.link;

import app.model.RecordStore;
import app.model.show.HyperlinkAction;

import emo.commonkit.link.LinkTarget;

/**
 * 由超链接目标找它的动作。
 */
public class LinkResolver {
    /**
     * 记录表 29 中目标为 target 的动作，没有时为 null。
     */
    public static HyperlinkAction findAction(RecordStore store, LinkTarget target) {
        for (int i = 0; i < store.getRecordCount(29); i++) {
            HyperlinkAction action = (HyperlinkAction) store.getRecord(29, i);
            if (action != null && action.getLinkTarget() == target) {
                return action;
            }
        }
        return null;
    }
}
