/*
 * Turns editor commands into lists of retain, insert and delete operations that can be merged with
 * other users' edits, and maps rebased operations back onto the command. pack reads a command's
 * parameter map, its method code and the current document (table cells, areas) to build the
 * operation list. transform rebases one changeset over another through an ApplyZip such as
 * FollowApply. unpack writes the resulting retain and delete lengths back into that same parameter
 * map's offsets. The retain, delete and insert builders append each operation to operations and
 * its inverse to back, and the data map passes by reference from pack through transform's result
 * to unpack, which mutates it.
 */
package briletia.office.wp.cooporation;

import app.text.layout.AreaUtil;
import core.locate.util.TableLocator;
import core.model.document.text.Document;
import core.model.table.element.Table;
import core.model.table.element.TableCell;
import core.model.table.element.TableRow;
import core.view.edit.EditContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import briletia.office.wp.WPUndoManager;

public class Changeset implements Cloneable
{
	/**
	 * Forward operations built by pack and read by transform and unpack; each length counts
	 * characters of the document before the edit.
	 */
	private List operations = new ArrayList();
	/**
	 * Inverse of each builder call, in the same order as operations.
	 */
	private List back = new ArrayList();

	/**
	 * Command parameter map given to pack; unpack updates its offsets in place and returns it.
	 */
	private HashMap data = null;

	private String userId;
	private int revision;
	private int method;

	/**
	 * For area type 3 this holds key*10+3, so transform treats changesets in different areas of
	 * that type as unrelated.
	 */
	private int areaType;
	private int key;

	public int getAreaType()
	{
		return areaType;
	}

	public void setAreaType(int areaType)
	{
		this.areaType = areaType;
	}

	public int getKey()
	{
		return key;
	}

