package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.ui.FilePicker;

import java.util.Vector;

/****************************************************
 * Class used to hold utility functions.
 ****************************************************/

public class CliUtils {
  /**
   * containsIgnoreCase
   * 
   * @param compareObject
   * @param strings
   * @return true if string matches (any) string in strings[].
   */
  public static boolean containsIgnoreCase(String compareObject, String strings[]) {
    if (compareObject == null || strings == null)
      return false;

    for (int i = 0; i < strings.length; i++) {
      if (compareObject.equalsIgnoreCase(strings[i]))
        return true;
    }

    return false;
  }

  /**
   * contains
   * 
   * @param compareObject
   * @param strings
   * @return true if int matches (any) string in strings[].
   */
  public static boolean containsInt(int compareObject, String strings[]) {
    // -1 is treated as "no value" and never matches. Example: 5 matches "5" in strings.
    if (compareObject == -1 || strings == null)
      return false;

    return containsIgnoreCase(new Integer(compareObject).toString(), strings);
  }

  /**
   * runCommand
   * 
   * @param cmd
   * @return the command output, null if it is empty, starts with "No" or
   *         contains "%Error", and an empty string if running it failed.
   */
  public static String runCommand(String cmd) {
    try {
      FilePicker filePicker = new FilePicker(cmd);

      filePicker.pickFile(); // run the command

      String result = filePicker.getSelectedFile();

      // Here null means output was produced but is empty, starts with "No" or reports "%Error". ""
      // is returned only when running the command threw.
      if (result.equalsIgnoreCase("") || result.startsWith("No") || -1 != result.indexOf("%Error")) {
        return null;
      }

      return result;
    } catch (Exception e) {
      return "";
    }
  }

  /*************************************************************
   * Runs list of commands and returns result
   * 
   * @param commandList
   * @return result from commands, null if running them failed.
   ************************************************************/
  public static String runCommandLines(Vector<String> commandList) {
    // Unlike runCommand, the output is returned unfiltered, and null signals that running the
    // commands failed.
    try {
      FilePicker filePicker = new FilePicker(commandList);

      filePicker.pickFile(); // run the command

      String result = filePicker.getSelectedFile();

      return result;
    } catch (Exception e) {
      return null;
    }
  }

}
