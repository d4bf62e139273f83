/*
 * Builds the IPv6 interface form: enable and EUI-64 options, neighbor discovery timers, router
 * advertisement settings and DHCP host hints. Four constructor flags decide which groups are laid
 * out, and validateInput checks fields under the same readOnly and allowEdit conditions. Ticking
 * the milliseconds box rescales the RA interval value and its unit label. validateInput then
 * compares that interval with the RA lifetime, both in milliseconds.
 */
package com.cisco.pdm.ipv6;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class RouterAdvertisementPanel extends JPanel implements ActionListener
  {
    private static final String UNIT_SECONDS = "seconds", UNIT_MILLISECONDS = "milliseconds";

    public final NumberField dadAttempts;
    public final JCheckBox dhcpAddressBox;
    public final NumberField nsInterval;
    public final JCheckBox dhcpOtherBox;
    public final NumberField raIntervalField;
    public final JCheckBox raIntervalMillisBox;
    public final NumberField raLifetimeField;
    public final NumberField reachableTimeField;
    public final JCheckBox suppressRaBox;
    public final JCheckBox enforceEui64Box;
    public final JCheckBox enableIpv6Box;
    private final JLabel raIntervalUnitLabel;
    
    /**
     * Kept so that validateInput checks the same groups the constructor laid out.
     */
    private final boolean allowEdit, readOnly;
    
    /**
     * Sets dhcpInterface to false, so the DHCP boxes are not shown.
     */
    public RouterAdvertisementPanel(boolean allowEdit, boolean readOnly, boolean forEthernetInterface){
        this(allowEdit, readOnly, forEthernetInterface, false);
    }

    public RouterAdvertisementPanel(boolean allowEdit, boolean readOnly, boolean forEthernetInterface, boolean dhcpInterface)
      {
        this.allowEdit = allowEdit;
        this.readOnly = readOnly;
        // Each NumberField's size argument uses the same upper bound that validateInput enforces:
        // 600 attempts, 3600000 ms, a 1800000 ms interval and a 9000 s lifetime.
        dadAttempts = new NumberField(MessageDialogs.digitCount(600));
        enableIpv6Box = new JCheckBox("Enable IPv6");
        enforceEui64Box = new JCheckBox("Enforce EUI-64");
        dhcpAddressBox = new JCheckBox("Hosts should use DHCP for address config");
        nsInterval = new NumberField(MessageDialogs.digitCount(3600000));
        dhcpOtherBox = new JCheckBox("Hosts should use DHCP for non-address config");
        raIntervalField = new NumberField(MessageDialogs.digitCount(1800000));
        raIntervalMillisBox = new JCheckBox("RA Interval in Milliseconds");
        raIntervalUnitLabel = new JLabel(UNIT_SECONDS);
        raLifetimeField = new NumberField(MessageDialogs.digitCount(9000));
        reachableTimeField = new NumberField(MessageDialogs.digitCount(3600000));
        suppressRaBox = new JCheckBox("Suppress RA");

        final InfoOverlayButton tip = new InfoOverlayButton(
          "<html>Enabling IPv6 automatically configures an IPv6 link-local<br>unicast address on the interface while also enabling the<br>interface for IPv6 processing.<br><br>Disabling IPv6 does not disable IPv6 processing on an<br>interface that is configured with an explicit IPv6 address<br>or enabled for address autoconfiguration."
        , 4);
        tip.setOverlayValue(1.0);

        final ExtendedFormBuilder header = new ExtendedFormBuilder("pref, 0dlu, pref, urgap, pref");
        // Enable IPv6 and the DAD, NS and reachable-time rows appear unless the panel is read-only
        // without edit permission.
        if(!readOnly || allowEdit)
        {
            header.append(MessageDialogs.wrapCheckBox(enableIpv6Box), tip);
        }
        // EUI-64 depends only on the interface being Ethernet, not on the read-only flags.
        if(forEthernetInterface)
        {
            header.append(MessageDialogs.wrapCheckBox(enforceEui64Box)); 
        }

        final ExtendedFormBuilder raParametersPanel
          = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref");
        if(!readOnly || allowEdit)
        {            
            raParametersPanel.append("DAD Attempts:", 
              MessageDialogs.wrapCheckBox(dadAttempts)
            );
            raParametersPanel.appendLabelledLine("NS Interval:",
              MessageDialogs.withUnit(nsInterval, UNIT_MILLISECONDS)
            );
            raParametersPanel.appendLabelledLine("Reachable Time:",
              MessageDialogs.withUnit(reachableTimeField, UNIT_MILLISECONDS)
            );
        }
        // The RA rows appear only when not read-only, and allowEdit does not bring them back; the
        // unit listener is registered only here.
        if(!readOnly){
            raParametersPanel.append("RA Lifetime:",
              MessageDialogs.withUnit(raLifetimeField, UNIT_SECONDS)
            );
            raParametersPanel.appendLineWithSpan(
              MessageDialogs.wrapCheckBox(suppressRaBox), 3
            );
            raParametersPanel.append("RA Interval:",
              MessageDialogs.withUnitLabel(raIntervalField, raIntervalUnitLabel)
            );
            raParametersPanel.appendLineWithSpan(
              MessageDialogs.wrapCheckBox(raIntervalMillisBox), 3
            );
            raIntervalMillisBox.addActionListener(this);
        }
        
        final ExtendedFormBuilder dhcpBuilder = new ExtendedFormBuilder("pref");
        if(!readOnly && dhcpInterface){
              dhcpBuilder.appendLine(MessageDialogs.wrapCheckBox(dhcpAddressBox));
              dhcpBuilder.appendLine(MessageDialogs.wrapCheckBox(dhcpOtherBox));
            
        }

        final ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);

        // The header is skipped when nothing was appended to it, as happens for a read-only,
        // non-editable, non-Ethernet panel.
        if(!readOnly || allowEdit || forEthernetInterface)
            builder.appendLine(header.getPanel());
        if(!readOnly || allowEdit)
            builder.appendLine(raParametersPanel.getPanel());
        if(!readOnly && dhcpInterface)
            builder.appendLine(dhcpBuilder.getPanel());                
      }

    /**
     * Converts the current value when the unit changes: 4 seconds becomes 4000, and 4500
     * milliseconds becomes 4 because integer division drops the remainder. Values of zero or less
     * are kept, and only the label changes.
     */
    @Override
    public void actionPerformed(final ActionEvent e)
      {
          final int raInterval = raIntervalField.getIntValue();
          if(raIntervalMillisBox.isSelected()){
              if(raInterval > 0) raIntervalField.setIntValue(raInterval * 1000);
              raIntervalUnitLabel.setText(UNIT_MILLISECONDS);
          }
          else{
              if(raInterval > 0) raIntervalField.setIntValue(raInterval / 1000);
              raIntervalUnitLabel.setText(UNIT_SECONDS);
          }
      }
    
    /**
     * Returns false at the first failing field, and empty fields skip their range check. The
     * ranges are DAD 0–600, NS 1000–3600000, reachable time 0–3600000 and RA lifetime 0–9000. The
     * RA interval must be 3–1800 in seconds or 500–1800000 in milliseconds.
     */
    public boolean validateInput(){
         if(!readOnly || allowEdit){ 
            if(!dadAttempts.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(this, dadAttempts, 0, 600))
            {
                return false;
            }
            if(!nsInterval.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(this, nsInterval, 1000, 3600000))
            {
                return false;
            }
            if(!reachableTimeField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(this, reachableTimeField, 0, 3600000))
            {
                return false;
            }          
        }
        if(!readOnly){
            if(!raLifetimeField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(this, raLifetimeField, 0, 9000))
            {
                return false;
            }
            final boolean millis = raIntervalMillisBox.isSelected();
            if(!raIntervalField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(this, raIntervalField,
              millis? 500 : 3, millis? 1800000 : 1800))
            {
                return false;
            }
            
            int raInterval = raIntervalField.getIntValue();
            
            //negative values fall back to defaults; both are compared in milliseconds
            if(raInterval < 0) {
                raInterval = 200000;
            }else if(!millis){raInterval *= 1000;}
            int lifetime = raLifetimeField.getIntValue();
            
            if(lifetime < 0)
                lifetime = 1800;
            // Even the largest lifetime, 9000 s, becomes 9000000 ms, well within int.
            lifetime *= 1000;
            
            // A lifetime of 0 skips the comparison. For example, an interval of 600 s becomes
            // 600000 ms against a 300 s lifetime of 300000 ms, so the input is rejected.
            if(lifetime > 0 && raInterval > lifetime)
            {
                MessageDialogs.showErrorAndFocus(this, raIntervalField, "The "+ raIntervalField.getLabel()
                  +" must not exceed the "+ raLifetimeField.getLabel() +'.');
                return false;
            }
        }
        
        return true;
    }
  }
