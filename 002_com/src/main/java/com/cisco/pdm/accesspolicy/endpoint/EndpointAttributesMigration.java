/*
 * Loads a backup of dynamic access policies (DAP) from the device and lets the user migrate or
 * delete their AV/AS/FW endpoint attributes and AV/AS/FW Lua scripts, one DAP at a time. The
 * constructor reads the backup XML, keeps the matching attributes and scripts, indexes what the
 * live configuration already holds, and builds the panel only when something can be migrated.
 * getPanel must run before any edits, because it creates the per-session change sets and the
 * snapshots that cancel restores. Migrations are only recorded until applyBackupChanges writes
 * them into the live policies and applyMappings strips them from the parsed backup records.
 * Deletions rewrite the saved backup at once through the shared DapSelectionManager.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.ConfigReader;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.accesspolicy.DapConfig;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EndpointAttributesMigration implements ConfigPage, ActionListener, ChangeListener, ListSelectionListener {

	private ManagerApplet device;
	private MigrationPanel migrationView;
	private EndpointAttributeEditor policyTable, migrationTable;
	/**
	 * Pending work per DAP name: clones of the backup's AV/AS/FW attributes that are not yet
	 * migrated or deleted. Rows are removed as they are handled, but the name key stays even when
	 * its collection becomes empty.
	 */
	private KeyedCollection<KeyedCollection<EndpointAttribute>> mappedPolicies = new KeyedCollection<KeyedCollection<EndpointAttribute>>();
	private com.cisco.pdm.aaa.ui.EndpointAttributeEditor  attributeSource;
	/**
	 * Per DAP name, the attributes shown in the migrated table: am/pfw attributes already on the
	 * live policies plus records created in this session.
	 */
	private KeyedCollection<KeyedCollection<EndpointAttribute>> migratedPolicies = new KeyedCollection<KeyedCollection<EndpointAttribute>>();
	/**
	 * Policies parsed from the backup XML. It stays null when there is no backup or parsing
	 * failed, which makes applyMappings a no-op.
	 */
	private Collection<DynamicAccessPolicy> dapRecords = null;
	/**
	 * Original attributes migrated in this session, keyed by DAP name; applyMappings removes them
	 * from dapRecords. It is created in getPanel, so it is null before the panel is first shown.
	 */
	private KeyedCollection<KeyedCollection<EndpointAttribute>> removedPolicies;
	/**
	 * New attribute records created in this session, keyed by DAP name; applyBackupChanges appends
	 * them to the live policies. It is also created in getPanel.
	 */
	private KeyedCollection<KeyedCollection<EndpointAttribute>> addedPolicies;
	/**
	 * DAP names that have at least one AV/AS/FW attribute, in file order. They fill the name combo
	 * in endpoint mode and are the total in updatePolicyCount.
	 */
	private ArrayList<String> policyNames = new ArrayList<String>();
	private DapSelectionManager dapParser;
	private boolean modified = false;
	/**
	 * Values for the per-DAP label: migrated and pending attribute counts for the shown DAP, their
	 * sum, and the digit count of the sum used as the padding width.
	 */
	private int migratedCount = 0, mappedCount = 0, totalCount = 0, countWidth = 0;
	/**
	 * Snapshots taken in getPanel and restored by cancel. Deletions also edit the mapped snapshot,
	 * so a cancel cannot bring back a deleted attribute.
	 */
	private KeyedCollection<KeyedCollection<EndpointAttribute>> mappedPoliciesBackup = new KeyedCollection<KeyedCollection<EndpointAttribute>>();
	private KeyedCollection<KeyedCollection<EndpointAttribute>> migratedPoliciesBackup = new KeyedCollection<KeyedCollection<EndpointAttribute>>();
	/**
	 * Separate clones of the backup records. Deletes edit these clones and write them back with
	 * saveBackup straight away.
	 */
	private Collection<DynamicAccessPolicy> dapRecordsBackup = null;
	/**
	 * Backup script text per DAP name for scripts that are not yet migrated or deleted; the number
	 * left drives updateLuaCount.
	 */
	private HashMap<String, String> luaScripts = new HashMap<String, String>();
	/**
	 * Script text shown as already migrated: the live AAA value found at load time, or text edited
	 * in this session.
	 */
	private HashMap<String, String> migratedScripts = new HashMap<String, String>();
	private ArrayList<String> luaNames = new ArrayList<String>();
	/**
	 * Original scripts of DAPs whose script was migrated in this session; applyMappings blanks
	 * their AAA value in dapRecords.
	 */
	private HashMap<String, String> deletedScripts = new HashMap<String, String>();
	private HashMap<String, String> luaScriptsBackup = new HashMap<String, String>();
	private HashMap<String, String> migratedScriptsBackup = new HashMap<String, String>();
	/**
	 * New script text per DAP from the script dialog; applyBackupChanges writes it into the
	 * matching live policy.
	 */
	private HashMap<String, String> editedScripts = new HashMap<String, String>();
	
	/**
	 * Any exception while loading or building the view is printed and not rethrown, so
	 * construction never fails.
	 */
	public EndpointAttributesMigration(ManagerApplet device) {
		this.device = device;
		try {
			
			dapParser = DapSelectionManager.getInstance(device);
			attributeSource = new com.cisco.pdm.aaa.ui.EndpointAttributeEditor(new KeyedCollection<EndpointAttribute>(), new EnhancedTable(), device);			
			// The load has to run first, because it fills mappedPolicies and luaScripts, and the
			// branch below tests those to decide whether any view can be built.
			loadBackupDap();
			
			if(mappedPolicies.count() > 0 || luaScripts.size() > 0) {
				// With data to show, the panel gets its mode radios, the name combo is filled for
				// the selected mode, and the action listeners are wired. Otherwise a panel built
				// with false is created and nothing is wired.
				migrationView = new MigrationPanel(true);
				initView();
				if(migrationView.endpointRadio.isSelected()) {
					for(String str : policyNames) {
						migrationView.dapNameField.getComboBox().addItem(str);
					}
				}else {
					for(String str : luaNames) {
						migrationView.dapNameField.getComboBox().addItem(str);
					}
				}
				
				migrationView.migrateButton.addActionListener(this);
				migrationView.deleteButton.addActionListener(this);
				migrationView.scriptMigrateButton.addActionListener(this);
				migrationView.scriptDeleteButton.addActionListener(this);
				
				policyTable = new EndpointAttributeEditor(migrationView , device);
				migrationTable = new EndpointAttributeEditor(migrationView , device, true);
				
				attributeSource.initialize(0, null, null);
				// Fills migratedPolicies and migratedScripts from the live device policies. It
				// needs luaScripts to be loaded already so it knows which policies had a backup
				// script.
				indexMigratedPolicies();
				// The combo listener is registered last, so the items added above do not trigger
				// showPolicies before policyTable and migrationTable exist.
				migrationView.dapNameField.getComboBox().addActionListener(this);
			} else {
				migrationView = new MigrationPanel(false);
			}
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A radio is disabled when its kind of data is empty. Endpoint mode is preferred, and Lua mode
	 * is laid out only when no attributes exist. For example, with no attributes and 2 scripts,
	 * only the Lua radio is enabled and selected.
	 */
	private void initView() {
		if(mappedPolicies.count() == 0) {
			migrationView.endpointRadio.setEnabled(false);
		}
		if(luaScripts.size() == 0) {
			migrationView.luaRadio.setEnabled(false);
		}
		if(mappedPolicies.count() > 0)
			migrationView.endpointRadio.setSelected(true);
		else {
			migrationView.luaRadio.setSelected(true);
			migrationView.clearContent();
			migrationView.layoutLuaScripts();
			migrationView.refreshView();
		}
		migrationView.endpointRadio.addActionListener(this);
		migrationView.luaRadio.addActionListener(this);
	}
	
	private void loadBackupDap() {
		
		StringBuffer xmlFile;
		// The backup path comes from the current device's WebVPN settings. It is first checked
		// with a directory listing on the device and then read as a configuration file.
		String rootPath = MainFrameController.getInstance2().getCurrentDevice().getFeatureConfig().getWebvpnSettings().getBackupPath();
		
		if (checkBackupFile(rootPath) == null) {
			System.out.println("No Backup DAP.xml Available");
		} else {
			xmlFile = readBackupFile(rootPath);
			dapRecords = parseBackupXml(xmlFile);
			if(dapRecords != null) {
				// Pulls out the AV/AS/FW attributes and scripts before cloning, so the working
				// collections come from dapRecords, while dapRecordsBackup gets its own copies
				// that later deletes can edit and save.
				addAddedPolicies(dapRecords);
				dapRecordsBackup = new ArrayList<DynamicAccessPolicy>();
				DynamicAccessPolicy dap = null;
				for(DynamicAccessPolicy pol : dapRecords) {
					if(pol != null)
						dapRecordsBackup.add((DynamicAccessPolicy)pol.clone());
				}
				// Clears the WebVPN changed flag set while loading, so getPanel re-copies the live
				// policies into dapRecordsBackup only when the settings change after this point.
				MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().setChanged(false);
			}
		}	
	}
	
	/**
	 * For each parsed policy, its AAA value is kept as a Lua script when DapConfig classes it as
	 * AV/AS/FW, and clones of its as/av/fw attributes are kept when there is at least one. Cloning
	 * keeps the edits made on this page off dapRecords. A repeated policy name overwrites the
	 * earlier map entry but is added to the name lists again.
	 */
	private void addAddedPolicies(Collection<DynamicAccessPolicy> records) {
		Iterator<DynamicAccessPolicy> it = records.iterator();
		MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings();
		while(it.hasNext()) {
			DynamicAccessPolicy pol = it.next();
			boolean isScripts=false;
			
			if(DapConfig.isAvAsFwEndpoint(pol.getAaaValue())) {
				luaScripts.put(pol.getName(), pol.getAaaValue());
				isScripts=true;
			}
			
			
			boolean recordExist = false;
			KeyedCollection<EndpointAttribute> local = pol.getFileShares();
			KeyedCollection<EndpointAttribute> second = new KeyedCollection<EndpointAttribute> ();
			// keep only the AV/AS/FW endpoint attributes of the policy
			for(Enumeration<String> keys = local.getKeyEnumeration() ; keys.hasMoreElements() ;) {
				String key = keys.nextElement();
				EndpointAttribute attr = (EndpointAttribute)local.get(key).clone();
				if("as".equalsIgnoreCase(attr.getCategory()) || "av".equalsIgnoreCase(attr.getCategory()) || "fw".equalsIgnoreCase(attr.getCategory())) {
					second.put(key, attr);
					recordExist = true;
				}
			}
			if(recordExist) {
				policyNames.add(pol.getName());
				mappedPolicies.put(pol.getName(), second);
			}
			
			if(isScripts) {
				luaNames.add(pol.getName());
			}
			
		}
	}
	
	/**
	 * Runs "dir <path>" on the device. Any output line containing ERROR in any letter case, or any
	 * exception, makes the result null; otherwise the "NO ERROR" marker is returned and only its
	 * non-null value matters to the caller.
	 */
	private String checkBackupFile(String BackupPath) {
		String err = "";
		ExecReader cesr = null;
		String[] input = new String[1];
		input[0] = new String("dir " + BackupPath);
		String path = "NO ERROR";
		try {
			cesr = MainFrameController.getInstance2().getCurrentDevice().getDatabase().sendCommand(input);
			String line = null;
			while ((line = cesr.readLine()) != null) {
				if (line.toUpperCase().indexOf("ERROR") >= 0) {
					Log.error("DAP Manager - Not able to find the DAP Backup XML file while reading - "
									+ BackupPath);
					path =null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			path=null;
		} finally {
			try {
				// If sendCommand threw, cesr is still null. The exception from close is then
				// caught and printed here, and the null result stands.
				cesr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	
	private StringBuffer readBackupFile(String BackupPath) {
		String Line = "";
		ConfigReader cesr = null;
		StringBuffer fileString = new StringBuffer();
		// The device database opens the file by a name without its first colon, so a path such as
		// "x:/y" is opened as "x/y".
		BackupPath = BackupPath.replaceFirst(":", "");
		try {
			
			cesr = MainFrameController.getInstance2().getCurrentDevice().getDatabase().openConfigByName(BackupPath);
			while ((Line = cesr.readLine()) != null) {
				// Each line is written back with a newline, so the XML text keeps its line breaks;
				// each line is also logged at level 3.
				fileString.append(Line + "\n");	
				com.cisco.pdm.filesystem.Log.write(Line + "\n", 3);
			}
		} catch (Exception e) {
			com.cisco.pdm.filesystem.Log
					.error("DAP Migration - Error reading DAP Backup XML file "
							+ BackupPath);
			e.printStackTrace();
			// A read failure returns null instead of partial text, and the parse step then fails
			// and yields no records.
			fileString = null;
		} finally {
			try {
				cesr.close();
			} catch (Exception e) {
				com.cisco.pdm.filesystem.Log
						.error("DAP Migration - Error reading DAP Backup XML file "
								+ BackupPath);
				e.printStackTrace();
			}
		}
		return fileString;
	}
	
	private Collection<DynamicAccessPolicy> parseBackupXml(StringBuffer data) {
		// Clears the WebVPN settings' update flag before parsing. Any exception while building or
		// walking the document is logged, and null is returned.
		MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().setNeedsUpdate(false);
		Collection<DynamicAccessPolicy> aPolicies = null;
		try {
			
	        aPolicies = parseDapRecords(dapParser.buildXmlDocument(data).getRootElement());
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("DAP Migration - Error Parsing DAP Backup XML file.");
			aPolicies = null;
		} 
		return aPolicies;
	}
	
	public Collection<DynamicAccessPolicy> getDapRecords() {
        return dapRecords;
	}
	
	/**
	 * The root must be named dapRecordList, or an empty list is returned. Each dapRecord becomes
	 * one policy: dapName gives the name, dapViewsRelation the AAA operator, advancedView the AAA
	 * value (the script), and each dapSelection under dapBasicView is parsed into endpoint
	 * attributes. Any failure, including a record without a dapName element, is rethrown as a
	 * generic parse error.
	 */
	public Collection<DynamicAccessPolicy> parseDapRecords(org.jdom.Element dapRecords)
        throws Exception {
        
        Collection<DynamicAccessPolicy> returnData = new ArrayList<DynamicAccessPolicy>();
        try {
            DynamicAccessPolicy dapO;
            
            if (dapRecords.getName().equals("dapRecordList")) {
                for (org.jdom.Element tempDapElem : (List<org.jdom.Element>)dapRecords
                    .getChildren("dapRecord")) {
                    if ("dapRecord".equals(tempDapElem.getName())) {
                        String dapName = "";
                        String dapViewsRel = "";
                        String dapAaa = "";
                        String dapMatch = "";
                        Vector<EndpointAttribute> newObj = new Vector<EndpointAttribute>();
                        Vector<String> linksec = new Vector<String>();
                        org.jdom.Element tempXmlElem = tempDapElem.getChild("dapName");
                        
                        if (tempXmlElem.getChild("value") != null)
                            dapName = tempXmlElem.getChild("value").getText();
                        tempXmlElem = tempDapElem.getChild("dapDescription");
                        if (tempXmlElem != null) {
                            if (tempXmlElem.getChild("value") != null)
                                tempXmlElem.getChild("value").getText();
                        }
                        tempXmlElem = tempDapElem.getChild("dapViewsRelation");
                        if (tempXmlElem != null) {
                            if (tempXmlElem.getChild("value") != null)
                                dapViewsRel = tempXmlElem.getChild("value").getText();
                        }
                        tempXmlElem = tempDapElem.getChild("advancedView");
                        if (tempXmlElem != null) {
                            if (tempXmlElem.getChild("value") != null)
                                dapAaa = tempXmlElem.getChild("value").getText();
                        }
                        tempXmlElem = tempDapElem.getChild("dapBasicView");
                        dapO = new DynamicAccessPolicy();
                        dapO.setName(dapName);
                        if (tempXmlElem != null) {
                            for (org.jdom.Element dapAttrs : 
                                (List<org.jdom.Element>)tempXmlElem.getChildren("dapSelection")) {
                                // parseSelection appends the selection's attributes to newObj, and
                                // the last non-null string it returns becomes the AAA match mode.
                                String strlinksec = dapParser.parseSelection(dapAttrs, linksec, newObj, dapO);
                                if (strlinksec != null)
                                    dapMatch = strlinksec;
                            }
                        }
                        KeyedCollection<EndpointAttribute> services = new KeyedCollection<EndpointAttribute>();
                        if (dapO != null) {
                            dapO.setAaaMatchMode(dapMatch);
                            dapO.setAaaValue(dapAaa);
                            dapO.setAaaOperator(dapViewsRel);
                            for (int j = 0; j < newObj.size(); j++) {
                                services.add2(newObj.elementAt(j));
                            }
                            
                            // The attributes are gathered into one keyed collection owned by the
                            // new policy, which then holds them as its file shares.
                            services.setOwner(dapO);
                            dapO.setFileShares(services);
                        }
                        returnData.add(dapO);
                    }
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
            throw new Exception("Error while parsing XML data." + "\n" +
                "ASDM DAP XML parser error.");
        } 
        return returnData;
    }
	
	@Override
	public boolean validate() {
		// Only warns when the placeholder name is selected; validation never blocks, since true is
		// returned in every case.
		if(((String)migrationView.dapNameField.getValue()).equals("Select Name")) {
			MessageDialogs.showMessage(this, 
					"No existing AV/AS/FW DAP policies attributes available to migrate."
					, 2);
		}
		return true;
	}
	
	/**
	 * Pushes this session's migrations into the live device policies: edited script text replaces
	 * a policy's AAA value, and added attribute records are appended to its file shares. It needs
	 * getPanel to have run, because that is where addedPolicies is created.
	 */
	public void applyBackupChanges() {
	    for (DynamicAccessPolicy policy : MainFrameController.currentDevice().
	        getFeatureConfig().getWebvpnSettings().getPolicyList().values()) {
	        
	        
	        String script = editedScripts.get(policy.getName());
	        // Only a non-empty edited script replaces the AAA value, so policies without an edit
	        // keep their current script.
	        if(script != null && !script.isEmpty())
	        	policy.setAaaValue(script);
	        
	        if(addedPolicies.get(policy.getName()) != null) {
	        	KeyedCollection<EndpointAttribute> services = policy.getFileShares();
	        	KeyedCollection<EndpointAttribute> temp = addedPolicies.get(policy.getName());
	        	for(Enumeration<String> en = temp.getKeyEnumeration() ; en.hasMoreElements() ;) {
	        		String key = en.nextElement();
	        		services.add2(temp.get(key));
	        	}
	        }
	        
	    }
	}
	
	@Override
	public boolean cancel() {
		modified = false;
		mappedPolicies = mappedPoliciesBackup;
		migratedPolicies = migratedPoliciesBackup;
		luaScripts = luaScriptsBackup;
		migratedScripts = migratedScriptsBackup;
		return true;
	}
	
	/**
	 * Builds the migrated view from the live configuration: a policy that has a backup script gets
	 * its current AAA value as its migrated script, and every am or pfw attribute is grouped under
	 * its policy's name. For example, a live policy with one am and one pfw attribute gets a
	 * migrated collection of 2.
	 */
	private void indexMigratedPolicies() {
	    for (DynamicAccessPolicy policy : MainFrameController.currentDevice().
	        getFeatureConfig().getWebvpnSettings().getPolicyList().values()) {
	        KeyedCollection<EndpointAttribute> services =  policy.getFileShares();
	        if(luaScripts.get(policy.getName()) != null) {
	        	migratedScripts.put(policy.getName(), policy.getAaaValue());
	        }
	        for(Enumeration<EndpointAttribute> en = services.getValueEnumeration() ; en.hasMoreElements() ;) {
	        	EndpointAttribute attr = en.nextElement();
	        	if("am".equalsIgnoreCase(attr.getCategory()) || 
	        			"pfw".equalsIgnoreCase(attr.getCategory())) {
	        		KeyedCollection<EndpointAttribute> temp = null;
	        		if(migratedPolicies.get(policy.getName()) != null) {
	        			temp = migratedPolicies.get(policy.getName());	
	        		}else {
	        			temp = new KeyedCollection<EndpointAttribute>();
	        		}
	        		temp.add2(attr);
	        		migratedPolicies.put(policy.getName(), temp);
	        	}
	        }
	    }
	}

	@Override
	public String getHelpTopic() {
		return null;
	}

	public boolean isModified() {
		return modified;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events are told apart by comparing the source with each control. The migrate action
		// needs a selected row in the table of pending attributes.
		if(this.migrationView.migrateButton == e.getSource()) {
			int row = migrationView.previousTable.getSelectedRow();
			if(row < 0) {
				MessageDialogs.showMessage(this, 
						"No existing AV/AS/FW DAP policies attributes available to migrate."
						, 2);
				return;
			}
			EndpointAttribute attr = (EndpointAttribute)migrationView.previousTable.getSortableModel().getRowObject(row);
			String dapName=(String)migrationView.dapNameField.getComboBox().getSelectedItem();
			// The dialog gets the existing migrated records, and result 1 means OK. Only a
			// non-null record counts as a migration and marks the page as modified.
			AddEndpointAttribute endpoint = new AddEndpointAttribute(this.device, dapName,attr, migratedPolicies);
			int result=DialogHelper.showDialog(endpoint.getTitle(), 
					true, endpoint.getComponent(),"Ok", "Cancel", null, endpoint ,null);
			if(result == 1) {
				EndpointAttribute record = (EndpointAttribute)endpoint.getResult();
				if(record != null) {
					addMigratedPolicy(dapName, record, attr, row);
					modified = true;
				}

			}
		}else if(this.migrationView.dapNameField.getComboBox() == e.getSource()) {
			String selected = (String)migrationView.dapNameField.getComboBox().getSelectedItem();
			// The placeholder entry added by refreshView is ignored. Any real name is shown as
			// attributes or as a script, depending on the selected radio.
			if(!selected.equalsIgnoreCase("Select Name")) {
				if(migrationView.endpointRadio.isSelected()) {
					showPolicies(selected);
				}else {
					showLuaScript(selected);
				}
				
			}
			
		}else if(this.migrationView.deleteButton == e.getSource()) {
			int row = migrationView.previousTable.getSelectedRow();
			if(row < 0) {
				MessageDialogs.showMessage(this, 
						"No existing AV/AS/FW DAP policies attributes available to Delete."
						, 2);
				return;
			}
			int result = DialogHelper.showConfirmDialog(
					null, 
					"Delete Confirmation", 
					"The selected Endpoint attributes will be deleted permanently and cannot be reverted back.\nClick Yes to continue and No to Cancel", 
					1, "Yes", "No", null, null, null);
			
			if(result == 1) {
				String dapName=(String)migrationView.dapNameField.getComboBox().getSelectedItem();
				EndpointAttribute attr = (EndpointAttribute)migrationView.previousTable.getSortableModel().getRowObject(row);
				// A deleted attribute leaves the DAP entirely, so the total drops by one before
				// removeRow redraws the label. It is not recorded as removed, because
				// removeMigratedPolicy deletes it from both record sets and saves the backup
				// straight away.
				totalCount--;
				removeRow(dapName, attr, row, false);
				removeMigratedPolicy(dapName, attr);
			}
		}else if(this.migrationView.endpointRadio == e.getSource() || this.migrationView.luaRadio == e.getSource()) {
			refreshView();
		}else if(this.migrationView.scriptDeleteButton == e.getSource()) {
			String dapName=(String)migrationView.dapNameField.getComboBox().getSelectedItem();
			String script = luaScripts.get(dapName);
			if(script == null || script.isEmpty()) {
				MessageDialogs.showMessage(this, 
						"No existing AV/AS/FW LUA script available to Delete."
						, 2);
				return;
			}
			int result = DialogHelper.showConfirmDialog(
					null, 
					"Delete Confirmation", 
					"The selected LUA scripts will be deleted permanently and cannot be reverted back.\nClick Yes to continue and No to Cancel", 
					1, "Yes", "No", null, null, null);
			if(result == 1) {
				// Deleting a script drops it from the pending map without keeping it in
				// deletedScripts, then blanks it in both record sets and saves the backup.
				removeLuaScript(dapName, false);
				removeLuaFromRecords(dapName);
			}
		}else if(this.migrationView.scriptMigrateButton == e.getSource()) {
			String dapName=(String)migrationView.dapNameField.getComboBox().getSelectedItem();
			String script = luaScripts.get(dapName);
			if(script == null || script.isEmpty()) {
				MessageDialogs.showMessage(this, 
						"No existing AV/AS/FW LUA script available to Migrate."
						, 2);
				return;
			}
			// The script dialog starts from the backup script. On OK with non-empty text, the new
			// text is queued for the live policy and shown as migrated, and the old script is kept
			// in deletedScripts so applyMappings can blank it in the backup records.
			LuaScriptStep step = new LuaScriptStep();
			step.initialize(0, script, null);
			int result=DialogHelper.showDialog(step.getTitle(), 
					true, step.getComponent(),"Ok", "Cancel", null, step ,null);
			if(result == 1) {
				String endpointScript = (String)step.getResult();
				if(endpointScript != null && !endpointScript.isEmpty()) {
					editedScripts.put(dapName, endpointScript);
					removeLuaScript(dapName, true);
					migratedScripts.put(dapName, endpointScript);
					migrationView.newText.setText(endpointScript);
					modified = true;
				}
			}
		}
	}
	
	/**
	 * Missing entries are shown as empty text. The script buttons are enabled only when a backup
	 * script is still pending for this DAP.
	 */
	private void showLuaScript(String dapName) {
		String available = luaScripts.get(dapName);
		String selected = migratedScripts.get(dapName);
		if(available == null)
			available = "";
		
		if(selected == null)
			selected = "";
		migrationView.previousText.setText(available);
		migrationView.newText.setText(selected);
		setLuaButtonsEnabled(false);
		if(available != null && !available.isEmpty())
			setLuaButtonsEnabled(true);
	}
	
	private void setLuaButtonsEnabled(boolean enabled) {
		migrationView.scriptMigrateButton.setEnabled(enabled);
		migrationView.scriptDeleteButton.setEnabled(enabled);
	}
	
	private void setPolicyButtonsEnabled(boolean enabled) {
		migrationView.migrateButton.setEnabled(enabled);
		migrationView.deleteButton.setEnabled(enabled);
	}
	
	/**
	 * Shows a DAP's pending attributes and its migrated ones, then works out the label. For
	 * example, 2 migrated and 10 pending give a total of 12, a width of 2 and the text " Total
	 * Mapped Policies:  2 out of 12 ".
	 */
	private void showPolicies(String dapName) {
		KeyedCollection<EndpointAttribute> temp = null;
		temp = mappedPolicies.get(dapName);
		if(temp == null)
			temp = new KeyedCollection<EndpointAttribute>();
		policyTable.setEndpointRecord(temp);
		policyTable.setModel(temp);
		setPolicyButtonsEnabled(false);
		// Migrate and delete are enabled only while the DAP still has pending attributes.
		if(temp.count() > 0)
			setPolicyButtonsEnabled(true);
		KeyedCollection<EndpointAttribute> migrated = migratedPolicies.get(dapName);
		if(migrated == null)
			migrated = new KeyedCollection<EndpointAttribute>();
		migrationTable.setEndpointRecord(migrated);
		migrationTable.setModel(migrated);
		migratedCount = migrated.count();
		mappedCount = temp.count();
		totalCount = migratedCount + mappedCount;
		countWidth = String.valueOf(totalCount).length();
		migrationView.newMappedLabel.setText(" Total Mapped Policies: " + 
				String.format("%" + countWidth +"s", migratedCount)+ " out of " + totalCount + " ");
	}
	
	/**
	 * Rebuilds the panel for the selected mode, refills the name combo from the matching list and
	 * updates the mode's count label.
	 */
	private void refreshView() {
		if(migrationView.endpointRadio.isSelected()) {
			migrationView.clearContent();
			migrationView.layoutAttributes();
			migrationView.refreshView();
			for(String str : policyNames) {
				migrationView.dapNameField.getComboBox().addItem(str);
			}
			updatePolicyCount();
		}else if(migrationView.luaRadio.isSelected()) {
			migrationView.clearContent();
			migrationView.layoutLuaScripts();
			migrationView.refreshView();
			for(String str : luaNames) {
				migrationView.dapNameField.getComboBox().addItem(str);
			}
			updateLuaCount();
		}
		
		// Removing and then adding the listener leaves one registration from this page, so one
		// selection change is handled once.
		migrationView.dapNameField.getComboBox().removeActionListener(this);
		migrationView.dapNameField.getComboBox().addActionListener(this);
		if(migrationView.dapNameField.getComboBox().getItemCount() > 0) {
			// Selecting the first name fires the combo listener, which shows that DAP. With no
			// names, the placeholder entry is added instead, and the handler skips it.
			migrationView.dapNameField.getComboBox().setSelectedIndex(0);
		}else {
			migrationView.dapNameField.getComboBox().addItem("Select Name");
		}
	}
	
	/**
	 * Deletes the attribute from the parsed records and from the backup copy, and writes that copy
	 * to the device at once. The mapped snapshot loses it too, so a later cancel cannot restore
	 * it.
	 */
	private void removeMigratedPolicy(String dapName, EndpointAttribute attribute) {
		dapRecords = removeFromRecords(dapName, attribute, dapRecords);
		dapRecordsBackup = removeFromRecords(dapName, attribute, dapRecordsBackup);
		dapParser.saveBackup(dapRecordsBackup);
		KeyedCollection<EndpointAttribute> temp = mappedPoliciesBackup.get(dapName);
		if(temp != null && temp.count() > 0) {
			temp.removeKey(attribute.getObjectKey());
		}
	}
	
	/**
	 * Only the first policy with the given name is changed, and the same collection is returned,
	 * edited in place.
	 */
	private Collection<DynamicAccessPolicy> removeFromRecords(String dapName, EndpointAttribute attribute, Collection<DynamicAccessPolicy> records) {
		DynamicAccessPolicy policy = null;
		Iterator<DynamicAccessPolicy> it = records.iterator();
		while(it.hasNext()) {
			policy = it.next();
			if(dapName.equals(policy.getName())) {
				KeyedCollection<EndpointAttribute> services = policy.getFileShares();
				services.removeKey(attribute.getObjectKey());
				break;
			}
		}
		return records;
	}
	
	/**
	 * The new record goes to migratedPolicies for display and to addedPolicies for
	 * applyBackupChanges. The original attribute, passed as the second attribute, is removed from
	 * the pending table and recorded in removedPolicies.
	 */
	private void addMigratedPolicy(String dapName, EndpointAttribute attribute, EndpointAttribute attribute1, int row) {
		KeyedCollection<EndpointAttribute> temp = null;
		if(migratedPolicies.get(dapName) != null) {
			temp = migratedPolicies.get(dapName);
		}else {
			temp = new KeyedCollection<EndpointAttribute>();
		}
		temp.add2(attribute);
		migratedPolicies.put(dapName, temp);
		migrationTable.setEndpointRecord(temp);
		migrationTable.setModel(temp);
		// Only the migrated count changes; totalCount stays the same, since the attribute moves
		// from pending to migrated.
		migratedCount = temp.count();
		temp = null;
		if(addedPolicies.get(dapName) != null) {
			temp = addedPolicies.get(dapName);
		}else {
			temp = new KeyedCollection<EndpointAttribute>();
		}
		temp.add2(attribute);
		addedPolicies.put(dapName, temp);
		removeRow(dapName, attribute1, row, true);
	}
	
	/**
	 * Removes the row from the table model and the attribute from the pending map, and records the
	 * attribute as removed only when it was migrated. The DAP must have an entry in
	 * mappedPolicies.
	 */
	private void removeRow(String dapName,EndpointAttribute attribute,int row, boolean addToRemoved) {
		migrationView.previousTable.getSortableModel().removeRowAt(row);
		if(addToRemoved) {
			KeyedCollection<EndpointAttribute> temp = null;
			if(removedPolicies.get(dapName) != null) {
				temp = removedPolicies.get(dapName);
			}else {
				temp = new KeyedCollection<EndpointAttribute>();
			}
			temp.add2(attribute);
			removedPolicies.put(dapName, temp);
		}
		KeyedCollection<EndpointAttribute> temp = mappedPolicies.get(dapName);
		temp.removeKey(attribute.getObjectKey());
		setPolicyButtonsEnabled(false);
		if(temp.count() > 0)
			setPolicyButtonsEnabled(true);
		// Keeps a row selected after removal. When the last row was removed, the one above it is
		// selected: with 3 rows, removing row 2 leaves 2 rows, 2+1 > 2, so row 1 is selected.
		if(migrationView.previousTable.getSortableModel().getRowCount() > 0) {
			if(row+1 > migrationView.previousTable.getRowCount())
				migrationView.previousTable.selectRow(row-1);
			else
				migrationView.previousTable.selectRow(row);
		}
		migrationView.newMappedLabel.setText(" Total Mapped Policies: " + 
				String.format("%" + countWidth +"s", migratedCount)+ " out of " + totalCount + " ");
		updatePolicyCount();
	}
	
	/**
	 * When add is true, the old script is kept in deletedScripts so applyMappings blanks it later;
	 * a plain delete does not keep it. The Lua count is updated and the buttons disabled in either
	 * case.
	 */
	private void removeLuaScript(String dapName, boolean add) {
		
		if(luaScripts.get(dapName) != null) {
			if(add)
				deletedScripts.put(dapName, luaScripts.get(dapName));
			luaScripts.remove(dapName);
			migrationView.previousText.setText("");
		}
		updateLuaCount();
		setLuaButtonsEnabled(false);
	}
	
	/**
	 * The script snapshot loses the script too, so cancel cannot bring back a deleted script.
	 */
	private void removeLuaFromRecords(String dapName) {
		if(luaScriptsBackup.get(dapName) != null) {
			luaScriptsBackup.remove(dapName);
		}
		dapRecords = clearRecordScript(dapName, dapRecords);
		dapRecordsBackup = clearRecordScript(dapName, dapRecordsBackup);
		dapParser.saveBackup(dapRecordsBackup);
	}
	
	/**
	 * Blanks the AAA value of the first policy with the given name only, and returns the same
	 * collection.
	 */
	private Collection<DynamicAccessPolicy> clearRecordScript(String dapName, Collection<DynamicAccessPolicy> records) {
		for(DynamicAccessPolicy policy : records) {
			if(dapName.equals(policy.getName())) {
				policy.setAaaValue("");
				break;
			}
		}
		return records;
	}

	@Override
	public String getTitle() {
		
		return "Migrate Endpoint Attributes";
	}

	@Override
	public Component getPanel() {
		addedPolicies = new KeyedCollection<KeyedCollection<EndpointAttribute>>();
		removedPolicies = new KeyedCollection<KeyedCollection<EndpointAttribute>>();
		mappedPoliciesBackup = (KeyedCollection<KeyedCollection<EndpointAttribute>>)mappedPolicies.clone();
		migratedPoliciesBackup = (KeyedCollection<KeyedCollection<EndpointAttribute>>)migratedPolicies.clone();
		luaScriptsBackup = (HashMap<String, String>) luaScripts.clone();
		migratedScriptsBackup = (HashMap<String, String>) migratedScripts.clone();
		deletedScripts = new HashMap<String, String>();
		editedScripts = new HashMap<String, String>();
		modified = false;
		if(mappedPolicies.count() > 0)
			migrationView.endpointRadio.setSelected(true);
		else
			migrationView.luaRadio.setSelected(true);
		refreshView();
		// When the WebVPN settings changed since the last load, the backup copy that deletes save
		// is rebuilt as clones of the current live policies, and the flag is cleared again.
		if(MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().isChanged()) 
		{
			Collection<DynamicAccessPolicy> policies = 
				MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getPolicies();
			if(policies != null && policies.size() > 0) {
				dapRecordsBackup = new ArrayList<DynamicAccessPolicy>();
				DynamicAccessPolicy dap = null;
				for(DynamicAccessPolicy pol : policies) {
					if(pol != null)
						dapRecordsBackup.add((DynamicAccessPolicy)pol.clone());
				}
			}
			
			MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().setChanged(false);
		}
		
		return new JScrollPane(this.migrationView);
	}
	
	/**
	 * A DAP counts as mapped once its pending collection is missing or empty. For example, 3 names
	 * of which one has been emptied give width 1 and the text " Total DAP Policies Mapped 1 out of
	 * 3 ".
	 */
	private void updatePolicyCount() {
		try {
			int total = policyNames.size();
			int width = String.valueOf(total).length();
			int mapped = 0;
			KeyedCollection<EndpointAttribute> temp = null;
			for(String name : policyNames) {
				temp = mappedPolicies.get(name);
				if(temp == null || temp.count() == 0)
					mapped++;
			}
			migrationView.dapCountLabel.setText(" Total DAP Policies Mapped " + 
							String.format("%" + width +"s",mapped)+ " out of " + total + " ");
		}catch(Exception e) {
			e.printStackTrace();
		}
		return;
	}

	private void updateLuaCount() {
		try {
			int total = luaNames.size();
			int width = String.valueOf(total).length();
			// Scripts handled so far are the listed names minus the scripts still pending: 4 names
			// with 1 left give "3 out of 4".
			int mapped = total - luaScripts.size();
			migrationView.dapCountLabel.setText(" Total LUA Scripts Mapped " + 
							String.format("%" + width +"s",mapped)+ " out of " + total + " ");
		}catch(Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * Is true when any DAP key was collected, even one whose attributes have all been handled, or
	 * when any script is still pending.
	 */
	public boolean hasMigratableData() {
		if(mappedPolicies.count() > 0 || luaScripts.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Unlike hasMigratableData, this looks at the contents of each DAP's collection: a DAP whose
	 * only attribute was migrated still has its key but no longer counts here.
	 */
	public boolean hasAnyMapping() {
		// Check if any DAP still has AV/AS/FW endpoint attributes to migrate
		if(mappedPolicies != null && mappedPolicies.count() > 0) {
			for(Enumeration<String> enumeration = mappedPolicies.getKeyEnumeration(); 
					enumeration.hasMoreElements();) {
				String name = enumeration.nextElement();
				KeyedCollection<EndpointAttribute> preview = mappedPolicies.get(name);
				if(preview != null && preview.count() > 0) {
					return true;
				}
			}
		}
		// Check if any LUA scripts remain to migrate
		if(luaScripts != null && luaScripts.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * These ConfigPage hooks have no behaviour on this page, and getResult and isCancelled return
	 * fixed values.
	 */
	@Override
	public void setup(int arg0, Object arg1, Object arg2) {
		
	}

	@Override
	public void finish() {
		
	}

	@Override
	public Object getResult() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	public void applyMappings() {
		// Does nothing without parsed records, or when nothing was migrated in this session. It
		// needs getPanel to have run, because removedPolicies is created there.
		if(dapRecords == null || (removedPolicies.count() == 0 && deletedScripts.size() == 0))
			return;
		
		// Applies the session to the parsed records only: migrated scripts are blanked, and the
		// keys of migrated attributes are removed from the matching policy's file shares.
		for(DynamicAccessPolicy p : dapRecords) {
			if(deletedScripts.get(p.getName()) != null) {
				p.setAaaValue("");
			}
			if(removedPolicies.get(p.getName()) != null) {
				KeyedCollection<EndpointAttribute> services = p.getFileShares();
				KeyedCollection<EndpointAttribute> temp = removedPolicies.get(p.getName());
				for(Enumeration<String> en = temp.getKeyEnumeration() ; en.hasMoreElements() ;) {
		        	String key = en.nextElement();
		        	services.removeKey(key);
		        }
			}
		}
	}

	protected AbstractTableModel getHelper() {
		return null;
	}

	
	protected KeyedCollection<?> getMappedPolicyTable() {
		return null;
	}
}
