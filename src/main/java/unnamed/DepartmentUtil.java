package unnamed;

/**
 * 部门名称：同 DepartmentUtils
 */
public class DepartmentUtil extends DepartmentUtils {
}
