/*
 * Orders TimedEntry objects by timestamp, newest first.
 */
package com.cisco.pdm.support;

import java.util.Comparator;

class DateComparator implements Comparator {
   public int compare(Object o1, Object o2) {
      TimedEntry e1 = (TimedEntry)o1;
      TimedEntry e2 = (TimedEntry)o2;
      int result = 0;
      long time1 = e1.timestamp.getTime();
      long time2 = e2.timestamp.getTime();
      if (time1 < time2)
         result = -1;
      else if (time1 > time2)
         result = 1;
      // Negating the ascending result reverses the order, and equal times give 0.
      return (-result);
   }
}
