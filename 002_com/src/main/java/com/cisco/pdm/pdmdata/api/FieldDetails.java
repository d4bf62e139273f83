/*
 * Plain mutable bean for one form field in a JSON request or response: its name, type, display
 * text, input type, id and value, plus nested child fields. It carries no Jackson annotations, so
 * any JSON mapping of it depends on the mapper's default detection through its getter and setter
 * pairs.
 */
package com.cisco.pdm.pdmdata.api;

/**
 * 
 * @name         FieldDetails.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle the JSON request and response
 */
public class FieldDetails 
{
	private String fieldName;
	private String fieldType;
	private String displayName;
	private String displayValue;
	private String inputType;
	
	/**
	 * Child fields are FormField entries, not FieldDetails; the setter stores the array reference
	 * it is given and the getter hands back that same reference.
	 */
	private FormField[] childFieldDetails;
	
	private String fieldId;
	private String fieldValue;
	
	
	public String getFieldName() 
	{
		return fieldName;
	}
	
	public void setFieldName(String fieldName) 
	{
		this.fieldName= fieldName;
	}
	
	public String getFieldType() 
	{
		return fieldType;
	}
	
	public void setFieldType(String fieldType) 
	{
		this.fieldType= fieldType;
	}
	
	public String getDisplayName() 
	{
		return displayName;
	}
	
	public void setDisplayName(String displayName) 
	{
		this.displayName= displayName;
	}
	
	public String getDisplayValue() 
	{
		return displayValue;
	}
	
	public void setDisplayValue(String displayValue) 
	{
		this.displayValue= displayValue;
	}
	
	public String getInputType() 
	{
		return inputType;
	}
	
	public void setInputType(String inputType) 
	{
		this.inputType= inputType;
	}
	
	public FormField[] getChildFieldDetails() 
	{
		return childFieldDetails;
	}
	
	public void setChildFieldDetails(FormField[] childFieldDetails) 
	{
		this.childFieldDetails= childFieldDetails;
	}
	
	public String getFieldId() 
	{
		return fieldId;
	}
	
	public void setFieldId(String fieldId) 
	{
		this.fieldId= fieldId;
	}
	
	public String getFieldValue() 
	{
		return fieldValue;
	}
	
	public void setFieldValue(String fieldValue) 
	{
		this.fieldValue= fieldValue;
	}
	
	@Override
    public String toString()
    {
        // The child array is concatenated directly, so it prints as the array's type and identity
        // hash rather than its elements.
        return "[field_name = "+fieldName+", field_type = "+fieldType+", field_display_name = "+displayName+", field_display_value = "+displayValue+", input_type = "+inputType+", child_field_details_type = "+childFieldDetails+", field_id = "+fieldId+", field_value = "+fieldValue+"]";
    }
	
}
