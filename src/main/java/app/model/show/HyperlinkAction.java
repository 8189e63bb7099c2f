/*
 * Immutable description of a click or mouse-over action; every value is fixed by the constructor
 * and only read through getters.
 */
package app.model.show;

import emo.commonkit.link.LinkTarget;

/**
 * Action on click or mouse over (an item of record table 29). actionType: 0 none, 1 hyperlink (jumpType 0 next slide ...
 * 7 a given slide, 8 URL, 9, 10 file, 11 by target), 2 run program, 3 macro, 4 object action.
 */
public class HyperlinkAction {
    private final int actionType, jumpType, targetSlideId, soundIndex;

    private final String address, soundPath;

    private final LinkTarget target;

    private final boolean highlight;

    public HyperlinkAction(int actionType, int jumpType, String address, LinkTarget target, int targetSlideId, int soundIndex,
        String soundPath, boolean highlight) {
        this.actionType = actionType;
        this.jumpType = jumpType;
        this.address = address;
        this.target = target;
        this.targetSlideId = targetSlideId;
        this.soundIndex = soundIndex;
        this.soundPath = soundPath;
        this.highlight = highlight;
    }

    public int getActionType() {
        return actionType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getAddress() {
        return address;
    }

    public LinkTarget getLinkTarget() {
        return target;
    }

    public int getTargetSlideId() {
        return targetSlideId;
    }

    public boolean hasSound() {
        // A sound exists when the index is positive or any path is given; index 0 with a null path
        // means none.
        return soundIndex > 0 || soundPath != null;
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public boolean isHighlightClick() {
        return highlight;
    }
}
