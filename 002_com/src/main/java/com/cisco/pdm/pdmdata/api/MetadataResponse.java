/*
 * Maps the metadata part of a service response from JSON: a transaction id, a udi, any metadata
 * errors and the list of MdfEntry values. Jackson binds only the four annotated fields and drops
 * unknown keys. UpdaterDownloader walks the entry list to find an image and passes the transaction
 * id on to the download-URL request.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class MetadataResponse {
	@JsonProperty("metadata_trans_id")
    private String metadataTransId;
	@JsonProperty("udi")
	private String udi;
	@JsonProperty("asd_metadata_exception")
    private MetadataException[] asdMetadataException;
	@JsonProperty("metadata_mdfid_list")
    private MdfEntry[] metadataMdfidList;

 public String getMetadataTransId ()
 {
     return metadataTransId;
 }

 public void setMetadataTransId (String metadataTransId)
 {
     this.metadataTransId = metadataTransId;
 }

 public MdfEntry[] getMetadataMdfidList ()
 {
     return metadataMdfidList;
 }

 /**
  * Wraps the single argument in a new one-element array and drops any list held before.
  */
 public void setMetadataMdfidList (MdfEntry mdfEntry)
 {
     this.metadataMdfidList = new MdfEntry[] { mdfEntry };
 }

 @Override
 public String toString()
 {
     // Only the id and the list are printed, and the list shows as an array reference.
     return "[metadata_trans_id = "+metadataTransId+", metadata_id_list = "+metadataMdfidList+"]";
 }

public MetadataException[] getAsdMetadataException() {
	return asdMetadataException;
}

public void setAsdMetadataException(MetadataException[] asdMetadataException) {
	this.asdMetadataException = asdMetadataException;
}

public String getUdi() {
	return udi;
}

public void setUdi(String udi) {
	this.udi = udi;
}

}
