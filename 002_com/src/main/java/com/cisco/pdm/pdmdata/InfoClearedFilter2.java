/*
 * Screens a response line. A line naming both "info" and "cleared", in any letter case, throws
 * CliException(true). Warnings, null, blank and one-character lines give null, and all other lines
 * pass through.
 */
package com.cisco.pdm.pdmdata;

class InfoClearedFilter2 implements ResponseParser {
   // throws on an "info ... cleared" line and filters out warnings
   @Override
   public String filter(String s) throws CliException {
      if (s != null && s.trim().length() > 1) {
         String tmpS = s.toLowerCase();
         if (tmpS.indexOf("info") >= 0 && tmpS.indexOf("cleared") >= 0) {
            throw new CliException(true);
         } else if (tmpS.indexOf("warning") >= 0) {
            return null; 
         } else {
            return s;
         }
      } else {
         return null;
      }
   }

}
