package com.cisco.dmcommon.gui.widgets;

import java.awt.Image;
import java.beans.PropertyVetoException;

/**
 * A combo box with a common predefined list of netmasks.
 */
public class NetmaskList extends ListComboBox {
  /** Commonly used netmasks ordered from host, most-specific mask (/32) to the
      default route address length (/0). */
  String[] masks = { "255.255.255.255",
                      "255.255.255.0",
                      "255.255.0.0",
                      "255.0.0.0",
                      "0.0.0.0" };

  /**
   * Lists all five masks, host mask first.
   */
  public NetmaskList() {
    super(true, false);
    for (int i = 0; i < masks.length; ++i)
      appendItem(masks[i]);
  }

  /**
   * Create a combo box containing a common list of netmasks.
   *
   * @param noHostMask  set to true to leave out the host-specific netmask /32.
   */
  public NetmaskList(boolean noHostMask) {
    super(true, false);
    for (int i = (noHostMask ? 1 : 0); i < masks.length; ++i)
      appendItem(masks[i]);
  }

  /**
   * Selects the matching entry; otherwise the text goes into the edit field, and a veto is
   * ignored, leaving the old text.
   */
  public void selectMask(String maskAddr) {
    String[] ml = getItems();
    for (int i = 0; i < ml.length; ++i)
      if (ml[i].equals(maskAddr)) {
        showItem(i);
        return;
      }

    // if no match, type the text into the mask box
    try {
      setText(maskAddr);
    } catch (PropertyVetoException pve) {
    }
  }

  public void addHostMask() {
    // Only item 0 is checked; the list is rebuilt so the host mask comes first.
    if (!(getItem(0).equals("255.255.255.255"))) {
      String[] ml = getItems();
      removeAll();
      appendItem("255.255.255.255");
      for (int i = 0; i < ml.length; ++i)
        appendItem(ml[i]);
    }
  }

  public void removeHostMask() {
    if (getItem(0).equals("255.255.255.255"))
      try {
        removeItemAt(0);
      } catch (PropertyVetoException pve) {
      }
  }

  public void addZeroMask() {
    String[] mlist = getItems();
    for (int i = 0; i < mlist.length; ++i)
      if (mlist[i].equals("0.0.0.0")) return;

    appendItem("0.0.0.0");
  }

  public void removeZeroMask() {
    removeItem("0.0.0.0");
  }

  /**
   * Despite its name, unique is true when s is already present, and then nothing is added, so the
   * list holds no duplicates.
   */
  public synchronized void appendItem(String s) {
    boolean unique = false;
    for (int i = 0; i < getItemCount(); ++i)
      if (s.equals(getItem(i))) {
        unique = true;
        break;
      }

    if (!unique)
      addItemImage( (Image)null, s, true);
  }

  public boolean containsMask(String mask) {
    boolean contains = false;
    String[] mlist = getItems();
    for (int i = 0; i < mlist.length; ++i)
      if (mlist[i].equals(mask)) {
        contains = true;
        break;
      }
    return contains;
  }

  /**
   * Always restores all five masks, including the host mask, whatever flag the constructor got.
   */
  public void resetMasks() {
    removeAll();
    for (int i = 0; i < masks.length; ++i)
      appendItem(masks[i]);
  }

}
