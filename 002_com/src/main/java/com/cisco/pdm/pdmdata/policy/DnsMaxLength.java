/*
 * Extends the "dns" inspection entry with an optional maximum message length, where -1 means none
 * is set. The description text gains " maximum-length N" only when a length is present.
 */
package com.cisco.pdm.pdmdata.policy;

public class DnsMaxLength extends InspectProtocol
{
   public static final int MIN_LENGTH = 512;
   public static final int DEFAULT_LENGTH = 512;
   public static final int MAX_LENGTH = 65535;

   private int maxLength;

   public DnsMaxLength()
   {
      super("dns");
      // -1 marks that no length is configured; both getDescription and getLongDescription test for
      // it.
      maxLength = -1;
   }

   public DnsMaxLength(int aValue)
   {
      // Runs the no-argument constructor first, so the protocol name is "dns" before the length is
      // stored.
      this();
      maxLength = aValue;
   }

   public void setMaxLength(int length)
   {
      if (this.maxLength != length)
      {
         this.maxLength = length;
         setModified();
      }
   }

   public int getMaxLength()
   {
      return maxLength;
   }

   @Override
   public boolean equals(Object anObj)
   {
      if (!super.equals(anObj))
         return false;

      if (!(anObj instanceof DnsMaxLength))
         return false;

      DnsMaxLength other = (DnsMaxLength)anObj;

      if (maxLength != other.maxLength)
         return false;

      return true;
   }

   @Override
   public String getDescription()
   {
      if (maxLength == -1)
      {
         return objectKeyFor(getName());
      }
      else
      {
         // For example, a length of 1024 yields the key text for the protocol name followed by "
         // maximum-length 1024".
         return objectKeyFor(getName()) + " maximum-length " + maxLength;
      }
   }

   @Override
   public String getLongDescription()
   {
      String descr = super.getLongDescription();

      if (maxLength != -1)
      {
         return descr + " Max length " + maxLength;
      }
      else
      {
         return descr;
      }
   }

   public static int validateMaxLength(String sMaxLength)
   {
      // The accepted range is 512 to 65535; parsing and the returned value come from
      // validateMinMaxValue.
      return validateMinMaxValue(sMaxLength, MIN_LENGTH, MAX_LENGTH);
   }
}
