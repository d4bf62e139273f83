package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.idscommon.gui.components.ModifierSelectList;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Button;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The <code>SelectionList</code> is a list box that provides support for the synchronization with a
 * string-based selection separated by "|".
 * <p>
 * The list acts as a list of Strings.
 * </p>
 */
public class SelectionList extends ModifierSelectList {
  private Button button = null;

  private String selectedValue = "";

  public SelectionList(int rows) {
    super(rows);
  }

  public String getSelectedValue() {
    return selectedValue;
  }

  public void setSelectedValue(String v) {
    selectedValue = v;
  }

  /**
   * Joins the texts of the selected items with "|" in index order. For example, items "a" and "c"
   * selected gives "a|c", and nothing selected gives "".
   */
  public String selectionAsString() {
    StringBuffer buf = new StringBuffer();
    int[] indexes = getSelectedIndexes();

    for (int i = 0; i < indexes.length; i++) {
      if (i > 0) {
        buf.append("|");
      }
      buf.append(getItem(indexes[i]));
    }
    return buf.toString();
  }

  /**
   * Always deselects everything first, then selects the first item whose text equals each token.
   * Tokens with no match are ignored.
   */
  public void selectFromString(String selection) {
    Vector vec = new Vector();

    TextUtils.tokenizeInto(selection, vec, "|");

    int size = getItemCount();

    for (int i = 0; i < size; i++) {
      deselect(i);
    }
    for (int i = 0; i < vec.size(); i++) {
      String itemText = vec.get(i).toString();

      for (int j = 0; j < size; j++) {
        String listItem = getItem(j);

        if (itemText.equals(listItem)) {
          select(j);
          break;
        }
      }
    }
    // Recomputed from the actual selection, so unmatched tokens drop out of selectedValue.
    selectedValue = selectionAsString();
  }

  /**
   * Takes the id series values and selects the items whose value in the source map matches one of
   * the ids. The id series is separated by "|". A non-empty selection replaces the past selection;
   * an empty one leaves the list unchanged.
   */
  public void selectFromMap(TreeMap sourceMap, String selection) {
    if (selection == null || selection.length() == 0) {
      return;
    }

    // Only a non-empty selection reaches this point and clears the previous one.
    int size = getItemCount();

    for (int i = 0; i < size; i++) {
      deselect(i);
    }

    StringTokenizer tokenizer = new StringTokenizer(selection, "|");

    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();

      if (token == null || token.length() == 0) {
        continue;
      }

      for (int i = 0; i < size; i++) {
        // Matching uses the toString of the item's value in sourceMap, not the item text. Every
        // item must map to a non-null value, or this throws.
        if (token.equals(sourceMap.get(getItem(i)).toString())) {
          select(i);
          break;
        }
      }
    }
    selectedValue = selectionAsString();
  }

  public Button getButton() {
    return button;
  }

  public void setButton(Button button) {
    this.button = button;
  }
}
