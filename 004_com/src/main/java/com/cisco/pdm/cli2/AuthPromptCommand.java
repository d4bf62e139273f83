package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
 * This class is the abstraction of a group of CLI commands that specifies features
 * related to auth-prompt.
 */
public class AuthPromptCommand
    extends CommandTree
{

    private HandlerChain registrar;

    public static final int ACCEPT_VALUE = 0;
    public static final int REJECT_VALUE = 1;
    public static final int PROMPT_VALUE = 2;

    /**
     * The constructor builds the auth-prompt CLI grammar and registers
     * the command.
     */
    public AuthPromptCommand(HandlerChain register)
    {

        this.registrar = register;
        //build grammar tree
        buildGrammar();

        //register with pdm
        registerCommand();
    }

    /**
     * Registers its Commands with the handler chain
     */
    private void registerCommand()
    {

        registrar.addHandler("auth-prompt", this);
    }

    /**
     * Executes the indexed auth-prompt command for all action required for this group
     */
    public Object execute(TokenReader reader)
    {

        FirewallConfig config = reader.getConfig();
        // Slot 1 holds which prompt the keyword node chose. Slot 0 equal to 1 means a prompt
        // string was captured in string slot 0.
        int type = reader.getInt(1);
        int value = reader.getInt(0);

        switch (type)
        {

        case ACCEPT_VALUE:
            // Any value other than 1 clears the prompt to "" instead of keeping the previous one.
            if (value == 1)
            {
                config.getReferences().getAuthPromptConfig().setAcceptText(reader.getString(0));
            }
            else
            {
                config.getReferences().getAuthPromptConfig().setAcceptText("");
            }
            break;
        case REJECT_VALUE:
            if (value == 1)
            {
                config.getReferences().getAuthPromptConfig().setRejectText(reader.getString(0));
            }
            else
            {
                config.getReferences().getAuthPromptConfig().setRejectText("");
            }
            break;
        case PROMPT_VALUE:
            if (value == 1)
            {
                config.getReferences().getAuthPromptConfig().setPromptText(reader.getString(0));
            }
            else
            {
                config.getReferences().getAuthPromptConfig().setPromptText("");
            }
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * The CLI grammar for auth-prompt follows. Its derivation is covered in
     * {@link #execute}
     */
    public void buildGrammar()
    {
        // The counter yields 0..6, so ROOT_NODE = 6 and the array has 7 slots. AUTH_PROMPT_NODE =
        // 0 is where parse starts. The keywords accept, reject and prompt are tried in that order;
        // each stores its *_VALUE in slot 1 and continues to the prompt value node, and "prompt"
        // falls back to the skip node.
        int counter = 0;
        final int AUTH_PROMPT_NODE = counter++;
        final int ACCEPT_NODE = counter++;
        final int REJECT_NODE = counter++;
        final int PROMPT_NODE = counter++;
        final int SKIP_NODE = counter++;
        final int PROMPT_VALUE_NODE = counter++;
        final int ROOT_NODE = counter++;

        //create root node
        initRootNode(ROOT_NODE);

        // Prompt_value      => have the string to execute
        // ------------
        addIfHelpNode(PROMPT_VALUE_NODE, ROOT_NODE, -1, 0, "?", 177, "prompt string");

        // Both outcomes of the skip node continue to the prompt value node.
        addSkipNode(SKIP_NODE, PROMPT_VALUE_NODE, 1, 2);
        // Prompt node
        // --------
        addRangeHelpNode(PROMPT_NODE, PROMPT_VALUE_NODE, SKIP_NODE,
                         1, PROMPT_VALUE, "prompt", "AAA challenge prompt");

        // REJECT node
        // --------
        addRangeHelpNode(REJECT_NODE, PROMPT_VALUE_NODE, PROMPT_NODE,
                         1, REJECT_VALUE, "reject",
                         "if authentication is rejected, display prompt strin");

        // Accept node
        // --------
        addRangeHelpNode(ACCEPT_NODE, PROMPT_VALUE_NODE, REJECT_NODE, 1, ACCEPT_VALUE,
                         "accept",
                         "if authentication is accepted, display prompt string");

        // Top node
        // --------
        addHelpNode(AUTH_PROMPT_NODE, ACCEPT_NODE, -1,
                    "auth-prompt", "AAA challenge text");

    }
}
