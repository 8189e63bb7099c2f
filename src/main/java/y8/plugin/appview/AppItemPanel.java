/*
 * Shows one application as a 76-pixel-high row of fixed columns (icon, name with optional badge
 * and subtitle, downloads, score, category, title, action button) and runs its install, upgrade or
 * purchase action. layoutItems builds the child components on its first call and afterwards only
 * refreshes their content, while doLayout recomputes column positions from the current width.
 * Pressing the button either asks the owning AppListPanel for a download or upgrade with this
 * panel as callback, or opens a purchase page in the browser. While a transfer runs,
 * setDownloading swaps the score, category, title and button for a ProgressPanel, which
 * onVoteResult and onDownloadUpdate feed until a non-progress result, a completion event or a
 * cancel restores them.
 */
package y8.plugin.appview;

import static app.ui.CommonMetrics.LINE_OFFSET;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;

import application.util.Dialogs;

import client.ServerConfig;
import client.event.ClientEvent;
import client.event.ClientListener;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;
import app.plugin.AppInfo;
import y8.plugin.appview.ui.DeleteButtonUI;
import y8.plugin.callback.VoteCallback;
import y8.plugin.config.PluginConstants;
import y8.plugin.net.PluginClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;

/**
 * A item view for a application.
 */
public class AppItemPanel extends BasePanel2 implements ActionListener, VoteCallback, ClientListener {

    private final DecimalFormat priceFormat = new DecimalFormat("###0.00");

    private final static String UNIT_B = "B", UNIT_K = "K", UNIT_M = "M", UNIT_G = "G";
    private final static String newBadgeText = "新！";

    private final AppListPanel listPanel;
    private AppInfo app;
    private ProgressPanel progressPanel;
    private EButton actionButton;
    private ELabel titleLabel, iconLabel, downloadsLabel, subtitleLabel, categoryLabel, newLabel;
    private ScoreLabel textLabel, scoreLabel;
    /**
     * Set when the user cancels a running transfer; dismiss and setApp clear it, and isBusy
     * reports it.
     */
    private boolean cancelled = false;

    /**
     * layoutItems must run before setDownloading so the score, category, title and button already
     * exist when they are swapped out for the progress panel.
     */
    public AppItemPanel(AppListPanel listPanel, AppInfo app) {
        priceFormat.setDecimalSeparatorAlwaysShown(false);
        this.listPanel = listPanel;
        this.app = app;
        layoutItems();
        if (this.app.isDownloading()) {
            setDownloading(true);
        }
    }

    /**
     * 76 is the height that every vertical centring in this class is computed against, and 775 is
     * the minimum width doLayout clamps to.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(775, 76);
    }

    /**
     * Reuses the existing child components for another app: layoutItems only updates their
     * content, the cancel flag is reset, and download mode is entered or left to match the new
     * app.
     */
    public void setApp(AppInfo app) {
        this.app = app;
        layoutItems();
        cancelled = false;
        setDownloading(this.app.isDownloading());
        this.revalidate();
        this.repaint();
    }

