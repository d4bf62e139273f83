package com.cisco.pdm.webvpn.help.manager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Processes the output of "show import webvpn translation-table" and
 * "show import webvpn translation".
 */
class TranslationTableSource extends ImportSource {
  /**
   * Static, so the translation-table and translation instances share one cache.
   */
  private static Map cache;

  public TranslationTableSource(String id) {
    super(id);
  }

  @Override
  public Collection getItems() {
    if (cache == null || loaded) {
      String content = fetchOutput();
      parse(content);
      loaded = false;
    }
    return getKeys();
  }

  private Collection getKeys() {
    // Example: "A:\nt1\nt2\n:\nr1 t1" registers t1 and t2 and files row [r1, t1] under t1. The
    // translation type returns {t1, t2}, and translation-table returns [[r1, t1]].
    if (type.equals(ImportManager.TYPE_TRANSLATION_TABLE)) {
      Vector all = new Vector();
      Collection values = cache.values();
      Iterator iter = values.iterator();
      while (iter.hasNext()) {
        Vector v = (Vector) iter.next();
        all.addAll(v);
      }

      return all;
    } else {
      return cache.keySet();
    }
  }

  /**
   * The output is split at colons: the lines of the second section are
   * registered as table names, and the lines of all later sections are grouped
   * by their second column.
   */
  @Override
  protected void parse(String content) {
    cache = new HashMap();
    if (content == null || content.length() <= 0) {
      return;
    }

    StringTokenizer st = new StringTokenizer(content, String
        .valueOf(':'));
    // Text before the first colon is skipped. At least one colon must follow it, or the next
    // nextToken throws.
    st.nextToken();

    String s = st.nextToken();
    StringTokenizer st1 = new StringTokenizer(s, String
        .valueOf('\n'));
    while (st1.hasMoreElements()) {
      String line = st1.nextToken();
      // Skips the heading line of the table-name section.
      if (line.indexOf("Translation Tables") != -1) {
        continue;
      }

      // register the table name with no entries yet
      Vector v = new Vector();
      cache.put(line.trim(), v);
    }

    while (st.hasMoreElements()) {
      String os = st.nextToken();
      StringTokenizer st2 = new StringTokenizer(os,
          String.valueOf('\n'));

      while (st2.hasMoreElements()) {
        String os2 = st2.nextToken();
        StringTokenizer st3 = new StringTokenizer(os2.trim(), String
            .valueOf(' '));

        Vector v = new Vector();
        v.addElement(st3.nextToken());
        // Each row needs two columns. A key that matches no registered table starts a new group.
        String key = st3.nextToken();
        v.addElement(key);
        Vector list = (Vector) cache.get(key.trim());
        if (list == null) {
          list = new Vector();
          cache.put(key.trim(), list);
        }
        list.addElement(v);
      }
    }
  }
}
