/*
 * Holds one solver variable: its name, kind, value, positions (index and heapIndex, both -1 at
 * construction and after reset) and the rows that refer to it. addRow and removeRow keep the rows
 * identity-unique in the first rowCount slots of a growable array. reset clears the scalar fields
 * and rowCount, and clear zeroes values.
 */
package unnamed;

import java.util.Arrays;

public class SolverVariable {
    private static int nextId = 1;
    private String name;
    SolverVariableType type;
    public int index = -1;

    int heapIndex = -1;

    public int usage = 0;
    public float value;
    float[] values = new float[6];
    SolverRow[] rows = new SolverRow[8];
    int rowCount = 0;

    public String getName() {
        return name;
    }

    public enum SolverVariableType {
        UNRESTRICTED,
        CONSTANT,
        SLACK,
        ERROR,
        UNKNOWN
    }

    public SolverVariable(SolverVariableType type) {
        this.type = type;
    }

    public SolverVariable(String name, SolverVariableType type) {
        this.name = name;
        this.type = type;
    }

    void clear() {
        for (int i = 0; i < 6; i++) {
            values[i] = 0f;
        }
    }

    void addRow(SolverRow row) {
        // Rows are compared by identity, so adding the same row twice keeps one entry; a full
        // array doubles, e.g. 8 slots become 16.
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == row) {
                return;
            }
        }
        if (rowCount >= rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[rowCount] = row;
        rowCount++;
    }

    public void reset() {
        name = null;
        type = SolverVariableType.UNKNOWN;
        usage = 0;
        index = -1;
        heapIndex = -1;
        value = 0;
        // Setting rowCount to 0 empties the row list without nulling its slots, and values is left
        // as it is.
        rowCount = 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(SolverVariableType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "" + name;
    }

    String describe() {
        String result = this + "[";
        // Prints every entry of values, e.g. "x[0.0, 0.0, 0.0, 0.0, 0.0, 0.0] " with a trailing
        // space.
        for (int i = 0; i < values.length; i++) {
            result += values[i];
            if (i < values.length - 1) {
                result += ", ";
            } else {
                result += "] ";
            }
        }
        return result;
    }

    void removeRow(SolverRow row) {
        for (int i = 0; i < rowCount; i++) {
            // Entries after the match move one slot left and keep their order, e.g. removing b
            // from [a,b,c] gives [a,c] with rowCount 2. A row that is not present leaves the list
            // unchanged.
            if (rows[i] == row) {
                // Shift left
                for (int rr = 0; rr < rowCount - i - 1; rr++) {
                    rows[i + rr] = rows[i + rr + 1];
                }
                rowCount--;
                break;
            }
        }
    }


}
