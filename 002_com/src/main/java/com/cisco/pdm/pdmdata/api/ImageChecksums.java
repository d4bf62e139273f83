/*
 * Binds the md5_checksum and sha512_checksum keys of an image entry to two strings. The class
 * annotations limit binding to those two tagged fields and skip unknown keys. The values are kept
 * as the text received and nothing here checks them against a file.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * @name         ImageChecksums.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle the JSON response
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageChecksums 
{
	@JsonProperty("md5_checksum")
	private String md5Checksum;
	@JsonProperty("sha512_checksum")
	private String sha512Checksum;

	public String getMd5Checksum() 
	{
		return md5Checksum;
	}
	
	public void setMd5Checksum(String md5Checksum) 
	{
		this.md5Checksum = md5Checksum;
	}
	
	public String getSha512Checksum() 
	{
		return sha512Checksum;
	}
	
	public void setSha512Checksum(String sha512Checksum) 
	{
		this.sha512Checksum = sha512Checksum;
	}
	
	@Override
	public String toString()
	{
		// ImageInfo's toString embeds this output for its image_checksums part.
		return "[md5_checksum = "+md5Checksum+", sha512_checksum = "+sha512Checksum+"]";
	}
}
