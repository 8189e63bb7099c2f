/*
 * Provides a settings panel where the user picks, for each editor style item in the list, a font,
 * a foreground and background colour, and whether line numbers show. Each choice is written
 * straight into the shared MacroSettings and mirrored in a two-part preview. The constructor first
 * snapshots the current settings and fills the preset maps through loadColorSettings, then
 * buildLayout places the components and registers this panel as their listener. valueChanged
 * reloads the controls for the selected item, and actionPerformed records each font or colour edit
 * in a per-kind changed map and sets a modified flag. applyChanges later uses those maps with the
 * snapshots to write the opening values back, while applyLineNumberOption commits only the
 * checkbox state.
 */
package app.ui.options;

import emo.commonkit.ColorUtil;
import emo.ebeans.ColorBox;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.macro.model.MacroSettings;
import emo.system.AppContext2;

import app.editor.window.WindowUtil;
import app.script.editor.StyleConstants;

import app.ui.CommonMetrics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StyleSettingsPanel extends EPanel implements ActionListener, ItemListener, ListSelectionListener {
	/**
	 * Handed to every FontDialog that actionPerformed creates.
	 */
	private AppContext2 docContext;
	/**
	 * Static, so each newly constructed panel overwrites the size seen by every instance.
	 */
	private static int panelWidth;
	private static int panelHeight;
	private EPanel codePanel;
	private EPanel previewPanel;
	private EPanel fontPanel;
	private EPanel colorPanel;
	private EList itemList;
	private ELabel foregroundLabel;
	private ELabel backgroundLabel;
	private TitledButton fontField;
	private ECheckBox lineNumberBox;
	private ColorBox foregroundBox;
	private ColorBox backgroundBox;
	private PreviewPanel2 previewText;
	private CenteredLabel lineNumberPreview;
	private EDialog dialog;
	private Font selectedFont;
	/**
	 * Current foreground colour for each preset key, kept in step with settings on edits, so the
	 * standard-colour propagation can find entries that share the standard colour.
	 */
	private HashMap foregroundColors;
	/**
	 * Current background colour for each key in StyleConstants.backgroundKeys, updated the same
	 * way as the foreground cache.
	 */
	private HashMap backgroundColors;
	/**
	 * Current font for each key in StyleConstants.fontKeys; rebuilt whenever loadFontSettings
	 * runs.
	 */
	private HashMap fonts;
	private FontDialog fontDialog;
	/**
	 * Shared settings object; every edit in this panel is written here at once, not on commit.
	 */
	private MacroSettings settings = WindowUtil.getMainControl().getMacroSettings();
	/**
	 * Snapshots cloned at load time; these initial empty maps are replaced in loadColorSettings
	 * and loadFontSettings.
	 */
	private HashMap originalForegrounds = new HashMap();
	private HashMap originalBackgrounds = new HashMap();
	private HashMap originalFonts = new HashMap();
	/**
	 * Created lazily on the first edit of their kind, so they stay null until then; the matching
	 * modified flag is set only after creation, which is what lets applyChanges read them without
	 * a null check.
	 */
	private HashMap changedFonts;
	private HashMap changedForegrounds;
	private HashMap changedBackgrounds;
	/**
	 * Replaced by the stored setting in loadColorSettings, and updated again whenever
	 * applyLineNumberOption commits.
	 */
	private boolean originalLineNumber = true;
	private boolean fontModified;
	private boolean foregroundModified;
	private boolean backgroundModified;
	private boolean lineNumberModified;
	/**
	 * Fixed defaults; the foreground presets also decide which keys the foreground cache holds,
	 * and the colour handlers fall back to these when a ColorBox returns null.
	 */
	private HashMap presetForegrounds = new HashMap();
	private HashMap presetBackgrounds = new HashMap();
	private HashMap presetFonts = new HashMap();

	/**
	 * The snapshots are taken before buildLayout registers any listener, so they hold the values
	 * from before any edit made in this panel.
	 */
	public StyleSettingsPanel(AppContext2 dc, int width, int height, EDialog owner) {
		super((String) null, width, height);
		docContext = dc;
		panelWidth = width;
		panelHeight = height;
		dialog = owner;
		setBorder(null);
		loadColorSettings();
		buildLayout();
	}

	/**
	 * Sizes and positions are built from CommonMetrics units; extraWidth is added to the width of
	 * every right-hand panel and to the preview text.
	 */
	private void buildLayout() {
		int extraWidth = 0;

		ELabel codeLabel = new ELabel("\u4ee3\u7801(C)", 'C');
		codePanel = new EPanel(padTitle("\u4ee3\u7801(C)"), 20 * CommonMetrics.LINE_OFFSET + 5 * CommonMetrics.HALF_BORDER, 39 * CommonMetrics.HALF_BORDER + CommonMetrics.HALF_BORDER / 3);
		itemList = new EList(StyleConstants.styleItems, 18 * CommonMetrics.LINE_OFFSET + 3 * CommonMetrics.HALF_BORDER, 34 * CommonMetrics.HALF_BORDER, true);
		fontPanel = new EPanel(padTitle("\u5b57\u4f53(N)"), 22 * CommonMetrics.LINE_OFFSET + CommonMetrics.HALF_BORDER + extraWidth, 2 * CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.LINE_OFFSET);
		fontField = new TitledButton(null, 'N', fontPanel, 2 * CommonMetrics.LINE_OFFSET, 3 * CommonMetrics.HALF_BORDER, 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE, dialog);
		colorPanel = new EPanel("\u989c\u8272", 22 * CommonMetrics.LINE_OFFSET + CommonMetrics.HALF_BORDER + extraWidth, 4 * CommonMetrics.ICON_SIZE_SMALL);
		foregroundLabel = new ELabel("\u524d\u666f\u8272(F):", 'F');
		backgroundLabel = new ELabel("\u80cc\u666f\u8272(B):", 'B');
		lineNumberBox = new ECheckBox(" \u663e\u793a\u884c\u53f7(O)", false, 'O', dialog);
		previewPanel = new EPanel("\u9884\u89c8", 22 * CommonMetrics.LINE_OFFSET + CommonMetrics.HALF_BORDER + extraWidth, 8 * CommonMetrics.LINE_OFFSET + CommonMetrics.HALF_BORDER);
		// Width is four thirds of the label text width plus a DPI-adjusted 6, so a label measuring
		// 60 px gives 80 + DPIAdjust(6).
		foregroundBox = new ColorBox(4 * measureWidth("\u524d\u666f\u8272(F):") / 3 + UIConstants.DPIAdjust(6), 1);
		foregroundBox.setColor(settings.getForegroundColor((String) itemList.getSelectedValue()));
		foregroundBox.updateUI();
		backgroundBox = new ColorBox(4 * measureWidth("\u524d\u666f\u8272(F):") / 3 + UIConstants.DPIAdjust(6), 1);
		backgroundBox.setColor(settings.getBackgroundColor((String) itemList.getSelectedValue()));
		foregroundBox.updateUI();
		// Shows a single "1" beside the preview text; its colours and font come from the
		// line-number key below.
		lineNumberPreview = new CenteredLabel("1", itemList);
		previewText = new PreviewPanel2();
		itemList.disableDoubleClick();
		fontField.setList(itemList);
		fontField.setPanel(fontPanel);
		fontField.addWithLabel(fontPanel, 1 * CommonMetrics.LINE_OFFSET, 0, new ELabel("\u5b57\u4f53(N)", 'N'), -1, dialog);
		fontField.setBounds(CommonMetrics.LINE_OFFSET, 3 * CommonMetrics.HALF_BORDER, 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(20), 4 * CommonMetrics.LINE_OFFSET);
		fontField.setMargin(new Insets(2, 2, 2, 2));
		codePanel.added(this, CommonMetrics.LINE_OFFSET, 2 * CommonMetrics.HALF_BORDER);
		itemList.added(codePanel, 2 * CommonMetrics.HALF_BORDER, 0, codeLabel, -1, dialog);
		foregroundLabel.setLabelFor(foregroundBox);
		backgroundLabel.setLabelFor(backgroundBox);
		foregroundBox.added(colorPanel, 2 * CommonMetrics.LINE_OFFSET, 4 * CommonMetrics.HALF_BORDER, foregroundLabel, UIConstants.DPIAdjust(68), dialog);
		backgroundBox.added(colorPanel, 2 * CommonMetrics.LINE_OFFSET, 6 * CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING, backgroundLabel, UIConstants.DPIAdjust(68), dialog);
		lineNumberBox.added(this, 22 * CommonMetrics.LINE_OFFSET + 5 * CommonMetrics.HALF_BORDER, 5 * CommonMetrics.HALF_BORDER + 6 * CommonMetrics.ICON_SIZE_SMALL);
		previewPanel.added(this, 22 * CommonMetrics.LINE_OFFSET + 5 * CommonMetrics.HALF_BORDER, 4 * CommonMetrics.HALF_BORDER + 7 * CommonMetrics.ICON_SIZE_SMALL);
		fontPanel.added(this, 22 * CommonMetrics.LINE_OFFSET + 5 * CommonMetrics.HALF_BORDER, 2 * CommonMetrics.HALF_BORDER);
		colorPanel.added(this, 22 * CommonMetrics.LINE_OFFSET + 5 * CommonMetrics.HALF_BORDER, CommonMetrics.HALF_BORDER + 3 * CommonMetrics.ICON_SIZE_SMALL);
		// The line-number preview takes its colours and font from the line-number key, and its
		// text shows only while the checkbox is ticked.
		lineNumberBox.setSelected(settings.isLineNumberVisible());
		lineNumberPreview.setForeground(settings.getForegroundColor("\u884c\u53f7"));
		lineNumberPreview.setBackground(settings.getBackgroundColor("\u884c\u53f7"));
		lineNumberPreview.setFont(settings.getStyleFont("\u884c\u53f7"));
		lineNumberPreview.setTextVisible(lineNumberBox.isSelected());
		lineNumberPreview.setVisible(true);
		EBeanUtilities.added(lineNumberPreview, previewPanel, 2 * CommonMetrics.HALF_BORDER, 3 * CommonMetrics.HALF_BORDER, UIConstants.DPIAdjust(23), 5 * CommonMetrics.LINE_OFFSET);
		EBeanUtilities.added(previewText, previewPanel, UIConstants.DPIAdjust(35), UIConstants.DPIAdjust(18), 18 * CommonMetrics.LINE_OFFSET - 2 * CommonMetrics.HALF_BORDER + CommonMetrics.HALF_BORDER / 2 + extraWidth, 5 * CommonMetrics.LINE_OFFSET);
		previewText.setOpaque(true);
		String selected = (String) itemList.getSelectedValue();
		// The line-number key has no text of its own to preview, so the preview text keeps its
		// defaults in that case.
		if (selected != null && !selected.equals("\u884c\u53f7")) {
			Font font = settings.getStyleFont(selected);
			Color fg = settings.getForegroundColor(selected);
			Color bg = settings.getBackgroundColor(selected);
			previewText.setFont(font);
			previewText.setForeground(fg);
			previewText.setBackground(bg);
		}
		// Mode 0 is ListSelectionModel.SINGLE_SELECTION, so the handlers always work on one item.
		itemList.setSelectionMode(0);
		itemList.setVisibleRowCount(7);
		itemList.setFixedCellHeight(UIConstants.DPIAdjust(17));
		// The listener is added before index 0 is selected, so that selection runs valueChanged
		// and loads the boxes and the preview for the first item.
		itemList.addListSelectionListener(this);
		itemList.setSelectedIndex(0);
		showFontDescription(settings.getStyleFont((String) itemList.getSelectedValue()));
		// Listeners are registered only after the initial state is set, so setSelected on the
		// checkbox above does not count as a user change.
		lineNumberBox.addItemListener(this);
		fontField.addActionListener(this);
		foregroundBox.addActionListener(this);
		backgroundBox.addActionListener(this);
		// updatePreview marks the line-number option as modified; the flag is cleared again
		// because this call only shows the stored state.
		if (lineNumberBox.isSelected()) {
			updatePreview();
			setLineNumberModified(false);
		}
	}

	private void loadColorSettings() {
		foregroundColors = new HashMap();
		backgroundColors = new HashMap();

		// Background keys are cached here and foreground keys after the presets are loaded. These
		// caches are what the applyStandard methods and applyChanges compare against the standard colour.
		for (int i = 0; i < StyleConstants.backgroundKeys.length; i++) {
			Color bg = settings.getBackgroundColor(StyleConstants.backgroundKeys[i]);
			backgroundColors.put(StyleConstants.backgroundKeys[i], bg);
		}

		originalLineNumber = settings.isLineNumberVisible();
		originalForegrounds = (HashMap) settings.getForegroundColors().clone();
		originalBackgrounds = (HashMap) settings.getBackgroundColors().clone();
		// The presets must be filled before this loop, since their keys define which entries the
		// foreground cache holds.
		initForegroundPresets();
		Iterator presetKeys = presetForegrounds.keySet().iterator();
		while (presetKeys.hasNext()) {
			String key = (String) presetKeys.next();
			foregroundColors.put(key, settings.getForegroundColor(key));
		}
		initBackgroundPresets();
		loadFontSettings();
	}

	/**
	 * Runs at construction and from refresh; each run replaces the font cache and the font
	 * snapshot, and fills the font presets again with the same keys.
	 */
	private void loadFontSettings() {
		fonts = new HashMap();

		for (int fontIdx = 0; fontIdx < StyleConstants.fontKeys.length; fontIdx++) {
			Font font = settings.getStyleFont(StyleConstants.fontKeys[fontIdx]);
			fonts.put(StyleConstants.fontKeys[fontIdx], font);
		}

		originalFonts = (HashMap) settings.getStyleFonts().clone();
		initFontPresets();
	}

	/**
	 * Reloads the font text, both colour boxes and the preview for the newly selected item,
	 * reading everything from settings so the controls show edits already made.
	 */
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
		String item = (String) itemList.getSelectedValue();
		Font font = settings.getStyleFont(item);
		showFontDescription(font);
		Color fg = settings.getForegroundColor(item);
		foregroundBox.setColor(fg);
		foregroundBox.updateUI();
		Color bg = settings.getBackgroundColor(item);
		backgroundBox.setColor(bg);
		backgroundBox.updateUI();
		// For these two keys the foreground box is disabled, so only their background can be
		// changed here.
		if (item.equals("\u9501\u5b9a\u6587\u672c") || item == "\u9ad8\u4eae\u663e\u793a\u67e5\u627e\u5185\u5bb9") {
			foregroundBox.setEnabled(false);
		} else {
			foregroundBox.setEnabled(true);
		}

		// For the line-number key the preview text shows the colours stored under the standard
		// key, and the item's own values go to the line-number preview.
		if (item.equals("\u884c\u53f7")) {
			previewText.setForeground(settings.getForegroundColor("\u6807\u51c6\u6587\u672c"));
			previewText.setBackground(settings.getBackgroundColor("\u6807\u51c6\u6587\u672c"));
			lineNumberPreview.setForeground(fg);
			lineNumberPreview.setBackground(bg);
			lineNumberPreview.setFont(font);
			lineNumberPreview.repaint();
		} else {
			previewText.setForeground(fg);
			previewText.setBackground(bg);
			previewText.setFont(font);
			previewText.repaint();
		}

	}

	/**
	 * Maps the java.awt.Font style constants 0 PLAIN, 1 BOLD, 2 ITALIC and 3 BOLD|ITALIC to
	 * display names; for example Font("Serif", 1, 12) gives " Serif 12 " followed by
	 * fontStyleNames[1].
	 */
	private void showFontDescription(Font description) {
		String styleName = null;
		String name = description.getName();
		int size = description.getSize();
		int style = description.getStyle();
		if (style == 0) {
			styleName = StyleConstants.fontStyleNames[0];
		} else if (style == 1) {
			styleName = StyleConstants.fontStyleNames[1];
		} else if (style == 2) {
			styleName = StyleConstants.fontStyleNames[2];
		} else if (style == 3) {
			styleName = StyleConstants.fontStyleNames[3];
		}

		fontField.setText(" " + name + " " + size + " " + styleName);
	}

	/**
	 * Fired only by the line-number checkbox, the one item source registered.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		updatePreview();
	}

	private void updatePreview() {
		if (lineNumberBox.isSelected()) {
			lineNumberPreview.setTextVisible(true);
			lineNumberPreview.repaint();
		} else {
			lineNumberPreview.setTextVisible(false);
			lineNumberPreview.repaint();
		}

		// Any toggle counts as a change, even one back to the opening state, so applyChanges will
		// then restore the snapshot.
		setLineNumberModified(true);
	}

	/**
	 * Handles the font button and both colour boxes; each accepted edit goes to settings first,
	 * then into the matching changed map, and finally to the preview.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();
		String item = (String) itemList.getSelectedValue();
		if (source == fontField) {
			selectedFont = settings.getStyleFont(item);
			// The dialog's mode depends on the item: the two keys in the else branch get full font
			// mode, the three keys in the inner test have their style choice disabled, and all
			// others get full font mode off.
			fontDialog = new FontDialog(docContext, dialog, true);
			fontDialog.setFont(selectedFont);
			if (item != "\u6807\u51c6\u6587\u672c" && item != "\u72b6\u6001\u680f") {
				if (item == "\u9009\u5b9a\u6587\u672c" || item.equals("\u9501\u5b9a\u6587\u672c") || item == "\u9ad8\u4eae\u663e\u793a\u67e5\u627e\u5185\u5bb9") {
					fontDialog.setStyleEnabled(false);
				} else {
					fontDialog.setFullFontMode(false);
				}
			} else {
				fontDialog.setFullFontMode(true);
			}

			fontDialog.show();
			// The font is read after show returns; if it equals the font the dialog opened with,
			// nothing is recorded.
			Font font = fontDialog.getFont();
			if (font.equals(selectedFont)) {
				return;
			}

			showFontDescription(font);
			settings.setStyleFont(item, font);
			// For the standard key, applyStandardFont also moves every item that shares the
			// standard font.
			if (item == "\u6807\u51c6\u6587\u672c") {
				applyStandardFont(font);
			}

			if (changedFonts == null) {
				changedFonts = new HashMap();
			}

			changedFonts.put(item, font);
			setFontModified(true);
			// A font chosen for any other item is shown on both previews; the line-number key's
			// font is shown only on the line-number preview.
			if (item != "\u884c\u53f7") {
				previewText.setFont(font);
				previewText.repaint();
				lineNumberPreview.setFont(font);
				lineNumberPreview.repaint();
			} else {
				lineNumberPreview.setFont(font);
				lineNumberPreview.repaint();
			}
		} else {
			if (source == foregroundBox) {
				Color color = foregroundBox.getColor();
				// A null colour from the box falls back first to the item's preset, then to the
				// box's getRealColor.
				if (color == null) {
					color = (Color) presetForegrounds.get(item);
					if (color == null) {
						color = foregroundBox.getRealColor();
					}
				}

				// Compared by reference, so only the very Color object already stored counts as no
				// change.
				if (color == settings.getForegroundColor(item)) {
					return;
				}

				// The standard key goes through applyStandardForeground, which writes both the
				// standard key and every item sharing the old standard colour.
				if (item.equals("\u6807\u51c6\u6587\u672c")) {
					applyStandardForeground(color);
				} else {
					settings.setForegroundColor(item, color);
					// Only keys already in the cache are updated there, so the cache never gains
					// keys that were not in it at load time.
					if (foregroundColors.containsKey(item)) {
						foregroundColors.put(item, color);
					}
				}

				if (changedForegrounds == null) {
					changedForegrounds = new HashMap();
				}

				changedForegrounds.put(item, color);
				setForegroundModified(true);
				if (item.equals("\u884c\u53f7")) {
					lineNumberPreview.setForeground(color);
					lineNumberPreview.repaint();
				} else {
					previewText.setForeground(color);
					previewText.repaint();
				}
			} else if (source == backgroundBox) {
				// Background edits follow the same steps as foreground edits, using the background
				// preset, cache and changed map.
				Color color = backgroundBox.getColor();
				if (color == null) {
					color = (Color) presetBackgrounds.get(item);
					if (color == null) {
						color = backgroundBox.getRealColor();
					}
				}

				if (color == settings.getBackgroundColor(item)) {
					return;
				}

				if (item.equals("\u6807\u51c6\u6587\u672c")) {
					applyStandardBackground(color);
				} else {
					settings.setBackgroundColor(item, color);
					if (backgroundColors.containsKey(item)) {
						backgroundColors.put(item, color);
					}
				}

				if (changedBackgrounds == null) {
					changedBackgrounds = new HashMap();
				}

				changedBackgrounds.put(item, color);
				setBackgroundModified(true);
				if (item.equals("\u884c\u53f7")) {
					lineNumberPreview.setBackground(color);
					lineNumberPreview.repaint();
				} else {
					previewText.setBackground(color);
					previewText.repaint();
				}
			}
		}

	}

	/**
	 * Null until the font button is first pressed; after that it holds the font the dialog last
	 * opened with.
	 */
	protected Font getSelectedFont() {
		return selectedFont;
	}

	/**
	 * Exposes the preset map itself, so callers share its entries.
	 */
	protected HashMap getFontDefaults() {
		return presetFonts;
	}

	protected String getSelectedItem() {
		return (String) itemList.getSelectedValue();
	}

	/**
	 * The old standard colour is read before anything is written, and every cached key whose
	 * colour equals it moves to the new colour, so items that followed the standard keep following
	 * it. For example, with black as the old standard, keys X and Y black and Z blue, choosing red
	 * makes X and Y red and leaves Z blue.
	 */
	private void applyStandardForeground(Color fg) {
		Color oldStandard = settings.getForegroundColor("\u6807\u51c6\u6587\u672c");
		Object[] keys = foregroundColors.keySet().toArray();
		HashMap updated = new HashMap();
		updated.put("\u6807\u51c6\u6587\u672c", fg);

		for (int index = 0; index < keys.length; index++) {
			String key = (String) keys[index];
			if (oldStandard.equals((Color) foregroundColors.get(key))) {
				updated.put(key, fg);
				foregroundColors.put(key, fg);
				// This key is also written on its own, besides going into the map passed to
				// setForegroundColors.
				if (key.equals("\u72b6\u6001\u680f")) {
					settings.setForegroundColor(key, fg);
				}
			}
		}

		settings.setForegroundColors(updated);
	}

	/**
	 * Same propagation as applyStandardForeground, but over the background cache and with no key
	 * written on its own.
	 */
	private void applyStandardBackground(Color bg) {
		Color oldStandard = settings.getBackgroundColor("\u6807\u51c6\u6587\u672c");
		Iterator iterator = backgroundColors.keySet().iterator();
		HashMap updated = new HashMap();
		updated.put("\u6807\u51c6\u6587\u672c", bg);

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			if (oldStandard.equals((Color) backgroundColors.get(key))) {
				updated.put(key, bg);
				backgroundColors.put(key, bg);
			}
		}

		settings.setBackgroundColors(updated);
	}

	/**
	 * Compares each cached font with whatever settings return for the standard key at call time,
	 * then writes each matching key to both the cache and settings one by one.
	 */
	private void applyStandardFont(Font font) {
		Font oldStandard = settings.getStyleFont("\u6807\u51c6\u6587\u672c");
		Object[] keys = fonts.keySet().toArray();

		for (int index = 0; index < keys.length; index++) {
			String key = (String) keys[index];
			if (oldStandard.equals((Font) fonts.get(key))) {
				fonts.put(key, font);
				settings.setStyleFont(key, font);
			}
		}

	}

	/**
	 * Updating originalLineNumber here means a later applyChanges restores the committed value
	 * rather than the one from opening.
	 */
	public void applyLineNumberOption() {
		boolean num = lineNumberBox.isSelected();
		if (num != originalLineNumber) {
			originalLineNumber = num;
			settings.setLineNumberVisible(num);
		}
	}

	// Puts the values saved when the panel was opened back for every changed entry.
	public void applyChanges() {
		// Restores the checkbox state only if it was toggled since construction or since the last
		// commit.
		if (isLineNumberModified()) {
			settings.setLineNumberVisible(originalLineNumber);
		}

		int index;
		Color color;
		if (isBackgroundModified()) {
			Object[] keys;
			// When the standard colour was changed, every cached key whose colour equals the new
			// standard is added to the changed set, so the items it moved are restored too.
			if (changedBackgrounds.containsKey("\u6807\u51c6\u6587\u672c")) {
				color = (Color) changedBackgrounds.get("\u6807\u51c6\u6587\u672c");
				keys = backgroundColors.keySet().toArray();

				for (index = 0; index < keys.length; index++) {
					if (color.equals(backgroundColors.get(keys[index]))) {
						changedBackgrounds.put(keys[index], color);
					}
				}
			}

			// Each changed entry's value is swapped for its snapshot, so the map now holds opening
			// values; for example {X: red} becomes {X: X's colour at load time}.
			keys = changedBackgrounds.keySet().toArray();

			for (index = 0; index < keys.length; index++) {
				color = (Color) originalBackgrounds.get(keys[index]);
				changedBackgrounds.put(keys[index], color);
			}

			// The line-number key is also written on its own, in addition to the map.
			if (changedBackgrounds.containsKey("\u884c\u53f7")) {
				color = (Color) originalBackgrounds.get("\u884c\u53f7");
				settings.setBackgroundColor("\u884c\u53f7", color);
			}

			settings.setBackgroundColors(changedBackgrounds);
		}

		if (isForegroundModified()) {
			Object[] keys;
			if (changedForegrounds.containsKey("\u6807\u51c6\u6587\u672c")) {
				color = (Color) changedForegrounds.get("\u6807\u51c6\u6587\u672c");
				keys = foregroundColors.keySet().toArray();

				for (index = 0; index < keys.length; index++) {
					if (color.equals(foregroundColors.get(keys[index]))) {
						changedForegrounds.put(keys[index], color);
					}
				}
			}

			keys = changedForegrounds.keySet().toArray();

			for (index = 0; index < keys.length; index++) {
				color = (Color) originalForegrounds.get(keys[index]);
				changedForegrounds.put(keys[index], color);
			}

			// Only one key is written on its own here: the line-number key if it was changed,
			// otherwise the status key.
			if (changedForegrounds.containsKey("\u884c\u53f7")) {
				color = (Color) originalForegrounds.get("\u884c\u53f7");
				settings.setForegroundColor("\u884c\u53f7", color);
			} else if (changedForegrounds.containsKey("\u72b6\u6001\u680f")) {
				color = (Color) originalForegrounds.get("\u72b6\u6001\u680f");
				settings.setForegroundColor("\u72b6\u6001\u680f", color);
			}

			settings.setForegroundColors(changedForegrounds);
		}

		if (isFontModified()) {
			Object[] keys;
			Font font;
			if (changedFonts.containsKey("\u6807\u51c6\u6587\u672c")) {
				font = (Font) changedFonts.get("\u6807\u51c6\u6587\u672c");
				keys = fonts.keySet().toArray();

				for (index = 0; index < keys.length; index++) {
					if (font.equals(fonts.get(keys[index]))) {
						changedFonts.put(keys[index], font);
					}
				}
			}

			keys = changedFonts.keySet().toArray();

			for (index = 0; index < keys.length; index++) {
				font = (Font) originalFonts.get(keys[index]);
				changedFonts.put(keys[index], font);
			}

			// Fonts are written as a map first, then the line-number and status keys are each
			// written on their own, so both receive their snapshot values.
			settings.setStyleFonts(changedFonts);
			if (changedFonts.containsKey("\u884c\u53f7")) {
				font = (Font) originalFonts.get("\u884c\u53f7");
				settings.setStyleFont("\u884c\u53f7", font);
			}

			if (changedFonts.containsKey("\u72b6\u6001\u680f")) {
				font = (Font) originalFonts.get("\u72b6\u6001\u680f");
				settings.setStyleFont("\u72b6\u6001\u680f", font);
			}

		}
	}

	// Builds a string of spaces a little wider than the given title.
	private String padTitle(String title) {
		// Adds one space at a time until the spaces measure more than the title width plus 3 px;
		// with a 40 px title and 4 px spaces it stops at 11 spaces, or 44 px. The loop runs at
		// least once, so the result is never null.
		FontMetrics metrics = this.getFontMetrics(UIConstants.TITLE_FONT);
		int titleWidth = metrics.stringWidth(title);
		StringBuffer buffer = new StringBuffer();

		String padding = null;
		for (int width = 0; width <= titleWidth + 3; width = metrics.stringWidth(padding)) {
			buffer.append(" ");
			padding = new String(buffer);
		}

		return padding;
	}

	private boolean isFontModified() {
		return fontModified;
	}

	private void setFontModified(boolean modified) {
		fontModified = modified;
	}

	private boolean isForegroundModified() {
		return foregroundModified;
	}

	private void setForegroundModified(boolean modified) {
		foregroundModified = modified;
	}

	private boolean isBackgroundModified() {
		return backgroundModified;
	}

	private void setBackgroundModified(boolean modified) {
		backgroundModified = modified;
	}

	private boolean isLineNumberModified() {
		return lineNumberModified;
	}

	private void setLineNumberModified(boolean modified) {
		lineNumberModified = modified;
	}

	/**
	 * Empty, so calling it leaves all snapshots, caches and changed maps as they are.
	 */
	public void reset() {
	}

	/**
	 * Colours given as RGB through ColorUtil.getColor or as java.awt.Color constants; these are
	 * the fallbacks used when a ColorBox reports no colour.
	 */
	private void initForegroundPresets() {
		presetForegrounds.put("\u5b57\u7b26\u6587\u672c", ColorUtil.getColor(128, 128, 0));
		presetForegrounds.put("\u6807\u51c6\u6587\u672c", Color.black);
		presetForegrounds.put("\u9501\u5b9a\u6587\u672c", Color.black);
		presetForegrounds.put("\u9ad8\u4eae\u663e\u793a\u67e5\u627e\u5185\u5bb9", Color.green);
		presetForegrounds.put("Java \u8fd0\u7b97\u7b26", Color.black);
		presetForegrounds.put("Java \u5173\u952e\u5b57", Color.blue);
		presetForegrounds.put("\u884c\u53f7", ColorUtil.getColor(102, 102, 153));
		presetForegrounds.put("\u591a\u884c\u6279\u6ce8\u6587\u672c", ColorUtil.getColor(0, 128, 0));
		presetForegrounds.put("\u9009\u5b9a\u6587\u672c", Color.white);
		presetForegrounds.put("\u5355\u884c\u6279\u6ce8\u6587\u672c", ColorUtil.getColor(0, 128, 0));
		presetForegrounds.put("\u5b57\u4e32\u6587\u672c", Color.blue);
		presetForegrounds.put("\u6570\u5b57\u6587\u672c", ColorUtil.getColor(120, 0, 0));
		presetForegrounds.put("\u72b6\u6001\u680f", Color.black);
	}

	private void initBackgroundPresets() {
		presetBackgrounds.put("\u5b57\u7b26\u6587\u672c", Color.white);
		presetBackgrounds.put("\u6807\u51c6\u6587\u672c", Color.white);
		presetBackgrounds.put("\u9501\u5b9a\u6587\u672c", ColorUtil.getColor(233, 233, 233));
		presetBackgrounds.put("\u9ad8\u4eae\u663e\u793a\u67e5\u627e\u5185\u5bb9", Color.yellow);
		presetBackgrounds.put("Java \u8fd0\u7b97\u7b26", Color.white);
		presetBackgrounds.put("Java \u5173\u952e\u5b57", Color.white);
		presetBackgrounds.put("\u884c\u53f7", ColorUtil.getColor(224, 224, 224));
		presetBackgrounds.put("\u591a\u884c\u6279\u6ce8\u6587\u672c", Color.white);
		presetBackgrounds.put("\u9009\u5b9a\u6587\u672c", ColorUtil.getColor(0, 71, 140));
		presetBackgrounds.put("\u5355\u884c\u6279\u6ce8\u6587\u672c", Color.white);
		presetBackgrounds.put("\u5b57\u4e32\u6587\u672c", Color.white);
		presetBackgrounds.put("\u6570\u5b57\u6587\u672c", Color.white);
		presetBackgrounds.put("\u72b6\u6001\u680f", ColorUtil.getColor(204, 204, 204));
	}

	/**
	 * Every preset is size 16 and plain (style 0), except one key that is italic (style 2); the
	 * font name depends on UIConstants.OS.
	 */
	private void initFontPresets() {
		String fontName = MacroSettings.DEFAULT_FONT_NAME;
		if (UIConstants.OS == 1) {
			fontName = UIConstants.FONT_NAME;
		}

		presetFonts.put("\u5b57\u7b26\u6587\u672c", new Font(fontName, 0, 16));
		presetFonts.put("\u6807\u51c6\u6587\u672c", new Font(fontName, 0, 16));
		presetFonts.put("\u9501\u5b9a\u6587\u672c", new Font(fontName, 0, 16));
		presetFonts.put("\u9ad8\u4eae\u663e\u793a\u67e5\u627e\u5185\u5bb9", new Font(fontName, 0, 16));
		presetFonts.put("Java \u8fd0\u7b97\u7b26", new Font(fontName, 0, 16));
		presetFonts.put("Java \u5173\u952e\u5b57", new Font(fontName, 0, 16));
		presetFonts.put("\u884c\u53f7", new Font(fontName, 0, 16));
		presetFonts.put("\u591a\u884c\u6279\u6ce8\u6587\u672c", new Font(fontName, 2, 16));
		presetFonts.put("\u9009\u5b9a\u6587\u672c", new Font(fontName, 0, 16));
		presetFonts.put("\u5355\u884c\u6279\u6ce8\u6587\u672c", new Font(fontName, 0, 16));
		presetFonts.put("\u5b57\u4e32\u6587\u672c", new Font(fontName, 0, 16));
		presetFonts.put("\u6570\u5b57\u6587\u672c", new Font(fontName, 0, 16));
		presetFonts.put("\u72b6\u6001\u680f", new Font(fontName, 0, 16));
	}

	/**
	 * Pixel width of the text in UIConstants.FONT; used to size the colour boxes.
	 */
	private int measureWidth(String text) {
		return getFontMetrics(UIConstants.FONT).stringWidth(text);
	}

	/**
	 * Reloads only the font cache, the font snapshot and the font presets, so a later applyChanges
	 * restores the fonts as they were at refresh time; colours and the changed maps are untouched.
	 */
	protected void refresh() {
		this.loadFontSettings();
	}
}
