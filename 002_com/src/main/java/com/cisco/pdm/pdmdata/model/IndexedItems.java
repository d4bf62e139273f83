/*
 * Marker for holders that insert and remove RuleHolder items and find an item's index.
 */
package com.cisco.pdm.pdmdata.model;

public interface IndexedItems extends Marker
{
   int DEFAULT_INDEX = 0;

   void insertItem(RuleHolder obj);

   void removeItem(RuleHolder object);

   int indexOfItem(RuleHolder object);
}
