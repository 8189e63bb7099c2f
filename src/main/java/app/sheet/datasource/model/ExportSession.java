/*
 * Exports the first selected range of the active sheet either into a new table over a database
 * connection or into a dBase, Access or HTML file. The constructor fixes the range and decides
 * whether its first row names the fields. Callers then fill in fields, type, tableName, source and
 * autoNumber, using the isXAllowed checks to validate choices, before calling insertRows or
 * exportToFile. insertRows leaves its transaction open so the caller can show the result and then
 * call commitExport or rollback. exportToFile converts every record with value before writing
 * anything.
 */
package app.sheet.datasource.model;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.database.sql.types.DataTypes;
import app.datasource.core.ExportHost;
import app.datasource.model.FieldInfo;
import app.model.sheet.FormulaCell;
import app.sheet.edit.error.ErrorHandler;
import app.spreadsheet.engine.calc.Formula;

import com.healthmarketscience.jackcess.Column;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import emo.doors.CellRange;
import emo.doors.SelectionRange;
import emo.system.AppContext2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Exports the selection as a new table of a data source (or a dBase, Access or web page file): a field per column, named
 * by the first row if all text, other rows as records. For a data source, creates the table and inserts the rows with parameters in a transaction, committed once the user confirms.
 */
public class ExportSession implements ExportHost {
    /**
     * These are the values of type. exportToFile branches only on HTML and DBF; every other value
     * writes an Access file, in 2000 format only for MDB.
     */
    public static final int ODBC = 0, JDBC = 1, QUERY = 2, DBF = 3, MDB = 4, ACCDB = 5, HTML = 6, TEXT = 7, SHEET = 8;

    /**
     * These are java.sql.Types used for setNull, indexed by a field's type index: 0 text, 1
     * numeric, 2 real, 3 boolean, 4 integer, 5 double, 6 bigint, 7 long text. The order matches
     * the conversions in value and the Access types in writeAccess.
     */
    private static final int[] SQL_TYPES = {Types.VARCHAR, Types.NUMERIC, Types.REAL, Types.BOOLEAN, Types.INTEGER,
        Types.DOUBLE, Types.BIGINT, Types.LONGVARCHAR};

    private final AppContext2 app;

    public final Workbook2 book;

    public final SelectionRange range;

    /** Whether the first row holds field names. */
    public final boolean header;

    /**
     * type selects the target and, through getMaxTextLength and isKeyColumnsAllowed, the limits on
     * fields; it defaults to JDBC.
     */
    public int type = JDBC, current;

    public String tableName;

    public ExportTarget source;

    public FieldInfo[] fields;

    public boolean autoNumber;

    /**
     * The connection stays open from insertRows until commitExport or rollback, and both of those
     * close it.
     */
    private Connection connection;

    /**
     * insertRows sets this to false; only a successful commit sets it to true.
     */
    private boolean committed;

    public ExportSession(AppContext2 app, Workbook2 book) {
        this.app = app;
        this.book = book;
        AuthorInfo sheet = book.getActiveSheet();
        // Only the first selection is exported.
        CellRange r = (CellRange) sheet.getSelections().get(0);
        range = new SelectionRange(sheet, r);
        // A header needs at least two rows, so a one-row selection is treated as all records.
        // Every cell of the first row must also hold non-blank text; for example, a first row of
        // "Name" and 12 gives no header.
        boolean text = r.getRowCount() > 1;
        for (int c = r.getStartCol(); c <= r.getEndCol(); c++) {
            Object v = sheet.getCellValue(r.getStartRow(), c);
            text &= v instanceof String && !((String) v).trim().isEmpty();
        }
        header = text;
        // Holds one slot per selected column, filled later by setFieldInfo or replaced as a whole
        // by setFieldInfos.
        fields = new FieldInfo[r.getColumnCount()];
    }

    public AppContext2 getAppContext() {
        return app;
    }

    public String getTableName() {
        return tableName;
    }

    /** Sheet column of field i. */
    private int column(int i) {
        // For example, a selection starting at column 3 puts field 2 in column 5.
        return range.range.getStartCol() + i;
    }

    private int firstRecord() {
        // Records start one row lower when the first row names the fields.
        return range.range.getStartRow() + (header ? 1 : 0);
    }

    /** Values of the records of field i (a formula gives its result). */
    private Object cell(int row, int i) {
        Object v = range.sheet.getCellValue(row, column(i));
        // Formula cells contribute their computed result rather than the formula itself.
        return v instanceof FormulaCell ? ((FormulaCell) v).getResult() : v;
    }

