/*
 * Turns an inspect command into an inspection action on the class policy of the ClassMapHandler.
 * The token tree takes the protocol word and up to five further words into string slots 0 to 5.
 * execute then picks a case from the protocol and the positions of the words: dns, ftp, scansafe
 * and the proxy-capable protocols build their own action objects, and every other protocol goes
 * through InspectProtocol. It returns null when an action was added, or a message string when a
 * protocol that is not basic gets an extra word.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.policy.CloudWebSecurity;
import com.cisco.pdm.pdmdata.policy.DnsMaxLength;
import com.cisco.pdm.pdmdata.policy.DnsSnoop;
import com.cisco.pdm.pdmdata.policy.FtpInspection;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.InspectionProxy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * This class implements the 'inspect' command/configlet.
 *
 */
public class InspectCommand extends StateMachine {

    //the class map handler object that is the 'target' for this configlet
    private ClassMapHandler registry;

    //registers command handler with class map handler
    private void registerWithRegistry () {
        registry.addAttributeHandler( "inspect", this );
    }//registerWithRegistry

    /**
     * This method is called by parent class map handler when it sees
     * this configlet's register command.
     */
    @Override
    public Object execute( CommandArgs args ) {
        // Words after the protocol are read by position, so the same word means different things
        // for different protocols. The null checks below treat a missing word as null.
        ServicePolicyRule policyRule = registry.getClassPolicy();
        String protoName = args.getString( 0 );
        String option = args.getString( 1 );
        String value = args.getString( 2 );
        
       String option2 = args.getString( 3 );
       String option3 = args.getString( 4 ); 
       String option4 = args.getString( 5 );
       // For example, "inspect dns maximum-length 512" adds a DnsMaxLength of 512. Both the
       // protocol test and this keyword test ignore case.
       if (protoName.toLowerCase().equals("dns") && option != null &&
                option.toLowerCase().equals("maximum-length")) {
            DnsMaxLength new_maxlen = new DnsMaxLength();                        
            new_maxlen.setMaxLength(Integer.parseInt(value));
            policyRule.addAction( new_maxlen );

            return null; 
        }
       // When word three is dynamic-filter-snoop in exact case, word two becomes the inspect map
       // name, as in "inspect dns map1 dynamic-filter-snoop".
       if (protoName.toLowerCase().equals("dns") && option != null && value != null &&
               value.equals("dynamic-filter-snoop")) {
           DnsSnoop new_dnsSnoop = new DnsSnoop();
           new_dnsSnoop.setDynamicFilterSnoop(true);
           new_dnsSnoop.setInspectMapName(option);        
           policyRule.addAction( new_dnsSnoop );
           return null;
       }
       if (protoName.toLowerCase().equals("dns") && option != null &&
               option.equals("dynamic-filter-snoop")) {
           DnsSnoop new_dnsSnoop = new DnsSnoop();
           new_dnsSnoop.setDynamicFilterSnoop(true);
           policyRule.addAction( new_dnsSnoop );
           return null;
       }
       
       // Covers a map name alone, as in "inspect dns map1". A bare "inspect dns", or a third word
       // that none of the cases above match, falls through to the generic path at the end.
       if (protoName.toLowerCase().equals("dns") && option != null && value == null) {
           DnsSnoop new_dnsSnoop = new DnsSnoop();
           new_dnsSnoop.setInspectMapName(option);        
           policyRule.addAction( new_dnsSnoop );
           return null;
       }
       
       // The map name is the word after 'strict' (in any case), or else the second word.
       if (protoName.toLowerCase().equals( "ftp" )) {
           // "inspect ftp strict map1" gives strict with map1. "inspect ftp map1" gives map1
           // without strict. A bare "inspect ftp" gives neither.
           FtpInspection ftp = new FtpInspection();         
           if (option != null) {
               if (option.toLowerCase().equals("strict")) {
                   ftp.setStrict(true);
               } else {
                   value = option;
               }
           }           
           if (value != null) {
               ftp.setInspectMapName(value);
           }         
           policyRule.addAction(ftp);  
           return null;
       }
       if (protoName.toLowerCase().equals( "scansafe" )) {
           CloudWebSecurity css = new CloudWebSecurity();
           if (option != null ) {
               // Fail-open is set only when word three is exactly fail-open, and word two is the
               // map name. A bare "inspect scansafe" adds the action with neither set.
               css.setFailOpen("fail-open".equals(value));
               css.setInspectMapName(option);
           }         
           policyRule.addAction(css); 
           return null;
       }
       if (protoName.toLowerCase().equals("sip") || protoName.toLowerCase().equals("skinny")  || protoName.toLowerCase().equals("mmp") || protoName.toLowerCase().equals("diameter")) {
           // proxy types: 1 = tls-proxy, 2 = phone-proxy, 3 = uc-ime
           InspectionProxy iProxy = new InspectionProxy(protoName);    
           // Word two is either a proxy keyword, with the proxy name in word three, or the inspect
           // map name. For uc-ime, tls-proxy in word four makes word five the TLS proxy name.
           if (option != null) {
               if (option.toLowerCase().equals("tls-proxy")) {
                   iProxy.setType(1);
                   iProxy.setName(value);
               }else if (option.toLowerCase().equals("phone-proxy")) {
                   iProxy.setType(2);
                   iProxy.setName(value);
               }else if (option.toLowerCase().equals("uc-ime")) {
                   iProxy.setType(3);
                   iProxy.setName(value);
                   if (null != option2 && null != option3) {
                       if (option2.equals("tls-proxy"))
                           iProxy.setTlsProxyName(option3);                   
                   }
               }else {
                   iProxy.setInspectMapName(option);
               }                
           } 
           // Handles a map name followed by a proxy keyword. For "inspect sip map1 phone-proxy
           // pp1", map1 was set above, and this block sets type 2 and name pp1.
           if (value!=null) {
               if (value.toLowerCase().equals("tls-proxy")) {
                   iProxy.setType(1);
                   iProxy.setName(option2);
               }else if (value.toLowerCase().equals("phone-proxy")) {
                   iProxy.setType(2);
                   iProxy.setName(option2);
               }else if (value.toLowerCase().equals("uc-ime")) {
                   iProxy.setType(3);
                   iProxy.setName(option2); 
                   if (null != option3 && null != option4) {
                       if (option3.equals("tls-proxy"))
                           iProxy.setTlsProxyName(option4);                   
                   }
               }
           }
           policyRule.addAction( iProxy  );
           return null;
       }
       
        // Two-word protocols are rejoined so InspectProtocol sees the full name. "inspect icmp
        // error" becomes protocol "icmp error" with no option, and "inspect h323 ras map1" becomes
        // "h323 ras" with option map1.
        if ((protoName.toLowerCase().equals( "icmp" )) && (option != null) && (option.toLowerCase().equals("error"))) {            
            protoName = protoName + " " + option;    
            option = null;
        }
        else if (protoName.toLowerCase().equals("h323") && (option != null)) {
            protoName = protoName + " " + option;
            option = value;           
            value = null;
        }
        // A basic protocol passes its option on through createInspectAction. Any other protocol
        // accepts no option: given one, it returns the message below and adds no action.
        if (InspectProtocol.isBasicProtocol(protoName, args.getConfig())) {        
            policyRule.createInspectAction( protoName, option );
        }
        else {
            if (option != null)
                return "Unexpected parameter " + option + " for " + protoName;                        
            policyRule.addInspectAction(protoName);
        }
        
        return null;
    }

