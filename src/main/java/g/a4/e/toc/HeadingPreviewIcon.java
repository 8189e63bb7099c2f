/*
 * Renders a small preview of a table-of-contents layout as an icon painted onto a panel. The
 * caller passes flat label triples to setItems, which rebuilds a list of label and level pairs
 * ordered by level, and sets flags for style, page numbers, leader type, text size and alternate
 * names. paintIcon draws a white framed box, picks one of seven drawing routines by the style
 * value, and writes the icon name underneath. Each routine walks the pairs, chooses a font and
 * indent per level, sets the shared bold flag, and hands the entry to drawEntry, which adds page
 * numbers and leaders.
 */
package g.a4.e.toc;

import emo.ebeans.UIConstants;

import app.ribbon.shape.SelectionType;

import ui.layout.LayoutSpacing;

import ui.LayoutMetrics;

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

public class HeadingPreviewIcon extends JPanel implements Icon {
	private static final long serialVersionUID = 1L;
	/**
	 * Overwritten with the panel's current width on every paint, so getIconWidth reports the
	 * constructor value only until the first paint.
	 */
	private int width;
	private int height;
	private String name;
	private Font fFont;
	private int style;
	private int iLineType;
	private boolean pagenumbersRightify;
	private boolean pagenumbers;
	/**
	 * Alternating label strings and Integer levels built by rebuildEntries; every level in it is
	 * between 1 and 9.
	 */
	private Object[] list;
	/**
	 * Raw items from setItems, read in groups of three: the label first, then level text in the
	 * second or third slot. With alternate names on, slots 9 onward give per-level replacement
	 * text.
	 */
	private String[] labels;
	private boolean oneCol = true;
	private boolean smallText;
	private boolean alternateNames;
	/**
	 * Recomputed at each paint from smallText or alternateNames; when true, most styles switch to
	 * the level*6-5 indent.
	 */
	private boolean alternateLayout;
	/**
	 * Set by the style routines just before drawEntry so that drawLeader can pick a thicker dotted
	 * stroke for bold headings.
	 */
	private boolean bold;

	/**
	 * Starts with the shared UI font and style 0. setItems must run before the first paint,
	 * because every style routine reads the entry list.
	 */
	public HeadingPreviewIcon(String name, int width, int height) {
		super(null);
		this.name = name;
		this.width = width;
		this.height = height;
		this.fFont = UIConstants.FONT;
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
		this.paintBorder(g);

		this.width = getWidth();
		this.alternateLayout = smallText || alternateNames;

		boolean enabled = c.isEnabled();

		Color color = Color.WHITE;
		g.setColor(color);
		// The frame starts one half-border in and ends four half-borders above the bottom, leaving
		// a band where the name is drawn at baseline height minus one half-border.
		g.fillRect(LayoutMetrics.HALF_BORDER, LayoutMetrics.HALF_BORDER, width - LayoutMetrics.HALF_BORDER * 2,
				height - LayoutMetrics.HALF_BORDER * 5);

		color = Color.GRAY;
		g.setColor(color);
		g.drawRect(LayoutMetrics.HALF_BORDER, LayoutMetrics.HALF_BORDER, width - LayoutMetrics.HALF_BORDER * 2,
				height - LayoutMetrics.HALF_BORDER * 5);

		// 字体抗锯齿，放在字符绘图前面设置。
		if(SelectionType.isPlatform("centos")) {
	        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		// Uses the darker object colour for the text when the host component is disabled.
		g.setColor(enabled ? UIConstants.WINDOW_FONTCOLOR : UIConstants.OBJECT_DARKER_BACKCOLOR);
		g.setFont(fFont);

		// Style values outside 0 to 6 draw no entries, only the frame and the caption.
		if (style == 0)
			drawPlainStyle(g);
		else if (style == 3)
			drawLinedStyle(g);
		else if (style == 1)
			drawChapterStyle(g);
		else if (style == 2)
			drawNumberedStyle(g);
		else if (style == 4)
			drawCenteredStyle(g);
		else if (style == 5)
			drawHierarchyStyle(g);
		else if (style == 6)
			drawOutlineStyle(g);

		// The style routines leave their own fonts on the graphics, so the base font is restored
		// for the caption.
		g.setFont(fFont);
		g.drawString(name, width / 2 - LayoutMetrics.LINE_OFFSET, height - LayoutMetrics.HALF_BORDER);
	}

	/**
	 * Draws every entry at fixed ITEM_SPACING steps with an indent of level*6-5 before DPI
	 * scaling; for example, level 3 gives 13. With small text, the 14-point font's metrics go to
	 * drawEntry so that the width checks match the smaller text, but that font is only set on g
	 * when alternateLayout holds.
	 */
	private void drawPlainStyle(Graphics g) {
		int tempy = LayoutMetrics.ITEM_SPACING;
		FontMetrics fm = g.getFontMetrics(fFont);
		Font font = new Font(fFont.getFontName(), Font.PLAIN, UIConstants.DPIAdjust(14));
		FontMetrics fm2 = g.getFontMetrics(font);

		if (alternateLayout) {
			g.setFont(font);
		}
		for (int i = 0; i < list.length; i += 2) {
			int level = (int) ((Integer) list[i + 1]);
			int relent = UIConstants.DPIAdjust(level * 6 - 5);

			// With alternate names, labels[level + 8] replaces the entry text, so levels 1 to 9
			// read labels[9] to labels[17].
			drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy,
					smallText ? fm2 : fm);

			tempy += LayoutMetrics.ITEM_SPACING;
		}
	}

