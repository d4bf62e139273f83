/*
 * Runs a two-pane browser for a device's flash file system, with a folder tree beside a file
 * table, and turns the user's view, copy, cut, paste, rename, delete, new-directory and
 * drag-and-drop actions into command strings. Each command goes out on a SendCommandThread while a
 * StatusDialog is shown. The result is read back from the shared commandOutput field, and the code
 * treats any case-insensitive "error" in it as failure. On success the tree and table nodes are
 * patched in place. On failure, and after copies, moves and mount-point changes, ReadFlashThread
 * re-reads the whole file system and rebuilds the tree. Throughout, a node's getSizeLimit() of 1
 * marks a file and 0 marks a directory.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.ObjectService;
import com.cisco.pdm.pdmdata.webvpn.WebVpnUrl;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.db.BaseFileTableModel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.NodeTreeModel;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.filetransfer.FileBrowserPanel;
import com.cisco.pdm.filetransfer.NewDirectoryPanel;
import com.cisco.pdm.filetransfer.FileTransferController;
import com.cisco.pdm.filetransfer.TransferDialogPanel;
import com.cisco.pdm.filetransfer.TransferableItem;
import com.cisco.applet.support.BrowserLauncher;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.UpdateListener;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class FileManagementCtrl implements ActionListener, ListSelectionListener, TreeSelectionListener,
        UpdateListener, ReorderableItems {

    private static final int ROW_NONE_MODE = 0;
    private static final int ROW_SINGLE_MODE = 1;
    /**
     * The trailing space lets a path be appended directly, as in "copy /noconfirm " followed by
     * the source path.
     */
    private static final String NO_CONFIRM_OPTION = "/noconfirm ";
    private static final String HELP_TOPIC = "file_management";

    /**
     * Holds the top-level nodes returned by FlashFileLister; refreshTree hands them to the folder
     * tree, and refreshFlashSizes walks them.
     */
    private Vector fileList = null;
    private FlashFilePanel mainWindow = null;
    private FilesPanel fileView = null;
    /**
     * Holds the same object as this; ReadFlashThread uses it as the monitor it locks and notifies,
     * and calls setBusyCursor through it.
     */
    private FileManagementCtrl self = null;
    private CopyFilePanel pasteDialog = null;
    private PasteDialogCtrl pasteCtrl = null;
    private MountPointPanel mountPointCtrl = null;

    /**
     * Set from the table selection by valueChanged and by createNewDirectory; updateButtons,
     * rename, open and deleteDirectory read it, and it is null when no row is selected.
     */
    private FileSystemNode selectedFile = null;
    /**
     * copySelected and cutSelected set one of copiedFile and cutFile and null the other, so
     * pasteSelected can tell a copy from a move; deletes clear either one when its path is gone.
     */
    private FileSystemNode copiedFile = null;
    private FileSystemNode cutFile = null;

    /**
     * Written on the UI thread just before a SendCommandThread starts; the thread sends command
     * and stores the cleaned reply in commandOutput, which the caller then inspects for "error".
     */
    private String command = "";
    private String commandOutput = "";

    /**
     * Supplies the boot config, the image paths and the boot system list that labelSpecialFile
     * matches full paths against.
     */
    private BootSettings flashInfo = null;
    private FileTableModel fileTableModel = new FileTableModel();
    protected Action remoteTransferAction;
    protected Action localTransferAction;

    private ManagerApplet appContext;

    /**
     * Recorded by readFlashFileSystem so that refreshTree can reselect the same directory after
     * the tree is rebuilt.
     */
    private String currentDirectory;
    /**
     * Recorded by readFlashFileSystem and clamped by refreshTable, so a refresh scrolls back near
     * the row that was selected before.
     */
    private int selectedRowIndex = 0;

    /**
     * Wiring happens in a fixed order. Listeners are registered and updateButtons runs first; then
     * flashInfo is chosen, the shared lister is reset, and the table model, column widths and
     * transfer menu are installed. The drag-and-drop handlers are added last, only when the config
     * model's mode is 15.
     */
    public FileManagementCtrl(FlashFilePanel mainWindow,
            ManagerApplet appContext) {
        this.mainWindow = mainWindow;
        this.appContext = appContext;
        fileView = this.mainWindow.folderPanel;
        this.mainWindow.getMountPointsButton()
                .setVisible(Firewall.isVersionTypeThree());
        fileList = new Vector();
        self = this;
        registerListeners();
        updateButtons();
        selectedFile = null;
        copiedFile = null;
        cutFile = null;
        // In context mode the settings come from the applet session; otherwise they come from the
        // current device's boot settings.
        flashInfo = (MainFrameController.isContextMode()) ?
                appContext.getSession().getFirewallSettings() :
                MainFrameController.currentDevice().getBootSettings();
        // Resets the shared lister before showFileManagement or showInDialog asks it whether it
        // already has files.
        FlashFileLister.resetInstance();

        fileView.fileTable.setModel(fileTableModel);
        // A mode of 0 is JTable.AUTO_RESIZE_OFF, so the four fixed widths below (160, 80, 120, 80)
        // are kept and the table scrolls horizontally instead.
        fileView.fileTable.setAutoResizeMode(0);
        fileView.fileTable.setColumnWidths(160, 80, 120, 80);
        addTransferButtons();
        // Drag and drop on both the table and the tree is installed only when getMode() returns
        // 15. One FileDropHandler is shared by both components, so both route drops to the same
        // copy and move logic.
        if (MainFrameController.getInstance2().getConfigModel().getMode() == 15) {
            FileDropHandler dropHandler = new FileDropHandler(this);
            TableTransferHandler.installOnTable(fileView.fileTable,
                    dropHandler);
            TreeTransferHandler.installOnTree(mainWindow.folderList,
                    dropHandler);
        }
    }

    /**
     * Keeps selectedFile in step with the table by reading the selected row through the sortable
     * model, which gives the node behind the sorted view row. With no selection (-1) it is
     * cleared, and the buttons are re-evaluated either way.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        int sel = fileView.fileTable.getSelectedRow();
        if (sel == -1) {
            selectedFile = null;
        } else {
            selectedFile = (FileSystemNode) fileView.fileTable.getSortableModel().getRowAt(sel);
        }
        updateButtons();
        return;
    }

    /**
     * Dispatches by event source. A table action event (registered in registerListeners) opens the
     * selected row just as the View button does, and the split button's own click opens the
     * local-PC transfer dialog, the same one its first menu item opens.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if (src == fileView.viewButton || src == fileView.fileTable)
            openSelectedFile();
        else if (src == fileView.copyButton)
            copySelected();
        else if (src == fileView.cutButton)
            cutSelected();
        else if (src == fileView.renameButton)
            renameSelectedFile();
        else if (src == fileView.pasteButton)
            pasteSelected();
        else if (src == mainWindow.newDirectoryButton)
            createNewDirectory();
        else if (src == fileView.deleteButton)
            deleteSelected();
        else if (src == mainWindow.fileTransferButton) {
            FileBrowserPanel fbp = new FileBrowserPanel();
            com.cisco.pdm.filetransfer.FileManagementCtrl ctrl = new com.cisco.pdm.filetransfer.FileManagementCtrl(fbp, appContext);
            FrameDialog.showResultMessage(mainWindow, "File Transfer",
                    true, fbp, "Close", "Help", null, ctrl, "local_file_transfer");
        } else if (src == mainWindow.mountPointsButton) {
            manageMountPoints();
        }
    }

    /**
     * Builds the two menu entries of the file transfer split button: one opens the local PC
     * transfer panel, the other the remote server transfer panel, each with its own help topic.
     */
    private void addTransferButtons() {
        localTransferAction = new AbstractAction("Between Local PC and Flash...") {
            @Override
            public void actionPerformed(ActionEvent ae) {
                FileBrowserPanel fbp = new FileBrowserPanel();
                com.cisco.pdm.filetransfer.FileManagementCtrl ctrl = new com.cisco.pdm.filetransfer.FileManagementCtrl(fbp, appContext);
                FrameDialog.showResultMessage(mainWindow, "File Transfer",
                        true, fbp, "Close", null, "Help", ctrl, "local_file_transfer");
            }
        };

        remoteTransferAction = new AbstractAction("Between Remote Server and Flash...") {
            @Override
            public void actionPerformed(ActionEvent ae) {
                TransferDialogPanel panelView = new TransferDialogPanel();
                FileTransferController ctrl = new FileTransferController(panelView, appContext);
                // The destination is the directory selected in the tree plus "/", e.g.
                // "flash:/logs" becomes "flash:/logs/".
                ctrl.setDestinationPath(mainWindow.folderList.getSelectedPathText() +
                        "/");
                // A source path is pre-filled only when a table row is selected and that node is a
                // file (size limit 1); directories and no selection leave the source empty.
                if (fileView.fileTable.getSelectedRow() != -1) {
                    FileSystemNode node =
                            fileTableModel.getRow2(fileView.fileTable.getSelectedRow());
                    if (node.getSizeLimit() == 1) {
                        String path = mainWindow.folderList.getSelectedPathText() + "/" +
                                node.getFileName();
                        ctrl.setSourcePath(path);
                    }
                }
                FrameDialog.showResultMessage(mainWindow, "File Transfer",
                        true, panelView, "Transfer", "Close",
                        "Help",
                        ctrl, "file_transfer");
            }
        };
        JideSplitButton fileTransferButton = mainWindow.fileTransferButton;
        fileTransferButton.add(localTransferAction);
        fileTransferButton.add(remoteTransferAction);
    }

    /**
     * Files (size limit 1) are opened in a browser from the applet's code base, and only if a
     * browser is available. Directories (size limit 0) are opened by selecting their path in the
     * tree, which in turn fires the tree listener and reloads the table.
     */
    private void openSelectedFile() {
        String text = "";
        if (selectedFile.getSizeLimit() == ROW_SINGLE_MODE) {
            if (FormValidator.checkBrowserAvailable()) {
                text = selectedFile.getFullPath();
                // Only the first colon is removed before the path is appended to the code base,
                // e.g. "flash:/a.txt" becomes "flash/a.txt".
                text = text.replaceFirst(":", "");
                try {
                    // The wait cursor is restored only when openUrl returns normally; on an
                    // exception the catch only prints the stack trace.
                    setBusyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    BrowserLauncher.openUrl(DeviceContext.getCodeBase() + text);
                    setBusyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (selectedFile.getSizeLimit() == 0) {
            mainWindow.folderList.selectPath(selectedFile.getFullPath());
        }
    }

    /**
     * Applies one cursor to the tree, the file panel and the whole window together, so all three
     * show the same busy state.
     */
    private void setBusyCursor(Cursor cur) {
        Component[] comps =
            new Component[]{mainWindow.folderList, mainWindow.folderPanel, mainWindow};
        for (int i = 0; i < comps.length; i++)
            comps[i].setCursor(cur);
    }

    /**
     * Any refresh is a full re-read of the flash file system on a background thread.
     */
    private void refreshView() {
        readFlashFileSystem();
    }

    /**
     * Shows the rename dialog, whose RenameDialogCtrl validates the name. On OK it sends a rename
     * for the selected node and then either reports the error and re-reads everything, or patches
     * the node's name, path, label and table row in place.
     */
    private void renameSelectedFile() {
        RenameFilePanel renamePanel = new RenameFilePanel();
        RenameDialogCtrl dialogCtrl = new RenameDialogCtrl(renamePanel);

        int result = FrameDialog.showResultMessage(mainWindow, "Rename File", true,
                renamePanel, "OK", "Cancel", null, dialogCtrl, null);

        if (result == FrameDialog.RESULT_OK) {
            // An unchanged name sends no command at all.
            if (dialogCtrl.newName.equals(selectedFile.getFileName()))
                return;

            String pathForNewFile = mainWindow.folderList.getSelectedPathText() +
                    "/" + dialogCtrl.newName;

            // e.g. renaming "flash:/logs/a.txt" to "b.txt" while "flash:/logs" is selected gives
            // "rename /noconfirm flash:/logs/a.txt flash:/logs/b.txt".
            command = "rename /noconfirm " + selectedFile.getFullPath() + " " +
                    pathForNewFile;
            try {
                StatusDialog ref = StatusDialog.getInstance(mainWindow);
                ref.progressBar.setIndeterminate(true);
                ref.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ref.setStatusText("");
                ref.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is performing rename file operation.");
                // The thread is started before setVisible(true), and it is the thread that hides
                // the dialog when the command finishes. The output check that follows relies on
                // setVisible returning only after that.
                SendCommandThread oT = new SendCommandThread(ref);
                oT.start();
                ref.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Failure is detected only by a case-insensitive "error" anywhere in the cleaned
            // reply; any other reply counts as success.
            if (commandOutput.toLowerCase().indexOf("error") != -1) {
                StandardDialog2.showLevelOwned(mainWindow, commandOutput, 2);
                refreshView();
            } else {
                // On success the node is renamed in place rather than re-read, so its status label
                // is recomputed and both the status cell and the whole row are repainted.
                selectedFile.setFileName(dialogCtrl.newName);
                selectedFile.setFullPath(mainWindow.folderList.getSelectedPathText() + "/" + dialogCtrl.newName);
                labelSpecialFile(selectedFile);
                int row = fileView.fileTable.getSelectedRow();
                fileView.fileTable.getSortableModel().fireTableCellUpdated(row, FileTableModel.statusColumn);
                fileView.fileTable.getSortableModel().fireTableRowsUpdated(row, row);

                // refresh the tree if a directory was renamed
                javax.swing.tree.TreePath old = mainWindow.folderList.findPath(selectedFile.getFullPath());
                // Child paths must be rebuilt before the structure event fires, so the tree
                // redraws the subtree with paths under the new name.
                if (old != null) {
                    updateChildPaths(selectedFile);
                    ((NodeTreeModel) mainWindow.folderList.getModel()).fireStructureChanged(old);
                }
            }
        }
    }

    /**
     * Rewrites each child's full path from the parent's new path and recurses into child
     * directories (size limit 0). For example, after "/a" becomes "/b", child "x" becomes "/b/x"
     * and its own child "y" becomes "/b/x/y".
     */
    private void updateChildPaths(FileSystemNode node) {
        for (FileSystemNode child : (Vector<FileSystemNode>) node.getChildren()) {
            child.setFullPath(node.getFullPath() + '/' + child.getFileName());
            if (child.getSizeLimit() == 0) {
                updateChildPaths(child);
            }
        }
    }

    /**
     * Only files (size limit 1) can be copied; selecting a directory or nothing leaves both
     * clipboard fields unchanged.
     */
    private void copySelected() {
        int selectedRow = fileView.fileTable.getSelectedRow();
        if (selectedRow == -1)
            return;

        FileSystemNode fileNode = (FileSystemNode) fileView.fileTable.getSortableModel().getRowAt(selectedRow);
        if (fileNode.getSizeLimit() == 1) {
            fileView.pasteButton.setEnabled(true);
            copiedFile = fileNode;
            cutFile = null;
        }
    }

    /**
     * Same rule as copySelected, but it sets cutFile and clears copiedFile, so a later paste
     * becomes a move.
     */
    private void cutSelected() {

        int selectedRow = fileView.fileTable.getSelectedRow();
        if (selectedRow == -1)
            return;

        FileSystemNode fileNode = (FileSystemNode) fileView.fileTable.getSortableModel().getRowAt(selectedRow);
        if (fileNode.getSizeLimit() == 1) {
            fileView.pasteButton.setEnabled(true);
            cutFile = fileNode;
            copiedFile = null;
        }
    }

    /**
     * A pending copy takes precedence; otherwise the paste runs the move path, which does nothing
     * when cutFile is also null.
     */
    private void pasteSelected() {
        if (copiedFile != null)
            pasteIntoDirectory();
        else
            pasteDialog_moveSelectedFile();
    }

    /**
     * Asks for a directory name in a dialog checked against the node selected in the tree, then
     * sends mkdir. On success it adds a locally built node to the parent instead of re-reading the
     * file system.
     */
    private void createNewDirectory() {

        String nodePath = mainWindow.folderList.getSelectedPathText();
        FileSystemNode selectedNode = mainWindow.folderList.findNode(nodePath);
        NewDirectoryPanel ndp = new NewDirectoryPanel();
        CreateDirectoryHandler ctrl = new CreateDirectoryHandler(ndp);

        ctrl.setCurrentDirectory(nodePath, selectedNode);
        int dc = FrameDialog.showResultMessage(mainWindow, "New Directory", true, ndp,
                "OK", "Cancel", null, ctrl, null);
        if (dc == FrameDialog.RESULT_OK) {
            // e.g. with "flash:/logs" selected and name "old", the command is "mkdir /noconfirm
            // flash:/logs/old".
            command = "mkdir /noconfirm " + mainWindow.folderList.getSelectedPathText() +
                    "/" + ctrl.directoryName;
            try {
                StatusDialog ref = StatusDialog.getInstance(mainWindow);
                ref.progressBar.setIndeterminate(true);
                ref.setStatusText("");
                ref.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ref.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is creating new directory");
                SendCommandThread oT = new SendCommandThread(ref);
                oT.start();
                ref.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (commandOutput.toLowerCase().indexOf("error") != -1) {
                StandardDialog2.showLevelOwned(mainWindow, commandOutput, 2);
                refreshView();
            } else {
                // The new node is built locally as a directory (size limit 0) with size "0" and an
                // empty children vector, so the tree can expand it without a re-read.
                FileSystemNode newDir = new FileSystemNode();
                newDir.setFileName(ctrl.directoryName);
                newDir.setFullPath(mainWindow.folderList.getSelectedPathText() + "/" + ctrl.directoryName);
                newDir.setFileSize("0");
                // getCurrentTime() is taken as seconds and multiplied by 1000 for Date; it is
                // formatted in GMT, so a value of 0 gives the label "01/01/70 00:00:00".
                Date date = new Date(MetricRegistry.getCurrentTime() * 1000L);
                SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
                fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                newDir.setLabel(fmt.format(date));
                newDir.setSizeLimit(0);
                newDir.setChildren(new Vector());
                FileSystemNode parent = mainWindow.folderList.findNode(mainWindow.folderList.getSelectedPathText());
                parent.addChild(newDir);

                selectedFile = newDir;

                // The tree model is refreshed so the new directory shows up under the selected
                // node.
                mainWindow.folderList.refreshModel();
            }
        }
        return;
    }

    /**
     * Handles paste for a copied file. The paste panel and its controller are created lazily,
     * once, and reused by later pastes, including moves. On OK the copy runs and the file system
     * is re-read.
     */
    private void pasteIntoDirectory() {
        if (copiedFile != null) {
            if (pasteDialog == null)
                pasteDialog = new CopyFilePanel();

            if (pasteCtrl == null)
                pasteCtrl = new PasteDialogCtrl(pasteDialog);

            // The fields are filled again on every paste, because the source file and the selected
            // directory may have changed since the controller was built.
            pasteCtrl.populateFields();
            pasteCtrl.setPasteMode(1);

            int result =
                    FrameDialog.showResultMessage(mainWindow, "Paste File", true, pasteDialog,
                            "OK", "Cancel", null, pasteCtrl, null);
            if (result == FrameDialog.RESULT_OK) {
                prepareCopyEntry();
                refreshView();
            }

        }
        return;
    }

    /**
     * Builds a target node named from the paste dialog inside the directory selected in the tree
     * and copies copiedFile to it. The node is used only for its path and is never added to the
     * tree.
     */
    private void prepareCopyEntry() {
        FileSystemNode newEntry = new FileSystemNode();
        newEntry.setFileName(pasteCtrl.newFileName);
        newEntry.setFullPath(mainWindow.folderList.getSelectedPathText() + "/" +
                pasteCtrl.newFileName);
        runCopyCommand(copiedFile, newEntry);
    }

    /**
     * Sends a copy command and shows the reply only on failure; callers re-read the tree
     * afterwards. For example, copying "flash:/a.txt" to "flash:/b/a.txt" sends "copy /noconfirm
     * flash:/a.txt flash:/b/a.txt".
     */
    private void runCopyCommand(FileSystemNode from, FileSystemNode to) {
        command = "copy " + NO_CONFIRM_OPTION + from.getFullPath() + " " +
                to.getFullPath();
        try {
            StatusDialog ref = StatusDialog.getInstance(mainWindow);
            ref.progressBar.setIndeterminate(true);
            ref.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ref.setStatusText("");
            ref.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is performing copy operation.");
            SendCommandThread oT = new SendCommandThread(ref);
            oT.start();
            ref.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (commandOutput.toLowerCase().indexOf("error") != -1)
            StandardDialog2.showLevelOwned(mainWindow, commandOutput, 2);
    }


    /**
     * Handles paste for a cut file. A same-directory move to a free name becomes one rename
     * patched in place. Anything else becomes a copy followed by an unprompted delete of the
     * source, and then a full re-read.
     */
    private void pasteDialog_moveSelectedFile() {
        if (cutFile != null) {
            if (pasteDialog == null)
                pasteDialog = new CopyFilePanel();

            if (pasteCtrl == null)
                pasteCtrl = new PasteDialogCtrl(pasteDialog);

            pasteCtrl.populateFields();
            pasteCtrl.setPasteMode(0);

            int result =
                    FrameDialog.showResultMessage(mainWindow, "Paste File", true, pasteDialog,
                            "OK", "Cancel", null, pasteCtrl, null);
            if (result == FrameDialog.RESULT_OK) {
                // The target directory is the node last selected in the tree, not the table row.
                FileSystemNode currentNode = (FileSystemNode) mainWindow.folderList.
                        getSelectionPath().getLastPathComponent();
                // rename instead of copy-delete if the file is already in this directory
                // and there is no file with the new name in this location

                if (cutFile.getFullPath().equals(currentNode.getFullPath() +
                        '/' + cutFile.getFileName()) == true &&
                        currentNode.findChild(currentNode.getFullPath() +
                        '/' + pasteCtrl.newFileName) == null) {
                    // e.g. cut "flash:/a.txt", tree on "flash:" and new name "b.txt" give "rename
                    // /noconfirm flash:/a.txt flash:/b.txt".
                    command = "rename " + NO_CONFIRM_OPTION +
                            cutFile.getFullPath() + " " +
                            currentNode.getFullPath() + "/" +
                            pasteCtrl.newFileName;
                    try {
                        StatusDialog ref = StatusDialog.getInstance(mainWindow);
                        ref.progressBar.setIndeterminate(true);
                        ref.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        ref.setStatusText("");
                        ref.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is performing moving operation.");
                        SendCommandThread oT = new SendCommandThread(ref);
                        oT.start();
                        ref.setVisible(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (commandOutput.toLowerCase().indexOf("error") != -1) {
                        StandardDialog2.showLevelOwned(mainWindow, commandOutput, 2);
                    } else {
                        // After a successful rename the node is patched, the move is finished
                        // (cutFile cleared, Paste disabled) and only the selected row is
                        // repainted.
                        cutFile.setFileName(pasteCtrl.newFileName);
                        cutFile.setFullPath(mainWindow.folderList.getSelectedPathText() + '/' +
                                pasteCtrl.newFileName);
                        cutFile = null;
                        fileView.pasteButton.setEnabled(false);
                        int row = fileView.fileTable.getSelectedRow();
                        fileView.fileTable.getSortableModel().fireTableRowsUpdated(row, row);
                    }
                } else {
                    // This is a cross-directory move or a move onto an existing name. The cut file
                    // is turned into the copy source, copied, then deleted without a prompt if the
                    // copy succeeded, and the whole tree is re-read.
                    copiedFile = cutFile;
                    // commandOutput still holds the copy's reply when checked below, so the source
                    // is deleted only when the copy showed no error. deleteFile then clears both
                    // copiedFile and cutFile, because their path matches the deleted node.
                    prepareCopyEntry();
                    if (commandOutput.toLowerCase().indexOf("error") == -1)
                        deleteFile(copiedFile, false);
                    refreshView();
                }
            }
        }
        return;
    }

    /**
     * Opens the mount point editor on the device's object service. Change commands are generated
     * and applied only on OK, and only when the row count changed or either editor reports a
     * modification.
     */
    private void manageMountPoints() {
        MountPointPanel2 mountPanel = new MountPointPanel2();
        mountPointCtrl = new MountPointPanel(mountPanel, appContext);
        ObjectService objService = MainFrameController.currentDevice().getExtraSettings().getObjectService();
        mountPointCtrl.setModel(objService);
        // The row count before editing is kept so an added or removed mount point, e.g. 2 rows
        // before and 3 after, counts as a change.
        int rowCount = objService.size5();
        int mountP = FrameDialog.showOkCancelHelp(mainWindow, "Manage Mount Points", mountPanel, mountPointCtrl, "help_str here");
        if (mountP == FrameDialog.RESULT_OK &&
                (mountPointCtrl.getTable().getRowCount() != rowCount ||
                (mountPointCtrl.cifsEditor != null && mountPointCtrl.cifsEditor.isModified3()) ||
                (mountPointCtrl.ftpEditor != null && mountPointCtrl.ftpEditor.isModified3())
                )) {
            Vector commands = new Vector();
            // generateDeltaCommands fills the vector with the device's pending changes, and
            // applyAndRefresh sends them; the file view is re-read only when that returns true.
            MainFrameController.currentDevice().generateDeltaCommands(commands);
            boolean modmountpoint = MainFrameController.getInstance2().applyAndRefresh(commands, false);
            if (modmountpoint) {
                refreshView();
            }
        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // called both when a node is selected and when the old one is deselected;
        // only the selection of the new node is handled
        if (e.isAddedPath() == false)
            return;

        // A node that has total-size information fills the two size labels; then the node's
        // children, when present, replace the table rows.
        FileSystemNode selectedNode = (FileSystemNode) e.getNewLeadSelectionPath().getLastPathComponent();
        if (selectedNode.getTotalSize() != null) {
            mainWindow.availableLabel.setText(selectedNode.getTotalSize() + " bytes");
            mainWindow.totalLabel.setText(selectedNode.getFileSize() + " bytes");
        }

        Vector children = selectedNode.getChildren();
        if (children != null)
            refreshTable(children);
        updateButtons();
    }

    /**
     * Finds a name in the directory selected in the tree by comparing full paths against each
     * table row through the sortable model. It returns the view row index, or -1 when absent; rows
     * that throw are logged and skipped.
     */
    private int findRowByName(String fileName) {
        String filePath = mainWindow.folderList.getSelectedPathText() +
                "/" + fileName;
        FileSystemNode fileNode = null;
        for (int i = 0; i < fileView.fileTable.getRowCount(); i++) {
            try {
                fileNode = (FileSystemNode) fileView.fileTable.getSortableModel().getRowAt(i);
                if (fileNode == null)
                    continue;
                if (filePath.equals(fileNode.getFullPath()))
                    return i;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Loads a directory's children into the table sorted by the first column, and scrolls to the
     * remembered row after clamping it into range.
     */
    private void refreshTable(Vector directoryList) {
        fileView.fileTable.getSortableModel().setRows(directoryList);
        fileView.fileTable.sortColumn(0);
        // Clamping example: a remembered index of 5 with 3 rows scrolls to row 2, and an empty
        // directory yields -1, which also clears selectedFile.
        if (selectedRowIndex < 0)
            selectedRowIndex = 0;
        if (selectedRowIndex >= directoryList.size())
            selectedRowIndex = directoryList.size() - 1;
        if (selectedRowIndex >= 0)
            fileView.fileTable.scrollToRow(selectedRowIndex);
        else
            selectedFile = null;
        updateButtons();
    }

    /**
     * Starts a full re-read of the flash file system on a ReadFlashThread behind the status
     * dialog, which that thread hides when done.
     */
    private void readFlashFileSystem() {
        try {
            // The directory and row are captured before the re-read so refreshTree and
            // refreshTable can restore the same place afterwards.
            currentDirectory = mainWindow.folderList.getSelectedPathText();
            selectedRowIndex = fileView.fileTable.getSelectedRow();
            StatusDialog ref = StatusDialog.getInstance(mainWindow);
            ref.progressBar.setIndeterminate(true);
            ref.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ref.setStatusText("");
            ref.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is reading flash file system");
            ReadFlashThread oT = new ReadFlashThread(ref);
            oT.start();
            // The busy cursor set here is reset to the default by ReadFlashThread once listing
            // ends.
            setBusyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ref.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the file management dialog with the applet window as owner. It uses the lister's files
     * when it already has some, and reads the flash file system otherwise. The Refresh button and
     * the help caption both come from this controller.
     */
    public void showFileManagement() {

        if (FlashFileLister.getInstance(appContext).getFiles().isEmpty()) {
            try {
                readFlashFileSystem();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            fileList = FlashFileLister.getInstance(appContext).getFiles();
            refreshTree();
        }
        // Only copiedFile is reset before the dialog opens; cutFile is left as it was.
        copiedFile = null;
        updateButtons();
        ConfirmDialog frameDialog =
                FrameDialog.showDialogFull(mainWindow, "File Management", true, mainWindow,
                        "Close", null, "Help", this, null, "Refresh", this);
        frameDialog.setCompactButtons(true);
        frameDialog.showAndGetResult();

    }

    /**
     * Files get a prompted single-file delete; directories get a recursive delete after their own
     * confirmation.
     */
    private void deleteSelected() {
        int selectedRow = fileView.fileTable.getSelectedRow();
        if (selectedRow == -1)
            return;

        FileSystemNode fileNode = (FileSystemNode) fileView.fileTable.getSortableModel().getRowAt(selectedRow);
        if (fileNode.getSizeLimit() == 1)
            deleteFile(fileNode, true);
        if (fileNode.getSizeLimit() == 0) {
            deleteDirectory(fileNode);
        }
    }

    /**
     * Deletes one node with an optional confirmation. When it succeeds the table row is removed
     * and the buttons updated without a re-read. When it fails the error is shown and the file
     * system is re-read.
     */
    private void deleteFile(FileSystemNode fileNode, boolean prompt) {
        int dc = 0;
        if (prompt) {
            StringBuilder sb = new StringBuilder();
            sb.append("Are you sure you want to delete the file ' ").append(fileNode.getFullPath()).append(" '");
            String removeFile = sb.toString();
            // The configured-image note, the failover warning and the closing question are added
            // only when the node has an image name, even an empty one.
            if (fileNode.getImageName() != null) {
                if (fileNode.getImageName().length() > 0)
                    removeFile = removeFile + "  This file is configured as " +
                            fileNode.getImageName() + ".";
                if (MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled()) {
                    removeFile = removeFile +
                            "\nThis device is configured as a part of failover pair. " +
                            "Deleting a file on this device will also delete it on its counterpart. ";
                }
                removeFile = removeFile + "\nDo you want to continue?";
            }
            dc = FrameDialog.showOptionResultFull(mainWindow, "Delete Confirmation", removeFile,
                    1, "OK", "Cancel", null, null, null);
        }
        // A confirmation result of 1 or a call with prompt false both proceed; with no prompt, dc
        // stays 0 and only the flag lets the delete run.
        if (dc == 1 || prompt == false) {
            // Mounted nodes use rm and others use delete, e.g. "delete /noconfirm flash:/a.txt".
            if (fileNode.isMounted())
                command = "rm /noconfirm " + fileNode.getFullPath();
            else
                command = "delete /noconfirm " + fileNode.getFullPath();
            try {
                StatusDialog ref = StatusDialog.getInstance(mainWindow);
                ref.progressBar.setIndeterminate(true);
                ref.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ref.setStatusText("");
                ref.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is deleting file ' " + fileNode.getFullPath() +
                        " '.");
                SendCommandThread oT = new SendCommandThread(ref);
                oT.start();
                ref.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (commandOutput.toLowerCase().indexOf("error") != -1) {
                StandardDialog2.showLevelOwned(mainWindow, commandOutput, 2);
                refreshView();
            } else {
                // Clipboard entries that point at the deleted path are dropped so a later paste
                // cannot refer to a missing file.
                if ((copiedFile != null) && (copiedFile.getFullPath().equals(fileNode.getFullPath())))
                    copiedFile = null;
                if ((cutFile != null) && (cutFile.getFullPath().equals(fileNode.getFullPath())))
                    cutFile = null;
                // The table row is removed only when the deleted node is the selected one. If the
                // removed row was the last, the view scrolls one row up; e.g. deleting index 4 of
                // 5 rows leaves 4 rows, so it scrolls to 3.
                if (selectedFile == fileNode) {
                    int selectedRow = fileView.fileTable.getSelectedRow();
                    fileView.fileTable.getSortableModel().removeRow(selectedRow);
                    if (fileView.fileTable.getRowCount() == 0)
                        ;
                    else if (selectedRow == fileView.fileTable.getRowCount())
                        fileView.fileTable.scrollToRow(selectedRow - 1);
                    else
                        fileView.fileTable.scrollToRow(selectedRow);
                }
                if (selectedFile == fileNode)
                    selectedFile = null;
                updateButtons();
            }
        }
    }

    /**
     * Confirms and then recursively deletes the directory selected in the table, adding a failover
     * warning when failover is enabled. The command path is taken from selectedFile.
     */
    private void deleteDirectory(FileSystemNode fileNode) {
        String deleteDir = "Deleting a directory will remove all of its contents.";
        if (MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled())
            deleteDir = deleteDir +
                    "\nThis device is configured as a part of failover pair. " +
                    "Deleting a directory on this device will also delete it on its counterpart. ";
        deleteDir = deleteDir + "\nDo you want to continue?";
        int dc =
            FrameDialog.showOptionResultFull(mainWindow, "Delete Confirmation", deleteDir, 1, "OK",
                "Cancel", null, null, null);
        if (dc == FrameDialog.RESULT_OK) {
            // Mounted directories give "rm /noconfirm /r <path>", and others give "delete
            // /noconfirm /recursive <path>".
            if (selectedFile.isMounted())
                command = "rm /noconfirm " + '/' + "r " + selectedFile.getFullPath();
            else
                command = "delete /noconfirm " + '/' + "recursive " + selectedFile.getFullPath();
            try {
                StatusDialog ref = StatusDialog.getInstance(mainWindow);
                ref.progressBar.setIndeterminate(true);
                ref.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ref.setStatusText("");
                ref.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is deleting directory  " + selectedFile.getFullPath());
                SendCommandThread oT = new SendCommandThread(ref);
                oT.start();
                ref.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (commandOutput.toLowerCase().indexOf("error") != -1) {
                StandardDialog2.showLevelOwned(mainWindow, commandOutput, 2);
                refreshView();
            } else {
                int selectedRow = fileView.fileTable.getSelectedRow();
                fileView.fileTable.getSortableModel().removeRow(fileView.fileTable.getSelectedRow());
                mainWindow.folderList.refreshModel();
                // The trailing "/" limits clearing to entries inside the directory: with
                // "flash:/logs" deleted, "flash:/logs/a.txt" is cleared but "flash:/logs2/a.txt"
                // is kept.
                if ((copiedFile != null) && copiedFile.getFullPath().startsWith(selectedFile.getFullPath() + "/"))
                    copiedFile = null;
                if ((cutFile != null) && cutFile.getFullPath().startsWith(selectedFile.getFullPath() + "/"))
                    cutFile = null;
                // selectedFile is cleared only when the table becomes empty; otherwise the view
                // scrolls to the same index, or one up if the last row was removed.
                if (fileView.fileTable.getRowCount() == 0)
                    selectedFile = null;

                else if (selectedRow == fileView.fileTable.getRowCount())
                    fileView.fileTable.scrollToRow(selectedRow - 1);
                else
                    fileView.fileTable.scrollToRow(selectedRow);
                updateButtons();
            }
        }
    }

    /**
     * Sets the enabled state of the six action buttons from the table selection and the clipboard
     * fields, and shows the selected tree path in the path label.
     */
    private void updateButtons() {
        fileView.pathLabel.setText(mainWindow.folderList.getSelectedPathText());

        // With no rows or no selection, Paste is the only button that can be enabled, and only
        // while a copy or cut is pending.
        if (fileView.fileTable.getRowCount() == 0 ||
                fileView.fileTable.getSelectedRow() == -1) {
            fileView.viewButton.setEnabled(false);
            fileView.copyButton.setEnabled(false);
            fileView.pasteButton.setEnabled((copiedFile != null || cutFile != null));
            fileView.deleteButton.setEnabled(false);
            fileView.renameButton.setEnabled(false);
            fileView.cutButton.setEnabled(false);
            return;
        }
        if (copiedFile != null || cutFile != null)
            fileView.pasteButton.setEnabled(true);
        else
            fileView.pasteButton.setEnabled(false);
        // Files enable all five row actions. Directories disable copy and cut but keep view,
        // rename and delete. A selected row with no selectedFile leaves those five buttons as they
        // were.
        if (selectedFile != null) {
            if (selectedFile.getSizeLimit() == 1) {
                fileView.viewButton.setEnabled(true);
                fileView.copyButton.setEnabled(true);
                fileView.deleteButton.setEnabled(true);
                fileView.renameButton.setEnabled(true);
                fileView.cutButton.setEnabled(true);
            }

            // Enable appropriate buttons for directories.
            if (selectedFile.getSizeLimit() == 0) {
                fileView.copyButton.setEnabled(false);
                fileView.cutButton.setEnabled(false);
                fileView.renameButton.setEnabled(true);
                fileView.deleteButton.setEnabled(true);
                fileView.viewButton.setEnabled(true);
            }

        }

        fileView.pathLabel.setText(mainWindow.folderList.getSelectedPathText());
        return;
    }

    /**
     * Every button, the tree and the table route their events to this controller, which dispatches
     * by source in actionPerformed and in the two valueChanged methods.
     */
    private void registerListeners() {
        fileView.viewButton.addActionListener(this);
        fileView.cutButton.addActionListener(this);
        fileView.copyButton.addActionListener(this);
        fileView.pasteButton.addActionListener(this);
        fileView.deleteButton.addActionListener(this);
        fileView.renameButton.addActionListener(this);
        mainWindow.newDirectoryButton.addActionListener(this);
        mainWindow.folderList.addTreeSelectionListener(this);
        fileView.fileTable.getSelectionModel().addListSelectionListener(this);
        // Table action events arrive with the table as source, and actionPerformed treats them
        // like the View button.
        fileView.fileTable.addActionListener(this);
        mainWindow.fileTransferButton.addActionListener(this);
        mainWindow.mountPointsButton.addActionListener(this);

        return;
    }

    /**
     * Runs on the command thread after copies and deletes. It re-reads the size information of
     * every top-level node whose name occurs in the selected tree path and writes the last one
     * read into the two size labels.
     */
    private void refreshFlashSizes(StatusDialog ref) {
        FileSystemNode node = null;
        FlashFileLister filelister = FlashFileLister.getInstance(appContext);

        for (int i = 0; i < fileList.size(); i++) {
            node = (FileSystemNode) fileList.get(i);
            // The match is a plain substring test; e.g. with "flash:/logs" selected, a node named
            // "flash:" matches and its sizes are read.
            int k = mainWindow.folderList.getSelectedPathText().indexOf(node.getFileName());
            if (k == -1) {
                continue;
            } else {
                ref.setStatusText("Reading flash size information for  " +
                        '\'' + node.getFullPath() + '\'');
                filelister.readFlashSize(node);
                mainWindow.availableLabel.setText(node.getTotalSize() + " bytes");
                mainWindow.totalLabel.setText(node.getFileSize() + " bytes");
            }
        }
    }

    /**
     * Sets a node's status label from the first match in a fixed order: boot config, the product
     * image, then the five device-specific images (only when all three device checks pass), and
     * finally the boot system list. A node that matches nothing keeps its existing label.
     */
    private void labelSpecialFile(FileSystemNode fn) {
        if ((flashInfo.getBootConfig() != null) &&
                flashInfo.getBootConfig().equals(fn.getFullPath())) {
            fn.setImageName("FlashObject.BOOT_CONFIG");
            return;
        }
        if ((flashInfo.getAsdmImage() != null) &&
                flashInfo.getAsdmImage().equals(fn.getFullPath())) {
            fn.setImageName(AsdmDeviceUtils.getProductName() + " image");
            return;
        }
        // The AC, CSD, HS and APCF checks run only when the current device passes all three state
        // checks; otherwise the code goes straight to the boot list.
        if (MainFrameController.currentDevice().isAsaFamily() && MainFrameController.currentDevice().isPhaseOne() && MainFrameController.currentDevice().isPrimaryState())
        {
            if (MainFrameController.currentDevice().getHardwareConfig().getHostScanPolicy().hasName(fn.getFullPath())) {
                fn.setImageName("AC image");
                return;
            } else if (SvcProfilesUtil.hasProfileOfType(fn.getFullPath())) {
                fn.setImageName("AC profile");
                return;
            } else if (MainFrameController.currentDevice().getWebvpnConfig().getCsdImage() != null &&
                    MainFrameController.currentDevice().getWebvpnConfig().getCsdImage().equals(fn.getFullPath())) {
                fn.setImageName("CSD image");
                return;
            } else if (MainFrameController.currentDevice().getWebvpnConfig().getHostScanImage() != null &&
                    MainFrameController.currentDevice().getWebvpnConfig().getHostScanImage().equals(fn.getFullPath())) {
                fn.setImageName("HS image");
                return;
            } else if (MainFrameController.currentDevice().getWebvpnConfig().getDnsSettings() != null &&
                    MainFrameController.currentDevice().getWebvpnConfig().getDnsSettings().indexOf(new WebVpnUrl(fn.getFullPath())) >= 0) {
                fn.setImageName("APCF image");
                return;
            }
        }
        // Boot image numbers are 1-based, so the first list entry yields "Boot image 1". The loop
        // does not stop at a match, so a later equal entry replaces the earlier label.
        if (flashInfo.getBootSystems().size() > 0) {
            for (int i = 0; i < flashInfo.getBootSystems().size(); i++) {
                if (flashInfo.getBootSystems().get(i).equals(fn.getFullPath())) {
                    fn.setImageName("Boot image " + (i + 1));
                }
            }
            return;
        }
    }

    /**
     * Update notifications only re-evaluate the buttons.
     */
    @Override
    public void onUpdate() {
        updateButtons();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /**
     * The help topic string doubles as this controller's caption for the file management dialog.
     */
    @Override
    public String getCaption() {
        return HELP_TOPIC;
    }

    /**
     * Rebuilds the tree from fileList. With no remembered directory the first row (the root) is
     * selected; otherwise the same directory is reselected, which triggers the tree listener and
     * reloads the table.
     */
    private void refreshTree() {
        mainWindow.folderList.setInterfaces(fileList);

        // with no remembered directory select the root, else reselect the directory
        if (currentDirectory == null)
            mainWindow.folderList.setSelectionRow(0);
        else
            mainWindow.folderList.selectPath(currentDirectory);
    }

    /**
     * Lists the whole flash file system off the UI thread. It then queues the tree rebuild and the
     * hiding of the status dialog on the event thread, in that order, and finally wakes anything
     * waiting on the controller and restores the default cursor.
     */
    class ReadFlashThread extends Thread {

        StatusDialog ref = null;

        public ReadFlashThread(StatusDialog ref) {
            this.setName("FileManagementCtrl.ReadFlashThread");
            this.ref = ref;
        }

        @Override
        public void run() {
            // The old list is emptied before the new one is assigned, so the vector that fileList
            // referred to before is left empty.
            fileList.removeAllElements();

            FlashFileLister filelister = FlashFileLister.getInstance(appContext);
            // The lister reports its progress to the status dialog while it reads.
            filelister.setProgressListener(ref);
            fileList = filelister.listFlashFiles();

            // Both runnables go onto the event queue in order, so the tree is rebuilt before the
            // status dialog is hidden.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    refreshTree();
                }
            });

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ref.setVisible(false);
                }
            });
            // The notify happens while holding the controller's monitor, as Object.notify
            // requires.
            synchronized (self) {
                self.notify();
                self.setBusyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Sends the current command string and stores its cleaned output in commandOutput. After a
     * successful copy or delete it refreshes the flash sizes, and it always hides the status
     * dialog through the event queue at the end.
     */
    class SendCommandThread extends Thread {

        StatusDialog ref = null;

        public SendCommandThread(StatusDialog ref) {
            this.setName("FileManagementCtrl.SendCommandThread");
            this.ref = ref;
        }

        @Override
        public void run() {

            ref.toFront();
            ref.requestFocus();

            // The output is cleared first so a stale reply is never checked if the call fails.
            commandOutput = "";
            commandOutput =
                    MainFrameController.getConfigHelper().executeFull(null, command, true, null,
                            null, true, true);
            // Newlines and '%' become spaces and the result is trimmed, e.g. "%Error opening\n"
            // becomes "Error opening".
            commandOutput = commandOutput.replace('\n', ' ');
            commandOutput = commandOutput.replace('%', ' ');
            commandOutput = commandOutput.trim();
            // For copies, sizes are refreshed only when the reply contains "copied".
            if (command.indexOf("copy") != -1) {
                if (commandOutput.indexOf("copied") != -1) {
                    refreshFlashSizes(ref);
                }
            }
            // For deletes, any reply without "error" refreshes sizes; an rm command does not
            // contain "delete", so it never triggers a refresh here.
            if (command.indexOf("delete") != -1 &&
                    commandOutput.toLowerCase().indexOf("error") == -1) {
                refreshFlashSizes(ref);
            }

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ref.setVisible(false);
                }
            });
        }
    }

    /**
     * Backs the paste dialog. It shows the pending source and the target directory, pre-fills the
     * name, and checks the entered name before the paste goes ahead.
     */
    class PasteDialogCtrl implements ReorderableItems {
        CopyFilePanel panel;
        String newFileName = "";
        /**
         * Set to 1 for copies and 0 for moves; no shown code reads it.
         */
        int pasteMode;

        public PasteDialogCtrl(CopyFilePanel panel) {
            this.panel = panel;
            // The fields are filled at construction too, so the first paste needs copiedFile or
            // cutFile to be set.
            populateFields();

        }

        /**
         * A pending cut takes precedence over a copy. When the source already sits in the target
         * directory, e.g. "flash:/a.txt" pasted into "flash:", the name field is left blank so a
         * different name must be typed; otherwise it shows the source's name.
         */
        private void populateFields() {
            FileSystemNode srcFile = null;
            if (cutFile != null)
                srcFile = cutFile;
            else
                srcFile = copiedFile;
            panel.sourceFileValue.setText(srcFile.getFullPath());
            panel.directoryValue.setText(mainWindow.folderList.getSelectedPathText());
            if (srcFile.getFullPath().equals(panel.directoryValue.getText() + '/' +
                    srcFile.getFileName()))
                panel.filenameField.setText("");
            else
                panel.filenameField.setText(srcFile.getFileName());
        }

        /**
         * Checks the entered name. An existing name needs overwrite confirmation: OK accepts at
         * once, skipping the later checks, and Cancel rejects. Any other result falls through to
         * the 45-character limit and the character check.
         */
        @Override
        public boolean isActive() {
            newFileName = panel.filenameField.getText().trim();
            if (findRowByName(newFileName) != -1) {
                int dc = FrameDialog.showOptionResultFull(mainWindow, "Confirm file replace",
                        "This directory already contains a file named " + newFileName +
                        ". Do you want to overwrite it?", 1, "OK", "Cancel", null, null, null);
                if (dc == FrameDialog.RESULT_OK)
                    return true;
                else if (dc == FrameDialog.RESULT_CANCEL)
                    return false;
            }
            if (!FormValidator.validateInputFieldMaxLength(panel, panel.filenameField, 45))
                return false;
            if (!FileSystemNode.isValidName(newFileName)) {
                StandardDialog2.showLevelOwned(panel,
                        "A filename cannot contain any of the following characters:  " +
                        FileSystemNode.getForbiddenChars(), 2);
                return false;
            }

            return true;
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return null;
        }

        public void setPasteMode(int pasteMode) {
            this.pasteMode = pasteMode;
        }
    }

    /**
     * Backs the rename dialog: it shows the current name in the prompt and checks the new one on
     * submission.
     */
    class RenameDialogCtrl implements ReorderableItems {
        String newName = "";
        RenameFilePanel renamePanel;

        public RenameDialogCtrl(RenameFilePanel renamePanel) {
            this.renamePanel = renamePanel;
            // The prompt reads selectedFile, so a row must be selected before this controller is
            // built.
            updateRenamePrompt();
        }

        public void updateRenamePrompt() {
            renamePanel.instructionLabel.setText("Enter the new name for the file:  " +
                    selectedFile.getFileName());
        }

        /**
         * The checks run in this order: the 45-character limit, a name already in the current
         * table, forbidden characters, and finally the system-file confirmation. The first check
         * that fails returns false.
         */
        @Override
        public boolean isActive() {

            newName = renamePanel.filenameField.getText().trim();
            if (!FormValidator.validateInputFieldMaxLength(renamePanel, renamePanel.filenameField, 45)) {
                return false;
            }
            if (findRowByName(newName) != -1) {
                StandardDialog2.showMessageOwned(renamePanel,
                        "File exists error", "Cannot rename  " + '\'' +
                        selectedFile.getFileName() + '\'' +
                        " .  A file already exists with the name  " + '\'' +
                        newName + '\'' + " .", 2);
                return false;
            }
            if (!FileSystemNode.isValidName(newName)) {
                StandardDialog2.showLevelOwned(renamePanel,
                        "A filename cannot contain any of the following characters:  " +
                        FileSystemNode.getForbiddenChars(), 2);
                return false;
            }
            String targetFileName =
                mainWindow.folderList.getSelectedPathText() + '/' + newName;
            // The last check receives the full target path built from the tree directory and the
            // new name.
            return UploadDialog.confirmSystemFileName(targetFileName, renamePanel.filenameField);
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return null;
        }
    }

    /**
     * Turns a drop of a dragged flash file onto a table row or tree node into a copy or move
     * through the controller's command methods. The move form deletes the source after a copy with
     * no error, and every drop ends in a full re-read.
     */
    static class FileDropHandler {
        FileManagementCtrl controller;

        FileDropHandler(FileManagementCtrl controller) {
            this.controller = controller;
        }

        /**
         * The dragged node is read in the flash flavor; if that fails the drop is rejected with
         * false before any command is sent.
         */
        boolean handleDrop(TransferHandler.TransferSupport sup) {
            FileSystemNode dragNode = null;

            try { // get data
                Transferable trans = sup.getTransferable();
                dragNode = (FileSystemNode) trans.getTransferData(TransferableItem.FLASH_FLAVOR);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // A drop counts as a move only when the user's drop action is MOVE; any other action
            // copies.
            return dropFile(dragNode, findDropTarget(sup), sup.getUserDropAction() == TransferHandler.MOVE);
        }

        private boolean dropFile(FileSystemNode dragNode, FileSystemNode dropNode, boolean move) {
            // the file was dropped onto the directory it came from:
            // stop here so that nothing is copied or moved.
            if (dragNode.getFullPath().equals(dropNode.getFullPath() +
                    '/' + dragNode.getFileName()))
                return true;

            // A null target means the user cancelled an overwrite or the name belongs to a
            // directory; the drop then fails with nothing sent.
            FileSystemNode targetNode = resolveDropTarget(dragNode, dropNode, move);
            if (targetNode == null)
                return false;

            // runCopyCommand leaves the reply in commandOutput, which the move check below reads
            // before deleteFile replaces it.
            controller.runCopyCommand(dragNode, targetNode);
            // A move is a copy followed by an unprompted delete of the dragged file once the copy
            // succeeds. The view is then re-read completely instead of patched.
            if (move && controller.commandOutput.toLowerCase().indexOf("error") == -1) {
                controller.deleteFile(dragNode, false);
            }
            controller.refreshView();
            return true;

        }

        /**
         * Maps the drop location to a node: the row under the pointer in the table, or the last
         * path component in the tree. Any other component yields null.
         */
        private FileSystemNode findDropTarget(TransferHandler.TransferSupport sup) {
            Component comp = sup.getComponent();
            if (comp instanceof EnhancedTable) {
                JTable.DropLocation dropLoc = (JTable.DropLocation) sup.getDropLocation();
                int row = dropLoc.getRow();
                EnhancedTable et = (EnhancedTable) comp;
                return (FileSystemNode) et.getSortableModel().getValue(row);
            } else if (comp instanceof JTree) {
                JTree.DropLocation dropLoc = (JTree.DropLocation) sup.getDropLocation();
                TreePath tp = dropLoc.getPath();
                return (FileSystemNode) tp.getLastPathComponent();
            }
            return null;
        }

        /**
         * Looks for a same-named child in the drop directory. With none, a new target node is
         * built; a directory of that name is refused with an error; an existing file is
         * overwritten only after OK.
         */
        private FileSystemNode resolveDropTarget(FileSystemNode dragNode, FileSystemNode dropNode, boolean move) {
            FileSystemNode targetNode = dropNode.findChild(dropNode.getFullPath() + '/' + dragNode.getFileName());

            if (targetNode == null) { // there is no node with this name in this location
                targetNode = new FileSystemNode();
                targetNode.setFileName(dragNode.getFileName());
                targetNode.setFullPath(dropNode.getFullPath() + '/' + dragNode.getFileName());
            } else if (targetNode.getSizeLimit() != 1) // the file name collides with a directory
            {
                String msg = "<html>The target directory <b>" + dropNode.getFullPath() +
                        "</b> has a sub-directory named <b>" + dragNode.getFileName() +
                        "</b>. You cannot overwrite it.</html>";
                FormValidator.showErrorAndFocus(controller.mainWindow, controller.fileView.fileTable, msg);
                targetNode = null;
            } else if (FrameDialog.showOptionResultFull(controller.mainWindow, "Confirm file replacement",
                    "<html>The target directory <b>" + dropNode.getFullPath() + "</b> already contains a file named <b>" + dragNode.getFileName() +
                    "</b>. Are you sure to overwrite it?</html>",
                    1, "OK", "Cancel", null, null, null) == FrameDialog.RESULT_CANCEL) {
                targetNode = null;
            }
            return targetNode;
        }
    }

    /**
     * Makes the file table a drag source for files and a drop target for directory rows; the drop
     * itself is left to the shared FileDropHandler.
     */
    static class TableTransferHandler extends TransferHandler {
        private FileDropHandler dragHandler;

        static void installOnTable(EnhancedTable table, FileDropHandler dragHandler) {
            table.setTransferHandler(new TableTransferHandler(dragHandler));
            table.setDragEnabled(true);
        }

        TableTransferHandler(FileDropHandler dragHandler) {
            this.dragHandler = dragHandler;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return COPY_OR_MOVE;
        }

        /**
         * Dragging starts only from a selected file row (size limit 1); directories and no
         * selection produce no transferable.
         */
        @Override
        protected Transferable createTransferable(JComponent comp) {
            EnhancedTable table = (EnhancedTable) comp;
            int ind = table.getSelectedRow();
            if (ind == -1)
                return null;
            FileSystemNode fs = (FileSystemNode) table.getSortableModel().getValue(ind);
            if (1 != fs.getSizeLimit())  // only files may be dragged
                return null;
            return new TransferableItem(fs, TransferableItem.FLASH_FLAVOR);
        }

        /**
         * A drop is accepted only for flash-flavored data placed on a table row, not between rows,
         * whose node is a directory (size limit 0).
         */
        @Override
        public boolean canImport(TransferHandler.TransferSupport sup) {
            // Drop location feedback is turned off for this component.
            sup.setShowDropLocation(false);

            if (!sup.isDataFlavorSupported(TransferableItem.FLASH_FLAVOR))
                return false;

            JTable.DropLocation dropLoc = (JTable.DropLocation) sup.getDropLocation();

            int ri = dropLoc.getRow();
            if (ri == -1)    // cannot drop between rows
                return false;

            EnhancedTable comp = (EnhancedTable) sup.getComponent();
            FileSystemNode fs = (FileSystemNode) comp.getSortableModel().getValue(ri);
            if (0 != fs.getSizeLimit())
                return false;
            return true;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport sup) {
            return dragHandler.handleDrop(sup);
        }

    }

    /**
     * Makes the folder tree accept flash file drops onto any node that is not a file, and enables
     * dragging on it; drops go to the same FileDropHandler as the table's.
     */
    static class TreeTransferHandler extends TransferHandler {
        private FileDropHandler dropHandler;

        static void installOnTree(JTree tree, FileDropHandler dragHandler) {
            tree.setDragEnabled(true);
            tree.setTransferHandler(new TreeTransferHandler(dragHandler));
        }

        TreeTransferHandler(FileDropHandler dragHandler) {
            this.dropHandler = dragHandler;
        }


        @Override
        public boolean canImport(TransferHandler.TransferSupport sup) {
            sup.setShowDropLocation(false);

            if (!sup.isDataFlavorSupported(TransferableItem.FLASH_FLAVOR)) return false;

            JTree.DropLocation dropLoc = (JTree.DropLocation) sup.getDropLocation();
            TreePath tp = dropLoc.getPath();
            if (tp == null) return false;

            FileSystemNode fs = (FileSystemNode) tp.getLastPathComponent();
            // Any node whose size limit is not 1 is accepted as a drop target.
            return fs.getSizeLimit() != 1;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport sup) {
            return dropHandler.handleDrop(sup);
        }
    }

    /**
     * Extends the base file columns with a trailing Status column that shows each node's image
     * name, the label set by labelSpecialFile.
     */
    static class FileTableModel extends BaseFileTableModel {
        /**
         * Static, so every instance shares it; each constructor call sets it to the base column
         * count.
         */
        public static int statusColumn;

        FileTableModel() {
            String cn[] = new String[columnNames.length + 1];
            // The status column goes after the base columns; with 4 base names it is index 4 of a
            // 5-column array.
            statusColumn = columnNames.length;
            for (int i = 0; i < columnNames.length; i++)
                cn[i] = columnNames[i];
            cn[statusColumn] = "Status";
            setColumnNames(cn);
            setColumnClass(statusColumn, statusColumnClass);
        }

        /**
         * Only the status column is served here; every other column is left to the base model.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == statusColumn) {
                return getRowAt(rowIndex).getImageName();
            } else {
                return super.getValueAt(rowIndex, columnIndex);
            }
        }
    }

    /**
     * Does the same as showFileManagement but parents the dialog on the given component instead of
     * the applet window.
     */
    public void showInDialog(Component parent) {
        if (FlashFileLister.getInstance(appContext).getFiles().isEmpty()) {
            try {
                readFlashFileSystem();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            fileList = FlashFileLister.getInstance(appContext).getFiles();
            refreshTree();
        }
        copiedFile = null;
        updateButtons();
        ConfirmDialog frameDialog =
                FrameDialog.showDialogFull(parent, "File Management", true, mainWindow,
                        "Close", null, "Help", this, null, "Refresh", this);
        frameDialog.setCompactButtons(true);
        frameDialog.showAndGetResult();
    }

}
