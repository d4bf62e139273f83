/*
 * Filters output commands: null, empty, and any command containing "arp inspection" anywhere
 * return null, so they are dropped, while every other command is returned unchanged.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;

class ArpInspectionFilter implements OutputFilter
{
   public String filter( String command )
   {
      String newCommand = null;
      if ( ( command != null ) && ( !command.equals( "" ) ) )
      {
         if ( command.indexOf( "arp inspection" ) >= 0 )
         {
            newCommand = null;  //throw it out
         }
         else
         {
            newCommand = command;
         }
      }
      else
      {
         newCommand = null;
      }
      return newCommand;
   }
}
