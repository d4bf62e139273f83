package com.cisco.pdm.docking;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.applet.support.comparator.IpAddressComparator;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DeviceTree extends JTree {
	public static final String SYSTEM_LABEL = "System";
	public static final String CONTEXTS_LABEL = "Contexts";
	private static String devicesFile = ClientEnvironment.getHomeDirectory() + "/data/deviceinfo.conf";

	private static final String IP_ADDRESS_KEY = "ipAddress";
	private static final String USER_NAME_KEY = "userName";
	private static final String PREFERRED_IP_KEY = "preferredIP";

	private DefaultTreeModel model;
	private DeviceNode rootNode;
	private DeviceNode contextsNode;
	private DeviceNode activeDevice = null;
	private DeviceNode activeContext;
	
	private Hashtable devices = new Hashtable();
	
    private TreePath previousSelectionPath;

	public DeviceTree() {
		super();

		setRootVisible(false);
		setShowsRootHandles(true);
		rebuildModel();
		this.setCellRenderer(new DeviceCellRenderer());
	}

	public int getDeviceCount() {
		return rootNode.getChildCount();
	}

	public void rebuildModel() {
		rootNode = new DeviceNode("Devices");
		rootNode.kind = DeviceNode.TYPE_UNSET;
		model = new DefaultTreeModel(rootNode);
		loadDevices();
		this.setModel(model);
	}

	public void setActiveDevice(DeviceNode activeDevice) {
		DeviceContext.trace("Setting active device node object" + activeDevice.toString());

		DeviceNode oldDevice = this.activeDevice;
		this.activeDevice = activeDevice;

		model.nodeChanged(this.activeDevice);
		if (oldDevice != null)
			model.nodeChanged(oldDevice);
	}

	public DeviceNode getActiveDevice() {
		return activeDevice;
	}

	public void selectNode(DeviceNode node) {
		if (node.kind == DeviceNode.TYPE_SYSTEM)
			setSelectionPath(new TreePath(new Object[]{rootNode, activeDevice, node}));
		else
			setSelectionPath(new TreePath(new Object[]{rootNode, activeDevice, contextsNode, node}));
	}

	public void setActiveContext(DeviceNode activeContext) {
		DeviceNode oldContext = this.activeContext;
		this.activeContext = activeContext;
		model.nodeChanged(this.activeContext);
		if (oldContext != null)
			model.nodeChanged(oldContext);
	}

	public void selectContextByName(String name) {
		int count;
		String text;

		if (contextsNode == null) {
			activeContext = null;
			return;
		}

		count = contextsNode.getChildCount();
		for (int i = 0; i < count; ++i) {
			DeviceNode node = (DeviceNode) contextsNode.getChildAt(i);
			text = (String) node.getUserObject();
			if (text.equals(name)) {
				setActiveContext(node);
				break;
			}
		}
	}

	public DeviceNode getActiveContext() {
		return activeContext;
	}

	private void loadDevices() {
		String currentDevice = DeviceContext.getCodeBase();
		String currentHost = DeviceContext.parseHost(currentDevice).trim();
		String currentPort = DeviceContext.parsePort(currentDevice);

		if (IPv6Utils.isIPv6Address(currentHost) && currentPort.equals("")) {
			currentHost = IPv6Utils.unbracketAddress(currentHost);
		}
		if(!currentPort.equals("")) {
			currentHost = currentHost + ":" + currentPort;
		}

		DeviceContext.trace("Current host is " + currentHost);

		boolean found = false;
		Properties prop = new Properties();
		FileInputStream fis = null;

		File infoFile = new File(devicesFile);
		try {
			fis = new FileInputStream(infoFile);
			if (null != fis)
				prop.load(fis);
		} catch (FileNotFoundException e) {
			DeviceContext.trace("Cannot read profile file " + devicesFile + ".");
		} catch (IOException e) {
			DeviceContext.trace("Cannot read profile file " + devicesFile + ".");
			e.printStackTrace(System.out);
		} finally {
			try {
				if (null != fis) {
					fis.close();
				}
			} catch (IOException ioe) {
				DeviceContext.trace("ASDM Launcher: problem closing input stream.");
			}
		}

		String currentDeviceValue = null;
		for (int index = 0; index < prop.size(); index++) {
			currentDeviceValue = prop.getProperty(IP_ADDRESS_KEY + index);
			String currentDeviceUser = prop.getProperty(USER_NAME_KEY + index);
			if (null != currentDeviceValue && (!currentDeviceValue.equals(""))) {
				devices.put(currentDeviceValue, currentDeviceUser);
			}
		}
		
		Vector sortedDevices = new Vector(devices.keySet());
		Iterator it = sortedDevices.iterator();
		List ipAddresses = new ArrayList();
		while (it.hasNext()) {
			String deviceRecord = (String) it.next();
			if (IpAddress.isValidAddress(deviceRecord)){
				ipAddresses.add(deviceRecord);
				it.remove();
			}
		}

		Collections.sort(sortedDevices);
		Collections.sort(ipAddresses, new IpAddressComparator());
		sortedDevices.addAll(0, ipAddresses);

		DeviceNode node = null;
		Enumeration enu = sortedDevices.elements();
		while (enu.hasMoreElements()) {
			currentDeviceValue = (String) enu.nextElement();
			node = new DeviceNode(currentDeviceValue);
			node.kind = DeviceNode.TYPE_DEVICE;
			rootNode.add(node);
			if(DeviceContext.normalize(currentDeviceValue).trim().equals(DeviceContext.normalize(currentHost).trim()) && found == false) {
				DeviceContext.trace("Init active device node object" + node.toString());
				activeDevice = node;
				found = true;
			}
		}

		if (found == false && (currentHost != null && !currentHost.equals(""))) {
			DeviceContext.trace("Adding current device " + currentHost);
			node = new DeviceNode(currentHost);
			node.kind = DeviceNode.TYPE_DEVICE;
			rootNode.add(node);
			activeDevice = node;
		}
		
		if (activeDevice != null)
			setSelectionPath(new TreePath(new Object[]{rootNode, activeDevice}));
	}

	private void addDeviceEntry(String newDevice){
		devices.put(newDevice, "");
	}

	private void removeDeviceEntry(String newDevice){
		devices.remove(newDevice);
	}

	private void saveDevices() {
		Properties prop = new Properties();
		Object key;
		Object value;

		int index = 1;
		Enumeration enumer = devices.keys();
		while (enumer.hasMoreElements()) {
			key = enumer.nextElement();
			value = devices.get(key);
			if (null != key)
				prop.setProperty(IP_ADDRESS_KEY + index, (String) key);
			if (null != value)
				prop.setProperty(USER_NAME_KEY + index, (String) value);
			++index;
		}
		if (activeDevice != null)
			prop.setProperty(PREFERRED_IP_KEY, (String) activeDevice.getUserObject());

		FileOutputStream fos = null;

		File infoFile = new File(devicesFile);
		if (infoFile.exists() == false)
			(infoFile.getParentFile()).mkdirs();

		try {
			fos = new FileOutputStream(infoFile);
			prop.store(fos, "Generated by ASDM Launcher.  Please do not edit.");
		} catch (FileNotFoundException e) {
			System.out.println("Cannot write to profile file " + devicesFile);
		} catch (IOException e) {
			System.out.println("Cannot write to profile file " + devicesFile);
		} finally {
			try {
				if (null != fos) {
					fos.close();
				}
			} catch (IOException ioe) {
				System.out.println("ASDM Launcher: problem closing output stream.");
			}
		}
	}

	public void updateContexts(String rootNodeName, Vector contexts) {
		DeviceNode node;

		TreeSelectionListener listeners[] = getTreeSelectionListeners();
		removeSelectionListeners(listeners);

		if (activeDevice == null) {
			setActiveDevice(new DeviceNode(rootNodeName));
			activeDevice.kind = DeviceNode.TYPE_DEVICE;
			rootNode.add(activeDevice);
			model.reload(rootNode);
			saveDevices();
		}

		if (activeDevice.isLeaf()) {
			DeviceNode nodeSystem = new DeviceNode(SYSTEM_LABEL);
			nodeSystem.kind = DeviceNode.TYPE_SYSTEM;
			activeDevice.add(nodeSystem);
			contextsNode = new DeviceNode(CONTEXTS_LABEL);
			contextsNode.kind = DeviceNode.TYPE_UNSET;
			activeDevice.add(contextsNode);
			model.reload(activeDevice);
		}
		else {
			contextsNode = (DeviceNode)activeDevice.getChildAt(1);
		}
		
		String name = "";											// keep track of active context name
		if (activeContext != null)
			name = (String)activeContext.getUserObject();
		contextsNode.removeAllChildren();							// begin with a clean list of contexts
		int size = contexts.size();
		for (int index = 0; index < size; ++index) {
			String contextName = (String)contexts.elementAt(index);
			node = new DeviceNode(contextName);
			node.kind = DeviceNode.TYPE_CONTEXT;
			contextsNode.add(node);
			if (contextName.equals(name))
				setActiveContext(node);
		}
		model.reload(contextsNode);

		expandPath(new TreePath(new Object[]{rootNode, activeDevice, contextsNode}));
		setExpandedState(new TreePath(new Object[]{rootNode, activeDevice, contextsNode}), true);
		
		setSelectionPath(new TreePath(new Object[]{
			rootNode,
			activeDevice,
			activeDevice.getChildAt(1),															// Contexts Node
			(activeContext != null) ?															// Active Context				
			activeContext :																		// OR
			activeDevice.getChildAt(1).getChildAt(indexOfChildNamed(activeDevice.getChildAt(1),	// Admin Context
			MainFrameController.getInstance().getConfigModel().getContextConfig().getAdminContextName()))}));

		restoreSelectionListeners(listeners);
	}

	public void addDevice(String deviceName) {
		DeviceNode node = new DeviceNode(deviceName);
		node.kind = DeviceNode.TYPE_DEVICE;
		TreeSelectionListener listeners[] = this.getTreeSelectionListeners();
		Collection expandedPaths = getExpandedPaths();
		removeSelectionListeners(listeners);
		rootNode.add(node);
		model.reload(rootNode);
		restoreExpandedPaths(expandedPaths);
		
		setSelectionPath(new TreePath(new Object[]{rootNode, node}));
		restoreSelectionListeners(listeners);

		addDeviceEntry(deviceName);
		saveDevices();
	}
	
	public boolean hasDevice(String testDeviceName) {
		int deviceCount = rootNode.getChildCount();
		testDeviceName = DeviceContext.normalize(testDeviceName).trim();

		for (int i = 0; i < deviceCount; i++) {
			DeviceNode node = (DeviceNode) rootNode.getChildAt(i);
			String name = (String) node.getUserObject();
			if (DeviceContext.normalize(name).trim().equals(testDeviceName))
				return true;
		}

		return false;
	}

	public int findDevice(String partialDeviceName, int count) {
		int foundCount = 0;
		int deviceCount = rootNode.getChildCount();
		partialDeviceName = DeviceContext.normalize(partialDeviceName).trim();

		for (int i = 0; i < deviceCount; i++) {
			DeviceNode node = (DeviceNode) rootNode.getChildAt(i);
			String name = (String) node.getUserObject();
			String checkName = DeviceContext.normalize(name).trim();
			if (checkName.contains(partialDeviceName)) {
				if (foundCount == count) {
					selectDevice(name);
					scrollRowToVisible(i);
					return 1;
				}
				++foundCount;
			}
		}

		return 0;
	}

	public int selectContextContaining(String partialContextName) {
		int count = contextsNode.getChildCount();
		partialContextName = DeviceContext.normalize(partialContextName).trim();

		for (int index = 0; index < count; ++index) {
			DeviceNode node = (DeviceNode)contextsNode.getChildAt(index);
			String name = (String)node.getUserObject();
			if (DeviceContext.normalize(name).trim().contains(partialContextName)) {
				selectNode(node);
				return 1;
			}
		}

		return 0;
	}

	public void selectDevice(String name) {
		DeviceNode node = null;
		String foundName;

		int deviceCount = rootNode.getChildCount();
		name = DeviceContext.normalize(name).trim();

		for (int i = 0; i < deviceCount; i++) {
			node = (DeviceNode) rootNode.getChildAt(i);
			foundName = (String) node.getUserObject();
			if (DeviceContext.normalize(foundName).trim().equals(name)) {
				break;
			}
		}

		if (node != null) {
			TreePath treePath = new TreePath(new Object[]{rootNode, node});
			setSelectionPath(treePath);
		}
	}

	public void removeDevicesContaining(String fragment) {
		int count = rootNode.getChildCount();
		// walk backwards so removals do not shift the nodes still to be checked
		for (int index = count - 1; index >= 0; --index) {
			DeviceNode node = (DeviceNode)rootNode.getChildAt(index);
			String name = (String)node.getUserObject();
			if (name.indexOf(fragment) != -1)
				removeDevice(node);
		}
	}

	public void removeDevice(DeviceNode node) {
		TreeSelectionListener listeners[] = getTreeSelectionListeners();
		removeSelectionListeners(listeners);
		TreePath selectionPaths[] = getSelectionPaths();
		Collection expandedPaths = getExpandedPaths();

		rootNode.remove(node);
		saveDevices();
		model.reload(node);

		restoreExpandedPaths(expandedPaths);

		try {
			setSelectionPaths(selectionPaths);
        }
 		catch (Exception e) {
 			e.printStackTrace();
		}
		restoreSelectionListeners(listeners);

		removeDeviceEntry((String)node.getUserObject());
		saveDevices();
	}
	
	private void removeSelectionListeners(TreeSelectionListener listeners[]) {
		for (int i = 0; i < listeners.length; i++)
			removeTreeSelectionListener(listeners[i]);
	}
	
	private void restoreSelectionListeners(TreeSelectionListener listeners[]) {
		for (int i = 0; i < listeners.length; i++)
			addTreeSelectionListener(listeners[i]);
	}
	
	private Collection getExpandedPaths() {
		Collection expandedPaths = new ArrayList();
		Enumeration en = getExpandedDescendants(new TreePath(rootNode));
		while (en.hasMoreElements())
			expandedPaths.add(en.nextElement());
		return expandedPaths;
	}

	private void restoreExpandedPaths(Collection c) {
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			try {
				setExpandedState((TreePath)iter.next(), true);
			} 
			catch (Exception e) {
			}
		}
	}

	public TreePath getPreviousSelectionPath() {
		return previousSelectionPath;
	}

	@Override
	public void setSelectionPath(TreePath newPath) {
		if (newPath != getSelectionPath())
			previousSelectionPath = getSelectionPath();

		try {
			fireVetoableChange( "selectionPath", previousSelectionPath, newPath);
		} 
		catch (PropertyVetoException e) {
			return;
		}

		super.setSelectionPath(newPath);
	}

    private int indexOfChildNamed(TreeNode parent, String targetName) {
        int i;
        String name;
        int result;

        try {
            result = -1;
            int childCount = parent.getChildCount();
            for (i = 0; i < childCount; ++i) {
                name = (String)((DeviceNode)parent.getChildAt(i)).getUserObject();
                if (name.equals(targetName)) {
                    result = i;
                    break;
                }
            }
        }
        catch (ClassCastException e) {
            result = -1;
        }
        return result;
    }

	class DeviceCellRenderer extends DefaultTreeCellRenderer {
		private Icon deviceIcon = new ImageIcon(ImageResources.hostImage);
		private Icon activeDeviceIcon = new ImageIcon(ImageResources.hostActiveImage);
		private Icon systemIcon = new ImageIcon(ImageResources.systemImage);
		private Icon activeSystemIcon = new ImageIcon(ImageResources.systemActiveImage);
		private Icon userIcon = new ImageIcon(ImageResources.contextImage);
		private Icon activeUserIcon = new ImageIcon(ImageResources.contextActiveImage);

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, 
													  boolean expanded, boolean leaf, 
													  int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			DeviceNode originalNode = (DeviceNode) value;
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) originalNode.getParent();
			String text = (String) originalNode.getUserObject();

			if (parent !=null && ((String) parent.getUserObject()).equals("Devices")) {
				if (originalNode == activeDevice) {
					setIcon(activeDeviceIcon);
					setFont(getFont().deriveFont(Font.BOLD));
				} else {
					setFont(getFont().deriveFont(Font.PLAIN));
					setIcon(deviceIcon);
				}

				// Cut the label off just before the "?".
				int index = -1;
				if ((index = text.indexOf("?")) != -1) {
					text = text.substring(0, index-1);
				}

			}
			else {
				if (activeContext == originalNode) {
					setFont(getFont().deriveFont(Font.BOLD));
					setIcon(text.equals(DeviceTree.SYSTEM_LABEL) ? activeSystemIcon : activeUserIcon);
				}
				else {
					setFont(getFont().deriveFont(Font.PLAIN));
					setIcon(text.equals(DeviceTree.SYSTEM_LABEL) ?  systemIcon : userIcon);
				}
			}

                if ( (originalNode.kind == DeviceNode.TYPE_CONTEXT) && (MainFrameController.getInstance().getConfigModel().getContextConfig() != null)) {
                    text =  text.equals(MainFrameController.getInstance().getConfigModel().getContextConfig().getAdminContextName()) ?
                        text + " (admin)" :
                        text;
                    setText( text );
                    setToolTipText( getText() );
                } else {
                    setText( text );
                    setToolTipText( text );
                }
			return this;
		}
	}
}
