package briletia.office.wp;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.CharConverter;
import emo.doors.CellSpans;
import emo.doors.Document2;
import emo.ebeans.UIConstants;

import engine.common.attr.DocPropertyReader;
import engine.common.attr.StyleAttrs;
import engine.common.attr.TextRun;
import engine.common.field.prop.DocumentSettings;
import engine.shape.solid.SolidObject;
import engine.table.format.CellFormat;
import engine.table.view.CellMetrics;
import engine.table.view.PageMetrics;
import engine.text.doc.model.DocAttrs;
import engine.text.doc.model.DocumentCore;
import engine.text.doc.model.PageInfo;
import engine.text.doc.view.Bounds;
import engine.text.doc.view.GraphDrawer;
import engine.text.doc.view.GraphPreview;
import engine.text.doc.view.PreviewPanel;
import engine.text.sheet.AuthorInfo;
import engine.text.sheet.Workbook2;
import engine.ui.unit.Units;
import engine.wp.field.form.FormFieldSettings;
import engine.wp.field.registry.FormFieldRegistry;
import engine.wp.model.AreaUtil;
import engine.wp.model.ParagraphSettings;
import engine.wp.view.ChineseTyp;
import engine.wp.view.FormField;
import engine.wp.view.Line;
import engine.wp.view.LineCache;
import engine.wp.view.Note;
import engine.wp.view.NoteNumber;
import engine.wp.view.ObjectLeaf;
import engine.wp.view.OffsetLine;
import engine.wp.view.Para;
import engine.wp.view.TextFrame;
import engine.wp.view.TextLeaf;
import engine.wp.view.TextUtil;
import java.awt.Image;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.vo.BNVO;
import briletia.office.vo.CellVO;
import briletia.office.vo.ChineseTypVO;
import briletia.office.vo.FormFieldVO;
import briletia.office.vo.LeafVO;
import briletia.office.vo.LineVO;
import briletia.office.vo.NoteVO;
import briletia.office.vo.ParaVO;
import briletia.office.vo.RowVO;
import briletia.office.vo.SolidVO;
import briletia.office.vo.TableVO;
import briletia.office.vo.TextFrameVO;
import briletia.office.vo.TipVO;

