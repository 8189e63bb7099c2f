/*
 * Converts drawing objects into nested string-keyed HashMaps and applies edits sent back in the
 * same form. getObjects flattens each ISolidObject into one map: geometry, path points, line, fill
 * and text attributes, text layout, chart data and image file paths. The change methods edit an
 * object, then call getObjects again so the caller gets the refreshed map. saveSolidObjects writes
 * bounds back by matching each map's _ID to an object, using the id scheme getObjects produces.
 * Attribute lookups go through the shared attrLib, and shape edits go through mediator and are
 * recorded in undo.
 */
package briletia.office.autoShape;

import emo.chart.control.ChartCheck;
import emo.chart.control.ChartController;
import emo.chart.control.ChartElement;
import emo.chart.control.ChartPlotModel;
import emo.chart.dialog.wizard.ChartHelper;
import emo.commonkit.DlgUtility;
import emo.commonkit.editor.EditorModel;
import emo.commonkit.ColorUtil;
import emo.commonkit.TextAttUtil;
import emo.commonkit.hyperlink.PreviewControl;
import emo.commonkit.image.GraphPreview;
import emo.commonkit.ChartPropertyKit;
import emo.commonkit.ColorUtil2;
import emo.commonkit.ObjectKit;
import emo.doors.DocRange;
import emo.doors.ResourceLib;
import emo.interfaces.graphics.IBaseShape;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;

import core.arrange.ShapeArrange;
import core.chart.data.ChartDataUtil;
import core.chart.data.ChartObjectData;
import core.chart.types.AreaChartType;
import core.chart.types.BarChartType;
import core.chart.types.BubbleChartType;
import core.chart.types.ChartType;
import core.chart.types.ColumnChartType;
import core.chart.types.DoughnutChartType;
import core.chart.types.LineChartType;
import core.chart.types.PieChartType;
import core.chart.types.RadarChartType;
import core.chart.types.ScatterChartType;
import core.chart.types.StockChartType;
import core.chart.types.SurfaceChartType;
import engine.wordproc.shape.ShapeContent;
import app.layout.content.TextBoxContent;
import app.document.model.core.DocumentCore;
import engine.kit.ui.EditorDialog;
import app.core.model.AuthorInfo;
import app.editor.toolbar.DocSession;
import core.graphics.line.LineDashes;
import engine.data.PictureContent;
import core.model.series.CellRangeData;
import core.model.series.PageMetrics;
import core.shape.attr.LineAttUtil;
import core.shape.attr.ShadowAttUtil;
import core.shape.geom.ShapeGeometry;
import core.shape.geom.ShapePath;
import core.shape.util.FunctionSource;
import core.shape.util.GradientUtil;
import core.shape.util.ShapeEdits;
import core.shape.util.ShapeOps;
import core.shape.util.SolidUtil;
import core.slide.holder.PreviewPanel;
import engine.table.util.TableUnits;
import app.shape.content.ShapeTextData;
import core.text.layout.PreviewPanel2;
import core.text.layout.TextLine;
import core.text.layout.TextRun;
import core.text.layout.TextSpan;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.autoShape.IAutoShapeManager;
import briletia.office.DocParse;
import briletia.office.ImageKit;
import briletia.office.UndoManager;

/**
 * 自定义图形管理器实现
 * @see briletia.interfaces.autoShape.IAutoShapeManager
 */
public class AutoShapeManager extends UnicastRemoteObject implements IAutoShapeManager {

	/**
	 * Attribute library passed to the line, text, fill and colour lookups in getObjects;
	 * changeShapeFormat unlocks, edits and relocks it for colour changes.
	 */
	private ResourceLib attrLib;
	/**
	 * Receives each edit built in changeShapeFormat, together with the managed object as the
	 * second argument.
	 */
	private UndoManager undo;
	/**
	 * Builds and applies shape edits such as style, colours, added text and object creation. It is
	 * also handed to resetContentSize after text changes.
	 */
	private IShapeMediator mediator;
	/**
	 * Selects application-specific output. Value 4 adds hyperlink video and placeholder data,
	 * value 1 adds cell anchor ranges, and the value is passed to every ImageKit call.
	 */
	private int applicationType;
	private IApplication application;
	
    /**
     * Only stores the collaborators. The UnicastRemoteObject superclass constructor exports this
     * object for RMI, which is why construction can throw RemoteException.
     */
    public AutoShapeManager(ResourceLib attrLib, IShapeMediator mediator,
			UndoManager undo, int type, IApplication app) throws RemoteException {
    	this.attrLib=attrLib;
		this.mediator=mediator;
		this.undo=undo;
		this.applicationType=type;
		application=app;
    }

	/**
	 * True when the path ends in .wmf or .emf in any letter case, e.g. "Logo.EMF".
	 */
	private boolean isSpecialPic(String filePath) {
		return filePath.toLowerCase().endsWith(".wmf") || filePath.toLowerCase().endsWith(".emf");
	}

	/**
	 * Decides which remaining objects get a rendered image in getObjects: any of four object type
	 * codes, or shape type 75, the value getObjects reports for EditorModel objects that have a
	 * URL.
	 */
	private boolean isImageObject(ISolidObject var) {
		return var.getObjectType()==0 || var.getObjectType()==26 ||
				var.getObjectType()==27 || var.getObjectType()==35 ||
				var.getShapeType()==75;
	}

	/**
	 * Reads the fill type from the object's own shared library, not attrLib. getObjects fetches an
	 * image path with ColorUtil2.getImagePath when this returns true for fill types 1 and 3.
	 */
	private boolean hasFillImg(ISolidObject var) {
		int fillType=ColorUtil2.getFillType(var.getShareAttLib(), var.getFillAttRow(), var.getFillAttLib());
		return fillType==1 || fillType==3;
	}

	/**
	 * For a .wmf or .emf source, writes a PNG rendering with the same name unless that file
	 * already exists. The image comes from pict or, when pict is null, from the object's view
	 * image. The returned path always comes from ImageKit.createSolidImageFile; aicon only decides
	 * whether the PNG is written.
	 */
	private String copyImgPath(String aicon, PictureContent pict, ISolidObject var, ISolidObject[] childs, boolean can_edit, int var_index, Hashtable ht, String exp) throws RemoteException {
		File srcfile=null;
		srcfile=new File(aicon);
		if(isSpecialPic(aicon)) {// 特殊图片，转换为.png文件
			// String.replace swaps every occurrence of the extension text, so "pic.emf" becomes
			// "pic.png".
			String ico=aicon.replace(aicon.substring(aicon.lastIndexOf(".")),".png");
			File file=new File(ico);
			if(!file.exists()) {// 判断png文件是否存在，如果不存在创建该文件.
				GraphPreview.saveImage(pict!=null?pict.getImage():var.getViewImage(), ico, 3);
			}
		}
		return ImageKit.createSolidImageFile(applicationType, var, childs, can_edit, var_index, ht, exp);
	}

	/**
	 * Rotates interleaved x,y pairs in place, and the returned array is oldpoints itself. Points
	 * are first rotated about the shape's own centre by the object's angle. Then, for an object
	 * with a parent and a type other than 20, they are rotated about the parent shape's centre by
	 * the parent's angle.
	 */
	private float[] dealRotatePoints(ISolidObject var, ShapeGeometry shape, float[] oldpoints) {
        float[] points=oldpoints;
        if (var.getRotateAngle()!=0 ) {
            // Pair i sits at indices 2i and 2i+1, e.g. pair 1 is points[2] and points[3].
            for(int i=0;i<points.length/2;i++) {
                Point2D p=SolidUtil.rotatePoint(shape.getCenterX(),
                        shape.getCenterY(), points[2*i], points[2*i+1], var.getRotateAngle());
                points[2*i]=(float) p.getX();
                points[2*i+1]=(float) p.getY();
            }
        }
        // Type 20 objects skip the parent rotation; getObjects reports their parent's centre
        // separately as _PARENTCENTER.
        if(var.getParentObject()!=null && var.getObjectType()!=20) {
        		if(((ISolidObject)var.getParentObject()).getRotateAngle()!=0) {
        			// Reassigning shape makes the second rotation pivot on the parent's centre
        			// rather than the child's.
        			shape = (ShapeGeometry)((ISolidObject)var.getParentObject()).getShapeByPointer();
	        		for(int i=0;i<points.length/2;i++) {
	                    Point2D p=SolidUtil.rotatePoint(shape.getCenterX(),
	                            shape.getCenterY(), points[2*i], points[2*i+1], ((ISolidObject)var.getParentObject()).getRotateAngle());
	                    points[2*i]=(float) p.getX();
	                    points[2*i+1]=(float) p.getY();
	        		}
        		}
        }
		return points;
	}

