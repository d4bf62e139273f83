/*
 * Models a named FTP inspection map as a mask-reply flag plus twelve deny flags, and turns it into
 * configuration command lines. Setters mark the object modified only when a value actually
 * changes. generateDelta compares this map with an earlier FtpMap, or with defaults when there is
 * none. buildDenyCommands folds each side's deny flags into one space-separated string, and the
 * two strings are diffed as a whole. generateDelete emits a single removal line, and equals
 * compares the thirteen flags only.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class FtpMap extends AbstractDMObject
{
 /**
  * Starting value of maskSystemReply, and the value generateDelta assumes for the previous map
  * when there is no earlier map.
  */
 public static final boolean DEFAULT_MASK_SYSTEM_REPLY = true;
 private String ftpMapName;
 private boolean maskSystemReply = DEFAULT_MASK_SYSTEM_REPLY;
 private boolean denyAppend = false;
 private boolean denyCdup = false;
 private boolean denyDele = false;
 private boolean denyGet = false;
 private boolean denyHelp = false;
 private boolean denyMkd = false;
 private boolean denyPut = false;
 private boolean denyRmd = false;
 private boolean denyRnfr = false;
 private boolean denyRnto = false;
 private boolean denySite = false;
 private boolean denyStou = false;

 public FtpMap (String ftpMapName)
 {
  this.ftpMapName = ftpMapName;
 }

 public String getFtpMapName ()
 {
  return (ftpMapName);
 }
 
 public void setMaskSystemReply (boolean maskSystemReply)
 {
  // Only a real change sets the modified mark, so setting the same value again leaves the object
  // unmodified. Every other setter here follows the same pattern.
  if (this.maskSystemReply != maskSystemReply)
  {
   this.maskSystemReply = maskSystemReply;
   setModified();
  }
 }

 public boolean getMaskSystemReply  ()
 {
  return (maskSystemReply);
 }
 
 public void setDenyAppend (boolean denyAppend)
 {
  if (this.denyAppend != denyAppend)
  {
   this.denyAppend = denyAppend;
   setModified();
  }
 }

 public boolean getDenyAppend  ()
 {
  return (denyAppend);
 }
 
 public void setDenyCdup (boolean denyCdup)
 {
  if (this.denyCdup != denyCdup)
  {
   this.denyCdup = denyCdup;
   setModified();
  }
 }

 public boolean getDenyCdup  ()
 {
  return (denyCdup);
 }

 public void setDenyDele (boolean denyDele)
 {
  if (this.denyDele != denyDele)
  {
   this.denyDele = denyDele;
   setModified();
  }
 }

 public boolean getDenyDele  ()
 {
  return (denyDele);
 }
 
 public void setDenyGet (boolean denyGet)
 {
  if (this.denyGet != denyGet)
  {
   this.denyGet = denyGet;
   setModified();
  }
 }

 public boolean getDenyGet  ()
 {
  return (denyGet);
 }
 
 public void setDenyHelp (boolean denyHelp)
 {
  if (this.denyHelp != denyHelp)
  {
   this.denyHelp = denyHelp;
   setModified();
  }
 }

 public boolean getDenyHelp  ()
 {
  return (denyHelp);
 }

 public void setDenyMkd (boolean denyMkd)
 {
  if (this.denyMkd != denyMkd)
  {
   this.denyMkd = denyMkd;
   setModified();
  }
 }

 public boolean getDenyMkd  ()
 {
  return (denyMkd);
 }

 public void setDenyPut (boolean denyPut)
 {
  if (this.denyPut != denyPut)
  {
   this.denyPut = denyPut;
   setModified();
  }
 }

 public boolean getDenyPut  ()
 {
  return (denyPut);
 }

 public void setDenyRmd (boolean denyRmd)
 {
  if (this.denyRmd != denyRmd)
  {
   this.denyRmd = denyRmd;
   setModified();
  }
 }

 public boolean getDenyRmd  ()
 {
  return (denyRmd);
 }

 public void setDenyRnfr (boolean denyRnfr)
 {
  if (this.denyRnfr != denyRnfr)
  {
   this.denyRnfr = denyRnfr;
   setModified();
  }
 }

 public boolean getDenyRnfr  ()
 {
  return (denyRnfr);
 }
 
 public void setDenyRnto (boolean denyRnto)
 {
  if (this.denyRnto != denyRnto)
  {
   this.denyRnto = denyRnto;
   setModified();
  }
 }

 public boolean getDenyRnto  ()
 {
  return (denyRnto);
 }

 public void setDenyStou (boolean denyStou)
 {
  if (this.denyStou != denyStou)
  {
   this.denyStou = denyStou;
   setModified();
  }
 }

 public boolean getDenyStou  ()
 {
  return (denyStou);
 }
 
 public void setDenySite (boolean denySite)
 {
  if (this.denySite != denySite)
  {
   this.denySite = denySite;
   setModified();
  }
 }

 public boolean getDenySite  ()
 {
  return (denySite);
 }

 @Override
 public String getObjectKey ()
 {
  return (ftpMapName);
 }

 @Override
 public void generateDelete (Vector lines)
 {
  // Clears the mode command before adding the line, as generateDelta also does after its
  // mode-scoped lines.
  setModeCommand(null);
  addLine(lines, "no ftp-map " + ftpMapName);
 }

 @Override
 public void generateDelta (AbstractDMObject previous, Vector lines)
 {
  final FtpMap previousFtpMap;
  final boolean conditionalCommands;
  boolean previousFtpMapMaskSystemReply;
  String thisCommands;
  String previousCommands;

  // A non-null previous means this is an update; it must then be an FtpMap, or
  // IllegalArgumentException is thrown.
  conditionalCommands = previous == null ? false : true;
  if (conditionalCommands && (!(previous instanceof FtpMap)))
  {
   throw new IllegalArgumentException();
  }
  previousFtpMap = (FtpMap) previous;
  // With no earlier map, the previous mask value is taken as the default (true) and
  // previousCommands below comes out empty, so a new map is compared against defaults.
  previousFtpMapMaskSystemReply = previousFtpMap == null ? DEFAULT_MASK_SYSTEM_REPLY : previousFtpMap.maskSystemReply;
  // Each side becomes one string; for example, denyGet and denyPut give "get put". Comparing whole
  // strings means the deny commands are diffed as one value, not flag by flag.
  thisCommands = buildDenyCommands(this);
  previousCommands = buildDenyCommands(previousFtpMap);
  // The mode is entered for any update, or when something differs from the defaults. Example: a
  // new map with mask true and nothing denied has two empty strings and the default mask, so it
  // takes the else branch and only "ftp-map <name>" is added.
  if (conditionalCommands || maskSystemReply != previousFtpMapMaskSystemReply || thisCommands.length() > 0 || previousCommands.length() > 0)
  {
   // The mode command is set only around the two delta calls below and cleared again right after
   // them.
   setModeCommand("ftp-map " + ftpMapName);
   addFlagDeltaSimple(lines, previousFtpMapMaskSystemReply, maskSystemReply, "mask-syst-reply"); 
   // The second template carries the deny list in {0}; the third is the no-form passed alongside
   // it.
   addStringDeltaSimple (lines, previousCommands, thisCommands, "request-command deny {0}", "no request-command deny");
   setModeCommand(null);
  }
  else
  {
   addLine(lines, "ftp-map " + ftpMapName);
  }
 }
 
 private static String buildDenyCommands (FtpMap ftpMap)
 {
  StringBuffer buffer;
  
  // A null map yields an empty string, which generateDelta reads as no deny commands on that side.
  if (ftpMap == null)
  {
   return ("");
  }
  // Flags are appended in fixed order (appe, cdup, dele, get, help, mkd, put, rmd, rnfr, rnto,
  // site, stou), each with a trailing space, and trim drops the last space. Example: denyDele and
  // denyRnto give "dele rnto " and then "dele rnto". No flags set gives "".
  buffer = new StringBuffer();
  if (ftpMap.denyAppend)
  {
   buffer.append("appe ");
  }
  if (ftpMap.denyCdup)
  {
   buffer.append("cdup ");
  }
  if (ftpMap.denyDele)
  {
   buffer.append("dele ");
  }
  if (ftpMap.denyGet)
  {
   buffer.append("get ");
  }
  if (ftpMap.denyHelp)
  {
   buffer.append("help ");
  }
  if (ftpMap.denyMkd)
  {
   buffer.append("mkd ");
  }
  if (ftpMap.denyPut)
  {
   buffer.append("put ");
  }
  if (ftpMap.denyRmd)
  {
   buffer.append("rmd ");
  }
  if (ftpMap.denyRnfr)
  {
   buffer.append("rnfr ");
  }
  if (ftpMap.denyRnto)
  {
   buffer.append("rnto ");
  }
  if (ftpMap.denySite)
  {
   buffer.append("site ");
  }
  if (ftpMap.denyStou)
  {
   buffer.append("stou ");
  }
  return (buffer.toString().trim());
 }
 
 @Override
 public boolean equals (Object previous)
 {
  FtpMap ftpMap;
  
  // Null and any non-FtpMap give false. ftpMapName is not compared, so two maps with different
  // names but the same flags are equal.
  ftpMap = previous instanceof FtpMap ? (FtpMap) previous : null;
  if (ftpMap == null || maskSystemReply != ftpMap.maskSystemReply)
  {
   return (false);
  }
  if (denyAppend != ftpMap.denyAppend)
  {
   return (false);
  }
  if (denyCdup != ftpMap.denyCdup)
  {
   return (false);
  }
  if (denyDele != ftpMap.denyDele)
  {
   return (false);
  }
  if (denyGet != ftpMap.denyGet)
  {
   return (false);
  }
  if (denyHelp != ftpMap.denyHelp)
  {
   return (false);
  }
  if (denyMkd != ftpMap.denyMkd)
  {
   return (false);
  }
  if (denyPut != ftpMap.denyPut)
  {
   return (false);
  }
  if (denyRmd != ftpMap.denyRmd)
  {
   return (false);
  }
  if (denyRnfr != ftpMap.denyRnfr)
  {
   return (false);
  }
  if (denyRnto != ftpMap.denyRnto)
  {
   return (false);
  }
  if (denySite != ftpMap.denySite)
  {
   return (false);
  }
  if (denyStou != ftpMap.denyStou)
  {
   return (false);
  }
  return (true);
 }
}
