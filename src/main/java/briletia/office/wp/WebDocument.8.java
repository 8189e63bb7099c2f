package briletia.office.wp;
import emo.doors.ChartDocument;
import emo.doors.undo.UndoableAction;
import emo.system.AppContext2;

import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import engine.model.text.core.DocumentCore;
import engine.model.text.core.PageInfo;
import engine.table.util.TableUnits;
import app.editor.toolbar.DocSession;
import engine.text.model.DocPropertyReader;
import engine.text.model.SectionProps;
import engine.text.model.StyleAttrs;
import engine.text.model.TableElement;
import engine.text.view.zoom.ZoomInfo;
import app.ribbon.shape.SelectionType;
import engine.wp.doc.AreaUtil;
import engine.wp.doc.DocSettings;
import engine.wp.doc.DocUtil;
import engine.wp.objects.ObjectLocator;
import engine.wp.ui.pane.DocumentPane;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {
	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();
	private IApplication application;
	private AppContext2 mainControl;
	private DocumentCore doc;
	private DocPropertyReader asm;
	private DocSession word;
	private WPRelayouter relayouter;
	private MessageHandler handler;

	public synchronized Object getDocParasPr(long[] ranges, boolean isRestore) {
		ArrayList partPage = new ArrayList<>();
		ChartDocument docData = this.doc.getContent();
		// ranges holds start/end offset pairs; an end of -1 means the start offset
		int count = ranges.length / 2;
		int i = 0;
		long st;
		int paragraphIndex;
		int endIndex;

		while (true) {
			if (i >= count) {
				return partPage;
			}
			st = ranges[2 * i];
			long ed = ranges[2 * i + 1] == -1L ? st : ranges[2 * i + 1];
			paragraphIndex = this.doc.getParagraphIndex(st);
			endIndex = ed == st ? paragraphIndex : this.doc.getParagraphIndex(ed);
			PageInfo pageInfo = this.doc.getPageInfo(st);
			TableModelCell table = TableUnits.getTableAt(st, this.doc);
			TableModelCell endTable = st == ed ? table : TableUnits.getTableAt(ed, this.doc);
			if (table == null || table == endTable) {
				break;
			}

			if (ed > st) {
				PageInfo end = this.doc.getPageInfo(ed);
				if (end != null && end.getStartOffset(this.doc) == ed) {
					--endIndex;
				}
			} else if (ed == st) {
				pageInfo.getEndOffset(this.doc);
			}

			int area = AreaUtil.getAreaStart(this.doc, st);

			for (int j = paragraphIndex; j <= endIndex; ++j) {
				Object[] data = docData.getParagraphData(j + area);
				int len = docData.getParagraphSize(j + area);
				this.processParagraphPr(partPage, data, len, false);
			}
			++i;
		}

		int secIndex = AreaUtil.getAreaStart(this.doc, st);

		for (int j = paragraphIndex; j <= endIndex; ++j) {
			Object[] sectionObj = docData.getParagraphData(j + secIndex);
			int objSize = docData.getParagraphSize(j + secIndex);
			this.processParagraphPr(partPage, sectionObj, objSize, false);
		}

		return partPage;
	}

	private synchronized Object getDocParasPr(boolean isNormal, HashMap request, boolean addPar) {
		HashMap start = (HashMap) request.get("start");
		Object end = request.get("end");
		HashMap pageView = (HashMap) request.get("pageView");
		Integer startPIndex = (Integer) start.get("paraIndex");
		Integer endPIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startOffset = (Integer) start.get("offset");
		Integer endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;
		long st = (long) startOffset;
		endOffset.longValue();
		this.relayouter.getOldParagraphView(st);
		this.word.setActive(false);
		ChartDocument docData = this.doc.getContent();
		Object owner = request.get("owner");
		ArrayList partPage = new ArrayList<>();
		Integer startRow = (Integer) request.get("startRow");
		Integer endRow = (Integer) request.get("endRow");
		boolean acrossCell = false;
		Integer startCol = (Integer) request.get("startCol");
		Integer endCol = (Integer) request.get("endCol");
		Integer startType = (Integer) request.get("startType");
		Integer endType = (Integer) request.get("endType");
		boolean inTable = false;
		// 0: body text, 1 or 2: header or footer
		Integer areaKind = 0;
		if (!isNormal) {
			Integer sameTableCell = (Integer) request.get("isSameTableSelectCell");
			acrossCell = sameTableCell != null && sameTableCell == 1;
		} else if (endPIndex != null && endPIndex.equals(startPIndex) && startCol != null && endCol != null
				&& (startRow != null && endRow != null && !endRow.equals(startRow) || !startCol.equals(endCol))) {
			acrossCell = true;
		}

		if (acrossCell) {
			this.getSelectTableCellParaPr(partPage, this.doc, owner, startPIndex, startType, startRow, startCol,
					endPIndex, endType, endRow, endCol);
			return partPage;
		} else {
			int startIndex = startPIndex;
			int endIndex = endPIndex == null ? startPIndex : endPIndex;
			HashMap cellPath = null;
			if (owner != null) {
				cellPath = (HashMap) owner;
				if (cellPath.get("table") != null) {
					if (startRow != null || endRow == null) {
						startIndex = (Integer) cellPath.get("startParaIndex");
					}

					if (endRow != null || startRow == null) {
						endIndex = (Integer) cellPath.get("startParaIndex");
					}

					inTable = true;
				}

				if (cellPath.get("headerOrFooter") != null) {
					Integer hfType = (Integer) cellPath.get("HFType");
					areaKind = hfType == 1 ? 2 : 1;
				}
			}

			PageInfo startPara = null;
			PageInfo endPara = null;
			int areaStart = AreaUtil.getAreaStart(this.doc, 0L);
			int paraBase = 0;
			int sectionTotal = 0;
			SectionProps headerOrFooterObj = null;
			if (areaKind == 0) {
				sectionTotal = this.doc.getSectionCount();
				areaStart = AreaUtil.getAreaStart(this.doc, 0L);
			} else if (areaKind == 1 || areaKind == 2) {
				PageInfo hfElement = WPUtils.getHeaderOrFooterObj(this.doc, cellPath);
				if (hfElement == null) {
					return null;
				}

				headerOrFooterObj = (SectionProps) hfElement;
				areaStart = headerOrFooterObj.getStartIndex(this.doc);
				sectionTotal = 1;
			}

			for (int sectionNo = 0; sectionNo < sectionTotal; ++sectionNo) {
				SectionProps section = null;
				if (areaKind == 0) {
					section = (SectionProps) this.doc.getSection(sectionNo);
				} else if (areaKind == 1 || areaKind == 2) {
					section = headerOrFooterObj;
				}

				int sectionIndex = section.getStartIndex(this.doc);
				int sectionSize = section.getEndIndex(this.doc) - sectionIndex;
				if ((startIndex > paraBase || startIndex == 0) && startIndex <= paraBase + sectionSize) {
					startPara = (PageInfo) docData.getElement(startIndex - paraBase + sectionIndex, 0);
					if (endRow == null) {
						break;
					}
				}

				if ((endIndex > paraBase || endIndex == 0) && endIndex <= paraBase + sectionSize) {
					endPara = (PageInfo) docData.getElement(endIndex - paraBase + sectionIndex, 0);
					break;
				}

				paraBase += sectionSize;
			}

			if (inTable) {
				TableModelCell tableStart = TableUnits.getTable(startPara, this.doc);
				TableModelCell tableEnd = TableUnits.getTable(endPara, this.doc);
				if (cellPath != null && inTable) {
					int row = (Integer) cellPath.get("row");
					int col = (Integer) cellPath.get("col");
					TableModelCell table = tableStart != null ? tableStart : tableEnd;
					TableCellModel cell = table.getCell(row, col);
					HashMap next = (HashMap) cellPath.get("next");

					// follow the cell path down through nested tables
					while (next != null) {
						int nextStart = (Integer) next.get("startParaIndex");
						Object cellObj = cell.getCellSection();
						SectionProps cellSection = (SectionProps) cellObj;
						if (cellObj == null) {
							break;
						}

						int index = cellSection.getStartIndex(this.doc) + nextStart;
						TableElement element = (TableElement) DocUtil.getElement(
								TableUnits.getCellContent(table.getOwner(), this.doc), index, 0);
						if (!TableUnits.isTable(element, this.doc)) {
							break;
						}

						table = TableUnits.getTable(element, this.doc);
						cell = table.getCell((Integer) next.get("row"), (Integer) next.get("col"));
						next = (HashMap) next.get("next");
					}

					Object cellObj = cell.getCellSection();
					SectionProps cellSection = (SectionProps) cellObj;
					if (cellObj == null) {
						return partPage;
					}

					int firstIndex = cellSection.getStartIndex(this.doc);
					int first = firstIndex + startPIndex.intValue();
					int last = firstIndex + endPIndex.intValue();
					ChartDocument cellData = TableUnits.getCellContent(table.getOwner(), this.doc);
					TableElement firstElement = (TableElement) DocUtil.getElement(cellData, first, 0);
					TableElement lastElement = (TableElement) DocUtil.getElement(cellData, last, 0);
					int j = first;
					if (startRow != null) {
						this.processTablePr(partPage, firstElement, startRow.intValue(), -1);
						++j;
					}

					if (endRow != null) {
						--last;
					}

					for (; j <= last; ++j) {
						this.processParagraphPr(partPage, cellData.getParagraphData(j), cellData.getParagraphSize(j),
								false);
					}

					if (endRow != null) {
						this.processTablePr(partPage, lastElement, -1, endRow.intValue());
					}

					return partPage;
				} else {
					return partPage;
				}
			} else {
				int j = startPIndex;
				if (startRow != null) {
					this.processTablePr(partPage, startPara, startRow.intValue(), -1);
					++j;
				}

				if (endRow != null) {
					--endIndex;
				}

				for (; j <= endIndex; ++j) {
					Object[] paraData = docData.getParagraphData(j + areaStart);
					int paraSize = docData.getParagraphSize(j + areaStart);
					this.processParagraphPr(partPage, paraData, paraSize, false);
				}

				if (endRow != null) {
					this.processTablePr(partPage, endPara, -1, endRow.intValue());
				}

				return partPage;
			}
		}
	}

	public synchronized void viewZoom(HashMap request, String session) throws RemoteException {
		Integer zoom = (Integer) request.get("zoom");
		ZoomInfo info = new ZoomInfo();
		if (zoom == 1) {
			info.setZoomType((byte) 1);
		} else if (zoom == 2) {
			info.setZoomType((byte) 2);
		} else if (zoom == 3) {
			info.setZoomType((byte) 3);
		} else {
			info.setPercent((short) ((Integer) request.get("percent")).intValue());
		}

		StyleAttrs att = new StyleAttrs();
		this.asm.putZoom(att, info);
		ChartDocument docData = this.doc.getContent();
		docData.setBatchMode(true);

		try {
			((DocSettings) this.doc).applyAttributes(att, false);
		} finally {
			docData.setBatchMode(false);
		}

	}

	public synchronized Object pageSetup(HashMap request, String session) throws RemoteException {
		HashMap message = this.handler.handleMessage(request, 1003, session);
		HashMap start = (HashMap) message.get("start");
		Object end = message.get("end");
		HashMap pageView = (HashMap) message.get("pageView");
		Integer startPIndex = (Integer) start.get("paraIndex");
		Integer endPIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startOffset = (Integer) start.get("offset");
		Integer endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;
		long st = (long) startOffset;
		long ed = (long) endOffset;
		Integer areaType = (Integer) message.get("areaType");
		Integer pageIndex = (Integer) start.get("pageIndex");
		this.relayouter.getOldParagraphView(st);
		long[] range = new long[2];
		range[0] = st;
		range[1] = ed;
		long start1 = range[0];
		long end1 = range[1] == -1L ? start1 : range[1];
		this.beginEdit(this.word);
		WpUndoEdit wpUndoEdit = new WpUndoEdit(6, session, st, ed);
		wpUndoEdit.setCs((Changeset) message.get("changeset"));
		wpUndoEdit.getData().put("pageIndex", pageIndex);
		wpUndoEdit.getData().put("areaType", areaType);
		this.word.prepareEdit();
		Integer name = (Integer) message.get("name");
		int startSection = this.doc.getSectionIndex(start1);
		int endSection = this.doc.getSectionIndex(end1);

		if (name == 0) {
			Integer top = (Integer) message.get("_Top");
			Integer bottom = (Integer) message.get("_Bottom");
			Integer left = (Integer) message.get("_Left");
			Integer right = (Integer) message.get("_Right");
			if (top == null || left == null) {
				return null;
			}

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] pageAtt = (short[]) this.asm.getPageAttrs(pageInfo).clone();
					if (top != null) {
						pageAtt = this.asm.setTopMargin(pageAtt, (float) top / 20.0F);
					}

					if (bottom != null) {
						pageAtt = this.asm.setBottomMargin(pageAtt, (float) bottom / 20.0F);
					}

					if (left != null) {
						pageAtt = this.asm.setLeftMargin(pageAtt, (float) left / 20.0F);
					}

					if (right != null) {
						pageAtt = this.asm.setRightMargin(pageAtt, (float) right / 20.0F);
					}

					StyleAttrs attrs = new StyleAttrs();
					this.asm.putPageAttrs(attrs, pageAtt);
					this.doc.setAttributes(pageInfo.getStartOffset(this.doc), 1L, attrs);
				}
			}
		} else if (name == 1) {
			Integer value = (Integer) message.get("value");
			if (value == null) {
				return null;
			}

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] pageAtt = (short[]) this.asm.getPageAttrs(pageInfo).clone();
					short[] sizeAtt = (short[]) this.asm.getPageSizeAttrs(pageInfo).clone();
					float height = this.asm.getPageHeight(sizeAtt);
					float width = this.asm.getPageWidth(sizeAtt);
					boolean selected = value == 2;
					this.mainControl.getActionManager().setActionState(9, 13, selected);
					this.mainControl.getActionManager().setActionEnabled(844, !selected);
					pageAtt = this.asm.setOrientation(pageAtt, value == 1 ? 1 : 0);
					sizeAtt = this.asm.setPageWidth(sizeAtt, height);
					sizeAtt = this.asm.setPageHeight(sizeAtt, width);
					StyleAttrs attrs = new StyleAttrs();
					this.asm.putPageAttrs(attrs, pageAtt);
					this.asm.putPageSizeAttrs(attrs, sizeAtt);
					this.doc.setAttributes(pageInfo.getStartOffset(this.doc), 1L, attrs);
				}
			}
		} else if (name == 2) {
			Integer w = (Integer) message.get("w");
			Integer h = (Integer) message.get("h");
			// -2: not yet known, -1: sections differ in orientation
			int orientation = -2;

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] pageAtt = this.asm.getPageAttrs(pageInfo);
					int current = this.asm.getOrientation(pageAtt);
					if (orientation == -2) {
						orientation = current;
					} else if (current != orientation) {
						orientation = -1;
						break;
					}
				}
			}

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] sizeAtt = (short[]) this.asm.getPageSizeAttrs(pageInfo).clone();
					StyleAttrs attrs = new StyleAttrs();
					short[] pageAtt = this.asm.getPageAttrs(pageInfo);
					int pageOrientation = 0;
					if (orientation == -1) {
						short[] resetAtt = (short[]) pageAtt.clone();
						this.asm.setOrientation(resetAtt, 0);
						this.asm.putPageAttrs(attrs, resetAtt);
					} else {
						pageOrientation = this.asm.getOrientation(pageAtt);
					}

					float width;
					float height;
					if (pageOrientation != 0) {
						width = (float) w / 20.0F;
						height = (float) h / 20.0F;
					} else {
						height = (float) w / 20.0F;
						width = (float) h / 20.0F;
					}

					sizeAtt = this.asm.setPageWidth(sizeAtt, width);
					sizeAtt = this.asm.setPageHeight(sizeAtt, height);
					this.asm.putPageSizeAttrs(attrs, sizeAtt);
					this.doc.setAttributes(pageInfo.getStartOffset(this.doc), 1L, attrs);
				}
			}
		}

		String undoName = "\u9875\u9762\u8bbe\u7f6e";
		this.word.getEventSupport().fireEvent(this.word, 15);
		DocumentPane pane = SelectionType.getPane(this.word);
		if (pane != null) {
			pane.getLayout().layoutContainer(pane);
		}

		UndoableAction action = this.word.getUndoSupport().getCurrentAction();
		this.getUndoManager(this.word).addEdit(wpUndoEdit, action, undoName, this.mainControl, session)
				.fireUndoActionName(null, undoName, 0L, false).updateUndo(this.mainControl);
		pageView.put("areaType", areaType);
		Object relayoutView = this.relayouter.getRelayoutView(true, false, null, st, true, pageView, session);
		HashMap result = new HashMap();
		result.put("userId", this.application.getUserInfoByOperId(session, 2));
		HashMap rangeMap = new HashMap();
		rangeMap.put("startOffset", start1 & 4294967295L);
		rangeMap.put("startParaIndex", AreaUtil.toParagraphIndex(this.doc, start1));
		rangeMap.put("endOffset", end1 & 4294967295L);
		rangeMap.put("endParaIndex", AreaUtil.toParagraphIndex(this.doc, end1));
		result.put("range", rangeMap);
		result.put("revision", this.handler.getDb().getHeadRevisionNum());
		result.put("areaType", areaType);
		String jsonMsg = _jsonUtils.pack(0, result);
		this.application.pushToGroup(jsonMsg, session);
		result.put("view", relayoutView);
		return result;
	}

	public List getOtherObjects(long offset) {
		List listObjects = new ArrayList<>();
		List found = this.resolveOtherObjects(ObjectLocator.findObjects(this.word, offset));
		if (found != null && found.size() != 0) {
			Iterator iterator = found.iterator();

			while (iterator.hasNext()) {
				SolidVO vo = (SolidVO) iterator.next();
				if (vo.getOffset() == offset) {
					listObjects.add(vo);
				}
			}

			return listObjects;
		} else {
			return listObjects;
		}
	}

}
