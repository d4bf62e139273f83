package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * This class describes the storage-url model object.
 */
public class  StorageUrl extends ConfigObject
  {

  public static final int PRIVATE = 1;
  public static final int SHARED  = 2;

  private int storageType;
  private String server;
  private String directory;

  public int getStorageType() { return storageType; }
  public void setStorageType(int storageType)
    {
    if (this.storageType != storageType)
      {
      this.storageType = storageType;
      setModified();
      }
    }

  public StorageUrl(int storageType, String server, String directory)
    {
    this.storageType = storageType;
    this.server = server;
    this.directory = directory;
    }

  public String getServer() { return server; }
  public void setServer(String aServer)
    {
    if (!bothEqual(server, aServer))
      {
      server = aServer;
      setModified();
      }
    }
  public String getDirectory() { return directory; }
  public void setDirectory(String aDir)
     {
     if (!bothEqual(directory, aDir))
       {
       directory = aDir;
       setModified();
       }
     }


/***
 * Description:
 * Used to build command for storage-url
 *
 */

  public String buildCommand()
  {
  // Any type other than PRIVATE or SHARED yields an empty command. For example, SHARED with "srv"
  // and "/d" gives "storage-url shared srv /d".
  String access;
  if (storageType == PRIVATE)
    access = "private";
  else if (storageType == SHARED)
    access = "shared";
  else
    return "";

  return "storage-url " + access + " " + server + " " + directory;

  }

/***
 * Description:
 * Used to generate delete cli command of storage-url
 *
 * @param  lines  - Vector that holds the commands
 */

  @Override
  public void generateDelete(Vector<ConfigSetting> lines)
    {
    String del = buildCommand();
    // No "no" line is produced for an unknown storage type.
    if (!del.isEmpty())
      addLine(lines, "no " + del);
    } // generateDelete

/***
 * Description:
 * Used to generate delta of storage-url
 *
 * @param  lines  - Vector that holds the commands
 * @param  obj    - model object that need to be deleted first if not null
 */

  @Override
  public void generateDelta(ConfigObject obj, Vector<ConfigSetting> lines)
    {
    // A change is always sent as the old command's removal followed by the full new command, never
    // as an in-place edit.
    if (obj != null)
      obj.generateDelete(lines);
    addLine(lines, buildCommand());
    }


   @Override
   public boolean equals(Object obj)
      {
      // The argument must be a StorageUrl; anything else throws ClassCastException, and null
      // throws NullPointerException.
      StorageUrl s = (StorageUrl) obj;
      return (storageType == s.storageType) && bothEqual(server, s.server) && bothEqual(directory, s.directory);
      } // equals

  }  // end of class StorageUrl