    /**
     * Builds one HashMap per non-null object, in input order, recursing into group members and
     * composite children under _CHILD. Object-level keys go into ht_kv and drawing attributes into
     * a nested _OATTR map. ht and exp are passed through to the ImageKit and DocParse calls. A
     * null array returns null, and an array holding only nulls returns an empty list.
     */
    public List getObjects(ISolidObject[] objs, Hashtable ht, String exp) throws RemoteException {
    	if(objs==null) {
    		return null;
    	}
        int size=objs.length;
        List<HashMap<String, Object>> l=new ArrayList<HashMap<String, Object>>();
        for(int i=0;i<size;i++) {
            ISolidObject obj = objs[i];
            if(obj==null) {
            	continue;
            }
            // Content is laid out and sized before any bounds, text rectangle or path is read, so
            // the exported geometry reflects the current text.
            SolidContentInterface data=obj.getDataByPointer();
            if(data instanceof ShapeContent) {
                if(obj.hasContent()) {
                     ((ShapeContent)data).layoutContent();
                }
                if(!obj.isPGFreeTable()){
                	obj.resetContentSize();
                }
                else {
                	SolidUtil.resetFreeTableSize(obj, null, 2);
                }
            }
            boolean can_edit=false;
            // Each object is selected for the duration of the export. Its previous selection state
            // is restored on every path that adds a map, including the two chart exits that
            // continue early.
            boolean isSlectedTemp = obj.isSelected();
            obj.setSelected(null, true);
            // _ID is objectID+1, so object 0 gets 1; saveSolidObjects and the ImageKit.invalid
            // calls use the same shift.
            int index=obj.getObjectID()+1;
            HashMap<String, Object> ht_kv=new HashMap<String, Object>();
            if(obj.getObjectType()==20) {
            	// Type 20 objects get a negative id from their column, e.g. column 2 gives -3,
            	// which keeps them apart from the positive ids of ordinary objects.
            	index=-obj.getColumnNumber()-1;
            	ISolidObject base=(ISolidObject)obj.getParentObject();
                ht_kv.put("_PARENTSHAPEID", base.getObjectID()); // 设置母对象ID
                Rectangle2D r=base.getFinalShape().getBounds2D();
	            ht_kv.put("_PARENTCENTER", new double[]{r.getCenterX(),r.getCenterY()}); // 设置母对象中心点
            }
            // _EMPTYHOLDER and _EMPTYPIC flag placeholder panels and picture objects that have no
            // content yet.
            ht_kv.put("_EMPTYHOLDER", obj.getDataByPointer() instanceof PreviewPanel && !obj.hasContent());// 是否为空占位符对象
            ht_kv.put("_EMPTYPIC", obj.getDataByPointer() instanceof PictureContent && !obj.hasContent());// 是否为空图片对象
            ht_kv.put("_ID", index); // index
            ht_kv.put("_TYPE", obj.getObjectType()); // 对象类型
            ht_kv.put("_NAME", obj.getName()); // 对象名称
            ht_kv.put("_COLUMN", obj.getColumnNumber()); //表格列数
            // The return value is discarded here; saveSolidObjects makes the same call before
            // reading coordinates.
            obj.getShowBounds();
            ISolidObject[] children=null;
            // A group gets its members' maps and one rendered image of the whole group. A
            // composite only gets its direct children's maps.
            if(obj.isGroup()) {  // 是否为组对象
            	children=obj.getObjects();
                ht_kv.put("_CHILD", getObjects(children,ht,exp));
                ht_kv.put("_IMAGE_PATH", ImageKit.createImageFile(obj.getViewImage(), applicationType+"", index, ht, exp));
            }
            else if(obj.isComposite()) { // 是否为复合对象
            	children=obj.getDirectChild();
                ht_kv.put("_CHILD", getObjects(children, ht, exp));
            }
            // _CANEDIT is 1 only when the object has content data whose canEdit returns true.
            can_edit=obj.getDataByPointer()!=null?obj.getDataByPointer().canEdit():false;
            ht_kv.put("_SHOW_RECT", new float[]{obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight()});//显示区域
            Rectangle2D shaperect=obj.getFinalShape().getBounds2D();
            ht_kv.put("_SHAPE_RECT", new double[]{shaperect.getX(), shaperect.getY(), shaperect.getWidth(), shaperect.getHeight()});
            // _CENTER_POINT is the centre of getRectBounds, e.g. a rectangle at (10, 20) of size
            // 100 by 50 gives (60, 45).
            Rectangle2D r=obj.getRectBounds();
            ht_kv.put("_CENTER_POINT", new double[]{r.getCenterX(),r.getCenterY()});
            ht_kv.put("_CANEDIT", can_edit?1:0);
            ht_kv.put("_DIRECTION", obj.getDirection());
            // When fit-text is on, the text rectangle comes from the shape geometry instead of the
            // object.
            Rectangle2D tr=obj.getTextSize();
            if(TextAttUtil.isFitText(attrLib, obj.getTextAttRow() , obj.getTextAttLib())) {
            	tr=obj.getShapeByPointer().getTextSize();
            }
            ht_kv.put("_TXT_RECT", new double[]{tr.getX(), tr.getY(), tr.getWidth(), tr.getHeight()});
            ShapeGeometry shape=(ShapeGeometry) obj.getShapeByPointer();
            ArrayList tempL=new ArrayList();
            // getPathPoints returns the interleaved coordinates and fills tempL with Integer
            // segment types. The types are copied into a plain int[] for the map.
            float[] points=FunctionSource.getPathPoints(shape.getShape(), shape.transform, tempL);// 设置路径点
            points=dealRotatePoints(obj, shape, points);
            ht_kv.put("_PATH_POINT", points);
            int[] sps=new int[tempL.size()];
            for(int k=0;k<sps.length;k++) {
            	sps[k]=((Integer)tempL.get(k)).intValue();
            }
            ht_kv.put("_PATH_TYPE", sps);
            // The same extraction for the fill outline, exported as _FILL_PATH_POINT and
            // _FILL_PATH_TYPE.
            points=FunctionSource.getPathPoints(shape.getFillShape(), shape.transform, tempL);// 设置路径点
            points=dealRotatePoints(obj, shape, points);
            ht_kv.put("_FILL_PATH_POINT", points); //填充点
            sps=new int[tempL.size()];
            for(int k=0;k<sps.length;k++) {
            	sps[k]=((Integer)tempL.get(k)).intValue();
            }
            ht_kv.put("_FILL_PATH_TYPE", sps); //填充点
            ht_kv.put("_SHAPE_TYPE", shape.getType());
            // Only for application type 4. A hyperlink is reported as video type 1, with its
            // address as the URL, when its target is "forWebVideo" or when it is a link of type 0
            // whose address equals its target.
            if(obj.getHyperLinkByPointer() !=null && applicationType==4){
            	PreviewControl phl = (PreviewControl)obj.getHyperLinkByPointer();
            	if("forWebVideo".equals(phl.getTarget()) || (phl.getLinkType()==0 && phl.getAddress().equals(phl.getTarget()))){
            		ht_kv.put("WEB_VIDEOTYPE", 1);
            		ht_kv.put("WEB_VIDEOURL", phl.getAddress());
            	}
            }
            // An EditorModel with a URL overrides _SHAPE_TYPE to 75 and reports video type 2 with
            // only the file name, e.g. "/media/clip.mp4" yields "clip.mp4". With no slash, the
            // whole file string is kept.
            if(obj.getObjectType()==6 && obj.getDataByPointer() instanceof EditorModel) {
            	EditorModel em = (EditorModel)obj.getDataByPointer();
            	URL aicon = em.url;
            	if(aicon != null && aicon.getFile() != null) {
            		ht_kv.put("_SHAPE_TYPE", 75);
            		int fIndex = aicon.getFile().lastIndexOf("/");
            		ht_kv.put("WEB_VIDEOTYPE", 2);
            		ht_kv.put("WEB_VIDEOURL", em.url.getFile().substring(fIndex!=-1? fIndex+1:0));
            	}
            }
            // Each adjustment point becomes an int triple {index, x, y} with truncated
            // coordinates, e.g. (12.7, 3.2) at index 0 gives {0, 12, 3}. changeShape op 14 reads
            // triples in the same order.
            Point2D[] pss=shape.getMorphPoint();
            if(pss!=null && pss.length>0) {
            	tempL=new ArrayList();
            	int[] xy=null;
            	for(int k=0;k<pss.length;k++) {
            		xy=new int[3];
            		xy[0]=k;xy[1]=(int)pss[k].getX();xy[2]=(int)pss[k].getY();
            		tempL.add(xy);
            	}
            	ht_kv.put("_MORPH", tempL); //Morph
            }
            ht_kv.put("_ARROW_BSTYLE", shape.getBeginArrowStyle()); //设置起箭头样式
            ht_kv.put("_ARROW_BWIDTH", shape.getBeginArrowSize()); //设置起箭头宽度
            ht_kv.put("_ARROW_ESTYLE", shape.getEndArrowStyle()); //设置末端箭头类型
            ht_kv.put("_ARROW_EWIDTH", shape.getEndArrowSize()); //设置末端箭头宽度
            // Arrow outlines go through getFinalShape before extraction. Unlike the main path,
            // they are not passed through dealRotatePoints.
            if(shape.hasArrow()) {
	            Shape arrow=obj.getFinalShape(shape.getArrowShape());
	            tempL=new ArrayList();
	            points=FunctionSource.getPathPoints(arrow, shape.transform, tempL);// 填装箭头路径
	            ht_kv.put("_ARROW_PATH_POINT", points); //设置箭头路径点
	            sps=new int[tempL.size()];
	            for(int k=0;k<sps.length;k++) {
	            	sps[k]=((Integer)tempL.get(k)).intValue();
	            }
	            ht_kv.put("_ARROW_PATH_TYPE", sps);
            }
            // ht_attrs collects the drawing attributes and is nested under _OATTR once the fill
            // section is done.
            HashMap<String, Object> ht_attrs=new HashMap<String, Object>();
            ht_attrs.put("_ANGLE", obj.getRotateAngle()); //角度
            ht_attrs.put("_HFLIP", obj.isHorizontalFlip()?1:0); //水平翻转
            ht_attrs.put("_VFLIP", obj.isVerticalFlip()?1:0); //垂直翻转
            //OutLine
            int otline=obj.getLineAttRow();
            int odline=obj.getLineAttLib();
            ht_attrs.put("_LINECAP", LineAttUtil.getLineCap(attrLib, otline, odline));
            ht_attrs.put("_LINEWIDTH", LineAttUtil.getLineWidth(attrLib, otline, odline));
            if(LineAttUtil.getDashType(attrLib, otline, odline)!=-1) {
            	ht_attrs.put("_LINEDASH", LineDashes.DASH_PATTERNS[LineAttUtil.getDashType(attrLib, otline, odline)]);
            }
            ht_attrs.put("_LINEJOINSTYLE", LineAttUtil.getLineJoin(attrLib, otline, odline));
            Color linecolor=ColorUtil2.getColor(attrLib, otline, odline);
            if(linecolor!=null) {
            	ht_attrs.put("_LINECOLOR", convertIntArray(linecolor));
            }
            //设置偏移
            int ofline=obj.getTextAttRow();
            int dfline=obj.getTextAttLib();
            ht_attrs.put("_MARGELEFT", TextAttUtil.getLeftMargin(attrLib, ofline, dfline));
            ht_attrs.put("_MARGERIGHT", TextAttUtil.getRightMargin(attrLib, ofline, dfline));
            ht_attrs.put("_MARGETOP", TextAttUtil.getTopMargin(attrLib, ofline, dfline));
            ht_attrs.put("_MARGEBOTTOM", TextAttUtil.getBottomMargin(attrLib, ofline, dfline));
            ht_attrs.put("_DIRECTION", TextAttUtil.getDirection(attrLib, ofline, dfline)); //文字方向
            ht_attrs.put("_TEXTDEGREE", TextAttUtil.getTextDegree(attrLib, ofline, dfline)); //旋转角度
            ht_attrs.put("_HORALIGN", TextAttUtil.getHorizontalAlign(attrLib, ofline, dfline));
            ht_attrs.put("_VERALIGN", TextAttUtil.getVerticalAlign(attrLib, ofline, dfline));
            ht_attrs.put("_WRAPTEXT", TextAttUtil.isWrapText(attrLib, ofline, dfline)); //自动换行
            ht_attrs.put("_FITTEXT", TextAttUtil.isFitText(attrLib, ofline, dfline)); //文字适应形状大小
            ht_attrs.put("_AUTOSCALE", TextAttUtil.isAutoScale(attrLib, ofline, dfline)); //按比例缩放
            ht_attrs.put("_FOLLOWROTATE", TextAttUtil.isFollowRotate(attrLib, ofline, dfline)); //文本跟随图形旋转 
            ht_attrs.put("_ANCHOR", TextAttUtil.getAnchor(attrLib, ofline, dfline)); //固定 		
            //对象是否有轮廓线
            int fline=obj.getFillAttRow();
            int bal=obj.getLineOtherLib();
            ht_attrs.put("_SHAPEOUTLINE", ColorUtil2.hasOutline(attrLib, fline, bal)?1:0);
            int linetype=ColorUtil2.getFillType(attrLib, fline, bal);
            int linegtype=ColorUtil2.getGradientType(attrLib, fline, bal);
            // A line gradient is exported only when the fill type is 0 and the gradient type is
            // neither -1 nor 3. Children supply the data for groups and composites.
            if(linetype==0 && linegtype!=-1 && linegtype!=3) {
            	ISolidObject[] sos=children!=null?children:new ISolidObject[]{obj};
            	Object[] objs1=GradientUtil.getLineGradientData(sos);
            	ht_attrs.put("_LINEGRADIENTDATA", objs1);
            	// Slot 4 holds packed ARGB ints, e.g. 0x80FF0000 becomes {255, 0, 0, 128}. The
            	// converted arrays replace slot 4 inside the array already stored as
            	// _LINEGRADIENTDATA, so the map sees RGBA arrays.
            	int[] rgbs=(int[])objs1[4];
            	Color[] colors=new Color[rgbs.length];
            	int[][] cp=new int[colors.length][];
            	for(int j=0;j<rgbs.length;j++) {
            		colors[j]=ColorUtil.createColor((rgbs[j]>>16)&0xff, (rgbs[j]>>8)&0xff, rgbs[j]&0xff, (rgbs[j]>>24)&0xff);
            		cp[j]=convertIntArray(colors[j]);
            	}
            	objs1[4]=cp;
            }
            int linecolorschemeIndex=ColorUtil2.getSchemeIndex(attrLib, fline, bal);
            // Only scheme indexes 0 to 11 are exported.
            if(linecolorschemeIndex>-1 && linecolorschemeIndex<12) { 											
            	ht_attrs.put("_LINECOLORSCHEME", linecolorschemeIndex);
            }
            // When this lookup finds a colour, it replaces the _LINECOLOR taken from the line
            // attributes above.
            linecolor=ColorUtil2.getColor(attrLib, fline, bal);
            if(linecolor!=null) {
            	ht_attrs.put("_LINECOLOR", convertIntArray(linecolor));
            }
            //Fill
            int fillType=-1;
            int fafl=obj.getFillAttLib();
            // The fill type is computed over the children for groups and composites, otherwise
            // over the object alone.
            ISolidObject[] sos=children!=null?children:new ISolidObject[]{obj};
            fillType=GradientUtil.getFillType(sos);
            ht_attrs.put("_FILLTYPE", fillType);
            switch(fillType) {
            	case 1://色块填充
            		Color fillcolor=null;
            		// Fill colour resolution order: first, a scheme index from 0 to 11 picks that
            		// colour from the parent's colour scheme. Next, an automatic fill whose fill
            		// type is -1 takes scheme colour 4. Otherwise, the explicit fill colour is
            		// used.
            		int fillcolorschemeIndex=ColorUtil2.getSchemeIndex(attrLib, fline, fafl);
            		if(fillcolorschemeIndex>=0 && fillcolorschemeIndex<=11) {
            			ht_attrs.put("_FILLCOLORSCHEME", fillcolorschemeIndex);
            			fillcolor=((app.slide.placeholder.Document2)obj.getParent()).getColorScheme().getColor(fillcolorschemeIndex);
            		}
            		if(fillcolor==null && obj.getParent()!=null && ((app.slide.placeholder.Document2)obj.getParent()).getColorScheme()!=null && ColorUtil2.getFillType(attrLib, fline, fafl)==-1 &&
                			ColorUtil2.isAutoFill(attrLib, fline, fafl)) {
                			fillcolor=((app.slide.placeholder.Document2)obj.getParent()).getColorScheme().getColor(4);
                		}
            		if(fillcolor==null) {
            			fillcolor=ColorUtil2.getColor(attrLib, fline, fafl);
            		}
                	if(fillcolor!=null) {
                		ht_attrs.put("_FILLCOLOR", convertIntArray(fillcolor));
                	}
            		break;
            	case 2://渐变填充
            		Object[] objs1=GradientUtil.getFillGradientData(sos);
            		// Gradient kinds 2 and 3 in slot 0 also get a rendered image in _IMAGE_PATH.
            		if((objs1[0]!=null && objs1[0].equals(2)) ||  objs1[0].equals(3)) {
            			ht_kv.put("_IMAGE_PATH", ImageKit.createSolidImageFile(applicationType, obj, children, true, index, ht, exp));
            		}
            		// new Color(int, true) keeps the alpha byte, so each packed colour becomes a
            		// full RGBA array in place of slot 4.
            		int[] rgbs=(int[])objs1[4];
                	if(rgbs !=null) {
                		int[][] cp=new int[rgbs.length][];
                    	for(int j=0;j<rgbs.length;j++) {
                    		cp[j]=convertIntArray(new Color(rgbs[j], true));
                    	}
                    	objs1[4]=cp;
                	}
	            	ht_attrs.put("_FILLGRADIENTDATA", objs1);
            		break;
            	case 4:
            		//图片填充
	            	ht_kv.put("_IMAGE_PATH", ImageKit.createSolidImageFile(applicationType, obj, children, true, index, ht, exp));
            		break;
            }
            // _FILLTRANS and _FILLIMAGE are written for every fill type, including none.
            ht_attrs.put("_FILLTRANS", ColorUtil2.getTransparency(attrLib, fline, fafl)); //图形填充属性，填充色透明度(0%~100%)
            ht_attrs.put("_FILLIMAGE", ColorUtil2.isTiled(attrLib, fline, fafl)); //图形填充属性，是否铺满
            ht_kv.put("_OATTR", ht_attrs);
            // Sub-paths are exported separately, each with its own fill and stroke flags and a
            // colour derived from the fill settings.
            ShapePath[] sps2=shape.getPaths();
            if(sps2!=null && sps2.length>0) {
            	ArrayList<HashMap<String, Object>> arr=new ArrayList<HashMap<String, Object>>();
            	for(ShapePath p : sps2) {
            		HashMap<String, Object> vs=new HashMap<String, Object>();
            		points=FunctionSource.getPathPoints(p.getShape(), shape.transform, tempL);// 设置路径点
        	        // These points are rotated by the object's angle only; the parent rotation
        	        // that dealRotatePoints applies is not applied here.
        	        for(int k=0;k<points.length/2;k++) {
		                Point2D p1=SolidUtil.rotatePoint(shape.getCenterX(),
		                        shape.getCenterY(), points[2*k], points[2*k+1], obj.getRotateAngle());
		                points[2*k]=(float) p1.getX();
		                points[2*k+1]=(float) p1.getY();
	        	    }
	        		vs.put("_PATH_POINT", points);
                    sps=new int[tempL.size()];
                    for(int k=0;k<sps.length;k++) {
                    	sps[k]=((Integer)tempL.get(k)).intValue();
                    }
                    vs.put("_PATH_TYPE", sps);
                    vs.put("_PATH_HASFILL", p.hasFill()?1:0);
                    vs.put("_PATH_HASSTROKE", p.hasStroke()?1:0);
                    // The colour is resolved against the parent's colour scheme when the object
                    // has a parent. The transparency aph is a percentage turned into alpha, e.g.
                    // 25 gives (75/100)*255 = 191 after truncation.
                    Color c=ColorUtil2.resolveColor(attrLib, fline, fafl, obj.getParent()!=null?((app.slide.placeholder.Document2)obj.getParent()).getColorScheme():null, 0, 1);
                    if(c!=null) {
                        int aph=ColorUtil2.getTransparency(attrLib, fline, fafl);
                        if(aph != 0) {
                        	c=ColorUtil.createColor(c.getRed(), c.getGreen(), c.getBlue(),(int)(((100-aph)/100f)*255));
                        }
            			// Each sub-path's adjustColor is applied to the shared colour before
            			// export.
            			vs.put("_PATH_COLOR", convertIntArray(p.adjustColor(c)));
            		}
            		arr.add(vs);
            	}
        	    ht_kv.put("_PATH", arr);
            }
            if(applicationType==4) {
            	HashMap<String, Object> ph=new HashMap<String, Object>();
            	ph.put("_HOLDTYPE", obj.getPlaceHolderType());
            	ht_kv.put("_HOLDER", ph);
            }
            // Text objects export the plain text as _TEXT and the parsed paragraphs as _DOC. Then,
            // paragraph by paragraph, the laid-out lines and runs are read from the view.
            if(obj.getDataByPointer()!=null && obj.getDataByPointer() instanceof ShapeTextData) {
            	ShapeTextData таким=(ShapeTextData)obj.getDataByPointer();
            	String s=null;
            	if(таким!=null) {
	            	DocumentCore doc=((DocSession)таким.getEditor()).getDocument();
	            	s=doc.getText(таким.getTextRange().getStart(doc), таким.getTextRange().getEnd(doc)).toString();
            	}
            	ht_kv.put("_TEXT",s);
	            ht_kv.put("_DOC",getShapeText(obj,ht, exp));
	            // View paragraphs are paired with _DOC entries by position. The walk stops when
	            // either runs out or an entry is null, and free tables are skipped.
	            if(таким!=null && таким.getView() !=null && !obj.isPGFreeTable()){
            		DocumentCore doc= ((DocSession)таким.getEditor()).getDocument();
                    ht_kv.put("LIMIT_HEIGHT_FORSS", таким.getView().getHeight());
                    int mmp = таким.getView().getChildCount();
                    EditorDialog ms = таким.getView().getFirstChild();
                    int tempi = 0;
                    while(ms !=null && tempi<mmp){
                    	if(tempi >=((ArrayList)ht_kv.get("_DOC")).size())break;
                    	HashMap ma = (HashMap)((ArrayList)ht_kv.get("_DOC")).get(tempi);
                    	if(ma ==null) break;
                    	HashMap paraMap = new HashMap();
                    	List lins = new ArrayList();
						int lcnt = ms.getChildCount();
						TextLine line = (TextLine)ms.getFirstChild();
						int ti= 0;
						// Each line records its position, size, baseline and a character length
						// from the document offsets. It also gets one leaf map per TextSpan or
						// PreviewPanel2 child; only these two branches advance lf, so recording
						// for the line ends at the first child of any other kind.
						for(; line != null && ti <lcnt; ti++){
							int pos = 0;
							int cnt = line.getChildCount();
							List leafs = new ArrayList();
							EditorDialog lf = line.getFirstChild();
							for(int pti = 0; lf !=null && pti <cnt; pti++){
								   if(lf instanceof TextSpan){
								       TextSpan  aun =(TextSpan)lf;
								       HashMap<String, Object> aMap = new HashMap<String, Object>();
								       aMap.put("color", aun.getColor());
								       aMap.put("width", aun.getWidth());
								       aMap.put("height", aun.getHeight());
								       aMap.put("startX", aun.getX());
								       aMap.put("startY", aun.getY());
								       aMap.put("length", aun.getLength());
								       pos += aun.getLength();
								       leafs.add(aMap);
								       lf = aun.getNext();
								   }else if(lf instanceof PreviewPanel2) {
									   PreviewPanel2 mun =(PreviewPanel2)lf;
								       HashMap<String, Object> mMap = new HashMap<String, Object>();
								       mMap.put("color", mun.getColor());
								       mMap.put("width", mun.getWidth());
								       mMap.put("height", mun.getHeight());
								       mMap.put("startX", mun.getX());
								       mMap.put("startY", mun.getY());
								       mMap.put("length", mun.getLength());
								       pos += mun.getLength();
								       leafs.add(mMap);
								       lf = mun.getNext();
								   }
								   
							}
							HashMap mapL = new HashMap();
							mapL.put("leafs", leafs);
							mapL.put("startX", line.getX());
							mapL.put("startY", line.getY());
							mapL.put("length", line.getEndOffset(doc) - line.getStartOffset(doc));
							mapL.put("height", line.getHeight());
							mapL.put("width", line.getWidth());
							mapL.put("baseLine", line.getBaseLine());
							lins.add(mapL);
							line = (TextLine)line.getNext();
						}
	                    // For a one-character bullet whose first _BTFONTNAME is Wingdings, a
	                    // character outside 0x2000 to 0x2500 with no 0xF000 bits is moved into the
	                    // 0xF000 block, e.g. 0x6C becomes 0xF06C. The result is written back as
	                    // _BTTEXT.
	                    if(((TextRun)ms).getBullet() !=null && ((TextRun)ms).getBullet().getBulletChars() instanceof char[])
	                    {
	                    	char[] chars = ((char[])((TextRun)ms).getBullet().getBulletChars());
	                    	if(chars.length == 1 && ma.get("_BTFONTNAME") != null&&
	                    			"Wingdings".equals(((String[])ma.get("_BTFONTNAME"))[0]))
	                    	{
	                    		if((chars[0] < 0x2000 || chars[0] > 0x2500) && (0xf000 & (int)chars[0]) == 0)
	                    		{
	                    			chars[0] += 0xf000;
	                    			ma.put("_BTTEXT", chars);
	                    		}
	                    		
	                    	}
	                    }
                		paraMap.put("lines", lins);
						paraMap.put("startX", ms.getX());
						paraMap.put("startY", ms.getY());
						paraMap.put("width", ms.getWidth());
						paraMap.put("height", ms.getHeight());
						// _PARAVIEW is attached to the matching _DOC paragraph map, not to ht_kv
						// directly.
						ma.put("_PARAVIEW", paraMap);
						
						
						ms = ms.getNext();
						tempi++;
                    }
	            }
            }
            // Application type 1 also gets the start and end cell anchors with their in-cell scale
            // factors.
            if(applicationType==1){
            	HashMap ssRange = new HashMap();
            	ssRange.put("startRow", obj.getStartRow());
            	ssRange.put("startColumn", obj.getStartColumn());
            	ssRange.put("startCellHorScale", obj.getStartCellHorScale());
            	ssRange.put("startCellVerScale", obj.getStartCellVerScale());
            	ssRange.put("endRow", obj.getEndRow());
            	ssRange.put("endColumn", obj.getEndColumn());
            	ssRange.put("endCellHorScale", obj.getEndCellHorScale());
            	ssRange.put("endCellVerScale", obj.getEndCellVerScale());
            	ht_kv.put("ssRange", ssRange);
            }
            // Charts are sized to the object's width and height truncated to int. They are
            // refreshed once with forced layout and repaint, which are switched back off
            // afterwards, so the data below matches the current size.
            if(obj.getDataByPointer()!=null && obj.getDataByPointer() instanceof ChartObjectData) {
            	ChartObjectData chart= (ChartObjectData)obj.getDataByPointer();
            	ChartController c = chart.getController();
            	int w = (int)obj.getWidth();
            	int he = (int)obj.getHeight();
            	c.setChartWidth(w);
            	c.setChartHeight(he);
            	c.setForceLayout(true);
            	c.setForceRepaint(true);
            	c.refresh();
            	c.setForceLayout(false);
            	c.setForceRepaint(false);
        		// sheetName and sheetId are null when no sheet is found, and the range string then
        		// stays empty.
        		AuthorInfo auth= ChartDataUtil.getSheet(c.attLib, c.attRow);
            	ht_kv.put("sheetName",auth==null?null:auth.getName());
            	ht_kv.put("sheetId",auth==null?null:auth.getId());

        		// Bit 3 (value 8) of the chart flag word sets byRowOrCol, which feeds the range
        		// check and the end corner of range B below.
        		int flag=ChartPropertyKit.getIntProperty(c.attLib, c.attRow, 196608, -197);	// 取得图表的标志值.
          		boolean byRowOrCol= ChartPropertyKit.hasFlag(flag, 8);
            	boolean isRange=ChartHelper.isSourceRange(byRowOrCol, c.attLib, auth, c.attRow);
            	String rangeStr="";
            	if(auth!=null) {
            		rangeStr=ChartHelper.getRangeString(c.attLib, c.attRow);
            	}
            	// An empty range string turns isRange off, so no ranges list is built.
            	if (isRange && rangeStr.equals("")) {
            		isRange = false;
            	}
            	DocRange[] srcRangeA = null;
    			DocRange[] srcRangeB = null;
    			DocRange[] srcRangeC = null;
            	ArrayList list = null;
            	// For each series, flag bits 2 and 3 add to range A, bit 0 adds to range B and bit
            	// 1 adds to range C. Only ranges with exactly one area are appended, e.g. flags 5
            	// (bits 0 and 2) add to A and B.
            	int[] indexes = ChartDataUtil.getSeriesIndexes(c.attLib, c.attRow, false);
            	
            	if( indexes != null && indexes.length > 0 && isRange){
    				list = new ArrayList();
    				for(int k = 0; k < indexes.length; ++k)
    				{
    					PageMetrics ds = ChartDataUtil.getSeries(c.attLib, c.attRow, indexes[k]);
    					int flags = ChartHelper.getSeriesFlags(ds);
    					if((flags >> 2 & 1) == 1){
        					CellRangeData adr = ChartHelper.getSeriesRange(ds, 16238, c.attLib, c.attRow);
        					if(adr != null && adr.getStartRows() != null && adr.getStartRows().length == 1){
        						srcRangeA = ChartHelper.appendRange(srcRangeA, new DocRange( adr.getStartRows()[0], adr.getStartColumns()[0], 
                						adr.getEndRows()[0], adr.getEndColumns()[0]));
            				}
        				}
    					if((flags & 1) == 1){
        					CellRangeData adr = ChartHelper.getSeriesRange(ds, 16236, c.attLib, c.attRow);
        					if(adr != null && adr.getStartRows() != null && adr.getStartRows().length == 1){
        						srcRangeB = ChartHelper.appendRange(srcRangeB, new DocRange( adr.getStartRows()[0], adr.getStartColumns()[0], 
                						adr.getEndRows()[0], adr.getEndColumns()[0]));
            				}
        				}
    					if((flags >> 1 & 1) == 1){
        					CellRangeData adr = ChartHelper.getSeriesRange(ds, 16237, c.attLib, c.attRow);
        					if(adr != null && adr.getStartRows() != null && adr.getStartRows().length == 1){
        						srcRangeC = ChartHelper.appendRange(srcRangeC, new DocRange( adr.getStartRows()[0], adr.getStartColumns()[0], 
                						adr.getEndRows()[0], adr.getEndColumns()[0]));
            				}
        				}
    					if((flags >> 3 & 1) == 1){
        					CellRangeData adr = ChartHelper.getSeriesRange(ds, 16239, c.attLib, c.attRow);
        					if(adr != null && adr.getStartRows() != null && adr.getStartRows().length == 1){
        						srcRangeA = ChartHelper.appendRange(srcRangeA, new DocRange( adr.getStartRows()[0], adr.getStartColumns()[0], 
                						adr.getEndRows()[0], adr.getEndColumns()[0]));
            				}
        				}
    				}
    				// Each list entry spans from the first appended range's start to the last
    				// appended range's end, so the box depends on the order in which series were
    				// appended.
    				if(srcRangeA != null){
    					HashMap<String, Object> temp = new HashMap<String, Object>();
    					temp.put( "sr",srcRangeA[0].getStartRow());
    					temp.put( "sc", srcRangeA[0].getStartColumn());
    					temp.put( "er",srcRangeA[srcRangeA.length -1].getEndRow());
    					temp.put( "ec", srcRangeA[srcRangeA.length -1].getEndColumn());
    					list.add(temp);
    				}
    				if(srcRangeB != null){
    					HashMap<String, Object> temp = new HashMap<String, Object>();
    					temp.put( "sr",srcRangeB[0].getStartRow());
    					temp.put( "sc", srcRangeB[0].getStartColumn());
    					// For range B, the end corner mixes ranges: with byRowOrCol, the end row
    					// comes from A and the end column from B; otherwise it is the reverse.
    					temp.put( "er", byRowOrCol? srcRangeA[srcRangeA.length -1].getEndRow() :  srcRangeB[srcRangeB.length-1].getEndRow());
    					temp.put( "ec", byRowOrCol? srcRangeB[srcRangeB.length-1].getEndColumn() :  srcRangeA[srcRangeA.length-1].getEndColumn());
    					list.add(temp);
    				}
    				if(srcRangeC != null){
    					HashMap<String, Object> temp = new HashMap<String, Object>();
    					temp.put( "sr",srcRangeC[0].getStartRow());
    					temp.put( "sc", srcRangeC[0].getStartColumn());
    					temp.put( "er",srcRangeC[srcRangeC.length -1].getEndRow());
    					temp.put( "ec", srcRangeC[srcRangeC.length -1].getEndColumn());
    					list.add(temp);
    				}
            	}
        		ht_kv.put("isRange",isRange);
        		ht_kv.put("rangeString", rangeStr);
        		ht_kv.put("ranges", list);
        		ht_kv.put("chartArea",c.getChartArea());
            	// saveAsPath always gets a rendered chart image, whichever branch runs below.
            	ht_kv.put("saveAsPath",ImageKit.createSolidImageFile(applicationType, obj, children, can_edit, index, ht, exp));
            	ht_kv.put("flagByRowOrCol",c.getRowOrColFlag());
        		int[] tps = ChartDataUtil.getChartTypeIndexes(c.attLib, c.attRow);
        		if(tps != null && tps.length > 0) {
        			ChartPlotModel chartPlot = c.getPlotModel();
        			boolean byImage = false;
        			// 由最后一个图表类型决定：不支持的类型或带图片数据时按图片输出
        			for(ChartType ct : (List<ChartType>)chartPlot.getChartTypes()) {
        				// For example, chart types [Column, an unsupported type] give true, while
        				// [an unsupported type, Line with no image data] give false.
        				byImage = !(ct instanceof ColumnChartType) && !(ct instanceof BarChartType) &&
        					    !(ct instanceof LineChartType) && !(ct instanceof PieChartType) && !(ct instanceof AreaChartType)
        					     && !(ct instanceof ScatterChartType) && !(ct instanceof DoughnutChartType) && !(ct instanceof RadarChartType)
        					    && !(ct instanceof BubbleChartType) && !(ct instanceof StockChartType) && !(ct instanceof SurfaceChartType);
        				if(byImage) {
        					continue;
        				}
        				byImage = ct.getImageData() != null;
        			}
        			// Image-only charts are added without axis, title or legend data.
        			if(byImage) {
        				ht_kv.put("_IMAGE_PATH", ImageKit.createSolidImageFile(applicationType, obj, children, can_edit, index, ht, exp));
        				ht_kv.put("byImage",byImage);
        				l.add(ht_kv);
        				obj.setSelected(null, isSlectedTemp);
        				continue;
        			}
	                // Even when all types are supported, image items in the plot or a true
	                // ChartCheck.needsImage switch the chart to image output.
	                boolean allimage = chartPlot.getImageItems() != null&& chartPlot.getImageItems().size() > 0 ||
	                		ChartCheck.needsImage(c.attLib, c.attRow);
        			if(allimage) {
        				ht_kv.put("_IMAGE_PATH", ImageKit.createSolidImageFile(applicationType, obj, children, can_edit, index, ht, exp));
        				ht_kv.put("byImage",allimage);
        				l.add(ht_kv);
        				obj.setSelected(null, isSlectedTemp);
        				continue;
        			}
        			ht_kv.put("plotArea",chartPlot.getPlotArea());
        			List xAxis = chartPlot.getXAxes();
        			List yAxis = chartPlot.getYAxes();
        			List rel1 = new ArrayList();
        			List rel2 = new ArrayList();
        			
        			for(ChartElement ax : (List<ChartElement>)xAxis) {
        				rel1.add(ax.getAxisData());
        			}
        			for(ChartElement ax : (List<ChartElement>)yAxis) {
        				rel2.add(ax.getAxisData());
        			}
        			ht_kv.put("xAxis",rel1);
        			ht_kv.put("yAxis",rel2);
        			ArrayList types = new ArrayList();
        			for(ChartType ct :(ArrayList<ChartType>)chartPlot.getChartTypes()) {
        				types.add(ct.getTypeName());
        			}
        			ht_kv.put("chartList",types);
        			ArrayList treps = c.getTitles();
        			if(treps.size() > 0){
        				ht_kv.put("title", treps);
        			}
        			flag=ChartPropertyKit.getIntProperty(c.attLib, c.attRow, 196608, -197);	// 取得图表的标志值.
        			// Legend data is exported only when a legend exists and bit 3 (value 8) of the
        			// flag word is set, the same bit read into byRowOrCol above.
        			if(c.getLegend() != null && (flag >> 3 & 1) == 1){
        				ht_kv.put("legend",c.getLegend().getLegendData());
        			}
        		}
            }
            // Image selection order for picture content: its file path, then an image fill, then a
            // rendered image; a picture without content gets none here. Other objects use an image
            // fill, or else a rendered image when isImageObject matches.
            if(obj.getDataByPointer() instanceof PictureContent) {
                PictureContent pict=(PictureContent) obj.getDataByPointer();
                if(obj.hasContent() && pict.getFilePath()!=null) {
	            	ht_kv.put("_IMAGE_PATH", copyImgPath(pict.getFilePath(), pict, obj, children, can_edit, index, ht, exp));
                }
                else if(obj.hasContent() && hasFillImg(obj)) {// 获取填充
	            	ht_kv.put("_IMAGE_PATH", copyImgPath(
	            			ColorUtil2.getImagePath(obj.getShareAttLib(), obj.getFillAttRow(), obj.getFillAttLib())
	            			, pict, obj, children, can_edit, index, ht, exp));
                }
                else if(obj.hasContent()){
                	ht_kv.put("_IMAGE_PATH", ImageKit.createSolidImageFile(applicationType, obj, children, can_edit, index, ht, exp));
                }
            }
            else if(hasFillImg(obj)) {
            	ht_kv.put("_IMAGE_PATH", copyImgPath(
            			ColorUtil2.getImagePath(obj.getShareAttLib(), obj.getFillAttRow(), obj.getFillAttLib())
            			, null, obj, children, true, index, ht, exp));
            }
            else if(isImageObject(obj)) { //需要生成图片的对象
            	ht_kv.put("_IMAGE_PATH", ImageKit.createSolidImageFile(applicationType, obj, children, can_edit, index, ht, exp));
            }
            // Shadow transparency is 100 minus the opacity scaled from 0..255 to percent, e.g.
            // opacity 128 gives 100 - 12800/255 = 100 - 50 = 50 in integer maths. The distance is
            // converted with DlgUtility.POINT_TO_PIXEL.
            if(FunctionSource.hasShadow(obj)) {// 是否存在阴影
            	ResourceLib att=obj.getShareAttLib();
                int row=obj.getShadowAttRow();
                int lib=obj.getShadowAttLib();
                int type=ShadowAttUtil.getShadowType(att, row, lib);
                ht_kv.put("_SHADOW_TYPE", type); // 阴影类型
                ht_kv.put("_SHADOW_TRANSIENT", 100-ShadowAttUtil.getOpacity(att, row, lib)*100/255); // 透明度
                ht_kv.put("_SHADOW_ANGLE", ShadowAttUtil.getAngle(att, row, lib));//角度
                ht_kv.put("_SHADOW_DISTANCE", ShadowAttUtil.getDistance(att, row, lib)*DlgUtility.POINT_TO_PIXEL);//距离
                ht_kv.put("_SHADOW_SCALE", ShadowAttUtil.getScale(att, row, lib));//透视比例
                // Except for shadow type 2, the shadow path is the image path with "shadow"
                // inserted after the first slash, e.g. "img/a.png" gives "img/shadowa.png". With
                // no slash, the prefix goes in front.
                if(type!=2) {
                    String dsf_icon=(String)ht_kv.get("_IMAGE_PATH");
                    if(dsf_icon!=null) {
                        int slash=dsf_icon.indexOf("/");
                        ht_kv.put("_SHADOW_PATH", dsf_icon.substring(0, slash+1)+"shadow"+dsf_icon.substring(slash+1));
                    }
                }
            }
            
            l.add(ht_kv);
            obj.setSelected(null, isSlectedTemp);
        }
        return l;
    }

