package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.SysoptSettings;

public class CompressionCommand extends StateMachine
{
    private CommandStack registry;

    // parser state ids, numbered in declaration order
    public static int nextId = 0;
    /**
     * These ids double as indexes into KEYWORDS (SVC is 1 and KEYWORDS[1] is "svc"). The order
     * here and in the array must stay in step.
     */
    public static final int NONE = nextId++;
    public static final int SVC = nextId++;
    public static final int HTTP_COMP = nextId++;
    public static final int IP_COMP = nextId++;
    public static final int ROOT = nextId++;

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_THREE = 3;

    public static final String[] KEYWORDS =
        {
        "",
        "svc",
        "http-comp",
        "ip-comp"
        };

    public CompressionCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand()
    {
        registry.register("compression", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        SysoptSettings comp = args.getConfig().getExtraSettings().getSysoptSettings();

        boolean isEnabled = args.getInt(0) != 0;

        // Enabling replaces the whole set. "compression svc http-comp" clears everything, then
        // switches svc and http on and leaves ip-comp off. Disabling only turns off the listed
        // kinds.
        if(isEnabled)
        {
            comp.clearCompression();
        }
        // Slots 1..3 each hold a keyword index; applyFlag ignores any value other than 1, 2 or 3.
        applyFlag(args.getInt(1), comp, isEnabled);
        applyFlag(args.getInt(2), comp, isEnabled);
        applyFlag(args.getInt(3), comp, isEnabled);
        return null;
    }

    private void applyFlag(int flag, SysoptSettings comp, boolean isEnabled )
    {
        if(flag == FLAG_ONE)
        {
            comp.setSvcCompression(isEnabled);
        }
        else if(flag == FLAG_TWO)
        {
            comp.setHttpCompression(isEnabled);
        }
        else if(flag == FLAG_THREE)
        {
            comp.setIpCompression(isEnabled);
        }
    }

    private void defineSyntax()
    {
        initStates(ROOT);
        addChoiceState(IP_COMP, ROOT, ROOT, 3, KEYWORDS, KEYWORDS[IP_COMP]);
        addChoiceState(HTTP_COMP, IP_COMP, ROOT, 2, KEYWORDS, KEYWORDS[HTTP_COMP]);
        addChoiceState(SVC, HTTP_COMP, ROOT, 1, KEYWORDS, KEYWORDS[SVC]);
        addKeyword(NONE, SVC, -1, "compression", "compression options");
    }

}
