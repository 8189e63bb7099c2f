/*
 * Searches for an x at which an Objective's value comes within tolerance of a target value. It
 * uses a state machine that moves among bracketing, forward secant extrapolation, a widening
 * search, bisection and inverse interpolation. solve starts from the objective's getValue, and
 * every trial goes through evaluateAt. That method counts the trial, checks convergence and the
 * evaluation limit, updates the two kept points (previous and best) through a per-state step
 * method, and returns the next state. METHOD_NONE tells the current search loop to try another
 * candidate, and METHOD_ERROR ends solve. When started as a thread, evaluateAt also calls
 * throttle, where the pause, resume and stop methods coordinate through shared flags and this
 * object's monitor.
 */
package app.privinia;

import emo.commonkit.NumberUtil;

public class RootSolver extends Thread {

    private double targetValue;

    private final int maxEvaluations;

    /**
     * Reset to 0 just before the starting point is checked, so the starting evaluation counts as
     * the first of maxEvaluations.
     */
    protected int  evaluationCount;

    private double tolerance;

    private Objective function;

    /**
     * Set once some trial lands within tolerance of targetValue, measured as an absolute
     * difference.
     */
    private boolean  converged;

    /**
     * Used by expandAround: while the start was positive, negative trial x values are replaced by
     * |previousX|.
     */
    private double startX;

    /**
     * Nine slots, allocated only once the starting point passes. They hold the inverse
     * interpolation nodes, whose count wraps after index 8.
     */
    private double[] xHistory;

    private double[] yHistory;

    /**
     * previous and best are the two points every step method keeps. best is the one whose y is
     * closer to the target, and when their y values straddle the target they form a bracket for
     * bisection.
     */
    private double previousX;

    private double previousY;

    private double bestX;

    private double bestY;

    /**
     * startTime, lastTime and elapsedMillis time each evaluation so that throttle can pace the
     * next one.
     */
    private long startTime;

    private long lastTime;

    private int elapsedMillis;

    /**
     * Set only by run, so throttling and pausing happen only when the solver runs as its own
     * thread.
     */
    private boolean running;

    /**
     * paused turns every throttle into a wait; resumeRequested is the condition that keeps the
     * solver waiting.
     */
    private boolean paused;

    private boolean resumeRequested;

    /**
     * Set on convergence, on the evaluation limit, on an invalid starting value, or by
     * requestStop. initialize clears it at the start of solve.
     */
    boolean    stopped;

    /**
     * The x of the most recent trial, including ones whose y was invalid.
     */
    private double lastX;

    /**
     * About the smallest normal double. The inverse interpolation treats smaller gaps or
     * denominators as zero and gives up to the widening search.
     */
    private static final double MIN_MAGNITUDE = 2.2250738585072e-308;

    /**
     * The first bracket step is this fraction of the start (1%). It is also the ratio under which
     * the inverse interpolation keeps its current nodes.
     */
    private static final double STEP_RATIO    = 0.01;

    // Search states; each evaluation yields the state that selects the next search
    private static final int    METHOD_ERROR    = -1;

    private static final int    METHOD_NONE = 0;

    private static final int    METHOD_BRACKET  = 1;

    private static final int    METHOD_SECANT_EXP = 2;

    private static final int    METHOD_EXPAND = 3;

    private static final int    METHOD_BISECTION = 4;

    private static final int    METHOD_INV_QUAD = 5;
    /**
     * Constructor.
     * @param targetValue numerical function target value
     * @param maxEvaluations evaluation limit
     * @param tolerance numerical solution tolerance
     * @param function target function
     */
    public RootSolver(
        Objective function,
        double targetValue,
        int maxEvaluations,
        double tolerance) {
        this.function = function;
        this.targetValue = targetValue;
        this.maxEvaluations = maxEvaluations;
        this.tolerance = tolerance;
    }