	/**
	 * Levels 1 and 2 use 16- and 14-point bold fonts and advance by their own line height plus
	 * GAP. Deeper levels use the base font, indent (level-1)*6 before scaling (12 for level 3) and
	 * advance by ITEM_SPACING. Level 1 always sits at indent 1, and level 2 does too unless the
	 * alternate layout applies its level*6-5 rule.
	 */
	private void drawChapterStyle(Graphics g) {
		int tempy = LayoutMetrics.ITEM_SPACING;
		FontMetrics fm = g.getFontMetrics(fFont);
		Font font = new Font(fFont.getFontName(), Font.BOLD, UIConstants.DPIAdjust(16));
		Font font2 = new Font(fFont.getFontName(), Font.BOLD, UIConstants.DPIAdjust(14));

		FontMetrics fm1 = g.getFontMetrics(font);
		FontMetrics fm2 = g.getFontMetrics(font2);

		for (int i = 0; i < list.length; i += 2) {
			int level = (int) ((Integer) list[i + 1]);

			if (level == 1) {
				g.setFont(font);
				bold = true;
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, 1, tempy, fm1);
				tempy += fm1.getHeight() + LayoutSpacing.GAP;
			} else if (level == 2) {
				g.setFont(font2);
				bold = true;
				int relent = 1;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm2);

				tempy += fm2.getHeight() + LayoutSpacing.GAP;
			} else if (level > 2) {
				g.setFont(fFont);
				bold = false;
				int relent = UIConstants.DPIAdjust((level - 1) * 6);
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm);

