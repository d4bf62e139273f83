/*
 * Returns null for null, empty and "%Key pair with hostname" lines; every other line comes back
 * unchanged.
 */
package com.cisco.pdm.pdmdata;

class KeyPairLineFilter implements ResponseParser {
   @Override
   public String filter(String s) {
      if (s == null || s.equals("") || s.indexOf("%Key pair with hostname")!=-1) {
         return null;
      } else {
         return s;
      }
   }
}
