/*
 * Loads the punctuation settings for this page from the document of the active session, and falls
 * back to the FontManager default punctuation sets when there is no active session.
 */
package emo.system.print.options;

import emo.commonkit.font.FontManager;
import emo.ebeans.EDialog;
import emo.system.AppContext2;
import emo.system.options.PunctuationPanel;

import app.selection.SelectionHelper;
import app.editor.toolbar.DocSession;
import app.attr.DocAttrs;

public class PrintDefaultsPage extends PunctuationPanel {

	public PrintDefaultsPage(AppContext2 t,EDialog editor) {
		super(t, editor);
	}

	@Override
	public void loadSettings() {

		// This is null when the host's main control has no active document session.
		DocSession docSession = SelectionHelper
				.getActiveSession(this.host.getMainControl());

		if (docSession != null) {
			this.document = docSession.getDocument();
			this.settings = this.document.getSettings();

			this.spacingEnabled = this.settings
					.isSpacingEnabled((DocAttrs) this.document);
			this.optionM = this.settings
					.isOptionM((DocAttrs) this.document);
			this.customMode = this.settings
					.isCustomMode((DocAttrs) this.document);

			// Custom mode marks the page as modified as soon as it is loaded.
			if (this.customMode) {
				this.modified = true;
			}
			this.postPunctuation = this.settings
					.getPostPunctuation((DocAttrs) this.document);

			this.prePunctuation = this.settings
					.getPrePunctuation((DocAttrs) this.document);

		} else {
			// no active document: fall back to the default punctuation sets
			this.postPunctuation = FontManager.DEFAULT_POST_PUNCTUATION;
			this.prePunctuation = FontManager.DEFAULT_PRE_PUNCTUATION;
		}
	}
}
