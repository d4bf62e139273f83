/*
 * Builds a tree of ConfigItem2 entries for the device's file systems by running "dir" commands and
 * parsing their text output line by line. getInstance lazily creates one shared scanner. Its root
 * list starts with disk0: or flash:, chosen by isAsaPlatform when the scanner is first created.
 * scanFileSystems empties the shared files vector, loads the boot settings used for labels, may
 * add disk1:, and has listDirectory fill each drive, recursing into directories. readAllSizes and
 * readSizeInfo rerun "dir" on the drives already held in files, so they find nothing until a scan
 * has run.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.ConfigItem2;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.webvpn.UrlEndpoint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class scans the file systems on the PIX and discovers files
 */
public class FlashFileScanner {

	/**
	 * Each scan clears this and then appends the drives.
	 */
	private Vector files = new Vector();
	/**
	 * Root names passed to "dir"; entries are only appended, and disk1: is added at most once.
	 */
	private Vector fileSystems = new Vector();

	/**
	 * Replaced at each scan; listDirectory calls labelImage only while this is non-null, so
	 * listings made before any scan carry no notes.
	 */
	private BootSettings deviceConfig;
	
	/**
	 * Optional; when null, every status and phase message is skipped.
	 */
	private ProgressDialog progressListener = null;
	
	private static FlashFileScanner instance;
	
	private FlashFileScanner() {
		initFileSystems();
	}
	
	public void setProgressListener(ProgressDialog sd) {
		progressListener = sd;
	}
	
	public static FlashFileScanner getInstance() {
		if ( instance == null ) {
			instance = new FlashFileScanner();
		}
		return instance;
	}
	
	private void initFileSystems() {
		if (AppContext.getDevice().isAsaPlatform()) {
			fileSystems.addElement("disk0:");
		} else {
			fileSystems.addElement("flash:");
		}
	}

	public Vector scanFileSystems() {
		// The vector returned below is this same field, so a later scan also empties what an
		// earlier caller holds.
		files.removeAllElements();
		
		if ( AppContext.isContextMode() ) 
			deviceConfig = AppContext.getSystemDevice().getRoutingSettings();
		else
			deviceConfig = AppContext.getDevice().getBootSettings();
		
		if ( progressListener != null) {
			progressListener.setStatusText( "Please wait while " +
			FirewallUtils.getProductName() + " is reading flash file system.");
		}

		if (AppContext.getDevice().isAsaPlatform()) {
			addDisk1IfPresent();
		}

		for (int fs = 0; fs < fileSystems.size(); fs++) {

			ConfigItem2 fsItem = new ConfigItem2();
			fsItem.setTitle( (String) fileSystems.get(fs));
			// Flag 2 is what lets listDirectory treat six-token lines as this drive's size line;
			// subdirectory items never carry it.
			fsItem.setFlags( 2); // drive
			fsItem.setPath((String) fileSystems.get(fs));
			fsItem.setChildren( listDirectory((String) fileSystems.get(fs),fsItem));

			files.addElement( fsItem );
		}

		return files;
	}

	/**
	 * 
	 * @param directory the absolute path of the directory
	 * @param parentItem the parent configItem of that filesystem
	 * @return the entries found, or null if the listing is empty
	 */
	public Vector listDirectory(String directory,ConfigItem2 parentItem) {

		Vector dirs = new Vector();
		
		String result;

		if ( progressListener != null) {
			progressListener.setPhaseText("Reading files in directory  '" +
					directory + "'");
		} 

		if ( AppContext.isContextMode() ) 
			result = AppContext.getSystemDevice().runCommand("dir " + directory);	
		else
			result = AppContext.getDevice().executeCommand("dir " + directory);	

		// Empty or failed output yields null, not an empty vector, and that null becomes the
		// children of the caller's item.
		if ( result == null || result.length() == 0 ) return null;

		StringTokenizer lines = new StringTokenizer(result, "\n");

		while (lines.hasMoreTokens()) {

			StringTokenizer metaDatas = new StringTokenizer( lines.nextToken());

			// a line with 8 tokens describes a file or directory

			if ( metaDatas.countTokens() == 8) {

				// skip the file number
				metaDatas.nextToken();
				
				ConfigItem2 entry = new ConfigItem2();

				// Tokens come in this order: number (skipped above), attribute bits, size, time,
				// three date tokens, then the name.
				String dirBits = metaDatas.nextToken();

				// Only directories are enabled here, and that flag is what drives the recursion
				// below; the parent is enabled as well.
				if ( dirBits.charAt(0) == 'd') { // True in the case of a dir
					entry.setFlags(0); // directory
					entry.setEnabled(true);
					parentItem.setEnabled(true);
				} else {
					entry.setFlags( 1); // file
				}

				entry.setSize( metaDatas.nextToken());
				String time = metaDatas.nextToken();

				SimpleDateFormat displayFormat;

				DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
				String dateString;
				try {
					Date date = null;
					// The three date tokens are joined with a space and ", ", so "Jan", "05",
					// "2005" gives "Jan 05, 2005". That string must parse in the default locale's
					// MEDIUM format, and in a US locale it is shown as "01/05/05" plus the time
					// token.
					dateString =  metaDatas.nextToken() + 
												' ' + 
												metaDatas.nextToken() + 
												',' + 
												' ' +
												metaDatas.nextToken();
									
					date  = df.parse( dateString );
					displayFormat = new SimpleDateFormat("MM/dd/yy");

					String dateAndTime = displayFormat.format(date) + " " + time;
					entry.setLabel(dateAndTime);				
				} catch ( Exception e) {
					// All three date tokens are read before parsing, so a parse failure leaves
					// only the label unset and the name is still taken from the eighth token.
					e.printStackTrace();
				}

				entry.setTitle(metaDatas.nextToken());
				// For example, "disk0:" and "a.bin" give "disk0:/a.bin"; labelImage compares these
				// paths by exact string.
				entry.setPath(directory + '/' + entry.getTitle());
				entry.setParent( parentItem );
				
				if (deviceConfig != null) {
					labelImage(entry);
				}
				
				if ( entry.isEnabled() ) {
					entry.setChildren( this.listDirectory( entry.getPath(), entry));
				}

				dirs.addElement(entry);
			}

			// countTokens counts only unread tokens, so an eight-token line, fully consumed above,
			// is never also taken as a size line.
			if ( metaDatas.countTokens() == 6 && parentItem.getFlags() == 2) {
				// size information line of the drive
				parseFileEntry(parentItem,metaDatas);

			}
						
		}	// end while
		
		return dirs;
	}

