/*
 * Tracks the editor's ribbon and menu state from the current document session and its shape
 * selection, and answers option queries from other parts of the program. A refresh first reduces
 * the selection and edit mode to one integer command code, then sets masks, checks, indexes and
 * enable flags on the shared Permissions object and adds or removes flags on the shared
 * ActionStates object. Codes for objects whose layout type is 6 are the bitwise complement of
 * their object type, so ~7 is -8 and ~18 is -19, and most switches handle each pair together.
 * Fields inherited from the handler (lastObjectType, lastSelectionState, pendingIndex,
 * lastEditMode, lastLabel, cache) remember the last applied state, so that repeated refreshes can
 * skip work. refreshState must run before onStateChanged, and that in turn calls the finer passes
 * in a fixed order.
 */
package app.ribbon.shape;

import emo.commonkit.ColorUtil2;
import emo.commonkit.DlgUtility;
import emo.commonkit.ObjectChecks;
import emo.commonkit.SolidObjects;
import emo.doors.ChartDocument;
import emo.doors.Document2;
import emo.ebeans.ColorPanel;
import emo.ebeans.EAction;
import emo.ebeans.EComboItem;
import emo.ebeans.EMenu;
import emo.ebeans.EMenuItem;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;
import emo.system.ActionStates;
import emo.system.MessageBox;
import emo.system.OptionSource;
import emo.system.Permissions;
import emo.system.link.ClipItem;
import emo.system.link.update.LinkItem;
import emo.system.link.update.LinkUtil;
import app.draw.pen.MarkPenSettings;
import app.draw.query.ShapeQueries;
import app.draw.types.ShapeTypes;
import app.editor.check.InsertValidator;
import app.text.model.StyleAttrs;
import app.editor.common.ViewCache;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ruler.indent.ParagraphIndentTool;
import app.editor.toolbar.ToolbarStateHandler;
import app.env.license.LicenseInfo;
import app.misc.feature.FeatureFlags;
import core.model.document.text.Document;
import app.document.model.core.DocumentCore;
import app.document.model.core.TextElement;
import app.model.range.DocRange;
import app.model.view.PrintView;
import app.render.shape.ShapeUpdater;
import app.ribbon.objects.ObjectTypeChecker;
import app.ribbon.edit.anchor.ProtectionUtil;
import app.ribbon.edit.chars.CharCodes;
import app.ribbon.edit.clip.ClipboardState;
import app.ribbon.edit.refresh.DocumentRefresher;
import app.ribbon.edit.search.SearchPanel;
import app.ribbon.edit.table.TableChecker;
import app.ribbon.edit.table.TextAreaStyle;
import app.ribbon.edit.text.TextBlockHelper;
import app.ribbon.helper.DocumentLinker;
import app.ribbon.helper.ParagraphHelper;
import app.format.ParagraphSettings;
import app.ribbon.helper.StyleHelper;
import app.ribbon.layout.ObjectLookup;
import engine.table.util.TableUnits;
import engine.wordproc.shape.ShapeContent;
import app.ui.palette.ColorPalette;
import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Shares Permissions and ActionStates with every other handler through mainControl, so each mask
 * set here stays in force until some later pass overwrites it.
 */
public class ShapeRibbonController extends ToolbarStateHandler {

	/**
	 * Built lazily by the 4186 option query and then reused, so every caller of that query gets
	 * the same helper instance.
	 */
	public RibbonHelper helper;
	/**
	 * Starts true and is cleared the first time refreshState finds permission 3845 denied at the
	 * active range position; after that the check is skipped.
	 */
	private boolean firstUpdate = true;

	/**
	 * Keeps the application context in the inherited mainControl field, which every other method
	 * reads.
	 */
	public ShapeRibbonController(AppContext2 app) {
		this.mainControl = app;

		// Permission attribute 938 is set to 2 only when permissions exist and no session is
		// active yet; onPrepare later sets the same attribute from the print panel state.
		if (app.getPermissions() != null && DocumentAccess.getActiveSession(this.mainControl) == null) {
			this.mainControl.getPermissions().setAttribute(938, 10, -1, 2);
		}
	}

	@Override
	protected Object getMethodsClass(int cmd) {
		// Only the low seven bits of the command pick a case, so 0x85 (133) is treated as 5; 8, 10
		// and 14 through 127 fall through to null, and 7 and 12 share one result.
		switch (cmd & 0x7f) {
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return "";
		case 3:
			return "";
		case 4:
			return "";
		case 5:
			return "";
		case 6:
			return "";
		case 7:
		case 12:
			return "";
		case 9:
			return "";
		case 11:
			return "";
		case 13:
			return "";
		}
		return null;
	}
	
	@Override
	public final boolean perform(int cmd, int key, int rawCmd, EMenuItem item,
			int extFlags, int pos) {
		// Lets the superclass perform the command first, so a command is recorded only after it
		// has run, and the superclass result is returned unchanged.
		boolean processed = super.perform(cmd, key, rawCmd, item, extFlags, pos);
		
		DocSession cv = DocumentAccess.getActiveSession(this.mainControl);
		// The session is cast to EditorView whenever it is non-null, so recording is only expected
		// from EditorView sessions.
		if (cv != null && ((EditorView) cv).isRecording()) {
			// While a recorded sequence is replaying, the command is not recorded a second time,
			// but the recording flag below is still cleared.
			if (!((EditorView) cv).isReplaying()) {
				EMenuItem mi = null;
				if (item != null) {
					// Records a new menu item built from the live one: a combo item keeps its data
					// at index 0 and its current selection, and any other item keeps only its text
					// and order and gets no action.
					if (item instanceof EComboItem) {
						mi = new EComboItem(null, ((EComboItem) item).getData(0),
								null, 0, 20, 20);
						((EComboItem) mi).setSelectedItem(((EComboItem) item).getSelectedItem());
					} else {
						mi = EMenuItem.create(item.getText(), '1',
								item.order, null);
					}
				}
				((EditorView) cv).getRecorder().record(cmd, key, rawCmd, mi, extFlags, pos);
			}
			((EditorView) cv).setRecording(false);
		}
		
		return processed;
	}

	@Override
	public Object getOption(int cmd, Object para) {
		// The low 16 bits, read as a signed short, pick the option and the high 16 bits carry an
		// argument read with cmd >> 16; for example (3 << 16) | 4105 selects case 4105 with
		// argument 3.
		switch((short)cmd){
			case 4096: {
				// Returns a new print panel on every call, built for the ChartDocument passed in
				// para.
				return new PrintPanel((ChartDocument) para, this.mainControl);
			}
	
		    case 4097: {
				return this;
		    }
	
			case 4105: {
		    	// Looks up child 200000 of the document and then its base; if either step gives
		    	// null, the query answers null.
		    	ChartDocument book = ((Document2) para).findChild(200000);
		    	if(book != null){
		    		book = book.getBase();
		    		
		    		if(book != null){
		    			// The arithmetic shift keeps the sign, so a negative argument asks for the
		    			// whole int option and a non-negative one is an index into the string
		    			// option.
		    			cmd >>= 16;
		    			
		    			if(cmd < 0){
		    				int[] nums = (int[])StyleHelper.getOption(book, 50, 1);
		    				if(nums == null || nums.length == 0){
		    					// When option 50/1 is missing or empty, the default pair {0, 10}
		    					// is returned instead of null.
		    					return new int[] {0, 10};
		    				}
		    				
		    				return nums;
		    			}
		    			
		    			String[] nums = (String[])StyleHelper.getOption(book, 50, 0);
		    			// An index at or past the end of the string array falls through to null;
		    			// negative indexes never reach this point.
		    			if(nums != null && cmd < nums.length){
		    				
		    				String style = nums[cmd];
		    				// Returns the stored entry without its first character, or null for a
		    				// null entry.
		    				return style != null ? style.substring(1) : null;
		    			}
		    		}
		    	}
		    	
				return null;
			}
	
			case 4112: {
				return "";
			}
	
			case 4161: {
				// Only argument -20 gets an empty short array; every other argument gets null.
				int type = cmd >> 16;
				if(type == -20){
					return new short[] {};
				}else{
					return null;
				}
			}
			case 4165: {
				// Every branch of this case fills the popup passed in para and returns null, so
				// callers read the result from the popup's new contents.
				EMenu popup = (EMenu)para;
				int type = cmd>>16;	
				switch(type){
				case 442:
				case 443:
				case 444:
					// Types 442 to 444 are handed unchanged to the shape manager, which fills the
					// popup for that type.
					DocumentAccess.getShapeManager().fillShapeMenu(mainControl, popup, type, 2, 4, mainControl.owner);
					return null;
				case 465: {
					// Preselects the display's current line color, or passes Boolean.TRUE when
					// there is none; the panel is five palette sizes wide and three palette sizes
					// plus 6 high.
					Color lineColor = mainControl.getDisplay().lineColor;
					EAction action = mainControl.getPermissions().getAction(-2147483327);
					// Bit 0x200000 is set on the popup before the color panel is built, here and
					// again in case 8308.
					popup.exFlag |= 0x200000;
					ColorPanel.getPanel(popup, "", "", null, action,
							(lineColor != null ? (Object) lineColor
									: Boolean.TRUE), null, 0, 5 * ColorPanel.PALLETTE_SIZE, 3
							* ColorPanel.PALLETTE_SIZE + 6)
							.addColors(action, 0x500 | ColorPanel.ITEM_HEIGHT, 15, 0,
									ColorPalette.primaryColor,
									ColorPalette.secondaryColor, lineColor);
					return null;
				}
											
				case 711:
				case 8359:{
					// Adds one item per style name from document part 8, all bound to the same
					// action; with no active session or no style list the popup is left unchanged.
					DocSession view = DocumentAccess.getActiveSession(this.mainControl);
					if(view == null){
						return null;
					}
					TextBlockHelper bock = (TextBlockHelper)view.getDocument().getPart(8);
					ArrayList<String> t = bock.getStyles();
					if(t == null){
						return null;
					}
					String[] tt = (String[])t.toArray(new String[t.size()]);
					if( tt == null){
						MessageBox.show("");
						return null;
					}
					
					int ne = tt.length;
					EAction myAction1 ;
					myAction1 = mainControl.getPermissions().getAction(-2147483180);
								
					for(int i=0;i<ne;i++){
						EMenuItem mi =EMenuItem.create(tt[i], (char)0, 0, myAction1);
						popup.add(mi);
					}
				}
					// This return sits outside the braces, so both the completed fill and the
					// early exits of cases 711 and 8359 end here.
					return null;
			
				case 8308: {
					DocSession view = DocumentAccess.getActiveSession(this.mainControl);
					if(view == null){
						return null;
					}
					DocumentCore bb = view.getDocument();
					// Builds a fill paint from the document's attributes and the stylesheet fill
					// color; when no paint results, Boolean.TRUE is passed to the panel instead.
					Paint paint = ColorUtil2.createPaint(StyleHelper.getAttributes(bb), 268435479,
							bb.getStyleSheet().getFillColor((Document) bb),
							null, false, null, 0, false, 0, false);
					EAction action = mainControl.getPermissions().getAction(-2147483506);
					popup.exFlag |= 0x200000;
					Object[] name1 ={"",""};
					ColorPanel.getColorPanel(popup, "", "", null, action,
							paint != null ? (Object) paint : Boolean.TRUE, name1, 0, true);
					return null;
				}
				default:
					return null;
				}
			}
			case 4169: {
				if (para != null) {
					// Keeps the caller's high 16 bits and swaps the low half for 0x25, so (2 <<
					// 16) | 4169 becomes the query 131109; a null source gives null.
					return ((OptionSource) para).query(cmd >> 16 << 16 | 0x25, null);
				}
				return null;
			}
			case 4186: {
				// Creates the helper only on the first query and keeps it in the field, so every
				// later query returns the same instance.
				RibbonHelper h;
				if (this.helper != null) {
					h = this.helper;
				} else {
					this.helper = h = new RibbonHelper(mainControl, this);
				}
				return h;
			}
			case 4224: {
				// Resets every print panel of the application and then empties the view cache.
				PrintPanel.resetAll(mainControl);
				ViewCache.clear();
				return null;
			}
			case 4228: {
				// Refreshes the session that shows the document for this chart; if either registry
				// lookup fails, nothing happens.
				DocumentCore core = DocumentAccess.getRegistry().findDocument((ChartDocument) para);
				if (core != null) {
					DocSession session = DocumentAccess.getRegistry().findSession(core);
					if (session != null) {
						DocumentRefresher.refresh(session);
					}
				}
				return null;
			}
			case 4229: {
				// para must be a two-element array of source then target.
				ChartDocument[] docs = (ChartDocument[]) para;
				ChartDocument source = docs[0];
				ChartDocument target = docs[1];
				// After linking, the document core registered under the source is moved to the
				// target: the old key is removed before the core is re-pointed and registered
				// again, so the registry never holds both keys for it.
				DocumentLinker.link(source, target);
				DocumentCore core = DocumentAccess.getRegistry().lookup(source);
				if (core != null) {
					DocumentAccess.getRegistry().remove(source);
					core.setSource(target);
					DocumentAccess.getRegistry().register(core, target);
				}
				return null;
			}
			case 4230: {
				ChartDocument[] docs = (ChartDocument[]) para;
				// Links the two documents as case 4229 does, but leaves the registry untouched.
				DocumentLinker.link(docs[0], docs[1]);
				return null;
			}
			case 4231: {
				ChartDocument doc = (ChartDocument) para;
				// Updates each shape of the document against the document core found for the
				// chart's container; when the shape manager returns no collection, nothing is
				// updated.
				Collection collection = DocumentAccess.getShapeManager().getObjects(doc);
				if (collection != null) {
					Iterator iterator = collection.iterator();
					DocumentCore core = DocumentAccess.getRegistry().findDocument(doc.getContainer());
					while (iterator.hasNext()) {
						ShapeUpdater.update(core, (ISolidObject) iterator.next());
					}
					return null;
				}
				return null;
			}
			case 4232: {
				ChartDocument doc = (ChartDocument) para;
				// Shapes are invalidated only while a session is active; with no session the
				// collection stays null and the query does nothing.
				DocSession session = DocumentAccess.getActiveSession(mainControl);
				Collection collection = null;
				if (session != null) {
					collection = DocumentAccess.getShapeManager().getObjects(doc);
				}
				if (collection != null) {
					for (ISolidObject object : (Collection<ISolidObject>) collection) {
						ShapeUpdater.invalidate(object);
					}
					return null;
				}
				return null;
			}
			}
			// Any option code that is not listed answers null.
			return null;
		}
	
	
	@Override
	public void releaseTarget(int cmd, DocSession cv) {
		// Releases the session whatever the command; cv must not be null here.
		cv.release();
	}
	
