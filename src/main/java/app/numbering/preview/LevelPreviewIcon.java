/*
 * Paints a small preview of a multi-level numbering list and serves it as a Swing Icon. setLabels
 * turns a flat label array into text and level pairs ordered by level. paintIcon draws a white box
 * and a title, then picks one of three layouts from numberingStyle. Each layout places every entry
 * and calls drawLabel, which may add a level number and a dashed leader line through
 * drawSeparator. The setters are read at paint time, except that setUseLevelIndex only takes
 * effect on the next setLabels call, and setLabels must run before the first paint.
 */
package app.numbering.preview;

import emo.ebeans.UIConstants;

import app.ribbon.shape.SelectionType;

import app.ui.CommonMetrics;

import ui.layout.LayoutSpacing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class LevelPreviewIcon extends JPanel implements Icon {
	private static final long serialVersionUID = 1L;
	private String text;
	private Font font;
	private int width;
	private int height;
	/**
	 * 0 is plain, 2 is outline and 5 is legal. Any other value paints only the box and the title.
	 */
	private int numberingStyle;
	private int separatorStyle;
	private boolean showNumber;
	private boolean showLevels;
	/**
	 * Flat triples. When customLabels is set, elements 9 to 17 supply the text for levels 1 to 9,
	 * so the array then needs at least 18 elements.
	 */
	private String[] numberingLabels;
	/**
	 * Chooses which slot of each triple holds the level: the third when true, the second when
	 * false.
	 */
	private boolean useLevelIndex =  true;
	/**
	 * Alternates label text and an Integer level.
	 */
	private Object[] numberingEntries;
	private boolean smallFont;
	private boolean customLabels;
	/**
	 * Recomputed on every paint from smallFont or customLabels. When true, it switches entries to
	 * the per-level indent.
	 */
	private boolean scaledLayout;
	/**
	 * Set per entry by the outline and legal layouts, and read by drawSeparator to pick the stroke
	 * width for style 1.
	 */
	private boolean boldLevel;
	private boolean selected;

	public LevelPreviewIcon(String text, int width, int height) {
		super(null);
		this.text = text;
		this.width = width;
		this.height = height;
		font = UIConstants.FONT;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintComponent(g);
		scaledLayout = smallFont || customLabels;
		boolean enabled = c.isEnabled();
		g.setColor(Color.WHITE);
		// Leaves a white area inset 8 px on the left and 10 px at the top (DPI-scaled), with the
		// same margins on the right and bottom.
		g.fillRect(UIConstants.DPIAdjust(8), UIConstants.DPIAdjust(10), width - UIConstants.DPIAdjust(16),
				height - UIConstants.DPIAdjust(20));
		if(SelectionType.isPlatform("centos")){
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.setColor(Color.BLACK);
		g.drawString(text, UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(23));
		g.setColor(enabled ? UIConstants.WINDOW_FONTCOLOR : UIConstants.OBJECT_DARKER_BACKCOLOR);
		g.setFont(font);
		if(numberingStyle == 0){
			paintPlain(g);
		}else if(numberingStyle == 2){
			paintOutline(g);
		}else if(numberingStyle == 5){
			paintLegal(g);
		}
	}
	private void paintPlain(Graphics g) {
		FontMetrics fm = g.getFontMetrics(font);
		// The reduced font is 10/12 of the DPI-scaled 14 using integer division, e.g. 14*10/12 =
		// 11.
		Font smallFont = new Font(font.getFontName(), Font.PLAIN, UIConstants.DPIAdjust(14) * 10 / 12);
		FontMetrics smallFm = g.getFontMetrics(smallFont);
		int y = CommonMetrics.ITEM_SPACING;
		if (scaledLayout){
			g.setFont(smallFont);
		}
		for (int i = 0; i < numberingEntries.length; i += 2) {
			int level =  (Integer)numberingEntries[i + 1];
			String s;
			if (customLabels)
				s = numberingLabels[8 + level];
			else
				s = (String)numberingEntries[i];
			// Indent is 6 px per level minus 5, e.g. level 1 at 1 and level 3 at 13 before DPI
			// scaling. Each entry sits one ITEM_SPACING lower.
			int x = UIConstants.DPIAdjust(level * 6 - 5);
			drawLabel(g, s, level, x, y + UIConstants.DPIAdjust(16), this.smallFont ? smallFm : fm);
			y += CommonMetrics.ITEM_SPACING;
		}
	}

	private void paintOutline(Graphics g) {
		Font textFont = new Font(font.getFontName(), font.getStyle(), font.getSize() * 10 / 12);
		Font font1 = new Font(font.getFontName(), Font.BOLD | Font.ITALIC, UIConstants.DPIAdjust(16) * 10 / 12);
		Font font2 = new Font(font.getFontName(), Font.BOLD, UIConstants.DPIAdjust(14) * 10 / 12);
		FontMetrics fm1 = g.getFontMetrics(font1);
		FontMetrics fm2 = g.getFontMetrics(font2);
		FontMetrics textFm = g.getFontMetrics(textFont);
		int y = CommonMetrics.ITEM_SPACING;
		for (int i = 0; i < numberingEntries.length; i += 2) {
			int level = (Integer)numberingEntries[i + 1];
			// Level 1 uses a bold italic font at the left edge and advances by its own height plus
			// line spacing, so rows can differ in height.
			if (level == 1) {
				g.setFont(font1);
				boldLevel = true;
				String s;
				if (customLabels)
					s = numberingLabels[8 + level];
				else
					s = (String)numberingEntries[i];
				drawLabel(g, s, level, 1, y + UIConstants.DPIAdjust(16), fm1);
				y = y + fm1.getHeight() + LayoutSpacing.lineSpacing;
			}else if (level == 2) {
				g.setFont(font2);
				boldLevel = true;
				String s;
				if (customLabels)
					s = numberingLabels[8 + level];
				else
					s = (String)numberingEntries[i];
				int x = 1;
				if (scaledLayout)
					x = UIConstants.DPIAdjust(level * 6 - 5);
				drawLabel(g, s, level, x, y + UIConstants.DPIAdjust(16), fm2);
				y = y + fm2.getHeight() + LayoutSpacing.lineSpacing;
			}else if (level > 2) {
				g.setFont(font);
				boldLevel = false;
				String s;
				if (customLabels)
					s = numberingLabels[8 + level];
				else
					s = (String)numberingEntries[i];
				// Outside scaled mode, deeper levels indent 6 px per level above the first, e.g.
				// level 3 at 12.
				int x = scaledLayout ? UIConstants.DPIAdjust(level * 6 - 5) : UIConstants.DPIAdjust((level - 1) * 6);
				drawLabel(g, s, level, x, y + UIConstants.DPIAdjust(16), textFm);
				y += CommonMetrics.ITEM_SPACING;
			}
		}
	}

	private void paintLegal(Graphics g) {
		Font textFont = new Font(font.getFontName(), font.getStyle(), font.getSize() * 10 / 12);
		Font boldFont = new Font(font.getFontName(), Font.BOLD, UIConstants.DPIAdjust(16) * 10 / 12);
		FontMetrics boldFm = g.getFontMetrics(boldFont);
		Font smallFont = new Font(font.getFontName(), Font.ITALIC, font.getSize() * 10 / 12);
		FontMetrics smallFm = g.getFontMetrics(smallFont);
		FontMetrics textFm = g.getFontMetrics(textFont);
		int y = CommonMetrics.ITEM_SPACING;
		for (int i = 0; i < numberingEntries.length; i += 2) {
			int level = (Integer)numberingEntries[i + 1];
			if (level == 1) {
				g.setFont(boldFont);
				boldLevel = true;
				String s;
				if (customLabels)
					s = numberingLabels[8 + level];
				else
					s = (String)numberingEntries[i];
				int x = scaledLayout ? UIConstants.DPIAdjust(level * 6 - 5) : 1;
				drawLabel(g, s, level, x, y + UIConstants.DPIAdjust(16), boldFm);
				// The legal layout leaves an extra 10 px (DPI-scaled) after a level-1 row.
				y += boldFm.getHeight() + UIConstants.DPIAdjust(10);
			}else if (level == 3) {
				g.setFont(smallFont);
				boldLevel = false;
				String s;
				if (customLabels)
					s = numberingLabels[8 + level];
				else
					s = (String)numberingEntries[i];
				int x = scaledLayout ? UIConstants.DPIAdjust(level * 6 - 5) : UIConstants.DPIAdjust((level - 1) * 6);
				drawLabel(g, s, level, x, y + UIConstants.DPIAdjust(16), smallFm);
				y += CommonMetrics.ITEM_SPACING;
			}else if (level > 1 && level != 3) {
				g.setFont(font);
				boldLevel = false;
				String s;
				if (customLabels)
					s = numberingLabels[8 + level];
				else
					s = (String)numberingEntries[i];
				int x = scaledLayout ? UIConstants.DPIAdjust(level * 6 - 5) : UIConstants.DPIAdjust((level - 1) * 6);
				drawLabel(g, s, level, x, y + UIConstants.DPIAdjust(16), textFm);
				y = y + CommonMetrics.ITEM_SPACING;
			}
		}
	}

	private void drawLabel(Graphics g, String s, int level, int x, int y, FontMetrics fm) {
		// Adds padding to x and lowers the baseline by a fixed offset, then draws one of three
		// forms.
		x += CommonMetrics.TEXT_PADDING;
		y += CommonMetrics.LINE_OFFSET;
		if (showLevels){
			if (showNumber) {
				// With numbers shown, the value 2*level-1 (level 1 gives 1, level 3 gives 5) goes
				// at the right edge when the label fits. A leader then runs from the label's end
				// to 30 px (scaled) short of the right edge.
				int l = (int)fm.getStringBounds(s, g).getWidth();
				if (l <= width - CommonMetrics.ITEM_SPACING)
					g.drawString(2 * level - 1 + "", width - CommonMetrics.ITEM_SPACING, y);
				g.drawString(s, x, y);
				if (l <= width - UIConstants.DPIAdjust(30)){
					drawSeparator((Graphics2D)g, separatorStyle, l + x + LayoutSpacing.lineSpacing, y);
				}
			} else {
				// Without the right-hand number, the value is appended after a comma, e.g. a level
				// 2 entry is drawn as "text,3".
				g.drawString(s + "," + (2 * level - 1), x, y);
			}
		} else {
			g.drawString(s, x, y);
		}
	}
	// style 0 draws no line; 1 to 4 select the dash pattern
	private void drawSeparator(Graphics2D g2d, int style, int x1, int y) {
		// Styles 1 and 4 use 1-on 3-off dots, style 2 uses 5-on 5-off dashes and style 3 uses 1-on
		// 1-off dots. Style 1 widens to 2 px for bold levels. The stroke stays set on g2d after
		// drawing.
		if (style == 1)
			g2d.setStroke(new BasicStroke(boldLevel ? 2 : 1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND,
					2.0f, new float[] { 1f, 3f }, 1f));
		else if (style == 2) 
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,
					1f, new float[] { 5f, 5f }, 0f));
		else if (style == 3) 
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND,
					2.0f, new float[] { 1f, 1f }, 1f));
		else if (style == 4) 
			g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND,
					2.0f, new float[] { 1f, 3f }, 1f));
		// Any positive style draws the line, so values above 4 use whatever stroke is already set.
		if (style > 0) 
			g2d.drawLine(x1, y, width - UIConstants.DPIAdjust(30), y);
	}
	// labels come in triples; entries alternate label text and level, ordered by level
	private void buildEntries() {
		Vector<Object> numberingList = new Vector<Object>();
		// Looping over levels 1 to 9 on the outside keeps the result sorted by level, and in array
		// order within a level. Unparsable levels become -1 and never match. E.g. with
		// useLevelIndex, {"A","x","2","B","y","1"} yields B,1,A,2.
		for (int i = 1; i <= 9; i++) {
			for (int j = 0; j < numberingLabels.length; j += 3) {
				int k = -1;
				if (numberingLabels[useLevelIndex ? j + 2 : j + 1].trim().length() >= 0) {
					try {
						k = Integer.valueOf(numberingLabels[useLevelIndex ? j + 2 : j + 1].trim());
					} catch (NumberFormatException numberformatexception) {
						k = -1;
					}
					if (k == i) {
						numberingList.add(numberingLabels[j]);
						numberingList.add(k);
					}
				}
			}
		}
		// If no triple matched any level, the first nine triples become levels 1 to 9, which needs
		// at least 25 elements.
		if (numberingList.size() < 1) {
			for (int l = 0; l < 9; l++) {
				numberingList.add(numberingLabels[l * 3]);
				numberingList.add(l + 1);
			}
		}
		numberingEntries = numberingList.toArray();
	}
	
	public void setLabels(String[] labels) {
		numberingLabels = labels;
		// Entries are rebuilt here, so setUseLevelIndex must be called before this to take effect.
		buildEntries();
	}

	public void setUseLevelIndex(boolean useLevelIndex) { 
		this.useLevelIndex = useLevelIndex;
	}

	public void setShowNumber(boolean showNumber) {
		this.showNumber = showNumber;
	}

	public void setSeparatorStyle(int separatorStyle) {
		this.separatorStyle = separatorStyle;
	}

	public void setNumberingStyle(int numberingStyle) {
		this.numberingStyle = numberingStyle;
	}

	public void setShowLevels(boolean showLevels) {
		this.showLevels = showLevels;
	}
	
	public void setSmallFont(boolean smallFont) {
		this.smallFont = smallFont;
	}
	
	public void setCustomLabels(boolean customLabels) {
		this.customLabels = customLabels;
	}

	public void release() {
		font = null;
		numberingLabels = null;
		numberingEntries = null;
	}
}
