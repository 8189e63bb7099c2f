package app.datasource.ui;

import emo.commonkit.CellRefStyle;
import emo.commonkit.CellTextUtil;
import emo.commonkit.font.FontUtility;
import emo.commonkit.font.KeywordChecker;
import emo.commonkit.formula.FormulaResult;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.doors.SelectionRange;
import emo.doors.objio.TypeRegistry;
import emo.system.MessageBox;

import app.doc.props.SectionProps;
import app.eval.EvaluatedValue;
import app.eval.WrappedValue;
import app.common.dialog.ColumnHeaderRenderer;
import app.sheet.calc.CalcResult;
import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;
import emo.system.AppContext2;
import app.datasource.model.FieldInfo;

import app.ui.LayoutConstants;
import app.ui.DialogMetrics;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A panel that contains a set of controls for entering table name
 * and modifying field definitions.
 */
class FieldNamePanel extends JPanel implements ActionListener, KeyListener, FocusListener, ListSelectionListener {
    
    private ExportWizardDialog owner; // the owner dialog
    private AppContext2 appContext; // the export context
    private EButton browseButton; // a button to show the dialog
    // table name text field
    private ETextField nameField;
    // need auto-number checkbox
    private ECheckBox autoNumberBox;
    private int fieldCount; // the field count
    // the source that contains the data to be exported
    private AuthorInfo source;
    private Color background;
    private FieldTableModel fieldModel;
    private JTable fieldTable;
    int dialogWidth;
    int dialogHeight;
    // define illegal characters for field name
    private char[] illegalChars = {'?', '*', ':', '.', '`',
            '!', '[', ']', '\'', '/', '\\', '|', '>', '<'};
    // max field name length, set according to the export type
    private int maxFieldLength = 64;
    // the serial version UID
    private static final long serialVersionUID = 1L;

    // constructor
    FieldNamePanel(ExportWizardDialog owner, AppContext2 appContext, Color background) {
        // save the contructor parameters
        this.owner = owner;
        this.appContext = appContext;
        // initialize internal data members
        source = appContext.getSource();
        this.background = background;
        // get the data source so we can get boundary information
        SelectionRange doors = appContext.getRange();
        // save the field count
        fieldCount = doors.getFieldCount();

        // build UI
        this.buildUi(doors);
    }

