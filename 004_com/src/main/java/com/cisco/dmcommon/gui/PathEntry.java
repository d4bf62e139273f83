/*
 * Holds one search result: a display path, its destination and a folder flag.
 */
package com.cisco.dmcommon.gui;

class PathEntry
{
  String displayPath;
  String destination;

  String[] pathParts;
  String displayText;

  boolean folder;

  public PathEntry(String browserPath, String destURL, boolean isFolder)
  {
    this(browserPath, destURL, isFolder, null);
  }

  public PathEntry(String browserPath, String destURL, boolean isFolder, String[] parts)
  {
    this.displayPath = browserPath;
    this.destination = destURL;
    this.folder      = isFolder;
    this.pathParts   = parts;

    // Every '!' separator becomes ' > ', so A!B displays as A > B.
    displayPath = displayPath.replaceAll("!", " > ");
    displayText = displayPath;
  }

}
