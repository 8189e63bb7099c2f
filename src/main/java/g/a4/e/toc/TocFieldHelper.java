/*
 * Builds and applies table-of-contents settings for a document session. setTocMode stores a
 * maximum level and a page-number flag in static fields that buildFieldCode reads, so the mode
 * must be set before the code is built.
 */
package g.a4.e.toc;

import emo.ebeans.taskpane.ITaskPanel;

import app.editor.toolbar.DocSession;
import app.editor.props.DocPropertyReader;
import app.ribbon.model.DocSettings;
import app.format.ParagraphSettings;
import app.ribbon.pane.TocTaskPane;
import app.document.model.core.DocumentCore;

public class TocFieldHelper {

    /**
     * Shared by all callers. The defaults, false and 0, yield a code with \p and no \l.
     */
    private static boolean usePageNumbers;
    private static int  maxLevel;

    /**
     * Stores level minus one as the TOC level, fires a change over the whole document and
     * refreshes the TOC task pane if it is open. Levels of 0 or less do nothing.
     */
    public static void applyTocLevel(DocSession sc, int level) {
        if (level <= 0) {
            return ;
        }

        DocSettings settings = (DocSettings)sc.getDocument();
        ((ParagraphSettings)settings.getPropertyReader()).setTocLevel(level-1);
        settings.fireChangedUpdate(settings.createEvent(settings, 0L, settings.getEndOffset(0L), 4, 1048576));

        ITaskPanel taskPanel = sc.getFrame().taskPanes.getPanel(256);
        if (taskPanel!=null && taskPanel instanceof TocTaskPane) {
            ((TocTaskPane)taskPanel).refresh();
        }
    }

    public static String buildFieldCode() {
         String custom=" TOC ";

         String heading= "\\o \"1-3\" ";
         //\h Hyperlink
         heading+= "\\h ";
         if (!usePageNumbers) heading+= "\\p ";
         if (maxLevel > 0) heading+= "\\l \""+maxLevel+"\" ";
         heading+= "\\u ";

         return custom+heading;
    }

    /**
     * Modes outside 0 to 6 leave the previous settings unchanged.
     */
    public static void setTocMode(int mode) {
        switch (mode) {
        case 0 :
        case 5 : {
            maxLevel= 1;
            usePageNumbers=true;
            break;
        }
        case 2 : {
            maxLevel= 3;
            usePageNumbers=true;
            break;
        }
        case 1 :
        case 3 : {
            maxLevel= -1;
            usePageNumbers=true;
            break;
        }
        case 4 :
        case 6 :
            maxLevel= -1;
            usePageNumbers=false;
            break;
        }
    }

    /**
     * Returns true at the first paragraph whose outline type is 2, and false for a null session or
     * when no paragraph matches.
     */
    public static boolean hasOutlineHeadings(DocSession session) {
        if (session==null) return false;

        DocumentCore doc= session.getDocument();
        int paraCount= doc.getParagraphCount();
        DocPropertyReader property= doc.getPropertyReader();
        for (int i = 0; i < paraCount; i++) {
            if (property.getOutlineType(doc.getParagraph(i).getAttributeId())==2) {
                return true;
            }
        }
        return false;
    }

}
