package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.Refreshable;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.FlashFileScanner;
import com.cisco.pdm.cli.NodeFilter;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.ConfigItem2;
import com.cisco.pdm.pdmdata.FirewallUtils;
import tea.set.ScrollPane2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 *<p>
 *  Defines a file browser frame for browsing files in flash file systems.
 *</p>
 */
public class FlashFileBrowser extends Panel implements ItemListener, Refreshable, Labelled, CommandListener, MouseListener 
{
	/** Open mode identifier. */
	public static final int MODE_OPEN = 0;
	
	/** Save mode identifier */
	public static final int MODE_SAVE = 1;
	
	/** Left alignment identifier */
	public static final int ALIGN_LEFT = 0;
	
	/** Right alignment identifier */
	public static final int ALIGN_RIGHT = 1;
     
	/** Simple file list widget */
    private SimpleWidget fileList = new SimpleWidget();
    
	/** Label used next to filename field */
    private Label fileNameLabel = new Label();
    
    /** Text field to show selected file */
    private PairWidget fileNameField = new PairWidget();
    
    /** Scroll panel to contain tree */
    private ScrollPane2 treeContainer = new ScrollPane2();
    
    /** Tree of flash folders. */
    private ExpandableTree folderTree;
    
    /** Panel hosting the tree container */
    private BeanPanel leftPanel = new BeanPanel();
    
    /** Label component for folder list */
    private Label foldersLabel = new Label();
    
    /** Label component for file list */
    private Label filesLabel = new Label();
    
    /** Main panel that host other components */
    private symantec.itools.widgets.BorderedPanel mainPanel = new symantec.itools.widgets.BorderedPanel();
    
    /** Vector of flash files to display in tree. */
    private Vector flashFiles;
    
    /** Vector of root level names in file system. */
    private Vector rootFolders;
   
    /** Fully-qualified path of selected file. */
    private String selectedPath = "";
    
    /** Name of selected file. */
    private String selectedName = "";
    
    /** Path of a yet to be scanned file. */
    private String pendingPath = "";
    
    /** Open/Save mode identifier */
    private int mode = MODE_OPEN;
    
    /** Result flag of the last path search */
    private boolean found = false;
    
    /** File found by the last path search */
    private ConfigItem2 foundFile = null;
    
    /** Optional filter for validating a location */
    private Checkable filter = null;
    
    /** Alignments of the file list columns */
    private String[] columnAlignments = {"Left", "Right", "Left"};
    
    /** Titles of the file list columns */
    private String[] columnNames = {"FileName",
									"Size (bytes)",
									"Date Modified"
							       };
							       
	/** Widths of the file list columns */
	private String[] columnWidths = {"150", "100", "126" };
	
	/** Bounds of the left panel */
    private Rectangle leftBounds = new Rectangle();
    
    /** Parent dialog */
    private ConfirmDialog dialog;
    
    /** Parent container */
    private Container parent;
    
