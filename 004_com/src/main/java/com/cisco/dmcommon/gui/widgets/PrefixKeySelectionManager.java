/*
 * JComboBox calls selectionForKey once per keystroke, and the typed prefix stays in a field
 * between calls, so each combo box needs its own instance. The result is the first matching index,
 * or else the current selection's index, -1 if none.
 */
package com.cisco.dmcommon.gui.widgets;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

// Selects the first entry that starts with the characters typed so far;
// a non-alphanumeric key resets the typed prefix.
class PrefixKeySelectionManager implements JComboBox.KeySelectionManager {

  String searchPrefix = null;
  int selectedIndex = 0;

  public int selectionForKey(char ch, ComboBoxModel cbm) {

    int len = cbm.getSize();
    int searchPrefixLen = 0;
    int index = 0;
    String item = null;
    Object selectedItem = cbm.getSelectedItem();

    selectedIndex = -1;
    for (index = 0; index < len; index++) {
      if (selectedItem != null && selectedItem.equals(cbm.getElementAt(index))) {
        selectedIndex = index;
        break;
      }
    }

    // getNumericValue gives 10 to 35 for letters, so only keys with no digit or letter value, such
    // as space or punctuation, reset the prefix.
    if (Character.getNumericValue(ch) == -1)
       searchPrefix = null;
    else {
       if (searchPrefix != null) {
          searchPrefix = searchPrefix + (new Character(ch)).toString();
       }
       else
          searchPrefix = (new Character(ch)).toString();

      if(searchPrefix != null) {
         searchPrefixLen = searchPrefix.length();
      }


      for (index = 0; index < len; index++) {
          item = (String) cbm.getElementAt(index);
          if (item.length() >= searchPrefixLen) {
            // Case-sensitive: after typing n then e, the first entry beginning with ne is chosen,
            // while Network does not match.
            if (item.substring(0,searchPrefixLen).equals(searchPrefix)) {
              selectedIndex = index;
              break;
            }
          } else {
              int lastIndex = selectedIndex;
          }
      }
    }
    return selectedIndex;
  }
}