    /**
     * Writes client bounds from list back to objs. Each map is matched to the first object whose
     * objectID is _ID-1, or, for ids below -1, whose column gives that id as in getObjects. Only
     * top-level matches (is_composite false) go into objVec, and maps with no match are skipped.
     * The method returns at once if objs or list is null.
     */
    public void saveSolidObjects(ISolidObject[] objs,List list, Vector objVec, boolean is_composite) throws RemoteException {
        if(objs==null || list==null)
            return;
        int size=objs.length;
        int lsize=list.size();
        HashMap<String, Object> ht_kv;
        for(int i=0;i<lsize;i++) {
        	ht_kv=(HashMap<String, Object>) list.get(i);
        	int id=((Integer)ht_kv.get("_ID")).intValue();
        	for(int j=0;j<size;j++) {
                ISolidObject obj = objs[j];
                // Id -1 never uses the column test, so a column-0 child, whose id is -1, can match
                // only through the objectID test.
                if(obj.getObjectID()==id-1 ||
                        (id<-1&&id==-obj.getColumnNumber()-1)) {// 子对象按列号匹配
                	if(!is_composite) {
                		objVec.add(obj);
                	}
                	HashMap<String, Object> info=(HashMap<String, Object>) ht_kv.get("_SHOW_RECT");
                	obj.getShowBounds();
                	// Free tables are moved or resized by deltas instead of being set: dx and dy
                	// shift the top-left corner, and dw and dh shift the bottom-right corner.
                	if(obj.isPGFreeTable()) {
                		float dx=convertFloat(info.get("x"))-obj.getX();
                		float dy=convertFloat(info.get("y"))-obj.getY();
                		float dw=convertFloat(info.get("x"))+convertFloat(info.get("width"))-(obj.getX()+obj.getWidth());
                		float dh=convertFloat(info.get("y"))+convertFloat(info.get("height"))-(obj.getY()+obj.getHeight());
                		// When both corners shift by the same amount within 1 unit, the change is
                		// a pure move, e.g. x from 10 to 15 with the width unchanged gives dx = dw
                		// = 5. Locked animation paths are then shifted by the negated deltas.
                		boolean onlyMove = Math.abs(dx-dw)<1 && Math.abs(dy-dh)<1;
                		if(onlyMove) {
                			obj.moveByValue(dx, dy, dw, dh, 0);
                			int[] ids=obj.getAnimationPathByPointer();
               				if(ids !=null){
               					int idslen= ids.length;
               					for(int z=0; z<idslen; z++) {
               						ISolidObject aof= obj.getAnimationPath(ids[z]);
               						if(aof!=null&&aof.isPathLock()){
               							aof.moveByValue(-dx, -dy, -dw, -dh, 0);
                					}
                				}
               				}
                		}
                		else {
                			// A real resize clears the default-size state first and uses move mode
                			// 2 instead of 0.
                			obj.setDefaultSize(false);
                			obj.moveByValue(dx, dy, dw, dh, 2);
                		}
            		}
            		else {
            			if (obj.getObjectType() == 7 ) {
                			if(obj.getShapeType()==202 && obj.getApplicationType() ==2) {
                				// 对于在服务器端修改宽高时，保持图的高度
                				obj.setBounds(convertFloat(info.get("x")), convertFloat(info.get("y")), 
                						convertFloat(info.get("width")), convertFloat(obj.getHeight()));
                			}else{
                    			obj.setBounds(convertFloat(info.get("x")), convertFloat(info.get("y")), 
                    					convertFloat(info.get("width")), convertFloat(info.get("height")));
                			}
                			
            			}else{
            			obj.setBounds(convertFloat(info.get("x")), convertFloat(info.get("y")), 
                				convertFloat(info.get("width")), convertFloat(info.get("height")));
            			}
            		}
                	// Children are updated after the parent's bounds are set, from the same map's
                	// _CHILD list, with is_composite true so they stay out of objVec.
                	List list1=(List) ht_kv.get("_CHILD");
                	if(list1!=null && list1.size()>0) {
                		ISolidObject[] sos=obj.isGroup()?obj.getObjects():obj.getDirectChild();
                		saveSolidObjects(sos, list1, objVec, true);
                	}
            		// The content size is reset and the text laid out again for the new bounds;
            		// getObjects does the same two steps in the opposite order.
            		SolidContentInterface data=obj.getDataByPointer();
            		if(data instanceof ShapeContent) {
            			if(!obj.isPGFreeTable()) {
            				obj.resetContentSize();
            			}
            			else {
            				SolidUtil.resetFreeTableSize(obj, null, 2);
            			}
            			if(obj.hasContent()) {
            				 ((ShapeContent)data).layoutContent();
            			}
            		}
            		// break stops at the first matching object, so a duplicated id updates only
            		// one object.
            		break;
                }
            }
        }
    }

