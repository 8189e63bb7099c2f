/*
 * Paints one bar per rating in the dialog's colours, twice as wide as its current percentage, so
 * 40% draws 80 px, and rereads the values on every paint.
 */
package y8.plugin.appview;

import emo.ebeans.EPanel;

import java.awt.Graphics;

class ScoreBarPanel extends EPanel{
	final RatingPanel owner;

	ScoreBarPanel(RatingPanel ratingPanel) {
		super();
		this.owner = ratingPanel;
	}

	@Override
	public void paint(Graphics g){
		 g.setColor(VoteDialog.GOOD_COLOR);
		 g.fillRect(0,5,owner.dialog.goodPercent*2,10);
		 g.setColor(VoteDialog.NORMAL_COLOR);
		 g.fillRect(0,32,owner.dialog.normalPercent*2,10);
		 g.setColor(VoteDialog.BAD_COLOR);
		 g.fillRect(0,56,owner.dialog.badPercent*2,10);
	 }
}
