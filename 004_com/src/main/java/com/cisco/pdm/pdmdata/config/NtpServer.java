/*
 * Holds one NTP server entry, keyed by its address, and turns changes to it into "ntp server"
 * commands. Both constructors replace a null address, key or source with an empty string, so
 * equals and buildCommand can call string methods on them without null checks. diffAgainst
 * compares the entry with the previous one and calls collectChanges on the old entry only when the
 * address changed. It then emits the full command, built from the address plus the non-blank key,
 * source and prefer parts.
 */
package com.cisco.pdm.pdmdata.config;

import java.util.Vector;

public class NtpServer extends com.cisco.pdm.pdmdata.collection.ValidatorBase
{
//------------------------------------------------------------------------<Data
   private String address;
   private String key;
   private String source3;
   private boolean prefer;

   public int flags;
   public NtpServer next;
//-----------------------------------------------------------------------Data>

   /**
    * Creates an entry; any non-blank prefer text sets the prefer flag.
    */
   public NtpServer(String address, String key, String source3, String prefer)
   {
      // Blank or whitespace-only prefer text counts as absent. Any other text, whatever it says,
      // sets prefer to true; "no", for example, still sets it.
      if(prefer!=null)
      {
         prefer=(prefer.trim().length()>0)?prefer.trim():null;
      }
      this.address=(address==null)?"":address;
      this.key=(key==null)?"":key;
      this.source3=(source3==null)?"":source3;
      if(prefer!=null)
      {
         this.prefer=true;
      }
   }
   
   public NtpServer(String address, String key, String source3, boolean prefer)
   {
       this.address=(address==null)?"":address;
       this.key=(key==null)?"":key;
       this.source3=(source3==null)?"":source3;
       this.prefer = prefer;
   }
 
   public String getKey(){
	   return key;
   }
   
   public String getObjectKey(){
      // The key depends on the address only, so entries with the same address but a different key,
      // source or prefer setting share one key.
      return encodeIpString(address);
   }

   public String getAddress()
   {
      return address;
   }

   public String getSource()
   {
      return source3;
   }

   public boolean isPrefer()
   {
      return prefer;
   }

   public void setPrefer(boolean nPrefer)
   {
      if(prefer!=nPrefer)
      {
         prefer=nPrefer;
         propagateModified();
      }
   }

   public boolean equals(Object o)
   {
      if(o==null)
      {
         return false;
      }
      if(!(o instanceof NtpServer))
      {
         return false;
      }
      try
      {
         NtpServer tempNtpServer=(NtpServer)o;
         // All four fields must match; each == check is a shortcut taken before calling equals.
         return (
            (
               (address==tempNtpServer.address)||
               (address.equals(tempNtpServer.address))
            )&&
            (
               (key==tempNtpServer.key)||
               (key.equals(tempNtpServer.key))
            )&&
            (
               (source3==tempNtpServer.source3)||
               (source3.equals(tempNtpServer.source3))
            )
            )&&
           (prefer==tempNtpServer.prefer);
      }
      catch(Exception e)
      {
         return false;
      }
   }

   /**
    * Generate a command-complete string to perform the action of this entry.
    * @return A command string.
    */
   private String buildCommand ()
   {
      String outputCommand = "ntp server " + address;
      if((key!=null)&&(key.trim().length()>0))
      {
         outputCommand+=" key "+key;
      }
      if((source3!=null)&&(source3.trim().length()>0))
      {
         outputCommand+=" source "+source3;
      }
      if(prefer)
      {
         outputCommand+=" prefer";
      }
      return outputCommand;
   }

   public void collectChanges( Vector retMsgBuffer )
   {
      // The removal command carries only the address, not the key, source or prefer settings.
      addNewMessage( retMsgBuffer, "no ntp server "+address );
   }

   public void diffAgainst( com.cisco.pdm.pdmdata.collection.ValidatorBase oldObject, Vector output )
   {
      if (( oldObject != null ) && !( oldObject instanceof NtpServer ))
      {
         throw new IllegalArgumentException();
      }
      NtpServer ntpServer2=(NtpServer)oldObject;
      if(ntpServer2==null)
      {
         addNewMessage(output,buildCommand());
      }
      else
      {
         // An equal old entry produces no output. When only the key, source or prefer differ, the
         // new command is issued without a removal first; a changed address first emits the old
         // entry's removal through its collectChanges.
         if(!equals(ntpServer2))
         {
            if(!address.equals(ntpServer2.address))
            {
               oldObject.collectChanges(output);
            }
            addNewMessage(output,buildCommand());
         }
      }
   }

}
