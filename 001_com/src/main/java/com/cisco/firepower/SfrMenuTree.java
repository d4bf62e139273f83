package com.cisco.firepower;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.ui.widgets.TreeItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

public class SfrMenuTree extends TreeNodePanel {
	
	private static final String SENSOR_MONITORING_KEY = "Sensor Monitoring";
	private static final String SYSLOG_KEY = "Syslog";
	
	public SfrMenuTree(String name, String specifier, ManagerApplet context) {
        super(name, specifier, context);
    }
	
    private void buildSfrMenu(JsonElement jsonElement, String parent) {
    	if (jsonElement.isJsonArray()) {
			for(Iterator<JsonElement> iterator = jsonElement.getAsJsonArray().iterator(); iterator.hasNext();) {
				buildSfrMenu(iterator.next(), parent); // create nodes recursively
			}
		} else if (jsonElement.isJsonObject()) {
			for (Map.Entry<String,JsonElement> entry:jsonElement.getAsJsonObject().entrySet()) {
				if (entry.getValue().isJsonPrimitive()) {
					// If the node json object has no children, create the node with fields from its json object
	    			/* 
	    			 *  for each entry, there will either be a folder hierarchy, which corresponds to subentity nodes,
	    			 *  or there will be page references, which will need to be retrieved with a separate http request
	    			 *  The goal of this method is to create nodes pointing to each page (and not to folders, since folders expand/collapse)
	    			 */	
					final String url = entry.getValue().getAsString();
					if (SENSOR_MONITORING_KEY.equals(parent))
						addItemWithHandler(entry.getKey(), "Sensor_Page", new ImageIcon(ImageResources.loadImage("asafirepower/"+entry.getKey().replace(" ", "_")+".png")), null, true, new BrowserTask(entry.getKey(), url));	
				} else {
    				buildSfrMenu(entry.getValue(), entry.getKey());
				}
			}
		} else {
			// nothing to do here
		}    	
    	defaultSelection = SYSLOG_KEY;
    }

    @Override 
    protected void buildItems() {
    	/*
    	 * Builds the monitoring items from the menu JSON of the connection
    	 */
        String body = DeviceContext.getConnectionInfo().getSession().loadMenu();
        if (body != null) {
        	JsonReader reader = new JsonReader(new StringReader(body));
        	reader.setLenient(true);
            JsonElement element = new JsonParser().parse(reader);
            if (element.isJsonObject() && element.getAsJsonObject().has("data"))
            	buildSfrMenu(element.getAsJsonObject().get("data"), null);
            else
            	DeviceContext.logErrorWithContext(SfrMenuTree.class.toString(), "Error while parsing menu json "+body);
        }
    }
	
    @Override
    public void updateItems(Firewall cfg) {
		TreeItem item = tree.getSelectedNode();
		if (!(item instanceof TreeItem)) {
			super.updateItems(cfg);
		} else {
	        Object userObject = item.getUserObject();
	        if (userObject instanceof BrowserTask) {
	        	final BrowserTask task = (BrowserTask)userObject;
	            if (task != null) {
	            	task.start();
	            }
	        }
		}
    }
}
