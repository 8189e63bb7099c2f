package app.view.dialog.border;

import emo.ebeans.UIConstants;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * 可改变大小的对话框的内容区边框：一像素的边线加几像素的留白。
 */
public class DialogBorder extends CompoundBorder {
    public DialogBorder() {
        super(new LineBorder(UIConstants.C2019_BUTTON_NORMAL_BORDER), new EmptyBorder(4, 4, 4, 4));
    }
}
