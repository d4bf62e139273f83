/*
 * Plain bean pairing a product's name, id and release version with a K9FormDetailsResponse that
 * holds its details. Without Jackson annotations, any JSON mapping goes through its getter and
 * setter pairs under default naming, and it defines no toString of its own.
 */
package com.cisco.pdm.pdmdata.api;

/**
 * 
 * @name         ProductInfo.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle the JSON response
 */
public class ProductInfo 
{
	private String productName;
	/**
	 * The details object is stored and returned by reference.
	 */
	private K9FormDetailsResponse productDetails;
    private String releaseVersion;
    private String productId;
    
	public String getProductName() 
	{
		return productName;
	}
	
	public void setProductName(String productName) 
	{
		this.productName = productName;
	}
	
	public K9FormDetailsResponse getProductDetails() 
	{
		return productDetails;
	}
	
	public void setProductDetails(K9FormDetailsResponse productDetails) 
	{
		this.productDetails = productDetails;
	}
	
	public String getReleaseVersion() 
	{
		return releaseVersion;
	}
	
	public void setReleaseVersion(String releaseVersion) 
	{
		this.releaseVersion = releaseVersion;
	}
	
	public String getProductId() 
	{
		return productId;
	}
	public void setProductId(String productId) 
	{
		this.productId = productId;
	}
}
