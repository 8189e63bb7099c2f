/*
 * A JPanel that paints a utility-drawn background in place of normal component painting, then
 * children and border.
 */
package app.testrunner;

import emo.ebeans.EBeanUtilities;

import java.awt.Graphics;

import javax.swing.JPanel;

class BackgroundPanel extends JPanel{
	@Override
	public void paint(Graphics g){
		EBeanUtilities.drawPanelBackground(g, this, 1);
		paintChildren(g);                   //绘制面板上的所有UI组件
		paintBorder(g);                     //绘制边框
	}
}