    /**
     * running is set before solve so that evaluateAt throttles, and startTime gives the first
     * elapsed measurement its baseline.
     */
    public void run() {
        running = true;
        startTime = System.currentTimeMillis();
        solve();
    }

    // sleep between evaluations, or wait until resumeSolver()
    private synchronized void throttle() {
        try {
            // Example: an evaluation that took 5 ms is followed by a 25 ms sleep; one over 20 ms
            // gets 10 ms. startTime is reset after any wait, so the next measurement covers only
            // the evaluation. An interrupt from requestStop ends the sleep or wait, and evaluateAt
            // then sees stopped.
            if (paused)  {
                resumeRequested = true;
            } else {
                lastTime = System.currentTimeMillis();
                elapsedMillis = (int) (lastTime - startTime);
                sleep(elapsedMillis > 20 ? 10 : 30 - elapsedMillis);
            }
            while (resumeRequested) wait();
            startTime = System.currentTimeMillis();
        }  catch (InterruptedException ex) {  }
    }

    /**
     * Makes the solver wait at its next throttle point.
     */
    protected void requestPause() {
        // Not synchronized and sends no notify; the flag is cleared again by pauseSolver or
        // resumeSolver.
        resumeRequested = true;
    }

    /**
     * Wakes a waiting solver. While paused, each later throttle sets resumeRequested and blocks
     * again, so each further call here lets exactly one more evaluation through.
     */
    protected synchronized void pauseSolver() {
        paused = true;
        resumeRequested = false;
        notify();
    }

    /**
     * Clears both flags and wakes the solver, so throttle goes back to timed sleeps.
     */
    protected synchronized void resumeSolver() {
        paused = false;
        resumeRequested = false;
        notify();
    }

    protected void requestStop() {
        stopped = true;
        interrupt();  // will next wake from wait() upon any throttle()
    }

    // entry method
    public void solve() {
        // If the starting value is invalid, already within tolerance, or the limit is 1,
        // evaluateAt sets stopped and no search runs.
        initialize();
        if (stopped)
            return;
        // Every search begins with bracketSearch. Each search method returns the next state, and
        // any state not listed becomes METHOD_ERROR and ends the loop on the next pass.
        int method = bracketSearch();
        while (true) {
            switch (method) {
                case METHOD_ERROR :
                    return;
                case METHOD_SECANT_EXP :
                    method = extrapolateForward();
                    break;
                case METHOD_EXPAND :
                    method = expandAround();
                    break;
                case METHOD_BISECTION :
                    method = bisectSearch();
                    break;
                case METHOD_INV_QUAD :
                    method = inverseQuadraticSearch();
                    break;
                default:
                    method = METHOD_ERROR;
            }
        }
    }

    /**
     * false after stopping on the evaluation limit, an invalid start, or requestStop without a hit
     * within tolerance.
     */
    public boolean isConverged() { return converged; }

    /**
     * True when u and v lie on opposite sides of w or either equals it. Example: u=3, v=7, w=5
     * gives (-1)(1) <= 0, so true; u=6, v=7 gives false.
     */
    private static boolean bracketsRoot(double u, double v, double w) {
        return Math.signum(u - w) * Math.signum(v - w) <= 0.0;
    }

    /**
     * True when u is strictly closer to w than v, and false on a tie. Example: u=4, v=2, w=5 takes
     * the first branch and returns 2 < 4, so true.
     */
    private static boolean isCloser(double u, double v, double w) {

        if (w >= Math.max(u, v))
            return (v < u);
        if (w <= Math.min(u, v))
            return (v > u);
        return Math.abs(u - w) < Math.abs(v - w);
    }

    /**
     * Example: u=6, v=15, w=5 gives 1/10 = 0.1. The 0.9 tests in the step methods therefore ask
     * whether best is at least 10% closer to the target than previous.
     */
    private static double relativeRatio(double u, double v, double w) {
        return Math.abs((u - w) / (v - w));
    }

