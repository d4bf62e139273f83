/*
 * Maps one software type from JSON: its id, its name and the platforms it covers. Jackson binds
 * only these three annotated fields and ignores other keys. UpdaterDownloader matches the trimmed
 * id against a fixed value and then reads the platform list, so both must be non-null for each
 * entry it visits.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class SoftwareType {
	/**
	 * The id is text, and the comparison in UpdaterDownloader trims it first.
	 */
	@JsonProperty("software_type_id")
    private String softwareTypeId;
	@JsonProperty("platform_list")
    private Platform[] platformList;
	@JsonProperty("software_type_name")
    private String softwareTypeName;

 public String getSoftwareTypeId ()
 {
     return softwareTypeId;
 }

 public void setSoftwareTypeId (String softwareTypeId)
 {
     this.softwareTypeId = softwareTypeId;
 }

 public Platform[] getPlatformList ()
 {
     return platformList;
 }

 public void setPlatformList (Platform[] platformList)
 {
     this.platformList = platformList;
 }

 public String getSoftwareTypeName ()
 {
     return softwareTypeName;
 }

 public void setSoftwareTypeName (String softwareTypeName)
 {
     this.softwareTypeName = softwareTypeName;
 }

 @Override
 public String toString()
 {
     // platformList prints as an array reference.
     return "[software_type_id = "+softwareTypeId+", platform_list = "+platformList+", software_type_name = "+softwareTypeName+"]";
 }
}
