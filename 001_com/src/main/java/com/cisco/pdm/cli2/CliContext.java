package com.cisco.pdm.cli2;

/**
 * The command tree the CLI works with. refresh() takes it from ComponentRegistry's active stack;
 * ComponentRegistry.buildActive calls it partway through a build, while that field still holds
 * the previous tree.
 */
public final class CliContext {

    public static final CliContext instance = new CliContext();

    private CommandStack stack;

    private CliContext() {
    }

    public void refresh() {
        stack = ComponentRegistry.getActive();
    }
}