    // Records an evaluation and picks the next search state
    private int evaluateAt(double evalx, double evaly, int methodState) {
        int newState = METHOD_NONE;
        lastX = evalx;
        ++evaluationCount;
        // For an invalid y the kept points are left unchanged. At the start it ends the solve; in
        // bracket or widening search it tries the next candidate; after extrapolation it widens;
        // otherwise it bisects.
        if (!NumberUtil.isValidNumber(evaly)) {
            switch (methodState) {
                case METHOD_NONE :
                    newState = METHOD_ERROR;
                    stopped = true;
                    break;
                case METHOD_BRACKET :
                case METHOD_EXPAND :
                    newState = METHOD_NONE;
                    break;
                case METHOD_SECANT_EXP :
                    newState = METHOD_EXPAND;
                    break;
                default:
                    newState = METHOD_BISECTION;
            }
        }  else  {
            if (Math.abs(evaly - targetValue) <= tolerance)  {
                converged = true;
            }  else  {
                switch (methodState) {
                    case METHOD_BRACKET :
                        newState = linearStep(evalx, evaly);
                        break;
                    case METHOD_SECANT_EXP :
                        newState = secantStep(evalx, evaly);
                        break;
                    case METHOD_EXPAND :
                        newState = modifiedStep(evalx, evaly);
                        break;
                    case METHOD_BISECTION :
                        newState = bisectionStep(evalx, evaly);
                        break;
                    case METHOD_INV_QUAD :
                        newState = inverseQuadraticStep(evalx, evaly);
                        break;
                    default:
                        newState = METHOD_ERROR;
                }
            }
        }
        // Checked after the step method, so the kept points still take in the final trial.
        // Example: with a limit of 100, the start plus 99 trials are made.
        if (converged || evaluationCount >= maxEvaluations)  {
            newState = METHOD_ERROR;
            stopped = true;
        }  else
        if (running)  {
            throttle();
            if (stopped)  { 
                newState = METHOD_ERROR;
            }
        }
        return newState;
    }

    // Handles a result of the bracket search
    private int linearStep(double evalx, double evaly) {
        int newState = METHOD_NONE;
        // A bracket between the new trial and the start sends the solver to bisection, with the
        // closer point as best. A closer non-bracketing trial becomes best, with the start kept as
        // previous, and the solver goes to interpolation. Otherwise METHOD_NONE lets bracketSearch
        // try its next candidate around the unchanged start.
        if (bracketsRoot(evaly, previousY, targetValue)) {
            if (isCloser(evaly, previousY, targetValue)) {
                bestX = evalx;
                bestY = evaly;
            }  else  {
                bestX = previousX;
                bestY = previousY;
                previousX = evalx;
                previousY = evaly;
            }
            newState = METHOD_BISECTION;
        }  else  if (isCloser(evaly, previousY, targetValue))  {
            bestX = evalx;
            bestY = evaly;
            newState = METHOD_INV_QUAD;
        }
        return newState;
    }

    // Handles a result of the expanding search
    private int modifiedStep(double evalx, double evaly) {
        int newState = METHOD_NONE;
        if (bracketsRoot(evaly, previousY, targetValue)) {
            if (isCloser(evaly, previousY, targetValue)) {
                bestX = evalx;
                bestY = evaly;
            }  else  {
                bestX = previousX;
                bestY = previousY;
                previousX = evalx;
                previousY = evaly;
            }
            newState = METHOD_BISECTION;
        }  else
        if (isCloser(evaly, previousY, targetValue))  {
            bestX = evalx;
            bestY = evaly;
            // Example: previousY 20, bestY 16, target 10 gives 6/10 = 0.6, so interpolation. A
            // gain under 10% extrapolates forward instead.
            if (relativeRatio(bestY, previousY, targetValue) <= 0.9)  {
                newState = METHOD_INV_QUAD;
            }  else  {
                newState = METHOD_SECANT_EXP;
            }
        }
        return newState;
    }

