package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;

/**
 * This class supplies an "ASR Group" submode for "interface" sub commands.
 *
 */
public class AsrGroupCommand extends CommandTree {

    private InterfaceCommand defaultAsrContext;

    static int nextToken = 0;
    public static final int ASR_GROUP_KEYWORD = nextToken++;
    public static final int ASR_GROUP_ID_ARG = nextToken++;
    public static final int ASR_GROUP_ROOT = nextToken;

    public static final int ASR_GROUP_ID_SUBCOMMAND = 1;
    public static final int ASR_ARG_ZERO = 0;
    public static final int ASR_ARG_ONE = 1;
    public static final int ASR_ARG_TWO = 2;

    InterfaceCommand asrContext;
    /**
     * Creates a new instance of the ASR group sub-command
     *
     * @param asrContext interface cli context
     */
    public AsrGroupCommand(InterfaceCommand asrContext) {
        this.asrContext = asrContext;
        buildTree();
        // Registers only after buildTree, so the tree exists before the handler is reachable.
        asrContext.addChild("asr-group", this);
    }

    /*
     * Write command parameter arguments to Interface object.
     */
    public Object execute(TokenReader input) {
        Interface intfc = asrContext.getInterfaceConfig();

        input.getInt(ASR_ARG_ZERO);

        //  First check for subcommands
        int subcommand = input.getInt(ASR_ARG_ONE);
        // The asr-group keyword writes code 1. Any other code only prints to standard output and
        // leaves the interface unchanged.
        switch (subcommand) {
            case ASR_GROUP_ID_SUBCOMMAND:
                // The group id comes from int slot 2 and ranges from 1 to 32.
                intfc.setAsrGroup(input.getInt(ASR_ARG_TWO));
                break;
            default:
                System.out.println("Error parsing ASR group subcommand CLI.");
                break;
        }

        return null;
    }

    /**
     * Build the command tree for the asr-group CLI command.
     */
    public void buildTree() {
        initRootNode(ASR_GROUP_ROOT);
        //ASR group ID
        addRangeNode(ASR_GROUP_ID_ARG, ASR_GROUP_ROOT, -1, ASR_ARG_TWO,
                0x01, 0x20, "asr-group ID");

        addRangeHelpNode(ASR_GROUP_KEYWORD, ASR_GROUP_ID_ARG, -1, ASR_ARG_ONE, ASR_ARG_ONE,
                "asr-group", "interface ... asr-group");
        return;

    }
}
