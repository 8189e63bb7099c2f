/*
 * Edits the speaker note of one slide. loadNote reads the note's text range from the
 * presentation's notes document into the text area, or clears the area when the slide reports an
 * empty note. OK saves the area's document through NoteService when originalNote is null or
 * differs from the text. noteCleared records whether the note is empty, and close tells the owning
 * SlideshowPlayer the dialog is gone.
 */
package app.slideshow.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextArea;

import app.editor.text.TextUtil;
import app.notes.NotesView;
import app.slide.placeholder.Slide;
import app.slideshow.model.NoteService;
import app.slideshow.player.SlideshowPlayer;
import app.document.model.core.DocumentCore;
import app.text.model.core.PageInfo;

import app.ui.CommonMetrics;
import app.ui.DialogMetrics;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 演讲者注释编辑对话框
 * 
 */
public class SpeakerNoteDialog extends EDialog implements ActionListener {

    /**
     * Text area height plus the spacing and the button row below it.
     */
    final int height = DialogMetrics.SpeakerNote.textHeight + CommonMetrics.ITEM_SPACING
            + CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL;

    EButton okButton = new EButton("确定");

    EButton cancelButton = new EButton("取消");

    protected Dimension size = new Dimension(DialogMetrics.SpeakerNote.width,
            height);

    protected Slide slide;

    protected String originalNote;

    protected ELabel slideLabel;

    protected ETextArea noteArea;

    /**
     * Shown in place of an empty note; because originalNote takes this value, pressing OK with it
     * untouched saves nothing.
     */
    private String placeholderText = "单击此处添加备注";

    protected static int dialogState;
    
    //当前演讲者备注是否为空
    boolean noteCleared;
    
    private SlideshowPlayer owner;

    public SpeakerNoteDialog(boolean modal) {
        this(new Frame(), modal);
    }

    public SpeakerNoteDialog(Frame parent, boolean modal) {
        super(parent, modal);

        setTitle("演讲者备注");

        panel.setBorder(null);

        // This text is replaced by updateSlideLabel when the dialog is built with a slide.
        slideLabel = new ELabel("幻灯片(S): orderID", 'S');

        noteArea = new ETextArea("", size.width,
                DialogMetrics.SpeakerNote.textHeight, true);
        noteArea.setTextInsets(new Insets(2, 2, 2, 2));
        noteArea.added(panel, 0, 0, slideLabel, -1, this);
        noteArea.setMode(-129);

        setButton(okButton, cancelButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // OK sits two button widths and a thin border from the right edge, and Cancel is
        // right-aligned by its preferred width; both sit below the text area.
        okButton.added(
                panel,
                (int) (size.width - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER),
                CommonMetrics.ITEM_SPACING
                        + DialogMetrics.SpeakerNote.textHeight
                        + CommonMetrics.HALF_BORDER);

        cancelButton.added(
                panel,
                (int) (size.width - cancelButton.getPreferredSize()
                        .getWidth()),
                CommonMetrics.ITEM_SPACING
                        + DialogMetrics.SpeakerNote.textHeight
                        + CommonMetrics.HALF_BORDER);

        dialogState = init(0, size.width, size.height);
    }

    public SpeakerNoteDialog(Frame parent, boolean modal, Slide slide) {
        this(parent, modal);
        this.slide = slide;
        loadNote(slide);
        updateSlideLabel();
    }

    public void actionPerformed(ActionEvent evt) {
        // Without a slide every action only closes, and Cancel closes without saving.
        if (slide != null) {
            if (evt.getSource() == okButton) {
                String note = noteArea.getText();
                // Compared with case, so an edit that only changes letter case is saved.
                if (originalNote == null || !originalNote.equals(note)) {
                    // noteCleared is updated only when the text changed.
                    if(note.equals("")){
                    	noteCleared = true;
                    }else{
                    	noteCleared = false;
                    }
                    NoteService.saveNote(noteArea.getTextDocument(), slide);
                }
            }
            
            close();
        } else {
            close();
        }
    }

    private void updateSlideLabel() {
        // The label number is the slide's index plus the presentation's first number; e.g. index 2
        // with first number 1 shows 3.
        int slideNo = slide.getPresentation().indexOf(slide)
                + slide.getPresentation().getFirstNumber();
        slideLabel.setText("幻灯片(S): " + slideNo);
    }

    public void setNoteText(String s) {
        originalNote = s;
        // Empty text becomes the placeholder, while null is passed to the text area as is.
        if (originalNote != null && originalNote.length() <= 0) {
            originalNote = placeholderText;
        }
        noteArea.setText(originalNote);
        // The caret moves to the end of the shown text.
        if (originalNote != null && originalNote.length() > 0) {
            noteArea.setCaretPosition(originalNote.length());
        }
    }

    public void loadNote(Slide slide) {
        this.slide = slide;
        // A missing slide or note shows null text; an empty note clears the area document from 0
        // to its area end without touching originalNote.
        if (this.slide != null && this.slide.getNote() != null) {
        	noteCleared = this.slide.isNoteEmpty();
        	if(!noteCleared){
		        PageInfo note = this.slide.getNote();
		        DocumentCore notedoc = NotesView.forPresentation(
		                this.slide.getPresentation()).getDocument();
		        // Reads the notes document from the note's start to one before its end.
		        long fromPage = note.getStart(notedoc);        
		        long end = note.getEnd(notedoc) - 1L;
		        String underString = TextUtil.getText(notedoc, fromPage,
		                end).toString();
		        setNoteText(underString);
        	} else {
        		DocumentCore notedoc = noteArea.getTextDocument();
        		if(notedoc!=null){
        			notedoc.remove(0L, notedoc.getAreaEnd(0L));
        		}
        	}
        } else {
            setNoteText(null);
        }
    }
    
    @Override
    public void close(){
        // The owner is notified after the base close, and the step is skipped when setOwner was
        // never called.
        super.close();
        if (owner != null) {
            owner.setDialogShowing(false);
        }
    }

    public void setOwner(SlideshowPlayer owner) {
        this.owner = owner;
        
    }

}
