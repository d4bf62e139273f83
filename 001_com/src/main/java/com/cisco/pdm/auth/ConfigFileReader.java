/*
 * Reads a device configuration line by line over HTTP. Each constructor builds or takes a URL,
 * opens and connects a connection, and wraps the response in a reader. The caller must then call
 * open() to reject a response that Session.isAuthFailure flags. close() releases both the reader
 * and the connection. The index-based constructor chooses between the config URL and an exec URL
 * that runs the show commands.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;

class ConfigFileReader
implements ConfigReader
{
    private BufferedReader reader;
    private URL url;
    private AuthConnection connection;
	public static final String[] RUNNING_CONFIG_COMMANDS = {"show running-config asdm","show running-config"};
    
	ConfigFileReader(HttpMessenger messenger, int index) throws IOException {
		// desifusion stays true in headless mode. Otherwise it takes the editable flag of the UI's
		// config model.
		boolean desifusion = true;
		if (!DeviceContext.isHeadless()) {
			desifusion = MainFrameController.getInstance2().getConfigModel()
					.isEditable();
		}
		// The config path is fetched directly only at privilege level 15 with desifusion true. In
		// every other case the running-config commands are encoded, joined with '/', and run
		// through the exec URL.
		if (DeviceContext.getPrivilegeLevel() == 15 && desifusion) {
			url = messenger.buildConfigUrl(HttpMessenger.CONFIG_PATH,
					messenger.isBuffered());
		} else {
			url = messenger.buildExecUrl(
					messenger.encodePath(RUNNING_CONFIG_COMMANDS),
					messenger.isBuffered());
		}
        connection = messenger.openConnection(url);
        connection.connect();
        try {
            reader = messenger.getReader(url, connection);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }

    ConfigFileReader(HttpMessenger messenger, String path)
    throws IOException {
        this(messenger, messenger.buildUrl(path));
    }

    ConfigFileReader(HttpMessenger messenger, URL url)
    throws IOException {
        this.url = url;
        connection = messenger.openConnection(url);
        connection.connect();
        try {
            reader = messenger.getReader(url, connection);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }

    public void open() throws CliException, IOException {
        // A response flagged as an auth failure closes the reader and surfaces as a CliException
        // carrying the request URL.
        if (Session.isAuthFailure(reader)) {
            reader.close();
            throw new CliException(url.toString());
        }
    }

    public BufferedReader getReader() {
        return reader;
    }

    public String readLine() throws IOException {
        return reader.readLine();
    }

    public void close() throws IOException {
        reader.close();
        connection.disconnect();
    }

	public void pause() throws IOException {
		throw new IllegalStateException("pause not supported");		
	}

	public void restart() throws IOException {
		throw new IllegalStateException("restart not supported");
	}

}
