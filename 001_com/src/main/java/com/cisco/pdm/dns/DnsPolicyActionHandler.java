/*
 * Applies the dns parameter commands of an inspect map to the DnsInspectMap that the registry
 * holds as its current entry. The constructor builds the token grammar and then registers this
 * handler under the "dns" section for eight keywords. execute receives the parsed slots, switches
 * on typeSlot and sets the matching fields of the map. It returns null when a setting was applied
 * and an error text otherwise.
 */
package com.cisco.pdm.dns;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;

/**
 * Parses the dns parameters of an inspect map.
 */
public class DnsPolicyActionHandler extends StateMachine {


    /**
     * Supplies the current entry that execute edits, and receives the keyword registrations.
     */
    private ParametersCommand registry;
    


   
    


    // token values
    private static int counter = 0;
    /**
     * Token ids 0 to 20 follow declaration order, and rootKeyword takes the next value, 21.
     */
    private static final int dnsGuardKeyword = counter++;
    private static final int messageLengthKeyword = counter++;
    private static final int maximumKeyword = counter++;
    private static final int serverKeyword = counter++;
    private static final int clientKeyword = counter++;
    private static final int maximumLengthValue = counter++;
    private static final int autoKeyword = counter++;
    private static final int protocolEnforcementKeyword = counter++;
    private static final int tcpInspectionKeyword = counter++;
    private static final int natRewriteKeyword = counter++;
    private static final int idRandomizationKeyword = counter++;
    private static final int tsigKeyword = counter++;
    private static final int enforcedKeyword = counter++;
    private static final int idMismatchKeyword = counter++;
    private static final int countKeyword = counter++;
    private static final int helpValue = counter++;
    private static final int durationKeyword = counter++;
    private static final int hrlpValue = counter++;
    private static final int actionKeyword = counter++;
    private static final int dropKeyword = counter++;
    private static final int logKeyword = counter++;
    
    
    /**
     * Passed to resetToEmpty and used only as a link target; it is never added as a token itself.
     */
    private static final int rootKeyword = counter;
    
    
    
    
    
    
    // slot values
    private static int slotCounter = 1;
    /**
     * Int slot indices run from 1 to 6. defineDnsGrammar also uses int slot 8 (maximumActionCode)
     * and long slots 3 and 4.
     */
    private static final int typeSlot = slotCounter++;
   
    
    private static final int modeSlot = slotCounter++;
    private static final int autoSlot = slotCounter++;
    private static final int dropSlot = slotCounter++;
    private static final int enforceSlot = slotCounter++;
    private static final int durationSlot = slotCounter++; 
            
    // type codes
    private static final int messageLengthActionCode = 1;
    /**
     * These are the codes stored in typeSlot. message-length and dns-guard write the bare literals
     * 1 and 2 in defineDnsGrammar, so changing messageLengthActionCode or dnsGuardActionCode alone
     * stops those two keywords from matching their cases.
     */
    private static final int dnsGuardActionCode = 2;
    private static final int protocolEnforcementActionCode = 3;

    private static final int natRewriteActionCode = 4;
    private static final int idRandomizationActionCode = 5;
    private static final int tsigActionCode = 6;
    private static final int idMismatchActionCode = 7;
    private static final int maximumActionCode = 8; 
    private static final int tcpInspectionActionCode = 9;
    /**
     * "log" stores logSlotCode in enforceSlot and "drop" stores dropSlotCode in dropSlot; both
     * codes are 1.
     */
    private static final int logSlotCode = 1;
   
    /**
     * autoSlotCode 3 goes in autoSlot, while clientSlotCode 2 and serverSlotCode 1 go in modeSlot.
     */
    private static final int autoSlotCode = 3;
    private static final int clientSlotCode = 2;
    private static final int serverSlotCode = 1;
    private static final int dropSlotCode = 1;
    private static final int enforceSlotCode = 4;
    

    private static final int enabledCode = 1;
    private static final int disabledCode = 2;
    private static final int offCode = 3;
    
    
    /**
     * Builds the grammar first, then registers this handler for the dns keywords with the given
     * registry.
     */
    public DnsPolicyActionHandler(ParametersCommand registry) {
        this.registry = registry;
        defineDnsGrammar();
        registerDnsKeywords();
    }

