/*
 * Parses auth-prompt lines into the AuthPromptConfig of the extra settings. The constructor builds
 * the match states and registers them under "auth-prompt". While a line is matched, the kind
 * keyword writes its code into int slot 1 and the text fills string slot 0. execute then reads
 * those slots to set one of the three texts.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.AuthPromptConfig;
import com.cisco.pdm.pdmdata.config.SystemSettings;

/**
 * Parses "auth-prompt {prompt | accept | reject} TEXT": the texts the cut-through proxy shows a
 * user who authenticates.
 */
public class AuthProxyCommand extends StateMachine
{
    private CommandStack registry;

    public static final int KEYWORD_ID = 0;
    public static final int PROMPT_ID = 1;
    public static final int ACCEPT_ID = 2;
    public static final int REJECT_ID = 3;
    public static final int TEXT_ID = 4;
    public static final int ROOT_ID = 5;

    /** Values the three kinds write into int slot 1. */
    public static final int KIND_PROMPT = 1;
    public static final int KIND_ACCEPT = 2;
    public static final int KIND_REJECT = 3;

    public AuthProxyCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registry.register("auth-prompt", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Settings come from the loaded device configuration when there is one, otherwise from the
        // session.
        SystemSettings settings = args.getConfig() != null
                ? args.getConfig().getExtraSettings()
                : args.getSession().getExtraSettings();
        AuthPromptConfig prompts = settings.getAuthPromptConfig();
        // "no auth-prompt ..." clears the text.
        String text = args.getInt(0) == 0 ? null : args.getString(0);
        // Any code other than 1 to 3 changes nothing and returns an error text instead of null.
        switch (args.getInt(1)) {
            case KIND_PROMPT:
                prompts.setPromptText(text);
                break;
            case KIND_ACCEPT:
                prompts.setAcceptText(text);
                break;
            case KIND_REJECT:
                prompts.setRejectText(text);
                break;
            default:
                return "Unknown auth-prompt kind";
        }
        return null;
    }

    private void defineSyntax()
    {
        // States are added leaf-first: the root, the text, then the three kinds, then the keyword
        // that starts the line.
        resetToEmpty(ROOT_ID);
        // The lookahead fills string slot 0, which execute reads as the text.
        addLookahead(TEXT_ID, ROOT_ID, -1, 0, "", 240, "prompt text");
        addLiteralRange(REJECT_ID, TEXT_ID, -1, 1, KIND_REJECT, "reject", "text shown when authentication fails");
        addLiteralRange(ACCEPT_ID, TEXT_ID, REJECT_ID, 1, KIND_ACCEPT, "accept", "text shown when authentication succeeds");
        // prompt is tried first, then accept, then reject; reject has no further alternative (-1),
        // so any other word fails the line.
        addLiteralRange(PROMPT_ID, TEXT_ID, ACCEPT_ID, 1, KIND_PROMPT, "prompt", "text of the prompt");
        addLiteral(KEYWORD_ID, PROMPT_ID, -1, "auth-prompt", "cut-through proxy prompt texts");
    }
}
