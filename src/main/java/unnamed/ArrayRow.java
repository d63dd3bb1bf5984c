/*
 * Holds one solver row as a sparse list of terms, each a variable index and its coefficient,
 * stored in three parallel arrays. nextIndices links the used slots into a singly linked list kept
 * in ascending variable index order. Variables are resolved through the shared ObjectPool's
 * hBuffer array by their stored index, and the owning SolverRow is handed to a variable's
 * removeRow whenever a term leaves. Every traversal starts at headIndex and stops at -1 or after
 * currentSize steps. add and put find a slot by appending after tailIndex, then by reusing a slot
 * marked -1, then by doubling the arrays; substituteVariable, substituteAll and pickPivot build on
 * them to eliminate variables and choose a pivot.
 */
package unnamed;

import java.util.Arrays;

public class ArrayRow{
    /**
     * Number of linked terms; package-visible so that substitution loops running in other rows can
     * bound their walks over this row.
     */
    int currentSize = 0;
    /**
     * Current length of the three arrays; starts at 8 and doubles whenever no free slot remains.
     */
    private int arrayCapacity = 8;
    private SolverVariable arrayVariable = null;
    /**
     * Holds each slot's variable index, which is -1 once remove has freed the slot for reuse.
     */
    private int[] variableIndices = new int[arrayCapacity]; // index value of variables in Pool
    /**
     * Each entry is the slot of the next term in ascending variable order, with -1 ending the
     * list.
     */
    private int[] nextIndices = new int[arrayCapacity]; // pointer to next variable with a valid value
    private float[] varTerms = new float[arrayCapacity];
    private int headIndex = -1; // head pointer
    /**
     * Highest slot handed out by appending; -1 for a row that has never held a term since creation
     * or clear.
     */
    private int tailIndex = -1; // tail pointer
    /**
     * Set once appending has reached the last slot; from then on new terms go into freed slots or
     * trigger growth.
     */
    private boolean tailIsFull = false; // flag indicating that the tail is full
    /**
     * The row that owns these terms; removed terms pass it to their variable's removeRow.
     */
    private final SolverRow variableRow;
    private final ObjectPool sComponentPool;

