/*
 * Edits one proxy bypass rule on a ProxyBypassFormPanel for a dialog that drives it through
 * EditableItem. initialize refreshes the interface list and fills the fields from an existing rule
 * or defaults; the radio listener keeps only the chosen condition field enabled and empties the
 * other. isActive validates the fields, builds a ProxyBypassEntry and rejects it when the settings
 * collection already holds another rule with the same object key; getEditedValue returns the rule
 * it built. Mode 2 is treated as edit.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassEntry;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class ProxyBypassRuleEditor implements EditableItem, ItemListener
{
    /**
     * settings is the collection searched for duplicate keys in isActive.
     */
    public ProxyBypassRuleEditor(KeyedCollection settings)
    {
        this.settings = settings;
        initListeners();
    }

    /**
     * Both radios report to itemStateChanged, so either toggle refreshes field states; http is
     * added first and so becomes index 0, the default for a new rule.
     */
    private void initListeners()
    {
        panel.portRadio.addItemListener(this);
        panel.pathMaskRadio.addItemListener(this);
        panel.protocolCombo.addItem("http");
        panel.protocolCombo.addItem("https");
    }

    @Override
    public void reset() {}

    @Override
    public String getTitle()
    {
        return mode != 2 ? "Add Proxy Bypass Rule" : "Edit Proxy Bypass Rule";
    }

    @Override
    public void initialize(int mode, Object value, Object extra)
    {
        // The interface list is rebuilt from the current device on every initialize call.
        com.cisco.pdm.pdmdata.AsdmDeviceUtils
                .populateInterfaceComboFiltered(com.cisco.pdm.ui.MainFrameController.currentDevice(), panel.interfaceSelector, true);
        this.mode = mode;
        originalRule = (ProxyBypassEntry)value;
        if(originalRule == null)
        {
            panel.portRadio.setSelected(true);
            panel.protocolCombo.setSelectedIndex(0);
        } else
        {
            panel.interfaceSelector.setSelectedItem(originalRule.getInterfaceName());
            // A positive port marks a port rule; zero or less means the rule uses a path mask, the
            // same test the table model uses.
            if(originalRule.getPort() > 0L)
            {
                panel.portRadio.setSelected(true);
                panel.portField.setText(String.valueOf(originalRule.getPort()));
            } else
            {
                panel.pathMaskRadio.setSelected(true);
                panel.pathMaskField.setText(originalRule.getPathMask());
            }
            panel.protocolCombo.setSelectedItem(originalRule.getTargetScheme());
            panel.urlField.setText(originalRule.getTargetAddress());
            // Stored rewrite keywords are mapped back to check box labels; for example "link"
            // reverse-looks-up to "Hostname" and ticks that box.
            String rewriteItems[] = originalRule.getRewriteItems();
            for(int i = 0; i < rewriteItems.length; i++)
            {
                for(int j = 0; j < contentTypeBoxes.length; j++)
                    if(contentTypeBoxes[j].getText().equals(REWRITE_TYPES.reverseLookup(rewriteItems[i])))
                        contentTypeBoxes[j].setSelected(true);

            }

        }
        // Run after the radio is set so the unused condition field starts disabled and empty.
        updateFieldStates();
    }

    /**
     * Enables the field of the selected radio and empties the other; choosing Port disables and
     * clears the path mask. If neither radio is selected, both fields are disabled and neither is
     * cleared.
     */
    private void updateFieldStates()
    {
        boolean portSelected;
        panel.portField.setEnabled(portSelected = panel.portRadio.isSelected());
        if(portSelected)
            panel.pathMaskField.setText("");
        boolean pathSelected;
        panel.pathMaskField.setEnabled(pathSelected = panel.pathMaskRadio.isSelected());
        if(pathSelected)
            panel.portField.setText("");
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public Object getEditedValue()
    {
        return editedRule;
    }

    @Override
    public boolean isModified3()
    {
        return originalRule == null || !originalRule.equals(editedRule);
    }

    @Override
    public boolean isActive()
    {
        String ifc = (String)panel.interfaceSelector.getSelectedItem();
        String portStr = panel.portField.getText().trim();
        String pathMask = panel.pathMaskField.getText().trim();
        String urlStr = panel.urlField.getText().trim();
        String rewriteStr = "";
        int port = 0;
        if(panel.portRadio.isSelected())
        {
            // portStr is parsed only after validatePortField has accepted it.
            if(!com.cisco.pdm.ui.MessageDialogs.validatePortField(panel, new TextField(portStr, panel.portRadio.getText()), 20000, 21000, 0))
                return false;
            port = Integer.parseInt(portStr);
        } else
        {
            if(!com.cisco.pdm.ui.MessageDialogs.validateInputFieldMaxLength(panel, new TextField(pathMask, panel.pathMaskRadio.getText()), 128))
                return false;
            // The lone wildcard passes the length check, so it is rejected separately.
            if(pathMask.equals("*"))
            {
                StandardDialog2.showMessageDialog(this, "The specified path-mask * is too permissive. Please specify a different mask.", 2);
                return false;
            }
        }
        // The 128-character limit applies to the host and path text only, since the scheme comes
        // from the combo.
        if(!com.cisco.pdm.ui.MessageDialogs.validateInputFieldMaxLength(panel, new TextField(urlStr, panel.urlLabel.getText()), 128))
            return false;
        boolean contentChecked = false;
        // Ticked boxes are joined with commas in check box order, so both ticked gives "xml,link"
        // and only Hostname gives "link".
        for(int i = 0; i < contentTypeBoxes.length; i++)
        {
            if(!contentTypeBoxes[i].isSelected())
                continue;
            if(rewriteStr.length() > 0)
                rewriteStr = rewriteStr + ",";
            rewriteStr = rewriteStr + REWRITE_TYPES.lookup(contentTypeBoxes[i].getText());
            contentChecked = true;
        }

        // With no box ticked the stored rewrite list is the keyword "none" rather than an empty
        // string.
        if(!contentChecked)
            rewriteStr = "none";
        // In path-mask mode port stays 0, which is what marks the rule as a path-mask rule.
        editedRule = new ProxyBypassEntry(ifc, port, pathMask, ProxyBypassEntry.buildTargetUrl((String)panel.protocolCombo.getSelectedItem(), urlStr), rewriteStr);
        // An edited rule that keeps its key is not a duplicate of itself
        boolean isDuplicate = true;
        if(mode == 2 && originalRule.getObjectKey().equals(editedRule.getObjectKey()))
            isDuplicate = false;
        if(isDuplicate && settings.containsKey(editedRule.getObjectKey()))
        {
            // The message names whichever condition the rule uses, for example "port = 20080" for
            // a port rule or "URI = /app" when port is 0.
            StandardDialog2.showMessageDialog(this, "A proxy bypass rule already exists for interface = " + ifc + " and " + (port <= 0 ? "URI = " + pathMask : new StringBuilder("port = ").append(port).toString()) + ".", 2);
            // Cleared so getEditedValue never returns a rule that was rejected as a duplicate.
            editedRule = null;
            return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        // Only the edited rule is dropped; originalRule and settings are kept.
        editedRule = null;
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_proxy_bypass_rule";
    }

    /**
     * Selecting one radio fires events for both the deselected and the selected button, and each
     * call recomputes both fields.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        updateFieldStates();
    }

    private int mode;
    private ProxyBypassFormPanel panel = new ProxyBypassFormPanel();
    ProxyBypassEntry originalRule;
    ProxyBypassEntry editedRule;
    private KeyedCollection settings;
    public static final int PORT_MODE = 1;
    /**
     * Maps check box labels to config keywords; lookup goes from label to keyword and
     * reverseLookup from keyword back to label.
     */
    public static final StringTranslationTable REWRITE_TYPES = new StringTranslationTable(new String[][] {
        new String[] {
            "XML", "xml"
        }, new String[] {
            "Hostname", "link"
        }
    });
    public static final String WILDCARD_PATH = "*";
    /**
     * Field initializers run in declaration order, so this must stay below panel or the array
     * would be built from a null panel.
     */
    private JCheckBox contentTypeBoxes[] = {panel.xmlCheckBox, panel.hostnameCheckBox};

}
