/*
 * Recognises the PIX banner line by building a keyword chain registered under "Cisco", capturing
 * the version and build text as string arguments.
 */
package com.cisco.pdm.cli;

public class CiscoBannerCommand extends CliCommand
{
    private CommandRegistry parser;

    public CiscoBannerCommand(CommandRegistry parser)
    {
        this.parser = parser;

        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        parser.register("Cisco", this);
    }

    public String bannerText()
    {
        return null;
    }

    @Override
    public Object execute(CommandArgs arguments)
    {
        return null;
    }

    /**
     * Nodes are added from the closing parenthesis back to "Cisco", each linking to the node added
     * just before it and ending at root 13. The version goes to string slot 0 and the build to
     * slot 1.
     */
    private void defineKeywords()
    {
        defineRoot(13);
        // Cisco Secure PIX Firewall Version <version> ( <build> )
        addKeyword(8, 13, -1, ")", "");
        addStringArgument(7, 8, -1, 1, "");
        addKeyword(6, 7, -1, "(", "");
        addStringArgument(5, 6, -1, 0, "");
        addKeyword(4, 5, -1, "Version", "");
        addKeyword(3, 4, -1, "Firewall", "");
        addKeyword(2, 3, -1, "PIX", "");
        addKeyword(1, 2, -1, "Secure", "");
        addKeyword(0, 1, -1, "Cisco", "");
    }

}
