/*
 * Turns a chosen design into an APPLY_DESIGN command. applyFile loads a template presentation and
 * takes its first master's colors, background and theme name; applySlide takes them from a slide
 * of the open presentation. Both end in apply, which picks the target slides from the scope and
 * sends the data through the presentation's command manager, so the change goes through the window
 * showing it.
 */
package app.slideshow.control;

import app.export.pptx.PptxPresentationLoader;
import app.model.handle.ApplyScope;
import app.slide.placeholder.MasterDocument;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import office.ooxml.opc.OpcPackage;

import java.io.File;

/**
 * Applies a design: the first master of a design template file, or the design (color scheme, background, theme name) of a slide in this presentation, to all or the selected slides.
 */
public class SlideApplier {
    private final DialogMediator mediator;

    SlideApplier(DialogMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * Applies the design of template file file; does nothing and returns false if it cannot be read or has no master. keepMaster true keeps the old master's theme name.
     */
    public boolean applyFile(File file, ApplyScope scope, boolean keepMaster) {
        DocumentContext template;
        try {
            PptxPresentationLoader loader = new PptxPresentationLoader();
            // Any failure while opening or reading the package falls into the catch, and the
            // method reports false without touching the presentation.
            loader.openPresentation(OpcPackage.open(file), emo.system.AppContext2.getInstance(null), 0, file.getName());
            template = loader.getPresProps();
        } catch (Exception e) {
            return false;
        }
        if (template.getMasterCount() == 0) {
            return false;
        }
        MasterDocument master = template.getSlideMasterAt(0);
        // A master without its own scheme falls back to the template presentation's scheme. With
        // keepMaster the theme name is null, which the command treats as unchanged.
        apply(scope, master.getColorScheme() != null ? master.getColorScheme() : template.getColorScheme(), master.getBackground(),
            keepMaster ? null : master.getThemeName());
        return true;
    }

    /**
     * Applies the design of slide index in this presentation (its own colors and background, else its master's).
     */
    public void applySlide(int index, ApplyScope scope) {
        Slide slide = mediator.getDocument().getSlide(index);
        MasterDocument master = slide.getSlideMaster();
        apply(scope, slide.getColorScheme() != null ? slide.getColorScheme() : master.getColorScheme(),
            slide.getBackground() instanceof java.awt.Color ? slide.getBackground() : master.getBackground(), null);
    }

    private void apply(ApplyScope scope, app.editor.style.ColorScheme scheme, Object background, String theme) {
        DocumentContext doc = mediator.getDocument();
        // Scope All sends null, meaning all masters and slides; any other scope sends the view's
        // selected slide indexes.
        int[] slides = scope == ApplyScope.All ? null : doc.getView().getSelection().slides;
        doc.getController().getCommandManager().send(new Object[] {slides, scheme, background, theme}, DocumentContext.APPLY_DESIGN);
    }
}
