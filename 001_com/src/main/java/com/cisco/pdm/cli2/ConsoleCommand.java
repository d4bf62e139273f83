package com.cisco.pdm.cli2;

public class ConsoleCommand extends StateMachine {
    private CommandStack s;

    public static final int consoleKind          = 0;
    public static final int timeoutKind          = 1;
    public static final int timeoutMinutesKind   = 2;
    public static final int rootKind             = 3;

    public ConsoleCommand(CommandStack s) {
        this.s = s;
        buildTree();
        register();
    }

    private void register() {
        s.register("console", this);
    }

    @Override
    public Object execute(CommandArgs ca) {
        // With no config loaded, the timeout applies to the current session. Otherwise it is
        // stored in the config's console settings.
        if (ca.getConfig() == null) {
            ca.getSession().setConsoleTimeout(ca.getInt(1));
	    } else {
		    ca.getConfig().getExtraSettings().setConsoleTimeout(ca.getInt(1));
	    }
        return null;
    }

    public void buildTree() {
        resetToEmpty(rootKind);
        // Minutes from 0 to 60 inclusive go to int slot 1.
        addRange(timeoutMinutesKind, rootKind, -1, 1,
            0, 60, "timeout in minutes");
        addLiteral(timeoutKind, timeoutMinutesKind, -1, "timeout", "timeout");
        addLiteral(consoleKind, timeoutKind, -1, "console",
            "console idle timeout");
    }
}
