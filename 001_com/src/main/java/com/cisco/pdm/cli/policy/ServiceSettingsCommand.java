/*
 * Parses the phone proxy's service settings commands and applies each to the PhoneProxy returned
 * by the PhoneProxyCommand registry. The constructor builds the token tree and then registers
 * eight first keywords with the registry, which calls execute. The first keyword writes a select
 * value into integer slot 1, and execute switches on it. The optional media-termination clauses
 * write markers into slots 2, 3 and 5, while addresses, names and ports fill the numbered slots
 * each case reads. Some cases take their object from the configuration's extra settings instead of
 * from the typed name.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.pdmdata.ctl.TftpServer;

public class ServiceSettingsCommand extends StateMachine {

    private  PhoneProxyCommand registry;

    /**
     * Must precede the token constants, which are numbered 0 to 26 in source order, with
     * ROOT_END_TOKEN last.
     */
    private int tokenCounter = 0;
    private final int DISABLE_TOKEN = tokenCounter++;
    private final int SERVICE_SETTINGS_TOKEN = tokenCounter++;
    private final int TFTP_SERVER_TOKEN = tokenCounter++;
    private final int ADDRESS_TOKEN = tokenCounter++;
    
    private final int ADDRESS_VALUE_TOKEN = tokenCounter++;
    private final int INTERFACE_PORT_TOKEN = tokenCounter++;
    private final int INTERFACE_TOKEN = tokenCounter++;
    private final int INTERFACES_TOKEN = tokenCounter++;
    
    private final int MEDIA_TERMINATION_TOKEN = tokenCounter++;
    private final int MEDIA_ADDRESS_TOKEN = tokenCounter++;
    private final int MEDIA_CTL_NAME_TOKEN = tokenCounter++;
    private final int MEDIA_NAME_TOKEN = tokenCounter++;
    
    private final int TLS_PROXY_TOKEN = tokenCounter++;
    private final int TLS_PROXY_NAME_TOKEN = tokenCounter++;
    private final int CTL_FILE_TOKEN = tokenCounter++;
    private final int CTL_FILE_NAME_TOKEN = tokenCounter++;
    private final int TIMEOUT_TOKEN = tokenCounter++;
    private final int SECURE_PHONES_TOKEN = tokenCounter++;
    private final int TIMEOUT_VALUE_TOKEN = tokenCounter++;
    
    private final int CLUSTER_MODE_TOKEN = tokenCounter++;
    private final int CLUSTER_MODE_TYPE_TOKEN = tokenCounter++;
    
    private final int PROXY_SERVER_TOKEN = tokenCounter++;
    
    private final int RTP_MIN_PORT_TOKEN = tokenCounter++;
    private final int RTP_MIN_VALUE_TOKEN = tokenCounter++;
    private final int RTP_MAX_PORT_TOKEN = tokenCounter++;
    private final int RTP_MAX_VALUE_TOKEN = tokenCounter++;
    private final int ROOT_END_TOKEN = tokenCounter++;
    

    /**
     * Values 0 to 7 are the select values that the first keyword stores in integer slot 1.
     */
    private final int DISABLE_INDEX = 0;
    private final int TFTP_INDEX = 1;
    private final int MEDIA_INDEX = 2;
    private final int TLS_PROXY_INDEX = 3;
    private final int CTL_FILE_INDEX = 4;
    private final int TIMEOUT_INDEX = 5;
    private final int CLUSTER_MODE_INDEX = 6;
    private final int PROXY_SERVER_INDEX = 7;
    /**
     * Markers for media-termination: address stores 8 in slot 2, rtp-min-port stores 9 in slot 3,
     * and rtp-max-port stores 10 in slot 5. execute compares the slots with these values to tell
     * which optional clauses were given.
     */
    private final int SERVICE_INDEX = 8;
    private final int PROXY_INDEX = 9;
    private final int ADDRESS_INDEX = 10;


   
    /**
     * Registers the first keywords. service-settings is only the word after disable, as in
     * "disable service-settings".
     */
    private void registerWithRegistry () {   
        registry.addHandler("disable", this);        
        registry.addHandler("tftp-server", this);
        registry.addHandler("media-termination", this);
        registry.addHandler("tls-proxy", this);        
        registry.addHandler("ctl-file", this);   
        registry.addHandler("timeout", this);  
        registry.addHandler("cluster-mode", this)  ;
        registry.addHandler("proxy-server", this); 

    }


    public ServiceSettingsCommand(PhoneProxyCommand reg) {
        registry =  reg;
        buildTokenTree();
        registerWithRegistry();       
    }


    @Override
    public Object execute(CommandArgs args) throws ConfigException {

        PhoneProxy phoneProxy = registry.getProxyConfig();
                
        // Integer slot 1 selects the case. Later words are read from string slots and numbers from
        // integer slots, using the same numbering as the tree.
        switch (args.getInt(1)) {
            case DISABLE_INDEX:
                phoneProxy.setServiceSettings(false);
                break;
                
            case TFTP_INDEX:
                {
                TftpServer tftpServer = new TftpServer();
                // For "tftp-server address tftp1 69 interface inside", string slot 1 is tftp1,
                // integer slot 2 is 69 and string slot 2 is inside.
                String tftpServerItem = args.getString(1);

                // resolve a named address book entry to its address
                IpAddress address = args.getConfig().getPrimaryBlocks().getAddressByName(tftpServerItem);
                // A word that names an address book entry is replaced by that entry's address
                // text. Any other word is stored as typed.
                if (address != null) {                    
                    tftpServerItem = address.toString();
                }          
                tftpServer.setAddress(tftpServerItem);

                // A port of 0 leaves the port unset. The tree accepts 0 to 65535, and the value is
                // stored as a string.
                if (args.getInt(2) != 0) { 
                    tftpServer.setPort(args.getInt(2) + "");
                }
                tftpServer.setInterfaceName(args.getString(2));

                    phoneProxy.addEntry(tftpServer);
                }
                break;        

                case MEDIA_INDEX:
                    
                if (args.getInt(2) == SERVICE_INDEX) {
                    phoneProxy.setMediaAddress(args.getString(0));                  

                    if (args.getInt(3) == PROXY_INDEX) {
                        phoneProxy.setRtpMinPort(args.getInt(4));
                    }
                                  
                    if (args.getInt(5) == ADDRESS_INDEX) {
                        phoneProxy.setRtpMaxPort(args.getInt(6));
                    }
                }
                else {                
                    // Without the address clause, the typed instance name is not looked up; the
                    // media termination object comes from the configuration's extra settings.
                    phoneProxy.setMediaTermination(args.getConfig().getExtraSettings().getMediaTermination());
                }

                break; 


                case TLS_PROXY_INDEX:
                    // Looks up the TLS proxy by the typed name in the configuration's TLS proxy
                    // list.
                    phoneProxy.setTlsProxy(args.getConfig().getExtraSettings().getTlsProxies().findByName(args.getString(0)));
                    break;


                case CTL_FILE_INDEX:
                    // Like media-termination without an address, ctl-file uses the configuration's
                    // CTL file and does not look up the typed name.
                    phoneProxy.setCtlFile(args.getConfig().getExtraSettings().getCtlFile());
                    break;


                case TIMEOUT_INDEX:
                {
                    // Integer slots 2 to 4 hold the hours, minutes and seconds of the
                    // secure-phones timeout. All three at 0 map to TimeoutDuration.ZERO.
                    int hours = args.getInt(2);
                    int minutes = args.getInt(3);
                    int seconds = args.getInt(4);
                    phoneProxy.setSecurePhonesTimeout((hours == 0 && minutes == 0 && seconds == 0) ? TimeoutDuration.ZERO : new TimeoutDuration(hours, minutes, seconds));
                }
                break;

                case CLUSTER_MODE_INDEX:                                        
                  // nonSecure is true only for the exact word nonsecure. Any other word, including
                  // one in a different case, gives false.
                  phoneProxy.setNonSecure(args.getString(0).equals("nonsecure"));              
                break;

                case PROXY_SERVER_INDEX:
                    // Uses the same address, port and interface slots as tftp-server, but stores
                    // the address as typed, without the address book lookup.
                    phoneProxy.setProxyAddress(args.getString(1));
                    if (args.getInt(2) != 0) {
                        phoneProxy.setProxyPort(args.getInt(2) + "");
                    }
                    phoneProxy.setProxyInterface(args.getString(2));

                break;


                default:
                break;

        }


        return null;
    }

    private void buildTokenTree() {               
        
        resetToEmpty(ROOT_END_TOKEN);

        // Nodes are declared from the end of each command back to its first keyword. In the add
        // calls used here, the second argument is the node after a match and the third is the
        // alternative, with -1 meaning none.
        addNot(CLUSTER_MODE_TYPE_TOKEN, ROOT_END_TOKEN, -1, 0, "cluster mode type");

        addLiteralRange(CLUSTER_MODE_TOKEN,         
                        CLUSTER_MODE_TYPE_TOKEN,
                        ROOT_END_TOKEN,
                        1, // argument
                        CLUSTER_MODE_INDEX, // select value
                        "cluster-mode", //
                        "cluster-mode name keyword");


        // The timeout value fills integer slots from 2 onward, and execute reads them back as
        // hours, minutes and seconds.
        addToken(TIMEOUT_VALUE_TOKEN, 
                  ROOT_END_TOKEN, 
                  ROOT_END_TOKEN, 
                  2, 
                  "timeout value");

        addLiteral(SECURE_PHONES_TOKEN,         
                TIMEOUT_VALUE_TOKEN,
                -1,
                "secure-phones",
                "secure phones keyword");

        addLiteralRange(TIMEOUT_TOKEN,         
                SECURE_PHONES_TOKEN,
                CLUSTER_MODE_TOKEN,
                1, // argument
                TIMEOUT_INDEX, // select value
                "timeout", //
                "keyword timeout");
        
        addNot(CTL_FILE_NAME_TOKEN,
                ROOT_END_TOKEN,
                -1, 
                0,  
                "name of ctl file");

        addLiteralRange(CTL_FILE_TOKEN,         
                CTL_FILE_NAME_TOKEN,
                TIMEOUT_TOKEN,
                1, // argument
                CTL_FILE_INDEX, // select value
                "ctl-file", //
                "ctl file name keyword");

        addNot(TLS_PROXY_NAME_TOKEN,
                ROOT_END_TOKEN,
                -1, 
                0,  
                "name of TLS proxy");
          
        addLiteralRange(TLS_PROXY_TOKEN,         
                TLS_PROXY_NAME_TOKEN,
                CTL_FILE_TOKEN,
                1, // argument
                TLS_PROXY_INDEX, // select value
                "tls-proxy", //
                "TLS file name keyword");

        addNot(MEDIA_NAME_TOKEN,
                ROOT_END_TOKEN,
                -1,
                0,
                "name of media termination instance");


        addRange(RTP_MAX_VALUE_TOKEN,
                    ROOT_END_TOKEN,
                    -1,
                    6, //  argument
                    1024, // range low
                    65535,// range high
                    ""
                    );

        // Both RTP ports must lie between 1024 and 65535. rtp-max-port can only follow
        // rtp-min-port, since the minimum value is its only way in.
        addLiteralRange(RTP_MAX_PORT_TOKEN,         
                RTP_MAX_VALUE_TOKEN,

                ROOT_END_TOKEN,
                5 ,//  argument
                ADDRESS_INDEX, // select value
                "rtp-max-port", //
                "rtp-max-port keyword");


        addRange(RTP_MIN_VALUE_TOKEN,
                    RTP_MAX_PORT_TOKEN,
                    -1,
                    4, //  argument
                    1024, // range low
                    65535,// range high
                    "");

        // rtp-min-port is optional after the media address, because its alternative is the end.
        addLiteralRange(RTP_MIN_PORT_TOKEN,         
                RTP_MIN_VALUE_TOKEN,
                ROOT_END_TOKEN,
                3, // argument
                PROXY_INDEX, // select value
                "rtp-min-port", //
                "rtp-min-port keyword");

        addNot(MEDIA_CTL_NAME_TOKEN,
                RTP_MIN_PORT_TOKEN,
                -1, 
                0,  
                "name of ctl file");

        // With address, the next word is the media address in string slot 0. Without it, the word
        // is taken as the instance name, also in string slot 0.
        addLiteralRange(MEDIA_ADDRESS_TOKEN,         
                MEDIA_CTL_NAME_TOKEN,
                        MEDIA_NAME_TOKEN,
                2, // argument
                SERVICE_INDEX, // select value
                "address", //
                "address keyword");


        addLiteralRange(MEDIA_TERMINATION_TOKEN,         
                MEDIA_ADDRESS_TOKEN,
                TLS_PROXY_TOKEN,
                1, // argument
                MEDIA_INDEX, // select value
                "media-termination", //
                "ctl file name keyword");


        // The interface name goes to string slot 2, and the command then ends.
        addNot(INTERFACES_TOKEN,
                ROOT_END_TOKEN,
                ROOT_END_TOKEN,
                2, // argument
                "interfaces");        

        addLiteral(INTERFACE_TOKEN,
                         INTERFACES_TOKEN,
                        -1,
                        "interface", //
                        "interface keyword");

        // The port is optional, because a match or a miss both lead to the interface keyword. That
        // keyword has no alternative, so tftp-server and proxy-server both require an interface.
        addRange(INTERFACE_PORT_TOKEN,
                    INTERFACE_TOKEN,
                    INTERFACE_TOKEN,
                    2, //  argument
                    0, // range low
                    65535,// range high
                    "");


        addNot(ADDRESS_VALUE_TOKEN,
                INTERFACE_PORT_TOKEN,
                            -1, 
                            1,  
                            "address value");

                addLiteral(ADDRESS_TOKEN,
                        ADDRESS_VALUE_TOKEN,
                        -1,

                        "address",
                        "address keyword");

                addLiteralRange(TFTP_SERVER_TOKEN,         
                    ADDRESS_TOKEN,
                    MEDIA_TERMINATION_TOKEN,
                    1, // argument
                    TFTP_INDEX, // select value
                    "tftp-server", //
                    "tftp keyword");

                // proxy-server and tftp-server share the address path, so both fill the same
                // slots.
                addLiteralRange(PROXY_SERVER_TOKEN,         
                ADDRESS_TOKEN,
                TFTP_SERVER_TOKEN,
                1, // argument
                PROXY_SERVER_INDEX, // select value
                "proxy-server", //
                "proxy keyword");


                addLiteral(SERVICE_SETTINGS_TOKEN, ROOT_END_TOKEN, -1, "service-settings", "service-settings keyword");

               

                // The first keywords form one alternative chain: disable, proxy-server,
                // tftp-server, media-termination, tls-proxy, ctl-file, timeout, cluster-mode.
                addLiteralRange(DISABLE_TOKEN,         
                SERVICE_SETTINGS_TOKEN,
                PROXY_SERVER_TOKEN,
                1, // argument
                DISABLE_INDEX, // select value
                "disable", //
                "disable keyword");

        }

}
