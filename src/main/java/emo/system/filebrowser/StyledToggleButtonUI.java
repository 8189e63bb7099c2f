/*
 * Paints an EToggleButton's icon and text itself, with the icon at the left of the text block and
 * the pair centered horizontally. The text is wrapped by EBeanUtilities.changeText into rows no
 * wider than the button, and the row count is limited by the height left after the icon. In mode
 * 3, a selected button draws bold text over a six-line rounded bar, colored according to the
 * owner's startMode. Unselected mode-3 buttons draw the same bar shape fully transparent.
 */
package emo.system.filebrowser;

import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EToggleButton;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * 按钮的渲染器
 */
public class StyledToggleButtonUI extends MetalToggleButtonUI {
    private int mode;
    final RecentDocPanel owner;

    public StyledToggleButtonUI(RecentDocPanel owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        EToggleButton b = (EToggleButton) c;

        String text = b.getText();
        // An empty string is treated like no text, so nothing is measured, wrapped or painted for
        // it.
        if (text != null && text.length() == 0) {
            text = null;
        }
        Icon icon = b.getIcon();
        g.getFont();
        // true 时图标在文字左侧，否则在文字上方
        boolean vcenter = false;

        ButtonModel model = b.getModel();
        int dx = 0,
            dy = 0;
        int vw = b.getWidth(), vh = b.getHeight();
        // hw and hh keep the button's original size for the mode-3 bar, while vw, vh and dy drive
        // the text and icon layout.
        int hw = vw, hh = vh;
        int labelWidth = 0, labelHeight = 0;
        int icoWidth = 0;
        int icoHeight = 0;
        int labelBottom = 0;
        int textHeight = 0;
        int targetWidth = 0;
        g.setFont(c.getFont());
        int textShiftOffset = 0;
        int offset = 0;
        if (icon != null) {
            icoWidth = icon.getIconWidth();
            // The icon counts 3 DPI-adjusted pixels shorter, which lowers the height taken from
            // the rows and the icon's drawn height.
            icoHeight = icon.getIconHeight() - UIConstants.DPIAdjust(3);
            if (text != null) {
                // When both icon and text exist, one more pixel is taken from the height available
                // for rows.
                textShiftOffset = 1;
            }
        }
        // The default label font is plain 16; a selected mode-3 button swaps in bold at the same
        // size, and that is also the font used for wrapping.
        Font fnt = new Font(UIConstants.FONT.getFontName(), Font.PLAIN, 16);
        if (mode == 3) {
        	
        	// The bar is centered on the bold text width and spans the rows 7 to 2 pixels above
        	// the bottom. The outer rows are inset 2 and 1 pixels at each end to round it; for
        	// example, hw 100 and stringWidth 40 give the widest rows 30 to 70 and the top row 32
        	// to 68.
        	if (b.isSelected()) {
                Font boldFnt = new Font(UIConstants.FONT.getFontName(), Font.BOLD, 16);
				int stringWidth = FontUtility.getFontMetrics(boldFnt).stringWidth(text);
				// A startMode of -1 picks Theme.highlightColor; any other value picks a fixed
				// blue.
				g.setColor(owner.startMode == -1 ?
						Theme.highlightColor : new Color(100, 150,226));
                g.drawLine((hw - stringWidth)/2 + UIConstants.DPIAdjust(2),
                		hh - UIConstants.DPIAdjust(7),
                          (hw - stringWidth)/2 + stringWidth - UIConstants.DPIAdjust(2),
                          hh - UIConstants.DPIAdjust(7));
                g.drawLine((hw - stringWidth)/2 + UIConstants.DPIAdjust(1),
                		hh - UIConstants.DPIAdjust(6),
                          (hw - stringWidth)/2 + stringWidth - UIConstants.DPIAdjust(1),
                          hh - UIConstants.DPIAdjust(6));
                g.drawLine((hw - stringWidth)/2,
                		hh - UIConstants.DPIAdjust(5),
                          (hw - stringWidth)/2 + stringWidth,
                          hh - UIConstants.DPIAdjust(5));
                g.drawLine((hw - stringWidth)/2,
                		hh - UIConstants.DPIAdjust(4),
                          (hw - stringWidth)/2 + stringWidth,
                          hh - UIConstants.DPIAdjust(4));
                g.drawLine((hw - stringWidth)/2 + UIConstants.DPIAdjust(1),
                		hh - UIConstants.DPIAdjust(3),
                          (hw - stringWidth)/2 + stringWidth - UIConstants.DPIAdjust(1),
                          hh - UIConstants.DPIAdjust(3));
                g.drawLine((hw - stringWidth)/2 + UIConstants.DPIAdjust(2),
                		hh - UIConstants.DPIAdjust(2),
                          (hw - stringWidth)/2 + stringWidth - UIConstants.DPIAdjust(2),
                          hh - UIConstants.DPIAdjust(2));
                fnt = boldFnt;
			}else{
				// Alpha 0 leaves no visible mark, and because targetWidth is still 0 here, the
				// shape starts at a quarter of hw and is 30 pixels wide.
				g.setColor(new Color(2,2,2,0));
				 g.drawLine((hw - targetWidth)/4 + UIConstants.DPIAdjust(2),
	            		hh - UIConstants.DPIAdjust(7),
	                      (hw - targetWidth)/4 + UIConstants.DPIAdjust(30) - UIConstants.DPIAdjust(2),
	                      hh - UIConstants.DPIAdjust(7));
	            g.drawLine((hw - targetWidth)/4 + UIConstants.DPIAdjust(1),
	            		hh - UIConstants.DPIAdjust(6),
	                      (hw - targetWidth)/4 + UIConstants.DPIAdjust(30) - UIConstants.DPIAdjust(1),
	                      hh - UIConstants.DPIAdjust(6));
	            g.drawLine((hw - targetWidth)/4,
	            		hh - UIConstants.DPIAdjust(5),
	                      (hw - targetWidth)/4 + UIConstants.DPIAdjust(30),
	                      hh - UIConstants.DPIAdjust(5));
	            g.drawLine((hw - targetWidth)/4,
	            		hh - UIConstants.DPIAdjust(4),
	                      (hw - targetWidth)/4 + UIConstants.DPIAdjust(30),
	                      hh - UIConstants.DPIAdjust(4));
	            g.drawLine((hw - targetWidth)/4 + UIConstants.DPIAdjust(1),
	            		hh - UIConstants.DPIAdjust(3),
	                      (hw - targetWidth)/4 + UIConstants.DPIAdjust(30) - UIConstants.DPIAdjust(1),
	                      hh - UIConstants.DPIAdjust(3));
	            g.drawLine((hw - targetWidth)/4 + UIConstants.DPIAdjust(2),
	            		hh - UIConstants.DPIAdjust(2),
	                      (hw - targetWidth)/4 + UIConstants.DPIAdjust(30) - UIConstants.DPIAdjust(2),
	                      hh - UIConstants.DPIAdjust(2));
			}
        }
		int rowCount = 0;
		Object characters[] = null;
		int lineHeight = 0;
		
        if (text != null) {
            // Each row is one pixel taller than the font height.
            lineHeight = EBeanUtilities.getFontHeight(fnt, 0) + UIConstants.DPIAdjust(1);
            // With vcenter false, the text may use the full button width; zero is raised to 1.
            targetWidth = vw - (vcenter ? icoWidth + offset : 0);
            if (targetWidth == 0) {
                targetWidth = 1;
            }
            // Rows that fit in the height left after the icon: for example, vh 60, icon 24
            // (counted as 21), shift 1 and lineHeight 20 give (60 - 22) / 20 = 1.
            int maxRows = (vh - (vcenter ? 0 : icoHeight + textShiftOffset)) / lineHeight;
            if (maxRows <= 0 && icon == null && hh >= lineHeight) {
                maxRows = 1;
                vh = hh;
                dy = 0;
            }
            // Re-format the text to fit into the available space:
            characters = (Object[]) EBeanUtilities.changeText(text.toCharArray(), fnt, text.length(),
                    targetWidth << 16 | maxRows, 0);
        	// changeText got the width in the upper 16 bits and the row limit in the lower bits,
        	// so 200 and 2 pack as 13107202. Trailing null rows are then dropped, and a single row
        	// narrows targetWidth to its measured width, so centering uses the real text width.
        	rowCount = characters.length;
        	while(rowCount > 0 && characters[rowCount - 1] == null) rowCount--;	// ignore empty rows
        	// Determine the actual width of the output:
        	if(rowCount == 1) targetWidth = EBeanUtilities.getTextWidth(characters[0], fnt, 0, 768);
        }
        // With no text, rowCount stays 0, so the block height is 0 and only the icon is placed.
        int targetHeight = rowCount * lineHeight;
        // Icon and text block are each centered vertically over the full height; for example, vh
        // 60 with icon 21 gives iconY 19, and two 20-pixel rows start at 10.
        int iconY = dy + (vh - icoHeight) / 2;
        int targetYOffset = dy + (vh - targetHeight) / 2;
        // Icon and text are centered as a group: vw 120, targetWidth 60 and icoWidth 24 give iconX
        // 18, and the text starts at 42.
        int iconX = dx + (vw - targetWidth - icoWidth - offset) / 2;
        int targetXOffset = iconX + icoWidth + offset;
        if (icon != null) {
        	paintIcon(g, b, new Rectangle(iconX, iconY, icoWidth, icoHeight));
        }
        
        if (text != null) {
            if (!model.isEnabled()) {
                g.setColor(getDisabledTextColor());
            }
            int linePos = targetYOffset;
           
            for (int i = 0; i < rowCount; ++i){
            	char row[] = (char[]) characters[i];
            	int characterPos = targetXOffset;
            	// With several rows, each row is centered within targetWidth by half the leftover;
            	// a 60-wide row in 100 shifts right by 20.
            	if (rowCount != 1 && !vcenter) {
            		int rowWidth = EBeanUtilities.getTextWidth(row, fnt, 0, 768);
            		if (!vcenter) {
            			characterPos += targetWidth - rowWidth >> 1;
            		}
            	}
            
             	// Selected buttons in modes other than 2 and 3 draw white rows; all other rows are
             	// drawn gray.
             	if (b.isSelected() && mode != 2 && mode != 3) {
	                g.setColor(Color.WHITE);
	            } else {
	            	g.setColor(new Color(128, 128, 128));
	            }
            	EBeanUtilities.paintText(g, row, characterPos, linePos, fnt, 768);
            	// Rows are stacked downward from the centered block top, one lineHeight apart.
            	linePos += lineHeight;
            	
           }
        }
    }
}
