package sizes.message;

import emo.ebeans.UIConstants;
import sizes.CommonSizes;

/**
 * 安装提示对话框：左侧图标，右侧文字
 */
public interface MessageSizes {
    int ICON_SIZE = UIConstants.DPIAdjust(32);
    int ICON_SPACE = UIConstants.DPIAdjust(12);
    /** 文字区横坐标：图标右侧再留 ICON_SPACE */
    int TEXT_LEFT = CommonSizes.ICON_LEFT + ICON_SIZE + ICON_SPACE;
    int LINE_SPACING = UIConstants.DPIAdjust(4);
    /** 两个按钮时右侧按钮离中线的距离（半个按钮间距） */
    int BUTTON_OFFSET = CommonSizes.BUTTON_GAP / 2;
}
