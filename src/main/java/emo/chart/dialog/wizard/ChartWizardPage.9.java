package emo.chart.dialog.wizard;

import core.chart.data.ChartAttrHelper;
import core.chart.data.ChartDataHelper;
import core.chart.data.ChartObjectData;
import core.chart.undo.ChartEdit;
import core.draw.text.TextObject;
import core.graphics.solid.SolidObjectFactory;
import core.model.chart.ChartModel;
import core.model.chart.SeriesModel;
import core.sheet.object.IChartWizard;
import core.sheet.object.ObjectData;
import core.sheet.view.AuthorInfo;
import core.sheet.view.SheetView;
import core.sheet.view.Workbook2;
import emo.chart.control.ChartControlHelper;
import emo.chart.control.ChartController;
import emo.commonkit.ChartPropertyKit;
import emo.commonkit.DlgUtility;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;
import emo.doors.ObjectKit;
import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

/**
 * 图表向导页面
 **/
public class ChartWizardPage implements IChartWizard {

    protected int                       chartKind;

    private int                         chartSubKind; // 操作类型
    protected AuthorInfo host;

    protected AuthorInfo                owner;
    protected ChartDocument             document;
    public ChartDocument                baseDocument;

    /** 创建图表的数据源索引 */
    protected int                       sourceIndex         = -1;

    public int                          objectId            = -1;

    private String  locale, title;

    protected int               count, chartType, subType;
    private int                 wizardType;

    private Object[]            cachedObjects;
    private int                 cachedSize;

    private boolean             dirty, allowBlank = true;
    private boolean             allowError, optional;

    private DrawObject          labelSource, axisRegion, axisShape, dataLabelTitle, fifthAttr;

    private String fontName;
    private int[]               cachedAttrs;
    private float               scale                   = -1.0F;
    protected int               state                   = 0;
    private ISolidObject        solidObject             = null;

    public AppContext2 context;
    
