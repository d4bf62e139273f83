/*
 * Parses the webcontent listing into items, each a two-element Vector holding the first two
 * space-separated words of a line. getItems fetches once and reuses the items until the source is
 * invalidated.
 */
package com.cisco.pdm.webvpn.help.manager;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Processes the output of "show import webvpn webcontent".
 */
class WebContentSource extends ImportSource {
  public WebContentSource(String id) {
    super(id);
  }

  @Override
  public Collection getItems() {
    if (items == null || loaded) {
      String content = fetchOutput();
      parse(content);
      loaded = false;
    }

    return items;
  }

  /**
   * Each line yields its first two space-separated columns.
   */
  @Override
  protected void parse(String content) {
    items = new Vector();
    if (content != null && content.length() > 0) {
      StringTokenizer st = new StringTokenizer(content, String
          .valueOf("\n"));
      while (st.hasMoreElements()) {
        Vector v = new Vector();
        String s = st.nextToken();
        // For "a.html 512 extra" the item is [a.html, 512]; blank lines are skipped by the
        // tokenizer.
        StringTokenizer st1 = new StringTokenizer(s.trim(), String.valueOf(' '));
        v.addElement(st1.nextToken());
        v.addElement(st1.nextToken());
        items.add(v);
      }
    }
  }

}