    ArrayRow(SolverRow solverRow, ObjectPool pool) {
        variableRow = solverRow;
        sComponentPool = pool;
    }
    /**
     * Returns the variable at list position index (0-based, in ascending variable order) by
     * walking from the head; null when index is at or past currentSize.
     */
    final SolverVariable getVariableAt(int index){
        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)){
            if (count == index){
                return sComponentPool.hBuffer[this.variableIndices[actualIndex]];
            }
            actualIndex = this.nextIndices[actualIndex];
            count ++;
        }
        return null;
    }
    /**
     * Flips the sign of every coefficient in place, leaving links and order untouched.
     */
    void negate(){
        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)){
            varTerms[actualIndex] *= -1f;
            actualIndex = this.nextIndices[actualIndex];
            count ++;
        }
    }
    /**
     * Divides each coefficient by f in place; by float rules an f of zero yields infinities or NaN
     * rather than an exception.
     */
    void divide(float f){
        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)){
            varTerms[actualIndex] /= f;
            actualIndex = this.nextIndices[actualIndex];
            count ++;
        }
    }
    /**
     * Registers solverRow with every variable in this row through addRow, the counterpart of the
     * removeRow calls made when terms are dropped.
     */
    void updateVariables(SolverRow solverRow){
        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)){
            sComponentPool.hBuffer[this.variableIndices[actualIndex]].addRow(solverRow);
            actualIndex = this.nextIndices[actualIndex];
            count ++;
        }
    }
    /**
     * Eliminates substitutionRow.variable. If it is found with coefficient m, it is removed, m
     * times each of substitutionRow's terms is added, and m times its constant is added to
     * mainSolverRow's constant. For example, with 2·x here and x = 3 + y there, the row ends with
     * 2·y and its constant grows by 6.
     */
    void substituteVariable(SolverRow mainSolverRow,SolverRow substitutionRow){
        int actualIndex = headIndex;
        int count = 0;

        while ((actualIndex != -1) && (count < currentSize)) {
            if (this.variableIndices[actualIndex] == substitutionRow.variable.index) {
                float m = this.varTerms[actualIndex];
                this.remove(substitutionRow.variable);
                ArrayRow arrayRow = substitutionRow.array;
                int subActualIndex = arrayRow.headIndex;
                int subCount = 0;
                while ((subActualIndex != -1) && (subCount < arrayRow.currentSize)) {
                    SolverVariable v = sComponentPool.hBuffer[arrayRow.variableIndices[subActualIndex]];
                    this.add(v, arrayRow.varTerms[subActualIndex]*m);
                    subActualIndex = arrayRow.nextIndices[subActualIndex];
                    subCount++;
                }
                mainSolverRow.constant += substitutionRow.constant * m;
                substitutionRow.variable.removeRow(mainSolverRow);

                // add and remove rewire the links, so the walk restarts from the head instead of
                // following a possibly stale next pointer.
                actualIndex = headIndex;
                count = 0;

            }else{
                actualIndex = this.nextIndices[actualIndex];
                count++;
            }
        }
    }

    /**
     * Replaces every variable that has a defining row (heapIndex not -1) with rows[heapIndex],
     * scaled by its coefficient. The walk restarts after each replacement, so it ends only when no
     * term has a defining row left.
     */
    void substituteAll(SolverRow mainSolverRow,SolverRow rows[]){
        int actualIndex = headIndex;
        int count = 0;

        while ((actualIndex != -1) && (count < currentSize)) {
            SolverVariable variableBuffer = sComponentPool.hBuffer[this.variableIndices[actualIndex]];
            int variableRowIndex = variableBuffer.heapIndex;

            if (variableRowIndex != -1){
                float m = this.varTerms[actualIndex];
                this.remove(variableBuffer);

                SolverRow substitutionRow = rows[variableRowIndex];
                // For a simple defining row only the constant is carried over; its terms are not
                // copied in.
                if (!substitutionRow.isSimple) {
                    ArrayRow arrayRow = substitutionRow.array;
                    int subActualIndex = arrayRow.headIndex;
                    int subCount = 0;
                    while ((subActualIndex != -1) && (subCount < arrayRow.currentSize)) {
                        SolverVariable v = sComponentPool.hBuffer[arrayRow.variableIndices[subActualIndex]];
                        this.add(v, arrayRow.varTerms[subActualIndex]*m);
                        subActualIndex = arrayRow.nextIndices[subActualIndex];
                        subCount++;
                    }
                }

                mainSolverRow.constant += substitutionRow.constant * m;
                substitutionRow.variable.removeRow(mainSolverRow);

                // Restart from the head for the same reason as in substituteVariable, since the
                // list was just rewired.
                actualIndex = headIndex;
                count = 0;
            }else{
                actualIndex = this.nextIndices[actualIndex];
                count++;
            }
        }
    }
    /**
     * Linear search by variable.index; false for an empty row.
     */
    final boolean hasVariable(SolverVariable variable) {
        if (this.headIndex != -1) {
            int actualIndex = headIndex;
            int count = 0;
            while ((actualIndex != -1) && (count < currentSize)){
                if (this.variableIndices[actualIndex] == variable.index) {
                    return true;
                }
                actualIndex = this.nextIndices[actualIndex];
                count++;
            }
            return false;
        }
        return false;
    }
    /**
     * Adds value to the variable's coefficient, inserting a new term if the variable is absent; a
     * zero value is ignored. When the sum cancels to exactly 0, the term is unlinked and the
     * variable drops this row.
     */
    public final void add(SolverVariable variable, float value){
        if (value == 0){
            return;
        }
        if (this.headIndex != -1) {
            int actualIndex = headIndex;
            int count = 0;
            int previous = -1;
            while ((actualIndex != -1) && (count < currentSize)) {
                int variableIndex = this.variableIndices[actualIndex];
                if (variableIndex == variable.index) {
                    this.varTerms[actualIndex] += value;
                    if (this.varTerms[actualIndex] == 0) {
                        if (actualIndex == this.headIndex) {
                            this.headIndex = this.nextIndices[actualIndex];
                        }else{
                            this.nextIndices[previous] = this.nextIndices[actualIndex];
                        }
                        sComponentPool.hBuffer[variableIndex].removeRow(variableRow);
                        // With a full tail, tailIndex is pointed at the vacated slot so the next
                        // insert looks there first.
                        if (this.tailIsFull) {
                            tailIndex = actualIndex;
                        }
                        this.currentSize--;
                    }
                    return;
                }
                // Because the list is sorted, previous ends as the last node whose index is
                // smaller than the new one, which is where the new term is spliced in.
                if (this.variableIndices[actualIndex] < variable.index){
                    previous = actualIndex;
                }

                actualIndex = this.nextIndices[actualIndex];
                count++;
            }

            int currentIndex = tailIndex + 1;
            // Once the tail is full, the tail slot is reused only if remove marked it -1;
            // otherwise currentIndex is pushed past the end to force the search below.
            if (this.tailIsFull) {
                if(this.variableIndices[tailIndex] == -1){
                    currentIndex = this.tailIndex;
                }
                else {
                    currentIndex = this.variableIndices.length;
                }
            }
            // Scans for any freed slot, but only when fewer terms than slots exist.
            if (currentIndex >= this.variableIndices.length) {
                if (this.currentSize < this.variableIndices.length) {
                    for (int i = 0; i < this.variableIndices.length; i++) {
                        if (this.variableIndices[i] == -1) {
                            currentIndex = i;
                            break;
                        }
                    }
                }
            }

            // No free slot was found, so all three arrays are doubled. With capacity 8 and every
            // slot used, tailIndex is 7 and currentIndex becomes 8; the arrays grow to 16, the
            // term lands in slot 8, and tailIndex ends at 8.
            if (currentIndex >= this.variableIndices.length) {
                currentIndex = this.variableIndices.length;
                this.arrayCapacity *= 2;
                this.tailIsFull = false;
                this.tailIndex = currentIndex - 1;
                this.varTerms = Arrays.copyOf(this.varTerms, this.arrayCapacity);
                this.variableIndices = Arrays.copyOf(this.variableIndices, arrayCapacity);
                this.nextIndices = Arrays.copyOf(this.nextIndices, arrayCapacity);
            }

            this.variableIndices[currentIndex] = variable.index;
            this.varTerms[currentIndex] = value;
            // Splices the term after previous, or at the head when its variable index is the
            // smallest in the row.
            if (previous != -1) {
                this.nextIndices[currentIndex] = this.nextIndices[previous];
                this.nextIndices[previous] = currentIndex;
            } else {
                this.nextIndices[currentIndex] = this.headIndex;
                this.headIndex = currentIndex;
            }
            this.currentSize++;
            if (!this.tailIsFull) {
                this.tailIndex++;
            }
            // When appending runs past the end, tailIndex is clamped to the last slot and the tail
            // is marked full.
            if (this.tailIndex >= this.variableIndices.length) {
                this.tailIsFull = true;
                this.tailIndex = this.variableIndices.length -1;
            }
        } else {
            // Empty row: the term goes into slot 0 as the only list node.
            headIndex = 0;
            this.varTerms[headIndex] = value;
            this.variableIndices[headIndex] = variable.index;
            this.nextIndices[headIndex] = -1;
            this.currentSize++;
            if (!this.tailIsFull) {
                this.tailIndex++;
            }
        }
    }

    /**
     * Coefficient at list position index, or 0 past the end; paired with getVariableAt for
     * positional access.
     */
    final float getCoeff(int index){
        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)){
            if (count == index){
                return varTerms[actualIndex];
            }
            actualIndex = this.nextIndices[actualIndex];
            count ++;
        }
        return 0;
    }
    /**
     * Chooses a pivot variable after first zeroing, in the array itself, any coefficient within
     * 0.001 of zero. An unrestricted variable with a negative coefficient is returned at once.
     * Otherwise the first unrestricted variable with a positive coefficient is returned; failing
     * that, the restricted negative one with the lowest usage; and null if none qualifies.
     */
    SolverVariable pickPivot(){
        SolverVariable retvariable = null;
        SolverVariable ustvariable = null;

        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)){
            float currentValue = this.varTerms[actualIndex];

            // For example, -0.0005 and 0.0009 both become 0, while -0.001 and 0.001 are kept.
            if (currentValue < 0) {
                if (currentValue > -0.001f) {
                    this.varTerms[actualIndex] = 0;
                    currentValue = 0;
                }
            } else {
                if (currentValue < 0.001f) {
                    this.varTerms[actualIndex] = 0;
                    currentValue = 0;
                }
            }

            if (currentValue != 0) {
                SolverVariable  currentValueBuffer = sComponentPool.hBuffer[this.variableIndices[actualIndex]];
                        if (currentValueBuffer.type == SolverVariable.Type.UNRESTRICTED) {
                    if (currentValue < 0) { // meaning variable unrestricted and negative
                        return currentValueBuffer;
                    }
                    else{
                        if (ustvariable == null) { // variable unrestricted positive
                            ustvariable = currentValueBuffer;
                        }
                    }
                } else if ((currentValue < 0) && ((retvariable == null) || (currentValueBuffer.usage < retvariable.usage))) {
                    retvariable = currentValueBuffer;
                }
            }
            actualIndex = this.nextIndices[actualIndex];
            count ++;
        }

        if (ustvariable != null) {
            return ustvariable;
        }

        return retvariable;
    }
    /**
     * With the initial capacity of 8 this gives 8*4*3+36 = 132.
     */
    int memorySize() {
        // three arrays of 4-byte entries plus a fixed overhead
        return variableIndices.length * 4 * 3 + 36;
    }

    /**
     * Resets only the list and tail bookkeeping; the arrays keep their size and contents, and
     * later inserts overwrite them from slot 0.
     */
    public final void clear() {
        headIndex = -1;
        tailIndex = -1;
        tailIsFull = false;
        currentSize = 0;
    }

    /**
     * Prints the terms by position; each getVariableAt and getCoeff call walks from the head, so
     * the cost grows with the square of currentSize.
     */
    public void display() {
        int count = currentSize;
        System.out.print("{ ");
        for (int i = 0; i < count; i++) {
            SolverVariable v = getVariableAt(i);
            if (v != null){
                System.out.print(v + " = " + getCoeff(i) + " ");
            }
        }
        System.out.println(" }");
    }


    /**
     * Coefficient of v found by linear search, or 0 when v has no term.
     */
    public final float get(SolverVariable v) {
        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)) {
            if (this.variableIndices[actualIndex] == v.index) {
                return varTerms[actualIndex];
            }
            actualIndex = this.nextIndices[actualIndex];
            count++;
        }
        return 0;
    }

    /**
     * Sets rather than adds: an existing coefficient is overwritten, a zero value removes the
     * term, and a new term uses the same slot and ordering rules as add.
     */
    public final void put(SolverVariable v, float value){
        if (value ==0 ){
            remove(v);
        }else{
            if (this.headIndex != -1) {
                int actualIndex = headIndex;
                int count = 0;
                int previous = -1;
                while ((actualIndex != -1) && (count < currentSize)) {
                    if (this.variableIndices[actualIndex] == v.index) {
                        this.varTerms[actualIndex] = value;
                        return;
                    }
                    if (this.variableIndices[actualIndex] < v.index){
                        previous = actualIndex;
                    }

                    actualIndex = this.nextIndices[actualIndex];
                    count++;
                }

                int currentIndex = tailIndex + 1;
                if (this.tailIsFull) {
                    if(this.variableIndices[tailIndex] == -1){
                        currentIndex = this.tailIndex;
                    }
                    else {
                        currentIndex = this.variableIndices.length;
                    }
                }
                if (currentIndex >= this.variableIndices.length) {
                    if (this.currentSize < this.variableIndices.length) {
                        for (int i = 0; i < this.variableIndices.length; i++) {
                            if (this.variableIndices[i] == -1) {
                                currentIndex = i;
                                break;
                            }
                        }
                    }
                }

                if (currentIndex >= this.variableIndices.length) {
                    currentIndex = this.variableIndices.length;
                    this.arrayCapacity *= 2;
                    this.tailIsFull = false;
                    this.tailIndex = currentIndex - 1;
                    this.varTerms = Arrays.copyOf(this.varTerms, this.arrayCapacity);
                    this.variableIndices = Arrays.copyOf(this.variableIndices, arrayCapacity);
                    this.nextIndices = Arrays.copyOf(this.nextIndices, arrayCapacity);
                }

                this.variableIndices[currentIndex] = v.index;
                this.varTerms[currentIndex] = value;
                if (previous != -1) {
                    this.nextIndices[currentIndex] = this.nextIndices[previous];
                    this.nextIndices[previous] = currentIndex;
                } else {
                    this.nextIndices[currentIndex] = this.headIndex;
                    this.headIndex = currentIndex;
                }
                this.currentSize++;
                if (!this.tailIsFull) {
                    this.tailIndex++;
                }
                if (this.tailIndex >= this.variableIndices.length) {
                    this.tailIsFull = true;
                    this.tailIndex = this.variableIndices.length -1;
                }
            } else {
                headIndex = 0;
                this.varTerms[headIndex] = value;
                this.variableIndices[headIndex] = v.index;
                this.nextIndices[headIndex] = -1;
                this.currentSize++;
                if (!this.tailIsFull) {
                    this.tailIndex++;
                }
            }
        }
    }

    /**
     * Unlinks v's term, marks its slot -1 for reuse, tells the variable to drop this row, and
     * returns the removed coefficient; returns 0 when v is absent.
     */
    public final float remove(SolverVariable v){
        if (arrayVariable == v){
            arrayVariable = null;
        }
        if (this.headIndex != -1) {
            int actualIndex = headIndex;
            int count = 0;
            int previous = -1;
            while ((actualIndex != -1) && (count < currentSize)) {
                int variableIndex = this.variableIndices[actualIndex];
                if (variableIndex == v.index) {
                    if (actualIndex == this.headIndex) {
                        this.headIndex = this.nextIndices[actualIndex];
                    }else{
                        this.nextIndices[previous] = this.nextIndices[actualIndex];
                    }
                    sComponentPool.hBuffer[variableIndex].removeRow(variableRow);
                    this.currentSize--;
                    this.variableIndices[actualIndex] = -1;
                    if (this.tailIsFull) {
                        tailIndex = actualIndex;
                    }
                    return this.varTerms[actualIndex];
                }


                // previous trails every node here, unlike the ordering check in add, because it is
                // needed only to unlink the match.
                previous = actualIndex;
                actualIndex = this.nextIndices[actualIndex];
                count++;
            }
        }
        return 0;
    }

    /**
     * Builds " -> coefficient : variable" for each term in list order, giving an empty string for
     * an empty row.
     */
    @Override
    public String toString() {
        String result = "";
        int actualIndex = headIndex;
        int count = 0;
        while ((actualIndex != -1) && (count < currentSize)){
            result += " -> ";
            result += varTerms[actualIndex] + " : ";
            result += sComponentPool.hBuffer[this.variableIndices[actualIndex]];
            actualIndex = this.nextIndices[actualIndex];
            count ++;
        }
        return result;
    }
}
