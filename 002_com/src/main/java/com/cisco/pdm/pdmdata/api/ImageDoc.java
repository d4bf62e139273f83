/*
 * Maps one image document entry from JSON, with a name, a URL and a type. The class annotations
 * make Jackson bind only the three @JsonProperty fields under their snake_case keys and skip any
 * other keys in the input, so the getters and setters play no part in binding.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class ImageDoc {
	/**
	 * Renaming a JSON key here changes which input key fills the field.
	 */
	@JsonProperty("image_doc_name")
    private String imageDocName;
	@JsonProperty("image_doc_url")
    private String imageDocUrl;
	@JsonProperty("image_doc_type")
    private String imageDocType;

	public String getImageDocName ()
	{
		return imageDocName;
	}

	public void setImageDocName (String imageDocName)
	{
		this.imageDocName = imageDocName;
	}

	public String getImageDocUrl ()
	{
		return imageDocUrl;
	}

	public void setImageDocUrl (String imageDocUrl)
	{
		this.imageDocUrl = imageDocUrl;
	}

	public String getImageDocType ()
	{
		return imageDocType;
	}

	public void setImageDocType (String imageDocType)
	{
		this.imageDocType = imageDocType;
	}
}
