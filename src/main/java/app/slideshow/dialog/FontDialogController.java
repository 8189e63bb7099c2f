/*
 * Feeds BackgroundDialog its starting values and applies its result. showDialog opens
 * BackgroundDialog with this object as its BackgroundHost. getBackground assembles the starting
 * BackgroundInfo from the selection, the slide hierarchy and the edit mode, and setBackground
 * forwards a result to the mediator's settings handler.
 */
package app.slideshow.dialog;

import background.settings.BackgroundDialog;
import background.settings.BackgroundHost;
import app.format.BackgroundInfo;
import app.slideshow.document.DocumentContext;
import app.slide.placeholder.Document2;
import app.slide.placeholder.SlideDocument;
import app.slideshow.control.DialogMediator;

import java.awt.Frame;

/**
 * Supplies BackgroundInfo to BackgroundDialog and applies the result through the BackgroundHost
 * callbacks.
 */
public class FontDialogController implements BackgroundHost{
	/**
	 * Supplies the edit mode, document context, view model and settings handler used by the public
	 * methods.
	 */
	private DialogMediator mediator;

	public FontDialogController(DialogMediator dm) {
		mediator = dm;
	}

	public void showDialog(Frame parent) {
		// Edit mode 8 or 9 gives dialog mode 5, edit mode 7 gives 6, and any other edit mode keeps
		// 3.
		int mode = 3;
		int what = mediator.getEditMode();
		if (what == 8
				|| what == 9) {
			mode = 5;
		}else if(7 == what){
			mode = 6;
		}
		new BackgroundDialog(mediator.getMainControl(), parent,
				true, mediator.getView().getModel().getAttributes(), this, mode);
	}

	/**
	 * 返回用于初始化字体对话框的设置
	 */
	public BackgroundInfo getBackground() {
		DocumentContext dc = mediator.getDocumentContext();
		int mode = dc.getViewMode();
		Document2 back = dc.getCurrentSlide();

		BackgroundInfo info = new BackgroundInfo();
		int state = getSelectionState();
		// Holds 1 or 0 when the considered slides agree on the default-font flag, and -1 when
		// selected slides disagree.
		info.setIgnoreMaster(state);

		int fontSize = resolveFontSize(back);
		info.setId(fontSize);
		info.setFillInfo(back.getFontStyle());
		// In view mode 5 this follows the slide's lock state; otherwise edit modes up to 4 or from
		// 9 give true, e.g. edit mode 6 gives false.
		boolean enabled = mode == 5 ? !back
				.isLocked()
				: mediator.getEditMode() <= 4
						|| mediator.getEditMode() >= 9;
		info.setHasMaster(enabled);
		return info;
	}

	public void setBackground(BackgroundInfo info) {
		mediator.getSettingsHandler().apply(info);
	}

	// 选中的各页默认字体状态一致时返回1或0，否则返回-1
	private int getSelectionState() {
		boolean state = false;
		DocumentContext dc = mediator.getDocumentContext();
		int what = mediator.getEditMode();
		if (what == 1
				|| what == 4
				|| what == 0) {
			int[] seris = dc.getSelectedIndexes();
			state = dc.getSlide(seris[0]).isDefaultFont();
			for (int i = 1; i < seris.length; i++) {
				if (dc.getSlide(seris[i]).isDefaultFont() != state) {
					return -1;
				}
			}
		} else if (what == 2
				|| what == 3
				|| what == 9
				|| what == 5) {
			state = dc.getCurrentSlide().isDefaultFont();
		} else if (what == 6) {
			SlideDocument[] sss = dc.getNoteSlides();
			state = sss[0].isDefaultFont();
			for (int i = 1, size = sss.length; i < size; i++) {
				if (sss[i].isDefaultFont() != state) {
					return -1;
				}
			}
		}
		// Edit modes outside the listed groups leave state false and return 0.
		return state ? 1 : 0;
	}
	
	// 字号未设置时从上级中查找
	private int resolveFontSize(Document2 ss){
		int fSize = ss.getFontSize();  
		// Integer.MAX_VALUE means unset. The search climbs to the parent and recurses only while
		// that parent is also unset and inherits a style; otherwise it returns the parent's value,
		// even if that value is still unset.
		if (ss.hasParent() && fSize == Integer.MAX_VALUE) {
			ss = (SlideDocument) ss.getParent();
			fSize = ss.getFontSize();
			if(isStyleInherited(ss) && fSize == Integer.MAX_VALUE){
				return resolveFontSize(ss);
			}
		} else if (isStyleInherited(ss) && fSize == Integer.MAX_VALUE) {
			return ((SlideDocument) ss).getMaster().getFontSize();
		}
		return fSize;
	}
	
	private boolean isStyleInherited(Document2 document){
		boolean ar = document.isEditable();
		if(ar){
			ar = document.isTitleStyle() || document.isBodyStyle();
		}
		return ar;
	}
}
