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
    * Same shape as RegexValue.describe, but the value goes through AsdmDeviceUtils.formatDisplay
    * instead of quoting. Empty gives "no name".
    */
   @Override public String describe()
   {
      String result = name;
      if (!isEmptyString(getValue()))
         result += ' ' + AsdmDeviceUtils.formatDisplay(getValue());
      else
         result = "no " + result;
      return result;
   }
}
