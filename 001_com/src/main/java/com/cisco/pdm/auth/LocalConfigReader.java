/*
 * Local-file counterpart of the HTTP config reader. It resolves a file through the FileDispatch
 * session, opens a reader on it, and applies the same auth-failure check in open(). pause and
 * restart are unsupported.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.support.CliException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class LocalConfigReader
implements ConfigReader
{
    private BufferedReader reader;
    private File file;

    LocalConfigReader(FileDispatch session, int index)
    throws IOException {
        // This constructor resolves the file named "config" through requireExecFile. A null result
        // becomes a FileNotFoundException.
        file = session.requireExecFile("config");
        if (file == null)
            throw new FileNotFoundException("config file");
        reader = FileDispatch.openReader(file);
    }

    LocalConfigReader(FileDispatch session, String fileName)
    throws IOException {
        file = session.findExecFile(fileName);
        if (file == null)
            throw new FileNotFoundException(fileName);
        reader = FileDispatch.openReader(file);
    }

    public void open() throws CliException, IOException {
        if (Session.isAuthFailure(reader)) {
            reader.close();
            // The file path, rather than a URL, is what the CliException carries here.
            throw new CliException(file.toString());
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
    }

	public void pause() throws IOException {
		throw new IllegalStateException("pause not supported");
		
	}

	public void restart() throws IOException {
		throw new IllegalStateException("restart not supported");
	}

}