	@Override
	public void applyMenuState(int cmd, Object para, DocSession cv) {
		// Uses the selection mode rather than the command type, so a multi-selection of one object
		// type maps to that type's kind instead of 107 to 109.
		if (cv != null) {
			int commandType = computeSelectionMode(cv);
			Permissions ep = this.mainControl.getPermissions();
			ActionStates ic = this.mainControl.getActionStates();
			
			// -9 is ~8, the complement form of the mask 8 that other passes apply to these same
			// four items.
			ep.setItemMask(151, -9);
			ep.setItemMask(783, -9);
			ep.setItemMask(798, -9);
			ep.setItemMask(799, -9);
			ic.setKind(mapSelectionToKind(cv, commandType));
			
		}
		
		// Both paths release the session, but a non-negative command first resets action state
		// 16777216 (1 << 24).
		if (cmd < 0) {
			releaseIfPresent(cv);
		} else {
			this.mainControl.getActionStates().reset(16777216);
			releaseIfPresent(cv);
		}
	}
	
	@Override
	protected void initEnableFlags() {
		// Runs only while the inherited initialized flag is set and clears it at the end, so these
		// defaults are applied once until the superclass sets the flag again.
		if (this.initialized) {
			Permissions ep = this.mainControl.getPermissions();
			ep.setValue(388, "");
			
			ep.setChecked(82, true);
			ep.setChecked(402, true);
			// Item 403 copies the checked state item 528 has at this moment; later changes to 528
			// are not mirrored.
			ep.setChecked(403, this.mainControl.getPermissions().isChecked(528));
			
			ep.setChecked(404, true);
			ep.setChecked(405, true);
			
			LicenseInfo lic = LicenseInfo.getInstance();
			// Items 520 and 521 follow the full-version state and item 522 follows the licensed
			// state of the shared license instance.
			ep.setValue(520, lic.isFullVersion());
			ep.setValue(521, lic.isFullVersion());
			ep.setValue(522, lic.isLicensed());
			
			ep.setItemMask(172, 536870912);
			ep.setSelectedIndex(-40, 9);
			
			this.initialized = false;
		}
	}
	
	@Override
	protected int resolveCommandCode(DocSession cv) {
		// The listed object and layout codes are swapped for edit mode code 110 or 111 when the
		// selection is being edited inside a shape or frame; any other code passes through, so -7
		// becomes 110 while editing inside a shape.
		int code = getCommandType(cv);
		
		if(code == -3 || code == -9 || code == -7 || code == -6 || code == -1
				|| code == -25 || code == -15 || code == -4 || code == -10
				|| code == -17 || code == -18) {
			int editMode = getEditModeCode(cv);
			if(editMode == 111 || editMode == 110){
				code = editMode;
			}
		}
	
		return code;
	}
	
	@Override
	protected void applyButtonStates(DocSession cv, int code) {
		Permissions ep = this.mainControl.getPermissions();
		ActionStates ic = this.mainControl.getActionStates();
		// Every branch except 106 sets the list mask first and then adds or removes action flags
		// for its code; refreshState clears the common item mask before calling this, so each
		// branch starts from the same base.
		switch (code) {
		case -106:
		case 105:
			ep.setListMask("", 8);
			ic.addFlag(384);
			ic.addFlag(320);
			break;
		case -36:
		case -25:
		case -9:
		case -7:
		case -6:
		case -1:
			ep.setListMask("", 8);
			if (code == -9) {
				ic.addFlag(288);
			}
			break;
		case -29:
		case -19:
		case -8:
		case 7:
		case 18:
		case 28: {
			// These codes come only from a selection, so the first normalized object is read
			// without a null check.
			ISolidObject[] allObject = SolidObjects.normalize(cv
					.getShapeMediator().getSelectedObjectsAndComment(2));
			if (isEditableObject(allObject[0])) {
				ep.setListMask("", 8);
				ep.setGroupMask(515, -9);
			} else {
				ep.setListMask("", 8);
			}
			ic.addFlag(384);
			// Text box codes 18 and -19 lock their content buttons when the first object's content
			// lock is 1.
			if ((code == 18 || code == -19) && allObject[0].getContentLock() == 1) {
				lockContentOptions();
			}
			// For code 28, flag 158 is added when the object has a parent or its position lies
			// inside a table cell, and removed otherwise.
			if (code == 28) {
				ISolidObject[] parentObject = SolidObjects.normalize(allObject);
				if (parentObject[0].getParentObject() != null) {
					ic.addFlag(158);
				} else {
					DocumentCore doc = cv.getDocument();
					if (TableUnits.findCell(ProtectionUtil.getPosition(doc, parentObject[0]), doc) != null) {
						ic.addFlag(158);
					} else {
						ic.removeFlag(158);
					}
				}
			}
			// Code -29 skips the parent and table test of code 28 and always removes flag 158.
			if (code == -29) {
				ic.removeFlag(158);
			}
			break;
		}
		case -23:
		case 22:
			ep.setListMask("", 8);
			ic.addFlag(384);
			break;
		case -22:
		case -16:
		case -2:
		case 1:
		case 15:
		case 21:
		case 112:
			ep.setListMask("", 8);
			ic.addFlag(384);
			// Flags 523 to 525 are added for codes 21 and -22 only when the object is not inside a
			// canvas.
			if ((code == 21 || code == -22) && !this.mainControl.getInfo().objectInfo.isInCANVAS()) {
				ic.addFlag(523);
				ic.addFlag(524);
				ic.addFlag(525);
			}
			// Code 112, the ruler mode, also hides the indent tool.
			if (code == 112) {
				ep.setItemMask(397, -9);
				cv.getIndentTool().hide();
			}
			// Only codes 15 and -16 go on to pass -33, which is ~32, for item 154.
			if (code != 15 && code != -16) {
				break;
			}
			ep.setItemMask(154, -33);
			break;
		case -18:
		case -17:
		case -15:
		case -10:
		case -4:
			ep.setListMask("", 8);
			// Item 552 gets mask 8 only when the operating system constant is 1.
			if (code == -18 && UIConstants.OS == 1) {
				ep.setItemMask(552, 8);
			}
			// Of these codes, only -15 and -4 add flag 136.
			if (code != -15 && code != -4) {
				break;
			}
			ic.addFlag(136);
			break;
		case -3:
			ep.setListMask("", 8);
			ic.addFlag(384);
			ic.addFlag(110);
			ic.addFlag(322);
			break;
		case 0:
		case 5:
		case 6:
		case 8:
		case 24:
			ep.setListMask("", 8);
			if (code == 8) {
				ic.addFlag(288);
			}
			break;
		case 2:
			ep.setListMask("", 8);
			ic.addFlag(141);
			ic.addFlag(384);
			break;
		case 3:
		case 9:
		case 14:
		case 16:
		case 17:
			ep.setListMask("", 8);
			if (code == 17 && UIConstants.OS == 1) {
				ep.setItemMask(552, 8);
			}
			// Of these codes, only 14 and 3 add flag 136.
			if (code != 14 && code != 3) {
				break;
			}
			ic.addFlag(136);
			break;
		case 100:
		case 103:
			ep.setListMask("", 8);
			ic.addFlag(384);
			break;
		case 101:
			ep.setListMask("", 8);
			break;
		case 102:
			ep.setListMask("", 8);
			ep.setListMask("", 8);
			// Code 102 masks the list twice and then removes the ribbon command flags as a batch.
			hideRibbonCommands();
			break;
		case 104: {
			ep.setListMask("", 8);
			IShapeMediator sc = cv.getShapeMediator();
			ISolidObject[] allObjects = null;
			if (sc != null) {
				allObjects = sc.getSelectedObjectsAndComment(2);
			}
			// Flag 158 is removed only when the first selected object has no parent; without a
			// mediator or a selection, nothing is removed.
			if (allObjects != null && allObjects[0].getParentObject() == null) {
				ic.removeFlag(158);
			}
			ic.addFlag(384);
			break;
		}
		case 106:
			ic.addFlag(384);
			ic.removeFlag(25);
			break;
		case 107:
			ep.setListMask("", 8);
			break;
		case 108:
		case 109:
			ep.setListMask("", 8);
			ic.removeFlag(138);
			ic.removeFlag(139);
			ic.removeFlag(818);
			ic.removeFlag(299);
			ic.removeFlag(323);
			ic.removeFlag(513);
			ic.removeFlag(931);
			ic.removeFlag(514);
			ic.removeFlag(515);
			ic.removeFlag(516);
			ic.removeFlag(517);
			ic.removeFlag(518);
			ic.removeFlag(519);
			ic.removeFlag(325);
			ic.removeFlag(284);
			ic.removeFlag(324);
			ic.removeFlag(322);
			ic.removeFlag(164);
			// For 108 and 109, flag 288 is added back only for a single equation.
			if (this.mainControl.getInfo().objectInfo.isEquationSingle()) {
				ic.addFlag(288);
			}
			break;
		case 110:
			ep.setListMask("", 8);
			ic.removeFlag(192);
			ic.removeFlag(193);
			ic.removeFlag(194);
			ic.removeFlag(195);
			ic.removeFlag(196);
			ic.removeFlag(197);
			ic.removeFlag(198);
			ic.removeFlag(199);
			ic.removeFlag(200);
			ic.removeFlag(201);
			ic.removeFlag(202);
			ic.removeFlag(203);
			ic.removeFlag(204);
			ic.removeFlag(205);
			ic.removeFlag(206);
			ic.removeFlag(207);
			ic.removeFlag(208);
			ic.removeFlag(209);
			ic.removeFlag(210);
			ic.removeFlag(211);
			ic.removeFlag(212);
			ic.removeFlag(213);
			ic.removeFlag(215);
			ic.removeFlag(216);
			ic.removeFlag(217);
			ic.removeFlag(218);
			ic.removeFlag(220);
			ic.removeFlag(222);
			ic.removeFlag(819);
			ic.removeFlag(223);
			ic.removeFlag(106);
			ic.removeFlag(508);
			ic.addFlag(385);
			ic.addFlag(799);
			ic.addFlag(114);
			// Code 110 adds flags 515 and 322 when the raw command type, before
			// resolveCommandCode, is -3.
			if (getCommandType(cv) == -3) {
				ic.addFlag(515);
				ic.addFlag(322);
			}
			break;
		case 111:
			ep.setListMask("", 8);
			ic.addFlag(143);
			ic.addFlag(144);
			ic.addFlag(583);
			ic.addFlag(385);
			ic.addFlag(799);
			ic.addFlag(166);
			break;
		default:
			ep.setListMask("", 8);
			break;
		}
	}

