package app.ruler.indent;

import emo.commonkit.DlgUtility;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.system.IconLoader;

import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.doc.model.view.LayoutNode;
import app.doc.model.view.RectF;
import app.editor.calc.ScaleUtil;
import app.editor.props.DocPropertyReader;
import app.editor.props.TextBlock;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.ToolbarState;
import app.frame.text.BlockLocator;
import app.text.format.LayoutSettings;
import app.ruler.layout.BlockUtil;
import app.ruler.layout.ParagraphBlock;
import app.ruler.paint.preview.PreviewControl;
import app.ruler.paint.shade.ShadowPaint;
import app.text.layout.AreaUtil;
import engine.wp.model.ParagraphSettings;
import app.ribbon.shape.EditorUtil;
import app.ribbon.shape.EditorView;
import app.ribbon.shape.SelectionType;
import app.ruler.shape.ShapeCommands;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

/**
 * 标尺上段落缩进功能调节功能实现类
 */
public class ParagraphIndentTool {
    public DocSession host;

    public long selectedId = -1L;
    public boolean active;

    private float indentValue;
    private float hangValue;
    private boolean hanging;

    public boolean updating;

    private float savedValue;

    private boolean selecting;

    private Image handleImage;
    private Image handleImageAlt;
    private Image handleImageEnd;

    private Polygon handlePolygon;
    private Polygon handlePolygonAlt;

    private Color lineColor;
    private Color activeColor;

    private int indentMode;

    private boolean firstDraw = true;

    public boolean pending;

    private boolean dragActive;

    private Point anchorPoint;

    public Point2D.Float startPoint = new Point2D.Float();
    public Point2D.Float endPoint = new Point2D.Float();
    public Rectangle2D.Float bounds = new Rectangle2D.Float();

    public final int MODE_NONE = 0;
    public final int MODE_SPACE_BEFORE = 1;
    public final int MODE_SPACE_AFTER = 2;
    public final int MODE_LEFT_INDENT = 3;
    public final int MODE_RIGHT_INDENT = 4;
    public final int MODE_FIRST_LINE = 5;
    public final int MODE_HANGING = 6;
    public final int MODE_CLOSE = 7;

    public final float MARK_SCALE = 6.14F;

