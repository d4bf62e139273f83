/*
 * Describes one field of a form: its name, type, display name and value, input type, child field
 * details, id and value. Everything is held as a string or a string array behind plain accessors.
 */
package com.cisco.pdm.pdmdata.api;

public class FormField{
   private String name;
   private String type;
   private String displayName;
   private String displayValue;
   private String inputType;
   /**
    * Child field details are kept as raw strings, not as nested FormField objects, and the getter
    * and setter pass the same array reference through.
    */
   private String[] childFieldDetails;
   private String fieldId;
   private String fieldValue;
   
 public String getName ()
 {
     return name;
 }

 public void setName (String name)
 {
     this.name = name;
 }

 public String getType ()
 {
     return type;
 }

 public void setType (String type)
 {
     this.type = type;
 }

 public String getDisplayName ()
 {
     return displayName;
 }

 public void setDisplayName (String displayName)
 {
     this.displayName = displayName;
 }

 public String getDisplayValue ()
 {
     return displayValue;
 }

 public void setDisplayValue (String displayValue)
 {
     this.displayValue = displayValue;
 }

 public String getInputType ()
 {
     return inputType;
 }

 public void setInputType (String inputType)
 {
     this.inputType = inputType;
 }

 public String[] getChildFieldDetails ()
 {
     return childFieldDetails;
 }

 public void setChildFieldDetails (String[] childFieldDetails)
 {
     this.childFieldDetails = childFieldDetails;
 }

 public String getFieldId ()
 {
     return fieldId;
 }

 public void setFieldId (String fieldId)
 {
     this.fieldId = fieldId;
 }

 public String getFieldValue ()
 {
     return fieldValue;
 }

 public void setFieldValue (String field_value)
 {
     this.fieldValue = field_value;
 }

 @Override
 public String toString()
 {
     // These labels use field_ prefixes that differ from the Java names, and childFieldDetails
     // prints as an array reference rather than its contents.
     return "[field_name = "+name+", field_type = "+type+", field_display_name = "+displayName+", field_display_value = "+displayValue+", input_type = "+inputType+", child_field_details_type = "+childFieldDetails+", field_id = "+fieldId+", field_value = "+fieldValue+"]";
 }
 
}
