package com.cisco.pdm.auth;

import com.cisco.pdm.support.CliException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.Enumeration;

/**
 * Provide line-by-line input from a sequence of replay files.
 *
 * @see FileDispatch#sendCommand
 * @see FileDispatch#sendCommandWithMode
 */
class FileSequenceReader implements ExecReader {
    private FileDispatch owner;
    private File[] files;
    private int nextIndex = 0;
    private File currentFile = null;
    private BufferedReader reader;

    FileSequenceReader(FileDispatch owner, String[] commands)
        throws IOException {
        this.owner = owner;

        this.files = new File[commands.length];
        for (int x = 0; x < commands.length; ++x) {
            // Commands without a file leave a null slot. The enumeration skips those, so they
            // contribute no output.
            this.files[x] = this.owner.findExecFile(commands[x]);
        }

        // Files are joined byte for byte with nothing between them. A last line without a line
        // break therefore runs into the first line of the next file.
        this.reader = new BufferedReader(
                                new InputStreamReader(
                                    new SequenceInputStream(
                                        new Enumeration() {
                        public boolean hasMoreElements() {
                            // Advances nextIndex past null slots so the following nextElement gets
                            // a real file. Clearing currentFile at the end lets verify tell that
                            // no file is being read.
                            for (; nextIndex < files.length; ++nextIndex) {
                                if (files[nextIndex] != null) {
                                    return true;
                                }
                            }
                            currentFile = null;
                            return false;
                        }

                        public Object nextElement() {
                            currentFile = files[nextIndex];
                            ++nextIndex;
                            try {
                                // If the file cannot be opened, an unchecked exception naming the
                                // file is thrown.
                                return new FileInputStream(currentFile);
                            } catch (FileNotFoundException fnf) {
                                throw new RuntimeException(currentFile.toString(), fnf);
                            }
                        }
                    }
                                                    )
                                       )
                                    );

    }

    /**
     * Check the response for an authentication failure.
     *
     * @throws FileNotFoundException when the failing input has no current file
     * @throws CliException when the failing input comes from the current file
     */
    public void verify() throws CliException, IOException {
        if (Session.isAuthFailure(this.reader)) {
            this.reader.close();
            // The message names the file being read when the failure was seen. The reader is
            // closed either way, so no further reads are possible.
            if (this.currentFile != null) {
                throw new CliException(this.currentFile.toString());
            } else {
                throw new FileNotFoundException("Anonymous file: " +
                                                this.reader.toString());
            }
        }
    }

    /**
     * Delegate reading to the current file reader list.
     *
     * @see LineSource#readLine
     */
    public String readLine() throws IOException {
        return this.reader.readLine();
    }

    /**
     * Close the current file reader.
     *
     * @see Controllable#close
     */
    public void close() throws IOException {
        this.currentFile = null;
        this.reader.close();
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
