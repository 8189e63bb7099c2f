/*
 * Changes the password of a stamp file. The user picks the file, enters the old password and the
 * new one twice, and the request goes to the main control. The constructor lays out the form, then
 * shows it. Browse sets selectedFile and the name field; OK checks the name text, the chosen file,
 * three passwords of at least six characters and that the new one equals the confirmation, then
 * sends the file and both passwords to execute with command 119. An Integer result of 1 or 2 shows
 * a message and keeps the dialog open; any other Integer, or null, closes it.
 */
package app.digitalsign.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.io.dialog.open.CertFileDialog;
import app.io.dialog.open.CertFileFilter;
import app.core.main.control.MainControl;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import static app.ui.CommonMetrics.BUTTON_GAP;
import static app.ui.CommonMetrics.BUTTON_WIDTH;
import static app.ui.CommonMetrics.COMPONENT_HEIGHT;
import static app.ui.CommonMetrics.GAP;
import static app.ui.CommonMetrics.INDENT;

public class UserSettingsDialog extends EDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	final int dialogWidth = UIConstants.DPIAdjust(290),
			dialogHeight = UIConstants.DPIAdjust(130);
	final int fieldWidth = UIConstants.DPIAdjust(180),
			shortFieldWidth = UIConstants.DPIAdjust(120);


	/**
	 * Shared by every instance and fed back through init, so state carries over between openings.
	 */
	private static int initState = 0;
	private ETextField signField;
	private EButton okButton, cancelButton;
	private EPassword oldPasswordField, newPasswordField, confirmPasswordField;
	private EButton browseButton;
	private MainControl service;
	private File selectedFile;
	/**
	 * Argument list for execute, cleared just before it is filled.
	 */
	private ArrayList args;
	private AppContext2 owner;
	
	public UserSettingsDialog(AppContext2 owner, boolean modal,
			MainControl service) {
		super(owner.getMainFrame(), modal);
		this.owner = owner;
		setTitle("用户设置");
		this.service = service;
		args = new ArrayList();
		
		layoutComponents();

		show();
	}
	

	private void layoutComponents() {
		FontMetrics fm = getFontMetrics(UIConstants.FONT);
		
		// The widest of the three password labels sets their shared inset so the fields line up.
		int inset = fm.stringWidth("确认口令(R):")+INDENT;
		signField = new ETextField("", shortFieldWidth);
		// The stamp row has its own inset from its own label, separate from the password rows.
		int signInset = fm.stringWidth("选择签章(S):")+INDENT;
		signField.added(panel, 0, 0, new ELabel("选择签章(S):", 'S'), signInset, this);
		

		oldPasswordField = new EPassword(fieldWidth);
		oldPasswordField.added(panel, 0, COMPONENT_HEIGHT+GAP, 
				new ELabel("原口令(O):", 'O'), inset, this);
		newPasswordField = new EPassword(fieldWidth);
		newPasswordField.added(panel, 0, 2*COMPONENT_HEIGHT+2*GAP,
			 new ELabel("新口令(N):", 'N'), inset, this);
		confirmPasswordField = new EPassword(fieldWidth);
		confirmPasswordField.added(panel, 0, 3*COMPONENT_HEIGHT+3*GAP, 
				new ELabel("确认口令(R):", 'R'), inset, this);
		
		
		int btnW = fm.stringWidth("打开(B)...")+2*BUTTON_GAP;
		browseButton = new EButton("打开(B)...",'B');
		// x = signInset + shortFieldWidth + INDENT places the browse button on the stamp row,
		// right of the shorter field.
		browseButton.added(panel, signInset+shortFieldWidth+INDENT, 0, btnW, this);
		browseButton.addActionListener(this);

		okButton = new EButton("确定", panel,
				dialogWidth-2*BUTTON_WIDTH-BUTTON_GAP, dialogHeight-COMPONENT_HEIGHT, this);
		okButton.addActionListener(this);

		cancelButton = new EButton("取消", panel,
				dialogWidth-BUTTON_WIDTH, dialogHeight-COMPONENT_HEIGHT, this);
		
		setButton(okButton, cancelButton);
		
		setDefaultFocus(okButton);

		initState = init(initState, dialogWidth, dialogHeight);
	}

	@Override
	protected void extraAction() {
		signField = null;
		oldPasswordField = null;
		newPasswordField = null;
		confirmPasswordField = null;
		browseButton.removeActionListener(this);
		browseButton = null;
		okButton.removeActionListener(this);
		okButton = null;
		cancelButton = null;
	}

	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if(obj == okButton){
			String signName = signField.getText();
			// The name text is checked before the file, so text in the field without a picked file
			// still stops at the next check.
			if(signName == null || signName == "" || signName.length() == 0){  //签章名称
				MessageBox.showMessage("w11529");
				signField.requestFocus();
				return;
			}
			// Same message as an empty name, with focus sent to the browse button instead.
			if(selectedFile == null){
				MessageBox.showMessage("w11529");
				browseButton.requestFocus();
				return;
			}
			String oldPassword = oldPasswordField.getText();
			// Old, new and confirmation passwords all need six or more characters; five fails.
			if(oldPassword == null || oldPassword == "" || oldPassword.length() < 6){  //口令
				MessageBox.showMessage("w11522");
				oldPasswordField.requestFocus();
				return;
			}
			String newPassword = newPasswordField.getText();
			if(newPassword == null || newPassword == "" || newPassword.length() < 6){  //口令
				MessageBox.showMessage("w11522");
				newPasswordField.requestFocus();
				return;
			}
			String confirmPassword = confirmPasswordField.getText();
			if(confirmPassword == null || confirmPassword == "" || confirmPassword.length() < 6){  //口令
				MessageBox.showMessage("w11522");
				confirmPasswordField.requestFocus();
				return;
			}
			// Compared only after all three length checks pass; a mismatch focuses the new
			// password field.
			if(!newPassword.equals(confirmPassword)){
				MessageBox.showMessage("w11523");
				newPasswordField.requestFocus();
				return;
			}
			
			args.clear();
			args.add(selectedFile);
			args.add(oldPassword);
			args.add(newPassword);
			// 119: 修改口令
			Object result = service.execute(args, 119, 0);
			
			if(result != null){
				// The result is cast to Integer; 1 and 2 each show their own message and return
				// without closing.
				int iRet = ((Integer)result).intValue();
				if(iRet==1){
					MessageBox.showMessage("w11530");
					return ;
				}
				else if(iRet==2){
					MessageBox.showMessage("w11531");
					return ;
				}
			}
			
			// Reached on null or any other Integer value.
			close();
			
		} else if(obj == browseButton){
			
			/* 打开文件夹 */
			CertFileDialog dlg = new CertFileDialog(owner, this);
			CertFileFilter fileFilter = new CertFileFilter("esg", "Sample Suite 自签章文件");
			dlg.addFilter(fileFilter);
			dlg.setFilter(fileFilter);
			dlg.show();
			// selectedFile takes the picker's result even when it is null, while the name field
			// changes only for an existing regular file.
			selectedFile = dlg.getSelectedFile();
			if (selectedFile!=null && selectedFile.isFile()) {
				signField.setText(selectedFile.getName());
			}
			// Released only after the selected file has been read from it.
			dlg.release();

		}
	}
}
