/*
 * An empty, non-opaque panel: the constructor takes the app and the host but only turns opacity
 * off, so whatever lies behind it shows through.
 */
package emo.system.filebrowser;

import emo.ebeans.EPanel;
import emo.system.AppContext2;

/**
 * Portal link area at the bottom of the button bar. Links open portal pages in the built-in browser; this version has
 * no built-in browser, so this is a transparent blank.
 */
class PortalLinksPanel extends EPanel {
    PortalLinksPanel(AppContext2 app, RecentDocPanel host) {
        setOpaque(false);
    }
}
