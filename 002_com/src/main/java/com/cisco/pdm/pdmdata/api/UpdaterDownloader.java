/*
 * Fetches the updater jar for the platform model an UpgradeManager reports. downloadUpdate asks
 * CiscoDownloadClient for metadata under fixed ids, then walks the nested entry, software type,
 * platform, release and image arrays for an image named updater.jar. It then requests a download
 * URL with that image's GUID and the metadata transaction id. downloadJar streams that URL into
 * the data directory and retries after failures.
 */
package com.cisco.pdm.pdmdata.api;

import com.cisco.common.util.AppPaths;
import com.cisco.pdm.auth.LoginAuthenticator;
import com.cisco.pdm.auth.UpgradeManager;
import com.cisco.pdm.ui.MessageDialogs;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UpdaterDownloader {

	/**
	 * Compared against trimmed ids in the response. getMetaData receives the same literals inline,
	 * so both places must change together.
	 */
	private final String mdfId = "282867084";
	private final String softwareTypeId = "282885451";
	private final String updaterFileName = "updater.jar";

	public void downloadUpdate(UpgradeManager m, LoginAuthenticator auth) throws ApiException {
		String temp = m.getPlatformModel();
		ServiceResponse response;

		//See if we can get an updater
		response = CiscoDownloadClient.getMetaData(temp, "282867084", "282885451", null, 0);

		//Now we are going to query out the response of the MDF we want to query out further
		ImageInfo imageinfo = null;
		// A software type is searched only when it has exactly one platform holding exactly one
		// release. The break leaves only the image loop, so scanning goes on and a later match
		// replaces an earlier one. Every array and id on the path must be non-null.
		for(int a = 0; a < response.getMetadataResponse().getMetadataMdfidList().length; a++){
			if(response.getMetadataResponse().getMetadataMdfidList()[a].getMdfId().trim().equals(mdfId)){
				for(int c = 0; c < response.getMetadataResponse().getMetadataMdfidList()[a].getSoftwareResponseList().length; c++){
					if(response.getMetadataResponse().getMetadataMdfidList()[a].getSoftwareResponseList()[c].getSoftwareTypeId().trim().equals(softwareTypeId)){
						if(response.getMetadataResponse().getMetadataMdfidList()[a].getSoftwareResponseList()[c].getPlatformList().length == 1){
							if(response.getMetadataResponse().getMetadataMdfidList()[a].getSoftwareResponseList()[c].getPlatformList()[0].getReleaseList().length == 1){
								for(int d = 0; d < response.getMetadataResponse().getMetadataMdfidList()[a].getSoftwareResponseList()[c].getPlatformList()[0].getReleaseList()[0].getImageDetails().length; d++){
									if(response.getMetadataResponse().getMetadataMdfidList()[a].getSoftwareResponseList()[c].getPlatformList()[0].getReleaseList()[0].getImageDetails()[d].getImageName().trim().equals(updaterFileName)){
										imageinfo = response.getMetadataResponse().getMetadataMdfidList()[a].getSoftwareResponseList()[c].getPlatformList()[0].getReleaseList()[0].getImageDetails()[d];
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		// Reached when nothing matched, including the case of an empty entry list.
		if(imageinfo == null)
			throw new ApiException("METADATA_ERROR_CODE", "Invalid Metadata Response.");

		//Now we are going to grab the image metadata and from there get our download URL
		String guid = imageinfo.getImageGuid();
		String transid = response.getMetadataResponse().getMetadataTransId();

		DownloadResponse downloadresponse;
		downloadresponse = CiscoDownloadClient.getDownloadUrl(mdfId, guid, transid);
		// Index 0 is read without a length check, so the reply must carry at least one URL entry.
		String downloadURL = downloadresponse.getDownloadInfoList()[0].getDownloadUrl();
		String sessionid = downloadresponse.getDownloadSessionId();


		downloadresponse = CiscoDownloadClient.getDownloadUrl(mdfId, guid, transid);
		downloadURL = downloadresponse.getDownloadInfoList()[0].getDownloadUrl();
		downloadJar(m, downloadURL);

	}

	private void downloadJar(UpgradeManager m, String downloadURL) {
		boolean complete = false;
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		try{
			File oldUpdater = new File(AppPaths.getDataDirectory() + File.separator + "data" + File.separator + updaterFileName);
			oldUpdater.deleteOnExit();
			// Each failed pass closes both streams and starts a fresh request. The loop ends only
			// after a pass copies the whole stream without throwing.
			while(!complete){
				try{
					inputStream = CiscoDownloadClient.downloadImage(downloadURL);
					AppPaths.log("Started downloading updater jar");
					outputStream = new FileOutputStream(AppPaths.getDataDirectory() + File.separator + "data" + File.separator + updaterFileName);
					int read = 0;
					byte[] bytes = new byte[4096];
					// Copies in 4096-byte chunks until read signals the end of the stream.
					while ((read = inputStream.read(bytes)) > 0) {
						outputStream.write(bytes, 0, read);
					}
					complete = true;
				}
				catch(Exception download){
					try{outputStream.close();}catch(Exception e){}
					try{inputStream.close();}catch(Exception e){}
					outputStream = null;
					inputStream = null;
					//Catch possible download error and try again
					if(download.getMessage() != null){
						// The dialog is shown only for exceptions that carry a message; the retry
						// happens either way.
						MessageDialogs.showMessage(m.getParentFrame(), "Update Error", "Unable to locate update file." , 2);
					}
				}
			}
		}
		finally{
			try{outputStream.close();}catch(Exception e){}
			try{inputStream.close();}catch(Exception e){}
		}
	}

}
