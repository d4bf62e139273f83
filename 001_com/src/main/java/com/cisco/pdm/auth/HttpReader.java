package com.cisco.pdm.auth;

import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;

/**
 * Command output read over HTTP. The request is made in the constructor, before the first
 * readLine.
 */
class HttpReader implements ExecReader {

    private HttpMessenger connector;
    private BufferedReader reader;
    private String path;
    private AuthConnection connection;

    HttpReader(HttpMessenger connector, String[] command, int execMode) throws IOException {
        this.connector = connector;

        this.path = this.connector.encodePath(command);
        URL url = this.connector.buildExecUrl(this.path, false);
        connection = this.connector.openConnectionWith(url, execMode, true);
        connection.connect();
        try {
            // The stack trace is printed only in debug mode. The failure is rethrown either way,
            // after the connection is disconnected.
            this.reader = this.connector.getReader(url, connection);
        } catch (IOException failure) {
            if (DeviceContext.isDebugEnabled()) {
                failure.printStackTrace();
            }
            connection.disconnect();
            throw failure;
        }
    }

    /**
     * Check the response for an authentication failure.
     *
     * @throws CliException when the response reports an authentication failure
     */
    public void verify() throws CliException, IOException {
        // The reader is closed before throwing; the message carries the encoded command path.
        if (Session.isAuthFailure(this.reader)) {
            this.reader.close();
            throw new CliException(this.path);
        }
    }

    /**
     * Read a line of text from the reader.
     *
     * @see LineSource#readLine
     */
    public String readLine() throws IOException {
        return this.reader.readLine();
    }

    /**
     * Close the reader and disconnect.
     *
     * @see Controllable#close
     */
    public void close() throws IOException {
        this.reader.close();
        connection.disconnect();
    }

    /**
     * Throw an IllegalStateException.
     *
     * @see Controllable#pause
     */
    public void pause() throws IOException {
        throw new IllegalStateException("pause not supported");
    }

    /**
     * Throw an IllegalStateException.
     *
     * @see Controllable#restart
     */
    public void restart() throws IOException {
        throw new IllegalStateException("restart not supported");
    }

}