/**
 * Turns the laid-out view tree of a document into value objects for remote callers. Image bullets
 * are collected in solids, and text frames that show a page number are collected in pageNums.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	public Document2 iBinder;
	private Workbook2 workBook;
	private DocumentCore doc;
	private DocPropertyReader asm;
	private HashMap solids = new HashMap();
	private List pageNums = new ArrayList();

	/**
	 * 处理TextFrame。
	 */
	public TextFrameVO resolveTextFrame(TextFrame tf) {
		if (tf == null) {
			return null;
		}
		
		if (tf.isEmpty()) {
			return null;
		}

		TextFrameVO tfvo = new TextFrameVO();
		tfvo.setX(tf.getX());
		tfvo.setY(tf.getY());
		tfvo.setWidth(tf.getWidth());
		tfvo.setHeight(tf.getHeight());
		// Masking keeps the low 32 bits as a non-negative long, so an offset of -1 becomes
		// 4294967295. The same rule applies to every offset masked below.
		tfvo.setOffset(tf.getOffset() & 0xFFFFFFFFL);
		tfvo.setStartOffset(tf.getStartOffset(doc) & 0xFFFFFFFFL);
		tfvo.setEndOffset(tf.getEndOffset(doc) & 0xFFFFFFFFL);
		tfvo.setTextFrameInfo(tf.getFrameData().getInfo());
		tfvo.setBorder(resolveBorder(tf));

		List paras = tfvo.getParas();
		
		engine.text.doc.view.Node node = tf.getFirstChild();
		if (node != null) {
			if (node instanceof CellMetrics) {
				paras.add(resolveTable((CellMetrics)node));
			} else if (node instanceof Para) {
				Para para = (Para) node;
				paras.add(resolvePara(para));
				// A frame is remembered when its paragraph holds a page number leaf.
				if (hasPageNum(para)) {
					pageNums.add(tf);
				}
			}
			node.getNextSibling();
		}
		return tfvo;
	}

	/**
	 * Scans every leaf of every line. It assumes the children are Line and PreviewPanel, and any
	 * other child type throws ClassCastException.
	 */
	private boolean hasPageNum(Para para) {
		Line line = (Line) para.getFirstChild();
		while (line != null) {
			PreviewPanel leaf = (PreviewPanel) line.getFirstChild();
			while (leaf != null) {
				if (leaf instanceof engine.wp.view.PageNumber) {
					return true;
				}
				leaf = (PreviewPanel) leaf.getNextSibling();
			}
			line = (Line) line.getNextSibling();
		}
		return false;
	}

	/**
	 * 处理Note。
	 */
	public NoteVO resolveNote(Note note) {
		if(note == null){
			return null;
		}
		
		NoteVO nvo = new NoteVO();
		nvo.setHidden(note.isHidden()); // isHidden
		nvo.setX(note.getX());
		nvo.setY(note.getY());
		nvo.setWidth(note.getWidth());
		nvo.setHeight(note.getHeight());

		List paras = nvo.getParas();
		engine.text.doc.view.Node node = note.getFirstChild();
		while (node != null) {
			if (node instanceof CellMetrics) {
				CellMetrics table = (CellMetrics)node;
				paras.add(resolveTable(table));
			} else if (node instanceof Para) {
				paras.add(resolvePara((Para)node));
			}
			node = node.getNextSibling();
		}
		return nvo;
	}

	/**
	 * 处理Table。
	 */
	public TableVO resolveTable(CellMetrics table) {
		if (table == null) {
			return null;
		}
		

		TableVO tablevo = new TableVO();

		table.validate();
		Bounds tableBounds = table.getBounds();
		
		// The workbook is looked up once and cached. The binder is also stored in the public field
		// iBinder if it was not set.
		if (workBook == null) {
			if (iBinder == null) {
				iBinder = doc.getContainer().getBinder();
			}
			workBook = iBinder.getWorkbook();
		}
		

		engine.text.grid.model.TableModelCell modelCell = table.getModel();
		AuthorInfo sheet = workBook.getSheet(modelCell.getSheetId());
		// One less than the model's column count. If the model reports zero columns, the array
		// size is negative and construction throws.
		int columnCount = modelCell.getColumnCount() - 1;
		int totalRows = modelCell.getRowCount();
		int [] minWidths = new int[columnCount]; 
		for (int i = 0; i < columnCount; i++) {
			int t = sheet.getAttribute(i, 16263); 
			// Integer.MAX_VALUE is treated as unset and gets 500. Any other value is converted
			// from twips and divided by 50.
			if (t == Integer.MAX_VALUE) {
				t = 500;
			} else {
				t = Units.fromTwips(t) / 50;
			}
			
			
			minWidths[i] = t;
		}
		
		List tableDate = processTableElem(modelCell.getElement(), false);
		// The pair of model start and end offsets is appended as the last entry of tableDate.
		tableDate.add(new long[] {modelCell.getStartOffset(), modelCell.getEndOffset()});
		tablevo.setAllMinWidths(minWidths);
		tablevo.setTableDate(tableDate);
		tablevo.setHidden(table.isHidden());
		tablevo.setX(tableBounds.getX());
		tablevo.setY(tableBounds.getY());
		tablevo.setWidth(tableBounds.getWidth());
		tablevo.setHeight(tableBounds.getHeight());
		tablevo.setStartOffset(table.getStart(doc) & 0xFFFFFFFFL);
		tablevo.setEndOffset(table.getEnd(doc) & 0xFFFFFFFFL);
		tablevo.setOffset(table.getOffset());
		PageMetrics row = (PageMetrics)table.getFirstChild();
		List rows = tablevo.getRows();
		while (row != null) {
			rows.add(resolveRow(row));
			row = (PageMetrics)row.getNextSibling();
		}
		
		// Fewer laid-out rows than model rows means the rest of the table is laid out elsewhere.
		// Only the fragment whose first row starts at the model start marks its last row's map
		// with "nextPage". This needs at least one laid-out row, and tableDate entry 1 must be a
		// list of row maps.
		if (rows.size() < totalRows) {
			RowVO vo = (RowVO) rows.get(0);
			if (vo.getStartOffset() == modelCell.getStartOffset()) {
				((HashMap)((List)tableDate.get(1)).get(rows.size() - 1)).put("nextPage", rows.size() - 1);
			}
		}
		
		return tablevo;
	}

	public RowVO resolveRow(PageMetrics row) {
		if(row == null){
			return null;
		}
		RowVO rowvo = new RowVO();
		rowvo.setHidden(row.isHidden());
		rowvo.setWidth(row.getWidth());
		rowvo.setHeight(row.getHeight());
		rowvo.setX(row.getX());
		rowvo.setY(row.getY());
		rowvo.setStartOffset(row.getStartOffset(doc) & 0xFFFFFFFFL);
		rowvo.setEndOffset(row.getEndOffset(doc) & 0xFFFFFFFFL);
		rowvo.setOffset(row.getOffset());
		List cells = rowvo.getCells();
		engine.table.view.Cell cell = (engine.table.view.Cell) row.getFirstChild();
		// The last row of a table is one unit shorter. Each of its cells gets the same deduction,
		// so cell and row heights still agree.
		int fixtion = 0;
		if (row.getNextSibling() == null) {
			fixtion = 1;
			rowvo.setHeight(row.getHeight() - 1);
		}
		while (cell != null) {
			cells.add(resolveCell(cell, fixtion));
			cell = (engine.table.view.Cell)cell.getNextSibling();
		}
		return rowvo;
	}

	public CellVO resolveCell(engine.table.view.Cell cell, int fixtion) {
		if(cell == null){
			return null;
		}
		
		CellVO cellvo = new CellVO();
		
		// Only merged cells carry a cell style.
		if (cell instanceof engine.table.view.MergeCell) {
			cellvo.setCellStyle(cell.getFormat().getStyle().getCellStyle());
		} 
		
		
		cellvo.setHidden(cell.isHidden());
		cellvo.setTopM(cell.getTopMargin());
		cellvo.setLeftM(cell.getLeftMargin());
		cellvo.setWidth(cell.getWidth());
		cellvo.setHeight(cell.getHeight() - fixtion);

		cellvo.setOffset(cell.getOffset());
		cellvo.setStartOffset(cell.getStartOffset(doc) & 0xFFFFFFFFL);
		cellvo.setEndOffset(cell.getEndOffset(doc) & 0xFFFFFFFFL);
		cellvo.setMerge(cell.getFormat().getMerge());
		
		// Assumes the cell format is a CellFormat.
		CellSpans cs = ((CellFormat) cell.getFormat()).getSpans();
		cellvo.setRowspan(cs.getRowSpan());
		cellvo.setColspan(cs.getColSpan());
		cellvo.setShading(getShadingColor(cell));
		cellvo.setBorder(resolveBorder(cell));

		engine.text.doc.view.Node node = cell.getFirstChild();
		List paras = cellvo.getParas();
		while (node != null) {
			if (node instanceof CellMetrics) {
				paras.add(resolveTable((CellMetrics)node));
			} else if (node instanceof TextFrame) { 
				TextFrameVO vo = resolveTextFrame((TextFrame) node);
				if (vo != null) {
					paras.add(vo);
				}
			} else if (node instanceof Para) {
				paras.add(resolvePara((Para)node));
			}
			node = node.getNextSibling();
		}
		return cellvo;
	}

	public void buildLine(Para para) {
		if (para == null) {
			return;
		}

		// Layout runs only when the paragraph has no line cache yet.
		if (para.getLineCache() != null) {
			return;
		}

		GraphPreview pane = para.getPreview();
		if (pane != null) {
			GraphDrawer comp = pane.getDrawer();
			if (comp != null) {
				comp.setBuilding(true);
				DocumentCore doc = para.getDocument();

				// The document stays locked for the whole layout. The finally block unlocks it
				// even when layout throws.
				doc.lock();
				try {
					float x = para.getPosition((byte) 0);
					float y = para.getPosition((byte) 1);

					float width = para.getSize((byte) 0);
					float height = para.getSize((byte) 1);
					short direction = para.getDirection();

					// The tiny padding goes on height for direction 2 or 3 and on width otherwise,
					// so the padded size depends on the flow direction.
					if (direction == 3
							|| direction == 2) {
						height += 0.0001f;
					} else {
						width += 0.0001f;

					}

					comp.layout(x, y, width, height, 0, 0, para);
				} catch (Exception e) {

				} finally {
					doc.unlock();
				}
				comp.setBuilding(false);
			}
		}
	}


	/**
	 * 提取段落属性。
	 * 
	 * @param para
	 *            段落。
	 */
	public HashMap resolvePpr(Para para) {
		if (para == null) {
			return null;
		}

		PageInfo info = para.getElement();
		boolean hasNumDef = false;
		boolean isBullet = false;
		boolean inCell = false;
		int[] NumDef = asm.getNumberDefinition(info);
		if (NumDef != null) {
			hasNumDef = true;
			// A value of 17 in slot 1 marks the numbering as a bullet.
			if (NumDef[1] == 17) {
				isBullet = true;
			}
		}
		if (para.getParent() instanceof engine.table.view.Cell) {
			inCell = true;
		}

		short[] temp = info.getAttributeKeys(doc);

		HashMap pprEle = new HashMap();
		processParaAttrEle(pprEle, new StyleAttrs(temp), isBullet, hasNumDef,
				inCell);

		// The run just before the paragraph's end offset supplies the paragraph mark's run
		// properties. processTextRev yields either a map or a Boolean, and either one is stored as
		// "rpr".
		TextRun mark = (TextRun) doc.getElementAt(info.getEndOffset(doc) - 1);
		if (mark != null) {
			Object tmp = processTextRev(null, mark.getAttributes(), true);
			if (tmp != null && !(tmp instanceof Boolean)) {
				HashMap hmp = (HashMap) tmp;
				if (hmp != null && hmp.size() > 0) {
					pprEle.put("rpr", hmp);
				}
			} else if (tmp != null) {
				pprEle.put("rpr", (Boolean) tmp);
			}
		}

		return pprEle;
	}

	/**
	 * 处理Para
	 */
	public ParaVO resolvePara(Para para) {
		if (para == null) {
			return null;
		}

		// Lines are built on demand. Once they exist, the line cache is handed back to
		// Para.lineCachePool before the children are read.
		if (para.getLineCache() == null) {
			buildLine(para);
		}
		if (para.getLineCache() != null){
			LineCache lc = para.getLineCache();
			Para.lineCachePool.release(lc);
		}
		ParaVO paravo = new ParaVO();
		PageInfo info = para.getElement();
		
		paravo.setHidden(para.isHidden());
		paravo.setX(para.getX());
		paravo.setY(para.getY());
		paravo.setWidth(para.getWidth());
		paravo.setHeight(para.getHeight());
		paravo.setParaIndex(AreaUtil.getParaIndex(doc, info.getStartOffset(doc)));
		paravo.setStartOffset(para.getStartOffset(doc) & 0xFFFFFFFFL);
		paravo.setEndOffset(para.getEndOffset(doc) & 0xFFFFFFFFL);
		paravo.setOffset(para.getOffset() & 0xFFFFFFFFL);
		paravo.setDirection((byte) para.getDirection());
		paravo.setShading(getShadingColor(para));
		Line line = (Line) para.getFirstChild();
		List lines = paravo.getLines();
		while (line != null) {
			lines.add(resolveLine(line));
			line = (Line) line.getNextSibling();
		}
		
		HashMap ppr = resolvePpr(para);
		// resolvePpr returns a map for any non-null paragraph. Only non-empty maps are stored.
		if (ppr.size() > 0) {
			paravo.setPpr(ppr);
		}
		paravo.setBnvo(resolveBNView(para));
		paravo.setBorder(resolveBorder(para));
		
		return paravo;
	}

	public BNVO resolveBNView(Para para) {
		if (para == null) {
			return null;
		}

		engine.wp.view.Numbering pv = para.getNumbering();
		if (pv == null) {
			return null;
		}


		BNVO bvo = new BNVO();
		bvo.setHidden(pv.isHidden());
		bvo.setX(pv.getX());
		bvo.setY(pv.getY());
		bvo.setWidth(pv.getWidth());
		bvo.setHeight(pv.getHeight());

		bvo.setLvl(asm.getListLevel(para.getElement()));
		// The list id is shifted by one, so list id 0 is sent as 1.
		bvo.setNumId(asm.getListId(para.getElement()) + 1);
		Object obj = pv.getContent();
		if (obj instanceof Image) {
			SolidVO svo = new SolidVO();
			svo.setImage((Image) obj);
			// Every image bullet uses the same key, so solids keeps only the most recent one.
			int imageKey = 99999;

			solids.put(imageKey, svo);
			bvo.setImageIcon(true);
			bvo.setContent(imageKey);
		} else if (obj instanceof char[]) {
			bvo.setContent((char[]) obj);
		}
		return bvo;
	}

	/**
	 * 处理Line
	 */
	public LineVO resolveLine(Line Line) {
		if(Line == null){
			return null;
		}
		float offsetX = 0.0f;
		float offsetY = 0.0f;
		// An OffsetLine wraps the real line. Its own x and y are added to the inner line's
		// position.
		if(Line instanceof OffsetLine) {
			offsetX = Line.getX();
			offsetY = Line.getY();
			Line = (Line) Line.getFirstChild();
		}
		LineVO lvo = new LineVO();
		
		lvo.setHidden(Line.isHidden());
		lvo.setX(Line.getX() + offsetX);
		lvo.setY(Line.getY() + offsetY);
		lvo.setHeight(Line.getHeight());
		lvo.setWidth(Line.getWidth());
		lvo.setOffset(Line.getLineOffset());

		// Spins, yielding the thread, until the line has an element, because the offsets below are
		// read from it. There is no timeout.
		while (Line.getElement() == null) {
			Thread.yield();
		}

		lvo.setStartOffset(Line.getStartOffset(doc) & 0xFFFFFFFFL);
		lvo.setEndOffset(Line.getEndOffset(doc) & 0xFFFFFFFFL);
		lvo.setShading(getShadingColor(Line));
		// True only for the last line of the paragraph.
		lvo.setEndLine(Line.getNextSibling() == null);

		engine.text.doc.view.Node leaf = Line.getFirstChild();
		List leafs = lvo.getLeafs();
		while (leaf != null) {
			leafs.add(resolveLeaf(leaf));
			leaf = leaf.getNextSibling();
		}
		lvo.setBorder(resolveBorder(Line));
		
		return lvo;
	}

	/**
	 * 依据不同类型的abstractLeaf生成不同的对应的VO。
	 */
	private LeafVO resolveLeaf(engine.text.doc.view.Node leaf) {
		// A leaf that matches none of these types yields null, and callers still add that null to
		// their lists.
		if (leaf instanceof ObjectLeaf) {
			return resolveObjLeaf(leaf);
		} else if (leaf instanceof PreviewPanel) {
			PreviewPanel iLeaf = (PreviewPanel) leaf;
			if (iLeaf instanceof TextLeaf) {
				return resolveNormalLeaf(leaf);
			} else if (iLeaf instanceof engine.wp.view.PageNumber) {
				return resolvePageNumber(leaf);
			} else if (iLeaf instanceof NoteNumber) {
				return resolveNoteNumber(leaf);
			} else if (iLeaf instanceof engine.wp.view.ChineseTyp) {
				return resolveChineseTyp(leaf);
			} else if (iLeaf instanceof engine.wp.view.FormField) {
				return resolveFormField(leaf);
			}
		}
		return null;
	}

	private FormFieldVO resolveFormField(engine.text.doc.view.Node leaf) {
		if (leaf == null) {
			return null;
		}
		
		ParagraphSettings settings = (ParagraphSettings) doc.getAttrManager(); 

		FormField field = (FormField) leaf;
		FormFieldVO vo = new FormFieldVO();
		FormFieldSettings settings1 = (FormFieldSettings) doc.getHandler(24);
		DocumentSettings property = ((FormFieldRegistry) doc.getHandler(5)).getProperty(field.getStartOffset(doc));
		int type = property.getFieldType();
		
		//固定或者最小值
		float v = 0f;
		DocAttrs pa = field.getElement().getAttributes();
		PageInfo pi = field.getParagraph().getElement();
		DocAttrs da = null;
		if (pi != null) {
			da = pi.getAttributes();
		}
		
		// Only field type 132 gets a height. Every other type sends 0. A fixed height is converted
		// from points to pixels, and an automatic one uses the paragraph's minimum height adjusted
		// for DPI.
		if (type == 132) {
			boolean w;
			if (settings1.useDefaultValue()) {
				w = settings1.getDefaultState(property);
			} else {
				w = settings1.getState(property);
			}
			
			if (!settings1.isAuto(property)) {
				v = settings1.getExactHeight(property) * DlgUtility.POINT_TO_PIXEL;
			} else {
				int min = (int)settings.getMinHeight(pa, da);
				v = UIConstants.DPIAdjust(min);
			}
		}
		
		vo.setExactlyValue(v); // 固定或者单倍值
		

		resolveILeaf(field, vo);
		
		return vo;
		
	}

	private char[] getChar(ChineseTyp ct, DocumentCore doc, long s, long e) {
		PageInfo info = ct.getElement();
		char[] chars;
		if (ct.isSpecialText()) {
			long os = s;
			long oe = e;
			engine.text.doc.view.Node node = ct.getParent();
			while (node != null) {
				// Special text reads the whole range of the nearest type 3 ancestor and converts
				// the leaf's slice in place. For example, os=105, s=100, oe=108 gives off=5 and
				// len=3. Without such an ancestor s is unchanged and off is 0.
				if (node.getType() == 3) {
					s = node.getStart(doc);
					e = node .getEnd(doc);
					break;
				}
				node = node.getParent();
			}
			
			chars = doc.getTextSegment(s, (e - s)).getChars();
			int off = (int) (os - s);
			int len = (int) (oe - os);
			boolean mask = doc.getAttrManager().getNumberMode(info.getAttributes())==1;
			CharConverter.convert(chars, off, len, 0,
					mask);
			char[] tmp = chars;
			
			chars = new char[len];
			System.arraycopy(tmp, off, chars, 0, len);
			
		} else if (ct.charIndex == -1
				|| ct.charIndex+ ct.getLength() > info.getLength(doc)) {
			chars = doc.getTextSegment(s, e - s).getChars();
		} else {
			chars = new char[(int) (e - s)];
			System.arraycopy(((TextRun)info).getCharArray(), ct.charIndex,
					chars, 0, chars.length);
		}
		return chars;
	}
	
	/**
	 * 处理ChineseTyp.
	 */
	public ChineseTypVO resolveChineseTyp(engine.text.doc.view.Node leaf) {
		if (leaf == null) {
			return null;
		}
		ChineseTyp ct = (ChineseTyp)leaf;
		ChineseTypVO ctvo = new ChineseTypVO();
		ParagraphSettings settings = (ParagraphSettings) doc.getAttrManager();
		
		DocAttrs pa = ct.getElement().getAttributes();
		
		int encloseStyle = settings.getEncloseStyle(pa); //圈号样式
		//圈号
		String text = settings.getEncloseText(pa);
		if (text != null) {
			ctvo.setCircle(text.toCharArray());
		}
		
		//放大比例
		float ratio = settings.getSizeRatio(pa);
		
		ctvo.setEncloseStyle(encloseStyle);
		ctvo.setSizeRatio(ratio);
		long s = ct.getStartOffset(doc);
		long e = ct.getEndOffset(doc);
		String content = "";
		char[] chars = getChar(ct, doc, s, e);		
		
		ctvo.setText(new String(chars));
		
		resolveILeaf(ct, ctvo);
		
		return ctvo;
	}

	/**
	 * 处理对象叶子，附带其文字属性和修订提示。
	 */
	public SolidVO resolveObjLeaf(engine.text.doc.view.Node leaf) {
		if (leaf == null) {
			return null;
		}
		ObjectLeaf objLeaf = (ObjectLeaf) leaf;
		SolidObject solid = (SolidObject) objLeaf.getSolidObject();
		if (solid == null) {
			return null;
		}
		SolidVO svo = resolveObject(solid);
		svo.setHidden(leaf.isHidden());
		svo.setX(objLeaf.getX());
		svo.setY(objLeaf.getY());
		svo.setWidth(solid.getWidth());
		svo.setHeight(solid.getHeight());
		svo.setLength(objLeaf.getLength());
		svo.setOffset(objLeaf.getLeafOffset());
		svo.setParaIndex(AreaUtil.getParaIndex(doc, objLeaf.getStartOffset(doc)));
		svo.setStartOffset(objLeaf.getStartOffset(doc));
		svo.setEndOffset(objLeaf.getEndOffset(doc));
		svo.setBorder(resolveBorder(objLeaf));
		
		PageInfo info = objLeaf.getElement();
		if (info == null) {
			return svo;
		}
		DocAttrs attrs = info.getAttributes();
		Object tmp = processTextRev(new ArrayList(), attrs, false);
		if (tmp != null && !(tmp instanceof Boolean)) {
			HashMap hmp = (HashMap) tmp;
			if (hmp != null && hmp.size() > 0) {
				svo.setRpr(hmp);
			}
		} else if (tmp != null) {
			svo.setRpr((Boolean) tmp);
		}
		
		// Any link index other than -2 makes this leaf type 1.
		if (asm.getLinkIndex(attrs) != -2) {
			svo.setLeafType(1);
		}
		int[] revisions = asm.getRevisions(attrs);
		if (revisions != null && revisions.length > 0) {
			int leafType = svo.getLeafType();
			// A revised leaf's type becomes type*10+9, so type 1 becomes 19, and type 0 or a
			// negative type becomes 9.
			svo.setLeafType(leafType >= 0 ? leafType * 10 + 9 : 9);
		}
		PageInfo element = objLeaf.getElement();
		if (revisions != null) {
			// The tip describes only the first revision.
			TipVO tip = new TipVO();
			String author = asm.getRevisionAuthor(revisions, 0);
			long date = asm.getRevisionDate(revisions, 0);
			tip.setAuthor(author);
			tip.setDate(date);
			tip.setTipType(asm.getRevisionType(revisions, 0));
			tip.setText(element.getText());
			svo.setTip(tip);
		}
		return svo;
	}
	
	private char[] getChar(engine.wp.view.TextLeaf tl, DocumentCore doc, long s, long e, boolean small) {
		char[] chars;
		// Flag 4 takes the converted path, and flag 8 selects the mask passed to CharConverter.
		// The ancestor range is widened so it reaches at least the leaf's own end. If the read
		// fails, an empty array is returned.
		if ((tl.getFlags() & 4) != 0) {
			long os = s;
			long oe = e;
			engine.text.doc.view.Node node = tl.getParent();
			while (node != null) {
				if (node.getType() == 3
						|| node.getType() == 4) {
					s = node.getStart(doc);
					e = Math.max(oe, node.getEnd(doc));
					break;
				}
				node = node.getParent();
			}
			try {
				chars = doc.getTextSegment(s, (e - s)).getChars();
			} catch (Exception ex) {
				return new char[0];
			}			
			int off = (int) (os - s);
			int len = (int) (oe - os);
			boolean mask = (tl.getFlags() & 8) != 0;
			CharConverter.convert(chars, off, len, 0,
					mask);
			char[] tmp = chars;
			chars = new char[len];
			System.arraycopy(tmp, off, chars, 0, len);
			
		} else {
			try {
				if (tl.charIndex == -1
						|| tl.charIndex + tl.getLength() > tl.getElement().getLength(doc)) {
					chars = doc.getTextSegment(s, e - s).getChars();
				} else {
					// When small is false, the copy starts past charIndex by the distance from the
					// leaf start to s. For example, charIndex 10 with s three past the leaf start
					// copies from index 13. A failure in this branch yields null.
					chars = new char[(int) (e - s)];
					System.arraycopy(((TextRun)tl.getElement()).getCharArray(), tl.charIndex
							+ (small ? 0 : (int) (s - tl.getStartOffset(doc))), chars, 0,
							chars.length);
				}
			} catch (Exception ex) {
				chars = null;
			}
		}
		return chars;
	}
	
	/**
	 * Text that is blank after trimming is replaced by the fill text for the element's fill type
	 * and size, when that exists. A null result from the read stays null.
	 */
	protected char[] getChar(engine.wp.view.TextLeaf tl, DocumentCore doc, long s, long e) {
		char[] chars = getChar(tl, doc, s, e, true);
		
		String tmp = chars == null ? null : String.valueOf(chars).trim();
		if (tmp != null && tmp.length() == 0) {
			tmp = TextUtil.getFillText(doc.getAttrManager().getFillType(tl.getElement()),
					doc.getAttrManager().getFillSize(tl.getElement()));
			
			if (tmp != null) {
				chars = tmp.toCharArray();
			}
		}
		return chars;
	}
}
