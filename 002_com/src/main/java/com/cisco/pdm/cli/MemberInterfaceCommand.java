/*
 * Handles "member-interface <name>" inside an interface context. It records the named port as the
 * primary or secondary member of the context's current interface. It then marks that port as a
 * member whose parent is the current interface's name, on the live firewall or, when there is
 * none, in the parsed configuration. The command attaches itself to the context through
 * setProperty rather than to a global registry.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.config.InterfaceConfig;

public class MemberInterfaceCommand extends CliCommand
{
    private InterfaceCommand context;

    static int valueCounter = 0;

    /**
     * Declaration order gives memberInterfaceKey 0, the hwid key 1 and the root key 2.
     */
    public static final int memberInterfaceKey = valueCounter++;
    public static final int memberInterfaceHwidKey = valueCounter++;
    public static final int memberInterfaceRootKey = valueCounter++;

    public MemberInterfaceCommand(InterfaceCommand context)
    {
        this.context = context;

        defineNodes();
        registerCommand();
    }

    private void registerCommand()
    {
        context.setProperty("member-interface", this);
    }

    public String getKeyword()
    {
        return null;
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall firewal = args.getFirewall();

        InterfaceBase iblock = context.getCurrentInterface();
        // An empty string means the member is unset; a third name, or a repeat of the primary
        // name, changes neither member.
        if (iblock.getPrimaryMember().equals(""))
            iblock.setPrimaryMember(args.getString(0));
        else if (iblock.getSecondaryMember().equals("") && !iblock.getPrimaryMember().equals(args.getString(0)))
            iblock.setSecondaryMember(args.getString(0));

        if (args.getFirewall() !=null){
            FirewallInterface fi = firewal.findPort(args.getString(0));

            fi.setMember (true);

            fi.setParent(iblock.getName());
        }
        else{
            InterfaceConfig ci = null;
            ci = args.getConfiguration().findInterface(args.getString(0));

            // A port missing from the configuration is created here so that its member flag and
            // parent are still recorded.
            if(ci == null)   //need to add a config port
                ci = new InterfaceConfig(args.getConfiguration(), args.getString(0), -1);

            ci.setMember (true);

            ci.setParent(iblock.getName());

        }

        return null;
    }

    private void defineNodes()
    {
        setRoot(memberInterfaceRootKey);

        addText(memberInterfaceHwidKey, memberInterfaceRootKey, memberInterfaceRootKey, 0, "member-interface hwid");

        addKeyword(memberInterfaceKey, memberInterfaceHwidKey, -1, "member-interface", " key-word member-interface");
    }
}
