/*
 * Toggle button whose painting is handed to a ColorButtonUI built from the owning browser and a
 * colour.
 */
package emo.system.filebrowser;

import emo.ebeans.EToggleButton;

import java.awt.Color;

public class ColorToggleButton extends EToggleButton {
	final FileBrowser owner;
	public ColorToggleButton(FileBrowser owner, Color c){
		super();
		this.owner = owner;
		this.setUI(new ColorButtonUI(owner, c));
	}

}
