/*
 * Shows a read-only summary of a stamp's properties from a list given by the caller, one label and
 * value row per entry, plus a close button. The constructor stores the list, lays out the rows,
 * then shows the dialog. Before anything is placed, the width grows if any value would not fit
 * right of the label column. Entries 0 to 4 are read and cast to String, with null shown as empty
 * text, so the list needs at least five String entries.
 */
package app.digitalsign.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import static app.ui.CommonMetrics.BUTTON_WIDTH;
import static app.ui.CommonMetrics.COMPONENT_HEIGHT;
import static app.ui.CommonMetrics.INDENT;
import static app.ui.CommonMetrics.LABEL_HEIGHT;

public class SignatureInfoDialog extends EDialog implements ActionListener{
	private static final long serialVersionUID = 1L;
	final int dialogHeight = UIConstants.DPIAdjust(150);
	/**
	 * Not final because layoutComponents may widen it to fit a long value.
	 */
	private int dialogWidth = UIConstants.DPIAdjust(300);
	private static int initState = 0;
	
	private EButton closeButton;
	
	private List infoList;
	
	private ELabel ownerLabel, nameLabel, contentLabel, styleLabel, 
		createTimeLabel, ownerValueLabel, nameValueLabel, contentValueLabel,
		styleValueLabel, createTimeValueLabel;
	
	/**
	 * List中的子项分别为签章所有者，签章名称，签章文字内容，签章样式，创建时间
	 */
	public SignatureInfoDialog(Frame defaultFrame, boolean model, List signProp){
		super(defaultFrame, model);
		setTitle("签章信息");
		infoList = signProp;
		layoutComponents();
		show();
	}
	
	private void layoutComponents() {
		FontMetrics fm = getFontMetrics(UIConstants.FONT);
		
		// The widest label fixes where every value column starts.
		int labelInset = fm.stringWidth("签章的创建时间:")+2*INDENT;
		// Space left for values to the right of the label column.
		int valueInset = dialogWidth-labelInset;
		
		int inPrep = 0;
		int size = infoList.size();
		// Every entry is measured, not only the first five; example: width 300, labelInset 110
		// gives valueInset 190, so a 250-pixel value sets width to max(300, 250+110+2*INDENT).
		for (int i=0; i < size; i++){
			String str = (String)infoList.get(i);
			if(str==null){
				str = "";
			}
			inPrep = fm.stringWidth(str);
			if(inPrep > valueInset){
				dialogWidth = Math.max(dialogWidth, inPrep + labelInset + 2*INDENT);
			}
		}
		
		
		ownerLabel = new ELabel("签章所有者:");
		ownerLabel.added(panel, 0, 0);
		nameLabel = new ELabel("签章名称:");
		nameLabel.added(panel, 0, LABEL_HEIGHT);
		contentLabel = new ELabel("签章文字内容:");
		contentLabel.added(panel, 0, 2*LABEL_HEIGHT);
		styleLabel = new ELabel("签章样式:");
		styleLabel.added(panel, 0, 3*LABEL_HEIGHT);
		createTimeLabel = new ELabel("签章的创建时间:");
		createTimeLabel.added(panel, 0, 4*LABEL_HEIGHT);
		
		// Each value label reads its entry twice and shows empty text for null.
		ownerValueLabel = new ELabel(((String)infoList.get(0)==null)?"":(String)infoList.get(0));
		ownerValueLabel.added(panel, labelInset, 0);
		nameValueLabel = new ELabel(((String)infoList.get(1)==null)?"":(String)infoList.get(1));
		nameValueLabel.added(panel, labelInset, LABEL_HEIGHT);
		contentValueLabel = new ELabel(((String)infoList.get(2)==null)?"":(String)infoList.get(2));
		contentValueLabel.added(panel, labelInset, 2*LABEL_HEIGHT);
		styleValueLabel = new ELabel(((String)infoList.get(3)==null)?"":(String)infoList.get(3));
		styleValueLabel.added(panel, labelInset, 3*LABEL_HEIGHT);
		createTimeValueLabel = new ELabel(((String)infoList.get(4)==null)?"":(String)infoList.get(4));
		createTimeValueLabel.added(panel, labelInset, 4*LABEL_HEIGHT);
		
		
		// Placed against the possibly widened width, so the button stays at the right edge.
		closeButton = new EButton("关闭", panel,
				dialogWidth-BUTTON_WIDTH, dialogHeight-COMPONENT_HEIGHT, this);
		closeButton.addActionListener(this);
		
		// Only one button, so the second argument is null.
		setButton(closeButton, null);
		
		setDefaultFocus(closeButton);
		
		// Shared initState is fed back through init with the final width.
		initState = init(initState, dialogWidth,dialogHeight);
	}
	@Override
	protected void extraAction() {
		ownerLabel = null;
		nameLabel = null;
		contentLabel = null;
		styleLabel = null;
		createTimeLabel = null;
		ownerValueLabel = null;
		nameValueLabel = null;
		contentValueLabel = null;
		styleValueLabel = null;
		createTimeValueLabel = null;
		closeButton.removeActionListener(this);
		closeButton = null;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==closeButton){
			close();
		}
	}

}
