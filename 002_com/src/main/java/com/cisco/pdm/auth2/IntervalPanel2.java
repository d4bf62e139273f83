/*
 * Edits the interval settings of the BFD template that the host dialog is editing. loadSettings
 * reads that template, fills the unit combo, multiplier, radio buttons and value fields, and then
 * recomputes which controls are enabled. Changes to the combo or to either radio button re-run
 * updateEnabledState. validatePage range-checks only the fields that are enabled. saveSettings
 * writes every widget back into the template object captured by loadSettings, so it has no effect
 * until loadSettings has run.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IntervalPanel2 implements ConfigPage {

  private final IntervalPanel panel;
  private final BaseDialog host;
  /**
   * Template captured by loadSettings and shared with saveSettings; it stays null until the page
   * is first entered, and saveSettings returns early while it is null.
   */
  private BfdTemplate settings;

  public IntervalPanel2(BaseDialog parent) {
    panel = new IntervalPanel();
    panel.setName("Interval");
    panel.setBorder(Borders.DIALOG_BORDER);
    this.host = parent;

    // The order of these four items fixes the indexes 0 to 3 that updateEnabledState branches on,
    // so reordering or inserting items changes which controls each choice enables.
    panel.intervalTypeBox.addItem("-- None --");
    panel.intervalTypeBox.addItem("Both");
    panel.intervalTypeBox.addItem("Microseconds");
    panel.intervalTypeBox.addItem("Milliseconds");

    // Default radio selection; loadSettings later overwrites it from the template.
    if (panel.bothRadio.isEnabled()) {
      panel.bothRadio.setSelected(true);
    }

    panel.intervalTypeBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent arg0) {
        updateEnabledState();
      }
    });

    panel.bothRadio.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        updateEnabledState();
      }
    });
    panel.transmitRadio.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        updateEnabledState();
      }
    });
    panel.setDefaultButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        // Restores the multiplier to 3, the lowest value validateInputs accepts (range 3 to 50).
        panel.multiplierField.setIntValue(3);
      }
    });
  }

  public void pageEntered() {
    loadSettings();
  }

  public void pageExited() {}

  @Override
  public boolean canFinish() {
    return true;
  }

  @Override
  public boolean validatePage() {
    return validateInputs();
  }

  @Override
  public String getHelpTopic() {
    return null;
  }

  @Override
  public Component getComponent() {
    return panel;
  }

  @Override
  public ChildPage[] getChildPages() {
    return null;
  }

  @Override
  public ManagerApplet getContext() {
    return null;
  }

  private BfdTemplate currentSettings() {
    // Casts whatever the host dialog is editing, so the host must be editing a BfdTemplate or a
    // ClassCastException results.
    return (BfdTemplate) host.getEditedObject();
  }

  public void loadSettings() {
    settings = currentSettings();
    // saveSettings stores the "-- None --" choice as an empty string, so that string is what comes
    // back here for a template with no unit.
    panel.intervalTypeBox.setSelectedItem(settings.getIntervalUnit());
    panel.multiplierField.setIntValue(settings.getMultiplier());
    panel.bothRadio.setSelected(settings.isUseBothIntervals());
    panel.transmitRadio.setSelected(settings.isBothIntervals());
    // A stored 0 is treated as unset, so the field keeps its current text; for example,
    // minTxMicros = 0 leaves minTransmitMicrosField unchanged. The same holds for each field
    // below.
    if (settings.getMicrosBothValue() != 0) {
      panel.transmitReceiveField.setIntValue(settings.getMicrosBothValue());
    }
    if (settings.getMinTxMicros() != 0) {
      panel.minTransmitMicrosField.setIntValue(settings.getMinTxMicros());
    }
    if (settings.getMinRxMicros() != 0) {
      panel.minReceiveMicrosField.setIntValue(settings.getMinRxMicros());
    }
    if (settings.getMinTxMillis() != 0) {
      panel.minTransmitMsField.setIntValue(settings.getMinTxMillis());
    }
    if (settings.getMinRxMillis() != 0) {
      panel.minReceiveMsField.setIntValue(settings.getMinRxMillis());
    }
    if (settings.getBothValue() != 0) {
      panel.bothMsField.setIntValue(settings.getBothValue());
    }
    // setSelected on the radio buttons fires no ActionEvent, so the enabled state is refreshed
    // explicitly after loading.
    updateEnabledState();
  }

  public void saveSettings() {
    if (settings == null) {
      return;
    }

    // The placeholder entry is saved as an empty unit; any other choice is stored as its display
    // text, such as "Milliseconds".
    if (panel.intervalTypeBox.getSelectedItem() == "-- None --") {
      settings.setIntervalUnit("");
    } else {
      settings.setIntervalUnit((String) panel.intervalTypeBox.getSelectedItem());
    }

    // Every field is written whether or not it is enabled, so values in disabled fields are kept
    // in the template too.
    settings.setMultiplier(panel.multiplierField.getIntValue());
    settings.setUseBothIntervals(panel.bothRadio.isSelected());
    settings.setBothIntervals(panel.transmitRadio.isSelected());
    settings.setMicrosBothValue(panel.transmitReceiveField.getIntValue());
    settings.setMinTxMicros(panel.minTransmitMicrosField.getIntValue());
    settings.setMinRxMicros(panel.minReceiveMicrosField.getIntValue());
    settings.setMinTxMillis(panel.minTransmitMsField.getIntValue());
    settings.setMinRxMillis(panel.minReceiveMsField.getIntValue());
    settings.setBothValue(panel.bothMsField.getIntValue());
  }

  public void updateEnabledState() {
    // Indexes follow the item order set in the constructor: 0 None, 1 Both, 2 Microseconds, 3
    // Milliseconds.
    if (panel.intervalTypeBox.getSelectedIndex() == 1) // both
    {
      // In Both mode the radios and the per-direction micro and milli labels are off, and only the
      // combined-value label and the multiplier are on.
      FormBuilder.setComponentEnabled(panel.bothRadio, false);
      FormBuilder.setComponentEnabled(panel.transmitRadio, false);

      FormBuilder.setComponentEnabled(panel.transmitReceiveLabel, false);

      FormBuilder.setComponentEnabled(panel.minTransmitMicrosLabel, false);
      FormBuilder.setComponentEnabled(panel.minReceiveMicrosLabel, false);

      FormBuilder.setComponentEnabled(panel.minTransmitMsLabel, false);
      FormBuilder.setComponentEnabled(panel.minReceiveMsLabel, false);

      FormBuilder.setComponentEnabled(panel.bothValuesLabel, true);

      FormBuilder.setComponentEnabled(panel.multiplierLabel, true);
      panel.multiplierField.setEnabled(true);

    } else if (panel.intervalTypeBox.getSelectedIndex() == 2) // microsecs
    {
      // In microsecond mode the radios are enabled, but the transmit/receive and micro labels are
      // left as they were; the radio block after this chain settles them.
      FormBuilder.setComponentEnabled(panel.bothRadio, true);
      FormBuilder.setComponentEnabled(panel.transmitRadio, true);

      FormBuilder.setComponentEnabled(panel.minTransmitMsLabel, false);
      FormBuilder.setComponentEnabled(panel.minReceiveMsLabel, false);

      FormBuilder.setComponentEnabled(panel.bothValuesLabel, false);

      FormBuilder.setComponentEnabled(panel.multiplierLabel, true);
      panel.multiplierField.setEnabled(true);

    } else if (panel.intervalTypeBox.getSelectedIndex() == 3) // millisecs
    {
      // In millisecond mode only the millisecond labels and the multiplier are on.
      FormBuilder.setComponentEnabled(panel.bothRadio, false);
      FormBuilder.setComponentEnabled(panel.transmitRadio, false);

      FormBuilder.setComponentEnabled(panel.transmitReceiveLabel, false);

      FormBuilder.setComponentEnabled(panel.minTransmitMicrosLabel, false);
      FormBuilder.setComponentEnabled(panel.minReceiveMicrosLabel, false);

      FormBuilder.setComponentEnabled(panel.minTransmitMsLabel, true);
      FormBuilder.setComponentEnabled(panel.minReceiveMsLabel, true);

      FormBuilder.setComponentEnabled(panel.bothValuesLabel, false);

      FormBuilder.setComponentEnabled(panel.multiplierLabel, true);
      panel.multiplierField.setEnabled(true);
    } else if (panel.intervalTypeBox.getSelectedIndex() == 0) // none
    {
      // In None mode everything is disabled, including multiplierField, so validateInputs also
      // skips the multiplier.
      FormBuilder.setComponentEnabled(panel.bothRadio, false);
      FormBuilder.setComponentEnabled(panel.transmitRadio, false);

      FormBuilder.setComponentEnabled(panel.transmitReceiveLabel, false);

      FormBuilder.setComponentEnabled(panel.minTransmitMicrosLabel, false);
      FormBuilder.setComponentEnabled(panel.minReceiveMicrosLabel, false);

      FormBuilder.setComponentEnabled(panel.minTransmitMsLabel, false);
      FormBuilder.setComponentEnabled(panel.minReceiveMsLabel, false);

      FormBuilder.setComponentEnabled(panel.bothValuesLabel, false);

      FormBuilder.setComponentEnabled(panel.multiplierLabel, false);
      panel.multiplierField.setEnabled(false);
    }

    // Runs after the mode branch and acts only while a radio is enabled, which only microsecond
    // mode allows. For example, Microseconds with transmitRadio selected turns on the min tx/rx
    // micro labels and turns off the combined transmit/receive label.
    if (panel.bothRadio.isSelected() && panel.bothRadio.isEnabled()) {
      FormBuilder.setComponentEnabled(panel.transmitReceiveLabel, true);
      FormBuilder.setComponentEnabled(panel.minTransmitMicrosLabel, false);
      FormBuilder.setComponentEnabled(panel.minReceiveMicrosLabel, false);
    } else if (panel.transmitRadio.isSelected() && panel.transmitRadio.isEnabled()) {
      FormBuilder.setComponentEnabled(panel.minTransmitMicrosLabel, true);
      FormBuilder.setComponentEnabled(panel.minReceiveMicrosLabel, true);
      FormBuilder.setComponentEnabled(panel.transmitReceiveLabel, false);
    }
  }

  /**
   * Checks enabled fields in a fixed order and stops at the first failure; disabled fields are
   * skipped. Bounds passed are 50 to 999 for the millisecond and both fields, 50000 to 999000 for
   * the microsecond fields, and 3 to 50 for the multiplier.
   */
  private boolean validateInputs() {
    if (panel.bothMsField.isEnabled()) {
      if (!InputValidator.validateIntFieldDefault(panel, panel.bothMsField, 50, 999)) {
        return false;
      }
    }
    if (panel.minTransmitMicrosField.isEnabled()) {
      if (!InputValidator.validateIntFieldDefault(panel, panel.minTransmitMicrosField,
          50000, 999000)) {
        return false;
      }
    }
    if (panel.minReceiveMicrosField.isEnabled()) {
      if (!InputValidator.validateIntFieldDefault(panel, panel.minReceiveMicrosField,
          50000, 999000)) {
        return false;
      }
    }
    if (panel.transmitReceiveField.isEnabled()) {
      if (!InputValidator.validateIntFieldDefault(panel, panel.transmitReceiveField,
          50000, 999000)) {
        return false;
      }
    }
    if (panel.minTransmitMsField.isEnabled()) {
      if (!InputValidator.validateIntFieldDefault(panel, panel.minTransmitMsField,
          50, 999)) {
        return false;
      }
    }
    if (panel.minReceiveMsField.isEnabled()) {
      if (!InputValidator.validateIntFieldDefault(panel, panel.minReceiveMsField,
          50, 999)) {
        return false;
      }
    }
    if (panel.multiplierField.isEnabled()) {
      if (!InputValidator.validateIntFieldDefault(panel, panel.multiplierField,
          3, 50)) {
        return false;
      }
    }
    return true;
  }

}
