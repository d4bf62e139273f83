/*
 * Handles the "compression" line, which takes up to three keywords (svc, http-comp, ip-comp),
 * turning each named compression kind on or off in the sysopt settings. defineSyntax chains one
 * choice state per keyword, each writing its own number into its own int slot. execute reads slot
 * 0 for on or off and passes slots 1 to 3 through applyFlag. When turning compression on,
 * everything is cleared first, so the listed kinds become the whole enabled set. The HandlerChain
 * constructor builds the same grammar as an anonymous CommandTree and applies it to
 * ConnectionOptions.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ConnectionOptions;

import com.cisco.pdm.pdmdata.config.SysoptSettings;

public class CompressionCommand extends StateMachine
{
    private CommandStack registry;

    // parser state ids, numbered in declaration order
    public static int nextId = 0;
    public static final int NONE = nextId++;
    public static final int SVC = nextId++;
    public static final int HTTP_COMP = nextId++;
    public static final int IP_COMP = nextId++;
    /**
     * Unlike ROOT in the other commands, this ROOT is taken with nextId++, so ROOT is 4 and the
     * counter ends at 5.
     */
    public static final int ROOT = nextId++;

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_THREE = 3;

    /**
     * Indexed by state id: KEYWORDS[SVC] is "svc", KEYWORDS[HTTP_COMP] is "http-comp" and
     * KEYWORDS[IP_COMP] is "ip-comp". Index 0 is the empty entry for NONE, so the order must track
     * the ids above.
     */
    public static final String[] KEYWORDS =
        {
        "",
        "svc",
        "http-comp",
        "ip-comp"
        };

    public CompressionCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand()
    {
        registry.register("compression", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        SysoptSettings comp = args.getConfig().getExtraSettings().getSysoptSettings();

        // Int slot 0 sets the direction: nonzero enables the listed kinds and zero disables them.
        boolean isEnabled = args.getInt(0) != 0;

        if(isEnabled)
        {
            // Because clearing happens only on enable, "compression svc" leaves svc as the sole
            // enabled kind. A disabling line switches off just the listed kinds and keeps the
            // rest.
            comp.clearCompression();
        }
        // applyFlag dispatches on the value, not the slot, so each slot is checked. For example,
        // slots 1=1, 2=0, 3=3 set svc and ip-comp and skip slot 2.
        applyFlag(args.getInt(1), comp, isEnabled);
        applyFlag(args.getInt(2), comp, isEnabled);
        applyFlag(args.getInt(3), comp, isEnabled);
        return null;
    }

    /**
     * Values other than 1, 2 and 3 fall through every branch and change nothing.
     */
    private void applyFlag(int flag, SysoptSettings comp, boolean isEnabled )
    {
        if(flag == FLAG_ONE)
        {
            comp.setSvcCompression(isEnabled);
        }
        else if(flag == FLAG_TWO)
        {
            comp.setHttpCompression(isEnabled);
        }
        else if(flag == FLAG_THREE)
        {
            comp.setIpCompression(isEnabled);
        }
    }

    private void defineSyntax()
    {
        initStates(ROOT);
        // Each choice state writes its number into the slot of the same number (ip-comp slot 3,
        // http-comp slot 2, svc slot 1), matching the FLAG constants applyFlag tests. All three
        // name ROOT as their alternative, so each keyword can be left out.
        addChoiceState(IP_COMP, ROOT, ROOT, 3, KEYWORDS, KEYWORDS[IP_COMP]);
        addChoiceState(HTTP_COMP, IP_COMP, ROOT, 2, KEYWORDS, KEYWORDS[HTTP_COMP]);
        addChoiceState(SVC, HTTP_COMP, ROOT, 1, KEYWORDS, KEYWORDS[SVC]);
        addKeyword(NONE, SVC, -1, "compression", "compression options");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public CompressionCommand(final HandlerChain registry) {
		// This is the same state chain under other names; the initializer builds the tree before
		// registering it on the HandlerChain.
		new CommandTree() {
			{
		
		        buildTree();
		        register();
			}
		
		
		    public static int nextToken = 0;
		    public static final int COMPRESSION_KEYWORD = nextToken++;
		    public static final int SVC_KEYWORD = nextToken++;
		    public static final int HTTP_COMP_KEYWORD = nextToken++;
		    public static final int IP_COMP_KEYWORD = nextToken++;
		    public static final int COMPRESSION_ROOT = nextToken++;
		
		    public static final int SVC_OPTION = 1;
		    public static final int HTTP_COMP_OPTION = 2;
		    public static final int IP_COMP_OPTION = 3;
		
		    private void register() {
		        registry.addHandler("compression", this);
		    }
		
		    public Object execute(TokenReader stack) {
		        FirewallConfig config = stack.getConfig();
		        ConnectionOptions options = config.getReferences().getConnectionOptions();
		
		        boolean enable = stack.getInt(0) != 0;
		
		        if(enable)
		            options.clearCompression();
		
		        applyOption(stack.getInt(SVC_OPTION), options, enable && true);
		        applyOption(stack.getInt(HTTP_COMP_OPTION), options, enable && true);
		        applyOption(stack.getInt(IP_COMP_OPTION), options, enable && true);
		
		        return null;
		    }
		
		    private void applyOption(int option, ConnectionOptions options, boolean enable) {
		        if(option == SVC_OPTION)
		            options.setSvcCompression(enable);
		        else if(option == HTTP_COMP_OPTION)
		            options.setHttpCompression(enable);
		        else if(option == IP_COMP_OPTION)
		            options.setIpCompression(enable);
		    }
		
		    // As a static field this array is set when the anonymous class is initialized, before
		    // the instance initializer calls buildTree, even though it is declared further down.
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
		};
	}
}
