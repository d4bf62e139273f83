/*
 * Reads text lines from a config URL over HTTP, and is the reader here that supports pause and
 * restart. pause closes the reader. restart opens and connects a fresh connection to the same URL,
 * so reading resumes from the start of a new response rather than where it stopped.
 */
package com.cisco.pdm.auth;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;

class StreamReader
implements LineReadable
{
    private HttpMessenger messenger;
    private BufferedReader reader;
    private URL url;
    AuthConnection connection;
    StreamReader(HttpMessenger messenger, String path)
    throws IOException {
        this.messenger = messenger;
        url = messenger.buildConfigUrl(path, false);
        connection = messenger.openConnection(url);
        connection.connect();
        try {
            reader = messenger.getReader(url, connection);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }
    StreamReader(HttpMessenger messenger, String path, boolean quiet)
    		throws IOException {
        this.messenger = messenger;
        url = messenger.buildConfigUrl(path, false);
        connection = messenger.openConnection(url);
        connection.connect();
        try {
            reader = messenger.getReader(url, connection);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }

    public String readLine() throws IOException {
        return reader.readLine();
    }

    public void close() throws IOException {
        // With url cleared, restart is only meaningful between pause and close.
        url = null;
        reader.close();
        connection.disconnect();
    }
   
	public void pause() throws IOException {
        reader.close();		
	}

	public void restart() throws IOException {
        // The new connection uses the default read timeout from openConnection.
        connection = messenger.openConnection(url);
        connection.connect();
        reader = messenger.getReader(url, connection);		
	}

}
