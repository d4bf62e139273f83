/*
 * Lets a user pick a flash file or folder on the current device, or type one, showing a folder
 * tree beside a table of the selected folder's entries and a file-name field. A background
 * FileLoader fills flashFiles and rootFolders from the shared FlashFileLister, and refreshTree
 * pushes them into the tree. Selecting a tree node fills the table, and selecting a table row
 * fills the name field and selectedPath. When the dialog opened by showDialog asks for it,
 * isActive checks the typed name against the table for the current mode. Callers seed the first
 * selection through setSelectedPath, setPendingPath or setPreferredFileName, and updateSelection
 * applies it after each load.
 */
package com.cisco.pdm.ui.db;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.UpdateListener;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class FlashFileBrowser extends JPanel
        implements ListSelectionListener, UpdateListener, 
        ReorderableItems, TreeSelectionListener, MouseListener
{
    
	public static final int OPEN_MODE = 0;
	public static final int SAVE_MODE=1;
	public static final int DIRECTORY_TYPE=0;
	public static final int FILE_TYPE=1;
    
	private EnhancedTable fileTable = new EnhancedTable();
	private JScrollPane  fileTableScrollPane = new JScrollPane(fileTable);
	private TextField fileNameField = new TextField();
	private InterfaceTree folderTree = new InterfaceTree();
	private JScrollPane folderTreeScrollPane = new JScrollPane(folderTree);
	/**
	 * Top-level entries as listed by FlashFileLister, and the file-system roots; updateSelection
	 * selects element 0 of rootFolders when nothing else is requested.
	 */
	private Vector  flashFiles, rootFolders;
	/**
	 * Full path of the chosen entry; cleared to "" whenever isActive rejects the input, so callers
	 * read "" after a rejected check.
	 */
	private String selectedPath = ""; 
	private String preferredFileName="";
	private String pendingPath="";
	private int mode = OPEN_MODE;
	/**
	 * Shared result of searchFiles, which writes both fields as it recurses; findFile resets them
	 * before each search.
	 */
	private boolean found = false;
	private FileSystemNode foundFile = null;
	private TipSource validator=null;
	private ConfirmDialog browseDialog;
    private Container parentContainer;
    private BaseFileTableModel fileTableModel = new BaseFileTableModel();
    private ManagerApplet context=null;
    

	public FlashFileBrowser(Container parent, ManagerApplet context) 
	{
		this();
		parentContainer = parent;
		this.context=context;
	}
	
	public FlashFileBrowser() 
	{
		// A layout failure is only printed, so the panel is still built, possibly without its
		// controls.
		try 
		{
			initLayout();
		}
		catch (Exception e) 
		{
			e.printStackTrace(); 
		}
        // In a GUI builder the table model, vectors and listeners are not wired up.
        if (!Beans.isDesignTime())
        {
        	fileTable.setColumnWidths(0x96, 0x64, 0x7e);
        	fileTable.setModel(fileTableModel);
        	flashFiles = new Vector();
        	rootFolders = new Vector();
        	folderTree.addTreeSelectionListener( this );
        	fileTable.getSelectionModel().addListSelectionListener(this);
        	fileTable.addMouseListener(this);
        }
	}
	
	private void initLayout() throws Exception 
	{
	    ExtendedFormBuilder layout = new ExtendedFormBuilder("max(100dlu;pref):grow(0.3), lgap, default:grow(0.7)", this);
	    
	    layout.append("Folders");
	    layout.appendLabelLine("Files");
	    layout.append(folderTreeScrollPane, fileTableScrollPane);
	    layout.setCurrentRowSpec(FormSpecs.growDefaultRow);
	    layout.nextLine();
	    layout.appendLabelLine("");
	    layout.appendLabelledLine("File Name:", fileNameField).setHorizontalAlignment(SwingConstants.RIGHT);
	  }

	public void setMode(int i)
	{
		mode=i;
	}

	@Override
	public boolean isActive()
	{
		// Built the same way as getFullPath, before validation, so later dialogs can show it and a
		// rejection can clear it.
		selectedPath=folderTree.getSelectedPathText() + "/" + fileNameField.getText().trim();
				
		if (!FormValidator.validateInputFieldMaxLength(this, fileNameField, FileSystemNode.getMaxNameLength()))
		{
			selectedPath = "";
			return false;
		}
		
		if (validator!=null && !validator.canShowTip())
		{
			selectedPath = "";
			return false;
		}
			
		// In save mode, any table row whose name equals the typed name is a conflict: a file asks
		// whether to overwrite, and a directory is refused.
		if(mode==SAVE_MODE)
		{
			FileSystemNode fsn=null;
			for(int i=0;i<fileTable.getRowCount();i++)  
			{
				fsn = (FileSystemNode)fileTable.getSortedModel().getRowObject(i);
				if(fsn!=null)  
				{
					//check for existing file...
					if(fsn.getSizeLimit()==FILE_TYPE) 
					{
						if(fileNameField.getText().trim().equals(fsn.getFileName()))
						{
							int opt=ConfirmDialog.showConfirm(this, 
									"File Already Exists","A file " + fileNameField.getText().trim() +
								" already exists.\n\n Do you want to overwrite it?", 
								1);

							// A result of 1 accepts at once and skips the character check below; 0
							// rejects; any other value lets the scan go on.
							if(opt==1)
							{
								return true;
							}
							else if(opt==0)
							{
								selectedPath="";
								return false;
							}
						}
					}
	                else if (fsn.getSizeLimit()==DIRECTORY_TYPE)
	                {
	                	//check for already existing directory
						if(fileNameField.getText().trim().equals(fsn.getFileName()))
						{
							StandardDialog2.showMessage(this, "A directory already exists with name '" +
							fileNameField.getText().trim() + "'.", 2);
							
							selectedPath="";
							return false;
							
						}
	                }

				}
			}
			
			//check for invalid characters in name
        	if (!FileSystemNode.isValidName(fileNameField.getText().trim()))
        	{
        		StandardDialog2.showMessage(DeviceContext.getMainWindow(), "A filename cannot " +
        			"contain any of the following characters:  " +
        			FileSystemNode.getForbiddenChars(), 2);
        		
        		selectedPath="";
	        	return false;
        	}
		}

		//in open mode the file must exist
		boolean found=false;
		if(mode==OPEN_MODE)
		{
			FileSystemNode fsn=null;
			for(int i=0;i<fileTable.getRowCount();i++)  
			{
				fsn = (FileSystemNode)fileTable.getSortedModel().getRowObject(i);
				if(fsn!=null)
				{
			        if (fsn.getSizeLimit()==FILE_TYPE)
			        {
						if(fileNameField.getText().trim().equals(fsn.getFileName()))
						{
							found=true;
						}
			        }
				}
			}
				
			if(!found)
			{
				StandardDialog2.showMessage(DeviceContext.getMainWindow(), "File '" + selectedPath + "'" 
						+ "  does not exist in the flash file system.", 2);
				selectedPath="";
				return false;
			}
		}

		return true;
	}
	
	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}
	
	@Override
	public void onUpdate()
	{
		reloadFiles(this);
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
        // Row indices refer to the sorted view, so rows are read through getSortedModel.
        int row=fileTable.getSelectedRow();
        
        if (row == -1)
        {
            return;
        }
        FileSystemNode fsn = (FileSystemNode)fileTable.getSortedModel().getRowObject(row);
        // Choosing a file copies its name into the field and records it as selectedPath and
        // preferredFileName; choosing anything else clears the field.
        if (fsn.getSizeLimit()==FILE_TYPE)
        {	
			fileNameField.setText(fsn.getFileName());
			selectedPath = fsn.getFullPath();
			preferredFileName = fsn.getFileName();
		}
	    else
	    {
	        fileNameField.setText(null); 
	    }						
	}

	public void reload()
	{
		reloadFiles(parentContainer);
	}
	
    public void reloadFiles(Container parent)
	{
		startFileLoad(parent);
		folderTree.setInterfaces(flashFiles);
		updateSelection();
	}

    /**
     * Three cases: the lister holds no files, so a load starts; the lister has files but this
     * panel has none yet, so they are adopted; or the panel's own list is only pushed to the tree
     * again.
     */
    private void loadFilesIfNeeded() 
	{
        if (FlashFileLister.getInstance(context).getFiles().isEmpty()) 
        {
			startFileLoad(parentContainer);
        }
        else if (flashFiles.isEmpty())
		{
			flashFiles = FlashFileLister.getInstance(context).getFiles();
			rootFolders = FlashFileLister.getInstance(context).getFileSystems();
			refreshTree();
		}
        else
        {
        	refreshTree();
        }
        
		updateSelection();
	}

	private void startFileLoad(Container parent) 
	{
		// The loader is created before the dialog is shown, and it hides the dialog itself from
		// the event thread when listing ends.
		StatusDialog dialog = StatusDialog.getInstance( parent );
		dialog.getProgressBar().setBusy( true ); 
		dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		FileLoader loader = new FileLoader( dialog );
		
		try 
		{
			if (dialog != null)
			{	
			    dialog.setPhaseText("Please wait while " + 
					AsdmDeviceUtils.getProductName() + " is reading the flash file system");
			}
		} 
		catch (Exception e) {e.printStackTrace();}
		
		loader.start();
		dialog.setVisible( true );
	}

  /**
   * Applies the requested start selection in priority order: selectedPath, then pendingPath, then
   * the first root folder plus preferredFileName. A selectedPath naming a directory, or an entry
   * whose type value is 2, opens that folder; any other value is treated as a file path. A
   * pendingPath is used only if it names a directory.
   */
  private void updateSelection() 
  {
		if (selectedPath != null && selectedPath.length() > 0) 
		{
			if( findFile(selectedPath) && 
					(findFileEntry(selectedPath).getSizeLimit() == DIRECTORY_TYPE ||
				findFileEntry(selectedPath).getSizeLimit() == 2 ))
			{
				navigateTo(selectedPath);
			}
			else
			{
				selectFileInPath(selectedPath);
			}
		}
		else if (pendingPath!=null && pendingPath.length() > 0)
		{
			if ( findFile(pendingPath) && 
					findFileEntry(pendingPath).getSizeLimit() == DIRECTORY_TYPE)
			{
				navigateTo(pendingPath);
			}		
		}
		else 
		{
			if (rootFolders != null)
			{	
				// Expects rootFolders to hold at least one element.
				folderTree.selectPath((String)rootFolders.get(0));
			}
			fileTable.clearSelection();
			if (preferredFileName!=null)
			{	
			    fileNameField.setText(preferredFileName);
			}	
			
		}
	}

    private void navigateTo(String path) {
        if (path != null) {
            folderTree.selectPath (path);
        }
        fileNameField.setText("");
    }

    /**
     * Splits at the last "/": for "disk0:/dir/a.txt" the folder is "disk0:/dir" and the name is
     * "a.txt". The folder is selected in the tree and the name is highlighted in the table if
     * present. A path with no "/", or one whose folder is not in the tree, falls back to the first
     * root.
     */
    private void selectFileInPath(String path) {
        int pos = path.lastIndexOf( "/" );
        if (pos != -1) {
            String folder = selectedPath.substring(0, pos);
            String text = selectedPath.substring( pos + 1);
            
            if (folderTree.findNode(folder) != null) {
                 folderTree.selectPath (folder);
                 int selRow = findRowIndex(text);
                 if (selRow != -1){
                	 fileTable.selectRow(selRow);
                	 fileTable.invalidate();
                	 fileTable.repaint();
                 }
                 else{
                	 fileTable.clearSelection();
                 }
                 fileNameField.setText( text );
            }
            
            else {
                 selectRootFolder();
            }
            
        } else {
            selectRootFolder();
        }
    }

    private void selectRootFolder() {
        folderTree.selectPath ((String)rootFolders.get(0));
        fileNameField.setText( "" );
        fileTable.clearSelection();
    }

	@Override
	public String getCaption() 
	{
		return null;
	}

	@Override
	public void valueChanged( TreeSelectionEvent e )
	{
		// Only events that add a path are handled, so deselection leaves the table as it is.
		if (!e.isAddedPath())
		{
			return;
		}
        FileSystemNode interfaceNode = ((FileSystemNode)e.getNewLeadSelectionPath().getLastPathComponent());
        
		Vector children = interfaceNode.getChildren();
        if (children!=null)
        {	
            // A node with null children leaves the previous rows in place; new rows are sorted on
            // column 0.
            fileTableModel.setRows(children);

            fileTable.sortColumn( 0 );
        }
	}
	
	/**
	 * If nothing has been loaded yet, a load is started before the search. The result comes from
	 * the found and foundFile fields that searchFiles sets.
	 */
	public boolean findFile(String path)
	{
		found = false;
		foundFile=null;
		if(flashFiles.isEmpty())
		{
			StatusDialog dialog = StatusDialog.getInstance( parentContainer );
			dialog.getProgressBar().setBusy( true ); 
			dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			FileLoader loader = new FileLoader( dialog );
			loader.start();
			dialog.setVisible( true );
		}
		return searchFiles(path, flashFiles);		
    }

	// flash: and disk0: paths match when the rest of the path is equal
	boolean samePath( String p1, String p2 ) {
	    if ( p1 == null || p2 == null ) return false;
	    // Both prefixes are six characters long, so substring(6) removes either one:
	    // "flash:/a.bin" and "disk0:/a.bin" both become "/a.bin" and match.
	    if ( !( p1.startsWith( "flash:" ) || p1.startsWith( "disk0:" ) ) ) return false;
	    if ( !( p2.startsWith( "flash:" ) || p2.startsWith( "disk0:" ) ) ) return false;
	    
	    p1 = p1.substring( 6 );
	    p2 = p2.substring( 6 );
	    return p1.equals( p2 );
	}
	
	/**
	 * Depth-first search through the entry tree. Recursive calls report through the shared found
	 * and foundFile fields rather than their return value, and each loop stops on its first match.
	 * Prefix-alias matching via samePath is used only when the current device supports it.
	 */
	private boolean searchFiles(String path, Vector flashFiles)
	{
	    final boolean aliasEnabled = MainFrameController.currentDevice().supportsFlashDiskAlias();
	    
		if (path != null && path.length() > 0 && flashFiles != null)
		{
			FileSystemNode fileEnt;
			for(int i = 0; i < flashFiles.size(); i++)
			{
				fileEnt = (FileSystemNode)flashFiles.get(i);
			
				if (fileEnt.getFullPath().equals(path))
				{
					found = true;
					foundFile=fileEnt;
					break;
				}
				if ( aliasEnabled && samePath( path, fileEnt.getFullPath() ) ) {
				    found = true;
				    foundFile = fileEnt;
				    break;
				}
				// Only entries whose type is DIRECTORY_TYPE or 2 are descended into.
				if (fileEnt.getSizeLimit() == DIRECTORY_TYPE  ||
						fileEnt.getSizeLimit() == 2)
				{
					if (!found)
					{
						searchFiles(path, fileEnt.getChildren());
					}
				}
			}
		}
		return found;
    }

	public FileSystemNode findFileEntry(String path)
	{
		if(findFile(path))
		{
			return foundFile;	
		}
		return null;	
	}
	
	public String getSelectedPath()
	{
		return selectedPath;	
	}
	
	public void setSelectedPath(String fullPath)
	{
		selectedPath=fullPath.trim();
		preferredFileName="";
		pendingPath="";
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// A double-click on a directory row opens it in the tree; on a file row it presses the
		// dialog's OK button, which runs the same checks as OK.
		if(e.getClickCount()==2)
		{
			int row=fileTable.getSelectedRow();
        
			if(row==-1)
			{
				return;
			}
        
			FileSystemNode fsn = (FileSystemNode)fileTable.getSortedModel().getRowObject(row);
			if (fsn.getSizeLimit()==DIRECTORY_TYPE)
			{
	            folderTree.selectPath(fsn.getFullPath());
			}
	        else if (fsn.getSizeLimit() == FILE_TYPE)
	        {
	            if (browseDialog != null) {
	            	browseDialog.getOkButton().doClick();
	            }
	        }

		}
	}
    @Override
    public void mousePressed(MouseEvent me)
    {
    }
    @Override
    public void mouseReleased(MouseEvent me)
    {
    }
    @Override
    public void mouseEntered(MouseEvent me)
    {
    }
    @Override
    public void mouseExited(MouseEvent me)
    {
    }

	/**
	 * Matches each row's full path against the selected tree path plus "/" plus the name, and
	 * returns the index in sorted-view order, or -1.
	 */
	private int findRowIndex(String fileName)
	{
		String nextAvailableName = folderTree.getSelectedPathText() +
            	"/" + fileName;
        FileSystemNode fsn=null;
        for(int i=0; i<fileTable.getRowCount(); i++)  
        {
        	fsn = (FileSystemNode)fileTable.getSortedModel().getRowObject(i);
            if(fsn!=null)
            {
                if (nextAvailableName.equals( fsn.getFullPath()) )
                {
                	return i;
                }	
            }
        }
        return -1;
    }
	
    /**
     * The lister is reset before loading, so the dialog starts from a fresh listing. browseDialog
     * is kept so a double-click can press its OK button.
     */
    public int showDialog(Container parent)
    {
		FlashFileLister.resetInstance();
		loadFilesIfNeeded();
    	browseDialog = ConfirmDialog.createDialog(parent, "Browse Flash", true, 
			this, 
			"OK", "Cancel", null, 
			this, null, "Refresh", this );
		return browseDialog.showAndGetResult();
	}

	public void setValidator(TipSource s)
	{
		validator=s;
	}

	public void setTipSource(TipSource s)
	{
		setValidator(s);
	}
	
	
	/**
	 * Checks a typed full path in order: not blank, not an existing directory, contains "/",
	 * parent folder exists, name after the last "/" is non-blank and free of forbidden characters,
	 * and an existing file may be overwritten only if confirmed. For "disk0:/dir/" the name part
	 * is empty, so it is rejected as blank.
	 */
	public boolean validateDestination(String dest)
	{
		String folderPath="";
		String fileName="";
		int tok1ind=-1;
		boolean doesExist=false;
		
		
		if(dest.length()<=0)
		{
			StandardDialog2.showMessage(DeviceContext.getMainWindow(),  "Flash file path cannot be blank. ",
					2);
			return false; 
		}
		
		FileSystemNode pathNode=findFileEntry(dest);
		if(pathNode!=null)
		{
			if(pathNode.getSizeLimit()==0)
			{
				StandardDialog2.showMessage(DeviceContext.getMainWindow(),  
						"A directory already exists with the name '" + dest + "' .",
						2);
				return false;
			}
		}
			
		tok1ind=dest.lastIndexOf("/");
		if(tok1ind!=-1)
		{
			folderPath=dest.substring(0,tok1ind);
		}
		else
		{
			StandardDialog2.showMessage(DeviceContext.getMainWindow(), "Flash file path is not valid.", 
					2);
			return false;
		}
		
		doesExist=findFile(folderPath);
		folderPath="";
		if(!doesExist)
		{	
			StandardDialog2.showMessage(DeviceContext.getMainWindow(), "Flash file path specified doesn't exist.", 
					2);
			return false;
		}
		
		if(dest.length()<=tok1ind+1)
		{
			StandardDialog2.showMessage(DeviceContext.getMainWindow(), "Destination file name cannot be blank.", 
					2);
			return false; 
		}
		else
		{
			if (!FileSystemNode.isValidName( dest.substring(tok1ind + 1, dest.length()) ))
			{
				StandardDialog2.showMessage(DeviceContext.getMainWindow(), "A filename cannot " +
						"contain any of the following characters:  " +
						FileSystemNode.getForbiddenChars(), 2);
				return false; 
			}
		}
		
		//look for file overwrite
		if(findFile(dest))
		{
			String msg = "A file with this name already exists. Do you want to overwrite it?";
			
			int res=ConfirmDialog.showOptionDialog(DeviceContext.getMainWindow(), 
					"File Exists",msg,
					1, "OK", "Cancel", null, null, null);
			
			// Only an explicit cancel refuses; any other dialog result accepts the overwrite.
			if(res==ConfirmDialog.RESULT_CANCEL)
			{	    
				return false;
	    	}
			return true;
		} 
  		       
		return true;
	}
	
    public void setPreferredFileName(String n)
    {
    	preferredFileName=n;
    }
    
	public void setPendingPath(String p)
	{
		//make sure selectedPath gets cleared
		selectedPath="";
		pendingPath=p;
	}
   
	public String getFullPath()
	{
		return folderTree.getSelectedPathText() + "/" + fileNameField.getText().trim();
	}
	 
	/**
	 * Lists flash off the calling thread. It replaces flashFiles and rootFolders and refreshes the
	 * tree on the event thread.
	 */
	class FileLoader extends Thread
	{
		StatusDialog statusDialog;
		com.cisco.pdm.support.FlashFileLister lister;

		FileLoader(StatusDialog sd)
		{
			statusDialog = sd;
            // The shared lister reports progress to the status dialog while it lists.
            lister = com.cisco.pdm.support.FlashFileLister.getInstance(context);
			lister.setProgressListener( statusDialog );
		}
		
		@Override
		public void run()
		{
			final Vector files = lister.listFlashFiles();
			final Vector roots = lister.getFileSystems();
			// The previous vector is emptied before the field is replaced, so any holder of the
			// old vector sees it empty.
			// Hidden on the event thread, after the caller's setVisible(true) has shown it.
			javax.swing.SwingUtilities.invokeLater(() -> {
				// When the same vector comes back, it is not emptied, since that would wipe the
				// new listing.
				if (flashFiles != files)
				{
					flashFiles.removeAllElements();
				}
				flashFiles = files;
				rootFolders = roots;
				refreshTree();
				statusDialog.setVisible(false);
			});
		}
	}
	 
	private void refreshTree()
	{
		folderTree.setInterfaces(flashFiles);
	}
	
}