	/**
	 * Returns paragraph data for editable ShapeTextData, or for a TextBoxContent whose text box
	 * has a document. Any other content gives null.
	 */
	public List getShapeText(ISolidObject manager, Hashtable ht, String exp) throws RemoteException {
    	SolidContentInterface obj=manager.getDataByPointer();
    	List list_p=null;
    	if(obj!=null && obj.canEdit() && obj instanceof ShapeTextData) {
            ShapeTextData shape_data=(ShapeTextData)obj;
            list_p=DocParse.getRangeData(shape_data.getDocSession().getDocument(), shape_data.getTextRange(), ht, exp, manager);
        } else if(obj instanceof TextBoxContent && ((TextBoxContent)obj).getTextBox().getDocument()!=null) {
            // text of a text document's shape: its own text in the document
            TextBoxContent text=(TextBoxContent)obj;
            // The range starts at 0 in the story found from the start offset, and the third
            // argument is end minus start minus 1, e.g. offsets 100 and 120 give 19.
            list_p=DocParse.getRangeData(text.getTextBox().getDocument().story(text.getStartOffset()), 0, text.getEndOffset()-text.getStartOffset()-1);
        }
        return list_p;
    }

    /**
     * Edits text through DocParse.operationText, resizes the content and returns the object's
     * refreshed map from getObjects. Content other than ShapeTextData returns null. begin is
     * shifted by getTextOffset while end is passed unshifted.
     */
    public HashMap changeText(ISolidObject manager, long begin, long end, String str, int op, boolean modify, Hashtable ht, String exp) throws RemoteException {
    	SolidContentInterface data=manager.getDataByPointer();
        HashMap<String, Object> ht_kv=null;
        if(data instanceof ShapeTextData) {
            ShapeTextData shape_data=(ShapeTextData)data;
            DocSession session=shape_data.getDocSession();
            begin+=shape_data.getTextOffset();
            // For placeholder types 13 and 15, a trailing newline is applied separately with
            // operation 4 just after the rest of the string, e.g. "abc\n" at begin 10 applies
            // "abc" at 10 and "\n" at 13. The first call is skipped when the rest is empty and end
            // is 0.
            if(str!=null && (manager.getPlaceHolderType()==13|| 
            		manager.getPlaceHolderType()==15)
            		&& str.endsWith("\n")) {// 有可能单独为换行符
            	String s0=str.substring(0, str.length()-1);
            	if(s0.length()>0 || end>0) {
            		DocParse.operationText(session, begin, end, s0, op, modify, ht, exp);
            	}
            	DocParse.operationText(session, begin+s0.length(), end, str.substring(str.length()-1), 4, modify, ht, exp);
            }
            else {
            	DocParse.operationText(session, begin, end, str, op, modify, ht, exp);
         	}
            // Free tables use their own resize routine; other objects resize through the mediator.
            if(!manager.isPGFreeTable()) {
            	manager.resetContentSize(mediator);
            }
            else {
    			SolidUtil.resetFreeTableSize(manager, null, 2);
    		}
            List list=getObjects(new ISolidObject[]{manager}, ht, exp);
            if(list!=null && list.size()>0) {
            	ht_kv=(HashMap<String, Object>) list.get(0);
            }
        }
        return ht_kv;
    }

