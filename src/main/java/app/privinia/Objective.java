/*
 * Supplies a function of one variable and its starting point to a solver.
 */
package app.privinia;

/**
 * Objective function of goal seek: evaluate(x) is the function value at x, getValue() the initial value of the variable.
 */
public interface Objective {
    double evaluate(double x);

    double getValue();
}