	@Override
	public void refreshState(boolean fix, DocSession dv) {
		// The order matters: defaults first, then the command code, then the per-code masks, then
		// onStateChanged, which reads the masks set here.
		initEnableFlags();
		DocSession cv = dv;
		if (cv == null) {
			return;
		}
		
		int code = resolveCommandCode(cv);

		Permissions ep = this.mainControl.getPermissions();
		ActionStates ic = this.mainControl.getActionStates();
		// these object types need their button states reapplied on every refresh
		boolean needReapplyFlags = code == 18 || code == -19 || code == 7 || code == -8
				|| code == 104 || code == 28 || code == -29;
		// Masks are rebuilt only when the code changed, when fix is true, or for codes whose state
		// depends on the live object, such as a content lock or parent, and can change without the
		// code changing.
		if (this.lastObjectType != code || fix || needReapplyFlags) {
			// Moving from a text editing code to an object code passes -131073 (~131072) and
			// -65537 (~65536) for all items.
			if (isSelectionMode(this.lastObjectType)) {
				if (!isSelectionMode(code)) {
					ep.setAllMask(-131073);
					ep.setAllMask(-65537);
				}
			}

			// lastObjectType is updated before the per-code pass, and -9 (~8) is passed for all
			// items so every branch starts from the same base.
			this.lastObjectType = code;
			ep.setAllMask(-9);
			
			this.applyButtonStates(cv, code);
			// Any negative code, meaning an object with layout type 6 or a special edit code,
			// drops flag 141.
			if (code < 0) {
				ic.removeFlag(141);
			}
			
		}
		onStateChanged(cv, code);
		
		
		if(firstUpdate){
			DocumentCore cc = cv.getDocument();
			// The check uses the active range position of the session's document and runs only
			// until the first denial.
			if(!mainControl.isAllowed(3845, cc.getActiveRange().getPosition(), null)){
				firstUpdate = false;
			}
		}
		
		
	}

	@Override
	protected void onStateChanged(DocSession cv, int commandType) {
		Permissions ep = this.mainControl.getPermissions();
		ActionStates ic = this.mainControl.getActionStates();
		// When the caret is in a frame and the document selection mode is 2, the state is forced
		// to 0; otherwise lastSelectionState is reset to -1 so setSelectionState cannot return
		// early and rebuilds every mask.
		int selectionType = DocumentAccess.getSelectionMode(cv.getDocument());
		if(SelectionType.isInFrame(cv, cv.getCaretPosition())
					&&selectionType==2
				){
			this.setSelectionState(0, cv);
			// setSelectionState(0) has just set index 170 to 0, so this line must follow it to
			// leave 1 in place.
			ep.setIndex(170, 1);
			this.clearFormatFlags();
		}else{
			this.lastSelectionState = -1;
			this.setSelectionState(selectionType, cv);
		}
		
		updateInkMarkFlags(cv);
		
		// For text boxes, item 550 follows the field content lock (8 when locked, -9 when not) and
		// item 551 always gets 8.
		if (commandType == 18 || commandType == -19) {
			ep.setItemMask(550, this.mainControl.getInfo().objectInfo.docFieldContentLocked() ? 8 : -9);
			ep.setItemMask(551, 8);
		}
		// onPrepare receives the layout mode as its selection type and tracks it in pendingIndex.
		this.onPrepare(cv, cv.getLayoutMode());
		this.setEditMode(SelectionType.getEditState(cv.getCaret().getPosition()));
        
		updateSelectionFlags(cv);
		updateLayoutType(cv);
		this.updateMarkPenState(cv);
		this.updateClipboardFlag(cv);
		this.onBind(cv);
		this.updateObjectMenus(commandType);
		
		// An open search panel in an EditorView sets mask 8192; otherwise -8193 (~8192) is passed.
		if(cv instanceof EditorView && cv.getSearchPanel().open){
			ep.setListMask(
					"",
					8192);
		}else{
			ep.setListMask(
					"",
					-8193);
		}

		
		// Ink marking drives mask 4096 in the same way and also disables comments and editing
		// below.
		boolean e = cv.getShapeMediator().getView().isInkMark();
		if(e){
			ep.setListMask(
					"",
					4096);
		}else{
			ep.setListMask(
					"",
					-4097);
		}
		
		boolean showFlags = DocumentAccess.isFlagsVisible(cv);
		this.setFlagsVisible(showFlags);
		
		boolean comment = cv instanceof EditorView && ((EditorView)cv).isMarkMode();
		// Comments are enabled only outside view type 23, outside mark mode and while not ink
		// marking.
		ParagraphHelper.setCommentEnabled(mainControl, cv.getViewType() != 23 && !comment && !e);
		ParagraphHelper.refreshComment(mainControl);
		
		// Tip slot 0 follows the focus state and tip slot 1 follows whether insertion is allowed.
		boolean wp = hasActiveSelection(cv);
		cv.getTipManager().update(cv, 0, wp);
		
		boolean insert = canInsert(cv);
		cv.getTipManager().update(cv, 1, insert);
		
		// Only in extended mode is item 686 checked when the focus finds entry -1, and items 687
		// and 688 then get -17 (~16).
		if(this.mainControl.extended){
			ep.setChecked(686, mainControl.getFocus().find(-1) != null);
			
			if(ep.isAvailable(686)&&ep.isChecked(686)){
				ep.setItemMask(687, -17);
				ep.setItemMask(688, -17);
			}
			
		}
		
		// The indent tool is reset, updated with the selection ranges, caret and anchor, laid out
		// and validated before updateEditModeState reads its hidden and text mode states.
		cv.getIndentTool().reset();
		cv.getIndentTool().update(cv.getSelectionRanges(), 
				cv.getCaretPosition(), 
				cv.getAnchorPosition());
		cv.getIndentTool().layout();
		cv.getIndentTool().validate();
		
		this.updateEditModeState(cv, commandType);
		
		// Code 102 shows the indent tool and returns at once, skipping the link, font list and
		// edit enable updates below.
		if(commandType == 102){
			cv.getIndentTool().show();
			return;
		}
		
		if(isSelectionMode(commandType)){
			cv.getIndentTool().hide();
			ep.setEnabled(319, false);
			
			// For code 106 the ribbon is refreshed through the EditorView cast instead of the
			// mediator, so code 106 expects an EditorView session.
			if(commandType != 106){
				cv.getShapeMediator().setRibbonObjectData();
			}else{
				((EditorView)cv).refreshRibbon();
			}
			
		}else{
			// Object codes give the normalized selection to the indent tool, which decides whether
			// it is in text mode.
			ISolidObject[] allController = SolidObjects.normalize(cv
					.getShapeMediator().getSelectedObjects());
			cv.getIndentTool().setObjects(allController, commandType);
			
			ep.setEnabled(20, true);
			ep.setEnabled(21, true);
			
			ic.addFlag(25);
			
			// Code 110 hides the tool while it is in text mode; in every other case the tool is
			// refreshed and shown.
			if(commandType == 110 
					&& cv.getIndentTool().isTextMode()){
				cv.getIndentTool().hide();
			}else{
				cv.getIndentTool().refresh();
				cv.getIndentTool().show();
			}
			
			if(commandType != 106){
				cv.getShapeMediator().setRibbonObjectData();
			}
			
			// A selection that holds a note object adds flag 288.
			if (ObjectChecks.hasNoteObject(allController)) {
				ic.addFlag(288);
			}
			
		}
		
		// The restore action is enabled only when links exist and the returned array is non-empty.
		if(LinkUtil.hasLinks()){
			LinkItem[] items = LinkUtil.getLinks(mainControl);
			LinkUtil.setRestoreEnabled(mainControl, (items != null)&&(items.length > 0) );
		}
		
		// Passing null keeps the last font label, so the font list is rebuilt for the same label
		// as before.
		onActivateWith(cv, null);
		
		// Editing is enabled only when canEdit allows it and ink marking is off.
		boolean canEdit = canEdit(cv, commandType);
		ParagraphHelper.setEditEnabled(mainControl, canEdit && !e);
		ParagraphHelper.setTipEnabled(mainControl, true);
		
	}
	
	/**
	 * 算出编辑状态
	 */
	private void updateEditModeState (DocSession cv, int commandType){
		// Passes mask 16 or its complement (~16) to items 151, 783, 798 and 799 according to the
		// indent tool and the caret position.
		Permissions ep = this.mainControl.getPermissions();
		ActionStates ic = this.mainControl.getActionStates();
		
		int currentDocumentType = 16;
		// A hidden tool clears all four and selects index 7; text mode sets all four; otherwise
		// the caret decides.
		if(isSelectionMode(commandType)){
			ParagraphIndentTool tool = cv.getIndentTool();
			if(tool.isHidden()){
				ep.setItemMask(151, ~currentDocumentType);
				ep.setItemMask(783,
						~currentDocumentType);
				ep.setItemMask(798, ~currentDocumentType);
				ep.setItemMask(799,
						~currentDocumentType);
				
				ep.setIndex(151, 7);
			}else if(tool.isTextMode()){
				ep.setItemMask(151, currentDocumentType);
				ep.setItemMask(783, currentDocumentType);
				ep.setItemMask(798, currentDocumentType);
				ep.setItemMask(799, currentDocumentType);
			}else{
				long position = cv.getCaretPosition();
				// Outside code 100, a caret outside any shape or inside a frame picks a layout
				// from hasSpecialContent: with special content only 799 gets 16 and index 16 is
				// chosen; without it 151, 783 and 798 get 16 and index 1 is chosen.
				if(commandType != 100
					&& (!DocumentAccess.isInShape(position) || SelectionType.isInFrame(cv, position))){
					if(hasSpecialContent(cv)) {
						ep.setItemMask(151, ~currentDocumentType);
						ep.setItemMask(783, ~currentDocumentType);
						ep.setItemMask(798, ~currentDocumentType);
						ep.setItemMask(799,
								currentDocumentType);
						ep.setIndex(151, 16);
					}else{
						ep.setItemMask(151, currentDocumentType);
						ep.setItemMask(783, currentDocumentType);
						ep.setItemMask(798, currentDocumentType);
						ep.setItemMask(799,
								~currentDocumentType);
						ep.setIndex(151, 1);
					}
				}else{
					ep.setItemMask(151, ~currentDocumentType);
					ep.setItemMask(783, ~currentDocumentType);
					ep.setItemMask(798, ~currentDocumentType);
					ep.setItemMask(799, ~currentDocumentType);
					
					ic.setKind(mapSelectionToKind(cv, commandType));
				}
			}
		}else{
			// For object codes the selection mode is recomputed, because the kind must follow the
			// object types rather than the edit state.
			commandType = computeSelectionMode(cv);
			ep.setItemMask(151, ~currentDocumentType);
			ep.setItemMask(783, ~currentDocumentType);
			ep.setItemMask(798, ~currentDocumentType);
			ep.setItemMask(799, ~currentDocumentType);
			
			ic.setKind(mapSelectionToKind(cv, commandType));
		}
	}
	
