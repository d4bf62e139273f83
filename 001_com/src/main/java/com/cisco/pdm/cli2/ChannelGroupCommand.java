/*
 * Parses channel-group <gid> mode active|passive|on [vss-id 1-2] and writes the group, mode and
 * optional vss-id onto the interface the InterfaceCommand returns from getSystemConfig. The
 * constructor builds the grammar first, then registers this command as a child under
 * channel-group.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.InterfaceBase;

public class ChannelGroupCommand extends StateMachine {
    
    private InterfaceCommand registry;
    
    static int counter = 0;
    /**
     * Static initializers run in textual order, so the ids count up from 0 to vssIdArgId 7, and
     * rootId takes the final counter value 8 without incrementing it.
     */
    public static final int channelGroupId = counter++;
    public static final int gidId = counter++;
    public static final int modeId = counter++;
    public static final int activeId = counter++;
    public static final int passiveId = counter++;
    public static final int onId = counter++;
    public static final int vssIdKeywordId = counter++;
    public static final int vssIdArgId = counter++;
    public static final int rootId = counter;
    
    public ChannelGroupCommand(InterfaceCommand registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    
    private void registerListeners(){
        registry.addChildCommand("channel-group", this);
    }
    
    @Override
    public Object execute(CommandArgs args) {
        InterfaceBase interfaceBase = registry.getSystemConfig();
        // Slots as the grammar writes them: string 0 the group id, int 0 the mode index
        // (active 0, passive 1, on 2), int 1 the vss-id (1 or 2; 0 when absent).
        int mode = args.getInt(0);
        int vssId = args.getInt(1);
        
        // Example: channel-group 5 mode passive vss-id 2 gives setChannelGroup("5"),
        // setChannelMode(1) and setVssId(2); without vss-id, only the group and mode change.
        interfaceBase.setActive(true);
        interfaceBase.setChannelGroup(args.getString(0));
        interfaceBase.setChannelMode(mode);
        if (vssId != 0) {
            interfaceBase.setVssId(vssId);
        }
        
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(rootId);
        addRange(vssIdArgId, rootId, -1, 1, 1, 2 , "channel-group <gid> mode <mode> vss-id <vss-id>");
        // The vss-id keyword's alternative is the root, so the line may end right after the mode
        // keyword.
        addLiteral(vssIdKeywordId, vssIdArgId, rootId, "vss-id", "channel-group <gid> mode <mode> vss-id");
        addLiteralRange(onId, vssIdKeywordId, -1,0, 2, "on", "on keyword");
        addLiteralRange(passiveId, vssIdKeywordId, onId,0, 1, "passive", "passive keyword");
        addLiteralRange(activeId, vssIdKeywordId, passiveId,0, 0, "active", "active keyword");
        addLiteral(modeId, activeId,-1, "mode", "mode keyword");
        addNot(gidId, modeId, -1, 0, "channel-group id");
        addLiteral(channelGroupId, gidId, -1, "channel-group", " key-word member-interface");
    }
}
