/*
 * Lets the user switch on up to two OSPF processes with check boxes, type their IDs, and write
 * them to the current device's OSPF process table. processIdOne and processIdTwo hold the ID that
 * each slot has in the table, or -1 for none. onOpen fills them from the table, onUpdate adds or
 * removes table entries to match the boxes, and the item listener removes a process at once after
 * the user confirms. A document listener and the two set...Enabled methods enable the Advanced and
 * NSF buttons only while the slot's ID field has text. Those buttons first commit pending edits
 * through applyPendingEdits, then open a lazily built option dialog on a clone of the chosen
 * process.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.TurnGate;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.swing.field.DocumentUpdateListener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

/**
 * Panel controller enabling and editing up to two OSPF processes.
 */
public final class OspfProcessController extends PanelController implements
    ItemListener, ActionListener {

  /**
   * The form whose check boxes, ID fields and buttons this controller drives; createContent
   * returns it as the page content.
   */
  public OspfProcessPanel2 form;

  /**
   * ID of the table process held by slot 1, or -1 when slot 1 holds none; removeProcess and the
   * removal prompt read it.
   */
  private int processIdOne;
  private int processIdTwo;

  /**
   * Built on first use by openAdvanced and openNsf, then reused for later openings together with
   * their dialogs.
   */
  private JPanel advancedPanel = null;
  private JPanel nsfPanel = null;

  private OspfOptionPanel advancedDialog = null;
  private OspfOptionPanel nsfDialog = null;

  private static final int MAX_PROCESS_SLOTS = 2;

  /** Provides mutual exclusive event processing. */
  private TurnGate eventGuard = new TurnGate();

  public OspfProcessController(TabPage page, ManagerApplet applet) {
    super(page, applet);
    form = new OspfProcessPanel2();
    // Registers listeners on the form created just above, so it must come after that line.
    addListeners();
  }

  void addListeners() {
    // Both slots start empty; onOpen compares these values with the table.
    processIdOne = -1;
    processIdTwo = -1;
    form.enableCheckBox1.addItemListener(this);
    form.enableCheckBox2.addItemListener(this);
    form.advancedButton1.addActionListener(this);
    form.advancedButton2.addActionListener(this);
    // The NSF buttons get a listener only when feature 260 is reported enabled.
    if (Firewall.getInstance().isFeatureEnabled(260)) {
      form.nsfButton1.addActionListener(this);
      form.nsfButton2.addActionListener(this);
    } 
     
  // One listener serves both ID fields and tells them apart by the event's document.
  DocumentUpdateListener dul = createDocumentListener();
  form.processIdField1.addDocumentListener(dul);
  form.processIdField2.addDocumentListener(dul);
  }

  /**
   * Creates the listener that enables the 'Advanced' and NSF buttons
   * while a process ID is entered.
   */
   protected DocumentUpdateListener createDocumentListener()
   {
       return new DocumentUpdateListener () {
           @Override
           public void documentChanged(DocumentEvent e)
           {
               Document doc = e.getDocument();
               // setText calls, as in onOpen, fire this listener too, so clearing a field disables
               // its buttons; the check box state is not consulted.
               if (doc == form.processIdField1.getDocument()) {
            	   String sId= form.processIdField1.getText();
                   if( sId == null || sId.length() == 0 ){
                	   form.advancedButton1.setEnabled(false);
                	   form.nsfButton1.setEnabled(false);
                   }else{
                	   form.advancedButton1.setEnabled(true);
                       form.nsfButton1.setEnabled(true);
                   }
                   
                   
               }else if(doc == form.processIdField2.getDocument()) {
            	   String sId= form.processIdField2.getText();
                   if( sId == null || sId.length() == 0 ){
                	   form.advancedButton2.setEnabled(false);
                	   form.nsfButton2.setEnabled(false);
                   }else{
                	   form.advancedButton2.setEnabled(true);
                       form.nsfButton2.setEnabled(true);
                   }
               }
           }
       };
   }


  @Override
  public Container createContent() {
    return form;
  }

  @Override
  public void onOpen() {
    // The IDs come as strings and are parsed with Integer.parseInt below, so a non-numeric ID
    // would throw NumberFormatException.
    String[] processIds = MainFrameController.currentDevice()
        .getExtraSettings().getOspfProcessTable().getAllProcessIds();

    // A slot stays checked only if its remembered ID is still in the table, so a process removed
    // elsewhere unchecks its slot.
    setProcessEnabled(containsProcess(processIdOne, processIds));
    setAreaEnabled(containsProcess(processIdTwo, processIds));

    if (!form.enableCheckBox1.isSelected()) {
      processIdOne = -1;
      form.processIdField1.setText("");
      // Slot 1 takes the first table ID when slot 2 is unchecked, or when the table holds exactly
      // two IDs. Example: table {10, 20} on first open gives slot 1 ID 10 and, below, slot 2 ID
      // 20; table {10} gives slot 1 ID 10 and leaves slot 2 blank.
      if (processIds.length > 0 && !form.enableCheckBox2.isSelected()) {
        form.processIdField1.setText(processIds[0]);
        processIdOne = Integer.parseInt(processIds[0]);
        setProcessEnabled(true);
        // setProcessEnabled makes the field editable, so this lock must come after it and keeps an
        // ID read from the table read-only.
        form.processIdField1.setEditable(false);
     } else if (processIds.length == 2) {
        form.processIdField1.setText(processIds[0]);
        processIdOne = Integer.parseInt(processIds[0]);
        setProcessEnabled(true);
        form.processIdField1.setEditable(false);
      }
    }

    if (!form.enableCheckBox2.isSelected()) {
      form.processIdField2.setText("");
      processIdTwo = -1;
      if (processIds.length > 1) {
        form.processIdField2.setText(processIds[1]);
        processIdTwo = Integer.parseInt(processIds[1]);
        setAreaEnabled(true);
        form.processIdField2.setEditable(false);
      }
    }
      // Both fields end read-only after each open; ticking a box makes its field editable again
      // through the item listener.
      form.processIdField1.setEditable(false);
      form.processIdField2.setEditable(false);
  }

  /**
   * Linear search that parses each table ID as it goes; returns false for an empty array.
   */
  private static boolean containsProcess(int processId, String processIds[]) {
    for (int i = 0; i < processIds.length; i++) {
      if (processId == Integer.parseInt(processIds[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * The buttons are enabled only if the box is on and the field already holds text; after that the
   * document listener keeps them in step. Changing the box here raises an item event to
   * itemStateChanged if the state actually changes.
   */
  private void setProcessEnabled(boolean enabled) {
    form.enableCheckBox1.setSelected(enabled);
    form.processIdLabel1.setEnabled(enabled);
    form.processIdField1.setEditable(enabled);
    if(enabled){
    	boolean isEnable = (form.processIdField1.getText().length() > 0 ? true : false);
    	form.advancedButton1.setEnabled(isEnable);
    	form.nsfButton1.setEnabled(isEnable);
    }else{
        form.advancedButton1.setEnabled(enabled);
        form.nsfButton1.setEnabled(enabled);
    }
  }

  /**
   * Slot 2 counterpart of setProcessEnabled, with the same rule for the Advanced and NSF buttons.
   */
  private void setAreaEnabled(boolean enabled) {
    form.enableCheckBox2.setSelected(enabled);
    form.processIdLabel2.setEnabled(enabled);
    form.processIdField2.setEditable(enabled);
    form.advancedButton2.setEnabled(enabled);
    if(enabled){
    	boolean isEnable = (form.processIdField2.getText().length() > 0 ? true : false);
    	form.advancedButton2.setEnabled(isEnable);
    	form.nsfButton2.setEnabled(isEnable);
    }else{
        form.advancedButton2.setEnabled(enabled);
        form.nsfButton2.setEnabled(enabled);
    }
  }

  /**
   * Reads the slot's ID field, records it as the slot's table ID, and adds a new process with that
   * ID to the device table. Returns false only for a slot number other than 1 or 2. The field must
   * hold a numeric ID, or parseInt throws NumberFormatException.
   */
  public boolean addProcess(int processNumber) {
    if (processNumber != 1 && processNumber != 2) {
       return false;
    }

    Object firewall = null;
    OspfProcessTable ospfTable = MainFrameController.currentDevice().getExtraSettings()
        .getOspfProcessTable();

    int id;
    if (processNumber == 1) {
      id = Integer.parseInt(form.processIdField1.getText().trim());
      processIdOne = id;
    } else {
      id = Integer.parseInt(form.processIdField2.getText().trim());
      processIdTwo = id;
    }

    OspfProcess process = new OspfProcess(id);
    process.setLogAdjChanges(true, false);
    ospfTable.addProcess(process);
    return true;
  }

  /**
   * The slot's remembered ID is cleared before the lookup, so the slot reads as empty even when
   * the table has no such process and false is returned.
   */
  public boolean removeProcess(int processNumber) {
    if (processNumber != 1 && processNumber != 2) {
       return false;
    }

    Object firewall = null;
    OspfProcessTable ospfTable = MainFrameController.currentDevice().getExtraSettings()
        .getOspfProcessTable();

    int id;
    if (processNumber == 1) {
      id = processIdOne;
      processIdOne = -1;
    } else {
      id = processIdTwo;
      processIdTwo = -1;
    }

    OspfProcess process;
    if ((process = ospfTable.getProcess(id)) != null) {
      ospfTable.removeObject(process);
      return true;
    }
    return false;
  }
  
  
  /**
   * Commits the form to the table before an option dialog opens. It refuses while OspfConfigPanel
   * reports OSPF active and shows that panel's error. It also stops when isValid fails, since
   * isValid has already shown its own dialog. Only after both checks does onUpdate add or remove
   * processes.
   */
  public boolean applyPendingEdits(){
      if (OspfConfigPanel.isOspfActive()){
        OspfConfigPanel.showRipRunningError(form);
        return false;
      } else if (!isValid()) {
          return false;
      }
     else{
      onUpdate();
    return true;
    }
  }

  //**************************************************************************
  //** ACTION LISTENER INTERFACE and related
  //**************************************************************************

  /**
   * Opens the advanced or NSF options of the process whose button was pressed.
   *  
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
      final Object src = e.getSource();
      // Defaults to slot 1; only the slot 2 buttons change it.
      int processIndex = 1;

      if((src == form.advancedButton2) || (src == form.nsfButton2))
		processIndex = 2;

      if ((src == form.advancedButton1) || (src == form.advancedButton2))
      {
          openAdvanced(processIndex);
      }
      else if ((src == form.nsfButton1) || (src == form.nsfButton2))
      {
          openNsf( processIndex);
      }
  }

  
  private void openAdvanced(int optionPanelForProcess)
  {
      // The panel and dialog are built before pending edits are applied, so a refused apply still
      // leaves them cached for the next press.
      if(advancedDialog == null){
          advancedPanel = new OspfProcessPanel(getContext());
          advancedDialog = OspfOptionPanel.createPanel(OspfOptionPanel.PanelKind.ADVANCED, advancedPanel);
      }
      if(! applyPendingEdits())
    	  return;
      openOptionPanel(optionPanelForProcess, advancedDialog, advancedPanel);
  }

  private void openNsf(int optionPanelForProcess)
  {    
      if(nsfDialog == null){
          nsfPanel = new NsfPanel();
          nsfDialog = OspfOptionPanel.createPanel(OspfOptionPanel.PanelKind.NSF, nsfPanel);
      }
      if(! applyPendingEdits())
          return;
      openOptionPanel(optionPanelForProcess, nsfDialog, nsfPanel);
  }


  private void openOptionPanel(int optionPanelForProcess, OspfOptionPanel dialog, JPanel panel)
  {
	// Parses the slot's ID field; an index other than 1 or 2 leaves the ID at 0.
	int processId = 0;
	if( optionPanelForProcess == 1)
		processId = Integer.parseInt( form.processIdField1.getText().trim());
	else if( optionPanelForProcess == 2)
          processId = Integer.parseInt( form.processIdField2.getText().trim());

      applyOptionPanel(processId, dialog, panel);
  }

  private void applyOptionPanel(int processId, OspfOptionPanel dialog, JPanel panel)
  {	
      // A process missing from the table is replaced by a new one with that ID, and that new
      // process is not added to the table here.
      OspfProcess process = MainFrameController.currentDevice()
          .getExtraSettings().getOspfProcessTable().getProcess(processId);
      if (process==null)
      {
          process = new OspfProcess( processId);
      }
      
      // The dialog loads a clone, so cancelling leaves the table's process untouched; OK with a
      // valid dialog resets the dialog and enables the page's Apply button.
      OspfProcess editedProcess = (OspfProcess) process.clone();
      dialog.load(editedProcess);

      int opt = FrameDialog.showDialog( dialog.getLabel(), panel, dialog);     
      if ((opt == FrameDialog.RESULT_OK) && dialog.isValid())
      {  
          dialog.reset();
     getApplyButton().setEnabled(true);
        }
  }

  /**
   * 
   * @return true only if the removal is confirmed in the dialogue.
   */
  private static boolean confirmProcessRemoval( int processNumber)
  {
      // Callers pass the remembered process ID, so the message names the ID rather than the slot
      // number.
      StringBuffer message = new StringBuffer();
      message.append( "You are going to remove the OSPF Process ")
             .append( processNumber)
             .append( " and all ")
             .append( " the properties associated with OSPF Process ")
             .append( processNumber)
             .append( " , like areas, area networks etc by disabling")
             .append( " this checkbox. \nAre you sure?");

      int answer = FrameDialog.showOptionResultFull( DeviceContext.sessionLabel(), 
                                                     "Delete OSPF Process",
                                                     message.toString(), 
                                                     1, 
                                                     "Yes", 
                                                     "No", 
                                                     null, null, null);

      // Only an answer of 1 counts as Yes; any other answer returns false.
      if(1 == answer)
          return true;
      else
          return false;
  }

  //*******************************************************************
  //  ITEM LISTENER INTERFACE and related
  //*******************************************************************

  /**
   * Defines general dispatcher for events arrived from the controlled
   * panel.  
   * 
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  @Override
  public void itemStateChanged(ItemEvent e)
  {
      // A ticket above 0 means the gate was free. Both check box branches release it on each of
      // their exits, and the setSelected calls inside fire further item events while the ticket is
      // still held.
      int ticket = eventGuard.tryAcquire();
      if(ticket > 0)  
      {
          final Object src = e.getSource();
          if (src == form.enableCheckBox1) {
              // Unticking a slot that holds a table process asks first: No ticks the box again,
              // and Yes removes the process from the table at once, without waiting for Apply.
              if (!form.enableCheckBox1.isSelected() && processIdOne != -1) {
                  if (!confirmProcessRemoval(processIdOne)) {
                      form.enableCheckBox1.setSelected(true);
                      eventGuard.release(ticket);
                      return;
                  } else {
                      removeProcess(1);
                      form.enableCheckBox1.setSelected(false);
                      form.processIdField1.setText("");
                  }
              }
              else if (OspfConfigPanel.isOspfActive()){
                  form.enableCheckBox1.setSelected(false);
                  OspfConfigPanel.showRipRunningError(form);
                    eventGuard.release(ticket);
                    return;
              }
              // Reaching this line means the change stands: the slot's controls follow the box and
              // Apply is enabled.
              setProcessEnabled(form.enableCheckBox1.isSelected());
              getApplyButton().setEnabled(true);
              eventGuard.release(ticket);
          }
          else if (src == form.enableCheckBox2)
          {
              if (!form.enableCheckBox2.isSelected() && processIdTwo != -1)
              {
                  if (!confirmProcessRemoval(processIdTwo))
                  {
                      form.enableCheckBox2.setSelected(true);
                      eventGuard.release(ticket);
                      return;
                  }
                  else
                  {
                      removeProcess(2);
                      form.enableCheckBox2.setSelected(false);
                      form.processIdField2.setText("");
                  }
              }
              else if (OspfConfigPanel.isOspfActive()){
                  form.enableCheckBox2.setSelected(false);
                  OspfConfigPanel.showRipRunningError(form);
                    eventGuard.release(ticket);
                    return;
              }
              setAreaEnabled(form.enableCheckBox2.isSelected());
              getApplyButton().setEnabled(true);
              eventGuard.release(ticket);
          }
      }
  }
  
  /**
   * Returns an empty string for a valid ID; otherwise it returns one message, ending in a newline,
   * that names the slot label. An empty ID gives the blank message, and any nonzero result from
   * OspfProcess.parseProcessId gives the range message.
   */
  private static String validateProcessId(String processId, int label) {
      String error = "";
      if (processId.length() < 1) {
          error = "The ID for OSPF process " + label +" is blank.  Please enter a value"
                    + " for OSPF Process " + label + "\n";
      } else {
          int i = OspfProcess.parseProcessId(processId);
          if (0 != i) {
              error = "The OSPF Process ID must be between 1 and 65535. Please enter a valid ID for OSPF Process " + label + "\n";
          }
      }
      return error;
  }

  //**************************************************************************
  //** PANEL CONTROLLER INTERFACE and related
  //**************************************************************************

  /**
   * Adds or removes the processes according to the check boxes.
   */
  @Override
  public void onUpdate() {
    // A checked slot adds a process from its field on every update; an unchecked slot with a
    // remembered ID has that process removed.
    if (form.enableCheckBox1.isSelected()) {
      addProcess(1);
    } else if (processIdOne != -1) {
      removeProcess(1);
    }

    if (form.enableCheckBox2.isSelected()) {
      addProcess(2);
    } else if (processIdTwo != -1) {
      removeProcess(2);
    }
  }

  /**
   * Validates the enabled process IDs and reports all errors at once.
   */
  @Override
  public boolean isValid() {

    // Only checked slots are validated, and the uniqueness check runs only when both checked
    // fields are non-empty. Example: both fields '7' gives the uniqueness message; slot 1 blank
    // and slot 2 '7' gives only the blank message for process 1.
    String errors = "";
    String stringId1 = "";
    String stringId2 = "";
    if (form.enableCheckBox1.isSelected()) {
      stringId1 = form.processIdField1.getText().trim();
      errors = validateProcessId(stringId1, 1);
    }

    if (form.enableCheckBox2.isSelected()) {
      stringId2 = form.processIdField2.getText().trim();
      errors += validateProcessId(stringId2, 2);
    }

    if (stringId1.length() > 0 && stringId2.length() > 0) {
      if (stringId1.equals(stringId2))
        errors += "The OSPF Process IDs should be unique.  Please give a unique Ids for OSPF Process.\n";
    }

    if (errors.length() > 0) {
      StandardDialog2.showLevelOwned(form, errors, 2);
      return false;
    }
    return true;
  }

  @Override
  public boolean isCancelable()
  {
    return false;
  }
  
    /**
     * Disables editing of the process IDs after a successful apply.
     */
    @Override
    public boolean applyChanges()
    {
        // The fields are locked only when the base apply succeeds, so after a failure they stay
        // editable for correction.
        boolean success = super.applyChanges();
        if(success)
        {
          form.processIdField1.setEditable(false);
          form.processIdField2.setEditable(false);
        }
        return success;
    }

}
