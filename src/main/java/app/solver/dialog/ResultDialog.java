package app.solver.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;

import java.awt.Frame;

/**
 * 求解暂停时的对话框（状态 1 显示中间结果，2 达到最长运算时间，3 达到迭代次数）：“继续”从当前的解接着求解
 * 并显示新的结果，“停止”结束求解。
 */
public class ResultDialog extends EDialog {
    private final SolverContext context;

    private final ELabel label = new ELabel("");

    /** 1 为继续，0 为停止。 */
    private int result;

    public ResultDialog(Frame owner, boolean modal, int id, SolverContext context) {
        super(owner, modal);
        this.context = context;
        setTitle("显示中间结果");
        label.setBounds(0, 0, 300, 22);
        panel.add(label);
        ok = new EButton("继续(C)", 'C', panel, 60, 40, this);
        ok.addActionListener(e -> {
            result = 1;
            close();
            context.resume();
        });
        cancel = new EButton("停止(S)", 'S', panel, 150, 40, this);
        cancel.addActionListener(e -> result = 0);
        init(id, 300, 64);
    }

    /**
     * 按暂停的原因设置提示。
     */
    public void setResultType(int status) {
        result = 0;
        label.setText(status == 2 ? "已达到最长运算时间，是否继续？" : status == 3 ? "已达到迭代次数的限制，是否继续？" : "规划求解暂停，显示当前的解。");
    }

    public int getResult() {
        return result;
    }
}
