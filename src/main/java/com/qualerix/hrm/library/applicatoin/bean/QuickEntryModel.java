package com.qualerix.hrm.library.applicatoin.bean;

/**
 * 快捷入口，同应用的QuickEntryModel
 */
public class QuickEntryModel extends com.qualerix.ecbao.core.model.QuickEntryModel {
}
