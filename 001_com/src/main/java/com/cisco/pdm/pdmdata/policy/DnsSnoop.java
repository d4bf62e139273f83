/*
 * Extends the DNS inspect protocol entry with the dynamic-filter-snoop option. It appends "
 * dynamic-filter-snoop" to the command and ", DNS snooping enabled" to the display when the option
 * is on. Only the boolean constructor and the setter turn the option on. The abbreviation
 * constructor leaves it false.
 */
package com.cisco.pdm.pdmdata.policy;

public class DnsSnoop extends InspectProtocol
{
   private boolean dynamicFilterSnoop=false; 
    
   public DnsSnoop() {
      super("dns");
   }  

   public DnsSnoop(boolean dynamicFilterSnoop) {
      this();
      this.dynamicFilterSnoop=dynamicFilterSnoop;
   }
    
   public DnsSnoop(String abbr) {
      super("dns", abbr);
   }

   @Override
   public boolean equals(Object object)
   {
      // Objects that match in the superclass still differ here when their snoop flags differ.
      if (!super.equals(object)) {
         return false;
      }
      if (!(object instanceof DnsSnoop)) {
         return false;
      }
      DnsSnoop other = (DnsSnoop)object;
      if (this.dynamicFilterSnoop != other.dynamicFilterSnoop) {
         return false;
      }
      return true;
   }

   @Override
   public String toCommand()
   {
      String retVal = super.toCommand();
      if (this.dynamicFilterSnoop) {
         retVal += " dynamic-filter-snoop";
      }    
      return retVal;
   }
    
   @Override
   public String getDisplay()
   {
      String retVal = super.getDisplay();
      if (this.dynamicFilterSnoop) {
         retVal += ", DNS snooping enabled";
      }    
      return retVal;
   }
    
   public boolean isDynamicFilterSnoop()
   {
       return this.dynamicFilterSnoop;
   }
    
   public void setDynamicFilterSnoop(boolean bDynamicFilterSnoop)
   {
       // setModified runs only when the flag actually changes.
       if (this.dynamicFilterSnoop != bDynamicFilterSnoop) {
           this.dynamicFilterSnoop=bDynamicFilterSnoop;
           setModified();
       }
   }
}
