/*
 * Records one reversible layout change and replays it in either direction through applyChange,
 * with the kind of change picked by the constructor that stores it in mode. undo and redo first
 * ask AbstractEdit whether the step is allowed, set isUndo, then call applyChange. Most branches
 * swap a saved value with the live one and keep what they replaced, so the same code undoes on one
 * run and redoes on the next. Modes 0 and 1 instead rewrite mode itself, which flips the edit
 * between adding and removing a view. Most constructors raise the EditorView refCount, and clear
 * lowers it and may dispose the view once nothing holds it.
 */
package app.edit;

import app.ui.view.AuthorInfo;
import app.ui.view.ContentView;
import app.util.IntList;
import emo.system.AppContext2;
import app.word.layout.model.LayoutInfo;
import app.word.layout.model.ShapeContainer;
import app.word.layout.model.bookmark.Bookmark;
import app.word.layout.model.section.SectionEntry;
import app.word.layout.model.shape.Shape;
import app.word.layout.model.shape.ShapeAttrs;
import app.word.layout.state.DocState;
import app.word.layout.state.PageState;
import app.word.layout.util.LayoutSupport;
import g.border.style.MergeInfo;

import emo.doors.Area;
import emo.doors.attr.AttrSet;
import emo.doors.undo.AbstractEdit;
import emo.system.MessageBox;
import emo.system.SystemConfig;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class LayoutEdit extends AbstractEdit {
	// 操作类型，决定 applyChange 中执行的分支
	private int mode;
	/**
	 * Cast to EditorView wherever it is used, so every constructor that stores it expects an
	 * EditorView.
	 */
	private ContentView target;
	private AuthorInfo docView;
	private PageState pageState;
	private ContentView secondTarget;
	/**
	 * Window list captured only when the eight-argument constructor gets a nonzero contains; mode
	 * 2 swaps it with the live list on each run.
	 */
	private Vector savedList;
	/**
	 * In modes 2 and 4 this pair is the view origin to move back to; in mode 3 it is a delta whose
	 * sign flips on every run.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Holds the section index for each entry, in the same order as names and as the section entry
	 * list; mode 7 swaps both lists with the live entries.
	 */
	private IntList indexMap;
	private Vector names;
	/**
	 * Maps each EditorView to the PageState it should get back on the next run; each run replaces
	 * it with copies taken just before restoring.
	 */
	Hashtable viewStates;
	private AttrSet style;
	private PreviewControl host;
	/**
	 * Position of the shape in the DocState shape container whose attributes mode 10 swaps.
	 */
	private int index;
	/**
	 * Attributes to put on the target shape next; after each run it holds the ones just replaced.
	 */
	private ShapeAttrs attrSnapshot;
	private ShapeContainer container;
	private Shape shape;
	/**
	 * In mode 0 it first says whether to refresh; after that, modes 0 and 1 use it to hold the
	 * tracking state to restore.
	 */
	private boolean saved;
	/**
	 * Direction flag for modes 5, 18 and 22: true means the next run removes or replaces, false
	 * means it adds; each run inverts it.
	 */
	private boolean toggled;
	/**
	 * Per-view page states used only by mode 23; every view that shares the container must have an
	 * entry, because restorePageState receives whatever get returns.
	 */
	Hashtable savedStates;
	/**
	 * Shapes that mode 11 puts back into the container before it applies the attributes; the next
	 * run replaces it with the group members captured on this run.
	 */
	Vector oldList;
	/**
	 * Insert positions that pair with oldList by index; mode 11 reads them from the view and sets
	 * them to null after it uses them.
	 */
	Vector selection;
	/**
	 * Index into the shape's group, used when the stored shape is detached (index -1) to find the
	 * live member in its place.
	 */
	int position;
	/**
	 * Shapes that mode 13 appends after the first removedItems.length shapes, and later takes back
	 * off.
	 */
	private Shape[] addedItems;
	private ShapeAttrs[] removedItems;
	/**
	 * True means the next mode 13 run restores the removed attributes and appends addedItems;
	 * false means it reverses that.
	 */
	private boolean swapped;
	/**
	 * Four vectors for the primary and secondary range and removal lists, in that order, put back
	 * on the views by mode 13.
	 */
	private Object[] savedLists;
	/**
	 * Bookmark that the bookmark modes 18 to 22 put in place; most of them store the one they
	 * displaced here.
	 */
	private Bookmark savedBlock;
	private LayoutInfo savedLayout;
	private Vector savedVecA;
	private Vector savedVecB;
	private DocState savedDoc;
	private Vector views;
	private String savedName;
    /**
     * Merge info that mode 14 swaps with the container's along with layout, page numbers, shapes
     * and style.
     */
    private MergeInfo savedTool;
	/**
	 * When set, mode 22 calls markBookmark on the bookmark it installs, in both directions.
	 */
	private boolean keepOld;
	/**
	 * Set by undo and redo before applyChange; only modes 12 and 23 read it.
	 */
	private boolean isUndo;
	/**
	 * Attributes that mode 23 replaced at pos, kept so the opposite run can put them back.
	 */
	private ShapeAttrs removedSnap;
	/**
	 * Stack of int[] table entries that mode 23 pushes on undo and pops on redo.
	 */
	private Vector removedStack = new Vector<>();
	/**
	 * Mode 23 runs its shape-removal branch for 1 and its shape-insertion branch for 0; other
	 * values only refresh the views.
	 */
	private int kind;
	/**
	 * Mode 23 picks the primary lists for 2 and the secondary lists for 3; any other value leaves
	 * the branch working on fresh empty vectors.
	 */
	private int side;
	private int pos;
	/**
	 * Mode 23 treats 0 as a single table entry to move and 1 as a whole-list replacement taken
	 * from tables.
	 */
	private int count;
	/**
	 * Replacement contents copied into the live table list when mode 23 undoes with count 1.
	 */
	private Vector tables;
	/**
	 * Clone of the live table list taken before mode 23 replaces it, for the count 1 case.
	 */
	Vector savedVec;
	/**
	 * Index in the table list where mode 23 inserts or removes an entry in its kind 0 branch.
	 */
	private int insertPos;

    /**
     * 构造函数
     *
     * @param target        当前的EditorView
     * @param pageState     当前的页面
     * @param docView       编辑页面
     * @param offsetX       编辑x
     * @param offsetY       编辑y
     */
	LayoutEdit(ContentView target, PageState pageState, AuthorInfo docView, int offsetX, int offsetY, boolean newWin) {
		// Passes no selected view, so the constructor below only ends in mode 4 when a null entry
		// sits in the view list.
		this(target, pageState, docView, offsetX, offsetY, newWin, null);
	}

    /**
     * 构造函数
     *
     * @param target        当前的EditorView
     * @param pageState     当前的页面
     * @param docView       编辑页面
     * @param offsetX       编辑x
     * @param offsetY       编辑y
     */
	LayoutEdit(ContentView target, PageState pageState, AuthorInfo docView, int offsetX, int offsetY, boolean newWin, ContentView select) {
        // A contains of 0 means no window list is captured, so mode 2 skips its window swap.
        this(target, pageState, docView, offsetX, offsetY, newWin, select, (byte) 0);
    }


    /**
     * 构造函数
     *
     * @param target        当前的EditorView
     * @param pageState     当前的页面
     * @param docView       编辑页面
     * @param offsetX       编辑x
     * @param offsetY       编辑y
     * @param select        selected
     */
	LayoutEdit(ContentView target, PageState pageState, AuthorInfo docView, int offsetX, int offsetY, boolean newWin, ContentView select,
               byte contains) {
		// The count records how many edits still point at this view; clear decrements it and uses
		// it to decide disposal.
		EditorView e = (EditorView) target;
		++e.refCount;
        if (contains != 0) {
            this.savedList = docView.getWindows();
        }

		this.target = target;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.pageState = pageState;
		this.docView = docView;

		// If the view now shows a different doc view than the one recorded, the page state is
		// bound to the view's current doc view.
		if (docView != target.getDocView()) {
			pageState.bindDocView(target.getDocView());
		}

		// The preview control comes from the document's getControl(14); if there is none, or it
		// lists no views for this doc view, the edit becomes mode 1.
		PreviewControl pc = (PreviewControl) ((AuthorInfo) docView).getDocument().getControl(14);
		ContentView[] forms = pc != null ? pc.getViews((AuthorInfo) docView) : null;
        if (forms == null) {
            this.mode = 1;
        } else if (newWin) {
            this.mode = 1;
        } else {
            // The loop scans forms from the end looking for target; for forms [a, b] with target
            // b, index goes 2 to 1, forms[1] matches, and the edit becomes mode 2. If target is
            // absent, a second scan looks for select and gives mode 4, otherwise mode 1.
            int index = forms.length;

            do {
                if (index-- <= 0) {
                    index = forms.length;

                    while (index-- > 0) {
                        if (forms[index] == select) {
                            this.secondTarget = select;
                            this.mode = 4;
                            return;
                        }
                    }

                    this.mode = 1;
                    return;
                }
            } while (forms[index] != target);

            this.mode = 2;
        }
	}

    /**
     * 构造函数
     *
     * @param target        当前的EditorView
     * @param pageState     当前的页面
     * @param docView       编辑页面
     * @param offsetX       编辑x
     * @param offsetY       编辑y
     */
	LayoutEdit(ContentView target, PageState pageState, AuthorInfo docView, int offsetX, int offsetY) {
		// Same as the newWin form with newWin false, so a view already listed gives mode 2.
		this(target, pageState, (AuthorInfo) docView, offsetX, offsetY, false);
	}

    /**
     * 构造函数
     *
     * @param target        当前的EditorView
     * @param docView       编辑页面
     */
	LayoutEdit(ContentView target, AuthorInfo docView) {
		// Passes saved as true, so the first mode 0 run reads the tracking state and refreshes.
		this(target, (AuthorInfo) docView, true);
	}

    /**
     * 构造函数
     */
	LayoutEdit(ContentView target, AuthorInfo docView, boolean saved) {
		// Mode 0 puts the view back into the preview control on its first run.
		this.mode = 0;
		this.target = target;
		this.docView = docView;
		++((EditorView) target).refCount;
		this.saved = saved;
	}

	/**
	 * Mode 3 shifts the view by a delta that applyChange negates before each move.
	 */
	public LayoutEdit(ContentView target, int offsetX, int offsetY) {
		this.mode = 3;
		this.target = target;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		++((EditorView) target).refCount;
	}

	/**
	 * Mode 5 does not raise refCount, so clear can lower a count this edit never raised.
	 */
	public LayoutEdit(PreviewControl pc, ContentView target, boolean boldSet) {
        this.mode = 5;
        this.toggled = boldSet;
        this.host = pc;
        this.target = target;
    }

	/**
	 * Mode 6 rebuilds the view at the same place through the host's createView.
	 */
	public LayoutEdit(PreviewControl pc, ContentView target) {
		++((EditorView) target).refCount;
		this.mode = 6;
		this.host = pc;
		this.target = target;
	}

	/**
	 * Copies each section entry's index and name now, in list order, so mode 7 can swap them back
	 * by position.
	 */
	public LayoutEdit(ContentView target) {
		++((EditorView) target).refCount;
        this.mode = 7;
		this.target = target;
        Vector vector = ((EditorView) target).getPageState().getSections().getEntries();
        this.indexMap = new IntList();
        this.names = new Vector();

        // An empty section list leaves both lists empty, and mode 7 then changes nothing.
        for (int ii = 0; ii < vector.size(); ++ii) {
            this.indexMap.add(((SectionEntry) vector.get(ii)).getIndex());
            this.names.add(((SectionEntry) vector.get(ii)).getName());
        }

	}

	/**
	 * Mode 8 keeps a page state and a document style to swap in together.
	 */
	public LayoutEdit(AttrSet docStyle, ContentView target, PageState pageState) {
		++((EditorView) target).refCount;
        this.mode = 8;
		this.target = target;
		this.style = docStyle;
		this.pageState = pageState;
	}

	/**
	 * Mode 9 swaps only the page state, without copying the live one.
	 */
	public LayoutEdit(ContentView target, PageState pageState) {
		++((EditorView) target).refCount;
        this.mode = 9;
		this.target = target;
		this.pageState = pageState;
	}

	/**
	 * Mode 10 swaps the attributes of one shape found by index in the DocState container.
	 */
	public LayoutEdit(int index, ShapeAttrs attrSnapshot, ContentView target, Hashtable h) {
		++((EditorView) target).refCount;
        this.mode = 10;
		this.target = target;
		this.index = index;
		this.attrSnapshot = attrSnapshot;
		this.viewStates = h;
	}

	/**
	 * Mode 11 without insert positions or a group position, so detached shapes are not looked up
	 * by position.
	 */
	public LayoutEdit(ShapeContainer container, Shape s, ShapeAttrs attrSnapshot, Hashtable h, Vector oldList, ContentView target) {
		++((EditorView) target).refCount;
        this.mode = 11;
		this.target = target;
		this.container = container;
		this.shape = s;
		this.attrSnapshot = attrSnapshot;
		this.viewStates = h;
		this.oldList = oldList;
	}

	/**
	 * Mode 12 does not raise refCount; it adds or removes the shape in the container.
	 */
	public LayoutEdit(ShapeContainer container, Shape s, ShapeAttrs attrSnapshot, ContentView target, Hashtable h) {
		this.mode = 12;
		this.target = target;
		this.container = container;
		this.shape = s;
		this.viewStates = h;
		this.attrSnapshot = attrSnapshot;
	}

	/**
	 * swapped starts true, so the first run (the undo) restores removedShapeSnapshots and appends
	 * addedShapes.
	 */
	public LayoutEdit(EditorView target, Hashtable h, Shape[] addedShapes, ShapeAttrs[] removedShapeSnapshots,
					  Object[] elSnapshot) {
		++target.refCount;
        this.mode = 13;
		this.target = target;
		this.addedItems = addedShapes;
		this.removedItems = removedShapeSnapshots;
		this.viewStates = h;
		this.swapped = true;
		this.savedLists = elSnapshot;
	}

    /**
     * 构造函数
     *
     * @param target        当前的EditorView
     * @param h             Hashtable
     * @param atomicInfo    存放的信息
     * @param style         AttrSet
     */
	public LayoutEdit(EditorView target, Hashtable h, LayoutInfo atomicInfo, Vector p, AttrSet style, Vector pendingPages) {
		// No merge info is given, so the first mode 14 run puts null merge info on the container.
		this(target, h, atomicInfo, p, style, pendingPages, null);
	}

	/**
	 * Mode 14 keeps a whole set of container state: layout info, shape list p, page numbers, style
	 * and merge info.
	 */
	public LayoutEdit(EditorView target, Hashtable h, LayoutInfo atomicInfo, Vector p,
					   AttrSet docStyle, Vector tmpPageNumInfo, MergeInfo mergeAttr) {
		++target.refCount;
        mode = 14;
        this.target = target;
		this.viewStates = h;
		this.savedLayout = atomicInfo;
		this.savedVecA = p;
		this.style = docStyle;
		this.savedVecB = tmpPageNumInfo;
		this.savedTool = mergeAttr;
	}

	/**
	 * Mode 15 swaps the section title with name.
	 */
	public LayoutEdit(ContentView target, String name) {
		++((EditorView) target).refCount;
        mode = 15;
		this.target = target;
		this.savedName = name;
	}

	/**
	 * Mode 16 has no target, so clear does nothing for it.
	 */
	public LayoutEdit(AuthorInfo docInfo) {
		mode = 16;
		docView = (AuthorInfo) docInfo;
	}

	/**
	 * Mode 17 swaps the page state and the DocState it is built with.
	 */
	public LayoutEdit(PageState pageState, ContentView target, DocState doc) {
		++((EditorView) target).refCount;
        mode = 17;
		this.target = target;
		this.pageState = pageState;
		this.savedDoc = doc;
	}

	/**
	 * Mode 18 adds or removes bookmark bs, with boldSet choosing which happens first.
	 */
	public LayoutEdit(PreviewControl pc, Bookmark bs, boolean boldSet) {
        this.mode = 18;
		this.host = pc;
		this.toggled = boldSet;
        this.savedBlock = bs;
	}

	/**
	 * Mode 19 puts bs in place of the bookmark called name, and swaps back on the next run.
	 */
	public LayoutEdit(PreviewControl pc, Bookmark bs, String name) {
        mode = 19;
        this.host = pc;
        this.savedName = name;
        this.savedBlock = bs;
    }

	/**
	 * 构造函数
	 */
	public LayoutEdit(EditorView target, Bookmark bs) {
		++target.refCount;
		mode = 20;
		this.target = target;
        savedBlock = bs;
	}

	/**
	 * 构造函数
	 */
	public LayoutEdit(PreviewControl pc, Bookmark bookmarkRange) {
		// Mode 21 swaps the host's selected bookmark.
		this.mode = 21;
		this.host = pc;
		this.savedBlock = bookmarkRange;
	}

	/**
	 * 构造函数
	 */
	public LayoutEdit(PreviewControl pc, Vector allViews, Bookmark bookmarkRange, boolean boldSet) {
		// toggled starts true whatever is passed; boldSet only sets keepOld.
		this.mode = 22;
		this.host = pc;
		this.views = allViews;
		this.toggled = true;
		this.keepOld = boldSet;
        this.savedBlock = bookmarkRange;
	}

	/**
	 * Mode 23 stores one as kind, two as side, three as pos and four as count; savedViewStates
	 * must hold a page state for each view that shares the container.
	 */
	public LayoutEdit(ShapeContainer container, Shape s, ShapeAttrs attrSnapshot, ContentView target,
                      Hashtable savedViewStates, int one, int two, int three, int four, Vector v, int n) {
		++((EditorView) target).refCount;
		mode = 23;
		this.target = target;
		this.container = container;
		this.shape = s;
		this.savedStates = savedViewStates;
		this.attrSnapshot = attrSnapshot;
		this.kind = one;
		this.side = two;
		this.pos = three;
		this.count = four;
        this.tables = v;
		this.insertPos = n;
	}

    /**
     * @param target    当前的EditorView
     */
    public LayoutEdit(ShapeContainer container, Shape s, ShapeAttrs attrSnapshot, Hashtable h, Vector oldList, EditorView target, Vector obj, int n) {
        //增加引用计数
        ++target.refCount;
        // Mode 11 again, with insert positions and a group position, so a detached grouped shape
        // can be replaced by the member at n.
        mode = 11;
        this.target = target;
        this.container = container;
        this.shape = s;
        this.attrSnapshot = attrSnapshot;
        this.viewStates = h;
        this.oldList = oldList;
        this.selection = obj;
        this.position = n;
    }

    /**
     *  Try to undo this operation.
     *   @return true if succeeds; false otherwise.
     */
    @Override
    public boolean undo() {
        // If AbstractEdit refuses, applyChange is not called and no state changes.
        if (!super.undo()) {
            return false;
        } else {
            // isUndo is set before applyChange because modes 12 and 23 branch on it.
            this.isUndo = true;
            this.applyChange();
            return true;
        }
    }

    /**
     *  Try to redo this operation.
     *   @return true if succeeds; false otherwise.
     */
    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        } else {
            // Cleared before applyChange so modes 12 and 23 take their redo paths.
            this.isUndo = false;
            this.applyChange();
            return true;
        }
    }

    /**
     *  Undo or redo the last operation.
     */
	public void applyChange() {
		// Each branch both applies the stored state and stores what it replaced, so one method
		// serves undo and redo.
		switch(mode) {
			case 0: {
                PreviewControl layoutControl = (PreviewControl) (this.docView).getDocument().getControl(14);
                ContentView[] forms = layoutControl != null ? layoutControl.getViews(this.docView) : null;
                // When the preview already lists exactly one view whose area equals the target's,
                // nothing happens and mode stays 0.
                if (forms != null && forms.length == 1 && forms[0].getArea().sameAs(this.target.getArea())) {
                    return;
                }

                // Switching to mode 1 makes the next run remove the view that is added here.
                this.mode = 1;
                layoutControl.addView(this.target);
                ((EditorView) this.target).relayout();
                // saved now takes the pane's current tracking state, which mode 1 restores when it
                // removes the view again.
                if (this.saved) {
                    this.saved = LayoutSupport.isTracking(this.docView.getFrame().getPane());
                    LayoutSupport.refresh(this.docView.getFrame().getPane(), this.target, (AppContext2) this.docView.getFrame().getPane().getContext(), true);
                }

                // The renderer is only updated when not headless.
                if (!SystemConfig.headless) {
                    ((EditorView) this.target).getRenderer().update((AppContext2) this.docView.getFrame().getPane().getContext());
                }
                break;
			}
			case 1: {
				// Returns to mode 0 so the next run adds the view back.
				this.mode = 0;
				PreviewControl pc = (PreviewControl) (this.docView).getDocument().getControl(14);
				pc.removeView(this.target);
                // Swaps the pane's tracking flag with saved, so the next mode 0 run stores the
                // flag set here.
                boolean wasTracking = LayoutSupport.isTracking(this.docView.getFrame().getPane());
                LayoutSupport.setTracking(this.docView.getFrame().getPane(), this.saved);
				this.saved = wasTracking;
				break;
			}
			case 2: {
				// The context's window list and savedList are swapped, so each run restores the
				// list that was live before the previous run.
				if (this.savedList != null) {
					Vector windows = this.docView.getWindows();
					((AppContext2) this.docView.getFrame().getPane().getContext()).setWindows(this.savedList);
					this.savedList = windows;
				}

				// The view's current page state, area and doc view are read before the move and
				// stored at the end as the target for the next run.
				PageState state = ((EditorView) this.target).getPageState();
				Area area = this.target.getArea();
				AuthorInfo newDoc = this.target.getDocView();
				if (newDoc != this.docView) {
					this.target.setDocView(newDoc);
				} else {
					state.bindDocView(newDoc);
				}

				((EditorView) this.target).batchUpdate = true;
				((EditorView) this.target).moveTo((AuthorInfo) this.docView, this.pageState, new Area(this.offsetX, this.offsetY, this.offsetX, this.offsetY), false);
				((EditorView) this.target).batchUpdate = false;
				// When the view moves to another doc view, it is taken out of the old document's
				// preview list and added to the recorded one's.
				if (newDoc != this.docView) {
					PreviewControl pc = (PreviewControl) ((AuthorInfo) newDoc).getDocument().getControl(14);
					ContentView[] targets = pc != null ? pc.getAllViews() : null;
					if (targets == null) {
						return;
					}

               int size = targets.length;
               // activeCount is reset only when the two doc views belong to different documents.
               if (((AuthorInfo) newDoc).getDocument() != ((AuthorInfo) this.docView).getDocument()) {
                  ((EditorView) this.target).getDocState().activeCount = 0;
               }

               // The view list is rebuilt without target; for [a, target, b] it becomes [a, b]. A
               // list of one is replaced by null, which assumes that single view is target.
               if (size != 1) {
                  ContentView[] views = new ContentView[size - 1];
                  int n = 0;

                  for(int i = 0; i < size; ++i) {
                     if (targets[i] != this.target) {
                        views[n++] = targets[i];
                     }
                  }

                  pc.setViews(views, (AuthorInfo) newDoc);
               } else {
                  pc.setViews((ContentView[])null, (AuthorInfo) newDoc);
               }

               pc = (PreviewControl)((AuthorInfo)this.docView).getDocument().getControl(14);
               if (pc != null) {
                  pc.addView(this.target);
               }
				}

				if (LayoutSupport.isTracking(this.docView.getFrame().getPane())) {
					LayoutSupport.refresh(this.docView.getFrame().getPane(), this.target, (AppContext2) this.docView.getFrame().getPane().getContext(), true);
				}

				((EditorView) this.target).getRenderer().update((AppContext2) this.docView.getFrame().getPane().getContext());
				// Storing the pre-move origin and doc view lets the next run move the view
				// straight back.
				this.offsetX = area.getX();
				this.offsetY = area.getY();
				this.docView = newDoc;
				this.pageState = state;
				((EditorView) this.target).refreshBounds();
				((EditorView) this.target).repaintView();
				break;
			}
			case 3: {
				// The delta is negated before moving, so a recorded (10, -5) moves by (-10, 5) on
				// undo and by (10, -5) on redo.
				this.offsetX = -this.offsetX;
				this.offsetY = -this.offsetY;
				this.target.moveBy(this.offsetX, this.offsetY, false);
				((EditorView) this.target).getRenderer().translate(this.offsetX, this.offsetY);
				// The renderer is synced only when the page state is active and a context exists.
				if (((EditorView) this.target).getPageState().isActive()) {
					AppContext2 context = (AppContext2) this.target.getDocView().getFrame().getPane().getContext();
					if (context != null) {
						((EditorView) this.target).getRenderer().sync(this.target, context);
					}
				}
				break;
			}
			case 4: {
				PreviewControl pc = (PreviewControl) (this.docView).getDocument().getControl(14);
				// Target goes into the preview control and secondTarget comes out.
				pc.addView(this.target);
				pc.removeView(this.secondTarget);
				((EditorView) this.target).attachTo(this.pageState, (AuthorInfo) this.docView, new Area(this.offsetX, this.offsetY, this.offsetX, this.offsetY),
                        true);
				// A view that has no preview control is given this one.
				if (((EditorView) this.target).getPreviewControl() == null) {
					((EditorView) this.target).setPreviewControl(pc);
				}

				if (LayoutSupport.isTracking(this.docView.getFrame().getPane())) {
					LayoutSupport.refresh(this.docView.getFrame().getPane(), this.target, (AppContext2) this.docView.getFrame().getPane().getContext(), true);
				}

				((EditorView) this.target).getRenderer().attach((AppContext2) this.docView.getFrame().getPane().getContext());
				// The position and doc view after attaching are stored back into the edit.
				this.offsetX = this.target.getArea().getX();
				this.offsetY = this.target.getArea().getY();
				this.docView = this.target.getDocView();
				((EditorView) this.target).getPageState();
				((EditorView) this.target).activate();
				break;
			}
			case 5:
                // When toggled is true the view is removed; otherwise it is added and refreshed.
                // The flag is inverted either way.
                if (this.toggled) {
                    this.toggled = !this.toggled;
                    this.host.removeView(this.target);
                } else {
                    this.toggled = !this.toggled;
                    this.host.addView(this.target);
                    LayoutSupport.refresh(this.target.getDocView().getFrame().getPane(), this.target, (AppContext2) this.target.getDocView().getFrame().getPane().getContext(), true);
                }
				break;
			case 6: {
				// A new view is made at the target's position and becomes target; the old view
				// goes back to the host after the new one is removed and initialised from its own
				// settings.
				ContentView newView = this.host.createView(this.target.getDocView(), this.target.getArea().getX(), this.target.getArea().getY());
				ContentView tmp = this.target;
				this.target = newView;
				this.host.removeView(newView);
				((EditorView) newView).initView(newView.getDocView(), newView.getArea().getStart(), newView.getArea().getEnd(),
                        newView.getZoom(), newView.getLayoutMode(), newView.isEditable());
				this.host.addView(tmp);
				((EditorView) this.target).refreshView();
				break;
			}
            case 7: {
                Vector pages = (Vector) ((EditorView) this.target).getSectionInfo().getEntries();

                // Walks the entries from last to first and swaps each entry's index and name with
                // the saved pair at the same position; for an entry with index 3 and saved 5, the
                // entry gets 5 and 3 is saved. The entry count must not exceed the captured count,
                // or the lookups go out of range.
                for (int ii = pages.size(); ii-- > 0;) {
                    SectionEntry oldPage = (SectionEntry) pages.get(ii);
                    int oldIndex = oldPage.getIndex();
                    String oldName = oldPage.getName();
                    oldPage.setIndex(this.indexMap.get(ii));
                    this.indexMap.set(ii, oldIndex);
                    oldPage.setName((String) this.names.get(ii));
                    this.names.set(ii, oldName);
                }
                break;
            }
            case 8: {
                // The live page state is copied before the saved one replaces it, and the copy
                // becomes the next run's saved state.
                PageState hd = ((EditorView) this.target).getPageState().copy();
                ((EditorView) this.target).setPageState(this.pageState);
                // swapStyle installs the saved style and its result is kept as the style to swap
                // back.
                this.style = ((EditorView) this.target).getDocState().swapStyle(this.style);
                ((EditorView) this.target).relayout();
                this.pageState = hd;
                break;
            }
            case 9: {
                // The live page state object is kept as it is, not copied, before the swap.
                PageState hd = ((EditorView) this.target).getPageState();
                ((EditorView) this.target).setPageState(this.pageState);
                ((EditorView) this.target).refreshView();
                this.pageState = hd;
                break;
            }
            case 10: {
                DocState doc = ((EditorView) this.target).getDocState();
                // Swaps the attributes of the shape at index, then restores the saved page state
                // on every view the DocState lists, keeping copies of the states it replaces.
                Shape s = doc.getShapeContainer().getShape(this.index);
                ShapeAttrs oldShapeSnapshot = s.getAttrs();
                s.setAttrs(this.attrSnapshot);
                this.attrSnapshot = oldShapeSnapshot;
                Hashtable h = new Hashtable();
                Vector cc = doc.getViews();

                for (int i = cc.size(); i-- > 0;) {
                    EditorView e = (EditorView) cc.get(i);
                    // Each view's state is copied before restoring, so the new map has one entry
                    // for each view listed now.
                    h.put(e, e.getPageState().copy());
                    e.restorePageState((PageState) this.viewStates.get(e));
                    e.relayout();
                    e.getRenderer().update((AppContext2) e.getDocView().getFrame().getPane().getContext());
                }

                this.viewStates = h;
                break;
            }
            case 11: {
                // Keeps the shape's current attributes to return to on the next run, unless a
                // group lookup below replaces the shape.
                ShapeAttrs oldShapeSnapshot = this.shape.getAttrs();
                Hashtable h = new Hashtable();
                Vector oldGroup = null;
                ContentView[] views = ((EditorView) this.target).getPreviewControl().getAllViews();

                int i;
                EditorView e;
                // Copies the page state of each view that shares this container, for use as the
                // next run's states.
                for (i = views.length; i-- > 0;) {
                    e = (EditorView) views[i];
                    if (e.getShapeContainer() == this.container) {
                        h.put(e, e.getPageState().copy());
                    }
                }

                if (this.shape.isGrouped()) {
                    Vector v = this.shape.getGroup().getShapes();
                    // A grouped shape with index -1 is replaced by the group member at position,
                    // if position is within the group's size.
                    if (this.shape.getIndex() == -1 && this.position >= 0 && this.position < v.size()) {
                        this.shape = this.shape.getGroup().getShape(this.position);
                        oldShapeSnapshot = this.shape.getAttrs();
                    }

                    // The group members found here become oldList for the next run.
                    if (this.shape != null && this.shape.getIndex() >= 0 && this.shape.getAttrs() != null) {
                        oldGroup = ((EditorView) this.target).getGroupMembers(this.shape.getIndex());
                    }

                    this.selection = ((EditorView) this.target).insertPositions;
                }

                if (this.oldList != null && this.oldList.size() > 0) {
                    i = this.oldList.size();

                    for(int ii = 0; ii < i; ++ii) {
                        // Each saved shape is inserted at its stored position when that position
                        // is at most the current shape count, and appended otherwise; with 5
                        // shapes a position of 2 inserts there and 7 appends.
                        if (this.selection != null && this.selection.size() > 0 && (Integer) this.selection.get(ii) <= this.container.getShapes().size()) {
                            this.container.insert((Shape) this.oldList.get(ii), (Integer) this.selection.get(ii));
                        } else {
                            this.container.add((Shape) this.oldList.get(ii));
                        }
                    }

                    // Clearing the positions after use makes a later run append the shapes, unless
                    // they are read again from the view.
                    if (this.selection != null && this.selection.size() > 0) {
                        this.selection = null;
                    }
                }

                // The same group lookup runs again, after the saved shapes were reinserted.
                if (this.shape.isGrouped()) {
                    Vector v = this.shape.getGroup().getShapes();
                    if (this.shape.getIndex() == -1 && this.position >= 0 && this.position < v.size()) {
                        this.shape = this.shape.getGroup().getShape(this.position);
                        oldShapeSnapshot = this.shape.getAttrs();
                    }
                }

                this.shape.setAttrs(this.attrSnapshot);
                i = views.length;

                // Views that share the container get their saved page states back and are relaid
                // out inside batchUpdate.
                while (i-- > 0) {
                    e = (EditorView) views[i];
                    if (e.getShapeContainer() == this.container) {
                        e.restorePageState((PageState) this.viewStates.get(e));
                        e.batchUpdate = true;
                        e.relayout();
                        e.batchUpdate = false;
                        e.getRenderer().update((AppContext2) e.getDocView().getFrame().getPane().getContext());
                    }
                }

                // The pane is refreshed only when the active frame's pane has a tracker.
                if (LayoutSupport.getTracker(this.target.getDocView().getDocument().getActiveFrame().getPane()) != null) {
                    LayoutSupport.refresh(this.target.getDocView().getDocument().getActiveFrame().getPane(), this.target, (AppContext2) this.target.getDocView().getFrame().getPane().getContext(), true);
                }

                // The replaced attributes, group members and page-state copies become the values
                // for the next run.
                this.attrSnapshot = oldShapeSnapshot;
                this.oldList = oldGroup;
                this.viewStates = h;
                break;
            }
            case 12: {
                Vector shapes = this.container.getShapes();
                ContentView[] views = ((EditorView) this.target).getPreviewControl().getAllViews();
                // The owner shape is the one at the index given by this shape's attributes'
                // getOwnerIndex.
                ShapeAttrs oldShapeSnapshot = ((Shape) shapes.get(this.shape.getAttrs().getOwnerIndex())).getAttrs();
                Hashtable h = new Hashtable();
                int i = views.length;

                while(i-- > 0) {
                    EditorView e = (EditorView) views[i];
                    if (e.getShapeContainer() == this.container) {
                        h.put(e, e.getPageState().copy());
                    }
                }

                // The owner's attributes are overwritten unless this is an undo and the owner has
                // no attributes.
                if (oldShapeSnapshot != null || !this.isUndo) {
                   ((Shape)shapes.get(this.shape.getAttrs().getOwnerIndex())).setAttrs(this.attrSnapshot);
                }

                // Membership is toggled: a shape in the list is removed, otherwise it is appended.
                // When the snapshot's link index is -1, the appended shape takes the snapshot and
                // the owner links to the new last index; appending to 4 shapes gives link index 4.
                if (shapes.contains(this.shape)) {
                    shapes.remove(this.shape);
                } else {
                    shapes.add(this.shape);
                    if (this.attrSnapshot != null && this.attrSnapshot.getLinkIndex() == -1) {
                        ((Shape) shapes.get(shapes.size() - 1)).setAttrs(this.attrSnapshot);
                        ((Shape) shapes.get(this.shape.getAttrs().getOwnerIndex())).setLinkIndex(shapes.size() - 1);
                    }
                }

                i = views.length;

                while (i-- > 0) {
                    EditorView e = (EditorView) views[i];
                    if (e.getShapeContainer() == this.container) {
                        e.restorePageState((PageState) this.viewStates.get(e));
                        e.batchUpdate = true;
                        e.relayout();
                        e.batchUpdate = false;
                        e.getRenderer().update((AppContext2) e.getDocView().getFrame().getPane().getContext());
                    }
                }

                if (LayoutSupport.getTracker(this.target.getDocView().getDocument().getActiveFrame().getPane()) != null) {
                    LayoutSupport.refresh(this.target.getDocView().getDocument().getActiveFrame().getPane(), this.target, (AppContext2) this.target.getDocView().getFrame().getPane().getContext(), true);
                }
                // The copies and the owner's old attributes become the state for the next run.
                this.viewStates = h;
                this.attrSnapshot = oldShapeSnapshot;
                break;
            }
            case 13: {
                Hashtable h = new Hashtable();
                ShapeContainer base = ((EditorView) this.target).getShapeContainer();
                Vector shapes = base.getShapes();
                int vs = 0;
                int ii;
                // swapped picks the direction and is flipped at once; the view lists below check
                // the flipped value.
                if (this.swapped) {
                    this.swapped = !this.swapped;
                    vs = this.removedItems.length;

                    // Puts the saved attributes back on the first removedItems.length shapes,
                    // matched by position.
                    for (ii = vs; ii-- > 0;) {
                        ((Shape) shapes.get(ii)).setAttrs(this.removedItems[ii]);
                    }

                    if (this.addedItems != null && this.addedItems.length > 0) {
                        for (ii = 0; ii < this.addedItems.length; ++ii) {
                            shapes.add(this.addedItems[ii]);
                        }
                    }
                } else {
                    this.swapped = !this.swapped;
                    vs = this.removedItems.length;

                    int n;
                    // The other direction clears the attributes of the first vs shapes and removes
                    // the appended shapes from the end; with vs 2 and 3 added shapes it removes
                    // indexes 4, 3 and 2. This assumes the added shapes sit straight after the
                    // first vs.
                    for (ii = 0; ii < vs; ++ii) {
                        Shape item = (Shape) shapes.get(ii);
                        item.setAttrs((ShapeAttrs) null);
                    }

                    if (this.addedItems != null && this.addedItems.length > 0) {
                        n = this.addedItems.length;
                        ii = vs + n - 1;

                        for (int i = n; i-- > 0;) {
                            shapes.remove(ii);
                            --ii;
                        }
                    }
                }

                ContentView[] allViews = ((EditorView) this.target).getPreviewControl().getAllViews();
                vs = allViews.length;

                // Each view on this container gets its saved page state back, and the state it had
                // is stored without copying.
                while (vs-- > 0) {
                    EditorView v = (EditorView) allViews[vs];
                    if (v.getShapeContainer() == base) {
                        PageState hd = v.getPageState();
                        v.restorePageState((PageState) this.viewStates.get(v));
                        h.put(v, hd);
                        // After a restoring run, each list the view already has is replaced by its
                        // saved vector; after the other run, those lists are emptied in place.
                        if (!this.swapped) {
                            if (v.primaryRanges != null) {
                                v.primaryRanges = (Vector) this.savedLists[0];
                            }

                            if (v.secondaryRanges != null) {
                                v.secondaryRanges = (Vector) this.savedLists[1];
                            }

                            if (v.primaryRemoved != null) {
                                v.primaryRemoved = (Vector) this.savedLists[2];
                            }

                            if (v.secondaryRemoved != null) {
                                v.secondaryRemoved = (Vector) this.savedLists[3];
                            }
                        } else {
                            if (v.primaryRanges != null) {
                                v.primaryRanges.removeAllElements();
                            }

                            if (v.secondaryRanges != null) {
                                v.secondaryRanges.removeAllElements();
                            }

                            if (v.primaryRemoved != null) {
                                v.primaryRemoved.removeAllElements();
                            }

                            if (v.secondaryRemoved != null) {
                                v.secondaryRemoved.removeAllElements();
                            }
                        }

                        v.relayout();
                        AppContext2 context = (AppContext2) v.getDocView().getFrame().getPane().getContext();
                        // The renderer is updated only when a context exists.
                        if (context != null) {
                            v.getRenderer().update(context);
                        }
                    }
                }

                this.viewStates = h;
                if (LayoutSupport.getTracker(this.target.getDocView().getDocument().getActiveFrame().getPane()) != null) {
                    LayoutSupport.refresh(this.target.getDocView().getDocument().getActiveFrame().getPane(), this.target, (AppContext2) this.target.getDocView().getFrame().getPane().getContext(), true);
                }
                break;
            }
            case 14: {
                ShapeContainer c = ((EditorView) this.target).getShapeContainer();

                // Merge info, layout info, page numbers, shape list and style are each swapped
                // with the saved values.
                MergeInfo mergeInfo = c.getMergeInfo();
                c.setMergeInfo(this.savedTool);
                this.savedTool = mergeInfo;

                Vector vp = c.getPageNumbers();
                Vector shapeList = c.getShapes();
                AttrSet oldStyle = c.getStyle();
                LayoutInfo info = c.getLayoutInfo();
                c.setLayoutInfo(this.savedLayout);
                c.setPageNumbers(this.savedVecB);
                c.setShapes(this.savedVecA);
                c.setStyle(this.style);
                Hashtable h = new Hashtable();
                // Only the views that are keys in viewStates are restored, not every view in the
                // preview control.
                Set es = this.viewStates.keySet();
                Iterator it = es.iterator();

                while (it.hasNext()) {
                    EditorView e = (EditorView) it.next();
                    h.put(e, e.getPageState().copy());
                    e.restorePageState((PageState) this.viewStates.get(e));
                    e.relayout();
                    e.getRenderer().update((AppContext2) e.getDocView().getFrame().getPane().getContext());
                }

                this.viewStates = h;
                this.savedLayout = info;
                this.style = oldStyle;
                this.savedVecB = vp;
                this.savedVecA = shapeList;
                if (LayoutSupport.getTracker(this.target.getDocView().getDocument().getActiveFrame().getPane()) != null) {
                    LayoutSupport.refresh(this.target.getDocView().getDocument().getActiveFrame().getPane(), this.target, (AppContext2) this.target.getDocView().getFrame().getPane().getContext(), true);
                }
                break;
            }
            case 15: {
                // Swaps the section title with the saved name.
                String oldName = ((EditorView) this.target).getSectionInfo().getTitle();
                ((EditorView) this.target).getSectionInfo().setTitle(this.savedName);
                this.savedName = oldName;
                break;
            }
            case 16: {
                // A locked document shows a message and the run stops with nothing changed.
                if (this.docView.getDocument().isLocked()) {
                    MessageBox.show("w11414");
                    return;
                }

                AuthorInfo old = this.docView;
                this.docView.getDocument().addViews(new AuthorInfo[]{old});
                break;
            }
            case 17: {
                PageState hd = ((EditorView) this.target).getPageState();
                DocState doc = ((EditorView) this.target).getDocState();
                PreviewControl pc = ((EditorView) this.target).getPreviewControl();
                // The view is taken out of the preview control while its page state is replaced,
                // then added back.
                pc.removeView(this.target);
                ((EditorView) this.target).setPageState(this.pageState.withDocState(this.savedDoc));
                pc.addView(this.target);
                this.pageState = hd;
                this.savedDoc = doc;
                ((EditorView) this.target).refreshView();
                AppContext2 context = (AppContext2) ((EditorView) this.target).getDocView().getFrame().getPane().getContext();
                if (context != null) {
                    ((EditorView) this.target).getRenderer().update(context);
                }

                if (LayoutSupport.getTracker(this.target.getDocView().getDocument().getActiveFrame().getPane()) != null) {
                    LayoutSupport.refresh(this.target.getDocView().getDocument().getActiveFrame().getPane(), this.target, (AppContext2) this.target.getDocView().getFrame().getPane().getContext(), true);
                }
                break;
            }
            case 18:
                // true removes the bookmark by its name; false adds it back. The flag is inverted
                // each run.
                if (this.toggled) {
                    this.host.removeBookmark(this.savedBlock.getName(),false);
                    this.toggled = false;
                } else {
                    this.host.addBookmark(this.savedBlock);
                    this.toggled = true;
                }
                break;
            case 19: {
                // Deletes the bookmark called savedName and adds savedBlock, then stores the
                // deleted one and savedBlock's name. With savedBlock B and savedName A, this run
                // puts B in place of A, and the next puts A in place of B.
                Bookmark bs = this.savedBlock;
                String name = this.savedName;
                this.savedName = bs.getName();
                this.savedBlock = this.host.findBookmark(name);
                this.host.deleteBookmark(name);
                this.host.addBookmark(bs);
                break;
            }
            case 20: {
                // Swaps the view's bookmark with the saved one, then asks the preview control to
                // refresh its bookmarks.
                Bookmark bookDataCache = ((EditorView) this.target).getBookmark();
                ((EditorView) this.target).setBookmark(this.savedBlock, null);
                this.savedBlock = bookDataCache;
                ((EditorView) this.target).getPreviewControl().refreshBookmarks();
                break;
            }
            case 21: {
                // Swaps the host's selected bookmark with the saved one.
                Bookmark bookmarkRange = this.host.getSelectedBookmark();
                this.host.setSelectedBookmark(this.savedBlock);
                this.savedBlock = bookmarkRange;
                break;
            }
            case 22: {
                Bookmark bookmarkRange;
                int vs;
                // Every view gets savedBlock. The first non-null bookmark met while walking from
                // the last view is kept and becomes savedBlock for the next run.
                if (this.toggled) {
                    this.toggled = false;
                    bookmarkRange = null;
                    vs = this.views.size();

                    EditorView v;
                    while (vs-- > 0) {
                        v = (EditorView) this.views.get(vs);
                        if (bookmarkRange == null) {
                            bookmarkRange = v.getBookmark();
                        }

                        ((EditorView) this.views.get(vs)).setBookmark(this.savedBlock, null);
                    }

                    if (this.keepOld) {
                        this.host.markBookmark(this.savedBlock);
                    }

                    // This direction adds the installed bookmark to the host.
                    this.host.addBookmark(this.savedBlock);
                    this.savedBlock = bookmarkRange;
                } else {
                    this.toggled = true;
                    bookmarkRange = null;
                    vs = this.views.size();

                    EditorView v;
                    while (vs-- > 0) {
                        v = (EditorView) this.views.get(vs);
                        if (bookmarkRange == null) {
                            bookmarkRange = v.getBookmark();
                        }

                        ((EditorView) this.views.get(vs)).setBookmark(this.savedBlock, null);
                    }
                    // This direction removes the bookmark that was replaced, by name, so one of
                    // the views must have had a bookmark.
                    this.host.removeBookmark(bookmarkRange.getName(),false);
                    if (this.keepOld) {
                        this.host.markBookmark(this.savedBlock);
                    }

                    this.savedBlock = bookmarkRange;
                }
                break;
            }
            case 23: {
                ContentView[] views = ((EditorView) this.target).getPreviewControl().getAllViews();
                Hashtable h = new Hashtable();
                Vector shapes = this.container.getShapes();
                Vector tables = new Vector();
                Vector group = new Vector();
                int i = views.length;

                // Copies the page state of every view on this container, for use as the next run's
                // savedStates.
                while(i-- > 0) {
                    EditorView e = (EditorView) views[i];
                    if (e.getShapeContainer() == this.container) {
                        h.put(e, e.getPageState().copy());
                    }
                }

                EditorView e = (EditorView) this.target;
                if (e.getShapeContainer() == this.container) {
                    // side 2 or 3 picks the view's live lists; with any other side, tables and
                    // group stay the empty local vectors.
                    if (this.side == 2) {
                        tables = e.primaryRanges;
                        group = e.primaryRemoved;
                    }

                    if (this.side == 3) {
                        tables = e.secondaryRanges;
                        group = e.secondaryRemoved;
                    }

                    if (this.kind == 1) {
                        if (this.isUndo) {
                            // With no snapshot the shape was appended, so undo clears the owner's
                            // attributes and removes the last shape that is not a placeholder. For
                            // [s0, s1, p, p], n starts at 3, drops by 2, and s1 at index 1 is
                            // removed.
                            if (this.attrSnapshot == null) {
                                ((Shape) shapes.get(this.shape.getAttrs().getOwnerIndex())).setAttrs(this.attrSnapshot);
                                if (((Shape) shapes.lastElement()).isPlaceholder()) {
                                    int n = shapes.size() - 1;
                                    int idx = shapes.size();

                                    while(idx-- > 0) {
                                        if (((Shape) shapes.get(idx)).isPlaceholder()) {
                                            --n;
                                        }
                                    }

                                    shapes.remove(n);
                                } else {
                                    shapes.remove(shapes.lastElement());
                                }
                            } else {
                                // With a snapshot, the attributes at pos are swapped and the ones
                                // replaced are kept in removedSnap.
                                this.removedSnap = ((EditorView) this.target).getShapeContainer().getShape(this.pos).getAttrs();
                                ((EditorView) this.target).getShapeContainer().getShape(this.pos).setAttrs(this.attrSnapshot);
                            }

                            // The last table entry is pushed onto removedStack before any removal,
                            // so redo can take it back.
                            if (tables.size() != 0) {
                                this.removedStack.add((int[]) tables.lastElement());
                            }

                            if (this.count == 0 && tables.size() != 0) {
                                tables.remove(tables.lastElement());
                            }

                            // count 1 keeps a clone of the live list and fills the live list with
                            // the stored tables contents.
                            if (this.count == 1) {
                                this.savedVec = (Vector) tables.clone();
                                tables.removeAllElements();

                                for(int ii = 0; ii < this.tables.size(); ++ii) {
                                    tables.add((int[]) this.tables.get(ii));
                                }
                            }
                        } else {
                            if (this.attrSnapshot == null) {
                                // Redo puts the shape back just before any placeholders: with [s0,
                                // p, p], n ends at 0 and the shape goes to index 1. Then the
                                // owner's link index is set to the shape's index.
                                if (((Shape) shapes.lastElement()).isPlaceholder()) {
                                    int n = shapes.size() - 1;
                                    int idx = shapes.size();

                                    while(idx-- > 0) {
                                        if (((Shape) shapes.get(idx)).isPlaceholder()) {
                                            --n;
                                        }
                                    }

                                    shapes.add(n + 1, this.shape);
                                } else {
                                    shapes.add(this.shape);
                                }

                                ((Shape) shapes.get(this.shape.getAttrs().getOwnerIndex())).setLinkIndex(this.shape.getIndex());
                            } else {
                                ((EditorView) this.target).getShapeContainer().getShape(this.pos).setAttrs(this.removedSnap);
                            }

                            // count 0 moves the last entry from removedStack back onto the live
                            // list.
                            if (this.count == 0 && this.removedStack.size() != 0) {
                                tables.add((int[]) this.removedStack.lastElement());
                                this.removedStack.remove(this.removedStack.lastElement());
                            }

                            if (this.count == 1) {
                                tables = this.savedVec;
                            }
                        }
                    }

                    if (this.kind == 0) {
                        // With an empty table list, undo puts the shape back at pos and gives the
                        // owner new attributes built from pos; otherwise it swaps the attributes
                        // at pos.
                        if (this.isUndo) {
                            if (tables.size() == 0) {
                                this.shape.setAttrs(this.attrSnapshot);
                                shapes.add(this.pos, this.shape);
                                ((Shape) shapes.get(this.attrSnapshot.getOwnerIndex())).setAttrs(new ShapeAttrs(this.pos));
                            } else {
                                this.removedSnap = ((EditorView) this.target).getShapeContainer().getShape(this.pos).getAttrs();
                                ((EditorView) this.target).getShapeContainer().getShape(this.pos).setAttrs(this.attrSnapshot);
                            }

                            // The last removed entry moves from group back into tables at
                            // insertPos and is also pushed onto removedStack.
                            if (group.size() != 0) {
                                tables.add(this.insertPos, (int[]) group.lastElement());
                                group.remove(group.lastElement());
                                this.removedStack.add((int[]) tables.get(this.insertPos));
                            }
                        } else {
                            // A null removedSnap means the shape itself was inserted, so redo
                            // clears the owner's attributes and removes the shape at pos.
                            if (this.removedSnap == null) {
                                ((Shape) shapes.get(this.attrSnapshot.getOwnerIndex())).setAttrs((ShapeAttrs) null);
                                shapes.remove(this.pos);
                            } else {
                                ((EditorView) this.target).getShapeContainer().getShape(this.pos).setAttrs(this.removedSnap);
                            }

                            // The entry at insertPos leaves the table list, and the last
                            // removedStack entry goes back onto group.
                            tables.remove(tables.get(this.insertPos));
                            group.add((int[]) this.removedStack.lastElement());
                        }
                    }

                    // Every view on the same container gets the target's four lists and its saved
                    // page state, then a batched relayout.
                    for(int ii = 0; ii < views.length; ++ii) {
                        if (((EditorView) views[ii]).getShapeContainer() == e.getShapeContainer()) {
                            ((EditorView) views[ii]).primaryRanges = e.primaryRanges;
                            ((EditorView) views[ii]).secondaryRanges = e.secondaryRanges;
                            ((EditorView) views[ii]).primaryRemoved = e.primaryRemoved;
                            ((EditorView) views[ii]).secondaryRemoved = e.secondaryRemoved;
                            ((EditorView) views[ii]).restorePageState((PageState) this.savedStates.get((EditorView) views[ii]));
                            ((EditorView) views[ii]).batchUpdate = true;
                            ((EditorView) views[ii]).relayout();
                            ((EditorView) views[ii]).batchUpdate = false;
                            ((EditorView) views[ii]).getRenderer().update((AppContext2) this.target.getDocView().getFrame().getPane().getContext());
                        }
                    }
                }

                if (LayoutSupport.getTracker(this.target.getDocView().getDocument().getActiveFrame().getPane()) != null) {
                    LayoutSupport.refresh(this.target.getDocView().getDocument().getActiveFrame().getPane(), this.target, (AppContext2) this.target.getDocView().getFrame().getPane().getContext(), true);
                }

                // The copies taken before the restore become the states for the next run.
                this.savedStates = h;
                break;
            }
            default:
                break;
		}

	}

	/**
	 * Lowers refCount without going below zero, and disposes the view only when the count reaches
	 * zero, docView was set, and the preview control of the current or recorded doc view no longer
	 * lists the view.
	 */
	@Override
	public void clear() {
		if (this.target != null) {
			if (((EditorView) this.target).refCount > 0) {
				--((EditorView) this.target).refCount;
			}

			if (((EditorView) this.target).refCount <= 0 && this.docView != null) {
				AuthorInfo newDoc = this.target.getDocView();
				// Falls back to the recorded doc view when the view has none.
				if (newDoc == null) {
					newDoc = this.docView;
				}

                // With no document the method returns early, and the fields stay set.
                if (((AuthorInfo) newDoc).getDocument() == null) {
                    return ;
                }

				PreviewControl pc = (PreviewControl) ((AuthorInfo) newDoc).getDocument().getControl(14);
				ContentView[] targets = pc != null ? pc.getViews((AuthorInfo) newDoc) : null;
                // With no preview control, or no views for this doc view, the view is disposed
                // outright.
                if (targets != null) {
                    boolean remained = false;
                    int remaining = targets.length;

                    while (remaining-- > 0) {
                        if (targets[remaining] == this.target) {
                            remained = true;
                            break;
                        }
                    }

                    if (!remained) {
                        ((EditorView) this.target).dispose();
                    }
                } else {
                    ((EditorView) this.target).dispose();
                }
			}

			// Dropping the references means a second clear call does nothing.
			this.docView = null;
			this.pageState = null;
			this.target = null;
		}

	}
}