    /**
     * Initialize the components of this
     */
    private void initComponents() throws Exception 
    {

		// With no layout manager, every child keeps the bounds set below, so moving one means
		// editing its rectangle by hand.
		setLayout(null);
		setSize(new Dimension(580, 321));
		//
		fileList.setBackground(Color.white);
		fileList.setVisible(true);
		fileList.setBounds(new Rectangle(190, 36, 378, 208));
		//
		fileNameLabel.setAlignment(1);
		fileNameLabel.setText("File Name:");
		fileNameLabel.setBounds(new Rectangle(105, 245, 58, 28));
		//
		fileNameField.setText("");
		fileNameField.setBounds(new Rectangle(176, 245, 201, 28));
		fileNameField.setLabelText("Filename");
		// filter accepting every node
		folderTree = new ExpandableTree(new NodeFilter()
		  {
			public boolean accept(Object object)
			{
				return true;
			}						
		  });						
        
        treeContainer.setLayout(new BorderLayout(0, 0));
        
        folderTree.setLayout(new BorderLayout(0, 0));
        
        folderTree.setSeparator('/');
       
        folderTree.setIconOnly(true);
                
        folderTree.setSort(1);
               
        folderTree.setSort(0);
        
        folderTree.setSelectLeafOnly(false);
        
        folderTree.setStyle(3);
        
        folderTree.setLineStyle(2);                 
        
        folderTree.setImage(PDMImages.folderOpen, 1);       
               
        folderTree.setImage(PDMImages.folderClose, 2);
        
        folderTree.setImage(PDMImages.folderClose, 4);
        folderTree.setNodeMenu(null);
        
        foldersLabel.setBounds(new Rectangle(5, 1, 94, 19));
		foldersLabel.setText("Folders");
		//
		filesLabel.setText("Files");
		filesLabel.setBounds(new Rectangle(177, 1, 94, 19));
        //
        mainPanel.setTitle("");
        mainPanel.setOption(0);
        mainPanel.setMode(4);
        mainPanel.setBounds(new Rectangle(0, 0, 580, 312));
        //
        add(leftPanel);
		// The tree container's bounds are taken from this rectangle: (18, 36, 170, 208) gives (20,
		// 41, 166, 204).
		leftPanel.setBounds(new Rectangle(18, 36, 170, 208));
        //
        leftBounds = leftPanel.getBounds();
        // treeContainer sits inside the left panel
        treeContainer.setBounds(leftBounds.x +2, leftBounds.y +5, leftBounds.width -4, leftBounds.height -4);
    	
    	treeContainer.translate(1, 24);
    	
    	leftPanel.add(treeContainer, null);
    	//
        add(fileList, null);
        //
        add(mainPanel, null);

		//
		mainPanel.getContentPanel().add(filesLabel, null);
		mainPanel.getContentPanel().add(foldersLabel, null);
		mainPanel.getContentPanel().add(fileNameField, null);
		mainPanel.getContentPanel().add(fileNameLabel, null);
		//
		treeContainer.add(folderTree);
		//
		fileList.setHeaders(columnNames);
		fileList.setColumnNames(columnWidths);
		fileList.setColumnAlignments(columnAlignments);
		//
		fileList.setColumnStyle(0, FeatureFlags.nameComparator);
		fileList.setColumnStyle(1, FeatureFlags.numericComparator);
		fileList.setColumnStyle(2, FeatureFlags.timeComparator);
    }
    
    /**
     * Constructs a file browser rooted in the given parent.
     * This constructor is used to define this file browser 
     * as a child component of another component.
     *@param parent The containing component.
     */
    public FlashFileBrowser(Container parent) 
    {
    	// this() runs first, so components and listeners are wired before parent is stored; until
    	// then parent is null.
    	this();
    	this.parent = parent;
    }
    
	/**
     * Constructs this FileBrowser.
     */
	public FlashFileBrowser() 
	{
		// An exception from initComponents is only printed, and construction goes on with whatever
		// was built.
		try 
		{
            initComponents();
        } 
        catch(Exception exception) 
        {
            exception.printStackTrace();
        }
        //
        flashFiles = new Vector();
        //
        rootFolders = new Vector();
        //
        folderTree.addListener(this);
        //
        fileList.addItemListener(this);
        //
        fileList.addMouseListener(this);
	}
	
	/**
	 * Sets the mode of this dialog.
	 *@param mode New mode.
	 */
	public void setMode(int mode) 
	{
		this.mode = mode;
	}
	
