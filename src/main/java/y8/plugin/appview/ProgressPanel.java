/*
 * Shows a fixed-width progress strip: a bar, a status label and a cancel icon button, placed left
 * to right inside 292 pixels. The components are built once, on the first showProgress call, which
 * the constructor makes with speed -1. After that, updateProgress only rewrites the bar value and
 * the label text. A negative speed means the connecting state, which shows the connecting text and
 * leaves the bar alone; any other speed shows a rounded percent followed by the transfer rate.
 */
package y8.plugin.appview;

import app.ui.CommonMetrics;
import emo.system.IconLoader;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EIconButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.EProgressBar;
import emo.ebeans.UIConstants;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ProgressPanel extends EPanel {
	private EProgressBar progressBar;
	private ELabel statusLabel;
	private EIconButton cancelButton;

	public ProgressPanel(ActionListener el) {
		showProgress(0, -1, el);
	}

	public void showProgress(float progress, float speed, ActionListener el) {
		if (progressBar == null) {
			final int x = 0, width = 292, margin = 16;
			// The label is sized to the connecting text plus 50 pixels of slack, and the bar takes
			// whatever width is left of 292.
			int labelWidth = EBeanUtilities.getTextWidth(
										"正在创建连接", UIConstants.FONT,
										0, 0) + 50;
			int barWidth = width - labelWidth - margin - CommonMetrics.LINE_OFFSET * 4;
			progressBar = new EProgressBar(1, 100);
			progressBar.setBounds(x, 5, barWidth, progressBar.getPreferredSize().height);
			int y = 3;
			int statusWidth = x + barWidth + CommonMetrics.LINE_OFFSET * 2;
			this.add(progressBar);
			statusLabel = new ELabel("正在创建连接");
			statusLabel.setBounds(statusWidth, y, labelWidth, CommonMetrics.ITEM_SPACING);
			this.add(statusLabel);
			int buttonX = statusWidth + labelWidth;
			cancelButton = new EIconButton(IconLoader.getIcon(16));
			cancelButton.setBorderPainted(true);
			cancelButton.setBounds(buttonX, 4, margin, margin);
			// The listener is attached only when the button is created, so the listener passed to
			// later calls is ignored.
			cancelButton.addActionListener(el);
			this.add(cancelButton);
		}
		updateProgress(progress, speed);
	}

	public void updateProgress(float progress, float speed) {
		// Does nothing until showProgress has built the components.
		if (progressBar == null) {
			return;
		}
		String textleft = null;

		if (speed >= 0) { 			// 非正在创建连接, 才要显示速度信息
			String speedText;
			// From 1024 bytes a second the speed shows in whole K/s, truncated: 1536 gives
			// (15 + 0.5) / 10 = 1.55, shown as "1K/s"; below that in b/s.
			if (speed >= 1024) {
				speedText = Integer.toString((int) ((speed * 10 / 1024 + 0.5f)/10))
								+ "K/s";
			} else {
				speedText = Integer.toString((int) speed) + "b/s";
			}
			int percent = (int) (progress * 100);
			progressBar.setValue(percent);
			// The bar gets the truncated percent while the label rounds it: progress 0.456 sets
			// the bar to 45 but shows 46%.
			textleft = Integer.toString((int) (progress * 1000 / 10 + 0.5f))
					+ "%  " + speedText;
		} else {
			textleft = "正在创建连接";
		}
		statusLabel.setText(textleft);
		repaint();
	}

	public JButton getCancelButton() {
		return cancelButton;
	}
}
