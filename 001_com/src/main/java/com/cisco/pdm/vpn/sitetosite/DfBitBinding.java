/*
 * Maps a checkbox and a radio button group onto the DF-bit setting of a crypto map entry. A null
 * value means the checkbox is clear; otherwise the value is the action command of the chosen radio
 * button. The static save and load helpers carry this rule for any checkbox and group passed in.
 * The instance methods apply them to the bound pair.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class DfBitBinding extends CryptoMapRowBase
{
   private JCheckBox dfBitCheckBox;
   private ButtonGroup dfBitGroup;

   public DfBitBinding(JCheckBox dfBitCheckBox, ButtonGroup dfBitGroup, IpsecL2lProfile profile)
   {
      super(profile);
      this.dfBitCheckBox = dfBitCheckBox;
      this.dfBitGroup = dfBitGroup;
   }

   /**
    * Writes null whenever the checkbox is clear, so unchecking erases any previously stored
    * action. When it is checked, the selected button model's action command is stored as-is.
    */
   public static void saveDfBit(DynamicCryptoMapEntry entry, JCheckBox checkbox, ButtonGroup group)
   {
      String action = null;
      if (checkbox.isSelected())
      {
         ButtonModel selection = group.getSelection();
         action = selection.getActionCommand();
      }
      entry.getDfBitSetting().setValue(action);
   }

   @Override
   public void saveToConnection(DynamicCryptoMapEntry entry)
   {
      saveDfBit(entry, dfBitCheckBox, dfBitGroup);
   }

   /**
    * The checkbox state comes only from whether a value exists. The radio button is then found by
    * action command, compared without regard to case, so a stored value differing only in case
    * still selects its button.
    */
   public static void loadDfBit(DynamicCryptoMapEntry entry, JCheckBox checkbox, ButtonGroup group)
   {
      String action = entry.getDfBitSetting().getValue();
      checkbox.setSelected(action != null);
      if (action != null)
      {
         findRadioButton(group, action).setSelected(true);
      }
   }

   @Override
   public void loadFromConnection(DynamicCryptoMapEntry entry)
   {
      loadDfBit(entry, dfBitCheckBox, dfBitGroup);
   }

   @Override
   public String[] getKeywords()
   {
      return new String[]{getMapPrefix() + " df-bit", dfBitCheckBox.getText()};
   }

   @Override
   protected JComponent getAnchor() {
      return dfBitCheckBox;
   }

   /**
    * Linear scan over the group that casts every element to JRadioButton, so the group must hold
    * only radio buttons. Returns null for a null command or when no button matches.
    */
   private static AbstractButton findRadioButton(ButtonGroup group, String command) {
      if (command == null) return null;
      Enumeration elements = group.getElements();
      while(elements.hasMoreElements())
      {
         JRadioButton button = (JRadioButton) elements.nextElement();
         if (command.equalsIgnoreCase(button.getActionCommand()))
         {
            return button;
         }
      }
      return null;
   }
}
