/*
 * Describes one downloadable image: its full name, its download URL, its GUID and any errors the
 * service attached to it, stored as plain get/set fields.
 */
package com.cisco.pdm.pdmdata.api;

public class DownloadUrlInfo {
	private DownloadException[] asdDownloadUrlException;
	private String imageFullName;
	private String downloadUrl;
	private String imageGuid;


	/**
	 * Returns the stored array itself, so changes to its elements are seen by this object.
	 */
	public DownloadException[] getAsdDownloadUrlException() {
		return asdDownloadUrlException;
	}

	public void setAsdDownloadUrlException(
			DownloadException[] asdDownloadUrlException) {
		this.asdDownloadUrlException = asdDownloadUrlException;
	}

	public String getImageFullName ()
	{
		return imageFullName;
	}

	public void setImageFullName (String imageFullName)
	{
		this.imageFullName = imageFullName;
	}

	public String getDownloadUrl ()
	{
		return downloadUrl;
	}

	public void setDownloadUrl (String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public String getImageGuid ()
	{
		return imageGuid;
	}

	public void setImageGuid (String imageGuid)
	{
		this.imageGuid = imageGuid;
	}

	@Override
	public String toString()
	{
		// The exception array prints as a reference, not element by element.
		return "[asd_download_url_exception = "+asdDownloadUrlException+", image_full_name = "+imageFullName+", download_url = "+downloadUrl+", image_guid = "+imageGuid+"]";
	}
}
