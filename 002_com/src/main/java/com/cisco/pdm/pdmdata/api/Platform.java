/*
 * Maps one operating-platform entry from JSON: the platform name and its releases.
 * UpdaterDownloader looks inside a software type only when its platform list has exactly one
 * entry, and then only when that entry's release list also has exactly one.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class Platform {
	/**
	 * The getter returns this array itself, and its element 0 is the release that the updater
	 * search reads.
	 */
	@JsonProperty("release_list")
   private Release[] releaseList;
	@JsonProperty("operating_platform")
   private String operatingPlatform;

 public Release[] getReleaseList ()
 {
     return releaseList;
 }

 public void setReleaseList (Release[] releaseList)
 {
     this.releaseList = releaseList;
 }

 public String getOperatingPlatform ()
 {
     return operatingPlatform;
 }

 public void setOperatingPlatform (String operatingPlatform)
 {
     this.operatingPlatform = operatingPlatform;
 }

 @Override
 public String toString()
 {
     // releaseList prints as an array reference, not as its elements.
     return "[release_list = "+releaseList+", operating_platform = "+operatingPlatform+"]";
 }
}
