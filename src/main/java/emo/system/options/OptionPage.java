/*
 * Contract that each options page implements: load settings, build components, report a fixed
 * size, refresh widget state and save on apply. It also provides the shared border and colour
 * constants.
 */
package emo.system.options;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public interface OptionPage {

	public static final Border BORDER =BorderFactory.createLineBorder(Color.GRAY);

	public static final Color PANEL_BACKGROUND = new Color(231, 231, 231);

	public static final Color TEXT_COLOR = Color.DARK_GRAY;

	public void loadSettings();

	public void initComponents();

	public Dimension getSize();

	public boolean canApply();

	public void saveSettings();

	public void refreshState();

}
