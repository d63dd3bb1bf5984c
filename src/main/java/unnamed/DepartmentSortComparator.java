/*
 * Orders departments by sort letters. "@" goes before every other value, "#" goes after every
 * other value, and the rest follow String.compareTo order.
 */
package unnamed;

import com.qualerix.dianshangbao.oawork.attence.bean.DepartMentChooseModel;

import java.util.Comparator;

public class DepartmentSortComparator implements Comparator<DepartMentChooseModel> {
    @Override
    public int compare(DepartMentChooseModel left, DepartMentChooseModel right) {
        // Equal letters compare as 0, so two "@" or two "#" items stay consistent both ways.
        if (left.getSortLetters().equals(right.getSortLetters())) {
            return 0;
        } else if (left.getSortLetters().equals("@") || right.getSortLetters().equals("#")) {
            // For example, "@" against "B" gives -1, and "B" against "#" also gives -1.
            return -1;
        } else if (left.getSortLetters().equals("#") || right.getSortLetters().equals("@")) {
            return 1;
        } else {
            return left.getSortLetters().compareTo(right.getSortLetters());
        }
    }
}
