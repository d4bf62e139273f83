/*
 * A node in a tree of command contexts that maps a line's first keyword to a registered handler
 * and runs it. parse, parseFrom and parseWithFlag wrap the line in a CommandArgs for
 * CommandCallback handlers, while run wraps it in a TokenReader for CommandHandler handlers. Both
 * paths treat an empty or "!" line as handled and turn a leading "no" into int slot 0 and the
 * flag. Both count a line as handled only when the handler returns null. The two handler kinds
 * share one table, and each node also holds one value.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

import java.util.Hashtable;
import java.util.Vector;

public class CommandNode {

    /**
     * Keyed by keyword; the values are CommandCallback or CommandHandler objects, told apart only
     * by the parse path that casts them.
     */
    Hashtable handlers = new Hashtable();
    public CommandNode parent;
    Vector children;

    Object value;


    /**
     * A non-null parent gets this node added to its children. reset and clear walk the tree
     * downward through those children.
     */
    public CommandNode(CommandNode parent) {
        this.parent = parent;
        if (parent!= null)
            parent.addChild(this);
        children = new Vector();
    }

    public void addChild(CommandNode child) {
        children.addElement(child);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void reset(boolean cascade) {
        value = null;
        if (cascade) {
            for (int i = 0 ; i < children.size() ; i++) {
                ((CommandNode)children.elementAt(i)).reset(cascade);
            }
        }
    }

    public void registerHandler(String tok, CommandCallback handler) {
        // A second registration of the same keyword, through either overload, throws
        // IllegalArgumentException rather than replacing the first handler.
        if (handlers.containsKey(tok)) {
            throw new IllegalArgumentException("Try to register "+tok+" twice");
        }
        else {
            handlers.put(tok, handler);
        }
    }

    /**
     * Unlike reset, this always recurses, removing the handlers from every descendant while
     * leaving their values in place.
     */
    public void clear() {
        handlers.clear();
        for (int i = 0 ; i < children.size() ; i++) {
            ((CommandNode)children.elementAt(i)).clear();
        }
    }

    public void init() {
    }

    public boolean parseFrom(SystemConfig fc, String argString) throws ConfigException {
        CommandArgs args = new CommandArgs(fc, argString);
        return matchCommand(args);
    }

    public boolean parse(Firewall fc, String argString) throws ConfigException {
        CommandArgs args = new CommandArgs(fc, argString);
        boolean ret = matchCommand(args);
        return ret;
    }

    public boolean parseWithFlag(Firewall fc, String argString, boolean isConfigureMode) throws ConfigException {
        CommandArgs args = new CommandArgs(fc, argString);
        // The ready field carries the configure-mode flag into the arguments; matchCommand itself
        // does not read it.
        args.ready = isConfigureMode;
        boolean ret = matchCommand(args);
        return ret;
    }

    private boolean matchCommand(CommandArgs args) throws ConfigException {
        String cmd = args.getNextToken();
        if (cmd == null) {
            return true;
        }
        if (cmd.startsWith("!")) {
            return true;
        }
        cmd = args.getNextToken();
        // A leading "no" sets int slot 0 to 0 and the flag to false, then moves on to the keyword
        // after it; "no" with nothing after it fails the line. Any other keyword sets slot 0 to 1
        // and the flag to true.
        if (cmd.equals("no")) {
            if (args.hasMore()) {
                args.setInt(0, 0);
                args.setFlag(false);
                args.advanceNext();
                cmd = args.getNextToken();
            } else {
                cmd = null;
                return false;
            }
        } else {
            args.setInt(0, 1);
            args.setFlag(true);
        }
        Object ret = null;
        // A handler returning null means the line was taken; any other result fails it.
        if (handlers.containsKey(cmd)) {
            ret = ((CommandCallback)handlers.get(cmd)).matches(args);
            if (ret == null) {
                return true;
            }
        } else {
            // An unknown keyword passes only in a subclass that overrides acceptsUnknown, and only
            // when the raw line starts with a space.
            if (acceptsUnknown()) {
                if (args.getLine() != null) {
                    if (args.getLine().charAt(0) == ' ') {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Returns false here, so a plain node rejects every keyword it has no handler for.
     */
    protected boolean acceptsUnknown() {
        return false;
    }

    // The name other callers use to register a handler on this node.
    public void register(String tok, CommandCallback handler) { registerHandler(tok, handler); }
    public Object getData() { return getValue(); }
    public void setData(Object data) { setValue(data); }

    /*
     * The older generation's parser (its HandlerChain and CommandTree handlers) runs on this node
     * too: its handlers read a TokenReader over its own FirewallConfig or SystemConf.
     */
    public void registerHandler(String command, CommandHandler handler) {
        if (handlers.containsKey(command))
            throw new IllegalArgumentException("Try to register " + command + " twice");
        handlers.put(command, handler);
    }

    public boolean run(SystemConf config, String input) throws CommandException {
        return dispatch(new TokenReader(config, input));
    }

    public boolean run(FirewallConfig config, String input) throws CommandException {
        return dispatch(new TokenReader(config, input));
    }

    /**
     * Follows the same steps as matchCommand over a TokenReader, including the "no" handling and
     * the unknown-keyword rule.
     */
    private boolean dispatch(TokenReader t) throws CommandException {
        String line;
        String command;
        // don't try to interpret an empty line
        if ((line = t.peekToken()) == null) {
            return true;
        }
        // or a remark line
        if (line.startsWith("!")) {
            return true;
        }
        line = t.peekToken();
        if (line.equals("no")) {
            if (!t.hasMoreTokens()) {
                return false;
            }
            t.setInt(0, 0);
            t.setFlag(false);
            t.advanceToken();
            command = t.peekToken();
        } else {
            t.setInt(0, 1);
            t.setFlag(true);
            command = line;
        }

        if (handlers.containsKey(command)) {
            Object returnValue = ((CommandHandler)handlers.get(command)).parse(t);
            return returnValue == null;
        } else if (acceptsUnknown() && t.getLine() != null
                && t.getLine().charAt(0) == ' ') {
            return true;
        } else {
            return false;
        }
    }
}
