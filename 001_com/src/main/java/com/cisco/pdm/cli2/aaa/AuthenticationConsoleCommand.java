package com.cisco.pdm.cli2.aaa;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.config.AaaSettings;

/**
 * Parses "aaa authentication enable|http|serial|ssh|telnet console &lt;server group&gt; [LOCAL]"
 * into the console authentication the AAA Access page reads: the service's server group, and
 * LOCAL after the group as its standby (as the older generation's AaaCommands does).
 */
public class AuthenticationConsoleCommand extends StateMachine
{
    static int stateCounter = 0;
    private static final int ENABLE_ID = stateCounter++;
    private static final int HTTP_ID = stateCounter++;
    private static final int SERIAL_ID = stateCounter++;
    private static final int SSH_ID = stateCounter++;
    private static final int TELNET_ID = stateCounter++;
    private static final int CONSOLE_ID = stateCounter++;
    private static final int GROUP_ID = stateCounter++;
    private static final int STANDBY_END_ID = stateCounter++;
    private static final int STANDBY_ID = stateCounter++;
    private static final int ROOT_ID = stateCounter;

    public AuthenticationConsoleCommand(AaaAuthenticationCommand parent)
    {
        defineSyntax();
        for (String service : new String[] {"enable", "http", "serial", "ssh", "telnet"})
            parent.register(service, this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Int slot 0 holds the service index (AaaSettings.SERVICE_*), string slot 0 the group.
        String group = args.getString(0);
        if (args.getConfig().getExtraSettings().getAuthServerGroups().findByName(group) == null)
            return "Cannot find aaa-server group " + group;
        AaaSettings.AuthenticationConfig authentication = args.getConfig().getExtraSettings().getAaaSettings().getAuthentication();
        authentication.setServerGroup(args.getInt(0), group);
        authentication.setStandby(args.getInt(0), args.getInt(1) == 1);
        return null;
    }

    /**
     * Built last to first: the service keyword stores its index, then "console", the server group
     * and, optionally, LOCAL (int slot 1 set to 1).
     */
    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addLiteralRange(STANDBY_ID, ROOT_ID, -1, 1, 1, "LOCAL", "local standby");
        addEmpty(STANDBY_END_ID, ROOT_ID, STANDBY_ID);
        addNot(GROUP_ID, STANDBY_END_ID, -1, 0, "server group");
        addLiteral(CONSOLE_ID, GROUP_ID, -1, "console", "console");
        addLiteralRange(TELNET_ID, CONSOLE_ID, -1, 0, AaaSettings.SERVICE_TELNET, "telnet", "telnet");
        addLiteralRange(SSH_ID, CONSOLE_ID, TELNET_ID, 0, AaaSettings.SERVICE_SSH, "ssh", "ssh");
        addLiteralRange(SERIAL_ID, CONSOLE_ID, SSH_ID, 0, AaaSettings.SERVICE_SERIAL, "serial", "serial");
        addLiteralRange(HTTP_ID, CONSOLE_ID, SERIAL_ID, 0, AaaSettings.SERVICE_HTTP, "http", "http");
        addLiteralRange(ENABLE_ID, CONSOLE_ID, HTTP_ID, 0, AaaSettings.SERVICE_ENABLE, "enable", "enable");
    }
}
