package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.AreaFilterList;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs each AreaFilterList.Direction with a display label. toString returns the label, so lists
 * and combos show "Inbound" or "Outbound".
 */
enum FilterDirection
{
   IN(AreaFilterList.Direction.IN, "Inbound"),
   OUT(AreaFilterList.Direction.OUT, "Outbound");

   private final String label;
   private final AreaFilterList.Direction value;
   private static final Map<AreaFilterList.Direction, FilterDirection> byValue =
         new HashMap<AreaFilterList.Direction, FilterDirection>();
   static {
      for (FilterDirection fd : values())
         byValue.put(fd.value, fd);
   }

   FilterDirection(AreaFilterList.Direction value, String label)
   {
      this.label = label;
      this.value = value;
   }

   public AreaFilterList.Direction getValue()
   {
      return value;
   }

   @Override
   public String toString()
   {
      return label;
   }

   public static FilterDirection fromValue(AreaFilterList.Direction value)
   {
      return byValue.get(value);
   }
}