	/**
	 * Syncs the marker pen controls with the shape mediator.
	 */
	private void updateMarkPenState(DocSession cv) {
		// Item 528 is checked when the session is not protected, and item 529 is enabled while ink
		// marking.
		Permissions ep = this.mainControl.getPermissions();
		IShapeMediator sc = cv.getShapeMediator();
		boolean flag = sc.getView().isInkMark();
		boolean flags = cv.isProtected();
		this.mainControl.getPermissions().setChecked(528
				, !flags);
		ep.setEnabled(
				529, flag);

		int idx = sc.getMarkPenType();
		// Pen types 10 and up map to idx - 9 in extended mode and -1 otherwise; lower types map to
		// idx - 2 in extended mode and idx - 1 otherwise, so type 12 gives 3 and type 4 gives 2 or
		// 3.
		if (idx >= 10) {
			ep.setIndex(
					526, this.mainControl.extended ? (idx - 9)
							: -1);
		} else {
			ep.setIndex(
					526, idx
							- (this.mainControl.extended ? 2 : 1));
		}
		
		// Item 527 is updated only at the end of this method, so this test reads the rubber mode
		// from the previous update.
		if(!ep.isChecked(527)){
			ep.setSelectedIndex(
					526, idx);
		}
		
		// The color index is the first palette entry equal to the mark texture color, or -1 when
		// the app type is not 1, the texture is not a Color, or no entry matches.
		int s = -1;
		if(sc.getAppType() == 1){
			Object ob = sc.getMarkTexture();
			if( ob instanceof Color){
				Color c = (Color) ob;
				for(int i=0;i<ColorPalette.palette.length;i++){
					if(c.equals(ColorPalette.palette[i])){
						s = i;
						break;
					}
				}
				MarkPenSettings.setColor(c);
			}
		}
		ep.setSelectedIndex(1001, s);
		// The pen settings receive the raw pen type, not the mapped index shown in the ribbon.
		MarkPenSettings.setType(idx);
		MarkPenSettings.setLineStyle(idx, sc.getMarkLineStyle());
		ep.setChecked(527
				, sc.getMarkRubberMode());	
	}
	
	private int mapSelectionToKind(DocSession cv, int commandType) {
		// Maps a command code to the kind used by ActionStates.setKind; an object code and its
		// complement usually map to the same kind.
		switch (commandType) {
		case -106:
		case 105:
			return 14;
		case -29:
		case 28:
		case 104:
			return 8;
		case -28:
		case -27:
		case -26:
		case 25:
		case 26:
		case 27:
			return 13;
		case -25:
		case 24:
			return 11;
		case -23:
		case -18:
		case -16:
		case -14:
		case 13:
		case 15:
		case 17:
		case 22:
		case 102:
		case 108:
			return 1;
		case -22:
		case 21:
		{
			// For 21 and -22, an organization chart that is also smart art gives 2, any other
			// organization chart gives 15, and any other object gives 12.
			ISolidObject[] modes = SolidObjects.normalize(cv
					.getShapeMediator().getSelectedObjectsAndComment(2));
			if (modes != null && modes[0] != null
					&& modes[0].isOrganization()) {
				if(modes[0].isSmartArt()){
					return 2;
				}
				return 15;
			}
			return 12;
		}
		case -19:
		case 18:
		case 103:
			return 10;
		case -15:
		case 14:
			return 6;
		case -9:
		case 8:
			return 4;
		case -8:
		case 7:
		case 100: {
			ISolidObject[] objects = SolidObjects.normalize(cv
					.getShapeMediator().getSelectedObjectsAndComment(2));
			// For 7, -8 and 100, object type 1 gives 2 and type 7 gives 8; anything else breaks
			// out to the final 5, as codes -7, -6, -1, 0, 5 and 6 do.
			if (objects[0].getObjectType() == 1) {
				return 2;
			}
			if (objects[0].getObjectType() == 7) {
				return 8;
			}
			break;
		}
		case -7:
		case -6:
		case -1:
		case 0:
		case 5:
		case 6:
			break;
		case -3:
		case 2:
			return 3;
		case -2:
		case 1:
			return 2;
		case 16:
			return -1;
		case 101:
		case 106:
			return -1;
		case 107:
			return 2;
		case 109:
			return 8;
		case 122:
			return 16;
		default:
			// Codes that are not listed, and not among those that break out, get kind 1.
			return 1;
		}
		return 5;
	}

	/* 文本框内容禁用按钮 */
	private void lockContentOptions() {
		// Called only from applyButtonStates for text boxes whose content lock is 1; it adds flags
		// and removes none.
		ActionStates ic = this.mainControl.getActionStates();
		ic.addFlag(138);
		ic.addFlag(139);
		ic.addFlag(818);
		ic.addFlag(140);
		ic.addFlag(141);
		ic.addFlag(160);
		ic.addFlag(161);
		ic.addFlag(576);
		ic.addFlag(312);
		ic.addFlag(95);
		ic.addFlag(97);
		ic.addFlag(98);
		ic.addFlag(99);
		ic.addFlag(569);
		ic.addFlag(295);
		ic.addFlag(297);
		ic.addFlag(298);
		ic.addFlag(299);
		ic.addFlag(299);
		ic.addFlag(299);
		ic.addFlag(300);
		ic.addFlag(301);
		ic.addFlag(312);
		ic.addFlag(310);
		ic.addFlag(313);
		ic.addFlag(314);
		ic.addFlag(311);
		ic.addFlag(317);
		ic.addFlag(318);
		ic.addFlag(319);
		ic.addFlag(321);
		ic.addFlag(322);
		ic.addFlag(323);
		ic.addFlag(324);
		ic.addFlag(576);
		ic.addFlag(325);
		ic.addFlag(325);
		ic.addFlag(513);
		ic.addFlag(931);
		ic.addFlag(514);
		ic.addFlag(515);
		ic.addFlag(516);
		ic.addFlag(517);
		ic.addFlag(518);
		ic.addFlag(519);
		ic.addFlag(116);
		ic.addFlag(117);
		ic.addFlag(118);
		ic.addFlag(119);
		ic.addFlag(124);
		ic.addFlag(125);
		ic.addFlag(128);
		ic.addFlag(1010);
		ic.addFlag(130);
		ic.addFlag(131);
		ic.addFlag(130);
		ic.addFlag(133);
		ic.addFlag(121);
		ic.addFlag(571);
		ic.addFlag(113);
	}

	private void setTextStyleFlags(boolean flag) {
		Permissions ep = this.mainControl.getPermissions();
		// 536870912 is 1 << 29; true passes its complement to every listed item and to group 141,
		// and false passes the plain mask.
		int mask = 536870912;
		ep.setItemMask(139, flag ? ~mask
				: mask);
		ep.setItemMask(300, flag ? ~mask
				: mask);
		ep.setItemMask(301, flag ? ~mask
				: mask);
		ep.setItemMask(312, flag ? ~mask
				: mask);
		ep.setItemMask(317, flag ? ~mask
				: mask);
		ep.setItemMask(318, flag ? ~mask
				: mask);
		ep.setItemMask(818, flag ? ~mask
				: mask);
		ep.setItemMask(311, flag ? ~mask
				: mask);
		ep.setItemMask(313, flag ? ~mask
				: mask);
		ep.setItemMask(314, flag ? ~mask
				: mask);
		ep.setItemMask(140, flag ? ~mask
				: mask);
		ep.setItemMask(446, flag ? ~mask
				: mask);
		ep.setItemMask(447, flag ? ~mask
				: mask);
		ep.setItemMask(459, flag ? ~mask
				: mask);
		ep.setItemMask(448, flag ? ~mask
				: mask);
		ep.setItemMask(449, flag ? ~mask
				: mask);
		ep.setItemMask(450, flag ? ~mask
				: mask);
		ep.setItemMask(451, flag ? ~mask
				: mask);
		ep.setItemMask(934, flag ? ~mask
				: mask);
		ep.setGroupMask(141, flag ? ~mask
				: mask);
	}

	/**
	 * Passes the plain 1 << 29 mask to each listed item; used when the caret is in a frame under
	 * document selection mode 2.
	 */
	private void clearFormatFlags() {
		Permissions ep = this.mainControl.getPermissions();
		int mask = 536870912;
		ep.setItemMask(163, mask);
		ep.setItemMask(394, mask);
		ep.setItemMask(142, mask);
		ep.setItemMask(793, mask);
		ep.setItemMask(128, mask);
		ep.setItemMask(1010, mask);
		ep.setItemMask(400, mask);
		ep.setItemMask(399, mask);
		ep.setItemMask(414, mask);
		ep.setItemMask(295, mask);
		ep.setItemMask(152, mask);
		ep.setItemMask(153, mask);
		ep.setItemMask(104, mask);
		ep.setItemMask(103, mask);
		ep.setItemMask(526, mask);
		ep.setItemMask(527, mask);
		ep.setItemMask(360, mask);
		ep.setItemMask(366, mask);
		ep.setItemMask(367, mask);
		ep.setItemMask(528, mask);
		ep.setItemMask(529, mask);
		ep.setItemMask(510, mask);
		ep.setItemMask(398, mask);
		ep.setItemMask(141, mask);
	}

	private void hideRibbonCommands() {
		// Mostly removes flags; 216 is the one flag this batch adds.
		ActionStates ic = this.mainControl.getActionStates();
		ic.removeFlag(110);
		ic.removeFlag(81);
		ic.removeFlag(138);
		ic.removeFlag(295);
		ic.removeFlag(297);
		ic.removeFlag(298);
		ic.removeFlag(299);
		ic.removeFlag(322);
		ic.removeFlag(73);
		ic.removeFlag(66);
		ic.removeFlag(21);
		ic.removeFlag(20);
		ic.removeFlag(22);
		ic.removeFlag(339);
		ic.removeFlag(154);
		ic.removeFlag(40);
		ic.removeFlag(38);
		ic.addFlag(216);
		ic.removeFlag(58);
		ic.removeFlag(18);
		ic.removeFlag(19);
		ic.removeFlag(338);
		ic.removeFlag(513);
		ic.removeFlag(931);
		ic.removeFlag(515);
		ic.removeFlag(516);
		ic.removeFlag(784);
	}

	public void updateInkMarkFlags(DocSession cv) {
		// Only EditorView sessions change these masks; off mark mode passes ~4 for every item and
		// then for six items, in mark mode the list and the same six items get 4.
		if (cv instanceof EditorView) {
			int mask = 4;
			boolean b = ((EditorView) cv).isMarkMode();
			
			Permissions ep = this.mainControl.getPermissions();
			if(!b){
				ep.setAllMask(~mask);
				
				ep.setItemMask(115, ~mask);
				ep.setItemMask(762, ~mask);
				ep.setItemMask(587, ~mask);
				ep.setItemMask(586, ~mask);
				ep.setItemMask(584, ~mask);
				ep.setItemMask(585, ~mask);
			}else{
				ep.addListMask(
						"",
						mask);
				
				ep.setItemMask(115, mask);
				ep.setItemMask(762, mask);
				ep.setItemMask(587, mask);
				ep.setItemMask(586, mask);
				ep.setItemMask(584, mask);
				ep.setItemMask(585, mask);
			}
		}
	}