    public void setAxisTitlePosition(int position) {
        // The title slot depends on the plot kind. Slot 1 is used when the kind is set and slot 2
        // otherwise, and each slot keeps its own cached object in axisRegion or axisShape.
        if (ChartAttrHelper.isSet(
                ChartHelper.getPlotKind(baseDocument, objectId, true, chartType, subType))) {
            if(position<0) { 
                axisRegion = null;
                ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 1);
            } else {
                if (null == axisRegion) {
                    axisRegion = new TextObject(ChartPropertyKit.getAttribute(
                            baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                    ChartAttrHelper.putObject(baseDocument, objectId, 786432, 1, axisRegion);
                } 
                // Positions map to (angle -255, flag -256) as follows: 0 gives (90, 0), 1 gives
                // (0, 1), and 2 gives (0, 0). Any other non-negative value keeps the title but
                // leaves its orientation as it was.
                if (position == 0) { // 纵向
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -255, 90);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -256, 0);
                } else if (position == 1) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -256, 1);
                }else if(position == 2) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -256, 0);
                }
            }
            // These eight floats are reset to -1 on every call, including when the title is
            // removed, before the change is marked and saved.
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16215, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16216, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16217, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16218, -1.0F);

            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        } else {
            if(position<0) {
                axisShape = null;
                ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 2);
            }else {
                if (null == axisShape) {
                    axisShape = new TextObject(ChartPropertyKit.getAttribute(
                                  baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                    ChartAttrHelper.putObject(baseDocument, objectId, 786432, 2, axisShape);
                } 
                if (position == 0) { // 纵向
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -255, 90);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -256, 0);
                } else if (position == 1) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -256, 1);
                } else if(position == 2) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -256, 0);
                }              
            }
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16215, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16216, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16217, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16218, -1.0F);

            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        } 
        ChartPropertyKit.markChanged(baseDocument, objectId, true);
        runSaveTask();
    }

    /**
     * This reflects only the title cached on this page: -1 when there is none, 0 otherwise.
     */
    public int getDataLabelTitleState() {
        return dataLabelTitle == null ? -1 : 0;
    }
    /**
     * 设置数据标签标题显示
     * @param position
     */
    public void setDataLabelTitle(int position) {
        // A non-negative position only makes sure the title object exists in slot 4. Unlike
        // setDataLabelTitleAlign, it leaves the orientation unchanged.
        if(position<0) {
            dataLabelTitle = null;
            ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 4);
        } else {
            if (null == dataLabelTitle) {
                dataLabelTitle = new TextObject(ChartPropertyKit.getAttribute(
                        baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                ChartAttrHelper.putObject(baseDocument, objectId, 786432, 4, dataLabelTitle);
            } 
        }
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        ChartPropertyKit.markChanged(baseDocument, objectId, true);   
        runSaveTask();
    }
             
    /**
     * This returns -1 while no data label title is cached here.
     */
    public int getDataLabelTitleAlign(){
        if(dataLabelTitle == null){
            return -1;
        }
        
        // This reads the encoding written by setDataLabelTitleAlign. The -256 flag is checked
        // first, so a value of 1 there returns 1 whatever the angle. Otherwise angle 0 gives 2,
        // angle 90 gives 0, and any other angle gives 3.
        if(ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 4,
                26, -256) == 1){
            return 1;
        }
        int degree = ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 4,
                26, -255);
        if(degree == 0){
            return 2;
        }else if( degree == 90){
            return 0;
        }
        return 3;
    }
    
    
    public void setDataLabelTitleAlign(int align){
        // A negative align removes the title from slot 4. Align 0 to 2 uses the same mapping as
        // setAxisTitlePosition.
        if(align < 0){
            dataLabelTitle = null;
            ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 4);
        }else{
            if(dataLabelTitle == null){
                dataLabelTitle = new TextObject(ChartPropertyKit.getAttribute(
                        baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                ChartAttrHelper.putObject(baseDocument, objectId, 786432, 4, dataLabelTitle);
            }
            if(align == 0){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -255, 90);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -256, 0);
            }else if(align == 1){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -256, 1);
            } else if(align == 2){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -256, 0);
            }
        }
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        ChartPropertyKit.markChanged(baseDocument, objectId, true);   
        runSaveTask();
    }
    
    /**
     * The decoding is the same as in getDataLabelTitleAlign, applied to slot 9.
     */
    public int getFootnoteTitleAlign(){
        if(fifthAttr == null){
            return -1;
        }
        
        if(ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 9,
                26, -256) == 1){
            return 1;
        }
        int degree = ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 9,
                26, -255);
        if(degree == 0){
            return 2;
        }else if( degree == 90){
            return 0;
        }
        return 3;
    }
    
    
    /**
     * The rules are the same as in setDataLabelTitleAlign, applied to slot 9 held in fifthAttr.
     */
    public void setFootnoteTitleAlign(int align){
        if(align < 0){
            fifthAttr = null;
            ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 9);
        }else{
            if(fifthAttr == null){
                fifthAttr = new TextObject(ChartPropertyKit.getAttribute(
                        baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                ChartAttrHelper.putObject(baseDocument, objectId, 786432, 9, fifthAttr);
            }
            if(align == 0){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -255, 90);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -256, 0);
            }else if(align == 1){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -256, 1);
            } else if(align == 2){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -256, 0);
            }
        }
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        ChartPropertyKit.markChanged(baseDocument, objectId, true);   
        runSaveTask();
    }

    // 返回对象
    public ISolidObject getSolidObject2() {
        // This is null until createChartPreview has added a preview object.
        return solidObject;
    }
    
    /**
     * owner and host start as the same instance. chartSubKind 0 makes commitPreview work on the
     * preview object.
     */
    public ChartWizardPage(AuthorInfo instance) {
        this.owner = instance;
        this.host = instance;
        this.document = this.owner.getDocument();
        this.baseDocument = this.owner.getFrame().getDocumentPool().getBaseDocument(this.document.getDocumentId());
        locale = this.owner.getFrame().getLocale();
        title = this.owner.getName();
        context = this.owner.getFrame().getContext();
        
        count = context.getCount();
        this.chartKind = 4;
        chartSubKind = 0;
    }

    
    /** 创建图表预览对象，数据无效时返回提示信息的键 */
    public Object createChartPreview(UndoableAction action, SolidObjectFactory loader, int chartType, int subType, int dx, int dy) {
        // This returns a message key String when the data or the sheet rejects the chart. It
        // returns null when validation fails or the host is the owner's own chart sheet, and
        // otherwise the new preview object. An unsupported type falls back to 0 before the subtype
        // is checked against it, and chartType and subType are stored even when validation then
        // fails.
        if(ChartHelper.isUnsupportedType(chartType)){
            chartType=0;
        }
        if(ChartHelper.isUnsupportedSubType(chartType,subType)){
            subType=0;
        }
        this.chartType = chartType;
        this.subType = subType;
        
        if (!validate(host.getSelection())) {
            return null;
        }
        
        // State 3 always rejects the chart, returning the subtype's message key, or "w10079" for
        // subtypes outside 0 to 3.
        if (state == 3) {
            if (subType == 0) {
                return ("c10232");
            } else if (subType == 1) {
                return ("c10663");
            } else if (subType == 2) {
                return ("c10233");
            } else if (subType == 3) {
                return ("c10664");
            }
            return ("w10079");
        }
        
        // For chartType 9 the value count must match the subtype: 3 for subtype 0, 4 for subtypes
        // 1 and 2, and 5 for subtype 3. State -1 fails all four, and other subtypes skip the
        // check.
        if (this.chartType == 9) {
            int dataSize = getValueCount();
            if (subType == 0) {
                if (dataSize != 3 || state == -1) {
                    return ("c10232");
                }
            } else if (subType == 1) {
                if (dataSize != 4 || state == -1) {
                    return ("c10663");
                }
            } else if (subType == 2) {
                if (dataSize != 4 || state == -1) {
                    return ("c10233");
                }
            } else if (subType == 3) {
                if (dataSize != 5 || state == -1) {
                    return ("c10664");
                }
            }
        }
                
        // The chart title object is created once and kept in slot 0, and later calls reuse it.
        if (null == labelSource) {
            labelSource = new TextObject(ChartPropertyKit.getAttribute(
                    baseDocument, objectId, 196608, 10), ("\u56fe\u8868\u6807\u9898" + "\n").toCharArray(), baseDocument);
            ChartAttrHelper.putObject(baseDocument, objectId, 786432, 0, labelSource);
        }

        ChartPropertyKit.updateAttribute(baseDocument, objectId, 196608, 16606, 0);
        
        int referenceMask = ChartPropertyKit.getRegionInt(
                baseDocument, objectId, 786432, 0, -187);

        Object[] value =  ChartAttrHelper.getObjects(baseDocument, objectId, 720896);
        if(value != null) {
            Object value1 = ChartHelper.findAttribute((SeriesModel)value[0], 16236, baseDocument, objectId);
            // Bit 0 is set only when the first series has attribute 16236 and either there is a
            // single series or chartType is 3.
            if(value1 != null && !(value.length > 1 && chartType != 3)) {
                referenceMask = ChartPropertyKit.setFlag(referenceMask, true, 0);
            } else {
                referenceMask = ChartPropertyKit.setFlag(referenceMask, false, 0);
            }
        } else {
            referenceMask = ChartPropertyKit.setFlag(referenceMask, false, 0);
        }
        ChartPropertyKit.setRegionInt(baseDocument, objectId, 786432, 0, -187, referenceMask);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);

        ChartPropertyKit.markChanged(baseDocument, objectId, true);

        // When there are no cached objects, or just one, bit 3 of attribute -197 is cleared.
        if (null == cachedObjects || cachedObjects.length <= 1 ) {
            int attr = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197) ;
            int value2 = ChartPropertyKit.setFlag(attr, false, 3) ;
            ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, value2) ;
        }

        ChartDataHelper.refresh(baseDocument, objectId, 0);
        
        if(this.chartType == 9){
            // These sub-attributes are applied only when the cached count equals the count the
            // subtype requires, which is 3 for subtype 0 and 4 for subtype 2.
            if(this.subType == 0 && cachedObjects.length == 3){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 2, 30, -163, 2);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 2, 30, -162, 6);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 2, 30, -161, 3);
            }
            if(this.subType == 2 && cachedObjects.length == 4){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 3, 30, -163, 2);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 3, 30, -162, 6);
            }
        }
        
        Workbook2 workbook = owner.getWorkbook();
        AppContext2 context = owner.getFrame().getContext();
        AuthorInfo targetHost = null;
        ChartDocument realBaseDocument = null;
        int cellPosition = 0;
        // A protected sheet whose protection flags lack bit 0x2000 rejects the preview before
        // anything is copied or added.
        if(workbook != null && workbook.getSheet(title) != null && workbook.getSheet(title).isProtected()
                && (workbook.getSheet(title).getProtection() & 0x2000)==0){
            return ("w11393");
        }
        if (host != null && ChartHelper.isChartSheet(host)
                && host.getId() == owner.getId()
                && host.getFrame().getFrameId() == owner.getFrame().getFrameId()) {
            return (null);
        }
        if (null == realBaseDocument) {
            realBaseDocument = document;
        }
        // The returned id names the copy inside realBaseDocument, and every later size and save
        // call on the preview uses it.
        int bookmarkCount=ObjectKit.copyChart(
                baseDocument, objectId, realBaseDocument, -1, 33554432);

        // 创建预览创建图表对象的数据
        ChartObjectData tmpData = new ChartObjectData(realBaseDocument, bookmarkCount);
        ChartController tmpController = tmpData.getController();
        tmpController.setPreview(true);
        tmpController.initialize();

        ISolidObject[] objects = this.owner.getObjectContainer().getCurrentObjects();
        if (objects != null) {
            int length = objects.length;
            // Every chart object currently in the container is deselected before the preview is
            // added.
            for (int i = 0; i < length; i++) {
                if (objects[i] != null && objects[i].getObjectType() == 3
                        && objects[i].getDataByPointer() instanceof ChartObjectData) {
                    ((ChartObjectData)objects[i].getDataByPointer()).setSelected(false);
                }
            }
        }
        
        // targetHost stays null in this method, so the preview always goes onto the owner's sheet.
        AuthorInfo actualHost = targetHost == null ? owner : targetHost;
        if (count == 0) {
            context.getEditor().clear(workbook.getActiveSheetId(), null);
        }

        workbook.setActiveSheet(actualHost.getId());
        int index = workbook.indexOf(actualHost);
        workbook.select(new int[] { index }, 1048576L);

        int x = (int) (360.0F * DlgUtility.POINT_TO_PIXEL);
        int y = (int) (216.0F * DlgUtility.POINT_TO_PIXEL);

        solidObject = loader.getSolidObject(tmpData);
        solidObject.setCellPosition(cellPosition);

        action.addEdit(actualHost.getObjectContainer().addObject(solidObject));

        int width = (int) (360.0F * DlgUtility.POINT_TO_PIXEL);
        int height = (int) (216.0F * DlgUtility.POINT_TO_PIXEL);
        solidObject.setBounds(78 + dx, 44 + dy, width, height);
        
        // Width and height are converted back to points with truncation, so the stored size can
        // fall short of 360 × 216. With a factor of 1.3, 216 points become 280 pixels, and 280 /
        // 1.3 stores 215.
        int attr = (int) (height / DlgUtility.POINT_TO_PIXEL);
        ChartPropertyKit.updateAttribute(realBaseDocument, bookmarkCount, 196608, 16198, attr);
        attr = (int) (width / DlgUtility.POINT_TO_PIXEL);
        ChartPropertyKit.updateAttribute(realBaseDocument, bookmarkCount, 196608, 16197, attr);
        
        tmpData.justSave(realBaseDocument.getFrame().getSaveTarget(), solidObject.getCellObjectSheet(), 48, solidObject.getDataPointer(), false, 0);

        actualHost.getFrame().refresh();
        actualHost.repaint();
        context.setStatus(-3);
        return solidObject;
    }
    
    
    /** 将向导结果应用到图表对象 */
    public void commitPreview(UndoableAction ua) {
        // This applies the chart model at sourceIndex and copies shape and axis attributes from
        // the wizard's chart in baseDocument. chartSubKind picks the target. Kind 0 uses the
        // preview from createChartPreview, so that call must already have produced solidObject.
        // Kind 1 uses the chart in the owner's current cell, and kind 2 uses the chart registered
        // under the owner's id.
        ChartObjectData tmpData = null;
        SheetView view = owner.getFrame().getContext().getSheetView();

        ChartEdit editUndoableAction = null;
        
        if(chartSubKind == 2) {
            int id = owner.getId();
            ObjectData obj = owner.getFrame().getObjectManager().getChart(id);
            if(obj instanceof ObjectData) {
                tmpData = (ChartObjectData)obj;
                tmpData.getController();
                editUndoableAction = new ChartEdit(owner, document, new int[]{sourceIndex}, 0,0, true);
            }
        } else if(chartSubKind == 1) {
            int id = owner.getId();
            Object obj = owner.getFrame().getObjectManager().getCellChart(id, owner.getRow(), owner.getColumn());
            if(obj instanceof ChartObjectData) {
                tmpData = (ChartObjectData)obj;
                tmpData.setSourceIndex(sourceIndex);
                tmpData.getController();
                editUndoableAction = new ChartEdit(owner, document, new int[]{sourceIndex}, 0, 0, true, 
                        ((Integer)view.getValue(10, null)).intValue(), ((Integer)view.getValue(8, null)).intValue());
            }
        } else if(chartSubKind == 0) {
            tmpData = (ChartObjectData)solidObject.getDataByPointer();
            tmpData.getController();
            editUndoableAction = new ChartEdit(owner, document, new int[]{sourceIndex}, 0, 0, solidObject, true);
        }
        // The edit is registered before the model is applied and the attributes are copied below.
        ua.addEdit(editUndoableAction);
        
        ((ChartModel)document.getObjects(sourceIndex)[0]).apply(document, sourceIndex, document.getDocumentId());

        ChartEdit.copyShapeAttributes(baseDocument, objectId, document, sourceIndex);
        
        ChartControlHelper.copyAxisAttributes(baseDocument, objectId, document, sourceIndex);
        
        // 保存数据文件
        if(chartSubKind == 0) {
            tmpData.justSave(owner.getFrame().getSaveTarget(), solidObject.getCellObjectSheet(), 48, solidObject.getDataPointer(), false, 0);
        } else if (chartSubKind == 1) {
            ((ChartModel)document.getObjects(sourceIndex)[0]).justSave(owner.getFrame().getSaveTarget(), document, sourceIndex, 0, false,0);
            // The cell keeps tmpData, which is the object found at this same row and column.
            owner.setCellChart(owner.getRow(),owner.getColumn(), tmpData);
        } else {
            owner.getWorkbook().updateChart(owner.getId(), tmpData);
        }

        // 刷新
        owner.getFrame().refresh();
    }

}
