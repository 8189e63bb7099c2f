/*
 * Shows one cell border set in a format list as a menu item. Releasing the right mouse button or
 * pressing Shift+F10 opens a six-command context menu. The constructor records, by identity,
 * whether the set is among host.getBorders(), and the menu disables commands based on that and on
 * host.isLocked. Chosen commands come back to actionPerformed as order codes 1001 to 1006 and are
 * carried out through the MergeFinder host. Modify and copy open StyleDialog, and modify, copy and
 * delete also refresh the editor's permissions.
 */
package app.format.menu;

import emo.ebeans.EButtonMenu;
import emo.ebeans.EMenuItem;
import emo.system.MessageBox;
import emo.system.Permissions;

import g.border.style.CellBorderSet;
import g.border.style.MergeFinder;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * 格式列表中的菜单项，右键或按 Shift+F10 时弹出操作菜单
 */
public class FormatMenuItem extends EMenuItem implements MouseListener, ActionListener,KeyListener{
	private CellBorderSet target; // 本菜单项对应的格式对象
	private MergeFinder host;
	private boolean targetListed; // 表示{@code target}在{@code host}的列表中
	/**
	 * 创建格式列表项
	 * @param host 管理格式列表的对象
	 * @param found 本菜单项对应的格式对象
	 * @param formatText 显示文本
	 * @param iconRes 图标
	 * @param flag 菜单项标志
	 * @param index 传给父类的序号
	 */
	public FormatMenuItem(MergeFinder host, CellBorderSet found, String formatText, Object iconRes,
			int flag, int index) {
		super(formatText, iconRes, flag | 0x8000, index);
		this.host=host;
		this.target = found;
		//判断{@code found}是否在列表中
		for (CellBorderSet format : host.getBorders() ) {
			// This compares references, so an equal but distinct object counts as not listed.
			if(found == format) {
				targetListed = true;
			}
		}
		exFlag |= 0x200000;
		addMouseListener(this);
		addActionListener(this);
		addKeyListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e){
	}

	@Override
	public void mouseEntered(MouseEvent e){
	}

	@Override
	public void mouseExited(MouseEvent e){
	}

	@Override
	public void mousePressed(MouseEvent e){
	}

	@Override
	public void mouseReleased(MouseEvent e){
		// The menu opens only on release of the right button and only while the item is enabled,
		// at the pointer position.
		if(e.getButton()== MouseEvent.BUTTON3 && isEnabled()){
			EButtonMenu menu=createContextMenu();
			menu.show(this, e.getX(), e.getY());
		}
	}

	/**
	 * 创建右键菜单
	 * @return 右键菜单实例
	 */
	private EButtonMenu createContextMenu(){
		EButtonMenu contextMenu=new EButtonMenu();
		contextMenu.exFlag=10;
		//创建菜单项
		EMenuItem  item1=EMenuItem.create("应用并清除格式(C)", 'C', 1001, this);
		EMenuItem  item2=EMenuItem.create("应用并保留格式(M)", 'M', 1002, this);
		EMenuItem  item3=EMenuItem.create("修改(Y)...", 'Y', 1003, this);
		EMenuItem  item4=EMenuItem.create("复制(P)...", 'P', 1004, this);
		EMenuItem  item5=EMenuItem.create("删除(L)", 'L', 1005, this);

		EMenuItem  item6=EMenuItem.create("设为默认值(D)", 'D', 1006, this);
		contextMenu.add(item1);
		contextMenu.add(item2);
		contextMenu.addSeparator();
		contextMenu.add(item3);
		contextMenu.add(item4);
		contextMenu.add(item5);
		contextMenu.addSeparator();
		contextMenu.add(item6);

		//若{@code target}被锁定，则禁用"应用并清除格式"和"复制"命令
		if(host.isLocked(target)) {
			//禁用“应用并清除格式”命令
			item1.setEnabled(false);
			//禁用"复制"命令
			item4.setEnabled(false);
		}

		//{@code target}不在列表中
		if(!targetListed) {
			//禁用“修改”命令
			item3.setEnabled(false);
			//禁用“删除”命令
			item5.setEnabled(false);
		}

		return contextMenu;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		Object source=e.getSource();;
		//工作簿中是否有处于活动状态的作者信息
		boolean flag=false;
		// Any active author in the workbook blocks only modify and delete; apply, copy and
		// set-as-default ignore it.
		Vector<AuthorInfo> authorInfos = host.getWorkbook().getAuthors();
		for(AuthorInfo ai : authorInfos){
			if(ai.isActive()) {
				flag=true;
				break;}
		}
		if(source instanceof EMenuItem){
			//被单击的菜单项
			EMenuItem mItem=(EMenuItem)source;
			Workbook2 book = host.getWorkbook();
			Permissions p=book.getDocument().getEditor().getPermissions();
			//应用并清除格式
			if(mItem.order==1001){
				host.applyFormat(target,false);
			}
			//应用并保留格式
			else if(mItem.order==1002){
				host.applyFormat(target,true);
			}
			//修改
			else if(mItem.order==1003){
				//若有活动的作者信息则不处理
				if(flag)
					return;

				//修改
				new StyleDialog(book.getDocument().getEditor().getAppContext(), true, 1,host,target);
				p.refresh(150, -3, -1, null);

			}
			//复制
			else if(mItem.order==1004){
				//复制
				new StyleDialog(book.getDocument().getEditor().getAppContext(), true, 2,host,target);
				p.refresh(150, -3, -1, null);
			}
			//删除
			else if(mItem.order==1005){
				// The user is asked to confirm first, and any result other than 0 cancels. The
				// active-author check comes after the prompt, so a confirmed delete can still do
				// nothing.
				int result=MessageBox.confirm("w21917",target.getLabelText(), "");
				//若未确认删除
				if(result!=0)
					return;
				//若有活动的作者信息则不处理
				if(flag)
					return;
				//删除格式
				host.removeBorder(target);
				// The border set is removed first, then the permissions are refreshed, then the
				// list view is redrawn.
				p.refresh(150, -3, -1, null);
				//刷新列表
				host.refreshView();
			}
			//设为默认值
			else if(mItem.order==1006){
				host.resetStyle(target);
			}
		}
	}
	public CellBorderSet getTarget() {
		return target;
	}
	@Override
	public void keyPressed(KeyEvent e)
	{
		// 按下SHIFT+F10键
		if (e.getKeyCode()== KeyEvent.VK_F10 && e.getModifiers() == InputEvent.SHIFT_MASK)
		{
			// The modifiers must equal Shift exactly, so Ctrl+Shift+F10 does nothing. With no
			// pointer position, the menu opens just below the item.
			if(isEnabled()){
				EButtonMenu menu=createContextMenu();
				menu.show(this, 0, getHeight());
			}
		}
	}
	@Override
	public void keyReleased(KeyEvent e){
	}
	@Override
	public void keyTyped(KeyEvent e){
	}
}