    // Handles a result of the secant extrapolation
    private int secantStep(double evalx, double evaly) {
        int newState = METHOD_NONE;
        // If the trial improved on best, the points shift forward. A good enough gain goes to
        // interpolation and a straddle goes to bisection; otherwise METHOD_NONE keeps
        // extrapolating from the shifted points. A trial that is not closer either forms a bracket
        // with best, or moves bestX and widens the search.
        if (isCloser(evaly, bestY, targetValue)) {
            previousX = bestX;
            previousY = bestY;
            bestX = evalx;
            bestY = evaly;
            if (relativeRatio(bestY, previousY, targetValue) <= 0.9)  {
                newState = METHOD_INV_QUAD;
            }  else
            if (bracketsRoot(previousY, bestY, targetValue))  {
                newState = METHOD_BISECTION;
            }
        }  else if (bracketsRoot(evaly, bestY, targetValue))  {
            previousX = evalx;
            previousY = evaly;
            newState = METHOD_BISECTION;
        }  else {
            previousX = bestX;
            previousY = bestY;
            bestX = evalx;
            newState = METHOD_EXPAND;
        }
        return newState;
    }

    // Handles a result of the bisection
    private int bisectionStep(double evalx, double evaly) {
        // Keeps a bracket when the trial straddles the target with previous; otherwise the trial
        // replaces whichever point it beats. It always returns to interpolation.
        if (bracketsRoot(evaly, previousY, targetValue))  {
            if (isCloser(evaly, previousY, targetValue)) {
                bestX = evalx;
                bestY = evaly;
            }  else  {
                bestX = previousX;
                bestY = previousY;
                previousX = evalx;
                previousY = evaly;
            }
        }  else
        if (isCloser(evaly, bestY, targetValue)) {
            previousX = bestX;
            previousY = bestY;
            bestX = evalx;
            bestY = evaly;
        }  else  {
            previousX = evalx;
            previousY = evaly;
        }
        return METHOD_INV_QUAD;
    }

    // Handles a result of the inverse interpolation
    private int inverseQuadraticStep(double evalx, double evaly) {
        int newState = METHOD_NONE;
        // While previous and best bracket the target, and best is already at least 100 times
        // closer than previous and the trial improves on it, the point update returns METHOD_NONE.
        // The current interpolation then goes on adding nodes; every other case here reorders the
        // points and bisects.
        if (bracketsRoot(previousY, bestY, targetValue)) {
            if (isCloser(evaly, bestY, targetValue)
            &&  relativeRatio(bestY, previousY, targetValue) <= STEP_RATIO) {
                if (bracketsRoot(evaly, previousY, targetValue)) {
                    bestX = evalx;
                    bestY = evaly;
                }  else  {
                    previousX = bestX;
                    previousY = bestY;
                    bestX = evalx;
                    bestY = evaly;
                }
            } else {
                if (bracketsRoot(evaly, previousY, targetValue)) {
                    if (isCloser(evaly, previousY, targetValue)) {
                        bestX = evalx;
                        bestY = evaly;
                    }  else  {
                        bestX = previousX;
                        bestY = previousY;
                        previousX = evalx;
                        previousY = evaly;
                    }
                }  else
                if (isCloser(evaly, bestY, targetValue)) {
                    previousX = bestX;
                    previousY = bestY;
                    bestX = evalx;
                    bestY = evaly;
                }  else  {
                    previousX = evalx;
                    previousY = evaly;
                }
                newState = METHOD_BISECTION;
            }
        }  else  if (isCloser(evaly, bestY, targetValue))  {
            previousX = bestX;
            previousY = bestY;
            bestX = evalx;
            bestY = evaly;
            newState = METHOD_INV_QUAD;
        }  else  if (relativeRatio(evaly, bestY, targetValue) > 1000.0)  {
            newState = METHOD_SECANT_EXP;
        }  else  if (bracketsRoot(evaly, bestY, targetValue))  {
            previousX = evalx;
            previousY = evaly;
            newState = METHOD_BISECTION;
        }  else  {
            previousX = bestX;
            previousY = bestY;
            bestX = evalx;
            newState = METHOD_EXPAND;
        }
        return newState;
    }

