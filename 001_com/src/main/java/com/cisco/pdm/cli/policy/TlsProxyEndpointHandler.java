/*
 * Handles the server and client lines inside a tls-proxy sub-mode and writes the parsed settings
 * onto the TlsProxy that TlsProxyHandler opened last. Both words are registered on
 * TlsProxyHandler's node and share one grammar. Each leading keyword stores a kind value in slot
 * 0, and the ldc sub-keywords store a second kind in slot 1. Names and cipher text land in the
 * string slots, and execute switches on the kinds to pick a setter.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.TlsProxy;

import java.util.StringTokenizer;
import java.util.Vector;

public class TlsProxyEndpointHandler extends StateMachine

{
    
    private TlsProxyHandler tlsProxyHandler;
    
    /**
     * Token numbers come from an instance counter in field order: SERVER_TOKEN is 0 and ROOT_TOKEN
     * is 15, so moving a field renumbers the tokens.
     */
    private int counter = 0;
    
    private final int SERVER_TOKEN = counter++;
    private final int AUTHENTICATE_CLIENT_TOKEN = counter++;
    private final int SERVER_TRUST_POINT_TOKEN = counter++;
    
    private final int SERVER_TRUSTPOINT_NAME_TOKEN = counter++;
    
    private final int CLIENT_TOKEN = counter++;
    private final int CLIENT_TRUST_POINT_TOKEN = counter++;
    private final int CLIENT_TRUSTPOINT_NAME_TOKEN = counter++;
    private final int LDC_TOKEN = counter++;
    
    private final int ISSUER_TOKEN = counter++;
    private final int ISSUER_NAME_TOKEN = counter++;
    
    private final int KEY_PAIR_TOKEN = counter++;
    private final int KEYPAIR_NAME_TOKEN = counter++;
    
    private final int CIPHER_SUITE_TOKEN = counter++;
    private final int SERVER_CIPHER_SUITE_TOKEN = counter++;
    
    private final int IP_ADDRESS_TOKEN = counter++;
    
    private final int ROOT_TOKEN = counter++;
    
    /**
     * These kinds are constants with literal initialisers, which makes them legal switch case
     * labels in execute. The counter-based token fields are not constants and could not be used
     * there.
     */
    private final int KIND_SERVER_TRUST_POINT = 0;
    private final int KIND_AUTHENTICATE_CLIENT = 1;
    private final int KIND_CLIENT_TRUST_POINT = 2;
    private final int KIND_LDC = 3;
    private final int KIND_ISSUER = 4;
    private final int KIND_KEY_PAIR = 5;
    private final int KIND_CIPHER_SUITE = 6;
    private final int KIND_SERVER_CIPHER_SUITE = 7;
    
    /**
     * Because one machine is registered for both words, every line starting with server or client
     * reaches this execute.
     */
    private void registerSelf()
    {
        tlsProxyHandler.setAttribute("server", this);
        tlsProxyHandler.setAttribute("client", this);
    }
    
    public TlsProxyEndpointHandler(TlsProxyHandler tlsProxyHandler)
    {
        this.tlsProxyHandler = tlsProxyHandler;
        defineKeywords();
        registerSelf();
    }
    
    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        // These lines apply to the proxy stored by the most recent tls-proxy name line.
        TlsProxy proxy = tlsProxyHandler.getProxyConfig();
        // Slot 0 holds the kind as an int and, for trust-point lines, the trustpoint name as a
        // string.
        switch(args.getInt(0))
        {
            case KIND_SERVER_TRUST_POINT:
                proxy.setServerTrustPoint(args.getString(0));
                break;
            case KIND_AUTHENTICATE_CLIENT:	// [no] server authenticate-client
                // Unlike the other kinds, this reads no slot; the setting comes from
                // args.isFlag().
                proxy.setAuthenticateClient(args.isFlag());
                break;
            case KIND_CLIENT_TRUST_POINT:
                proxy.setClientTrustPoint(args.getString(0));
                break;
            case KIND_LDC:	// ldc issuer name | ldc key-pair name
                // Slot 1 holds the ldc sub-kind and its name; a value other than issuer or
                // key-pair changes nothing.
                if(args.getInt(1)==KIND_ISSUER)	// ldc issuer
                    proxy.setClientLdcIssuer(args.getString(1));
                else if(args.getInt(1)==KIND_KEY_PAIR)	// ldc key-pair
                    proxy.setClientLdcKeyPair(args.getString(1));
                break;
            case KIND_CIPHER_SUITE:	// cipher-suite cipher01 (cipher02,cipher 03..)
            case KIND_SERVER_CIPHER_SUITE:	// server cipher-suite cipher01 ...
            {
                // Slot 2 holds the cipher text captured after cipher-suite. For example, " c1 c2 "
                // is trimmed and split on whitespace into [c1, c2]. A null or empty value leaves
                // the proxy's lists untouched.
                String cipherSuite = args.getString(2);
                if(cipherSuite!=null && !cipherSuite.equals(""))
                {	// parse the cipher suites if available
                    StringTokenizer st = new StringTokenizer(cipherSuite.trim());
                    Vector ciphers = new Vector();
                    while(st.hasMoreTokens())
                    {
                        String cipher = st.nextToken();
                        ciphers.add(cipher);
                    }
                    // The kind chooses the list: the server form sets the server cipher suites,
                    // and the other form sets the general ones.
                    if (args.getInt(0) == KIND_SERVER_CIPHER_SUITE)
                        proxy.setServerCipherSuites(ciphers);
                    else
                        proxy.setCipherSuites(ciphers);
                }
            }
            break;
        }
        // A kind without a case falls through to here, leaving the proxy unchanged and returning
        // null like every other path.
        return null;
    }
    
    private void defineKeywords()
    {
        // Tokens are defined from the end of a line back to its first keyword, so each call refers
        // only to tokens created above it. cipher-suite is defined twice, once with
        // KIND_CIPHER_SUITE and once with KIND_SERVER_CIPHER_SUITE, so execute can tell which list
        // a line fills.
        resetToEmpty(ROOT_TOKEN);
        // ip address
        addLookahead(IP_ADDRESS_TOKEN, ROOT_TOKEN, ROOT_TOKEN, 2, "", 1000, "ip address");
        // cipher-suite cipher01 (cipher02 cipher 03...)
        addLiteralRange(CIPHER_SUITE_TOKEN, IP_ADDRESS_TOKEN, ROOT_TOKEN, 0, KIND_CIPHER_SUITE, "cipher-suite", "ciphersuite");
        // ldc keypair-name
        addNot(KEYPAIR_NAME_TOKEN, ROOT_TOKEN, -1, 1, "keypair name");
        // Both key-pair and issuer store their kind and their name in slot 1, which is where the
        // ldc case in execute looks for them.
        addLiteralRange(KEY_PAIR_TOKEN, KEYPAIR_NAME_TOKEN, -1, 1, KIND_KEY_PAIR, "key-pair", "ldc keyp;air");
        // ldc issuser-name
        addNot(ISSUER_NAME_TOKEN, ROOT_TOKEN, -1, 1, "issuer name");
        addLiteralRange(ISSUER_TOKEN, ISSUER_NAME_TOKEN, KEY_PAIR_TOKEN, 1, KIND_ISSUER, "issuer", "ldc issuer");
        // ldc issuer name | ldc key-pair name
        addLiteralRange(LDC_TOKEN, ISSUER_TOKEN, CIPHER_SUITE_TOKEN, 0, KIND_LDC, "ldc", "ldc");
        // client trust-point trustpoint-name
        addNot(CLIENT_TRUSTPOINT_NAME_TOKEN, ROOT_TOKEN, -1, 0, "name of trustpoint");
        addLiteralRange(CLIENT_TRUST_POINT_TOKEN, CLIENT_TRUSTPOINT_NAME_TOKEN, LDC_TOKEN, 0, KIND_CLIENT_TRUST_POINT, "trust-point", "client trustpoint keyword");
        addLiteral(CLIENT_TOKEN, CLIENT_TRUST_POINT_TOKEN, ROOT_TOKEN, "client", "client");
        // server authenticate client
        // server trust-point trust-point-name
        addNot(SERVER_TRUSTPOINT_NAME_TOKEN, ROOT_TOKEN, -1, 0, "name of trustpoint");
        // server cipher-suite cipher01 (cipher02 cipher 03...)
        addLiteralRange(SERVER_CIPHER_SUITE_TOKEN, IP_ADDRESS_TOKEN, -1, 0, KIND_SERVER_CIPHER_SUITE, "cipher-suite", "server ciphersuite");
        addLiteralRange(SERVER_TRUST_POINT_TOKEN, SERVER_TRUSTPOINT_NAME_TOKEN, SERVER_CIPHER_SUITE_TOKEN, 0, KIND_SERVER_TRUST_POINT, "trust-point", "server trustpoint keyword");
        addLiteralRange(AUTHENTICATE_CLIENT_TOKEN, ROOT_TOKEN, SERVER_TRUST_POINT_TOKEN, 0, KIND_AUTHENTICATE_CLIENT, "authenticate-client", "server authenticate client");
        addLiteral(SERVER_TOKEN, AUTHENTICATE_CLIENT_TOKEN, CLIENT_TOKEN, "server", "server");
    }
}
