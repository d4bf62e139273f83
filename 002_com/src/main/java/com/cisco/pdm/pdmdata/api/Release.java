/*
 * Maps one software release from JSON, with its version, dates, lifecycle, messages, links,
 * ratings, flags, release-level documents and the images it offers. Every scalar value, including
 * the is_deleted and is_suggested_rel flags and the dates, is kept as the raw string that was
 * read, so callers compare or parse the text themselves. Jackson binds only the fourteen annotated
 * fields and ignores keys not listed here. The class has no toString override, so printing an
 * instance gives the default type-and-hash form.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class Release {
	
	@JsonProperty("field_notice_url")
    private String fieldNoticeUrl;
	/**
	 * Kept as text alongside is_deleted, and nothing here links the two or checks their values.
	 */
	@JsonProperty("deleted_date")
	private String deletedDate;
	/**
	 * This is a string rather than a boolean, so it is null when the key is absent and must be
	 * compared as text.
	 */
	@JsonProperty("is_deleted")
	private String isDeleted;
	/**
	 * Each ImageInfo is one downloadable file. UpdaterDownloader scans this array for the updater
	 * jar by trimmed image name, so the array must be non-null before that scan.
	 */
	@JsonProperty("image_details")
    private ImageInfo[] imageDetails;
	@JsonProperty("is_suggested_rel")
    private String isSuggestedRel;
	@JsonProperty("security_advisory")
    private String securityAdvisory;
	@JsonProperty("catalog_message")
    private String catalogMessage;
	/**
	 * Kept as the raw date text from the input; no parsing or format check happens here.
	 */
	@JsonProperty("release_fcs_date")
    private String releaseFcsDate;
	@JsonProperty("release_life_cycle")
    private String releaseLifeCycle;
	@JsonProperty("release_level_docs")
	private ReleaseDoc[] releaseLevelDocs;
	@JsonProperty("release_message")
    private String releaseMessage;
	@JsonProperty("release_page_url")
    private String releasePageUrl;
	/**
	 * The version is free text, and nothing here orders releases by it.
	 */
	@JsonProperty("release_version")
    private String releaseVersion;
	@JsonProperty("release_ratings")
    private String releaseRatings;

 public String getFieldNoticeUrl ()
 {
     return fieldNoticeUrl;
 }

 public void setFieldNoticeUrl (String fieldNoticeUrl)
 {
     this.fieldNoticeUrl = fieldNoticeUrl;
 }

 public ImageInfo[] getImageDetails ()
 {
     return imageDetails;
 }

 /**
  * Stores the given array by reference, so later changes to it show through getImageDetails.
  */
 public void setImageDetails (ImageInfo[] imageDetails)
 {
     this.imageDetails = imageDetails;
 }

 public String getIsSuggestedRel ()
 {
     return isSuggestedRel;
 }

 public void setIsSuggestedRel (String isSuggestedRel)
 {
     this.isSuggestedRel = isSuggestedRel;
 }

 public String getSecurityAdvisory ()
 {
     return securityAdvisory;
 }

 public void setSecurityAdvisory (String securityAdvisory)
 {
     this.securityAdvisory = securityAdvisory;
 }

 public String getCatalogMessage ()
 {
     return catalogMessage;
 }

 public void setCatalogMessage (String catalogMessage)
 {
     this.catalogMessage = catalogMessage;
 }

 public String getReleaseFcsDate ()
 {
     return releaseFcsDate;
 }

 public void setReleaseFcsDate (String releaseFcsDate)
 {
     this.releaseFcsDate = releaseFcsDate;
 }

 public String getReleaseLifeCycle ()
 {
     return releaseLifeCycle;
 }

 public void setReleaseLifeCycle (String releaseLifeCycle)
 {
     this.releaseLifeCycle = releaseLifeCycle;
 }

 public ReleaseDoc[] getReleaseLevelDocs ()
 {
     return releaseLevelDocs;
 }

 public void setReleaseLevelDocs (ReleaseDoc[] releaseLevelDocs)
 {
     this.releaseLevelDocs = releaseLevelDocs;
 }

 public String getReleaseMessage ()
 {
     return releaseMessage;
 }

 public void setReleaseMessage (String releaseMessage)
 {
     this.releaseMessage = releaseMessage;
 }

 public String getReleasePageUrl ()
 {
     return releasePageUrl;
 }

 public void setReleasePageUrl (String releasePageUrl)
 {
     this.releasePageUrl = releasePageUrl;
 }

 public String getReleaseVersion ()
 {
     return releaseVersion;
 }

 public void setReleaseVersion (String releaseVersion)
 {
     this.releaseVersion = releaseVersion;
 }

 public String getReleaseRatings ()
 {
     return releaseRatings;
 }

 public void setReleaseRatings (String releaseRatings)
 {
     this.releaseRatings = releaseRatings;
 }

public String getDeletedDate() {
	return deletedDate;
}

public void setDeletedDate(String deletedDate) {
	this.deletedDate = deletedDate;
}

public String getIsDeleted() {
	return isDeleted;
}

public void setIsDeleted(String isDeleted) {
	this.isDeleted = isDeleted;
}

}
