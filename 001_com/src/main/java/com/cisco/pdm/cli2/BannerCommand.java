/*
 * Parses the banner command and appends its captured text to one of the banner kinds held in a
 * BannerConfig. The constructor builds the grammar with defineSyntax and then registers this
 * instance under "banner", so the stack can call execute on a match. execute reads three values:
 * integer 0 says whether to add, integer 1 picks the kind, and string 0 carries the text. A second
 * constructor builds an equivalent three-kind tree (motd, login, exec) as an anonymous CommandTree
 * registered on a HandlerChain.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.config.BannerConfig;

public class BannerCommand
    extends StateMachine
{
    /**
     * Set before defineSyntax and registerHandler run, because registerHandler dereferences it.
     */
    private CommandStack registry;

    /**
     * Kind codes that the addOptional calls in defineSyntax store in integer slot 1 and that
     * execute switches on, so both places must keep the same values.
     */
    public static final int BANNER_EXEC_SUB = 0;
    public static final int BANNER_LOGIN_SUB = 1;
    public static final int BANNER_MOTD_SUB = 2;
    public static final int BANNER_ASDM_SUB = 3;
    public static final int BANNER_SUB_MAX = 4;
    /**
     * Passed as the limit to each banner capture in defineSyntax, after the string slot 0.
     */
    private final static int BANNER_MAX_LENGTH = 100000;

    public BannerCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.register("banner", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        BannerConfig bc;
        // With no config on the arguments, the banner is taken from the session's extra settings
        // instead.
        if (args.getConfig() == null)
        {
            bc = args.getSession().getExtraSettings().getBannerConfig();
        } else
        {
            bc = args.getConfig().getExtraSettings().getBannerConfig();
        }

        // For example, a motd line passes through the optional that stores BANNER_MOTD_SUB (2), so
        // the motd case runs. Integer 0 must equal 1 for text to be appended, and a value outside
        // 0 to 3 matches no case and returns null.
        int sub = args.getInt(1);
        boolean add = args.getInt(0) == 1;
        switch (sub)
        {
        case BANNER_EXEC_SUB: // exec
            if (add)
            {
                bc.appendExecBanner(args.getString(0));
            }
            break;

        case BANNER_LOGIN_SUB: // login
            if (add)
            {
                bc.appendLoginBanner(args.getString(0));
            }
            break;

        case BANNER_MOTD_SUB: // motd
            if (add)
            {
                bc.appendMotdBanner(args.getString(0));
            }
            break;

        case BANNER_ASDM_SUB: // asdm
            if (add)
            {
                bc.appendAsdmBanner(args.getString(0));
            }
            break;
        }
        return null;
    }

    /**
     * Ids are handed out in declaration order, so BANNER_ROOT is 0 and BANNER_GROUP is 9. Static
     * initializers run top to bottom, so the counter must be declared above them.
     */
    static private int counter = 0;
    public static final int BANNER_ROOT = counter++;
    public static final int BANNER_EXEC = counter++;
    public static final int BANNER_EXEC_PARENT = counter++;
    public static final int BANNER_LOGIN = counter++;
    public static final int BANNER_LOGIN_PARENT = counter++;
    public static final int BANNER_MOTD = counter++;
    public static final int BANNER_MOTD_PARENT = counter++;
    public static final int BANNER_ASDM = counter++;
    public static final int BANNER_ASDM_PARENT = counter++;
    public static final int BANNER_GROUP = counter++;

    /**
     * Builds the grammar back from the group node. Each kind is an optional that stores its code
     * in slot 1, followed by a capture of the text into string 0. Each capture's third argument
     * names the capture added just before it, with -1 on the first, which chains asdm, motd, login
     * and exec as alternatives. The leading banner literal then points at the exec capture.
     */
    public void defineSyntax()
    {
        resetToEmpty(BANNER_GROUP);
        addOptional(BANNER_ASDM_PARENT, BANNER_GROUP, 1, BANNER_ASDM_SUB);
        addCapture(BANNER_ASDM, BANNER_ASDM_PARENT, -1, "asdm", 0, BANNER_MAX_LENGTH, "asdm banner");
        addOptional(BANNER_MOTD_PARENT, BANNER_GROUP, 1, BANNER_MOTD_SUB);
        addCapture(BANNER_MOTD, BANNER_MOTD_PARENT, BANNER_ASDM, "motd", 0, BANNER_MAX_LENGTH, "mod banner");
        addOptional(BANNER_LOGIN_PARENT, BANNER_GROUP, 1, BANNER_LOGIN_SUB);
        addCapture(BANNER_LOGIN, BANNER_LOGIN_PARENT, BANNER_MOTD, "login", 0, BANNER_MAX_LENGTH, "login banner");
        addOptional(BANNER_EXEC_PARENT, BANNER_GROUP, 1, BANNER_EXEC_SUB);
        addCapture(BANNER_EXEC, BANNER_EXEC_PARENT, BANNER_LOGIN, "exec", 0, BANNER_MAX_LENGTH, "exec banner");
        addLiteral(BANNER_ROOT, BANNER_EXEC, -1, "banner", "banner");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public BannerCommand(final HandlerChain registry) {
		// Building and registering happen in the instance initializer, so both run as soon as the
		// anonymous object is created; this constructor keeps no reference to it.
		new CommandTree() {
			{
		    buildTree();
		    registerBanner();
			}
		
		
		  // ----------------------------------------------------------
		  private void registerBanner() {
		    registry.addHandler("banner", this);
		  }
		
		  // ----------------------------------------------------------
		  public Object execute(TokenReader reader) {
		    // Always takes the banner from the reader's config references; there is no session
		    // fallback here.
		    FirewallConfig fw = reader.getConfig();
		    BannerConfig bc = fw.getReferences().getBanner();
		    // flag2 picks the kind and flag1 must be 1 to append. For example, OTHER_KIND (3)
		    // matches no case and the call returns null with no change.
		    int flag2 = reader.getInt(1);
		    int flag1 = reader.getInt(0);
		
		    switch (flag2) {
		      case MOTD_KIND:
		        if (flag1 == 1) {
		          bc.appendMotdBanner(reader.getString(0));
		        }
		        break;
		      case LOGIN_KIND:
		        if (flag1 == 1) {
		          bc.appendLoginBanner(reader.getString(0));
		        }
		        break;
		      case EXEC_KIND:
		        if (flag1 == 1) {
		          bc.appendExecBanner(reader.getString(0));
		        }
		        break;
		    } // switch
		
		    return null;
		  }
		  
		  // ----------------------------------------------------------
		  public static final int MOTD_KIND = 0;
		  public static final int LOGIN_KIND = MOTD_KIND + 1;
		  public static final int EXEC_KIND = LOGIN_KIND + 1;
		  public static final int OTHER_KIND = EXEC_KIND + 1;
		  
		  private static final int MAX_BANNER_LENGTH = 100000;
		  
		  // ----------------------------------------------------------
		  private static int counter = 0;
		  public static final int bannerNode = counter++;
		  public static final int execBannerNode = counter++;
		  public static final int execNode = counter++;
		  public static final int loginBannerNode = counter++;
		  public static final int loginNode = counter++;
		  public static final int motdBannerNode = counter++;
		  public static final int motdNode = counter++;
		  public static final int rootNode = counter++;
		
		  // ----------------------------------------------------------
		  public void buildTree() {
		    initRootNode(rootNode);
		
		    addSkipNode(motdNode, rootNode, 1, 0);
		    addStringRangeNode(motdBannerNode, motdNode, -1, "motd", 0, MAX_BANNER_LENGTH, "mod banner");
		    addSkipNode(loginNode, rootNode, 1, 1);
		    addStringRangeNode(loginBannerNode, loginNode, motdBannerNode, "login", 0, MAX_BANNER_LENGTH, "login banner");
		    addSkipNode(execNode, rootNode, 1, 2);
		    addStringRangeNode(execBannerNode, execNode, loginBannerNode, "exec", 0, MAX_BANNER_LENGTH, "exec banner");
		    addHelpNode(bannerNode, execBannerNode, -1, "banner", "banner");
		  }
		};
	}
}
