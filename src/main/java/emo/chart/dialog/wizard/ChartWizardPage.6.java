package emo.chart.dialog.wizard;

import emo.chart.control.ChartController;
import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;
import office.chart.data.ChartDataHelper;
import office.chart.macro.ChartMacroRecorder;
import office.model.series.SeriesData;
import office.model.series.SeriesInfo;
import office.model.series.SeriesReference;
import office.ui.app.AuthorInfo;
import office.ui.wizard.WizardModel;

public class ChartWizardPage implements WizardModel {

	protected int chartKind;
	protected AuthorInfo host;
	protected AuthorInfo owner;
	protected ChartDocument document;
	public ChartDocument baseDocument;
	protected int sourceIndex = -1;
	public int objectId = -1;
	protected ChartController chartControl2;

	protected int chartType, subType;
	private int cachedType, cachedVariant = -1;

	protected boolean enabled = true;

	private Object[] args, cachedObjects;
	private String[] labels;
	private int cachedSize, cachedCount;
	protected String emptyText = "";
	protected boolean hasResult;
	private boolean allowBlank = true;
	private boolean borderFlag, pending, filled, gapFlag, dashed, exploded, hasErrorBars, borderVisible;
	private boolean editable, fourthSeriesFlagB;
	private int optionMask;
	protected int state = 0;
	protected int lineIndex = -1;

	private ISolidObject solidObject;
    private int initCount = 0;

	public int blockCount = 1;

