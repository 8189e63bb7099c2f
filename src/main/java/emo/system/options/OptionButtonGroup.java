/*
 * Button group for the option tabs; after the base key handling moves focus, it also selects the
 * focused button and tells the dialog to show that tab's page, so arrow keys switch pages as well
 * as focus.
 */
package emo.system.options;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EListener;

/**
 * 选项对话框按钮组，键盘移动焦点时同时选中对应的标签并通知对话框
 */
public class OptionButtonGroup extends EButtonGroup {

	final OptionDialog owner;
	
	public OptionButtonGroup(OptionDialog owner, int type, EListener host, EButton button, EButtonGroupListener buttonListener) {
		super(type, host, button, buttonListener);
		this.owner = owner;
	}
	
	@Override
	public void checkKey(int key) {
		super.checkKey(key);
		setSelectIndex(focus);
		owner.selected(this, focus);
	}

}
