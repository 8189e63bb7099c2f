package app.script.command.sheet;

import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.List;

/**
 * 宏录制：单变量求解命令。
 */
public final class PriviNiaCommand {
    /** 录下的命令（宏的文字），按先后。 */
    public static final List<String> recorded = new ArrayList<String>();

    private PriviNiaCommand() {
    }

    /**
     * 录下一次单变量求解：目标单元格、可变单元格（照输入的文字）、目标值、最大迭代次数和精度。
     */
    public static void record(AppContext2 app, String formulaCell, String variableCell, double target, int iterations, double precision) {
        recorded.add("Range(\"" + formulaCell + "\").GoalSeek Goal:=" + target + ", ChangingCell:=Range(\"" + variableCell
            + "\"), MaxIterations:=" + iterations + ", MaxChange:=" + precision);
    }
}
