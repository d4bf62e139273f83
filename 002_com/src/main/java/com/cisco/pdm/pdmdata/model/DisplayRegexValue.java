package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

public class DisplayRegexValue extends ValidatedString
{
   public DisplayRegexValue(String name)
   {
      super(name);
   }

   public DisplayRegexValue(String name, int minLength, int maxLength)
   {
      super(name, minLength, maxLength);
   }

   /**
    * Same shape as RegexValue.describe, but the value is written as it is (no formatDisplay stands anywhere)
    * instead of quoting. Empty gives "no name".
    */
   @Override public String describe()
   {
      String result = description;
      if (!isEmptyString(getValue()))
         result += ' ' + getValue();
      else
         result = "no " + result;
      return result;
   }
}