	/**
	 * Validates the input to make sure the user selected a file.
	 *@return true if the input is valid, false otherwise.
	 */
	public boolean pdmValidate() 
    {
    	// selectedPath is set before any check so the open-mode message can show it; every
    	// rejecting branch below resets it to "".
    	String name = fileNameField.getText().trim();
    	selectedPath = folderTree.getSelectedPath() +"/"+ name;
       	//
		
		if(!FeatureFlags.validateTextInput(this, fileNameField, 45))
    	{
    		selectedPath = "";
    		return false;
    	}
    	//
		if(filter != null)
		{
			// The filter is consulted only when one has been set.
			if(!filter.isAvailable())
			{
				selectedPath = "";
				return false;
			}
		}
		//
    	if(mode == FlashFileBrowser.MODE_SAVE) 
    	{
			// Only the rows of the folder now shown are checked; a name clash in another folder is
			// not seen here.
			for(int i = 0; i < fileList.getRowCount(); i++)
			{
				ConfigItem2 item = (ConfigItem2)fileList.cellValue(i, 0);
				//
				if(item != null)
				{
					// plain file
					if(item.getFlags() == 1)
					{
						if(name.equals(item.getTitle()))
						{
							// A result of 1 accepts the overwrite and 0 rejects it; any other
							// value goes on to the next row.
							int n = FrameDialog.showLevelMessage(this, "File Already Exists",
							  						   "A file " + name + " already exists.\n\n Do you want to overwrite it?",
							  						   1);
							//
							if(n == FrameDialog.RESULT_OK)
							{
								// Accepting the overwrite returns before the character check below
								// runs.
								return true;
							}
							else if(n == FrameDialog.RESULT_CANCEL)
							{
								selectedPath = "";
								return false;
							}
						}
					}
					// directory
					else if(item.getFlags() == 0)
					{
						if(name.equals(item.getTitle()))
						{
							PromptDialog.displayMessage(this,
											new StringBuffer().append("A directory already exists with name '")
																	.append(name).append("'.").toString(),
											2);
							selectedPath = "";
							return false;
						}
					}
					
					
				}
			}
			//
			if(!ConfigItem2.isValidName(name))
	    	{
	    		// Reached only when no row rejected or accepted the name first.
	    		PromptDialog.displayMessage(CliContext.getFrame(),
	    						new StringBuffer().append("A filename cannot contain any of the following characters:  ")
	    						.append(ConfigItem2.getInvalidChars()).toString(),
	    						2);
	    		selectedPath = "";
			
	    		return false;
	    	}
		
		}
		//
		if(mode == FlashFileBrowser.MODE_OPEN) 
    	{
    		// Open mode needs a plain file in the shown folder whose title equals the typed name
    		// exactly; a directory of that name does not count.
    		for(int i = 0; i < fileList.getRowCount(); i++)
			{
				ConfigItem2 item = (ConfigItem2)fileList.cellValue(i, 0);
				//
				if(item != null)
				{
					if(item.getFlags() == 1)
					{
						if(name.equals(item.getTitle()))
						{
							return true;
						}
					}
				}
			}
			//
			PromptDialog.displayMessage(CliContext.getFrame(), 
							new StringBuffer().append("File '").append(selectedPath)
											  .append("'  does not exist in the flash file system.").toString(),
								2);
			selectedPath = "";
			return false;
		}
		//
		return true;
    }

	/**
	 * Cancels the settings of this file browser.
	 * This method always returns true.
	 */
	public boolean pdmCancel() 
	{
		return true;
	}
	
	/**
	 * Refreshes the tree of files. After the refresh
	 * this file browser contains the same file
	 * information as the underlying flash file scanner.
	 */
	public void refresh() 
	{
		reload(this);
	}
	
	/**
     * Fired when the state of the given item changes.
     *
     *@param e State changed event.
     */
    public void itemStateChanged(ItemEvent e) 
    {
		if(e.getSource() == fileList)
		{
			Object item = fileList.cellValue(fileList.getSelectedRow(), 0);
			if(item != null)
			{
				ConfigItem2 configItem = (ConfigItem2)item;
				// 
				if(configItem.getFlags() == 1)
				{
			 		// Only a plain file updates the name, path and selectedName; picking a
			 		// directory clears the field but leaves the earlier selectedPath.
			 		fileNameField.setText(configItem.getTitle());
			 		selectedPath = configItem.getPath();
			 		selectedName = configItem.getTitle();
				}
				else
				{
					fileNameField.setText(null);
				}
			}
	
		}
    }

	/**
	 * Reloads the flash file system using the parent container.
	 */
	public void refreshFromParent() 
	{
		reload(parent);
	}
		
	/**
	 * This performs the magic of asking the FlashFileScanner
	 * to scan the flash file system and load the information
	 * into its own internal view. 
	 */
	public void reload(Container parent)
	{
		loadFlashFileSystem(parent);
	    //
		leftPanel.invalidate();
	    leftPanel.repaint();
	}
	
