package emo.ebeans;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * 下拉框的弹出列表，子类可取得弹出位置后自行调整大小和位置再显示。
 */
@SuppressWarnings("rawtypes")
public class EComboPopup extends BasicComboPopup {
    public EComboPopup(JComboBox combo) {
        super(combo);
    }

    /**
     * 按下拉框的大小和最多行数设好列表滚动窗格的大小，返回弹出列表在下拉框中的位置。
     */
    protected Point getPopupLocation() {
        Insets insets = getInsets();
        Dimension size = new Dimension(comboBox.getWidth() - insets.left - insets.right,
            getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        Rectangle bounds = computePopupBounds(0, comboBox.getHeight(), size.width, size.height);
        Dimension scroll = bounds.getSize();
        scroller.setMaximumSize(scroll);
        scroller.setPreferredSize(scroll);
        scroller.setMinimumSize(scroll);
        list.revalidate();
        return bounds.getLocation();
    }

    /**
     * 在列表上松开鼠标：选中所指的项并关闭弹出列表。子类可以改变这一行为。
     */
    public void mouseReleased(MouseEvent e) {
        if (e.getSource() == list && list.getSelectedIndex() >= 0) {
            comboBox.setSelectedIndex(list.getSelectedIndex());
            comboBox.setPopupVisible(false);
        }
    }

    /**
     * 列表上的鼠标松开交给 mouseReleased。
     */
    @Override
    protected MouseListener createListMouseListener() {
        return new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                EComboPopup.this.mouseReleased(e);
            }
        };
    }
}
