/*
 * Edits one SlideShow for CustomShowDialog. The left list shows every slide of the presentation;
 * the right list shows the show's slides, with their ids kept in parallel in ids. Add and remove
 * change both lists together, and every change, including typing in the name field, re-runs
 * updateButtons. On OK, apply writes the name and ids into the show, adds an undo record to the
 * owner's editSupport, and updates the owner's list and buttons; the dialog then closes.
 */
package app.slideshow.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;

import app.model.show.SlideShow;
import app.slideshow.history.ShowEditRecord;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Defines a custom show: the show's name, and slides picked in turn from the presentation's slides. On OK the new show is added to the custom show dialog's list,
 * or the edited show gets the new name and slides; the change goes into the undo operations that dialog collects.
 */
public class ShowPropertyDialog extends EDialog implements ActionListener, DocumentListener {
    /**
     * Static, so the value init returns is shared by every instance and passed back in the next
     * time the dialog is built.
     */
    private static int initState;

    private final CustomShowDialog owner;

    private final SlideShow show;

    private final ETextField nameField;

    private final EList slideList, showSlides;

    /**
     * showModel and ids must stay the same length: row i of showSlides shows the slide whose id is
     * ids.get(i).
     */
    private final DefaultListModel<String> showModel = new DefaultListModel<String>();

    /** Slide ids in the show, one per row of showSlides. */
    private final List<Integer> ids = new ArrayList<Integer>();

    private final EButton addButton, removeButton;

    public ShowPropertyDialog(Frame parent, boolean modal, CustomShowDialog owner, SlideShow show) {
        super(parent, modal);
        this.owner = owner;
        this.show = show;
        setTitle("定义自定义放映");
        int listW = UIConstants.DPIAdjust(170), listH = UIConstants.DPIAdjust(180), gap = UIConstants.DPIAdjust(10);
        int buttonW = UIConstants.DPIAdjust(100), row = UIConstants.DPIAdjust(22);
        // With base values the width is two lists of 170, a button column of 100 and two gaps of
        // 10, 460 in all. top places the lists one row plus a gap below the name field.
        int width = 2 * listW + buttonW + 2 * gap, top = row + gap;
        nameField = new ETextField(show.getName(), width - UIConstants.DPIAdjust(120));
        nameField.added(panel, 0, 0, new ELabel("幻灯片放映名称(N):", 'N'), UIConstants.DPIAdjust(120), this);
        nameField.getDocument().addDocumentListener(this);
        String[] titles = new String[owner.slideTitles.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = (i + 1) + ". " + owner.slideTitles[i];
        }
        slideList = new EList(titles, listW, listH, false);
        slideList.disableDoubleClick();
        slideList.added(panel, 0, top, new ELabel("在演示文稿中的幻灯片(P):", 'P'), -1, this);
        // When editing, the rows come from the owner's slideIndexes, which are used here as slide
        // ids. The first rows take their titles from extraTitles; later rows look the title up by
        // id.
        int[] shown = owner.isEditing ? owner.slideIndexes : show.getSlideIds();
        for (int i = 0; i < shown.length; i++) {
            ids.add(shown[i]);
            showModel.addElement(i < owner.extraTitles.length ? owner.extraTitles[i] : owner.presentation.getSlideById(shown[i]).getTitle());
        }
        showSlides = new EList(showModel, listW, listH, false);
        showSlides.disableDoubleClick();
        showSlides.added(panel, listW + buttonW + 2 * gap, top, new ELabel("在自定义放映中的幻灯片(L):", 'L'), -1, this);
        // Vertical middle of the lists, allowing 18 for the label above them. The add button sits
        // just above it and the remove button just below, each half a gap away.
        int middle = top + UIConstants.DPIAdjust(18) + listH / 2;
        addButton = new EButton("添加(A) >>", 'A', panel, listW + gap, middle - row - gap / 2, buttonW, this);
        removeButton = new EButton("<< 删除(R)", 'R', panel, listW + gap, middle + gap / 2, buttonW, this);
        int bottom = top + UIConstants.DPIAdjust(18) + listH + gap;
        // Cancel's left edge is 72 from the right edge; OK sits one more 72 plus a gap to its
        // left, on the row below the lists.
        ok = new EButton("确定", panel, width - 2 * UIConstants.DPIAdjust(72) - gap, bottom, this);
        cancel = new EButton("取消", panel, width - UIConstants.DPIAdjust(72), bottom, this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        ok.addActionListener(this);
        // Preselects the first slide so that add works at once. An empty presentation leaves
        // nothing selected, and add then does nothing.
        if (titles.length > 0) {
            slideList.setSelectedIndex(0);
        }
        updateButtons();
        initState = init(initState, width, bottom + row);
    }

    /** OK is enabled only with a name and at least one slide; remove when the show has slides. */
    private void updateButtons() {
        // The name is trimmed first, so a name made only of spaces leaves OK disabled.
        ok.setEnabled(!nameField.getText().trim().isEmpty() && !ids.isEmpty());
        removeButton.setEnabled(!ids.isEmpty());
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton && slideList.getSelectedIndex() >= 0) {
            // A picked slide is added at the show's end and the left selection moves to the next, for picking in turn
            int index = slideList.getSelectedIndex();
            ids.add(owner.presentation.getSlide(index).getId());
            showModel.addElement(owner.slideTitles[index]);
            // Clamped to the last row: with 5 slides, adding slide 4 keeps row 4 selected, so that
            // slide can be added again.
            slideList.setSelectedIndex(Math.min(index + 1, slideList.getModel().getSize() - 1));
        } else if (e.getSource() == removeButton) {
            // With no row selected, the first row is removed. updateButtons disables remove while
            // the show is empty.
            int index = Math.max(0, showSlides.getSelectedIndex());
            ids.remove(index);
            showModel.remove(index);
            // With 3 rows, removing row 2 selects row 1. Removing the only row gives -1, which
            // clears the selection.
            showSlides.setSelectedIndex(Math.min(index, showModel.getSize() - 1));
        } else if (e.getSource() == ok) {
            apply();
            close();
            // Returns before updateButtons because the dialog is already closed.
            return;
        }
        updateButtons();
    }

