/*
 * Parses the resource "rule" line, which gives seven rule limits as keyword and number pairs in a
 * fixed order. It writes them into the partition the parent ResourceCommand holds and marks that
 * partition enabled. Int slots 1 to 7 hold the nat, acl, filter, fixup, est, aaa and console
 * counts, in the order execute reads them.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.ResourcePartition;

//****************************************************************************
//****************************************************************************
//****************************************************************************
//**
//** rule config command
//**
//****************************************************************************
//****************************************************************************
//****************************************************************************

/**
 * Parser supporting the "rule" config command
 */
public class RuleCommand extends StateMachine {
    ResourceCommand parser;
    /**
     * RULE_ID_0 is the "rule" keyword and RULE_ID_15 the end node. Between them, each odd id is a
     * keyword and the even id after it is that keyword's number.
     */
    public static final int RULE_ID_0 = 0;
    public static final int RULE_ID_1 = 1;
    public static final int RULE_ID_2= 2;
    public static final int RULE_ID_3= 3;
    public static final int RULE_ID_4 = 4;
    public static final int RULE_ID_5        = 5;
    public static final int RULE_ID_6 = 6;
    public static final int RULE_ID_7        = 7;
    public static final int RULE_ID_8 = 8;
    public static final int RULE_ID_9 = 9;
    public static final int RULE_ID_10 = 10;
    public static final int RULE_ID_11 = 11;
    public static final int RULE_ID_12 = 12;
    public static final int RULE_ID_13 = 13;
    public static final int RULE_ID_14 = 14;
    public static final int RULE_ID_15 = 15;

    public RuleCommand(ResourceCommand parser) {
        this.parser = parser;
        buildSyntax();
        registerKeyword();
    }
        /**
     * Method for registering the keyword name
     */
    private void registerKeyword() {
        parser.addResource("rule", this);
    }

    /**
     * Implement the actual callback processing for the command
     *
     * @param args the arguments
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        ResourcePartition partition = parser.getResourceRoot();
        // Every slot is read without a check, because each pair in the tree has -1 as its
        // alternative. For example, "rule nat 10 acl 200 filter 5 fixup 6 est 7 aaa 8 console 9"
        // sets the counts to 10, 200, 5, 6, 7, 8 and 9.
        partition.setNatRule(args.getInt(1));
        partition.setAcl(args.getInt(2));
        partition.setFilter(args.getInt(3));
        partition.setFixup(args.getInt(4));
        partition.setEst(args.getInt(5));
        partition.setAaa(args.getInt(6));
        partition.setConsole(args.getInt(7));
        partition.setEnabled(true);
        return null;
    }

    /**
     * Builds the syntax tree for parsing "rule" config command
     */
    public void buildSyntax() {
        // Built from the console count back to "rule". Each range gives its slot and its bounds;
        // for example, acl counts run 0 to 74188 in slot 2 and console counts 0 to 50000 in slot
        // 7.
        resetToEmpty(RULE_ID_15);       

        this.addRange(RULE_ID_14, RULE_ID_15, -1, 7, 0, 50000, "Console rule max. count");
        this.addLiteral ( RULE_ID_13, RULE_ID_14, -1, "console",  "console keyword");

        this.addRange(RULE_ID_12, RULE_ID_13, -1, 6, 0, 10000, "AAA rule max. count");
        this.addLiteral ( RULE_ID_11, RULE_ID_12, -1, "aaa",  "AAA keyword");

        this.addRange(RULE_ID_10, RULE_ID_11, -1, 5, 0, 2000, "Established rule max. count");
        this.addLiteral ( RULE_ID_9, RULE_ID_10, -1, "est",  "Established keyword");

        this.addRange(RULE_ID_8, RULE_ID_9, -1, 4, 0, 10000, "Fixup rule max. count");
        this.addLiteral ( RULE_ID_7, RULE_ID_8, -1, "fixup",  "fixup keyword");

        this.addRange(RULE_ID_6, RULE_ID_7, -1, 3, 0, 6000, "Filter rule max. count");
        this.addLiteral ( RULE_ID_5, RULE_ID_6, -1, "filter",  "acl keyword");

        this.addRange(RULE_ID_4, RULE_ID_5, -1, 2, 0, 74188, "ACL rule max. count");
        this.addLiteral ( RULE_ID_3, RULE_ID_4, -1, "acl",  "acl keyword");

        this.addRange(RULE_ID_2, RULE_ID_3, -1, 1, 0, 10000, "Policy NAT rule max. count");
        this.addLiteral ( RULE_ID_1, RULE_ID_2, -1, "nat",  "nat keyword");

        this.addLiteral ( RULE_ID_0, RULE_ID_1, -1, "rule",  "rule keyword");  
    }
}
