/*
 * Edits whether syslog messages carry a device ID and which kind, using the radios, interface
 * choice and user-string field of a DeviceIdPanel. loadSettings copies the enabled flag, mode and
 * value from the logging config's ASDM history into the widgets and caches them in three fields.
 * isModified compares that cache with what getSelectedMode and getSelectedValue read from the
 * widgets, and saveSettings updates the cache and writes it back to the config. Listeners keep
 * each detail widget enabled only while its radio is chosen and the enable box is ticked.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.config.LoggingHost;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Objects;

/**
Implements code supporting the Advanced Syslog properties sub-panel.

Device ID modes: 0 hostname, 1 interface IP address, 2 user string, 3 context name.
*/
public class SyslogAdvancedPanel 
    implements Labelled, ItemListener
{
    public SyslogAdvancedPanel(DeviceIdPanel widgetSet)
    {
        m_widgetSet = widgetSet;
        addListeners();
    }

    protected void addListeners()
    {
        // The context-name radio is hidden outside run mode two, but it still gets a listener
        // below.
        if(!(FirewallConfig.getCurrentFirewall().isRunModeTwo()))
        {
            m_widgetSet.contextNameRadio.setVisible(false);
        }

        m_widgetSet.ipAddressRadio.addItemListener(this);
        m_widgetSet.stringRadio.addItemListener(this);
        m_widgetSet.enableCheckbox.addItemListener(this);
        m_widgetSet.hostnameRadio.addItemListener(this);
        m_widgetSet.contextNameRadio.addItemListener(this);

    }

    public void loadSettings()
    {
        m_deviceIdEnabled =
          AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().isDeviceIdEnabled();
        m_selectedMode =
          AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().getDeviceIdType();
        m_selectedValue = 
          AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().getDeviceIdValue();

        m_widgetSet.enableCheckbox.setState(m_deviceIdEnabled);
  
        m_widgetSet.interfaceChoice.removeAll();
        FirewallUtils.populateChoiceAll(AppContext.getDevice(), m_widgetSet.interfaceChoice);

        // Hostname is ticked first as the fallback, so a stored mode that matches none of the
        // branches below leaves hostname selected.
        m_widgetSet.hostnameRadio.setState(true);
        //
        // Clear default in case user pre-selects String 
        // Otherwise, field contains text from last string enabled
        //
        m_widgetSet.userIdField.setText("");

        if(m_deviceIdEnabled == true)
        {
            //
            // Enable Sub-Radio Buttons
            //
            setRadioEnabled(0, true);
            setRadioEnabled(3, true);
            setRadioEnabled(1, true);
            setRadioEnabled(2, true);

            // The mode 0 test stands apart from the chain that follows, but a mode has one value,
            // so at most one branch runs.
            if(m_selectedMode == 0)
            {
                setDetailEnabled(1, false);
                setDetailEnabled(2, false);
                m_widgetSet.hostnameRadio.setState(m_deviceIdEnabled);
            }
            if(m_selectedMode == 3)
            {
                setDetailEnabled(1, false);
                setDetailEnabled(2, false);
                m_widgetSet.contextNameRadio.setState(m_deviceIdEnabled);
            }
            else if(m_selectedMode == 1)
            {
                setDetailEnabled(1, true);
                setDetailEnabled(2, false);

                m_widgetSet.ipAddressRadio.setState(m_deviceIdEnabled);
                // Mode 1 keeps an interface name as its value, selected from the list that
                // populateChoiceAll has just filled.
                m_widgetSet.interfaceChoice.select(m_selectedValue);
            }
            else if(m_selectedMode == 2)
            {
                setDetailEnabled(1, false);
                setDetailEnabled(2, true);
                m_widgetSet.stringRadio.setState(m_deviceIdEnabled);
                m_widgetSet.userIdField.setText(m_selectedValue);
            }
        }
        else
        {
            //
            // Disable Sub-Radio Buttons
            //
            setRadioEnabled(0, false);
            // With device ID off, every radio and both details are disabled, although the hostname
            // radio stays ticked.
            setRadioEnabled(3, false);
            setRadioEnabled(1, false);
            setRadioEnabled(2, false);

            //
            // Disable All Detail Text Fields
            //
            setDetailEnabled(1, false);
            setDetailEnabled(2, false);
        }
    }

    public void saveSettings()
    {
        // save settings

        m_deviceIdEnabled = m_widgetSet.enableCheckbox.getState();

        // Each radio maps to a mode and value: hostname to 0 and an empty string, context name to
        // 3 and an empty string, IP address to 1 and the chosen interface, string to 2 and the
        // trimmed text. If no radio is selected, the cached mode and value stay as they were.
        if(m_widgetSet.hostnameRadio.getState())
        {
            m_selectedMode = 0;
            m_selectedValue = "";
        }
        if(m_widgetSet.contextNameRadio.getState())
        {
            m_selectedMode = 3;
            m_selectedValue = "";
        }
        else if(m_widgetSet.ipAddressRadio.getState())
        {
            m_selectedMode = 1;
            m_selectedValue = m_widgetSet.interfaceChoice.getSelectedItem();
        }
        else if(m_widgetSet.stringRadio.getState())
        {
            m_selectedMode = 2;
            m_selectedValue = m_widgetSet.userIdField.getText().trim();
        }

        // The cached values become the config values, so the next isModified compares against what
        // was saved.
        AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().
          setDeviceIdEnabled(m_deviceIdEnabled);
        AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().
          setDeviceIdType(m_selectedMode);
        AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().
          setDeviceIdValue(m_selectedValue);
    }

    /**
     * Compares the cached enabled flag, mode and value with the widgets and returns at the first
     * difference. Because getSelectedValue trims, a saved string abc still matches when spaces are
     * typed around it.
     */
    public boolean isModified()
    {
        // Was the syslog ID enabled checkbox modified ?
        if(m_deviceIdEnabled != m_widgetSet.enableCheckbox.getState())
        {
            return(true);
        }

        // Was one of the sub-selections modified ?
        if(m_selectedMode != getSelectedMode())
        {
            return(true);
        }

        // Was one of the syslog ID values modified ?
        if(!Objects.equals(m_selectedValue, getSelectedValue()))
        {
            return(true);
        }

        return(false);
    }

    public void itemStateChanged(ItemEvent event)
    {
        Object obj = event.getSource();
        // Selecting IP address or string enables its own detail and disables the other; a deselect
        // event disables that radio's own detail. Hostname and context name disable both details.
        if(obj == m_widgetSet.ipAddressRadio)
        {
            boolean state = m_widgetSet.ipAddressRadio.getState();
            setDetailEnabled(1, state);
            if(state)
            {
                setDetailEnabled(2, false);
            }
        }
        else if(obj == m_widgetSet.stringRadio)
        {
            boolean state = m_widgetSet.stringRadio.getState();
            setDetailEnabled(2, state);
            if(state)
            {
                setDetailEnabled(1, false);
            }
        }
        else if(obj == m_widgetSet.enableCheckbox)
        {
            updateEmblemState(event);
        }
        else if((obj == m_widgetSet.hostnameRadio) || 
          (obj == m_widgetSet.contextNameRadio))
        {
            setDetailEnabled(1, false);
            setDetailEnabled(2, false);
        }
    }

    void updateEmblemState(ItemEvent event)
    {
        //
        // Enable/disable all active components based on Option Enable status
        //
        boolean emblemEnabled = m_widgetSet.enableCheckbox.getState();

        m_widgetSet.optionsPanel.setEnabled(emblemEnabled);

        if(emblemEnabled == false)
        {
            setRadioEnabled(0, false);
            setRadioEnabled(3, false);
            setRadioEnabled(1, false);
            setRadioEnabled(2, false);
            setDetailEnabled(1, false);
            setDetailEnabled(2, false);
        }
        else
        {
            // After the radios are re-enabled, the detail follows the still-selected radio, found
            // by comparing labels. For hostname or context name, both details keep their current
            // state.
            setRadioEnabled(0, true);
            setRadioEnabled(3, true);
            setRadioEnabled(1, true);
            setRadioEnabled(2, true);

            Checkbox checkbox = m_widgetSet.optionsPanel.getSelectedRadioButton();
            if(checkbox.getLabel().equals(m_widgetSet.ipAddressRadio.getLabel()))
            {
                setDetailEnabled(1, true);
                setDetailEnabled(2, false);
            }
            else if(checkbox.getLabel().equals(m_widgetSet.stringRadio.getLabel()))
            {
                setDetailEnabled(1, false);
                setDetailEnabled(2, true);
            }
        }
    }

    /**
     * Ids follow the mode codes: 0 hostname, 1 IP address, 2 string, 3 context name. Any other id
     * does nothing.
     */
    public void setRadioEnabled(int id, boolean state)
    {
        switch(id)
        {
          case 0:
            m_widgetSet.hostnameRadio.setEnabled(state);
            break;
          case 1:
            m_widgetSet.ipAddressRadio.setEnabled(state);
            break;
          case 2:
            m_widgetSet.stringRadio.setEnabled(state);
            break;
          case 3:
            m_widgetSet.contextNameRadio.setEnabled(state);
            break;
        }
    }

    /**
     * Only ids 1 and 2 have detail widgets; 0, 3 and any other id are ignored.
     */
    public void setDetailEnabled(int id, boolean state)
    {
        switch(id)
        {
          case 1:
            m_widgetSet.interfaceLabel.setEnabled(state);
            m_widgetSet.interfaceChoice.setEnabled(state);
            break;

          case 2:
            m_widgetSet.userIdLabel.setEnabled(state);
            m_widgetSet.userIdField.setEnabled(state);
            m_widgetSet.userIdField.setEditable(state);
            break;
        }
    }

    public boolean pdmValidate()
    {
        // In string mode the trimmed text must have 1 to 20 characters and contain no space, &, ',
        // ", <, > or ?. For example, web server fails on its space and fw-01 passes. A failure
        // shows a message and returns false.
        if(m_widgetSet.stringRadio.getState())
        {
            String s = m_widgetSet.userIdField.getText().trim();
            if(s.length() == 0 ||
              s.length() > 20 ||
              s.indexOf(" ") != -1 ||
              s.indexOf("&") != -1 ||
              s.indexOf("'") != -1 ||
              s.indexOf("\"") != -1 ||
              s.indexOf("<") != -1 ||
              s.indexOf(">") != -1 ||
              s.indexOf("?") != -1)
            {
                PromptDialog.displayMessage(this,
                  "A String name must contain 1 to 20 characters and must not " +
                  "include spaces, &, ', \", <, >, or ?."
                  , 2);
                  return false;
            }
        }

        // The device ID is not included in EMBLEM formatted messages
      if (m_widgetSet.enableCheckbox.getState() && hasEmblemServer())  {
            // This warning is informational only: validation still returns true after it.
            PromptDialog.displayMessage(this,
                "You have enabled the device ID for syslog messages, but the Acme EMBLEM format " +
                "has been enabled for one or more syslog servers.  The device ID will not be " +
                "included in any EMBLEM formatted syslog message.\n" +
                "To view Syslog server EMBLEM settings, go to the Configuration > " +
                "Properties > Logging > Syslog Servers screen."
                , 1);
        }

        return(true);
    }

    /**
     * Scans the logging queue's hosts and stops at the first one flagged as EMBLEM.
     */
    private boolean hasEmblemServer() {
        boolean returnval = false;
        Enumeration e = AppContext.getDevice().getReferences().getLoggingQueue().valueEnumerator();
        while (e.hasMoreElements()) {
            LoggingHost hostCfg = (LoggingHost) e.nextElement();
            if (hostCfg.isEmblem()) {
                returnval = true;
                break;
            }
        }
        return returnval;
    }

    /**
     * Maps the selected radio to a mode by label: context name gives 3, IP address 1, string 2,
     * and anything else 0. The context test is separate from the later chain, but a later test
     * overrides it only when its own label matches.
     */
    public int getSelectedMode()
    {
        int mode = 0;
        Checkbox checkbox = m_widgetSet.optionsPanel.getSelectedRadioButton();

        if(checkbox.getLabel().equals(m_widgetSet.contextNameRadio.getLabel()))
        {
            mode = 3;
        }

        if(checkbox.getLabel().equals(m_widgetSet.ipAddressRadio.getLabel()))
        {
            mode = 1;
        }
        else if(checkbox.getLabel().equals(m_widgetSet.stringRadio.getLabel()))
        {
            mode = 2;
        }

        return(mode);
    }

    /**
     * IP address gives the chosen interface, string gives the trimmed text, and hostname or
     * context name give an empty string, matching the values saveSettings caches.
     */
    public String getSelectedValue()
    {
        String s = "";
        Checkbox checkbox = m_widgetSet.optionsPanel.getSelectedRadioButton();

        if(checkbox.getLabel().equals(m_widgetSet.ipAddressRadio.getLabel()))
        {
            s = m_widgetSet.interfaceChoice.getSelectedItem();
        }
        else if(checkbox.getLabel().equals(m_widgetSet.stringRadio.getLabel()))
        {
            s = m_widgetSet.userIdField.getText().trim();
        }

        return(s);
    }

    public boolean pdmCancel()  {return true;}

    public String pdmGetHelpURL()  {return "advanced_syslog_configuration";}

    private DeviceIdPanel m_widgetSet;

    /**
     * Cached from the last loadSettings or saveSettings and used as the baseline for isModified.
     */
    private boolean m_deviceIdEnabled = false;
    private int     m_selectedMode = 0;
    private String  m_selectedValue = "";

}
