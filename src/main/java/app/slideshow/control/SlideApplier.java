package app.slideshow.control;

import app.export.pptx.PptxPresentationLoader;
import app.model.handle.ApplyScope;
import app.slide.placeholder.MasterDocument;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import office.ooxml.opc.OpcPackage;

import java.io.File;

/**
 * 应用设计：一个设计模板文件的第一个母版，或本演示文稿中一张幻灯片的设计（配色方案、背景和主题名），用到全部或选定的幻灯片上。
 */
public class SlideApplier {
    private final DialogMediator mediator;

    SlideApplier(DialogMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * 应用设计模板文件 file 的设计；读不了或没有母版时什么也不做并返回 false。keepMaster 为 true 时保留原母版的主题名。
     */
    public boolean applyFile(File file, ApplyScope scope, boolean keepMaster) {
        DocumentContext template;
        try {
            PptxPresentationLoader loader = new PptxPresentationLoader();
            loader.openPresentation(OpcPackage.open(file), emo.system.AppContext2.getInstance(null), 0, file.getName());
            template = loader.getPresProps();
        } catch (Exception e) {
            return false;
        }
        if (template.getMasterCount() == 0) {
            return false;
        }
        MasterDocument master = template.getSlideMasterAt(0);
        apply(scope, master.getColorScheme() != null ? master.getColorScheme() : template.getColorScheme(), master.getBackground(),
            keepMaster ? null : master.getThemeName());
        return true;
    }

    /**
     * 应用本演示文稿第 index 张幻灯片的设计（它自己的配色和背景，没有时为它母版的）。
     */
    public void applySlide(int index, ApplyScope scope) {
        Slide slide = mediator.getDocument().getSlide(index);
        MasterDocument master = slide.getSlideMaster();
        apply(scope, slide.getColorScheme() != null ? slide.getColorScheme() : master.getColorScheme(),
            slide.getBackground() instanceof java.awt.Color ? slide.getBackground() : master.getBackground(), null);
    }

    private void apply(ApplyScope scope, app.editor.style.ColorScheme scheme, Object background, String theme) {
        DocumentContext doc = mediator.getDocument();
        int[] slides = scope == ApplyScope.All ? null : doc.getView().getSelection().slides;
        doc.getController().getCommandManager().send(new Object[] {slides, scheme, background, theme}, DocumentContext.APPLY_DESIGN);
    }
}