    private void buildUi(SelectionRange doors) {
        // Null layout: every child gets absolute bounds, and ckey tracks the running y position
        // down the panel.
        setLayout(null);

        int ckey = 0;
        int ckeyx = UIConstants.DPIAdjust(400);

        ETextArea massageArea = new ETextArea();
        // number of lines the notice needs at the area width
        FontMetrics mnemonicMetrics = FontUtility.getFontMetrics(massageArea.getFont());
        int stringWidth = mnemonicMetrics.stringWidth("\u5c06\u6240\u9009\u6570\u636e\u4f5c\u4e3a\u6240\u9009\u6570\u636e\u5e93\u6216\u6570\u636e\u5e93\u6587\u4ef6\u7684\u4e00\u4e2a\u65b0\u8868\u3002");
        int areaWidth = ckeyx - LayoutConstants.LINE_OFFSET * 2;
        // One line is added on top of the computed count so the notice always gets at least one
        // full line of height.
        int becountLine = (int) Math.ceil(stringWidth / areaWidth) + 1;

        massageArea.setEditable(false);
        massageArea.setOpaque(true);
        massageArea.setBackground(background);

        massageArea.setText("\u5c06\u6240\u9009\u6570\u636e\u4f5c\u4e3a\u6240\u9009\u6570\u636e\u5e93\u6216\u6570\u636e\u5e93\u6587\u4ef6\u7684\u4e00\u4e2a\u65b0\u8868\u3002");
        massageArea.setBounds(LayoutConstants.LINE_OFFSET, ckey, areaWidth, LayoutConstants.ITEM_SPACING * becountLine);
        add(massageArea);

        ckey += LayoutConstants.ITEM_SPACING * becountLine + LayoutConstants.HALF_BORDER;

        int y = LayoutConstants.LINE_OFFSET;
        FontMetrics fontMetrics = FontUtility.getFontMetrics(new ELabel("").getFont());
        int x = (int) Math.ceil(fontMetrics.stringWidth("\u65b0\u8868\u540d\u79f0(N):")) + y;
        nameField = new ETextField();
        nameField.added(this, LayoutConstants.LINE_OFFSET, ckey, new ELabel("\u65b0\u8868\u540d\u79f0(N):", 'N'), x, owner);
        nameField.setSize(areaWidth - x, LayoutConstants.CELL_SPACING);
        // Spaces become underscores so the default table name passes the same rule that
        // validateTableName applies.
        nameField.setText(source.getTitle().replace(" ", "_"));
        nameField.addFocusListener(this);
        nameField.requestFocus();

        // set up the table for user modifying field definition
        ckey += LayoutConstants.CELL_SPACING + LayoutConstants.HALF_BORDER * 2;

        //字段区域
        x = LayoutConstants.LINE_OFFSET;
        int labelWidth = (int) Math.ceil(fontMetrics.stringWidth("\u5b57\u6bb5\u5b9a\u4e49:")) + LayoutConstants.LINE_OFFSET;
        ELabel fieldLabel = new ELabel("\u5b57\u6bb5\u5b9a\u4e49:");
        fieldLabel.setBounds(x, ckey, labelWidth, LayoutConstants.ITEM_SPACING);
        add(fieldLabel);

        ckey += LayoutConstants.ITEM_SPACING + LayoutConstants.HALF_BORDER;

        int count = doors.getFieldCount();
        // construct table model
        fieldModel = new FieldTableModel(this);
        // Column 0 shows the cell range, column 1 the editable field name, and column 2 the status
        // text that checkFieldNamesUnique later reads.
        fieldModel.addColumn("\u533a\u57df");
        fieldModel.addColumn("\u5b57\u6bb5\u540d");
        fieldModel.addColumn("\u72b6\u6001");

        // addRow copies the array's elements into a new row, so this one array can be refilled for
        // each field.
        String[] value = new String[3]; // store values for column fields
        int column = doors.getColumn();
        int row = doors.getRow();
        // extract cell type
        int cellType = doors.getCellType();
        // assemble name for all fields and store field information
        // for each selected field
        String name;
        // we need field information so create an array to hold field info
        FieldInfo[] info = new FieldInfo[fieldCount];
        // the object representing cell content/value
        Object obj;
        String fieldString = "FIELD"; // used as default name
        // fieldBase grows on both branches, so a default name always carries its row position: the
        // third row is FIELD3 even if rows 1 and 2 took cell text.
        int fieldBase = 1; // default field name
        for (int i = 0; i < count; i++) {
            // local name prefixed to field name
            String localeName = CellTextUtil.getCellName(0, 0, i+row, column, 1, cellType,false, CellRefStyle.getDefault());

            // A single reference such as A1 becomes A1:A1, so the range column always shows a
            // from:to pair.
            if (localeName.indexOf(':') == -1) {
                localeName = localeName + ':' + localeName;
            }
            value[0] = localeName;
            // set default value of field information
            value[2] = "\u5b57\u6bb5\u540d\u5408\u6cd5"; // status

            // determine field name if cell is not empty, but if it
            // contains computed values, we still use default field names
            obj = source.getCellValue(column, i + row);
            // Empty cells, computed values, or a context that does not use cell names all fall
            // back to FIELDn.
            if (obj != null && !isComputedValue(obj) && appContext.useCellNames()) {
                name = buildFieldName(obj, fieldBase++, column, i + row);
            } else {
                // use default field name
                name = fieldString + fieldBase++;
            }
            // store field name
            info[i] = new FieldInfo();
            info[i].setName(name);
            appContext.setFieldInfo(i + row, info[i]);
            // set field name
            value[1] = name;
            fieldModel.addRow(value);
        }
        // store field information in the context
        appContext.setFieldInfos(info);

        // table control
        fieldTable = new JTable(fieldModel);
        fieldTable.setRowHeight(UIConstants.DPIAdjust(20));
        fieldTable.setFont(UIConstants.FONT);
        fieldTable.setShowGrid(false);
        fieldTable.setRowMargin(0);
        fieldTable.setRowSelectionAllowed(false);
        fieldTable.getSelectionModel().addListSelectionListener(this);
        fieldTable.addKeyListener(this);
        JTableHeader fieldHeader = fieldTable.getTableHeader();
        fieldHeader.setReorderingAllowed(false);
        fieldHeader.setFont(UIConstants.FONT);

        TableColumnModel columnModel = fieldTable.getColumnModel();
        columnModel.setColumnMargin(0);
        int columns = fieldModel.getColumnCount();
        int num = columns;
        for (int col = 0; col < columns; col++) {
            ColumnHeaderRenderer cellRenderer = new ColumnHeaderRenderer(false);
            cellRenderer.setColumn(col);
            TableColumn column1 = columnModel.getColumn(col);
            column1.setHeaderRenderer(cellRenderer);
            // num counts down, so the columns get TABLE_WIDTH/3, /2 and /1; for a width of 300
            // that is 100, 150 and 300.
            columnModel.getColumn(col).setPreferredWidth(DialogMetrics.TABLE_WIDTH / num--);
        }
        fieldHeader.revalidate();
        DefaultTableCellRenderer render = new DefaultTableCellRenderer();
        render.setForeground(Color.red);
        fieldTable.getColumnModel().getColumn(2).setCellRenderer(render);
        JScrollPane sp = EBeanUtilities.getPane(fieldTable, 0);
        sp.setBorder(EBorder.TEXT_BORDER);
        sp.setBackground(background);
        sp.setOpaque(true);
        this.add(sp, null);

        int scrollWidth = nameField.getWidth() + labelWidth + x + UIConstants.DPIAdjust(10);
        // The scroll pane shows six rows; more fields scroll.
        int scrollHeight = fieldTable.getRowHeight() * 6;
        sp.setBounds(x, ckey - 2, scrollWidth, scrollHeight);
        browseButton = new EButton("...");
        browseButton.setVerticalAlignment(SwingConstants.CENTER);
        // The button is placed inside the table, so its bounds below are in table coordinates,
        // starting on row 0.
        browseButton.added(fieldTable, LayoutConstants.LINE_OFFSET, ckey);
        // One pixel shorter than a row so the button stays inside the row's bounds; valueChanged
        // reuses this x when moving it.
        browseButton.setBounds(ckeyx - LayoutConstants.LINE_OFFSET * 2 - UIConstants.DPIAdjust(40), 0, UIConstants.DPIAdjust(20), fieldTable.getRowHeight() - 1);
        browseButton.addActionListener(this);

        browseButton.addFocusListener(this);

        // Fills the status column once every row exists; the uniqueness check needs all names
        // loaded.
        validateFieldNames();
        appContext.setCurrentField(0);


        //设置自动编号。
        ckey = ckey + sp.getHeight() + LayoutConstants.HALF_BORDER;
        autoNumberBox = new ECheckBox(); // not selected
        autoNumberBox.setText("\u9700\u8981\u81ea\u52a8\u7f16\u53f7(A)");
        autoNumberBox.setMnemonic('A');
        mnemonicMetrics = FontUtility.getFontMetrics(autoNumberBox.getFont());
        stringWidth = mnemonicMetrics.stringWidth("\u9700\u8981\u81ea\u52a8\u7f16\u53f7(A)");
        areaWidth = (int) Math.ceil(stringWidth) + UIConstants.DPIAdjust(40);
        autoNumberBox.setBounds(LayoutConstants.LINE_OFFSET, ckey - 2, areaWidth, LayoutConstants.ROW_SPACING_B);

        add(autoNumberBox);
        autoNumberBox.addActionListener(this);
        ckey = ckey + autoNumberBox.getHeight();

        dialogWidth = ckeyx;
        // The panel's required size comes from the final y position plus a small margin.
        dialogHeight = ckey + UIConstants.DPIAdjust(5);

    }


