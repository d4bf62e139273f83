/*
 * Loads a combined demo image into memory, checks its 8-byte magic header to choose between two
 * layouts, then reads a version string, a file count and an entry table. Each entry's bytes are
 * written under a per-version folder inside the output directory, and any extracted .zip entries
 * are then unpacked there. loadFile must run before install, because install relies on the
 * fileData and asdmImage state that loadFile and checkHeader leave behind. install appends the
 * version to outputDir, so later steps, and any repeat call, work inside that subfolder.
 */
package com.cisco.launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AsdmInstaller {
  public static final int chunkLength = 32;
  public static final String asdmHeader = "ASDM IMG";
  public static final String pdmHeader = "PDM File";
  public static final int fieldWidth = 8;
  public static final int blockLength = 16;
  public static final String versionPrefix = "Version: ";
  public static final int nameFieldLength = 20;
  public static final int descriptionLength = 80;

  /**
   * Static, so every instance and main share one image path, and setFilePath writes this shared
   * value.
   */
  private static String filePath = "";
  /**
   * Read from LoginWindow when the instance is constructed, so LoginWindow.initDirectories must
   * run first, as main does.
   */
  private String outputDir = LoginWindow.demoDir;

  private byte[] fileData = null;
  private LauncherUtils utils = new LauncherUtils();
  private int fileCount = 0;
  private FileEntry[] entries = null;
  private SessionRecord info = null;
  private String header = "";
  private boolean asdmImage = true;

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    AsdmInstaller.filePath = filePath;
  }

  public String getOutputDir() {
    return outputDir;
  }

  public void setOutputDir(String oputDir) {
    this.outputDir = oputDir;
  }

  public boolean loadFile() {
    fileData = utils.readFileBytes(filePath, -1);
    return checkHeader();
  }

  private boolean checkHeader() {
    if (null != fileData) {
      // check that the file starts with the appropriate magic string
      header = new String(fileData, 0, pdmHeader.length());
      LauncherUtils.logMessage( header);

      if (null != header) {
        if (0 == header.compareTo(pdmHeader)) {
          asdmImage = false;
          return true;
        }
        else {
          if (0 == header.compareTo(asdmHeader)) {
            asdmImage = true;
            return true;
          }
        }
      }
    }
    LauncherUtils.logError("Invalid file Header, not installing the demo files");
    return false;
  }

  /**
   * Installs the demo files from the combined files included with a demo image
   * @return always true
   */
  public boolean install() {
    int offset = 0;

    if (null != fileData) {
      offset = fieldWidth;
      info = new SessionRecord();

      // The layouts differ here. A PDM image has 4 version bytes after the 8-byte header, which
      // puts the length field at offset 12. An ASDM image has a 20-byte name plus an 80-byte
      // description, which puts it at 108.
      if (!asdmImage) {
        offset = pdmHeader.length();
        // next 4-character field contains the version number
        String imageVers  = new String(fileData, offset , 4);
        info.hostName = new StringBuffer(4);

        // write the character codes in reverse order, separated by dots
        for (int i=blockLength/4-1; i>=0; i--) {
          info.hostName.append(Integer.toString(imageVers.charAt(i)));
          if (i != 0) {
            info.hostName.append('.');
          }
        }
        offset += blockLength/4;
      }
      else {
        // skip the ASDM header
        offset = asdmHeader.length();
        // version
        String asdmVers = new String(fileData, offset, nameFieldLength);
        asdmVers = LauncherUtils.trimAtNull(asdmVers);
        info.hostName = new StringBuffer(asdmVers);
        offset += nameFieldLength;
        // description
        offset += descriptionLength;
      }

      LauncherUtils.logMessage(info.hostName.toString());

      // The jump of 52 skips this 4-byte field and 48 more bytes. For an ASDM image the file count
      // therefore sits at 160 and the entry table starts at 164; for a PDM image they are at 64
      // and 68.
      info.lastUsedTime = readHexInt(fileData, offset, 4);
      LauncherUtils.logMessage("length - " + info.lastUsedTime);
      offset += 52;
      fileCount = readHexInt(fileData, offset, 4);
      offset += 4;
      offset = readEntryTable(offset);
      extractFiles(offset);
      extractZips();
    }

    return true;
  }

  private int extractFiles(int offset) {
    if (fileCount >= 0) {
      // The version folder is checked against the base directory before outputDir is extended. A
      // version that resolves outside the base is refused, and the table is emptied so extractZips
      // unpacks nothing.
      if (!isInsideOutputDir(new File(outputDir + File.separator + info.hostName))) {
        LauncherUtils.logError("Invalid image version, not installing the demo files: " + info.hostName);
        entries = new FileEntry[0];
        return offset;
      }
      outputDir += File.separator + info.hostName;

      File oDir = new File(outputDir);
      // An earlier extraction for the same version is removed first; if it cannot be removed,
      // mkdirs returns false and the error branch runs.
      if (oDir.exists()) {
        deleteRecursive(oDir);
      }
      if (oDir.mkdirs()) {
        for (FileEntry f : entries) {
          File oFile;
          oFile = new File(outputDir + File.separator + f.name);
          if (!isInsideOutputDir(oFile)) {
            LauncherUtils.logError("Skipping entry outside " + outputDir + ": " + f.name);
            continue;
          }
          utils.createParentDirs(f.name, outputDir);
          FileOutputStream fos = null;
          try {
            fos = new FileOutputStream(oFile);
            // Writes f.length bytes starting at f.offset in fileData, so table offsets are
            // absolute positions in the loaded image.
            fos.write(fileData, f.offset, f.length);
          }
          catch (IOException e) {
            if (oFile.getName().endsWith(".msi")) {
              System.out.println("Cannot create " + oFile.getAbsolutePath());
            }
            else {
              e.printStackTrace();
            }
          }
          finally {
            if (fos != null) {
              try {
                fos.close();
              }
              catch (IOException e) {
				// we tried our best!
			  }
            }
          }
        }
      }
      else {
        LauncherUtils.logError("Error creating directory " + outputDir);
      }
    }
    else {
      LauncherUtils.logError("No files found in the combined file");
    }

    return offset;
  }

  public boolean deleteRecursive(File path) {
    if (path.isDirectory()) {
      for (String child : path.list()) {
        boolean success = deleteRecursive(new File(path, child));
        if (!success) {
          return false;
        }
      }
    }

    return path.delete();
  }

  /**
   * Each record holds three 4-byte little-endian ints (data offset, data length, name length)
   * followed by that many name bytes, so a 10-byte name makes a 22-byte record. The returned
   * offset points just past the table.
   */
  private int readEntryTable(int offset) {
    entries = new FileEntry[fileCount];
    if (null != entries) {
      for (int i = 0; i < fileCount; ++i) {
        FileEntry fe = new FileEntry();
        fe.offset = readHexInt(fileData, offset, 4);
        offset += 4;
        fe.length = readHexInt(fileData, offset, 4);
        offset += 4;
        fe.nameLength = readHexInt(fileData, offset, 4);
        offset += 4;
        // trim whitespaces
        fe.name = new String(fileData, offset, fe.nameLength).trim();
        offset += fe.nameLength;
        entries[i] = fe;
      }
    }

    return offset;
  }

  private void extractZips() {
    for (FileEntry e : entries) {
      if (null != e) {
        if (null != e.name) {
          if (e.name.endsWith(".zip") && isInsideOutputDir(new File(outputDir + File.separator + e.name))) {
            utils.unzip(outputDir + File.separator + e.name, outputDir);
          }
        }
      }
    }
  }

  private boolean isInsideOutputDir(File file) {
    try {
      // Comparing canonical paths resolves ".." and links. The trailing separator stops a sibling
      // such as "demo2" from matching the base "demo", and any IOException counts as outside.
      String base = new File(outputDir).getCanonicalPath();
      if (!base.endsWith(File.separator)) {
        base += File.separator;
      }
      return file.getCanonicalPath().startsWith(base);
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * readHexString reverses the bytes, so 10 00 00 00 becomes "00000010" and yields 16. A last byte
   * of 0x80 or more gives a value beyond int range, which Integer.parseInt rejects with
   * NumberFormatException.
   */
  private int readHexInt(byte[] inp, int index, int len) {
    return Integer.parseInt(readHexString(inp, index, len), 16);
  }

  private String toHexByte(int b) {
    // Masking each nibble with 0xf turns a negative Java byte into two lowercase hex digits, for
    // example -86 into "aa".
    return new StringBuffer().append(Integer.toHexString((b >> 0x4) & 0xf)).append(Integer.toHexString(b & 0xf)).toString();
  }

  private String readHexString(byte[] inp, int index, int len) {
    StringBuffer out = new StringBuffer();

    for (int i = len - 1; i >= 0; --i) {
      out.append(toHexByte(inp[index + i]));
    }

    return out.toString();
  }

  public static void main(String[] args) {
    LoginWindow.initDirectories();
    AsdmInstaller ai = new AsdmInstaller();
    filePath = args[0];

    if (ai.loadFile()) {
      ai.install();
    }
  }
}
