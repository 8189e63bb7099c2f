/*
 * Collects a 29-character key in five text fields, split as four parts of six characters and a
 * last part of five, and stores it for getCdKey once the OK button finds every part complete. Each
 * field's document reports edits to this dialog. Parts two to five lose any text beyond their
 * length. The first field also splits a pasted full key, with or without dashes or spaces, across
 * the other four fields and moves focus to OK. onInputStarted records the first field's trimmed
 * length before an edit so onInputEdited can tell an insert from a replacement. Cancel or Escape
 * closes the shell and exits the process.
 */
package emo.product.install;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.ShellMethods;

import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.document.model.core.DocumentCore;

import sizes.CommonSizes;
import sizes.key.KeySizes;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public final class CdKeyDialog extends EDialog implements ActionListener, ComponentEventListener {
    private ETextField keyPart1;
    private ETextField keyPart2;
    private ETextField keyPart3;
    private ETextField keyPart4;
    private ETextField keyPart5;

    private final int marginLeft = KeySizes.LEFT;
    private final int rowTop = KeySizes.TOP + CommonSizes.LABEL_HEIGHT + CommonSizes.MARGIN;
    private final int buttonTop = ( rowTop + CommonSizes.FIELD_HEIGHT + CommonSizes.ROW_GAP );
    private final int bottomY = ( buttonTop + CommonSizes.BUTTON_HEIGHT );
    /**
     * The width covers five fields placed FIELD_STEP apart, plus a margin on each side; the last
     * field adds its own width rather than another step.
     */
    private final int dialogWidth = ( marginLeft * 2 + KeySizes.FIELD_STEP * 4 ) + KeySizes.FIELD_WIDTH;

    /**
     * Places the OK and Cancel pair against the right edge: two button widths and the gap between
     * them are taken from the full width, so Cancel ends exactly at dialogWidth.
     */
    private final int buttonLeft = dialogWidth - 2 * CommonSizes.BUTTON_WIDTH - CommonSizes.BUTTON_GAP;

    String keyText = "";
    private String cdKey = "";

    static String lastCdKey;
    /**
     * Shared by all instances: it is passed to init and replaced by the value init returns on each
     * construction.
     */
    static int dialogHeight;
    
    /**
     * The first field's trimmed length, captured in onInputStarted and reset to 0 after every edit
     * of that field, so a nonzero value means an input session began before this edit.
     */
    private int previousLength;

    /**
     * The untrimmed length of the first field after its last handled edit, used with
     * previousLength to find and size inserted text.
     */
    private int previousFullLength;

    public CdKeyDialog(Frame frame, boolean isModal) {
        super(frame, isModal);
        dialogFlag = 2;
        setTitle("欢迎使用示例Office");
        initControls();
        dialogHeight = init(dialogHeight, dialogWidth,
                UIConstants.OS == 1 ? (CommonSizes.ROW_GAP + bottomY) : bottomY );
        // Reads getSize, so it runs only after the controls are built and init has run.
        centerOnScreen();
    }

    private void initControls() {
        ELabel el = new ELabel("请正确输入 CD Key:");
        el.added(panel, KeySizes.LEFT, KeySizes.TOP);
        el = new ELabel("_");
        // Each dash label sits just right of a field, DASH_OFFSET past that field's right edge;
        // its y value is half the sum of rowTop and the field height.
        el.added(panel, marginLeft + KeySizes.FIELD_WIDTH + KeySizes.DASH_OFFSET, ( rowTop + CommonSizes.FIELD_HEIGHT ) / 2);
        el = new ELabel("_");
        el.added(panel, marginLeft + KeySizes.FIELD_WIDTH + KeySizes.FIELD_STEP + KeySizes.DASH_OFFSET, ( rowTop + CommonSizes.FIELD_HEIGHT ) / 2);
        el = new ELabel("_");
        el.added(panel, marginLeft + KeySizes.FIELD_WIDTH + 2 * KeySizes.FIELD_STEP + KeySizes.DASH_OFFSET, ( rowTop + CommonSizes.FIELD_HEIGHT ) / 2);
        el = new ELabel("_");
        el.added(panel, marginLeft + KeySizes.FIELD_WIDTH + 3 * KeySizes.FIELD_STEP + KeySizes.DASH_OFFSET, ( rowTop + CommonSizes.FIELD_HEIGHT ) / 2);
        
        keyPart1 = new ETextField("", KeySizes.FIELD_WIDTH);
        keyPart1.setMode( 4 );
        keyPart1.setAutoSelect(true);
        keyPart1.added(panel, marginLeft, rowTop);
        setDefaultFocus(keyPart1);
        keyPart2 = new ETextField("", KeySizes.FIELD_WIDTH);
        keyPart2.setMode( 68 );
        // Parts two to five get a character limit but the first does not, so a whole pasted key
        // can land in the first field before onInputEdited splits it.
        keyPart2.setLimit(6);
        keyPart2.setAutoSelect(true);
        keyPart2.added(panel, marginLeft + KeySizes.FIELD_STEP, rowTop);
        keyPart3 = new ETextField("", KeySizes.FIELD_WIDTH);
        keyPart3.setMode( 68 );
        keyPart3.setLimit(6);
        keyPart3.setAutoSelect(true);
        keyPart3.added(panel, marginLeft + 2 * KeySizes.FIELD_STEP, rowTop);
        keyPart4 = new ETextField("", KeySizes.FIELD_WIDTH);
        keyPart4.setMode( 68 );
        keyPart4.setLimit(6);
        keyPart4.setAutoSelect(true);
        keyPart4.added(panel, marginLeft + 3 * KeySizes.FIELD_STEP, rowTop);
        keyPart5 = new ETextField("", KeySizes.FIELD_WIDTH);
        keyPart5.setMode( 68 );
        keyPart5.setLimit(6);
        keyPart5.setAutoSelect(true);
        keyPart5.added(panel, marginLeft + 4 * KeySizes.FIELD_STEP, rowTop);
        
        //监听输入事件将自动输入到下一个部分
        keyPart1.getDocumentCore().addInputListener(this);
        keyPart2.getDocumentCore().addInputListener(this);
        keyPart3.getDocumentCore().addInputListener(this);
        keyPart4.getDocumentCore().addInputListener(this);
        keyPart5.getDocumentCore().addInputListener(this);
        
        keyPart1.enableInputMethods(false);
        keyPart2.enableInputMethods(false);
        keyPart3.enableInputMethods(false);
        keyPart4.enableInputMethods(false);
        keyPart5.enableInputMethods(false);

        ok = new EButton("确定",panel, buttonLeft, buttonTop, this);
        ok.addActionListener(this);        
        cancel = new EButton("取消",panel, ( buttonLeft + CommonSizes.BUTTON_WIDTH + CommonSizes.BUTTON_GAP ), buttonTop, this);
        cancel.addActionListener(this);
    }

    void setCdKey(String key) {
        this.cdKey = key;
    }

    /**
     * 将keystr中的字符分别填写到各个key编辑框中.
     * @param key 键值
     */
    public void fillKeyParts(String key) {
        // Any other length shows a warning and leaves the fields unchanged. No separators are
        // removed here, so the 29 characters are used as they are: offsets 0-5, 6-11, 12-17, 18-23
        // and 24-28 fill the five fields.
        if (key.length() != 29) {
            MessageBox.showMessage("w10077");
            return;
        }
        keyPart1.setText(key.substring(0, 6));
        keyPart2.setText(key.substring(6, 12));
        keyPart3.setText(key.substring(12, 18));
        keyPart4.setText(key.substring(18, 24));
        keyPart5.setText(key.substring(24, 29));
    }

    public String getCdKey() {
        return cdKey;
    }

    void centerOnScreen() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        // Clamping the size to the screen first keeps the computed location at 0 or more when the
        // dialog is larger than the screen.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        setLocation( ( screenSize.width - frameSize.width ) / 2,
                ( screenSize.height - frameSize.height ) / 2 );
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancel) {
            // Cancel ends the whole program after closing the shell, not just this dialog.
            ShellMethods.closeShell();
            System.exit(0);
        } else {
            // Each part is measured after trimming, so surrounding spaces do not count and a
            // 6-6-6-6-5 split is required. On failure a warning is shown and focus is passed on
            // from the Cancel button.
            if ( keyPart1.getText().trim().length() != 6 ||
                    keyPart2.getText().trim().length() != 6 ||
                    keyPart3.getText().trim().length() != 6 ||
                    keyPart4.getText().trim().length() != 6 ||
                    keyPart5.getText().trim().length() != 5 ) {
                MessageBox.showMessage("w10077");
                cancel.transferFocus();
                return;
            }
            keyText = keyPart1.getText().trim() + keyPart2.getText().trim() +
            keyPart3.getText().trim() + keyPart4.getText().trim() +
            keyPart5.getText().trim();
            if (keyText.length() != 29) {
                MessageBox.showMessage("w10077");
                return;
            }
            if (keyText != null) {
            	keyText = keyText.trim();
                if (!keyText.equals("")) {
                    // The key is stored before the dialog is hidden, so a caller that resumes when
                    // the dialog hides can already read it through getCdKey.
                    setCdKey(keyText);
                    setVisible(false);
                }
            }
        }
    }
    @Override
    public void checkEscAndCR(int key) {
    	// Escape exits the program like Cancel; every other key goes to the base handling.
    	if( key == KeyEvent.VK_ESCAPE ) {
    		ShellMethods.closeShell();
            System.exit(0);
    	}
    	super.checkEscAndCR(key);
    }
    
    /**
     * Runs after each edit of any of the five fields and branches on the document that changed.
     */
    public void onInputEdited(ComponentEvent event) {
		DocumentCore src = event.getDocument();
		if (src == keyPart1.getDocumentCore()) {
			final String text = keyPart1.getText();
			// l is the untrimmed length; indexFirst is the offset of the first ASCII letter or
			// digit and is used to drop leading characters.
			final int l = text.length();
			final int indexFirst = indexOfFirstAlnum(text);
			//去除首尾空格
			final String rtext = text.trim();
			final String[] parts = new String[5];
			//获取粘贴的长度
			int currLength = rtext.length();
			//一部分的长度
			final int PART_LENGTH = 6;
			// Nothing is done until the trimmed text reaches one part's length.
			if (currLength >= PART_LENGTH){
				parts[0] = rtext.substring(0, PART_LENGTH);
				String text2 = rtext.substring(PART_LENGTH);
				if(text2.indexOf(" ")>=0){ //如果是空格
					// Spaces and dashes are removed only from the text after the first six
					// characters, so separators never count toward len.
					text2 = text2.replaceAll(" ","");
				}
				int idx = text2.indexOf("-");
				if(idx>=0){ //如果是"-"符号
					text2 = text2.replaceAll("-","");
				}
				int len = text2.length();
				// Splits when at least 23 characters follow: three full parts plus a
				// five-character last part. For example, pasting ABCDEF-GHIJKL-MNOPQR-STUVWX-YZ123
				// leaves text2 as GHIJKLMNOPQRSTUVWXYZ123, which fills the fields with GHIJKL,
				// MNOPQR, STUVWX and YZ123.
				if (len >= PART_LENGTH * 4 - 1) {
					keyPart1.getDocumentCore().beginEdit();
					// The tail after the six kept characters is deleted before the leading
					// characters, so indexFirst still points at the right offset when the tail is
					// cut.
					keyPart1.deleteText(indexFirst + PART_LENGTH,l-PART_LENGTH-indexFirst);	
					if(indexFirst > 0)
						keyPart1.deleteText(0, indexFirst);				
					parts[1] = text2.substring(0, PART_LENGTH);
					parts[2] = text2.substring(PART_LENGTH, PART_LENGTH * 2);
					parts[3] = text2.substring(PART_LENGTH * 2, PART_LENGTH * 3);
					// A longer remainder goes whole into the last part, and that field's own
					// listener then cuts it to five characters.
					parts[4] = text2.substring(PART_LENGTH * 3);
					keyPart2.setText(parts[1]);
					keyPart3.setText(parts[2]);
					keyPart4.setText(parts[3]);
					keyPart5.setText(parts[4]);
					ok.requestFocus();
				} else {
					long caretPos = keyPart1.getSelectionStart();
					
					long b = keyPart1.getSelectionEnd();
					boolean selected = caretPos != b;
					System.out.println("dilaog:"+b);
					// This branch applies when the caret is at offset 5, or only offsets 5 to 6
					// are selected, and nothing beyond the first six characters remains once
					// separators are removed. Everything from offset 6 on is dropped and focus
					// moves to the next field.
					if((!selected && caretPos == PART_LENGTH-1 && len==0)||
							(selected && caretPos == PART_LENGTH-1 && b==PART_LENGTH && len==0)  ){ //删除第一部分的中的字符(len==0说明可能粘贴了一个"-"或带空格的字符串)
						keyPart1.getDocumentCore().beginEdit();
						keyPart1.deleteText(PART_LENGTH, l-PART_LENGTH);
						keyPart1.transferFocus();
					}else if(previousLength>0){ //点第一部分的中间点出插入字符串
						keyPart1.getDocumentCore().beginEdit();
						// For example, caretPos 3 with previousFullLength 6, previousLength 6 and
						// currLength 8 gives pos 3 and count 2, so two characters from the caret
						// are removed and six remain.
						int pos = (int) caretPos + (previousFullLength - previousLength);
						int count = currLength - previousFullLength;
						keyPart1.deleteText(pos,count);	
						keyPart1.transferFocus();
					}	
					else{ //单击替换适应全部长度一样
						keyPart1.getDocumentCore().beginEdit();
						// Otherwise as many characters are removed at the caret as the trimmed
						// text exceeds six.
						keyPart1.deleteText(caretPos,keyPart1.getText().trim().length()-PART_LENGTH);
					}
				}				
			}
			previousLength =0;
            // Taken after any deletions above, so the next edit compares against the length that
            // was actually left.
            previousFullLength = keyPart1.getText().length();
		}
		else if (src == keyPart2.getDocumentCore()) {
			final int l = keyPart2.getText().length();
			// Parts two to four keep six characters and delete everything from offset 6 on; focus
			// does not move.
			if (l >= 6) {
				keyPart2.getDocumentCore().beginEdit();
				keyPart2.deleteText(6, l-6);	
			}
		}
		else if (src == keyPart3.getDocumentCore()) {
			final int l = keyPart3.getText().length();
			if (l >= 6) {
				keyPart3.getDocumentCore().beginEdit();
				keyPart3.deleteText(6, l-6);
			}
		}
		else if (src == keyPart4.getDocumentCore()) {
			final int l = keyPart4.getText().length();
			if (l >= 6) {
				keyPart4.getDocumentCore().beginEdit();
				keyPart4.deleteText(6, l-6);
			}
		}
		else if (src == keyPart5.getDocumentCore()) {
			final int l = keyPart5.getText().length();
			if (l >= 5) {
				keyPart5.getDocumentCore().beginEdit();
				keyPart5.deleteText(5, l-5);
				// Only the last part sends focus to OK when it fills up.
				ok.requestFocus();
			}
		}
	}
    
    /**
     * 返回第一个出现的字母或数字的索引
     */
    private int indexOfFirstAlnum(String text) {
		// Only ASCII letters and digits count. The result is 0 both when the first character
		// qualifies and when none does; -1 is returned only for null.
		if (text != null) {
			int index = 0;
			CHARTEST: 
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if ((c >= '0' && c <= '9')
						|| (c >= 'a' && c <= 'z')
						|| (c >= 'A' && c <= 'Z')) {
					index = i;
					break CHARTEST;
				}
			}
			return index;
		}
		return -1;
	}

	/**
	 * Cancelled and ended input sessions need no handling; only the start and edit events are
	 * used.
	 */
	@Override
    public void onInputCancelled(ComponentEvent event) { }

    @Override
    public void onInputEnded(ComponentEvent event) { }

    @Override
    public void onInputStarted(ComponentEvent event) {
        DocumentCore src = event.getDocument();
        if (src == keyPart1.getDocumentCore()) {          
            // This snapshot is read by the next onInputEdited call, which then clears it.
            previousLength = keyPart1.getText().trim().length();
        }
    }
}
