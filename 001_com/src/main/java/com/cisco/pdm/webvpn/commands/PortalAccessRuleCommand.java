/*
 * Parses "portal-access-rule" lines in the webvpn submode and adds a PortalAccessRule of port,
 * user agent, permit flag and code to the collection that the webvpn config returns from
 * getSplitTunnel. Each keyword literal writes its own slot number into that slot, so execute tests
 * the presence of a keyword by comparing a slot with its index. A "none" line adds nothing.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class PortalAccessRuleCommand extends StateMachine
       {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    /**
     * The IDs run from keywordId 0 to matchGroupId 10, and rootId 11 is built first.
     */
    private static final int keywordId  = counter ++;
    private static final int noneId  = counter ++;
    private static final int permitPortId = counter++;
    private static final int permitId = counter++;
    private static final int denyId = counter++;
    private static final int codeId = counter++;
    private static final int portRangeId = counter++;
    private static final int anyId = counter++;
    private static final int userAgentId = counter++;
    private static final int matchId = counter++;
    private static final int matchGroupId = counter++;
    private static final int rootId    = counter++;
    
    /**
     * Each slot holds either a number or a keyword marker equal to its own index, as with "any",
     * which writes 6 into slot 6.
     */
    private static final int noneArgIndex = 1;
    private static final int portArgIndex = 2;
    private static final int permitArgIndex = 3;
    private static final int codeArgIndex = 4;
    private static final int portRangeArgIndex = 5;
    private static final int anyArgIndex = 6;
    private static final int matchArgIndex = 7;
    private static final int userAgentArgIndex = 8;

    /**
     * The constructor takes a parent of the current state machine
     */
    public PortalAccessRuleCommand(WebvpnCommand webvpn) 
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }
    
    /**
     * This method is invoked automatically when this state machine accepts
     * the command and the arguments associated with it. 
     */
    @Override
    public Object execute(CommandArgs args) 
        {
        //get the webvpn config
        com.cisco.pdm.pdmdata.webvpn.WebvpnConfig config = 
            this.webvpn.getConfig();

        //none
        if (args.getInt(noneArgIndex) != 1)
            {
            //port
            int port = args.getInt(portArgIndex);
            
            //user agent
            String userAgent = "";
            // "any" takes priority and gives "*"; with "user-agent match" the identifier is used,
            // and if neither is present userAgent stays empty.
            if (args.getInt(anyArgIndex) == 6)
                {
                userAgent = "*";
                }
            else if (args.getInt(matchArgIndex) == 7)
                {
                userAgent = args.getString(userAgentArgIndex);
                }
    
            //permit
            boolean permit = args.getInt(permitArgIndex) == 3;
    
            //code
            int code = 0;
            // Code stays 0 unless the "code" keyword is present, and then it takes the number from
            // slot 5.
            if (args.getInt(codeArgIndex) == 4)
                {
                code = args.getInt(portRangeArgIndex);
                }

            // For example, "portal-access-rule 10 deny code 403 user-agent match foo" builds the
            // rule (10, "foo", false, 403).
            com.cisco.pdm.pdmdata.webvpn.PortalAccessRule rule 
                = new com.cisco.pdm.pdmdata.webvpn.PortalAccessRule(
                    port, userAgent, permit, code);
            config.getSplitTunnel().addEntry(rule);

            }
            // This returns null both when a rule is added and when the line is "none".
            return null;
    
        }
    
    
    private void register()
        {
        webvpn.registerHandler("portal-access-rule", this);
        }

    // State machine configuration
    public void defineSyntax()
        {
        resetToEmpty(rootId);
        // Built backwards: "user-agent match <identifier>" puts the identifier in slot 8 and then
        // ends at rootId.
        addIdentifier(matchGroupId, rootId, -1, userAgentArgIndex, "");
        addLiteralRange(matchId, matchGroupId, -1, matchArgIndex, matchArgIndex, "match", "");
        addLiteral(userAgentId, matchId, -1, "user-agent", "");

        // "any" marks slot 6 and ends at rootId, with the user-agent chain as its alternative.
        addLiteralRange(anyId, rootId, userAgentId, anyArgIndex,anyArgIndex,  "any", "");
        addRange(portRangeId, anyId, -1, portRangeArgIndex, 1, 65535, "");

        // The "code" node takes a number from 1 to 65535 into slot 5 and then leads to anyId;
        // anyId is also its alternative, so after "deny" the code part is optional.
        addLiteralRange(codeId, portRangeId, anyId, codeArgIndex, codeArgIndex, "code", "");
        addLiteral(denyId, codeId, -1, "deny", "");
        // "permit" marks slot 3 and leads to anyId, with "deny" as its alternative; the port
        // number from 1 to 65535 goes into slot 2 before it.
        addLiteralRange(permitId, anyId, denyId, permitArgIndex, permitArgIndex, "permit", "");
        addRange(permitPortId, permitId, -1, portArgIndex, 1, 65535, "");
        // "none" marks slot 1 and ends the line, with the port-first form as its alternative.
        addLiteralRange(noneId, rootId, permitPortId, noneArgIndex, noneArgIndex, "none", "");
        //register the commands keyword
        addLiteral(keywordId, noneId, -1, "portal-access-rule","");
        }
    
    
    }
