/*
 * Parses client-update lines and turns each one into an enable flag, an IPsec client update entry,
 * or a ClientUpdate record handed to the client update configuration. Keywords in the grammar
 * store an action code in integer 1 and an option code in integer 3. execute switches on the
 * action, fills a ClientUpdate with a selector, key, URL and revision, and passes the record to
 * getEntry. The string slots are shared across branches: slot 0 holds the family, device id or
 * type name, slot 1 the URL, slot 2 the revision and slot 4 the component value.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.ClientUpdate;
import com.cisco.pdm.pdmdata.config.ClientUpdateConfig;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;

public class ClientUpdateCommand
    extends StateMachine
{

    private CommandStack registry;

    /**
     * Ids follow declaration order, from CLIENT_UPDATE at 0 to ROOT at 13.
     */
    static int counter = 0;
    public static final int CLIENT_UPDATE = counter++;
    public static final int ENABLE = counter++;
    public static final int TYPE = counter++;
    public static final int CLIENT_NAME = counter++;
    public static final int URL = counter++;
    public static final int IMAGE_URL = counter++;
    public static final int REV_NUMS = counter++;
    public static final int FAMILY = counter++;
    public static final int FAMILY_NAME = counter++;
    public static final int DEVICE_ID = counter++;
    public static final int DEVICEID_STRING = counter++;
    public static final int COMPONENT = counter++;
    public static final int COMPONENT_STRING = counter++;
    public static final int ROOT = counter++;
    /**
     * Values the keywords store. enable stores 1, type 2, family 3 and device-id 4 in slot 1, and
     * component stores 5 in slot 3.
     */
    public static final int ACTION_ENABLE = 1;
    public static final int ACTION_SET_VALUE = 2;
    public static final int ACTION_SET_NAME = 3;
    public static final int ACTION_DELETE = 4;
    public static final int ACTION_SET_OPTION = 5;

    public ClientUpdateCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.register("client-update", this);
    }

    @Override
    public Object execute(CommandArgs commandArgs)
    {
        // Any action outside 1 to 4 skips the switch, leaving only the option step below.
        int action = commandArgs.getInt(1);

        Firewall cfg = commandArgs.getConfig();
        // May be null, in which case every type line builds a plain ClientUpdate.
        VpnSystemOption featureConfig = cfg.getFeatureConfig();
        ClientUpdateConfig clientUpdateConfig = cfg.getExtraSettings().getClientUpdateConfig();

        ClientUpdate clientUpdate = null;

        switch (action)
        {
        case ACTION_ENABLE:
            clientUpdateConfig.setClientUpdateEnabled(true);
            break;

        case ACTION_SET_VALUE:
            {
                String sComponent = commandArgs.getString(0);

                // Known OS names become a direct IPsec entry and leave clientUpdate null. Other
                // names become a record with selector 3.
                if (null != featureConfig && com.cisco.pdm.pdmdata.crypto.ClientUpdate.isKnownOs(sComponent))
                {
                    String sRevision = commandArgs.getString(2);
                    String sUrl = commandArgs.getString(1);
                    featureConfig.getIpsecSettings().createEntry(sComponent, sRevision, sUrl);
                }
                else
                {
                    clientUpdate = new ClientUpdate(clientUpdateConfig);
                    clientUpdate.setComponentType(sComponent);
                    // The selector records which key the record carries: 1 for family, 2 for
                    // device id, 3 for component type.
                    clientUpdate.setSelector(3);
                    applyArgs(clientUpdate, commandArgs);
                }
            }
            break;

        case ACTION_SET_NAME:
            clientUpdate = new ClientUpdate(clientUpdateConfig);
            String sFamily = commandArgs.getString(0);
            clientUpdate.setSelector(1);
            clientUpdate.setFamily(sFamily);
            applyArgs(clientUpdate, commandArgs);
            break;

        case ACTION_DELETE:
            clientUpdate = new ClientUpdate(clientUpdateConfig);
            String sDeviceId = commandArgs.getString(0);
            clientUpdate.setSelector(2);
            clientUpdate.setDeviceId(sDeviceId);
            applyArgs(clientUpdate, commandArgs);
            break;
        }

        // Integer 3 is 5 only when the component keyword matched. The load type from string 4 is
        // then set on the record built above, or on a new one that carries only URL and revision.
        if (ACTION_SET_OPTION == commandArgs.getInt(3))
        {
            if (null == clientUpdate)
            {
                clientUpdate = new ClientUpdate(clientUpdateConfig);
                applyArgs(clientUpdate, commandArgs);
            }
            clientUpdate.setLoadType(ClientUpdate.toLoadType(commandArgs.getString(4)));
        }

        // The enable path and the IPsec path leave this null, so nothing is passed to the
        // configuration for them.
        if (null != clientUpdate)
        {
            clientUpdateConfig.getEntry(clientUpdate);
        }

        return null;
    }

    /**
     * Slots 1 and 2 are filled by the url and rev-nums captures in defineSyntax.
     */
    private static void applyArgs(ClientUpdate clientUpdate, CommandArgs commandArgs)
    {
        clientUpdate.setUrl(commandArgs.getString(1));
        clientUpdate.setRevision(commandArgs.getString(2));
    }

    /**
     * Builds back from ROOT; each addLiteralRange stores its value in the given integer slot. The
     * type, family and device-id branches each continue through an optional component, then url,
     * then rev-nums, so each record gets strings 1 and 2. enable leads straight to ROOT and
     * carries neither.
     */
    public void defineSyntax()
    {
        resetToEmpty(ROOT);
        addCapture(REV_NUMS, ROOT, -1, "rev-nums", 2, 500, "rev-nums");
        addNot(COMPONENT_STRING, URL, -1, 4, "Component String");
        addLiteralRange(COMPONENT, COMPONENT_STRING, URL, 3, 5, "component", "component");
        addNot(DEVICEID_STRING, COMPONENT, -1, 0, "Deviceid String");
        addLiteralRange(DEVICE_ID, DEVICEID_STRING, COMPONENT, 1, 4, "device-id", "device-id");
        addNot(FAMILY_NAME, COMPONENT, -1, 0, "Family name");
        addLiteralRange(FAMILY, FAMILY_NAME, DEVICE_ID, 1, 3, "family", "family");
        addNot(IMAGE_URL, REV_NUMS, -1, 1, "image url");
        addLiteral(URL, IMAGE_URL, -1, "url", "url");
        addNot(CLIENT_NAME, COMPONENT, COMPONENT, 0, "client name");
        addLiteralRange(TYPE, CLIENT_NAME, FAMILY, ACTION_ENABLE, ACTION_SET_VALUE, "type", "type");
        addLiteralRange(ENABLE, ROOT, TYPE, ACTION_ENABLE, ACTION_ENABLE, "enable", "enable");
        addLiteral(CLIENT_UPDATE, ENABLE, -1, "client-update", "client-update");
    }
}
