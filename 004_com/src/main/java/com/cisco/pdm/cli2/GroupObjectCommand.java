/*
 * Handles group-object inside an owner that accepts description handlers. The keyword and a name
 * are parsed, with the name going into string slot 1, and execute passes that name to clearEntry
 * on the owner's description target.
 */
package com.cisco.pdm.cli2;

/**
 * GroupObjectCommand
 * 
 * <CODE>GroupObjectCommand</CODE> handles the group-object command from
 * the CLI for the PIX.
 * 
 * <h3> group-object commands </h3>
 * <ul>
 * <li> group-object &lt;subgroup name&gt; </li>
 * </ul>
 * 
 */

public class GroupObjectCommand extends CommandTree {
    
    private DescriptionCommand2.DescriptionOwner registry;
      
    static int nextCode = 0;
    private final static int ID_GROUP_OBJECT = nextCode++;
    private final static int ID_SUBGROUP_NAME = nextCode++;
    private final static int ID_GROUP_OBJECT_ROOT = nextCode++;
    
    public GroupObjectCommand(DescriptionCommand2.DescriptionOwner registry) {
        this.registry = registry;
        defineCommands();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.addDescriptionHandler("group-object", this);
    }
    
    public Object execute(TokenReader tk) { 
        // The target is fetched on each call, so the line acts on whatever description target the
        // owner holds when it is parsed.
        registry.getDescriptionTarget().clearEntry(tk.getString(1));
        return null;
    }
    
    public void defineCommands() {
        initRootNode(ID_GROUP_OBJECT_ROOT);
        addElseNode(ID_SUBGROUP_NAME, ID_GROUP_OBJECT_ROOT, -1, 1, "group-object subgroup name");
        addHelpNode(ID_GROUP_OBJECT, ID_SUBGROUP_NAME, -1, "group-object", "group-object keyword");
    }
}
