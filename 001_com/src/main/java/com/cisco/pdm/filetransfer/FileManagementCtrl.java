/*
 * Moves files between the local disk and the device flash file system through a two-pane browser,
 * using either the send and receive buttons or drag and drop between the two trees. Button clicks
 * and selection changes reach actionPerformed and valueChanged on the Swing thread. Device work
 * (commands, uploads, downloads and flash reads) runs in inner Thread subclasses while a
 * StatusDialog is shown. Those threads and the Swing thread share commandOutput, commandLine,
 * sourcePath, destinationPath and fileName, so the caller must set these before starting a worker
 * and reads the result only after the dialog returns. Each tree keeps back and forward stacks fed
 * by pushHistory, and flash nodes are classified by getSizeLimit, where this class treats 1 as a
 * file, 0 as a directory and 2 as a flash card.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.auth.ByteReadable;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.InterfaceTree;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpRetryException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller for transferring files between the local file system and the device flash.
 */

public class FileManagementCtrl implements ActionListener, ReorderableItems, TreeSelectionListener {

    /**
     * Panel that owns every button and both trees; registerListeners routes all of their events to
     * this controller.
     */
    FileBrowserPanel panel;

    /**
     * Tree of FileSystemNode entries read from the device; nodes are found and selected by their
     * full path text rather than by object.
     */
    InterfaceTree flashTree;

    /**
     * Local file tree, whose nodes are DefaultMutableTreeNode objects that wrap FileNode user
     * objects.
     */
    FileTree localTree;

    /**
     * Text result of the last device command, upload or download. Worker threads write it and the
     * Swing thread reads it after the status dialog closes, so each operation resets it before its
     * worker starts.
     */
    private String commandOutput = "";

    /**
     * Device command run by SendCommandThread; it must be assigned before that thread is started.
     */
    private String commandLine = "";

    /**
     * Path the next transfer reads from: a local path for uploads, a flash path for downloads.
     */
    String sourcePath = "";

    /**
     * Full path the next transfer writes to. For uploads it has the form disk:/path, which
     * UploadThread splits at ":/".
     */
    String destinationPath = "";

    /**
     * Bare file name used to build destinationPath and the new tree node after a transfer.
     */
    String fileName = "";

    /**
     * Top-level flash listing that feeds flashTree. It is replaced by refresh and by
     * ReadFlashRootThread.
     */
    private Vector flashEntries = new Vector();

    /**
     * Listing of one flash directory, filled by ReadFlashDirectoryThread and attached to its node
     * by populateChildren.
     */
    private Vector flashChildEntries = new Vector();

    /**
     * Flash histories hold String path texts, not tree nodes, so entries stay valid after the tree
     * is rebuilt.
     */
    Stack flashForwardHistory = new Stack();

    Stack flashBackHistory = new Stack();

    /**
     * Path text of the current flash selection. The same String object is pushed onto history, so
     * the identity checks in goBackFlash and goForwardFlash can spot it.
     */
    Object flashSelection = null;

    /**
     * Local histories hold TreePath objects taken from the local tree's selection.
     */
    Stack localBackHistory = new Stack();

    Stack localForwardHistory = new Stack();

    Object localSelection = null;

    /**
     * Handler that lets local files be dragged out and flash files be dropped in to start a
     * download.
     */
    LocalTransferHandler localTransferHandler;

    /**
     * Handler that lets flash files be dragged out and local files be dropped in to start an
     * upload.
     */
    FlashTransferHandler flashTransferHandler;

    private ManagerApplet session;

    /**
     * Default-locale formatter for the "Transferred X of Y bytes" status text, so a value such as
     * 1234567 is shown with the locale's grouping separators.
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Order matters here. The handlers must exist before initDragAndDrop installs them, and
     * listeners must be registered before refresh selects the first rows, so that those selections
     * reach valueChanged and seed the history stacks.
     */
    public FileManagementCtrl(FileBrowserPanel panel, ManagerApplet session) {
        this.panel = panel;
        this.session = session;
        flashTree = panel.diskList;
        localTree = panel.localFileList;
        localTransferHandler = new LocalTransferHandler(localTree);
        flashTransferHandler = new FlashTransferHandler(flashTree);
        initDragAndDrop();
        refresh();
    }

    /**
     * Installs both transfer handlers, then wires every button and selection listener to this
     * controller.
     */
    private void initDragAndDrop() {
        localTree.setTransferHandler(localTransferHandler);
        flashTree.setTransferHandler(flashTransferHandler);
        registerListeners();
        // Only the flash tree has dragging switched on in this class.
        flashTree.setDragEnabled(true);
    }

    /**
     * Reads the flash listing synchronously on the calling thread, with no status dialog, unlike
     * reloadFlashTree which uses a worker. Selecting row 0 in each tree fires valueChanged.
     */
    public void refresh() {
        flashEntries = com.cisco.pdm.support.FlashFileLister.getInstance(session).getFiles();
        flashTree.setInterfaces(flashEntries, true);
        flashTree.setSelectionRow(0);

        localTree.setSelectionRow(0);
        updateLocalNavigation();
    }

    private void registerListeners() {
        panel.sendButton.addActionListener(this);
        panel.receiveButton.addActionListener(this);
        panel.diskRefreshButton.addActionListener(this);
        panel.diskNewButton.addActionListener(this);
        panel.diskBackButton.addActionListener(this);
        panel.diskForwardButton.addActionListener(this);
        panel.diskUpButton.addActionListener(this);
        panel.diskDeleteButton.addActionListener(this);
        panel.localNewButton.addActionListener(this);
        panel.localBackButton.addActionListener(this);
        panel.localForwardButton.addActionListener(this);
        panel.localUpButton.addActionListener(this);
        panel.localRefreshButton.addActionListener(this);
        panel.localDeleteButton.addActionListener(this);
        panel.diskList.addTreeSelectionListener(this);
        panel.localFileList.addTreeSelectionListener(this);
    }

