/*
 * Creates the browser that TemplatePanel holds in its static fields, on a background thread with a
 * new Frame. It then builds a script object for the panel's app and registers it as "javaFunction"
 * if a browser was obtained.
 */
package emo.system.backstage;

import emo.system.browser.YozoBrowserFactory;
import emo.system.browser.YozoScriptObject;

import java.awt.Frame;

class BrowserInitTask implements Runnable {
	final TemplatePanel panel;

	BrowserInitTask(TemplatePanel owner) {
		panel = owner;
	}

	public void run() {
		if (TemplatePanel.browser == null) {
			TemplatePanel.browser = YozoBrowserFactory
					.getYozoBrowser(new Frame());
			TemplatePanel.scriptObject = new YozoScriptObject(
					TemplatePanel.browser, panel.app);
			if (TemplatePanel.browser != null)
				TemplatePanel.browser.registerYozoSrcipt("javaFunction",
						TemplatePanel.scriptObject);
		}
	}
}
