/*
 * Shared static cache of string ChartCategory objects, so that repeated lookups of one name return
 * the same category instance to every chart.
 */
package com.cisco.chart.ui;

import com.jidesoft.chart.model.ChartCategory;

import java.util.ArrayList;
import java.util.List;

public class ChartCategoryCache
{
  
   private static List<ChartCategory<String>> categories = new ArrayList<ChartCategory<String>>();
   
   /**
    * Linear search by name; on a miss it creates the category, keeps it in the list and returns
    * it.
    */
   public static ChartCategory<String> getCategory(String key) {
      for(ChartCategory category : categories) {
         if(category.getName().equals(key))
            return category;
      }
      ChartCategory<String> category = new ChartCategory<String>(key);
      categories.add(category);
      return category;
   }
  
  
}
