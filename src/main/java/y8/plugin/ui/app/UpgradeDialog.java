/*
 * Modal dialog that shows an app's update notes and lets the user upgrade now or later. The
 * constructor lays everything out, turning each line of the notes into a wrapped HTML label
 * stacked in a scrollable panel, then sizes the dialog and shows it. Choosing upgrade closes the
 * dialog and clicks the button that opened it, so the upgrade itself is whatever that button does.
 */
package y8.plugin.ui.app;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import app.ui.CommonMetrics;
import app.plugin.AppInfo;
import y8.plugin.appview.SearchScrollPane;

public class UpgradeDialog extends EDialog implements ActionListener {

	private static final long serialVersionUID = 1L;	
	private EButton laterButton;
	private EButton upgradeButton;
	private ELabel hintLabel;		//提示文字
	private EButton triggerButton;
	private ELabel contentTitleLabel;
	private ELabel lineLabel;
	private ELabel spacerLabel;
	/**
	 * Shared by all instances: each dialog's init call receives the result stored by the previous
	 * one.
	 */
	private static int initResult;
	private ELabel appNameLabel;
	private ELabel upgradeTitle;
	public UpgradeDialog(Frame frame, AppInfo app, EButton button) {
		super(frame, true);
		triggerButton = button;		
		String appName = app.getName();
		upgradeTitle = new ELabel("升级提示");
		appNameLabel = new ELabel(appName);
		this.setTitle(appNameLabel.getText() + "  " + upgradeTitle.getText());
		int x = 0, y = 0;
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(null);		
		if (contentTitleLabel == null) {
			contentTitleLabel = new ELabel("更新内容");
		}
		contentTitleLabel.setBounds(10, 8, 200, CommonMetrics.ITEM_SPACING);
		panel.add(contentTitleLabel);
		// An empty line never enters the wrap loop, so it gets no label and adds no height.
		String[] lines = app.getUpdateNotes().split("\n");
		for (int i = 0; i < lines.length; i++) {
			lineLabel = new ELabel();
			lineLabel.setVerticalAlignment(SwingConstants.TOP);
			lineLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			lineLabel.setVerticalTextPosition(SwingConstants.TOP);
			StringBuilder str = new StringBuilder("<html>");
			char[] chs = lines[i].toCharArray();
			FontMetrics fm = lineLabel.getFontMetrics(UIConstants.FONT); 
			// wrap the line into rows no wider than the label
			for (int h = 1, place = 0, len = 1; place < chs.length; ) {
				if (fm.charsWidth(chs, place, len) < 408) {
					if (place + len >= chs.length) {
						str.append(chs, place, len);
						str.append("</html>");
						lineLabel.setText(str.toString());
						lineLabel.setBounds(8, CommonMetrics.ITEM_SPACING + 24 + y, 408, CommonMetrics.ITEM_SPACING * h);
						// y adds up the label heights so the next line stacks below, and it later
						// becomes the panel's scrollable height.
						y += CommonMetrics.ITEM_SPACING * h;
						ImageIcon icon = IconLoader.getIcon(406); 
						lineLabel.setIcon(icon);
						panel.add(lineLabel);
						break;
					}
				} else {
					str.append(chs, place, len - 1);
					h++;
					place += len - 1;
					len = 0;
				}
				len++;
			}
			
		}
		JScrollPane sc = new SearchScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.setPreferredSize(new Dimension(416, y));
		sc.setBounds(0, 40, 430, 218);
		this.panel.add(sc);
		// The buttons go at 270, below the scroll area, which ends at 40 + 218 = 258.
		y = 270;
		int buttonWidth = 93;
		int buttonHeight = 23;
		x = 200;
		upgradeButton = new EButton("立即升级");
		upgradeButton.addActionListener(this);
		upgradeButton.setBounds(x, y, buttonWidth, buttonHeight);
		x = 312;
		this.panel.add(upgradeButton);
		// Upgrade is disabled for locked apps, just as the list rows disable delete.
		if(app.isLocked()) {
			upgradeButton.setEnabled(false);
		}
		
		laterButton = new EButton("稍后再说");
		laterButton.setBounds(x, y, buttonWidth, buttonHeight);
		this.panel.add(laterButton);
		laterButton.addActionListener(this);
		initResult = init(initResult, 430, 300);	
		this.show();
	}
	
	public void actionPerformed(ActionEvent event) {
		Object obj = event.getSource();
		// Every button closes the dialog first; only upgrade then triggers the opening button.
		this.close();
		if (obj == upgradeButton) {
			triggerButton.doClick();
		}
		
	}
}
