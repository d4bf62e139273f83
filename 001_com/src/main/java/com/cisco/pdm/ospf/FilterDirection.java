/*
 * Maps the data layer's filter direction to a value for display and back. Each constant carries
 * one AreaFilterList.FilterDirection, and getValue goes from the display constant to the data
 * value. fromValue goes the other way through a lookup map that is filled once when the enum class
 * loads.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.AreaFilterList;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs each AreaFilterList.FilterDirection with a display label. toString returns the label, so lists
 * and combos show "Inbound" or "Outbound".
 */
enum FilterDirection
{
   IN(AreaFilterList.FilterDirection.IN, "Inbound"),
   OUT(AreaFilterList.FilterDirection.OUT, "Outbound");

   private final String label;
   private final AreaFilterList.FilterDirection value;
   private static final Map<AreaFilterList.FilterDirection, FilterDirection> byValue =
         new HashMap<AreaFilterList.FilterDirection, FilterDirection>();
   static {
      for (FilterDirection fd : values())
         byValue.put(fd.value, fd);
   }

   FilterDirection(AreaFilterList.FilterDirection value, String label)
   {
      this.label = label;
      this.value = value;
   }

   public AreaFilterList.FilterDirection getValue()
   {
      return value;
   }

   @Override
   public String toString()
   {
      return label;
   }

   public static FilterDirection fromValue(AreaFilterList.FilterDirection value)
   {
      // Returns null for a null argument or for a data value that no constant carries.
      return byValue.get(value);
   }
}
