/*
 * Holds the result of a download-URL request: an array of per-image URL entries, a service status,
 * a session id, a retry id, an error string and an array of acceptance-form wrappers. Instances
 * are plain containers with no checks, so any field stays null until it is set.
 */
package com.cisco.pdm.pdmdata.api;

public class DownloadResponse {
	/**
	 * Each entry gives one image's URL, name, GUID and its own errors. UpdaterDownloader reads
	 * element 0 directly, so an empty or null array must be ruled out before indexing.
	 */
	private DownloadUrlInfo[] downloadInfoList;
	private String serviceStatus;
	private String downloadSessionId;
	private String asdServiceResponseException;
	private String downloadRetryId;
	private AcceptanceWrapper[] asdDownloadAcceptanceException;

	
	public DownloadUrlInfo[] getDownloadInfoList() {
		return downloadInfoList;
	}

	public void setDownloadInfoList(DownloadUrlInfo[] downloadInfoList) {
		this.downloadInfoList = downloadInfoList;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getDownloadSessionId() {
		return downloadSessionId;
	}

	public void setDownloadSessionId(String downloadSessionId) {
		this.downloadSessionId = downloadSessionId;
	}

	public String getAsdServiceResponseException() {
		return asdServiceResponseException;
	}

	public void setAsdServiceResponseException(String asdServiceResponseException) {
		this.asdServiceResponseException = asdServiceResponseException;
	}

	public String getDownloadRetryId() {
		return downloadRetryId;
	}

	public void setDownloadRetryId(String downloadRetryId) {
		this.downloadRetryId = downloadRetryId;
	}

	public AcceptanceWrapper[] getAsdDownloadAcceptanceException() {
		return asdDownloadAcceptanceException;
	}

	public void setAsdDownloadAcceptanceException(
			AcceptanceWrapper[] asdDownloadAcceptanceException) {
		this.asdDownloadAcceptanceException = asdDownloadAcceptanceException;
	}

	@Override
	public String toString()
	{
		// The array fields are concatenated as they are, so they print in Java's type-and-hash
		// form rather than as their elements.
		return "[download_info_list = " + downloadInfoList + ", service_status = " + serviceStatus
				+ ", download_session_id = " + downloadSessionId + ", asd_service_response_exception = " + asdServiceResponseException 
				+", download_retry_id = " + downloadRetryId + ", asd_download_acceptance_exception = " + asdDownloadAcceptanceException + "]";
	}
}
