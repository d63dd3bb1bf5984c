/*
 * Supplies an integer docking state for a given header view position and section position.
 */
package unnamed;

public interface DockingStateSource {

    int getDockingState(int headerViewPosition, int sectionPosition);
}
