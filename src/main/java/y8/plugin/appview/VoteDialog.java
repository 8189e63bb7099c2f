/*
 * Builds a modal dialog showing an app's vote count, average score, a rating row and a vote
 * button. Counts are copied from AppInfo and turned into rounded percentages, which RatingPanel
 * and ScoreBarPanel read from this dialog's fields. The button sends the chosen rating through the
 * Context with this dialog as the VoteCallback. onVoteResult then updates the counts, percentages
 * and labels, or shows an error message.
 */
package y8.plugin.appview;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import emo.system.IconLoader;
import app.plugin.AppInfo;
import app.plugin.Context;
import y8.plugin.callback.VoteCallback;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class VoteDialog extends EDialog implements ActionListener , VoteCallback{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Local copies of the vote counts; after a successful vote onVoteResult increments them
	 * instead of rereading AppInfo.
	 */
	int totalVotes;
	int goodCount;
	int badCount;
	int normalCount;
	double average;
	
	/**
	 * Rounded percentages read by RatingPanel and ScoreBarPanel; they stay 0 while there are no
	 * votes.
	 */
	int goodPercent;
	int normalPercent;
	int badPercent;
	
	EPanel topPanel = new EPanel();
	RatingPanel ratingPanel;
	EPanel bottomPanel = new EPanel();
	
	ELabel countLabel;
	ELabel scoreLabel = new ELabel();
	ELabel questionLabel = new ELabel("你觉得该应用怎么样？");
	ELabel titleLabel = new ELabel("人参与评分");
	ELabel hintLabel = new ELabel("(满分10分)");
	EButton voteButton = new EButton("投票");
	ELabel noteLabel = new ELabel("为防止恶意投票，每用户只能投一票");
	ELabel messageLabel = new ELabel("");
	
	private static int openCount;
	
	private AppInfo info;
	
	private byte selectedChoice;
	
	Context controller;
	
	static Color GOOD_COLOR = new Color(24 , 201 , 24);
	static Color NORMAL_COLOR = new Color(242 , 184 , 53);
	static Color BAD_COLOR = new Color(242 , 48 , 51);
	private static Color NOTE_COLOR = new Color( 39 , 146 , 1);
	
	private final int MAX_SCORE = 10;
	
	public VoteDialog(Context c, AppInfo info){
		super(AppContext2.getInstance(null).getMainFrame(), true);
		this.controller = c;
		this.info = info;
		
		this.setTitle(info.getName());
		
		totalVotes = info.getVoteCount();
		average = info.getScore();
		goodCount = info.getGoodVotes();
		normalCount = info.getNormalVotes();
		badCount = info.getBadVotes();
		
		//有投票的时候才显示百分比
		if(totalVotes != 0){
			// Adding 0.5 before truncating rounds to nearest, so 2 of 3 votes gives 66.67 + 0.5
			// and thus 67. The three values need not total 100: three equal thirds give 33 each.
			goodPercent = (int) (goodCount * 1.0f / totalVotes * 100 + 0.5f);
			normalPercent = (int) (normalCount * 1.0f / totalVotes * 100 + 0.5f);
			badPercent = (int) (badCount * 1.0f / totalVotes * 100 + 0.5f);
		}
		
		//topPanel设置
		topPanel.setLayout(null);
		topPanel.setBounds(0,0,350,125);

		int x = 30;
		//显示人物关注的控件,并显示在合适的位置
		if (countLabel == null) {
			countLabel = new ELabel();
			countLabel.setText(totalVotes + "");
		}
		countLabel.setFont(UIConstants.FONT.deriveFont(Font.BOLD, (float) 16));
		// The count label is as wide as its text plus 4 px, and the title starts right after it; a
		// 20 px count ends at 44, where the title begins.
		int countLabelWidth = EBeanUtilities.getTextWidth(countLabel.getText(), countLabel.getFont(),0,0);
		countLabel.setBounds(x - 10,23 , countLabelWidth + 4, 30);
		topPanel.add(countLabel);
		
		titleLabel.setBounds(x + (countLabelWidth + 4) - 10,29, 100, 20);
		topPanel.add(titleLabel);
		
		hintLabel.setBounds(45,46,150,20);
		hintLabel.setForeground(Color.DARK_GRAY);
		topPanel.add(hintLabel);
		
		scoreLabel.setFont(new Font("Serif", Font.ITALIC, 44));
		scoreLabel.setForeground(Color.white);
		// A score of exactly 10 would print as "10.0", so it is shown as "10" and moved 3 px
		// right.
		if (average == 10) {
			scoreLabel.setText("10");
			scoreLabel.setBounds(183,20, 80, 50);
		} else {
			scoreLabel.setText(average + "");
			scoreLabel.setBounds(185 - 5,20, 80, 50);
		}
		
		
		scoreLabel.setBackground(Color.red);
		topPanel.add(scoreLabel);
		
		questionLabel.setForeground(Color.DARK_GRAY);
		questionLabel.setBounds(15,80,300,20);
		topPanel.add(questionLabel);
		
		Icon topIcon = IconLoader.getIcon(14);
		ELabel scorePic = new ELabel(topIcon);
		scorePic.setBounds(10,0, topIcon.getIconWidth(),topIcon.getIconHeight());
		topPanel.add(scorePic);
		
		panel.add(topPanel);
		//end topPanel设置
		
		
		//ratingPanel设置
		ratingPanel = new RatingPanel(this);
		panel.add(ratingPanel);
		//end ratingPanel设置
		
		
		panel.add(bottomPanel);
		bottomPanel.setLayout(null);
		bottomPanel.setBounds(0,180,350,70);
		
		bottomPanel.add(voteButton);
		voteButton.setBounds(15,5,45,24);
		voteButton.addActionListener(this);
		
		noteLabel.setBounds(15,18,350,50);
		noteLabel.setForeground(NOTE_COLOR);
		bottomPanel.add(noteLabel);
		
		bottomPanel.add(messageLabel);
		messageLabel.setBounds(70,3,250,30);
		messageLabel.setForeground(Color.black);
		
		// The static counter is shared by every VoteDialog; it is passed to init and replaced by
		// init's return value.
		openCount = init(openCount,280,235);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The non-short-circuit | evaluates all three isSelected calls and is true when any radio
		// is selected.
		if( ratingPanel.goodRadio.isSelected() | ratingPanel.normalRadio.isSelected() | ratingPanel.badRadio.isSelected()){
			
			// The choice is kept in a field because onVoteResult needs it to pick which count to
			// raise: 0 good, 1 normal, 2 bad.
			selectedChoice = 0;
			
			if(ratingPanel.normalRadio.isSelected()){
				selectedChoice = 1;
			}else if(ratingPanel.badRadio.isSelected()){
				selectedChoice = 2;
			}
			controller.vote(info.getId(), selectedChoice, this);
		} else {
			messageLabel.setForeground(Color.RED);
			messageLabel.setText("请选择投票项!");
		}
		this.repaint();
	}
	
	/**
	 * Always reports not busy; dismiss below does nothing.
	 */
	@Override
	public boolean isBusy() {
		return false;
	}
	
	@Override
	public void onVoteResult(int taskId , Object data){
		// The result must be an Object array whose first element is a Byte. Code 0 is success, 1 a
		// failed vote and 2 a vote already cast; any other code only repaints.
		Object result[] = (Object[]) data;
		byte retCode = (Byte) result[0];
		if(retCode == 0){
			this.totalVotes += 1;
			if(selectedChoice == 0){
				this.goodCount += 1;
			}else if(selectedChoice == 1){
				this.normalCount += 1;
			}else if(selectedChoice == 2){
				this.badCount += 1;
			}
			// The average is reread from AppInfo rather than computed from the local counts.
			this.average = this.info.getScore();
			
			this.goodPercent = (int) (this.goodCount * 1.0f / totalVotes * 100 + 0.5f);
			this.normalPercent = (int) (this.normalCount * 1.0f / totalVotes * 100 + 0.5f);
			this.badPercent = (int) (this.badCount * 1.0f / totalVotes * 100 + 0.5f);

			// Only the label texts need setting, because the bars pick up the new percentages on
			// the repaint below.
			ratingPanel.goodPercent.setText(this.goodPercent + "%");
			ratingPanel.normalPercent.setText(this.normalPercent + "%");
			ratingPanel.badPercent.setText(this.badPercent + "%");
			this.messageLabel.setText("投票成功！");
			this.messageLabel.setForeground(Color.BLUE);
			
			countLabel.setText(this.totalVotes + "");
			int countLabelWidth = EBeanUtilities.getTextWidth(countLabel.getText(), countLabel.getFont(),0,0);
			int x = 30;
			countLabel.setBounds(x - 10, 23, countLabelWidth + 4, 30);
			this.titleLabel.setBounds(x + (countLabelWidth + 4 - 10),29, 100, 20);
			if (average == 10) {
				scoreLabel.setText("10");
				scoreLabel.setBounds(183,20, 80, 50);
			} else {
				scoreLabel.setText(average + "");
				scoreLabel.setBounds(185 - 5,20, 80, 50);
			}
			
		}else if(retCode == 1){
			this.messageLabel.setText("投票失败！");
			this.messageLabel.setForeground(Color.RED);
		}else if(retCode == 2){
			this.messageLabel.setText("投票失败，您已经投过票了！");
			this.messageLabel.setForeground(Color.RED);
		}
		this.repaint();
	}
	
	@Override
	public void dismiss() {
	}
}
