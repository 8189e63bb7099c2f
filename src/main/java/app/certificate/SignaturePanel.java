/*
 * Task-pane panel listing one document's signatures. checkInfo picks the document, refresh builds
 * one SignatureRow per CertEntry for an EmptyStateList, and doLayout stacks the rows. The panel
 * also serves as the list's cell renderer and popup source. getPopupMenus records the clicked
 * entry in selected, and the menu items route back through actionPerformed to re-sign, show
 * details or delete. doc, signatures and selected are shared by these handlers, so each menu
 * action uses whatever entry the last popup or list click chose.
 */
package app.certificate;

import emo.doors.Document2;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.taskpane.ICellRenderer;
import emo.ebeans.taskpane.ITaskPanel;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.layout.constants.ComponentNames;

import static app.ui.LayoutConstants.*;

import ui.layout.PaneInsets;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import app.certificate.model.CertEntry;

/**
 * 该类代表显示当前文档所有数字签名的面板。
 *
 */

public class SignaturePanel extends EPanel implements ITaskPanel, ICellRenderer, ActionListener{

	private static final long serialVersionUID = 1L;
	/**
	 * 应用对象
	 */
	private AppContext2 app;
	/**
	 * 当前文档
	 */
	private Document2 doc;
	/**
	 * 签名集合
	 */
	private Vector signatures;
	/**
	 * 当前选择的签名
	 */
	private CertEntry selected;
	/**
	 * 右键菜单项
	 */
	private EMenuItem resignItem, detailItem, deleteItem;
	/**
	 * 用于显示签名集合的列表
	 */
	private EmptyStateList list;
	/**
	 * 列表所在的滚动面板
	 */
	JScrollPane scrollPane;
	/**
	 * 列表对应的行对象
	 */
	private SignatureRow[] rows;

	/**
	 * 构造函数
	 */
	public SignaturePanel(AppContext2 app) {
		super(null);
		this.app = app;
		buildList();
	}
	/**
	 * 构造列表
	 */
	private void buildList(){
		// One group with no cells at first. Passing this as owner lets the list centre its empty
		// image on scrollPane, which is assigned on the next lines.
		list = new EmptyStateList(this, 1, this, 0, ICON_PADDING, 0, 2);
		list.addActionListener(this);
		scrollPane = list.getScrollPane();
		add(scrollPane);
	}

   /**
    * 重写此方法是为了对列表进行布局。
    */
   public void doLayout(){
	   EBeanUtilities.setBounds(scrollPane, this, PaneInsets.LEFT_INSET, 0, getWidth()-LINE_OFFSET, getHeight()-ITEM_SPACING-HALF_BORDER);
	   // Row width leaves room for the vertical scroll bar.
	   int w = getWidth()-LINE_OFFSET-ComponentNames.SCROLLBAR_WIDTH;
	   SignatureRow row;
	   if(rows == null){
		   return;
	   }
	   // Rows stack downward from y = 0: rows 20 and 24 high land at y 0 and 20.
	   int count=rows.length, y=0;
	   for(int i=0; i<count; i++){
		   row = rows[i];
		   row.setBounds(0, y, w, row.getRowHeight());
		   row.doLayout();
		   y += row.getHeight();
	   }
	   // 刷新
	   repaint();
   }
   /**
    * 刷新列表。
    */
   private void refresh(){
	   // A missing document, or one with no signatures, empties the list group.
	   if(doc == null){
		   list.modifyGroup(0, null, 0, null, null);
		   return;
	   }
	   signatures = doc.getSignatures();
	   if(signatures == null || signatures.size() == 0){
		   list.modifyGroup(0, null, 0, null, null);
		   return;
	   }
	   int count = signatures.size();
	   rows = new SignatureRow[count];
	   CertEntry cert;
	   for(int i=0; i<count; i++){
		   cert = (CertEntry) signatures.elementAt(i);
		   rows[i] = new SignatureRow(cert);
	   }
	   // Selection is reset to none before the new rows replace the group.
	   list.setSelectedIndex(-1);
	   list.modifyGroup(0, null, count, rows, null);
	   doLayout();
   }

	// --------------以下为实现的接口所需要的方法--------------//

	public JComponent getComponent() {
		return this;
	}

	/**
	 * Reports the list's current height, or 0 if no list exists.
	 */
	public int getMinHeight(int width) {
		if(list != null){
			return list.getHeight();
		}
		return 0;
	}

	public void willBeRemoved() {
		this.removeAll();
		this.repaint();
	}

	public void hasBeenAdded() {
		this.repaint();
	}


	public Object checkInfo(int id, Object info) {
		switch(id){
		// 文档关闭时清空列表
		case 16384:
		case 16385:
			// Closing some other document leaves the panel unchanged.
			if(info == doc && doc != null){
				doc = null;
				refresh();
			}
			break;
		// 切换到指定文档或当前活动文档
		case 16388:
		case 16392:
		case 16394:
			// Non-document info, including null, falls back to the active document.
			if(info instanceof Document2){
				doc = (Document2) info;
			}else{
				doc = app.getDocumentManager().getActiveDocument();
			}
			refresh();
			break;
		}

		return null;
	}

