/*
 * Abstract holder for data that a subclass loads from a string. It keeps Vendor rows per section,
 * and for each group a map from section name to a list of ExtensionCatalog.Product items.
 * Subclasses fill these through addRow and addItem, reading XML attributes with the two jdom
 * helpers, and callers read them back as arrays. The scale value is static and shared by all
 * instances.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.aaa.ui.ExtensionCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

public abstract class ConfigBase
{
  public final int TYPE_PLAIN = 0;
  public final int TYPE_PORT = 1;
  public final int TYPE_RANGE = 2;
  public final int TYPE_DEFAULT = 0;
  /**
   * Upper bound for section and group indexes. rowLists and rowMaps are not allocated here, so a
   * subclass must create them with at least this many entries before rows or items are added or
   * read.
   */
  protected int sectionCount;
  private static double globalScale;
  protected ArrayList[] rowLists;
  protected HashMap[] rowMaps;
  private Map<Integer, Vector> vectorsByKey = new HashMap();
  
  public abstract void load(String paramString);
  
  public Vendor[] getRows(int section)
  {
    Vendor[] result = new Vendor[this.rowLists[section].size()];
    this.rowLists[section].toArray(result);
    return result;
  }
  
  public ExtensionCatalog.Product[] getItems(String section, int groupId) {
    // Returns null both for a group index at or past sectionCount and for a section name that has
    // no items.
    if (groupId < this.sectionCount) {
      ArrayList<ExtensionCatalog.Product> list = (ArrayList)this.rowMaps[groupId].get(section);
      if (list != null) {
        ExtensionCatalog.Product[] ys = new ExtensionCatalog.Product[list.size()];
        list.toArray(ys);
        return ys;
      }
    }
    return null;
  }
  
  protected String getAttributeValue(Element row, String TextAttr) {
    Attribute attr = row.getAttribute(TextAttr);
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  protected boolean isFlagSet(Element row, String flagAttr) {
    Attribute attr = row.getAttribute(flagAttr);
    if (attr != null) {
      // Only the exact value v counts as set; a missing attribute or any other value gives false.
      return "v".equals(attr.getValue());
    }
    return false;
  }
  
  protected Vendor addRow(int section, String key, String entry) {
    if ((key != null) && (entry != null) && (section < this.sectionCount)) {
      Vendor vendor = new Vendor(key, entry);
      // Duplicates are found with Vendor's equals. The new object is returned even when an equal
      // one was already listed and this one was not added.
      if (!this.rowLists[section].contains(vendor)) {
        this.rowLists[section].add(vendor);
      }
      return vendor;
    }
    return null;
  }
  
  protected ExtensionCatalog.Product addItem(String section, String res, String tag, int groupId) {
    if ((section != null) && (res != null) && (tag != null) && (groupId < this.sectionCount)) {
      ExtensionCatalog.Product ism = new ExtensionCatalog.Product(res, tag);
      // The list for a section is created on first use; items are appended without any duplicate
      // check.
      if (!this.rowMaps[groupId].containsKey(section)) {
        this.rowMaps[groupId].put(section, new ArrayList());
      }
      ((ArrayList)this.rowMaps[groupId].get(section)).add(ism);
      return ism;
    }
    return null;
  }
  
  public Vector getVector(int section) {
    return this.vectorsByKey.get(Integer.valueOf(section));
  }
  
  public void setVector(int section, Vector vector) {
    this.vectorsByKey.put(Integer.valueOf(section), vector);
  }
  
  public static double getGlobalScale() {
    return globalScale;
  }
  
  public static void setGlobalScale(double scale) {
    globalScale = scale;
  }
}
