/*
 * Base callbacks for screens that show loaded data, an empty state or an error.
 */
package com.qualerix.hrm.library.applicatoin.activity;

public interface IBaseUiActivity {
     void showData();
     void NoData();
     void exceptionError();
}
