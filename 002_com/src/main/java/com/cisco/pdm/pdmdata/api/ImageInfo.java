/*
 * Binds one software image entry of a JSON response, including a nested checksum object,
 * image-level documents and a list of error entries. The class-level JsonAutoDetect disables every
 * automatic detection, so only fields carrying JsonProperty are read or written, and
 * JsonIgnoreProperties skips keys this class does not declare. Nested parts map through
 * ImageChecksums, ImageDoc and ExceptionDetail.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * @name         ImageInfo.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle the JSON response
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageInfo 
{
  /**
   * The annotations sit on private fields because field visibility is switched off; an explicit
   * JsonProperty still makes a field bindable, so a field added without one is silently left out
   * of the mapping.
   */
  @JsonProperty("image_guid")  
	private String  imageGuid;
  @JsonProperty("software_advisory")
	private String softwareAdvisory;
  @JsonProperty("deferral_notice")
	private String deferralNotice;
  @JsonProperty("related_image")
	private String relatedImage;
  @JsonProperty("image_name")
	private String imageName;
  /**
   * Size and the memory minimums are kept as the text received; nothing here parses them, so units
   * and format depend on the sender.
   */
  @JsonProperty("image_size")
	private String imageSize;
  /**
   * Read as a nested ImageChecksums object; it stays null when the key is absent from the JSON.
   */
  @JsonProperty("image_checksums")
	private ImageChecksums imageChecksums;
  @JsonProperty("image_description")
	private String imageDescription;
  @JsonProperty("feature_set_description")
	private String featureSetDescription;
  @JsonProperty("min_dram")
	private String minDram;
  @JsonProperty("min_flash")
	private String minFlash;
  @JsonProperty("encryption_software_indicator")
	private String encryptionSoftwareIndicator;
  /**
   * Documents arrive as an array of ImageDoc; an absent key leaves the field null rather than an
   * empty array.
   */
  @JsonProperty("image_level_docs")
	private ImageDoc[] imageLevelDocs;
  /**
   * The deletion flag and date are plain strings, not a boolean or date type, so callers compare
   * and parse the text themselves.
   */
  @JsonProperty("is_deleted")
	private String isDeleted;
  @JsonProperty("deleted_date")
	private String deletedDate;
	/**
	 * Errors reported for this image arrive as an array of ExceptionDetail; a missing key leaves
	 * it null, so callers must check for null before reading entries.
	 */
	@JsonProperty("asd_image_exception")
	private ExceptionDetail[] asdImageException;
	
	public String getSoftwareAdvisory() 
	{
		return softwareAdvisory;
	}
	
	public void setSoftwareAdvisory(String softwareAdvisory) 
	{
		this.softwareAdvisory = softwareAdvisory;
	}
	
	public String getImageName() 
	{
		return imageName;
	}
	
	public void setImageName(String imageName) 
	{
		this.imageName = imageName;
	}
	
	public String getMinFlash() 
	{
		return minFlash;
	}
	
	public void setMinFlash(String minFlash) 
	{
		this.minFlash = minFlash;
	}
	
	public String getImageSize() 
	{
		return imageSize;
	}
	
	public void setImageSize(String imageSize) 
	{
		this.imageSize = imageSize;
	}
	
	public String getFeatureSetDescription() 
	{
		return featureSetDescription;
	}
	
	public void setFeatureSetDescription(String featureSetDescription) 
	{
		this.featureSetDescription = featureSetDescription;
	}
	
	public String getDeferralNotice() 
	{
		return deferralNotice;
	}
	
	public void setDeferralNotice(String deferralNotice) 
	{
		this.deferralNotice = deferralNotice;
	}
	
	public ExceptionDetail[] getAsdImageException() 
	{
		return asdImageException;
	}
	
	public void setAsdImageException(ExceptionDetail[] asdImageException) 
	{
		this.asdImageException = asdImageException;
	}
	
	public ImageChecksums getImageChecksums() 
	{
		return imageChecksums;
	}
	
	public void setImageChecksums(ImageChecksums imageChecksums) 
	{
		this.imageChecksums = imageChecksums;
	}
	
	public String getImageDescription() 
	{
		return imageDescription;
	}
	
	public void setImageDescription(String imageDescription) 
	{
		this.imageDescription = imageDescription;
	}
	
	public String getEncryptionSoftwareIndicator() 
	{
		return encryptionSoftwareIndicator;
	}
	
	public void setEncryptionSoftwareIndicator(String encryptionSoftwareIndicator) 
	{
		this.encryptionSoftwareIndicator = encryptionSoftwareIndicator;
	}
	
	public String getMinDram() 
	{
		return minDram;
	}
	
	public void setMinDram(String minDram) 
	{
		this.minDram = minDram;
	}
	
	public String getRelatedImage() 
	{
		return relatedImage;
	}
	
	public void setRelatedImage(String relatedImage) 
	{
		this.relatedImage = relatedImage;
	}
	
	public String getImageGuid() 
	{
		return imageGuid;
	}
	
	public void setImageGuid(String imageGuid) 
	{
		this.imageGuid = imageGuid;
	}
	
	public ImageDoc[] getImageLevelDocs() 
	{
		return imageLevelDocs;
	}
	
	public void setImageLevelDocs(ImageDoc[] imageLevelDocs) 
	{
		this.imageLevelDocs = imageLevelDocs;
	}
		
	@Override
    public String toString()
    {
        return "[software_advisory = "+softwareAdvisory+", image_name = "+imageName+", min_flash = "+minFlash+", image_size = "+imageSize+", feature_set_description = "+featureSetDescription+", deferral_notice = "+deferralNotice+", asd_image_exception = "+asdImageException+", image_checksums = "+imageChecksums+", image_description = "+imageDescription+", encryption_software_indicator = "+encryptionSoftwareIndicator+", min_dram = "+minDram+", related_image = "+relatedImage+", image_guid = "+imageGuid+", image_level_docs = "+imageLevelDocs+"]";
    }
	/**
	 * These accessors sit below toString but bind the same way as the others through the annotated
	 * fields.
	 */
	public String getIsDeleted() {
		return isDeleted;
	}
	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}
	public String getDeletedDate() {
		return deletedDate;
	}
	public void setDeletedDate(String deletedDate) {
		this.deletedDate = deletedDate;
	}
	
}
