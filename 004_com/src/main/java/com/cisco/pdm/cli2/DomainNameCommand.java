/*
 * Handles "domain-name <name>" by storing the single name token. It goes to the network-config
 * parser when the reader has one, and otherwise to the CLI configuration's references. The nodes
 * run keyword 0, name 1, then root 2, and any miss ends in a syntax error.
 */
package com.cisco.pdm.cli2;

public class DomainNameCommand
    extends CommandTree
{
    private HandlerChain registrar;
    public static final int  DOMAIN_NAME_NODE = 1;

    public DomainNameCommand(HandlerChain register)
    {

        this.registrar = register;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand()
    {
        registrar.addHandler("domain-name", this);
    }

    public Object execute(TokenReader reader)
    {

        if( reader.getParser() != null ) {
            // Network config parsing...
            reader.getParser().setDomainName(reader.getString(0));
        } else {  // CLI
            reader.getConfig().getReferences().setDomainName(reader.getString(0));
        }
        return null;
    }

    private void buildGrammar()
    {

        initRootNode(2);
        addElseNode(DOMAIN_NAME_NODE, 2, -1, 0, "domain name");
        addHelpNode(0, DOMAIN_NAME_NODE, -1, "domain-name",
                    "change IPSec domain name");
    }
}