    /** Records the field of sheet column col: numeric if all its records are numbers, else text. */
    public void setFieldInfo(int col, FieldInfo info) {
        // col is a sheet column; subtracting the range's first column turns it into a field index.
        int i = col - range.range.getStartCol();
        fields[i] = info;
        boolean number = true;
        for (int r = firstRecord(); r <= range.range.getEndRow(); r++) {
            Object v = cell(r, i);
            // Empty records do not prevent a column from being numeric, so a column with only
            // empty records is numeric.
            number &= v == null || v instanceof Number;
        }
        // Type index 1 means numeric and 0 means text. The length becomes the format's text limit:
        // 254 for dBase and 255 otherwise.
        info.setTypeIndex(number ? 1 : 0);
        info.setLength(number ? getMaxTextLength() : Math.min(255, getMaxTextLength()));
    }

    public void setFieldInfos(FieldInfo[] infos) {
        fields = infos;
    }

    public int getMaxTextLength() {
        return type == DBF ? 254 : 255;
    }

    /** Whether a key can be set: dBase files have no keys, nor when an autonumber field is already the key. */
    public boolean isKeyColumnsAllowed() {
        return type != DBF && !autoNumber;
    }

    /** The field at p (field count plus field index) can be a key when its records are all non-empty and distinct. */
    public boolean isAllowedKey(int p) {
        // p is offset by fields.length, so field 0 arrives as p = fields.length; for example, with
        // 4 fields, p = 6 checks field 2.
        Set<String> seen = new HashSet<String>();
        for (int r = firstRecord(); r <= range.range.getEndRow(); r++) {
            Object v = cell(r, p - fields.length);
            // Values are compared by their displayed text, so two values that display alike count
            // as duplicates. The first empty or repeated record ends the check with false.
            if (v == null || !seen.add(Formula.display(v))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the records of the field at p all have at most length characters. */
    public boolean isLengthAllowed(int p, int length) {
        // Length is counted in Java chars of each record's displayed text, and the field index is
        // derived from p as in isAllowedKey.
        for (int r = firstRecord(); r <= range.range.getEndRow(); r++) {
            if (Formula.display(cell(r, p - fields.length)).length() > length) {
                return false;
            }
        }
        return true;
    }

    /** A number type may be used when the records of the field at p are all numbers (or empty). */
    public boolean isTypeAllowed(int p) {
        for (int r = firstRecord(); r <= range.range.getEndRow(); r++) {
            Object v = cell(r, p - fields.length);
            // Numbers pass, and so does text that parses as a number; for example, " 3.5 " passes
            // after trimming while "3,5" fails.
            if (v != null && number(v) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Text is trimmed before parsing, and null is returned instead of an exception when the text
     * is not a number.
     */
    private static Double number(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? null : Double.valueOf(v.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Value exported for record value v of field f (by the field's type; empty values use the replacement text, or null when nulls are allowed). */
    private static Object value(FieldInfo f, Object v, int row) throws ExportException {
        // An empty record becomes null when the field allows nulls. Otherwise the replacement text
        // stands in and is converted like any other value, so a non-numeric replacement in a
        // number field raises the error below.
        if (v == null || v.toString().isEmpty()) {
            if (f.allowsNull()) {
                return null;
            }
            v = f.getReplaceString();
        }
        int t = f.getTypeIndex();
        // Types 0 and 7 are text, and their displayed form is exported.
        if (t == 0 || t == 7) {
            return Formula.display(v);
        }
        if (t == 3) {
            Double d = number(v);
            // For booleans, a number is true when it is non-zero and a Boolean is kept as is.
            // Other text is true only for "true" in any case or "是", so "2" gives true and "no"
            // gives false.
            return d != null ? d != 0 : v instanceof Boolean ? v : "true".equalsIgnoreCase(v.toString()) || "是".equals(v);
        }
        Double d = number(v);
        if (d == null) {
            // The reported row is the sheet row index plus one; for example, index 4 is reported
            // as 5.
            throw new ExportException("第 " + (row + 1) + " 行字段“" + f.getName() + "”的值“" + v + "”不是数。", null);
        }
        switch (t) {
            // Integer types round half to even with Math.rint, so 2.5 gives 2 and 3.5 gives 4. The
            // cast clamps values beyond the int or long range to that type's limits.
            case 1: return BigDecimal.valueOf(d);
            case 2: return d.floatValue();
            case 4: return (int) Math.rint(d);
            case 6: return (long) Math.rint(d);
            default: return d;
        }
    }

    /** An identifier: in the case the database stores, quoted. */
    private static String quote(DatabaseMetaData meta, String name) throws SQLException {
        // A driver reporting a blank quote string gets the name unquoted, because the trimmed
        // quote is empty. Otherwise embedded quote characters are doubled; for example, a"b
        // becomes "a""b".
        String q = meta.getIdentifierQuoteString().trim();
        // Names follow the database's stored case, so with upper-case storage a table named sales
        // is created as SALES.
        String n = meta.storesUpperCaseIdentifiers() ? name.toUpperCase() : meta.storesLowerCaseIdentifiers() ? name.toLowerCase() : name;
        return q + n.replace(q, q + q) + q;
    }

    /**
     * Creates the table in the data source, inserts the records in a transaction (values as parameters), returns the row count; commitExport commits, rollback undoes.
     */
    public int insertRows() throws ExportException {
        // A null result from prepare means no driver was found, and the export stops before any
        // connection opens.
        if (source.prepare(book) == null) {
            throw new ExportException("没有能读取数据源“" + source.getName() + "”的驱动程序。", null);
        }
        int rows = 0;
        try {
            connection = source.open();
            DatabaseMetaData meta = connection.getMetaData();
            // Autocommit is turned off before CREATE TABLE, so on databases that run DDL inside
            // transactions, rollback also undoes the table.
            connection.setAutoCommit(false);
            StringBuilder create = new StringBuilder("CREATE TABLE " + quote(meta, tableName) + " (");
            StringBuilder insert = new StringBuilder("INSERT INTO " + quote(meta, tableName) + " (");
            // With autoNumber, an ID column comes first and is filled here with 1, 2, 3 and so on
            // in record order, not by the database.
            if (autoNumber) {
                create.append(quote(meta, "ID")).append(" INTEGER NOT NULL PRIMARY KEY, ");
                insert.append(quote(meta, "ID")).append(", ");
            }
            for (int i = 0; i < fields.length; i++) {
                FieldInfo f = fields[i];
                // Each column uses the type template for its type index, formatted with the field
                // length. Key fields are always NOT NULL, and they become UNIQUE instead of
                // PRIMARY KEY when the ID column is already the key.
                create.append(i > 0 ? ", " : "").append(quote(meta, f.getName())).append(' ')
                    .append(String.format(DataTypes.SQL_TYPES[f.getTypeIndex()], f.getLength()))
                    .append(f.allowsNull() && !f.isKeyValue() ? "" : " NOT NULL").append(f.isKeyValue() ? autoNumber ? " UNIQUE" : " PRIMARY KEY" : "");
                insert.append(i > 0 ? ", " : "").append(quote(meta, f.getName()));
            }
            // There is one placeholder per field plus one for ID; for example, 3 fields with
            // autoNumber give four question marks. At least one field or the ID column is
            // required, since repeat rejects a negative count.
            insert.append(") VALUES (").append("?, ".repeat(fields.length + (autoNumber ? 1 : 0) - 1)).append("?)");
            try (Statement st = connection.createStatement()) {
                st.executeUpdate(create.append(')').toString());
            }
            try (PreparedStatement ps = connection.prepareStatement(insert.toString())) {
                // rows counts the records added, and it also supplies the ID values.
                for (int r = firstRecord(); r <= range.range.getEndRow(); r++, rows++) {
                    int p = 1;
                    if (autoNumber) {
                        ps.setInt(p++, rows + 1);
                    }
                    for (int i = 0; i < fields.length; i++, p++) {
                        Object v = value(fields[i], cell(r, i), r);
                        if (v == null) {
                            // A null parameter needs an explicit SQL type, which is taken from
                            // SQL_TYPES by the field's type index.
                            ps.setNull(p, SQL_TYPES[fields[i].getTypeIndex()]);
                        } else {
                            ps.setObject(p, v);
                        }
                    }
                    // All records join one batch, which is executed once after the loop.
                    ps.addBatch();
                }
                ps.executeBatch();
            }
            // The reset means a reused session reports uncommitted until commitExport succeeds.
            committed = false;
            return rows;
        } catch (SQLException | ExportException e) {
            // Any failure rolls back and closes the connection before rethrowing. SQL errors are
            // wrapped with the source name, while ExportExceptions pass through unchanged.
            rollback();
            throw e instanceof ExportException ? (ExportException) e
                : new ExportException("无法写入数据源“" + source.getName() + "”：" + e.getMessage(), e);
        }
    }

    /** Whether the written rows are committed. */
    public boolean isCommitted() {
        return committed;
    }

    /** Rolls back uncommitted rows and closes the writing connection. */
    public void rollback() {
        // Rollback also closes the connection, so a later rollback or commit fails and is caught.
        try {
            if (connection != null) {
                connection.rollback();
                connection.close();
            }
        } catch (SQLException e) {
            // Nothing to roll back when the connection is lost
        }
    }

    /** Commits the rows written to the data source. */
    public void commitExport() {
        try {
            // If the commit fails, the error is shown, the connection stays open and committed
            // stays false, so rollback can still undo the rows.
            connection.commit();
            committed = true;
            connection.close();
        } catch (SQLException e) {
            ErrorHandler.show(new ExportException("无法提交写入的行：" + e.getMessage(), e), null);
        }
    }

    /**
     * Writes the records to file file: dBase IV (.dbf), Access (.mdb, .accdb) or web page (.html); on an error explains and returns false.
     */
    public boolean exportToFile(File file, FileFilter filter) {
        try {
            // There is one row per record and one column per field; for example, rows 2 to 10 with
            // a header at row 2 give 8 data rows.
            Object[][] data = new Object[range.range.getEndRow() - firstRecord() + 1][fields.length];
            for (int r = 0; r < data.length; r++) {
                for (int i = 0; i < fields.length; i++) {
                    data[r][i] = value(fields[i], cell(firstRecord() + r, i), firstRecord() + r);
                }
            }
            if (type == HTML) {
                writeHtml(file, data);
            } else if (type == DBF) {
                writeDbf(file, data);
            } else {
                writeAccess(file, data);
            }
            return true;
        } catch (ExportException | IOException e) {
            // IOExceptions are wrapped with the file name. Both kinds of error are shown to the
            // user and reported as false instead of being thrown.
            ErrorHandler.show(e instanceof ExportException ? (ExportException) e
                : new ExportException("无法写入文件 " + file + "：" + e.getMessage(), e), null);
            return false;
        }
    }

    private void writeHtml(File file, Object[][] data) throws IOException {
        // The whole page is built in memory, with the table name as title and a header row of
        // field names, and written as UTF-8.
        StringBuilder b = new StringBuilder("<html>\n<head><meta charset=\"UTF-8\"><title>" + html(tableName)
            + "</title></head>\n<body>\n<table border=\"1\">\n<tr>");
        for (FieldInfo f : fields) {
            b.append("<th>").append(html(f.getName())).append("</th>");
        }
        for (Object[] row : data) {
            // Each row first closes the previous tr, and the final one is closed when the page is
            // written.
            b.append("</tr>\n<tr>");
            for (Object v : row) {
                // Nulls show as empty cells, and BigDecimals drop trailing zeros in plain
                // notation, so 12.500 shows as 12.5. Every value is escaped.
                b.append("<td>").append(v == null ? "" : html(v instanceof BigDecimal
                    ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : Formula.display(v))).append("</td>");
            }
        }
        Files.write(file.toPath(), b.append("</tr>\n</table>\n</body>\n</html>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        // The ampersand is replaced first so that the entities added afterwards are not escaped
        // again; single quotes are left as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** dBase IV file (GBK encoding): text as wide as the field length, numeric 18 digits (4 decimals), float 20 digits (6 decimals), logical 1. */
    private void writeDbf(File file, Object[][] data) throws IOException {
        // Names and text are encoded in GBK, so widths count bytes, and text longer than its width
        // in bytes is cut at the width.
        Charset gbk = Charset.forName("GBK");
        int[] width = new int[fields.length], decimals = new int[fields.length];
        int recordLength = 1;
        for (int i = 0; i < fields.length; i++) {
            int t = fields[i].getTypeIndex();
            // Text uses the field length (at least 1), numeric 18, float 20, and every other type
            // is one byte wide. For example, a text field of 10, a numeric field and a logical
            // field give a record length of 1 + 10 + 18 + 1 = 30, counting the leading flag byte.
            width[i] = t == 0 ? Math.max(1, fields[i].getLength()) : t == 1 ? 18 : t == 2 ? 20 : 1;
            decimals[i] = t == 1 ? 4 : t == 2 ? 6 : 0;
            recordLength += width[i];
        }
        // The header holds 32 descriptor bytes, then 32 bytes per field, then one terminator byte;
        // for example, 3 fields give 129 bytes.
        int headerLength = 32 + 32 * fields.length + 1;
        // The buffer is sized exactly for the header, every record, and the single trailing byte.
        ByteBuffer buf = ByteBuffer.allocate(headerLength + recordLength * data.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        java.time.LocalDate today = java.time.LocalDate.now();
        // A leading byte 3 is followed by the date as years since 1900, then month, then day.
        buf.put((byte) 3).put((byte) (today.getYear() - 1900)).put((byte) today.getMonthValue()).put((byte) today.getDayOfMonth());
        // The record count, header length and record length follow in little-endian order, as set
        // on the buffer.
        buf.putInt(data.length).putShort((short) headerLength).putShort((short) recordLength);
        // The buffer starts zeroed, so bytes skipped over by position stay zero.
        buf.position(29);
        buf.put((byte) 0x4D).position(32);
        for (int i = 0; i < fields.length; i++) {
            // Names are cut or zero-padded to 11 bytes and the last byte is forced to 0, so at
            // most 10 bytes of the GBK name survive.
            byte[] name = java.util.Arrays.copyOf(fields[i].getName().getBytes(gbk), 11);
            name[10] = 0;
            // Each descriptor is 32 bytes: 11 for the name, 1 for the type, 4 zero, 1 width, 1
            // decimals and 14 zero.
            buf.put(name).put((byte) DataTypes.DBF_TYPES[fields[i].getTypeIndex()]).putInt(0);
            buf.put((byte) width[i]).put((byte) decimals[i]).put(new byte[14]);
        }
        // This byte ends the field descriptors; it is the extra byte counted in headerLength.
        buf.put((byte) 0x0D);
        for (Object[] row : data) {
            // Each record begins with one flag byte, written as a space.
            buf.put((byte) ' ');
            for (int i = 0; i < fields.length; i++) {
                Object v = row[i];
                // Booleans become T or F. Numeric and float values are formatted with 4 or 6
                // decimals, so 3.14159 in a numeric field becomes 3.1416. Everything else uses its
                // displayed text.
                String s = v == null ? "" : v instanceof Boolean ? ((Boolean) v ? "T" : "F")
                    : decimals[i] > 0 ? String.format("%." + decimals[i] + "f", ((Number) v).doubleValue()) : Formula.display(v);
                byte[] bytes = s.getBytes(gbk);
                byte[] cell = new byte[width[i]];
                java.util.Arrays.fill(cell, (byte) ' ');
                int n = Math.min(bytes.length, width[i]);
                // Text is left-aligned and everything else right-aligned within space padding; for
                // example, 3.1416 in an 18-byte numeric field starts at byte 12.
                System.arraycopy(bytes, 0, cell, fields[i].getTypeIndex() == 0 ? 0 : width[i] - n, n);
                buf.put(cell);
            }
        }
        // This final byte fills the one extra byte reserved in the buffer size.
        buf.put((byte) 0x1A);
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            // The puts fill the buffer completely, so its whole backing array is written in one
            // call.
            out.write(buf.array());
        }
    }

    /** Access database file (.mdb in Access 2000 format, .accdb in Access 2007 format) with one new table. */
    private void writeAccess(File file, Object[][] data) throws IOException {
        // These are Access column types indexed by the field's type index. Numeric (1) and bigint
        // (6) both map to NUMERIC and are told apart by scale.
        DataType[] types = {DataType.TEXT, DataType.NUMERIC, DataType.FLOAT, DataType.BOOLEAN, DataType.LONG, DataType.DOUBLE,
            DataType.NUMERIC, DataType.MEMO};
        // The file is created in Access 2000 format for MDB and in 2007 format otherwise, and
        // try-with-resources closes the database.
        try (Database db = DatabaseBuilder.create(type == MDB ? Database.FileFormat.V2000 : Database.FileFormat.V2007, file)) {
            TableBuilder tb = new TableBuilder(tableName);
            if (autoNumber) {
                // Here the ID column is numbered by the database, unlike insertRows, which
                // supplies the numbers itself.
                tb.addColumn(new ColumnBuilder("ID", DataType.LONG).setAutoNumber(true));
            }
            for (FieldInfo f : fields) {
                // Text columns take the field length in units, and other non-numeric columns keep
                // the builder's defaults.
                ColumnBuilder c = new ColumnBuilder(f.getName(), types[f.getTypeIndex()]);
                // Numbers keep 8 decimals, long integers none
                tb.addColumn(f.getTypeIndex() == 0 ? c.setLengthInUnits(f.getLength())
                    : types[f.getTypeIndex()] == DataType.NUMERIC ? c.setPrecision(28).setScale(f.getTypeIndex() == 1 ? 8 : 0) : c);
            }
            Table table = tb.toTable(db);
            for (Object[] row : data) {
                Object[] values = row;
                if (autoNumber) {
                    values = new Object[row.length + 1];
                    // With autoNumber, each row shifts right by one and the ID slot holds
                    // Column.AUTO_NUMBER so the database assigns the value.
                    values[0] = Column.AUTO_NUMBER;
                    System.arraycopy(row, 0, values, 1, row.length);
                }
                table.addRow(values);
            }
        }
    }
}
