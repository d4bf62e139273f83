/*
 * Holds one CLI command string with its group, parent, parse filter, display filter and listeners,
 * and runs command output through the parse filter. applyFilter passes text straight through when
 * the group is the sentinel or no filter is set. Otherwise it filters the text, notifies every
 * listener with the result even when the filter threw, and then rethrows. Command strings may
 * embed HIDE::...::HIDE spans, which getVisibleCommand unwraps and getMaskedCommand replaces with
 * asterisks. All constructors delegate to the seven-argument one.
 */
package com.cisco.pdm.pdmdata;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Wrapper to allow a CLI command string to be subjected to
 * a Filter action.
 *
 */
public class CliCommand {

    /*
     * Group value that marks a command as having no group.
     */
    public static final String SENTINEL = "ei2d";

    /**
     * The command group name. e.g., "object", "interface", "access-list", "ctrl"
     */
    String group;

    /**
     * The command tokens. e.g., "nameif", "ip address"
     */
    String command;

    /**
     * Set only through setParent; this class never reads it except in getParent.
     */
    CliCommand parent;

    /**
     * Parse filter used by applyFilter; when it is null, text passes through unchanged.
     */
    LineFilter filter;

    LineFilter displayFilter;

    List<CommandListener> listeners;

    /**
     * Optional label for the command.
     */
    public String text;

    /**
     * Taken from the constructor's agreed flag; overloads without that flag pass true.
     */
    private boolean enabled = true;

    /**
     * Only the overload taking a masked flag sets this; every other constructor leaves it false.
     */
    private boolean masked = false;


    /**
     * Primary constructor; every other overload ends here. A null listener is skipped here, but
     * addListener adds whatever it is given.
     */
    public CliCommand(String group, String command,
                    LineFilter displayRule, LineFilter parser, CommandListener listener,
                    String label, boolean agreed) {
        this.group = group;
        this.command = command;
        this.displayFilter = displayRule;
        this.filter = parser;
        this.listeners = new ArrayList<CommandListener>();
        this.text = label;
        if (listener != null) {
            listeners.add(listener);
        }
        enabled = agreed;
    }


    /* Uses the default display filter. */
    public CliCommand(String group, String command,
                    LineFilter parser, CommandListener listener,
                    String label, boolean agreed) {
        this(group, command, LineFilter.DEFAULT_DISPLAY_FILTER, parser, listener, label, agreed);
    }


    public CliCommand(String group, String command,
                    LineFilter parser, CommandListener listener,
                    String label, boolean agreed, boolean masked) {
        // Chains through the six-argument form and then sets masked, because no other constructor
        // accepts that flag.
        this(group, command, parser, listener, label, agreed);
        this.masked = masked;
    }


    public CliCommand(String group, String command,
                    LineFilter parser, CommandListener listener,
                    String label) {
        this(group, command, parser, listener, label, true);
    }


    public CliCommand(String group, String command,
                    LineFilter parser, CommandListener listener) {
        this(group, command, parser, listener, null, true);
    }


    public CliCommand(String group, String command,
                    LineFilter displayFilter, LineFilter fil, CommandListener listener) {
        this(group, command, displayFilter, fil, listener, null, true);
    }


    public CliCommand(String command,
                    LineFilter parser, CommandListener listener,
                    String label) {
        // A null group makes getFullKey return the bare command.
        this(null, command, parser, listener, label, true);
    }


    public CliCommand(String command,
                    LineFilter parser, CommandListener listener) {
        this(null, command, parser, listener, null, true);
    }


    public String getVisibleCommand() {
        if (command == null) {
            return null;
        }
        // Drops only the markers and keeps the hidden text, e.g. "key HIDE::abc::HIDE" becomes
        // "key abc".
        return (command.replaceAll("HIDE::", "").replaceAll("::HIDE", ""));
    }

    public String getMaskedCommand() {
        if (command == null) {
            return null;
        }
        if (command.indexOf("HIDE::") != -1) {
            String value = command;
            // Each pass replaces the first HIDE:: through the first ::HIDE with ten asterisks,
            // until no opening marker is left. Example: "a HIDE::x::HIDE b HIDE::y::HIDE" becomes
            // "a ********** b **********". Each HIDE:: is expected to have a ::HIDE after it.
            do {
                StringBuilder sb = new StringBuilder();
                sb.append(value.substring(0, value.indexOf("HIDE::"))).append("**********").append(
                                value.substring(value.indexOf("::HIDE") + "::HIDE".length(), value.length()));
                value = sb.toString();
            } while (value.indexOf("HIDE::") != -1);
            return value;
        } else {
            return command;
        }
    }


    public void setCommand(String cmd) {
        command = cmd;
    }


    public String getGroup() {
        if (SENTINEL.equals(group)) {
            return null;
        } else {
            return group;
        }
    }


    public boolean hasNoGroup() {
        return SENTINEL.equals(group);
    }


    public void setGroup(String grp) {
        group = grp;
    }


    /**
     * Uses the raw group, so a sentinel group still appears in the key, e.g. "ei2d/nameif".
     */
    public String getFullKey() {
        if (group != null) {
            return group + "/" + command;
        } else {
            return command;
        }
    }


    public void setParent(CliCommand x) {
        parent = x;
    }


    public CliCommand getParent() {
        return parent;
    }


    public LineFilter getFilter() {
        return filter;
    }


    public void setFilter(LineFilter g) {
        filter = g;
    }


    public LineFilter getDisplayFilter() {
        return displayFilter;
    }


    public void setDisplayFilter(LineFilter g) {
        displayFilter = g;
    }


    public void addListener(CommandListener cl) {
        listeners.add(cl);
    }


    public boolean isEnabled() {
        return enabled;
    }


    public boolean isMasked() {
        return masked;
    }


    public String applyFilter(String note) throws CliException {
        if (hasNoGroup() || (filter == null)) {
            return note;
        }
        CliException ce = null;
        String filt = null;
        try {
            if (note == null) {
                // Returned from inside the try, so a null note skips both the filter and the
                // listener loop.
                return "No License Reservation is in progress";
            }
            filt = filter.filter(note);
        } catch (CliException descend) {
            ce = descend;
        }

        for (CommandListener c: listeners) {
            c.commandFiltered(this, filt);
        }
        if (ce != null) {
            throw ce;
        }
        return filt;
    }


    /**
     * Rip-out all subsequent duplicate commands from the List.
     * Simplistic.
     *
     * @param v
     */
    public static void removeDuplicates(List<CliCommand> v) {
        // Keeps the first command with each command string and removes later ones, ignoring group.
        // j advances only when nothing was removed, because remove shifts the next element into j.
        // Example: [a,b,a,a] becomes [a,b]. Each command must be non-null.
        for (int i = 0; i < v.size(); i++) {
            for (int j = i + 1; j < v.size();) {
                if (v.get(i).command.equals(v.get(j).command)) {
                    v.remove(j);
                } else {
                    j++;
                }
            }
        }
    }
}