	@Override
	public void setSelectionState(int selectionType, DocSession cv) {
		Permissions ep = this.mainControl.getPermissions();
		// Index 170 is updated on every call, before the early return, so it stays right even when
		// the state has not changed.
		ep.setIndex(170, selectionType > 0 ? 1 : 0);
				
		if (this.lastSelectionState == selectionType) {
			return;
		}
		this.lastSelectionState = selectionType;

		// keyFlags collects whether the selection allows the actions enabled at the end of this
		// method.
		boolean keyFlags = false;
		
		if (selectionType == 0) {
			// Type 0 passes the complement of 1 << 29 for every item and enables the key actions.
			ep.setAllMask(-536870913);
			keyFlags = true;
		} else {
			DocumentCore pDocCore = cv.getDocument();
			if (selectionType == 3) {
				ep.addListMask("", 536870912);
				ep.addListMask("", 536870912);
				// The inner selectionType == 3 test is always true here; only a table selection
				// changes these group masks.
				if(selectionType == 3 && cv.isTableSelection()){
					ep.setGroupMask(170, 536870912);
					ep.setGroupMask(526, -536870913);
					ep.setGroupMask(527, -536870913);
					ep.setGroupMask(360, -536870913);
					ep.setGroupMask(366, -536870913);
					ep.setGroupMask(367, -536870913);
					ep.setGroupMask(529, -536870913);
				}
				
				// Inside a table block the row and column items are unmasked, and items 21 and 20
				// only when the selection can be converted.
				if (cv.getTablePosition() != -1L
						&& ObjectTypeChecker.isTable(pDocCore, cv.getTablePosition(), cv.getTablePosition())
						&& ((TextAreaStyle) pDocCore.getPart(24)).findBlock(cv, cv.getCaret().getPosition()) != null) {
					if(SelectionType.canConvert(cv)){
						ep.setItemMask(21, -536870913);
						ep.setItemMask(20, -536870913);
					}
					ep.setItemMask(22, -536870913);
					ep.setItemMask(339, -536870913);
					ep.setItemMask(24, -536870913);
				}
				ep.setGroupMask(1004, 536870912);
				ep.setGroupMask(824, 536870912);
				ep.setGroupMask(825, 536870912);
				ep.setGroupMask(189, 536870912);
				ep.setGroupMask(187, 536870912);
				ep.setGroupMask(188, 536870912);
			} else if (selectionType == 2) {
				ep.setAllMask(-536870913);
				
				if (SelectionType.isParagraphSelection(cv, selectionType)) {
					keyFlags = true;
					ep.addListMask("", 536870912);
					// The range array holds the range count at index 0 and range i at indexes 2i
					// and 2i + 1; the clone keeps index 1 as it was.
					long[] position1 = cv.getSelectionRanges();
					long[] trgPos = (long[])position1.clone();
					
					// widen each range to whole paragraphs
					int preSize = (int)position1[0]; 
					// Each range is widened to whole paragraphs: with a range 40 to 95 where the
					// paragraph at 40 spans 30 to 60 and the one at 94 ends at 120, the widened
					// range is 30 to 120.
					for(int i=1;i<=preSize;i++){
						long position2 = position1[(i*2)];
						long position3 = position1[(i*2)+1];
						
						TextElement page =  pDocCore.getParagraph(position2);
						long start = page.getStart(pDocCore);
						long pageEnd = page.getEnd(pDocCore);
						long end;
						if(pageEnd < position3){
							// The end uses position3 - 1, so a range ending exactly at a paragraph
							// end is not stretched into the next paragraph.
							end = pDocCore.getParagraph(position3 - 1L).getEnd(pDocCore);
						}else{
							end = pageEnd;
						}
						
						trgPos[(i*2)] = start;
						trgPos[(i*2)+1] = end;
					}
					
					boolean canAtt = DocumentAccess.isInShape(cv.getCaret().getPosition());
					// Falls back to the session's current object when no object is found at the
					// caret.
					ISolidObject so = SelectionType.findObject(cv, cv.getCaret().getPosition());
					if(so == null){
						so = SelectionType.getCurrentObject(cv);
					}
					
					boolean isCommentLetter = false;
					if(so != null && so.getDataByPointer() instanceof ShapeContent){
						long position2 = ProtectionUtil.getPosition(pDocCore, so);
						isCommentLetter = ShapeChecker.isInComment(cv, position2, position2);
					}
					
					// Unless the caret is inside a shape whose content lies in a comment, the
					// listed groups are masked.
					if(!canAtt || !isCommentLetter){
						ep.setGroupMask(322, 536870912);
						ep.setGroupMask(515, 536870912);
						ep.setGroupMask(151, 536870912);
						ep.setGroupMask(830, 536870912);
						ep.setGroupMask(369, 536870912);
						ep.setGroupMask(368, 536870912);
						ep.setGroupMask(367, 536870912);
						ep.setGroupMask(366, 536870912);
						ep.setGroupMask(320, 536870912);
						ep.setGroupMask(691, 536870912);
						ep.setGroupMask(357, 536870912);
						ep.setGroupMask(361, 536870912);
						ep.setGroupMask(364, 536870912);
						ep.setGroupMask(1010, 536870912);
					}

					boolean isCrossSearch = SelectionType.isCrossSearch(cv, selectionType, trgPos);
					// Text style items are unmasked only when the editor is restricted or the
					// widened ranges make a cross search.
					setTextStyleFlags(this.mainControl.getEditor().isRestricted() || isCrossSearch);
				} else {
					ep.setGroupMask(1004, 536870912);
					ep.addListMask("", 536870912);
					ep.setItemMask(82, -536870913);
					ep.setGroupMask(824, 536870912);
					ep.setGroupMask(825, 536870912);
					ep.setGroupMask(1013, 536870912);
					ep.setGroupMask(1015, 536870912);
					ep.setGroupMask(1006, 536870912);
				}
				ep.setGroupMask(1013, 536870912);
				ep.setGroupMask(1015, 536870912);
			} else if (selectionType != 6 && selectionType != 7) {
				// Type 1 only masks the list; type 4 acts as a table selection inside a table and
				// as type 0 outside it; type 5 masks two groups.
				if (selectionType == 1) {
					ep.addListMask("", 536870912);
					keyFlags = true;
				} else if (selectionType == 4) {
					if (TableChecker.isInTable(cv.getDocument(), cv.getCaretPosition())) {
						ep.addListMask("", 536870912);
						ep.addListMask("", 536870912);
						ep.setGroupMask(824, 536870912);
						ep.setGroupMask(825, 536870912);
					} else {
						ep.setAllMask(-536870913);
						keyFlags = true;
					}
				} else if (selectionType == 5) {
					ep.setGroupMask(824, 536870912);
					ep.setGroupMask(825, 536870912);
				}
			} else {
				// Types 6 and 7 repeat the paragraph pass of type 2, but mask groups only when an
				// object was found, and leave group 322 out.
				ep.setAllMask(-536870913);
				boolean isCrossSearch;
				if (SelectionType.isParagraphSelection(cv, selectionType)) {
					keyFlags = true;
					ep.addListMask("", 536870912);
					long[] position1 = cv.getSelectionRanges();
					long[] trgPos = (long[])position1.clone();
					
					// widen each range to whole paragraphs
					int preSize = (int)position1[0]; 
					for(int i=1;i<=preSize;i++){
						long position2 = position1[(i*2)];
						long position3 = position1[(i*2)+1];
						
						TextElement page =  pDocCore.getParagraph(position2);
						long start = page.getStart(pDocCore);
						long pageEnd = page.getEnd(pDocCore);
						long end;
						if(pageEnd < position3){
							end = pDocCore.getParagraph(position3 - 1L).getEnd(pDocCore);
						}else{
							end = pageEnd;
						}
						
						trgPos[(i*2)] = start;
						trgPos[(i*2)+1] = end;
					}
					
					boolean canAtt = DocumentAccess.isInShape(cv.getCaret().getPosition());
					ISolidObject so = SelectionType.findObject(cv, cv.getCaret().getPosition());
					if(so == null){
						so = SelectionType.getCurrentObject(cv);
					}
					
					boolean isCommentLetter = false;
					if(so != null && so.getDataByPointer() instanceof ShapeContent){
						long position2 = ProtectionUtil.getPosition(pDocCore, so);
						isCommentLetter = ShapeChecker.isInComment(cv, position2, position2);
					}
					
					if((!canAtt || !isCommentLetter) && so != null){
						ep.setGroupMask(515, 536870912);
						ep.setGroupMask(151, 536870912);
						ep.setGroupMask(830, 536870912);
						ep.setGroupMask(369, 536870912);
						ep.setGroupMask(368, 536870912);
						ep.setGroupMask(367, 536870912);
						ep.setGroupMask(366, 536870912);
						ep.setGroupMask(320, 536870912);
						ep.setGroupMask(691, 536870912);
						ep.setGroupMask(357, 536870912);
						ep.setGroupMask(361, 536870912);
						ep.setGroupMask(364, 536870912);
						ep.setGroupMask(1010, 536870912);
					}

					isCrossSearch = SelectionType.isCrossSearch(cv, selectionType, trgPos);
					setTextStyleFlags(this.mainControl.getEditor().isRestricted() || isCrossSearch);
				} else {
					isCrossSearch = false;
					ep.setGroupMask(1004, 536870912);
					ep.addListMask("", 536870912);
					ep.setGroupMask(1013, 536870912);
					ep.setGroupMask(1015, 536870912);
					ep.setGroupMask(114, selectionType == 2 ? -536870913 : 536870912);
					ep.setGroupMask(392, selectionType == 2 ? -536870913 : 536870912);
					ep.setGroupMask(393, selectionType == 2 ? -536870913 : 536870912);
					ep.setGroupMask(1006, 536870912);
					ep.setGroupMask(1005, 536870912);
				}
				// An open search panel is closed unless this is a cross search; when the panel is
				// closed, the search shows only if both the cross search and item 864 are checked.
				SearchPanel subView = cv.getSearchPanel();
				if(subView.open && !isCrossSearch){
					subView.close();
				}
				ep.setGroupMask(864, isCrossSearch ? -536870913 : 536870912);
				if(!subView.open){
					boolean crossActive = ep.isChecked(864);
					cv.showSearch(isCrossSearch && crossActive, false);
				}
				ep.setGroupMask(824, 536870912);
				ep.setGroupMask(825, 536870912);
				ep.setGroupMask(1013, 536870912);
				ep.setGroupMask(1015, 536870912);
			}
			// Every non-zero selection type masks groups 856 and 857.
			ep.setGroupMask(856, 536870912);
			ep.setGroupMask(857, 536870912);
		}
		
		ep.setEnabled(-44, selectionType != 4);
		ep.setEnabled(852, selectionType != 4 && selectionType != 3);
		ep.setEnabled(23, keyFlags);
		ep.setEnabled(-30, keyFlags);
		ep.setEnabled(681, selectionType == 0);
		ep.setEnabled(958, selectionType == 0);
		
		// Types 3, 6 and 7 disable the four items below.
		boolean active1 = selectionType == 3
				|| selectionType == 6
				|| selectionType == 7;
		
		ep.setEnabled(-36, !active1);
		ep.setEnabled(-37, !active1);
		ep.setEnabled(-35, !active1);
		ep.setEnabled(-29, !active1);
		ep.setEnabled(-65, keyFlags);
		ep.setEnabled(894, keyFlags);
		ep.setEnabled(-16, keyFlags);
		ep.setEnabled(667, keyFlags);
		ep.setEnabled(677, keyFlags);
		
		// Without a selection the object related items keep their previous enabled state.
		if (cv.getShapeMediator().getSelectedObjects(2) == null) {
			return;
		}
		
		ep.setEnabled(564, keyFlags);
		ep.setEnabled(668, keyFlags);
		ep.setEnabled(669, keyFlags);
		ep.setEnabled(670, keyFlags);
		ep.setEnabled(670, keyFlags);
		ep.setEnabled(671, keyFlags);
		ep.setEnabled(672, keyFlags);
		ep.setEnabled(673, keyFlags);
		ep.setEnabled(674, keyFlags);
		ep.setEnabled(675, keyFlags);
		ep.setEnabled(676, keyFlags);
	}

