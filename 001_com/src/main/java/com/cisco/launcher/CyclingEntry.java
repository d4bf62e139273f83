/*
 * Serves the stored lines four at a time, joined without separators, and wraps to the first line
 * once fewer than four remain.
 */
package com.cisco.launcher;

public class CyclingEntry extends LineSender {
  protected int index = 0;

  public CyclingEntry(AsdmHttpServer srvr, String path, int maxLines) {
    super(srvr, path, maxLines);
  }

  public byte[] getData() {
    if ((index + 4) > lineCount) {
      index = 0;
    }

    byte[] dst = new byte[lines[index].length() + lines[index + 1].length() + lines[index + 2].length() +
        lines[index + 3].length() + 12];
    byte[] dData = (new String(lines[index] + lines[index + 1] + lines[index + 2] + lines[index + 3])).getBytes();

    index = index + 4;

    return dData;
  }
}
