package com.cisco.ui.widgets;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Implements a very simple key selection manager for JComboBox objects that matches keyboard input letters to
 * the first element that starts with those letters.
 * 
 * NOTE: This class will keep the currently-selected value if the letter(s) that the user supplies do not start
 * any entry in the combo box's contents.
 * 
 */
class PrefixKeySelectionManager implements JComboBox.KeySelectionManager
{
  /**
   * State is kept between keystrokes: the typed prefix keeps growing until a key with no letter or
   * digit value resets it.
   */
  String typedPrefix = null;
  int matchIndex = 0;

  /**
   * Returns the index of the first element starting with the typed prefix, or the previously matched index
   * if none matches.
   */
  public int selectionForKey(char charPressed, ComboBoxModel comboModel)
  {
    int i, nLength;
    int nPrefixLength = 0;
    String sEntry = null;

    nLength = comboModel.getSize();

    // Start from the current selection, which the user may have changed with the mouse.
    matchIndex = -1;
    for (i = 0; i < nLength; i++)
    {
      if (comboModel.getSelectedItem() != null && comboModel.getSelectedItem().equals(comboModel.getElementAt(i)))
      {
        matchIndex = i;
        break;
      }
    }

    // Space, punctuation and Enter have no numeric value, so they reset the prefix and leave the
    // last match selected.
    if (Character.getNumericValue(charPressed) == -1)
    {
      // A key without a letter or digit value (such as ENTER) clears the typed prefix.
      typedPrefix = null;
    } else
    {
      if (typedPrefix != null)
      {
        // User entered additional characters -- append the new char.
        typedPrefix = typedPrefix + new Character(charPressed).toString();
      } else
        // User entered his/her first character after a reset (or this is the first char). Set that char.
        typedPrefix = new Character(charPressed).toString();

      if (typedPrefix != null) nPrefixLength = typedPrefix.length();

      // Now move through the model of objects in comboBox to see which one matches what user has
      // put in buffer
      for (i = 0; i < nLength; i++)
      {
        // Every element is assumed to be a String; any other type throws ClassCastException.
        sEntry = (String) comboModel.getElementAt(i);

        if (sEntry.length() < nPrefixLength) continue;

        // Matching is case-sensitive and the first match wins; setting i to nLength ends the loop.
        if (sEntry.substring(0, nPrefixLength).equals(typedPrefix))
        {
          matchIndex = i;
          i = nLength;
        }
      }
    }

    // With no match, the current selection's index is returned, or -1 when nothing is selected.
    return matchIndex;
  }
}