    private void registerDnsKeywords() {
        // Each call registers this handler for one keyword of the "dns" section, eight keywords in
        // all.
        registry.configure("dns", "message-length", this);
        registry.configure("dns", "dns-guard", this);
        registry.configure("dns", "protocol-enforcement", this);
        registry.configure("dns", "nat-rewrite", this);
        registry.configure("dns", "id-randomization", this);
        registry.configure("dns", "tsig", this);
        registry.configure("dns", "id-mismatch", this);
        registry.configure("dns", "tcp-inspection", this);
    }
    
    @Override
    public Object execute(CommandArgs args) {
        // The current entry must be a DnsInspectMap; any other type throws ClassCastException
        // here.
        DnsInspectMap dns = (DnsInspectMap)registry.getCurrentEntry();
        int action = args.getInt(typeSlot);
        switch(action){
            case DnsPolicyActionHandler.messageLengthActionCode:
               
                    // server (modeSlot 1) and client (modeSlot 2) set their own maximum only when
                    // slot 8 is non-zero. The auto flag is true only when autoSlot holds 3. For
                    // example, client with 1024 calls setClientMaxLength(1024) and
                    // setClientAutoFlag(false) unless "auto" was parsed. With neither mode, the
                    // slot 8 value, even 0, becomes the general maximum.
                    if(args.getInt(modeSlot)==DnsPolicyActionHandler.serverSlotCode){
                        if(args.getInt(maximumActionCode) != 0){
                            dns.setServerMaxLength(args.getInt(maximumActionCode));    
                        }
                        dns.setServerAutoFlag(args.getInt(autoSlot) == DnsPolicyActionHandler.autoSlotCode);
                    }
                    else if(args.getInt(modeSlot) == DnsPolicyActionHandler.clientSlotCode){
                        if(args.getInt(maximumActionCode) != 0){
                            dns.setClientMaxLength(args.getInt(maximumActionCode));
                        }
                        dns.setClientAutoFlag(args.getInt(autoSlot) == DnsPolicyActionHandler.autoSlotCode);
                    }else{
                        dns.setDnsMaxLength(args.getInt(maximumActionCode));
                    }
                
                
                break;
            case DnsPolicyActionHandler.dnsGuardActionCode:
                // dns-guard, protocol-enforcement and nat-rewrite read no value and write false;
                // id-randomization writes true.
                dns.setDnsGuard(false);
                break;
            case DnsPolicyActionHandler.protocolEnforcementActionCode:
                dns.setProtocolEnforcement(false);
                break;
            case DnsPolicyActionHandler.natRewriteActionCode:
                dns.setNatReWrite(false);
                break;
            case DnsPolicyActionHandler.idRandomizationActionCode:
                dns.setIdRandomization(true);
                break;
            case DnsPolicyActionHandler.tsigActionCode:
                // With "drop" (dropSlot 1), enforcement is set true only if "log" also put 1 in
                // enforceSlot. "log" alone only enables tsig logging. With neither, the result is
                // "Type 6 has no action.".
                if(args.getInt(dropSlot) == dropSlotCode){
                    dns.setTsigEnforced(args.getInt(enforceSlot) == DnsPolicyActionHandler.logSlotCode);
                }else if(args.getInt(enforceSlot) == DnsPolicyActionHandler.logSlotCode){
                    dns.enableTsigLog();
                }else{
                    return "Type "+action +" has no action.";
                }
                break;
            case DnsPolicyActionHandler.idMismatchActionCode:
                // Count and duration are read from long slots 3 and 4, the slots that addLongRange
                // gives helpValue and hrlpValue. A "log" in enforceSlot also enables rate logging.
                dns.setMismatchCount(args.getLong(3));
                dns.setMismatchDuration(args.getLong(4));
                if(args.getInt(enforceSlot) == DnsPolicyActionHandler.logSlotCode){
                    dns.enableMismatchRateLog();
                }
                break;
            case DnsPolicyActionHandler.tcpInspectionActionCode:
                // The tcp-inspection state comes from args.isFlag() rather than from a slot.
                dns.setTcpInspection(args.isFlag());
                break;
            default:
                return "Type "+action +" not found.";
        }
        // Reached after every handled case; the only non-null results are the two error texts.
        return null;
    }
    
    
    public void defineDnsGrammar() {
        // Starts an empty grammar with rootKeyword, then adds each keyword with its links, and
        // with the slot and code it stores.
        resetToEmpty(rootKeyword);
        
        // id-mismatch and tsig options
        addLiteralRange(logKeyword, rootKeyword, rootKeyword, enforceSlot, logSlotCode, "log", "keyword log");
        addLiteralRange(dropKeyword, logKeyword, logKeyword, dropSlot, dropSlotCode, "drop", "keyword drop");
        addLiteral(actionKeyword, dropKeyword, logKeyword, "action", "keyword action");
        // hrlpValue stores a long in slot 4 with bounds 1 and 31536000 passed, and leads to
        // actionKeyword.
        addLongRange(hrlpValue, actionKeyword, -1, 4, 1, 31536000, "HRLP");
        addLiteralRange(durationKeyword, hrlpValue, -1, durationSlot, 2, "duration", "keyword duration");
        // helpValue stores a long in slot 3 with bounds 1 and 4294967295 passed, and leads to
        // durationKeyword.
        addLongRange(helpValue, durationKeyword, durationKeyword, 3, 1, 4294967295L, "HELP");
        // "count" leads to helpValue; from there the chain runs through duration and hrlpValue to
        // action, whose options are "drop" and "log".
        addLiteralRange(countKeyword, helpValue, actionKeyword, durationSlot, 1, "count", "keyword count");
        
        addLiteralRange(idMismatchKeyword, countKeyword, rootKeyword, typeSlot, DnsPolicyActionHandler.idMismatchActionCode, "id-mismatch", "keyword mismatch");
        addLiteral(enforcedKeyword, actionKeyword, -1, "enforced", "keyowrd enforced");
        // tsig leads to enforcedKeyword, which leads to the same actionKeyword that id-mismatch
        // reaches.
        addLiteralRange(tsigKeyword, enforcedKeyword, idMismatchKeyword, typeSlot, DnsPolicyActionHandler.tsigActionCode, "tsig", "keyword tsig-enforced");
        addLiteralRange(tcpInspectionKeyword, rootKeyword, tsigKeyword, typeSlot, DnsPolicyActionHandler.tcpInspectionActionCode, "tcp-inspection", "tcp-inspection");
       
        addLiteralRange(idRandomizationKeyword, rootKeyword, tcpInspectionKeyword, typeSlot, DnsPolicyActionHandler.idRandomizationActionCode, "id-randomization", "id-randomization");
        addLiteralRange(natRewriteKeyword, rootKeyword, idRandomizationKeyword, typeSlot, DnsPolicyActionHandler.natRewriteActionCode, "nat-rewrite", "keyword nat-rewrite");
        addLiteralRange(protocolEnforcementKeyword, rootKeyword, natRewriteKeyword, typeSlot, DnsPolicyActionHandler.protocolEnforcementActionCode, "protocol-enforcement", "keyword protocol-enforcement");
        // The third arguments chain dns-guard, message-length, protocol-enforcement, nat-rewrite,
        // id-randomization, tcp-inspection, tsig and id-mismatch, which ends at rootKeyword.
        // dns-guard stores the literal 2 in typeSlot.
        addLiteralRange(dnsGuardKeyword, rootKeyword, messageLengthKeyword, typeSlot, 2, "dns-guard", "keyword dns-guard");
        // message-length options
        addLiteralRange(autoKeyword, rootKeyword, rootKeyword, autoSlot, autoSlotCode, "auto", "keyword auto");
        // The maximum length is stored in int slot 8 with bounds 512 and 65535 passed; execute
        // reads it back through maximumActionCode.
        addRange(maximumLengthValue, autoKeyword, autoKeyword, maximumActionCode, 512, 65535, "maximum length value");
        addLiteralRange(clientKeyword, maximumLengthValue, maximumLengthValue, modeSlot, clientSlotCode, "client", "keyword client");
        // server and client both lead to the length value and store their codes in modeSlot.
        addLiteralRange(serverKeyword, maximumLengthValue, clientKeyword,  modeSlot, serverSlotCode, "server", "keyword server");
        addLiteral(maximumKeyword, serverKeyword, -1, "maximum", "keyword MAXIMUM");
        // message-length stores the literal 1 in typeSlot and leads to "maximum".
        addLiteralRange(messageLengthKeyword, maximumKeyword, protocolEnforcementKeyword, typeSlot, 1, "message-length", "keyword message-length");
     }
}