	/**
	 * Loads the flash file system both from the flash scanner
	 * and locally into this browser.
	 */
	public void prepareFlashFiles()
	{
		// not set in scanner?
		if(FlashFileScanner.getInstance().getFiles().isEmpty())
		{
			// load it from source
			loadFlashFileSystem(parent);
		}
		else
		{
			// browser not set yet?
			if(flashFiles.isEmpty())
			{
				// set browser from scanner
				flashFiles = FlashFileScanner.getInstance().getFiles();
				// The browser takes the scanner's lists only while it holds no files of its own;
				// otherwise the tree is rebuilt from what it already has.
				rootFolders = FlashFileScanner.getInstance().getFileSystems();
				populateTree();
			}
			else
			{
				// reload tree from browser
				populateTree();
			}
		}
		//
		selectCurrent();
	}
	
	/**
	 * Proxy method for loading the flash file system into to
	 * into this browser.
	 *@param parent Parent container owning the calling thread. 
	 */
	private void loadFlashFileSystem(Container parent)
	{
		ProgressDialog progressDialog = ProgressDialog.forContainer(parent);
		progressDialog.getProgressBar().setIndeterminate(true);
		progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FileSystemLoader loader = new FileSystemLoader(this, progressDialog);
		try
		{
			if(progressDialog != null)
			{
				progressDialog.setStatusText(new StringBuffer().append("Please wait while ").append(FirewallUtils.getProductName()).append(" is reading the flash file system").toString());
			}
		}
		catch(Exception e) { e.printStackTrace(); }
		// The loader hides the dialog once the tree is built; the selection, tree style and sort
		// below read what it loads, so they must follow it.
		loader.startWhenShown();
		progressDialog.setVisible(true);
		// let browser select to the previously selected file
		selectCurrent();
		updateTreeStyle();
		fileList.sortBy(0,false);
	}
	
	/**
	 * Selects and expands the tree to show the current file selection,
	 * if it exists. If the selected file is not null, this updates the 
	 * file list to display all the files in the selected folder 
	 * (if one is already selected).
	 */
	private void selectCurrent()
	{
		// selected file exists, ready to use
		if(selectedPath != null && selectedPath.length() > 0)
		{	
			// directory or root
			if(hasPath(selectedPath) && (getFlashFile(selectedPath).getFlags() == 0 || getFlashFile(selectedPath).getFlags() == 2))
			{
				// Each getFlashFile call repeats the hasPath search, and any of them starts a load
				// if no files are held yet.
				selectFile(selectedPath);
			}
			else if(selectedPath != null && selectedPath.length() > 0)
			{
				// Anything that is not a known directory or root is treated as a file path, and
				// its parent folder is selected.
				selectPathOfFile(selectedPath);
			}
			
		}
		// pending file exists, need to scan for it
		else if(pendingPath != null && pendingPath.length() > 0)
		{
			
			// A pending path is selected only when it names a directory; a pending file or root is
			// left unselected.
			if(hasPath(pendingPath)) 
			{
				if(getFlashFile(pendingPath).getFlags() == 0)
				{
					selectFile(pendingPath);
				}
			}
		}
		// no file or selected file
		else
		{
			if(rootFolders != null)
			{
				// show all nodes, under given path (none)
				hideNonMatching("");
				// rootFolders must hold at least one entry here, or get(0) throws.
				folderTree.select((String)rootFolders.get(0));
			}
	
			fileList.deselectAll();
			
			if(selectedName != null)
			{
				fileNameField.setText(selectedName);
			}
		}
	}
	
	/**
	 * Selects the given file path
	 */
	private void selectFile(String selectedPath)
	{
		if(selectedPath != null)
		{
			folderTree.select(selectedPath);
	 		hideNonMatching(selectedPath);
	 		folderTree.show(selectedPath);
		}
		// The name field is cleared even when no path is given.
		fileNameField.setText("");
	}
	
