package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.SystemSettings;

/**
 * Parses "domain-name NAME": the device's default domain name.
 */
public class DomainNameCommand2 extends StateMachine
{
    private CommandStack registry;

    public static final int KEYWORD_ID = 0;
    public static final int NAME_ID = 1;
    public static final int ROOT_ID = 2;

    public DomainNameCommand2(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registry.register("domain-name", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Settings come from the firewall config when one is parsed, otherwise from the session,
        // as ClientlessTab takes them.
        SystemSettings settings = args.getConfig() != null
                ? args.getConfig().getExtraSettings()
                : args.getSession().getExtraSettings();
        // "no domain-name ..." clears it.
        settings.setDomainName(args.getInt(0) == 0 ? null : args.getString(0));
        return null;
    }

    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addNot(NAME_ID, ROOT_ID, -1, 0, "domain name");
        addLiteral(KEYWORD_ID, NAME_ID, -1, "domain-name", "default domain name");
    }
}
