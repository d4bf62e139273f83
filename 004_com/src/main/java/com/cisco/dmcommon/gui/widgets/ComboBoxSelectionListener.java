/*
 * On an action from the searchable combo box, treats the selected text as a prefix, finds the
 * first item starting with it (index 0 if none), and hands that item to selectItem; a vetoed
 * selection is ignored.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JComboBox;

class ComboBoxSelectionListener implements ActionListener
{
    SearchableComboBox target;

    ComboBoxSelectionListener(SearchableComboBox target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        // getItemAt gives null for an out-of-range index, so an empty list yields no item and the
        // null check skips selection.
        String item = (String) target.getItemAt(findSelectedIndex(target));

        if (item != null)
        {
            try
            {
                target.selectItem(item);
            }
            catch (PropertyVetoException e)
            {
            }
        }
    }

    // index of the first item starting with the selected text, or 0
    private int findSelectedIndex(JComboBox comboBox)
    {
        String value;
        int count;
        int valueLength;
        int index;

        String item;
        int itemLength = 0;
        int selectedIndex = 0;

        value = (String) comboBox.getSelectedItem();
        if (value != null)
        {
            count = comboBox.getItemCount();
            valueLength = value.length();
            for (index = 0; index < count; index++)
            {
                item = (String) comboBox.getItemAt(index);
                if (item.length() >= valueLength)
                {
                    // The match is case-sensitive: with text "ab", items "Abc" and "abd" give
                    // index 1.
                    if (item.substring(0, valueLength).equals(value))
                        return index;
                }
            }
        }
        return selectedIndex;
    }
}
