/*
 * Returns the response line unchanged unless it contains one of three bridge-table messages past
 * its first character; null, empty and matching lines give null.
 */
package com.cisco.pdm.pdmdata;

public class BridgeMessageFilter implements ResponseParser {
   BridgeMessageFilter() {
   }

   @Override
   public String filter(String line) {
      if (line != null && !line.equals("")) {
         if (line.indexOf("Added ") <= 0 && line.indexOf(" to the bridge table") <= 0 && line.indexOf(" has been deleted from the bridge table") <= 0) {
            return line;
         }
      }
      return null;
   }
}