    public void resetTableName() {
        // A new database gets a fixed name; every other type reuses the source title with
        // underscores, as buildUi does.
        if (appContext.getExportType() == appContext.NEW_DATABASE) {
            nameField.setText("table1");
        } else {
            nameField.setText(source.getTitle().replace(" ", "_"));
        }
    }

    public void reloadFields() {
        // Must run before names are rebuilt so truncation uses the limit of the current export
        // type.
        updateMaxLength();
        int fieldBase = 1;
        Object obj;
        String name;
        String fieldString = "FIELD"; // default field name
        // get data source
        SelectionRange doors = appContext.getRange();
        int row = doors.getRow();
        int column = doors.getColumn();
        // Relies on the array that buildUi stored holding one entry per field.
        FieldInfo[] info = appContext.getFieldInfos();
        // re-display field names
        for (int i = 0; i < fieldCount; i++) {
            obj = source.getCellValue(column, i + row);
            if (obj != null && !isComputedValue(obj) && appContext.useCellNames()) {
                // get field name
                name = buildFieldName(obj, fieldBase++, column, i + row);
            } else {
                // list field names by default, e.g: FIELD1
                name = fieldString + fieldBase++;
            }
            info[i].setName(name); // update field name
            appContext.setFieldInfo(i + row, info[i]); // store info back
            // display field name
            fieldTable.setValueAt(name, i, 1);
        }
        // update edit status
        validateFieldNames();
        appContext.setCurrentField(0);
    }

