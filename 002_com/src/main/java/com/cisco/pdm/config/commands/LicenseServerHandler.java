/*
 * Parses the "license-server" command forms and writes each one into the SharedLicenseConfig of
 * the feature settings. defineSyntax builds a single graph in which the first keyword after
 * "license-server" picks the form, and that keyword's node writes a syntax type from 1 to 8 into
 * argument 1. execute switches on that type and copies the values the later nodes captured into
 * the config. The handler registers directly on the CommandStack it is given, not through a webvpn
 * context.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.SharedLicenseConfig;

public class LicenseServerHandler extends StateMachine
{

    static int tokenCounter = 0;
    /**
     * Ids run from 0 in declaration order; ROOT_NODE takes the final count, 30, without advancing
     * it.
     */
    private static final int LICENSE_SERVER_NODE = tokenCounter++;
    private static final int SECRET_NODE_2 = tokenCounter++;
    private static final int SECRET_ENCRYPTION_NODE = tokenCounter++;
    private static final int SECRET_ARG_NODE = tokenCounter++;
    private static final int PORT_NODE_2 = tokenCounter++;
    private static final int PORT_ARG_NODE_2 = tokenCounter++;
    private static final int REFRESH_INTERVAL_NODE = tokenCounter++;
    private static final int REFRESH_SECONDS_NODE = tokenCounter++;
    private static final int ENABLE_NODE = tokenCounter++;
    private static final int REFRESH_INTERFACE_NODE = tokenCounter++;
    private static final int ADDRESS_NODE = tokenCounter++;
    private static final int SECRET_ADDRESS_NODE = tokenCounter++;
    private static final int SECRET_VALUE_ARG_NODE = tokenCounter++;
    private static final int SECRET_NODE = tokenCounter++;
    private static final int PORT_SECRET_ENCRYPTION_NODE = tokenCounter++;
    private static final int PORT_SECRET_ARG_NODE = tokenCounter++;
    private static final int PORT_NODE = tokenCounter++;
    private static final int PORT_ARG_NODE = tokenCounter++;
    private static final int BACKUP_NODE = tokenCounter++;
    private static final int BACKUP_ENABLE_NODE = tokenCounter++;
    private static final int INTERFACE_ARG_NODE = tokenCounter++;
    private static final int BACKUP_ADDRESS_NODE = tokenCounter++;
    private static final int BACKUP_ADDRESS_GROUP_NODE = tokenCounter++;
    private static final int ADDRESS_PARENT_NODE = tokenCounter++;
    private static final int BACKUP_ID_PARAM_NODE = tokenCounter++;
    private static final int BACKUP_ID_VALUE_NODE = tokenCounter++;
    private static final int BACKUP_ID_NODE = tokenCounter++;
    private static final int SERIAL_ARG_NODE = tokenCounter++;
    private static final int HA_BACKUP_ID_NODE = tokenCounter++;
    private static final int FO_SERIAL_ARG_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter;
    /**
     * These are the values the keyword nodes write into argument 1: secret 1, port 2,
     * refresh-interval 3, backup-id 4, enable 5, address 6, backup enable 7, backup address 8.
     */
    private static final int SYNTAX_TYPE_1 = 1;
    private static final int SYNTAX_TYPE_2 = 2;
    private static final int SYNTAX_TYPE_3 = 3;
    private static final int SYNTAX_TYPE_4 = 4;
    private static final int SYNTAX_TYPE_5 = 5;
    private static final int SYNTAX_TYPE_6 = 6;
    private static final int SYNTAX_TYPE_7 = 7;
    private static final int SYNTAX_TYPE_8 = 8;

    private CommandStack registry;

    public LicenseServerHandler(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        register();
    }

    public void register()
    {
        registry.register ("license-server", this);
    }

    /**
     * define the syntax of the CLI commands.
     */
    private void defineSyntax()
    {
        // Nodes are added from the end of each form back to "license-server", so a node's
        // successor and its alternative already exist when it is added. The third argument names
        // the alternative, and -1 means there is none.
        resetToEmpty (ROOT_NODE);

        // Tail of the backup-id form: "backup-id <serial>" goes to argument 1 and the optional
        // "ha-backup-id <fo-serial>" goes to argument 2. That keyword falls back to ROOT_NODE when
        // it is absent.
        addNot (FO_SERIAL_ARG_NODE, ROOT_NODE, -1, 2, "<fo-serial>");
        addLiteral (HA_BACKUP_ID_NODE, FO_SERIAL_ARG_NODE, ROOT_NODE, "ha-backup-id", "");
        addNot (SERIAL_ARG_NODE, HA_BACKUP_ID_NODE, -1, 1, "<serial>");
        addLiteralRange (BACKUP_ID_NODE, SERIAL_ARG_NODE, -1, 1, SYNTAX_TYPE_4, "backup-id", "");
        addChar (BACKUP_ID_VALUE_NODE, BACKUP_ID_NODE, -1, 0, "");
        addHostNode (BACKUP_ID_PARAM_NODE, BACKUP_ID_NODE, BACKUP_ID_VALUE_NODE, 0, "");
        addChar (ADDRESS_PARENT_NODE, ROOT_NODE, -1, 0, "");
        addHostNode (BACKUP_ADDRESS_GROUP_NODE, ROOT_NODE, ADDRESS_PARENT_NODE, 0, "");
        // After "backup", "address <host>" gives type 8. If "address" does not match, the path of
        // host followed by backup-id is tried instead.
        addLiteralRange (BACKUP_ADDRESS_NODE, BACKUP_ADDRESS_GROUP_NODE, BACKUP_ID_PARAM_NODE, 1, SYNTAX_TYPE_8, "address", "");
        addNot (INTERFACE_ARG_NODE, ROOT_NODE, -1, 0, "<interface-name>");
        addLiteralRange (BACKUP_ENABLE_NODE, INTERFACE_ARG_NODE, BACKUP_ADDRESS_NODE, 1, SYNTAX_TYPE_7, "enable", "");
        addLiteral (BACKUP_NODE, BACKUP_ENABLE_NODE, -1, "backup", "");
        addRange (PORT_ARG_NODE, ROOT_NODE, -1, 2, 1, 65535, "<port>");
        addLiteral (PORT_NODE, PORT_ARG_NODE, ROOT_NODE, "port", "");
        addNot (PORT_SECRET_ARG_NODE, PORT_NODE, -1, 1, "<secret>");
        // The only encryption level accepted is 8. The level's alternative is the secret node
        // itself, so the level may be left out.
        addRange (PORT_SECRET_ENCRYPTION_NODE, PORT_SECRET_ARG_NODE, PORT_SECRET_ARG_NODE, 3, 8, 8, "optional encryption level");
        addLiteral (SECRET_NODE, PORT_SECRET_ENCRYPTION_NODE, -1, "secret", "");
        addChar (SECRET_VALUE_ARG_NODE, SECRET_NODE, -1, 0, "");
        addHostNode (SECRET_ADDRESS_NODE, SECRET_NODE, SECRET_VALUE_ARG_NODE, 0, "");
        // Trace of type 6: "license-server address <host> secret 8 <secret> port 1024" puts the
        // host in argument 0, the secret in argument 1 next to type 6, 8 in argument 3 and 1024 in
        // argument 2. "port" falls back to ROOT_NODE, so the port is optional.
        addLiteralRange (ADDRESS_NODE, SECRET_ADDRESS_NODE, BACKUP_NODE, 1, SYNTAX_TYPE_6, "address", "");
        addNot (REFRESH_INTERFACE_NODE, ROOT_NODE, -1, 0, "<interface-name>");
        addLiteralRange (ENABLE_NODE, REFRESH_INTERFACE_NODE, ADDRESS_NODE, 1, SYNTAX_TYPE_5, "enable", "");
        addRange (REFRESH_SECONDS_NODE, ROOT_NODE, -1, 2, 10, 300, "<seconds>");
        addLiteralRange (REFRESH_INTERVAL_NODE, REFRESH_SECONDS_NODE, ENABLE_NODE, 1, SYNTAX_TYPE_3, "refresh-interval", "");
        addRange (PORT_ARG_NODE_2, ROOT_NODE, -1, 2, 1, 65535, "<port>");
        addLiteralRange (PORT_NODE_2, PORT_ARG_NODE_2, REFRESH_INTERVAL_NODE, 1, SYNTAX_TYPE_2, "port", "");
        addNot (SECRET_ARG_NODE, ROOT_NODE, -1, 0, "<secret>");
        addRange (SECRET_ENCRYPTION_NODE, SECRET_ARG_NODE, SECRET_ARG_NODE, 3, 8, 8, "optional encryption level");
        // "secret" is tried first, and its alternative chain continues with port,
        // refresh-interval, enable, address and backup.
        addLiteralRange (SECRET_NODE_2, SECRET_ENCRYPTION_NODE, PORT_NODE_2, 1, SYNTAX_TYPE_1, "secret", "");
        addLiteral (LICENSE_SERVER_NODE, SECRET_NODE_2, -1, "license-server", "license-server ...");
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // All eight forms write into this one object. Each form sets only its own fields.
        SharedLicenseConfig httpProxyConfig = args.getConfig().getFeatureSettings().getHttpProxyConfig();

        switch (args.getInt (1))
        {
        // This form and type 5 both store the interface name from argument 0 through the same
        // setter.
        case SYNTAX_TYPE_7:
            httpProxyConfig.setInterface (args.getString (0));
            break;
        case SYNTAX_TYPE_6:
            httpProxyConfig.setAddress (args.getObject (0));
            httpProxyConfig.setSecret (args.getString (1));
            httpProxyConfig.setSecretEncryption (args.getInt (3));
            int arg = args.getInt (2);

            // The 1 to 65535 range means a typed port is never 0, so 0 here stands for an omitted
            // port and the stored port is left unchanged.
            if (arg != 0)
            {
                httpProxyConfig.setPort (arg);
            }
            break;
        case SYNTAX_TYPE_5:
            httpProxyConfig.setInterface (args.getString (0));
            break;
        case SYNTAX_TYPE_4:

            httpProxyConfig.setBackupAddress (args.getObject (0));
            httpProxyConfig.setBackupId (args.getString (1));

            String encLev = args.getString (2);

            // The ha-backup-id serial is optional; only save it when given
            if ((encLev != null) && (encLev.length () > 0))
            {
                httpProxyConfig.setHaBackupId (args.getString (2));
            }
            break;
        case SYNTAX_TYPE_3:
            httpProxyConfig.setRefreshInterval (args.getInt (2));
            break;
        case SYNTAX_TYPE_2:
            httpProxyConfig.setPort (args.getInt (2));
            break;
        case SYNTAX_TYPE_1:
            httpProxyConfig.setSecret (args.getString (0));
            httpProxyConfig.setSecretEncryption (args.getInt (3));
            break;
        case SYNTAX_TYPE_8:
            httpProxyConfig.setBackupAddress (args.getObject (0));
            break;
        default:
            // Every handled type returns null; only an unrecognized type in argument 1 produces
            // this message.
            return "SharedLicenseParser unrecognized syntax type";
        }

        return null;
    }
}