				tempy += LayoutMetrics.ITEM_SPACING;
			}
		}
	}

	/**
	 * Same layout as the chapter style, except that level 1 uses a bold italic font.
	 */
	private void drawNumberedStyle(Graphics g) {
		int tempy = LayoutMetrics.ITEM_SPACING;
		FontMetrics fm = g.getFontMetrics(fFont);
		Font font = new Font(fFont.getFontName(), Font.BOLD | Font.ITALIC, UIConstants.DPIAdjust(16));
		Font font2 = new Font(fFont.getFontName(), Font.BOLD, UIConstants.DPIAdjust(14));

		FontMetrics fm1 = g.getFontMetrics(font);
		FontMetrics fm2 = g.getFontMetrics(font2);

		for (int i = 0; i < list.length; i += 2) {
			int level = (int) ((Integer) list[i + 1]);

			if (level == 1) {
				g.setFont(font);
				bold = true;
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, 1, tempy, fm1);
				tempy += fm1.getHeight() + LayoutSpacing.GAP;
			} else if (level == 2) {
				g.setFont(font2);
				bold = true;
				int relent = 1;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm2);

				tempy += fm2.getHeight() + LayoutSpacing.GAP;
			} else if (level > 2) {
				g.setFont(fFont);
				bold = false;
				int relent = UIConstants.DPIAdjust((level - 1) * 6);
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm);

				tempy += LayoutMetrics.ITEM_SPACING;
			}
		}
	}

	/**
	 * Starts 6 units lower than the other styles and puts a rule under each level 1 entry. After
	 * that entry, y advances by its height plus 10 units. Level 2 and deeper levels stay at indent
	 * 1 unless the alternate layout applies.
	 */
	private void drawLinedStyle(Graphics g) {
		int tempy = LayoutMetrics.ITEM_SPACING + UIConstants.DPIAdjust(6);
		FontMetrics fm = g.getFontMetrics(fFont);
		Font font = new Font(fFont.getFontName(), Font.BOLD, UIConstants.DPIAdjust(16));
		Font font2 = new Font(fFont.getFontName(), Font.BOLD, UIConstants.DPIAdjust(14));

		FontMetrics fm1 = g.getFontMetrics(font);
		FontMetrics fm2 = g.getFontMetrics(font2);
		BasicStroke lineStroke = null;

		for (int i = 0; i < list.length; i += 2) {
			int level = (int) ((Integer) list[i + 1]);
			if (level == 1) {
				g.setFont(font);
				bold = true;
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, 1, tempy, fm1);

				// Built once per paint and reused; it stays set on g until drawLeader replaces it.
				if (lineStroke == null) {
					lineStroke = new BasicStroke(1.5f);
				}
				((Graphics2D) g).setStroke(lineStroke);
				// The rule lies half the line height minus GAP below the baseline and spans from
				// TEXT_PADDING to 12 units short of the right edge.
				g.drawLine(LayoutMetrics.TEXT_PADDING, tempy + fm1.getHeight() / 2 - LayoutSpacing.GAP + LayoutMetrics.LINE_OFFSET,
						width - UIConstants.DPIAdjust(12),
						tempy + fm1.getHeight() / 2 - LayoutSpacing.GAP + LayoutMetrics.LINE_OFFSET);

				tempy += fm1.getHeight() + UIConstants.DPIAdjust(10);
			} else if (level == 2) {
				g.setFont(font2);
				bold = true;
				int relent = 1;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm2);

				tempy += fm2.getHeight() + LayoutSpacing.GAP;
			} else if (level > 2) {
				g.setFont(fFont);
				bold = false;
				int relent = 1;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm);

				tempy += LayoutMetrics.ITEM_SPACING;
			}
		}
	}

	/**
	 * Each level is centred on the width of a sample string in that level's font, with ",11"
	 * appended when page numbers show, at x = (width - sampleWidth)/2. Levels beyond 2 shift a
	 * further (level-2)*6 unscaled pixels, for example 12 for level 4. The alternate layout
	 * replaces centring with the level*6-5 indent, and level 2 is italic rather than bold.
	 */
	private void drawCenteredStyle(Graphics g) {
		int tempy = LayoutMetrics.ITEM_SPACING;
		FontMetrics fm = g.getFontMetrics(fFont);
		Font font = new Font(fFont.getFontName(), Font.BOLD | Font.ITALIC, UIConstants.DPIAdjust(16));
		Font font2 = new Font(fFont.getFontName(), Font.ITALIC, fFont.getSize());

		FontMetrics fm1 = g.getFontMetrics(font);
		FontMetrics fm2 = g.getFontMetrics(font2);
		BasicStroke lineStroke = null;
		for (int i = 0; i < list.length; i += 2) {
			int level = (int) ((Integer) list[i + 1]);
			if (level == 1) {
				
				g.setFont(font);
                bold = true;
				// sample text whose width is used to center the entry
				String pgNum = "\u6807\u9898" + " 1";
				if (pagenumbers) {
					pgNum += ",11";
				}
				int pgNumLen = (int) fm1.getStringBounds(pgNum, g).getWidth();
				int relent = 0;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				} else {
					relent = (width - pgNumLen) / 2;
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm1);
				if (lineStroke == null) {
					lineStroke = new BasicStroke(1f);
				}
				((Graphics2D) g).setStroke(lineStroke);
				// Two 1-wide rules under each level 1 entry form a double line; they lie half the
				// line height minus GAP and minus 2 units below the baseline.
				g.drawLine(LayoutMetrics.TEXT_PADDING, tempy + fm1.getHeight() / 2
				 - LayoutSpacing.GAP + LayoutMetrics.LINE_OFFSET, width - UIConstants.DPIAdjust(12), tempy
				 + fm1.getHeight() / 2 - LayoutSpacing.GAP + LayoutMetrics.LINE_OFFSET);
				g.drawLine(LayoutMetrics.TEXT_PADDING, tempy + fm1.getHeight() / 2 - UIConstants.DPIAdjust(2) + LayoutMetrics.LINE_OFFSET, width
				 - UIConstants.DPIAdjust(12), tempy + fm1.getHeight() / 2 - UIConstants.DPIAdjust(2) + LayoutMetrics.LINE_OFFSET);
				tempy += fm1.getHeight() + LayoutSpacing.GAP;
			} else if (level == 2) {
				g.setFont(font2);
                bold = false;
				String pgNum = "\u6807\u9898" + " 1";
				if (pagenumbers) {
					pgNum += ",11";
				}
				int pgNumLen = (int) fm2.getStringBounds(pgNum, g).getWidth();
				int relent = 0;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				} else {
					relent = (width - pgNumLen) / 2;
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm2);

				tempy += fm2.getHeight() + LayoutSpacing.GAP;
			} else if (level > 2) {
				g.setFont(fFont);
				bold = false;
				String pgNum = "\u6807\u9898" + " 1";
				if (pagenumbers) {
					pgNum += ",11";
				}
				int pgNumLen = (int) fm.getStringBounds(pgNum, g).getWidth();
				int relent = 0;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				} else {
					relent = (width - pgNumLen) / 2 + (level - 2) * 6;
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm);

				tempy += LayoutMetrics.ITEM_SPACING;
			}
		}
	}

	/**
	 * Level 1 is bold at indent 1 and advances by its height plus 10 units. Level 3 uses an italic
	 * font at base size, while level 2 and levels above 3 use the base font. Every level above 1
	 * indents (level-1)*6 before scaling unless the alternate layout applies.
	 */
	private void drawHierarchyStyle(Graphics g) {
		int tempy = LayoutMetrics.ITEM_SPACING;
		FontMetrics fm = g.getFontMetrics(fFont);
		Font font = new Font(fFont.getFontName(), Font.BOLD, UIConstants.DPIAdjust(16));
		FontMetrics fm1 = g.getFontMetrics(font);
		Font font2 = new Font(fFont.getFontName(), Font.ITALIC, fFont.getSize());
		FontMetrics fm2 = g.getFontMetrics(font2);

		for (int i = 0; i < list.length; i += 2) {
			int relent;
			int level = (int) ((Integer) list[i + 1]);
			if (level == 1) {
				// heading 1
				g.setFont(font);
				bold = true;
				relent = 1;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm1);

				tempy += fm1.getHeight() + UIConstants.DPIAdjust(10);
			} else if (level == 3) {
				// heading 3
				g.setFont(font2);
				bold = false;
				relent = UIConstants.DPIAdjust((level - 1) * 6);
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm2);

				tempy += LayoutMetrics.ITEM_SPACING;
			} else if (level > 1 && level != 3) {
				g.setFont(fFont);
				bold = false;
				relent = UIConstants.DPIAdjust((level - 1) * 6);
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm);

				tempy += LayoutMetrics.ITEM_SPACING;
			}
		}
	}

	/**
	 * Level 1 uses a 17-point bold font and is drawn 6 units below the running y, which then
	 * advances by its height plus 12 units. Level 2 is italic and deeper levels use the base font;
	 * both indent (level-1)*6 before scaling.
	 */
	private void drawOutlineStyle(Graphics g) {
		int tempy = LayoutMetrics.ITEM_SPACING;
		FontMetrics fm = g.getFontMetrics(fFont);
		Font font = new Font(fFont.getFontName(), Font.BOLD, UIConstants.DPIAdjust(17));
		FontMetrics fm1 = g.getFontMetrics(font);
		Font font2 = new Font(fFont.getFontName(), Font.ITALIC, fFont.getSize());
		FontMetrics fm2 = g.getFontMetrics(font2);

		for (int i = 0; i < list.length; i += 2) {
			int relent;
			int level = (int) ((Integer) list[i + 1]);
			if (level == 1) {
				// heading 1
				g.setFont(font);
				bold = true;
				relent = 1;
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent,
						tempy + UIConstants.DPIAdjust(6), fm1);
				tempy += fm1.getHeight() + UIConstants.DPIAdjust(12);
			} else if (level == 2) {
				// heading 2
				g.setFont(font2);
				bold = false;
				relent = UIConstants.DPIAdjust((level - 1) * 6);
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm2);
				tempy += LayoutMetrics.ITEM_SPACING;
			} else if (level > 2) {
				g.setFont(fFont);
				bold = false;
				relent = UIConstants.DPIAdjust((level - 1) * 6);
				if (alternateLayout) {
					relent = UIConstants.DPIAdjust(level * 6 - 5);
				}
				drawEntry(g, alternateNames ? labels[level + 8] : (String) list[i], level, relent, tempy, fm);
				tempy += LayoutMetrics.ITEM_SPACING;
			}
		}
	}

	/**
	 * Places the baseline at tempy plus LINE_OFFSET and the left edge at relent plus TEXT_PADDING.
	 * The page number shown is 2*level-1, for example 5 for level 3. fm must describe the font
	 * already set on g, since it measures the text g draws.
	 */
	private void drawEntry(Graphics g, String s, int level, int relent, int tempy, FontMetrics fm) {
		int xpos = relent + LayoutMetrics.TEXT_PADDING;
		int ypos = tempy + LayoutMetrics.LINE_OFFSET;
		if (pagenumbers) {
			if (pagenumbersRightify) {
				int dim = (int) fm.getStringBounds(s, g).getWidth();
				// The right-aligned number starts ITEM_SPACING from the right edge and is drawn
				// only when the text width fits within that limit.
				if (dim <= width - LayoutMetrics.ITEM_SPACING) {
					g.drawString("" + (2 * level - 1), width - LayoutMetrics.ITEM_SPACING, ypos);
				}
				g.drawString(s, xpos, ypos);
				// A leader follows the text, starting GAP after it, only when the text is at most
				// width minus 30 units wide.
				if (dim <= width - UIConstants.DPIAdjust(30)) {
					drawLeader((Graphics2D) g, iLineType, dim + xpos + LayoutSpacing.GAP, ypos);
				}
			} else {
				// Without right alignment, the number follows the label after a comma, as in
				// label,5.
				g.drawString(s + "," + (2 * level - 1), xpos, ypos);
			}
		} else {
			g.drawString(s, xpos, ypos);
		}
	}

	/**
	 * Leader types map to dash patterns: 1 is 1-on 3-off dots, 2 units thick when bold; 2 is 5-on
	 * 5-off dashes; 3 is 1-on 1-off dots; 4 is thick 1-on 3-off dots. Type 0 or below draws
	 * nothing, and types above 4 draw with the stroke already on g. The chosen stroke stays set on
	 * g afterwards.
	 */
	private void drawLeader(Graphics2D g, int type, int txtstart, int ypos) {
		BasicStroke curStroke = null;
		if (type == 1) {
			curStroke = new BasicStroke((bold ? 2f : 1f), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 2f, new float[] { 1f, 3f }, 1f);
		} else if (type == 2) {
			curStroke = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1f, new float[] { 5f, 5f }, 0f);
		} else if (type == 3) {
			curStroke = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 2f, new float[] { 1f, 1f }, 1f);
		} else if (type == 4) {
			curStroke = new BasicStroke(2f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 2f, new float[] { 1f, 3f }, 1f);
		}

		if (curStroke != null) {
			g.setStroke(curStroke);
		}
		if (type > 0) {
			g.drawLine(txtstart, ypos, width - UIConstants.DPIAdjust(30), ypos);
		}
	}

	/**
	 * Scans the triples nine times, once per level from 1 to 9, so the result is grouped by level
	 * and keeps item order within each level. For example, triples (A, x, 2) and (B, x, 1), with
	 * levels in the third slot, give B,1,A,2. Level text that is not an integer or lies outside 1
	 * to 9 drops the item.
	 */
	private void rebuildEntries() {
		// entries are stored as pairs: label, level
		Vector tmpList = new Vector();
		for (int j = 1; j <= 9; j++) {
			for (int i = 0; i < labels.length; i += 3) {
				int level = -1;
				if (labels[(oneCol ? i + 2 : i + 1)].trim().length() >= 0) {
					try {
						level = Integer.valueOf(labels[(oneCol ? i + 2 : i + 1)].trim());
					} catch (NumberFormatException e) {
						level = -1;
					}
					if (level == j) {
						tmpList.add(labels[i]);
						tmpList.add(Integer.valueOf(level));
					}
				}
			}
		}
		// If nothing matched, the first nine triples become levels 1 to 9, which needs at least 25
		// labels.
		if (tmpList.size() < 1) {
			for (int i = 0; i < 9; i++) {
				tmpList.add(labels[i * 3]);
				tmpList.add(Integer.valueOf(i + 1));
			}
		}
		list = tmpList.toArray();
	}

	/**
	 * Rebuilds the entries at once, so setUseSecondColumn must be called before this to take
	 * effect.
	 */
	public void setItems(String[] itemList) {
		this.labels = itemList;
		rebuildEntries();
	}

	public void setUseSecondColumn(boolean b) {
		this.oneCol = b;
	}

	public void setRightAlignPageNumbers(boolean rightAlignPageNumbers) {
		this.pagenumbersRightify = rightAlignPageNumbers;
	}

	public void setLineStyle(int iStyle) {
		this.iLineType = iStyle;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setShowPageNumbers(boolean showPageNumbers) {
		this.pagenumbers = showPageNumbers;
	}

	public void setSmallText(boolean smallText) {
		this.smallText = smallText;
	}

	public void setAlternateNames(boolean b) {
		this.alternateNames = b;
	}

	/**
	 * Clears the font, items and entry list. setItems can rebuild the items and entries, but
	 * nothing here restores the font.
	 */
	public void release() {
		fFont = null;

		labels = null;
		list = null;
	}
}
