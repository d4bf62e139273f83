/*
 * Parses the compression command and writes its options into the ConnectionOptions held by the
 * configuration's references. Up to three option keywords, svc, http-comp and ip-comp, are matched
 * against COMPRESSION_OPTION_NAMES, each into its own argument slot. Execute turns each slot's
 * value into a setter call.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ConnectionOptions;

public class CompressionCommand extends CommandTree {

    private HandlerChain registry;
    public static int nextToken = 0;
    public static final int COMPRESSION_KEYWORD = nextToken++;
    public static final int SVC_KEYWORD = nextToken++;
    public static final int HTTP_COMP_KEYWORD = nextToken++;
    public static final int IP_COMP_KEYWORD = nextToken++;
    public static final int COMPRESSION_ROOT = nextToken++;

    public static final int SVC_OPTION = 1;
    public static final int HTTP_COMP_OPTION = 2;
    public static final int IP_COMP_OPTION = 3;

    public CompressionCommand(HandlerChain registry) {

        this.registry = registry;
        buildTree();
        register();
    }

    private void register() {
        registry.addHandler("compression", this);
    }

    public Object execute(TokenReader stack) {
        FirewallConfig config = stack.getConfig();
        ConnectionOptions options = config.getReferences().getConnectionOptions();

        // Slot 0 sets the direction: any nonzero value enables the named options, and zero
        // disables them.
        boolean enable = stack.getInt(0) != 0;

        // Only enabling clears first, so after it the enabled set is exactly the options named,
        // while disabling leaves unnamed options untouched. Example: enabling with svc and ip-comp
        // clears all, then sets svc and ip-comp to true.
        if(enable)
            options.clearCompression();

        applyOption(stack.getInt(SVC_OPTION), options, enable && true);
        applyOption(stack.getInt(HTTP_COMP_OPTION), options, enable && true);
        applyOption(stack.getInt(IP_COMP_OPTION), options, enable && true);

        return null;
    }

    /**
     * Matches by array index: a slot value of 1, 2 or 3 selects svc, http-comp or ip-comp, and any
     * other value is ignored.
     */
    private void applyOption(int option, ConnectionOptions options, boolean enable) {
        if(option == SVC_OPTION)
            options.setSvcCompression(enable);
        else if(option == HTTP_COMP_OPTION)
            options.setHttpCompression(enable);
        else if(option == IP_COMP_OPTION)
            options.setIpCompression(enable);
    }

    /**
     * Positions 1 to 3 must stay in step with SVC_OPTION, HTTP_COMP_OPTION and IP_COMP_OPTION,
     * since applyOption compares the stored index against those constants.
     */
    public static final String[] COMPRESSION_OPTION_NAMES =
            new String[]{"",
            "svc",
                    "http-comp",
                    "ip-comp"};

    private void buildTree() {
        initRootNode(COMPRESSION_ROOT);

        addArrayNode(IP_COMP_KEYWORD, COMPRESSION_ROOT, COMPRESSION_ROOT,
                IP_COMP_OPTION, COMPRESSION_OPTION_NAMES, "ip-comp");
        addArrayNode(HTTP_COMP_KEYWORD, IP_COMP_KEYWORD, COMPRESSION_ROOT,
                HTTP_COMP_OPTION, COMPRESSION_OPTION_NAMES, "http-comp");
        addArrayNode(SVC_KEYWORD, HTTP_COMP_KEYWORD, COMPRESSION_ROOT,
                SVC_OPTION, COMPRESSION_OPTION_NAMES, "svc");

        addHelpNode(COMPRESSION_KEYWORD, SVC_KEYWORD, -1, "compression", "compression options");
    }
}
