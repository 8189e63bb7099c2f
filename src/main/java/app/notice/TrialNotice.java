/*
 * Holds the trial upgrade prompt; ResourceUtil string 9 is spliced in when the interface
 * initializes.
 */
package app.notice;

import emo.system.ResourceUtil;

public interface TrialNotice {

    String trialMessage =
            "感谢您使用" + ResourceUtil.getString(9) + "！升级后，您的试用版将变成正式版。升级时，需要产品的 CD Key，"+
            "请您在以下方格中输入产品的 CD Key。如果您没有产品的 CD Key，点击“网上购买”按钮，将进入" +
            "星河办公" + " 网站购买网页，您可获得产品的 CD Key。";
}
