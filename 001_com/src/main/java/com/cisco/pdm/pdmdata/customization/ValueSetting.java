/*
 * Holds a string value with an enabled switch; setValue ignores null, so the value keeps its ""
 * default.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * A value with an enabled flag.
 */
public class ValueSetting extends ModelList
{
   private boolean enabled = false;
   private String value   = "";

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public void setValue(String value)
   {
      if (value != null) this.value = value;
   }

   public boolean getEnabled()
   {
      return this.enabled;
   }

   public String getValue()
   {
      return this.value;
   }

   public boolean equals(Object other)
   {
      if (other == this) return true;
      if (!(other instanceof ValueSetting)) return false;
      ValueSetting q1 = (ValueSetting)other;

      // The boolean is boxed so that it goes through the inherited bothEqual like the string.
      // super.equals then compares the ModelList state.
      if (!bothEqual(enabled, q1.enabled)) return false;
      if (!bothEqual(value, q1.value)) return false;
      return super.equals(other);
   }
}
