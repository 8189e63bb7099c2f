/*
 * Shows one app as a 76-pixel row with icon, name, description, date, rating and a delete button,
 * all placed by hand in a null layout. The constructor and setApp both go through refresh, which
 * builds the children on first use and afterwards only reloads their content from the current
 * AppInfo. doLayout then sizes the right-hand columns against the panel width. Pressing delete
 * passes the app to the owning ContentPanel.
 */
package y8.plugin.ui.app;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.ui.CommonMetrics;
import app.plugin.AppInfo;
import y8.plugin.config.PluginConstants;
import y8.plugin.appview.BasePanel2;
import y8.plugin.ui.ContentPanel;
import y8.plugin.appview.ScoreLabel;
import y8.plugin.appview.ui.DeleteButtonUI;

public class AppItemPanel extends BasePanel2 implements ActionListener {

	
	private static final long serialVersionUID = 1L;
	private ELabel dateLabel;
	EButton deleteButton;
	JPanel panel;
	private ELabel iconLabel;
	private ELabel nameLabel;
	private ELabel descLabel;
	private ELabel ratingLabel;
	/**
	 * Owning content panel: it receives delete requests and is handed to each ScoreLabel.
	 */
	private ContentPanel listener;
	private AppInfo app;


	public AppItemPanel(ContentPanel listener, AppInfo app) { //每一个项的高度布局
		this.setBorder(null);
		this.setLayout(null);
		this.listener = listener;
		this.app = app;
		setPreferredSize(new Dimension(800, 76));
		refresh();
	}

	/**
	 * Creates the child labels and the button on the first call. Later calls reuse them and reload
	 * their text from the current app. The delete button's enabled state follows the current app.
	 */
	public void refresh() {		
		ImageIcon icon = app.getIcon();
		int iconWidth = 64;
		int iconHeight = 64;
		int x = CommonMetrics.LINE_OFFSET;
		// With the 64-pixel icon, the top offset is (76 - 64) / 2 = 6, which centers it
		// vertically.
		int y = (76 - iconHeight) / 2;

		if (iconLabel == null) {
			iconLabel = new ScoreLabel(listener, app, null, null, false, (byte) 1);
			((ScoreLabel) iconLabel).loadIcon(2);
			iconLabel.added(this, x, y);
		} else {
			iconLabel.setIcon(icon);
			iconLabel.setBounds(x, y, iconWidth, iconHeight);
		}
		if (nameLabel == null) {	
			nameLabel = new ScoreLabel(listener, app, Color.black, PluginConstants.ORANGE_COLOR, true, (byte) 1);//水平显示字
			add(nameLabel);
		} else {
			((ScoreLabel)nameLabel).update(app, true);
		}
		int name_len = EBeanUtilities.getTextWidth(nameLabel.getText(), UIConstants.FONT, 0, 0);
		// The width is the measured text width plus 8. It is measured again on every refresh, so a
		// new app's name gets a width that fits it.
		nameLabel.setBounds(x + iconWidth + CommonMetrics.LINE_OFFSET, 10, name_len + 8, 15);		
		if (descLabel == null) {
			descLabel = new ELabel(app.getDescription());
			descLabel.setFont(PluginConstants.SMALL_FONT);
			descLabel.setForeground(Color.DARK_GRAY);
		} else {
			descLabel.setText(app.getDescription());
		}
		EBeanUtilities.getTextWidth(descLabel.getText(), UIConstants.FONT, 0, 0);
		descLabel.added(this, iconWidth + CommonMetrics.LINE_OFFSET + x, 28);
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		if (dateLabel == null) {
			Date date = app.getDate();
			dateLabel = new ELabel(formatter.format(date));
			add(dateLabel);
		} else {
			dateLabel.setText(formatter.format(app.getDate()));
		}	
		if (deleteButton == null) {
			deleteButton = new EButton("删除");
			deleteButton.setUI(new DeleteButtonUI());
			add(deleteButton);
			deleteButton.addActionListener(this);
			if(app.isLocked()) {
				deleteButton.setEnabled(false);
			}
			
		}
		
		// Evaluated on every refresh, so a reused row matches the lock state of the app it now
		// shows.
		deleteButton.setEnabled(!app.isLocked());
		if (ratingLabel == null) {
			ratingLabel = new ScoreLabel(listener, app, Color.BLACK, PluginConstants.ORANGE_COLOR, true, (byte) 2);
			add(ratingLabel);
		} else {
			((ScoreLabel)ratingLabel).update(app, false);
		}
		
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == deleteButton) {
			// Delete forwards this row's app with a null second argument; the row itself does
			// nothing further.
			listener.requestPurchase(app, null);
		} 
	}

	@Override
	public void doLayout() {
		// Columns are placed right to left to line up with AppHeaderPanel: the button, then a
		// 138-wide rating and a 120-wide date, each stepped left by its width plus LINE_OFFSET.
		// This needs refresh to have created the children first, which the constructor does.
		int x = this.getWidth() - CommonMetrics.LINE_OFFSET - CommonMetrics.TOOLBAR_BUTTON_SIZE;
		int y = (60 - CommonMetrics.ICON_SIZE_SMALL) / 2;
		deleteButton.setBounds(x, y, CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);		
		x = x - (138 + CommonMetrics.LINE_OFFSET);		
		int dateY = (60 - CommonMetrics.ITEM_SPACING) / 2;
		y = (76 - CommonMetrics.ITEM_SPACING * 2) / 2;
		ratingLabel.setBounds(x - 40, y, 138, 60);
		x = x - (120 + CommonMetrics.LINE_OFFSET);
		dateLabel.setBounds(x, dateY, 120, CommonMetrics.ITEM_SPACING);
		x = x - CommonMetrics.LINE_OFFSET * 4;
		Icon icon = app.getIcon();
		// The description gets the space left between the icon and a point four LINE_OFFSETs left
		// of the date. Without an icon, a 64-pixel width is assumed.
		int iconWidth = icon == null ? 64 : icon.getIconWidth();
		descLabel.setSize(x - iconWidth, descLabel.getHeight());
	}

	public void setApp(AppInfo app) {
		this.app = app;
		this.refresh();
		// revalidate makes doLayout run again, so the widths follow the new app's data.
		revalidate();
		repaint();
	}
}
