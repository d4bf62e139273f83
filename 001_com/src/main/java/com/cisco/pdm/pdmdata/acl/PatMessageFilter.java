/*
 * Filters device replies as a shared singleton. It returns null for null or empty text and for any
 * reply containing one of four fixed notices about port address translation or subnets. Every
 * other reply is returned unchanged.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ResponseParser;

class PatMessageFilter implements ResponseParser {
   public static PatMessageFilter instance = new PatMessageFilter();

   @Override
   public String filter(String s) {
      if (s != null && !s.equals("")) {
         return s.indexOf(" interface address added to PAT pool") >= 0 || s.indexOf("will be Port Address Translated") >= 0 || s.indexOf("will be port translated") >= 0 || s.indexOf("start and end addresses are on different subnets") >= 0 ? null : s;
      } else {
         return null;
      }
   }
}
