/*
 * Shows the local CA server's user database in a five-column table and changes it by running
 * device CLI commands for selected users: add, edit, delete, email or replace a one-time password,
 * and allow enrollment. refresh clears the table, shows a wait cursor and submits an empty task to
 * CommandRunner. perform runs any named task's commands and then stores the trimmed output of
 * SHOW_USER_DB_CMD in userDbOutput. loadEntries parses that text into UserRecord rows, so perform
 * must run before it. Delete, add and edit run their commands directly in actionPerformed and then
 * call refresh, while email OTP and allow enroll go through perform.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This panel displays and edits the users of the local CA server user database.
 *
 */
public class InspectFormPanel extends ConfigPanel
        implements KeyListener, ActionListener,
		   ListSelectionListener, Activatable {
	
	/**
	 * Holds the table and buttons that getComponent returns; the constructor must create it before
	 * setUpTable wires listeners to it.
	 */
	private OtpUsersPanel usersPanel;
	
	/**
	 *Used to Show the localCA User Database
	 */
	public static final String SHOW_USER_DB_CMD = "show crypto ca server user-db";
	/**
	 * Maps each UserRecord entry to the five columns named in setUpTable.
	 */
	EntryTableModel tableModel;
	
	/**
	 * refresh submits a reload only while this flag is false.
	 */
	boolean loading;
	boolean loaded = false;
	/**
	 * Trimmed text of the user-db listing, written by perform and read line by line by
	 * loadEntries.
	 */
	String userDbOutput;
	/**
	 * Scratch fields shared by perform and actionPerformed, each holding the last CLI output or
	 * command string built.
	 */
	String result;
	String command;

	/** Creates new form. */
	public InspectFormPanel(PageHost pHost, ManagerApplet context) {
		super(pHost, context);
		
		// The column indexes must match the order of the names in setUpTable, because the edit
		// branch reads the values back by index. Any index outside 0 to 4 yields an empty string.
		tableModel = new EntryTableModel() {
			@Override
			public Object getValueAt(int row, int column) {
				UserRecord record = (UserRecord) entries.get(row);
				switch (column) {
				case 0:
					return record.username;
					
				case 1:
					return record.email;
					
				case 2:
					return record.subjectName;
					
				case 3:
					return record.enrollmentStatus;
					
				case 4:
					return record.certificateHolder;
					
				default:
					return "";
				}
			}
		};
		
		usersPanel = new OtpUsersPanel();

		setUpTable();
	}

	/**
	 *  This method is used to set up the table with the column names,
	 *  and listeners for the buttons
	 *
	 */
	private void setUpTable() {
		// The order here fixes each column's index: 0 username, 1 email, 2 subject name, 3
		// enrollment status, 4 certificate holder.
		String[] columns = { "Username",  "Email", "Subject Name",
				"Enrollment Status", "Certificate Holder"};

		usersPanel.userTable.setModel(tableModel);
		// Multiple selection lets delete, email OTP and allow enroll act on several users in one
		// pass.
		usersPanel.userTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		usersPanel.addButton.addActionListener(this);
		usersPanel.editButton.addActionListener(this);
		usersPanel.deleteButton.addActionListener(this);
		usersPanel.enrollButton.addActionListener(this);
		usersPanel.emailOtpButton.addActionListener(this);
		usersPanel.otpButton.addActionListener(this);
		usersPanel.userTable.addKeyHandler(this);
		usersPanel.userTable.getSelectionModel().addListSelectionListener(this);

		// Every button except Add starts disabled and is enabled once valueChanged sees a
		// selection or loadEntries selects the first row.
		usersPanel.editButton.setEnabled(false);
		usersPanel.deleteButton.setEnabled(false);
		usersPanel.enrollButton.setEnabled(false);
		usersPanel.emailOtpButton.setEnabled(false);
		usersPanel.otpButton.setEnabled(false);
		usersPanel.userTable.setModel(tableModel);
		usersPanel.userTable.setShowGrid(true);
		tableModel.setColumnNames(columns);
	}

    @Override
    public void onActivated() {
    }

	@Override
	public void refresh() {
		// Submits an empty task, which matches none of the task names in perform, so only the
		// listing is reloaded.
		if (!loading) {
	    usersPanel.userTable.getEntryModel().removeAllEntries();
	    usersPanel.setCursor(
		    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    CommandRunner.submit(this, "");
		}
	}

	@Override
	public void perform(Object aTask) throws Exception {
		// Does nothing at all, not even the reload, while CommandRunner reports itself busy.
		if (CommandRunner.isBusy()) {
			return;
		}
		
		// For each selected row, the column 0 username goes into the command; feature check 147
		// decides whether the word "user" comes before the name. A warning naming the failed email
		// gets a fixed message, a warning about the crypto ca server command shows the device text
		// and then a confirmation, empty output shows the confirmation, and any other output shows
		// nothing.
		if (((String) aTask).equals("email otp")) {
			int[] rows = usersPanel.userTable.getSelectedRows();
			for (int i = rows.length, j = 0; j < i; j++) {
				String username = (String)usersPanel.userTable.getValueAt(rows[j], 0);
				if(AsdmMainWindow.getFirePowerDevice()
								 .isFeatureSupported(147) )	{
					command = "crypto ca server user-db email-otp user "
						              + username;
				} else {
					command = "crypto ca server user-db email-otp "
						              + username;
				}
		        result = AsdmMainWindow.getCliRunner().execute(command);
		        if(result.startsWith("WARNING") && result.contains("Failed to Email user")) {
		        	MessageDialogs.showMessage(usersPanel, "Failed to Email user. No Email address available.",
											   2);
		        } else if(result.startsWith("WARNING") && result.contains("The crypto ca server command")) {
		        	 MessageDialogs.showMessage(usersPanel, result,
											   1);
		        	 MessageDialogs.showMessage(usersPanel, "OTP emailed to user.",
					 						   0);
		        } else if(result.equals("")) {
		        	MessageDialogs.showMessage(usersPanel, "OTP emailed to user.",
					   						   0);
		        }
			}
		}
		
		// Same per-row loop, with "replace-otp" after the name; the command output is not checked.
		if (((String) aTask).equals("replace otp")) {
			int[] rows = usersPanel.userTable.getSelectedRows();
			for (int i = rows.length, j = 0; j < i; j++) {
				String username = (String) usersPanel.userTable.getValueAt(rows[j], 0);
				if(AsdmMainWindow.getFirePowerDevice()
								.isFeatureSupported(147) )	{
					command = "crypto ca server user-db allow user "
						                  + username + " replace-otp";
				} else {
					command = "crypto ca server user-db allow "
						                  + username + " replace-otp";
				}
				AsdmMainWindow.getCliRunner().execute(command);
			}
		}

		// Same per-row loop; the command output is ignored.
		if (((String) aTask).equals("allow enroll")) {
	   		int[] rows = usersPanel.userTable.getSelectedRows();
	   		for (int i = rows.length, j = 0; j < i; j++) {
	     	String username = (String) usersPanel.userTable.getValueAt(rows[j], 0);
	     	if(AsdmMainWindow.getFirePowerDevice()
							 .isFeatureSupported(147) )	{
	       		command = "crypto ca server user-db allow user "
						                  + username;
	       		} else {
	       			command = "crypto ca server user-db allow " + username;
	       		}
       			AsdmMainWindow.getCliRunner().execute(command);
	   		}
	 	} 
	 	
	 	// Runs after every task, including the empty one from refresh; trimming removes leading
	 	// and trailing blank lines before parsing.
	 	usersPanel.userTable.getEntryModel().removeAllEntries();
		userDbOutput = AsdmMainWindow.getCliRunner().execute(
		    SHOW_USER_DB_CMD).trim();
	}

	@Override
	public void loadEntries(boolean del, boolean inEventThread) {
		BufferedReader result = null;
		
		try
		{
		// Parse the output of 'show crypto ca server user-db'
		result = new BufferedReader(new StringReader(userDbOutput));
			if (result != null) {
				String line = result.readLine();
				// Starting at the current row count appends the new rows after any rows already in
				// the table.
				int rowIndex = usersPanel.userTable.getRowCount();
				UserRecord record = new UserRecord();
				// Parsing stops early if CommandRunner becomes busy, which leaves only the rows
				// inserted so far.
				while (!CommandRunner.isBusy() && line != null) {
				    line = line.trim();

				    // Skip the blank separator lines
					while (line == null || line.equals("")) {
						line = result.readLine(); 
					}

					    // Prefix matching is case-sensitive: the username, email, dn and
					    // enrollment labels are lowercase, while the renewal label starts with a
					    // capital R.
					    if (line.startsWith("username")) {
					        StringTokenizer token = new StringTokenizer(line,
										":");
							// Skip the label before the colon
							token.nextToken();
							if(token.hasMoreElements()) {
							    record.username = token.nextToken();
							}
						}
						if (line.startsWith("email")) {
							StringTokenizer token = new StringTokenizer(line,
							    											":");
							token.nextToken();
							if(token.hasMoreElements()) {
								String email = token.nextToken();
								if (email.trim().toLowerCase().equals("<none>"))
									record.email = "";
								else
									record.email = email;
							}
						}
						if (line.startsWith("dn")) {
							StringTokenizer token = new StringTokenizer(line,
																		":");
							token.nextToken();
							if(token.hasMoreElements()) {
								String subject = token.nextToken();
								if (subject.trim().toLowerCase().equals("<none>"))
									record.subjectName = "";
								else
									record.subjectName = subject;
							}
						}
						if (line.startsWith("enrollment")) {
							StringTokenizer token = new StringTokenizer(line,
																		":");
							token.nextToken();
							if(token.hasMoreElements()) {
								String status = token.nextToken();
								if (status.trim().toLowerCase().startsWith("not allowed")) {
									record.enrollmentStatus = "not allowed";
									record.renewal = "";
									// Inserting the row and then starting a new record keeps the
									// next user's lines from overwriting this row.
									usersPanel.userTable.getEntryModel().insertEntry(rowIndex++, record);
							        record = new UserRecord();
								} else if (status.trim().toLowerCase().startsWith("allowed")) {
			                    	record.enrollmentStatus = "allowed";
									usersPanel.userTable.getEntryModel().insertEntry(rowIndex++, record);
									record = new UserRecord();
			                    } else
								if (status.trim().toLowerCase().startsWith("enrolled")) {
									// Enrolled users are completed by the following "Renewal" line
									record.certificateHolder = "yes";
								}
							}
						}

						if (line.startsWith("Renewal")) {
							StringTokenizer token = new StringTokenizer(line,
																		":");
							// A Renewal line is used only for an enrolled record and is ignored
							// otherwise; its status replaces the enrollment status.
							if (record.certificateHolder.equals("yes")) {
								token.nextToken();
								if(token.hasMoreElements()) {
									String status = token.nextToken();
									if (status.trim().toLowerCase().startsWith("not allowed")) {
										record.enrollmentStatus = "not allowed";
										record.renewal = "";
									} else if (status.trim().toLowerCase().startsWith("allowed")) {
										record.enrollmentStatus = "allowed";
									}
									// The row is inserted even when the renewal status matches
									// neither pattern, in which case its status cell stays empty.
									usersPanel.userTable.getEntryModel().insertEntry(rowIndex++, record);
									record = new UserRecord();
								}
							}
						}
					line = result.readLine();
				}
			}
		}catch(Exception ex)
		{
			
			// Rows already inserted stay in the table after an exception.
			ex.printStackTrace();
		}
		finally
		{
			try {
				result.close();
			} catch (IOException e) {
			}
		}
		// Unless del is set, selects the first row and enables four action buttons; Edit is left
		// to valueChanged.
		if (!del && usersPanel.userTable.getRowCount() > 0) {
			usersPanel.userTable.selectRow(0);
			usersPanel.deleteButton.setEnabled(true);
			usersPanel.emailOtpButton.setEnabled(true);
			usersPanel.enrollButton.setEnabled(true);
			usersPanel.otpButton.setEnabled(true);
		}
		// The wait cursor set by refresh is reset only when inEventThread is false.
		if (!inEventThread)
		usersPanel.setCursor(
		      Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		
	}

	@Override
	public Container getComponent() {
		return usersPanel;
	}

  @Override
  public boolean canClose()
  {

    // Every action runs its commands at once, so the panel keeps no pending changes to lose.
    return true;
  }

//Begin key listener methods.
    @Override
    public void keyPressed(KeyEvent e) { }
    @Override
    public void keyReleased(KeyEvent e) { }
    @Override
    public void keyTyped(KeyEvent e) { }
    //end key listener methods

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // A single rule drives all five buttons: enabled when any row is selected, disabled when
      // none is.
      if(usersPanel.userTable.getSelectedRow() >= 0){
        usersPanel.editButton.setEnabled(true);
        usersPanel.deleteButton.setEnabled(true);
        usersPanel.emailOtpButton.setEnabled(true);
        usersPanel.enrollButton.setEnabled(true);
        usersPanel.otpButton.setEnabled(true);
      }else{
        usersPanel.editButton.setEnabled(false);
        usersPanel.deleteButton.setEnabled(false);
        usersPanel.emailOtpButton.setEnabled(false);
        usersPanel.enrollButton.setEnabled(false);
        usersPanel.otpButton.setEnabled(false);
      }
    }


    @Override
    public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();

		// Runs one remove per selected user on the calling thread, then reloads. An
		// InterruptedException leaves the loop and skips the reload.
		if (src == usersPanel.deleteButton) {
			try {
	      int[] rows = usersPanel.userTable.getSelectedRows();
	      for (int i = rows.length, j = 0; j < i; j++) {
	        String username = (String)usersPanel.userTable.getValueAt(rows[j], 0);
	        command = "crypto ca server user-db remove " + username
				+ " nointeractive";
	        AsdmMainWindow.getCliRunner().execute(command);
	      }
	      refresh();
		  } catch (InterruptedException ex) {
		  }
		} else if (src == usersPanel.editButton) {
			// Constructed with true here and false in the add branch.
			LocalCaUserController controller = new LocalCaUserController(true, this);
			UserFormPanel editPanel = controller.getDialog();
			int[] rows = usersPanel.userTable.getSelectedRows();
			// Editing needs exactly one selected row; any other count shows a warning and stops.
			if (rows.length > 1 || rows.length == 0) {
				MessageDialogs.showMessage(usersPanel,
				   "Only one user can be edited at a time. Please select one user before clicking the edit button.",
									   2);
				return;	//Warning to be displayed so the code execution is stopped here
			}
			// Rebuilds the record from the table cells; trimming removes the space that
			// loadEntries left after each colon.
			UserRecord record = new UserRecord();
			record.username = ((String) usersPanel.userTable.getValueAt(rows[0], 0))
											.trim();
			record.email = ((String) usersPanel.userTable.getValueAt(rows[0], 1))
										   .trim();
			record.subjectName = ((String) usersPanel.userTable.getValueAt(rows[0], 2))
											.trim();
			record.enrollmentStatus = ((String) usersPanel.userTable.getValueAt(rows[0], 3))
					                    .trim();
			record.certificateHolder = ((String) usersPanel.userTable.getValueAt(rows[0], 4))
					                    .trim();
			controller.populateFrom(record);
			// The username is locked because the user is removed and re-added under the same name.
			editPanel.usernameField.setEnabled(false);
			// The changes are applied only when showDialog returns 1.
			if (DialogHelper.showDialog(usersPanel, "Edit User",
							  true, editPanel, "Edit User",
							  "Cancel",
							  "Help",
							  controller, "local_ca_user_edit") == 1) {
			    // Enrolled users must confirm first, since re-creating them loses their
			    // certificates.
			    if (record.certificateHolder.equals("yes")) {
			      if (DialogHelper.showConfirmDialog(usersPanel, "Warning",
							    "The enrolled certificates will be lost if the user attributes are changed. Do you want to continiue?",
							    1, "Yes", "No", null, null,
							    null) != 1) {
					return;
			      }
			    }
			    String username = editPanel.usernameField.getText();
			    String email = editPanel.emailField.getText();
			    String subjectName = editPanel.dnField.getText();
			    // The name is wrapped in quotes unless it is empty or already starts or ends with
			    // one; for example, CN=bob,O=x becomes "CN=bob,O=x".
			    if (subjectName.length() != 0 && !subjectName.startsWith("\"") && !subjectName.endsWith("\""))
				subjectName = "\"" + subjectName + "\"";
			    // The user is re-created with the new attributes
			    command = "crypto ca server user-db remove " + username
				+ " nointeractive";
			    // An interrupted remove is ignored and the add still runs.
			    try {
				AsdmMainWindow.getCliRunner().execute(command);
			    } catch (InterruptedException ex) {
			    }

				// For example, user bob with subject name "CN=bob" and an email gives "crypto ca
				// server user-db add bob dn "CN=bob" email" followed by the email; empty fields
				// are left out.
				command = "crypto ca server user-db add " + username;
				if (subjectName.length() != 0)
					command = command + " dn " + subjectName;
				if (email.length() != 0)
					command = command + " email " + email;
				try {
					String output = AsdmMainWindow.getCliRunner().execute(command);
					if (output != null)
					output = output.trim();
					// Any non-empty device output after the add is shown to the user as a message.
					if (output.length() != 0)
						MessageDialogs.showMessage(usersPanel,
				                         output, 
				                         2);
				} catch (InterruptedException ex) {
				}
				// Enrollment is allowed only when the dialog's box is checked, using the same
				// command choice as perform.
				if (editPanel.allowEnrollBox.isSelected()) {
					if(AsdmMainWindow.getFirePowerDevice()
	    		    				 .isFeatureSupported(147) )	{
						command = "crypto ca server user-db allow user "
									+ username;
	    		    } else {
		    			command = "crypto ca server user-db allow "
					           		+ username;
					}
					try {
						AsdmMainWindow.getCliRunner().execute(command);
		        	} catch (InterruptedException ex) {
			    	}
				}
		          	refresh();
			}
		} else if (src == usersPanel.addButton) {
			// Same steps as the edit branch, without the remove or the certificate warning.
			LocalCaUserController controller = new LocalCaUserController(false, this);
			UserFormPanel newPanel = controller.getDialog();
			if (DialogHelper.showDialog(usersPanel, "Add User",
							  true, newPanel, "Add User",
							  "Cancel",
							  "Help",
							  controller, "local_ca_user_add") == 1) {
			    String username = newPanel.usernameField.getText();
			    String email = newPanel.emailField.getText();
			    String subjectName = newPanel.dnField.getText();
			    if (subjectName.length() != 0 && !subjectName.startsWith("\"") && !subjectName.endsWith("\""))
				subjectName = "\"" + subjectName + "\"";
			    String addCommand = "crypto ca server user-db add " + username;
				if (subjectName.length() != 0)
					addCommand = addCommand + " dn " + subjectName;
				if (email.length() != 0)
					addCommand = addCommand + " email " + email;
				try {
					String output = AsdmMainWindow.getCliRunner().execute(addCommand);
					if (output != null)
				    output = output.trim();
					if (output.length() != 0)
					MessageDialogs.showMessage(usersPanel,
				                         output, 
				                         2);
				} catch (InterruptedException ex) {
				}
			   	if (newPanel.allowEnrollBox.isSelected()) {
			   		String allowCommand;
			   		if(AsdmMainWindow.getFirePowerDevice()
	    		    			 .isFeatureSupported(147) )	{
			       		allowCommand = "crypto ca server user-db allow user "
									+ username;
	    		    } else {
		    			allowCommand = "crypto ca server user-db allow "
					           		+ username;
					}
					try {
						AsdmMainWindow.getCliRunner().execute(allowCommand);
		        	} catch (InterruptedException ex) {
			    	}
				}
				refresh();
			}
		} else if (src == usersPanel.emailOtpButton) {
			// The task is submitted only if none of the selected rows has the exact status "not
			// allowed"; the first such row shows a warning and stops.
			int[] rows = usersPanel.userTable.getSelectedRows();
			for (int i = rows.length, j = 0; j < i; j++) {
	        	if(((String)usersPanel.userTable.getValueAt(rows[j], 3)).equals("not allowed")) {
	        		MessageDialogs.showMessage(usersPanel,
				                           "OTP can only be emailed to users that are allowed to enroll. Please ensure that the selected users are allowed to enroll.",
									   2);
	          		return; //In the case of a warning message, the execution has to be stopped here to give chance for the "not allowed" user to make corrections
				}
			}
			CommandRunner.submit(this, "email otp");
		} else if (src == usersPanel.enrollButton) {
			// The task is rejected if any selected row already has the exact status "allowed".
			int[] rows = usersPanel.userTable.getSelectedRows();
			for (int i = rows.length, j = 0; j < i; j++) {
	        	if(((String)usersPanel.userTable.getValueAt(rows[j], 3)).equals("allowed")) {
	          		MessageDialogs.showMessage(usersPanel,
				                           "Please ensure that the selected users are not already allowed to enroll.",
									   2);
					return;		//Has to stop execution because user has to change his choice to mark as "allow enroll"
	        	}
			}
			CommandRunner.submit(this, "allow enroll");
		} else if (src == usersPanel.otpButton) {
			int[] rows = usersPanel.userTable.getSelectedRows();
			// Viewing an OTP needs exactly one selected row.
			if (rows.length > 1 || rows.length == 0) {
	        	MessageDialogs.showMessage(usersPanel,
				                         "Please select only one user who is allowed to enroll before clicking the 'View/ Replace' OTP button.",
									   2);
				return;	//Warning message is displayed -- Need to stop execution
			}
			if (rows.length == 1) {
	        	// Uses startsWith rather than equals for the status check.
	        	if(((String)usersPanel.userTable.getValueAt(rows[0], 3)).startsWith("not allowed")) {
		          MessageDialogs.showMessage(usersPanel,
				                          "OTP exists only if the user is allowed to enroll. Please ensure that the selected user is allowed to enroll.",
									   2);
		          return;	//Has to stop execution when a warning message is displayed
		        }
			}
			OtpViewController controller = new OtpViewController();
			OtpPanel otpPanel = controller.getDialog();
			// With exactly one row selected, this is the same row as rows[0].
			int selRow = usersPanel.userTable.getSelectedRow();
			String username = (String)usersPanel.userTable.getValueAt(selRow, 0);
			controller.showOtpFor(username);
			DialogHelper.showDialog(usersPanel,
							"View & Re-generate OTP",
							true, otpPanel, "OK",
							"Cancel",
							"Help",
							controller, "view_regen_otp");
		}
	}


    /**
     * One table row. Every field defaults to an empty string except certificateHolder, which stays
     * "no" until an "enrolled" line sets it to "yes"; renewal is never shown in the table.
     */
    static class UserRecord {
      public String username = "";

      public String email = "";

      public String subjectName = "";

      public String enrollmentStatus = "";

      public String renewal = "";
      
      public String certificateHolder = "no";

      public UserRecord() {
      }
    }
 }
