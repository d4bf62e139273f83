/*
 * Shows the local CA server's certificate database in a table and lets the user revoke or unrevoke
 * the selected certificate. Opening the panel clears the table and starts a WorkerTask with this
 * object as its callback. doWork fetches the show command's output into certDbOutput, and
 * onComplete parses that text line by line into CertEntry rows. Selecting a row enables one of the
 * two buttons according to the row's status. Pressing a button sends the matching command with the
 * row's serial and calls onOpen again to reload the table. In read-only mode the table is never
 * configured and onOpen does nothing.
 */
package com.cisco.pdm.ipsec;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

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

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CertServerPanel extends PanelController implements KeyListener,
                                                                ActionListener,
                                                                ListSelectionListener,
                                                                WorkerCallback {
  /**
   * Built in the constructor; every handler below drives its table, buttons and cursor.
   */
  private CertRevocationPanel view; 
  public static final String SHOW_CERT_DB_COMMAND = "show crypto ca server cert-db";
  
  /**
   * Read once from the current device at construction. When true, no model or listeners are
   * attached and nothing is ever loaded.
   */
  public boolean readOnly;
  /**
   * Handoff between the two callback phases: doWork stores the trimmed command text here and
   * onComplete parses it.
   */
  String certDbOutput;
  
  public CertServerPanel(TabPage tabPage, ManagerApplet asaContext) {
    super(tabPage, asaContext);
    
    readOnly = ((MainFrameController.currentDevice().isReadOnly()) ? true : false);
    view = new CertRevocationPanel(readOnly);
    if(!readOnly) {
      this.configureTable();
    }
  }
  
  private void configureTable() {
    // Column order must match the indexes used elsewhere: 0 username, 1 serial (read by
    // actionPerformed), 2 status (read by valueChanged).
    String[] columnNames = {"Username", "Certificate Serial Number", "Status"};
    
    // tableModel is a field initializer, so it already exists when the constructor body reaches
    // this call.
    view.certTable.setModel(tableModel);
    
    // set action listeners
    view.revokeButton.addActionListener(this);
    view.unrevokeButton.addActionListener(this);
    view.certTable.addActionListener(this);
    view.certTable.getSelectionModel().addListSelectionListener(this);
    view.certTable.getSelectionModel().addListSelectionListener(this);
    
    // default enabled/disabled states
    view.unrevokeButton.setEnabled(false);
    view.revokeButton.setEnabled(false);
    
    // set other basic table properties
    view.certTable.setModel(tableModel);
    view.certTable.setShowGrid(true);
    tableModel.setColumnNames(columnNames);
  }
  
  @Override
  public void onUpdate() {
    
  }
  
  @Override
  public void onOpen() {
    if(!readOnly) {
      // Reset table before reading entries, or else duplicate can appear
      view.certTable.getSortableModel().clearRows();
      
      // The wait cursor stays until onComplete resets it, which happens only when the task was not
      // interrupted.
      view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      WorkerTask.start(this);
    }
  }
  
  @Override
  public void doWork(Object obj) throws Exception {
    // Skips the device query if the task has already been interrupted.
    if (WorkerTask.isInterrupted2()) return;
    
    certDbOutput =
        MainFrameController.getConfigHelper().handle(
                                                       SHOW_CERT_DB_COMMAND)
            .trim();    
  }
  
  @Override
  public void onComplete(boolean cancelled, boolean interrupted) {
    BufferedReader certDBReader = null;
    
    try {
      certDBReader =  new BufferedReader(new StringReader(certDbOutput));
      
      if (certDBReader == null) return;
      
      String line = certDBReader.readLine();
      // tokenValue holds the username. None of the three values is reset between records, so a
      // record lacking a Username or serial line reuses the previous record's value.
      String tokenValue = "", certSerial = "", certStatus = "";
      StringTokenizer tokenizer;
      // Rows are appended after any rows already present; onOpen clears the table first, so this
      // normally starts at 0.
      int row = view.certTable.getRowCount();
      CertEntry newCert = new CertEntry();
      // An interrupt stops parsing but keeps the rows already added.
      while (!WorkerTask.isInterrupted2() && line != null) {
        line = line.trim();
        if (line.length() <= 0) {
          line = certDBReader.readLine();
          continue;
        }
        
        if (line.startsWith("Username")) {
          // Splitting "Username: admin" on ':' gives "Username" and " admin"; the second token is
          // kept with its leading space.
          tokenizer = new StringTokenizer(line, ":");
          tokenizer.nextToken();
          if(tokenizer.hasMoreElements()){
            tokenValue = tokenizer.nextToken();
          }
        } 
        
        if (line.startsWith("serial")) {
          tokenizer = new StringTokenizer(line, ":");
          tokenizer.nextToken();
          if(tokenizer.hasMoreElements()){
            certSerial = tokenizer.nextToken();
          }
        } 
        
        // A status line completes a record and emits one row, so its position after the Username
        // and serial lines matters.
        if (line.startsWith("status")) {
          tokenizer = new StringTokenizer(line, ":");
          tokenizer.nextToken();
          if(tokenizer.hasMoreElements()){
            certStatus = tokenizer.nextToken();
            // Statuses other than Not Revoked may hold more colons. Switching the delimiter to
            // newline returns the rest of the line, including its leading colon. For "status:
            // Revoked x:y" the tokens are " Revoked x" and then ":y", which rebuilds " Revoked
            // x:y".
            if (!certStatus.endsWith("Not Revoked") && tokenizer.hasMoreTokens()) {
              certStatus += tokenizer.nextToken("\n"); 
            }
            newCert.serial = certSerial;
            newCert.username = tokenValue;
            newCert.status = certStatus;
            view.certTable.getSortableModel().addRow(row, newCert);
            row++;
            // The model keeps the added object itself as the row, so a fresh entry is needed;
            // refilling the old one would change the row already in the table.
            newCert = new CertEntry();
          }
        } 
        line = certDBReader.readLine();
      }
    } catch (Exception e) {
      // A parse failure is only printed, and the rows added before it remain.
      e.printStackTrace();
    } finally {
     try { if (certDBReader != null) certDBReader.close(); } catch (IOException ioe) {}
    }
    
    if (!cancelled && view.certTable.getRowCount() > 0) {
      view.certTable.scrollToRow(0);
    }
    
    if (!interrupted) {
        view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  @Override
  public Container createContent() {
    return view;
  }
  
  @Override
  public boolean isValid() {
    // The panel has no editable settings, so there is nothing to validate.
    return true;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    
  }

  @Override
  public void keyReleased(KeyEvent e) {
    
  }

  @Override
  public void keyTyped(KeyEvent e) {
    
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    int selectedRow = view.certTable.getSelectedRow();
    
    if(selectedRow >= 0) {
      // Parsed values keep the space that followed the colon, so the status is trimmed before
      // comparison.
      String certStatus = (String)view.certTable.getValueAt(selectedRow, 2);
      certStatus = certStatus.trim();
      // Only an exact "Not Revoked" enables Revoke; any other status text enables Unrevoke
      // instead.
      if (certStatus.trim().equals("Not Revoked"))
      {
        view.unrevokeButton.setEnabled(false);
        view.revokeButton.setEnabled(true);
      } else {
        view.unrevokeButton.setEnabled(true);
        view.revokeButton.setEnabled(false);
      }
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    String certSerial;
    int selRow = view.certTable.getSelectedRow();
    // Without a selected row, no command is sent.
    if (selRow < 0) return;
    
    if (source == view.revokeButton) {
      try {
        certSerial = (String)view.certTable.getValueAt(selRow, 1);
        // Sends "crypto ca server revoke " plus the serial from column 1, trimmed of the space
        // left by parsing.
        MainFrameController.getConfigHelper().handleWithTimeout(
                "crypto ca server revoke "
                        + certSerial.trim());
        // Reloads the table so the changed status shows. An InterruptedException skips the reload
        // and leaves the table unchanged.
        this.onOpen();
      } catch (InterruptedException ie) {
        
      }
      } else if (source == view.unrevokeButton) {
      certSerial = (String)view.certTable.getValueAt(selRow, 1);
      try {
        MainFrameController.getConfigHelper().handleWithTimeout(
                "crypto ca server unrevoke "
                        + certSerial.trim());
        this.onOpen();
      } catch (InterruptedException ie) {
        
      }
    }
  }
  
  // Inner class of the cert info obtained from the CA server certificate database
  static class CertEntry {
    /**
     * Fields default to empty strings, so the model never returns null for an entry.
     */
    public String username = "";
    public String serial = "";
    public String status = "";
  }
  
  // Anon class to access the CertEntry objects
  VectorTableModel tableModel = new VectorTableModel() {
    @Override
    public Object getValueAt(int row, int column) {
      // rows holds the CertEntry objects added by onComplete. Columns map 0 to username, 1 to
      // serial and 2 to status, and any other column gives an empty string.
      CertEntry ce = (CertEntry)rows.get(row);
      switch (column) {
        case 0:
          return ce.username;
        case 1:
          return ce.serial;
        case 2:
          return ce.status;
        default:
          return "";
      }
    }
  };
}
