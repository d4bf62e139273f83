/*
 * Returns the line only when it contains "Command authorization failed"; any other line, including
 * null, gives null.
 */
package com.cisco.pdm.pdmdata;

class AuthorizationFailureFilter implements ResponseParser {
   @Override
   public String filter( String line ) 
   {
      if ( line != null && line.indexOf( "Command authorization failed" ) >= 0 ) 
      {
         return line;
      }
      else 
      {
         return null;
      }
   }
}