	public void setKey(int key)
	{
		this.key = key;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public int getMethod()
	{
		return method;
	}

	public void setMethod(int method)
	{
		this.method = method;
	}

	public int getRevision()
	{
		return revision;
	}

	public void setRevision(int revision)
	{
		this.revision = revision;
	}

	public List getOperations()
	{
		return operations;
	}

	/**
	 * The same Operation instance goes into both lists, so later changing its length changes both.
	 */
	public void retain(int length)
	{
		Operation op = new Operation();
		op.setOp(Opcode.retain);
		op.setLength(length);
		operations.add(op);
		back.add(op);
	}

	/**
	 * Back gets an insert of the same length, which restores the deleted span.
	 */
	public void delete(int length)
	{
		Operation op = new Operation();
		op.setOp(Opcode.delete);
		op.setLength(length);
		operations.add(op);
		Operation backop = new Operation();
		backop.setOp(Opcode.insert);
		backop.setLength(length);
		back.add(backop);
	}

	public void insert(int length)
	{
		Operation op = new Operation();
		op.setOp(Opcode.insert);
		op.setLength(length);
		operations.add(op);
		Operation backop = new Operation();
		backop.setOp(Opcode.delete);
		backop.setLength(length);
		back.add(backop);
	}

	/**
	 * Inverts operations, not back: retain stays, insert and delete swap, e.g. =5 -3 +2 becomes =5
	 * +3 -2. Revision and data are not carried over and back stays empty.
	 */
	public Changeset changeToBackset()
	{
		Changeset e = new Changeset();
		e.areaType = this.areaType;
		e.method = this.method;
		e.key = this.key;
		e.userId = this.userId;
		e.operations = new ArrayList();
		Operation op;
		Operation o2;
		for (Object operation : operations) {
			op = (Operation) operation;
			o2 = new Operation();
			if (op.getOp() == Opcode.retain) {
				o2.setOp(Opcode.retain);
				o2.setLength(op.getLength());
			} else if (op.getOp() == Opcode.insert) {
				o2.setOp(Opcode.delete);
				o2.setLength(op.getLength());
			} else if (op.getOp() == Opcode.delete) {
				o2.setOp(Opcode.insert);
				o2.setLength(op.getLength());
			}
			e.operations.add(o2);
		}

		return e;
	}

	/**
	 * Area types 1 and 2 set a flag in the high bits, e.g. area 1 with offset 7 gives
	 * 0x1000000000000007. Area 3 adds the document offset of the area found for key-1.
	 */
	private static long transformOffset(Integer areaType, int key, Long offset, Document document)
	{
		// 区域类型1、2在偏移的高位打上标记
		if (areaType == 1) {
			return offset | 0x1000000000000000L;
		}
		if (areaType == 2) {
			return offset | 0x2000000000000000L;
		}
		if (areaType == 3) {
			return AreaUtil.getAreaOffset(document, AreaUtil.findArea(document, key-1)) + offset;
		}
		return offset;
	}

	public static Changeset pack(HashMap data, int method, Document document)
	{
		Changeset vo = new Changeset();
		vo.data = data;
		vo.setMethod(method);

		// These method codes carry no position edits: the changeset keeps data and method but gets
		// no operations and area type 0.
		switch (method) {
		case 1020:
		case 1022:
		case 1024:
		case 1025:
		case 1026:
		case 1032:
			return vo;
		}

		Integer areaType = (Integer) data.get("areaType");
		Integer key      = null;
		Integer areaTypeKey = areaType;
		// For area 3 the key is folded in, e.g. key 4 gives 43.
		if (areaType != null && areaType == 3) {
			key = (Integer) data.get("key");
			vo.setKey(key);
			// 区域类型与key合并为一个值
			areaTypeKey = key * 10 + areaType;
		}
		vo.setAreaType(areaTypeKey);

		HashMap startMap = (HashMap) data.get("start");
		Object  endO     = data.get("end");
		// The start offset may arrive as Integer or Long; a Long is narrowed to int, dropping its
		// high bits.
		Object  startO   = startMap.get("offset");
		Integer startOffset = null;
		if (startO instanceof Integer) {
			startOffset = (Integer) startO;
		}
		else if (startO instanceof Long) {
			startOffset = (int)(long)(Long) startO;
		}
		Integer endOffset = null;
		if (endO != null) {
			HashMap endMap = (HashMap) endO;
			endOffset = (Integer) endMap.get("offset");
		}
		// Text input: retain to start, delete the selected range, then insert the new text, e.g.
		// start 5, end 8, text "ab" gives =5 -3 +2. With no text and deletedBy 13, a single
		// inserted character is recorded.
		if (method == 1006) {
			// When the table or area cannot be found, no operations are built and unpack later
			// returns data unchanged.
			if (areaType == 1 &&
					TableLocator.findTable(startOffset, document) == null) {
				return vo;
			}

			if (areaType == 3 &&
					AreaUtil.findArea(document, (Integer) data.get("key")) == null) {
				return vo;
			}

			vo.retain(startOffset);
			String text = (String) data.get("text");
			Integer deleteBy = (Integer) data.get("deletedBy");
			if (endOffset != null) {
				vo.delete(endOffset - startOffset);
			}
			if (text != null && text.length() > 0) {
				vo.insert(text.length());
			}
			else if (deleteBy == 13) {
				vo.insert(1);
			}
			return vo;
		}

		if(method == 1015)
		{
			Integer operation = (Integer) data.get("name");
			vo.data.put("name", operation);

			// A new table is measured before lookup, since it does not exist yet: r rows of c+1
			// characters, e.g. r 2, c 3 gives =start +8.
			if (operation == 0)
			{
				vo.retain(startOffset);
				vo.insert((Integer) data.get("r") * ((Integer) data.get("c") + 1));
				 return vo;
			}

			Table table   = TableLocator.findTable(startOffset, document);
			if (table == null) {
				return vo;
			}

			if (operation == 1)
			{
				// Deletes the table's whole span from its start.
				vo.retain(startOffset);
				vo.delete((int) (table.getEndOffset() - table.getStartOffset()));
				return vo;
			}
			else if(operation == 2)
			{
				// Clears cells in a rectangle; endCol below col selects column col across every
				// row. Each cell adds a retain over the gap after the previous cell and a delete
				// of its length, e.g. cells [10,14) and [15,18) give =10 -4 =1 -3. The first
				// cell's start goes into data offset.
				Integer er         = (Integer) data.get("endRow");
				Integer sr         = (Integer) data.get("row");
				Integer sc         = (Integer) data.get("col");
				Integer ec         = (Integer) data.get("endCol");
				Integer offset     = (Integer) data.get("offset");
				int r1 = sr;
				int r2 = er;
				int c1 = sc;
				int c2 = ec;

				if (c2 < c1) {
					c2 = c1;
					r1 = 0;
					r2 = TableLocator.findTable(offset, document).getRowCount() - 1;
				}

				long last = 0;
				int lastLen = 0;
				for(int i = r1; i <= r2; i++)
				{
					int col_count = TableLocator.findTable(offset, document).getRow(i).getCellCount();
					// A row too short for c1 falls back to its last cell.
					if (col_count - 1 < c1) {
						c1 = col_count-1;
						c2 = col_count-1;
					}
					for (int j = c1; j <= c2 && j < col_count; j++) {
						TableCell cell = table.getCell(i, j);
						long o1 = cell.getStartOffset();
						long o2 = cell.getEndOffset();
						if (i == r1 && j == c1) {
							vo.data.put("offset", (int) o1);
						}

						vo.retain((int) (o1 - last - lastLen));
						lastLen = (int) (o2 - o1);
						last = o1;
						vo.delete(lastLen);
					}
				}
				return vo;
			}
			else if(operation == 3)
			{
				// Deletes rows row..endRow as one span from the first cell of row; endRow below
				// row means a single row.
				Integer er         = (Integer) data.get("endRow");
				Integer sr         = (Integer) data.get("row");
				Integer sc         = (Integer) data.get("col");
				Integer ec         = (Integer) data.get("endCol");
				int r1 = sr;
				int r2 = er;
				if (r2 < r1) {
					r2 = r1;
				}
				int l = 0;
				TableCell cell;
				cell = table.getCell(r1, 0);
				for (int i = r1; i <= r2; ++i) {
					int col_count = table.getRow(i).getCellCount();
					TableCell cell1 = table.getCell(i, 0);
					TableCell c3 = table.getCell(i, col_count-1);
					long last_o = c3.getEndOffset();
					// Adds, per row, last cell end minus first cell start plus 1. The whole span is
					// deleted from the first cell of row r1.
					l += last_o - cell1.getStartOffset() + 1;
				}
				vo.data.put("offset", (int) cell.getStartOffset());
				vo.retain((int) cell.getStartOffset());
				vo.delete(l);
				return vo;
			}
			else if(operation == 4)
			{
				// One character per cell is inserted at the row's start, e.g. a 3-cell row at 40
				// gives =40 +3.
				TableRow it         = table.getRow((Integer) data.get("row"));
				int  count      = it.getCellCount();
				long o1         = it.getStartOffset();
				vo.data.put("offset", (int) o1);
				vo.retain((int) o1);
				vo.insert(count);
				return vo;
			}
			else if(operation == 5)
			{
				// Retains one past the row's end so the insert lands after it, while data offset
				// keeps the end itself.
				TableRow it    = table.getRow((Integer) data.get("row"));
				int  count = it.getCellCount();
				long o1    = it.getEndOffset();
				vo.data.put("offset", (int) o1);
				vo.retain((int) o1 + 1);
				vo.insert(count);
				return vo;
			}
			else if(operation == 6)
			{
				// Inserts one character at the start of the cell in column (row 0 cell count - 2)
				// of each row, using the row's last cell when that column is missing. Each later
				// retain is the distance from the previous cell start plus one, e.g. starts 20 and
				// 30 give =20 +1 =11 +1.
				int   row = table.getRowCount();
				int   column = table.getRow(0).getCellCount() - 2;
				long offset = 0;
				TableCell cell = table.getCell(0, column);
				offset = cell.getStartOffset();
				vo.data.put("offset", (int) offset);
				vo.retain((int) offset);
				vo.insert(1);
				for (int r = 1; r < row; ++r) {
					cell = table.getCell(r, column);
					if (cell == null) {
						cell = table.getCell(r, table.getRow(r).getCellCount() - 1);
					}
					long o = cell.getStartOffset();
					vo.retain((int) (o - offset) + 1);
					vo.insert(1);
					offset = o;
				}
				return vo;
			}
			else if(operation == 7)
			{
				// Builds the same sequence as operation 6.
				int   row = table.getRowCount();
				int   column = table.getRow(0).getCellCount() - 2;
				long offset = 0;
				TableCell cell = table.getCell(0, column);
				offset = cell.getStartOffset();
				vo.data.put("offset", (int) offset);
				vo.retain((int) offset);
				vo.insert(1);
				for (int r = 1; r < row; ++r) {
					cell = table.getCell(r, column);
					if (cell == null) {
						cell = table.getCell(r, table.getRow(r).getCellCount() - 1);
					}
					long o = cell.getStartOffset();
					vo.retain((int) (o - offset) + 1);
					vo.insert(1);
					offset = o;
				}
				return vo;
			}
			else if(operation == 11)
			{
				Integer er         = (Integer) data.get("endRow");
				Integer sr         = (Integer) data.get("row");
				Integer sc         = (Integer) data.get("col");
				Integer ec         = (Integer) data.get("endCol");
				// Cells of the rectangle are gathered row by row; null cells are skipped below but
				// still count toward cell_length.
				List selected_cell_array = new ArrayList();
				TableCell cell2;
				for(int i = sr; i <= er; i++)
				{
					for (int j = sc; j <= ec; j++)
					{
						cell2 = table.getCell(i, j);
						selected_cell_array.add(cell2);
					}
				}

				int cell_length = selected_cell_array.size();

				for (int i = 0; i < cell_length; i++) {
					cell2 = (TableCell) selected_cell_array.get(i);
					if (cell2 == null) {
						continue;
					}
					// The first cell gets the total length of all other cells inserted at its
					// start.
					if (i == 0) {
						long offset = cell2.getStartOffset();
						vo.retain((int) offset);
						vo.data.put("offset", (int) offset);
						int _lb = 0;
						for (int n = 1; n < cell_length; n++) {
							TableCell cell_n = (TableCell) selected_cell_array.get(n);
							if (cell_n == null) {
								continue;
							}
							_lb += (cell_n.getEndOffset() - cell_n.getStartOffset());
						}
						vo.insert(_lb);
					}
					else {
						// Each later cell retains its start plus the lengths of itself and every
						// cell after it, then deletes its own length, e.g. cells [10,12), [12,15),
						// [15,19) give =10 +7 =19 -3 =19 -4.
						int _d = 0;
						for (int n = i; n < cell_length; n++) {
							TableCell cell_n = (TableCell) selected_cell_array.get(n);
							if (cell_n == null) {
								continue;
							}
							_d += (cell_n.getEndOffset() - cell_n.getStartOffset());
						}
						long offset = cell2.getStartOffset() + _d;
						vo.retain((int) offset);
						vo.delete((int) (cell2.getEndOffset() - cell2.getStartOffset()));
					}
				}
				return vo;
			}
			else if(operation == 15)
			{
				// Inserts r*c - 1 characters at the given cell's start, e.g. r 2, c 3 gives +5.
				Integer row        = (Integer) data.get("row");
				Integer col        = (Integer) data.get("col");
				int cell_count     = (Integer) data.get("r");
				int column         = (Integer) data.get("c");
				TableCell        cell       = table.getCell(row, col);
				long last     = cell.getStartOffset();
				vo.data.put("offset", (int) last);
				vo.retain((int) last);
				vo.insert(cell_count * column - 1);
				return vo;
			}
		}

		// A selection: start and span become two retains, which unpack reads back as start and
		// end.
		if (method == 1005) {
			vo.retain(startOffset);
			vo.retain(endOffset - startOffset);
			return vo;
		}
		else if (method == 1004) {
			// A non-empty range gives =start =span, otherwise =start =0; flush drops the zero
			// retain if the changeset passes through transform.
			if (endOffset != null && startOffset != endOffset) {
				vo.retain((int) (startOffset & 0xFFFFFFFFL));
				vo.retain(endOffset - startOffset);
			}
			else {
				vo.retain((int)(startOffset & 0xFFFFFFFFL));
				vo.retain(0);
			}
			return vo;
		}

		// Name 0 inserts one character at start and returns; other names keep only =start.
		if (method == 1018) {
			vo.retain(startOffset);
			Integer name = (Integer) data.get("name");
			if (name == 0) {
				vo.insert(1);
				return vo;
			}
		}

		// Operation 10 inserts one character at start.
		if (method == 1033 && (int)data.get("operation") == 10) {
			vo.retain(startOffset);
			vo.insert(1);
		}

		if (method == 1018 &&
				(int) data.get("name") == 0) {
			vo.retain(startOffset);
			vo.insert(1);
		}

		// Other method codes and table names return here with area type set and any operations
		// added above.
		return vo;
	}

	/**
	 * 将changeset结构解析为实际结构
	 *
	 * @param c
	 * @param document
	 * @param ctx
	 * @param undoMgr
	 */
	public static HashMap unpack(Changeset c, Document document, EditContext ctx, WPUndoManager undoMgr)
	{
		// Null changeset gives null; no operations gives data unchanged.
		if(c == null)
		{
			return null;
		}

		if(c.operations == null || c.operations.size() == 0)
		{
			return c.data;
		}


		int method = c.method;
		List  operations = c.operations;
		Operation operation  = (Operation) operations.get(0);
		// Guarantees a leading retain for the first-operation reads below, prepending =0 into c's
		// own list, e.g. +2 becomes =0 +2.
		if (operation.getOp() != Opcode.retain) {
			operation = new Operation();
			operation.setOp(Opcode.retain);
			operation.setLength(0);
			operations.add(0, operation);
		}

		int length = operations.size();
		HashMap data = c.data;
		data.put("revision", c.getRevision());
		/**
		 * 输入文字
		 */
		if (method == 1006) {
			HashMap map_start = (HashMap) data.get("start");
			HashMap map_end   = (HashMap) data.get("end");
			String  text      = (String) data.get("text");
			// Each retain overwrites the start offset, so the last one wins; a delete sets end to
			// start plus its length, e.g. =7 -3 gives start 7, end 10.
			for (int i = 0; i < length; i++) {
				operation = (Operation) operations.get(i);
				if (operation.getOp() == Opcode.retain) {
					map_start.put("offset", operation.getLength());
				} else if(operation.getOp() == Opcode.delete) {
					map_end.put("offset", (int) map_start.get("offset") + operation.getLength());
				}
			}
		}
		/**
		 * 表格
		 */
		else if (method == 1015) {
			int operationName = (Integer) data.get("name");

			// 新建或删除表格：取最后一个保留操作的偏移
			if (operationName == 0 || operationName == 1) {
				// Create or delete table: data offset becomes the last retain's length.
				for (int i = 0; i < length; i++) {
					operation = (Operation) operations.get(i);
					if (operation.getOp() == Opcode.retain) {
						data.put("offset", operation.getLength());
					}
				}
			}
			// 按第一个保留操作平移offset和startOffset
			else if (operationName == 3 || operationName == 4 || operationName == 5
					|| operationName == 6 || operationName == 7 || operationName == 11
					|| operationName == 15) {
				// The first retain's shift from the old offset also moves startOffset, e.g. offset
				// 10, startOffset 12, retain 15 gives 15 and 17.
				operation = (Operation) operations.get(0);
				if (operation.getOp() == Opcode.retain) {
					Integer startOffset = (Integer) data.get("startOffset");
					int offset = (Integer) data.get("offset");
					data.put("offset", operation.getLength());
					data.put("startOffset", startOffset + (operation.getLength() - offset));
				}
			}
		}
		else if (method == 1005) {
			HashMap map_start = (HashMap) data.get("start");
			operation = (Operation) operations.get(0);
			int start = 0;
			if (operation.getOp() == Opcode.retain) {
				map_start.put("offset", operation.getLength());
				start = operation.getLength();
			}
			// With one operation the end is the start. =a =b gives start a, end a+b. =a =b =c
			// gives start a+b, end a+b+c.
			Operation next = length > 1 ? (Operation) operations.get(1) : null;
			if (next == null) {
				((HashMap) data.get("end")).put("offset", start);
			}
			else if (next.getOp() == Opcode.retain) {
				if (length > 2 && ((Operation) operations.get(2)).getOp() == Opcode.retain) {
					Operation after = (Operation) operations.get(2);
					int nextLength = next.getLength();
					int afterLength = after.getLength();
					map_start.put("offset", start + nextLength);
					((HashMap) data.get("end")).put("offset", start + nextLength + afterLength);
				}
				else {
					((HashMap) data.get("end")).put("offset", start + next.getLength());
				}
			}
		}
		else if (method == 1004) {
			HashMap map_start = (HashMap) data.get("start");
			operation = (Operation) operations.get(0);
			// Only the start is updated; the end offset keeps its old value.
			if (operation.getOp() == Opcode.retain) {
				map_start.put("offset", operation.getLength());
			}
		}
		return c.data;
	}

	/**
	 * 转拷贝参数
	 *
	 * @param params 参数
	 */
	private static HashMap copyParams(HashMap params) {
		// Nested HashMaps are copied recursively; other values, lists included, are shared with
		// the source, and keys must be Strings.
		HashMap copy = new HashMap();
		/**
		 * 将key&value拷贝到新对象上
		 */
		Map.Entry kv;
		Iterator      kvi = params.entrySet().iterator();
		String        key;
		Object        value;
		while (kvi.hasNext()) {
			kv    = (Map.Entry) kvi.next();
			key   = (String) kv.getKey();
			value = kv.getValue();
			if (value instanceof HashMap) {
				value = copyParams((HashMap) value);
			}
			copy.put(key, value);
		}

		return copy;
	}

	/**
	 *
	 * @param dst 目标
	 * @param src 来源
	 */
	private static void copy(List dst, List src) {
		// Fresh copies let the zip shorten or clear operations without touching the source
		// changesets.
		Iterator iterator = src.iterator();
		while(iterator.hasNext()) {
			Operation op = (Operation) iterator.next();
			Operation o2 = new Operation();
			o2.setOp(op.getOp());
			o2.setLength(op.getLength());
			dst.add(o2);
		}
	}

	/**
	 *
	 * @param opt
	 * @param with
	 * @param zip
	 * @return
	 */
	public static Changeset transform(Changeset opt, Changeset with, boolean function, ApplyZip zip)
	{
		// Different areas need no rebase: with itself is returned, not a copy.
		if (opt.getAreaType() != with.getAreaType()) {
			return with;
		}

		List a = new ArrayList();
		List b = new ArrayList();
		copy(a, opt.operations);
		copy(b, with.operations);
		Object o1      = null;
		Object o2      = null;
		Iterator j1    = a.iterator();
		Iterator j2    = b.iterator();
		List      arr   = new ArrayList();
		// Empty operations with a null op mark a side as consumed, so the loop fetches that side's
		// next operation.
		o1 = new Operation();
		o2 = new Operation();

		Operation result = new Operation();
		// The operation of with being read when the last result was made: retains made while the
		// same one is read (split by the other side's inserts) stay one retain, so unpack reads
		// the rebased offsets; e.g. =5 +1 over =2 +3 gives =8 +1.
		Object source = null;

		// Runs while either side has a pending or unread operation; each zip call must clear or
		// shorten one, or the loop never ends.
		for( ;(((Operation) o1).getOp() != null || j1.hasNext()) || (((Operation) o2).getOp() != null || j2.hasNext());) {
			if (((Operation) o1).getOp() == null && j1.hasNext()) {
				o1 = j1.next();
			}
			if (((Operation) o2).getOp() == null && j2.hasNext()) {
				o2 = j2.next();
			}
			// A null op in result means the zip emitted nothing this pass.
			zip.apply((Operation) o1, (Operation) o2, function, result);
			if (result.getOp() != null) {
				Operation last = arr.isEmpty() ? null : (Operation) arr.get(arr.size() - 1);
				if (last != null && source == o2 && last.getOp() == Opcode.retain && result.getOp() == Opcode.retain) {
					last.setLength(last.getLength() + result.getLength());
					result.setOp(null);
				} else {
					// arr keeps this result object, so a fresh one is needed; a merged result is
					// instead cleared and reused.
					arr.add(result);
					result = new Operation();
				}
				source = o2;
			}
		}

		// Removes empty and zero-length operations, including a =0 that a zero-length retain
		// leaves.
		flush(arr);

		Changeset changeset = new Changeset();
		changeset.setMethod(with.getMethod());
		changeset.setKey(with.getKey());
		changeset.setAreaType(with.getAreaType());
		changeset.setUserId(with.getUserId());
		// The result shares with's data map, so unpack on it also changes with's map; revision is
		// not copied and stays 0.
		changeset.data = with.data;
		changeset.operations = arr;

		System.out.println("ops:" + opToString(arr));

		return changeset;
	}

	/**
	 *
	 * @param dst
	 * @param src
	 */
	public static void copyOp(Operation dst, Operation src)
	{
		dst.setOp(src.getOp());
		dst.setLength(src.getLength());
	}

	public static void flush(List ops)
	{
		// Null or empty lists are left as they are.
		if(ops == null || ops.size() == 0)
		{
			return;
		}

		Iterator it = ops.iterator();
		while(it.hasNext())
		{
			Operation op = (Operation) it.next();
			// Removal goes through the iterator so the list shrinks in place during the walk.
			if(op.getOp() == null || op.getLength()==0 )
			{
				it.remove();
			}
		}
	}

	public static String opToString(List ops)
	{
		// Empty gives null rather than an empty string; otherwise ops are joined with no
		// separator, e.g. =5-3+2.
		if(ops == null || ops.size() == 0)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder();
		Iterator it = ops.iterator();
		while(it.hasNext())
		{
			Operation op = (Operation)it.next();
			switch(op.getOp())
			{
				case insert:sb.append("+" + op.getLength());break;
				case retain:sb.append("=" + op.getLength());break;
				case delete:sb.append("-" + op.getLength());break;
			}
		}

		return sb.toString();
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("Changeset{");
		sb.append("userId='").append(userId).append('\'');
		sb.append(", revision=").append(revision);
		sb.append(", method=").append(method);
		sb.append(", areaType=").append(areaType);
		sb.append(", key=").append(key);
		sb.append(", operations=").append(operations);
		sb.append(", back=").append(back);
		sb.append('}');
		return sb.toString();
	}

	@Override
	protected Changeset clone() throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so data is shared; both lists are rebuilt from op
		// clones, so a retain shared between them becomes two separate objects.
		Changeset changeset = (Changeset)super.clone();
		changeset.operations = new ArrayList();
		changeset.back = new ArrayList();

		Iterator iterator = operations.iterator();
		Operation op;
		while(iterator.hasNext())
		{
			op = (Operation)iterator.next();
			changeset.operations.add(op.clone());
		}

		iterator = back.iterator();

		while(iterator.hasNext())
		{
			op = (Operation)iterator.next();
			changeset.back.add(op.clone());
		}

		return changeset;
	}

