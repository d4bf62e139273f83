/*
 * Parses "dtls port <1-65535>" in the webvpn submode and stores the port on the DtlsPort that the
 * webvpn config returns from getDeviceSettings. The "port" literal writes switchValue into slot 1,
 * and execute switches on that slot, so any other value there leaves the config untouched.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public class DtlsCommand extends StateMachine
       {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    private static final int keywordId = counter++;
    private static final int portKeywordId = counter++;
    private static final int portRangeId = counter++;
    /**
     * switchValue does not use the counter, so the IDs stay keywordId 0, portKeywordId 1,
     * portRangeId 2 and rootId 3.
     */
    private static final int switchValue   = 1;
    private static final int rootId = counter++;
    /**
     * The mode slot reuses switchValue, which is 1, and the port follows in slot 2.
     */
    private static final int modeArgIndex = switchValue;
    private static final int portArgIndex = modeArgIndex + 1;


    public DtlsCommand(WebvpnCommand webvpn) 
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }

    
    @Override
    public Object execute(CommandArgs args) throws ConfigException
    	{
        com.cisco.pdm.pdmdata.webvpn.DtlsPort dtlsPort = 
            this.webvpn.getConfig().getDeviceSettings();
    
        // For example, "dtls port 443" leaves 1 in slot 1 and 443 in slot 2, which gives
        // setPort(443).
        switch(args.getInt(modeArgIndex))
            {
            case switchValue:    //"port"
                dtlsPort.setPort(
                    args.getInt(portArgIndex));
                break;
            default:
                //nothing
                break;
            }
        return null;
    	}

    
    private void register()
        {
        this.webvpn.registerHandler("dtls", this);
        }
    
    // State machine configuration
    private void defineSyntax()
        {
        this.resetToEmpty(rootId);
        this.addRange(portRangeId, rootId, -1, portArgIndex, 1, 65535, "port <value>");
        // The "port" literal writes the value switchValue into slot switchValue.
        this.addLiteralRange(portKeywordId, portRangeId, -1, switchValue, switchValue, "port", "");
        this.addLiteral(keywordId, portKeywordId, -1, "dtls", "");
        }
    }
