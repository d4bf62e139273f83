/*
 * Parses "anyconnect-custom-attr <name> <value...>" inside the webvpn submode and appends an
 * AnyConnectCustomAttribute built from the name and the captured value to the command list of the
 * webvpn config held by the parent. The constructor defines the syntax before registering with the
 * parent, so the machine is complete by the time the parent can dispatch to it.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class AnyconnectCustomAttrCommand extends StateMachine
    {
    private WebvpnCommand webvpn;
    private static int nameArgIndex = 1;
    /**
     * The value slot sits right after the name slot, so the name lands in slot 1 and the value in
     * slot 2.
     */
    private static int valueArgIndex = nameArgIndex + 1;
    private static int counter = 0;
    /**
     * Node IDs come from one counter in declaration order: keywordId 0, attrId 1, descriptionId 2,
     * and rootId 3, which takes the counter without incrementing it.
     */
    private static int keywordId = counter++;
    private static int attrId = counter++;
    private static int descriptionId = counter++;
    private static int rootId = counter;

    /**
     * The constructor takes a parent of the current state machine
     */
    public AnyconnectCustomAttrCommand(WebvpnCommand webvpn)
        {
        this.webvpn = webvpn;
        defineSyntax();
        webvpn.registerHandler("anyconnect-custom-attr", this);        
        }

    @Override
    public Object execute(CommandArgs args)
        {
        String name = args.getString(nameArgIndex);
        String value = args.getString(valueArgIndex); 
                        
        com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute attr = 
            new com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute(name, value);

        webvpn.getConfig().getCommandList().addEntry(attr);
        return null;
        }

    private void defineSyntax()
        {
        resetToEmpty(rootId);
        
        // Nodes are added from the end backwards; the value capture fills slot 2, loops back to
        // rootId and allows up to Integer.MAX_VALUE words, so the value may be free text of any
        // length.
        addCapture(descriptionId, rootId, rootId, "description",valueArgIndex, Integer.MAX_VALUE, null);        
        addNot(attrId, descriptionId, -1, nameArgIndex, null);
        addLiteral(keywordId, attrId, -1, "anyconnect-custom-attr", null);
        }
    }
