/*
 * Shows a small popup of five toggle menu items, one per document type, that filter the owner's
 * recent-document list. Each type owns one bit in owner.filterFlags: 1, 0x10, 0x100, 0x1000 and
 * 0x10000. buildContent reads those bits to set each item's selection, and actionPerformed
 * rebuilds the flags from all five items and asks the owner to reload. The popup hides itself when
 * it loses focus or when dismiss is called.
 */
package emo.system.filebrowser;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EDefaultPopupFactory;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.IconLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.border.LineBorder;

public class FileTypePopup extends EDefaultPopupFactory.WindowPopup implements ActionListener, FocusListener {
    private EMenuItem integrateItem;
    private EMenuItem textItem;
    private EMenuItem briefItem;
    private EMenuItem tableItem;
    private EMenuItem pdfItem;
    private ELabel integrateLabel;
    private ELabel textLabel;
    private ELabel briefLabel;
    private ELabel tableLabel;
    private ELabel pdfLabel;
    private ELabel typeLabel;
    private EPanel contentPanel;
    /**
     * Holds filterFlags, which this popup both reads and rewrites, and loadItems, which it calls
     * after each change.
     */
    final RecentDocPanel owner;

    /**
     * The size is fixed at 240 by 96 scaled pixels to match the content panel; the popup makes
     * itself focusable and requests focus so that a later loss of focus can close it.
     */
    public FileTypePopup(RecentDocPanel owner, AppContext2 context) {
        super(context.getMainFrame(), 0);
        this.owner = owner;
        setSize(new Dimension(UIConstants.DPIAdjust(240), UIConstants.DPIAdjust(96)));
        buildContent();
        addFocusListener(this);
        setFocusable(true);
        requestFocus();
    }

