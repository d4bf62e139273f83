/*
 * Keeps an off/on radio pair and a group combo in step with a crypto map entry through the
 * subclass's readMode and writeMode. Loading picks off for a null mode, or on with that group
 * selected. Saving turns the buttons back into null or the selected group. A listener on the on
 * button enables the label and combo only while on is selected.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * A crypto map row of an off/on radio pair and a group combo that is enabled while "on" is
 * selected. The mode a subclass reads and writes is null when off, otherwise the selected group.
 */
public abstract class RadioChoiceEditor extends CryptoMapRowBase
{
   protected JRadioButton offButton;
   protected JRadioButton onButton;
   protected JLabel onLabel;
   protected GroupComboBox modeCombo;

   public RadioChoiceEditor(JRadioButton offButton, JRadioButton onButton, JLabel onLabel, GroupComboBox modeCombo, ManagerApplet context)
   {
      super(context);
      init(offButton, onButton, onLabel, modeCombo);
   }

   public RadioChoiceEditor(JRadioButton offButton, JRadioButton onButton, JLabel onLabel, GroupComboBox modeCombo, IpsecL2lProfile profile)
   {
      super(profile);
      init(offButton, onButton, onLabel, modeCombo);
   }

   private void init(JRadioButton offButton, JRadioButton onButton, JLabel onLabel, GroupComboBox modeCombo)
   {
      this.offButton = offButton;
      this.onButton = onButton;
      this.onLabel = onLabel;
      this.modeCombo = modeCombo;
      // The listener follows every change of the on button; the direct call below sets the
      // starting state before any event.
      onButton.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            updateEnabled();
         }
      });
      updateEnabled();
   }

   private void updateEnabled()
   {
      boolean on = onButton.isSelected();
      onLabel.setEnabled(on);
      modeCombo.setEnabled(on);
   }

   protected abstract String readMode(DynamicCryptoMapEntry connection);

   protected abstract void writeMode(DynamicCryptoMapEntry connection, String value);

   @Override
   public void loadFromConnection(DynamicCryptoMapEntry connection)
   {
      String mode = readMode(connection);
      if (mode == null) {
         offButton.setSelected(true);
      } else {
         onButton.setSelected(true);
         // For example, a stored group "5" selects on and puts "5" in the combo; a null mode
         // leaves the combo's selection unchanged.
         modeCombo.setSelectedItem(mode);
      }
      // Re-syncs directly, so the label and combo match the buttons even when no item event fired.
      updateEnabled();
   }

   @Override
   public void saveToConnection(DynamicCryptoMapEntry connection)
   {
      // While off, the combo's selection is ignored and null is written.
      writeMode(connection, onButton.isSelected() ? (String) modeCombo.getSelectedItem() : null);
   }

   @Override
   protected JComponent getAnchor()
   {
      return onButton;
   }
}
