/*
 * Serves a simulated device from a local folder: each readable entry is indexed by its lower-cased
 * name, and a command is answered by the file whose encoded name matches it, tried through several
 * name encoders and suffixes in turn. Copies made by withMode and withTarget keep the folder but
 * drop the index, so loadContextIndex rebuilds it on first lookup, optionally under a subfolder
 * chosen by getLastError() or isCancelled(). The readers, messengers and upload writers it returns
 * all call back into findExecFile or the folder path held here. Operations a folder cannot provide
 * throw UnsupportedOperationException.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.support.DeviceContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FileDispatch extends Session {
    public static final int DEFAULT_LEVEL = 0;

    public static final String CONFIG_DIR = "config";

    /**
     * Always ends in a separator, so file names and subfolders can be appended directly.
     */
    private String basePath;
    /**
     * Lower-cased entry name to File; null in copies until loadContextIndex fills it.
     */
    private Map fileIndex;

    /**
     * Initialize this dispatcher for the given folder.
     *
     * @param basePath the folder from which this dispatcher provides files
     * @throws IOException when the given folder contains no useful files
     */
    public FileDispatch(String basePath) throws IOException {
        // A null or empty folder means the working directory, which also keeps charAt below from
        // failing on an empty string.
        if (basePath == null || basePath.length() == 0) {
            basePath = "./";
        }

        int basePathLen = basePath.length();
        char lastChar = basePath.charAt(basePathLen - 1);
        // For example "demo" becomes "demo/", while "demo/" and "demo\" stay as they are.
        if (lastChar != '/' && lastChar != '\\') {
            basePath += '/';
        }

        this.basePath = basePath;
        this.indexDirectory(basePath);
    }

    private void indexDirectory(String path) throws IOException {
        File root = new File(path);
        if (!root.isDirectory()) {
            // The path is built with '/', so it is tried again with the platform separator before
            // being reported as missing.
            File altRoot = new File(path.replace('/', File.separatorChar));
            if (!altRoot.isDirectory()) {
                String mesg = path + (root.exists() ? " is not a directory"
                        : " does not exist") + '.';
                throw new FileNotFoundException(mesg);
            }
            root = altRoot;
        }

        // Directories are readable too, so subfolders are indexed alongside files.
        File[] files = root.listFiles(new FileFilter() {
            public boolean accept(File f) {
                return f.canRead();
            }
        });
        // A folder with nothing readable is treated the same as a missing one.
        if (files == null || files.length < 1) {
            throw new FileNotFoundException(path + " has no useful contents.");
        }

        // Require case-insensitive unique file names.
        fileIndex = new HashMap(files.length);
        for (int x = 0; x < files.length; ++x) {
            String key = files[x].getName().toLowerCase();

            File loser = (File)(fileIndex.get(key));
            // Names differing only in case clash; the entry listed first is kept and later ones
            // are reported on standard error and skipped.
            if (loser != null) {
                System.err.println("File names " + files[x].getName() +
                                   " and " + loser.getName() + " conflict.\n");
            } else {
                fileIndex.put(key, files[x]);
            }
        }

    }

    private FileDispatch() {
        super();
    }

    /**
     * The index is left null on purpose so the copy reindexes lazily, possibly in a different
     * subfolder.
     */
    Session newInstance() {
        FileDispatch copy = new FileDispatch();
        copy.basePath = this.basePath;
        copy.fileIndex = null;
        return copy;
    }

    /**
     * For example mode "a:b" looks for base/a-b/ and, failing that, parentOfBase/a-b/; when the
     * base has no parent the subfolder path is kept even if it does not exist, and indexing then
     * fails on first lookup.
     */
    public Session withMode(String mode) {
        FileDispatch copy = (FileDispatch)(this.newInstance());

        //  Replace : in modename with -.
        String modeDir = mode.replace(':', '-');

        // First try the mode as a subfolder of the initial folder.
        File newBase = new File(this.basePath, modeDir);
        if (! newBase.isDirectory()) {
            // Second try the mode as a sibling of the initial folder.
            String parent = new File(this.basePath).getParent();
            if (parent != null) {
                newBase = new File(parent + File.separatorChar, modeDir);
            }
        }

        copy.basePath = newBase.getPath();
        int baseLen = copy.basePath.length();
        char lastChar = copy.basePath.charAt(baseLen - 1);
        // Either separator is accepted as already present, since File.getPath may return either
        // form.
        if (lastChar != File.separatorChar &&
            lastChar != '\\' && lastChar != '/') {
            copy.basePath += File.separatorChar;
        }

        return copy;
    }

    public Session withTarget(String unused) {
        return this.copySettings(this.newInstance());
    }

    /**
     * The folder's admin/ subfolder, as a file URL: it holds what a device serves by request path
     * under /admin/ (as the demo folders do), so paths read from the device's base URL resolve there.
     */
    @Override
    public String getBaseUrl() {
        // Request paths under the device's base URL therefore resolve to files under the folder's
        // admin/ subfolder.
        return new File(basePath).toURI() + "admin/";
    }

    /**
     * CliOutputWriter uses this folder as the root of its output/ directory.
     */
    public String getPromptText() {
        return this.basePath;
    }

    public int getMaxProtocolVersion() {
        return 0;
    }

    /**
     * The password is never logged or kept; nothing is stored.
     */
    public void answerPrompt(String user, char[] pass) {
        DeviceContext.debug("Set user name = " + user + " and password = "
                         + "********" + '\n');
    }

    /**
     * Only logs the value; no setting is stored.
     */
    public void setTimeoutSeconds(int priv) {
        DeviceContext.debug("Set user privilege = " + priv + '\n');
    }

    /**
     * Indexing happens once per instance; a non-null getLastError() names a subfolder, otherwise a
     * true isCancelled() selects system/, otherwise the base folder itself is indexed.
     */
    private Map loadContextIndex() throws IOException {
        if (this.fileIndex == null) {
            String path = this.basePath;
            String context = this.getLastError();
            if (context != null) {
                path += context + '/';
            } else if (this.isCancelled()) {
                path += "system/";
            }
            this.indexDirectory(path);
        }
        return this.fileIndex;
    }

    private interface NameEncoder  {
        String encode(String in);
    }

    /**
     * Tried in order: unchanged, URLEncoder form, spaces as %20, spaces as +, spaces removed; the
     * last three also escape | ^ / : ( ).
     */
    private static final NameEncoder[] NAME_ENCODERS = {
        new NameEncoder() {
            public String encode(String in) {
                return in;
            }
        },
        new NameEncoder() {
            public String encode(String in) {
                try {
                    return URLEncoder.encode(in, "US-ASCII");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return in;
                }
            }
        },
        new NameEncoder() {
            public String encode(String in) {
                return in.replaceAll("\\s+", "%20")
                    .replaceAll("\\|", "%7c")
                    .replaceAll("\\^", "%5e")
                    .replaceAll("\\/", "%2f")
                    .replaceAll("\\:", "%3a")
                    .replaceAll("\\(", "%28")
                    .replaceAll("\\)", "%29");
            }
        },
        new NameEncoder() {
            public String encode(String in) {
                return in.replaceAll("\\s+", "+")
                    .replaceAll("\\|", "%7c")
                    .replaceAll("\\^", "%5e")
                    .replaceAll("\\/", "%2f")
                    .replaceAll("\\:", "%3a")
                    .replaceAll("\\(", "%28")
                    .replaceAll("\\)", "%29");
            }
        },
        new NameEncoder() {
            public String encode(String in) {
                return in.replaceAll("\\s+", "")
                    .replaceAll("\\|", "%7c")
                    .replaceAll("\\^", "%5e")
                    .replaceAll("\\/", "%2f")
                    .replaceAll("\\:", "%3a")
                    .replaceAll("\\(", "%28")
                    .replaceAll("\\)", "%29");
            }
        }
    };

    /**
     * Each encoded name is tried bare and with each suffix before moving to the next encoder.
     */
    private static final String[] FILE_SUFFIXES = { "", ".cfg", ".txt" };

    /**
     * Returns the first match or null; for "show version" the keys tried begin "show version",
     * "show version.cfg", "show version.txt", then "show+version" and so on, ending with
     * "showversion.txt".
     */
    File findExecFile(String command) throws IOException {
        // The index keys are lower-cased, so the command must be too.
        String matchCase = command.toLowerCase();

        Map index = this.loadContextIndex();
        for (int suffix = 0; suffix < FileDispatch.NAME_ENCODERS.length; ++suffix) {
            NameEncoder encoder = FileDispatch.NAME_ENCODERS[suffix];
            String fileName = encoder.encode(matchCase);
            for (int enc = 0; enc < FileDispatch.FILE_SUFFIXES.length; ++enc) {
                File file = (File)(index.get(fileName + FileDispatch.FILE_SUFFIXES[enc]));
                if (file != null) {
                    DeviceContext.log(file.toString(),
                             "findExecFile found for " + command,
                             2);
                    return file;
                }
            }
        }

        DeviceContext.log(command, "findExecFile no file", 1);

        return null;
    }

    File requireExecFile(String command) throws IOException {
        // loadContextIndex can honour only one of the two subfolder choices, so asking for both is
        // refused.
        if (this.isCancelled() && this.getLastError() != null) {
            throw new UnsupportedOperationException("Cannot get system and "
                                        + "context mode configurations at "
                                        + "the same time.");
        }

        File file = this.findExecFile(command);
        // A missing file is only reported; callers still receive null.
        if (file == null) {
            System.err.println( command + " not found.\n");
        }
        return file;
    }

    /**
     * Uses the platform default character set.
     */
    static BufferedReader openReader(File in) throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(in)));
    }

    public ExecReader sendCommand(String... command) throws IOException {
        return new FileSequenceReader(this, command);
    }

    public ExecReader sendCommandWithMode(String[] commands, int mode) throws IOException {
        return new FileSequenceReader(this, commands);
    }

    public ConfigReader openConfigByName(String configName) throws IOException {
        return new LocalConfigReader(this, configName);
    }

    public ConfigReader openConfigByUrl(URL url) throws IOException {
        throw new UnsupportedOperationException("URL not supported");
    }

    public ConfigReader openConfigReader(int index) throws IOException {
        return new LocalConfigReader(this, index);
    }

    /**
     * The commands are written as CLI text to output/cli_output.xml rather than sent anywhere.
     */
    @Override
    public BatchMessenger uploadFiles(Vector commands,
                                      ProgressListener progress) {
        return new CliOutputWriter(this, commands, progress);
    }

    public LineMessenger makeHelpMessenger(String command) throws IOException {
        throw new UnsupportedOperationException("makeHelpMessenger not implemented yet");
    }

    public CommandMessenger sendConfigCommands(String[] command) throws IOException {
        return new FileExecMessenger(this, command);
    }

    public LineReadable openReader(String responseFilename) throws IOException {
        return new ReplayReader(this, responseFilename);
    }

    public LineReadable openWriter(String path, boolean append) throws IOException {
        return new ReplayReader(this, path, append);
    }

    public ByteReadable openFile(String filename) throws IOException {
        throw new UnsupportedOperationException("makeReadFileMessenger not supported");
    }

    public ByteReadable openUrlStream(URL url) throws IOException {
        throw new UnsupportedOperationException("makeReadFileMessenger not supported");
    }

    public UploadStream uploadSimulated(long filesize, String encoding,
                                        String filename, ProgressListener progress) {
        return new SimulatedUpload(this, filesize, encoding, filename, progress);
    }

    public Session getFailoverDispatch() {
        throw new UnsupportedOperationException("getFailoverDispatch not implemented yet");
    }
}