    /**
     * The menu items are created once and reused with their listeners, while the panel and labels
     * are created anew on each call; every call re-reads owner.filterFlags, so it also refreshes
     * the check states after the flags change.
     */
    public void buildContent() {
        contentPanel = new EPanel();
        contentPanel.setBorder(new LineBorder(Color.lightGray));
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setOpaque(true);
        EBeanUtilities.added(contentPanel, this, 0, 0, UIConstants.DPIAdjust(240), UIConstants.DPIAdjust(96));
        if (integrateItem == null) {
            integrateItem = EMenuItem.create("", IconLoader.getIcon(8264),
                    null, 0, 32, 67108864);
            integrateItem.addActionListener(this);
        }
        // Bit 1 is the 集成 type, and each later type moves one hex digit up: text is 0x10 and pdf
        // is 0x10000.
        integrateItem.setSelected((owner.filterFlags & 1) != 0);
        if (textItem == null) {
            textItem = EMenuItem.create("", IconLoader.getIcon(8265),
                    null, 0, 32, 67108864);
            textItem.addActionListener(this);
        }
        textItem.setSelected((owner.filterFlags & 0x10) != 0);

        if (briefItem == null) {
            briefItem = EMenuItem.create("", IconLoader.getIcon(8266),
                    null, 0, 32, 67108864);
            briefItem.addActionListener(this);
        }
        briefItem.setSelected((owner.filterFlags & 0x100) != 0);

        if (tableItem == null) {
            tableItem = EMenuItem.create("", IconLoader.getIcon(8267),
                    null, 0, 32, 67108864);
            tableItem.addActionListener(this);
        }
        tableItem.setSelected((owner.filterFlags & 0x1000) != 0);

        if (pdfItem == null) {
            pdfItem = EMenuItem.create("", IconLoader.getIcon(8268),
                    null, 0, 32, 67108864);
            pdfItem.addActionListener(this);
        }
        pdfItem.setSelected((owner.filterFlags & 0x10000) != 0);
        typeLabel = new ELabel("文件类型");
        typeLabel.setForeground(new Color(0X888888));
        integrateLabel = new ELabel("集成");
        integrateLabel.setForeground(new Color(0X222222));
        textLabel = new ELabel("文字");
        textLabel.setForeground(new Color(0X222222));
        briefLabel = new ELabel("简报");
        briefLabel.setForeground(new Color(0X222222));
        tableLabel = new ELabel("表格");
        tableLabel.setForeground(new Color(0X222222));
        pdfLabel = new ELabel("pdf");
        pdfLabel.setForeground(new Color(0X222222));
        // Items sit 44 scaled pixels apart from x=16 on a row at y=34, each 32 pixels square;
        // their labels sit on a row at y=66, 4 pixels to the right of their item.
        EBeanUtilities.added(integrateItem, contentPanel, UIConstants.DPIAdjust(16), UIConstants.DPIAdjust(34),
                UIConstants.DPIAdjust(32), UIConstants.DPIAdjust(32));
        EBeanUtilities.added(textItem, contentPanel, UIConstants.DPIAdjust(60), UIConstants.DPIAdjust(34),
                UIConstants.DPIAdjust(32), UIConstants.DPIAdjust(32));
        EBeanUtilities.added(briefItem, contentPanel, UIConstants.DPIAdjust(104), UIConstants.DPIAdjust(34),
                UIConstants.DPIAdjust(32), UIConstants.DPIAdjust(32));
        EBeanUtilities.added(tableItem, contentPanel, UIConstants.DPIAdjust(148), UIConstants.DPIAdjust(34),
                UIConstants.DPIAdjust(32), UIConstants.DPIAdjust(32));
        EBeanUtilities.added(pdfItem, contentPanel, UIConstants.DPIAdjust(192), UIConstants.DPIAdjust(34),
                UIConstants.DPIAdjust(32), UIConstants.DPIAdjust(32));
        EBeanUtilities.added(integrateLabel, contentPanel, UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(66),
                UIConstants.DPIAdjust(24), UIConstants.DPIAdjust(24));
        EBeanUtilities.added(textLabel, contentPanel, UIConstants.DPIAdjust(64), UIConstants.DPIAdjust(66),
                UIConstants.DPIAdjust(24), UIConstants.DPIAdjust(24));
        EBeanUtilities.added(briefLabel, contentPanel, UIConstants.DPIAdjust(108), UIConstants.DPIAdjust(66),
                UIConstants.DPIAdjust(24), UIConstants.DPIAdjust(24));
        EBeanUtilities.added(tableLabel, contentPanel, UIConstants.DPIAdjust(152), UIConstants.DPIAdjust(66),
                UIConstants.DPIAdjust(24), UIConstants.DPIAdjust(24));
        EBeanUtilities.added(pdfLabel, contentPanel, UIConstants.DPIAdjust(196), UIConstants.DPIAdjust(66),
                UIConstants.DPIAdjust(24), UIConstants.DPIAdjust(24));
        EBeanUtilities.added(typeLabel, contentPanel, UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(12),
                UIConstants.DPIAdjust(48), UIConstants.DPIAdjust(12));
    }

    /**
     * Only the five items trigger a reload. The flags are rebuilt from scratch from every item's
     * state rather than flipping one bit, so afterwards they match the five items; with text and
     * pdf selected the result is 0x10 | 0x10000 = 0x10010. The second loadItems argument is true
     * only when RecentDocPanel.cloudMode is 0.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        if (object == integrateItem || object == textItem || object == briefItem || object == tableItem || object == pdfItem) {
            owner.filterFlags = 0;
            if (integrateItem.isSelected()) {
                owner.filterFlags = owner.filterFlags | 1;
            }
            if (textItem.isSelected()) {
                owner.filterFlags = owner.filterFlags | 0x10;
            }
            if (briefItem.isSelected()) {
                owner.filterFlags = owner.filterFlags | 0x100;
            }
            if (tableItem.isSelected()) {
                owner.filterFlags = owner.filterFlags | 0x1000;
            }
            if (pdfItem.isSelected()) {
                owner.filterFlags = owner.filterFlags | 0x10000;
            }
            owner.loadItems(owner.filterFlags, RecentDocPanel.cloudMode == 0);
        }
    }

    @Override
    public void focusGained(FocusEvent e) {

    }

    @Override
    public void focusLost(FocusEvent e) {
        // Only the popup's own loss of focus hides it.
        if (e.getSource() == FileTypePopup.this) {
            setVisible(false);
        }
    }

    public void dismiss() {
        setVisible(false);
    }
}
