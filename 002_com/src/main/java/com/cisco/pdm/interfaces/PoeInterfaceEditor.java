/*
 * Shows and edits the power-over-ethernet settings of one port as a check box, two radio buttons
 * and a wattage field. The constructor keeps the applet context, then attach must run before any
 * other call, because it fetches the port config from the InterfaceEditor and builds the panel
 * that every later method reads. While the page is shown, actionPerformed keeps the controls'
 * enabled states in step. isValidInput checks the typed wattage range, and save writes the panel
 * state back into the same FirewallInterface and reports whether it changed.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PoeInterfaceEditor implements OrderableListListener, ConfigPage, ActionListener
{

  private final ManagerApplet parent;
  private InterfaceEditor    interfaceEditor;
  private boolean            poeSupported;
  private FirewallInterface  poeSettings;
  private PowerConfigPanel   poePanel;

  public PoeInterfaceEditor(ManagerApplet parent)
  {
    this.parent = parent;
  }

  /**
   * The port config is fetched here only when PoE is supported; otherwise poeSettings stays unset
   * until save fetches it.
   */
  public void attach(InterfaceEditor interfaceEditor, boolean poeSupported)
  {
    this.interfaceEditor = interfaceEditor;
    this.poeSupported = poeSupported;

    if (poeSupported)
    {
      poeSettings = this.interfaceEditor.getPortConfig();
    }

    buildPanel("Power Over Ethernet");
  }

  /**
   * Creates a new panel on every call and registers this object on the three controls, so its
   * actionPerformed reacts to them. A positive maximum means a configured wattage, so 15400
   * selects the check box and the configure radio and puts "15400" in the field. Zero or less
   * falls back to the auto flag, which selects both the auto radio and the check box.
   */
  private void buildPanel(String title)
  {

    poePanel = new PowerConfigPanel();
    poePanel.setName(title);

    poePanel.enabledCheck.addActionListener(this);
    poePanel.configureRadio.addActionListener(this);
    poePanel.autoRadio.addActionListener(this);

    if (poeSupported)
    {
      if (poeSettings.getPowerInlineMax() > 0)
      {
        poePanel.enabledCheck.setSelected(true);
        poePanel.configureRadio.setSelected(true);

        poePanel.wattageField.setText("" + poeSettings.getPowerInlineMax());
      }
      else
      {
        poePanel.autoRadio.setSelected(poeSettings.isPowerInlineAuto());
        poePanel.enabledCheck.setSelected(poeSettings.isPowerInlineAuto());
      }
    }

    // Sets which controls are enabled from the selections made above: a positive maximum enables
    // the wattage label and field, and zero or less leaves them disabled.
    if (poePanel.enabledCheck.isSelected())
    {
      poePanel.autoRadio.setEnabled(true);
      if (poeSettings.getPowerInlineMax() <= 0)
      {
        poePanel.configureRadio.setEnabled(true);
        poePanel.wattageLabel.setEnabled(false);
        poePanel.wattageField.setEnabled(false);
      }
      else
      {
        poePanel.configureRadio.setEnabled(true);
        poePanel.wattageLabel.setEnabled(true);
        poePanel.wattageField.setEnabled(true);
      }
    }
    else
    {
      poePanel.autoRadio.setEnabled(false);
      poePanel.configureRadio.setEnabled(false);
      if (poePanel.configureRadio.isSelected())
      {
        poePanel.wattageLabel.setEnabled(true);
        poePanel.wattageField.setEnabled(true);
        poePanel.wattageLabel.setEnabled(true);
      }
      else
      {
        poePanel.wattageLabel.setEnabled(false);
        poePanel.wattageField.setEnabled(false);
        poePanel.wattageLabel.setEnabled(false);
      }
    }

  }

  @Override
  public boolean validate()
  {
    return false;
  }

  @Override
  public boolean supportsApply()
  {
    return true;
  }

  @Override
  public String getHelpTopic()
  {
    return "config_ae_interface_powerinline";
  }

  @Override
  public void onActivate()
  {
  }

  @Override
  public void onDeactivate()
  {
  }

  @Override
  public boolean canSkip()
  {
    return true;
  }

  /**
   * Checks only when PoE is enabled and the configure radio is selected; the accepted range is
   * 4000 to 30000 inclusive. So 3999 shows the message, moves focus back to the field and returns
   * false, while 4000 passes.
   */
  @Override
  public boolean isValidInput()
  {
    if (poePanel.enabledCheck.isSelected()
        && poePanel.configureRadio.isSelected())
    {
      if (poePanel.wattageField.getIntValue() < 4000
          || poePanel.wattageField.getIntValue() > 30000)
      {
        MessageDialogs.showMessage(this,
            "Power consumption wattage value should " + "be between 4000 and 30000",
            2);
        poePanel.wattageField.requestFocus();
        return false;
      }
    }

    return true;
  }

  @Override
  public String        getTitle()
  {
    return null;
  }

  @Override
  public Component     getComponent()
  {
    return poePanel;
  }

  @Override
  public ChildPage[]   getChildPages()
  {
    return null;
  }

  @Override
  public ManagerApplet getContext()
  {
    return parent;
  }

  /**
   * Maps the panel onto the settings object and returns its isModified result. When PoE is
   * disabled, never becomes true and auto false, and the maximum is left as it was.
   */
  public boolean       save()
  {

    // When attach skipped the fetch, the port config is read here so the writes below have an
    // object to work on.
    if (!poeSupported)
      poeSettings = this.interfaceEditor.getPortConfig();

    // if power over ethernet is enabled
    if (poePanel.enabledCheck.isSelected())
    {
      poeSettings.setPowerInlineNever(false);
      poeSettings.setPowerInlineAuto(true);

      // The typed value is stored only with the configure radio selected and a positive value;
      // auto or an entry of 0 stores a maximum of 0.
      if (!poePanel.configureRadio.isSelected() || poePanel.wattageField.getIntValue() <= 0)
        poeSettings.setPowerInlineMax(0);
      else
        poeSettings.setPowerInlineMax(poePanel.wattageField.getIntValue());
    }
    else
    {
      poeSettings.setPowerInlineNever(true);
      poeSettings.setPowerInlineAuto(false);
    }

    return poeSettings.isModified();
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {

    Object source = e.getSource();

    // Turning the check box on also forces the auto radio selected. Turning it off disables both
    // radios and the wattage controls.
    if (source == poePanel.enabledCheck)
    {
      if (poePanel.enabledCheck.isSelected())
      {
        poePanel.autoRadio.setEnabled(true);
        poePanel.autoRadio.setSelected(true);
        poePanel.configureRadio.setEnabled(true);
        if (poePanel.configureRadio.isSelected())
        {
          poePanel.wattageLabel.setEnabled(true);
          poePanel.wattageField.setEnabled(true);
          poePanel.wattageLabel.setEnabled(true);
        }
      }
      else
      {
        poePanel.autoRadio.setEnabled(false);
        poePanel.configureRadio.setEnabled(false);

        poePanel.wattageLabel.setEnabled(false);
        poePanel.wattageField.setEnabled(false);
        poePanel.wattageLabel.setEnabled(false);

      }
    }
    else if (source == poePanel.autoRadio)
    {
      // Choosing auto disables the wattage controls, and choosing configure enables them. Neither
      // branch changes the other radio's selection.
      if (poePanel.autoRadio.isSelected())
      {
        poePanel.wattageLabel.setEnabled(false);
        poePanel.wattageField.setEnabled(false);
        poePanel.wattageLabel.setEnabled(false);
      }
    }
    else if (source == poePanel.configureRadio)
    {
      if (poePanel.configureRadio.isSelected())
      {
        poePanel.wattageLabel.setEnabled(true);
        poePanel.wattageField.setEnabled(true);
        poePanel.wattageLabel.setEnabled(true);
      }
    }
  }
}