    /**
     * ReorderableItems contract: the item always reports itself active and cancellable, and its
     * caption is the fixed key "file_transfer".
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "file_transfer";
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // Deselection events are ignored, so each selection change records only the path that was
        // newly added.
        if (!e.isAddedPath()) {
            return;
        }
        // The flash tree records the path text and the local tree records the TreePath, matching
        // what each tree's navigation methods later expect.
        if (e.getSource() == panel.diskList) {
            flashSelection = panel.diskList.getSelectedPathText();
            pushHistory(flashSelection, flashBackHistory);
            updateFlashNavigation();
        } else if (e.getSource() == panel.localFileList) {
            localSelection = panel.localFileList.getSelectionPath();
            pushHistory(localSelection, localForwardHistory);
            updateLocalNavigation();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.sendButton) {
            // Send branch. The destination is the selected flash path plus "/" plus the local file
            // name, so selecting "disk0:" and the local file "a.bin" gives "disk0:/a.bin".
            sourcePath = localTree.getSelectedFile().getPath();
            fileName = localTree.getSelectedFile().getName();
            destinationPath = flashTree.getSelectedPathText() + "/" + fileName;
            FileSystemNode nd = flashTree.findNode(flashTree.getSelectedPathText());
            File localFile = localTree.getSelectedFile();

            // An upload needs a flash directory or card (size limit 0 or 2) as the target and a
            // regular local file as the source. Any other pairing shows a warning of type 2 and
            // stops.
            if (!((nd.getSizeLimit() == 0 || nd.getSizeLimit() == 2) && localFile.isFile())) {
                MessageDialogs.showMessage(this, "Please select a valid file on the local computer and valid directory on flash " +
                    "to upload the file.", 2);
                return;
            }
            // A destination that UploadDialog reports as a system file needs explicit
            // confirmation; any answer other than 1 cancels the send.
            if (UploadDialog.isSystemFile(destinationPath)) {
                StringBuilder warnMsg = new StringBuilder();
                warnMsg.append('"').append(destinationPath).append("\" is a special system file. ").
                        append("Upload a file with the same name could potentially break some ").
                        append("system functionality.\n").
                        append("Would you still like to upload the file?");
                int response = FrameDialog.showOptionDialog(panel, "Upload System File Confirmation", warnMsg.toString(),
                        1, "Yes", "No", null, null, null);
                if (response != 1) {
                    return;
                }
            }
            // Whether the target directory already lists the destination path decides both the
            // overwrite prompt in runUpload and whether a new tree node is added.
            boolean containsFile = containsFlashFile(nd, destinationPath);
            boolean fileUploaded = runUpload(containsFile);
            // A node is added only for a successful upload of a new name. An overwritten file
            // keeps its existing node and label.
            if (fileUploaded && !containsFile) {
                FileSystemNode fsn = newFlashFileEntry(fileName, flashTree.getSelectedPathText());
                flashTree.findNode(flashTree.getSelectedPathText()).addChild(fsn);
                flashTree.refreshModel();
            }
        } else if (e.getSource() == panel.receiveButton) {
            // Receive branch. The source is the selected flash path, and the file lands in the
            // selected local directory under the flash file's name.
            sourcePath = flashTree.getSelectedPathText();
            fileName = flashTree.findNode(sourcePath).getFileName();
            destinationPath = localTree.getSelectedFile().getPath() + "//" + fileName;
            FileSystemNode nd = flashTree.findNode(sourcePath);
            File localFile = localTree.getSelectedFile();

            // A download needs a flash file (size limit 1) and a local directory; otherwise a
            // warning of type 2 is shown and nothing happens.
            if (!(nd.getSizeLimit() == 1 && localFile.isDirectory())) {
                MessageDialogs.showMessage(this, "Please select a valid file on the flash and valid directory on local computer to " +
                    "download the file.", 2);
                return;
            }
            // An existing local file triggers the overwrite prompt in downloadFile and prevents a
            // duplicate node from being inserted.
            File existFile = new File(destinationPath);
            boolean overwrite = false;
            if (existFile.exists()) {
                overwrite = true;
            }

            boolean fileSaved = downloadFile(overwrite);
            if (fileSaved) {
                // The new node goes under the currently selected local node, which the check above
                // required to be a directory.
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) localTree.getSelectionPath().getLastPathComponent();

                if (!overwrite) {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(new FileNode(new File(destinationPath)));
                    localTree.getTreeModel().insertNodeInto(node, root, root.getChildCount());
                }
            }
        } else if (e.getSource() == panel.diskRefreshButton) {
            reloadFlashTree();
        } else if (e.getSource() == panel.diskNewButton) {
            createFlashDirectory();
        } else if (e.getSource() == panel.diskForwardButton) {
            // Back and forward navigation leave the button states to the caller; the up and
            // refresh actions update or reload on their own.
            goForwardFlash();
            updateFlashNavigation();
        } else if (e.getSource() == panel.diskBackButton) {
            goBackFlash();
            updateFlashNavigation();
        } else if (e.getSource() == panel.diskUpButton) {
            goToFlashParentDirectory();
        } else if (e.getSource() == panel.diskDeleteButton) {
            deleteFlashItem();
        } else if (e.getSource() == panel.localRefreshButton) {
            refreshLocalTree();
        } else if (e.getSource() == panel.localForwardButton) {
            goBackLocal();
        } else if (e.getSource() == panel.localBackButton) {
            goForwardLocal();
        } else if (e.getSource() == panel.localUpButton) {
            goToLocalParentDirectory();
        } else if (e.getSource() == panel.localNewButton) {
            createLocalDirectory();
        } else if (e.getSource() == panel.localDeleteButton) {
            // Local delete branch, which works on the node selected in the local tree.
            TreePath path = localTree.getSelectionPath();
            DefaultMutableTreeNode nd = (DefaultMutableTreeNode) path.getLastPathComponent();
            FileNode fileNode = (FileNode) nd.getUserObject();
            String fname = fileNode.getFile().getName();
            // File.getName returns an empty string for a file system root, so this check refuses
            // to delete drive or root entries.
            if(fname.equals("")) {
                MessageDialogs.showMessage(this, "A Root directory cannot be deleted!.", 2);
                return;
            }
            String label = "Are you sure you want to delete '" + fname + "'?";
            int ret = FrameDialog.showOptionDialog(com.cisco.pdm.support.DeviceContext.sessionLabel(),
                    "Delete Confirmation", label,
                    1, "OK", "Cancel", null, null, null);

            if (ret == FrameDialog.RESULT_OK) {
                // The parent is captured before deletion so the tree can reselect it afterwards.
                File parentFile = fileNode.getFile().getParentFile();
                boolean status = false;

                // Directories are emptied depth first by deleteRecursively, while plain files are
                // deleted directly.
                if(fileNode.getFile().isDirectory()) {
                    status = deleteRecursively(fileNode.getFile());
                }
                else {
                    status = fileNode.getFile().delete();
                }
                // On any failure the tree is left unchanged. With a partially deleted directory,
                // the tree may list entries that no longer exist until it is refreshed.
                if(!status) {
                    MessageDialogs.showMessage(this, "The selected file or directory cannot be deleted!." +
                                                     "You may not have permission to delete the selected file or directory.", 2);
                    return;
                }
                // After a successful delete, the node is removed from the model and the selection
                // moves to the parent directory.
                localTree.getTreeModel().removeNodeFromParent((DefaultMutableTreeNode) path.getLastPathComponent());
                localTree.selectFile(parentFile);
            }
        }
    }

    /**
     * Deletes a directory tree depth first. It keeps going after individual failures and returns
     * true only if every entry and the directory itself were removed. It returns false for null,
     * missing or non-directory input, and also when listFiles yields null, in which case nothing
     * is deleted.
     */
    private boolean deleteRecursively(File file) {
        if(file != null && file.exists() && file.isDirectory()) {
            boolean status = true;
            File []fileList = file.listFiles();
            if (fileList == null) {
                return false;
            }
            for (int localIndex = 0; localIndex < fileList.length; localIndex++) {
                if(fileList[localIndex].isDirectory()) {
                    if(!deleteRecursively(fileList[localIndex])) {
                        status = false;
                    }
                }
                else {
                    if(!fileList[localIndex].delete()) {
                        status = false;
                    }
                }
            }
            // The directory itself is removed last because a directory can only be deleted once it
            // is empty.
            if(!file.delete()){
                status = false;
            }
            return status;
        }
        return false;
    }