	/**
	 * Rebases b over a, where a was committed first: text a inserted is skipped (b retains over it),
	 * text a deleted disappears from b's retains and deletes, b's own inserts pass through. When both
	 * insert at the same place, a's text comes first. Once b is used up the rest of a is dropped.
	 */
	public static class FollowApply implements ApplyZip {
		public void apply(Operation a, Operation b, boolean behavior, Operation result) {
			// Once b is consumed, a's remaining operation is dropped.
			if (b.getOp() == null) {
				a.setOp(null);
			} else if (a.getOp() == Opcode.insert) {
				result.setOp(Opcode.retain);
				result.setLength(a.getLength());
				a.setOp(null);
			} else if (b.getOp() == Opcode.insert || a.getOp() == null) {
				copyOp(result, b);
				b.setOp(null);
			} else {
				// Both are retain or delete: the overlap n is consumed from each. Under a's
				// retain, b's operation is kept for n; under a's delete nothing is emitted, e.g. a
				// -3 over b =5 emits nothing and leaves b =2.
				int n = Math.min(a.getLength(), b.getLength());
				if (a.getOp() == Opcode.retain) {
					result.setOp(b.getOp());
					result.setLength(n);
				}
				a.setLength(a.getLength() - n);
				b.setLength(b.getLength() - n);
				if (a.getLength() == 0) {
					a.setOp(null);
				}
				if (b.getLength() == 0) {
					b.setOp(null);
				}
			}
		}
	}
}
