/*
 * Orders Comparable objects largest first by negating their compareTo result.
 */
package com.cisco.chart.ui;

import java.util.Comparator;

class ReverseComparator implements Comparator {
   public int compare(Object first, Object second) {
      return -1 * ((Comparable)first).compareTo(second);
   }
}
