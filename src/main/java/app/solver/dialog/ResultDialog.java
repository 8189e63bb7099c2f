/*
 * Shown when solving pauses; it asks the user whether to go on. setResultType resets result to 0
 * and chooses the message for the pause status, so stopping is the default. Continue records 1,
 * closes the dialog and calls SolverContext.resume. resume solves again from the current cell
 * values and reports the new status through the parameters dialog. Stop only records 0. getResult
 * lets the caller read which button was pressed.
 */
package app.solver.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;

import java.awt.Frame;

/**
 * Dialog while solving is paused (status 1 show iteration results, 2 maximum time reached, 3 iteration limit reached): "继续" goes on
 * from the current solution and shows the new result, "停止" ends solving.
 */
public class ResultDialog extends EDialog {
    private final SolverContext context;

    private final ELabel label = new ELabel("");

    /** 1 to continue, 0 to stop. */
    private int result;

    public ResultDialog(Frame owner, boolean modal, int id, SolverContext context) {
        super(owner, modal);
        this.context = context;
        setTitle("显示中间结果");
        label.setBounds(0, 0, 300, 22);
        panel.add(label);
        ok = new EButton("继续(C)", 'C', panel, 60, 40, this);
        ok.addActionListener(e -> {
            // result is set before close and resume, so the choice is already readable while
            // solving continues.
            result = 1;
            close();
            context.resume();
        });
        cancel = new EButton("停止(S)", 'S', panel, 150, 40, this);
        cancel.addActionListener(e -> result = 0);
        init(id, 300, 64);
    }

    /**
     * Sets the prompt by the reason for the pause.
     */
    public void setResultType(int status) {
        // Reset for every pause, so a result left from an earlier pause is not reported again.
        result = 0;
        label.setText(status == 2 ? "已达到最长运算时间，是否继续？" : status == 3 ? "已达到迭代次数的限制，是否继续？" : "规划求解暂停，显示当前的解。");
    }

    public int getResult() {
        return result;
    }
}
