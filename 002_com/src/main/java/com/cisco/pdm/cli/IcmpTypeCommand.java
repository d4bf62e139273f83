/*
 * Handles "icmp-type NAME" by finding or adding a ServiceGroup built with the constant 128 and the
 * given name in the firewall's service groups. That group becomes the object held by the command's
 * config, and the config is committed to the session. Handlers attached through setEntry then work
 * on this group, and getConfig and getIcmpTypes return the same object.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.nat.ServiceGroup;

/**
 *<code>IcmpTypeCommand</code> is the class which implements the <em>icmp-type</em>
 * command within the CLI environment.
 *
 */
public class IcmpTypeCommand extends CliCommand implements IcmpTypeAccessor {
    private IcmpRegistry registry;
    private CommandRegistry session;
    private CommandConfig config;


    static int keywordCounter = 0;
    private final static int ICMP_TYPE_KEYWORD = keywordCounter++;
    private final static int ICMP_TYPE_GROUP_ARG = keywordCounter++;
    /**
     * The nodes are numbered ICMP_TYPE_KEYWORD 0, ICMP_TYPE_GROUP_ARG 1 and KEYWORD_COUNT 2; the
     * group name goes into string slot 1, the same number that execute reads through
     * ICMP_TYPE_GROUP_ARG.
     */
    private final static int KEYWORD_COUNT = keywordCounter++;

    public IcmpTypeCommand(IcmpRegistry handler) {
        this.registry = handler;

        this.session = registry.getSession();
        config = session.createConfig();

        defineGrammar();
        registerCommand();
    }

    private void registerCommand() {
	    registry.register("icmp-type", this);
	}

    @Override
    public void setEntry(String gt, CommandAction action) {
        config.setEntry(gt, action);
    }

    public ServiceGroup getConfig() {
        return (ServiceGroup) config.getObject();
    }
    
    @Override
    public ServiceGroup getIcmpTypes() {
        return (ServiceGroup) config.getObject();
    }


    @Override
    public Object execute(CommandArgs args) {
            // The result of findOrAdd, not the new ServiceGroup passed in, becomes the working
            // object.
            ServiceGroup sg = (ServiceGroup)
                args.getFirewall().getServiceGroups().findOrAdd(new ServiceGroup(
                    128, args.getString(ICMP_TYPE_GROUP_ARG))  );        

            // The object must be set before commit so that the committed config carries this
            // group.
            config.setObject(sg);
            session.commit(config);
        return null;
    }

    public void defineGrammar() {
        setNodeCount(KEYWORD_COUNT);

        addStringArg(ICMP_TYPE_GROUP_ARG, KEYWORD_COUNT, -1, 1, "icmp-type group name");
        addKeyword(ICMP_TYPE_KEYWORD, ICMP_TYPE_GROUP_ARG, -1, "icmp-type", "icmp-type keyword");
    }
}
