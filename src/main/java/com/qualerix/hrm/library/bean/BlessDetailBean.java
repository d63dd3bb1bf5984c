/*
 * Serializable detail of one blessing: its text, a user name, a BlessPicBean background picture
 * and a list of FileListBean entries. Each accessor stores or returns the reference unchanged, so
 * the nested bean and the list are shared with the caller.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class BlessDetailBean implements Serializable {

	private BlessPicBean bgPictureFile;
	private String blessing;
	private List<FileListBean> fileList;
	private String userName;

	public BlessPicBean getBgPictureFile() {
		return bgPictureFile;
	}

	public String getBlessing() {
		return blessing;
	}

	public List<FileListBean> getFileList() {
		return fileList;
	}

	public String getUserName() {
		return userName;
	}

	public void setBgPictureFile(BlessPicBean bgPictureFile) {
		this.bgPictureFile = bgPictureFile;
	}

	public void setBlessing(String blessing) {
		this.blessing = blessing;
	}

	public void setFileList(List<FileListBean> fileList) {
		this.fileList = fileList;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