    /*
     * Clamps infinities to the largest finite values and
     * snaps values that match their rounded integer.
     */
    private static double snapToInteger(double value) {
        if (Double.isInfinite(value))  {
            return (value > 0.0) ? Double.MAX_VALUE: -Double.MAX_VALUE;
        }
        double rounded = Math.rint(value);
        return (NumberUtil.relativeError(value, rounded) == 0.0) ? rounded: value;
    }

    /**
     * Example: 2.99999999999 is 1e-11 from 3, under 3e-10, so it becomes 3. A value that rounds to
     * 0 is never snapped.
     */
    private double snapNearInteger(double value) {
        double rounded = Math.rint(value);
        if (rounded != 0.0 && 
         Math.abs(value - rounded) < 1e-10*Math.abs(rounded)) {
            value = rounded;
        }
        return value;
    }

    private void initialize() {
        stopped = false;
        converged = false;
        previousX = function.getValue();
        startX = previousX;
        // The objective is evaluated before evaluationCount is reset, and evaluateAt then checks
        // this starting point under METHOD_NONE.
        previousY = function.evaluate(previousX);
        evaluationCount = 0;
        evaluateAt(previousX, previousY, METHOD_NONE);  //check first
        if (stopped) return;
        xHistory = new double[9];
        yHistory = new double[9];
    }

    /**
     * Example: a start of 50 gives a step of 0.5. The first round tries 50.5, 49.5, 50.25 and
     * 49.75, and the next tries 51, 49, 50.125 and 49.875. A start of 0 uses a base of 1. The loop
     * ends only when evaluateAt returns a state, which the evaluation limit always forces.
     */
    private int bracketSearch() {
        double stepSize = previousX != 0.0 ? previousX : 1.0;
        stepSize *= STEP_RATIO;
        double evalX = 0.0;
        double currentStep = stepSize * 0.5;
        double fraction = stepSize;
        while (true) {
            currentStep *= 2.0;
            fraction /= 2.0;
            for (int candidate = 0; candidate < 4; candidate++) {
                switch (candidate) {
                    case 0 :
                        evalX = previousX + currentStep;
                        break;
                    case 1 :
                        evalX = previousX - currentStep;
                        break;
                    case 2 :
                        evalX = previousX + fraction;
                        break;
                    case 3 :
                        evalX = previousX - fraction;
                        break;
                }
                evalX = snapToInteger(evalX);
                double evalY = function.evaluate(evalX);
                int  result = evaluateAt(evalX, evalY, METHOD_BRACKET);
                if (result != METHOD_NONE)  // METHOD_NONE -> continue
                    return result;
            }
        }
    }

    private int extrapolateForward() {
        int stepMultiplier = 2;
        double evalX;
        while (true) {
            // Example: previous 10 and best 11 try 13. If 13 becomes best, the next trial is 13 +
            // 4*(13-11) = 21; the multiplier stops growing at 8.
            evalX = snapToInteger(bestX + stepMultiplier * (bestX - previousX));
            double evalY = function.evaluate(evalX);
            int   state = evaluateAt(evalX, evalY, METHOD_SECANT_EXP);
            if (state != METHOD_NONE)
                return state;
            if (stepMultiplier < 8)
                stepMultiplier <<= 1;
        }
    }

