/*
 * Holds one connection rate limit and emits it as "set connection conn-rate-limit N". The display
 * shows the rate only when it differs from the default of 0.
 */
package com.cisco.pdm.pdmdata.policy;

public class ConnRateLimit extends ConfigObject
{
   static public String defaultRateText = "0";
   static public int defaultRate = 0;
   private int rate = defaultRate;

   public ConnRateLimit(int aRate)
   {
      this.rate = aRate;
   }

   public int getRate()
   {
      return rate;
   }

   @Override
   public String getObjectKey()
   {
      return getKeyName();
   }

   public static String getKeyName()
   {
      return "set connection conn-rate-limit";
   }

   public void setRate(int rate)
   {
      // Unlike the guarded setters in this package, this marks the object modified even when the
      // rate is unchanged.
      this.rate = rate;
      setModified();
   }

   @Override
   public String toCommand()
   {
      return "set connection conn-rate-limit " + rate;
   }

   @Override
   public String getDisplay()
   {
      String longDescription = "";

      // A rate of 0 gives an empty display string; a rate of 25 gives "25".
      if (rate != defaultRate)
      {
         longDescription += rate;
      }
     return longDescription;
   }

   @Override
   public String toString()
   {
      return toCommand();
   }

   @Override
   public boolean equals(Object anObj)
   {
      if (!(anObj instanceof ConnRateLimit))
      {
         return false;
      }
      ConnRateLimit o = (ConnRateLimit)anObj;
      // Instances are equal only when the inherited check passes and the rates match.
      return super.equals(anObj) &&
             (rate == o.rate);
   }
}