	/**
	 * Selects the path of the given file path.
	 */
	private void selectPathOfFile(String selectedPath)
	{
		// The only caller passes the selectedPath field itself, so this index fits the substrings
		// of the field taken below; for example, "/a/b.cfg" gives folder "/a" and file "b.cfg".
		int index = selectedPath.lastIndexOf("/");
        if(index != -1)              
        {
			String path = this.selectedPath.substring(0, index);
			String file = this.selectedPath.substring(index+1); 
			
			if(folderTree.findNode(path, false) != null)
			{
				folderTree.select(path);
		 		hideNonMatching(path);
        		folderTree.show(path);
		 			
        		// indexOfFile joins the tree's selected path with the name, so the folder must be
        		// selected first.
        		index = indexOfFile(file);
        		// file found in list
        		if(index != -1)
        		{
					fileList.selectRow(index);
					//
					fileList.invalidate();
					fileList.repaint();
				}
				else
				{
					fileList.deselectAll();
				}
        		fileNameField.setText(file);		
        			
			} 		
        	else
        	{
        		// path not found, just select the root
        		selectRoot();
        	}
        		
		}
	
		// no path deliminator, cannot have a path!
		else
		{
			// still could be root dir ""
			selectRoot();	
		}
	}
	
	/**
	 * Selects the root of the tree.
	 */
	private void selectRoot()
	{
		// The first root folder counts as the root; the list must not be empty.
		folderTree.select((String)rootFolders.get(0));
		hideNonMatching("");
		fileNameField.setText("");
		fileList.deselectAll();
	}

	
	/**
	 *@return the URL used for help for this panel
	 */
	public String pdmGetHelpURL() 
	{
		return null;
	}
	
	/**
	 * Responds to the event when given command occurs, and
	 * where the source item of the event is given tree. 
	 *@param tree Tree where event occurred.
	 *@param command Command that fired event.
	 *@param value User specified argument.
	 */
	public void onCommand(ExpandableTree tree, String command, Object value) 
    {
		if(command == null) return;
        //
        tea.set.TreeNode2 node = folderTree.findNode(command, false);
        ConfigItem2 item = (ConfigItem2)node.getUserObject();
        if(item != null)
        {
        	Vector files = item.getChildren();
        	// clear and populate file list with files in parent directory
        	fileList.clear();
        	if(files != null)
        	{
        		fillFileList(files);
        	}
        	tree.select(command);
        }
    }
    
    /**
     * Recursive helper method that adds files and directories to themselves and eachother.
     */
    protected void addNodes(Vector vec, ExpandableTree t) 
    {
		for(int i = 0; i < vec.size(); i++)
		{
			ConfigItem2 item = (ConfigItem2)vec.get(i);
			// Only directories (0) and roots (2) become tree nodes; plain files appear only in the
			// file list. Recursion follows the directory nesting.
			if(item.getFlags() == 0 || item.getFlags() == 2)
			{
				t.add(item.getPath()).setUserObject(item);
				// add children if any
				if(item.getChildren() != null)
				{
					addNodes(item.getChildren(), t);
				}
			}
		}
    }
    
    /**
     * Determines if the given path exists in the 
     * flash file system. 
     *@return true if the path is found, false otherwise.
     */
	public boolean hasPath(String path) 
	{
		// found and foundFile are shared by every level of the recursive search, so they are reset
		// before each search.
		found = false;
		foundFile = null;
		// no files loaded yet
		if(flashFiles.isEmpty())
		{
			// With no files held yet, a load runs first so the search has data.
			ProgressDialog progressDialog = ProgressDialog.forContainer(parent);
			progressDialog.getProgressBar().setIndeterminate(true);
			progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			FileSystemLoader loader = new FileSystemLoader(this, progressDialog);
			loader.startWhenShown();
			progressDialog.setVisible(true);
		}
		// do a search of root tree	
		return searchPath(path, flashFiles);	
	}
	
	/** 
	* Recursive helper method for hasPath
	*/
	private boolean searchPath(String path, Vector arr) 
	{
		// make sure input is valid
		if(path == null || path.length() == 0) return found;
		
		// Once found is set, no further subtrees are entered; an empty path returns false after
		// the reset in hasPath.
		for(int i=0; i<arr.size(); i++) 
		{
			ConfigItem2 item = (ConfigItem2)arr.get(i);
			if(item.getPath().equals(path))
			{
				found = true;
				foundFile = item;
				break;
			}
			if((item.getFlags() == 0 || item.getFlags() == 2) && found == false && item.getChildren() != null)
			{
				searchPath(path, item.getChildren());	
			}
		}
		
		return found;
    }
	
