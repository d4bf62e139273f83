package com.cisco.pdm.pdmdata.api;

/**
 * 
 * @name         FieldDetailsList.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle the JSON request and response
 */
public class FieldDetailsList 
{
	private String requestId;
	private FieldDetails[] fieldDetails;
	
	public String getRequestId() 
	{
		return requestId;
	}
	
	public void setRequestId(String requestId) 
	{
		this.requestId= requestId;
	}
	
	public FieldDetails[] getFieldDetails() 
	{
		return fieldDetails;
	}
	
	public void setFieldDetails(FieldDetails[] fieldDetails) 
	{
		this.fieldDetails= fieldDetails;
	}
	
	@Override
    public String toString()
    {
        // Only fieldDetails is printed, and as an array reference, so requestId and the entries'
        // contents are left out.
        return "[field_details = "+fieldDetails+"]";
    }
	
}