    /**
     * Hands the name and slides to the show: when editing, changes the edited show and its list row; when new, adds the show at the list's end and selects it.
     */
    private void apply() {
        String name = nameField.getText().trim();
        // The record is created, and when editing given the show, before setName and setSlideIds
        // run, so recordChange sees the show's old name and ids.
        ShowEditRecord record = new ShowEditRecord(owner.shows);
        if (owner.isEditing) {
            record.recordChange(show);
        }
        show.setName(name);
        show.setSlideIds(ids.stream().mapToInt(Integer::intValue).toArray());
        // The record is handed over before the new-show branch, which then calls recordAdd on the
        // same record object.
        owner.editSupport.addEdit(record);
        if (owner.isEditing) {
            // selectedRow is the owner's row for the edited show; only its text is replaced.
            owner.listModel.set(owner.selectedRow, name);
            return;
        }
        record.recordAdd(show);
        owner.shows.add(show);
        owner.listModel.addElement(name);
        int row = owner.listModel.getSize() - 1;
        owner.showList.setSelectedIndex(row);
        owner.showList.ensureIndexIsVisible(row);
        // After an add the owner's list holds at least one show, so the flags and buttons for
        // edit, delete, copy and play are all switched on.
        owner.canEdit = owner.canDelete = owner.canCopy = owner.canPlay = true;
        owner.editButton.setEnabled(true);
        owner.deleteButton.setEnabled(true);
        owner.copyButton.setEnabled(true);
        owner.playButton.setEnabled(true);
    }

    /**
     * All three document callbacks re-check OK, so the button follows the name field as text is
     * typed or cleared.
     */
    public void insertUpdate(DocumentEvent e) {
        updateButtons();
    }

    public void removeUpdate(DocumentEvent e) {
        updateButtons();
    }

    public void changedUpdate(DocumentEvent e) {
        updateButtons();
    }
}