    /**
     * Same flow as changeText for character formatting: shift begin, apply
     * DocParse.changeTextFormat, resize, and return the refreshed map, or null for content other
     * than ShapeTextData.
     */
    public HashMap changeTextFormat(ISolidObject obj, long begin, long end, int type, Object att, Hashtable ht, String exp) throws RemoteException {
    	SolidContentInterface data=obj.getDataByPointer();
        HashMap<String, Object> ht_kv=null;
        if(data instanceof ShapeTextData) {
            ShapeTextData shape_data=(ShapeTextData)data;
            DocSession session=shape_data.getDocSession();
            begin+=shape_data.getTextOffset();
            DocParse.changeTextFormat(session, begin, end, type, att, ht, exp);
            if(!obj.isPGFreeTable()) {
            	obj.resetContentSize(mediator);
            }
            else {
    			SolidUtil.resetFreeTableSize(obj, null, 2);
    		}
            List list=getObjects(new ISolidObject[]{obj}, ht, exp);
            if(list!=null && list.size()>0) {
            	ht_kv=(HashMap<String, Object>) list.get(0);
            }
        }
        return ht_kv;
    }

	/**
	 * Same flow as changeTextFormat, but applies paragraph formatting through
	 * DocParse.changeParaFormat.
	 */
	public HashMap changeParaFormat(ISolidObject obj, long begin, long end, int type, Object att, Hashtable ht, String exp) throws RemoteException {
    	SolidContentInterface data=obj.getDataByPointer();
        HashMap<String, Object> ht_kv=null;
        if(data instanceof ShapeTextData) {
            ShapeTextData shape_data=(ShapeTextData)data;
            DocSession session=shape_data.getDocSession();
            begin+=shape_data.getTextOffset();
            DocParse.changeParaFormat(session, begin, end, type, att, ht, exp);
            if(!obj.isPGFreeTable()) {
            	obj.resetContentSize(mediator);
            }
            else {
    			SolidUtil.resetFreeTableSize(obj, null, 2);
    		}
            List list = getObjects(new ISolidObject[]{obj}, ht, exp);
            if(list!=null && list.size()>0) {
            	ht_kv=(HashMap<String, Object>) list.get(0);
            }
        }
        return ht_kv;
    }