	/**
	 * Writes m as values 32761 of the series whose id sits at position l of the chart's series ids
	 * and clears its flag bit 3. A null m or a negative id changes nothing.
	 */
	protected void applyNumericValues(double[] m, int l) {
		int[] y = ChartDataHelper.getSeriesIds(baseDocument, objectId);
		int out = y[l];
		int length = args.length;

		if (m == null || out < 0 || l > length) {
			return;
		}
		SeriesData u = null;
		for (int q = 0; q < length; q++) {
			u = (SeriesData) args[q];
			if (u.getId() == out) {
				break;
			}
		}
		if (u != null) {
			byte type;
			int pv = EditorDialog.getSeriesFlags(u);
			type = 3;
			pv = ChartPropertyKit.setBit(pv, false, type);
			EditorDialog.setSeriesFlags(u, pv);
			EditorDialog.setSeriesValues(baseDocument, u, 32761, m);
		}
		// Both earlier stored entries are released before args is stored again. The id returned by
		// store is then written to property 16208, so it names the new copy.
		baseDocument.removeStored(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208));
		baseDocument.removeStored(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16210));
		cachedSize = baseDocument.store(args);
		ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16208, cachedSize);
		// hasResult stays true only when checkSource passes and the source text is not empty;
		// otherwise emptyText is cleared. When a host is present, bit 8 of attribute -197 is made
		// to match enabled.
		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) {
				emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				enabled = EditorDialog.isSourceEnabled(baseDocument, objectId);
				int s = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197);
				s = ChartPropertyKit.setBit(s, enabled, 8);
				ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, s);
			}
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		// Recording happens only after the document has been updated.
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordValues(l, m);
		}
		return;
	}

	/**
	 * Points every series that shares the target series' property 16242 at the reference parsed
	 * from formula. A null or empty formula clears flag bit 1 and the texts of those series
	 * instead. Returns "" once the series are updated.
	 */
	protected String computeText(String formula, int index) {
		int[] y = ChartDataHelper.getSeriesIds(baseDocument, objectId);
		int out = y[index];
		int length = args.length;

		if (out < 0 || index > length) {
			return "";
		}
		int id = ChartPropertyKit.getItemProperty(baseDocument, objectId, 655360, out, 16242);
		SeriesReference cell = null;
		if (formula != null && formula.length() != 0) {
			cell = new SeriesReference(owner.getMainControl().getBook());
			int r = EditorDialog.parseReference(formula, 2, cell, owner);
			// A positive parse result is returned as "W" plus the number, such as "W5" for 5, and
			// the document is left unchanged.
			if (r > 0) {
				return "W" + r;
			}
		}
		int length2 = args.length;
		for (int k = 0; k < length2; k++) {
			// Every series after the first gets a fresh clone, so no two series hold the same
			// reference object.
			if (k > 0 && cell != null) {
				cell = (SeriesReference) cell.clone(baseDocument, objectId, baseDocument, objectId, 268435456);
			}
			byte type;
			SeriesData u = (SeriesData) args[k];
			int g = ChartPropertyKit.getItemProperty(baseDocument, objectId, 655360, u.getId(), 16242);
			// Only series in the same 16242 group as the target series are changed.
			if (g == id) {
				int pv = EditorDialog.getSeriesFlags(u);
				type = 1;
				pv = ChartPropertyKit.setBit(pv, cell != null, type);
				EditorDialog.setSeriesFlags(u, pv);
				EditorDialog.setSeriesReference(u, 16237, baseDocument, objectId, cell);
				if (cell == null) {
					EditorDialog.setSeriesTexts(baseDocument, u, null);
				}
			}
		}
		baseDocument.removeStored(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208));
		baseDocument.removeStored(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16210));
		cachedSize = baseDocument.store(args);
		ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16208, cachedSize);

		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) {
				emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				enabled = EditorDialog.isSourceEnabled(baseDocument, objectId);
				int s = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197);
				s = ChartPropertyKit.setBit(s, enabled, 8);
				ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, s);
			}
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordReference(formula);
		}
		return "";
	}

	/**
	 * Gives every series the same table and clears flag bit 1, the bit computeText sets when a
	 * reference is attached. index is only range-checked.
	 */
	protected void applyLabels(String[] table, int index) {
		int length = args.length;

		if (index < 0 || index > length) {
			return;
		}
		for (int k = 0; k < length; k++) {
			byte type;
			SeriesData u = (SeriesData) args[k];
			int pv = EditorDialog.getSeriesFlags(u);
			type = 1;
			pv = ChartPropertyKit.setBit(pv, false, type);
			EditorDialog.setSeriesFlags(u, pv);
			EditorDialog.setSeriesTexts(baseDocument, u, table);
		}
		baseDocument.removeStored(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208));
		baseDocument.removeStored(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16210));
		cachedSize = baseDocument.store(args);
		ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16208, cachedSize);
		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) {
				emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				enabled = EditorDialog.isSourceEnabled(baseDocument, objectId);
				int s = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197);
				s = ChartPropertyKit.setBit(s, enabled, 8);
				ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, s);
			}
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordTexts(table);
		}
		return;
	}

	public String getResultText() {
		return emptyText;
	}

	/**
	 * A negative lineIndex reports the whole chart's type; otherwise the cached type of the
	 * selected line.
	 */
	public int getPlotType() {
		return lineIndex < 0 ? chartType : cachedType;
	}

	public int getPlotVariant() {
		return lineIndex < 0 ? subType : cachedVariant;
	}

	protected int updateSelection(int mandatoryType, int lineStyle) {
		return applySelection(mandatoryType, lineStyle, false);
	}

	/**
	 * Returns -1 when isComplete() holds, otherwise a state code. An unsupported type or variant
	 * falls back to 0. The whole chart is retyped by changeChartType; only a chartKind 6 chart
	 * with a single-group check that fails, and that is not the 8-to-9 case, changes just the
	 * selected line.
	 */
	protected int applySelection(int mandatoryType, int lineStyle, boolean lineStateChange) {
		if (EditorDialog.isUnsupportedType(mandatoryType)) {
			mandatoryType = 0;
		}
		if (EditorDialog.isUnsupportedVariant(mandatoryType, lineStyle)) {
			lineStyle = 0;
		}
		if (initCount == 0) {
			initCount++;
		}

		state = isComplete() ? -1 : 0;
		int[] l = ChartDataHelper.getChartGroups(baseDocument, objectId, true);
		// True exactly when there is one chart group; a null array or any other count gives false.
		boolean badData = (l == null || l.length != 1) ? false : true;
		boolean XY = (chartKind == 6 && chartType == 8 && mandatoryType == 9);
		int result;
		if (XY || badData || chartKind != 6) {
			result = EditorDialog.changeChartType(chartControl2, mandatoryType, lineStyle, chartKind, host, document, sourceIndex, false, lineStateChange);
			// Taken before chartType is re-read from property 16209 below, so it records whether
			// the type was 9 before the change.
			boolean bl = (chartType == 9);
			// the high 16 bits hold the chart type, the low 16 bits its variant
			int in = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16209);
			chartType = (in >> 16);
			subType = (in & 0xffff);
			// Result 1 replaces args with default series and gives state 3. Results 0 and -1
			// reload series, infos and store ids from the document.
			if (result == 1) {
				args = EditorDialog.createDefaultSeries();
				state = isComplete() ? -1 : 3;
			} else if (result == 0 || result == -1){
				args = ChartDataHelper.getItems(baseDocument, objectId, 720896);
				cachedObjects = ChartDataHelper.getItems(baseDocument, objectId, 655360);
				cachedSize = ChartPropertyKit.getStoreId(baseDocument, objectId, 720896);
				cachedCount = ChartPropertyKit.getStoreId(baseDocument, objectId, 655360);
			}
			if (result == 0) {
				if (chartType == 9) {
					loadFlags();
				}
				state = isComplete() ? -1 : state;
			}
			loadLabels();
			if (chartType != 9) {
				ChartDataHelper.updateAfterTypeChange(baseDocument, objectId, bl);
			}
		} else {
			applyLayoutChange(mandatoryType, lineStyle);
			cachedVariant = lineStyle;
		}

		updateLabel();
		loadTexts();
		loadIds();
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		blockCount = ChartPropertyKit.getGroupCount(baseDocument, objectId);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);


		chartControl2.refresh();
		// Blank cells are disallowed only for type 7.
		allowBlank = chartType != 7;
		int opInt = optionMask;
		boolean in2 = true;
		// chartKind 4 leaves option bit 6 as it was; every other kind sets it.
		if (chartKind == 4)
			;
		else
			opInt = ChartPropertyKit.setBit(opInt, in2, 6);
		optionMask = opInt;

		// This path always ends in state 4, even when isComplete() had given -1.
		if (XY) {
			state = 4;
			cachedVariant = subType;
		}

		return state;
	}

	/**
	 * The line's current type comes from its item property 16243. Integer.MAX_VALUE means it is
	 * absent, and then the chart-wide 16209 is used. Choosing the current type and variant again
	 * changes nothing.
	 */
	private void applyLayoutChange(int selectedType, int selectedVariant) {
		int lineSi = ChartPropertyKit.findItemProperty(document, sourceIndex, 655360, lineIndex, 16243, false);
		if (lineSi == Integer.MAX_VALUE ) {
			lineSi = ChartPropertyKit.getProperty(document, sourceIndex, 196608, 16209);
		}
		int lineSubtype = lineSi & 0xFFFF, lineType = lineSi >> 16;
		if (selectedType == lineType && selectedVariant == lineSubtype) {
			return;
		}
		int[] in, oISnapshots;
		int axisA, axisB;

		// If either the old or the new type is exclusive, nothing changes and state becomes 5.
		if (!ChartDataHelper.isExclusiveType(selectedType, selectedVariant) && !ChartDataHelper.isExclusiveType(lineType, lineSubtype)){
			// Type 9 only picks a variant from the number of series infos: 3 gives 0, 4 gives 1, 5
			// gives 3. Other counts leave cachedVariant as it was, and the document is untouched.
			if(selectedType == 9){
				state = isComplete() ? -1 : 4;
				int length = cachedObjects.length;
				if (length == 3) {
					cachedVariant = 0;
				} else if (length == 4) {
					cachedVariant = 1;
				} else if (length == 5) {
					cachedVariant = 3;
				}
				return;
			} else {
				// A change to or from type 8 is refused with state 2.
				if (selectedType == 8 || lineType == 8) {
					state = isComplete() ? -1 : 2;
					return;
				} else {
					// The first group whose lead series has type 3 or 6 fixes axisA, and the first
					// with type 0 or 1 fixes axisB. The selected type fills whichever is still -1;
					// otherwise it stays -1.
					axisA = -1;
					axisB = -1;
					int oC = ChartPropertyKit.getGroupCount(baseDocument, objectId);
					for (int i = 0; i < oC; i++) {
						in = ChartDataHelper.getGroupSeries(baseDocument, objectId, i);
						int si = ChartPropertyKit.getSeriesType(baseDocument, objectId, in[0]);
						int chartType = (si >> 16);
						if (axisA == -1) {
							if (chartType == 3) {
								axisA = 1;
							} else if (chartType == 6) {
								axisA = 0;
							}
						}
						if (axisB == -1) {
							if (chartType == 0) {
								axisB = 1;
							} else if (chartType == 1) {
								axisB = 0;
							}
						}
					}
					if (axisA == -1) {
						if (selectedType == 3) {
							axisA = 1;
						} else if (selectedType == 6) {
							axisA = 0;
						}
					}
					if (axisB == -1) {
						if (selectedType == 0) {
							axisB = 1;
						} else if (selectedType == 1) {
							axisB = 0;
						}
					}

					int _id = ChartPropertyKit.getItemAttribute(baseDocument, objectId, 655360, lineIndex, -180);
					boolean multiOrTwo = _id == 1;
					oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, multiOrTwo, false, false);
					boolean seriesPropertyFlagB = false;
					if (multiOrTwo) {
						if (oISnapshots != null && oISnapshots.length == 1 && oISnapshots[0] == lineIndex) {
							// Packed as type in the high 16 bits and variant in the low 16; type 3
							// with variant 2 stores 196610.
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							}
						} else if (ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							}
						} else if (ChartDataHelper.canMoveToPrimary(baseDocument, objectId)){
							oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, false, false, false);
							if (!ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
								// State 6: the new type cannot be combined even on the other axis
								// set, so nothing is written.
								state = isComplete() ? -1 : 6;
								return;
							}
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
							}
							int[] primary = ChartDataHelper.getAxisSeries(baseDocument, objectId, true, false, false);
							// Attribute -180 becomes 1 only when the recomputed list from
							// getAxisSeries(..., true, ...) holds exactly one series.
							ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, primary.length == 1 ? 1 : 0);
						} else {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, 0);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
							}
						}
					} else if (oISnapshots != null && oISnapshots.length == 1 && oISnapshots[0] == lineIndex) {
						oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, true, false, false);
						if (ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, 1);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							}
						} else {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
							}
							oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, false, false, false);
							// Orientation is then reapplied only for types 0, 2, 4 and 5; type 1
							// forces the axis flag on.
							seriesPropertyFlagB = true;
						}
					} else if (ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
						ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
						if (selectedType == 3 || selectedType == 6) {
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
						}
						seriesPropertyFlagB = true;
					} else {
						oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, true, false, false);
						if (!ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
							state = isComplete() ? -1 : 6;
							return;
						}
						ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
						ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, 1);
						if (selectedType == 3 || selectedType == 6) {
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
						}
					}
					state = isComplete() ? -1 : 0;
					// The loop's local chartType is out of scope here, so this converts from the
					// chart-wide chartType and subType fields, packed as type in the high 16 bits
					// and variant in the low 16.
					EditorDialog.convertSeries(baseDocument, objectId, oISnapshots, (chartType << 16) + subType, (selectedType << 16) + selectedVariant);
					if (selectedType == 7) {
						syncSeriesStyle(selectedVariant);
					}
					boolean opflag = ChartPropertyKit.isBitSet(ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197), 6);
					if (seriesPropertyFlagB) {
						if (selectedType == 1) {
							opflag = true;
						} else if (selectedType == 0 || selectedType == 4 ||
									selectedType == 2 || selectedType == 5) {
							ChartDataHelper.setAxisOrientation(baseDocument, objectId, axisA, axisB);
						}
					} else {
						ChartDataHelper.setAxisOrientation(baseDocument, objectId, axisA, axisB);
					}

					EditorDialog.updateSeries(baseDocument, objectId, lineIndex);
					ChartDataHelper.setAxisFlag(baseDocument, objectId, opflag);
					ChartDataHelper.updateSeriesAxis(baseDocument, objectId, lineIndex);
					// -1 leaves property 16209 as it is. A new main type of 3 clears all four axis
					// items.
					int xN = ChartDataHelper.computeMainType(baseDocument, objectId);
					if (xN != -1) {
						ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16209, xN);
						if (xN >> 16 == 3) {
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
						}
					}
					return;
				}
			}
		} else {
			state = isComplete() ? -1 : 5;
		}
	}

	/**
	 * Appends a series whose 32760 values are {1}, plus {0} under 32761 when cachedType is 8. When
	 * series exist and cachedType is neither 4 nor 8, it copies the first series' reference or
	 * texts.
	 */
	protected void initializeSeries() {
		int[] in;
		SeriesData u, u2 = null;
		SeriesReference sourceRef;
		byte type;

		if (args != null) {
			in = ChartDataHelper.findSeriesIds(baseDocument, objectId, 0, false);
			u2 = ChartDataHelper.getSeries(baseDocument, objectId, in[0]);
			int pv = ChartPropertyKit.findItemProperty(baseDocument, objectId, 655360, in[0], 16243, false);
			if (pv == Integer.MAX_VALUE) {
			pv = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16209);
			}
		}

		u = new SeriesData();

		EditorDialog.setSeriesValues(baseDocument, u, 32760, new double[]{1});
		if (cachedType == 8) {
			EditorDialog.setSeriesValues(baseDocument, u, 32761, new double[]{0});
		}
		int pv = 0;
		if (args != null && cachedType != 4 && cachedType != 8) {
			if (ChartPropertyKit.isBitSet(EditorDialog.getSeriesFlags(u2), 1)) {
				sourceRef = EditorDialog.getSeriesReference(u2, 16237, baseDocument, objectId);
				if (sourceRef != null) {
					type = 1;
					pv = ChartPropertyKit.setBit(pv, true, type);
					sourceRef = (SeriesReference) sourceRef.clone(baseDocument, -1, baseDocument, -1, 268435456);
					EditorDialog.setSeriesReference(u, 16237, baseDocument, objectId, sourceRef);
				}
			} else {
				String[] texts = EditorDialog.getSeriesTexts(baseDocument, u2);
				if (texts != null) {
					type = 1;
					pv = ChartPropertyKit.setBit(pv, false, type);
					// Cloned so the new series does not share its array with the first series.
					texts = (String[]) texts.clone();
					EditorDialog.setSeriesTexts(baseDocument, u, texts);
				}
			}
		}
		EditorDialog.setSeriesFlags(u, pv);
		ChartDataHelper.addSeries(baseDocument, objectId, u, true);

		cachedSize = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208);
		// Re-read from the store because addSeries replaced the stored arrays.
		args = ChartPropertyKit.compact(baseDocument.getStored(cachedSize));
		cachedCount = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16203);
		cachedObjects = ChartPropertyKit.compact(baseDocument.getStored(cachedCount));
		loadLabels();
		updateLabel();
		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) emptyText = EditorDialog.getSourceText(baseDocument, objectId);
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		if (chartType == 9) {
			int length = cachedObjects.length;
			// Subtype 0 needs 3 series infos, subtypes 1 and 2 need 4, and subtype 3 needs 5. Any
			// other count gives state 3 and no layout.
			if (subType == 0 && length == 3 ||
					subType == 1 && length == 4 ||
					subType == 2 && length == 4 ||
					subType == 3 && length == 5) {
				state = isComplete() ? -1 : 0;
				EditorDialog.applyStockLayout(baseDocument, objectId, args, subType);
			} else {
				state = isComplete() ? -1 : 3;
			}
		} else {
			state = isComplete() ? -1 : 0;
			EditorDialog.updateSeries(baseDocument, objectId, u.getId());
		}
		// Read again because the layout or series update may have stored new arrays.
		cachedSize = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208);
		cachedCount = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16203);

		loadTexts();
		loadIds();
		loadLabels();

		chartControl2.activeObjectId = objectId;
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordAddSeries();
		}
	}

	/**
	 * Removes the series at index; an index outside args leaves everything as it was. The removed
	 * id is kept for macro recording.
	 */
	protected void loadSeries(int index) {
		if (index < 0 || index >= args.length) {
			return;
		}
		int[] in = ChartDataHelper.getSeriesIds(baseDocument, objectId);
		int out = in[index];
		EditorDialog.removeSeries(baseDocument, objectId, out);
		cachedSize = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208);
		cachedCount = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16203);
		if (cachedSize != -1 && cachedCount != -1) {
			Object[] o1 = baseDocument.getStored(cachedSize);
			int length = ChartPropertyKit.countItems(o1);
			args = new SeriesData[length];
			// Only the first countItems entries of the stored array are copied.
			for (int k = 0; k < length; k++) {
				args[k] = (SeriesData) o1[k];
			}

			Object[] o2 = baseDocument.getStored(cachedCount);
			length = ChartPropertyKit.countItems(o2);
			cachedObjects = new SeriesInfo[length];
			for (int k = 0; k < length; k++) {
				cachedObjects[k] = (SeriesInfo) o2[k];
			}

			loadLabels();
			hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
			if (hasResult) {
				if (host != null) emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				if (emptyText.equals("")) {
					hasResult = false;
				}
			} else {
				emptyText = "";
			}
			state = isComplete() ? -1 : 0;
			if (chartType == 9) {
				int s = cachedObjects.length;
				if (subType == 0 && s == 3 ||
						subType == 1 && s == 4 ||
						subType == 2 && s == 4 ||
						subType == 3 && s == 5) {
					EditorDialog.applyStockLayout(baseDocument, objectId, args, subType);
				} else {
					state = isComplete() ? -1 : 3;
				}
			}
		} else {
			// With no stored series left, every cached view is reset and the state becomes -1.
			labels = null;
			args = null;
			cachedObjects = null;
			state = -1;
			cachedSize = -1;
			cachedCount = -1;
			hasResult = false;
			emptyText = "";
		}
		loadChartState();
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		chartControl2.refresh();
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordRemoveSeries(out);
		}
	}

}
