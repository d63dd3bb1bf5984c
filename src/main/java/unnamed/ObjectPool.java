/*
 * Holds bounded pools of SolverRow and SolverVar objects, each built with 256, plus a 32-slot
 * SolverVar array.
 */
package unnamed;

public class ObjectPool {
	
	ObjectPool2.Pool<SolverRow> rowPool = new ObjectPool2.BoundedPool<>(256);
	ObjectPool2.Pool<SolverVar> varPool = new ObjectPool2.BoundedPool<>(256);
	
	
	SolverVar varBuffer[] = new SolverVar[32];
	

}
