package com.cisco.pdm.cli2;

// ********************
//* MEDIA_TYPE_COMMAND       *
//* media-type value         *
//*           INTERFACE_COMMAND*
// ********************

/**
 * The interface's "media-type <value>" line (the line Interface writes for its media type).
 */
public class ScreenBuilder
    extends CommandTree
{

    private InterfaceCommand interfaceRegistrar = null;

    static int constantCounter = 0;
    public static final int MEDIA_TYPE_KEYWORD_NODE = constantCounter++;
    public static final int MEDIA_TYPE_VALUE_NODE = constantCounter++;
    public static final int ROOT_NODE = constantCounter++;

    public ScreenBuilder(InterfaceCommand register)
    {
        this.interfaceRegistrar = register;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand()
    {
        interfaceRegistrar.addChild("media-type", this);
    }

    public Object execute(TokenReader reader)
    {
        // Slot 0 holds whatever token followed media-type, and it is stored as is.
        interfaceRegistrar.getInterfaceConfig().setMediaType(reader.getString(0));
        return null;
    }

    private void buildGrammar()
    {
        initRootNode(ROOT_NODE);
        // Accepts any single token into slot 0.
        addElseNode(MEDIA_TYPE_VALUE_NODE, ROOT_NODE, -1, 0, "media type");
        addHelpNode(MEDIA_TYPE_KEYWORD_NODE, MEDIA_TYPE_VALUE_NODE, -1,
                    "media-type", " key-word media-type");
    }
}