	/**
	 * Returns the file located at the given path
	 * @see #hasPath
	 */
	public ConfigItem2 getFlashFile(String path) 
	{
		if(hasPath(path))
		{
			return foundFile;
		}
		return null;
	}
	
	/**
	 * Fills the file list with the given files and directories.
	 */
	private void fillFileList(Vector files)
	{
		fileList.clear();
		
		if(files != null)
		{
			for(int i = 0; i < files.size(); i++)
			{
				ConfigItem2 item = (ConfigItem2)files.get(i);
				if(item.getFlags() == 1)
				{
					// File titles get seven leading spaces, while folders carry an icon instead.
					// Column 0 holds the item itself, which validation and selection read back.
					fileList.setCell(i, 0, new StringBuffer().append("       ").append(item.getTitle()).toString(), item);
				}
				else
				{
					fileList.setCell(i, 0, item.getTitle(), item, PDMImages.folderClose, null);
				}
				fileList.setCell(i, 1, item.getSize(), item);
				fileList.setCell(i, 2, new StringBuffer().append("  ").append(item.getLabel()).toString(), item);
			}
		}
		
		// Rows are left sorted by name after every fill.
		fileList.sortBy(0, false);
	}
	
	/**
	 * @return path (in terms of flash) of the selected file. 
	 */
	public String getSelectedPath()
	{
		return selectedPath;
	}
	
	/**
	 * Sets the selected path of the selected file.
	 *@param path selected path
	 */
	public void setSelectedPath(String path)
	{
		// path must not be null. Setting a selection clears the name and any pending path.
		selectedPath = path.trim();
		selectedName = "";
		pendingPath = "";
	}
	
	/**
	 * Gets the name of the file selected.
	 */
	public String getSelectedName()
	{
		return selectedName;
	}

