package com.cisco.pdm.cli2;

public class SegmentIdCommands extends StateMachine {
  static int tokenCounter = 0;
  public static final int segmentIdToken = tokenCounter++;
  public static final int segmentIdValueToken = tokenCounter++;
  public static final int rootNode = tokenCounter++;
  private InterfaceCommand configContext;

  public SegmentIdCommands(InterfaceCommand configContext) {
    this.configContext = configContext;
    buildCommandTree();
    registerCommand();
  }

  private void registerCommand() {
    configContext.addChildCommand("segment-id", this);
  }

  // Main method called by user (arguments already parsed and stored).
  @Override
  public Object execute(CommandArgs args) {
    // The value stored in slot 0 is already limited to 1..16777215 (2^24 - 1) by the tree.
    configContext.getDeviceConfig().setSegmentId(args.getInt(0));
    return null;
  }

  private void buildCommandTree() {
    // Note: All trees are inverted, with the root being at the end.
    // Create command tree:
    resetToEmpty(rootNode);
    // segment-id
    // <1-16777215> value of segment id
    addRange(segmentIdValueToken, rootNode, rootNode, 0, 1, 16777215,
      "segment-id value");
    addLiteral(segmentIdToken, segmentIdValueToken, -1, "segment-id",
      " key-word segment-id");
  }

}
