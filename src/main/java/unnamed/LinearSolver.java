/*
 * Spreads per-level weights from error variables through the rows of a LinearSystem and then
 * chooses a variable by those weights. pivot first runs initialize, which gives each variable a
 * one-hot weight at its usage slot and seeds candidates with the error variables. It then adds
 * each seeded variable's weights, scaled by the row coefficients, to the variables of that
 * variable's row. pickPivot only reads the list pivot left behind, so called beforehand it sees an
 * empty list and returns null.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Goal built from the system's error variables, used to pick a pivot candidate.
 */
public class LinearSolver {
    /**
     * Holds error variables first, then each row variable reached during pivot; the contains check
     * keeps entries unique.
     */
    ArrayList<SolverVariable> candidates = new ArrayList<>();

    private void initialize(LinearSystem system) {
        // reset needed variables
        candidates.clear();
        // Starts at 1, so the variable stored at index 0 is neither reset nor queued.
        for (int i = 1; i < system.variableCount; i++) {
            SolverVariable v = system.variableStore.variables[i];
            for (int j = 0; j < 6; j++) {
                v.values[j] = 0;
            }
            // usage must be in 0..5, since it indexes the six-slot array; the variable starts with
            // weight 1 at that level.
            v.values[v.usage] = 1;
            if (v.type == SolverVariable.SolverVariableType.ERROR) {
                candidates.add(v);
            }
        }

    }

    SolverVariable pickPivot() {
        int ca = candidates.size();

        SolverVariable retValue = null;
        int priority = 0;
        for (int i = 0; i < ca; i++) {

            SolverVariable v = candidates.get(i);

            // Slots are read from 5 down to 0. A negative slot claims the result only while none
            // is held and its level is at least the current priority, and a positive slot at a
            // higher level clears the result. For example, if A has values[3] = -1, priority
            // becomes 3 and A is held; if B then has values[4] = 2, priority becomes 4 and the
            // result drops to null.
            for (int j = 5; j >= 0; j--) {
                float value = v.values[j];
                if (retValue == null && value < 0) {
                    if (j >= priority) {
                        priority = j;
                        retValue = v;
                    }
                }
                if (value > 0) {
                    if (j > priority) {
                        priority = j;
                        retValue = null;
                    }
                }

            }

        }
        return retValue;
    }

    void pivot(LinearSystem system) {
        initialize(system);

        // The bound is read once, so variables appended inside the loop receive weights but are
        // not expanded in this pass.
        int solverVariableCount = candidates.size();
        for (int i = 0; i < solverVariableCount; i++) {
            SolverVariable solverVariable = candidates.get(i);
            if (solverVariable.heapIndex == -1) {
                continue; // skip variables without a row
            }

            ArrayRow row = system.getEquation(solverVariable.heapIndex).row;
            int count = row.size;
            for (int j = 0; j < count; j++) {
                SolverVariable variable = row.getVariable(j);
                if (variable == null) {
                    continue;
                }

                float amount = row.getVariableValue(j);
                // spread this variable's values over the row's variables
                for (int k = 0; k < 6; k++) {
                    // For example, usage 2 gives {0,0,1,0,0,0}; with amount -3, the row variable's
                    // slot 2 drops by 3.
                    variable.values[k] +=
                            solverVariable.values[k]
                                    * amount;
                }
                if (!candidates.contains(variable)) { // queue variables not yet seen
                    candidates.add(variable);
                }
            }
            solverVariable.clear();
        }
    }

    @Override
    public String toString() {
        int length = candidates.size();
        String currents = "Goal: ";
        for (int i = 0; i < length; i++) {
            SolverVariable solverVariable = candidates.get(i);
            currents += solverVariable.describe();
        }
        return currents;
    }
}