    /**
     * Applies one formatting operation op with value obj and returns the refreshed map of manager.
     * Groups and composites pass their members, except for op 1012, which always targets manager
     * itself. For ShapeTextData content the edit runs between the session's beginEdit and endEdit.
     * Unrecognised ops still return the refreshed map.
     */
    public HashMap changeShapeFormat(ISolidObject manager, int op, Object obj, Hashtable ht, String exp, long begin, long end) throws RemoteException {
    	ISolidObject[] objs=null;
    	if(manager.isGroup() && op!=1012) {
    		objs=manager.getObjects();
    	}
    	else if(manager.isComposite() && op!=1012) {
    		objs=manager.getDirectChild();
    	}
    	else {
    		objs=new ISolidObject[]{manager};
    	}
        DocSession session = null;
    	SolidContentInterface data=manager.getDataByPointer();
    	if(data!=null && data instanceof ShapeTextData) {
    		session=((ShapeTextData)data).getDocSession();
    		session.beginEdit();
    	}
        switch(op) {
        	case 1005:
        	case 1006:
        	case 1007://文字对齐
        		// Alignment is set only on members that ObjectKit.isTextShape accepts, and obj
        		// must be an Integer.
        		int len=objs!=null?objs.length:0;
        		for(int i=0;i<len;i++) {
        			if(ObjectKit.isTextShape(objs[i])) {
	        			objs[i].setTextAttLib(TextAttUtil.setAlign(objs[i].getShareAttLib(), objs[i].getTextAttRow(), objs[i].getTextAttLib(), ((Integer)obj).intValue()));
	        			objs[i].resetContentSize(null);
        			}
        		}
        		break;
        	case 1012://旋转角度
                float angle=convertFloat(obj);
	        	// A vertically flipped picture with an angle other than 0, 90, 180 or 270 has the
	        	// requested angle negated, e.g. 30 becomes -30.
	        	if(manager.getDataByPointer() instanceof PictureContent && manager.isVerticalFlip() && manager.getRotateAngle()!=0 &&
	        			manager.getRotateAngle()!=90 && manager.getRotateAngle()!=180 && manager.getRotateAngle()!=270) {
	        		angle=-angle;
	        	}
                undo.addUndoableEdit(ShapeEdits.rotate(mediator, objs, angle), manager);
                break;
        	case 1013://水平翻转
                undo.addUndoableEdit(ShapeEdits.flipHorizontal(mediator, objs), manager);
                // Flips and the edits below invalidate the image stored under "$Solid_" for the
                // same index as _ID, objectID+1.
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
                break;
        	case 1014://竖直翻转
                undo.addUndoableEdit(ShapeEdits.flipVertical(mediator, objs), manager);
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
                break;
        	case 1015://预设样式
        		int style=((Integer)obj).intValue();
        		undo.addUndoableEdit(mediator.setShapeStyle(objs, style), manager);
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
        		break;
        	// A readable colour is written into the manager's existing fill library, which is
        	// unlocked only for that write. When converColor returns null, the write uses lib -1
        	// instead.
        	case 1016: {//填充颜色
        		Color c=converColor(obj);
        		if(c!=null) {
        			int lib=manager.getFillAttLib();
        			attrLib.setLibLocked(268435479, lib, false);
    				int index=ColorUtil2.setColor(attrLib, 268435479, lib, converColor(obj));
    				undo.addUndoableEdit(mediator.setAutoShapeFillColor(index, false), manager);
    				attrLib.setLibLocked(268435479, lib, true);
        		}
        		else {
    				int index=ColorUtil2.setColor(attrLib, 268435479, -1, c);
    				undo.addUndoableEdit(mediator.setAutoShapeFillColor(index, false), manager);
        		}
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
        		break;
        		}
        	case 1017: {//线条颜色
            	// The line colour is written into manager's line library with the same unlock,
            	// write and relock order. objs is passed so that members are recoloured, and the
            	// show bounds are then marked changed and recomputed.
            	int lib=manager.getLineOtherLib();
            	attrLib.setLibLocked(268435479, lib, false);
				int index=ColorUtil2.setColor(attrLib, 268435479, lib, converColor(obj));
				undo.addUndoableEdit(mediator.setAutoShapeLineColor(index, false, objs), manager);
				attrLib.setLibLocked(268435479, lib, true);
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
                manager.setShowBoundsChanged(true);
                manager.getShowBounds();
        		break;
        		}
        	case 1018://设置线型类型.
        		undo.addUndoableEdit(ShapeOps.setLineType(mediator, convertInt(obj), objs, false), manager);
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
        		break;
        	case 1019://设置线型宽度.
        		undo.addUndoableEdit(ShapeOps.setLineWidth(mediator, convertInt(obj), objs, false), manager);
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
        		break;
        	case 1020://设置开始箭头.
        		undo.addUndoableEdit(ShapeOps.setBeginArrow(mediator, convertInt(obj), objs, false), manager);
                ImageKit.invalid("$Solid_", manager.getObjectID()+1, ht, exp);
        		break;
        	case 1021://排序
				// This op needs ShapeTextData content, so session is set. When the text start lies
				// in a table, the session gets a four-slot array: slot 0 is 1 and slots 2 and 3
				// hold the selection made absolute with the range start. Otherwise the shapes are
				// rearranged.
				ShapeTextData shapetextdata=((ShapeTextData)(manager.getDataByPointer()));
				DocumentCore doc=shapetextdata.getDocSession().getDocument();
				if(TableUnits.isInTable(doc, shapetextdata.getTextRange().getStart(doc))) {
					long[] pos= new long[4];
					pos[0] = 1;
					pos[2] =begin+ shapetextdata.getTextRange().getStart(doc);
					pos[3] = end+shapetextdata.getTextRange().getStart(doc);
					session.changeOrder(pos, (Integer)obj);
				}else{
				ShapeArrange.arrange(mediator, objs, convertInt(obj));
				}
        		break;
        	default:
        		break;
        		}
        // endEdit runs only when beginEdit was called above.
        if(session !=null) {
        	session.endEdit();
        }
        List list=getObjects(new ISolidObject[]{manager}, ht, exp);
        HashMap<String, Object> maps=null;
        if(list!=null && list.size()>0) {
        	maps=(HashMap<String, Object>) list.get(0);
        }
		return maps;
	}

