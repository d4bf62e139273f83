/*
 * Edits a RADIUS server host, adding authentication and accounting ports, retry interval, shared
 * key, common password, ACL netmask conversion mode, an SDI message table and an MS-CHAPv2 flag to
 * the base editor. initialize copies host values into the RadiusParametersPanel controls. isActive
 * checks them after the base checks, and reset writes them into the RadiusServerHost that
 * createServer built.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.RadiusServerHost;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * RADIUS server editor.
 * 
 */

class RadiusServerEditor extends AaaServerEditor
{

    /**
     * Maps the combo's display text to the value stored with setAclNetmaskConvert.
     * populateComboBox, selectComboBox and getSelectedComboKey translate between the two sides.
     */
    public final static StringTranslationTable authModeMap =
        new StringTranslationTable(new String[][] {
            { "-- Detect Automatically --", "auto-detect" },
            { "Standard", RadiusServerHost.STANDARD },
            { "Wildcard", "wildcard" } });

    RadiusServerEditor(AaaServerGroup group)
    {
        // The panel is created here and cast back from the base field in each method, so it must
        // be a RadiusParametersPanel.
        super(group, new RadiusParametersPanel());

        RadiusParametersPanel panel = (RadiusParametersPanel) this.panel;
        
        fillSecondsCombo(panel.retryIntervalCombo);
        
        authModeMap.populateComboBox(panel.aclNetmaskCombo);
    }

    @Override
    public boolean isActive()
    {
        if (!super.isActive()) return false;

        RadiusParametersPanel panel = (RadiusParametersPanel) this.panel;

        // Checks stop at the first failing field, and each helper reports its own error.
        if (!MessageDialogs.validateIntegerField(panel, panel.authPortField,
            1645)) return false;

        if (!MessageDialogs.validateIntegerField(panel, panel.acctPortField,
            1646)) return false;

        // Key and common password lengths are checked only when getKeyType returns 0; other key
        // types skip the check.
        if (panel.secretKeyField.getKeyType() == 0 &&
            !MessageDialogs.validateInputField(panel, panel.secretKeyField, 128,5))
            return false;

        if (panel.commonPasswordField.getKeyType() == 0 &&
            !MessageDialogs.validateInputField(panel,
                panel.commonPasswordField, 128,5)) return false;

        if (MessageTableHelper.hasAdAgentSupport() &&
            !MessageTableHelper.validateMessages(panel.sdiMessagesPanel))
            return false;
        
        // An empty key does not block saving. It only shows an informational message before
        // returning true.
        if(new String(panel.secretKeyField.getPassword()).trim().length()==0){
        	StandardDialog2.showMessage(panel, 
        			"Since no encryption key was entered, the unencrypted mode will be used. ", 		
            		1);
        }
            
        return true;
    }

    @Override
    public void reset()
    {
        super.reset();

        RadiusParametersPanel panel = (RadiusParametersPanel) this.panel;
        RadiusServerHost server = (RadiusServerHost) editedServer;

        // parseInt relies on isActive having checked the port fields; text that cannot be parsed
        // throws here.
        server.setAuthPort(Integer.parseInt(panel.authPortField.getText()));
        server.setAcctPort(Integer.parseInt(panel.acctPortField.getText()));
        server.setRetryInterval(getSelectedSeconds(panel.retryIntervalCombo));
        server.setKey(new String(panel.secretKeyField.getPassword()).trim());
        server.setKeyType(panel.secretKeyField.getKeyType());
        server.setCommonPassword(new String(panel.commonPasswordField
            .getPassword()).trim());
        server.setCommonPwType(panel.commonPasswordField.getKeyType());
        server.setAclNetmaskConvert(authModeMap
            .getSelectedComboKey(panel.aclNetmaskCombo));
        // putAll merges the panel's messages into the new host's settings map rather than
        // replacing the map.
        server.getCommandSettings().putAll(
            MessageTableHelper.getMessages(panel.sdiMessagesPanel));
        server.setMschapv2Capable(panel.microsoftChapCheckBox.isSelected());
        
    }

    @Override
    public void initialize(int operation, Object initialValue,
        Object unusedAuxilliaryData)
    {
        super.initialize(operation, initialValue, null);

        RadiusParametersPanel panel = (RadiusParametersPanel) this.panel;
        // For an add, a newly constructed RadiusServerHost supplies the initial field values.
        RadiusServerHost server =
            (originalServer != null) ? (RadiusServerHost) originalServer
                : new RadiusServerHost("1.1.1.1", "dummy");

        panel.authPortField.setText(server.getAuthPort() + "");
        panel.acctPortField.setText(server.getAcctPort() + "");
        // Selecting by formatted text only finds an item when the interval is 1 to 10, the range
        // fillSecondsCombo puts in the combo.
        panel.retryIntervalCombo.setSelectedItem(formatSeconds(server
            .getRetryInterval()));
        panel.secretKeyField.setText(server.getKey());
        panel.secretKeyField.setKeyType(server.getKeyType());
        panel.commonPasswordField.setText(server.getCommonPassword());
        panel.commonPasswordField.setKeyType(server.getCommonPwType());
        authModeMap
            .selectComboBox(panel.aclNetmaskCombo, server.getAclNetmaskConvert());

        MessageTableHelper.setupMessageTable((LimitedStringMap) server
            .getCommandSettings().clone(), panel.sdiMessagesPanel);

        panel.microsoftChapCheckBox.setSelected(server.isMschapv2Capable());

    }

    @Override
    protected AaaServerHost createServer(String serverAddress, String interfaceName)
    {
        return new RadiusServerHost(serverAddress, interfaceName);
    }

}
