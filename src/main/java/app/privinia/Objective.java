package app.privinia;

/**
 * 单变量求解的目标函数：evaluate(x) 为自变量取 x 时的函数值，getValue() 为自变量的初值。
 */
public interface Objective {
    double evaluate(double x);

    double getValue();
}
