/*
 * Parses device output into three-part records grouped by their middle part: the first line is
 * skipped, and each later line is split at '/' and filed under its trimmed second part in a static
 * map shared by all instances. getItems refetches when the map is absent or invalidated, then
 * returns the group named by the filter, or null if there is none; setFilter must be called first.
 */
package com.cisco.pdm.webvpn.help.manager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

class AnyConnectSource extends ImportSource {
  private static Map cache;

  public AnyConnectSource(String id) {
    super(id);
  }

  @Override
  public Collection getItems() {
    if (cache == null || loaded) {
      String content = fetchOutput();
      parse(content);
      loaded = false;
    }
    return getEntries();
  }

  private Collection getEntries() {
    return (Vector) cache.get(filter.trim());
  }

  @Override
  protected void parse(String content) {
    cache = new HashMap();
    if (content == null || content.length() <= 0) {
      return;
    }

    StringTokenizer st = new StringTokenizer(content, String
        .valueOf('\n'));
    st.nextToken();
    while (st.hasMoreElements()) { // three '/'-separated parts, grouped by the second
      Vector v = new Vector();

      String s = st.nextToken();
      // For example "a/b/c" yields [a, b, c] under key "b".
      StringTokenizer st1 = new StringTokenizer(s.trim(), "/");
      v.addElement(st1.nextToken());
      String key = st1.nextToken();
      v.addElement(key);
      v.addElement(st1.nextToken());

      Vector list = (Vector) cache.get(key.trim());
      if (list == null) {
        list = new Vector();
        cache.put(key.trim(), list);
      }
      list.addElement(v);
    }
  }
}