	// ------------以下为侦听事件----------//

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source == list){
			int index = list.getSelectedIndex();
			// An out-of-range index, such as -1, keeps the previous selected entry.
			if(index >= 0 && signatures != null && index < signatures.size()){
				selected = (CertEntry) signatures.elementAt(index);
			}
		}else if(source == detailItem){
			showDetails();
		}else if(source == resignItem){
			// The dialog is modal, so show returns only after it closes; selected is then cleared.
			new SignDialog(app.getMainFrame(), true, app, selected).show();
			selected = null;
			doLayout();
		}else if(source == deleteItem){
			// Nothing changes unless the confirmation returns 0.
			if(MessageBox.confirmWithParent(app.getMainFrame(), "c51566") != 0){ //$NON-NLS-1$
				return;
			}
			signatures.remove(selected);
			doc.setSignatures(signatures);
			refresh();
			repaint();
			try{
				// The view refreshes only when the save succeeds; save exceptions are ignored.
				if(doc.save()){
					doc.getView().refresh();
				}
			}catch(Exception ex){
			}
		}

	}


	/**
	 * 显示签名详细信息。
	 */
	private void showDetails(){
		// Details are built once per entry and cached with setDetails. A certificate not yet in
		// memory is read from its file and cached on the entry too. Any failure ends silently
		// without a dialog, and the stream is closed in finally.
		if(selected == null){
			return;
		}
		FileInputStream fis = null;
		try{
			if(selected.getDetails() == null){
				X509Certificate cert = selected.getCertificate();
				if(cert == null){
					File file = selected.getCertificateFile();
					CertificateFactory factory = CertificateFactory.getInstance("X.509"); //$NON-NLS-1$
					fis = new FileInputStream(file);
					cert = (X509Certificate) factory.generateCertificate(fis);
					selected.setCertificate(cert);
				}
				// Eight label/value pairs in fixed order: version, serial, algorithm, issuer,
				// validity start, validity end, subject, public key.
				String[][] details = new String[8][2];
				details[0][0] = "版本"; //$NON-NLS-1$
				details[0][1] = "V"+cert.getVersion(); //$NON-NLS-1$
				details[1][0] = "序列号"; //$NON-NLS-1$
				byte [] nums = cert.getSerialNumber().toByteArray();
				String num = ""; //$NON-NLS-1$
				// Each byte becomes two lower-case hex digits plus a space: bytes 0x0A and 0xFF
				// give "0a ff ".
				for(int i=0; i<nums.length; i++){
					String text = Integer.toHexString(0xff&nums[i]);
					if(text.length() == 1){
						num += '0';
					}
					num += text + ' ';
				}
				details[1][1] = num;
				details[2][0] = "签名算法"; //$NON-NLS-1$
				String algName = cert.getSigAlgName();
				// Only the first "with" is removed, so "SHA256withRSA" shows as "SHA256RSA".
				if(algName != null && algName.indexOf("with")!=-1){ //$NON-NLS-1$
					algName = algName.replaceFirst("with", ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
				details[2][1] = algName;
				details[3][0] = "颁发者"; //$NON-NLS-1$
				String issuer = cert.getIssuerDN().getName();
				issuer = CertSelectDialog.formatDn(issuer);
				details[3][1] = issuer;
				Date before = cert.getNotBefore();
				details[4][0] = "有效起始日期"; //$NON-NLS-1$
				details[4][1] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(before);
				Date end = cert.getNotAfter();
				details[5][0] = "有效结束日期"; //$NON-NLS-1$
				details[5][1] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(end);
				details[6][0] = "主题"; //$NON-NLS-1$
				String subject = cert.getSubjectDN().getName();
				subject = CertSelectDialog.formatDn(subject);
				details[6][1] = subject;
				details[7][0] = "公钥"; //$NON-NLS-1$
				PublicKey key = cert.getPublicKey();
				byte [] keys = key.getEncoded();
				String keyName = ""; //$NON-NLS-1$
				// Same two-digit hex formatting over the key's full encoded form.
				for(int i=0; i<keys.length; i++){
					String text = Integer.toHexString(0xff&keys[i]);
					if(text.length() == 1){
						keyName += '0';
					}
					keyName += text + ' ';
				}
				details[7][1] = keyName;
				selected.setDetails(details);
			}
			new CertInfoDialog(app.getMainFrame(), true, selected).show();
		}catch(Exception e){
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){
				}
			}
		}
	}

	// --------------以下为实现的接口所需要的方法--------------//

	public Component getCellRenderer(Component renderPanel, Object value,
			int group, boolean selected, boolean hasFocus) {
		// Cell values are the SignatureRow components themselves, so each row renders as itself.
		return (Component) value;
	}

	public Object getCellToolTip(Component cell, Object value, int group) {
		return null;
	}

	public boolean hasPopupMenu(Component cell, Object value, int group) {
		return true;
	}

	public Component[] getPopupMenus(Component cell, Object value, int group) {
		// group is used as the index into signatures; an out-of-range value leaves selected as it
		// was.
		if(signatures != null && group != -1 && group < signatures.size()){
			selected = (CertEntry) signatures.elementAt(group);
		}
		resignItem = EMenuItem.create("重新签署(S)...", 'S', 1, this); //$NON-NLS-1$
		// Re-signing is offered only for entries that are not expired, untrusted or invalid.
		boolean disable = selected.isExpired() || selected.isUntrusted() || selected.isInvalid();
		resignItem.setEnabled(!disable);
		detailItem = EMenuItem.create("签名详细信息(G)...", 'G', 2, this); //$NON-NLS-1$
		deleteItem = EMenuItem.create("删除签名(N)...", 'N', 3, this); //$NON-NLS-1$
		return new Component[]{resignItem, detailItem, deleteItem};
	}



}
