/*
 * A Swing action tied to one menu button; firing it asks its PageViewer owner to show the page at
 * the stored index. Selection reads and writes act only when the button is a check-box menu item,
 * and any other button always reports itself selected.
 */
package app.testrunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;

//菜单项动作，触发时按序号通知所属对象
class MenuItemAction extends AbstractAction{
	int index;
	AbstractButton button;
	final PageViewer owner;

	MenuItemAction(PageViewer owner, int index, AbstractButton button){
		this.owner = owner;
		this.index = index;
		this.button = button;
	}

	public void actionPerformed(ActionEvent e){
		owner.showPage(index);
	}

	public boolean isSelected2(){
		if (button instanceof JCheckBoxMenuItem){
			return ((JCheckBoxMenuItem)button).isSelected();
		}
		return true;
	}

	public void setSelected2(boolean b){
		if (button instanceof JCheckBoxMenuItem){
			((JCheckBoxMenuItem)button).setSelected(b);
		}
	}

	public void setButton(AbstractButton button) {
		this.button = button;
	}

	public AbstractButton getButton(){
		return button;
	}
}
