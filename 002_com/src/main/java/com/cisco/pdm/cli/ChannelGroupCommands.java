/*
 * Parses "channel-group <gid> mode <mode> vss-id <vss-id>" for an interface and records the
 * membership in the interface configuration. The constructor builds the token tree from the static
 * node ids and then registers this object under "channel-group". execute later reads the parsed
 * argument slots and copies them onto the InterfaceBase that the registry supplies.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class ChannelGroupCommands
extends StateMachine {
  private InterfaceCommand registry;
  static int nextNodeId;
  public static final int channelGroupKeyword;
  public static final int channelGroupIdNode;
  public static final int modeKeyword;
  public static final int activeKeyword;
  public static final int passiveKeyword;
  public static final int onKeyword;
  public static final int vssIdKeyword;
  public static final int channelGroupSyntaxNode;
  public static final int rootNode;

  public ChannelGroupCommands(InterfaceCommand interfaceCommand) {
    this.registry = interfaceCommand;
    this.buildTree();
    this.registerKeywords();
  }

  private void registerKeywords() {
    this.registry.addChildCommand("channel-group", (StateMachine)this);
  }

  @Override
  public Object execute(CommandArgs commandArgs) {
    InterfaceBase interfaceBase = this.registry.getSystemConfig();
    // Slot 0 holds the mode number stored by the active, on or passive keyword. Slot 1 holds the
    // vss-id, which its range node limits to 1 or 2.
    int n = commandArgs.getInt(0);
    int n2 = commandArgs.getInt(1);
    interfaceBase.setChannelGroupMember(true);
    // String slot 0 is the group id text, stored as typed with no numeric parsing.
    interfaceBase.setChannelGroupId(commandArgs.getString(0));
    interfaceBase.setChannelGroupMode(n);
    interfaceBase.setVssId(n2);
    return null;
  }

  /**
   * Each call refers only to nodes already added, so the tree is built from the last token back to
   * "channel-group".
   */
  private void buildTree() {
    this.initTree(rootNode);
    this.addIntRangeNode(channelGroupSyntaxNode, rootNode, -1, 1, 1, 2, "channel-group <gid> mode <mode> vss-id <vss-id>");
    this.addKeywordNode(vssIdKeyword, channelGroupSyntaxNode, rootNode, "vss-id", "channel-group <gid> mode <mode> vss-id");
    // The mode values stored in slot 0 are 0 for active, 1 for on and 2 for passive. execute
    // passes that number unchanged to setChannelGroupMode.
    this.addValueKeywordNode(onKeyword, vssIdKeyword, -1, 0, 1, "on", "on keyword");
    this.addValueKeywordNode(passiveKeyword, vssIdKeyword, onKeyword, 0, 2, "passive", "passive keyword");
    this.addValueKeywordNode(activeKeyword, vssIdKeyword, passiveKeyword, 0, 0, "active", "active keyword");
    this.addKeywordNode(modeKeyword, activeKeyword, -1, "mode", "mode keyword");
    this.addStringNode(channelGroupIdNode, modeKeyword, -1, 0, "channel-group id");
    this.addKeywordNode(channelGroupKeyword, channelGroupIdNode, -1, "channel-group", " key-word member-interface");
  }

  static {
    nextNodeId = 0;
    channelGroupKeyword = nextNodeId++;
    channelGroupIdNode = nextNodeId++;
    modeKeyword = nextNodeId++;
    activeKeyword = nextNodeId++;
    passiveKeyword = nextNodeId++;
    onKeyword = nextNodeId++;
    vssIdKeyword = nextNodeId++;
    channelGroupSyntaxNode = nextNodeId++;
    // This line does not increment, so rootNode is 8, one past the last token node.
    rootNode = nextNodeId;
  }
}