    /**
     * Pops the next history entry. If that entry is the current selection (the same object), it
     * pops once more so the move actually changes location. The current selection is then pushed
     * onto the opposite stack, the file is reselected and the tree scrolls to it.
     */
    private void goBackLocal() {
        if (localBackHistory.isEmpty()) {
            return;
        }
        Object newSelection = localBackHistory.pop();

        // When the top entry is the current selection and it is the only entry, nothing moves and
        // the stacks keep the state just popped.
        if (localSelection == newSelection) {
            if (localBackHistory.empty()) {
                return;
            }
            newSelection = localBackHistory.pop();
        }
        pushHistory(localSelection, localForwardHistory);
        if (newSelection instanceof TreePath) {
            FileNode node = (FileNode) ((DefaultMutableTreeNode) ((TreePath) newSelection).getLastPathComponent()).getUserObject();
            panel.localFileList.selectFile(node.getFile());
            panel.localFileList.scrollPathToVisible((TreePath) newSelection);
        }
        updateLocalNavigation();
    }

    /**
     * Mirror of goBackLocal, with the two stacks swapped.
     */
    private void goForwardLocal() {
        if (localForwardHistory.isEmpty()) {
            return;
        }
        Object newSelection = localForwardHistory.pop();

        if (localSelection == newSelection) {
            if (localForwardHistory.empty()) {
                return;
            }
            newSelection = localForwardHistory.pop();
        }
        pushHistory(localSelection, localBackHistory);
        if (newSelection instanceof TreePath) {
            FileNode node = (FileNode) ((DefaultMutableTreeNode) ((TreePath) newSelection).getLastPathComponent()).getUserObject();
            panel.localFileList.selectFile(node.getFile());
            panel.localFileList.scrollPathToVisible((TreePath) newSelection);
        }
        updateLocalNavigation();
    }

    /**
     * Assumes the selection has a parent path; the up button is enabled only while hasLocalParent
     * is true.
     */
    private void goToLocalParentDirectory() {
        TreePath parent = localTree.getSelectionPath().getParentPath();
        FileNode node = (FileNode) ((DefaultMutableTreeNode) parent.getLastPathComponent()).getUserObject();
        panel.localFileList.selectFile(node.getFile());
        panel.localFileList.scrollPathToVisible(parent);
        updateLocalNavigation();
    }

    /**
     * A selection has a parent unless it is a root, where getParentFile returns null.
     */
    private boolean hasLocalParent() {
        File selectedFile = panel.localFileList.getSelectedFile();
        boolean hasParent = true;
        if (selectedFile.getParentFile() == null) {
            hasParent = false;
        }
        return hasParent;
    }

    private void updateLocalNavigation() {
        panel.localBackButton.setEnabled(localForwardHistory.size() > 1);
        panel.localForwardButton.setEnabled(!localBackHistory.isEmpty());
        panel.localUpButton.setEnabled(hasLocalParent());
    }

