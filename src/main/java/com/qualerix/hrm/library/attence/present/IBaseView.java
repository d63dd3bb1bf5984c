/*
 * Empty marker interface with no methods, so implementors inherit no behaviour from it.
 */
package com.qualerix.hrm.library.attence.present;

public interface IBaseView {
}
