/*
 * Parses a banner line into one of three kinds and passes its text to the shared BannerConfig. The
 * constructor builds the node tree first and then registers this object under "banner" with the
 * handler chain. When the command runs, execute reads back what the parse left in the TokenReader:
 * int slot 1 picks the kind, int slot 0 must be 1, and string slot 0 holds the text.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.BannerConfig;

public class BannerCommand extends CommandTree {
  private HandlerChain registry;

  public BannerCommand(HandlerChain registry) {
    this.registry = registry;
    buildTree();
    registerBanner();
  }

  // ----------------------------------------------------------
  private void registerBanner() {
    registry.addHandler("banner", this);
  }

  // ----------------------------------------------------------
  public Object execute(TokenReader reader) {
    FirewallConfig fw = reader.getConfig();
    BannerConfig bc = fw.getReferences().getBannerConfig();
    // Int slot 1 selects the kind and int slot 0 acts as a gate. A kind outside 0 to 2, such as
    // OTHER_KIND, matches no case and leaves the config unchanged.
    int flag2 = reader.getInt(1);
    int flag1 = reader.getInt(0);

    switch (flag2) {
      case MOTD_KIND:
        // Only a gate value of exactly 1 passes the text on; any other value makes the line a
        // no-op.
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
  /**
   * The kind codes are consecutive: MOTD 0, LOGIN 1, EXEC 2 and OTHER 3. The first three equal the
   * last argument given to the three skip nodes in buildTree.
   */
  public static final int LOGIN_KIND = MOTD_KIND + 1;
  public static final int EXEC_KIND = LOGIN_KIND + 1;
  public static final int OTHER_KIND = EXEC_KIND + 1;
  
  /**
   * Used as the upper bound, with 0 as the lower bound, of every banner string-range node.
   */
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
    // Nodes are added from the end of the line back to the keyword. Each call names only ids added
    // before it, and bannerNode, id 0, comes last.
    initRootNode(rootNode);

    addSkipNode(motdNode, rootNode, 1, 0);
    addStringRangeNode(motdBannerNode, motdNode, -1, "motd", 0, MAX_BANNER_LENGTH, "mod banner");
    addSkipNode(loginNode, rootNode, 1, 1);
    addStringRangeNode(loginBannerNode, loginNode, motdBannerNode, "login", 0, MAX_BANNER_LENGTH, "login banner");
    addSkipNode(execNode, rootNode, 1, 2);
    addStringRangeNode(execBannerNode, execNode, loginBannerNode, "exec", 0, MAX_BANNER_LENGTH, "exec banner");
    addHelpNode(bannerNode, execBannerNode, -1, "banner", "banner");
  }
}