    /**
     * Creates a subdirectory of the selected local directory through a NewDirectoryPanel dialog.
     * It refuses when a file is selected. On success it inserts the new node under the selected
     * node without reloading the directory.
     */
    private void createLocalDirectory() {
        File f = localTree.getSelectedFile();
        String parentPath = f.getPath();
        if(f.isFile()) {
            MessageDialogs.showMessage(this, "Please a select a valid place to create the directory. You cannot create directory on a file!", 2);
            return;
        }
        NewDirectoryPanel newDirectoryPanel = new NewDirectoryPanel();
        NewDirectoryController controller = new NewDirectoryController(newDirectoryPanel);
        controller.setParentPath(parentPath);
        int ret = FrameDialog.showPanelDialog(panel, "New Directory", true, newDirectoryPanel,
                "OK", "Cancel", null, controller, null);
        if (ret == FrameDialog.RESULT_OK) {

            String fname = parentPath + "//" + controller.getNewName();
            // createDirectory reports success as a boolean; on false only a warning of type 2 is
            // shown and the tree is not touched.
            boolean status = localTree.createDirectory(fname);
            if (status) {

                MessageDialogs.showMessage(this, "New directory on local file system is successfully created!", 0);
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) localTree.getSelectionPath().getLastPathComponent();
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(new FileNode(new File(fname)));
                localTree.getTreeModel().insertNodeInto(node, root, root.getChildCount());

            } else {
                MessageDialogs.showMessage(this, "New directory on local file system cannot be created", 2);
            }
        }
    }

    /**
     * Reloads the selected node's children asynchronously, then reselects the same file and
     * scrolls back to it so the view keeps its place.
     */
    private void refreshLocalTree() {
        File selectedFile = localTree.getSelectedFile();
        TreePath selectionPath = localTree.getSelectionPath();
        localTree.loadNodeAsync(selectionPath);
        localTree.selectFile(selectedFile);
        localTree.scrollPathToVisible(selectionPath);
    }

    /**
     * The selected path text is saved first because the reread replaces the tree's nodes. The
     * selection is then restored by path rather than by node object.
     */
    private void reloadFlashTree() {
        String selectedPath = flashTree.getSelectedPathText();

        readFlashFileSystem(null);

        if (selectedPath != null) {
            flashTree.selectPath(selectedPath);
            TreePath treePath = flashTree.findPath(selectedPath);
            panel.diskList.scrollPathToVisible(treePath);
        }
    }

    /**
     * Back is enabled only with more than one entry, because selecting a flash path pushes it onto
     * flashBackHistory, so the top entry is always the current location.
     */
    private void updateFlashNavigation() {
        panel.diskBackButton.setEnabled(flashBackHistory.size() > 1);
        panel.diskForwardButton.setEnabled(!flashForwardHistory.isEmpty());
        panel.diskUpButton.setEnabled(hasFlashParent());
    }

    /**
     * Same pop, skip-current and push sequence as the local navigation, using path strings. The
     * identity comparison works because flashSelection and the pushed entry are the same String
     * object.
     */
    private void goForwardFlash() {
        if (flashForwardHistory.isEmpty()) {
            return;
        }
        Object newSelection = flashForwardHistory.pop();

        if (flashSelection == newSelection) {
            if (flashForwardHistory.empty()) {
                return;
            }
            newSelection = flashForwardHistory.pop();
        }
        pushHistory(flashSelection, flashBackHistory);
        // Entries are reselected by path text and the tree then scrolls to the matching TreePath.
        if (newSelection instanceof String) {
            panel.diskList.selectPath((String) newSelection);
            TreePath path = flashTree.findPath((String) newSelection);
            panel.diskList.scrollPathToVisible(path);
        }
    }

    private void goBackFlash() {
        if (flashBackHistory.isEmpty()) {
            return;
        }
        Object newSelection = flashBackHistory.pop();

        if (flashSelection == newSelection) {
            if (flashBackHistory.empty()) {
                return;
            }
            newSelection = flashBackHistory.pop();
        }
        pushHistory(flashSelection, flashForwardHistory);
        if (newSelection instanceof String) {
            panel.diskList.selectPath((String) newSelection);
            TreePath path = flashTree.findPath((String) newSelection);
            panel.diskList.scrollPathToVisible(path);
        }
    }

    /**
     * Assumes the selected node has a parent; hasFlashParent keeps the up button disabled
     * otherwise.
     */
    private void goToFlashParentDirectory() {
        String path = panel.diskList.getSelectedPathText();
        FileSystemNode node = flashTree.findNode(path);
        flashTree.selectPath(node.getParent().getFullPath());
        TreePath treePath = flashTree.findPath(node.getParent().getFullPath());
        panel.diskList.scrollPathToVisible(treePath);
        updateFlashNavigation();
    }

    /**
     * False when the selected path text matches no node or when the node has no parent, that is, a
     * top-level entry.
     */
    private boolean hasFlashParent() {
        boolean hasParent = false;
        String path = panel.diskList.getSelectedPathText();

        FileSystemNode node = flashTree.findNode(path);
        if (node != null && node.getParent() != null) {
            hasParent = true;
        }
        return hasParent;
    }

    /**
     * Null selections are not recorded. When a stack already has more than 20 entries, its oldest
     * entry (index 0) is dropped before the push. For example, a stack of 21 shrinks to 20 and
     * grows back to 21, so no stack exceeds 21 entries.
     */
    private void pushHistory(Object obj, Stack stack) {
        if (obj == null) {
            return;
        }
        if (stack.size() > 20) {
            stack.removeElementAt(0);
        }
        stack.push(obj);
    }

    /**
     * Chooses the delete operation by size limit: 1 deletes a file, 0 deletes a directory, 2 is
     * refused. Any other value does nothing.
     */
    private void deleteFlashItem() {
        String selectedPath = flashTree.getSelectedPathText();
        FileSystemNode node = flashTree.findNode(selectedPath);

        if (node.getSizeLimit() == 1) {
            deleteFlashFile(node, true);

        } else if (node.getSizeLimit() == 0) {
            deleteFlashDirectory(node);
        } else if (node.getSizeLimit() == 2) {
            MessageDialogs.showMessage(this, "Flash Card cannot be deleted!", 2);
            return;
        }
    }

    /**
     * Deletes one flash file, with an optional confirmation. When showConfirm is false, ret keeps
     * its initial 0, and the !showConfirm test lets the command run without a dialog. If the file
     * has an image name, the prompt mentions it.
     */
    private void deleteFlashFile(FileSystemNode node, boolean showConfirm) {
        int ret = 0;
        FileSystemNode parent = node.getParent();
        if (showConfirm) {
            String msg = "Are you sure you want to delete the file ' " + node.getFullPath() + " '";
            if (node.getImageName() != null && node.getImageName().length() > 0) {
                msg = msg + "  This file is configured as " + node.getImageName() + ".";
            }
            ret = FrameDialog.showOptionDialog(panel, "Delete Confirmation", msg,
                    1, "OK", "Cancel",
                    null, null, null);
        }
        if (ret == 1 || !showConfirm) {
            // Hidden entries are removed with rm and visible ones with delete. Both use /noconfirm
            // so the device does not stop to ask.
            if (node.isHidden()) {
                commandLine = "rm /noconfirm " + node.getFullPath();
            } else {
                commandLine = "delete /noconfirm " + node.getFullPath();
            }

            // The command runs on SendCommandThread while the status dialog is shown.
            // commandOutput is read right after setVisible returns, and the worker hides the
            // dialog as its last step.
            try {
                StatusDialog sd = StatusDialog.getInstance(panel);
                sd.getProgressBar().setBusy(true);
                sd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                sd.setStatusText("");
                sd.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                        " is deleting file ' " + node.getFullPath() + " '.");
                SendCommandThread objTemp = new SendCommandThread(sd);
                objTemp.start();
                sd.setVisible(true);

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Success is judged by the absence of "error" in the output, ignoring case. On error,
            // the output is shown and the flash is reread to resync the tree. Otherwise the node
            // is only removed locally, with no reread.
            if (commandOutput.toLowerCase().indexOf("error") != -1) {
                MessageDialogs.showMessage(panel, commandOutput, 2);
                reloadFlashTree();
            } else {
                parent.removeChild(node);
                flashTree.refreshModel();
                flashTree.selectPath(parent.getFullPath());
            }
        }
    }

    /**
     * Deletes a flash directory and its contents after confirmation, using the recursive /r form
     * of rm or delete depending on whether the node is hidden.
     */
    private void deleteFlashDirectory(FileSystemNode node) {
        FileSystemNode parent = node.getParent();
        String msg = "Deleting a directory will remove all of its contents. Do you want to continue?";
        int ret = FrameDialog.showOptionDialog(panel, "Delete Confirmation", msg,
                1, "OK", "Cancel",
                null, null, null);
        if (ret == FrameDialog.RESULT_OK) {
            if (node.isHidden()) {
                commandLine = "rm /noconfirm /r " + node.getFullPath();
            } else {
                commandLine = "delete /noconfirm /r " + node.getFullPath();
            }
            try {
                StatusDialog sd = StatusDialog.getInstance(panel);
                sd.getProgressBar().setBusy(true);
                sd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                sd.setStatusText("");
                sd.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                        " is deleting directory  " + node.getFullPath());
                SendCommandThread objTemp = new SendCommandThread(sd);
                objTemp.start();
                sd.setVisible(true);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // On error only the device output is shown, and the tree keeps the directory node.
            if (commandOutput.toLowerCase().indexOf("error") != -1) {
                MessageDialogs.showMessage(panel, commandOutput, 2);
            } else {
                parent.removeChild(node);
                flashTree.refreshModel();
                flashTree.selectPath(parent.getFullPath());
            }
        }
    }

    /**
     * Creates a flash directory under the selected entry, refusing when the selection is a file
     * (size limit 1). On success it adds a node locally instead of rereading the flash.
     */
    private void createFlashDirectory() {
        String selectedFile = flashTree.getSelectedPathText();
        FileSystemNode selectedNode = flashTree.findNode(selectedFile);
        if(selectedNode.getSizeLimit() == 1) {
            MessageDialogs.showMessage(this, "Please a select a valid place to create the directory. You cannot create directory on a file!", 2);
            return;
        }

        NewDirectoryPanel newDirectoryPanel = new NewDirectoryPanel();
        NewDirectoryController controller = new NewDirectoryController(newDirectoryPanel);
        controller.setParentDirectory(selectedFile, selectedNode);
        int ret = FrameDialog.showPanelDialog(panel, "New Directory", true,
                newDirectoryPanel, "OK", "Cancel", null, controller, null);

        if (ret == FrameDialog.RESULT_OK) {
            // The new directory path is the selected path text plus "/" plus the name entered in
            // the dialog.
            commandLine = "mkdir /noconfirm " + selectedFile + "/" + controller.getNewName();

            try {
                StatusDialog sd = StatusDialog.getInstance(panel);
                sd.getProgressBar().setBusy(true);
                sd.setStatusText("");
                sd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                sd.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                        " is creating new directory");
                SendCommandThread objTemp = new SendCommandThread(sd);
                objTemp.start();
                sd.setVisible(true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (commandOutput.toLowerCase().indexOf("error") != -1) {
                MessageDialogs.showMessage(panel, commandOutput, 2);
                reloadFlashTree();
            } else {
                // The local node mirrors a new empty directory: size "0", size limit 0 and an
                // empty children vector so later uploads into it can add children.
                FileSystemNode newNode = new FileSystemNode();
                newNode.setFileName(controller.getNewName());
                newNode.setFullPath(flashTree.getSelectedPathText() + "/" + controller.getNewName());
                newNode.setFileSize("0");

                // getCurrentTime is multiplied by 1000, so it is treated as seconds since the
                // epoch and turned into the milliseconds that Date expects. The label is then
                // formatted in GMT.
                Date time = new Date(MetricRegistry.getCurrentTime() * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                newNode.setLabel(sdf.format(time));
                newNode.setSizeLimit(0);
                newNode.setChildren(new Vector());

                flashTree.findNode(flashTree.getSelectedPathText()).addChild(newNode);
                flashTree.refreshModel();
            }
        }
    }

    /**
     * Builds the tree node for a newly uploaded file: its full path is the directory path plus "/"
     * plus the name, it is timestamped like createFlashDirectory and has size limit 1, and no file
     * size is set.
     */
    private FileSystemNode newFlashFileEntry(String fileName, String selectedPath) {
        FileSystemNode fsn = new FileSystemNode();
        fsn.setFileName(fileName);
        fsn.setFullPath(selectedPath + "/" + fileName);
        Date time = new Date(MetricRegistry.getCurrentTime() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        fsn.setLabel(sdf.format(time));
        fsn.setSizeLimit(1);
        return fsn;
    }

    /**
     * Asks before overwriting, then runs UploadThread behind the status dialog. It returns true
     * only when the device output contains "bytes uploaded". Empty output, as left by a refused
     * empty file, a failed space check or an exception already reported by the thread, returns
     * false with no further message.
     */
    private boolean runUpload(boolean fileExists) {

        if (fileExists) {
            String msg = "A file with the same name exists already. Do you want to overwrite the contents of existing file?";
            int ret = FrameDialog.showOptionDialog(com.cisco.pdm.support.DeviceContext.sessionLabel(),
                    "Overwrite Confirmation", msg,
                    1, "OK", "Cancel",
                    null, null, null);
            if (ret != FrameDialog.RESULT_OK) {
                return false;
            }
        }

        // Output is reset before the worker starts so stale text from an earlier command cannot be
        // mistaken for this upload's result.
        commandOutput = "";
        StatusDialog sd = StatusDialog.getInstance(com.cisco.pdm.support.DeviceContext.sessionLabel());
        // The bar is made determinate because UploadThread drives it from 0 to 100.
        sd.getProgressBar().setBusy(false);
        sd.setStatusText("");
        sd.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                " is uploading file to flash.");
        UploadThread uploadThread = new UploadThread(sd);
        uploadThread.start();
        sd.setVisible(true);
        if (commandOutput == null || commandOutput.length() == 0)
            return false;
        else if (commandOutput.toLowerCase().indexOf("bytes uploaded") != -1) {
            MessageDialogs.showMessage(this, "File upload successful.", 0);
            return true;
        } else {
            MessageDialogs.showMessage(this, commandOutput, 2);
            return false;
        }
    }

    /**
     * Success here means commandOutput is still empty after DownloadThread finishes. The thread
     * writes the exception message into it on failure.
     */
    private boolean downloadFile(boolean overwrite) {

        if (overwrite) {
            String msg = "A file with the same name exists already. Do you want to overwrite the contents of existing file?";
            int ret = FrameDialog.showOptionDialog(com.cisco.pdm.support.DeviceContext.sessionLabel(),
                    "Overwrite Confirmation", msg,
                    1, "OK", "Cancel",
                    null, null, null);
            if (ret != FrameDialog.RESULT_OK) {
                return false;
            }
        }

        commandOutput = "";
        StatusDialog sd = StatusDialog.getInstance(com.cisco.pdm.support.DeviceContext.sessionLabel());
        sd.getProgressBar().setBusy(false);
        sd.setStatusText("");
        sd.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                " is downloading file from flash.");
        DownloadThread downloadThread = new DownloadThread(sd);
        downloadThread.start();
        sd.setVisible(true);

        if (commandOutput.length() == 0) {
            MessageDialogs.showMessage(this, "File download successful.", 0);
            return true;
        } else {
            MessageDialogs.showMessage(this, commandOutput, 2);
            return false;
        }

    }

    /**
     * With null, rereads the top-level listing into flashEntries; with a node, reads that
     * directory into flashChildEntries. Both workers apply the result to the tree on the Swing
     * thread through invokeLater.
     */
    private void readFlashFileSystem(FileSystemNode nd) {
        try {
            StatusDialog sd = StatusDialog.getInstance(panel);
            sd.getProgressBar().setBusy(true);
            sd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            sd.setStatusText("");
            sd.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                    " is reading flash file system");

            if(nd != null) {
                ReadFlashDirectoryThread objTemp = new ReadFlashDirectoryThread(sd, nd);
                objTemp.start();
            }
            else {
                ReadFlashRootThread objTemp = new ReadFlashRootThread(sd);
                objTemp.start();
            }
            sd.setVisible(true);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Compares the given path with the full path of each direct child of nd; it does not search
     * deeper. A child that fails the cast is logged and skipped.
     */
    private boolean containsFlashFile(FileSystemNode nd, String fileName) {
        Vector chd = nd.getChildren();
        for (int i = 0; i < chd.size(); i++) {
            try {
                FileSystemNode node = (FileSystemNode) chd.get(i);

                if (nd != null && fileName.equals(node.getFullPath())) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Lets local files be dragged out as MUTABLE_FLAVOR items and accepts dropped flash files as
     * FLASH_FLAVOR items, running a download into the directory under the pointer.
     */
    class LocalTransferHandler extends DragDropTransferHandler {
        TransferableItem transferable;

        public LocalTransferHandler(JTree tree) {
            super(tree);
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            DefaultMutableTreeNode node;
            JTree tree = (JTree) c;
            TreePath path = tree.getSelectionPath();
            node = (DefaultMutableTreeNode) path.getLastPathComponent();
            FileNode fileNode = (FileNode) node.getUserObject();

            // Only regular files can be dragged; for a directory this returns null, so no drag
            // starts.
            if (path != null && fileNode.getFile().isFile()) {
                transferable = new TransferableItem(fileNode, TransferableItem.MUTABLE_FLAVOR);
                return transferable;
            } else {
                return null;
            }
        }

        /**
         * The drop target is read from the tree's selection, which canDrop has already moved to
         * the directory under the pointer.
         */
        @Override
        public boolean importData(JTree tree, Transferable t) {
            Object o = null;
            try {
                o = t.getTransferData(TransferableItem.FLASH_FLAVOR);
            } catch (Exception e) {
            }
            sourcePath = ((FileSystemNode) o).getFullPath();
            fileName = ((FileSystemNode) o).getFileName();
            FileNode fileNode = (FileNode) ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
            // The platform separator joins the parts, so a directory "C:\tmp" and the name "a.bin"
            // give "C:\tmp\a.bin" on Windows.
            destinationPath = fileNode.getPath() + File.separator + fileName;
            File existFile = new File(destinationPath);
            boolean overwrite = false;
            if (existFile.exists()) {
                overwrite = true;
            }
            // Same overwrite prompt and node insertion as the receive button; a new node is
            // inserted only when no file of that name existed.
            boolean fileSaved = downloadFile(overwrite);
            if (fileSaved) {

                DefaultMutableTreeNode root = (DefaultMutableTreeNode) localTree.getSelectionPath().getLastPathComponent();

                if (!overwrite) {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(new FileNode(existFile));
                    localTree.getTreeModel().insertNodeInto(node, root, root.getChildCount());
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * True when cls is FileSystemNode or one of its supertypes, following the direction of
         * isAssignableFrom.
         */
        @Override
        public boolean isAcceptedClass(Class cls) {
            if (cls.isAssignableFrom(FileSystemNode.class)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * While dragging, this moves the selection to the directory under the pointer so
         * importData can read it. Over a file, or when the tree has no rows, the previous
         * selection is restored and the drop is refused.
         */
        @Override
        public boolean canDrop(JTree tree, Point p) {
            TreePath currPath = tree.getSelectionPath();
            TreePath path = tree.getClosestPathForLocation(p.x, p.y);
            if (path == null) {
                tree.setSelectionPath(currPath);
                return false;
            }
            FileNode fileNode = (FileNode) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();

            if (fileNode.isDirectory()) {
                tree.setSelectionPath(path);
                return true;

            } else {
                tree.setSelectionPath(currPath);
                return false;
            }

        }

        @Override
        protected DataFlavor[] getDataFlavors() {
            return new DataFlavor[]{TransferableItem.FLASH_FLAVOR};
        }

        @Override
        public Class[] getAcceptedClasses() {
            return new Class[]{FileSystemNode.class};
        }
    };

    /**
     * Lets flash files be dragged out as FLASH_FLAVOR items and accepts dropped local files as
     * MUTABLE_FLAVOR items, running an upload into the flash directory under the pointer.
     */
    class FlashTransferHandler extends DragDropTransferHandler {
        TransferableItem transferable;

        public FlashTransferHandler(JTree tree) {
            super(tree);
        }

        @Override
        public DataFlavor[] getDataFlavors() {
            return new DataFlavor[]{TransferableItem.MUTABLE_FLAVOR};
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            FileSystemNode node;
            JTree tree = (JTree) c;
            TreePath path = tree.getSelectionPath();
            // In the flash tree, the path components are FileSystemNode objects themselves rather
            // than wrappers, and only files (size limit 1) can be dragged.
            node = (FileSystemNode) path.getLastPathComponent();

            if (path != null && node.getSizeLimit() == 1) {
                transferable = new TransferableItem(node, TransferableItem.FLASH_FLAVOR);
                return transferable;
            } else {
                return null;
            }
        }

        @Override
        public boolean importData(JTree tree, Transferable t) {
            Object o = null;
            try {
                o = t.getTransferData(TransferableItem.MUTABLE_FLAVOR);
            } catch (Exception e) {
            }
            // The file name comes from the FileNode's toString text, which is used both in the
            // destination path and in the new tree node.
            sourcePath = ((FileNode) o).getPath();
            fileName = ((FileNode) o).toString();
            FileSystemNode fileNode = (FileSystemNode) tree.getSelectionPath().getLastPathComponent();
            destinationPath = fileNode.getFullPath() + "/" + fileName;
            // Reuses the destination check from the send button: an existing entry with the same
            // full path makes runUpload ask before overwriting.
            boolean overwrite = containsFlashFile(fileNode, destinationPath);
            boolean fileSaved = runUpload(overwrite);
            if (fileSaved) {
                if (!overwrite) {
                    FileSystemNode fsn = newFlashFileEntry(fileName, flashTree.getSelectedPathText());
                    flashTree.findNode(flashTree.getSelectedPathText()).addChild(fsn);
                    flashTree.refreshModel();
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean isAcceptedClass(Class cls) {
            if (cls.isAssignableFrom(FileNode.class)) {
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        public boolean canDrop(JTree tree, Point p) {
            TreePath currPath = tree.getSelectionPath();
            TreePath path = tree.getClosestPathForLocation(p.x, p.y);
            if (path == null) {
                tree.setSelectionPath(currPath);
                return false;
            }
            FileSystemNode fileNode = (FileSystemNode) path.getLastPathComponent();

            // Any node that is not a file, meaning a directory or a card, can take a drop. This
            // matches the target check on the send button.
            if (fileNode.getSizeLimit() != 1) {
                tree.setSelectionPath(path);
                return true;
            } else {
                tree.setSelectionPath(currPath);
                return false;
            }

        }


        @Override
        public Class[] getAcceptedClasses() {
            return new Class[]{FileNode.class};
        }
    };

    /**
     * Reads one flash directory off the Swing thread. The listing is stored in flashChildEntries
     * and assigned to the node later, on the Swing thread.
     */
    class ReadFlashDirectoryThread extends Thread {
        StatusDialog progressDialog;
        FileSystemNode directory;

        public ReadFlashDirectoryThread(StatusDialog sd, FileSystemNode nd) {
            super();
            setName("FileManagementCtrl.ReadFlashThread");
            this.progressDialog = sd;
            this.directory = nd;
        }

        @Override
        public void run() {
            // The old listing is cleared before being replaced by the result of readDirectory.
            flashChildEntries.removeAllElements();
            com.cisco.pdm.support.FlashFileLister fl = com.cisco.pdm.support.FlashFileLister.getInstance(session);
            fl.setProgressListener(progressDialog);
            flashChildEntries = fl.readDirectory(directory.getFullPath(), directory);

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    populateChildren(directory);
                }
            });
            // The dialog is hidden from this thread right after the tree update is queued, so the
            // update may run after the dialog closes.
            progressDialog.setVisible(false);
        }
    }  // end ReadFlashDirectoryThread class

    /**
     * Rereads the top-level flash listing off the Swing thread and queues the tree rebuild through
     * updateFlashTree.
     */
    class ReadFlashRootThread extends Thread {
        StatusDialog progressDialog;

        public ReadFlashRootThread(StatusDialog sd) {
            super();
            setName("FileManagementCtrl.ReadFlashThread");
            this.progressDialog = sd;
        }

        @Override
        public void run() {
            flashEntries.removeAllElements();
            com.cisco.pdm.support.FlashFileLister fl = com.cisco.pdm.support.FlashFileLister.getInstance(session);
            fl.setProgressListener(progressDialog);
            flashEntries = fl.listFlashFiles();

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateFlashTree();
                }
            });
            progressDialog.setVisible(false);
        }
    }   // end ReadFlashRootThread class

    /**
     * Runs on the Swing thread and rebuilds the flash tree from the latest flashEntries.
     */
    private void updateFlashTree() {
        flashTree.setInterfaces(flashEntries, true);
    }

    /**
     * Runs on the Swing thread and attaches the last directory listing to its node.
     */
    private void populateChildren(FileSystemNode parent) {
        parent.setChildren(flashChildEntries);
    }

    /**
     * Runs commandLine through the shared config helper and stores the flattened output for the
     * caller.
     */
    class SendCommandThread extends Thread {
        StatusDialog progressDialog;

        public SendCommandThread(StatusDialog sd) {
            super();
            setName("FileManagementCtrl.SendCommandThread");
            this.progressDialog = sd;
        }

        @Override
        public void run() {
            // The dialog is brought to the front so it stays visible above the browser during the
            // command.
            progressDialog.toFront();
            progressDialog.requestFocus();
            commandOutput = "";
            commandOutput = MainFrameController.getConfigHelper().executeFull
                    (null, commandLine, true, null, null, true, true);
            // Newlines and percent signs are turned into spaces, which leaves the output on one
            // line for the message dialog and the "error" search.
            commandOutput = commandOutput.replace('\n', ' ');
            commandOutput = commandOutput.replace('%', ' ');
            commandOutput.trim();

            progressDialog.setVisible(false);

        }

    }

    /**
     * Uploads sourcePath to destinationPath over the HTTP session. It checks free space first,
     * retries once on an authentication redirect and stores the device response in commandOutput.
     */
    class UploadThread extends Thread {
        private final StatusDialog progressDialog;

        public UploadThread(StatusDialog sd) {
            this.progressDialog = sd;
        }

        @Override
        public void run() {

            // Progress is shown as a percentage. Sending bytes fills the bar to 90, and the timer
            // fills the rest while the device writes.
            progressDialog.getProgressBar().setMinimum(0);
            progressDialog.getProgressBar().setMaximum(100);

            try {
                // After the bytes are sent, this timer advances the bar by one step each second
                // while the device writes to flash, and it stops advancing once the bar reaches
                // 99.
                final Timer progressTimer = new Timer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if(progressDialog.getProgressBar().getValue() != 99) {
                            progressDialog.getProgressBar().advance();
                        }
                    }
                });

                File file = new File(sourcePath);
                long fileSize = file.length();

                // Empty files are refused here. commandOutput stays empty, so runUpload returns
                // false without a second message.
                if(fileSize == 0) {
                    MessageDialogs.showMessage(com.cisco.pdm.support.DeviceContext.sessionLabel(),
                            "The file is empty and will not be copied.  The " +
                            MainFrameController.currentDevice().getPlatformName() +
                            " does not support empty files.", 3);
                    progressDialog.setVisible(false);
                    return;
                }

                com.cisco.pdm.support.DeviceContext.logMessage("HTTP Post request for " + file.getAbsolutePath() +
                   " Size:" + fileSize);

                // disk name and the path on that disk
                String[] diskName = destinationPath.split(":/", 2);
                // In context mode the applet session's database is used; otherwise the global
                // Firewall database is used.
                Session httpSession = MainFrameController.isContextMode() ?
                        session.getSession().getDatabase() :
                        Firewall.getInstance().getDatabase();

                // The node selected in the flash tree is the target directory, and the existing
                // entry is looked up there to compare sizes.
                FileSystemNode srcNode = flashTree.findNode(flashTree.getSelectedPathText());
                boolean fileExists = containsFlashFile(srcNode, destinationPath);
                boolean uploadFile = true;

                // free space only needs checking when the new file is larger than the one it replaces
                if(fileExists) {
                    // Sizes are stored with thousands separators, so "2,000" parses to 2000.
                    // Replacing a 2000-byte file with 1500 bytes skips the space check, while
                    // replacing it with 3000 bytes runs the check.
                    long existFileSize = Long.parseLong(srcNode.findChild(destinationPath).getFileSize().replaceAll(",", ""));
                    if(existFileSize < fileSize) {
                        uploadFile = true;
                    }
                    else {
                        uploadFile = false;
                    }
                }

                // If checkDiskSpace returns false, the thread stops before sending any bytes, and
                // commandOutput stays empty, so runUpload returns false.
                if(uploadFile || !fileExists) {
                    if(!DeviceInfoReader.checkDiskSpace(diskName[0], fileSize, httpSession, progressDialog)) {
                        return;
                    }
                }

                // The file is streamed in 16384-byte chunks.
                byte[] buf = new byte[16384];
                int retries = 0;
                boolean retry = false;

                // Each attempt opens a new upload stream and re-reads the local file from the
                // start, resetting the bar to 0.
                do {
                    UploadStream out = httpSession.uploadSimulated(fileSize, diskName[0], diskName[1], null);
                    progressDialog.getProgressBar().setProgress(0);

                    long uploaded = 0;
                    int count = 0;

                    FileInputStream in = new FileInputStream(file);
                    try {
                        while (uploaded < fileSize) {
                            count = in.read(buf, 0, buf.length);
                            out.writeBytes(buf, 0, count);
                            uploaded += count;
                            // The sending phase is scaled to 90 percent: 50000 of 100000 bytes
                            // gives 50000 * 90 / 100000 = 45.
                            int percent = (int) (uploaded * 90 / fileSize);
                            progressDialog.getProgressBar().setProgress(percent);
                            progressDialog.setStatusText("Transferred " +
                                    numberFormat.format(uploaded) +  " of " +
                                    numberFormat.format(fileSize) + " bytes");
                        }
                    }
                    finally {
                        // The local file is closed even if writing to the stream fails.
                        in.close();
                    }

                    retry = false;
                    // Output is cleared so only the response to the current attempt is kept.
                    commandOutput = "";
                    String line;
                    try {
                        progressTimer.start();
                        progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                                    " is writing the file to " + "flash memory.");
                        progressDialog.setStatusText("");
                        // Each response line is prepended with no separator, so the last line the
                        // device sends ends up first.
                        while ((line = out.readLine()) != null) {
                            commandOutput = line + commandOutput;
                        }
                    } catch (HttpRetryException ex) {
                        // The first redirect sets retries to 1 and retries the upload; a second
                        // redirect gives 1 < 1, which is false, so there are at most two attempts.
                        retry = retries++ < 1;
                        if (retry) {
                            com.cisco.pdm.support.DeviceContext.logMessage("Retry POST due to authentication redirection");
                        }
                    } finally {
                        // The timer is stopped whether the response was read, redirected or
                        // failed.
                        progressTimer.stop();
                    }
                } while (retry);
            }
            catch(Exception ex) {
                progressDialog.setVisible(false);
                String msg = "Error occurred in performing File Transfer";
                // An HTTP 413 response is reported as a lack of space with a type 3 message; any
                // other exception is shown with its details.
                if(ex.getMessage() != null && ex.getMessage().toLowerCase().contains("http response code: 413")) {
                    String spaceMsg = msg + "\n\nNot enough space on device.";
                    MessageDialogs.showMessage(com.cisco.pdm.support.DeviceContext.sessionLabel(),
                            spaceMsg, 3);
                }
                else {
                    ex.printStackTrace();
                    MessageDialogs.showException(msg, ex);
                }
            }
            // Hides the dialog on every path that reaches this point, so the caller's setVisible
            // call can return.
            if(progressDialog.isVisible()) {
                progressDialog.setVisible(false);
            }
        }
    }

    /**
     * Downloads sourcePath from the device session into the local file at destinationPath,
     * updating the bar in bytes.
     */
    class DownloadThread extends Thread {
        private final StatusDialog progressDialog;

        public DownloadThread(StatusDialog sd) {
            this.progressDialog = sd;
        }

        @Override
        public void run() {
            FileOutputStream fo = null;
            try {
                // The first colon is removed before the path is opened, so "disk0:/a.bin" becomes
                // "disk0/a.bin".
                String filePath = sourcePath.trim().replaceFirst(":", "");
                String localFilePath = destinationPath.trim();
                int total = 0;
                int count = 0;

                Session httpSession = MainFrameController.isContextMode() ?
                        session.getSession().getDatabase() :
                        Firewall.getInstance().getDatabase();
                // In context mode the applet session's database is used; otherwise the global
                // Firewall database is used.
                ByteReadable in = httpSession.openFile(filePath);

                total = in.getResponseCode();

                progressDialog.getProgressBar().setMinimum(0);
                progressDialog.getProgressBar().setMaximum(total);

                byte[] data = new byte[16384];
                File inputFile = new File(localFilePath);
                int amount = 0;

                // FileOutputStream creates the file or truncates an existing one, which is why the
                // overwrite prompt comes first.
                fo = new FileOutputStream(inputFile);

                while (amount < total) {
                    count = in.readBytes(data, 0, data.length);
                    fo.write(data, 0, count);
                    amount += count;
                    // The bar's maximum is total, so progress is set in raw bytes instead of a
                    // percentage.
                    progressDialog.getProgressBar().setProgress(amount);
                    progressDialog.setStatusText("Transferred " + numberFormat.format(amount)
                            + " of " + numberFormat.format(total) + " bytes");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                progressDialog.setVisible(false);
                MessageDialogs.showException("Error occurred in performing File Transfer", ex);
                // A non-empty commandOutput tells downloadFile that the transfer failed.
                commandOutput = ex.getMessage();
            } finally {
                // Close errors are ignored so they cannot hide the result already recorded.
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (Exception ex) {
                    }
                }
            }
            // Hides the dialog if it is still open, which releases the caller waiting in
            // downloadFile.
            if(progressDialog.isVisible()) {
                progressDialog.setVisible(false);
            }
        }
    }
}

