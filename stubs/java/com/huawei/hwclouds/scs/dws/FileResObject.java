// Stand-in for DSC's com.huawei.hwclouds.scs.dws.FileResObject (a DSC module no registry serves).
package com.huawei.hwclouds.scs.dws;

/**
 * The result of one file that ConvertorEntrance.convertFiles hands to the caller's ResultProcessor.
 */
public class FileResObject {
	private String fileId;

	private byte[] resFile;

	private byte[] failSqlLog;

	private int presentRes;

	private String fileStatus;

	private String taskStatus;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public byte[] getResFile() {
		return resFile;
	}

	public void setResFile(byte[] resFile) {
		this.resFile = resFile;
	}

	public byte[] getFailSqlLog() {
		return failSqlLog;
	}

	public void setFailSqlLog(byte[] failSqlLog) {
		this.failSqlLog = failSqlLog;
	}

	public int getPresentRes() {
		return presentRes;
	}

	public void setPresentRes(int presentRes) {
		this.presentRes = presentRes;
	}

	public String getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(String fileStatus) {
		this.fileStatus = fileStatus;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}
}
