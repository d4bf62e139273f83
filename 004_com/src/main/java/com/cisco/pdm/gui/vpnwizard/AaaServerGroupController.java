/*
 * Controls the AAA server group step of the VPN wizard. reset prepares the panel for a new group
 * and load prepares it for an existing one. selectMethod shows the fields the chosen protocol
 * needs, and pdmValidate checks the input, then creates or reuses the group and adds a host to it.
 * Three fields carry state between these calls: currentGroup is null while the group is still new,
 * groups holds the caller's groups for the duplicate-name check, and valid turns true only after
 * pdmValidate succeeds. reset or load must run before pdmValidate, because a new group's check
 * walks groups.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.auth.KerberosAuthServer;
import com.cisco.pdm.pdmdata.auth.NtAuthServer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

// Protocol choice indexes: 0 TACACS+, 1 RADIUS, 2 SDI, 3 NT, 4 Kerberos.
public class AaaServerGroupController
        implements Labelled, ItemListener
{
    private AaaServerPanel panel;
    /**
     * Null means the name still has to be checked and the group created. pdmValidate sets it once
     * the group exists and clears it again when a name check fails.
     */
    private AaaServerGroup currentGroup;
    /**
     * The vector the caller passes to reset or load. pdmValidate reads each element as an
     * AaaServerGroup to reject a name already used among them.
     */
    private Vector groups;
    /**
     * False after reset and load, and true only once pdmValidate has run to its end.
     */
    private boolean valid;

    public AaaServerGroupController(AaaServerPanel panel)
    {
        this.panel = panel;
        // Registering here lets a user's protocol change reach itemStateChanged, which swaps the
        // visible fields through selectMethod.
        panel.protocolChoice.addItemListener(this);
    }

    public void itemStateChanged(ItemEvent evt)
    {
        // reset and load pass null, which returns here. Only events from protocolChoice reach
        // selectMethod.
        if (evt == null)
        {
            return;
        }

        if (evt.getSource() == panel.protocolChoice)
        {
            selectMethod(panel.protocolChoice.getSelectedIndex());
        }
    }

    public void reset(Vector v)
    {
        groups = v;
        valid = false;

        currentGroup = null;

        // A new group starts with an empty, editable name. pdmValidate reads the name from this
        // field because currentGroup is null.
        panel.serverGroupNameField.setText("");
        panel.serverGroupNameField.setEnabled(true);

        // Puts the protocol choice back on the panel in place of the read-only spacer that load
        // shows.
        toggleEditor(true);

        // Index 1, RADIUS, is the default protocol for a new group.
        selectMethod(1);

        AppContext.getMainInstance();
        // Refills the interface choice from the current device. pdmValidate later looks up the
        // selected name on that same device.
        FirewallUtils.populateChoiceAll(AppContext.getDevice(),
            panel.interfaceChoice);

        itemStateChanged(null);
    }

    public void load(AaaServerGroup group, Vector v)
    {
        // A null group is handled exactly like a new one.
        if (group == null)
        {
            reset(v);

            return;
        }

        // The controller keeps a clone, and getServerGroup returns that clone rather than the
        // object passed in.
        currentGroup = (AaaServerGroup) group.clone();
        this.groups = v;
        valid = false;

        panel.serverGroupNameField.setText(group.getServerGroup());
        // An existing group's name is fixed. pdmValidate takes it from currentGroup and skips the
        // name checks.
        panel.serverGroupNameField.setEnabled(false);

        // Hides the protocol choice and shows the protocol text in the spacer instead, so the
        // protocol can't be changed.
        toggleEditor(false);

        String method = group.getProtocol();
        panel.protocolSpacer.setText(method);
        int preset;

        // Maps the protocol string to a choice index, so "sdi" gives 2. Any string not matched
        // here, "kerberos" included, lands on 4. The hidden choice still holds this index, so
        // pdmValidate reads the right protocol.
        if (method.equals("radius"))
        {
            preset = 1;
        }
        else if (method.equals("tacacs+"))
        {
            preset = 0;
        }
        else if (method.equals("nt"))
        {
            preset = 3;
        }
        else if (method.equals("sdi"))
        {
            preset = 2;
        }
        else
        {
            preset = 4;
        }

        selectMethod(preset);

        AppContext.getMainInstance();
        FirewallUtils.populateChoiceAll(AppContext.getDevice(),
            panel.interfaceChoice);

        itemStateChanged(null);
    }

    public void toggleEditor(boolean state)
    {
        if (state)
        {
            panel.remove(panel.protocolSpacer);
            panel.add(panel.protocolChoice);
        }
        else
        {
            panel.add(panel.protocolSpacer);
            panel.remove(panel.protocolChoice);
        }
    }

    public boolean selectMethod(int method)
    {
        // Indexes outside 0 to 4 are refused without touching the panel. A select that throws also
        // returns false and leaves visibility unchanged.
        if ((method < 0) || (method > 4))
        {
            return false;
        }

        try
        {
            panel.protocolChoice.select(method);
        }
        catch (IllegalArgumentException iae)
        {
            return false;
        }

        // TACACS+ and RADIUS both show the secret key and its confirmation. SDI hides every
        // optional field, NT shows only the domain, and Kerberos shows only the realm.
        if (method == 0)
        {
            panel.secretKeyLabel.setVisible(true);
            panel.secretKeyField.setVisible(true);
            panel.confirmSecretLabel.setVisible(true);
            panel.confirmSecretField.setVisible(true);
            panel.ntDomainLabel.setVisible(false);
            panel.ntDomainField.setVisible(false);
            panel.realmLabel.setVisible(false);
            panel.realmField.setVisible(false);
        }
        else if (method == 1)
        {
            panel.secretKeyLabel.setVisible(true);
            panel.secretKeyField.setVisible(true);
            panel.confirmSecretLabel.setVisible(true);
            panel.confirmSecretField.setVisible(true);
            panel.ntDomainLabel.setVisible(false);
            panel.ntDomainField.setVisible(false);
            panel.realmLabel.setVisible(false);
            panel.realmField.setVisible(false);
        }
        else if (method == 2)
        {
            panel.secretKeyLabel.setVisible(false);
            panel.secretKeyField.setVisible(false);
            panel.confirmSecretLabel.setVisible(false);
            panel.confirmSecretField.setVisible(false);
            panel.ntDomainLabel.setVisible(false);
            panel.ntDomainField.setVisible(false);
            panel.realmLabel.setVisible(false);
            panel.realmField.setVisible(false);
        }
        else if (method == 3)
        {
            panel.secretKeyLabel.setVisible(false);
            panel.secretKeyField.setVisible(false);
            panel.confirmSecretLabel.setVisible(false);
            panel.confirmSecretField.setVisible(false);
            panel.ntDomainLabel.setVisible(true);
            panel.ntDomainField.setVisible(true);
            panel.realmLabel.setVisible(false);
            panel.realmField.setVisible(false);
        }
        else if (method == 4)
        {
            panel.secretKeyLabel.setVisible(false);
            panel.secretKeyField.setVisible(false);
            panel.confirmSecretLabel.setVisible(false);
            panel.confirmSecretField.setVisible(false);
            panel.ntDomainLabel.setVisible(false);
            panel.ntDomainField.setVisible(false);
            panel.realmLabel.setVisible(true);
            panel.realmField.setVisible(true);
        }

        // Repaints so the changed visibility shows at once.
        panel.repaint();

        return true;
    }

    public boolean pdmValidate()
    {
        // The name comes from the text field for a new group and from the group itself for a
        // loaded one.
        String sgsn =
                (currentGroup == null) ? panel.serverGroupNameField
                .getText().trim() : currentGroup
                .getServerGroup();

        // don't validate the name on existing groups; we know it's
        // valid for the reason that it's already in the system.
        if (currentGroup == null)
        {
            int i;
            String error = null;
            AppContext.getMainInstance();
            // First checks the device's existing groups. A hit is held in currentGroup only until
            // the error path below clears it.
            currentGroup = AppContext.getDevice().getReferences().
                    getAuthManager().findServer(sgsn);

            // test against the master list if that failed.
            if (currentGroup != null)
            {

                error = "Authentication Server Group Name already exists. " +
                        "Please choose a new name";
            }
            else
            {
                // Then checks the caller's groups with an exact, case-sensitive match on the name.
                for (i = 0; i < groups.size(); i++)
                {
                    AaaServerGroup xxx = (AaaServerGroup) groups
                            .elementAt(i);

                    if (xxx.getServerGroup().equals(sgsn))
                    {
                        error = "Authentication Server Group Name " +
                                "already exists. Please choose " +
                                "a new name";

                        break;
                    }
                }

                // use the PDM name check now
                if (error == null)
                {
                    // Only codes 1, 2 and 6 produce a message here; any other return value lets
                    // the name through.
                    i = AuthManager.validateName(sgsn);

                    if (i == 1)
                    {
                        error = "Server Group Name cannot be empty.";
                    }
                    else if (i == 2)
                    {
                        error = "The Server Group must be no longer " +
                                "than 16 characters.";
                    }
                    else if (i == 6)
                    {
                        error = "Spaces are not allowed in the Server " +
                                "Group.";
                    }
                }
            }

            if (error != null)
            {
                // Clearing currentGroup makes the next call repeat every name check.
                currentGroup = null;

                PromptDialog.displayMessage(panel, error, 2);

                return false;
            }
        }

        String theIp = panel.serverIpField.getText().trim();
        // A non-null result is the message to show; null means the address passed.
        String result = FirewallUtils.validateIpAddress(theIp, false);
        if (result != null)
        {
            PromptDialog.displayMessage(panel, result, 2);

            return false;
        }

        AppContext.getMainInstance();
        // Finds the interface whose name is selected in interfaceChoice, which reset or load
        // filled from the same device.
        Interface i1 = AppContext.getDevice().findInterfaceByName((panel
                .interfaceChoice.getSelectedItem()));
        // For a loaded group the choice is hidden, but it still holds the index that load
        // selected.
        int rev = panel.protocolChoice.getSelectedIndex();

        if ((rev == 0) || (rev == 1))
        {
            String sharedKey = panel.secretKeyField.getText().trim();
            // The key goes through the shared text check with the limits 128 and 5 before the
            // trimmed key and confirmation are compared.
            if(!FeatureFlags.validateTextInput(panel, panel.secretKeyField,
                128, 5))
            {
                return false;
            }

            if (!sharedKey.equals(panel.confirmSecretField.getText().trim()))
            {
                FeatureFlags.showErrorAndFocus(panel, panel.secretKeyField,
                    "The Server Secret Keys do not match.");

                return false;
            }
            // An empty key is allowed when the confirmation is also empty. An informational
            // message of type 1 is shown and validation carries on.
            if (sharedKey.length() == 0)
            {
                 PromptDialog.displayMessage(panel,
                     "Since no encryption key was entered, the unencrypted " +
                      "mode will be used. ",
                     1);
            }
        }
        else if (rev == 3)
        {
            // The NT domain is checked with a limit of 16 and the Kerberos realm with 64. SDI has
            // no extra field to check.
            if(!FeatureFlags.validateTextInput(panel, panel.ntDomainField, 16))
            {
                return false;
            }
        }
        else if (rev == 4)
        {
            if(!FeatureFlags.validateTextInput(panel, panel.realmField, 64))
            {
                return false;
            }
        }

        // currentGroup is still null here only for a new name that passed every check. If the IP
        // or a field check failed above, the method returned with nothing created.
        if (currentGroup == null)
        {
            currentGroup = AppContext.getDevice().getReferences()
                    .getAuthManager().createServer(sgsn, getMethodName());
        }

        // Each successful call adds one host. Since currentGroup is now set, a second call skips
        // the name checks and adds another host to the same group.
        AaaServerHost server =
                currentGroup.createHost(theIp, i1.getNameIf());

        if ((rev == 0) || (rev == 1))
        {
            server.setSharedKey(panel.secretKeyField.getText().trim());
        }
        else if (rev == 3)
        {
            // These casts rely on createHost returning an NtAuthServer for an nt group and a
            // KerberosAuthServer for a kerberos group.
            NtAuthServer nt =
                    (NtAuthServer) server;

            nt.setDomain(panel.ntDomainField.getText().trim());
        }
        else if (rev == 4)
        {
            KerberosAuthServer kerberos =
                    (KerberosAuthServer) server;

            kerberos.setRealm(panel.realmField.getText().trim());
        }

        // Every host gets a timeout of 5, whatever the protocol.
        server.setTimeout(5);

        valid = true;

        return true;
    }

    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return null;
    }

    public String getMethodName()
    {
        // The reverse of the mapping in load. With nothing selected the index is -1, and the empty
        // string is returned.
        int m = panel.protocolChoice.getSelectedIndex();

        if (m == 0)
        {
            return "tacacs+";
        }
        else if (m == 1)
        {
            return "radius";
        }
        else if (m == 2)
        {
            return "sdi";
        }
        else if (m == 3)
        {
            return "nt";
        }
        else if (m == 4)
        {
            return "kerberos";
        }
        else
        {
            return "";
        }
    }

    /**
     * Null until load is given a group or pdmValidate succeeds, and null again after a failed name
     * check.
     */
    public AaaServerGroup getServerGroup()
    {
        return currentGroup;
    }

    /**
     * Package-private. It reflects the last reset, load or successful pdmValidate.
     */
    boolean isValid()
    {
        return valid;
    }


}
