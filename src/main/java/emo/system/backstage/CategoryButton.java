/*
 * A borderless, non-opaque toggle button for template categories. It is painted by a
 * ToggleTextButtonUI that receives the owning TemplateManager and a variant.
 */
package emo.system.backstage;

import emo.ebeans.EToggleButton;
import emo.system.filebrowser.Theme;

import javax.swing.Icon;
import javax.swing.border.Border;

class CategoryButton extends EToggleButton {
	int variant = 0;
	final TemplateManager owner;

	public CategoryButton(TemplateManager owner, String text, int variant) {
		super(text, null, false);
		this.owner = owner;

		setFocusFlag(true);
		setFocusPainted(false);
		setOpaque(false);

		setUI(new ToggleTextButtonUI(owner, variant));
	}

	public CategoryButton(TemplateManager owner, String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		this.owner = owner;

		// Variant 1 marks a text-only button (no icon) and 0 one with an icon. The first
		// constructor passes its variant to the UI but leaves this field at 0.
		variant = getIcon() == null ? 1 : 0;
		
		setFocusFlag(true);
		setFocusPainted(false);
		setOpaque(false);

		setUI(new ToggleTextButtonUI(owner, variant));
		
		// A colorIndex of -1 selects the default text color; any other value indexes
		// Theme.textColors.
		setForeground(owner.colorIndex == -1 ? Theme.defaultTextColor : Theme.textColors[owner.colorIndex]);
	}

	@Override
	public Border getBorder() {
		return null;
	}
}