	public Vector getFileSystems() {
		return fileSystems;
	}

	public void readSizeInfo(ConfigItem2 driveItem) {

		String result;
		
		if ( progressListener != null) {
			progressListener.setPhaseText("Reading flash size information for  '" +
															driveItem.getPath() + "'");
		} 

		if ( AppContext.isContextMode() ) 
			result = AppContext.getSystemDevice().runCommand("dir "+ driveItem.getPath());	
		else
			result = AppContext.getDevice().executeCommand("dir "+ driveItem.getPath());	

		if ( result == null || result.length() == 0 ) return;

		StringTokenizer lines = new StringTokenizer(result, "\n");

		while (lines.hasMoreTokens()) {

			StringTokenizer metaDatas = new StringTokenizer( lines.nextToken());

			// a line with 6 tokens carries the size information

			if ( metaDatas.countTokens() == 6) {
				parseFileEntry(driveItem,metaDatas);
			}
		}

	}

	/**
	 * Uses the first token as the size, skips two, and strips the first character of the fourth,
	 * so a fourth token of "(4096" stores a limit of "4096".
	 */
	public void parseFileEntry(ConfigItem2 driveItem, StringTokenizer metaDatas) {
		driveItem.setSize( metaDatas.nextToken());
		metaDatas.nextToken();
		metaDatas.nextToken();
		driveItem.setLimit(metaDatas.nextToken().substring(1));
	}

	/**
	 * Works on the drives of the last scan; before any scan files is empty and nothing is read.
	 */
	public void readAllSizes() {
		for ( int i = 0; i < files.size(); i++) {
			ConfigItem2 ci = (ConfigItem2) files.get(i);
			readSizeInfo( ci );
		}
	}

	public void labelImage(ConfigItem2 file) {

		// Notes are overwritten in order, so a path matching several settings keeps the last note
		// set.
		if ( deviceConfig.getBootConfig().length() > 0 && 
				 deviceConfig.getBootConfig().equals( file.getPath() ) ) 
		{
			file.setNote("Boot config");
		}

		if ( deviceConfig.getAsdmImage().length() > 0 && 
				deviceConfig.getAsdmImage().equals( file.getPath() ) ) 
		{
			file.setNote(FirewallUtils.getProductName() + " image");
		}

		// These three checks run only when all three device tests hold, and a match returns at
		// once, so such a file never gets a boot image note.
		if (AppContext.getDevice().isAsaPlatform() && AppContext.getDevice().isRunModeOne() && AppContext.getDevice().isRoutedMode()) {
			if (AppContext.getDevice().getLoggingConfig().getSvcConfig().containsName(file.getPath())) {
				file.setNote("SVC image");
				return;
			} else
				if (AppContext.getDevice().getLoggingConfig().getCsdImage() != null && AppContext.getDevice().getLoggingConfig().getCsdImage().equals(file.getPath())) {
					file.setNote("CSD image");
					return;
				} else
					if (AppContext.getDevice().getLoggingConfig().getDiffableContainer() != null && AppContext.getDevice().getLoggingConfig().getDiffableContainer().contains(new UrlEndpoint(file.getPath()))) {
						file.setNote("APCF image");
						return;
					}
		}

		if ( deviceConfig.getBootSystems().size() > 0 ) {
			for ( int x = 0; x < deviceConfig.getBootSystems().size(); x++) {
				if ( deviceConfig.getBootSystems().get(x).equals( file.getPath() )) {
					// Entries are numbered from one, so a match at index 1 reads "Boot image 2";
					// if the path appears twice, the later index wins.
					file.setNote("Boot image "+(x+1));
				}
			}
		}

	}

	public void addDisk1IfPresent() {
		String result;
		if ( AppContext.isContextMode() ) 
			result = AppContext.getSystemDevice().runCommand("dir disk1:");	
		else
			result = AppContext.getDevice().executeCommand("dir disk1:");	

		// disk1: counts as present whenever the listing does not contain "error", ignoring case,
		// and is added once.
		if (result != null && result.toLowerCase().indexOf("error") == -1 && !fileSystems.contains("disk1:"))
			fileSystems.addElement("disk1:");
	}

	/**
	 * Returns the live vector that scans clear and refill.
	 */
	public Vector getFiles() {
		return this.files;
	}
}
