package com.cisco.pdm.webvpn.help.manager;

import com.cisco.pdm.ui.FilePicker;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Processes the output of "show import webvpn plug-in".
 */
class PlugInSource extends ImportSource {

  public PlugInSource(String id) {
    super(id);
  }

  @Override
  protected String fetchOutput() {
    // First asks for the detailed listing. If the device rejects that keyword, it repeats the
    // plain command.
    FilePicker picker = new FilePicker(ImportManager.formatCommand(type)
        + " detailed");
    picker.pickFile();
    String content = picker.getSelectedFile();

    if (content != null && content.indexOf("% Invalid input detected") != -1) {
      picker = new FilePicker(ImportManager.formatCommand(type));
      picker.pickFile();
      content = picker.getSelectedFile();
    }

    // Null output or a reply starting with "No " becomes empty, so parse yields no items.
    if (content == null || content.startsWith("No ")) {
      content = ""; // for robustness
    }
    return content;
  }

  /**
   * Splits each line into its first two columns and the rest; a line that
   * does not match keeps the whole line as its first value.
   */
  @Override
  protected void parse(String content) {
    items = new Vector();
    StringTokenizer st = new StringTokenizer(content, "\n");
    while (st.hasMoreTokens()) {
      String line = st.nextToken();

      Pattern pattern = Pattern.compile("(\\S+)\\s+(\\S+)\\s+(.+)\\s*$");
      Matcher matcher = pattern.matcher(line);

      // A line that does not match leaves the second and third values null.
      String[] values = new String[3];

      if (matcher.find()) {
        for (int i = 0; i < values.length; i++) {
          values[i] = matcher.group(i + 1);
        }
        items.add(values);
      } else {
        values[0] = line;
        items.add(values);
      }

    }
  }
}
