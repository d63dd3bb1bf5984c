package com.qualerix.ecbao.core.model;

/**
 * 报表数据（合计与列表），同SendFiguresModel
 */
public class FiguresModel<T> extends SendFiguresModel<T> implements java.io.Serializable {
}
