/*
 * Runs a "show import webvpn <type>" query through FilePicker, turns empty or failed output into
 * an empty string and splits it into one item per line. getItems fetches once and reuses the items
 * until setLoaded(true) asks for a refetch; subclasses supply their own fetchOutput and parse.
 */
package com.cisco.pdm.webvpn.help.manager;

import com.cisco.pdm.ui.FilePicker;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class that processes the request and response for the various
 * customization objects. Example: ImportManager.getInstance().getItems(
 * ImportManager.TYPE_CUSTOMIZATION)
 */
class ImportSource {
  protected String type;

  protected boolean loaded;

  protected Collection items;

  protected String filter;

  public ImportSource(String type) {
    this.type = type;
  }

  public void setLoaded(boolean b) {
    loaded = b;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  public Collection getItems() {
    if (items == null || loaded) {
      String content = fetchOutput();
      parse(content);
    }
    // Cleared on every call, so one invalidation causes exactly one refetch.
    loaded = false;

    return items;
  }

  /**
   * One item per line of output.
   */
  protected void parse(String content) {
    items = new Vector();

    // if nothing was found for url-list or customization, provide default
    if (content.length() == 0
        && (type.equalsIgnoreCase(ImportManager.TYPE_URL_LIST) || type
            .equalsIgnoreCase(ImportManager.TYPE_CUSTOMIZATION))) {
      items.add("Template");
    }

    if (content != null && content.length() > 0) {
      StringTokenizer st = new StringTokenizer(content, String
          .valueOf('\n'));
      while (st.hasMoreElements()) {
        items.add(st.nextToken());
      }
    }
  }

  protected String fetchOutput() {
    FilePicker picker = new FilePicker(ImportManager.formatCommand(type));
    picker.pickFile();
    String content = picker.getSelectedFile();

    // Any answer starting with "No " counts as nothing found.
    if (content == null || content.startsWith("No ")) {
      content = ""; // for robustness
    }

    // Error text anywhere in the output also collapses to empty.
    if (content.indexOf("Command failed") >= 0
        || content.indexOf("Invalid input") >= 0) {
      content = ""; // for robustness
    }
    return content;
  }

  public void setItems(Collection items) {
    this.items = items;
  }

  public String getType() {
    return type;
  }
}