    /**
     * Later calls do not move the downloads, score, category and title labels, so their positions
     * come from doLayout.
     */
    private void layoutItems() {
        ImageIcon icon = app.getIcon();
        int iconH = 64;
        int iconW = 64;

        // Computed for an 800-pixel row: fixedRight = 10*LINE_OFFSET + TOOLBAR_BUTTON_SIZE + 471,
        // so warpW = 329 - 10*LINE_OFFSET - TOOLBAR_BUTTON_SIZE; doLayout produces the same warpW
        // when the width is 800.
        int fixedRight = LINE_OFFSET * 10 + TOOLBAR_BUTTON_SIZE + 94 + 100 + 94 + iconW + 94 + 25;
        int stdW = 800;
        int warpW = stdW - fixedRight;

        int iconX = LINE_OFFSET;
        int iconY = (76 - iconH) / 2;

        if (iconLabel == null) {
            iconLabel = new ScoreLabel(listPanel, app, null, null, false, (byte) 1);
            ((ScoreLabel) iconLabel).loadIcon(2);
            iconLabel.added(this, iconX, iconY);
        } else {
            iconLabel.setIcon(icon);
            ((ScoreLabel) iconLabel).update(app, false);
            iconLabel.setBounds(iconX, iconY, iconW, iconH);
        }

        // Name and subtitle form two rows of ITEM_SPACING centred together in the 76-pixel height,
        // with the subtitle one ITEM_SPACING below the name.
        int titleY = (76 - CommonMetrics.ITEM_SPACING * 2) / 2;
        int textX = iconX + iconW + LINE_OFFSET;
        // The name label is sized to its measured text width so the badge can sit directly after
        // it.
        int titleW = EBeanUtilities.getTextWidth(app.getName(), UIConstants.FONT, 0, 0);

        if (textLabel == null) {
            textLabel = new ScoreLabel(listPanel, app, Color.black, PluginConstants.ORANGE_COLOR, true, (byte) 1);
            EBeanUtilities.added(textLabel, this, textX, titleY, titleW, 0);
        } else {
            textLabel.update(app, true);
            textLabel.setBounds(textX, titleY, titleW, textLabel.getHeight());
        }

        int subtitleY = titleY + CommonMetrics.ITEM_SPACING;
        if (subtitleLabel == null) {
            subtitleLabel = new ELabel(app.getSubtitle());
            subtitleLabel.setFont(PluginConstants.SMALL_FONT);
            subtitleLabel.setForeground(Color.DARK_GRAY);
            EBeanUtilities.added(subtitleLabel, this, textX, subtitleY, 0, 0);
        } else {
            subtitleLabel.setText(app.getSubtitle());
            subtitleLabel.setLocation(textX, subtitleY);
        }

        // Published within the last 30 days
        if (app.getPublishTime() > System.currentTimeMillis() - 2592000000L) {
            // The threshold above is 30 × 86,400,000 ms = 2,592,000,000 ms before now; the badge
            // shares the name's row.
            int newLabelY = (76 - CommonMetrics.ITEM_SPACING * 2) / 2;
            if (newLabel == null) {
                newLabel = new ELabel(newBadgeText);
                newLabel.setForeground(Color.RED);
                newLabel.setFont(PluginConstants.BOLD_FONT);
                EBeanUtilities.added(newLabel, this, textX + CommonMetrics.LINE_OFFSET + titleW, newLabelY, 0, 0);
            } else {
                newLabel.setText(newBadgeText);
                // Re-placed on each call because the new name may have a different measured width.
                EBeanUtilities.added(newLabel, this, textX + CommonMetrics.LINE_OFFSET + titleW, newLabelY, 0, 0);
            }
        } else {
            if (newLabel != null) {
                newLabel.setText(null);
            }
        }

        // Downloads
        int downloadsY = (76 - CommonMetrics.ITEM_SPACING) / 2;
        // Starts two LINE_OFFSETs past the name column's right edge (textX + warpW); each later
        // column advances by LINE_OFFSET plus the previous column's width.
        int downloadsX = textX + (LINE_OFFSET * 2 + warpW);
        if (downloadsLabel == null) {
            downloadsLabel = new ELabel(Long.toString(app.getDownloads()));
            EBeanUtilities.added(downloadsLabel, this, downloadsX, downloadsY, 94, 0);
        } else {
            downloadsLabel.setText(Long.toString(app.getDownloads()));
        }

        // Score
        int scoreY = (76 - CommonMetrics.ITEM_SPACING * 2) / 2;
        int scoreX = downloadsX + (LINE_OFFSET + 94);
        if (scoreLabel == null) {
            scoreLabel = new ScoreLabel(listPanel, app, Color.BLACK, PluginConstants.ORANGE_COLOR, true, (byte) 2);
            EBeanUtilities.added(scoreLabel, this, scoreX, scoreY, 100, 0);
        } else {
            scoreLabel.update(app, true);
        }

        // Category
        int categoryY = (76 - CommonMetrics.ITEM_SPACING) / 2;
        int categoryX = scoreX + (LINE_OFFSET + 94);
        if (categoryLabel == null) {
            categoryLabel = new ELabel(app.getCategory());
            categoryLabel.setHorizontalAlignment(ELabel.CENTER);
            EBeanUtilities.added(categoryLabel, this, categoryX, categoryY, 94, 0);
        } else {
            categoryLabel.setText(app.getCategory());
        }

        // Title
        int titleItemY = (76 - CommonMetrics.ITEM_SPACING) / 2;
        int titleItemX = categoryX + (LINE_OFFSET + 100);
        if (titleLabel == null) {
            titleLabel = new ELabel(app.getTitle());
            titleLabel.setHorizontalAlignment(ELabel.CENTER);
            EBeanUtilities.added(titleLabel, this, titleItemX, titleItemY, 94, 0);
        } else {
            titleLabel.setText(app.getTitle());
        }

        // Action Button
        int buttonX = titleItemX + (LINE_OFFSET + 94);
        int buttonY = (76 - CommonMetrics.ICON_SIZE_SMALL) / 2;
        if (actionButton == null) {
            actionButton = new EButton();
            actionButton.setUI(new DeleteButtonUI());
            actionButton.addActionListener(this);
            this.add(actionButton);
            actionButton.setSize(actionButton.getPreferredSize());
        }

        // A running download overrides the state; otherwise state 2 disables the button, while
        // state 1 and every other state leave it clickable.
        if (app.isDownloading()) {
            actionButton.setText("下载中");
            actionButton.setEnabled(false);
        } else {
            switch (app.getState()) {
            case 1:
                actionButton.setText("升级");
                actionButton.setEnabled(true);
                break;
            case 2:
                actionButton.setText("已应用");
                actionButton.setEnabled(false);
                break;
            default:
                // The zero-price test matches the free and paid branches that actionPerformed
                // takes for the default state.
                if (app.getPrice() == 0) {
                    actionButton.setText("应用");
                } else {
                    actionButton.setText("购买");
                }
                actionButton.setEnabled(true);
                break;
            }
        }
    }

