package com.cisco.launcher;

import java.util.Comparator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box of URLs, sorted and matched both with and without the http/https scheme.
 *
 */
public class UrlComboBox extends AutoCompleteComboBox
{
  
  public void setUrls(Vector urls) {
    TreeSet urlSet = new TreeSet(new UrlComparator());
    int size = urls.size();
    for (int i = 0; i < size; i++) {
      urlSet.add(new UrlEntry((String) urls.elementAt(i)));
    }
    setModel(new DefaultComboBoxModel(urlSet.toArray()));
    // Starts with no entry selected.
    setSelectedIndex(-1);    
  }
  
  
  class UrlEntry {
    String original;
    String stripped;
    
    static final String httpPrefix = "http://";
    static final String httpsPrefix = "https://";
    
    public UrlEntry(String original) {
      this.original = original;
      this.stripped = stripScheme(original);
    }
    
    public String stripScheme(String url) {
      String stripped = url.replaceFirst(httpPrefix, "");
      stripped = stripped.replaceFirst(httpsPrefix, "");
      return stripped;
    }
    
    public String toString() {
      return this.original;
    }
  }
  
  /**
   * Orders entries by their URL without scheme.
   *
   */
  class UrlComparator implements Comparator 
  {

    /**
     * Compares two entries; returns 0 if either is null.
     */
    public int compare(Object o1, Object o2)
    {
      // A null on either side counts as equal.
      if (o1 == null || o2 == null) return 0;
      String str1 = (o1 instanceof UrlEntry ? ((UrlEntry) o1).stripped : o1.toString());
      String str2 = (o2 instanceof UrlEntry ? ((UrlEntry) o2).stripped : o2.toString());
      int result = str1.compareTo(str2);
      return result != 0 ? result : o1.toString().compareTo(o2.toString());
    }
    
  }
  
  @Override
  protected boolean matchesPrefix(int idx, String typedText) {
    // The match is case-sensitive against both the stripped and the full URL.
    UrlEntry urlEntry = (UrlEntry) getModel().getElementAt(idx);
    
    //we want to match the typed in name with the stripped version
    boolean strippedStartsWithTyped = urlEntry.stripped.startsWith(typedText);
    //or we want to match against typed in urls with scheme 
    boolean origStartsWithTyped = urlEntry.original.startsWith(typedText);
    
    return strippedStartsWithTyped || origStartsWithTyped;
  }
  
  
  
}
