/*
 * Paints a panel as a white rounded rectangle, leaving the right 10 scaled pixels unpainted; the
 * 45-pixel corner arc is not DPI-scaled.
 */
package emo.system.filebrowser;

import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public class RoundPanelUI extends BasicPanelUI {
    final RecentDocPanel owner;

    public RoundPanelUI(RecentDocPanel owner) {
        this.owner = owner;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The component must be an EPanel; its border is cleared on every paint so only the
        // rounded shape shows.
        EPanel panel = (EPanel) c;
        int width = panel.getWidth(), height = panel.getHeight();
        panel.setBorder(null);
        g.setColor(Color.white);
        g.fillRoundRect(0, 0, width - UIConstants.DPIAdjust(10), height, 45, 45);
    }
}
