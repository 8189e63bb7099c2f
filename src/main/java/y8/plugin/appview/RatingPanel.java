/*
 * Lays out the vote dialog's rating row with absolute bounds: three grouped radio buttons on the
 * left, a ScoreBarPanel of coloured bars in the middle and percentage labels on the right. The
 * percentages come from the owning VoteDialog's fields, and VoteDialog rewrites the label texts
 * after a successful vote.
 */
package y8.plugin.appview;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;

class RatingPanel extends EPanel{
	EPanel leftPanel = new EPanel();
	EPanel rightPanel = new EPanel();
	ScoreBarPanel barPanel = new ScoreBarPanel(this);
	
	ButtonGroup radioGroup = new ButtonGroup();
	ERadioButton goodRadio = new ERadioButton("很好", true, (char) 0);
	ERadioButton normalRadio = new ERadioButton("一般", false, (char) 0);
	ERadioButton badRadio = new ERadioButton("很差", false, (char) 0);
	
	ELabel goodPercent;
	ELabel normalPercent;
	ELabel badPercent;

	final VoteDialog dialog;
	
	/**
	 * The dialog's percentage fields must be computed before this runs, because the labels take
	 * their text only once here; with no votes they read "0%".
	 */
	RatingPanel(VoteDialog dialog){
		super();
		this.dialog = dialog;
		goodPercent = new ELabel(dialog.goodPercent + "%");
		normalPercent = new ELabel(dialog.normalPercent + "%");
		badPercent = new ELabel(dialog.badPercent + "%");
		
	    	this.setLayout(null);
	    	this.setBounds(15,100,350,90);
	    	
	    	this.add(leftPanel);
	    	leftPanel.setBounds(-5,5,50,100);
	    	// Four grid rows hold only three radios, so the last row stays empty and each row is
	    	// 25 px of the 100 px column.
	    	leftPanel.setLayout(new GridLayout(4,1));
	    	
	    	radioGroup.add(goodRadio);
	    	radioGroup.add(normalRadio);
	    	radioGroup.add(badRadio);
	    
	    	leftPanel.add(goodRadio);
	    	leftPanel.add(normalRadio);
	    	leftPanel.add(badRadio);
	    	
	    	this.add(barPanel);
	    	
	    	barPanel.setBounds(50,5,150,100);
	    	barPanel.setLayout(null);

	    	this.add(rightPanel);
	    	rightPanel.setBounds(215,5,35,100);
	    	rightPanel.setLayout(new GridLayout(4,1));
	      
	    	rightPanel.add(goodPercent);
	    	rightPanel.add(normalPercent);
	    	rightPanel.add(badPercent);
	    	
	    	goodRadio.setForeground(Color.DARK_GRAY);
	    	normalRadio.setForeground(Color.DARK_GRAY);
	    	badRadio.setForeground(Color.DARK_GRAY);
	    	goodPercent.setForeground(Color.DARK_GRAY);
	    	normalPercent.setForeground(Color.DARK_GRAY);
	    	badPercent.setForeground(Color.DARK_GRAY);
	}
}
