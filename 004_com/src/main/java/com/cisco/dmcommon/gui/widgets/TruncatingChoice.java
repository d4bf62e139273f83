package com.cisco.dmcommon.gui.widgets;

import java.awt.Choice;
import java.awt.Label;

import com.cisco.dmcommon.util.TranslationTable;

/**
 * This class subclasses the Choice class to shorten the labels
 * of the items in the list to some maximum length. Active
 * items will be shortened, but the underlying value will always
 * represent the full string.
 * <p>
 * An overlay label, shown in place of the Choice while it is
 * disabled, can be turned on via a call to setOverlayActive.
 */
public class TruncatingChoice extends Choice {

  /*
   * Default max number of characters on Choice labels
   */
  private int            charLimit           = Integer.MAX_VALUE;
  public static final String      ELLIPSIS            = "...";

  /*
   * Filter table for mapping between shortened labels and 
   * their full-length values
   */
  private TranslationTable  itemMap        =
                              new TranslationTable();
  private Label             overlayLabel       = null;
  private boolean           overlayActive      = false;

  /**
   * Constructor: keep the superclass happy.
   */
  public TruncatingChoice() {
    super();
  } 

  /**
   * Create a choice with the specified number of characters.
   * Note that if you set this to 22 characters, what you are
   * actually setting is 22 characters PLUS the length of 
   * ELLIPSIS
   */
  public TruncatingChoice(int charLimit) {

    // Call default ctor.
    this();

    // Check the requested field length and set
    if (charLimit < 1) {
      // Limits below 1 are rejected at construction.
      throw new IllegalArgumentException(
        "DMChoice character limit must be >= 1: " + charLimit
      );
    }
    this.charLimit = charLimit;
  }

  /**
   * If the string is too large, return a substring made up of
   * the first charLimit characters, followed by ELLIPSIS.
   * Otherwise return the original.
   */
  private String truncate(String tiname) {
    String tiresult = tiname;
    // With the default limit of Integer.MAX_VALUE nothing is ever shortened. Example: limit 5
    // turns "interfaces" into "inter...". A string of exactly 5 is left as is.
    if (tiname.length() > charLimit)
      tiresult = tiresult.substring(0, charLimit) + ELLIPSIS;
    return tiresult;
  }

  /**
   * Returns the shortened label, or the full string if that label
   * is already shown in the list.
   */
  private String uniqueLabel(String tiitem) {
    String tilabel = truncate(tiitem);
    for (int i = 0; i < getItemCount(); i++) {
      if (getItem(i).equals(tilabel)) {
        return tiitem;
      }
    }
    return tilabel;
  }

  /**
   * See the java.awt.Choice implementation.
   */
  public void remove(int tiposition) {

    // Reads the shown label before removal, while the index still refers to it. The map is keyed
    // by that label.
    String tiitem = getItem(tiposition);
    super.remove(tiposition);

    synchronized(this) {
      itemMap.removeByKey(tiitem);
    } 
  }

  /**
   * See the java.awt.Choice implementation.
   */
  public void remove(String tiitem) {

    // Takes the full string; the matching shown label is what the Choice removes.
    super.remove(itemMap.translateToKey(tiitem));

    synchronized(this) {
      itemMap.removeByValue(tiitem);
    } 
  }

  /**
   * Removal of ALL items in the Choice...
   */
  public void removeAll() {
    super.removeAll();
    synchronized(this) {
      // A new, empty table replaces the old mappings.
      itemMap = new TranslationTable();
    } 
  }

  /**
   * See the java.awt.Choice implementation.
   */
  public void addItem(String tiitem) {

    // If too long, add first charLimit characters
    // plus an ELLIPSIS
    String tiaddItem = uniqueLabel(tiitem);
    super.addItem(tiaddItem);

    synchronized(this) {
      // Make note of mapping from long string to short
      if (!tiitem.equals(tiaddItem)) {
        // Only shortened items get an entry. A long string whose shortened label is already
        // shown keeps its full string as its label.
        itemMap.addEntry(new String[] {tiaddItem, tiitem});
      }
    }
  }

  /**
   * Selects the item whose full string is given.
   */
  public synchronized void select(String tiselItem) {
    super.select(itemMap.translateToKey(tiselItem));
  }

  /**
   * See the java.awt.Choice implementation.
   */
  public void insert(String tiitem, int tiposition) {

    // If too long, add first charLimit characters
    // plus an ELLIPSIS
    String tiinsertItem = uniqueLabel(tiitem);
    super.insert(tiinsertItem, tiposition);

    synchronized(this) {
      // Make note of mapping from long string to short
      if (!tiitem.equals(tiinsertItem)) {
        itemMap.addEntry(new String[] {tiinsertItem, tiitem});
      }
    }
  }

  /**
   * See the java.awt.Choice implementation.
   */
  public synchronized String getSelectedItem() {
    String tigetItem = 
      super.getSelectedItem();
    if (tigetItem != null) {
      // Returns the full string rather than the shortened label.
      return itemMap.translateToValue(tigetItem);
    }
    return tigetItem;
  }

  /**
   * Overrides the setEnabled method of Component. When the choice is
   * disabled and the overlay is active, a label showing the selected
   * item replaces it.
   */
  public void setEnabled(boolean disabled) {
    // The argument is passed on unchanged. The overlay appears when this is called with false
    // while the overlay is active.
    super.setEnabled(disabled);
    synchronized(this) {
      // Use the label only if disabled and label active
      if (!disabled && overlayActive) {
          if (overlayLabel == null) {
            overlayLabel = new Label();
          }
          // The bounds are copied once, here. The choice must already be in a container, since
          // getParent() is used.
          overlayLabel.setBounds(getBounds());
          // The label shows the full selected string.
          overlayLabel.setText(getSelectedItem());
          this.getParent().add(overlayLabel);
          this.setVisible(false);
          this.getParent().validate();
      } else {
        // Remove the overlay if it is present
        if (overlayLabel != null) {
          // Any enable, or an inactive overlay, removes the label and shows the choice again.
          this.getParent().remove(overlayLabel);
          overlayLabel = null;
          this.setVisible(true);
          this.getParent().validate();
        } 
      }
    }
  }

  /**
   * Allows an overlay to be populated...
   */
  public synchronized void setOverlayActive(boolean overlayActive) {
    // Re-applies the current enabled state, so the overlay appears or disappears at once.
    this.overlayActive = overlayActive;
    // Set the disabled state to trigger
    // label create/destroy
    setEnabled(isEnabled());
  }

  public synchronized boolean isOverlayActive() {
    return overlayActive;
  }
}
