/*
 * Edits the global IKE settings and turns IKE on or off for each active interface. prepare copies
 * the device's IsakmpGlobalSettings and the per-interface state into IkeSettingsView. Row i of the
 * interface table stands for active interface i, and column 1 holds "Yes" or "No". The listeners
 * switch dependent fields on and off and enable the primary button. isBusy validates the TCP
 * ports, the keepalive value and the key ID, and returns false on the first failure. reset writes
 * the view back to the settings and the interfaces. validateTcpPorts fills tcpPorts as a side
 * effect, and reset stores that value, so the port list stored by reset is the one from the most
 * recent validateTcpPorts call.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.vpn.IsakmpGlobalSettings;
import com.cisco.pdm.pdmdata.vpn.LoadBalancing;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.regex.Pattern;

public class IkeSettingsController extends ChangeApplier implements ActionListener, ItemListener
{
    private IkeSettingsView panel;
    /**
     * Space-separated port list built by validateTcpPorts; for example, the input "500, 10000"
     * becomes "500 10000 ", including the trailing space.
     */
    private String tcpPorts= "";
    private final static String keyIdLabelText= "Key ID";

    /**
     * Pairs each display label with its configuration keyword. It fills identityChoice and
     * translates in both directions. The key-ID tests compare the selected item with the same
     * keyIdLabelText constant.
     */
    private final static TranslationTable optionMap= new TranslationTable (new String[][]
        {
            {"Address",     "address"},
            {"Hostname",    "hostname"},
            {keyIdLabelText,"key-id"},
            {"Automatic",   "auto"}
        });

    public IkeSettingsController (BasePanel2 kontainer)
    {
        super(kontainer);
        panel= new IkeSettingsView();
        registerListeners();
        optionMap.populateChoice(panel.identityChoice);
    }

    public Panel getView()
    {
        return panel;
    }

    /**
     * Any action event, including Enter in the keepalive field, enables the primary button.
     */
    public void actionPerformed (ActionEvent event)
    {
        Object eventSource= event.getSource();
        if(eventSource == panel.enableButton)
            setIkeEnabled(true);
        else if(eventSource == panel.disableButton)
            setIkeEnabled(false);
        getPrimaryButton().setEnabled(true);
    }

    /**
     * Only the table cell and the two buttons change here; the interfaces themselves are updated
     * in reset. When disabling, the interface whose name matches the selected row is found. If its
     * row shows "Yes", IKE is enabled on it and it is the load-balancing private interface, a
     * confirmation is shown. A crypto map bound to it triggers a second confirmation. Choosing No
     * in either one returns with nothing changed.
     */
    void setIkeEnabled(boolean enable)
    {
        if(!enable)
        {
            FirewallConfig device= AppContext.getDevice();
            int itemRow= panel.interfaceTable.getSelectedRow();
            Interface[] interfaces= device.getActiveInterfaces();
            for(int i= 0; i < interfaces.length; i++)
            {
                if(interfaces[i].getNameIf() == panel.interfaceTable.cellText(itemRow,0))
                {
                     if(panel.interfaceTable.getCellText(itemRow, 1).equals("Yes") && interfaces[i].isIsakmpEnabled())
                    {
                        LoadBalancing loadBalancing= AppContext.getDevice().getDeviceConfig().getSslConfig();
                        if(interfaces[i].getNameIf().equals(loadBalancing.getPrivateInterface()))
                        {
                            if(FrameDialog.showLevelMessageWithButtons(panel, "Disable IKE Confirmation", new StringBuffer()
                                    .append("By disabling IKE on this interface you invalidate load balancing "
                                    + " which is using ").append(interfaces[i].getNameIf())
                                    .append(" as the private interface.\nDo you want to continue?")
                                    .toString(),1,"Yes","No",null,null,null)== FrameDialog.RESULT_CANCEL)
                                    return;
                        }

                    }

                     if(device.getDeviceConfig().getIpsecConfig().findMapByKey(interfaces[i])!= null)
                     {
                            if(FrameDialog.showLevelMessageWithButtons(panel, "Disable IKE Confirmation",
                                    "By disabling IKE on this interface you invalidate the existent tunnel policies that are applied to this interface.\nDo you want to continue?"
                                    ,1,"Yes","No",null,null,null)== FrameDialog.RESULT_CANCEL)
                                    return;
                    }
                }
            }
        }
        panel.interfaceTable.setCell(panel.interfaceTable.getSelectedRow(),1,(Object) (enable ? "Yes" : "No"));
        panel.enableButton.setEnabled(!enable);
        panel.disableButton.setEnabled(enable);
        getPrimaryButton().setEnabled(true);
    }

    /**
     * Rows are written by index, so row i always holds interface i; reset relies on the same
     * pairing.
     */
    public void prepare()
    {
        FirewallConfig device= AppContext.getDevice();
        IsakmpGlobalSettings settings= AppContext.getDevice().getDeviceConfig().getIsakmpConfig();
        int itemRow= 0;
        int i= 0;
        Interface[] interfaces= device.getActiveInterfaces();
        while(i < interfaces.length)
        {
            panel.interfaceTable.setCell(itemRow,0,(Object) interfaces[i].getNameIf());
            panel.interfaceTable.setCell(itemRow,1,(Object) (interfaces[i].isIsakmpEnabled()? "Yes" : "No"));
            i++; itemRow++;
        }
        panel.interfaceTable.addRowToSelection(0);
        panel.aggressiveModeBox.setState(settings.isAmDisable());
        panel.alertPeersBox.setState(settings.isDisconnectNotify());
        panel.natEnableBox.setState(settings.isNatTraversal());
        // Keepalive and TCP controls are enabled to match their checkboxes, in the same way
        // itemStateChanged does later.
        panel.keepaliveLabel.setEnabled(settings.isNatTraversal());
        panel.keepaliveField.setEnabled(settings.isNatTraversal());
        panel.secondsLabel.setEnabled(settings.isNatTraversal());
        panel.tcpEnableBox.setState(settings.isIpsecOverTcp());
        panel.tcpPortField.setEnabled(settings.isIpsecOverTcp());
        panel.tcpHintLabel.setEnabled(settings.isIpsecOverTcp());
        panel.portRangeLabel.setEnabled(settings.isIpsecOverTcp());
        panel.rebootWaitBox.setState(settings.isReloadWait());

        if(settings.isNatTraversal())
            panel.keepaliveField.setText(String.valueOf(settings.getNatKeepalive()));
        if(settings.isIpsecOverTcp())
            panel.tcpPortField.setText(settings.getIpsecOverTcpPort().replace(' ',','));

        // An empty stored identity shows as "Automatic"; otherwise the stored keyword is
        // translated to its label.
        panel.identityChoice.select(!"".equals(settings.getIdentity()) ? optionMap.translateToKey(settings.getIdentity()) : optionMap.translateToKey("auto"));

        panel.keyIdLabel.setEnabled(panel.identityChoice.getSelectedItem() == keyIdLabelText);
        panel.keyIdField.setEnabled(panel.keyIdLabel.isEnabled());
        if(panel.keyIdLabel.isEnabled())
            panel.keyIdField.setText(settings.getKeyId());

        // The defaults 20 and 10000 are filled in only when the field is empty and disabled, so
        // turning on the checkbox offers a starting value.
        if (panel.keepaliveField.getText().trim().length() == 0 && !panel.keepaliveField.isEnabled())
          panel.keepaliveField.setText ("20");

        if (panel.tcpPortField.getText().trim().length() == 0 && !panel.tcpPortField.isEnabled())
          panel.tcpPortField.setText ("10000");
    }

    /**
     * Checks are skipped for disabled features. Keepalive must be in the range 10 to 3600 only
     * while NAT-T is checked, and the key ID is checked only while Key ID is the selected
     * identity.
     */
    public boolean isBusy()
    {
        if (panel.tcpPortField.isEnabled())
            if (!validateTcpPorts())
                return false;
        if (panel.natEnableBox.getState() &&
                !FeatureFlags.validateFieldRange(this, panel.keepaliveField, 10, 3600))
            return false;
        if (panel.identityChoice.getSelectedItem() == keyIdLabelText)
            if (!FeatureFlags.validateTextInput((Object) this, (Component) panel.keyIdField, 230))
                return false;
        return true;
    }

    /**
     * The keepalive is parsed without its own check, so it depends on isBusy having passed.
     * Turning NAT-T off stores a keepalive of 0, and turning TCP off stores an empty port string.
     * The key ID is written only for the Key ID identity; otherwise the stored value is left as it
     * was.
     */
    public void reset()
    {
        IsakmpGlobalSettings settings= AppContext.getDevice().getDeviceConfig().getIsakmpConfig();
        settings.setDisconnectNotify(panel.alertPeersBox.getState());
        settings.setAmDisable(panel.aggressiveModeBox.getState());
        settings.setReloadWait(panel.rebootWaitBox.getState());

        if(panel.natEnableBox.getState())
        {
            settings.setNatTraversal(true);
            settings.setNatKeepalive(Integer.parseInt(panel.keepaliveField.getText()));
        }
        else
        {
            settings.setNatTraversal(false);
            settings.setNatKeepalive(0);
        }
        if(panel.tcpEnableBox.getState())
        {
            settings.setIpsecOverTcp(true);
            settings.setIpsecOverTcpPort(tcpPorts);
        }
        else
        {
            settings.setIpsecOverTcp(false);
            settings.setIpsecOverTcpPort("");
        }

        settings.setIdentity(optionMap.translateToValue(panel.identityChoice.getSelectedItem()));

        if(panel.identityChoice.getSelectedItem() == keyIdLabelText)
            settings.setKeyId(panel.keyIdField.getText());

        FirewallConfig device= AppContext.getDevice();        
        int itemRow= 0;
        int i= 0;
        Interface[] interfaces= device.getActiveInterfaces();
        while(i < interfaces.length)
        {
            // IKE is set on the interface only when the row's value differs from its current
            // state.
            if(interfaces[i].getNameIf() == panel.interfaceTable.cellText(itemRow,0))
            {
                boolean isakpmState= panel.interfaceTable.getCellText(itemRow, 1).equals("Yes");
                if(isakpmState != interfaces[i].isIsakmpEnabled())
                    interfaces[i].setIsakmpEnabled(isakpmState);
            }
            i++; itemRow++;
        }
    }

    public void registerListeners()
    {
        panel.enableButton.addActionListener(this);
        panel.disableButton.addActionListener(this);
        panel.natEnableBox.addItemListener(this);
        panel.keepaliveField.addActionListener(this);
        panel.identityChoice.addItemListener(this);
        panel.aggressiveModeBox.addItemListener(this);
        panel.alertPeersBox.addItemListener(this);
        panel.tcpEnableBox.addItemListener(this);
        // The three text fields are linked to the primary button instead of registering listeners
        // here.
        panel.keyIdField.setLinkedButton(getPrimaryButton());
        panel.tcpPortField.setLinkedButton(getPrimaryButton());
        panel.keepaliveField.setLinkedButton(getPrimaryButton());
        panel.interfaceTable.addItemListener(this);
        panel.rebootWaitBox.addItemListener(this);
    }

    public void itemStateChanged(ItemEvent event)
    {
        Object eventSource= event.getSource();
        if(eventSource == panel.identityChoice)
        {
            // Leaving the Key ID identity clears the key ID text, so a stale ID is not kept in the
            // field.
            boolean eventFlag = panel.identityChoice.getSelectedItem() == keyIdLabelText;
            panel.keyIdField.setEnabled (eventFlag);
            if (!eventFlag)
              panel.keyIdField.setText("");
            panel.keyIdLabel.setEnabled (eventFlag);
            getPrimaryButton().setEnabled(true);
        }
        else if(eventSource == panel.tcpEnableBox)
        {
            panel.tcpPortField.setEnabled(panel.tcpEnableBox.getState());
            panel.tcpHintLabel.setEnabled(panel.tcpEnableBox.getState());
            panel.portRangeLabel.setEnabled(panel.tcpEnableBox.getState());
            getPrimaryButton().setEnabled(true);
        }
        else if(eventSource == panel.natEnableBox)
        {
            panel.keepaliveLabel.setEnabled(panel.natEnableBox.getState());
            panel.keepaliveField.setEnabled(panel.natEnableBox.getState());
            panel.secondsLabel.setEnabled(panel.natEnableBox.getState());
            getPrimaryButton().setEnabled(true);
        }
        else if(eventSource == panel.interfaceTable)
        {
            // Exactly one of Enable or Disable is active, depending on whether the selected row
            // shows "Yes" or "No".
            panel.disableButton.setEnabled(panel.interfaceTable.getCellText(panel.interfaceTable.getSelectedRow(),1).equals("Yes"));
            panel.enableButton.setEnabled(panel.interfaceTable.getCellText(panel.interfaceTable.getSelectedRow(),1).equals("No"));
        }
        else if(eventSource == panel.alertPeersBox || eventSource == panel.aggressiveModeBox || eventSource == panel.rebootWaitBox)
            getPrimaryButton().setEnabled(true);
    }

    /**
     * Returns false after the first error dialog. A blank field fails. More than 10 entries fail.
     * Each trimmed entry must be 1 to 5 digits within 1..65535: "8o" fails the format check and
     * "70000" fails the range check. Duplicates fail. Well-known ports produce a warning that the
     * user must accept with OK. tcpPorts is rebuilt from scratch, so after a failure it holds only
     * the entries read before the error.
     */
    public boolean validateTcpPorts()
    {
        if (panel.tcpPortField.getText().trim().length() > 0)
        {
            tcpPorts= "";
            String[] ports= panel.tcpPortField.getText().trim().split(",");
            int[] wellKnownPorts= {20,21,22,23,25,80,443};
            String wellKnownPortsFound= "";
            if (ports.length > 10)
            {
                PromptDialog.displayMessage (panel,
                                             "TCP port values cannot be more than 10",
                                             2);
                panel.tcpPortField.requestFocus();
                return false;
            }
            else
            {
                for (int i = 0; i < ports.length; i++)
                {
                    // find() reports any non-digit character, which rules out signs, spaces inside
                    // an entry and letters.
                    Pattern pattern = Pattern.compile ("[^0-9]");
                    ports[i]= ports[i].trim();
                    if ( pattern.matcher(ports[i].trim()).find() ||
                            (ports[i].length () > 5) || (ports[i].length () == 0) )
                    {
                        PromptDialog.displayMessage (panel,
                                                     "TCP port value format is invalid.  Please enter up to ten " +
                                                     "comma-separated port numbers from 1 to 65535.",
                                                     2);
                                panel.tcpPortField.selectAll();
                                panel.tcpPortField.requestFocus();
                                return false;
                    }
                    else
                    {
                        // This parse cannot throw, because the entry has already been limited to
                        // at most five digits.
                        if ((Integer.parseInt(ports[i])> 65535) ||  (Integer.parseInt(ports[i])< 1))
                        {
                            PromptDialog.displayMessage (panel,
                                                         "TCP port value must be between 1 and 65535.",
                                                         2);
                            panel.tcpPortField.selectAll();
                            panel.tcpPortField.requestFocus();
                            return false;
                        }
                        tcpPorts = tcpPorts + ports[i] + " ";
                    }
                }
                // Duplicates are compared as trimmed strings, so "80" and "080" count as
                // different.
                for (int j=0; j < ports.length ; j++)
                {
                    for (int i=j+1; i < ports.length ; i++)
                    {
                        if ( (i != j) && ports[i].equals(ports[j]))
                        {
                            PromptDialog.displayMessage (panel,
                                                         "TCP ports cannot contain duplicate values",
                                                         2);
                            panel.tcpPortField.selectAll();
                            panel.tcpPortField.requestFocus();
                            return false;
                        }
                    }
                    // binarySearch needs wellKnownPorts in ascending order, which it is; each
                    // match adds text such as "80(name), " to the warning.
                    if (Arrays.binarySearch(wellKnownPorts,Integer.parseInt(ports[j])) >= 0)
                        wellKnownPortsFound= new StringBuffer().append(wellKnownPortsFound).append(ports[j]).append("(")
                                         .append(ServiceNameTables.getTcpServiceName(Integer.parseInt(ports[j])))
                                         .append("), ").toString();
                }
                if(wellKnownPortsFound.length() > 0)
                {
                    String message= new StringBuffer().append("Configured port(s): ")
                            .append(wellKnownPortsFound).append(" are well known ")
                            .append("tcp ports. Applications utilizing these ports will ")
                            .append("not function since VPN IPSec-over-TCP remote access ")
                            .append("tunnels take precedence over these applications.\n ")
                            .toString();
                    // Closing the warning with anything other than OK rejects the input.
                    if(FrameDialog.showLevelMessage(panel,"Application ports",message,1) != FrameDialog.RESULT_OK)
                        return false;
                }
            }
        }
        else
        {
            PromptDialog.displayMessage (panel,
                                         "TCP port value cannot be blank. Please enter up to ten " +
                                         "comma-separated port numbers from 1 to 65535.",
                                         2);

            panel.tcpPortField.requestFocus();
            return false;
        }
        return true;
    }
}
