/*
 * Handles the icmp-object line inside an object group. A two-node tree matches the keyword and
 * then takes a name into argument 0. execute wraps that name in an IcmpService and adds it to
 * whatever group the parser's getGroup returns at that moment.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.cli2.IcmpTypeCommand;

public class IcmpObjectCommands extends StateMachine {
    private IcmpTypeCommand parser;

    public static final int KEYWORD_NODE = 0;

    public static final int NAME_NODE = 1;

    public static final int ROOT_NODE = 2;

    public IcmpObjectCommands(IcmpTypeCommand parser) {
        this.parser = parser;
        buildIcmpTree();
        registerIcmpObject();
    } // IcmpObjectCommands

    private void registerIcmpObject() {
        parser.addRule("icmp-object", this);
    } // registerIcmpObject

    /** {@inheritDoc} */
    @Override
    public Object execute(CommandArgs args) {
        parser.getGroup().addMember(new IcmpService(args.getString(0)));
        return null;
    }

    public void buildIcmpTree() {
        resetToEmpty(ROOT_NODE);
        addNot(NAME_NODE, ROOT_NODE, -1, 0, "object-group icmp-object name");
        addKeyword(KEYWORD_NODE, NAME_NODE, -1, "icmp-object", "icmp-object keyword");

    }
}