    /**
     * Listen for action of UI objects, the browse button and the
     * auto-number checkbox.
     *
     * @param e the triggering event object
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Opens the property dialog for the field recorded by the last setCurrentField call.
        if (src == browseButton) {
            // create and display the property dialog
            FieldPropertyDialog dialog =
                    new FieldPropertyDialog(owner, true, appContext);
            dialog.show();
        } else if (src == autoNumberBox) {
            appContext.setAutoNumber(autoNumberBox.isSelected());
        }
    }

    /**
     * Determine if the specified cell value is a computed value, in
     * which case a default field name is used.
     *
     * @param obj an object containing cell value
     * @return true if the object is a computed value,
     *         false otherwise
     */
    private boolean isComputedValue(Object obj) {
        // Computed results get a default name even when they display text.
        if ((obj instanceof EvaluatedValue) ||
                (obj instanceof WrappedValue) ||
                (obj instanceof FormulaResult) ||
                (obj instanceof CalcResult)) {
            return true;
        }
        return false;
    }

    public void onCellChanged(int mode) {

    }

    public void focusGained(FocusEvent e) {

    }

    /**
     * Listen for focus events to validate the table name.
     *
     * @param e a focus event object
     */
    public void focusLost(FocusEvent e) {
        // if focus is lost by the name field, we need to make sure
        // table name is valid and doesn't already exist in the database
        Object src = e.getSource();
        if (src == nameField) {
            // Only the table name field is checked on focus loss; field names are checked on key
            // release and selection.
            validateTableName();
        }
    }

    /**
     * Listen for key events.
     *
     * @param e a KeyEvent object
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Listen for key event.
     *
     * @param e a KeyEvent object
     */
    public void keyReleased(KeyEvent e) {
        // Runs after every key so the status column follows edits as they are typed.
        validateFieldNames();
    }

    public void keyTyped(KeyEvent e) {

    }

    /**
     * Check to see if all field names are unique and valid.
     */
    private void validateFieldNames() {
        FieldInfo[] info = appContext.getFieldInfos();
        int rows  = fieldTable.getRowCount();
        String name = null;
        for (int i = 0; i < rows; i++) {
            Object value = fieldModel.getValueAt(i, 1);
            fieldModel.getValueAt(i, 2);
            // Spaces are rewritten in the model first, so both the rule checks and the duplicate
            // comparison see the stored name.
            if (value.toString().contains(" ")) {
                name = value.toString().replace(" ", "_");
                fieldModel.setValueAt(name, i, 1);
                value = name;
            }
            name = value.toString();
            // determine if the field name is valid

            if (name == null || name.length() == 0) {
                fieldModel.setValueAt("\u5b57\u6bb5\u540d\u4e0d\u80fd\u4e3a\u7a7a", i, 2);
                continue;
            }
            else if (!isValidFieldName(name)) {
                fieldModel.setValueAt("\u5b57\u6bb5\u540d\u4e0d\u80fd\u5305\u542b\u975e\u6cd5\u5b57\u7b26", i, 2);
                continue;
            }
            // field name is good so it must also be unique
            boolean unique = true;
            // The comparison ignores case and either row of a clash is flagged, so both FIELD1 and
            // field1 show the duplicate status.
            for (int j = 0; j < rows; j++) {
                Object tmp = fieldModel.getValueAt(j, 1);
                if (j == i) {
                    continue;
                }
                if (name.equalsIgnoreCase(tmp.toString())) {
                    fieldModel.setValueAt("\u5b57\u6bb5\u540d\u4e0d\u80fd\u91cd\u540d", i, 2);
                    unique = false;
                    break;
                }
            }
            // Only names that pass every check are copied into the field info; a rejected row
            // keeps its previous stored name.
            if (unique) {
                fieldModel.setValueAt("\u5b57\u6bb5\u540d\u5408\u6cd5", i, 2);
                // field name ok so save in the field information
                if (info != null) {
                    info[i].setName(value.toString());
                }
            }
        }

        FieldNameCellRenderer render = new FieldNameCellRenderer( this, browseButton);
        fieldTable.getColumnModel().getColumn(2).setCellRenderer(render);
    }


