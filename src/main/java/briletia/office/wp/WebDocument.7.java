package briletia.office.wp;

import emo.commonkit.ColorUtil2;
import emo.doors.StyleTable;
import emo.doors.ChartDocument;
import emo.doors.ResourceLib;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.fc.uof.UofUtil;

import app.editor.toolbar.DocSession;
import engine.text.view.zoom.ZoomInfo;
import engine.text.attr.DocPropertyReader;
import engine.text.attr.SectionProps;
import engine.text.attr.StyleAttrs;
import app.ribbon.shape.EditorView;
import engine.wp.data.ParagraphSettings;
import engine.wp.data.AreaUtil;
import engine.wp.data.DocSettings;
import engine.wp.data.DocUtil;
import engine.common.StyleIndexMap;
import engine.common.numbering.NumberingFormat;
import engine.graphics.model.style.StyleDefaults;
import engine.format.codes.pagenum.PageNumberKeys;
import engine.format.names.FormatLabels;
import engine.document.model.core.DocAttrs;
import engine.document.model.core.DocumentCore;
import engine.document.model.core.PageInfo;

import java.awt.Color;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import briletia.interfaces.wp.IWebDocument;

/**
 * Remote document view that returns its contents as nested HashMaps and Lists. Per-call state such
 * as userId, currentArea, fnID and enID is kept in fields, so the callees read it from there.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument{
	public int currentArea;
	private List parasTemp;

	private AppContext2 mainControl;

	private Hashtable keyTable;
	private Hashtable imageTable;
	
	private String[] styleNames;
	private int[] stylesValid;
	private String userId;
	
	private ResourceLib lib;
	private DocSession word;
	public ChartDocument mainSheet;
	public ChartDocument auxSheet;
	
	private DocumentCore doc;
	
	private Object[] headers;
	private Object[] footers;
	
	private DocAttrs styleAttr;
	private boolean isStyle;
	private int styleCount;
	private StyleTable stylesTable;
	private StyleIndexMap pStyleIndexs;
	private boolean isTopGutter;
	private DocPropertyReader asm;
	
	private float normalTrueFontSize = 10.5f;

	private int gridType;
	private float lineSpan;
	private float charSpan;
	
	private int fnID;
	private int enID;
	
	private boolean hasField;
	private Vector fieldPos;
	
	/**
	 * Builds the document-wide map: settings, styles, numbering, notes and one sectPr entry per
	 * section. userId is set only for the duration of the call.
	 */
	public Object getDocInfo(String user) throws RemoteException {
		// Both tables are reused across calls and emptied here, so no entries carry over from an
		// earlier request.
		if(keyTable == null)
			keyTable = new Hashtable();
		else
			keyTable.clear();
		if(imageTable == null)
			imageTable = new Hashtable();
		else
			imageTable.clear();
		
		if(fieldPos!=null) {
			fieldPos.clear();
			fieldPos = null;
		}
		userId = user;
		HashMap map = null;
		beginEdit(word);
		((EditorView)word).updateState(false, true);
		map = new HashMap();
		// In legacy mode the compatibility mode is fixed at 11 instead of being read from the
		// document.
		if(((DocSettings)doc).legacyMode)
			map.put("compatibilityMode", Integer.valueOf(11));
		else
			map.put("compatibilityMode", Integer.valueOf(asm.getCompatibilityMode((DocAttrs)doc)));
		map.put("user", mainControl.getUserProfile().getUserName());
		if(doc.isTrackRevisions())
			map.put("trackRevisions", 1);
		long key = 0;
		// The page info is read with key 0, before key is reassigned below.
		PageInfo pi = doc.getPageInfo(key);
		map.put("evenAndOddHeaders", asm.isEvenAndOddHeaders((DocAttrs)doc) ? 1 : 0);
		map.put("defaultTabStop", WPUtils.pointToTi(asm.getDefaultTabStop((DocAttrs)doc)));

		if(asm.isBalanceCharWidth((DocAttrs)doc))
			map.put("balanceSingleByteDoubleByteWidth",1);
		if(asm.isUnderlineTrailSpace((DocAttrs)doc))
			map.put("ulTrailSpace",1);
		
		initFieldInfo();
		// This equals 0x1000000000000000L, the same value getDocParas passes for the main area.
		key = 1152921504606846976L;
		initAreaFieldInfo(0, key);
		
		if(hasField) {
			map.put("hasField", 1);
		}
		
		ZoomInfo zoom = ((ParagraphSettings)asm).getZoomInfo((DocAttrs)doc);
		if(zoom!=null){
			byte zoomType = zoom.getZoomType();
			// Zoom types 1 to 3 are sent as a "zoom" code. Any other type is sent as its percent,
			// rounded.
			if(zoomType == 1)
				map.put("zoom", 1);
			else if(zoomType == 2)	
				map.put("zoom", 2);
			else if(zoomType == 3)
				map.put("zoom", 3);
			else
				map.put("percent", Math.round(zoom.getPercent()));
		}
		if(asm.isDbsEnabled((DocAttrs)doc))
			map.put("DBS",1);
		
		// Every obtainCache is paired with clearCache and releaseCache on the same index. The
		// pairs must stay matched.
		int index = asm.obtainCache(31);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(32);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(19);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(20);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(21);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(22);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(23);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		styleNames = (String[]) auxSheet.getAttribute(50, 0);
		stylesValid = (int[]) mainSheet.getAttribute(19, 4);
		
		int zzlen = stylesValid.length;
		int tplLen = styleNames.length;
		// styleCount becomes one more than the largest valid index below styleNames.length. For
		// example, stylesValid {0,3,7,12} with 10 names gives 7, then 8.
		for (int i = 0; i < stylesValid.length; i++){
			if(stylesValid[i] < tplLen){
				if(styleCount < stylesValid[i]){
					styleCount = stylesValid[i];
				}
			}
		}
		styleCount +=1;
		// For styleCount 8 the capacity is 32/3+1 = 11.
		stylesTable = new StyleTable((styleCount << 2) / 3 + 1);
		pStyleIndexs = new StyleIndexMap();
		// marks is shared by every processStyle call. A style index that appears twice in
		// stylesValid is processed twice.
		byte[] marks = new byte[styleCount];
		for (int i = 0; i < styleCount; i++) {
			for(int j=0; j<zzlen; j++) {
				if(i==stylesValid[j]) {
					processStyle(i, marks);
				}
			}
		}
		// isStyle is true only while the style entries are written.
		isStyle = true;
		HashMap stylesMap = new HashMap();
		int[] indexs = stylesTable.getKeys();
		for (int s : indexs) {
			writeStyle(stylesMap, s);
		}
		map.put("styles", stylesMap);
		isStyle = false;
		
		dealCommentsFile();
		ChartDocument sheet = doc.getNumberingSheet();
		int numLen = DocUtil.getCount(sheet, 52);
		HashMap numMap = new HashMap();
		HashMap picMap = new HashMap();
		for (int i = 0; i < numLen; i++) {
			HashMap cmap = readNumByID(sheet, i, picMap);
			if(cmap !=null){
				// Numbering keys are 1-based strings, so list 0 is stored as "1".
				numMap.put(Integer.toString(i+1), cmap);
			}
		}
		if(picMap.size() > 0)
			numMap.put("numPicBullet", picMap);
		if(numMap.size()>0)
			map.put("num", numMap);
		
		HashMap rPrH = new HashMap();
		rPrH.put("ascii", UIConstants.FONT_SCHEME[2]);
		rPrH.put("hAnsi", UIConstants.FONT_SCHEME[2]);
		rPrH.put("eastAsia", UIConstants.FONT_SCHEME[0]);
		rPrH.put("cs", UIConstants.FONT_SCHEME[2]);
		rPrH.put("val", "en-US");
		rPrH.put("eastAsia", "zh-CN");
		rPrH.put("bidi", "ar-SA");
		map.put("rPrDefault", rPrH);
		
		int id = asm.getBackgroundColorId((DocAttrs)doc);
		Color co = ColorUtil2.getColor(lib, 268435479, id);
		if(co != null){
			map.put("_Background", WPUtils.getColorStr(co));
		}
		
		HashMap fnPr = new HashMap();
		fnPr.put("numFmt", WPUtils.changeNumberFormat(asm
				.getFootnoteFormat(pi)));
		fnPr.put("numRestar", asm.getFootnoteRestart(pi) != 0);
		fnPr.put("numStart", Integer.valueOf(asm.getFootnoteStart(pi)));
		fnPr.put("pos", asm.getFootnotePos(pi));
		map.put("footnotePr", fnPr);
		
		HashMap enPr = new HashMap();
		enPr.put("numFmt", WPUtils.changeNumberFormat(asm
				.getEndnoteFormat(pi)));
		enPr.put("numRestar", asm.getEndnoteRestart(pi) != 0);
		enPr.put("numStart", Integer.valueOf(asm.getEndnoteStart(pi)));
		enPr.put("pos", asm.getEndnotePos((DocAttrs)doc));
		map.put("endnotePr", enPr);
		
		// The shift is done on a long variable. 805306368<<32 on an int would shift by 0, but here
		// it gives 0x3000000000000000L.
		long Footnotehsh = 805306368;
		Footnotehsh = Footnotehsh<<32;
		if(doc.getAreaLength(Footnotehsh)>0){
			// currentArea is set before processArea so the callees know which area they are in: 1
			// header, 2 footer, 3 footnotes, 4 endnotes.
			currentArea = 3;
			HashMap fnMap = new HashMap();
			map.put("footnotes", fnMap);
			long hsh = Footnotehsh;
			int ofType = AreaUtil.getObjectType(doc, hsh);
			// An area with no objects gives last = -1, so the loop does not run.
			int last = AreaUtil.getObjectCount(doc, hsh)-1;
			SectionProps sects;
			for(int p=0; p<=last; p++){
				fnID = p;
				sects = (SectionProps) doc.getAreaObject(hsh, ofType, p);
				HashMap entity = new HashMap();
				fnMap.put(Integer.toString(p), entity);
				List fnParas = new ArrayList();
				processArea(fnParas, sects, 3, false);
				entity.put("paras", fnParas);
			}
			// fnID holds the note index only while notes are processed, and is reset afterwards.
			fnID = 0;
		}
		

		// This gives 0x4000000000000000L, for the same reason as the footnote key.
		long Endnotehsh = 1073741824;
		Endnotehsh = Endnotehsh<<32;
		if(doc.getAreaLength(Endnotehsh)>0){
			currentArea = 4;
			HashMap enMap = new HashMap();
			map.put("endnotes", enMap);
			long hsh = Endnotehsh;
			int ofType = AreaUtil.getObjectType(doc, hsh);
			int last = AreaUtil.getObjectCount(doc, hsh)-1;
			for(int p=0; p<=last; p++){
				enID = p;
				SectionProps sects = (SectionProps) doc.getAreaObject(hsh, ofType, p);
				HashMap entity = new HashMap();
				enMap.put(Integer.toString(p), entity);
				List enParas = new ArrayList();
				processArea(enParas, sects, 4, false);
				entity.put("paras", enParas);
			}
			enID = 0;
		}
		if(asm.getGutterPosition((DocAttrs)doc)==1){
			isTopGutter = true;
			map.put("gutterAtTop", 1);
		}
		headers = mainSheet.getObjects(102);
		footers = mainSheet.getObjects(103);
		int wordPageNum = 0;
		int secLength = doc.getSectionCount();
		List sectPrs = new ArrayList();
		int count = 0;
		Object sec[] = mainSheet.getObjects(101);
		// Sections are read until the first null entry, even if getSectionCount reports more.
		for (int p = 0; p < secLength; p++) {
			if(sec[p] == null){
				break;
			}
			HashMap pr = new HashMap();
			SectionProps sects = (SectionProps) sec[p];
			int paraStart = sects.getStartPara(doc);
			int paraEnd = sects.getEndPara(doc);
			// This sums the paragraph count of each section. The total is sent as "paras".
			wordPageNum += (paraEnd - paraStart);
			int sectType = asm.getSectionType(sects);
			if(sectType>0 && sectType<5)
				pr.put("_Type", FormatLabels.SECTION_TYPES[sectType]);
			short[] sp = asm.getMargins(sects);
			short[] ps = asm.getPageSize(sects);
			float pageHeight = asm.getPageHeight(ps);
			float pageWidth = asm.getPageWidth(ps);
			float marginTop = asm.getMarginTop(sp);
			float marginBottom = asm.getMarginBottom(sp);
			float marginLeft = asm.getMarginLeft(sp);
			float marginRight = asm.getMarginRight(sp);
			float marginGutter = asm.getMarginGutter(sp);
			
			float marginHeader = asm.getHeaderDistance(sp);
			float marginFooter = asm.getFooterDistance(sp);
			
			int wordVer = asm.getPageLayoutMode((DocAttrs)doc);
			boolean isShu = (asm.getOrientation(sp)==0);
			// Layout modes 3 and 4 halve the page width. Mode 2 halves the width in orientation 0
			// and the height otherwise. For example, 842 becomes 421.
			if(wordVer==4 || wordVer==3){
				pageWidth = pageWidth/2;
			}else if(wordVer==2){
				if(isShu){
					pageWidth = pageWidth/2;
				}else{
					pageHeight = pageHeight/2;
				}
			}
			
			pr.put("w", WPUtils.pointToTi(pageWidth));
			pr.put("h", WPUtils.pointToTi(pageHeight));
			pr.put("_Left", WPUtils.pointToTi(marginLeft));
			pr.put("_Right", WPUtils.pointToTi(marginRight));
			pr.put("_Top", WPUtils.pointToTi(marginTop));
			pr.put("_Bottom", WPUtils.pointToTi(marginBottom));
			pr.put("header", WPUtils.pointToTi(marginHeader));
			pr.put("footer", WPUtils.pointToTi(marginFooter));
			pr.put("gutter", WPUtils.pointToTi(marginGutter));
			int directionType = asm.getTextDirection(sects);
			if(directionType >0 && directionType<5)
				pr.put("textDirection", FormatLabels.TEXT_DIRECTIONS[directionType]);
			float cutHeight = 0;
			float cutWidth = 0;
			// Computes the text area. For directions 0 and 4 the height is the page height minus
			// the top and bottom margins. Other directions swap the axes. The gutter is taken from
			// the side it sits on. For example, a 595x842 page with 72 margins and an 18 side
			// gutter gives 698 by 433.
			if(directionType==0 || directionType==4){
				cutHeight = pageHeight-marginTop-marginBottom;
				cutWidth = pageWidth-marginLeft-marginRight;
				if(isTopGutter){
					cutHeight -=  marginGutter;
				}else{
					cutWidth -= marginGutter;
				}
			}else{
				cutHeight = pageWidth-marginLeft-marginRight;
				cutWidth = pageHeight-marginTop-marginBottom;
				if(!isTopGutter){
					cutHeight = cutHeight - marginGutter;
				}else{
					cutWidth = cutWidth - marginGutter;
				}
			}
			
			int gridRenderType = asm.getGridRenderType(sects);
			// Render type 1 divides the text area into fixed counts. For example, val 0 gives
			// 698/10 = 69.8 per line and 20 characters per line.
			if(gridRenderType == 1){
				gridType = 3;
				int val = asm.getLinesPerPageType(sects);
				if(val == 0){
					lineSpan = cutHeight/10;
					charSpan = cutWidth/20;
				}else if(val == 1){
					lineSpan = cutHeight/15;
					charSpan = cutWidth/20;
				}else if(val == 3){
					lineSpan = cutHeight/20;
					charSpan = cutWidth/25;
				}else{
					 lineSpan = cutHeight/20;
					 charSpan = cutWidth/20;
				}
			}else if(gridRenderType == 2){
				gridType = 1;
				charSpan = normalTrueFontSize;
				int val = asm.getLinesPerPageType(sects);
				if(val == 0){
					lineSpan = cutHeight/10;
				}else if(val == 1){
					lineSpan = cutHeight/15;
				}else if(val == 3){
					lineSpan = cutHeight/24;
				}else{
					lineSpan = cutHeight/20;
				}
			}else{
				short[] grid = asm.getGrid(sects);
				gridType = asm.getGridType(grid);
				lineSpan = asm.getLinePitch(grid);
				charSpan = asm.getCharPitch(grid);
			}
			if(gridType>0 && gridType<4)
				pr.put("docGridType", FormatLabels.GRID_TYPES[gridType]);
			// Both pitches are capped at 1584. The minimum line pitch is 1.36*10.5 = 14.28, and
			// the minimum char pitch is 0.9*10.5 = 9.45.
			if(lineSpan >1584)
				lineSpan = 1584f;
			else 
				lineSpan = Math.max(lineSpan, 1.36f*normalTrueFontSize);
			pr.put("linePitch", WPUtils.pointToTi(lineSpan));
			if(charSpan >1584)
				charSpan = 1584f;
			else
				charSpan = Math.max(charSpan, 0.9f*normalTrueFontSize);
			// This is the offset from 10.5 times 4096, truncated toward zero. A pitch of 12 gives
			// 6144, and the minimum of 9.45 gives -4300.
			pr.put("charSpace", (int)((charSpan-normalTrueFontSize)*2048*2));
			
			if(asm.isTitlePage(sects))
				pr.put("titlePg", 1);
			
			int width= asm.getColumnCount(sects);
			// Columns are written only when there are two or more. widths and spaces must hold at
			// least that many entries.
			if(width > 1){
				boolean isEqual = asm.isEqualWidth(sects);
				boolean isSep= asm.hasSeparator(sects);
				pr.put("num", width);
				pr.put("equalWidth", isEqual);
				if(isSep)
					pr.put("sep", 1);
				List cols = new ArrayList();
				int sz = (int)width;
				float[] widths = asm.getColumnWidths(sects);
				float[] spaces = asm.getColumnSpaces(sects);
				pr.put("_Space", WPUtils.pointToTi(spaces[0]));
				
				for (int i = 0; i < sz; i++) {
					HashMap colMap = new HashMap();
					float w = widths[i];
					float s = spaces[i];
					colMap.put("w", WPUtils.pointToTi(w));
					colMap.put("_Space", WPUtils.pointToTi(s));
					cols.add(colMap);
				}
				pr.put("cols", cols);
			}
			
			currentArea = 1;
			List headerLst = new ArrayList();
			// Header slots are filled in the order type 1, type 0, type 2. The first two always
			// take a slot, null when empty, so their positions stay fixed. The third is added only
			// when it has content.
			List tmpLst =processHeader(p, 1, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				headerLst.add(entity);
			}else{
				headerLst.add(null);
			}
			tmpLst =processHeader(p, 0, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				headerLst.add(entity);
			}else{
				headerLst.add(null);
			}
			
			tmpLst =processHeader(p, 2, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				headerLst.add(entity);
			}
			
			currentArea = 2;
			List footerLst = new ArrayList();
			// Footers use the same slot order and null placeholders as the headers.
			tmpLst =processFooter(p, 1, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				footerLst.add(entity);
			}else{
				footerLst.add(null);
				
			}
			
			tmpLst =processFooter(p, 0, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				footerLst.add(entity);
			}else{
				footerLst.add(null);
				
			}
			
			tmpLst =processFooter(p, 2, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				footerLst.add(entity);
			}
			
			if(headerLst.size()>0){
				pr.put("headerReference", headerLst);
			}
			if(footerLst.size()>0){
				pr.put("footerReference", footerLst);
			}
			HashMap secFnPr = new HashMap();
			secFnPr.put("numFmt", WPUtils.changeNumberFormat(asm
					.getSectionFootnoteFormat(sects)));
			secFnPr.put("numRestar", asm.getSectionFootnoteRestart(sects) != 0);
			secFnPr.put("numStart", Integer.valueOf(asm.getSectionFootnoteStart(sects)));
			secFnPr.put("pos", asm.getSectionFootnotePos(sects));
			pr.put("footnotePr", secFnPr);
			HashMap secEnPr = new HashMap();
			secEnPr.put("numFmt", WPUtils.changeNumberFormat(asm
					.getSectionEndnoteFormat(sects)));
			secEnPr.put("numRestar", asm.getSectionEndnoteRestart(sects) != 0);
			secEnPr.put("numStart", Integer.valueOf(asm.getSectionEndnoteStart(sects)));
			secEnPr.put("pos", asm.getEndnotePos((DocAttrs)doc));
			pr.put("endnotePr", secEnPr);
			
			if (asm.indexOfAttribute(sects, 0x90) >= 0) {
				NumberingFormat nf = ((ParagraphSettings)asm).getPageNumberFormat(sects);
				if(nf!=null){
					HashMap cMap = new HashMap();
					String formatt = nf.getFormat().trim();
					int ft = UofUtil.indexOf(PageNumberKeys.FORMAT_NAMES,formatt);
					// An index at or below 0 writes no format.
					if(ft > 0)
						cMap.put("_$pnt_Fmt", FormatLabels.PAGE_NUMBER_FORMATS[ft]);
					int sta = nf.getStart();
					// A start number is written only for a non-continuous format with a start of 0
					// or more.
					if(!nf.isContinuous() && sta >=0)
						cMap.put("_Start", sta);
					if(nf.hasChapter()){
						// The chapter style is shifted to be 1-based.
						cMap.put("_$pnt_ChapStyle", nf.getChapterStyle()+1);
						int sep = nf.getChapterSeparator();
						// Separators 1 to 4 map to CHAPTER_SEPARATORS[0] to [3].
						if(sep >0 && sep <5)
							cMap.put("_$pnt_ChapSep", FormatLabels.CHAPTER_SEPARATORS[sep -1]);
					}
					pr.put("pgNumType", cMap);
				}
			}
			
			short[] pgBdr = asm.getPageBorder(sects);
			boolean bdrRel = asm.isBorderRelative(pgBdr);
			boolean isDraw = false;
			short[] border = asm.getTopBorder(sects);
			List top = null;
			List bottom= null;
			List left = null;
			List right = null;
			
			// A side is written only when its border array is non-empty. pgBorders is added only
			// if at least one side is written.
			if(border!=null && border.length > 0){
				isDraw = true;
				top = new ArrayList();
				int color = asm.getTopBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(top, border, color, bdrRel, true, asm);
			}
			
			border = asm.getBottomBorder(sects);
			if(border!=null && border.length > 0){
				isDraw = true;
				bottom = new ArrayList();
				int color = asm.getBottomBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(bottom, border, color, bdrRel, true, asm);
			}
			
			border = asm.getLeftBorder(sects);
			if(border!=null && border.length > 0){
				isDraw = true;
				left = new ArrayList();
				int color = asm.getLeftBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(left, border, color, bdrRel, true, asm);
			}
			
			border = asm.getRightBorder(sects);
			if(border!=null && border.length > 0){
				isDraw = true;
				right = new ArrayList();
				int color = asm.getRightBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(right, border, color, bdrRel, true, asm);
			}
			
			
			if(isDraw){
				HashMap pb = new HashMap();
				pr.put("pgBorders", pb);
				if(!asm.isBorderInFront(pgBdr)){
					pb.put("zOrder", "back");
				}
				boolean dis1 = asm.showOnFirstPage(pgBdr);
				boolean footherPos = asm.showOnOtherPages(pgBdr);
				// display is set only when exactly one of first page and other pages is on.
				if(dis1 && !footherPos)
					pb.put("display", "firstPage");
				else if(!dis1 && footherPos)
					pb.put("display", "notFirstPage");
				
				if(asm.getBorderOffsetFrom(pgBdr)==1)
					pb.put("offsetFrom", "page");
				// Side keys: top "1", bottom "0", left "3", right "2".
				if(top!=null)
					pb.put("1", top);
				if(bottom!=null)
					pb.put("0", bottom);
				if(left!=null)
					pb.put("3", left);
				if(right!=null)
					pb.put("2", right);
			}
			
			// This is the paragraph holding the last character of the section. count stays 0, so
			// the index is sent unchanged.
			int endpara = doc.getParaIndex(sects.getEndOffset(doc)-1);
			pr.put("endPara", endpara - count);

			sectPrs.add(pr);
		}

		map.put("paras", wordPageNum);

		map.put("sectPr", sectPrs);
		
		userId = null;
		return map;
	}

	/**
	 * A call with pos 0 rebuilds the full paragraph list. Later calls page through it in chunks of
	 * at most 256. With 600 paragraphs, pos 0, 256 and 512 return 256, 256 and 88 entries, and pos
	 * 600 returns null. A call with pos 0 must come first, because it creates parasTemp.
	 */
	public synchronized Object getDocParas(int pos, String user) throws RemoteException {
		if(pos==0){
			userId = user;
			beginEdit(word);
			enterNewArea(0);
			// Each rebuild starts from fresh default style attributes.
			styleAttr = new StyleAttrs(StyleDefaults.DEFAULT);
			initAreaFieldInfo(0, 0x1000000000000000L);
			int sum = doc.getSectionCount();
			parasTemp = new ArrayList();
			for (int p = 0; p < sum; p++) {
				SectionProps sects = (SectionProps) doc.getSection(p);
				processParagraphs(parasTemp, sects, false);
			}
		}
		int newPos = parasTemp.size();
		if(pos>=newPos)
			return null;
		int size = Math.min(256, newPos-pos);
		int pIndex =pos;
		pIndex = pIndex+size;
		List list = new ArrayList();
		for (int i = pos; i < pIndex; i++) {
			Object o = parasTemp.get(i);
			list.add(o);
		}
		userId = null;
		return list;
	}

	public synchronized Object getDocParasPr(HashMap parameters, String user) throws RemoteException {
		return getDocParasPr( true, parameters, true);
	}
}
