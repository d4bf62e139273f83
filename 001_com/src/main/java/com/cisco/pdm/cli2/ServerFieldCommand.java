/*
 * Parses one mount field clause, such as 'server <name>', 'password 8 <string>', 'mode active' or
 * 'status enable', and writes it into the RemoteFileMount that the mount command holds in its type
 * slot. The constructor builds the keyword tree and registers this object for all six field
 * keywords. Parsing stores a field code at position 0, and a string or mode choice at position 1.
 * A status choice goes to position 2 and an optional password level to position 3. execute
 * switches on the field code and calls exactly one setter.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.config.RemoteFileMount;

/**
 * Handles the field clauses (server, path, username, password, mode,
 * status) of a mount command.
 *
 */
public class ServerFieldCommand
    extends StateMachine
{

    private MountCommand registry;

    static int stateCounter=0;
    public static final int SERVER_STATE=stateCounter++;
    public static final int PATH_STATE=stateCounter++;
    public static final int USERNAME_STATE=stateCounter++;
    public static final int LEVEL_STATE=stateCounter++;
    public static final int PASSWORD_STATE=stateCounter++;
    public static final int VALUE_STATE=stateCounter++;
    public static final int STATUS_STATE=stateCounter++;
    public static final int ENABLE_STATE=stateCounter++;
    public static final int DISABLE_STATE=stateCounter++;
    public static final int MODE_STATE=stateCounter++;
    public static final int ACTIVE_STATE=stateCounter++;
    public static final int PASSIVE_STATE=stateCounter++;
    public static final int END_STATE=stateCounter++;

    /**
     * Field codes equal the values that the keyword nodes store at position 0, and execute's case
     * labels repeat them as literals. The tree, these constants and the switch must therefore stay
     * in step.
     */
    private final int SERVER_FIELD=0;
    private final int PATH_FIELD=1;
    private final int USERNAME_FIELD=2;
    private final int PASSWORD_FIELD=3;
    private final int MODE_FIELD=4;
    private final int STATUS_FIELD=5;
    /**
     * Argument positions: position 1 holds the string value or the mode choice, position 2 the
     * enable/disable choice, and position 3 the password level.
     */
    private final int VALUE_POSITION=1;
    private final int STATUS_POSITION=2;
    private final int LEVEL_POSITION=3;
    private final int ENABLE_VALUE=1;
    private final int DISABLE_VALUE=2;


    /**
     * Initialize mount field links to parsing stack and to Mount node.
     * Note the ordinality of the above manifest values.
     * @param registry access to mount command module while registering
     * the fields.
     */

    public ServerFieldCommand( MountCommand registry )
    {
        this.registry = registry;
        buildServerTree();
        registerServerFields();
    }

    /**
     * Register the field keywords with the mount command.
     */

    private void registerServerFields()
    {
        registry.putTypeCallback( "server", this );
        registry.putTypeCallback( "path", this );
        registry.putTypeCallback( "mode", this );
        registry.putTypeCallback( "username", this );
        registry.putTypeCallback( "password", this );
        registry.putTypeCallback( "status", this );
    }

    /**
     * Dispatched during phase two to fill in the remote
     * file mount.
     * @param args the command line parsed arguments.
     * @return always null.
     */

    @Override
    public Object execute(CommandArgs args)
        throws ConfigException
    {
        RemoteFileMount mount = registry.getTypeSlot();
        // Only one field is applied per call. Example: 'path /backups' stores 1 at position 0 and
        // '/backups' at position 1, so case 1 sets the remote path.
        switch (args.getInt(0))
        {
            case 0 :
                mount.setServer(args.getString(1));
                break;
            case 1 :
                mount.setRemotePath(args.getString(1));
                break;
            case 2 :
                mount.setUsername(args.getString(1));
                break;
            case 3 :                // position of password string.
                mount.setPassword(args.getString(1));
                // The level is read from position 3, which the level node fills only when 8 came
                // before the string, as in 'password 8 secret'.
                mount.setPasswordLevel( args.getInt(3) );
                break;
            case 4 :
                // Mode reuses position 1 for a choice rather than a string: 'active' stores 1 and
                // 'passive' stores 2, so only 'mode active' sets active mode.
                mount.setModeActive(args.getInt(1) == 1);
                break;
            case 5 :
                // 'status enable' stores 1 at position 2 and turns the mount on; 'status disable'
                // stores 2 and turns it off.
                mount.setEnabled(args.getInt(2) == 1);
                break;
            default :
                break;
        }
        return null;
    }

    /**
     * Builds the parse tree for the mount fields.
     *
     */

    public void buildServerTree()
    {
        // The tree is built leaves first, so every state named as next or alternative already
        // exists. The third argument chains the top keywords as alternatives: server, path,
        // username, password, status, then mode.
        resetToEmpty( END_STATE );
        addLiteralRange( PASSIVE_STATE, END_STATE, END_STATE, 1, 2, "passive", "keyword disable");
        addLiteralRange( ACTIVE_STATE, END_STATE, PASSIVE_STATE, 1, 1, "active", "enable keyword");
        addLiteralRange( MODE_STATE, ACTIVE_STATE, END_STATE, 0, 4, "mode", "keyword mode");
        addLiteralRange( DISABLE_STATE, END_STATE, END_STATE, 2, 2 , "disable", "keyword disable");
        addLiteralRange( ENABLE_STATE, END_STATE, DISABLE_STATE, 2, 1 , "enable", "enable keyword");
        addLiteralRange( STATUS_STATE, ENABLE_STATE, MODE_STATE, 0, 5, "status", "keyword status");
        // The remaining token is taken as the string at position 1, which server, path, username
        // and password all share.
        addNot( VALUE_STATE, END_STATE, -1, 1,   "string value");
        // The level node is optional: both its next state and its alternative are VALUE_STATE, and
        // its range of 8 to 8 admits only 8, so any other token becomes the string. username also
        // passes through this node, but execute reads the level only for password.
        addRange(LEVEL_STATE, VALUE_STATE, VALUE_STATE, 3, 8, 8, "optional encryption level");
        addLiteralRange( PASSWORD_STATE, LEVEL_STATE, STATUS_STATE, 0, 3 , "password", "password keyword");
        addLiteralRange( USERNAME_STATE, LEVEL_STATE, PASSWORD_STATE, 0, 2 , "username", "username keyword");
        addLiteralRange( PATH_STATE, VALUE_STATE, USERNAME_STATE, 0, 1 , "path", "share keyword");
        addLiteralRange( SERVER_STATE, VALUE_STATE, PATH_STATE, 0, 0, "server", "server keyword");
    }
}
