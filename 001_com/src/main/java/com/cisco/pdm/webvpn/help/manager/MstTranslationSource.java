/*
 * Reads the mst-translation listing: the first line is skipped, and each later line gives its
 * first two space-separated words as a pair, filed under the second word in a static map shared by
 * every instance. getItems refetches only when the map is absent or invalidated. For the
 * mst-translation type it returns all pairs flattened into one Vector; for any other type it
 * returns the keys.
 */
package com.cisco.pdm.webvpn.help.manager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

class MstTranslationSource extends ImportSource {
  private static Map cache;

  public MstTranslationSource(String id) {
    super(id);
  }

  @Override
  public Collection getItems() {
    if (cache == null || loaded) {
      String content = fetchOutput();
      parse(content);
      loaded = false;
    }
    return getSortedItems();
  }

  private Collection getSortedItems() {
    if (type.equals(ImportManager.TYPE_MST_TRANSLATION)) {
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

  @Override
  protected void parse(String content) {
    cache = new HashMap();
    if (content == null || content.length() <= 0) {
      return;
    }
    StringTokenizer st = new StringTokenizer(content, String
        .valueOf("\n"));
    st.nextToken();
    while (st.hasMoreElements()) {
      Vector v = new Vector();
      String s = st.nextToken();
      // For "x y z" the pair is [x, y] under key "y"; later words are dropped.
      StringTokenizer st1 = new StringTokenizer(s.trim(), String.valueOf(' '));
      v.addElement(st1.nextToken());
      String key = st1.nextToken();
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
