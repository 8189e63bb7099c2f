package app.model.show;

import emo.commonkit.link.LinkTarget;

/**
 * 单击或鼠标移过时的动作（记录表 29 中的一项）。actionType：0 无，1 超链接（jumpType 0 下一张……
 * 7 某张幻灯片，8 网址，9、10 文件，11 按目标），2 运行程序，3 宏，4 对象动作。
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
