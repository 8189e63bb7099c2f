/*
 * Builds compound UndoableAction objects from the editor's shape and text edit classes. The resize
 * factories wrap a ShapeChangeEdit that gets the same array as both arguments, add a ShapeSizeEdit
 * and sometimes a ShapeUpdateEdit, then call end(). The delete factory wraps one ObjectDeleteEdit
 * in the same way.
 */
package briletia.office;

import core.present.model.DocumentContext;
import app.slide.placeholder.Slide;
import core.present.undo.ObjectDeleteEdit;
import core.present.undo.TextUndoUtil;
import core.shape.edit.ShapeChangeEdit;
import core.shape.edit.ShapeSizeEdit;
import core.shape.edit.ShapeUpdateEdit;
import emo.commonkit.ShapeUtil;
import app.editor.toolbar.DocSession;
import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;

/**
 * 操作元工具集合
 */
public class ShapeUndoKit {
	
	/**
	 * 生成改变大小操作元。
	 * 
	 * @param object
	 *            物件
	 * @return 改变大小操作元
	 */
	public static UndoableAction createChangeSizeEdit(
			IShapeMediator mediator, ISolidObject[] object) {
		UndoableAction edit = new ShapeChangeEdit(mediator, object, object,
				true, -1, true);
		// The size type is -1 unless the selection is a table shape or any object reports
		// isPGFreeTable, which sets 10; e.g. if the second of three objects is a free table, the
		// loop sets 10 and stops.
		int type = -1;
		if (ShapeUtil.isTableShape(object)){
			type = 10;
		}
		for (int i = 0; i < object.length; i++) {
			if(object[i].isPGFreeTable()){
				 type = 10;
				 break;
			}
		}
		UndoableAction sizeEdit = new ShapeSizeEdit(mediator,
				object, type, false, false);
		// Child edits go in size first, then update, and end() closes the compound before it is
		// returned.
		edit.addEdit(sizeEdit);
		edit.addEdit(new ShapeUpdateEdit(mediator,
				object));
		edit.end();
		return edit;
	}

	/**
	 * 生成改变大小操作元。
	 * 
	 * @param object
	 *            物件
	 * @return 改变大小操作元
	 */
	public static UndoableAction createChangeSizeEdit(
			IShapeMediator mediator, ISolidObject[] object, int type) {
		UndoableAction edit = new ShapeChangeEdit(mediator, object, object,
				true, -1, true);
		int sizeType = type;
		// A table shape forces size type 10, but the ShapeUpdateEdit depends only on the caller's
		// type; e.g. type 3 on a table gives a size edit of type 10 and no update edit.
		if (ShapeUtil.isTableShape(object)){
			sizeType = 10;
		}
		UndoableAction sizeEdit = new ShapeSizeEdit(mediator,
				object, sizeType, false, false);
		edit.addEdit(sizeEdit);
		if (type == 10)
			edit.addEdit(new ShapeUpdateEdit(mediator,
					object));
		edit.end();
		return edit;
	}

	/**
	 * 生成删除操作元。
	 * 
	 * @return 删除操作元
	 */
	public static UndoableAction createObjectDeleteEdit(Slide slide,
			ISolidObject[] object, int[] solidObjectIds, int[] slideIds) {
		UndoableAction edit = new UndoableAction();
		// The final argument to ObjectDeleteEdit is fixed at 0.
		edit.addEdit(new ObjectDeleteEdit(slide, object, solidObjectIds, slideIds, 0));
		edit.end();
		return edit;
	}

	/**
	 * 生成文本焦点编辑时的撤销重做操作元
	 *
	 * @param session 编辑器环境。
	 * @param unit1 开始的焦点。
	 * @param unit2 结束的焦点。
	 * @param methodName 主方法名。
	 * @return 文本焦点编辑时的操作操作元。
	 */
    public static UndoableAction createTextFocusUndo(DocSession session,
            long unit1, long unit2, String methodName, ISolidObject textShape) {
    	// Delegates with fixed false and null arguments.
    	return TextUndoUtil.createFocusUndo(session, unit1, unit2, methodName, false, null, textShape);    
    }
	
	/**
	 * 创建shape格式对象.
	 */
	public static UndoableAction createShapeFormatUndo(
			DocumentContext documentContext, ISolidObject solidObject) {
		ISolidObject[] objs;
		// Groups contribute their objects, composites their direct children, and anything else
		// itself; end() is not called on the returned action.
		if (solidObject.isGroup()) {
			objs = solidObject.getObjects();
		} else if (solidObject.isComposite()) {
			objs = solidObject.getDirectChild();
		} else
			objs = new ISolidObject[] {solidObject};
		UndoableAction undo = new ShapeChangeEdit(documentContext
				.getMediator(), objs, objs, true);
		UndoableAction edit = new ShapeSizeEdit(documentContext
				.getMediator(), objs, 10, true);
		undo.addEdit(edit);
		return undo;
	}
}
