/*
 * A mutable row model that DownloadManager.readItem fills; selected is not among the columns read,
 * so it lives only in memory.
 */
package com.sun.zbook.util.download;

/**
 * One app download as the rows show it, with the row's selection in edit mode.
 */
public class DownloadItem {

	/**
	 * This is the row's _id in the download table.
	 */
	public long id;
	public String name;
	public String path;
	/** One of DownloadManager.STATUS_RUNNING, STATUS_DONE, STATUS_FAILED. */
	public int status;
	public long totalBytes;
	public long lastModified;
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