	/**
	 * Dispatches geometry operations by op: 10 creates an object, 12 applies edited bounds and
	 * cropping, 14 sets adjustment points, 15 adds text and 16 sets the angle. Op 11 and unknown
	 * ops return false. Ops 14, 15 and 16 return fresh maps; op 12 returns them, or null when
	 * nothing matched.
	 */
	public Object changeShape(ISolidObject[] solidObjs, List list, int op, Hashtable ht, String exp) throws RemoteException {
		switch(op) {
			case 10: {
				// list[0] holds the process codes and list[1] the points, each a list whose first
				// two entries are x and y. A null x makes the whole call return null.
				if(list.size()<2) {
					return null;
				}
				List temp=(List) list.get(0);
				int[] processes=new int[temp.size()];
				for(int i=0;i<temp.size();i++){
					processes[i]=(Integer)temp.get(i);
				}
				List list1=(List) list.get(1);
				List<Point2D.Float> pointlist=new ArrayList<Point2D.Float>();
				for(int i=0;i<list1.size();i++) {
					list=(List) list1.get(i);
					if(list.get(0)==null) {
						return null;
					}
					pointlist.add(new Point2D.Float(convertFloat(list.get(0)), convertFloat(list.get(1))));
				}
				// The result of mediator.createOject is returned as is.
				return mediator.createOject(processes, pointlist);
			}
			case 11: {
				return false;
			}
			case 12: {
				HashMap<String, Object> info=(HashMap<String, Object>) list.get(0);
	            // Missing isResize and _IS_CROP values default to false.
	            boolean isResize=(Boolean) (info.get("isResize")==null?false:info.get("isResize"));
				Vector<ISolidObject> solidObjVec=new Vector<ISolidObject>();
	            // Flip state and angle are captured before saveSolidObjects so the checks
	            // afterwards can tell whether the edit changed them.
	            boolean verticalFlip=solidObjs[0].isVerticalFlip();
	            boolean horizontalFlip=solidObjs[0].isHorizontalFlip();
	            float rotateangle = solidObjs[0].getRotateAngle();
	            boolean isCroped = (Boolean) (info.get("_IS_CROP")==null?false:info.get("_IS_CROP"));
	            if(isCroped) { 
	            	HashMap<String, Object> f=(HashMap<String, Object>) info.get("_CROP_RECT");
	                float t=convertFloat(f.get("top"));
	                float b=convertFloat(f.get("bottom"));
	                float l=convertFloat(f.get("left"));
	                float r=convertFloat(f.get("right"));
	                Point2D start=new Point2D.Float(solidObjs[0].getX(), solidObjs[0].getY());
	                Point2D end= new Point2D.Float(solidObjs[0].getX()+solidObjs[0].getWidth(), solidObjs[0].getY()+solidObjs[0].getHeight());
	                PictureContent data=(PictureContent) solidObjs[0].getDataByPointer();
	                // ow is the uncropped width, e.g. a width of 80 with 10% cropped on each side
	                // gives 80 / 0.8 = 100.
	                float ow=(float) (end.getX()-start.getX())/(1-data.getCropLeft()/100f-data.getCropRight()/100f);
	                // A flip swaps and negates the deltas of its axis, e.g. a vertical flip turns
	                // t=5, b=0 into t=0, b=-5. A 90 or 270 degree turn with exactly one flip
	                // exchanges the axis that each flip mirrors.
	                if((rotateangle==90 || rotateangle==270) && (verticalFlip^horizontalFlip)) {
	                	if(verticalFlip) {
	                		float temp=l;
	                		l=-r;
	                		r=-temp;
	                	}
	                	if(horizontalFlip) {
	                		float temp=t;
	                		t=-b;
	                		b=-temp;
	                	}
	                }
	                else {
	                	if(verticalFlip) {
	                		float temp=t;
	                		t=-b;
	                		b=-temp;
	                	}
	                	if(horizontalFlip) {
	                		float temp=l;
	                		l=-r;
	                		r=-temp;
	                	}
	                }
	                if(l!=0) {
	                	// Example with ow 100, width 80 and a 10% right crop: l = 5 gives 100 - 85
	                	// - 10 = 5, so the left crop becomes 5%. The right crop is computed
	                	// afterwards and uses this updated left crop.
	                	float ml=ow-(solidObjs[0].getWidth()+l)-ow*data.getCropRight()/100;
	                	data.setCropLeft(ml/ow*100);
	                }
	                if(r!=0) {
	                	float mr=ow-(solidObjs[0].getWidth()-r)-ow*data.getCropLeft()/100;
	                	data.setCropRight(mr/ow*100);
	                }
	                // The height pass works the same way after the width pass, with the bottom
	                // crop using the updated top crop.
	                float oh=(float) (end.getY()-start.getY())/(1-data.getCropTop()/100f-data.getCropBottom()/100f);
	                if(t!=0) {
	                	float mt=oh-(solidObjs[0].getHeight()+t)-oh*data.getCropBottom()/100;
	                	data.setCropTop(mt/oh*100);
	                }
	                if(b!=0) {
	                	float mb=oh-(solidObjs[0].getHeight()-b)-oh*data.getCropTop()/100;
	                	data.setCropBottom(mb/oh*100);
	                }
	            }
	            // Bounds are written only after the crop percentages are updated.
	            saveSolidObjects(solidObjs, list, solidObjVec, false);
	            // For pictures, a changed flip, a crop or a resize invalidates the stored image;
	            // for charts and type 27 objects, only a resize does.
	            if(solidObjs[0].getDataByPointer() instanceof PictureContent && (solidObjs[0].isVerticalFlip()^verticalFlip ||
	            		solidObjs[0].isHorizontalFlip()^horizontalFlip || isCroped || isResize )) { // 在翻转的情况下，删除图片缓存
	            	ImageKit.invalid("$Solid_", solidObjs[0].getObjectID()+1, ht, exp);
	            }
	            if((solidObjs[0].getDataByPointer() instanceof ChartObjectData || solidObjs[0].getObjectType()== 27) && isResize) {
	            	ImageKit.invalid("$Solid_", solidObjs[0].getObjectID()+1, ht, exp);// 图表尺寸变化后重绘
	            }
	            // Only top-level matches are exported again; the method returns null when nothing
	            // matched.
	            if(solidObjVec.size()>0) {
	                ISolidObject[] sos=(ISolidObject[]) solidObjVec.toArray(new ISolidObject[solidObjVec.size()]);
	                return getObjects(sos, ht, exp);
	            }
	            return null;
	        }
			case 14: {
				int size = solidObjs.length;
				int listsize = list.size();
				// Objects beyond the length of list are left alone. Each entry is a list of
				// [index, x, y] triples in the _MORPH layout, and an empty entry is skipped.
				for(int i=0; i<size; i++) {
    				if(i<listsize){
    					IBaseShape shape = solidObjs[i].getShapeByPointer();
    					List cops = (List)list.get(i);
    					int n = cops.size();
    					if(n == 0){
    						continue;
    					}
    					Point2D.Float mpoint = new Point2D.Float();
    					for(int m = 0; m < n; m++){
    						List morphPos = (List)cops.get(m);
    						
    						int flag = (Integer)morphPos.get(0);
    						mpoint.x= convertFloat(morphPos.get(1));
    						mpoint.y= convertFloat(morphPos.get(2));
    						shape.setMorphPoint(mpoint,flag);
    					}
    				}
    			}
				return getObjects(solidObjs,ht, exp);
			}
			case 15: {
				ISolidObject manager=(ISolidObject) solidObjs[0];
				// Text is added to the first object only, but maps are returned for all the given
				// objects.
				mediator.addText(manager);
				return getObjects(solidObjs,ht, exp);
			}
			case 16: {
				HashMap<String, Object> obj=(HashMap<String, Object>) list.get(0);
				// A missing angle becomes 0.
				float angle=convertFloat(obj.get("angle")==null?0:obj.get("angle"));
				solidObjs[0].setRotateAngle(angle);
				return getObjects(solidObjs,ht, exp);
			}
		}
    	return false;
	}