    @Override
    public void doLayout() {
        // Example: a 700-pixel width becomes 775, giving warpW = 775 - 10*LINE_OFFSET -
        // TOOLBAR_BUTTON_SIZE - 471.
        int width = this.getWidth();
        if (width < 775) {
            width = 775;
        }
        int fixedRight = LINE_OFFSET * 10 + TOOLBAR_BUTTON_SIZE + 94 + 100 + 94 + 94 + 64;
        int warpW = width - fixedRight - 25;
        subtitleLabel.setSize(warpW, subtitleLabel.getHeight());

        // Downloads
        int downloadsX = LINE_OFFSET + 64 + LINE_OFFSET + LINE_OFFSET * 2 + warpW;
        int downloadsY = (76 - CommonMetrics.ITEM_SPACING) / 2;
        downloadsLabel.setLocation(downloadsX, downloadsY);

        int scoreY = (76 - CommonMetrics.ITEM_SPACING * 2) / 2;
        int scoreX = downloadsX + (LINE_OFFSET + 94);
        // While a progress panel exists the other four components are detached, so only it is
        // placed, starting at the score column and two rows high.
        if (progressPanel == null) {
            scoreLabel.setLocation(scoreX, scoreY);

            // Category
            int categoryY = (76 - CommonMetrics.ITEM_SPACING) / 2;
            int categoryX = scoreX + (LINE_OFFSET + 94);
            categoryLabel.setLocation(categoryX, categoryY);

            // Title
            int titleY = (76 - CommonMetrics.ITEM_SPACING) / 2;
            int titleX = categoryX + (LINE_OFFSET + 100);
            titleLabel.setLocation(titleX, titleY);

            // Action Button
            int buttonX = titleX + (LINE_OFFSET + 94);
            int buttonY = (76 - CommonMetrics.ICON_SIZE_SMALL) / 2;
            actionButton.setLocation(buttonX, buttonY);
        } else {
            int w = LINE_OFFSET * 3 + TOOLBAR_BUTTON_SIZE + 94 + 100;
            progressPanel.setBounds(scoreX, scoreY, w, CommonMetrics.ITEM_SPACING * 2);
        }
    }

