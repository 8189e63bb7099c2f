/*
 * Read-only, word-wrapping text area whose colors come from fixed UI constants; the data-source
 * and saved-query panels use it for their help text.
 */
package app.datasource.ui;

import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

public class DescriptionArea extends ETextArea {
	private static final long serialVersionUID = 1L;
	
	public DescriptionArea(){
		this("", UIConstants.DPIAdjust(100),UIConstants.DPIAdjust(100));
	}
	
	public DescriptionArea(String s, int width, int height) {
		this(s, width, height, false);
	}
	
	public DescriptionArea(String s, int w, int h, boolean applicationCreate) {
		super(s, w, h, applicationCreate);
		setPreferredSize(new Dimension(w, h));
	}
	
	public DescriptionArea(String s, Container container, int x, int y, int w, int h) {
		super(s, container, x, y, w, h);
	}
	
	/**
	 * Wrapping and read-only state are set again each time updateUI runs, so a later UI refresh
	 * keeps them.
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		setLineWrap(true);
		setAutoWrap(true);
		setEditable(false);
	}

	/**
	 * Any setForeground or setBackground value is ignored; both colors stay fixed.
	 */
	@Override
	public Color getForeground() {
		return UIConstants.WINDOW_FONTCOLOR; 
	}

	@Override
	public Color getBackground() {
		return UIConstants.OBJECT_BACKCOLOR;
	}
}