    public String getNewName() {

        return nameField.getText() ;

    }

    /**
     * Build field name based on content of the cell.
     *
     * @param obj    the object that represents cell value
     * @param base   the default base number for naming
     * @param column column index
     * @param row    row index
     */
    private String buildFieldName(Object obj, int base, int column, int row) {

        String name = null;
        // Cell types are told apart by their registry id; an unlisted type yields no name and
        // falls back to FIELD plus base.
        switch (TypeRegistry.getTypeId(obj.getClass())) {
            case 995328:
                name = CellTextUtil.getText((SectionProps)obj);
                break;
            case -1879048208:
                name = CellTextUtil.getCellText(source, column, row);
                break;
            case -1879048207:
            case -1879048210:
            case -1879048209:
                name = CellTextUtil.getCellText(source, column, row);
                break;
            case 2883584: // a formula cell may hold a string result
                FormulaCell cell = (FormulaCell)obj;
                Object content = cell.getResult();
                // A formula with a non-string result falls back to the default name.
                if (content instanceof String) {
                    name = content.toString();
                }
                break;
            case -1879048201:
                name = obj.toString().replace(" ", "_");
                break;
            default:
                break;
        }
        //如果被取代，字段将被命名为FIELD1，等等。
        if (name == null) {
            return "FIELD" + base; // we use it as is
        } else {
            // remove all LF chars and full-width spaces
            name = name.replace("\n", "");
            name = name.replace("　", "");
            // we need truncate name based on max allowable length of characters
            return truncateToWidth(name, maxFieldLength);
        }
    }

