/*
 * Asks the user where to save a byte array and then writes it, either replacing the file or adding
 * to its end. saveWithChooser builds a SaveFileChooser and runs its dialog through chooseAction.
 * The chooser's approveSelection adds the expected extension, asks what to do when the file
 * already exists and stores the chosen path under the "file_name" preference. chooseAction returns
 * OVERWRITE, APPEND or CANCEL, and saveWithChooser turns that action into a write, showing an
 * error dialog if the write throws. The stored path becomes the default name or folder for the
 * next dialog.
 */
package com.cisco.applet.support;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class FileSaver {

    /**
     * Shows the dialog with no default name, no extension filter and no append choice. The null
     * name makes the chooser fall back to the last saved path.
     */
    public static void saveBytes(byte[] tempBytes, Component parent) {
        saveBytesWithName(tempBytes, parent, null);
    }

    /**
     * The boolean from saveWithChooser is dropped, so callers cannot tell whether anything was
     * written. A failed write still shows its own error dialog.
     */
    public static void saveBytesWithName(byte[] tempBytes, Component parent,
                                         String defaultFileName) {
        saveWithChooser(tempBytes, parent, defaultFileName, null, null, false);
    }

    /**
     * @param defaultFileName if null, uses one from preferences, or none at all
     */
    public static boolean saveWithChooser(byte[] tempBytes, Component parent, String defaultFileName,
                                          String extension, String description, boolean allowAppend) {
        // Returns false on cancel or on a failed write, and true otherwise. extension only filters
        // the file list when description is also given, but approveSelection adds it to the chosen
        // name whenever it is non-null.
        SaveFileChooser sfc = SaveFileChooser.create(defaultFileName, extension, description, allowAppend);
        int selectedOption = sfc.chooseAction(parent);
        // Cancelling leaves the file system untouched, and no directory is created.
        if (selectedOption == SaveFileChooser.CANCEL) return false;
        // approveSelection has already replaced the selection with the extension-completed name,
        // so this is the exact path the user confirmed.
        File saveAs = sfc.getSelectedFile();
        boolean rc = true;
        RandomAccessFile raf = null;
        FileOutputStream fos = null;
        try {
            // APPEND can only come back when the file existed and allowAppend was true. Both
            // branches end the data with CR LF, so each later append starts on a new line.
            if (selectedOption == SaveFileChooser.APPEND) {
                raf = new RandomAccessFile(saveAs, "rw");
                // Seeking to the current length keeps the old content. For example, a 100-byte
                // file plus 10 bytes and CR LF ends up 112 bytes long.
                raf.seek(saveAs.length());
                raf.write(tempBytes);
                raf.write("\r\n".getBytes());
                raf.close();
            } else if (selectedOption == SaveFileChooser.OVERWRITE) {
                // FileOutputStream truncates an existing file to zero length before the first
                // write.
                fos = new FileOutputStream(saveAs);
                fos.write(tempBytes);
                fos.write("\r\n".getBytes());
                fos.close();
            }
        } catch (Exception err) {
            // Any exception, including I/O and security errors, ends up here. The message names
            // only the file, not the cause.
            rc = false;
            JOptionPane.showMessageDialog(parent,
                    "Unable to create the file \"" + saveAs.getName() + "\". " +
                            "Please make sure that you have enough permissions " +
                            "to create files in that directory.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            // The finally block closes again for the case where a write threw before the explicit
            // close. Closing an already closed stream or file has no effect.
            try {
                if (raf != null) raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rc;
    }

    /**
     * Directories always pass, so the user can still navigate. The lowercased name is compared
     * with extension exactly as given and no dot is added, so ".txt" matches "Log.TXT" but ".TXT"
     * matches nothing.
     */
    public static class ExtensionFileFilter extends FileFilter {
        private String extension;
        private String description;

        public ExtensionFileFilter(String ext, String desc) {
            extension = ext;
            description = desc;
        }

        @Override
        public boolean accept(File f) {
            return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    /**
     * This class extends a JFileChooser to add functionality to handle
     * file masks and confirmations to overwrite, including append.
     */
    public static class SaveFileChooser extends JFileChooser {
        /**
         * Action codes returned by chooseAction. OVERWRITE also covers writing a file that did not
         * exist yet.
         */
        public static final int OVERWRITE = 0;
        public static final int APPEND = 1;
        public static final int CANCEL = 2;

        public static int overwriteMode = OVERWRITE;
        public static int appendMode = APPEND;

        private String defaultExtension;
        private boolean appendAllowed;
        /**
         * Stays -1 until approveSelection runs, and is set again on every approve attempt.
         */
        private int selectedAction = -1;

        /**
         * If building the chooser under the current look and feel throws, it is rebuilt under the
         * cross-platform look and feel, which is then swapped back. Errors while switching are
         * ignored, but a second construction failure propagates to the caller.
         */
        public static SaveFileChooser create(String defaultFileName, String defaultExt, String fileDescription, boolean append) {
            try {
                return new SaveFileChooser(defaultFileName, defaultExt, fileDescription, append);
            } catch (Exception err) {
                LookAndFeel oldLaF = UIManager.getLookAndFeel();
                try {
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                } catch (Exception err2) {
                }
                SaveFileChooser sfc = new SaveFileChooser(defaultFileName, defaultExt, fileDescription, append);
                try {
                    // Restoring the previous look and feel keeps the rest of the application
                    // unchanged, while this chooser keeps the UI it was built with.
                    UIManager.setLookAndFeel(oldLaF);
                } catch (Exception err2) {
                }
                return sfc;
            }
        }


        private SaveFileChooser(String defaultFileName,
                                String defaultExtension, String fileDescription, boolean allowAppend) {
            this.appendAllowed = allowAppend;
            this.defaultExtension = defaultExtension;
            if (defaultExtension != null && fileDescription != null) {
                setFileFilter(new ExtensionFileFilter(defaultExtension, fileDescription));
            }
            // A null name falls back to the path approveSelection stored last time. An empty
            // string, from either source, sets no default at all.
            if (defaultFileName == null) {
                String lastName = UserPreferences.getValue("file_name");
                defaultFileName = lastName;
            }
            if (defaultFileName != null && defaultFileName.length() > 0) {
                File defaultFile = new File(defaultFileName);
                // Only a name that already ends in the extension is preselected. Otherwise its
                // folder is just opened: with ".csv", "/tmp/a.txt" opens /tmp with an empty name
                // field.
                if (defaultExtension == null || defaultFileName.toLowerCase().endsWith(defaultExtension)) {
                    setSelectedFile(defaultFile);
                } else { // Just set as the default display dir
                    final File parentDir = defaultFile.getParentFile();
                    if (parentDir != null && parentDir.exists()) {
                        setCurrentDirectory(parentDir);
                    }
                }
            }
        }

        @Override
        public void approveSelection() {
            File saveAs = getSelectedFile();
            // A missing extension is appended to the full path, for example "report" with ".csv"
            // becomes "report.csv". The check is case-insensitive because the path is lowercased.
            if (defaultExtension != null && !saveAs.getAbsolutePath().toLowerCase().endsWith(defaultExtension)) {
                saveAs = new File(saveAs.getAbsolutePath() + defaultExtension);
            }
            // Existence is checked after the extension is added, so the prompt refers to the file
            // that will actually be written.
            if (saveAs.exists()) {
                String[] overwriteOptions;
                if (appendAllowed) {
                    overwriteOptions = new String[]{"Append", "Overwrite", "Cancel"};
                } else {
                    overwriteOptions = new String[]{"Overwrite", "Cancel"};
                }
                // showOptionDialog returns the index of the pressed button, or -1 when the dialog
                // is closed. Indexes mean different actions depending on which option list was
                // shown.
                selectedAction = JOptionPane.showOptionDialog(this,
                        "The selected file " + saveAs.getName() + " already exists. " +
                                "Please choose an action to continue.",
                        "Warning",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        overwriteOptions,
                        overwriteOptions[0]);
                // Maps the button index to an action code. With append allowed, index 0 is Append
                // and 1 is Overwrite; any other index, including -1, becomes CANCEL.
                if (appendAllowed) {
                    if (selectedAction == 0) {
                        selectedAction = APPEND;
                    } else if (selectedAction == 1) {
                        selectedAction = OVERWRITE;
                    } else {
                        selectedAction = CANCEL;
                    }
                } else {
                    if (selectedAction == 0) {
                        selectedAction = OVERWRITE;
                    } else {
                        selectedAction = CANCEL;
                    }
                }
            } else {
                // A file that does not exist yet is written as a plain overwrite, with no prompt.
                selectedAction = OVERWRITE;
            }
            // On CANCEL the super call is skipped, so the chooser stays open and the user can pick
            // another name.
            if (selectedAction == OVERWRITE || selectedAction == APPEND) {
                File dirFile = saveAs.getParentFile();
                // Creates any missing parent folders so the later FileOutputStream or
                // RandomAccessFile can create the file.
                dirFile.mkdirs();
                // Stored so that the next chooser built with a null name starts from this path.
                UserPreferences.setValue("file_name", saveAs.getPath());
                // Makes getSelectedFile return the extension-completed path rather than what was
                // typed.
                setSelectedFile(saveAs);
                super.approveSelection();
            }
        }

        /**
         * showSaveDialog returns 0 only after approveSelection has reached its super call. Every
         * other result is reported as CANCEL, whatever selectedAction holds.
         */
        public int chooseAction(Component parent) {
            int rc = showSaveDialog(parent);
            return (rc == 0 ? selectedAction : CANCEL);
        }
    }
}