	/**
	 * Accepts Double, Integer or Float. Any other type throws ClassCastException, and null throws
	 * NullPointerException.
	 */
	private float convertFloat(Object f) {
		if(f instanceof Double) {
			return ((Double)f).floatValue();
		}
		if(f instanceof Integer) {
			return ((Integer)f).floatValue();
		}
		return ((Float)f).floatValue();
	}

	/**
	 * Truncates Double and Float toward zero, e.g. 2.9 gives 2; any other type must be an Integer.
	 */
	private int convertInt(Object d) {
		if(d instanceof Double) {
			return ((Double)d).intValue();
		}
		if(d instanceof Float) {
			return ((Float)d).intValue();
		}
		return ((Integer)d).intValue();
	}

    /**
     * Reads int arrays of 3 (RGB) or 4 (RGBA) entries, lists of numbers through convertInt, or an
     * Integer or Float packed 0xRRGGBB value, which new Color(int) makes opaque. Other lengths and
     * types give null, and components outside 0 to 255 make Color throw IllegalArgumentException.
     */
    private Color converColor(Object colorValue) {
        if(colorValue instanceof int[]) {
        	int[] rgb=(int[]) colorValue;
        	if(rgb.length==3) {
               return new Color(rgb[0], rgb[1], rgb[2]);
        	}
        	else if(rgb.length==4) {
            	return new Color(rgb[0], rgb[1], rgb[2], rgb[3]);
        	}
        }
        else if(colorValue instanceof List) {
            List rgb=(List) colorValue;
            int[] i=new int[rgb.size()];
            for(int j=0;j<rgb.size();j++) {
            	i[j]=convertInt(rgb.get(j));
            }
            return converColor(i);
        }
        else if(colorValue instanceof Integer) {
        	return new Color(((Integer)colorValue).intValue());
        }
        else if(colorValue instanceof Float) {
        	return new Color(((Float)colorValue).intValue());
        }
        return null;
    }

	/**
	 * Returns {red, green, blue, alpha}, the layout used for _LINECOLOR, _FILLCOLOR, gradient
	 * slots and path colours.
	 */
	public int[] convertIntArray(Color c) {
		int[] rgba=new int[4];
		rgba[0]=c.getRed();
		rgba[1]=c.getGreen();
		rgba[2]=c.getBlue();
		rgba[3]=c.getAlpha();
		return rgba;
	}

	public String getUnicode(String s) {
		String re=null;
		String s_t=null;
		for(int i=0;i<s.length();i++) {
			s_t="\\u"+String.format("%04x", (int)s.charAt(i));
			re=re==null?s_t:re+s_t;
		}
		return re;
	}

	/**
	 * Releases the attribute library, undo manager and mediator; methods that need them cannot be
	 * used after this.
	 */
	public void dispose() {
		attrLib=null;
		undo=null;
		mediator=null;
	}
	
}
