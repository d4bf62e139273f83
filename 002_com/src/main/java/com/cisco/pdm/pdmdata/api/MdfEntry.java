/*
 * Maps one entry of a metadata response from JSON: an id, a concept name, a udi and the software
 * types listed under it. Jackson binds only the annotated fields and ignores unknown keys, so each
 * field is filled straight from its snake_case key.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class MdfEntry {
	@JsonProperty("mdf_id")
    private String mdfId;
	@JsonProperty("software_response_list")
    private SoftwareType[] softwareResponseList;
	@JsonProperty("mdf_concept_name")
    private String mdfConceptName;
	@JsonProperty("udi")
	private String udi;

 public String getMdfId ()
 {
     return mdfId;
 }

 public void setMdfId (String mdfId)
 {
     this.mdfId = mdfId;
 }

 public SoftwareType[] getSoftwareResponseList ()
 {
     return softwareResponseList;
 }

 /**
  * Replaces the list with a one-element array holding softwareType. A null argument yields an
  * array containing one null, not a null array.
  */
 public void setSoftwareResponseList (SoftwareType softwareType)
 {
     this.softwareResponseList = new SoftwareType[] { softwareType };
 }
 
 public String getUdi() {
	return udi;
}

public void setUdi(String udi) {
	this.udi = udi;
}

 public String getMdfConceptName ()
 {
     return mdfConceptName;
 }

 public void setMdfConceptName (String mdfConceptName)
 {
     this.mdfConceptName = mdfConceptName;
 }

@Override
 public String toString()
 {
     // softwareResponseList prints as an array reference.
     return "[mdf_id = "+mdfId+", software_list = "+softwareResponseList+", asd_metadata_exception = , udi = "+udi+", mdf_concept_name = "+mdfConceptName+"]";
 }
}
