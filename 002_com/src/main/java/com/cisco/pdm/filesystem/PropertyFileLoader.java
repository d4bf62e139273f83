package com.cisco.pdm.filesystem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
  * A custom Property loader subclass, inheriting most of the functionality. The
  * file is read line by line; lines starting with '#' or '!' are skipped and
  * keys are split from values at the first '=' (or ':').
  *
  */
public class PropertyFileLoader
  extends Properties
{
  public PropertyFileLoader()
  {
  }

  /**
    * Loads properties from a file.
    * Asks parseStream() to do this.
    *
    */
  public void loadFile(String filename)
    throws IOException, PatternSyntaxException
  {
    FileInputStream fis = new FileInputStream(filename);
    parseStream(fis);
  }

  /**
    * Loads properties from a FileInputStream.
    *
    */
  public void parseStream(FileInputStream fis)
    throws IOException, PatternSyntaxException
  {
    FileChannel fc = fis.getChannel();
    // The whole file is read into one buffer sized from the channel, so its length must fit in an
    // int.
    ByteBuffer bb = ByteBuffer.allocate((int)fc.size());
    fc.read(bb);
    bb.flip();
    // Decoded with the platform default charset.
    String strBb = new String(bb.array());

    String line = "";
    Matcher matcher = null;
    Pattern pattern = null;

    // MULTILINE lets ^ and $ match at each line break, and '.' does not cross line terminators, so
    // each match is one line.
    String breakline = "^(.*)$";
    pattern = Pattern.compile(breakline, Pattern.MULTILINE);
    matcher = pattern.matcher(strBb);
    while (matcher.find())
    {
      line = matcher.group(1);
      if (line != null && !"".equals(line.trim())
        && !line.startsWith("#") && !line.startsWith("!")) {
        String[] tuple = null;

        // '=' splits only when it is not the first character. Otherwise the line is split at ':'.
        // Only the first separator splits. The key is trimmed; the value keeps its whitespace.
        if (line.indexOf("=") > 0)    tuple = line.split("=", 2);
        else                          tuple = line.split(":", 2);

        if (tuple != null)
          super.put(tuple[0].trim(), tuple[1]);

        tuple = null;
      }
    }
    line = null;
    matcher = null;
    pattern = null;
    bb = null;
    fis = null;
    fc = null;
    strBb = null;
  }

  /**
    * Unsupported operation.
    */
  public void saveUnsupported(FileOutputStream fos, String comments)
    throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException("unsupported for this class");
  }

  /**
   * Always throws, so entries come only from parsed files or direct put calls.
   */
  @Override
  public synchronized void putAll(Map<?, ?> t)
  {
    throw new UnsupportedOperationException("unsupported for this class");
  }
}
