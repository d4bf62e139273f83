/*
 * Manages files on the device's flash file systems through a folder tree and a file table, turning
 * button presses into device commands such as copy, rename, mkdir and delete. Each operation sets
 * the shared command string, runs it on a CommandWorker thread behind a progress dialog, then
 * checks the shared commandOutput for the word error. On error it shows the output and, in most
 * paths, rescans through a RefreshWorker; otherwise it patches the cached ConfigItem2 tree and the
 * table in place. Copy and cut only remember a file; paste later asks for a target name and then
 * copies, renames, or copies and deletes. The tree comes from the FlashFileScanner cache, and
 * onCommand refills the table whenever a folder is chosen.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.Refreshable;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.cli.FlashFileScanner;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.ConfigItem2;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.webvpn.UrlEndpoint;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

//|---------------------------------------------------
//| Class FileManagerPanel
//|---------------------------------------------------

/**
 * Provides file management for the device flash file systems.
 */

public class FileManagerPanel implements ActionListener,
        ItemListener,
        com.cisco.pdm.gui.widgets.CommandListener,
        Refreshable,
        com.cisco.pdm.gui.widgets.Labelled
{

    /**
     * Top-level ConfigItem2 entries from the scanner. populateTree builds the tree from them, and
     * refreshSizeInfo and updateTreeStyles walk them. RefreshWorker replaces the whole vector
     * after each rescan.
     */
    private Vector fileEntries      = null;
    /**
     * Root paths of the file systems, as returned by the scanner. populateTree opens them and
     * selects the first one, and filterTree walks the children under each of them.
     */
    private Vector expandedPaths    = null;

    /**
     * Outer panel that owns the folder tree, the file list view and the available and total size
     * labels.
     */
    private FlashFileBrowserPanel frame = null;
    /**
     * File list view taken from the frame. It holds the table and every button this class enables,
     * disables and listens to.
     */
    private FileBrowserPanel controls = null;

    /**
     * Set to this instance in the constructor. RefreshWorker synchronizes on it and calls notify
     * when a rescan ends.
     */
    private FileManagerPanel lock = null;

    /**
     * Created on the first paste and reused afterwards. populatePasteFields refreshes its fields
     * before each paste dialog is shown.
     */
    private CopyFilePanel pastePanel = null;
    private PasteFileValidator pasteDialog = null;

    /**
     * Table item the user last chose. It is also set after create, copy and move, and set to null
     * when the shown folder is empty or the item is deleted.
     */
    private ConfigItem2  selectedFile = null;
    /**
     * markForCopy and markForCut each clear the other field, so pasteFile can tell whether to copy
     * or move. A successful delete of the same path clears either one.
     */
    private ConfigItem2  copiedFile = null;
    private ConfigItem2  cutFile    = null;

    //constants for PasteFileValidator
    private static final int MODE_MOVE = 0;
    /**
     * Passed to PasteFileValidator.setMode. It decides whether a name clash offers an overwrite
     * (copy) or is refused (move).
     */
    private static final int MODE_COPY = 1;

    //constants for /noconfirm flash command
    private static final String NO_CONFIRM_FLAG = "/noconfirm ";


    /**
     * Help id that pdmGetHelpURL returns for the main dialog.
     */
    private static final String HELP_ID = "file_management";



    /**
     * Command text for the next CommandWorker. Each operation sets it just before starting the
     * worker. The worker also looks for copy or delete in it to decide whether to refresh the size
     * labels.
     */
    private String command       = "";
    /**
     * Output of the last command, with newlines and percent signs turned into spaces by
     * CommandWorker. Callers search it, ignoring case, for the word error to decide between
     * failure and success.
     */
    private String commandOutput = "";

    /**
     * Boot settings that labelFileType compares file paths against to pick a note for a file.
     */
    private BootSettings bootConfig = null;

    /**
     * Constructor
     */

    public FileManagerPanel(FlashFileBrowserPanel fileBrowser)
    {

        // frame must be assigned first, because controls and every later step reach the tree and
        // buttons through it.
        frame        = fileBrowser;

        controls    = frame.fileListView;

        // Both vectors start empty, so updateTreeStyles and filterTree can loop over them before
        // any scan has run.
        fileEntries = new Vector();
        expandedPaths = new Vector();

        lock = this;

        // Listeners go on before the first updateButtonStates, which reads the tree's selected
        // path and the table state.
        registerListeners();
        updateButtonStates();

        selectedFile = null;
        copiedFile = null;
        cutFile = null;

        controls.fileTable.forwardButtonEvents(controls.viewButton);

       // In context mode the routing settings of the system device are used; otherwise the boot
       // settings of the current device.
       bootConfig = (AppContext.isContextMode())? AppContext.getSystemDevice().getRoutingSettings(): AppContext.getDevice().getBootSettings();

    }

    /**
     * Keeps selectedFile in step with the chosen table row. A row with no object in column 0
     * leaves the previous selection in place. Buttons are updated for every item event, whatever
     * its source.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if(e.getSource() == controls.fileTable)
        {
            Object selectedObject=controls.fileTable.cellValue(controls.fileTable.getSelectedRow(),0);
            if(selectedObject != null)
                selectedFile = (ConfigItem2)selectedObject;
        }
        updateButtonStates();
    }


    /**
     * Sends each button to its handler. Only one control can be the event source, so at most one
     * branch runs, including the separate file transfer test at the end.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        if(o == frame.fileListView.viewButton)
        {
            //browse the file
            openFile();
        }
        else if(o == controls.copyButton)
        {
             markForCopy();
        }
        else if(o == controls.cutButton)
        {
            markForCut();
        }
        else if(o == controls.renameButton)
        {
             renameFile();
        }
       else if(o == controls.pasteButton)
       {
             //paste what is on the clipboard
            pasteFile();
       }
       else if(o == controls.newDirectoryButton)
        {
            createDirectory();
        }
        else if(o == controls.deleteButton)
        {
             deleteSelected();
        }
        if(o == controls.fileTransferButton)
        {
            FileTransferPanel panel = new FileTransferPanel();
            // Opens the transfer panel in a modal dialog with Close and Help buttons; the panel
            // comes with its own validator.
            FrameDialog.showDialog(panel,"File Transfer",true,panel,"Close",null,"Help",new FileTransferDialog(panel),"file_transfer");
        }
    }

    /**
     * Opens the selected entry. A file (flags 1) is shown in a browser window when a browser is
     * available. An entry with index 0 is treated as a folder and shown in the tree and table. Any
     * other entry does nothing.
     */
    private void openFile()
    {
            String fileName = "";
            //Open the file
            if (selectedFile.getFlags() == 1)
            {
                if(FeatureFlags.isBrowserAvailable())
                {
                     //Strip the first colon from the device path
                     fileName = selectedFile.getPath().replaceFirst(":","");

                    try
                    {
                        // The wait cursor goes on the tree, the list and the frame while the
                        // browser call runs, and the same three are reset afterwards.
                        frame.folderTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        frame.fileListView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // The URL is the applet code base with the colon-free path appended,
                        // passed as the single argument of displayURL.
                        Object[] test = { CliContext.getCodeBase() + fileName };
                        CliParams.invokeBrowser("displayURL", test);
                        frame.folderTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        frame.fileListView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else if(selectedFile.getIndex() == 0)
            {
                //Filter the tree to show only this path
                filterTree(selectedFile.getPath());
                // Fills the table with the folder's children and selects it in the tree, just as a
                // click on the tree node would.
                onCommand(frame.folderTree,selectedFile.getPath(),null);
            }
    }

    /**
     * Rescans every flash file system from the device and rebuilds the tree. Used after any failed
     * command so the view matches the device again.
     */
    private void reloadFileSystem()
    {
        readFlashFileSystem();
    }
    /**
     * Renames the selected file inside the folder shown in the tree. The validator checks the new
     * name before OK is accepted; afterwards the cached item and its table row are updated in
     * place, without a rescan.
     */
    private void renameFile()
    {
        RenameFilePanel panel = new RenameFilePanel();
        RenameFileValidator validator = new RenameFileValidator(panel);
        int answer = FrameDialog.showDialog(frame,"Rename File",true,panel,"OK","Cancel",null,validator,null);

        if(answer == FrameDialog.RESULT_OK)
        {
            // An unchanged name sends no command at all.
            if(validator.newName.equals(selectedFile.getTitle()))
                return;


            // With folder flash: and new name b.txt this becomes rename /noconfirm followed by the
            // old path and flash:/b.txt. The target is built from the tree's selected folder, not
            // from the file's own path.
            command = "rename "+(NO_CONFIRM_FLAG)+selectedFile.getPath()+" "+frame.folderTree.getSelectedPath()+"/"+validator.newName;

            try
            {
                ProgressDialog progress = ProgressDialog.forContainer(frame);
                progress.progressBar.setIndeterminate(true);
                progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                progress.setPhaseText("");
                progress.setStatusText("Please wait while "+FirewallUtils.getProductName()+" is performing rename file operation.");

                // The worker is started before the dialog is shown. The worker hides the dialog as
                // its last step, and the output check below reads what the worker wrote.
                CommandWorker worker = new CommandWorker(this,progress);
                worker.start();
                progress.setVisible(true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if (commandOutput.toLowerCase().indexOf("error") != -1)
            {
                PromptDialog.displayMessage(frame, commandOutput, 2);
                // The failed rename may have left the device in an unknown state, so the whole
                // file system is read again.
                reloadFileSystem();
            }
            else
            {

                // The cached item takes the new title and path so later commands and findFileIndex
                // use the new name.
                selectedFile.setTitle(validator.newName);
                selectedFile.setPath(frame.folderTree.getSelectedPath()+"/"+validator.newName);


                // labelFileType only sets a note when the new path matches a configured one; it
                // never clears an existing note.
                labelFileType( selectedFile);

                //update existing file
                int row = controls.fileTable.rowCount();
                // Column 0 holds the padded title with the item as its value, and column 3 holds
                // the padded note. Both are rewritten in the selected row.
                controls.fileTable.setCell(controls.fileTable.getSelectedRow(),0,"       "+selectedFile.getTitle(),selectedFile);
                controls.fileTable.setCell(controls.fileTable.getSelectedRow(),3,"    "+selectedFile.getNote(),selectedFile);
            }

        }

    }
    /**
     * Remembers the selected file for a later copy-paste. Only files (flags 1) are taken; a folder
     * row changes nothing. Any earlier cut is forgotten.
     */
    private void markForCopy()
    {
        Object selectedObject=controls.fileTable.cellValue(controls.fileTable.getSelectedRow(),0);
        ConfigItem2 fileConfig;
        if(selectedObject != null)
        {
            fileConfig = (ConfigItem2)selectedObject;
            if(fileConfig.getFlags() == 1)
            {
                controls.pasteButton.setEnabled(true);
                copiedFile = fileConfig;
                cutFile = null;
            }
        }

    }
    /**
     * Remembers the selected file for a later move. Only files (flags 1) are taken, and any
     * earlier copy is forgotten so pasteFile chooses the move path.
     */
    private void markForCut()
    {
        Object selectedObject=controls.fileTable.cellValue(controls.fileTable.getSelectedRow(),0);

        ConfigItem2 fileConfig;

        if(selectedObject != null)
        {
            fileConfig = (ConfigItem2)selectedObject;
            if(fileConfig.getFlags() == 1)
            {
                controls.pasteButton.setEnabled(true);
                cutFile = fileConfig;
                copiedFile = null;
            }
        }
    }
    /**
     * When neither field is set, performMove does nothing because it tests cutFile first.
     */
    private void pasteFile()
    {
        if(copiedFile != null) //copy the copied file, otherwise move the cut file
            copyFile();
        else
            performMove();
    }

    /**
     * Creates a folder under the one selected in the tree, then adds a matching item to the cached
     * tree and the folder tree, and moves the view into it.
     */
    private void createDirectory()
    {
        NewDirectoryPanel panel = new NewDirectoryPanel();
        NewDirectoryValidator validator = new NewDirectoryValidator(panel);
        int answer = FrameDialog.showDialog(frame,"New Directory",true,panel,"OK","Cancel",null,validator,null);
        if(answer == FrameDialog.RESULT_OK)
        {
            // With folder flash: and name logs this becomes mkdir /noconfirm flash:/logs.
            command = "mkdir "+(NO_CONFIRM_FLAG)+frame.folderTree.getSelectedPath()+"/"+validator.directoryName;
            try
            {
                ProgressDialog progress = ProgressDialog.forContainer(frame);
                progress.progressBar.setIndeterminate(true);
                progress.setPhaseText("");
                progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                progress.setStatusText("Please wait while "+FirewallUtils.getProductName()+" is creating new directory");
                CommandWorker worker = new CommandWorker(this,progress);
                worker.start();
                progress.setVisible(true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // On failure the message is shown and the file system rescanned; on success the new
            // folder is built locally.
            if (commandOutput.toLowerCase().indexOf("error") != -1)
            {
                PromptDialog.displayMessage(frame, commandOutput, 2);
                reloadFileSystem();
            }
            else
            {
                //update structure
                ConfigItem2 newItem = new ConfigItem2();
                newItem.setTitle(validator.directoryName);
                newItem.setPath(frame.folderTree.getSelectedPath()+"/"+validator.directoryName);
                // A new folder has size 0 and empty children, so opening it shows an empty table
                // and clears selectedFile.
                newItem.setSize("0");
                // The end time is in seconds and Date wants milliseconds; a value of 0 would
                // format as 01/01/70 00:00:00 in GMT.
                Date date = new Date(AppState.getEndTime()*1000L);
                SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
                sd.setTimeZone(TimeZone.getTimeZone("GMT"));
                newItem.setLabel(sd.format(date));
                // Flags 0 makes the item count as a folder for deleteSelected, updateButtonStates
                // and addTreeNodes.
                newItem.setFlags(0);
                newItem.setChildren(new Vector());

                // The parent item is found through the tree node of the selected folder, whose
                // user object addTreeNodes set to its ConfigItem2.
                ConfigItem2 parentFile = (ConfigItem2)frame.folderTree.findNode(frame.folderTree.getSelectedPath(),false).getUserObject();
                parentFile.addChild(newItem);

                //update tree
               selectedFile = newItem;
                // The tree may return null from add; the user object is only set on a node that
                // was actually returned.
                tea.set.TreeNode2 newNode = frame.folderTree.add(selectedFile.getPath());
                if(newNode != null)
                    newNode.setUserObject(newItem);

                // The tree is filtered to the new folder and then onCommand shows its contents and
                // selects it.
                filterTree(selectedFile.getPath());
                //the selected node changes
                 onCommand(frame.folderTree,selectedFile.getPath(),null);
            }
        }
    }

    /**
     * Shows the paste dialog in copy mode and runs the copy when the user confirms. The panel and
     * validator are created once and reused, so their fields are refreshed first.
     */
    private void copyFile()
    {
        if(copiedFile != null)
        {
            if(pastePanel == null)
                pastePanel = new CopyFilePanel();
            if(pasteDialog == null)
                pasteDialog = new PasteFileValidator(pastePanel);
            pasteDialog.populatePasteFields();
            // The mode must be set before the dialog opens, because the validator reads it when
            // the user presses OK.
            pasteDialog.setMode(MODE_COPY);
            int answer = FrameDialog.showDialog(frame,"Paste File",true,pastePanel,"OK","Cancel",null,pasteDialog,null);
            if(answer == FrameDialog.RESULT_OK)
                performCopy();
        }
    }
    /**
     * Copies copiedFile into the selected folder under the name the paste validator accepted. Also
     * used by performMove for a move between file systems, which sets copiedFile just before the
     * call.
     */
    private void performCopy()
    {
        // With source flash:/a.txt, folder disk1: and name b.txt this becomes copy /noconfirm
        // flash:/a.txt disk1:/b.txt.
        command = "copy "+(NO_CONFIRM_FLAG)+copiedFile.getPath()+" "+frame.folderTree.getSelectedPath()+"/"+pasteDialog.targetName;
        try
        {
            ProgressDialog progress = ProgressDialog.forContainer(frame);
            progress.progressBar.setIndeterminate(true);
            progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            progress.setPhaseText("");
            progress.setStatusText("Please wait while "+FirewallUtils.getProductName()+" is performing copy operation.");

            CommandWorker worker = new CommandWorker(this,progress);
            worker.start();
            progress.setVisible(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if (commandOutput.toLowerCase().indexOf("error") != -1)
        {
            PromptDialog.displayMessage(frame, commandOutput, 2);
            reloadFileSystem();
        }
        else
        {

            ConfigItem2 newItem = new ConfigItem2();
            newItem.setTitle(pasteDialog.targetName);
            newItem.setPath(frame.folderTree.getSelectedPath()+"/"+pasteDialog.targetName);
            // The copy keeps the size and flags of its source; its date comes from the device end
            // time like a new folder's.
            newItem.setSize(copiedFile.getSize());
            Date date = new Date(AppState.getEndTime()*1000L);

            SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
            sd.setTimeZone(TimeZone.getTimeZone("GMT"));
            newItem.setLabel(sd.format(date));
            newItem.setFlags(copiedFile.getFlags());

            // The note is set from the new path, so a copy onto a configured image path shows that
            // role.
            labelFileType( newItem);


             //add to existing directory
                ConfigItem2 selectedConfigFile = (ConfigItem2)frame.folderTree.findNode(frame.folderTree.getSelectedPath(),false).getUserObject();
                //check if there is already a file with the same name in this directory
                ConfigItem2 existingChild = selectedConfigFile.findChild(newItem.getPath());

                // A replaced file leaves the cached folder and the table before the new item is
                // added, so no path appears twice.
                if(existingChild != null)
                    {
                        //The user has already confirmed the overwrite
                        selectedConfigFile.removeChild(existingChild);
                        // findFileIndex matches on the full path under the selected folder and
                        // returns -1 when no row holds it.
                        int existingIndex = findFileIndex(newItem.getTitle());
                        if(existingIndex != -1)   //remove the replaced file from the table
                            controls.fileTable.removeRow(existingIndex);
                    }

                //add it
                selectedConfigFile.addChild(newItem);

                // The new row is appended after the last one; with 3 rows it goes to index 3, and
                // it is then selected.
                int row = controls.fileTable.rowCount();
                controls.fileTable.setCell(row,0,"       "+newItem.getTitle(),newItem);
                controls.fileTable.setCell(row,1,(Object)newItem.getSize());
                controls.fileTable.setCell(row,2,(Object)newItem.getLabel());
                controls.fileTable.selectRow(row);
                controls.fileTable.setCell(controls.fileTable.getSelectedRow(),3,"    "+newItem.getNote(),newItem);
                selectedFile = newItem;

        }
    }
    /**
     * Moves the cut file into the selected folder. Inside one file system a rename does it; across
     * file systems the file is copied and then deleted without asking. The cached tree and table
     * are updated in place for the rename path.
     */
    private void performMove()
    {
        if(cutFile != null)
            {
                if(pastePanel == null)
                    pastePanel = new CopyFilePanel();

                if(pasteDialog == null)
                    pasteDialog = new PasteFileValidator(pastePanel);

                pasteDialog.populatePasteFields();
                pasteDialog.setMode(MODE_MOVE);
                int answer = FrameDialog.showDialog(frame,"Paste File",true,pastePanel,"OK","Cancel",null,pasteDialog,null);

                if(answer == FrameDialog.RESULT_OK)
                {


                    //Same file system: the move is done with a rename
                    if(frame.folderTree.getSelectedPath().indexOf(cutFile.getTopLevelName()) != -1)
                    {
                                // Source and target paths are built as in renameFile, but the
                                // target name comes from the paste validator.
                                command = "rename "+(NO_CONFIRM_FLAG)+cutFile.getPath()+" "+frame.folderTree.getSelectedPath()+"/"+pasteDialog.targetName;

                                try
                                {
                                    ProgressDialog progress = ProgressDialog.forContainer(frame);
                                    progress.progressBar.setIndeterminate(true);
                                    progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    progress.setPhaseText("");
                                    progress.setStatusText("Please wait while "+FirewallUtils.getProductName()+" is performing moving operation.");

                                    CommandWorker worker = new CommandWorker(this,progress);
                                    worker.start();
                                    progress.setVisible(true);
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }

                                // A failed rename only shows the message; this path starts no
                                // rescan.
                                if (commandOutput.toLowerCase().indexOf("error") != -1)
                                {
                                    PromptDialog.displayMessage(frame, commandOutput, 2);
                                }
                                else
                                {
                                                    ConfigItem2 newItem = new ConfigItem2();
                                                    newItem.setTitle(pasteDialog.targetName);
                                                    newItem.setPath(frame.folderTree.getSelectedPath()+"/"+pasteDialog.targetName);
                                                    newItem.setSize(cutFile.getSize());
                                                    Date date = new Date(AppState.getEndTime()*1000L);

                                                    SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
                                                    sd.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                    newItem.setLabel(sd.format(date));
                                                    newItem.setFlags(cutFile.getFlags());

                                                    labelFileType( newItem);


                                                    //add to existing directory
                                                    ConfigItem2 selectedConfigFile = (ConfigItem2)frame.folderTree.findNode(frame.folderTree.getSelectedPath(),false).getUserObject();
                                                    //check if the source file is in this directory
                                                    ConfigItem2 existingChild = selectedConfigFile.findChild(cutFile.getPath());

                                                    // A source found here loses both its cached child
                                                    // entry and its table row.
                                                    if(existingChild != null)
                                                    {
                                                        selectedConfigFile.removeChild(existingChild);
                                                        int existingIndex = findFileIndex(existingChild.getTitle());
                                                        if(existingIndex != -1)   //remove it from the table
                                                            controls.fileTable.removeRow(existingIndex);
                                                    }
                                                    // A source found elsewhere is detached from its own
                                                    // parent item; its old folder's table is not shown,
                                                    // so no row is removed.
                                                    if(cutFile != null && existingChild == null) //source is in another directory: remove it there
                                                        cutFile.getParent().removeChild(cutFile);
                                                    //Add the new file and select it
                                                    selectedConfigFile.addChild(newItem);
                                                    int row = controls.fileTable.rowCount();
                                                    controls.fileTable.setCell(row,0,"       "+newItem.getTitle(),newItem);
                                                    controls.fileTable.setCell(row,1,(Object)newItem.getSize());
                                                    controls.fileTable.setCell(row,2,(Object)newItem.getLabel());
                                                    controls.fileTable.selectRow(row);
                                                    controls.fileTable.setCell(controls.fileTable.getSelectedRow(),3,"    "+newItem.getNote(),newItem);
                                                    selectedFile = newItem;
                                                    // A cut is used once: it is cleared and the paste
                                                    // button disabled after a successful move.
                                                    cutFile = null;
                                                    controls.pasteButton.setEnabled(false);
                                }

                    }
                    else
                    {
                        //Paste in a different file system: copy, then delete the source
                        copiedFile = cutFile;
                        performCopy();
                        // The source is deleted only when the copy reported no error. Because
                        // copiedFile and cutFile hold the same item, a successful delete clears
                        // both of them.
                        if (commandOutput.toLowerCase().indexOf("error") == -1)
                            deleteFile(copiedFile,false);
                    }
                }
            }
    }

    /**
     * Called by the tree, which this object listens to, with the node path as command, and
     * directly after opening or creating a folder. Shows that folder's size figures and children
     * and selects its node.
     */
    public void onCommand(ExpandableTree tree, String command, Object userObject)
    {
        // sanity check
        if (command == null)
            return;
        // The tree node's user object is the cached ConfigItem2 for that path, set by addTreeNodes
        // or createDirectory.
        ConfigItem2 selectedFileConfig =(ConfigItem2) frame.folderTree.findNode(command,false).getUserObject();
        if(selectedFileConfig != null)
        {
                // Only items that carry a limit, such as file system roots after a size read,
                // update the available and total labels; other folders keep the last values.
                if(selectedFileConfig.getLimit() != null)
                {
                    frame.availableValueLabel.setText(selectedFileConfig.getLimit()+" bytes");
                    frame.totalValueLabel.setText(selectedFileConfig.getSize()+" bytes");
                }
                Vector fileKids = selectedFileConfig.getChildren();
                // The table is cleared even when the folder has no children list, which leaves it
                // empty.
                controls.fileTable.clearCells();
                if(fileKids != null)
                {
                    populateFileList(fileKids);
                }
         }
            updateButtonStates();
            //select the node - may have been done already by selection listener
            frame.folderTree.select(command);
    }

    /**
     * Builds the full path under the selected folder and returns the first table row whose item
     * has that path, or -1. For folder flash: and name a.txt it looks for flash:/a.txt, so files
     * and folders with that name both match.
     */
    private int findFileIndex(String name)
    {
        String nodeName = frame.folderTree.getSelectedPath()+"/"+name;
        for(int i = 0; i < controls.fileTable.rowCount();i++)
        {
            ConfigItem2 existingChild = (ConfigItem2)controls.fileTable.cellValue(i,0);
            if((existingChild != null) && (nodeName.equals(existingChild.getPath())))
            {
                return i;
            }
        }
        return -1;
    }
    /**
     * Refills the table from a folder's children and keeps a selection. The row index chosen
     * before the refill is kept, not the item, so after sorting it may point at a different entry.
     */
    private void populateFileList(Vector fileKids)
    {
        int row = controls.fileTable.getSelectedRow();
        controls.fileTable.clearCells();
        if(fileKids.size() > 0)
        {
            for(int j=0;j< fileKids.size();j++)
            {
                ConfigItem2 fileConfig = (ConfigItem2)fileKids.get(j);
                if(fileConfig.getFlags() == 1)
                {
                        // Files get a padded title, while folders use the icon setter with the
                        // closed-folder image. Column 0 keeps the item as its value for every row.
                        controls.fileTable.setCell(j,controls.ICON_INDEX_NAME,"       "+fileConfig.getTitle(),fileConfig);
                }
                else
                {
                    //use image icon setter
                    controls.fileTable.setCell(j,controls.ICON_INDEX_NAME,fileConfig.getTitle(),fileConfig,PDMImages.folderClose,null);
                }
                //size
                controls.fileTable.setCell(j,controls.ICON_INDEX_SIZE,fileConfig.getSize(),fileConfig);
                //date
                controls.fileTable.setCell(j,controls.ICON_INDEX_TIME,fileConfig.getLabel(),fileConfig);

                // The note column is filled only for items that have a note; labelFileType is
                // where notes are set.
                if(fileConfig.getNote() != null)
                    controls.fileTable.setCell(j,controls.ICON_INDEX_UNUSED,"    "+fileConfig.getNote(),fileConfig);
            }
            //Sort by the name column
            controls.fileTable.sortBy(0,false);
            // With row 2 selected before, row 2 is selected again; with no selection before, the
            // first row is.
            if(row == -1)
                controls.fileTable.selectRow(0);
            else
                controls.fileTable.selectRow(row);
        }
        else
        {
                // An empty folder leaves nothing selected, which disables the row buttons in
                // updateButtonStates.
                selectedFile = null;
        }
        updateButtonStates();
    }

    /**
     * Adds a tree node for every entry with flags 0 or 2, recursing into children. Files (flags 1)
     * never become tree nodes and only show up in the table.
     */
    private void addTreeNodes(Vector fileV,ExpandableTree tree)
    {
        for(int i=0;i <fileV.size();i++)
        {
                ConfigItem2 fileConfig =(ConfigItem2)fileV.get(i);
                if((fileConfig.getFlags() == 0) ||
                   (fileConfig.getFlags() == 2))
                {
                   tea.set.TreeNode2 node = tree.add(fileConfig.getPath());
                   // The user object lets onCommand, createDirectory and deleteDirectory get from
                   // a tree path back to the cached item.
                   node.setUserObject(fileConfig);
                   if(fileConfig.getChildren() != null)
                        addTreeNodes(fileConfig.getChildren(),tree);
                }
        }
    }

    /**
     * Starts a RefreshWorker, which scans the device, rebuilds the tree and then hides the dialog.
     * Wait cursors are set here and reset at the end of populateTree.
     */
    private void readFlashFileSystem()
    {
        try
        {
            ProgressDialog progress = ProgressDialog.forContainer(frame);
            progress.progressBar.setIndeterminate(true);
            progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            progress.setPhaseText("");
            progress.setStatusText("Please wait while "+FirewallUtils.getProductName()+" is reading flash file system");

            RefreshWorker worker = new RefreshWorker(this,progress);
            worker.start();
            frame.folderTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            frame.fileListView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            progress.setVisible(true);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the file management dialog. The scanner cache is reused when it already holds files;
     * otherwise the device is scanned first. Refresh and Help come back to this object through
     * refresh and pdmGetHelpURL.
     */
    public void showDialog()
    {
        //Are the fileroots in the cache?
        if(FlashFileScanner.getInstance().getFiles().isEmpty())
        {
                try
                {
                    readFlashFileSystem();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }
        else
        {
            // Taking both lists from the cache avoids a device round trip when the dialog opens
            // again.
            expandedPaths = FlashFileScanner.getInstance().getFileSystems();
            fileEntries = FlashFileScanner.getInstance().getFiles();
            populateTree();
        }
        // A pending copy is dropped each time the dialog opens, so paste starts disabled unless a
        // cut is still held.
        copiedFile = null;
        updateButtonStates();

        // The frame is both the dialog's parent and its content; Refresh is wired to this object.
        FrameDialog.showDialogWithOther(frame,"File Management",true,frame,"Close",null,"Help",this,null,"Refresh",this);
    }

    /**
     * Deletes the selected row: a file (flags 1) after a confirmation, a folder (flags 0) after a
     * warning about its contents. Other flag values do nothing.
     */
    private void deleteSelected()
    {
        Object selectedObject=controls.fileTable.cellValue(controls.fileTable.getSelectedRow(),0);
        if(selectedObject != null)
        {
            ConfigItem2 fileConfig = (ConfigItem2)selectedObject;

            if ( fileConfig.getFlags() == 1)
                      deleteFile(fileConfig,true);
            if ( fileConfig.getFlags() == 0 )
                      deleteDirectory(fileConfig);

        }
    }
    /**
     * Deletes one file on the device and then from the cache and the table. With confirm true the
     * user is asked first and told the file's role when it has a note; with confirm false, as in a
     * move between file systems, it runs at once.
     */
    private void deleteFile(ConfigItem2 fileConfig,boolean confirm)
    {

        String warnings = "";
        int answer = 0;
        if(confirm)
        {

            warnings = "Are you sure you want to delete the file ' "+fileConfig.getPath()+" '";
            if((fileConfig.getNote() != null) && (fileConfig.getNote().length() > 0))
                warnings += "  This file is configured as "+fileConfig.getNote()+".";
            answer = FrameDialog.showLevelMessageWithButtons(frame,"Delete Confirmation",warnings,1,"OK","Cancel",null,null,null);
        }
        // The command runs when the dialog returned 1 or when no dialog was shown at all.
        if((answer == 1) || (confirm == false))
        {

            command = "delete "+(NO_CONFIRM_FLAG)+fileConfig.getPath();

            try
            {
                ProgressDialog progress = ProgressDialog.forContainer(frame);
                progress.progressBar.setIndeterminate(true);
                progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                progress.setPhaseText("");
                progress.setStatusText("Please wait while "+FirewallUtils.getProductName()+" is deleting file ' "+fileConfig.getPath()+" '.");

                CommandWorker worker = new CommandWorker(this,progress);
                worker.start();
                progress.setVisible(true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if (commandOutput.toLowerCase().indexOf("error") != -1)
            {
                PromptDialog.displayMessage(frame, commandOutput, 2);
                reloadFileSystem();
            }
            else
            {
                // Paste must not point at a file that no longer exists, so matching clipboard
                // entries are cleared by path.
                if(copiedFile != null && copiedFile.getPath().equals(fileConfig.getPath()))
                    copiedFile = null;
                if(cutFile != null && cutFile.getPath().equals(fileConfig.getPath()))
                    cutFile = null;
                //the command was successful
                if(selectedFile==fileConfig)
                {
                    int row = controls.fileTable.getSelectedRow();
                    controls.fileTable.removeRow(row);

                    if(controls.fileTable.rowCount() != 0)
                    {
                        // Keeps the selection near the deleted row; deleting row 3 of 4 selects
                        // the new last row 2, otherwise the same index, now holding the next file.
                        if(row == controls.fileTable.rowCount())
                                controls.fileTable.selectRow(row-1);
                        else
                            controls.fileTable.selectRow(row);
                    }
                }
                // Detaches the item from its cached parent so reopening the folder no longer lists
                // it.
                fileConfig.getParent().removeChild(fileConfig);

                if(selectedFile==fileConfig)
                    selectedFile = null;

                updateButtonStates();
            }
        }
    }


    /**
     * Deletes the selected folder and everything in it with the recursive flag after a warning.
     * The command, cache update and table update all use selectedFile, which deleteSelected took
     * from the same row as its argument.
     */
    private void deleteDirectory(ConfigItem2 fileConfig)
    {
                int answer = FrameDialog.showLevelMessageWithButtons(frame,"Delete Confirmation","Deleting a directory will remove all of its contents. Do you want to continue?",1,"OK","Cancel",null,null,null);

                if(answer == FrameDialog.RESULT_OK)
                {

                    // With folder flash:/logs selected this becomes delete /noconfirm /r
                    // flash:/logs.
                    command = "delete "+(NO_CONFIRM_FLAG)+"/r "+selectedFile.getPath();
                    try
                    {
                        ProgressDialog progress = ProgressDialog.forContainer(frame);
                        progress.progressBar.setIndeterminate(true);
                        progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        progress.setPhaseText("");
                        progress.setStatusText("Please wait while "+FirewallUtils.getProductName()+" is deleting directory  "+selectedFile.getPath());
                        CommandWorker worker = new CommandWorker(this,progress);
                        worker.start();
                        progress.setVisible(true);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    if (commandOutput.toLowerCase().indexOf("error") != -1)
                    {
                        PromptDialog.displayMessage(frame, commandOutput, 2);
                        reloadFileSystem();
                    }
                    else
                    {


                        // The row is remembered before removal so a neighbouring row can be
                        // selected afterwards.
                        int row = controls.fileTable.getSelectedRow();

                        // The parent is the folder selected in the tree, since the deleted folder
                        // was a row in its table.
                        ConfigItem2 parentFile = (ConfigItem2)frame.folderTree.findNode(frame.folderTree.getSelectedPath(),false).getUserObject();
                        parentFile.removeChild(selectedFile);

                        //update tree
                        controls.fileTable.removeRow(controls.fileTable.getSelectedRow());
                        // The node leaves the tree too, since only folders have tree nodes.
                        frame.folderTree.remove(selectedFile.getPath());
                        frame.folderTree.repaint();

                        // compareTo compares strings, so a clipboard file is dropped when its
                        // parent path sorts at or after the deleted path; for a deleted
                        // flash:/logs and a copied file in flash:/logs the result is 0 and the
                        // copy is dropped.
                        if(copiedFile != null && copiedFile.getParent().getPath().compareTo(selectedFile.getPath()) >= 0)
                            copiedFile = null;
                        if(cutFile != null && cutFile.getParent().getPath().compareTo(selectedFile.getPath()) >= 0)
                            cutFile = null;

                        // Same neighbour rule as in deleteFile; an empty table leaves nothing
                        // selected.
                        if(controls.fileTable.rowCount() != 0)
                        {
                            if(row == controls.fileTable.rowCount())
                             controls.fileTable.selectRow(row-1);
                            else
                                  controls.fileTable.selectRow(row);
                        }
                        else
                            selectedFile = null;

                        updateButtonStates();
                    }
                }
    }
    /**
     * Brings the path label, the tree style and the buttons up to date. With no rows or no
     * selection, the row buttons are disabled and paste keeps its state. Otherwise paste follows
     * the clipboard, a file enables every row button, and a folder allows only view and delete.
     */
    private void updateButtonStates()
    {
        controls.pathValueLabel.setText(frame.folderTree.getSelectedPath());
        updateTreeStyles();
        if(controls.fileTable.rowCount() ==0 || controls.fileTable.getSelectedRow() == -1)
        {
            controls.viewButton.setEnabled(false);
            controls.copyButton.setEnabled(false);
            controls.deleteButton.setEnabled(false);
            controls.renameButton.setEnabled(false);
            controls.cutButton.setEnabled(false);
        }
        else
        {
            if(copiedFile == null && cutFile == null)
                    controls.pasteButton.setEnabled(false);
            else
                controls.pasteButton.setEnabled(true);

            if(selectedFile != null)
            {
                if(selectedFile.getFlags() == 1)
                {
                        controls.viewButton.setEnabled(true);
                        controls.copyButton.setEnabled(true);
                        controls.deleteButton.setEnabled(true);
                        controls.renameButton.setEnabled(true);
                        controls.cutButton.setEnabled(true);
                }
                if(selectedFile.getFlags() == 0)
                {
                        controls.copyButton.setEnabled(false);
                        controls.renameButton.setEnabled(false);
                        controls.cutButton.setEnabled(false);
                        controls.deleteButton.setEnabled(true);
                        //a directory can be opened
                        controls.viewButton.setEnabled(true);
                }
            }
        }
    }




    /**
     * Every button goes to actionPerformed, the tree to onCommand and the table to
     * itemStateChanged. Calling it twice would deliver each event twice.
     */
    private void registerListeners()
    {
       controls.viewButton.addActionListener(this);
        controls.cutButton.addActionListener(this);
       controls.copyButton.addActionListener(this);
        controls.pasteButton.addActionListener(this);
       controls.deleteButton.addActionListener(this);
       controls.renameButton.addActionListener(this);
       controls.newDirectoryButton.addActionListener(this);
       frame.folderTree.addListener(this);
        controls.fileTable.addItemListener(this);
         controls.fileTransferButton.addActionListener(this);
    }
    /**
     * Runs on the CommandWorker thread after a copy or delete. For every root whose title appears
     * in the selected path it rereads the size through the scanner and writes available and total
     * bytes to the labels, naming the root in the dialog's phase text.
     */
    private void refreshSizeInfo(ProgressDialog progress)
    {
        ConfigItem2 volumeLabel = null;
        ConfigItem2 currentFileSystem = null;
        FlashFileScanner flashCache =  FlashFileScanner.getInstance();

        for(int i =0; i < fileEntries.size();i++)
        {
                currentFileSystem = (ConfigItem2)fileEntries.get(i);
                if(frame.folderTree.getSelectedPath().indexOf(currentFileSystem.getTitle()) != -1)
                {
                    //get current statics
                    progress.setPhaseText("Reading flash size information for  '"+currentFileSystem.getPath()+"'");
                    flashCache.readSizeInfo(currentFileSystem);
                    frame.availableValueLabel.setText(currentFileSystem.getLimit()+" bytes");
                    frame.totalValueLabel.setText(currentFileSystem.getSize()+" bytes");
                }
            }
    }

    /**
     * Sets a note on a file whose path matches a configured role. The branches are exclusive: when
     * a boot config is set only that is checked; otherwise when an image path is set only that is
     * checked; only when neither is set are the VPN images and boot system list checked.
     */
    private void labelFileType(ConfigItem2 fileConfig)
    {
            //Label(get from device)

                if(bootConfig.getBootConfig() != null)
                {
                    if(bootConfig.getBootConfig().equals(fileConfig.getPath()))
                    {
                        fileConfig.setNote("FlashObject.BOOT_CONFIG");
                    }
                }
                else if(bootConfig.getAsdmImage() != null)
                {
                    if(bootConfig.getAsdmImage().equals(fileConfig.getPath()))
                        fileConfig.setNote(FirewallUtils.getProductName() +" image");
                }
                else
                {
                        // VPN images are checked only on devices that have all three features; the
                        // first match returns at once.
                        if(AppContext.getDevice().hasSslVpn() && AppContext.getDevice().hasSvc() && AppContext.getDevice().hasCsd())
                        {
                            if(AppContext.getDevice().getWebVpnConfig().getSvcConfig().containsName(fileConfig.getPath()))
                            {
                                fileConfig.setNote("SVC image");
                                return;
                            }
                            if(( AppContext.getDevice().getWebVpnConfig().getCsdImage() != null)
                                    && (AppContext.getDevice().getWebVpnConfig().getCsdImage().equals(fileConfig.getPath())))
                            {
                                fileConfig.setNote("CSD image");
                                return;
                            }
                            if((AppContext.getDevice().getWebVpnConfig().getDiffableContainer() != null)
                                && (AppContext.getDevice().getWebVpnConfig().getDiffableContainer().contains(new UrlEndpoint(fileConfig.getPath()))))
                            {
                                fileConfig.setNote("APCF image");
                                return;
                            }
                        }
                        // Boot system entries are numbered from 1, so a path at index 0 becomes
                        // Boot image 1; if the path is listed more than once, the last match wins.
                        if(bootConfig.getBootSystems().size() > 0)
                        {
                            for(int j=0;j < bootConfig.getBootSystems().size();j++)
                            {
                                if((bootConfig.getBootSystems().get(j)).equals(fileConfig.getPath()))
                                    fileConfig.setNote("Boot image "+(j+1));
                            }

                        }
            }

    }
    /**
     * Picks the tree look. It starts from style 1 and line style 1 and switches to style 3 and
     * line style 2 when any entry with flags 2 has a child with flags 0. The break only leaves the
     * inner loop, so later roots are still checked.
     */
    private void updateTreeStyles()
    {
        ConfigItem2 currentFileSystem = null;
        ConfigItem2 currentFile = null;

        //Use another tree style if any file system contains a directory
        frame.folderTree.setLineStyle(1);
        frame.folderTree.setStyle(1);

        for(int i =0; i < fileEntries.size();i++)
        {
                //get all the files in this fileSystem(ConfigItem2)
                currentFileSystem = (ConfigItem2)fileEntries.get(i);

                if((currentFileSystem.getFlags() == 2) && (currentFileSystem.getChildren() != null))
                {
                    for(int j = 0;j < currentFileSystem.getChildren().size();j++)
                    {
                            currentFile = (ConfigItem2)currentFileSystem.getChildren().get(j);
                            if ( currentFile.getFlags() == 0)
                            {
                                    frame.folderTree.setStyle(3);
                                    frame.folderTree.setLineStyle(2);
                                    break;
                            }
                    }

                }
        }
    }

    /**
     * Walks the children of each root and calls hide with argument 1 on some of them, chosen by
     * how their path relates to showPath. A null showPath does nothing after no call; an empty one
     * calls hide on each root path instead.
     */
    private void filterTree(String showPath)
    {
            tea.set.TreeNode2 node = null;
            tea.set.TreeNode2 currentNode = null;

            if(showPath != null)
            {
                // Starts from a fully shown tree so the marks of an earlier call do not carry
                // over.
                frame.folderTree.showAll();

                for(int i =0; i < expandedPaths.size();i++)
                {
                    node = frame.folderTree.findNode((String)expandedPaths.get(i),false);
                    if(showPath.length()> 0)
                    {
                        for(int j=0;j < node.getChildCount();j++)
                            {
                                currentNode = node.getChild(j);
                                // A child whose path is not contained in showPath gets hide; one
                                // whose path equals showPath gets hide too.
                                if(showPath.indexOf(currentNode.getPath()) == -1)
                                {
                                    frame.folderTree.hide(currentNode.getPath(),1);
                                }
                                else if(currentNode.getPath().equals(showPath))
                                    frame.folderTree.hide(currentNode.getPath(),1);

                                else
                                {
                                        // A child whose path is a leading part of showPath is
                                        // searched for a grandchild with exactly that path, which
                                        // gets hide, and the search stops there. Deeper paths are
                                        // not reached.
                                        for(int k=0;k < currentNode.getChildCount();k++)
                                        {
                                            //fall inside mapped directory
                                            tea.set.TreeNode2 leaf = currentNode.getChild(k);
                                            if(leaf.getPath().equals(showPath))
                                            {
                                                frame.folderTree.hide(leaf.getPath(),1);
                                                break;
                                            }
                                        }
                                }
                            }
                        }
                    else
                        frame.folderTree.hide((String)expandedPaths.get(i),1);
                }
            }
    }


     /**
      * Called by the Refresh button of the dialog opened in showDialog.
      */
     public void refresh()
     {
        reloadFileSystem();
     }

     /**
      * The main dialog always accepts both closing and cancelling.
      */
     public boolean pdmValidate()
     {
        return true;
     }
     public boolean pdmCancel()
     {
        return true;
     }
     public String pdmGetHelpURL()
     {
        return HELP_ID;
     }
    /**
     * Rebuilds the folder tree from fileEntries and expandedPaths. Runs on the RefreshWorker
     * thread after a scan and directly in showDialog; it also resets the wait cursors that
     * readFlashFileSystem set.
     */
    private void populateTree()
    {
            // Clears old nodes so a rescan does not leave removed folders behind.
            frame.folderTree.removeAll();
            addTreeNodes(fileEntries,frame.folderTree);
            //open all directories
            frame.folderTree.show(1);

            //Highlight file roots
            for(int i=0;i < expandedPaths.size();i++)
            {
                    // Adding a root path yields its node; the flash icon and forced opening are
                    // applied only when a node comes back.
                    tea.set.TreeNode2 roots = frame.folderTree.add((String)expandedPaths.get(i));
                    if(roots != null)
                    {
                        roots.setIcon(PDMImages.flash);
                        frame.folderTree.forceOpen((String)expandedPaths.get(i),false);
                    }
             }
             if(expandedPaths != null)
                frame.folderTree.select((String)expandedPaths.get(0));

             //removes loading
             frame.folderTree.remove("Loading...");
             //reset pointers
            frame.folderTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.fileListView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Checks the name for a new folder when OK is pressed and keeps it in directoryName for
     * createDirectory. The checks run in order: a clash with any row in the table, the text check
     * with limit 45, then the invalid characters.
     */
    class NewDirectoryValidator implements com.cisco.pdm.gui.widgets.Labelled
    {
        String directoryName = "";
        NewDirectoryPanel dialog = null;

        public NewDirectoryValidator(NewDirectoryPanel panel)
        {
            dialog = panel;
            updateDirectoryField();
        }
        public void updateDirectoryField()
        {
            // The location shown is the folder selected when the validator was built, which is the
            // one the command will use.
            dialog.directoryLocationField.setText(frame.folderTree.getSelectedPath());
        }
        public boolean pdmValidate()
        {
            // Surrounding spaces are trimmed before any check, and the trimmed name is what goes
            // into the command.
            directoryName = dialog.directoryNameField.getText().trim();

            if(findFileIndex(directoryName) != -1)
            {
                    PromptDialog.displayMessage(dialog,"A file already exists with this name. New directory cannot be created with this name.",1);
                    return false;
            }

            if(!FeatureFlags.validateTextInput((Object) dialog, (Component) dialog.directoryNameField, 45))
                return false;

            if(!ConfigItem2.isValidName(directoryName))
            {
                PromptDialog.displayMessage(dialog, "A directory name cannot contain any of the following characters: "+ConfigItem2.getInvalidChars(),2);
                return false;
            }
            return true;
        }
        public boolean pdmCancel() {return true;}
        public String  pdmGetHelpURL()
        {
            return null;
        }

    }

    /**
     * Checks the target name of a paste and keeps it in targetName for performCopy and
     * performMove. Its mode decides how an existing name is handled.
     */
    class PasteFileValidator implements com.cisco.pdm.gui.widgets.Labelled
    {
        CopyFilePanel dialog = null;
        String targetName = "";
        int mode;

        public PasteFileValidator(CopyFilePanel panel)
        {
            dialog = panel;
            populatePasteFields();
        }
        /**
         * Shows the cut file as source when one is held, else the copied file; one of them must be
         * set, which copyFile and performMove ensure. The name field starts empty for every paste.
         */
        private void populatePasteFields()
        {
            if(cutFile != null)
                dialog.sourceFileValue.setText(cutFile.getPath());
            else
                dialog.sourceFileValue.setText(copiedFile.getPath());

            dialog.directoryValue.setText(frame.folderTree.getSelectedPath());
            dialog.filenameField.setText("");
        }
        public boolean pdmValidate()
        {
            int answer = 0;
            targetName = dialog.filenameField.getText().trim();

            // In copy mode a clash asks whether to overwrite; in move mode it is always refused
            // with a message.
            if(findFileIndex(targetName) != -1)
            {
                String warnings = "";
                if(mode == MODE_COPY)
                {
                    warnings = "This directory already contains a file named "+targetName+". Do you want to overwrite it?";
                    answer = FrameDialog.showLevelMessageWithButtons(frame,"Confirm file replace",warnings,1,"OK","Cancel",null,null,null);
                }
                else if(mode == MODE_MOVE)
                {
                    warnings = "This directory already contains a file named "+targetName+". Delete this file or give a different file name to do paste operation";
                    FrameDialog.showLevelMessage(frame,"File exist error",warnings,2);
                    answer = 0;
                }

                // A confirmed overwrite is accepted at once, skipping the length and character
                // checks below.
                if(answer == 1)
                    return true;
                else if(answer == 0)
                    return false;
            }
            // The text check with limit 45 and the character check apply only to names that do not
            // clash.
            if(!FeatureFlags.validateTextInput((Object) dialog, (Component) dialog.filenameField, 45))
                return false;

            if(!ConfigItem2.isValidName(targetName))
            {
                PromptDialog.displayMessage(dialog, "A filename cannot contain any of the following characters:  "+ConfigItem2.getInvalidChars(),2);
                return false;
            }
            return true;
        }
        public boolean pdmCancel() {return true;}
        public String  pdmGetHelpURL()
        {
            return null;
        }

        public void setMode(int mode)
        {
            this.mode = mode;
        }

    }

    /**
     * Checks the new name of a rename and keeps it in newName for renameFile. The checks run in
     * order: the text check with limit 45, a clash with any row, then the invalid characters.
     */
    class RenameFileValidator implements com.cisco.pdm.gui.widgets.Labelled
    {
        String newName = "";
        RenameFilePanel dialog;

        public RenameFileValidator(RenameFilePanel dialog)
        {
            this.dialog = dialog;
            updateRenameLabel();
        }
        public void updateRenameLabel()
        {
            // The label shows the current name of the selected file, so selectedFile must be set
            // when the validator is built.
            dialog.newNameLabel.setText("Enter the new name for the file:  "+selectedFile.getTitle());
        }

        public boolean pdmValidate()
        {
            newName = dialog.filenameField.getText().trim();
            if(!FeatureFlags.validateTextInput((Object) dialog, (Component) dialog.filenameField, 45))
                return false;

            if(findFileIndex(newName) != -1)
            {
                PromptDialog.displayTitledMessage(dialog, "File exists error","Cannot rename  '"+selectedFile.getTitle()+"' .  A file already exists with the name  '"+newName+"' .",2);
                return false;
            }
            if(!ConfigItem2.isValidName(newName))
            {
                PromptDialog.displayMessage(dialog, "A filename cannot contain any of the following characters:  "+ConfigItem2.getInvalidChars(),2);
                return false;
            }
            return true;
        }

         public boolean pdmCancel()
         {
            return true;
         }

         public String  pdmGetHelpURL()
        {
            return null;
        }

    }

    /**
     * Runs the owner's command on the device off the event thread and stores the cleaned output in
     * the owner. It reads command and writes commandOutput on the shared FileManagerPanel, so one
     * worker should run at a time.
     */
    static class CommandWorker extends Thread
    {
        ProgressDialog progressDialog;
        private final FileManagerPanel owner;

        public CommandWorker(FileManagerPanel owner,ProgressDialog progD)
        {
            this.owner = owner;
            progressDialog = progD;
        }

        public void run()
        {
            // Brings the progress dialog forward so it stays on top while the command runs.
            progressDialog.toFront();
            progressDialog.requestFocus();

            // Cleared first so output of an earlier command is never mistaken for this one.
            owner.commandOutput ="";

            // Context mode runs the command on the system device; otherwise on the current device.
            owner.commandOutput = (AppContext.isContextMode())? AppContext.getSystemDevice().runCommand(null, owner.command, false, null, null, true, true):AppContext.getDevice().executeCommand(null, owner.command, false, null, null, true, true);


            String crChar = "\n";
            // Newlines and percent signs become spaces, so the output reads as one line; for
            // example Copy, a newline and 100% gives Copy 100 followed by a space.
            owner.commandOutput = owner.commandOutput.replace(crChar.charAt(0),' ');

            String progressChar = "%";
            owner.commandOutput = owner.commandOutput.replace(progressChar.charAt(0),' ');
            owner.commandOutput.trim();
            // A copy refreshes the size labels only when the output reports copied; any delete,
            // file or folder, refreshes them when no error is reported. Renames and mkdir leave
            // the labels as they are.
            if(owner.command.indexOf("copy") != -1)
            {
                if(owner.commandOutput.indexOf("copied") != -1)
                    owner.refreshSizeInfo(progressDialog);
            }

            if(owner.command.indexOf("delete") != -1)
            {
                if(owner.commandOutput.toLowerCase().indexOf("error") == -1)
                    owner.refreshSizeInfo(progressDialog);
            }
            // Hiding the dialog is the last step, so the caller can read commandOutput once the
            // dialog is gone.
            progressDialog.setVisible(false);
        }
    }
    /**
     * Rescans all flash file systems off the event thread, stores the new entries and roots in the
     * owner, rebuilds the tree and hides the progress dialog.
     */
    static class RefreshWorker extends Thread
    {
        ProgressDialog progressDialog;
        private final FileManagerPanel owner;

        public RefreshWorker(FileManagerPanel owner,ProgressDialog progD)
        {
            this.owner = owner;
            progressDialog = progD;
        }

        public void run()
        {
            //reset root collection
            owner.fileEntries.removeAllElements();

            FlashFileScanner flashCache =  FlashFileScanner.getInstance();
            // The scanner reports its progress into this dialog while it scans.
            flashCache.setProgressListener(progressDialog);
            owner.fileEntries = flashCache.scanFileSystems();
            owner.expandedPaths = flashCache.getFileSystems();


            // The tree is rebuilt right here on the worker thread, before the dialog is hidden.
            owner.populateTree();

            progressDialog.setVisible(false);
            synchronized(owner.lock)
            {
                // Wakes a thread waiting on the owner's lock, if there is one, once the rescan and
                // tree rebuild are done.
                owner.lock.notify();
            }

        }
    }
}
