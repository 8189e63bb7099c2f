/*
 * A search field with an icon label on a rounded, shadowed panel. It shows the hint "搜索更多模板" in
 * the hint color while the field is empty and unfocused. Pressing Enter in the field, or
 * left-clicking the icon, calls owner.search(). The focus handlers swap the hint in and out,
 * switch the foreground between the hint and active colors, and record the current text in
 * userText.
 */
package emo.system.backstage;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.filebrowser.Theme;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

class SearchBox extends EPanel implements FocusListener, KeyListener, MouseListener {
    ETextField	searchField;	// 搜索模板
    ELabel		iconLabel;
    /**
     * The icon label is iconSize square, and iconSize also sets the field's x offset and height.
     */
    int			iconSize	= UIConstants.DPIAdjust(46);
    String	userText;		// 记录用户输入的文本
    String		defaultText;
    
    final TemplatePanel owner;
    
    public SearchBox(TemplatePanel owner, String temName, int width, ImageIcon img) {
    	
        super();
        this.owner = owner;
        setOpaque(false);

        iconLabel = new ELabel(img);	// 搜索图标
        add(iconLabel);

        //阴影
        setUI(new ShadowPanelUI(owner, 1));

        iconLabel.setBounds(UIConstants.DPIAdjust(5), UIConstants.DPIAdjust(7), iconSize, iconSize);

        searchField = new ETextField(temName, width);	// 模板搜索框
        searchField.setForeground(Theme.COLOR_TEXT_HINT);
        searchField.setFont(UIConstants.FONT);

        searchField.setBorder(null);
        searchField.addFocusListener(this);
        searchField.addKeyListener(this);

        searchField.setLimit(3276);
        searchField.setFont(Theme.FONT_SEARCH);
        add(searchField);

        // For example, at scale 1 with width 300, the field sits at x 61 and y 10, 244 wide and 36
        // high.
        searchField.setBounds(iconSize + UIConstants.DPIAdjust(15), UIConstants.DPIAdjust(10), width - iconSize - UIConstants.DPIAdjust(10), iconSize - UIConstants.DPIAdjust(10));

        iconLabel.addMouseListener(this);
    }

    /**
     * 返回用户输入的字段
     */
    public String getText() {
        // While the hint is shown it is the field's real text, so callers receive the hint string
        // rather than an empty one.
        return searchField.getText();
    }


    @Override
    public void focusGained(FocusEvent e) {
        if (searchField.getText() == null) {
            searchField.setText("");
        } else if (searchField.getText().equals("搜索更多模板")) {
            searchField.setText("");
            userText = searchField.getText();
            searchField.setForeground(Theme.COLOR_TEXT_ACTIVE);
        } else {
            userText = searchField.getText();
            searchField.setText(userText);
            searchField.setForeground(Theme.COLOR_TEXT_ACTIVE);
        }

    }

    @Override
    public void focusLost(FocusEvent e) {
        userText = searchField.getText();
        // If the field is empty when it loses focus, the hint is put back in the hint color.
        if (userText == null || userText.length() == 0) {
            searchField.setText("搜索更多模板");
            searchField.setForeground(Theme.COLOR_TEXT_HINT);
        } else {
            searchField.setForeground(Theme.COLOR_TEXT_ACTIVE);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Only Enter starts a search. The search runs on key press, and other keys are ignored.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.search();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == iconLabel && SwingUtilities.isLeftMouseButton(e)
                && !searchField.getText().equals(defaultText)) {
            owner.search();
        }

    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }
}