	@Override
	public void onPrepare(DocSession cv, int selectionType) {
		if (cv == null) {
			return;
		}

		Permissions ep = this.mainControl.getPermissions();
		// pendingIndex holds the last layout mode, so b is true only on a change; panels are
		// switched only then.
		boolean b = this.pendingIndex != selectionType;
		
		// Toolbar 23 is hidden when leaving modes 1, -1 or 5 for mode 0 or 2, and also on any
		// change into mode 5.
		if ((this.pendingIndex == 1
				|| this.pendingIndex == -1 
				|| this.pendingIndex == 5)
				&& (selectionType == 0 ||
						selectionType == 2)
				&& this.mainControl.toolbar.isVisible(23)) {
			this.mainControl.toolbar.setVisible(23, false);

		}
		
		if (b && selectionType == 5
				&& this.mainControl.toolbar.isVisible(23)) {
			this.mainControl.toolbar.setVisible(23, false);	
		}
		this.pendingIndex = selectionType;

		// Toolbar 23 is enabled here unless the application runs embedded.
		if (!AppContext2.embedded) {
			this.mainControl.toolbar.setEnabled(23,
					true);
		}

		PrintPanel printPanel = (PrintPanel)DocumentAccess.getPrintView(cv);
		if (printPanel != null && printPanel.getPanel() != null) {
			// The print panel is hidden in modes 23, 5 and 25, and attribute 938 records 2 for an
			// expanded panel and 0 for a collapsed one.
			boolean visible = selectionType != 23
					&& selectionType != 5
					&& selectionType != 25;
			printPanel.getPanel().setVisible(visible);
			this.mainControl.getPermissions().setAttribute(938, 10, -1, printPanel.isExpanded() ? 2 : 0);
		}
		
		// -4194305 is ~4194304 (~(1 << 22)); every item gets it first, so each mode starts from
		// the same base before its own masks.
		ep.setAllMask(-4194305);
		int flag = 4194304;
		ep.setItemMask(549, flag);
		switch (selectionType) {
		case 0:
		case 5: {
			ep.setListMask("\u01c2\u01c3\u01c4\u01c5\u01c8\u01c9\u01ca", flag);
			if(b){
				this.mainControl.getDisplay().showPanel(16);
			}
			break;
		}

		case 1: {
			if(b){
				this.mainControl.getDisplay().showPanel(17);
			}
			ep.setListMask("", flag);
			this.mainControl.toolbar.setVisible(23, true);
			break;
		}

		case 2: {
			ep.setListMask("",
					flag);
			if(b){
				this.mainControl.getDisplay().showPanel(18);
			}
			break;
		}

		case 23: {
			// In mode 23 with document selection mode 5, four more items are masked and the indent
			// tool is hidden; otherwise item 549 gets the complement again.
			if (DocumentAccess.getSelectionMode(cv.getDocument()) == 5) {
				ep.setItemMask(58, flag);
				ep.setItemMask(57, flag);
				ep.setItemMask(660, flag);
				ep.setItemMask(662, flag);
				cv.getIndentTool().setVisible(cv, false);
			} else {
				ep.setItemMask(549, ~flag);
			}
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setItemMask(73, ~flag);
			ep.setItemMask(152, ~flag);
			ep.setItemMask(185, ~flag);
			ep.setItemMask(42, ~flag);
			ep.setItemMask(65, ~flag);
			break;
		}
		
		case 25: {
			if(b){
				this.mainControl.getDisplay().showPanel(19);
			}
			ep.setListMask("",
					flag);
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void setFlagsVisible(boolean b) {
		Permissions ep = this.mainControl.getPermissions();
		// Visible passes 16384 (1 << 14) and hidden passes its complement, -16385, for each listed
		// item.
		int m = -16385;
		if(b){
			m = 16384;
		}
		
		ep.setItemMask(105,m);
		ep.setItemMask(891,m);
		ep.setItemMask(94, m);
		ep.setItemMask(101, m);
		ep.setItemMask(110, m);
		ep.setItemMask(112, m);
		ep.setItemMask(92, m);
		ep.setItemMask(122, m);
		ep.setItemMask(125, m);
		ep.setItemMask(571,m);
		ep.setItemMask(140,m);
		ep.setItemMask(820,m);
		ep.setItemMask(191,m);
		ep.setItemMask(569,m);
		ep.setItemMask(121,m);
		
	}

	@Override
	public void onRelease(DocSession object) { 
		PrintView pup = DocumentAccess.getPrintView(object);
		
		// x stays true when there is no print view or it is collapsed.
		boolean x = true;
		
		if(pup != null){
			x = !pup.isExpanded();
		}
    	boolean rfp = object instanceof EditorView && ((EditorView)object).isMarkMode();
    	// e holds only when comments are enabled and the session is not in mark mode; then groups
    	// 183 and 185 get the complement of 1 << 23.
    	boolean e = !rfp && FeatureFlags.isCommentEnabled(mainControl);
    	
    	int v = 8388608;
    	if(e){
    		v = ~8388608;
    	}
    	int k = 8388608;
    	// Group 184 gets the complement only when e holds and the print view is expanded; with no
    	// print view it keeps the plain mask.
    	if(e && !x){
    		k = ~8388608;
    	}
    	
    	Permissions ep = mainControl.getPermissions();
    	ep.setGroupMask(184,k);
    	ep.setGroupMask(183,v);
    	ep.setGroupMask(185,v);
	}

	@Override
	public void applyModeSettings(int mode) {
		// 1048576 is 1 << 20; each mode passes either this mask or its complement for its lists
		// and items.
		int flag = 1048576;
		Permissions ep = this.mainControl.getPermissions();
		switch (mode) {

		case -4: {
			ep.setListMask("", ~flag);
			ep.setListMask("", ~flag);
			ep.setListMask("", ~flag);
			ep.setListMask("", ~flag);
			break;
		}

		case -3: {
			ep.setListMask("", ~flag);
			// Mode -3 also turns comment mode off.
			DocumentAccess.setCommentMode(this.mainControl, false);
			break;
		}
		case -2: {
			ep.setListMask("",
					flag);
			break;
		}
		case -1: {
			ep.setListMask("", ~flag);
			ep.setListMask("", ~flag);
			ep.setListMask("", ~flag);
			ep.setListMask("", ~flag);
			break;
		}
		case 0: {
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setItemMask(190, ~flag);
			ep.setItemMask(9, ~flag);
			ep.setItemMask(844, ~flag);
			ep.setItemMask(55, ~flag);
			ep.setItemMask(56, ~flag);
			ep.setItemMask(81, ~flag);
			ep.setItemMask(81, ~flag);
			ep.setItemMask(416, ~flag);
			ep.setItemMask(42, flag);
			ep.setItemMask(385, ~flag);
			ep.setItemMask(379, ~flag);
			ep.setItemMask(380, ~flag);
			ep.setItemMask(381, ~flag);
			ep.setItemMask(382, ~flag);
			ep.setItemMask(383, ~flag);
			ep.setItemMask(384, ~flag);
			ep.setItemMask(367, ~flag);
			ep.setItemMask(151, ~flag);
			ep.setItemMask(783, ~flag);
			ep.setItemMask(798, ~flag);
			ep.setItemMask(799, ~flag);
			ep.setItemMask(386, ~flag);
			ep.setItemMask(387, ~flag);
			ep.setItemMask(291, ~flag);
			ep.setItemMask(355, ~flag);
			ep.setItemMask(523, ~flag);
			ep.setItemMask(524, ~flag);
			ep.setItemMask(525, ~flag);
			break;
		}

		case 1: {
			ep.setListMask("", ~flag);
			ep.setItemMask(492, flag);
			ep.setItemMask(134, flag);
			ep.setItemMask(552, flag);
			ep.setItemMask(578, ~flag);
			break;
		}

		case 2: {
			ep.setListMask("", flag);
			// Mode 2 also disables toolbar 23.
			this.mainControl.toolbar.setEnabled(23, false);
			break;
		}
		case 3: {
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setListMask("", flag);
			ep.setItemMask(15, flag);
			ep.setItemMask(764, flag);
			ep.setItemMask(78, flag);
			ep.setItemMask(76, ~flag);
			ep.setItemMask(571, flag);
			ep.setItemMask(85, flag);
			ep.setItemMask(177, flag);
			ep.setItemMask(221, flag);
			ep.setItemMask(168, flag);
			ep.setItemMask(42, flag);
			ep.setItemMask(186, flag);
			ep.setItemMask(66, flag);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void setEditMode(int view) {
		// normalizeState groups 1 with 2 and 3 with 4, so a change from 3 to 4 returns early and
		// lastEditMode stays 3.
		if(normalizeState(lastEditMode) == normalizeState(view)){
			return;
		}
		
		lastEditMode = view;
		
		Permissions ep = this.mainControl.getPermissions();
		// -2097153 is ~(1 << 21); it is applied to every item before the mode picks which list
		// gets the plain mask.
		ep.setAllMask(-2097153);
		
		lastEditMode = view;
		
		String file = "";
		switch(view){
			// View 0 returns after the clear, so no list gets the mask.
			case 0:{
				return;
			}
			
			case 1:
			case 2:{
				file = "";
				break;
			}
			
			case 3:
			case 4:{
				file = "";
				
				// Views 3 and 4 end any ink marking in progress.
				if(mainControl.getShapeMediator().getView().isInkMark()){
					mainControl.getShapeMediator().endInkMark();
				}
				
				break;
			}

			default: {
				ep.setAllMask(-2097153);
				break;
			}
		}
		ep.setListMask(file, 2097152);
	}

	@Override
	public void onBind(DocSession cv) {
		
		DocumentCore pDocCore = cv.getDocument();
		
		boolean e = this.mainControl.getPermissions().isAvailable(826);
		
		int mask = 16777216;
		
		Permissions pProtection = this.mainControl.getPermissions();
		
		int na = 1;
		
		boolean h = StyleHelper.getOption(pDocCore.getRoot(),
				106, 10) != null;
		
		// The text block path runs only when item 826 is available and the document has part 8 or
		// option 106/0 or 106/10.
		if(e && (pDocCore.hasPart(8)
				|| StyleHelper.getOption(pDocCore.getRoot(),
						106, 0) != null
				|| h
				)){
			
			TextBlockHelper textblockhelp = 
				((TextBlockHelper) pDocCore.getPart(8));
			
			ChartDocument page = pDocCore.getRoot();
			Object option = StyleHelper.getOption(page, 106, 5);
			
			// When option 106/10 exists, the helper is loaded before its state is read.
			if(h && !textblockhelp.isLoaded()){
				textblockhelp.load();
			}
			
			// Each state requires the one before: checked counts only when selected, and selected
			// only when active.
			boolean active = textblockhelp.isActive();
			boolean selected = active ? textblockhelp.isSelected() : false;
			boolean checked = selected ? textblockhelp.isChecked() : false;
			
			// 16777216 is 1 << 24; a true state passes its complement and a false state passes the
			// plain mask.
			int activeMask = active ? ~mask : mask;
			int selectedMask = selected ? ~mask : mask;
			int itemMask = selected ? ~mask : mask;
			boolean optionValue = option == null ? false : ((Boolean) option).booleanValue();
			// With option 106/10, the item mask also requires at least one item in the helper.
			if(h){
				itemMask = selected && textblockhelp.getItems().length > 0 ? ~mask : mask;
			}
			// Auto fit is unmasked only when the operating system constant is 0, the helper auto
			// fits, it is selected and item 15 is available.
			int autoFitMask = UIConstants.OS == 0 && textblockhelp.isAutoFit() && selected
					&& this.mainControl.getPermissions().isAvailable(15) ? ~mask : mask;
			
			// Group 178 gets the inverse of the active mask, so it behaves opposite to the other
			// groups.
			pProtection.setGroupMask(178, ~activeMask);
			pProtection.setGroupMask(827, activeMask);
			pProtection.setGroupMask(828, itemMask);
			pProtection.setGroupMask(468, activeMask);
			pProtection.setGroupMask(469, itemMask);
			pProtection.setChecked(469, checked || optionValue);
			pProtection.setGroupMask(470, activeMask);
			pProtection.setGroupMask(471, ~mask);
			pProtection.setGroupMask(472, activeMask);
			pProtection.setGroupMask(473, selectedMask);
			pProtection.setGroupMask(474, selectedMask);
			pProtection.setGroupMask(475, selectedMask);
			pProtection.setGroupMask(476, autoFitMask);
			
			// The active index replaces the default 1 and goes into attribute 470 below.
			na = textblockhelp.getActiveIndex();
		}else{
			pProtection.setGroupMask(178, ~mask);
			pProtection.setGroupMask(827, mask);
			pProtection.setGroupMask(828, mask);
			pProtection.setGroupMask(468, mask);
			pProtection.setGroupMask(469, mask);
			pProtection.setChecked(469, false);
			pProtection.setGroupMask(470, mask);
			pProtection.setGroupMask(471, ~mask);
			pProtection.setGroupMask(472, mask);
			pProtection.setGroupMask(473, mask);
			pProtection.setGroupMask(474, mask);
			pProtection.setGroupMask(475, mask);
			pProtection.setGroupMask(476, mask);
		}
		pProtection.setAttribute(470, 7, 0, na);
		
		// Visibility of the cell expand control follows the checked state of item 828.
		boolean isExpandCellVisible = this.mainControl.getPermissions().isChecked(828);
		
		cv.getCellHelper().setExpandVisible(cv, isExpandCellVisible);
	}

	@Override
	public void updateObjectMenus(int commandType) {
		int mask = 8;
		Permissions ep = this.mainControl.getPermissions();
		
		// All four curve items start masked with 8; only codes 7, -8 and 100 may unmask them
		// below.
		ep.setItemMask(587, mask);
		ep.setItemMask(586, mask);
		ep.setItemMask(584, mask);
		ep.setItemMask(585, mask);
		
		if(commandType == 7 || commandType == -8 
				|| commandType == 100){
			IShapeMediator sm = mainControl.getShapeMediator();
			if (sm == null || sm.getSelectedObjects() == null) {
				return;
			}
			ISolidObject[] allController = SolidObjects.normalize(sm.getSelectedObjects());
			
			// Groups, an empty selection and objects with a non-zero node type keep all four items
			// masked.
			if(allController == null || allController[0] == null || allController[0].isGroup()){
				return;
			}
			
			if(allController[0].getNodeType() != 0){
				ep.setItemMask(587, mask);
				ep.setItemMask(586, mask);
				ep.setItemMask(584, mask);
				ep.setItemMask(585, mask);
				return;
			}
			
			// A magnifier unmasks item 587 with index 0; curve kinds 0 and 1 in extended mode then
			// overwrite the index with 1.
			if(ObjectChecks.isMagnifier(allController[0])){
				ep.setItemMask(587, ~mask);
				ep.setIndex(587, 0);
			}
			
			// Kind 0 unmasks items 586, 584 and 585, kind 1 unmasks 586 and 585, and kind 2
			// unmasks 584 and 160; 587 is unmasked only in extended mode.
			switch(ObjectChecks.getCurveKind(allController[0])){
				case 0:{
					if(mainControl.extended){
						ep.setIndex(587, 1);
						ep.setItemMask(587, ~mask);
					}
					ep.setItemMask(586, ~mask);
					ep.setItemMask(584, ~mask);
					ep.setItemMask(585, ~mask);
					break;
				}
				
				case 1:{
					if(mainControl.extended){
						ep.setIndex(587, 1);
						ep.setItemMask(587, ~mask);
					}
					ep.setItemMask(586, ~mask);
					ep.setItemMask(585, ~mask);
					break;
				}
				
				case 2:{
					ep.setItemMask(584, ~mask);
					ep.setItemMask(160, ~mask);
					break;
				}
				
				default:
					break;
			}
		}
	}
	
	@Override
	public void onActivate(DocSession cView){
		// Passing null keeps the current font label.
		this.onActivateWith(cView, null);
	}

	@Override
	public void onActivateWith(DocSession cView, String strFont) { 
		DocumentCore pDocCore = cView.getDocument();
		ParagraphSettings pSettings = 
			(ParagraphSettings) pDocCore.getStyleSheet();
		String[] aryFonts = null;
		
		// A null font keeps the last label and sets it to an empty string on first use; a font
		// equal to the last label returns without work.
		if(strFont == null && lastLabel == null){
			lastLabel = "";
		}else if(strFont != null){
			if(strFont.equals(lastLabel)){
				return;
			}else{
				lastLabel = strFont;
			}
		}
		
		if(lastLabel.equals("")){
			aryFonts = pDocCore.getStyleSheet().getWesternFonts();
		}else if (lastLabel.equals("")){
			aryFonts = pDocCore.getStyleSheet().getEastAsianFonts();
		}else if (lastLabel.equals("")){
			aryFonts = pDocCore.getStyleSheet().getComplexFonts();
		}else if (lastLabel.equals("")){
			aryFonts = pDocCore.getStyleSheet().getSymbolFonts();
		}
		
		// When no font array is chosen, the list in the ribbon is left as it was.
		if(aryFonts == null){
			return;
		}

		float[] height = new float[aryFonts.length];
		String[] labels = new String[aryFonts.length];
		if(cache == null){
			cache = new Hashtable<>();
		}
		StyleAttrs da = new StyleAttrs();       
		for(int i = 0; i < aryFonts.length; i++){
			// Null font entries are skipped, so their label stays null and their height stays 0.
			if(aryFonts[i] == null){
				continue;
			}
			da.set(ParagraphHelper.toAttributes(pSettings.getFontAttributes(aryFonts[i])));
			height[i] = pSettings.getFontSize(da);
			String strSize = "";
			// Sizes below 10 get a leading space so one-digit and two-digit sizes line up; 9.5
			// becomes " 9" because the height is cast to int.
			if(height[i] < 10){
				strSize = " ";
			}
			labels[i] = DocumentAccess.pad(strSize + (int)height[i], 
					DlgUtility.getLabelWidth(), " ");

			int script = pSettings.getScript(aryFonts[i]);
			int charset = pSettings.getCharset(da);
			int indent = pSettings.getIndent(da);
			// Indent spaces and the script name are added only when both the charset and the
			// indent are non-negative.
			if (!(charset < 0 || indent < 0)) {
				for (int j = 0; j < indent; j++) {
					labels[i] = labels[i].concat(" ");
				}
				Object name = CharCodes.getScriptName(pDocCore, script);
				if(name instanceof String){
					labels[i] = labels[i].concat((String)name);
				}
			}
			
			labels[i] = labels[i].concat("  " + aryFonts[i] + "  ");
			// The cache maps each finished label back to its font name, so a label chosen from the
			// list can be resolved to a font.
			cache.put(labels[i], aryFonts[i]);
		}
		
		Permissions ep = this.mainControl.getPermissions();
		// Item 295 gets the font names first and then the labels.
		ep.setList(295, "", aryFonts);
		ep.setList(295, "", labels);
	}
	
	private int getEditModeCode(DocSession session) {
		IShapeMediator sc = session.getShapeMediator();
		// Returns -1 unless the view is in edit mode 1 with a selection; object types 7, 1 and 22
		// also give -1.
		ISolidObject[] selectedObjects = sc.getSelectedObjectsAndComment(2);
		if (selectedObjects == null) {
			return -1;
		}

		int mode = sc.getView().getEditMode();
		if (mode == 1) {// 对象编辑
			int mCT = selectedObjects[0].getObjectType();
			if (mCT == 7 || mCT == 1 || mCT == 22) {
				return -1;
			} else if (mCT == 23) {
				return 101;
			} else {
				DocumentCore pDocCore = session.getDocument();
				long cursorPosition = SelectionType.getObjectPosition(pDocCore,
						selectedObjects);
				// The frame test comes first, so an object position inside a frame gives 111 even
				// when it is also inside a shape.
				if(SelectionType.isInFrame(session, cursorPosition)){
					return 111;
				}else
					if (DocumentAccess.isInShape(cursorPosition)) {
					return 110;
				}
			}
		}
		
		return -1;
	}
	
	private void updateSelectionFlags(DocSession cv) {
		// Items 385 and 799 get mask 8 when there is no selection, or when any object is of type
		// 23, a line with endpoints or a freeform.
		ISolidObject[] selectedObjects = SolidObjects.normalize(cv
				.getShapeMediator().getSelectedObjectsAndComment(
						2));
		
		int mask = 8;
		Permissions ep = this.mainControl.getPermissions();
		if (selectedObjects == null) {
			ep.setItemMask(385, mask);
			ep.setItemMask(799, mask);
		} else {
			for (int i = 0; i < selectedObjects.length; i++) {
				if ( (selectedObjects[i].getObjectType() == 23) || 
						(ShapeTypes.isLine(selectedObjects[i].getShapeType()) &&
						ShapeQueries.hasEndpoints(selectedObjects[i])) || 
						ShapeQueries.isFreeform(selectedObjects[i])) {
					ep.setItemMask(385, mask);
					ep.setItemMask(799, mask);
					return;
				}
			}
			// The complement is applied first, and applyParentFlags may then mask the items again.
			ep.setItemMask(385, ~mask);
			ep.setItemMask(799, ~mask);
			this.applyParentFlags(selectedObjects, cv, mask);
		}
		
	}

	@Override
	protected void applyParentFlags(ISolidObject[] allController,
			DocSession cv, int mask) {
		Permissions ep = this.mainControl.getPermissions();
		// The items are masked again for a child object, while editing in a frame or shape or an
		// object of type 23, or for more than one object.
		if (allController[0] != null && allController[0].getParentObject() != null) {
				ep.setItemMask(385, mask);
				ep.setItemMask(799, mask);
		}
		
		int editCode = this.getEditModeCode(cv);
		if (editCode == 110 || editCode == 111
				|| editCode == 101) {
			ep.setItemMask(385, mask);
			ep.setItemMask(799, mask);
		}
		if(allController.length > 1){
			ep.setItemMask(385, mask);
			ep.setItemMask(799, mask);
		}
	}
	
	private void updateLayoutType(DocSession cv) {
		ISolidObject[] selectedObjects = SolidObjects.normalize(cv
				.getShapeMediator().getSelectedObjectsAndComment(
						2));
		if(selectedObjects == null)
			return;
		// Keeps the shared layout type, or -1 once two objects differ; types {1, 1} give mode 5
		// and {1, 3} give -1.
		int layoutType = selectedObjects[0].getLayoutType();
		for (int i = 1; i < selectedObjects.length; i++) {
			if(selectedObjects[i].getLayoutType() != layoutType){
				layoutType= -1;
			}
		}
		int mode = this.mapToSpecialMode(layoutType);
		this.mainControl.getPermissions().setSelectedIndex(385, mode);
	}
	
	@Override
	public int mapToSpecialMode(int mCT) {
		// Maps layout types 0 to 6 to ribbon indexes; any other value, including -1 for mixed
		// types, gives -1.
		switch (mCT) {
		case 0:
			return 1;
		case 1:
			return 5;
		case 2:
			return 6;
		case 3:
			return 2;
		case 4:
			return 3;
		case 5:
			return 4;
		case 6:
			return 0;

		default:
			break;
		}
		return -1;
	} 

	@Override
	public int getCommandType(DocSession cv) {
		// Uses the full classification, with text box checks for type 22 selections.
		return this.computeEditMode2(cv, true);
	}
	
	private int computeEditMode2(DocSession cv, boolean checkSelection) {
		IShapeMediator sc = cv.getShapeMediator();
		// With no mediator the code is 106, the plain text state.
		if (sc == null) {
			return 106;
		}
		int mode = sc.getView().getEditMode();
		ISolidObject[] selectedObjects = SolidObjects.normalize(sc
				.getSelectedObjectsAndComment(
						2));
		if (selectedObjects != null) {
			if (mode == 0) {// 选中对象
				if (selectedObjects.length == 1) {// 单个对象
					int mCT = selectedObjects[0].getObjectType();
					// A single type-22 object is classified by its flattened parts into 107, 108
					// or 109; without checkSelection it stays 22 or ~22.
					if (mCT == 22) {
						if(checkSelection){
							selectedObjects = SolidObjects.flatten(selectedObjects);
							int type = classifySelection(selectedObjects);
							if(type == 0){
								return 107;
							}
							if(type == 1){
								return 108;
							}
							if(type == 2){
								return 109;
							}
						}
					}else if(mCT == 1){
						// Type 1 becomes 7 when the object holds shape content and 105 when it is
						// an ink mark.
						if(selectedObjects[0].getDataByPointer() instanceof ShapeContent){
							mCT = 7;
						}else if(selectedObjects[0].isInkMark()){
							mCT = 105;
						}
					}
					
					// Layout type 6 gives the complement, so type 18 with layout 6 gives -19.
					if(selectedObjects[0].getLayoutType() == 6){
						return ~mCT;
					}
					return mCT;
				}
				// 多个对象
				int type = classifySelection(SolidObjects.flatten(selectedObjects));
				if(type == 0){
					return 107;
				}
				if(type == 1){
					return 108;
				}
				if(type == 2){
					return 109;
				}
			} else {
				if (mode == 2) {
					return 102;
				}
				// In edit mode 1, types 23, 18 and 28 get 101, 103 and 104; a pair whose first
				// object is type 21 gives 110; other types give their complement, and types 7, 1
				// and 22 give 100.
				if (mode == 1) {// 对象编辑
					int mCT = selectedObjects[0].getObjectType();
					if (mCT != 7 && mCT != 1 && mCT != 22) {
						if (mCT == 23) {
							return 101;
						}
						if (mCT == 18){
							return 103;
						}
						if(mCT == 28){
							return 104;
						}
						if(selectedObjects.length==2 && mCT == 21){
							return 110;
						}
						return ~mCT;
					}
					return 100;
				}
				if(mode == 5){
					return 113;
				}
			}
			return 106;
		}
		
		// With no selection, edit mode 5 gives 113, and the shape, frame and ruler tests run only
		// when the tool is in text mode or hidden.
		if (mode == 5) {
			return 113;
		}
		
		ParagraphIndentTool tool = cv.getIndentTool();
		if (tool.isTextMode() 
				|| tool.isHidden()) {
			if(DocumentAccess.isInShape(cv.getCaretPosition())){
				return 100;
			}
			if(SelectionType.isInFrame(cv, cv.getCaretPosition())){
				return 101;
			}
			if(tool.isRulerMode()){
				return 112;
			}
		}

		return 106;
	}
	
	private int computeSelectionMode(DocSession cv) {
		// Unlike getCommandType, a single object keeps type 1 as it is, and several objects of one
		// type return that type.
		IShapeMediator sc = cv.getShapeMediator();
		if (sc == null) {
			return 106;
		}

		ISolidObject[] selectedObjects = sc.getSelectedObjectsAndComment(2);
		int mode = sc.getView().getEditMode();
		selectedObjects = SolidObjects.normalize(selectedObjects);
		if (selectedObjects != null) {
			if (mode == 0) {// 选中对象
				if (selectedObjects.length == 1) {// 单个对象
					int mCT = selectedObjects[0].getObjectType();
					if(selectedObjects[0].isInkMark()){
						mCT = 105;
					}
					if(selectedObjects[0].getLayoutType() == 6){
						return ~mCT;
					}
					return mCT;
				}
				// 多个对象
				ISolidObject[] expanded = SolidObjects.flatten(selectedObjects);
				// Several objects of mixed types give 108; one shared type gives that type, or 105
				// for ink marks.
				int v = this.allSameType(expanded);
				if (v == 0) {
					int mCT = expanded[0].getObjectType();
					if(expanded[0].isInkMark()){
						mCT = 105;
					}
					return mCT;
				}
				if(v == 1){
					return 108;
				}
			} else {
				if (mode == 2) {
					return 102;
				}
				if (mode == 1) {// 对象编辑
					int mCT = selectedObjects[0].getObjectType();
					if (mCT != 7 && mCT != 1 && mCT != 22) {
						if (mCT == 23){
							return 101;
						}
						if (mCT == 18){
							return 103;
						}
						if(mCT == 28){
							return 104;
						}
						return ~mCT;
					}
					return 100;
				}
			}
			return 106;
		}
		
		// With no selection the ruler test runs without the tool state test, and special content
		// gives 122.
		if(cv.getIndentTool().isRulerMode()){
			return 112;
		}
		if(hasSpecialContent(cv)){
			return 122;
		}
		return 106;
	}
	
	private boolean hasSpecialContent(DocSession cv){
		// A frame position of 0 or more, or a caret range of type 66, counts as special content.
		if(cv.getFramePosition() >= 0L){
			return true;
		}
		
		DocRange section = ObjectLookup.findRange(cv, cv
				.getCaretPosition(), false);
		if(section!= null && section.getType() == 66){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns 0 when no object carries text box data, 2 when all do, 1 when only some do.
	 */
	@Override
	public int classifySelection(ISolidObject[] allController){
		// Counts objects that are not editable and carry shape content; with three objects of
		// which two count, the result is 1, and an empty array gives 0.
		int x = 0;
		for(int i = 0; i < allController.length; i++){
			
			if(!this.isEditableObject(allController[i]) 
					&& allController[i].getDataByPointer() instanceof ShapeContent){
				x++;
			}
		}
		
		int indicton = -1;
		if(x == 0){
			indicton = 0;
		}else if(x == allController.length){
			indicton = 2;
		}else if(x > 0 && x < allController.length){
			indicton = 1;
		}
		
		return indicton;
	}
	
	private boolean isEditableObject(ISolidObject shapeObject){
		// An object is editable when the object checks allow editing and it is not inline.
		if(ObjectChecks.isEditable(shapeObject)
				&& !InsertValidator.isInline(shapeObject)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns 0 when all objects share one type (ink marks counted as 105), otherwise 1.
	 */
	@Override
	public int allSameType(ISolidObject[] allController){
		byte sign = 1;
		
		// Ink marks count as type 105 on both sides of the comparison; types 7, 7 and an ink mark
		// give 1, and a single object gives 0.
		int mCT = allController[0].getObjectType();
		if(allController[0].isInkMark()){
            mCT = 105;
		}
		
		for (int i = 1; i < allController.length; i++) {
			int current = allController[i].getObjectType();
			if(allController[i].isInkMark()){
                current = 105;
			}
			if (mCT != current) {
				sign = 0;
				break;
			}
		}
		
		return (sign < 1 ? 1 : 0);
	}
	
	private  int normalizeState(int state) {
		// Maps 5 to 3, 3 and 4 to 2, 1 and 2 to 1, 0 to 0 and any other value to -1, so
		// setEditMode treats each pair alike.
		if (state == 5) {
			return 3;
		}
		
		if (state == 3 || state == 4) {
			return 2;
		}
		
		if (state == 1 || state == 2) {
			return 1;
		}
		
		if (state == 0) {
			return 0;
		}
		
		return -1;
	}
	
	/**
	 * Whether the command type is one of the text editing (non object) states.
	 */
	@Override
	protected boolean isSelectionMode(int commandType){
		// These codes stand for text editing states with no object code; refreshState,
		// onStateChanged and updateEditModeState branch on them.
		if( commandType==106 ||
				commandType==100 || 
				commandType==101 ||
				commandType==104 ||
				commandType==102 ||
				commandType==103 || 
				commandType==112){
			return true;
		}
		
		return false;
	}

	private void updateClipboardFlag(DocSession cv) {
		// 0x80000 is 1 << 19; the complement applies only when the clipboard item comes from this
		// application and part 16 has content.
		final int PASTE_BIT = 0x00080000;
		int paste = PASTE_BIT;
		DocumentCore pDocCore = cv.getDocument();
		if(pDocCore.hasPart(16)){
			ClipboardState style = (ClipboardState) pDocCore
					.getPart(16);
			AppContext2 pApp = cv.getApp();
			ClipItem clipItem = pApp.getClipboard()
					.getClipItem(pApp, 0);
			if(clipItem != null
					&& clipItem.getMainControl() == pApp 
					&& style.hasContent()){
				paste = ~PASTE_BIT;
			}
		}

		this.mainControl.getPermissions().setItemMask(27,paste);
	}
	
	
	@Override
	public boolean canEdit(DocSession cv, int commandCode){
		boolean canTip = true;
		boolean isCrossSelect = commandCode == 102;
		int type = cv.getViewType();
		int mode = DocumentAccess.getSelectionMode(
				cv.getDocument());
		// Editing is refused for view type 23, document selection mode 3 or 7, and code 102.
		canTip = !(type == 23 
				|| mode == 3 
				|| isCrossSelect 
				|| mode == 7);
		
		return canTip;
	}
	
	@Override
	public boolean canInsert(DocSession cv){
		boolean canTip = true;
		// Insertion is refused for view type 23 or while the application lock is held.
		if(cv.getViewType() == 23 
				|| this.mainControl.getLock().locked){
			canTip = false;
		}
		
		return canTip;
	}
	
	@Override
	public boolean hasActiveSelection(DocSession cv){
		// A focus state of -1 or 2 counts as no active selection.
		boolean active = cv.getApp().getFocus().state != -1
				&& cv.getApp().getFocus().state != 2;
		return active;
	}

	@Override
	public void setFlag(int id, boolean flag) {
		// 131072 is 1 << 17; true passes the complement and false passes the plain mask for the
		// given item.
		int mask = 131072;
		int action = (flag ? ~mask : mask);
		
		mainControl.getPermissions()
		.setItemMask(id, action);
	}

	@Override
	public void setActive(boolean enabled) {
		// Writes the shared static active flag, then passes 1 for every listed item when enabled
		// and -2 (~1) when disabled, and refreshes the action states.
		ShapeRibbonController.active = enabled;
		int action = 1;
		int actionmask = (enabled ? action : -action-1);
		Permissions ep = mainControl.getPermissions();
		ActionStates ic = mainControl.getActionStates();

		ep.setItemMask(13, actionmask);
		ep.setItemMask(94, actionmask);
		ep.setItemMask(101, actionmask);
		ep.setItemMask(110, actionmask);
		ep.setItemMask(92, actionmask);
		ep.setItemMask(143, actionmask);
		ep.setItemMask(144, actionmask);
		ep.setItemMask(166, actionmask);
		ep.setItemMask(295, actionmask);
		ep.setItemMask(344, actionmask);
		ep.setItemMask(345, actionmask);
		ep.setItemMask(342, actionmask);
		ep.setItemMask(343, actionmask);
		ic.refresh();
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void clearReferences() {
		// Drops the font cache, the last label and the application context; the controller must
		// not be used after this, since nearly every method reads mainControl.
		this.cache = null;
		lastLabel = null;
		this.mainControl = null;
	}
}