    private final BasicStroke dashedStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[]{2.0F, 2.0F}, 0.0F);

    public ParagraphIndentTool(DocSession host) {
        this.host = host;
    }

    /**
     * 功能激活
     */
    public void activate() {
        active = true;
        selectShape(host.getSelectedOffset());
        host.getCaretView().setVisible(false);
        if (host.control.getActionStates().isSelected(162)) {
            host.control.getActionStates().setSelected(162, false);
        }
        updating = true;
        host.relayout();
        updating = false;
        host.repaint();
    }

    /**
     * 功能反激活
     */
    public void deactivate() {
        active = false;
        boolean visible = true;
        if (!host.control.getActionStates().isSelected(162)) {
            host.control.getActionStates().setSelected(162, true);
        }
        updating = true;
        long textBlockId = host.getCaretOffset() - 1L;
        if (SelectionType.isShapeAt(host, textBlockId)) {
            host.getSelection().setCaret(textBlockId);
            visible = false;
        }
        host.getCaretView().setVisible(visible);
        host.relayout();
        updating = false;
        host.repaint();
    }

    public void switchMode(int mode) {
        if (mode == 0) {
            active = false;
            host.getCaretView().setVisible(host.isCaretShown());
            if (!host.control.getActionStates().isSelected(162)) {
                host.control.getActionStates().setSelected(162, true);
            }
            updating = true;
            host.relayout();
            updating = false;
            host.repaint();
        } else {
            active = true;
            host.getCaretView().setVisible(false);
            host.relayout();
            host.repaint();
        }
    }

    /**
     * 获取当前段落旁提示图标的位置
     **/
    public Point getHandlePoint() {
        long shapeId = host.getSelectedOffset();
        ParagraphBlock block = findBlock(host, shapeId);
        if (block == null) {
            return null;
        }
        float zoom = host.getZoom();
        RectF blockFrame = BlockUtil.getBounds(block, new RectF());
        DocPropertyReader dp = host.getDocument().getProperties();
        DocAttrs spRA = host.getDocument().getParagraph(host.getSelectedOffset()).getAttributes();
        int offsetY = 0;
        if (dp.isShifted(spRA)) {
            offsetY = UIConstants.DPIAdjust(30);
        }
        short kind = block.getDirection();
        ParagraphSettings dpr = (ParagraphSettings) host.getDocument().getProperties();
        DocAttrs curAttrs = host.getDocument().getParagraph(block.getOffset(host.getDocument())).getAttributes();
        int style = dpr.getTextFlow(curAttrs);
        if (block.getParent().getType() == 66) {
            curAttrs = block.getInfo().getAttributes();
            style = dpr.getTextFlow(curAttrs);
        }
        float spaceLeft = block.getLeftSpace();
        int targetX = 0;
        int targetY = 0;
        if (kind == 2) {
            int offset = dp.isShifted(spRA) ? UIConstants.DPIAdjust(20) : 0;
            // 20为图标高度
            targetX = (int) ((blockFrame.x - spaceLeft) * zoom) - offset - UIConstants.DPIAdjust(20);
            targetY = (int) ((blockFrame.y + blockFrame.height / 2.0F) * zoom);
        } else if (kind == 1) {
            float spaceBefore = block.getSpaceBefore();
            targetX = (int) ((blockFrame.x + blockFrame.width / 2.0F) * zoom);
            targetY = (int) (blockFrame.y * zoom - spaceBefore) - UIConstants.DPIAdjust(20) - offsetY;
        } else if (kind == 0) {
            if (style == 7) {
                float spaceBefore = block.getSpaceBefore();
                targetX = (int) ((blockFrame.x + blockFrame.width / 2.0F) * zoom);
                targetY = (int) (blockFrame.y * zoom - spaceBefore) - UIConstants.DPIAdjust(20) - offsetY;
            } else {
                float spaceAfter = block.getSpaceAfter();
                targetX = (int) ((blockFrame.x + blockFrame.width / 2.0F) * zoom);
                targetY = (int) ((blockFrame.y + blockFrame.height + spaceAfter) * zoom) + UIConstants.DPIAdjust(20) + offsetY;
            }
        }
        return new Point(targetX, targetY);
    }

    /**
     * 选择矢量图形对象，用于对象间的切换
     */
    public boolean selectShape(long shapeId) {
        ParagraphBlock block = findBlock(host, shapeId);
        if (block == null || selecting) {
            return false;
        }
        try {
            selecting = true;
            int type = SelectionType.getType(shapeId);
            if (type == 1) {
                host.setEditState(true, true);
            } else if (type == 2) {
                host.setEditState(true, false);
            } else {
                //设置图形的选中状态
                host.setEditState(false, true);

                IShapeMediator mediator = host.getMediator();
                ISolidObject[] selectionKeys = mediator.getSelectedObjects();
                if (selectionKeys != null && selectionKeys.length > 0) {
                    ISolidObject editedObj = null;
                    ShapeView shapeView = mediator.getView();
                    if (shapeView != null && shapeView.isEditing()) {
                        editedObj = shapeView.getEditObject();
                    }
                    if (editedObj != null) {
                        for (int i = 0; i < selectionKeys.length; i++) {
                            if (selectionKeys[i] != editedObj) {
                                mediator.deSelect(selectionKeys[i]);
                            }
                        }
                    } else {
                        mediator.deSelectAll();
                    }
                }

                ISolidObject obj = DocumentAccess.getSolidObject(host.getDocument(), shapeId);
                if (obj != null) {
                    DocumentAccess.setSilent(true);
                    host.getMediator().getView().beginEdit(obj);
                    DocumentAccess.setSilent(false);
                }
            }
            long textBlockId = block.getStartPosition(host.getDocument());
            long endBlockId = block.getEndPosition(host.getDocument());
            host.getSelection().selectRange(new long[]{textBlockId, endBlockId});
            if (textBlockId <= selectedId && endBlockId > selectedId) {
                return false;
            }
            selectedId = textBlockId;
        } finally {
            selecting = false;
        }
        return true;
    }

    /**
     * 克隆block，段前段后间距合并相邻段落的间距
     */
    public ParagraphBlock cloneWithOffsets(ParagraphBlock block) {
        ParagraphBlock clone = new ParagraphBlock(block.getInfo());
        float spaceBefore = block.getSpaceBefore();
        float spaceAfter = block.getSpaceAfter();
        float spaceLeft = block.getLeftSpace();
        float spaceRight = block.getRightSpace();
        ParagraphBlock pb = (ParagraphBlock) block.getNext();
        if (pb != null) {
            spaceAfter += pb.getSpaceBefore();
        }
        pb = (ParagraphBlock) block.getPrevious();
        if (pb != null) {
            spaceBefore += pb.getSpaceAfter();
        }
        clone.setSpaceBefore(spaceBefore);
        clone.setSpaceAfter(spaceAfter);
        clone.setLeftSpace(spaceLeft);
        clone.setRightSpace(spaceRight);
        return clone;
    }

    public void onMousePressed(long shapeId, Point at) {
        anchorPoint = at;
        int mode = getMode();
        if (mode != MODE_NONE) {
            ParagraphBlock block = findBlock(host, selectedId);
            if (block == null) {
                return;
            }
            LayoutSettings lc = PreviewControl.getSettings(host, host.getPane(), block.getInfo());
            if (lc == null) {
                return;
            }
            //特殊的文本块不处理
            if (isSpecialBlock(block.getInfo())) {
                return;
            }
            RectF blockFrame = BlockUtil.getBounds(block, new RectF());
            DocumentCore doc = host.getDocument();
            float multiplyingPower = ScaleUtil.getScale(doc, block.getOffset(doc));
            LayoutNode firstLine = block.getFirstChild();

            float x = blockFrame.x;
            float y = blockFrame.y;

            float firstLineChars;
            if (lc.isFirstLineInChars()) {
                firstLineChars = lc.getFirstLineChars();
            } else {
                firstLineChars = DlgUtility.pixelsToPoints(lc.getFirstLine()) / multiplyingPower;
            }
            float firstLineValue = DlgUtility.pointsToPixels(firstLineChars * multiplyingPower);

            //记录移动前的原始位置
            ParagraphBlock originBlock = cloneWithOffsets(block);
            pending = true;

            short kind = block.getDirection();

            ParagraphSettings dpr = (ParagraphSettings) host.getDocument().getProperties();
            DocAttrs curAttrs = host.getDocument().getParagraph(block.getOffset(host.getDocument())).getAttributes();
            int style = dpr.getTextFlow(curAttrs);
            if (block.getParent().getType() == 66) {
                curAttrs = block.getInfo().getAttributes();
                style = dpr.getTextFlow(curAttrs);
            }

            switch (mode) {
                case MODE_SPACE_BEFORE: {
                    float scale = getPointScale(block);
                    //当前点的适配值
                    if (kind == 2) {
                        indentValue = originBlock.getSpaceBefore() / scale;
                        setHorizontalLine((int) at.getY());
                    } else if (kind == 1) {
                        indentValue = originBlock.getRightSpace() / scale;
                        setVerticalLine((int) at.getX());
                    } else if (kind == 0) {
                        if (style == 7) {
                            indentValue = originBlock.getRightSpace() / scale;
                            setVerticalLine((int) at.getX());
                        } else {
                            indentValue = originBlock.getLeftSpace() / scale;
                            setVerticalLine((int) at.getX());
                        }
                    }
                    break;
                }

                case MODE_SPACE_AFTER: {
                    float scale = getPointScale(block);
                    if (kind == 2) {
                        indentValue = originBlock.getSpaceAfter() / scale;
                        setHorizontalLine((int) at.getY());
                    } else if (kind == 1) {
                        indentValue = originBlock.getLeftSpace() / scale;
                        setVerticalLine((int) at.getX());
                    } else if (kind == 0) {
                        if (style == 7) {
                            indentValue = originBlock.getLeftSpace() / scale;
                            setVerticalLine((int) at.getX());
                        } else {
                            indentValue = originBlock.getRightSpace() / scale;
                            setVerticalLine((int) at.getX());
                        }
                    }
                    break;
                }

                case MODE_LEFT_INDENT:
                    if (lc.isLeftInChars()) {
                        indentValue = lc.getLeftChars();
                    } else {
                        indentValue = DlgUtility.pixelsToPoints(lc.getLeft());
                        indentValue /= multiplyingPower;
                    }

                    if (kind == 2) {
                        setVerticalLine((int) at.getX());
                    } else if (kind == 1) {
                        setHorizontalLine((int) at.getY());
                    } else if (kind == 0) {
                        if (style == 7) {
                            setHorizontalLine((int) at.getY());
                        } else {
                            setHorizontalLine((int) at.getY());
                        }
                    }
                    break;

                case MODE_RIGHT_INDENT:
                    if (lc.isRightInChars()) {
                        indentValue = lc.getRightChars();
                    } else {
                        indentValue = DlgUtility.pixelsToPoints(lc.getRight());
                        indentValue /= multiplyingPower;
                    }
                    savedValue = indentValue;
                    if (kind == 2) {
                        setVerticalLine((int) at.getX());
                    } else if (kind == 1) {
                        setHorizontalLine((int) at.getY());
                    } else if (kind == 0) {
                        if (style == 7) {
                            setHorizontalLine((int) at.getY());
                        } else {
                            setHorizontalLine((int) at.getY());
                        }
                    }
                    break;

                case MODE_FIRST_LINE: {
                    if (firstLine == null) {
                        break;
                    }
                    int targetX = (int) (x + ((lc.getSpecialType() == 1) ? firstLineValue : 0.0F));
                    int targetY = (int) (y + firstLine.getY());
                    anchorPoint.setLocation(targetX, targetY);
                    if (kind == 2) {
                        setVerticalLine(targetX);
                    } else if (kind == 1) {
                        setHorizontalLine(targetY);
                    } else if (kind == 0) {
                        if (style == 7) {
                            setHorizontalLine(targetY);
                        } else {
                            int bottomY = (int) (targetY + firstLine.getHeight());
                            anchorPoint.setLocation(targetX, bottomY);
                            setHorizontalLine(bottomY);
                        }
                    }
                    if (lc.isLeftInChars()) {
                        indentValue = lc.getLeftChars();
                    } else {
                        indentValue = DlgUtility.pixelsToPoints(lc.getLeft());
                        indentValue /= multiplyingPower;
                    }
                    if (firstLine.getNext() == null) {
                        indentValue = -1.0F; // 只有一行时不能调整左缩进
                    }
                    boolean firstInChars = lc.isFirstLineInChars();
                    int specialType = lc.getSpecialType();
                    if (firstInChars) {
                        hangValue = lc.getFirstLineChars();
                    } else {
                        hangValue = DlgUtility.pixelsToPoints(lc.getFirstLine());
                        hangValue /= multiplyingPower;
                    }
                    hanging = specialType == 2;
                }
                break;

                case MODE_HANGING: {
                    if (firstLine == null) {
                        break;
                    }
                    int lineCount = block.getLineCount();
                    LayoutNode indentLine = lineCount > 1 ? firstLine.getNext() : null;
                    if (lineCount == 3) {
                        indentLine = indentLine.getNext();
                    }
                    if (indentLine == null) {
                        break;
                    }

                    int targetX = (int) (x + ((lc.getSpecialType() == 2) ? firstLineValue : 0.0F));
                    int targetY = (int) (y + indentLine.getY());
                    anchorPoint.setLocation(targetX, targetY);

                    if (kind == 2) {
                        setVerticalLine(targetX);
                    } else if (kind == 1) {
                        setHorizontalLine(targetY);
                    } else if (kind == 0) {
                        if (style == 7) {
                            setHorizontalLine(targetY);
                        } else {
                            int bottomY = (int) (targetY + indentLine.getHeight());
                            anchorPoint.setLocation(targetX, bottomY);
                            setHorizontalLine(bottomY);
                        }
                    }
                    if (lc.isLeftInChars()) {
                        indentValue = lc.getLeftChars();
                    } else {
                        indentValue = DlgUtility.pixelsToPoints(lc.getLeft());
                        indentValue /= multiplyingPower;
                    }

                    boolean firstInChars = lc.isFirstLineInChars();
                    int specialType = lc.getSpecialType();
                    if (firstInChars) {
                        hangValue = lc.getFirstLineChars();
                    } else {
                        hangValue = DlgUtility.pixelsToPoints(lc.getFirstLine());
                        hangValue /= multiplyingPower;
                    }
                    hanging = specialType == 2;
                }
                break;

                case MODE_CLOSE:
                    deactivate();
                    return;

                default:
                    break;
            }

            host.repaint();
        } else {
            //检测是否点在文本框中
            if (!selectShape(shapeId)) {
                return;
            }
            host.repaint();
        }
    }

    /**
     * 判断是否是特殊文本块
     */
    public boolean isSpecialBlock(PageInfo pi) {
        if (pi instanceof TextBlock) {
            long cookie = ((TextBlock) pi).getCookie();
            String s = host.getText(cookie, 1L);
            if (s == null || s.isEmpty()) {
                return false;
            }

            if (s.charAt(0) == '\u000e') {
                return true;
            }
        }
        return false;
    }

    public void onMouseDragged(Point at) {
        int mode = getMode();
        if (mode == MODE_NONE) {
            return;
        }
        dragActive = true;
        ParagraphBlock block = findBlock(host, selectedId);
        if (block == null) {
            return;
        }

        //特殊的文本块不处理
        if (isSpecialBlock(block.getInfo())) {
            return;
        }

        //记录移动前的原始位置
        ParagraphBlock originBlock = cloneWithOffsets(block);
        float originLeft = originBlock.getLeftSpace();
        float originBefore = originBlock.getSpaceBefore();
        float originRight = originBlock.getRightSpace();
        float originAfter = originBlock.getSpaceAfter();

        LayoutSettings lc = PreviewControl.getSettings(host, host.getPane(), block.getInfo());
        if (lc == null) {
            return;
        }
        DocumentCore doc = host.getDocument();
        RectF blockFrame = BlockUtil.getBounds(block, new RectF());
        LayoutNode firstLine = block.getFirstChild();

        float scale = getPointScale(block);
        short kind = block.getDirection();
        ParagraphSettings dpr = (ParagraphSettings) doc.getProperties();
        DocAttrs curAttrs = host.getDocument().getParagraph(block.getOffset(doc)).getAttributes();
        int style = dpr.getTextFlow(curAttrs);
        if (block.getParent().getType() == 66) {
            curAttrs = block.getInfo().getAttributes();
            style = dpr.getTextFlow(curAttrs);
        }

        float multiplyingPower;
        if (mode == MODE_FIRST_LINE || mode == MODE_HANGING) {
            multiplyingPower = BlockUtil.getIndentScale(doc, block.getOffset(doc));
        } else {
            multiplyingPower = ScaleUtil.getScale(doc, block.getOffset(doc));
        }

        // 一个单位对应的像素值，用作拖动范围的余量
        float minPixels = DlgUtility.pointsToPixels(1.0F * multiplyingPower);

        switch (mode) {
            case MODE_SPACE_BEFORE: {
                int value = -1;
                if (kind == 2) {
                    value = (int) (anchorPoint.y - at.y + originBefore);
                } else if (kind == 1) {
                    //当前点的适配值
                    value = (int) (at.x - anchorPoint.x + originRight);
                } else if (kind == 0) {
                    if (style == 7) {
                        value = (int) (anchorPoint.x - at.x + originLeft);
                    } else {
                        value = (int) (anchorPoint.x - at.x + originLeft);
                    }
                }

                if (value >= 0) {
                    //换算成实际值，接近0.5的整数倍时取整到该值
                    indentValue = value / scale;
                    int temp = (int) ((indentValue + 0.01F) * 10.0F);
                    int tempBefore = (int) ((indentValue + 0.1F) * 10.0F);
                    if (temp % 5 == 0 && temp == (int) (indentValue * 10.0F)) {
                        indentValue = (int) ((indentValue + 0.01F) * 10.0F) / 10.0F;
                    } else if (tempBefore % 5 == 0 && tempBefore == temp + 1) {
                        indentValue = (int) ((indentValue + 0.1F) * 10.0F) / 10.0F;
                    }

                    if (kind == 2) {
                        //画相应的横向的标尺
                        setHorizontalLine(at.y);
                    } else if (kind == 1) {
                        //画相应的垂直标尺
                        setVerticalLine(at.x);
                    } else if (kind == 0) {
                        if (style == 7) {
                            setVerticalLine(at.x);
                        } else {
                            setVerticalLine(at.x);
                        }
                    }
                    host.repaint();
                }
                break;
            }

            case MODE_SPACE_AFTER: {
                int value = -1;
                if (kind == 2) {
                    value = (int) (at.y - anchorPoint.y + originAfter);
                } else if (kind == 1) {
                    //当前点的适配值
                    value = (int) (anchorPoint.x - at.x + originLeft);
                } else if (kind == 0) {
                    if (style == 7) {
                        value = (int) (at.x - anchorPoint.x + originRight);
                    } else {
                        value = (int) (at.x - anchorPoint.x + originRight);
                    }
                }
                if (value >= 0) {
                    //换算成实际值，接近0.5的整数倍时取整到该值
                    indentValue = value / scale;
                    int temp = (int) ((indentValue + 0.01F) * 10.0F);
                    int tempBefore = (int) ((indentValue + 0.1F) * 10.0F);
                    if (temp % 5 == 0 && temp == (int) (indentValue * 10.0F)) {
                        indentValue = (int) ((indentValue + 0.01F) * 10.0F) / 10.0F;
                    } else if (tempBefore % 5 == 0 && tempBefore == temp + 1) {
                        indentValue = (int) ((indentValue + 0.1F) * 10.0F) / 10.0F;
                    }

                    if (kind == 2) {
                        //画相应的横向的标尺
                        setHorizontalLine(at.y);
                    } else if (kind == 1) {
                        //画相应的垂直标尺
                        setVerticalLine(at.x);
                    } else if (kind == 0) {
                        if (style == 7) {
                            setVerticalLine(at.x);
                        } else {
                            setVerticalLine(at.x);
                        }
                    }
                    host.repaint();
                }
                break;
            }

            case MODE_LEFT_INDENT: {
                int value = -1;
                float leftValue = -1.0F;
                if (kind == 2) {
                    value = (int) (at.x - anchorPoint.x + originLeft);
                    leftValue = at.x - anchorPoint.x - block.getWidth() + minPixels;
                } else if (kind == 1) {
                    value = (int) (at.y - anchorPoint.y + originBefore);
                    leftValue = at.y - anchorPoint.y - block.getHeight() + minPixels;
                } else if (kind == 0) {
                    if (style == 7) {
                        value = (int) (at.y - anchorPoint.y + originBefore);
                        leftValue = at.y - anchorPoint.y - block.getHeight() + minPixels;
                    } else {
                        value = (int) (anchorPoint.y - at.y + originAfter);
                        leftValue = anchorPoint.y - at.y - block.getHeight() + minPixels;
                    }
                }

                if (value >= 0 && leftValue <= 0.0F) {
                    indentValue = DlgUtility.pixelsToPoints(value);
                    indentValue /= multiplyingPower;

                    if (kind == 2) {
                        setVerticalLine(at.x);
                    } else if (kind == 1) {
                        setHorizontalLine(at.y);
                    } else if (kind == 0) {
                        if (style == 7) {
                            setHorizontalLine(at.y);
                        } else {
                            setHorizontalLine(at.y);
                        }
                    }
                    host.repaint();
                }
                break;
            }

            case MODE_RIGHT_INDENT: {
                int value = -1;
                float leftValue = -1.0F;
                if (kind == 2) {
                    value = (int) (anchorPoint.x - at.x + originRight);
                    leftValue = anchorPoint.x - at.x - block.getWidth() + minPixels;
                } else if (kind == 1) {
                    value = (int) (anchorPoint.y - at.y + originAfter);
                    leftValue = anchorPoint.y - at.y - block.getHeight() + minPixels;
                } else if (kind == 0) {
                    if (style == 7) {
                        value = (int) (anchorPoint.y - at.y + originAfter);
                        leftValue = anchorPoint.y - at.y - block.getHeight() + minPixels;
                    } else {
                        value = (int) (at.y - anchorPoint.y + originBefore);
                        leftValue = at.y - anchorPoint.y - block.getHeight() + minPixels;
                    }
                }
                if (value >= 0 && leftValue <= 0.0F) {
                    indentValue = DlgUtility.pixelsToPoints(value);
                    indentValue /= multiplyingPower;

                    if (kind == 2) {
                        setVerticalLine(at.x);
                    } else if (kind == 1) {
                        setHorizontalLine(at.y);
                    } else if (kind == 0) {
                        if (style == 7) {
                            setHorizontalLine(at.y);
                        } else {
                            setHorizontalLine(at.y);
                        }
                    }
                    host.repaint();
                }
                break;
            }

            case MODE_FIRST_LINE: {
                if (firstLine == null) {
                    break;
                }
                boolean hasNextLine = firstLine.getNext() != null;
                int value = -1;
                if (kind == 2) {
                    value = at.x - anchorPoint.x;
                } else if (kind == 1) {
                    value = at.y - anchorPoint.y;
                } else if (kind == 0) {
                    if (style == 7) {
                        value = at.y - anchorPoint.y;
                    } else {
                        value = anchorPoint.y - at.y;
                    }
                }

                float firstChars;
                if (lc.isFirstLineInChars()) {
                    firstChars = lc.getFirstLineChars();
                } else {
                    firstChars = DlgUtility.pixelsToPoints(lc.getFirstLine()) / multiplyingPower;
                }
                float leftPixels;
                if (lc.isLeftInChars()) {
                    leftPixels = DlgUtility.pointsToPixels(lc.getLeftChars() * multiplyingPower);
                } else {
                    leftPixels = lc.getLeft();
                }
                float firstPixels = DlgUtility.pointsToPixels(firstChars * multiplyingPower);
                float limit = value + firstPixels;

                // 根据特殊缩进类型把拖动距离分配到左缩进和首行/悬挂缩进上
                if (lc.getSpecialType() == 0) {
                    if (value > 0) {
                        firstPixels = value;
                        hanging = false;
                    } else {
                        if (leftPixels + value < 0.0F) {
                            firstPixels = leftPixels;
                            leftPixels = 0.0F;
                        } else {
                            leftPixels += (float) value;
                            firstPixels = -value;
                        }
                        hanging = true;
                    }
                } else if (lc.getSpecialType() == 1) {
                    if (-value > firstPixels) {
                        float newLeft = firstPixels + leftPixels + value;
                        if (newLeft < 0.0F) {
                            newLeft = 0.0F;
                            firstPixels = leftPixels;
                        } else {
                            firstPixels = -value - firstPixels;
                        }
                        leftPixels = newLeft;
                        hanging = true;
                    } else {
                        firstPixels += (float) value;
                        hanging = false;
                    }
                } else if (lc.getSpecialType() == 2) {
                    if (value > firstPixels) {
                        leftPixels += firstPixels;
                        firstPixels = value - firstPixels;
                        hanging = false;
                    } else {
                        if (leftPixels + value < 0.0F) {
                            firstPixels += leftPixels;
                            leftPixels = 0.0F;
                        } else {
                            leftPixels += (float) value;
                            firstPixels -= (float) value;
                        }
                        hanging = true;
                    }
                }

                if (kind == 2) {
                    if (limit > block.getWidth() - minPixels) {
                        return;
                    }
                } else if (kind == 1) {
                    if (limit > block.getHeight() - minPixels) {
                        return;
                    }
                } else if (kind == 0) {
                    if (style == 7) {
                        if (limit > block.getHeight() - minPixels) {
                            return;
                        }
                    } else if (limit > block.getHeight() - minPixels) {
                        return;
                    }
                }

                hangValue = DlgUtility.pixelsToPoints(firstPixels) / multiplyingPower;
                indentValue = DlgUtility.pixelsToPoints(leftPixels);
                indentValue /= multiplyingPower;

                indentValue = hasNextLine ? indentValue : -1.0F;

                if (kind == 2) {
                    setVerticalLine(at.x);
                } else if (kind == 1) {
                    setHorizontalLine(at.y);
                } else if (kind == 0) {
                    if (style == 7) {
                        setHorizontalLine(at.y);
                    } else {
                        setHorizontalLine(at.y);
                    }
                }

                host.repaint();
            }
            break;

            case MODE_HANGING: {
                if (firstLine == null) {
                    break;
                }
                LayoutNode nextLine = firstLine.getNext();
                boolean hasNextLine = nextLine != null;
                int pointX = at.x;
                float leftEdge = blockFrame.x - originLeft;
                float offset = pointX - leftEdge;
                if (offset < 0.0F) {
                    indentValue = DlgUtility.pixelsToPoints(0.0F);
                    indentValue /= multiplyingPower;
                    break;
                }
                float firstLineX = blockFrame.x + firstLine.getX();
                int pointY = at.y;
                float topOffset = -1.0F;
                float bottomOffset = -1.0F;
                if (kind == 1) {
                    float topEdge = blockFrame.y - originBefore;
                    topOffset = pointY - topEdge;
                    if (topOffset < 0.0F) {
                        topOffset = 0.0F;
                        pointY = (int) topEdge;
                    }
                } else if (kind == 0) {
                    if (style == 7) {
                        float topEdge = blockFrame.y - originBefore;
                        topOffset = pointY - topEdge;
                        if (topOffset < 0.0F) {
                            topOffset = 0.0F;
                            pointY = (int) topEdge;
                        }
                    } else {
                        float bottomEdge = blockFrame.y + (hasNextLine ? nextLine.getHeight() : firstLine.getHeight()) + originAfter;
                        bottomOffset = bottomEdge - pointY;
                        if (bottomOffset < 0.0F) {
                            bottomOffset = 0.0F;
                            pointY = (int) bottomEdge;
                        }
                    }
                }
                float firstLineY = blockFrame.y + firstLine.getY();
                float distance = -1.0F;
                float delta = -1.0F;
                if (kind == 2) {
                    distance = firstLineX - pointX;
                    hanging = pointX >= firstLineX;
                    delta = at.x - anchorPoint.x;
                } else if (kind == 1) {
                    offset = topOffset;
                    distance = firstLineY - pointY;
                    hanging = pointY >= firstLineY;
                    delta = at.y - anchorPoint.y;
                } else if (kind == 0) {
                    if (style == 7) {
                        offset = topOffset;
                        distance = firstLineY - pointY;
                        hanging = pointY >= firstLineY;
                        delta = at.y - anchorPoint.y;
                    } else {
                        firstLineY = blockFrame.y + firstLine.getY() + firstLine.getHeight();
                        offset = bottomOffset;
                        distance = pointY - firstLineY;
                        hanging = firstLineY >= pointY;
                        delta = anchorPoint.y - at.y;
                    }
                }

                PageInfo info = block.getInfo();
                int indentKind = host.getDocument().getProperties().getIndentKind(info);
                float firstChars;
                if (lc.isFirstLineInChars()) {
                    firstChars = lc.getFirstLineChars();
                } else {
                    firstChars = DlgUtility.pixelsToPoints(lc.getFirstLine()) / multiplyingPower;
                }
                float firstPixels = DlgUtility.pointsToPixels(firstChars * multiplyingPower);
                float leftChars;
                if (lc.isLeftInChars()) {
                    leftChars = lc.getLeftChars();
                } else {
                    leftChars = DlgUtility.pixelsToPoints(lc.getLeft()) / multiplyingPower;
                }
                float leftPixels = DlgUtility.pointsToPixels(DlgUtility.charsToPoints(leftChars));
                float limit = delta + firstPixels;

                if (kind == 2) {
                    if (limit > block.getWidth() - minPixels) {
                        return;
                    }
                } else if (kind == 1) {
                    if (limit > block.getHeight() - minPixels) {
                        return;
                    }
                } else if (kind == 0) {
                    if (style == 7) {
                        if (limit > block.getHeight() - minPixels) {
                            return;
                        }
                    } else if (limit > block.getHeight() - minPixels) {
                        return;
                    }
                }

                if (distance > 0.0F) {
                    indentValue = DlgUtility.pixelsToPoints(offset);
                    indentValue /= multiplyingPower;
                    float hangPixels = 0.0F;
                    if (kind == 2) {
                        hangPixels = firstLineX - pointX;
                    } else if (kind == 1) {
                        hangPixels = firstLineY - pointY;
                    } else if (kind == 0) {
                        if (style == 7) {
                            hangPixels = firstLineY - pointY;
                        } else {
                            hangPixels = firstLineY - pointY;
                        }
                    }
                    hangValue = DlgUtility.pixelsToPoints(hangPixels);
                    hangValue /= multiplyingPower;
                } else {
                    if (lc.isLeftInChars()) {
                        indentValue = lc.getLeftChars();
                    } else {
                        indentValue = lc.getLeft();
                        indentValue = DlgUtility.pixelsToPoints(indentValue);
                        indentValue /= multiplyingPower;
                    }
                    float hangPixels = 0.0F;
                    if (kind == 2) {
                        hangPixels = pointX - firstLineX;
                    } else if (kind == 1) {
                        hangPixels = pointY - firstLineY;
                    } else if (kind == 0) {
                        if (style == 7) {
                            hangPixels = pointY - firstLineY;
                        } else {
                            hangPixels = firstLineY - pointY;
                        }
                    }
                    if (indentKind != 0 && indentKind != 2) {
                        if (indentKind == 1) {
                            indentValue = DlgUtility.pixelsToPoints(leftPixels + firstPixels);
                            indentValue /= multiplyingPower;
                            hangValue = DlgUtility.pixelsToPoints(-distance);
                            hangValue /= multiplyingPower;
                            hanging = true;
                        }
                    } else {
                        hangValue = DlgUtility.pixelsToPoints(hangPixels);
                        hangValue /= multiplyingPower;
                    }
                }
                indentValue = hasNextLine ? indentValue : -1.0F;

                if (kind == 2) {
                    setVerticalLine(pointX);
                } else if (kind == 1) {
                    setHorizontalLine(pointY);
                } else if (kind == 0) {
                    if (style == 7) {
                        setHorizontalLine(pointY);
                    } else {
                        setHorizontalLine(pointY);
                    }
                }
                host.repaint();
            }
            break;

            default:
                break;
        }
    }

    /**
     * 悬浮操作，根据鼠标位置确定当前可拖动的标尺
     */
    public void updateHover(float x, float y) {
        float zoom = host.getZoom();
        ParagraphBlock block = findBlock(host, selectedId);
        if (block == null) {
            return;
        }

        //如果是特殊的文本框不处理
        if (isSpecialBlock(block.getInfo())) {
            return;
        }

        x *= zoom;
        y *= zoom;
        int v1 = 5;
        boolean flag1 = false;
        boolean firstLine = true;
        while (block != null) {
            LayoutSettings lc = PreviewControl.getSettings(host, host.getPane(), block.getInfo());
            DocumentCore doc = host.getDocument();
            float multiplyingPower;  // 当前的字号适配的缩放值
            int mode = getMode();
            if (mode != MODE_FIRST_LINE && mode != MODE_HANGING) {
                multiplyingPower = ScaleUtil.getScale(doc, block.getOffset(doc));
            } else {
                multiplyingPower = BlockUtil.getIndentScale(doc, block.getOffset(doc));
            }

            float firstLineChars;
            if (lc.isFirstLineInChars()) {
                firstLineChars = lc.getFirstLineChars();
            } else {
                firstLineChars = DlgUtility.pixelsToPoints(lc.getFirstLine()) / multiplyingPower;
            }
            float firstLineValue = DlgUtility.pointsToPixels(firstLineChars * multiplyingPower); //首行的缩进值

            ParagraphBlock pb = findBlock(host, selectedId);
            short kind = pb.getDirection();

            ParagraphSettings dpr = (ParagraphSettings) host.getDocument().getProperties();
            DocAttrs curAttrs = host.getDocument().getParagraph(block.getOffset(host.getDocument())).getAttributes();
            int style = dpr.getTextFlow(curAttrs);
            if (pb.getParent().getType() == 66) {
                curAttrs = pb.getInfo().getAttributes();
                style = dpr.getTextFlow(curAttrs);
            }

            Graphics2D goc = (Graphics2D) host.getGraphics();
            RectF blockFrame = BlockUtil.getBounds(block, new RectF());
            blockFrame.setRect(blockFrame.x * zoom, blockFrame.y * zoom, blockFrame.width * zoom, blockFrame.height * zoom);
            RectF parentFrame = new RectF();
            parentFrame = BlockUtil.getBounds(block.getParent(), parentFrame);
            parentFrame.setRect(parentFrame.x * zoom, parentFrame.y * zoom, parentFrame.width * zoom, parentFrame.height * zoom);

            Color oldColor = goc.getColor();
            Stroke oldTool = goc.getStroke();
            BasicStroke stroke = new BasicStroke(2.0F);
            goc.setColor(getActiveColor());
            goc.setStroke(stroke);

            ParagraphBlock originBlock = cloneWithOffsets(block);
            float originLeft = originBlock.getLeftSpace() * zoom;
            float originBefore = originBlock.getSpaceBefore() * zoom;
            float originRight = originBlock.getRightSpace() * zoom;
            float originAfter = originBlock.getSpaceAfter() * zoom;

            //首行缩进、悬挂缩进
            LayoutNode indentFL = block.getFirstChild();

            if (indentFL != null && firstLine) {
                float l = blockFrame.x;
                float h = blockFrame.y;

                int v9 = -1;
                int v10 = -1;
                int v11 = -1;
                int v12 = -1;
                Rectangle hs2 = null;
                int paragraph = block.getLineCount();
                boolean var20 = paragraph > 1;
                LayoutNode indentHL = var20 ? indentFL.getNext() : null;
                if (paragraph == 3) {
                    indentHL = indentHL.getNext();
                }
                Rectangle hs1 = null;

                if (kind == 2) {
                    v9 = (int) (l + (lc.getSpecialType() == 1 ? firstLineValue : 0.0F) * zoom);
                    v10 = (int) (h + indentFL.getY() * zoom);
                    hs1 = new Rectangle(v9 - 6, v10, 12, (int) (indentFL.getHeight() * zoom * (var20 ? 1.0 : 0.5)));
                    if (indentHL != null) {
                        v11 = (int) (l + (lc.getSpecialType() == 2 ? firstLineValue : 0.0F) * zoom);
                        v12 = (int) (h + indentHL.getY() * zoom);
                        hs2 = new Rectangle(v11 - 6, v12, 12, (int) (indentHL.getHeight() * zoom));
                    }
                } else if (kind == 1) {
                    v9 = (int) (l + (lc.getSpecialType() == 1 ? firstLineValue : 0.0F) * zoom);
                    v10 = (int) (h + indentFL.getY() * zoom);
                    hs1 = new Rectangle(v9, v10 - 6, (int) (indentFL.getWidth() * zoom * (var20 ? 1.0 : 0.5)), 12);
                    if (indentHL != null) {
                        v11 = (int) (l + (lc.getSpecialType() == 2 ? firstLineValue : 0.0F) * zoom);
                        v12 = (int) (h + indentHL.getY() * zoom);
                        hs2 = new Rectangle(v11, v12 - 6, (int) (indentHL.getWidth() * zoom), 12);
                    }
                } else if (kind == 0) {
                    if (style == 7) {
                        v9 = (int) (l + ((lc.getSpecialType() == 1 ? firstLineValue : 0.0F) + 5.0F) * zoom);
                        v10 = (int) (h + indentFL.getY() * zoom);
                        hs1 = new Rectangle(v9, v10 - 6, (int) (indentFL.getWidth() * zoom * (var20 ? 1.0 : 0.5)), 12);
                        if (indentHL != null) {
                            v11 = (int) (l + (lc.getSpecialType() == 2 ? firstLineValue : 0.0F) * zoom);
                            v12 = (int) (h + indentHL.getY() * zoom);
                            hs2 = new Rectangle(v11, v12 - 6, (int) (indentHL.getWidth() * zoom), 12);
                        }
                    } else {
                        v9 = (int) (l + (lc.getSpecialType() == 1 ? firstLineValue : 0.0F) * zoom);
                        v10 = (int) (h + (indentFL.getHeight() + indentFL.getY()) * zoom);
                        hs1 = new Rectangle(v9, v10 - 6, (int) (indentFL.getWidth() * zoom * (var20 ? 1.0 : 0.5)), 12);
                        if (indentHL != null) {
                            v11 = (int) (l + (lc.getSpecialType() == 2 ? firstLineValue : 0.0F) * zoom);
                            v12 = (int) (h + (indentHL.getHeight() + indentHL.getY()) * zoom);
                            hs2 = new Rectangle(v11, v12 - 6, (int) (indentHL.getWidth() * zoom), 12);
                        }
                    }
                }

                if (hs1.contains(x, y)) {
                    goc.setColor(getActiveColor());
                    int[] i1 = null;
                    int[] i2 = null;

                    if (kind == 2) {
                        i1 = new int[]{v9 + 2, v9 + 2, v9, v9 - 2, v9 - 2};
                        i2 = new int[]{v10, v10 + 12, v10 + 13, v10 + 12, v10};
                        goc.drawLine(v9, v10 + 13, v9, v10 + hs1.height - 1);
                    } else if (kind == 1) {
                        int lineWidth = (int) ((indentFL.getWidth() + 1.0F) * zoom);
                        i1 = new int[]{v9 + lineWidth, v9 + lineWidth - 12, v9 + lineWidth - 13, v9 + lineWidth - 12, v9 + lineWidth};
                        i2 = new int[]{v10 + 2, v10 + 2, v10, v10 - 2, v10 - 2};
                        goc.drawLine(v9 + lineWidth - 13, v10, v9 - 1, v10);
                    } else if (kind == 0) {
                        if (style == 7) {
                            int lineWidth = (int) ((indentFL.getWidth() + 1.0F) * zoom);
                            i1 = new int[]{v9, v9 + 12, v9 + 13, v9 + 12, v9};
                            i2 = new int[]{v10 + 2, v10 + 2, v10, v10 - 2, v10 - 2};
                            goc.drawLine(v9 + 13, v10, v9 + lineWidth + 1, v10);
                        } else {
                            int lineWidth = (int) ((indentFL.getWidth() + 1.0F) * zoom);
                            i1 = new int[]{v9, v9 + 12, v9 + 13, v9 + 12, v9};
                            i2 = new int[]{v10 + 2, v10 + 2, v10, v10 - 2, v10 - 2};
                            goc.drawLine(v9 + 13, v10, v9 + lineWidth + 1, v10);
                        }
                    }

                    handlePolygon = new Polygon(i1, i2, 5);
                    goc.draw(handlePolygon);

                    ToolbarState ts = host.getMainFrame().getToolbarState();
                    if (kind == 2) {
                        ts.getCursor().setType(100);
                    } else if (kind == 1) {
                        ts.getCursor().setType(1008);
                    } else if (kind == 0) {
                        if (style == 7) {
                            ts.getCursor().setType(1006);
                        } else {
                            ts.getCursor().setType(1006);
                        }
                    }
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_FIRST_LINE);
                    goc.setColor(oldColor);
                    goc.setStroke(oldTool);
                    return;
                }

                if (hs2 != null && hs2.contains(x, y)) {
                    goc.setColor(getActiveColor());
                    int[] i1 = null;
                    int[] i2 = null;

                    if (kind == 2) {
                        i1 = new int[]{v11 + 2, v11 + 2, v11, v11 - 2, v11 - 2};
                        i2 = new int[]{v12, v12 + 12, v12 + 13, v12 + 12, v12};
                        goc.drawLine(v11, v12 + 13, v11, v12 + (int) ((blockFrame.height - indentHL.getY()) * zoom) - 1);
                    } else if (kind == 1) {
                        int lineWidth = (int) ((indentHL.getWidth() + 1.0F) * zoom);
                        i1 = new int[]{v11 + lineWidth, v11 + lineWidth, v11 + lineWidth - 12, v11 + lineWidth - 13, v11 + lineWidth - 12};
                        i2 = new int[]{v12 + 2, v12 - 2, v12 - 2, v12, v12 + 2};
                        goc.drawLine(v11 + lineWidth - 13, v12, v11 - (int) (pb.getLeftSpace() * zoom), v12);
                    } else if (kind == 0) {
                        if (style == 7) {
                            int lineWidth = (int) ((indentHL.getWidth() + 1.0F) * zoom);
                            i1 = new int[]{v11 + lineWidth - 13, v11 + lineWidth - 13, v11 + lineWidth - 1, v11 + lineWidth, v11 + lineWidth - 1};
                            i2 = new int[]{v12 + 2, v12 - 2, v12 - 2, v12, v12 + 2};
                            goc.drawLine(v11 + lineWidth, v12, v11 + lineWidth + (int) ((pb.getRightSpace() - 5.0F) * zoom), v12);
                        } else {
                            int lineWidth = (int) ((indentHL.getWidth() + pb.getRightSpace()) * zoom);
                            i1 = new int[]{v11, v11 + 12, v11 + 13, v11 + 12, v11};
                            i2 = new int[]{v12 + 2, v12 + 2, v12, v12 - 2, v12 - 2};
                            goc.drawLine(v11 + 13, v12, v11 + lineWidth, v12);
                        }
                    }

                    handlePolygonAlt = new Polygon(i1, i2, 5);
                    goc.draw(handlePolygonAlt);
                    ToolbarState ts = host.getMainFrame().getToolbarState();
                    if (kind == 2) {
                        ts.getCursor().setType(101);
                    } else if (kind == 1) {
                        ts.getCursor().setType(1009);
                    } else if (kind == 0) {
                        if (style == 7) {
                            ts.getCursor().setType(1007);
                        } else {
                            ts.getCursor().setType(1007);
                        }
                    }
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_HANGING);
                    goc.setColor(oldColor);
                    goc.setStroke(oldTool);
                    return;
                }
            }

            // 遍历出来所有的结果即可选择出符号要求的的动作
            block = (ParagraphBlock) block.getNextLinked();
            boolean lastLine = block == null;

            // 文本框超出父区域高度时，按父区域底部裁剪，保证标尺可拖动
            if (blockFrame.y + blockFrame.height + originAfter > parentFrame.y + parentFrame.height &&
                    parentFrame.height > 0.0F) {
                blockFrame.height = parentFrame.y + parentFrame.height - blockFrame.y - originAfter;
            }

            if (kind == 2) {
                if (x >= blockFrame.x + blockFrame.width - 12.0F &&
                        x <= blockFrame.x + blockFrame.width + 12.0F &&
                        y >= blockFrame.y - originBefore - 12.0F &&
                        y <= blockFrame.y - originBefore + 12.0F && firstLine) {
                    host.getMainFrame().getToolbarState().getCursor().setType(1);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_CLOSE);
                    flag1 = true;
                } else if (x >= blockFrame.x - v1 && x < blockFrame.x + v1 &&
                        y >= blockFrame.y - originBefore && y <= blockFrame.y + blockFrame.height + originAfter) {
                    goc.drawLine((int) blockFrame.x, (int) (blockFrame.y - originBefore + 1.0F), (int) blockFrame.x,
                            (int) (blockFrame.y + blockFrame.height + originAfter - 1.0F));
                    host.getMainFrame().getToolbarState().getCursor().setType(99);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_LEFT_INDENT);
                    flag1 = true;
                } else if (x >= blockFrame.x && x <= blockFrame.x + blockFrame.width &&
                        y >= blockFrame.y - v1 - originBefore &&
                        y <= blockFrame.y + v1 - originBefore && firstLine) {
                    int lineY = (int) (blockFrame.y - originBefore);
                    goc.drawLine((int) blockFrame.x + 1, lineY, (int) (blockFrame.x + blockFrame.width) - 12, lineY);
                    host.getMainFrame().getToolbarState().getCursor().setType(98);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_SPACE_BEFORE);
                    flag1 = true;
                } else if (x >= blockFrame.x + blockFrame.width - v1 &&
                        x < blockFrame.x + blockFrame.width + v1 &&
                        y >= blockFrame.y - originBefore &&
                        y <= blockFrame.y + blockFrame.height + originAfter) {
                    int lineX = (int) (blockFrame.x + blockFrame.width);
                    goc.drawLine(lineX, (int) (blockFrame.y - originBefore) + 12, lineX,
                            (int) (blockFrame.y + blockFrame.height + originAfter - 1.0F));
                    host.getMainFrame().getToolbarState().getCursor().setType(99);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_RIGHT_INDENT);
                    flag1 = true;
                } else if (x >= blockFrame.x && x <= blockFrame.x + blockFrame.width &&
                        y >= blockFrame.y + blockFrame.height - v1 + originAfter &&
                        y <= blockFrame.y + blockFrame.height + v1 + originAfter && lastLine) {
                    int lineY = (int) (blockFrame.y + blockFrame.height + originAfter - 1.0F);
                    goc.drawLine((int) blockFrame.x + 1, lineY, (int) (blockFrame.x + blockFrame.width - 1.0F), lineY);
                    host.getMainFrame().getToolbarState().getCursor().setType(98);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_SPACE_AFTER);
                    flag1 = true;
                }
            } else if (kind == 1) {
                if (x >= blockFrame.x + blockFrame.width + originRight - handleImage.getWidth(null) / 2 &&
                        x <= blockFrame.x + blockFrame.width + originRight + handleImage.getWidth(null) / 2 &&
                        y >= blockFrame.y + blockFrame.height - handleImage.getWidth(null) / 2 &&
                        y <= blockFrame.y + blockFrame.height + handleImage.getWidth(null) / 2 && firstLine) {
                    host.getMainFrame().getToolbarState().getCursor().setType(1);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_CLOSE);
                    flag1 = true;
                } else if (x >= blockFrame.x - v1 - originLeft &&
                        x < blockFrame.x + v1 - originLeft &&
                        y >= blockFrame.y && y <= blockFrame.y + blockFrame.height + originBefore + originAfter) {
                    goc.drawLine((int) (blockFrame.x - originLeft), (int) (blockFrame.y + 1.0F), (int) (blockFrame.x - originLeft),
                            (int) (blockFrame.y + blockFrame.height - 1.0F));
                    host.getMainFrame().getToolbarState().getCursor().setType(99);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_SPACE_AFTER);
                    flag1 = true;
                } else if (x >= blockFrame.x - originBefore && x <= blockFrame.x + blockFrame.width &&
                        y >= blockFrame.y - v1 && y <= blockFrame.y + v1 && firstLine) {
                    int lineY = (int) blockFrame.y;
                    goc.drawLine((int) (blockFrame.x - originLeft + 1.0F) + 1, lineY, (int) (blockFrame.x + blockFrame.width + originRight), lineY);
                    host.getMainFrame().getToolbarState().getCursor().setType(98);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_LEFT_INDENT);
                    flag1 = true;
                } else if (x >= blockFrame.x + blockFrame.width - v1 + originRight &&
                        x < blockFrame.x + blockFrame.width + v1 + originRight &&
                        y >= blockFrame.y &&
                        y <= blockFrame.y + blockFrame.height - handleImage.getHeight(null) / 2) {
                    int lineX = (int) (blockFrame.x + blockFrame.width);
                    goc.drawLine((int) (lineX + originRight), (int) blockFrame.y + 1, (int) (lineX + originRight),
                            (int) (blockFrame.y + blockFrame.height - handleImage.getHeight(null) / 2 - 1.0F));
                    host.getMainFrame().getToolbarState().getCursor().setType(99);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_SPACE_BEFORE);
                    flag1 = true;
                } else if (x >= blockFrame.x - originLeft &&
                        x <= blockFrame.x + blockFrame.width + originRight - handleImage.getWidth(null) / 2 &&
                        y >= blockFrame.y + blockFrame.height - v1 &&
                        y <= blockFrame.y + blockFrame.height + v1 && lastLine) {
                    int lineY = (int) (blockFrame.y + blockFrame.height);
                    goc.drawLine((int) (blockFrame.x - originLeft + 1.0F) + 1, lineY,
                            (int) (blockFrame.x + blockFrame.width + originRight - handleImage.getWidth(null) / 2 - 1.0F), lineY);
                    host.getMainFrame().getToolbarState().getCursor().setType(98);
                    host.getMainFrame().getCursorUpdater().refresh();
                    setMode(MODE_RIGHT_INDENT);
                    flag1 = true;
                }
            } else if (kind == 0) {
                if (style == 7) {
                    if (x >= blockFrame.x + originRight - handleImage.getWidth(null) / 2 &&
                            x <= blockFrame.x + originRight + handleImage.getWidth(null) / 2 &&
                            y >= blockFrame.y + blockFrame.height - handleImage.getWidth(null) / 2 &&
                            y <= blockFrame.y + blockFrame.height + handleImage.getWidth(null) / 2 && firstLine) {
                        host.getMainFrame().getToolbarState().getCursor().setType(1);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_CLOSE);
                        flag1 = true;
                    } else if (x >= blockFrame.x - v1 - originLeft &&
                            x < blockFrame.x + v1 - originLeft &&
                            y >= blockFrame.y && y <= blockFrame.y + blockFrame.height + originBefore + originAfter) {
                        goc.drawLine((int) (blockFrame.x - originLeft), (int) (blockFrame.y + 1.0F), (int) (blockFrame.x - originLeft),
                                (int) (blockFrame.y + blockFrame.height - handleImage.getHeight(null) / 2 - 1.0F));
                        host.getMainFrame().getToolbarState().getCursor().setType(99);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_SPACE_BEFORE);
                        flag1 = true;
                    } else if (x >= blockFrame.x - originBefore &&
                            x <= blockFrame.x + blockFrame.width &&
                            y >= blockFrame.y - v1 &&
                            y <= blockFrame.y + v1 && firstLine) {
                        int lineY = (int) blockFrame.y;
                        goc.drawLine((int) (blockFrame.x - originLeft + 1.0F) + 1, lineY, (int) (blockFrame.x + blockFrame.width + originRight) - 1, lineY);
                        host.getMainFrame().getToolbarState().getCursor().setType(98);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_LEFT_INDENT);
                        flag1 = true;
                    } else if (x >= blockFrame.x + blockFrame.width - v1 + originRight &&
                            x < blockFrame.x + blockFrame.width + v1 + originRight &&
                            y >= blockFrame.y &&
                            y <= blockFrame.y + blockFrame.height - handleImage.getHeight(null) / 2) {
                        int lineX = (int) (blockFrame.x + blockFrame.width);
                        goc.drawLine((int) (lineX + originRight), (int) blockFrame.y + 1, (int) (lineX + originRight),
                                (int) (blockFrame.y + blockFrame.height - 1.0F));
                        host.getMainFrame().getToolbarState().getCursor().setType(99);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_SPACE_AFTER);
                        flag1 = true;
                    } else if (x >= blockFrame.x - originLeft &&
                            x <= blockFrame.x + blockFrame.width + originRight + handleImage.getWidth(null) / 2 &&
                            y >= blockFrame.y + blockFrame.height - v1 &&
                            y <= blockFrame.y + blockFrame.height + v1 && lastLine) {
                        int lineY = (int) (blockFrame.y + blockFrame.height);
                        goc.drawLine((int) (blockFrame.x - originLeft + handleImage.getWidth(null) / 2), lineY,
                                (int) (blockFrame.x + blockFrame.width + originRight - 1.0F), lineY);
                        host.getMainFrame().getToolbarState().getCursor().setType(98);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_RIGHT_INDENT);
                        flag1 = true;
                    }
                } else {
                    if (x >= blockFrame.x - originLeft - handleImage.getWidth(null) / 2 &&
                            x <= blockFrame.x - originLeft + handleImage.getWidth(null) / 2 &&
                            y >= blockFrame.y - handleImage.getWidth(null) / 2 &&
                            y <= blockFrame.y + handleImage.getWidth(null) / 2 && firstLine) {
                        host.getMainFrame().getToolbarState().getCursor().setType(1);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_CLOSE);
                        flag1 = true;
                    } else if (x >= blockFrame.x - v1 - originLeft &&
                            x < blockFrame.x + v1 - originLeft &&
                            y >= blockFrame.y && y <= blockFrame.y + blockFrame.height) {
                        goc.drawLine((int) (blockFrame.x - originLeft), (int) (blockFrame.y + 12.0F), (int) (blockFrame.x - originLeft),
                                (int) (blockFrame.y + blockFrame.height - 1.0F));
                        host.getMainFrame().getToolbarState().getCursor().setType(99);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_SPACE_BEFORE);
                        flag1 = true;
                    } else if (x >= blockFrame.x - 12.0F &&
                            x <= blockFrame.x + blockFrame.width &&
                            y >= blockFrame.y - v1 &&
                            y <= blockFrame.y + v1 && firstLine) {
                        int lineY = (int) blockFrame.y;
                        goc.drawLine((int) (blockFrame.x - originLeft + 12.0F), lineY, (int) (blockFrame.x + blockFrame.width + originRight), lineY);
                        host.getMainFrame().getToolbarState().getCursor().setType(98);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_RIGHT_INDENT);
                        flag1 = true;
                    } else if (x >= blockFrame.x + blockFrame.width + originRight - v1 &&
                            x < blockFrame.x + blockFrame.width + originRight + v1 &&
                            y >= blockFrame.y &&
                            y <= blockFrame.y + blockFrame.height) {
                        int lineX = (int) (blockFrame.x + blockFrame.width);
                        goc.drawLine((int) (lineX + originRight), (int) blockFrame.y + 1, (int) (lineX + originRight),
                                (int) (blockFrame.y + blockFrame.height - 1.0F));
                        host.getMainFrame().getToolbarState().getCursor().setType(99);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_SPACE_AFTER);
                        flag1 = true;
                    } else if (x >= blockFrame.x &&
                            x <= blockFrame.x + blockFrame.width &&
                            y >= blockFrame.y + blockFrame.height - v1 &&
                            y <= blockFrame.y + blockFrame.height + v1 && lastLine) {
                        int lineY = (int) (blockFrame.y + blockFrame.height);
                        goc.drawLine((int) (blockFrame.x - originLeft + 1.0F) + 1, lineY,
                                (int) (blockFrame.x + blockFrame.width + originRight - 1.0F), lineY);
                        host.getMainFrame().getToolbarState().getCursor().setType(98);
                        host.getMainFrame().getCursorUpdater().refresh();
                        setMode(MODE_LEFT_INDENT);
                        flag1 = true;
                    }
                }
            }

            firstLine = false;
            goc.setColor(oldColor);
            goc.setStroke(oldTool);
        }
        if (!flag1) {
            host.repaint();
            host.getMainFrame().getToolbarState().getCursor().setType(1);
            host.getMainFrame().getCursorUpdater().refresh();
            setMode(MODE_NONE);
        }
    }

    public boolean onMouseReleased(Point at) {
        int mode = getMode();
        if (mode != MODE_NONE && dragActive) {
            ParagraphBlock block = findBlock(host, selectedId);
            if (block == null) {
                return true;
            }
            //特殊的文本块不处理
            if (isSpecialBlock(block.getInfo())) {
                return true;
            }

            DocumentCore doc = block.getDocument();
            float scale = ScaleUtil.getScale(doc, block.getOffset(doc));
            switch (mode) {
                case MODE_SPACE_BEFORE: {
                    LayoutSettings ls = new LayoutSettings();
                    ls.setChanged(true);
                    ls.setSpaceBeforeLines(indentValue);
                    ls.setSpaceBeforeInLines(true);
                    ls.setSpaceBeforeChanged(true);
                    if (block.getPrevious() != null) {
                        // 同时清除上一段的段后间距
                        PageInfo prevPI = block.getPrevious().getInfo();
                        long prevStart = prevPI.getStartOffset(doc);
                        long prevEnd = prevPI.getEndOffset(doc);
                        LayoutSettings ls2 = new LayoutSettings();
                        ls2.setChanged(true);
                        ls2.setSpaceAfterLines(0.0F);
                        ls2.setSpaceAfterInLines(true);
                        ls2.setSpaceAfterChanged(true);
                        ((ShapeCommands) host.getCommands()).applySettingsPair(host, host.control.getShapeMediator(), ls, ls2, new long[]{1L, 0L, prevStart, prevEnd});
                    } else {
                        host.getCommands().applySettings(host, host.control.getShapeMediator(), ls);
                    }
                    ((EditorView) host).getParagraphPanel().update(2, ls);

                    dragActive = false;
                    pending = false;
                    host.repaint();
                }
                break;

                case MODE_SPACE_AFTER: {
                    LayoutSettings ls = new LayoutSettings();
                    ls.setChanged(true);
                    ls.setSpaceAfterLines(indentValue);
                    ls.setSpaceAfterInLines(true);
                    ls.setSpaceAfterChanged(true);
                    if (block.getNext() != null) {
                        // 同时清除下一段的段前间距
                        PageInfo nextPI = block.getNext().getInfo();
                        long nextStart = nextPI.getStartOffset(doc);
                        long nextEnd = nextPI.getEndOffset(doc);
                        LayoutSettings ls2 = new LayoutSettings();
                        ls2.setChanged(true);
                        ls2.setSpaceBeforeLines(0.0F);
                        ls2.setSpaceBeforeInLines(true);
                        ls2.setSpaceBeforeChanged(true);
                        ((ShapeCommands) host.getCommands()).applySettingsPair(host, host.control.getShapeMediator(), ls, ls2, new long[]{1L, 0L, nextStart, nextEnd});
                    } else {
                        host.getCommands().applySettings(host, host.control.getShapeMediator(), ls);
                    }
                    ((EditorView) host).getParagraphPanel().update(2, ls);

                    dragActive = false;
                    pending = false;
                    host.repaint();
                }
                break;

                case MODE_LEFT_INDENT: {
                    LayoutSettings ls = new LayoutSettings();
                    ls.setChanged(true);
                    ls.setLeftInChars(true);
                    ls.setLeftChanged(true);
                    ls.setLeftChars(indentValue);
                    host.getCommands().applySettings(host, host.control.getShapeMediator(), ls);
                    ((EditorView) host).getParagraphPanel().update(2, ls);

                    dragActive = false;
                    pending = false;
                    host.repaint();
                }
                break;

                case MODE_RIGHT_INDENT: {
                    LayoutSettings ls = new LayoutSettings();
                    ls.setChanged(true);
                    ls.setRightInChars(true);
                    ls.setRightChanged(true);
                    ls.setRightChars(indentValue);
                    host.getCommands().applySettings(host, host.control.getShapeMediator(), ls);
                    ((EditorView) host).getParagraphPanel().update(2, ls);

                    dragActive = false;
                    pending = false;
                    host.repaint();
                }
                break;

                case MODE_FIRST_LINE:
                case MODE_HANGING: {
                    LayoutSettings ls = new LayoutSettings();
                    ls.setChanged(true);
                    LayoutSettings settings = PreviewControl.getSettings(host, host.getPane(), block.getInfo());
                    float leftPixels;
                    if (settings.isLeftInChars()) {
                        leftPixels = DlgUtility.pointsToPixels(DlgUtility.charsToPoints(settings.getLeftChars()));
                    } else {
                        leftPixels = settings.getLeft();
                    }
                    float left = DlgUtility.pixelsToPoints(leftPixels) / scale;
                    // 左缩进有变化时才一并设置
                    if (indentValue >= 0.0F && indentValue != left) {
                        ls.setLeftInChars(true);
                        ls.setLeftChanged(true);
                        ls.setLeftChars(indentValue);
                    }

                    ls.setFirstLineInChars(true);
                    ls.setFirstLineChanged(true);
                    ls.setFirstLineChars(hangValue);
                    ls.setSpecialChanged(true);
                    ls.setSpecialType(hanging ? 2 : 1);

                    host.getCommands().applySettings(host, host.control.getShapeMediator(), ls);
                    ((EditorView) host).getParagraphPanel().update(2, ls);

                    dragActive = false;
                    pending = false;
                }
                break;

                default:
                    break;
            }
        }
        if (mode != MODE_NONE && pending) {
            dragActive = false;
            pending = false;
            host.repaint();
            return true;
        }

        host.getMainFrame().getToolbarState().getCursor().setType(1);
        host.getMainFrame().getCursorUpdater().refresh();

        if (mode != MODE_NONE) {
            return true;
        }
        return false;
    }

    public void paint(Graphics g) {
        ParagraphBlock block = findBlock(host, selectedId);
        boolean firstLine = true;
        while (block != null) {
            LayoutNode next = block.getNextLinked();
            boolean lastLine = next == null;

            paintBlock(g, block, firstLine, lastLine);

            block = (ParagraphBlock) next;
            firstLine = false;
        }

        if (getMode() == MODE_NONE) {
            return;
        }

        if (!pending && !dragActive) {
            return;
        }

        float zoom = host.getZoom();
        Color oc = g.getColor();
        Color ol = new Color(52, 57, 53);
        g.setColor(ol);
        String mark = "";
        int mode = getMode();
        int halfY = (int) ((startPoint.y + endPoint.y) * zoom) / 2;
        int halfX = (int) ((startPoint.x + endPoint.x) * zoom) / 2;
        DecimalFormat df = new DecimalFormat("0.00");
        String value = df.format(indentValue);
        Font oldFont = g.getFont();
        int size = g.getFont().getSize();
        Font font = new Font(oldFont.getFontName(), Font.PLAIN, (int) (size * zoom));
        g.setFont(font);
        ParagraphBlock pb = findBlock(host, selectedId);
        short kind = pb.getDirection();
        ParagraphSettings dpr = (ParagraphSettings) host.getDocument().getProperties();
        DocAttrs curAttrs = host.getDocument().getParagraph(pb.getOffset(host.getDocument())).getAttributes();
        int style = dpr.getTextFlow(curAttrs);
        if (pb.getParent().getType() == 66) {
            curAttrs = pb.getInfo().getAttributes();
            style = dpr.getTextFlow(curAttrs);
        }

        float multiplyingPower = ScaleUtil.getScale(host.getDocument(), pb.getOffset(host.getDocument()));
        float x = pb.getX();
        float y = pb.getY();

        LayoutNode parentPB = pb.getParent();
        while (parentPB != null) {
            x += parentPB.getX();
            y += parentPB.getY();
            parentPB = parentPB.getParent();
        }

        LayoutNode fl = pb.getFirstChild();
        final int type = pb.getLineCount();
        LayoutNode hl = type > 1 ? fl.getNext() : null;
        if (type == 3) {
            hl = hl.getNext();
        }

        float hangOffset = 0.0F;
        if (hl != null) {
            hangOffset = hl.getX();
        }
        if (mode == MODE_SPACE_BEFORE) {
            mark = "段前(B)";
            int index = mark.indexOf("(");
            mark = index < 0 ? "段前(B)" : mark.substring(0, index);
            mark += "间距";
            mark = mark + ":" + value + " 行";
            Rectangle bound = g.getFontMetrics().getStringBounds(mark, null).getBounds();
            if (kind == 2) {
                g.fillRect(halfX - bound.width / 2 - 5, halfY - bound.height - 15, bound.width + 10, bound.height + 10);
                g.setColor(new Color(203, 198, 202));
                g.drawString(mark, halfX - bound.width / 2, halfY - 15);
            } else if (kind == 1) {
                int start = (int) ((y + (pb.getHeight() - pb.getSpaceBefore() - pb.getSpaceAfter()) / 2.0F) * zoom);
                g.fillRect(halfX + 5, start - bound.height - 10, bound.height + 10, bound.width + 10);
                g.setColor(new Color(203, 198, 202));
                Font oldFont2 = g.getFont();
                AffineTransform afToRotate = new AffineTransform();
                afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                g.setFont(oldFont2.deriveFont(afToRotate));
                g.drawString(mark, halfX + 15, start - bound.height / 2 - 15);
                g.setFont(oldFont2);
            } else if (kind == 0) {
                if (style == 7) {
                    int start = (int) ((y + (pb.getHeight() - pb.getSpaceBefore() - pb.getSpaceAfter()) / 2.0F) * zoom);
                    g.fillRect(halfX - bound.width / 2 + 5, start - bound.height - 10, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, halfX - bound.width / 2 + 15, start - bound.height / 2 - 15);
                    g.setFont(oldFont2);
                } else {
                    int start = (int) ((y + (pb.getHeight() - pb.getSpaceBefore() - pb.getSpaceAfter()) / 2.0F) * zoom);
                    g.fillRect(halfX - bound.height - 15, start - bound.height - 10, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, halfX - bound.height / 2 - 15, start - bound.height / 2 - 15);
                    g.setFont(oldFont2);
                }
            }
            g.setColor(oc);
        } else if (mode == MODE_SPACE_AFTER) {
            int index = "段前(B)".indexOf("(");
            mark = index < 0 ? "段后(E)" : "段后(E)".substring(0, index);
            mark += "间距";
            mark = mark + ":" + value + " 行";
            Rectangle bound = g.getFontMetrics().getStringBounds(mark, null).getBounds();

            if (kind == 2) {
                g.fillRect(halfX - bound.width / 2 - 5, halfY + 5, bound.width + 10, bound.height + 10);
                g.setColor(new Color(203, 198, 202));
                g.drawString(mark, halfX - bound.width / 2, halfY + bound.height + 6);
            } else if (kind == 1) {
                int start = (int) ((y + (pb.getHeight() - pb.getSpaceBefore() - pb.getSpaceAfter()) / 2.0F) * zoom);
                g.fillRect(halfX - bound.height - 15, start - bound.height - 10, bound.height + 10, bound.width + 10);
                g.setColor(new Color(203, 198, 202));
                Font oldFont2 = g.getFont();
                AffineTransform afToRotate = new AffineTransform();
                afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                g.setFont(oldFont2.deriveFont(afToRotate));
                g.drawString(mark, halfX - bound.height / 2 - 15, start - bound.height / 2 - 15);
                g.setFont(oldFont2);
            } else if (kind == 0) {
                if (style == 7) {
                    int start = (int) ((y + (pb.getHeight() - pb.getSpaceBefore() - pb.getSpaceAfter()) / 2.0F) * zoom);
                    g.fillRect(halfX + bound.height / 2 + 5, start - bound.height - 10, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, halfX + bound.height / 2 + 15, start - bound.height / 2 - 15);
                    g.setFont(oldFont2);
                } else {
                    int start = (int) ((y + (pb.getHeight() - pb.getSpaceBefore() - pb.getSpaceAfter()) / 2.0F) * zoom);
                    g.fillRect(halfX + 5, start - bound.height - 10, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, halfX + 15, start - bound.height / 2 - 15);
                    g.setFont(oldFont2);
                }
            }
            g.setColor(oc);
        } else if (mode == MODE_LEFT_INDENT) {
            ParagraphBlock var4 = findBlock(host, selectedId);
            if (var4 == null) {
                return;
            }
            RectF blockFrame = BlockUtil.getBounds(var4, new RectF());
            blockFrame.setRect(blockFrame.x * zoom, blockFrame.y * zoom, blockFrame.width * zoom, blockFrame.height * zoom);
            mark = "左(L)";
            int index = mark.indexOf("(");
            mark = index < 0 ? "左(L)" : mark.substring(0, index);
            mark += "缩进:" + value + "字符";
            Rectangle bound = g.getFontMetrics().getStringBounds(mark, null).getBounds();
            if (kind == 2) {
                g.fillRect(halfX - bound.width - 15, (int) (blockFrame.y + blockFrame.height / 2.0F) - (bound.height / 2) - 5, bound.width + 10, bound.height + 10);
                g.setColor(new Color(203, 198, 202));
                g.drawString(mark, halfX - bound.width - 10, (int) (blockFrame.y + blockFrame.height / 2.0F) - (bound.height / 2) + 10);
            } else if (kind == 1) {
                int start = (int) ((x + (pb.getWidth() - pb.getLeftSpace() - pb.getRightSpace()) / 2.0F) * zoom);
                g.fillRect(start - bound.height / 2, halfY - bound.width - 15, bound.height + 10, bound.width + 10);
                g.setColor(new Color(203, 198, 202));
                Font oldFont2 = g.getFont();
                AffineTransform afToRotate = new AffineTransform();
                afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                g.setFont(oldFont2.deriveFont(afToRotate));
                g.drawString(mark, start - bound.height / 2 + 10, halfY - bound.width - 10);
                g.setFont(oldFont2);
            } else if (kind == 0) {
                if (style == 7) {
                    int start = (int) ((x + (pb.getWidth() - pb.getLeftSpace() - pb.getRightSpace()) / 2.0F) * zoom);
                    g.fillRect(start - bound.height / 2, halfY - bound.width - 15, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, start - bound.height / 2 + 10, halfY - bound.width - 10);
                    g.setFont(oldFont2);
                } else {
                    int start = (int) ((x + (pb.getWidth() - pb.getLeftSpace() - pb.getRightSpace()) / 2.0F) * zoom);
                    g.fillRect(start - bound.height / 2, halfY + 5, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, start - bound.height / 2 + 10, halfY + 10);
                    g.setFont(oldFont2);
                }
            }
            g.setColor(oc);

        } else if (mode == MODE_RIGHT_INDENT) {
            ParagraphBlock var4 = findBlock(host, selectedId);
            if (var4 == null) {
                return;
            }
            RectF blockFrame = BlockUtil.getBounds(var4, new RectF());
            blockFrame.setRect(blockFrame.x * zoom, blockFrame.y * zoom, blockFrame.width * zoom, blockFrame.height * zoom);
            mark = "右(R)";
            int index = mark.indexOf("(");
            mark = index < 0 ? "右(R)" : mark.substring(0, index);
            mark += "缩进:" + value + "字符";
            Rectangle bound = g.getFontMetrics().getStringBounds(mark, null).getBounds();
            if (kind == 2) {
                g.fillRect(halfX + 5, (int) (blockFrame.y + blockFrame.height / 2.0F) - bound.height / 2 - 5, bound.width + 10, bound.height + 10);
                g.setColor(new Color(203, 198, 202));
                g.drawString(mark, halfX + 10, (int) (blockFrame.y + blockFrame.height / 2.0F) - bound.height / 2 + 10);
            } else if (kind == 1) {
                int start = (int) ((x + (pb.getWidth() - pb.getLeftSpace() - pb.getRightSpace()) / 2.0F) * zoom);
                g.fillRect(start - bound.height / 2, halfY + 5, bound.height + 10, bound.width + 10);
                g.setColor(new Color(203, 198, 202));
                Font oldFont2 = g.getFont();
                AffineTransform afToRotate = new AffineTransform();
                afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                g.setFont(oldFont2.deriveFont(afToRotate));
                g.drawString(mark, start - bound.height / 2 + 10, halfY + 10);
                g.setFont(oldFont2);
            } else if (kind == 0) {
                if (style == 7) {
                    int start = (int) ((x + (pb.getWidth() - pb.getLeftSpace() - pb.getRightSpace()) / 2.0F) * zoom);
                    g.fillRect(start - bound.height / 2, halfY + 5, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, start - bound.height / 2 + 10, halfY + 10);
                    g.setFont(oldFont2);
                } else {
                    int start = (int) ((x + (pb.getWidth() - pb.getLeftSpace() - pb.getRightSpace()) / 2.0F) * zoom);
                    g.fillRect(start - bound.height / 2, halfY - bound.width - 15, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, start - bound.height / 2 + 10, halfY - bound.width - 10);
                    g.setFont(oldFont2);
                }
            }
            g.setColor(oc);

        } else if (mode == MODE_FIRST_LINE || mode == MODE_HANGING) {

            ParagraphBlock var4 = findBlock(host, selectedId);
            if (var4 == null) {
                return;
            }
            RectF blockFrame = BlockUtil.getBounds(var4, new RectF());
            blockFrame.setRect(blockFrame.x * zoom, blockFrame.y * zoom, blockFrame.width * zoom, blockFrame.height * zoom);

            String name;
            if (hanging) {
                name = "悬挂缩进";
            } else {
                name = "首行缩进";
            }

            if (hangValue >= 0.0F) {
                String amount = df.format(hangValue);
                mark = name + ": " + amount + "字符";
                Rectangle bound = g.getFontMetrics().getStringBounds(mark, null).getBounds();
                if (kind == 2) {
                    g.fillRect(halfX - bound.width / 2 - 5, (int) blockFrame.y - (bound.height) - 15, bound.width + 10, bound.height + 10);
                    g.setColor(new Color(203, 198, 202));
                    g.drawString(mark, halfX - bound.width / 2, (int) blockFrame.y - 15);
                } else if (kind == 1) {
                    int start = (int) ((x + pb.getWidth()) * zoom);
                    g.fillRect(start - bound.height, halfY - bound.width - 15, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, start - bound.height + 10, halfY - bound.width - 10);
                    g.setFont(oldFont2);
                } else if (kind == 0) {
                    if (style == 7) {
                        int start = (int) (x * zoom);
                        g.fillRect(start - bound.height / 2, halfY - bound.width - 15, bound.height + 10, bound.width + 10);
                        g.setColor(new Color(203, 198, 202));
                        Font oldFont2 = g.getFont();
                        AffineTransform afToRotate = new AffineTransform();
                        afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                        g.setFont(oldFont2.deriveFont(afToRotate));
                        g.drawString(mark, start - bound.height / 2 + 10, halfY - bound.width - 10);
                        g.setFont(oldFont2);
                    } else {
                        int start = (int) ((x + pb.getX()) * zoom);
                        g.fillRect(start - bound.height / 2, halfY + 5, bound.height + 10, bound.width + 10);
                        g.setColor(new Color(203, 198, 202));
                        Font oldFont2 = g.getFont();
                        AffineTransform afToRotate = new AffineTransform();
                        afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                        g.setFont(oldFont2.deriveFont(afToRotate));
                        g.drawString(mark, start - bound.height / 2 + 10, halfY + 10);
                        g.setFont(oldFont2);
                    }
                }
            }

            int labelX;
            if (mode == MODE_HANGING) {
                // 悬挂缩进
                labelX = hanging ? (int) (blockFrame.x + var4.getFirstChild().getX()) : halfX;
            } else {
                // 首行缩进
                labelX = hanging ? halfX : (int) blockFrame.x;
            }
            if (indentValue >= 0.0F) {
                mark = "左(L)";
                final int var5 = mark.indexOf("(");
                mark = var5 < 0 ? "左(L)" : mark.substring(0, var5);
                mark += "缩进:" + value + "字符";
                Rectangle bound = g.getFontMetrics().getStringBounds(mark, null).getBounds();
                final int val = (int) DlgUtility.pointsToPixels(indentValue * multiplyingPower * zoom);

                g.setColor(ol);
                if (kind == 2) {
                    g.fillRect(labelX - bound.width - 15, (int) (blockFrame.y + blockFrame.height / 2.0F) - (bound.height / 2) - 5, bound.width + 10, bound.height + 10);
                    g.setColor(new Color(203, 198, 202));
                    g.drawString(mark, labelX - bound.width - 10, (int) (blockFrame.y + blockFrame.height / 2.0F) - (bound.height / 2) + 10);
                } else if (kind == 1) {
                    int start = (int) (x * zoom);
                    g.fillRect(start - bound.height / 2, val + (int) blockFrame.y - bound.width - 15, bound.height + 10, bound.width + 10);
                    g.setColor(new Color(203, 198, 202));
                    Font oldFont2 = g.getFont();
                    AffineTransform afToRotate = new AffineTransform();
                    afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                    g.setFont(oldFont2.deriveFont(afToRotate));
                    g.drawString(mark, start - bound.height / 2 + 10, val + (int) blockFrame.y - bound.width - 10);
                    g.setFont(oldFont2);
                } else if (kind == 0) {
                    if (style == 7) {
                        int start = (int) ((x + pb.getWidth()) * zoom);
                        g.fillRect(start - bound.height / 2, val + (int) blockFrame.y - bound.width - 15, bound.height + 10, bound.width + 10);
                        g.setColor(new Color(203, 198, 202));
                        Font oldFont2 = g.getFont();
                        AffineTransform afToRotate = new AffineTransform();
                        afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                        g.setFont(oldFont2.deriveFont(afToRotate));
                        g.drawString(mark, start - bound.height / 2 + 10, val + (int) blockFrame.y - bound.width - 10);
                        g.setFont(oldFont2);
                    } else {
                        int start = (int) ((x + hangOffset) * zoom);
                        g.fillRect(start - bound.height / 2, (int) blockFrame.y + (int) blockFrame.height - val + 5, bound.height + 10, bound.width + 10);
                        g.setColor(new Color(203, 198, 202));
                        Font oldFont2 = g.getFont();
                        AffineTransform afToRotate = new AffineTransform();
                        afToRotate.rotate(Math.toRadians(90.0), 0.0, 0.0);
                        g.setFont(oldFont2.deriveFont(afToRotate));
                        g.drawString(mark, start - bound.height / 2 + 10, (int) blockFrame.y + (int) blockFrame.height - val + 10);
                        g.setFont(oldFont2);
                    }
                }
            }

            g.setColor(oc);
        }

        drawGuideLine(g);
    }

    /**
     * 对当前段落矢量图形的排版形式的绘制
     */
    public void paintBlock(Graphics g, ParagraphBlock block, boolean isFirstBlock, boolean isLastBlock) {
        if (!active) {
            return;
        }
        if (PreviewControl.getSettings(host, host.getPane(), block.getInfo()) == null) {
            return;
        }

        RectF blockFrame = BlockUtil.getBounds(block, new RectF());
        LayoutNode parentNode = block.getParent();
        RectF parentFrame = BlockUtil.getBounds(parentNode, new RectF());
        float zoom = host.getZoom();
        Color oldColor = g.getColor();
        Color shadowColor = new Color(140, 140, 140, 128);
        ParagraphBlock originBlock = cloneWithOffsets(block);
        float originLeft = originBlock.getLeftSpace();
        float originBefore = originBlock.getSpaceBefore();
        float originRight = originBlock.getRightSpace();
        float originAfter = originBlock.getSpaceAfter();
        float x = blockFrame.x;
        float y = blockFrame.y;

        short kind = findBlock(host, selectedId).getDirection();
        ParagraphSettings dpr = (ParagraphSettings) host.getDocument().getProperties();
        DocAttrs curAttrs = host.getDocument().getParagraph(block.getOffset(host.getDocument())).getAttributes();
        int style = dpr.getTextFlow(curAttrs);
        if (block.getParent().getType() == 66) {
            curAttrs = block.getInfo().getAttributes();
            style = dpr.getTextFlow(curAttrs);
        }
        RectF rect = null;
        if (kind == 2) {
            rect = new RectF(x, y - originBefore, block.getWidth(), block.getHeight() + originBefore + originAfter);
        } else if (kind == 1) {
            rect = new RectF(x - originLeft, y, block.getWidth() + originLeft + originRight, block.getHeight());
        } else if (kind == 0) {
            if (style == 7) {
                rect = new RectF(x - originLeft, y, block.getWidth() + originLeft + originRight, block.getHeight());
            } else {
                rect = new RectF(x - originLeft, y, block.getWidth() + originLeft + originRight, block.getHeight());
            }
        }
        // 如果阴影的位置超出了父区域底部，按照parent的底部裁剪阴影高度
        DocumentCore doc = block.getDocument();
        long selId = block.getOffset(doc);
        boolean shapeType = SelectionType.getType(selId) == 0L; //图形对象类型，非文本框
        if (rect.y + rect.height > parentFrame.y + parentNode.getHeight() && shapeType) {
            rect.height = parentFrame.y + parentNode.getHeight() - rect.y;
        }
        ShadowPaint.fill(g, rect.x, rect.y, rect.width, rect.height, zoom, shadowColor);
        Color lineBorder = new Color(120, 120, 120, 100);
        ShadowPaint.fill(g, x, y, block.getWidth(), block.getHeight(), zoom, lineBorder);

        if (isSpecialBlock(block.getInfo())) {
            return;
        }
        paintIndentHandles((Graphics2D) g, block, blockFrame.x, blockFrame.y, isFirstBlock, isLastBlock);

        int sizeHeight = (int) computeOffset(blockFrame.width, rect.height, UIConstants.DPIAdjust(20)); //缩进图片的高度
        if (sizeHeight <= 0) {
            sizeHeight = 2;
        }
        if (handleImage == null) {
            handleImage = IconLoader.getImage(4703);
        }
        if (handleImageAlt == null) {
            handleImageAlt = IconLoader.getImage(4704);
        }
        if (handleImageEnd == null) {
            handleImageEnd = IconLoader.getImage(4705);
        }

        if (handleImage != null && isFirstBlock) {
            int height = handleImage.getHeight(null);
            int width = handleImage.getWidth(null);
            if (width <= 0) {
                width = height;
            }
            float startY = -1.0F;
            float offset = 0.0F;
            if (kind == 2) {
                startY = (rect.y * zoom) - (height / 2);
            } else if (kind == 1) {
                startY = ((rect.y + rect.height) * zoom) - (height / 2);
            } else if (kind == 0) {
                if (style == 7) {
                    startY = ((rect.y + rect.height) * zoom) - (height / 2);
                    offset = -rect.width;
                } else {
                    startY = (rect.y * zoom) - (height / 2);
                    offset = -rect.width;
                }
            }
            if (rect.y * zoom + height / 2 > rect.y * zoom + rect.height / 2.0F - sizeHeight + 4.0F) {
                startY = (rect.y * zoom) + rect.height / 2.0F - sizeHeight - (height / 2) - 4.0F;
            }
            g.drawImage(handleImage, ((int) ((rect.x + rect.width + offset) * zoom)) - (width / 2), (int) startY, null);
        }

        if (handleImageAlt != null) {
            int height = handleImageAlt.getHeight(null);
            int width = handleImageAlt.getWidth(null);
            if (width <= 0) {
                width = height;
            }
            if (sizeHeight != width && isFirstBlock) {
                handleImageAlt = IconLoader.getImage(4704);
                handleImageAlt = handleImageAlt.getScaledInstance(sizeHeight, sizeHeight, 4);

                height = handleImageAlt.getHeight(null);
                width = handleImageAlt.getWidth(null);

                if (width <= 0 || height <= 0) {
                    width = height = sizeHeight;
                }
            }

            if (isFirstBlock) {
                g.drawImage(handleImageAlt, ((int) ((rect.x + (rect.width / 2.0F)) * zoom)) - (width / 2), ((int) (rect.y * zoom)) - (height / 2), null);
            }
            if (isLastBlock) {
                g.drawImage(handleImageAlt, ((int) ((rect.x + (rect.width / 2.0F)) * zoom)) - (width / 2), ((int) ((rect.y + rect.height) * zoom)) - (height / 2), null);
            }
        }

        if (handleImageEnd != null) {
            int height = handleImageEnd.getHeight(null);
            int width = handleImageEnd.getWidth(null);
            if (width <= 0) {
                width = height;
            }
            if (sizeHeight != width && isFirstBlock) {
                handleImageEnd = IconLoader.getImage(4705);
                handleImageEnd = handleImageEnd.getScaledInstance(sizeHeight, sizeHeight, 4);

                height = handleImageEnd.getHeight(null);
                width = handleImageEnd.getWidth(null);

                if (width <= 0 || height <= 0) {
                    width = height = sizeHeight;
                }
            }
            g.drawImage(handleImageEnd, ((int) (rect.x * zoom)) - (width / 2), ((int) ((rect.y + rect.height / 2.0F) * zoom)) - (height / 2), null);
            g.drawImage(handleImageEnd, ((int) ((rect.x + rect.width) * zoom)) - (width / 2), ((int) ((rect.y + rect.height / 2.0F) * zoom)) - (height / 2), null);
        }

        g.setColor(oldColor);
    }

    //绘制首行缩进和悬挂缩进的标记
    private void paintIndentHandles(Graphics2D g2, ParagraphBlock block,
                                    float cx, float cy, boolean isFirstBlock, boolean isLastBlock) {

        LayoutSettings lc = PreviewControl.getSettings(host, host.getPane(), block.getInfo());
        DocumentCore doc = host.getDocument();
        float multiplyingPower;
        int mode = getMode();
        if (mode == MODE_FIRST_LINE || mode == MODE_HANGING) {
            multiplyingPower = BlockUtil.getIndentScale(doc, block.getOffset(doc));
        } else {
            multiplyingPower = ScaleUtil.getScale(doc, block.getOffset(doc));
        }
        float firstLineChars;
        if (lc.isFirstLineInChars()) {
            firstLineChars = lc.getFirstLineChars();
        } else {
            firstLineChars = DlgUtility.pixelsToPoints(lc.getFirstLine()) / multiplyingPower;
        }

        float firstLineValue = DlgUtility.pointsToPixels(firstLineChars * multiplyingPower); //首行的缩进值

        LayoutNode firstLine = block.getFirstChild();

        if (firstLine != null && isFirstBlock) {
            Stroke oldStroke = g2.getStroke();

            BasicStroke handleStroke = new BasicStroke(1.5F);

            if (mode == MODE_FIRST_LINE) {
                g2.setColor(getActiveColor());
            } else {
                g2.setColor(getLineColor());
            }

            float zoom = host.getZoom();
            g2.setStroke(handleStroke);
            int x1 = (int) ((cx + (lc.getSpecialType() == 1 ? firstLineValue : 0.0F)) * zoom);
            int y1 = (int) ((cy + firstLine.getY()) * zoom);
            long selId = host.getSelectedOffset();
            ParagraphBlock pb = findBlock(host, selId);
            short kind = pb.getDirection();
            ParagraphSettings dpr = (ParagraphSettings) host.getDocument().getProperties();
            DocAttrs curAttrs = host.getDocument().getParagraph(block.getOffset(host.getDocument())).getAttributes();
            int style = dpr.getTextFlow(curAttrs);
            if (pb.getParent().getType() == 66) {
                curAttrs = pb.getInfo().getAttributes();
                style = dpr.getTextFlow(curAttrs);
            }
            int[] i1 = null;
            int[] i2 = null;
            if (kind == 2) {
                i1 = new int[]{x1 + 2, x1 + 2, x1, x1 - 2, x1 - 2};
                i2 = new int[]{y1, y1 + 12, y1 + 13, y1 + 12, y1};
            } else if (kind == 1) {
                int endX = (int) (x1 + firstLine.getWidth() * zoom);
                i1 = new int[]{endX - 1, endX - 1, endX - 13, endX - 14, endX - 13};
                i2 = new int[]{y1 + 2, y1 - 2, y1 - 2, y1, y1 + 2};
            } else if (kind == 0) {
                if (style == 7) {
                    i1 = new int[]{x1 + 5, x1 + 5, x1 + 17, x1 + 18, x1 + 17};
                    i2 = new int[]{y1 + 2, y1 - 2, y1 - 2, y1, y1 + 2};
                } else {
                    int endY = (int) (y1 + firstLine.getHeight() * zoom);
                    i1 = new int[]{x1, x1 + 12, x1 + 13, x1 + 12, x1};
                    i2 = new int[]{endY + 2, endY + 2, endY, endY - 2, endY - 2};
                }
            }
            handlePolygon = new Polygon(i1, i2, 5);
            g2.draw(handlePolygon);

            int paragraph = block.getLineCount();
            LayoutNode hl = paragraph > 1 ? firstLine.getNext() : null;
            if (paragraph == 3) {
                hl = hl.getNext();
            }

            if (hl != null) {
                if (mode == MODE_HANGING) {
                    g2.setColor(activeColor);
                } else {
                    g2.setColor(lineColor);
                }

                int x2 = (int) ((cx + (lc.getSpecialType() == 2 ? firstLineValue : 0.0F)) * zoom);
                int y2 = (int) ((cy + hl.getY()) * zoom);

                int[] i3 = null;
                int[] i4 = null;
                if (kind == 2) {
                    i3 = new int[]{x2 + 2, x2 + 2, x2, x2 - 2, x2 - 2};
                    i4 = new int[]{y2, y2 + 12, y2 + 13, y2 + 12, y2};
                } else if (kind == 1) {
                    int endX = x2 + (int) (hl.getWidth() * zoom);
                    i3 = new int[]{endX, endX, endX - 12, endX - 13, endX - 12};
                    i4 = new int[]{y2 + 2, y2 - 2, y2 - 2, y2, y2 + 2};
                } else if (kind == 0) {
                    if (style == 7) {
                        int endX = x2 + (int) (hl.getWidth() * zoom);
                        i3 = new int[]{endX - 12, endX - 12, endX - 1, endX, endX - 1};
                        i4 = new int[]{y2 + 2, y2 - 2, y2 - 2, y2, y2 + 2};
                    } else {
                        int endY = y2 + (int) (hl.getHeight() * zoom);
                        i3 = new int[]{x2, x2 + 12, x2 + 13, x2 + 12, x2};
                        i4 = new int[]{endY + 2, endY + 2, endY, endY - 2, endY - 2};
                    }
                }

                handlePolygonAlt = new Polygon(i3, i4, 5);
                g2.draw(handlePolygonAlt);
            }

            g2.setStroke(oldStroke);
        }
    }

    /**
     * 计算缩进图标的大小，区域不足时缩小
     */
    private float computeOffset(float width, float height, float size) {
        float margin = 1.0F;
        if ((width >= size + 2.0F * margin) && (height >= size + 2.0F * margin)) {
            return size;
        }

        float result = size;

        if (width < size + 2.0F * margin) {
            result = width / 2.0F - margin;
        }

        if (height < size + 2.0F * margin) {
            result = Math.min(result, height / 1.5F - margin);
        }

        return result;
    }

    public void setMode(int mode) {
        this.indentMode = mode;
    }

    /**
     * 从给定的selectId中获取段落的block
     */
    public ParagraphBlock findBlock(DocSession session, long selectId) {
        ParagraphBlock pb = BlockUtil.findParagraph(session, selectId, false);
        if (pb == null) {
            return null;
        }

        if (pb.getType() == 4) {
            pb = (ParagraphBlock) BlockLocator.findBlock((EditorView) session, selectId, false);
        } else if (pb.getType() == 66) {
            pb = findChildBlock(pb, selectId);
        }
        return pb;
    }

    private ParagraphBlock findChildBlock(ParagraphBlock block, long selectId) {
        LayoutNode node = block.getFirstChild();
        while (node != null) {
            if (node.getType() == 3 && node.contains(selectId, false)) {
                return (ParagraphBlock) node;
            }
            node = node.getNext();
        }
        return block;
    }

    /**
     * 获取block在文档中的绝对区域
     */
    public RectF getBlockRect(ParagraphBlock block) {
        if (block == null) {
            return null;
        }

        LayoutNode parentPB = block.getParent();
        float x = block.getX();
        float y = block.getY();
        while (parentPB != null) {
            x += parentPB.getX();
            y += parentPB.getY();
            parentPB = parentPB.getParent();
        }
        return new RectF(x, y, block.getWidth(), block.getHeight());
    }

    public int getMode() {
        return indentMode;
    }

    /**
     * 获取字号定义到像素的转化scale
     */
    private float getPointScale(ParagraphBlock pb) {
        LayoutNode node = pb.getParent();
        while (node != null && node.getType() != 10) {
            node = node.getParent();
        }

        DocumentCore doc = pb.getDocument();
        ParagraphSettings dpr = (ParagraphSettings) doc.getProperties();
        PageInfo pi = AreaUtil.getPageInfo(doc, selectedId);
        if (pi == null) {
            return -1.0F;
        }

        float scale;
        float pointSize = dpr.getFontSize(dpr.getFontAttributes(pi.getAttributes()));
        if (pointSize == Float.MIN_VALUE) {
            scale = EditorUtil.getDefaultFontSize(doc) * DlgUtility.POINT_TO_PIXEL;
        } else {
            scale = pointSize * DlgUtility.POINT_TO_PIXEL;
        }
        return scale;
    }

    /**
     * 设置水平拖动标尺
     */
    public void setHorizontalLine(int horizontalY) {
        if (firstDraw) {
            setGuideLine(0.0F, horizontalY, (int) (host.getWidth() / host.getZoom()), horizontalY);
            firstDraw = false;
        } else {
            setGuideLine(0.0F, horizontalY, (int) (host.getWidth() / host.getZoom()), horizontalY);
        }
    }

    /**
     * 设置垂直拖动标尺
     */
    public void setVerticalLine(int verticalX) {
        if (firstDraw) {
            setGuideLine(verticalX, 0.0F, verticalX, (int) (host.getHeight() / host.getZoom()));
            firstDraw = false;
        } else {
            setGuideLine(verticalX, 0.0F, verticalX, (int) (host.getHeight() / host.getZoom()));
        }
    }

    /**
     * 设置边界值
     */
    private void setGuideLine(float x1, float y1, float x2, float y2) {
        startPoint.setLocation(x1, y1);
        endPoint.setLocation(x2, y2);
    }

    /**
     * 绘制标尺
     */
    private void drawGuideLine(Graphics g) {
        float zoom = host.getZoom();
        int y1 = (int) (startPoint.y * zoom);
        int y2 = (int) (endPoint.y * zoom);
        int x1 = (int) (startPoint.x * zoom);
        int x2 = (int) (endPoint.x * zoom);

        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(dashedStroke);
        g2.setXORMode(Color.white);
        g2.drawLine(x1, y1, x2, y2);
    }

    private Color getLineColor() {
        if (lineColor == null) {
            lineColor = new Color(108, 143, 177);
        }
        return lineColor;
    }

    private Color getActiveColor() {
        if (activeColor == null) {
            activeColor = new Color(0, 128, 255);
        }
        return activeColor;
    }

    public void clearCache() {
        handleImage = null;
        handleImageAlt = null;
        handleImageEnd = null;
        handlePolygon = null;
        handlePolygonAlt = null;
        lineColor = null;
        activeColor = null;
        anchorPoint = null;
        startPoint = null;
        bounds = null;
        host = null;
    }

    // 功能区（app.ribbon.shape.ShapeRibbonController）用的：功能区把工具藏起（hidden）、显示；工具打开时为标尺方式，否则为文字方式

    private boolean hidden;

    private long[] ranges;

    public boolean isHidden() {
        return hidden;
    }

    public void hide() {
        hidden = true;
    }

    public void show() {
        hidden = false;
    }

    public void setVisible(DocSession session, boolean visible) {
        hidden = !visible;
    }

    public boolean isRulerMode() {
        return active;
    }

    public boolean isTextMode() {
        return !active;
    }

    /** 放下没有做完的拖动。 */
    public void reset() {
        pending = false;
    }

    /** 选区 ranges（{段数, 0, 起, 止 ...}）变了。 */
    public void update(long[] ranges, long caret, long anchor) {
        this.ranges = ranges;
    }

    /** 选定的图形（功能区的图形方式）：工具改它的段落。 */
    public void setObjects(emo.interfaces.graphics.ISolidObject[] objects, int type) {
        selectedId = objects == null ? -1L : objects[0].getObjectID();
    }

    /** 工具打开时重画。 */
    public void refresh() {
        if (active && host != null) {
            host.repaint();
        }
    }

    public void layout() {
        refresh();
    }

    public void validate() {
        refresh();
    }
}
