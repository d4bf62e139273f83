/*
 * Parses the umbrella commands token, public-key, timeout edns, local-domain-bypass and resolver,
 * and writes the results to the UmbrellaGlobal held by the CommandTable. The constructor builds
 * one keyword tree whose top-level keywords form a sibling chain, then registers this instance
 * under each of those five words. execute switches on the code that each keyword literal writes to
 * slot 1. It then reads the value that the matching child node stored.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.policy.RegexEntry;
import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;
import com.cisco.pdm.pdmdata.util.TimeUtil;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class UmbrellaCommand
        extends StateMachine
{
    private CommandTable commandTable;
    
    /**
     * Node ids are handed out in declaration order, from tokenNode at 0 to rootNode at 17.
     */
    private static int keyCounter = 0;
    
    private static final int tokenNode = keyCounter++;
    private static final int tokenValueNode = keyCounter++;
    private static final int publicKeyNode = keyCounter++;
    private static final int publicKeyValueNode = keyCounter++;
    private static final int timeoutNode = keyCounter++;
    private static final int ednsNode = keyCounter++;
    private static final int hhmmssNode = keyCounter++;
    private static final int localDomainBypassNode = keyCounter++;
    private static final int regexNode = keyCounter++;
    private static final int resolverNode = keyCounter++;
    private static final int ipv4Node = keyCounter++;
    private static final int ipv6Node = keyCounter++;
    private static final int classNode = keyCounter++;
    private static final int classValueNode = keyCounter++;
    private static final int regexValueNode = keyCounter++;
    private static final int ipv4ValueNode = keyCounter++;
    private static final int ipv6ValueNode = keyCounter++;
    private static final int rootNode = keyCounter++;
    
    /**
     * Codes written to slot 1 by the keyword literals and matched in execute: 0 for token, 1 for
     * public-key, 2 for edns, 5 for class, 6 for local-domain-bypass, 7 for resolver, 8 for ipv4
     * and 9 for ipv6.
     */
    private static final int codeZero = 0;
    private static final int codeOne = 1;
    private static final int codeTwo = 2;
    private static final int codeThree = 3;
    private static final int codeFive = 5;
    private static final int codeFour = 4;
    private static final int codeSix = 6;
    private static final int codeSeven = 7;
    private static final int codeEight = 8;
    private static final int codeNine = 9;
    
    public UmbrellaCommand(CommandTable commandTable)
    {
        this.commandTable = commandTable;
        
        defineKeywords();
        
        registerHandlers();
    }
    
    /**
     * Register the command to listen provided the key-word sequence
     */
    private void registerHandlers()
    {
        // Each name matches a keyword in the top-level chain token, public-key, timeout,
        // local-domain-bypass, resolver. Every one of them routes to this same instance.
        commandTable.addHandler("token", this);
        commandTable.addHandler("public-key", this);
        commandTable.addHandler("timeout", this);
        commandTable.addHandler("local-domain-bypass", this);
        commandTable.addHandler("resolver", this);
    }
    
    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        UmbrellaGlobal umbrella = commandTable.getUmbrella();

        // Slot 1 holds the keyword code. The value itself sits in slot 0 or slot 1 depending on
        // the node that parsed it.
        switch(args.getInt(1)) {
            case codeZero:
                umbrella.setToken(args.getString(0));
                break;
            case codeOne:
                umbrella.setPublicKey(args.getString(0));
                break;
            case codeTwo:
                // hhmmssNode is placed at slot 2. Slots 2, 3 and 4 are passed to TimeUtil.fromHms
                // in that order.
                umbrella.setTimeoutEdns(
                        TimeUtil.fromHms(args.getInt(2), args.getInt(3), args.getInt(4)));
                break;
            case codeFive:
                // Code 5 comes from the class keyword. The class value that classValueNode stores
                // in slot 1 becomes the bypass regex, and bypass is switched on.
                umbrella.setLocalDomainBypassRegex(args.getString(1));
                umbrella.setLocalDomainBypassEnabled(true);
                break;
            case codeSix: {
                // Code 6 is set by local-domain-bypass, and the regex text comes from
                // regexValueNode in slot 0.
                String regex = args.getString(0);
                RegexEntry regexEntry = null;

                // If the RegexEntry constructor throws, regexEntry stays null. The umbrella is
                // then left unchanged and no error reaches the caller.
                try {
                        regexEntry = new RegexEntry(regex);
                } catch (Exception ignored) {
                }

                if (regexEntry != null) {
                        umbrella.createCopy(regexEntry);
                }
                break;
            }
            case codeEight:
                umbrella.setResolverIpv4(args.getString(1));
                break;
            case codeNine:
                umbrella.setResolverIpv6(args.getString(1));
                break;
            // "resolver" with no address (code 7), and any other code, lands here and changes
            // nothing.
            default:
                break;
        }
        
        return null;
    }
    
    private void defineKeywords()
    {
        resetToEmpty(rootNode);
        
        // The token and public-key values both use slot 0. The code in slot 1 tells execute which
        // setter receives the value.
        addNot( publicKeyValueNode, rootNode, -1, codeZero, "public-key value");
        addLiteralRange( publicKeyNode, publicKeyValueNode, timeoutNode, codeOne, codeOne, "public-key", "umbrella public-key");
        addNot( tokenValueNode, rootNode, -1, codeZero, "token value");
        addLiteralRange( tokenNode, tokenValueNode, publicKeyNode, codeOne, codeZero, "token", "umbrella token");

        addToken( hhmmssNode, rootNode, -1, codeTwo, "hh:mm:ss");
        addLiteralRange( ednsNode, hhmmssNode, -1, codeOne, codeTwo, "edns", "keyword Umbrella enable");
        // timeout is a plain literal with no slot of its own. The edns keyword under it sets code
        // 2.
        addLiteral( timeoutNode, ednsNode, localDomainBypassNode, "timeout", "umbrella timeout");
        
        addTextNode( regexValueNode, rootNode, -1, codeZero, "", 101, "Regex-value");
        addNot( classValueNode, rootNode, -1, codeOne, "class value");
        addLiteralRange( classNode, classValueNode, -1, codeOne, codeFive, "class", "keyword Umbrella enable");
        addLiteral( regexNode, classNode, regexValueNode, "regex", "");
        addLiteralRange( localDomainBypassNode, regexNode, resolverNode, codeOne, codeSix, "local-domain-bypass", "umbrella regex class");

        // execute reads the resolver address with getString(1), the slot given to ipv4ValueNode
        // and ipv6ValueNode.
        addNot( ipv6ValueNode, rootNode, -1, codeOne, "ipv6 value");
        addNot( ipv4ValueNode, rootNode, -1, codeOne, "ipv4 value");
        addLiteralRange( ipv6Node, ipv6ValueNode, -1, codeOne, codeNine, "ipv6", "umbrella resolver ipv6");
        addLiteralRange( ipv4Node, ipv4ValueNode, ipv6Node, codeOne, codeEight, "ipv4", "umbrella resolver ipv4");
        addLiteralRange( resolverNode, ipv4Node, -1, codeOne, codeSeven, "resolver", "umbrella resolver");
    }
}
