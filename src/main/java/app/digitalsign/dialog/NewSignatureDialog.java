/*
 * Gathers the attributes and password for a new signature stamp, asks where to save the stamp file
 * and its public key, and passes it all to the main control. The constructor builds two grouped
 * panels, then shows the dialog. On confirm the fields are checked top to bottom; the first
 * failure shows a message, focuses that field and returns. Only when both save pickers return a
 * file are the values sent to execute with command 118 and the dialog closed. Cancelling either
 * picker leaves the dialog open with its entries kept.
 */
package app.digitalsign.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.io.dialog.open.CertFileFilter;
import app.shared.resource.stamp.FunctionSource;

import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import emo.dialog.texture.PreviewControl;
import app.core.main.control.MainControl;
import app.io.dialog.save.FileChooserDialog;

import static app.ui.CommonMetrics.BUTTON_GAP;
import static app.ui.CommonMetrics.BUTTON_WIDTH;
import static app.ui.CommonMetrics.COMPONENT_HEIGHT;
import static app.ui.CommonMetrics.GAP;
import static app.ui.CommonMetrics.GROUP_GAP;
import static app.ui.CommonMetrics.INDENT;
import static app.ui.CommonMetrics.LABEL_HEIGHT;

public class NewSignatureDialog extends EDialog implements
ActionListener {
private static final long serialVersionUID = 1L;

	final int dialogWidth = UIConstants.DPIAdjust(460), dialogHeight = UIConstants.DPIAdjust(320);
	
	final int fieldWidth = UIConstants.DPIAdjust(270);
	
	final int passwordWidth = UIConstants.DPIAdjust(200);
	
	/**
	 * Shared by every instance and fed back through init, so state carries over between openings.
	 */
	private static int initState = 0;
	
	private EButton confirmButton, cancelButton;
	
	private ELabel hintLabel;
	
	private EPanel signAttrPanel;
	private ETextField ownerField;
	private ETextField nameField;
	private ETextField contentField;
	private PreviewControl styleLabel;
	private EComboBox styleCombo;

	
	private EPanel passwordPanel;
	private EPassword passwordField;
	private ELabel passwordHintLabel;
	private EPassword confirmPasswordField;

	
	/**
	 * Argument list for execute, cleared at the start of each confirm press.
	 */
	private ArrayList result; 
	
	private MainControl service;
	/**
	 * Supplies the default owner name and is passed to both file pickers.
	 */
	private AppContext2 owner;
	
	public NewSignatureDialog(Dialog holder, boolean modal, 
			MainControl c, AppContext2 owner) {
		super(holder, modal);
		this.owner = owner;
		setTitle("新建自签章");
		service = c;
		
		result = new ArrayList();
		
		layoutComponents();
		
		show();
	}
	
	private void layoutComponents() {
		FontMetrics fm = getFontMetrics(UIConstants.FONT);
		
		hintLabel = new ELabel("创建Sample Suite 自签章文件和公钥文件。");
		hintLabel.added(panel, 0, 0);
		
		
		signAttrPanel = new EPanel("签章属性", dialogWidth, COMPONENT_HEIGHT*5+GAP*5);
		signAttrPanel.added(panel, 0, LABEL_HEIGHT+GROUP_GAP*3);
		
		// The widest label sets one shared inset, so every value field in both panels starts in
		// the same column.
		int inset = fm.stringWidth("签章文字内容(O):")+2*INDENT;
		// Prefilled with the current user's name, so the owner check passes unless the user clears
		// it.
		ownerField = new ETextField(owner.getUserInfo().getUserName(), fieldWidth);
		ownerField.added(signAttrPanel, INDENT+GAP, LABEL_HEIGHT, 
				new ELabel("签章所有者(W):", 'W'), inset, this);
		
		nameField = new ETextField("", fieldWidth);
		nameField.added(signAttrPanel, INDENT+GAP, LABEL_HEIGHT+COMPONENT_HEIGHT+GAP, 
				new ELabel("签章名称(N):", 'N'), inset, this);
		
		
		contentField = new ETextField("", fieldWidth);
		contentField.added(signAttrPanel, INDENT+GAP, LABEL_HEIGHT+2*COMPONENT_HEIGHT+2*GAP, 
				new ELabel("签章文字内容(O):", 'O'), inset, this);
		
		styleLabel = new PreviewControl("签章样式(M):");
		styleLabel.setDisplayedMnemonic('M');
		// Placed in the label column; the combo below is shifted right by inset to sit in the
		// field column.
		styleLabel.added(signAttrPanel, INDENT+GAP, LABEL_HEIGHT+3*COMPONENT_HEIGHT+3*GAP);

		styleCombo = new EComboBox(FunctionSource.stampStyles, fieldWidth);
		styleCombo.added(signAttrPanel, INDENT+GAP+inset, LABEL_HEIGHT+3*COMPONENT_HEIGHT+3*GAP);
		
		// Ties the M mnemonic to the combo, so the key moves focus there.
		styleLabel.setLabelFor(styleCombo);
		
		passwordPanel = new EPanel("设置密码", dialogWidth, COMPONENT_HEIGHT*3+GAP*3);
		// y equals the attribute panel's y (LABEL_HEIGHT+GROUP_GAP*3) plus its height
		// (COMPONENT_HEIGHT*5+GAP*5) plus one more GROUP_GAP, so the password panel sits just
		// below it.
		passwordPanel.added(panel, 0, LABEL_HEIGHT+GROUP_GAP*4+COMPONENT_HEIGHT*5+GAP*5);
		
		passwordField = new EPassword(passwordWidth);
		passwordField.added(passwordPanel, INDENT+GAP, LABEL_HEIGHT, 
				new ELabel("选择一个口令(P):", 'P'), inset, this);
		
		passwordHintLabel = new ELabel("(至少6个字符)");
		// x = INDENT+GAP+inset+passwordWidth+GAP puts the hint just right of the password field.
		passwordHintLabel.added(passwordPanel, INDENT+GAP+passwordWidth+inset+GAP, LABEL_HEIGHT);
		
		confirmPasswordField = new EPassword(passwordWidth);
		confirmPasswordField.added(passwordPanel, INDENT+GAP, LABEL_HEIGHT+COMPONENT_HEIGHT+GAP, 
				new ELabel("确认口令(R):", 'R'), inset, this);
		
		confirmButton = new EButton("确定", panel,
				dialogWidth-2*BUTTON_WIDTH-BUTTON_GAP, dialogHeight-COMPONENT_HEIGHT, this);
		confirmButton.addActionListener(this);

		cancelButton = new EButton("取消", panel,
				dialogWidth-BUTTON_WIDTH, dialogHeight-COMPONENT_HEIGHT, this);
		
		setButton(confirmButton, cancelButton);
		
		setDefaultFocus(confirmButton);
		
		initState = init(initState, dialogWidth, dialogHeight);
	}

	@Override
	protected void extraAction() {
		hintLabel = null;
		signAttrPanel = null;
		nameField = null;
		contentField = null;
		styleLabel = null;
		styleCombo = null;
		passwordPanel = null;
		passwordField = null;
		passwordHintLabel = null;
		confirmPasswordField = null;
		// Removes the listener that was added to the confirm button and drops the component
		// references.
		confirmButton.removeActionListener(this);
		confirmButton = null;
		cancelButton = null;
	}

	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == confirmButton) {
			result.clear();
			String signOwner = ownerField.getText();
			if(signOwner == null || signOwner == "" || signOwner.length() == 0){  //签章所有者
				MessageBox.showMessage("w11518");
				ownerField.requestFocus();
				return;
			}
			
			String signName = nameField.getText();
			if(signName == null || signName == "" || signName.length() == 0){  //签章名称
				MessageBox.showMessage("w11519");
				nameField.requestFocus();
				return;
			}
			String content = contentField.getText();			
			if(content == null || content == "" || content.length() == 0){  //签章文字内容
				MessageBox.showMessage("w11520");
				contentField.requestFocus();
				return;
			}
			// Length limit: 20 characters pass, 21 are rejected.
			if(content.length()>20){
				MessageBox.showMessage("w11521");
				contentField.requestFocus();
				return;
			}
			// -1 means nothing is selected; it falls back to index 0, the first style.
			int style = (styleCombo.getSelectedIndex()==-1) ? 0 : styleCombo.getSelectedIndex();
			String passwd = passwordField.getText();						
			// A five-character password fails here and six pass.
			if(passwd == null || passwd == "" || passwd.length() < 6){  //口令
				MessageBox.showMessage("w11522");
				passwordField.requestFocus();
				return;
			}
			String confirmPasswd = confirmPasswordField.getText();						
			if(confirmPasswd == null || confirmPasswd == "" || confirmPasswd.length() < 6){  //口令
				MessageBox.showMessage("w11522");
				confirmPasswordField.requestFocus();
				return;
			}
			// Compared only after both fields have passed the length check; a mismatch sends focus
			// back to the first field.
			if(!passwd.equals(confirmPasswd)){
				MessageBox.showMessage("w11523");
				passwordField.requestFocus();
				return;
			}
			/** 打开另存为对话框，选择路径，并输入文件名 */
			FileChooserDialog dlg = new FileChooserDialog(owner, this, -1);
			CertFileFilter fileFilter = new CertFileFilter("esg", "Sample Suite 自签章文件");
			dlg.addFilter(fileFilter);
			dlg.setFilter(fileFilter);
			dlg.show();
			File signFile = dlg.getSelectedFile();
			dlg.release();
			File pubFile = null;
			if(signFile != null){
				FileChooserDialog dlg2 = new FileChooserDialog(owner, this, -1);
				// Seeds the second picker with the stamp file's absolute path.
				dlg2.setPath(signFile.getAbsolutePath());
				fileFilter = new CertFileFilter("esp", "Sample Suite 自签章公钥");
				dlg2.addFilter(fileFilter);
				dlg2.setFilter(fileFilter);
				dlg2.show();
				pubFile = dlg2.getSelectedFile();
				dlg2.release();

			}
			
			
			// Both files are required; if either picker was cancelled nothing is sent and the
			// dialog stays open.
			if (signFile != null && pubFile != null) {
				result.add(signOwner);
				result.add(signName);
				result.add(content);
				// style is autoboxed to an Integer; the list order (owner, name, content, style,
				// password, stamp file, key file) is what the receiver reads.
				result.add(style);
				result.add(passwd);
				result.add(signFile);
				result.add(pubFile);
				// 118: 创建签章文件
				service.execute(result, 118, 0);
				// Closes regardless of what execute returns.
				close();
			}
			
			
		}
	}
}
