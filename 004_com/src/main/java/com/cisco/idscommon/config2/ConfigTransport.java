package com.cisco.idscommon.config2;

import java.io.InputStream;
import java.util.Properties;

/**
 * The Class to handle the Config Transport definition
 */
public class ConfigTransport extends SdeeClient
{
    public ConfigTransport(String address, String token, boolean verifyHost)
    {
        super(address, token, verifyHost);
    }
    
    /**
     * Sends a getXxxConfig/setXxxConfig command to the transaction server.
     * @param command getXxxConfig or setXxxConfig command
     * @param configToken configToken from getXxxConfig command, replaced by the returned one
     * @param useDefaults use defaults
     * @param forceOverwrite force overwrite
     * @param body body to post
     * @param params properties passed along with the request; the returned config-token is read from it
     * @return an input stream on the response body that contains the config data
     */
    public InputStream getConfigStream(String command, StringBuffer configToken,
            boolean useDefaults, boolean forceOverwrite, String body, Properties params) throws Exception
    {
        // the config name is the part between "get"/"set" and "Config"
        StringBuffer configName = null;
        // The regex "[gs]et" splits "getSensorConfig" into ["", "SensorConfig"]. A command
        // containing "get" or "set" twice gives more than 2 parts and is rejected.
        String commands[] = command.split("[gs]et");
        if(commands.length == 2)
        {
            // Trailing empty strings are dropped, so "SensorConfig" becomes ["Sensor"]. A "Config"
            // in the middle gives 2 parts and is rejected.
            String endCommands[] = commands[1].split("Config");
            if(endCommands.length == 1)
                configName = new StringBuffer(endCommands[0]);
        }
        if(configName == null)
            throw new Exception("Unable to determine configName");
        
        Properties requestParams = new Properties();
        requestParams.setProperty(TransportConstants.COMMAND_PARAM, command);
        requestParams.setProperty("config", configName.toString());
        // The token is sent only when the caller supplies a buffer.
        if(configToken != null)
            requestParams.setProperty("config-token", configToken.toString());
        if(useDefaults)
            requestParams.setProperty("use-defaults", "true");
        if(forceOverwrite)
            requestParams.setProperty("force-overwrite", "true");

        InputStream rv = postXml(TransportConstants.TRANSACTION_SERVER, body, requestParams, params);
        
        // params must be non-null, because the returned token is read from it after the post.
        String newConfigToken = params.getProperty("config-token");
        if(newConfigToken != null && configToken != null)
        {
            // The caller's buffer is replaced in place, keeping the same reference. It is left
            // unchanged when no new token is present.
            configToken.setLength(0);
            configToken.append(newConfigToken);
        }
        
        return rv;
    }
}