    /**
     * Truncate the specified string based on allowable length of
     * characters. A character up to '~' counts as one unit, any other
     * character counts as two units. Characters are appended until the
     * counted size would exceed the max length.
     *
     * @param name the original string
     * @param maxLength the max size
     *
     * @return the truncated string
     */
    private String truncateToWidth(String name, int maxLength) {
        StringBuilder buffer = new StringBuilder();
        char ch;
        int size = 0; // counted length of string
        // Worked example with max 10: eight ASCII characters use 8 units; a following non-ASCII
        // character would reach 10 and is kept, and one more would reach 12 and stops the loop.
        for (int i = 0; i < name.length(); i++) {
            ch = name.charAt(i);
            if ((ch >= 0) && (ch <= '~')) {
                size++;
            } else {
                size += 2;
            }
            // The character that crosses the limit is dropped, so the result never exceeds
            // maxLength units.
            if (size > maxLength) {
                // beyond allowable size
                break;
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }

    /**
     * Determine if the specified name is valid for use as field name.
     *
     * @param name field name
     *
     * @return true if field name is valid, false otherwise
     */
    private boolean isValidFieldName(String name) {
        // name should not be empty
        if (name == null || name.length() == 0) {
            return false;
        }
        // name should not start with a numeral
        if (Character.isDigit(name.charAt(0))) {
            return false;
        }
        // name should not be a keyword for this export type
        if ((appContext.getExportType() == appContext.NEW_DATABASE) && KeywordChecker.isKeyword(name)) {
            return false;
        }
        // name should not contain special characters
        for (int i = illegalChars.length - 1; i >= 0; i--) {
            if (name.indexOf(illegalChars[i]) != -1) {
                return false;
            }
        }
        // field name is valid
        return true;
    }

    /**
     * Update field name length based on export mode.
     */
    private void updateMaxLength() {
        // Changes only the limit for names built later; existing table entries keep their length
        // until reloadFields runs.
        if (appContext.getExportType() == appContext.SHORT_NAME_FILE) {
            // the name should be 10 chars or less
            maxFieldLength = 10;
        } else {
            maxFieldLength = 64;
        }
    }

    /**
     * Validate name of the new table. If name is not valid show
     * warning message.
     *
     * @return true if name is valid, false otherwise
     */
    private boolean validateTableName() {
        // The text is rewritten before the checks so the field shows the name that is actually
        // validated.
        nameField.setText(nameField.getText().replace(" ", "_"));
        String name = nameField.getText();
        if (name == null || name.length() == 0) {
            MessageBox.showMessage("c11597");
            return false;
        }
        // name is not longer than allowable
        if (name.length() > 64) {
            // name is too long
            MessageBox.showMessage("c11598");
            return false;
        }
        // name is invalid
        if (!isValidFieldName(name)) {
            MessageBox.showMessage("w11615");
            return false;
        }
        // for these export types the table name is not checked
        // against the database
        int type = appContext.getExportType();
        if (type != appContext.SHORT_NAME_FILE &&
             type != appContext.TEXT_FILE &&
             type != appContext.SHEET_FILE &&
             type != appContext.MARKUP_FILE)
        {
            // check if the table name already exists in database by
            // looking it up in the database metadata
            try {
                DatabaseMetaData meta = owner.getConnectionManager()
                        .getConnection(appContext.getDataSourceName()).getMetaData();
                String lookup = name;
                // getTables matches the identifier as stored, so the name is converted to the
                // database's storage case first.
                if (meta.storesUpperCaseIdentifiers()) {
                    lookup = name.toUpperCase();
                } else if (meta.storesLowerCaseIdentifiers()) {
                    lookup = name.toLowerCase();
                }
                // Without escaping, an underscore or percent sign in the name would match other
                // tables as a wildcard.
                lookup = escapeSearchPattern(lookup, meta.getSearchStringEscape());
                try (ResultSet tables = meta.getTables(null, null, lookup, null)) {
                    // Any returned row means a table with this name already exists.
                    if (!tables.next()) {
                        return true;
                    }
                }
                // table name already exists
                MessageBox.showMessage("c11599");
                return false;
            } catch (Exception e) {
                // the table could not be accessed, so the name is free
                return true;
            }
        }
        return true;
    }

    /**
     * Escape the wildcard characters of a metadata search pattern so
     * that the value is matched literally.
     *
     * @param value the literal value
     * @param escape the search string escape of the database
     * @return the escaped pattern
     */
    private static String escapeSearchPattern(String value, String escape) {
        if (escape == null || escape.length() == 0) {
            return value;
        }
        // The escape itself is doubled first so the escapes inserted for _ and % are not doubled
        // again; with escape \ the name A_B% becomes A\_B\%.
        return value.replace(escape, escape + escape)
                .replace("_", escape + "_")
                .replace("%", escape + "%");
    }

    /**
     * Determine we have unique field names. It also checks to see
     * if any field name is empty.
     *
     * @return the error condition
     */
    private boolean checkFieldNamesUnique() {
        // check unique names
        String name;
        // go through all field names
        for (int i = fieldCount - 1; i >= 0; i--) {
            // get field status
            Object tmp = fieldModel.getValueAt(i, 2);
            name = tmp.toString();
            // Relies on the status text written by validateFieldNames; any other text, whether
            // empty, illegal or duplicate, fails.
            if (!"\u5b57\u6bb5\u540d\u5408\u6cd5".equalsIgnoreCase(name)) {
                // the field has invalid or duplicate name
                MessageBox.showMessage("w11614");
                return false;
            }
        }
        // field name is OK
        return true;
    }

    /**
     * List select event when user selects a row. The browse button is
     * moved to the selected row.
     *
     * @param e the selection event
     */
    public void valueChanged(ListSelectionEvent e) {
        int dpiC = UIConstants.DPIAdjust(400);
        int[] selected = fieldTable.getSelectedRows();
        if (selected.length == 0) {
            return;
        }
        // The browse button follows the first selected row, at y = row height times the row index.
        int row = selected[0]; // use first row only
        browseButton.setLocation(dpiC - LayoutConstants.LINE_OFFSET * 2 - UIConstants.DPIAdjust(40), fieldTable.getRowHeight() * row);
        appContext.setCurrentField(row);
        if (e.getValueIsAdjusting()) {
            validateFieldNames();
        }
    }

    public boolean isNameValid() {
        // The table name is checked first and field names only if it passes, so at most one
        // message is shown.
        if (!validateTableName()) {
            return false;
        }
        // we also need to check if the field names are duplicate and is empty
        return (checkFieldNamesUnique());
    }

}
