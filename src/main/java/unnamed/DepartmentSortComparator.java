package unnamed;

import com.qualerix.dianshangbao.oawork.attence.bean.DepartMentChooseModel;

import java.util.Comparator;

/**
 * Puts "@" before everything and "#" after everything; other values sort by String order.
 */
public class DepartmentSortComparator implements Comparator<DepartMentChooseModel> {
    @Override
    public int compare(DepartMentChooseModel left, DepartMentChooseModel right) {
        // When left is "@" or right is "#" the result is -1 even if both are equal, so two "@"
        // items compare inconsistently in both directions.
        if (left.getSortLetters().equals("@") || right.getSortLetters().equals("#")) {
            return -1;
        } else if (left.getSortLetters().equals("#") || right.getSortLetters().equals("@")) {
            return 1;
        } else {
            return left.getSortLetters().compareTo(right.getSortLetters());
        }
    }
}
