package briletia.office.wp;

import emo.commonkit.ColorUtil2;
import emo.commonkit.DlgUtility;
import emo.commonkit.ShapeUtil;
import emo.doors.ObjectStore;
import emo.doors.ResourceLib;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import engine.assembly.core.TextAssembler;
import engine.data.IntVector;
import engine.data.PictureContent;
import engine.document.model.text.TextAttributes;
import engine.document.model.text.WordDocument;
import engine.format.attr.AttributeChecker;
import engine.paint.attr.PaintAttributes;
import engine.wp.field.FieldCodeParser;
import engine.wp.field.FieldUtil;
import engine.wp.model.FieldInfo;
import engine.wp.ui.EditorDialog;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import briletia.interfaces.wp.IWebDocument;

/**
 * Writes document text as nested run lists. Comment ends and field marks split the text into runs.
 * Nested fields are tracked per level in docxFieldV and tempFieldData.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument{

	private WordDocument doc;
	private TextAssembler asm;
	private boolean isLastLeaf;
	private String userId;
	
	/** 存放批注结尾位置 */
	private Vector comPosEnd;
	private boolean hasComment;
	/**
	 * Sorted set, so comment ends inside one piece of text come out in ascending order with no
	 * duplicates.
	 */
	private TreeSet posVec;
	
	private boolean hasField;
	private Vector fieldPos;
	private IntVector fieldType;
	private IntVector fieldId;
	private int fieldBlock;
	private int fieldLevel;
	private FieldInfo docxField;
	private Vector docxFieldV;
	private HashMap tempFieldData;
	/** pre field run */
	private List preFieldRun;

	private boolean isInTableGroup; 
	
	/** 处理页眉页尾 */
	private boolean isHeader;
	
	/**
	 * Splits text at every comment end strictly inside (pos, end). Example: pos 10, eight
	 * characters, ends at 13 and 16 give pieces of 3, 3 and 2 characters at 10, 13 and 16.
	 */
	private void processText(List list, TextAttributes attrs, long pos, String text,
			List acutualRuns) throws Exception {
		long end = pos + text.length();
		int num = 0;
		posVec.clear();
		if (hasComment) {
			for (int i = 0; i < comPosEnd.size(); i++) {
				long _pos = (Long) comPosEnd.get(i);
				if (_pos > pos && _pos < end && !posVec.contains(_pos)) {
					posVec.add(_pos);
					num++;
				}
			}
		}
		if (num > 0) { 
			int index = 0;
			int wordNum = 0;
			// Only the final piece may count as the last leaf, so a line break in an earlier piece
			// is not dropped.
			boolean flag = isLastLeaf;
			isLastLeaf = false;
			Long[] arr = (Long[]) posVec.toArray(new Long[num]);
			for (int i = 0; i < num; i++) {
				// pos advances each round, so this is the piece length, not the offset from the
				// original start.
				wordNum = (int) (arr[i] - pos);
				processRangeByPosition(list, attrs, pos, acutualRuns);
				processSentence(list, attrs, pos, text.substring(index, index
						+ wordNum), acutualRuns);
				pos = pos + wordNum;
				index = index + wordNum;
			}			
			isLastLeaf = flag;
			processRangeByPosition(list, attrs, pos, acutualRuns);
			processSentence(list, attrs, pos, text.substring(index), acutualRuns);
		} else {
			processRangeByPosition(list, attrs, pos, acutualRuns);
			processSentence(list, attrs, pos, text, acutualRuns);
		}
	}
	
	/**
	 * Writes one piece as an object run, a note run or plain text.
	 */
	private void processSentence(List list, TextAttributes attrs, long pos, String text,
			List acutualRuns) throws Exception {
		int code = asm.getObjectIndex(attrs);
		ObjectStore editorWord = doc.getObjectStore();

		// A result of -2 means the attributes carry no object.
		if (code != -2) {
			ISolidObject obj = (ISolidObject) editorWord.getObject(49, code);
			Thread.sleep(50L);
			// An object with a parent object is skipped here.
			if (obj != null && obj.getParentObject() != null) {
				return;
			}
			List run = new ArrayList();
			processTextRev(run, attrs, false);
			// Object runs are [rev, 1, map]; the note runs below are [rev, 4, null] before
			// processNote fills them.
			run.add(1);
			HashMap map = new HashMap();
			run.add(map);
			processObject(map, obj, false);
			dealCurrentRun(list, run, acutualRuns);
		} else if (AttributeChecker.hasAttribute(attrs, 16040, 2, this.doc)) {
			List run = new ArrayList();
			processTextRev(run, attrs, false);
			run.add(4);
			run.add(null);
			
			processNote(run, text, pos, attrs, true, run.get(0));
			
			dealCurrentRun(list, run, acutualRuns);
		} else if (AttributeChecker.hasAttribute(attrs, 16040, 1, this.doc)) {
			List run = new ArrayList();
			processTextRev(run, attrs, false);
			run.add(4);
			run.add(null);
			
			processNote(run, text, pos, attrs, false, run.get(0));
			dealCurrentRun(list, run, acutualRuns);
		} else {
			// a lone line break of the last leaf and a cell mark are not written
			if(text.length() == 1){
				char c = text.charAt(0);
				if ((isLastLeaf && (c == '\n' || c == '\r' || c == '\f'))
					|| c == 7) {
					return;
				}
			}

			// Only an empty actualRuns receives the text, so the first run goes there and later
			// ones go to list.
			if(acutualRuns != null && acutualRuns.size() == 0){
				writeOtherText(list, attrs, text, this.processTextRev(null, attrs, false), acutualRuns);
			}else{
				writeOtherText(list, attrs, text, this.processTextRev(null, attrs, false), null);
			}
		}
	}

	/**
	 * Inside a field the run is remembered so processFieldEnd can attach the field count to it.
	 */
	private void dealCurrentRun(List list, List run) {
		list.add(run);
		if(fieldLevel > 0){
			preFieldRun = run;
		}
	}
	
	private void dealCurrentRun(List list, List run, List actualRuns) {
		if(actualRuns != null && actualRuns.size() == 0){
			actualRuns.add(run);
		}else{
			list.add(run);
		}
	}

	/**
	 * Fills map with the image name, id, anchor, size, rotation, flip and image URL of one object.
	 * Objects in a table group and null objects add nothing.
	 */
	private synchronized void processObject(HashMap map, ISolidObject obj,
			boolean isHdfter) throws RemoteException {
		if (obj == null || isInTableGroup) {
			return;
		}
		map.put("imgName", obj.getName());
		// Column numbers are shifted by one to give imageID, so column 0 becomes id 1.
		int id = obj.getColumnNumber() + 1;
		map.put("imageID", id);
		boolean isInline = false;
		if(obj.getLayoutType() == 6){
			isInline = true;
		}
		map.put("_Inline", isInline ? 1 : 0);
		WPUtils.processShapeAnchor(map, obj, isInline);
		// Position and wrap apply only to floating objects; layout type 6 is written inline.
		if(!isInline){
			WPUtils.processShapePosition(map, obj);
			WPUtils.processShapeWrap(map, obj);
		}
		
		if(obj.getObjectType() == 17){
			map.put("OLEObject", 1);
		}

		float pixelLineWidth = 0;
		if(ShapeUtil.hasOutline(obj.getShapeType())){
			pixelLineWidth = PaintAttributes.getLineWidth(obj.getShareAttLib(), obj.getLineAttRow(), obj.getPaintLineLib()) * DlgUtility.POINT_TO_PIXEL;
			// The outline is at least one pixel.
			if(pixelLineWidth <= 1){
				pixelLineWidth = 1;
			}
		}
		HashMap _spPr = new HashMap();
		map.put("spPr", _spPr);
		// Size is never below the line width, so a flat line shape still gets a nonzero box.
		int cx = WPUtils.viewPixelToPixel(Math.max(pixelLineWidth, obj.getWidth()));
		int cy = WPUtils.viewPixelToPixel(Math.max(pixelLineWidth, obj.getHeight()));
		// For a rotated object the height becomes (cx + cy) / 1.4. Example: cx 100, cy 40 gives
		// 100.
		if((int)obj.getRotateAngle() != 0){
			cy = (int) ((cy + cx) / 1.4);
		}
		_spPr.put("cy", cy);
		_spPr.put("cx", cx);
		
		boolean isLineShape = ShapeUtil.isLineShape(obj.getShapeType(), false);
		WPUtils.processRotateAngle(isLineShape, map, obj);
		WPUtils.processFlipProp(isLineShape, map, obj);
		
		ISolidObject[] childrens = null;
		if (obj.isGroup()) {
			childrens = obj.getObjects();
		} else if (obj.isComposite()) {
			childrens = obj.getObjects();
		}

		SolidContentInterface content = obj.getDataByPointer();
		// 0 when the picture has fill type 0 and line attribute 0.
		int alphaValue = 1;
		if (content instanceof PictureContent) {
			ResourceLib sharedAttrLib = obj.getShareAttLib();
			if (ColorUtil2.getFillType(sharedAttrLib, obj.getFillAttRow(), obj.getFillAttLib()) == 0
					&& PaintAttributes.getAttribute(sharedAttrLib, 268435483, obj.getPaintLineLib()) == 0) {
				alphaValue = 0;
			}
		}
		// Pictures are written as image files directly, except in a header, or in header/footer
		// mode when alphaValue is not 0. Everything else is rendered as a solid image.
		if (!isHeader && (!isHdfter || alphaValue == 0)
				&& content instanceof PictureContent) {
			PictureContent shape = (PictureContent) content;
			if (isHdfter) {
				shape.refresh();
			}
			String imgURL = createImageFile(shape, "$Solid_", id, userId);
			map.put("imageURL", imgURL);
		} else {
			if (isHeader) {
				map.put("imageURL", createSolidImageFileHF(2, obj, childrens,
						false, id, userId));
			} else {
				map.put("imageURL", createSolidImageFile2(2, obj, childrens,
						false, id, userId));
			}
		}
	}
	
	/**
	 * Walks the field marks in fieldPos, fieldType and fieldId, all indexed by fieldBlock. Assumes
	 * ascending positions. Calls itself until text is used up.
	 */
	private void processField(List list, TextAttributes attrs, long pos, String text,
			List actualRuns) throws Exception {
		if (fieldBlock >= fieldPos.size()) {
			hasField = false;
			processText(list, attrs, pos, text, actualRuns);
			return;
		}
		long field_pos = (Long) fieldPos.elementAt(fieldBlock);
		if (pos == field_pos) {
			// 19 opens a field level, 20 records the separator, 21 closes the level.
			int field_type = fieldType.get(fieldBlock);
			int field_id = fieldId.get(fieldBlock);
			// output field string here
			if (field_type == 19) {
				fieldLevel++;
				docxField = new FieldInfo(true);
				docxField.id = field_id;
				docxField.type = 19;
				docxField.begin = pos;
				docxFieldV.addElement(docxField);
	
				HashMap map = new HashMap();
				short[] styles = attrs.getStyles(doc);
				if (styles != null && styles.length > 0) {
					processFontAttrEle(map, attrs, false);
				}
				processFieldBegin(list, map, pos);
			} else if (field_type == 20) {
				processFieldCode(list, attrs, pos);
			} else if (field_type == 21) {
				processRangeByPosition(list, attrs, pos, null);
				processFieldEnd(list);
			}
			// A field mark takes one character, which is removed before the rest is handled.
			fieldBlock++;
			pos++;
			text = text.substring(1);
			if (fieldBlock == fieldPos.size()) {
				hasField = false;
			}
		} else if (pos < field_pos) {
			long end = pos + text.length();
			if (end <= field_pos) {
				// Text before the next mark that is only blanks is dropped, unless it starts with
				// a tab.
				if (text.trim().length() > 0 || text.charAt(0) == '\t') {
					judgeFieldCode(list, attrs, pos, text);
				}
				return;
			} else if (end > field_pos) {
				// Text that crosses the mark is cut so the mark starts the remaining text.
				int textNum = (int) (field_pos - pos);
				judgeFieldCode(list, attrs, pos, text.substring(0, textNum));
				text = text.substring(textNum);
				pos = pos + textNum;
			}
		} else if (pos > field_pos) {
			// The mark lies before this text; the text is written plainly and the next mark is
			// used.
			if (fieldBlock >= fieldPos.size() - 1) {
				processText(list, attrs, pos, text, actualRuns);
				hasField = false;
				return;
			} else {
				processText(list, attrs, pos, text, actualRuns);
				fieldBlock++;
				return;
			}
		}
		if (text.length() > 0) {
			processField(list, attrs, pos, text, actualRuns);
		}
	}
	
	/**
	 * Adds a field run [font map or FALSE, 0, null, result list]. tempFieldData maps the level to
	 * {run, result list, text}.
	 */
	private void processFieldBegin(List list, HashMap map, long pos) {
		if (tempFieldData == null) {
			tempFieldData = new HashMap();
		}
		Object[] arr = new Object[3];
		List temp = null;
		boolean flag = false;
		// A nested field that begins before its parent has any result uses the parent's empty
		// result list as its own run. It is then not added to list.
		if (fieldLevel > 1) {
			Object[] tempArr = (Object[]) tempFieldData.get(fieldLevel - 1);
			List _temp = (List) tempArr[1];
			if (_temp.size() == 0) {
				temp = _temp;
				flag = true;
			}
		}
		arr[1] = new ArrayList();
		if (!flag) {
			temp = new ArrayList();
		}
		arr[0] = temp;

		temp.add(map.size() > 0 ? map : Boolean.valueOf(false));
		temp.add(0);
		temp.add(null);
		temp.add(arr[1]);
		tempFieldData.put(fieldLevel, arr);
		if (!flag) {
			list.add(temp);
		}
		preFieldRun = temp;
	}
	
	/**
	 * Closes the innermost field and stores its code length and the count of closed fields on the
	 * preceding run.
	 */
	private void processFieldEnd(List list) {
		if (fieldLevel > 0) {
			docxField = (FieldInfo) docxFieldV
					.elementAt(fieldLevel - 1);
			Object[] arr = (Object[]) tempFieldData.get(fieldLevel);
			List temp = (List) arr[0];

			if (temp != null) {
				List list1 = (List) arr[1];
				String text = (String) arr[2];
				if (list1 == null || list1.size() <= 0) {
					list1.add(Boolean.valueOf(false));
					list1.add("");
				}
				Integer[] identities = new Integer[2];
				// Characters from begin through separator. Example: begin 100, separator 112 gives
				// 13.
				identities[0] = (int) (docxField.separatorPos - docxField.begin + 1);
				identities[1] = 0;
				temp.set(2, identities);
				if (preFieldRun != null) {
					Integer[] identities2 = null;
					int size = preFieldRun.size();
					if (size > 2) {
						identities2 = (Integer[]) preFieldRun.get(2);
					}
					// A run without identities is rebuilt in place as [.., 0, {0, 0}, copy of old
					// run], so later ends only increment the count.
					if (identities2 == null) {
						List run = new ArrayList();
						for (int ii = 0; ii < size; ii++) {
							run.add(preFieldRun.get(ii));
						}
						preFieldRun.set(1, 0);
						identities2 = new Integer[] { 0, 0 };
						if (size == 2) {
							preFieldRun.add(identities2);
						} else {
							preFieldRun.set(2, identities2);
							for (int i = size - 1; i >= 3; i--) {
								preFieldRun.remove(i);
							}
						}
						preFieldRun.add(run);
					}
					identities2[1] = identities2[1] + 1;
				}
				if (text != null) {
					temp.add(text);
				}
			}
			// Removed before the level drops, so the key is still the closing level.
			tempFieldData.remove(fieldLevel);
			fieldLevel--;
			// After the decrement this index is the innermost entry.
			docxFieldV.removeElementAt(fieldLevel);
			docxField = null;
		}
	}
	
	private void processFieldCode(List list, TextAttributes attrs, long pos) throws Exception {
		if (fieldLevel > 0) {
			docxField = (FieldInfo) docxFieldV.elementAt(fieldLevel - 1);
			docxField.separatorPos = pos;
			if (FieldUtil.isFormattedField(docxField.id)) {
				String fieldFormat = processFieldFormat(docxField.code);
				// Formatted text is placed so it ends at the separator position.
				if (fieldFormat.length() > 0)
					processText(list, attrs, pos - fieldFormat.length(),
							fieldFormat, null);
			}
		}
	}
	
	/**
	 * Returns the formatted value of a field with a \@ switch. Without one it returns the input
	 * untrimmed. On error it logs and returns the input.
	 */
	private String processFieldFormat(String fieldString) {
		try {
			String fieldCodeStr = fieldString.trim();
			// get field format
			if (fieldCodeStr.toUpperCase().endsWith("\\* MERGEFORMAT")) {
				fieldCodeStr = fieldCodeStr.substring(0,
						fieldCodeStr.length() - 14).trim();
			}
			StringBuffer fieldBuffer = new StringBuffer();
			int fieldFlagPos = fieldCodeStr.indexOf("\\@");
			if (fieldFlagPos < 0) {
				return fieldString;
			}
			if (fieldFlagPos == 0) {
				fieldBuffer.append(" ");
			}
			fieldBuffer.append(fieldCodeStr.substring(0, fieldFlagPos + 2)
					+ " ");
			String format = fieldCodeStr.substring(fieldFlagPos + 2).trim();
			if (format.startsWith("\"")) {
				format = format.substring(1);
			}
			if (format.endsWith("\"")) {
				format = format.substring(0, format.length() - 1);
			}
			return FieldUtil.formatField(fieldBuffer.toString(), format
					.trim());
		} catch (Exception e) {
			EditorDialog.logError(e);
		}
		return fieldString;
	}
	
	/**
	 * Writes text between field marks by field id. Hidden text outside any field is dropped.
	 */
	private void judgeFieldCode(List list, TextAttributes attrs, long pos, String text) throws Exception {
		if (fieldLevel > 0) {
			docxField = (FieldInfo) docxFieldV.elementAt(fieldLevel - 1);
			long beginPos = docxField.begin;
			String text2 = null;
			Object obj = tempFieldData.get(fieldLevel);
			if (obj != null) {
				text2 = (String) ((Object[]) obj)[2];
			}
			// For unknown ids, ids 124 and 126 keep their code text and attributes in docxField
			// instead of writing them.
			if (!FieldUtil.isKnownField(docxField.id)
					&& !FieldUtil.isExtendedField(docxField.id)) {
				if (docxField.type == 20) {
					if (docxField.id != 124 && docxField.id != 126) {
						processText(list, attrs, pos, text, null);
					} else {
						docxField.codeTexts.add(text);
						docxField.codeAttrs.add(attrs);
					}
				} else if (docxField.type == 19) {
					dealFieldText(list, attrs, pos, text);
				}
			} else if (docxField.type == 19) {
				if (FieldUtil.isFormattedField(docxField.id)) {
					if (pos == beginPos + 1 && text.length() > 0) {
						String str = FieldCodeParser.trimCode(text);
						if (str.length() > 0) {
							int value = str.indexOf(" ");
							if (value > 0) {
								dealFieldText(list, attrs, pos, str
										.substring(0, value));
								str = str.substring(value);
							} else {
								// 特殊要处理的字段
								if (docxField.id == 80
										&& docxField.separatorPos == -1) {
									int valueTime = str.toUpperCase()
											.indexOf("TIME");
									if (valueTime >= 0 && text2 == null) {
										dealFieldText(list, attrs, pos,
												"TIME");
										str = str.substring(valueTime + 4);
									}
								}
								if (str.length() > 0) {
									dealFieldText(list, attrs, pos, str
											.substring(0, 1));
									str = str.substring(1);
								}
							}
							if (docxField.separatorPos != -1) {
								docxField.code = docxField.code.concat(str);
							}
						}
					} else {
						if(docxField.id == 80) {
							int index = text.toLowerCase().indexOf("\\@");
							if(index >= 0) {
								String s = text.substring(index + 2).trim();
								text = text.substring(0 ,index);
								if(s.startsWith("\"")) {
									String s1 = s.substring(1);
									s = s1.substring(s1.indexOf("\"") + 1).trim();
									text = text.concat(s);
								}
							}
						}
						if (text.length() > 0) {
							// Before the field has text, only the first word is written.
							if (text2 == null) {
								text = text.trim();
								int endIndex = text.indexOf(" ");
								if (endIndex >= 0) {
									text = text.substring(0, endIndex);
								}
							}
							dealFieldText(list, attrs, pos, text);
						}
						if (docxField.separatorPos != -1) {
							docxField.code = docxField.code.concat(text);
						}
					}
				} else if(docxField.id == 92) {
					int index = text.toUpperCase().indexOf("FILENAMEPATH");
					if(index >= 0) {
						// 12 is the length of FILENAMEPATH. Example: FILENAMEPATH \p becomes
						// FileName \p \p.
						text = "FileName \\p".concat(text.substring(index + 12));
					}
					dealFieldText(list, attrs, pos, text);
				} else if(docxField.id == 86) {
					int index = text.toLowerCase().indexOf("\\l");
					if(index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0 ,index);
						if(s.startsWith("\"")) {
							text = text.concat(s.substring(3).trim());
						}
					}
					index = text.toLowerCase().indexOf("\\o");
					if(index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0 ,index);
						if(s.startsWith("\"")) {
							String text3 = s.substring(s.substring(1).indexOf("\"") - index + 2).trim();
							text = text.concat(text3);
						}
					}
					index = text.toLowerCase().indexOf("\\h");
					if(index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0 ,index);
						if(s.startsWith("\"")) {
							String text3 = s.substring(s.substring(1).indexOf("\"") - index + 2).trim();
							text = text.concat(text3);
						}
					}					
					if (text.length() > 0) {
						if (text2 == null) {
							text = text.trim();
							int endIndex = text.indexOf(" ");
							if (endIndex >= 0) {
								text = text.substring(0, endIndex);
							}
						}
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 81) {
					if (docxField.separatorPos == -1) {
						int value = text.toUpperCase().indexOf(
								"INDEX");
						if (value >= 0 && text2 == null) {
							dealFieldText(list, attrs, pos, "INDEX");
							text = text.substring(value + 5);
						}
					}
					int index = text.toLowerCase().indexOf("\\e");
					if (index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0, index);
						if (s.startsWith("\"")) {
							String string3 = s.substring(s
									.substring(1).indexOf("\"")
									- index + 2).trim();
							text = text.concat(string3.trim());
						}
					}
					index = text.toLowerCase().indexOf("\\c");
					if (index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0, index);
						if (s.startsWith("\"")) {
							String string3 = s.substring(s
									.substring(1).indexOf("\"")
									- index + 2).trim();
							text = text.concat(string3.trim());
						}
					}
					if (text.length() > 0) {
						if (text2 == null) {
							text = text.trim();
							int endIndex = text.indexOf(" ");
							if (endIndex >= 0) {
								text = text.substring(0, endIndex);
							}
						}
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 74) {
					// Before the separator the field name is written at most once and the code
					// text is discarded.
					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("STYLEREF") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos,
									"StyleRef");
						}
						text = "";
					}
					dealFieldText(list, attrs, pos, text);
				} else if (docxField.id == 73) {
					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("REF") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos, "REF");
						}
						text = "";
					}
					dealFieldText(list, attrs, pos, text);
				} else if (docxField.id == 59) {
					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("SEQ") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos, "SEQ");
						}
						text = "";
					}
					dealFieldText(list, attrs, pos, text);
				} else if (docxField.id == 70) {

					if (docxField.separatorPos == -1) {
						if (text.toUpperCase()
								.indexOf("NOTEREF") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos,
									"NoteRef");
						}
						text = "";
					} else {
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 66) {

					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("HYPERLINK") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos,
									"HYPERLINK");
						}
						text = "";
					} else {
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 71) {
					// Before the field has text, 71 keeps the first word with its trailing space.
					if (text2 == null) {
						int index = text.indexOf(" ");
						if (index >= 0) {
							text = text.substring(0, index + 1);
						}
					}
					dealFieldText(list, attrs, pos, text);
				} else {
					dealFieldText(list, attrs, pos, text);
				}
			} else if (docxField.type == 20 && docxField.id != 132
					&& docxField.id != 133) {
				dealFieldText(list, attrs, pos, text);
			}
		} else {
			if (!asm.isHidden(attrs))
				processText(list, attrs, pos, text, null);
		}
	}

}