    //CONSTRUCTORS
    public InspectCommand ( ClassMapHandler reg ) {
        registry = reg;

        buildTokenTree();
        registerWithRegistry();
    }//constructor


    ///////////////////////////////////////////////////////////////////
    //TOKEN TREE STUFF

    static int counter = 0;
    /**
     * Tokens are numbered in declaration order from 0. ROOT_END_TOKEN takes the counter without
     * incrementing it, so it is one past ROOT_GROUP_TOKEN.
     */
    public static final int INSPECT_TOKEN     = counter++;
    public static final int PROTOCOL_TOKEN      = counter++;
    public static final int PROTOCOL_LIST_TOKEN = counter++;
    public static final int PROTOCOL_ITEM_TOKEN = counter++;
    public static final int PROTOCOL_ARG_TOKEN  = counter++;
    public static final int MAX_LENGTH_TOKEN = counter++;
    public static final int DNS_TOKEN = counter++;
    public static final int DNS_VALUE_TOKEN = counter++;
    public static final int DNS_ARG_TOKEN = counter++;
    public static final int FTP_TOKEN = counter++;
    public static final int FTP_ARG_TOKEN = counter++;
    
    public static final int ROOT_GROUP_TOKEN = counter++;
    public static final int ROOT_END_TOKEN   = counter;

    public void buildTokenTree ( ) {
        resetToEmpty( ROOT_END_TOKEN );

        //inspect <any text up to newline>
        addNot( ROOT_GROUP_TOKEN, ROOT_END_TOKEN,
                  -1, 5, "" );                
        // Each addEmpty node lets the command end after the word before it or read one more word.
        // Names such as DNS_TOKEN or FTP_TOKEN mark positions only, since the addNot at each
        // position accepts a word for every protocol.
        addEmpty( FTP_ARG_TOKEN, ROOT_END_TOKEN, ROOT_GROUP_TOKEN);
                
        addNot( FTP_TOKEN, FTP_ARG_TOKEN,                  
                -1, 4, "" );  
        
        addEmpty( DNS_ARG_TOKEN, ROOT_END_TOKEN, FTP_TOKEN);
        addNot( DNS_VALUE_TOKEN, DNS_ARG_TOKEN,
                -1, 3, "" );
        addEmpty( DNS_TOKEN, ROOT_END_TOKEN, DNS_VALUE_TOKEN);
        
        addNot( MAX_LENGTH_TOKEN, DNS_TOKEN,
                -1, 2, "" );
                
        addEmpty( PROTOCOL_ARG_TOKEN, ROOT_END_TOKEN, MAX_LENGTH_TOKEN);        
        addNot( PROTOCOL_ITEM_TOKEN, PROTOCOL_ARG_TOKEN,
                  -1, 1, "" );        
        addEmpty( PROTOCOL_LIST_TOKEN, ROOT_END_TOKEN, PROTOCOL_ITEM_TOKEN );        
        // The protocol word is required and goes to string slot 0. Up to five optional words
        // follow in slots 1 to 5.
        addNot( PROTOCOL_TOKEN, PROTOCOL_LIST_TOKEN,
                  -1, 0, "protocol" );        
        //inspect <protocol>
        addLiteral( INSPECT_TOKEN, PROTOCOL_TOKEN,
                -1, "inspect", "" );
    }//buildTokenTree

}//class InspectCommand
