package app.codec;

import emo.commonkit.ColorUtil;

import app.common.StyleIndexMap;
import app.core.log.ErrorLog;
import app.core.util.DateUtil;
import app.core.util.EditorModel;
import app.layout.attr.ParagraphSettings;
import app.model.style.StyleAttrs;
import app.stream.read.Decoder;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 记录解析：解析字符属性记录并把样式写入样式构建器。
 */
public class OpcodeParser {

	protected StyleIndexMap firstSink;
	protected ArrayList dateList;
	protected StyleIndexMap columnSet;
	protected StyleIndexMap indexSetC;
	protected ArrayList secondaryList;
	protected byte[] buffer;
	protected ArrayList lineItems;
	public boolean enabled = true;
	protected ParagraphSettings layoutHelper;
	private Workbook2 context;

	protected short flags;
	private int count;
	private short[] cachedSegment;

	protected boolean dirty;
	protected boolean closed;
	protected boolean hasKeysB;
	protected boolean hasPendingOp;
	protected long timestamp;

	/**
	 * Parses one length-prefixed run of opcode records and feeds the decoded attributes into
	 * context.styleBuilder. The length is one unsigned byte, or a two-byte short when isDryRun is
	 * set. When isPrefetch is false, the built style is written to out.format and the builder is
	 * reset. Any exception ends the record early: nothing is applied, and the error is logged only
	 * while enabled.
	 */
	protected void parseRecord(byte[] bytes, int pos, boolean isDryRun, OutputState out, StyleAttrs baseStyle, boolean isPrefetch, Decoder decoder) {
		try {
			int length;
			if (!isDryRun) {
				length = bytes[pos++] & 255;
			} else {
				length = EditorModel.readShort(bytes[pos++], bytes[pos++]);
			}

			// From here on, length is an absolute end index. For example, prefix 10 read at pos 3
			// gives pos 4 and an end of 14. It is clamped to bytes.length so a prefix that
			// overstates the data cannot push the end past the array.
			length += pos;
			if (pos >= length) {
				return;
			}
			if (length > bytes.length) {
				length = bytes.length;
			}

			boolean externalHandled = false;
			StyleAttrs secondaryStyle = null;
			boolean segmentRestored = false;
			int offsetStart = pos;

			while (true) {
				// Parsing stops once fewer than three bytes remain, which is a two-byte opcode
				// plus at least one operand byte. With an end of 14, the loop stops when
				// offsetStart reaches 12.
				if (offsetStart >= length - 2) {
					if (dirty || closed || hasKeysB) {
						flushAll(context.styleBuilder);
					}

					if (!isPrefetch) {
						// If 0x4a4f restored the builder from cachedSegment, that cached snapshot
						// is applied instead of a fresh one, provided the cell kind is now 1.
						if (segmentRestored && context.styleBuilder.getCellKind() == 1) {
							out.format.apply(cachedSegment);
						} else {
							out.format.apply(context.styleBuilder.snapshot());
						}

						// Resetting here keeps one record's attributes out of the next. A prefetch
						// leaves the builder untouched.
						context.styleBuilder.reset();
					}
					return;
				}

				char opcode = EditorModel.readChar(bytes[offsetStart++], bytes[offsetStart++]);
				switch (opcode) {
				case 0x0800: {
					closed = true;
					offsetStart++; // skip
					break;
				}
				case 0x0801: {
					dirty = true;
					offsetStart++;
					break;
				}
				case 0x0802:
					context.styleBuilder.setDiagonal((bytes[offsetStart++] & 1) == 1);
					break;
				case 0x0835: {
					byte b = bytes[offsetStart++];
					// A negative operand toggles instead of setting: the low bit is XORed with the
					// inherited value. Once 0x4a30 has run earlier in this record, the inherited
					// value is secondaryStyle XOR baseStyle. Example: operand 0x81 with a bold
					// base style gives not bold.
					if (b < 0) { // 表示这个样式是继承自段落样式的
						boolean inherited = externalHandled
								? this.layoutHelper.isBold(secondaryStyle) ^ this.layoutHelper.isBold(baseStyle)
								: this.layoutHelper.isBold(baseStyle);
						context.styleBuilder.setBold((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setBold(b > 0);
					break;
				}
				case 0x0836: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isItalic(secondaryStyle) ^ this.layoutHelper.isItalic(baseStyle)
								: this.layoutHelper.isItalic(baseStyle);
						context.styleBuilder.setItalic((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setItalic(b > 0);
					break;
				}
				case 0x0837: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? (this.layoutHelper.getHorizontalAlign(secondaryStyle) == 1)
										^ (this.layoutHelper.getHorizontalAlign(baseStyle) == 1)
								: this.layoutHelper.getHorizontalAlign(baseStyle) == 1;
						// Values 1 and 2 share the horizontal-align field. Clearing resets it to 0
						// only when it does not hold 2, so clearing this flag leaves a 2 set by
						// 0x2a53 in place.
						if ((b & 1) == 1 ^ inherited) {
							context.styleBuilder.setHorizontalAlign(1);
						} else if (context.styleBuilder.getHorizontalAlign() != 2) {
							context.styleBuilder.setHorizontalAlign(0);
						}
						break;
					}
					context.styleBuilder.setHorizontalAlign(b > 0 ? 1 : 0);
					break;
				}
				case 0x0838: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.hasTopBorder(secondaryStyle) ^ this.layoutHelper.hasTopBorder(baseStyle)
								: this.layoutHelper.hasTopBorder(baseStyle);
						context.styleBuilder.setTopBorder((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setTopBorder(b > 0);
					break;
				}
				case 0x0839: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.hasBottomBorder(secondaryStyle) ^ this.layoutHelper.hasBottomBorder(baseStyle)
								: this.layoutHelper.hasBottomBorder(baseStyle);
						context.styleBuilder.setBottomBorder((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setBottomBorder(b > 0);
					break;
				}
				case 0x083a: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? (this.layoutHelper.getVerticalAlign(secondaryStyle) == 1)
										^ (this.layoutHelper.getVerticalAlign(baseStyle) == 1)
								: this.layoutHelper.getVerticalAlign(baseStyle) == 1;
						// Vertical align 1 and 2 share one field. Each opcode clears it only when
						// it does not hold the other opcode's value.
						if ((b & 1) == 1 ^ inherited) {
							context.styleBuilder.setVerticalAlign(1);
						} else if (context.styleBuilder.getVerticalAlign() != 2) {
							context.styleBuilder.setVerticalAlign(0);
						}
						break;
					}
					if (b > 0) {
						context.styleBuilder.setVerticalAlign(1);
					} else if (context.styleBuilder.getVerticalAlign() != 2) {
						context.styleBuilder.setVerticalAlign(0);
					}
					break;
				}
				case 0x083b: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? (this.layoutHelper.getVerticalAlign(secondaryStyle) == 2)
										^ (this.layoutHelper.getVerticalAlign(baseStyle) == 2)
								: this.layoutHelper.getVerticalAlign(baseStyle) == 2;
						if ((b & 1) == 1 ^ inherited) {
							context.styleBuilder.setVerticalAlign(2);
						} else if (context.styleBuilder.getVerticalAlign() != 1) {
							context.styleBuilder.setVerticalAlign(0);
						}
						break;
					}
					if (b > 0) {
						context.styleBuilder.setVerticalAlign(2);
					} else if (context.styleBuilder.getVerticalAlign() != 1) {
						context.styleBuilder.setVerticalAlign(0);
					}
					break;
				}
				case 0x083c: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.hasDiagonal(secondaryStyle) ^ this.layoutHelper.hasDiagonal(baseStyle)
								: this.layoutHelper.hasDiagonal(baseStyle);
						context.styleBuilder.setDiagonal((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setDiagonal(b > 0);
					break;
				}
				case 0x0854: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isShrink(secondaryStyle) ^ this.layoutHelper.isShrink(baseStyle)
								: this.layoutHelper.isShrink(baseStyle);
						context.styleBuilder.setShrink((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setShrink(b > 0);
					break;
				}
				case 0x0855:
					out.valueUint8 = bytes[offsetStart++] != 0;
					break;
				case 0x0858: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isWrap(secondaryStyle) ^ this.layoutHelper.isWrap(baseStyle)
								: this.layoutHelper.isWrap(baseStyle);
						context.styleBuilder.setWrap((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setWrap(b > 0);
					break;
				}
				case 0x085a:
					context.styleBuilder.setDirection(bytes[offsetStart++] != 0 ? 1 : 0);
					break;
				case 0x085c: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isComplexBold(secondaryStyle) ^ this.layoutHelper.isComplexBold(baseStyle)
								: this.layoutHelper.isComplexBold(baseStyle);
						context.styleBuilder.setComplexBold((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setComplexBold(b > 0);
					break;
				}
				case 0x085d: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isComplexItalic(secondaryStyle) ^ this.layoutHelper.isComplexItalic(baseStyle)
								: this.layoutHelper.isComplexItalic(baseStyle);
						context.styleBuilder.setComplexItalic((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setComplexItalic(b > 0);
					break;
				}
				case 0x0868: {
					byte b = bytes[offsetStart++];
					if (b < 0) {
						boolean inherited = externalHandled
								? this.layoutHelper.isHidden(secondaryStyle) ^ this.layoutHelper.isHidden(baseStyle)
								: this.layoutHelper.isHidden(baseStyle);
						context.styleBuilder.setHidden((b & 1) == 1 ^ inherited);
						break;
					}
					context.styleBuilder.setHidden(b > 0);
					break;
				}
				case 0x0882:
					if (bytes[offsetStart++] != 0) {
						context.styleBuilder.setScriptType(2);
					}
					break;
				case 0x2859:
					offsetStart++;
					break;
				case 0x286f:
					context.styleBuilder.setLocked(bytes[offsetStart++] != 0);
					break;
				case 0x2879:
					context.styleBuilder.setFontFamily(bytes[offsetStart++] & 3);
					break;
				case 0x2a0c: {
					byte b = bytes[offsetStart++];
					// The signed byte must be non-negative and inside COLOR_TABLE. Otherwise the
					// colour is left unchanged, but the byte is still consumed.
					if (b >= 0 && b < FormatConstants.COLOR_TABLE.length) {
						context.styleBuilder.setHighlightColor(FormatConstants.COLOR_TABLE[b]);
					}
					break;
				}
				case 0x2a32:
					context.styleBuilder.setBold(false);
					context.styleBuilder.setItalic(false);
					context.styleBuilder.setTopBorder(false);
					context.styleBuilder.setHorizontalAlign(0);
					context.styleBuilder.setBottomBorder(false);
					context.styleBuilder.setVerticalAlign(0);
					context.styleBuilder.setDiagonal(false);
					context.styleBuilder.setRotation(0);
					context.styleBuilder.setFontColor(FormatConstants.COLOR_TABLE[0]);
					// The operand byte is skipped whatever its value.
					offsetStart++;
					break;
				case 0x2a33:
					// Only a zero operand resets the builder.
					if (bytes[offsetStart++] == 0) {
						context.styleBuilder.reset();
					}
					break;
				case 0x2a34: {
					// Only the low four bits are used. Values 0, 3, 8 and 11 give text align 0,
					// and every other value gives 1.
					int k = bytes[offsetStart++] & 15;
					if (k != 0 && k != 3 && k != 8 && k != 11) {
						context.styleBuilder.setTextAlign(1);
					} else {
						context.styleBuilder.setTextAlign(0);
					}
					break;
				}
				case 0x2a3e:
					context.styleBuilder.setRotation(mapOpcodeIndex(bytes[offsetStart++]));
					break;
				case 0x2a42: {
					byte b = bytes[offsetStart++];
					if (b >= 0 && b < FormatConstants.COLOR_TABLE.length) {
						context.styleBuilder.setFontColor(FormatConstants.COLOR_TABLE[b]);
					}
					break;
				}
				case 0x2a48: {
					byte b = bytes[offsetStart++];
					if (b >= 0 && b <= 2) {
						context.styleBuilder.setPattern(b);
					} else {
						context.styleBuilder.setPattern(0);
					}
					break;
				}
				case 0x2a53:
					if ((bytes[offsetStart++] & 1) == 1) {
						context.styleBuilder.setHorizontalAlign(2);
					} else if (context.styleBuilder.getHorizontalAlign() != 1) {
						context.styleBuilder.setHorizontalAlign(0);
					}
					break;
				case 0x2a83:
					hasKeysB = true;
					offsetStart++;
					break;
				case 0x4804:
					flags = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					break;
				case 0x4845: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					// The sign picks the line style, and the width is half the raw value: 24 gives
					// style 1 with width 12.0.
					if (v16 >= 0) {
						context.styleBuilder.setLineStyle(1);
					} else {
						context.styleBuilder.setLineStyle(2);
					}

					context.styleBuilder.setLineWidth(v16 / 2.0F);
					break;
				}
				case 0x484b: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					// Zero is kept. Negative values and 1 are raised to 2, and values above 3276
					// are capped. Example: 7000 becomes 3276, which gives 1638.0.
					if (v16 < 2 && v16 != 0) {
						v16 = 2;
					} else if (v16 > 3276) {
						v16 = 3276;
					}

					context.styleBuilder.setIncreaseInternal(v16 / 2.0F);
					break;
				}
				case 0x4852: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					// The value is a percentage, so 150 gives 1.5. Zero and negative values leave
					// the scale unchanged.
					if (v16 > 0) {
						context.styleBuilder.setScale(v16 / 100.0F);
					}
					break;
				}
				case 0x485f: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					context.styleBuilder.setFontHint(v16);
					break;
				}
				case 0x4863:
					firstSink.add(EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]));
					break;
				case 0x4866:
					// applyShading reads the operand in place, so the two operand bytes are
					// skipped afterwards.
					applyShading(context.styleBuilder, bytes, offsetStart, 18534);
					offsetStart += 2;
					break;
				case 0x486d:
				case 0x4873: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 != 0) {
						context.styleBuilder.setUnderline(v16);
					}
					break;
				}
				case 0x486e:
				case 0x4874: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 != 0) {
						context.styleBuilder.setUnderlineStyle(v16);
					}
					break;
				}
				case 0x4888:
					if (EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]) != 0) {
						out.extendedFlag = true;
					}
					break;
				case 0x4a30: {
					int v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					// This must come before later toggles in the same record, because it sets
					// externalHandled and secondaryStyle, which those toggles read. Out-of-range
					// or hidden rows are ignored, and so is the whole opcode during a prefetch.
					if (!isPrefetch && v16 >= 0 && v16 < context.sheet.rowCount && !context.sheet.hiddenRows[v16]) {
						if (context.sheet.indexMap != null) {
							Integer t = (Integer) context.sheet.indexMap.get(v16);
							if (t != null) {
								v16 = t;
							}
						}

						context.styleBuilder.setFormatId(v16);
						externalHandled = true;
						secondaryStyle = context.sheet.refs[v16];
						if (!context.sheet.rowSet.contains(v16)) {
							context.sheet.rowSet.add(v16);
						}
					}
					break;
				}
				case 0x4a43: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					// Unlike 0x484b, out-of-range values including negatives become 3276, and 0 or
					// 1 become 2. Example: 40 gives an indent of 20.0.
					if (v16 >= 0 && v16 <= 3276) {
						if (v16 < 2) {
							v16 = 2;
						}
					} else {
						v16 = 3276;
					}

					context.styleBuilder.setIndentLeft(v16 / 2.0F);
					break;
				}
				case 0x4a4f: {
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						// The operand indexes colIndex and is offset by rowBase. An out-of-range
						// operand is ignored, but its two bytes are still consumed.
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						if (context.styleBuilder.getCellKind() == 0) {
							// 与上一次相同的引用直接复用缓存的快照
							if (ref == count) {
								if (cachedSegment == null) {
									context.styleBuilder.setCellRef(ref);
									cachedSegment = context.styleBuilder.snapshot();
								} else {
									context.styleBuilder.restore(cachedSegment);
									segmentRestored = true;
								}
							} else {
								context.styleBuilder.setCellRef(ref);
								count = ref;
								cachedSegment = context.styleBuilder.snapshot();
							}
						} else {
							context.styleBuilder.setCellRef(ref);
						}
					}
					break;
				}
				case 0x4a50: {
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						context.styleBuilder.setColumnRef(ref);
					}
					break;
				}
				case 0x4a5e: {
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						context.styleBuilder.setColumnWidth(ref);
					}
					break;
				}
				case 0x4a61: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 >= 0 && v16 <= 3276) {
						if (v16 < 2) {
							v16 = 2;
						}
					} else {
						v16 = 3276;
					}

					context.styleBuilder.setIndentRight(v16 / 2.0F);
					break;
				}
				case 0x6805:
					// One Calendar is created lazily and shared through context by every date
					// opcode.
					if (context.calendar == null) {
						context.calendar = Calendar.getInstance();
					}
					this.timestamp = DateUtil.toMillis(EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++], bytes[offsetStart++]), context.calendar);
					break;
				case 0x6864: {
					int value = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++]);
					// A zero date is skipped, not converted.
					if (value != 0) {
						if (context.calendar == null) {
							context.calendar = Calendar.getInstance();
						}
						dateList.add(Long.valueOf(DateUtil.toMillis(value, context.calendar)));
					}
					break;
				}
				case 0x6865:
					applyColorStyle(offsetStart, bytes, context.styleBuilder, 26725);
					offsetStart += 4;
					break;
				case 0x6870: {
					Color color = ColorUtil.toColor(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++]);
					// Three colour bytes are followed by a flag byte. A non-zero flag clears the
					// colour to null instead of setting it.
					if (bytes[offsetStart++] == 0) {
						context.styleBuilder.setFontColor(color);
					} else {
						context.styleBuilder.setFontColor((Color) null);
					}
					break;
				}
				case 0x6877: {
					Color color = ColorUtil.toColor(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++]);
					if (bytes[offsetStart++] == 0) {
						context.styleBuilder.setFillColor(color);
					} else {
						context.styleBuilder.setFillColor((Color) null);
					}
					break;
				}
				case 0x6887:
					out.styleId = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++], bytes[offsetStart++]);
					break;
				case 0x6a03:
					out.modeId = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
							bytes[offsetStart++]);
					break;
				case 0x6a09: {
					out.mergedFlag = true;
					short refA = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (refA >= 0 && refA < context.sheet.colCount) {
						int ref = context.sheet.colIndex[refA] + context.rowBase;
						context.styleBuilder.setLink(ref);
					}

					// The span follows the reference, so this opcode always takes four operand
					// bytes, even when the reference is out of range.
					out.span = EditorModel.readChar(bytes[offsetStart++], bytes[offsetStart++]);
					break;
				}
				case 0x6a1e:
					// 属性数据存放在外部流中：读出后与本记录剩余数据拼接，再继续解析
					try {
						decoder.seek(EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++], bytes[offsetStart++]));
						short rows = decoder.nextLength();
						// A zero length leaves the current record in place, and parsing goes on
						// after the four-byte offset.
						if (rows == 0) {
							break;
						}
						// The short length is treated as unsigned, so -1 becomes 65535.
						int rowlen = 65535 & rows;
						// The external chunk is placed first, followed by the unread rest of this
						// record, and parsing restarts at index 0 of that combined buffer. buffer
						// is kept between calls and reallocated only when too small.
						int left = length - offsetStart;
						if (buffer == null || rowlen + left > buffer.length) {
							buffer = new byte[rowlen + left];
						}
						decoder.readInto(buffer, 0, rowlen);
						if (left > 0) {
							System.arraycopy(bytes, offsetStart, buffer, rowlen, left);
						}

						offsetStart = 0;
						bytes = buffer;
						pos = 0;
						length = rowlen + left;
					} catch (IOException e) {
						// On a read failure, parsing continues in the current bytes after the
						// offset operand.
						ErrorLog.log(e);
					}
					break;
				case 0x8840: {
					short v16 = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
					if (v16 >= 0) {
						context.styleBuilder.setSpacingMode(1);
					} else {
						context.styleBuilder.setSpacingMode(2);
					}

					// The value is in twentieths: 240 gives 12.0, and the sign selects the spacing
					// mode.
					context.styleBuilder.setSpacing(v16 / 20.0F);
					break;
				}
				case 0xca47: {
					int num = bytes[offsetStart++] & 255;
					// scanOpcodes gets the nested block of num bytes, which is then skipped as a
					// whole.
					scanOpcodes(bytes, offsetStart, num, context.styleBuilder);
					offsetStart += num;
					break;
				}
				case 0xca57: {
					byte len = (byte) (bytes[offsetStart++] & 0xFF);
					// Only a seven-byte payload is decoded: one skipped byte, a short for
					// columnSet and an int date. Any other size is skipped.
					if (len == 7) {
						if (context.pendingList == null) {
							context.pendingList = new ArrayList<>();
						}
						context.pendingList.add(context.styleBuilder.snapshot());

						offsetStart++;

						short rowct = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
						columnSet.add(rowct);

						int left = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++], bytes[offsetStart++]);
						if (context.calendar == null) {
							context.calendar = Calendar.getInstance();
						}

						secondaryList.add(Long.valueOf(DateUtil.toMillis(left, context.calendar)));
					} else {
						offsetStart += len;
					}
					break;
				}
				case 0xca71: {
					int num = bytes[offsetStart++] & 255;
					applyShading(context.styleBuilder, bytes, offsetStart, 51825);
					offsetStart += num;
					break;
				}
				case 0xca72: {
					byte len = bytes[offsetStart++];
					applyColorStyle(offsetStart, bytes, context.styleBuilder, 51826);
					offsetStart += len;
					break;
				}
				case 0xca76: {
					int num = bytes[offsetStart++] & 255;
					if (num == 8) {
						// An eight-byte payload is a short, two skipped bytes and an int. Merge
						// bounds are set only when both are non-zero and the short is positive.
						short hiddenRows = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
						offsetStart += 2;
						int num1 = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++]);
						if (hiddenRows > 0 && num1 != 0) {
							context.styleBuilder.setMergeStart(num1);
							context.styleBuilder.setMergeEnd(hiddenRows);
						}
					} else {
						offsetStart += num;
					}
					break;
				}
				case 0xca78: {
					int num = bytes[offsetStart++] & 255;
					if (num == 6) {
						if ((bytes[offsetStart++] & 2) == 2) {
							context.styleBuilder.setMarkType(2);

							int level = bytes[offsetStart++] & 255;
							// Levels above 4 fall back to 1.
							if (level > 4) {
								level = 1;
							}

							context.styleBuilder.setMarkLevel(level);

							int value = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++], bytes[offsetStart++],
									bytes[offsetStart++]);
							context.styleBuilder.setMarkValue(value);
						}
					} else {
						offsetStart += num;
					}
					break;
				}
				case 0xca89: {
					byte len = (byte) (bytes[offsetStart++] & 0xFF);
					if (len == 7) {
						if (context.pendingList == null) {
							context.pendingList = new ArrayList<>();
						}
						context.pendingList.add(context.styleBuilder.snapshot());

						offsetStart++;

						short rowct = EditorModel.readShort(bytes[offsetStart++], bytes[offsetStart++]);
						columnSet.add(rowct);

						int left = EditorModel.readInt(bytes[offsetStart++], bytes[offsetStart++],
								bytes[offsetStart++], bytes[offsetStart++]);
						if (context.calendar == null) {
							context.calendar = Calendar.getInstance();
						}

						secondaryList.add(Long.valueOf(DateUtil.toMillis(left, context.calendar)));
					} else {
						offsetStart += len;
					}
					break;
				}
				default:
					// Unhandled opcodes are skipped by the operand size that getOperandLength
					// reports.
					offsetStart += getOperandLength(opcode, bytes, offsetStart);
				}
			}
		} catch (Exception e) {
			if (enabled) {
				ErrorLog.log(e);
			}

		}
	}

}