	/** 
	 * Updates the style of the tree
	 */
	private void updateTreeStyle()
	{
		// The flat style is the default; the style switches only when some root holds a directory.
		// The break leaves only the inner loop.
		folderTree.setLineStyle(1);
		folderTree.setStyle(1);
		repaint();
		// determine if any folders exist, to set line style
		for(int i =0; i < flashFiles.size(); i++)
		{
			ConfigItem2 root = (ConfigItem2)flashFiles.get(i);
			if(root != null && root.getFlags() == 2 && root.getChildren() != null)
			{
				for(int j = 0; j < root.getChildren().size(); j++)
				{
					if(((ConfigItem2)root.getChildren().get(j)).getFlags() == 0)
					{
						folderTree.setStyle(3);
						folderTree.setLineStyle(2);  
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Handles the event when the mouse is clicked.
	 */
	public void mouseClicked(MouseEvent me)
	{
		if(me.getSource() == fileList && me.getClickCount() == 2)
		{
			Object item = fileList.cellValue(fileList.getSelectedRow(), 0);
			if(item != null)
			{
				ConfigItem2 configItem = (ConfigItem2)item;
				// item clicked on is a directory
				if(configItem.getFlags() == 0)
				{
					// select the root level dir
					folderTree.show(configItem.getPath());
		 			folderTree.select(configItem.getPath());
		 			hideNonMatching(configItem.getPath());
		 		}
		 		else if(configItem.getFlags() == 1)
		 		{
		 			if(dialog != null)
		 			{
		 				// A double click on a plain file presses the dialog's OK button, so it
		 				// runs the same checks as clicking OK. This happens only after showDialog
		 				// has set dialog.
		 				dialog.getOkButton().dispatchEvent(new ActionEvent(dialog.getOkButton(), ActionEvent.ACTION_PERFORMED,
		 								   dialog.getOkButton().getActionCommand()));
					}
		 		}
			}
		
		}
	}
	
	public void mousePressed(MouseEvent me)
	{
      
	}
	
	public void mouseReleased(MouseEvent me)
	{
      
	}
	
	public void mouseEntered(MouseEvent me)
	{
		
	}
	
	public void mouseExited(MouseEvent me)
	{
		
	}
	
	/**
	 * Shows all tree nodes, then hides the nodes that do not lie on the given path.
	 */
	private void hideNonMatching(String path)
	{  
		tea.set.TreeNode2 iNode = null;
		tea.set.TreeNode2 node = null;
		
		if(path != null)
		{
			// Every node is shown first, so each call starts again from a fully shown tree; a null
			// path leaves the tree as it is.
			folderTree.showAll();
			//
			for(int i = 0; i < rootFolders.size(); ++i)
			{
				node = folderTree.findNode((String)rootFolders.get(i), false);
				iNode = node;
				// path can be empty or just a root at this point
				if(path.length() > 0)
				{
					// Only children and grandchildren of each root are examined; deeper nodes keep
					// whatever state showAll left.
					for(int j = 0; j < node.getChildCount(); ++j)
					{
			   		
						iNode = node.getChild(j);
				   
						// The match uses indexOf, so a child path found anywhere in path counts as
						// on it; for example, "/a" is found in "/ab/c".
						if(path.indexOf(iNode.getPath()) == -1)
						{
				   			folderTree.hide(iNode.getPath(), 1);
						}
						else
						{
							if(iNode.getPath().equals(path))
							{
								folderTree.hide(iNode.getPath(), 1);
							}	
							else
							{
								for(int k = 0; k < iNode.getChildCount(); k++)
								{
									tea.set.TreeNode2 kNode = iNode.getChild(k);
									if(kNode.getPath().equals(path))
									{
										folderTree.hide(kNode.getPath(), 1);
										break;				
									}
								}
							}
						}
					}
				}
				// path isn't populated, hide all top-level nodes
				else
				{
					// With an empty path, each root itself gets the hide call.
					folderTree.hide((String)rootFolders.get(i), 1);
				}
			}
			
		}
	}
	
	private int indexOfFile(String filename)
	{
		ConfigItem2 item = null;
		// The row must match the full path, not just the title, so a same-named file elsewhere is
		// not picked.
		String fullPath = folderTree.getSelectedPath() + "/" + filename;
		for(int i = 0; i < fileList.getRowCount(); i++)
		{
			item = (ConfigItem2)fileList.cellValue(i, 0);
			// make sure correct file is selected
			if(item != null)
			{
				if(fullPath.equals(item.getPath()))
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	
	public int showDialog(Container parent)
	{
		// Files are prepared before the dialog exists; the dialog is kept so a double click can
		// press its OK button.
		prepareFlashFiles();
		dialog = FrameDialog.createWithOptions(parent, "Browse Flash Dialog", true, this, "OK","Cancel",null, this, null, "Refresh", this);
		return dialog.showAndGetResult();
	}

	public void setFilter(Checkable toCheck)
	{
		filter = toCheck;
	}


	/**
	 * Validates a full flash path.
	 *@return true if the path is a valid flash path, false otherwise.
	 */
	public boolean validatePath(String path) 
	{
		String filePath = "";
		String fileName = "";
		
		// path must not be null. Checks run in order: blank, existing directory, no "/", missing
		// parent, empty name, bad characters, then an existing file.
		if(path.length() <= 0)
		{
			PromptDialog.displayMessage(CliContext.getFrame(), "Flash file path cannot be blank. ", 2);
			
			return false;
		}
		//
		ConfigItem2 item = getFlashFile(path);
		if(item != null && item.getFlags() == 0)
		{
			PromptDialog.displayMessage(CliContext.getFrame(), 
						  new StringBuffer().append("A directory already exists with the name '").append(path).append("' .").toString(), 
						2);
			
			return false;
		}
		//
		int index = path.lastIndexOf("/");
        if(index == -1)              
        {
			PromptDialog.displayMessage(CliContext.getFrame(), "Flash file path is not valid.", 2);
			
			return false;
		}
		else
		{	
			// "/x" gives an empty parent, which hasPath reports as missing; "/dir/" gives an empty
			// name and falls to the blank-name message.
			if(!hasPath(path.substring(0, index)))
			{
				PromptDialog.displayMessage(CliContext.getFrame(), "Flash file path specified doesn't exist.", 2);
					
				return false;			
			}
			else if(path.length() > index+1)
			{
				if(!ConfigItem2.isValidName(path.substring(index+1, path.length())))
				{
					PromptDialog.displayMessage(CliContext.getFrame(), 
									new StringBuffer().append("A filename cannot contain any")
									.append(" of the following characters:  ")
									.append(ConfigItem2.getInvalidChars()).toString(), 
									2);
						
					return false;
				}	
				else if(hasPath(path))
				{
					// A result of 0 rejects the path; any other answer keeps it.
					if(FrameDialog.showLevelMessageWithButtons(this,
									  "File exists warning", 
									  "A file already exists with this name. Do you want to overwrite it?", 
									  1, "OK","Cancel", null, null, null) == FrameDialog.RESULT_CANCEL)
					{
						return false;
					}
				}
			}
			else
			{
				
				PromptDialog.displayMessage(CliContext.getFrame(), 
							  "Destination file name cannot be blank.", 
							  2);
						
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sets the name of the selected file.
	 *@param name File name.
	 */
	public void setSelectedName(String name)
	{
		selectedName = name;
	}
	
	/**
	 * Sets the currently pending path.
	 *@param path Path of pending flash file.
	 */
	public void setPendingPath(String path)
	{
		// A pending path and a selected path are exclusive; clearing selectedPath makes
		// selectCurrent take the pending branch.
		selectedPath = "";
		pendingPath = path;
	}
	
	/**
	 * Returns the path of the current selection.
	 * Note that the current selection is selected
	 * from the folder list and the filename list.
	 *@return Full path of selected file.
	 */
	public String getFullPath()
	{
		// This is the same folder-plus-name join that pdmValidate uses for selectedPath.
		return new StringBuffer().append(folderTree.getSelectedPath())
								 .append("/")
								 .append(fileNameField.getText().trim())
								 .toString();
	}
	
	/**
	 * Populates the tree with the current set of folders. 
	 */
	private void populateTree()
	{
		// The tree is rebuilt from scratch, so earlier nodes and their hidden state are lost.
		folderTree.removeAll();
		// now add all other nodes
		addNodes(flashFiles, folderTree);
		//
		folderTree.show(1);
		//
		for(int i = 0; i < rootFolders.size(); i++)
		{
			tea.set.TreeNode2 node = folderTree.add((String)rootFolders.get(i));
			if(node != null)
			{
				node.setIcon(PDMImages.flash);
				folderTree.forceOpen((String)rootFolders.get(i), false);
			}
		}
		folderTree.remove("Loading...");
	}
	
	static class FileSystemLoader extends Thread
	{
		ProgressDialog progressDialog;
		FlashFileScanner fileSystem;
		private final FlashFileBrowser browser;
		
		FileSystemLoader(FlashFileBrowser browser, ProgressDialog progDialog)
		{
			super();
			this.browser = browser;
			progressDialog = progDialog;
			// set loader to access same scanner instance and listen for its progress
			fileSystem = FlashFileScanner.getInstance();
			fileSystem.setProgressListener(progressDialog);
		}
		
		/**
		 * Starts the scan once the modal dialog is shown, so the hide at its end cannot come first.
		 */
		void startWhenShown()
		{
			progressDialog.addComponentListener(new ComponentAdapter()
			{
				public void componentShown(ComponentEvent e)
				{
					e.getComponent().removeComponentListener(this);
					start();
				}
			});
		}
		
		/**
		 * run scans on the loader thread; flashFiles, rootFolders and the tree are replaced on the
		 * AWT event thread.
		 */
		public void run()
		{
			// scan the flash file system and return vector
			final Vector files = fileSystem.scanFileSystems();
			final Vector roots = fileSystem.getFileSystems();
			javax.swing.SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (browser.flashFiles != files)
						browser.flashFiles.removeAllElements();
					browser.flashFiles = files;
					browser.rootFolders = roots;
					browser.populateTree();
					// tree is now initialized and files are loaded into scanner
					progressDialog.setVisible(false); 
				}
			});
		}
	}
}
