/*
 * Dialog where the user types a signing purpose, picks a certificate, and signs the active
 * document. buildLayout places widgets top-down by a running y offset. setSignature stores the
 * chosen entry and enables the sign button. sign stamps the entry with purpose and date and
 * appends it to the document's signature vector, first replacing oldSignature when re-signing. It
 * then saves the document and notifies a task panel so the displayed list is reloaded.
 */
package app.certificate;

import emo.doors.Document2;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.ebeans.taskpane.ITaskPanel;
import emo.system.MessageBox;
import emo.system.AppContext2;

import static app.ui.LayoutConstants.*;

import app.main.edit.file.FileTools;

import app.ui.DialogMetrics;

import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Vector;

import app.certificate.model.CertEntry;

/**
 * 此类代表在当前文档中增加证书签名的对话框。
 */

public class SignDialog extends EDialog implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 应用对象
	 */
	private AppContext2 app;
	/**
	 * 用于显示签名目的的文本框
	 */
	private ETextField purposeField;
	/**
	 * 用于打开证书选择对话框的按钮
	 */
	private EButton addButton;
	/**
	 * 用于显示签名者名称的标签
	 */
	private ELabel signerLabel;
	/**
	 * 选择的用于签名的证书
	 */
	private CertEntry signature;
	/**
	 * 选择的原来的签名
	 */
	private CertEntry oldSignature;
	
	/**
	 * 构造函数
	 */
	public SignDialog(Dialog parent, boolean model, AppContext2 app) {
		super(parent, model);
		this.app = app;
		buildLayout();
	}
	
	/**
	 * 构造函数
	 */
	public SignDialog(Frame parent, boolean model, AppContext2 app, CertEntry sign) {
		// oldSignature is the entry being re-signed; sign removes it from the document's list
		// before adding the new one.
		super(parent, model);
		this.app = app;
		this.oldSignature = sign;
		buildLayout();
	}
	/**
	 * 构造对话框布局。（初始方法）
	 */
	private void buildLayout(){
		String text =  "数字签名(D)..."; //$NON-NLS-1$
    	// The title is the text before '(' or, failing that, before the first '.', so "数字签名(D)..."
    	// yields "数字签名".
    	int index = text.indexOf('(');
    	if(index == -1){
    		index = text.indexOf('.');
    	}
		setTitle(text.substring(0, index));
		
		//将要在此文档中添加签名
		ELabel label = new ELabel();
		label.setText("将要在此文档中添加签名"); //$NON-NLS-1$
		// y is the running vertical offset; each row advances it by that row's height plus
		// HALF_BORDER.
		int y=0;
		EBeanUtilities.added(label, panel, 0, y, 0, ITEM_SPACING);
		y+=ITEM_SPACING + HALF_BORDER;
		//签署此文档的目的
		label = new ELabel();
		label.setMnemonic('P');
		label.setText("签署此文档的目的(P):"); //$NON-NLS-1$
		EBeanUtilities.added(label, panel, 0, y, 0, ITEM_SPACING);
		y+=ITEM_SPACING + HALF_BORDER;
		//目的域
		int width = DialogMetrics.DIALOG_WIDTH;
		purposeField = new ETextField();
		label = new ELabel("", 'P');
		purposeField.added(panel, 0, y, label, 0, this);
		// These bounds replace whatever added chose, making the field span the full dialog width.
		purposeField.setBounds(0, y, width, LABEL_GAP);
		y += LABEL_GAP + HALF_BORDER;
		EPanel signerPanel = new EPanel();
		signerPanel.setBorder(EBorder.TEXT_BORDER);
		int height = ITEM_SPACING + HALF_BORDER*2;
		EBeanUtilities.added(signerPanel, panel, 0, y, width, height);
		y += height + HALF_BORDER;
		//["添加(A)...'按钮
		addButton = new EButton("添加(A)...", 'A'); //$NON-NLS-1$
		// Right-aligned inside the bordered signer panel, raised by one DPI-adjusted pixel.
		EBeanUtilities.added(addButton, signerPanel, width-TOOLBAR_BUTTON_SIZE-THIN_BORDER, HALF_BORDER - UIConstants.DPIAdjust(1), TOOLBAR_BUTTON_SIZE, ICON_SIZE_SMALL);
		addButton.addActionListener(this);
		addButton.setDialog(this);
		//标签
		signerLabel = new ELabel();
		signerLabel.setText("签署为:");//$NON-NLS-1$
		EBeanUtilities.added(signerLabel, signerPanel, LINE_OFFSET, HALF_BORDER, width-TOOLBAR_BUTTON_SIZE-LINE_OFFSET*3, ITEM_SPACING);
		FontMetrics fm = getFontMetrics(UIConstants.FONT);
		// The sign button is at least TOOLBAR_BUTTON_SIZE wide, widened to fit its text plus two
		// LINE_OFFSET margins. It ends THIN_BORDER left of the cancel button.
		int w = Math.max(TOOLBAR_BUTTON_SIZE, fm.stringWidth("签名(S)...")+LINE_OFFSET*2); //$NON-NLS-1$
		ok = new EButton("签名(S)...", 'S', this.panel, width-THIN_BORDER-TOOLBAR_BUTTON_SIZE-w, y, this); //$NON-NLS-1$
		ok.setSize(w, ICON_SIZE_SMALL);
		ok.addActionListener(this);
		// Stays disabled until setSignature supplies a certificate.
		ok.setEnabled(false);
		cancel = new EButton("取消", this.panel, width-TOOLBAR_BUTTON_SIZE, y, this);
		cancel.setSize(TOOLBAR_BUTTON_SIZE, ICON_SIZE_SMALL);
		
		y = y + ICON_SIZE_SMALL;
		// 聚焦于文本输入域
		purposeField.requestFocus();
		init(-1, width, y+3);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Clicking sign with no chosen certificate does nothing. Otherwise the dialog closes after
		// sign returns, whether or not signing completed.
		if(source == addButton){
			new CertSelectDialog(this, true, app).show();
		}else if(source == ok){
			if(signature == null){
				return;
			}
			sign();
			close();
		}
	}
	/**
	 * Works on the active document and returns early when there is none.
	 */
	private void sign(){
		Document2 doc = app.getDocumentManager().getActiveDocument();
		if(doc == null){
			return;
		}
		Vector certs = doc.getSignatures();
		// previous is a copy taken before any change, so a failed save can restore it. It is null
		// when the document had no list.
		Vector previous = certs == null ? null : new Vector(certs);
		if(certs == null){
			certs = new Vector();
		}else{
			// The old entry is removed and written back immediately, then cleared so a second call
			// does not remove it again.
			if(oldSignature != null){
				certs.remove(oldSignature);
				doc.setSignatures(certs);
				oldSignature = null;
			}
			// A certificate already present is not added twice; the removal above has already
			// taken effect by then.
			if(containsCertificate(signature.getCertificate(), certs)){
				return;//签名已经添加过了。
			}
		}
		boolean hasPassword = FileTools.isPasswordProtected(doc.getFilePath());
		// A new document counts as unprotected whatever its file path says.
		if(doc.isNew()) hasPassword = false;
		// Here the user must confirm, and confirming discards every existing signature so the new
		// one stands alone.
		if(!hasPassword || doc.getPermission(1)!=0){
			if(MessageBox.confirm("c51560") != 0){ //$NON-NLS-1$
				return;
			}
			certs.clear();
		}
		signature.setPurpose(purposeField.getText());
		signature.setSignDate(new Date());
		certs.addElement(signature);
		try{
			// Signatures are detached from the document while it is saved. The new list is set
			// when the save reports success; a failed or throwing save restores the previous list.
			doc.setSignatures(null);
			// Protected documents save in place; others go through fileService.saveDocument with
			// argument 1.
			boolean result = hasPassword ? doc.save() : app.fileService.saveDocument(doc, 1);
			if(result){
				doc.setSignatures(certs);
				doc.getView().refresh();
			}else{
				doc.setSignatures(previous);
			}
		}catch(Exception e){
			doc.setSignatures(previous);
			return;
		}finally{
			// Runs on success, failure and exception alike. SignaturePanel handles id 16388 by
			// reloading its list for the given document.
			ITaskPanel pane = app.getTaskPaneManager().getPanel(6);
			if(pane != null){
				pane.checkInfo(16388, doc);
			}
		}
	}
	
	/**
	 * 设置签名值。
	 */
	public void setSignature(CertEntry sign){
		// sign must be non-null, since its signer name is read at once.
		signature = sign;
		signerLabel.setText("签署为: "+sign.getSignerName());//$NON-NLS-1$
		ok.setEnabled(true);
	}
	
	public void onPurposeChanged(String purpose){
		
	}

	/**
	 * 判断签名集合中是否已经包含了某个签名
	 * @param target 要查找的证书
	 * @param certs 签名集合
	 */
	public static boolean containsCertificate(X509Certificate target, Vector certs){
		// A null target is never found. Matching uses X509Certificate.equals, which compares
		// encoded forms, scanning from the last element. Any exception, such as a non-CertEntry
		// element, is swallowed and reported as not found.
		if(target == null){
			return false;
		}
		try{
			int length = certs.size();
			for(int i=length-1; i>=0; i--){
				CertEntry entry = (CertEntry) certs.elementAt(i);
				if(entry != null && target.equals(entry.getCertificate())){
					return true;
				}
			}
		}catch(Exception e){
		}
		return false;
	}
}