    /**
     * Any source other than the progress panel's cancel button is treated as the action button;
     * state 2 and unlisted states do nothing.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // cancelled is set before the row is restored so isBusy reports the cancel.
        if (progressPanel != null && source == progressPanel.getCancelButton()) {
            cancelled = true;
            setDownloading(false);
            // Cancel the running download
            listPanel.sendCommand(27, app);
        } else {
            switch (app.getState()) {
            case 0:
                // Free apps download in place with this panel receiving progress; paid apps go
                // into PluginClient.pendingIds without duplicates and open the server base URL
                // plus ?id=<id>.
                if (app.getPrice() == 0) {
                    setDownloading(true);
                    listPanel.requestDownload(app, this);
                } else {
                    if (!PluginClient.pendingIds.contains(app.getId()))
                        PluginClient.pendingIds.add(app.getId());
                    String url = "?id=" + app.getId();
                    try {
                        // A malformed base URL throws here, and that or a browser failure is shown
                        // in a dialog.
                        url = new URL(ServerConfig.getBaseUrl() + url).toString();
                        PluginClient.openBrowser(url);
                    } catch (Exception ex) {
                        Dialogs.showMessageDialog("Open web failed:\n" + ex.getLocalizedMessage(), 65537);
                    }
                }
                break;
            case 1:
                setDownloading(true);
                listPanel.requestUpgrade(app, this);
                break;
            }
        }
    }

    /**
     * Enter mode creates the progress panel once, so repeated calls keep it; leave mode re-adds
     * the detached components, drops the panel and resets the button from the state, without the
     * download check layoutItems applies.
     */
    private void setDownloading(boolean downloading) {
        if (downloading) {
            if (progressPanel == null) {
                progressPanel = new ProgressPanel(this);
                if (scoreLabel != null) {
                    this.remove(scoreLabel);
                    this.remove(categoryLabel);
                    this.remove(titleLabel);
                    this.remove(actionButton);
                }
                this.add(progressPanel);
            }
        } else {
            if (scoreLabel != null) {
                this.add(scoreLabel);
                this.add(categoryLabel);
                this.add(titleLabel);
                this.add(actionButton);
            }

            if (progressPanel != null) {
                this.remove(progressPanel);
            }
            // A null progressPanel is what tells doLayout, actionPerformed and both progress
            // callbacks that no transfer is shown.
            progressPanel = null;

            switch (app.getState()) {
            case 1:
                actionButton.setText("升级");
                actionButton.setEnabled(true);
                break;
            case 2:
                actionButton.setText("已应用");
                actionButton.setEnabled(false);
                break;
            default:
                if (app.getPrice() == 0) {
                    actionButton.setText("应用");
                } else {
                    actionButton.setText("购买");
                }
                actionButton.setEnabled(true);
                break;
            }
        }
        this.revalidate();
        this.repaint();
    }

    /**
     * Acts only while a progress panel is shown: a float[] supplies done and total from its first
     * two elements, and any other result, null included, ends download mode.
     */
    public void onVoteResult(int command, Object result) {
        if (progressPanel != null) {
            if (result instanceof float[]) {
                float[] args = (float[]) result;
                progressPanel.updateProgress(args[0], args[1]);
            } else {
                setDownloading(false);
            }
        }
    }

    public synchronized boolean isBusy() {
        return cancelled;
    }

    public void dismiss() {
        cancelled = false;
    }

    /**
     * Ignores events for other apps or with no progress panel; type 1 passes the event's x and y
     * as progress, type 2 passes (0, -1), and type 0 restores the row and refreshes the downloads
     * text.
     */
    public void onDownloadUpdate(ClientEvent ev) {
        if (ev.getTargetId() == app.getId() && progressPanel != null) {
            int type = ev.getType();
            if (type == 2) {
                progressPanel.updateProgress(0, -1);
            } else if (type == 1) {
                float done = ev.getX();
                float total = ev.getY();
                progressPanel.updateProgress(done, total);
            } else if (type == 0) {
                setDownloading(false);
                if (downloadsLabel != null) {
                    downloadsLabel.setText(Long.toString(app.getDownloads()));
                }
            }
        }
    }

    public AppInfo getApp() {
        return app;
    }

    public EButton getActionButton() {
        return actionButton;
    }
}