    private int expandAround() {
        double stepSize = bestX - previousX;
        double lowerStep = stepSize * 0.5;
        double upperStep = stepSize * 2.0;
        double evalX = 0.0;
        double lowerMultiplier = 0.0;
        double upperMultiplier = 0.0;

        while (true) {
            // Each round makes 16 trials in four groups of four around previousX, with d = bestX -
            // previousX. The groups are +d/2, +d/4, +d/8, +d/16; then +2d, +4d, +8d, +16d; then
            // the same lower offsets subtracted; then the upper ones subtracted. The next round
            // starts at d/32 and 32d.
            for (int subs = 0; subs < 16; subs++) {
                int direction = (subs >>> 2) % 2;
                int start = subs & 3;

                if (direction == 0)  {
                    lowerMultiplier = (start == 0) ? lowerStep : lowerMultiplier
                        / 2.0;
                }  else  {
                    upperMultiplier = (start == 0) ? upperStep : upperMultiplier
                        * 2.0;
                }

                switch (subs >>> 2) {
                    case 0 :
                        evalX = previousX + lowerMultiplier;
                        break;
                    case 1 :
                        evalX = previousX + upperMultiplier;
                        break;
                    case 2 :
                        evalX = previousX - lowerMultiplier;
                        if (evalX < 0.0 && startX > 0.0)
                            evalX = Math.abs(previousX);
                        break;
                    case 3 :
                        evalX = previousX - upperMultiplier;
                        if (evalX < 0.0 && startX > 0.0)
                            evalX = Math.abs(previousX);
                        break;
                }
                evalX = snapToInteger(evalX);
                double evalY = function.evaluate(evalX);
                int  result = evaluateAt(evalX, evalY, METHOD_EXPAND);
                if (result != METHOD_NONE)  // METHOD_NONE -> continue
                    return result;
            }
            lowerStep /= 16.0;
            upperStep *= 16.0;
        }

    }


    private int bisectSearch() {
        double evalX;
        int result;
        do {
            // bisectionStep never returns METHOD_NONE, so each call makes a single midpoint trial
            // and hands back the next state.
            evalX = snapToInteger(0.5 * (previousX + bestX));
            double evalY = function.evaluate(evalX);
            result = evaluateAt(evalX, evalY, METHOD_BISECTION);
        } while (result == METHOD_NONE);
        return result;
    }

    // Inverse interpolation through up to eight stored points
    private int inverseQuadraticSearch() {
        double evalX = 0.0;
        int deltaSteps = 0;
        int  state;
        while (true) {
            // Seeds the nodes with best as node 0 and previous as node 1. deltaSteps starts at 0
            // on every call, so each entry from solve rebuilds the nodes.
            if (deltaSteps == 0) {
                xHistory[0] = bestX;
                yHistory[0] = bestY;
                yHistory[1] = previousY;
                evalX = previousX;
                deltaSteps = 1;
            }
            double diff = evalX;
            for (int k = 0; k < deltaSteps; k++)  {
                if (Math.abs(diff - xHistory[k]) < MIN_MAGNITUDE)
                    return METHOD_EXPAND;
                // Builds reciprocal differences of x with respect to y. A gap smaller than
                // MIN_MAGNITUDE gives up to the widening search instead of dividing by it.
                diff = (yHistory[deltaSteps] - yHistory[k]) / (diff - xHistory[k]);
                diff = snapNearInteger(diff);
            }
            xHistory[deltaSteps] = diff;
            double sum = diff;
            for (int i = deltaSteps - 1; i >= 0; i--) {
                if (Math.abs(sum) < MIN_MAGNITUDE)
                    return METHOD_EXPAND;
                // Evaluates the continued fraction formed by those coefficients at targetValue to
                // get the next x. A near-zero partial denominator again gives up to the widening
                // search.
                sum = xHistory[i] - (yHistory[i] - targetValue) / sum;
            }
            evalX = snapToInteger(sum);
            ++deltaSteps;
            yHistory[deltaSteps] =  function.evaluate(evalX);
            state = evaluateAt(evalX, yHistory[deltaSteps], METHOD_INV_QUAD);
            if (state != METHOD_NONE)  // METHOD_NONE -> continue
                return state;
            // Once node 8 is filled, deltaSteps wraps to 0 and the next pass reseeds the nodes
            // from the current best and previous.
            deltaSteps &= 7;
        }
    }

    /**
     * Returns the x of the latest trial, which need not be the best one found.
     */
    public double getLastX() {
        return lastX;
    }

}
