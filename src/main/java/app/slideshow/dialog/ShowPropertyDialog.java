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
 * 定义自定义放映：放映的名称，从演示文稿的幻灯片中依次选入放映的幻灯片。确定后新放映加入自定义放映对话框的列表，
 * 或所编辑的放映改为新的名称和幻灯片；改动记入那个对话框收集的撤销操作。
 */
public class ShowPropertyDialog extends EDialog implements ActionListener, DocumentListener {
    private static int initState;

    private final CustomShowDialog owner;

    private final SlideShow show;

    private final ETextField nameField;

    private final EList slideList, showSlides;

    private final DefaultListModel<String> showModel = new DefaultListModel<String>();

    /** 放映中的幻灯片编号，与 showSlides 的各行对应。 */
    private final List<Integer> ids = new ArrayList<Integer>();

    private final EButton addButton, removeButton;

    public ShowPropertyDialog(Frame parent, boolean modal, CustomShowDialog owner, SlideShow show) {
        super(parent, modal);
        this.owner = owner;
        this.show = show;
        setTitle("定义自定义放映");
        int listW = UIConstants.DPIAdjust(170), listH = UIConstants.DPIAdjust(180), gap = UIConstants.DPIAdjust(10);
        int buttonW = UIConstants.DPIAdjust(100), row = UIConstants.DPIAdjust(22);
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
        int[] shown = owner.isEditing ? owner.slideIndexes : show.getSlideIds();
        for (int i = 0; i < shown.length; i++) {
            ids.add(shown[i]);
            showModel.addElement(i < owner.extraTitles.length ? owner.extraTitles[i] : owner.presentation.getSlideById(shown[i]).getTitle());
        }
        showSlides = new EList(showModel, listW, listH, false);
        showSlides.disableDoubleClick();
        showSlides.added(panel, listW + buttonW + 2 * gap, top, new ELabel("在自定义放映中的幻灯片(L):", 'L'), -1, this);
        int middle = top + UIConstants.DPIAdjust(18) + listH / 2;
        addButton = new EButton("添加(A) >>", 'A', panel, listW + gap, middle - row - gap / 2, buttonW, this);
        removeButton = new EButton("<< 删除(R)", 'R', panel, listW + gap, middle + gap / 2, buttonW, this);
        int bottom = top + UIConstants.DPIAdjust(18) + listH + gap;
        ok = new EButton("确定", panel, width - 2 * UIConstants.DPIAdjust(72) - gap, bottom, this);
        cancel = new EButton("取消", panel, width - UIConstants.DPIAdjust(72), bottom, this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        ok.addActionListener(this);
        if (titles.length > 0) {
            slideList.setSelectedIndex(0);
        }
        updateButtons();
        initState = init(initState, width, bottom + row);
    }

    /** 确定只在有名称和至少一张幻灯片时可用，删除在放映有幻灯片时可用。 */
    private void updateButtons() {
        ok.setEnabled(!nameField.getText().trim().isEmpty() && !ids.isEmpty());
        removeButton.setEnabled(!ids.isEmpty());
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton && slideList.getSelectedIndex() >= 0) {
            // 选入的幻灯片加在放映末尾，左边的选择移到下一张，便于依次选入
            int index = slideList.getSelectedIndex();
            ids.add(owner.presentation.getSlide(index).getId());
            showModel.addElement(owner.slideTitles[index]);
            slideList.setSelectedIndex(Math.min(index + 1, slideList.getModel().getSize() - 1));
        } else if (e.getSource() == removeButton) {
            int index = Math.max(0, showSlides.getSelectedIndex());
            ids.remove(index);
            showModel.remove(index);
            showSlides.setSelectedIndex(Math.min(index, showModel.getSize() - 1));
        } else if (e.getSource() == ok) {
            apply();
            close();
            return;
        }
        updateButtons();
    }

    /**
     * 把名称和幻灯片交给放映：编辑时改所编辑的放映及其列表行，新建时把放映加到列表末尾并选中它。
     */
    private void apply() {
        String name = nameField.getText().trim();
        ShowEditRecord record = new ShowEditRecord(owner.shows);
        if (owner.isEditing) {
            record.recordChange(show);
        }
        show.setName(name);
        show.setSlideIds(ids.stream().mapToInt(Integer::intValue).toArray());
        owner.editSupport.addEdit(record);
        if (owner.isEditing) {
            owner.listModel.set(owner.selectedRow, name);
            return;
        }
        record.recordAdd(show);
        owner.shows.add(show);
        owner.listModel.addElement(name);
        int row = owner.listModel.getSize() - 1;
        owner.showList.setSelectedIndex(row);
        owner.showList.ensureIndexIsVisible(row);
        owner.canEdit = owner.canDelete = owner.canCopy = owner.canPlay = true;
        owner.editButton.setEnabled(true);
        owner.deleteButton.setEnabled(true);
        owner.copyButton.setEnabled(true);
        owner.playButton.setEnabled(true);
    }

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
