/*
 * Pushes a list of CLI commands to the device as one XML request body sent to the config URL, and
 * does all of it inside the constructor. Each command becomes a ConfigSetting and the list is
 * rendered to XML. The XML is written to the connection's output. The response is then read to its
 * end and discarded before the connection is disconnected. close does nothing and pause and
 * restart throw, since nothing outlives the constructor.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.xml.ConfigXmlBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.ProviderException;
import java.util.Vector;

class ConfigSender
implements CommandMessenger
{
    ConfigSender(HttpMessenger messenger, String[] cmds) throws IOException {
        Vector cfg = new Vector(cmds.length);
        for (int idx = 0; idx < cmds.length; idx++)
            cfg.add(
                new ConfigSetting(cmds[idx], ResponseParser.CONFIG_COMMAND, null));
        String payload = ConfigXmlBuilder.build(cfg).trim();
        URL url = messenger.buildConfigUrl(HttpMessenger.CONFIG_PATH, false);
        // The read timeout here is 5000 ms, far shorter than the 60-second default that
        // openConnection uses.
        AuthConnection connection =
            messenger.openConnectionWith(url, 5000, true);
        connection.setDoOutput(true);
        // Content-Length is the byte count of the trimmed payload in the platform default charset.
        // OutputStreamWriter also writes with that charset, so the header matches the body.
        connection.setRequestProperty(
            "Content-Length", String.valueOf(payload.getBytes().length));
        connection.setRequestProperty("Content-Type", "text/xml");
        OutputStreamWriter writer = null;
        try {
           
            writer =
                new OutputStreamWriter(connection.getOutputStream());

            writer.write(payload);
            writer.flush();
        }
        catch (IOException ioex) {
            // On a write failure the connection is disconnected, ignoring any error from that, and
            // the original exception is rethrown. The finally block still closes the writer.
            try {
                connection.disconnect();
            }
            catch (IOException ignored) {
            }
            throw ioex;
        }
        finally {
            if (writer != null) {
                writer.close();
            }
        }
        BufferedReader reader = null;
        try {
            reader = messenger.getReader(url, connection);
            if (reader != null) {
                // Drain the response
                while (reader.readLine() != null) {
                }
            }
        }
        catch (ProviderException pex) {
            pex.printStackTrace();
        }
        catch (IOException ioex) {
            // An IOException while reading the response is only logged in debug mode and otherwise
            // swallowed, so the constructor still returns normally.
            if (DeviceContext.isDebugEnabled()) {
                System.out.println("Expected HttpExecMessenger IOException follows:");
                if(DeviceContext.isDebugLevel5Enabled()) ioex.printStackTrace(System.out);
            }
        }
        finally {
            if (reader != null) {
                reader.close();
            }
            try {
                connection.disconnect();
            }
            catch (IOException ignored) {
                if (DeviceContext.isDebugEnabled()) {
                    System.out.println("HttpExecMessenger disconnect");
                }
            }
        }
    }
    public void pause() throws IOException {
    	throw new UnsupportedOperationException(
        			"pause not implemented yet");
    }


	public void close() {
	}

	public void restart() throws IOException {
		throw new UnsupportedOperationException(
				"restart not implemented yet");
		
	}

}
