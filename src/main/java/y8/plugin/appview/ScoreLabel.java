/*
 * Displays one app in one of several modes fixed at construction. Modes 1 and 5 show a shortened
 * name or an icon chosen by loadIcon, and a left click calls showAppDetail on the Context. Mode 2
 * paints centred stars with a score line and opens a VoteDialog on click; mode 4 paints stars
 * followed by the score and vote count. Mouse entry and exit switch between the hover and normal
 * colours, and update rebinds the label to new app data.
 */
package y8.plugin.appview;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;

import editor.ui.model.EditorModel;

import emo.system.IconLoader;
import app.ui.CommonMetrics;
import app.plugin.AppInfo;
import app.plugin.Context;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ScoreLabel extends ELabel{
	
	/**
	 * Pixel edges that loadIcon scales to: mode 5 icons end at 48, other list icons at 64, spot
	 * previews at 595.
	 */
	public static final int SMALL_ICON_SIZE = 48;
	public static final int ICON_SIZE = 64;
	public static final int PREVIEW_SIZE = 595;
	public static final int PREVIEW_SIZE_MAX = 595;
	
	private final Context controller;
	private AppInfo info;
	private final Color normalColor;
	private final Color hoverColor;
	private ImageIcon icon;
	private int iconWidth;
	private int iconHeight;
	private boolean showScore;
	
	private final byte mode;
	
    public static final int MODE_VOTE = 2;
    
    public static final Font SCORE_FONT = UIConstants.FONT.deriveFont(Font.BOLD, (float) 16);
	
	/**
	 * Star images, null outside modes 2 and 4. paintStars uses 8 for empty slots, 6 and 7 for full
	 * and half stars below 8 points, and 4 and 5 for full and half stars from 8 points up.
	 */
	private final Icon scoreIcon8;
	private final Icon scoreIcon6;
	private final Icon scoreIcon7;
	private final Icon scoreIcon4;
	private final Icon scoreIcon5;

    public ScoreLabel(AppListPanel panel, AppInfo info, Color normalColor, Color hoverColor, boolean showScore, byte mode){
    	this(panel.host, info, normalColor, hoverColor, showScore, mode);
    }
    public ScoreLabel(Context c, AppInfo appInfo, Color normalColor, Color hoverColor, boolean showScore, byte mode){
    	
    	// Names longer than 7 characters become 6 characters plus "...", so a 10-character name
    	// shows 9; without showScore the gray icon is shown instead.
    	if (mode == 1 || mode == 5) {
    		if(showScore){
    			String name = appInfo.getName();
    			if (name != null && name.length() >7) {
    				name = name.substring(0, 6) + "...";
    			}
    			this.setText(name);
    		}else{
    			this.setIcon(appInfo.getGrayIcon());
    		}
    		
    	}
    	this.setForeground(normalColor);
    	this.setCursor(EditorModel.HAND_CURSOR);
    	this.controller = c;
    	this.info = appInfo;
    	this.normalColor = normalColor;
    	this.hoverColor = hoverColor;
    	this.mode = mode;
    	this.showScore = showScore;
    	// The star size comes from the empty star, and paintStars uses it for all spacing.
    	if (MODE_VOTE == mode || 4 == mode) {
    		scoreIcon8 = IconLoader.getIcon(8);
    		scoreIcon6 = IconLoader.getIcon(6);
    		scoreIcon7 = IconLoader.getIcon(7);
    		scoreIcon4 = IconLoader.getIcon(4);
    		scoreIcon5 = IconLoader.getIcon(5);
    		this.iconWidth = scoreIcon8.getIconWidth();
    		this.iconHeight = scoreIcon8.getIconHeight();
    	}else {
    		scoreIcon8 = null;
    		scoreIcon6 = null;
    		scoreIcon7 = null;
    		scoreIcon4 = null;
    		scoreIcon5 = null;
    	}
    	// Reserves one row for the stars and, when the score is shown, a second ITEM_SPACING row
    	// for the score text.
    	if (mode == MODE_VOTE) {
    		this.setPreferredSize(new Dimension(100, Math.max(CommonMetrics.ITEM_SPACING,iconHeight) + (showScore ? CommonMetrics.ITEM_SPACING : 0)));
    	}
    	// Lets processMouseEvent receive clicks and hover changes even when no mouse listener is
    	// registered.
    	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Acts only in modes 1 and 5: type 1 is the black icon, 2 colour, 3 gray, 4 the spot preview,
     * and anything else the black icon at its own size. A null image returns before setIcon, so
     * the label keeps what it showed.
     */
    public void loadIcon(final int type){
    	if (mode == 1 || mode == 5) { 
    		switch (type) {
			case 1:
				this.icon = info.getBlackIcon();
				if (icon == null) {
					return;
				}
				icon = new ImageIcon(icon.getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH));
				if(mode == 5){
					icon = new ImageIcon(icon.getImage().getScaledInstance(SMALL_ICON_SIZE, SMALL_ICON_SIZE, Image.SCALE_SMOOTH));
					iconHeight = SMALL_ICON_SIZE;
					iconWidth = SMALL_ICON_SIZE;
				}
				else{
					this.iconWidth = icon.getIconWidth();
					this.iconHeight = icon.getIconHeight();
				}
				break;
			case 2:
				this.icon = info.getColorIcon();
				if (icon == null) {
					return;
				}
				icon = new ImageIcon(icon.getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH));
				if(mode == 5){
					icon = new ImageIcon(icon.getImage().getScaledInstance(SMALL_ICON_SIZE, SMALL_ICON_SIZE, Image.SCALE_SMOOTH));
					iconHeight = SMALL_ICON_SIZE;
					iconWidth = SMALL_ICON_SIZE;
				}
				else{
					this.iconWidth = icon.getIconWidth();
					this.iconHeight = icon.getIconHeight();
				}
				break;
			case 3:
				this.icon = info.getGrayIcon();
				if (icon == null) {
					return;
				}
				icon = new ImageIcon(icon.getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH));
				this.iconWidth = icon.getIconWidth();
				this.iconHeight = icon.getIconHeight();
				break;
			case 4:
				this.icon = info.getSpotIcon();
				if (icon == null) {
					return;
				}
				icon = new ImageIcon(icon.getImage().getScaledInstance(PREVIEW_SIZE, PREVIEW_SIZE, Image.SCALE_SMOOTH));
				this.iconWidth = icon.getIconWidth();
				this.iconHeight = icon.getIconHeight();
				break;
			default:
				this.icon = info.getBlackIcon();
				if (icon == null) {
					return;
				}
				this.iconWidth = icon.getIconWidth();
				this.iconHeight = icon.getIconHeight();
				break;
			}
        	this.setIcon(icon);
        	this.repaint();
        }
    }

    /**
     * Only a left click acts. Mode 2 puts back the normal colour first, since the hover colour set
     * on entry would otherwise remain while the new VoteDialog is open.
     */
    protected void processMouseEvent(MouseEvent e) {
        if((e.getID() == MouseEvent.MOUSE_CLICKED) && (e.getButton() == MouseEvent.BUTTON1)){
            switch(mode){
	            case 1:
	            case 5:
	            	controller.showAppDetail(info);
	            	break;
	            case MODE_VOTE:
	            	this.setForeground(normalColor);
	            	this.repaint();
	            	new VoteDialog(controller, info).show();
            }
        }
        else if(e.getID() == MouseEvent.MOUSE_ENTERED){
            this.setForeground(hoverColor);
            this.repaint();
        }
        else if(e.getID() == MouseEvent.MOUSE_EXITED){
            this.setForeground(normalColor);
            this.repaint();
        }
    }

    public void paint(Graphics g) {
    	if ((mode != 1) && (mode != 3) && (mode != 5)){
    		if (mode == MODE_VOTE) {
    			super.paint(g);
    			// Five stars with four 2-pixel gaps take iconWidth * 5 + 8; a 100-pixel label with
    			// 16-pixel stars starts the row at (100 - 88) / 2 = 6.
    			this.paintStars(g, (getWidth() - (iconWidth * 5 + 8))/2);
    			if(showScore){
    				String score = Double.toString(info.getScore()).concat("分 我要投票");
    				FontMetrics fm = g.getFontMetrics();
    				int x = (getWidth() - fm.stringWidth(score))/2;
    				g.setColor(getForeground());
    				EBeanUtilities.paintText(g, score, x, Math.max(CommonMetrics.ITEM_SPACING,iconHeight) + 5, this, 0);
    			}
    		} else if (mode == 4) {
    			super.paint(g);
    			this.paintStars(g, 0);
    			if(showScore){
    				String score = Double.toString(info.getScore());
    				if (score.length() > 3) {
    					score = score.substring(0, 2) + "分";
    				}else {
    					score = score + "分";
    				}
    				g.setFont(SCORE_FONT);
    				FontMetrics fm = g.getFontMetrics();
    				int x = iconWidth * 5 + 14;
    				g.setColor(getForeground());
    				// The baseline is measured in the bold score font, and the vote count is drawn
    				// 3 px below it.
    				int baseline = fm.getHeight() - fm.getDescent();
    				EBeanUtilities.paintText(g, score, x, 0, SCORE_FONT, 0);
    				
    				// The vote count begins 2 px after the bold score.
    				x = x + (fm.stringWidth(score) + 2);
    				g.setFont(UIConstants.FONT);
    				g.setColor(Color.black);
    				EBeanUtilities.paintText(g, info.getVoteCount() + "人参与评分", x, baseline + 3, this, 0);
    			}
    		}
    	}else{
    		super.paint(g);
    	}
	}
    
    /**
     * Mode 1 redoes the choice between name and gray icon, mode 2 recomputes the preferred height,
     * and other modes ignore the call.
     */
    public void update(AppInfo info, boolean showScore){
    	if(1 == mode){
    		this.info = info;
    		this.showScore = showScore;
    		if(showScore){
    			this.setIcon(null);
    			String name = info.getName();
    			if (name != null && name.length() > 7) {
    				name = name.substring(0, 6) + "...";
    			}
    			this.setText(name);
    		}else{
    			this.setText("");
    			this.setIcon(info.getGrayIcon());
    		}
    		this.repaint();
    	} else if (MODE_VOTE == mode) {
    		this.info = info;
    		this.showScore = showScore;
        	this.setPreferredSize(new Dimension(100, Math.max(CommonMetrics.ITEM_SPACING,iconHeight) + (showScore ? CommonMetrics.ITEM_SPACING : 0)));
        	this.repaint();
    	}
    }
    
    private void paintStars(Graphics g, int x){
    	// One half-star unit per whole point of the 10-point score: 7.5 gives 7 half-star units.
    	int num = (int) info.getScore();
    	
    	// Empty stars fill the slots from num / 2 onward before the filled ones are drawn, so a
    	// later half star covers the empty star in its slot.
    	int emptyX = x + (num / 2) * (iconWidth + 2);
		int y = (Math.max(CommonMetrics.ITEM_SPACING,iconHeight) - iconHeight)/2;
		
		for(int i = num/2; i < 5; i++){
			scoreIcon8.paintIcon(this, g, emptyX, y);
			emptyX += iconWidth + 2;
		}
		
		if (num < 0) {
			return;
		}
		
		// Example: 7.5 gives num 7, so full stars go in slots 0 to 2, a half star in slot 3, and
		// empty stars lie under slots 3 and 4.
		if (num < 8) {
			for(int i = 1; i < num; i+=2){
				scoreIcon6.paintIcon(this, g, x, y);
				x += iconWidth + 2;
			}
			if (num % 2 == 1) {
				scoreIcon7.paintIcon(this, g, x, y);
			}
		} else {
			// The i < 11 limit stops at five full stars, so 10 points draws five full stars and no
			// empty ones.
			for (int i = 1; i < num; i+=2) {
				if (i >= 11) {
					break;
				}
				scoreIcon4.paintIcon(this, g, x, y);
				x += iconWidth + 2;
			}
			if (num % 2 == 1) {
				scoreIcon5.paintIcon(this, g, x, y);
			}
		}
    }
    
}
