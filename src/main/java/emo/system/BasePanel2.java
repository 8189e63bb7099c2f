package emo.system;

import emo.ebeans.EButton;
import emo.ebeans.EPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 后台页的基类：整页显示在主窗口文档区的面板（如新建模板页），由 AppContext2.setCurrentPanel 显示。
 * 右上角的四个标题按钮按顺序交给 onAction(0..3)。
 */
public abstract class BasePanel2 extends EPanel implements ActionListener {
    /** 页的程序环境。 */
    protected final AppContext2 host;

    /** 页头高度、页宽和列表宽度，由子类设定并用于布局。 */
    protected int headerHeight, dialogWidth, listWidth;

    protected EButton firstTitleButton, secondTitleButton, thirdTitleButton, fourthTitleButton;

    /**
     * owner 为打开本页的组件，可为 null（本程序中页都从主窗口打开）。
     */
    public BasePanel2(AppContext2 host, Component owner) {
        this.host = host;
    }

    /**
     * 用四个图标创建标题按钮，每个 size x size。
     */
    protected void createTitleButtons(int icon1, int icon2, int icon3, int icon4, int size) {
        EButton[] buttons = new EButton[4];
        int[] icons = {icon1, icon2, icon3, icon4};
        for (int i = 0; i < 4; i++) {
            buttons[i] = new EButton(IconLoader.getIcon(icons[i]));
            buttons[i].setPreferredSize(new Dimension(size, size));
            buttons[i].setFocusable(false);
            buttons[i].addActionListener(this);
        }
        firstTitleButton = buttons[0];
        secondTitleButton = buttons[1];
        thirdTitleButton = buttons[2];
        fourthTitleButton = buttons[3];
    }

    /**
     * 初始化页：opaque 为页是否不透明；调用 onInit，active 为 true 时随即显示内容。
     */
    protected void initPanel(boolean opaque, boolean active) {
        setOpaque(opaque);
        onInit();
        if (active) {
            setActive(true);
        }
    }

    /**
     * true：建立并显示页的内容（onShow）；false：onHide，本页正显示时关闭它（onClose），回到原来的视图。
     */
    public void setActive(boolean active) {
        if (active) {
            onShow();
            revalidate();
            repaint();
        } else {
            onHide();
            if (getParent() != null) {
                host.setCurrentPanel(null, false);
                onClose();
            }
        }
    }

    /**
     * 重新建立页的内容。
     */
    public void refresh() {
        setActive(true);
    }

    public void actionPerformed(ActionEvent e) {
        Object[] buttons = {firstTitleButton, secondTitleButton, thirdTitleButton, fourthTitleButton};
        for (int i = 0; i < 4; i++) {
            if (e.getSource() == buttons[i]) {
                onAction(i);
            }
        }
    }

    protected abstract void onInit();

    protected abstract void onShow();

    protected abstract void onHide();

    protected abstract void onClose();

    /**
     * 第 action 个标题按钮被按下。
     */
    protected abstract void onAction(int action);
}
