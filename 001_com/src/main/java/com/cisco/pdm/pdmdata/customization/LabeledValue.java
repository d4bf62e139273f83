/*
 * Pairs a display name with an entered value and a required flag. Every assignment to name or
 * value skips null, so both keep the "" default instead and equals can call equals on them
 * directly. A static helper strips non-ASCII text.
 */
package com.cisco.pdm.pdmdata.customization;

/**
 * Defines a label with a value. The label is
 * the value displayed on the left side, and the
 * value is the value entered on the right side.
 */
public class LabeledValue
{
   private String  name      = "";
   private String  value     = "";
   private boolean required  = false;

   public LabeledValue()
   {
   }

   public LabeledValue(String name)
   {
      if (name != null) this.name = name;
   }

   public LabeledValue(String name, String value)
   {
      if (name != null) this.name = name;
      if (value != null) this.value = value;
   }

   /**
    * Deletes every run of characters outside ASCII, e.g. "café" becomes "caf". With a null
    * argument replaceAll throws, and the catch passes the null back unchanged.
    */
   static public String stripNonAscii(String s)
   {
      try
      {
         return s.replaceAll("\\P{ASCII}+", "");
      }
      catch (Exception ex)
      {
      }
      return s;
   }

   public boolean equals(Object other)
   {
      if (other == this) return true;
      if (!(other instanceof LabeledValue)) return false;
      LabeledValue v1 = (LabeledValue)other;

      if (!name.equals(v1.name)) return false;
      if (!value.equals(v1.value)) return false;
      if (required != v1.required) return false;
      return true;
   }

   public void setName(String name)
   {
      if (name != null) this.name = name;
   }

   public void setValue(String value)
   {
      if (value != null) this.value = value;
   }

   public String getName()
   {
      return name;
   }

   public String getValue()
   {
      return value;
   }

   public boolean getRequired()
   {
      return required;
   }

   public void setRequired(boolean required)
   {
      this.required = required;
   }
}
