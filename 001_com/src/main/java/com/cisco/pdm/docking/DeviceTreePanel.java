package com.cisco.pdm.docking;

import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The "Device List" pane: the tree of the devices, and of the system and the security contexts of
 * the device in use. It keeps the configurations read from the device, one per device and context
 * (key "host!context"), in a SoftCache, and each one's ContextState: the startup time the device
 * reported when it was read (timestamp), whether that time has been taken (pinned), whether the
 * device changed since (stale) and whether the context is in use (dirty is left for the pages).
 * Selecting the System node shows the system views; selecting a context shows that context.
 */
public class DeviceTreePanel extends JPanel implements TreeSelectionListener
{
	private static DeviceTreePanel instance;

	private Session session;
	private MainFrameController controller;
	private final DeviceTree tree = new DeviceTree();
	private final SoftCache firewalls = new SoftCache();
	private final Map<String, ContextState> states = new HashMap<String, ContextState>();
	private final Set<String> activeContexts = new HashSet<String>();
	private final Set<String> hiddenContexts = new HashSet<String>();
	private String currentMode = MainFrameController.CONTEXT_LABEL;

	public DeviceTreePanel(Session session)
	{
		super(new BorderLayout());
		this.session = session;
		add(new JScrollPane(tree), BorderLayout.CENTER);
		instance = this;
	}

	/**
	 * Opens the device again through a session that is already logged in (after the device was
	 * reloaded in another mode): its start commands are read again and the main window shows it.
	 */
	public static void openPreconnected(Session session) throws CliException, IOException
	{
		DeviceInfoReader deviceInfo = new DeviceInfoReader(session);
		deviceInfo.doInitialProcessing();
		instance.session = session;
		instance.controller.reopenWithDevice(deviceInfo, session);
	}

	public void setController(MainFrameController controller)
	{
		this.controller = controller;
	}

	/** Puts the tree in the Device List pane and follows its selection. */
	public void initialize()
	{
		controller.getFrame().getFrame2("Device List").getContentPane().add(this, BorderLayout.CENTER);
		tree.addTreeSelectionListener(this);
	}

	public int getDeviceCount()
	{
		return tree.getDeviceCount();
	}

	/** "System" while the System node is selected, else "Context". */
	public String getCurrentMode()
	{
		return currentMode;
	}

	public boolean isSystemNodeSelected()
	{
		return selectedKind() == DeviceNode.TYPE_SYSTEM;
	}

	public boolean isContextNodeSelected()
	{
		return selectedKind() == DeviceNode.TYPE_CONTEXT;
	}

	private int selectedKind()
	{
		Object node = tree.getLastSelectedPathComponent();
		return node instanceof DeviceNode ? ((DeviceNode) node).kind : DeviceNode.TYPE_UNSET;
	}

	/** Lists the contexts of the device; the hidden ones are left out. */
	public void setContexts(String host, Vector<String> contexts)
	{
		Vector<String> shown = new Vector<String>();
		for (int i = 0; i < contexts.size(); i++)
		{
			if (!hiddenContexts.contains(key(host, contexts.elementAt(i))))
				shown.addElement(contexts.elementAt(i));
		}
		tree.updateContexts(host, shown);
		Vector<String> keep = new Vector<String>();
		for (int i = 0; i < contexts.size(); i++)
			keep.addElement(key(DeviceContext.toFullyQualified(host), contexts.elementAt(i)));
		keep.addElement(key(DeviceContext.toFullyQualified(host), MainFrameController.SYSTEM_LOWER));
		firewalls.retainEntries(keep);
	}

	/** Selects the System node ("System") or the node of the context in use. */
	public void selectNode(String data, String contextName)
	{
		DeviceNode device = tree.getActiveDevice();
		if (device == null || device.getChildCount() == 0)
			return;
		if (MainFrameController.SYSTEM_LABEL.equals(data))
		{
			tree.selectNode((DeviceNode) device.getChildAt(0));
		}
		else
		{
			tree.selectContextByName(contextName);
			if (tree.getActiveContext() != null)
				tree.selectNode(tree.getActiveContext());
		}
	}

	/** Marks the node of the view shown; with currentOnly the selection is not moved. */
	public void selectCurrentNode(String currentNode, boolean currentOnly)
	{
		currentMode = MainFrameController.SYSTEM_LABEL.equals(currentNode)
			? MainFrameController.SYSTEM_LABEL : MainFrameController.CONTEXT_LABEL;
		if (!currentOnly)
			selectNode(currentNode, controller.getActiveContext());
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		Object node = tree.getLastSelectedPathComponent();
		if (!(node instanceof DeviceNode))
			return;
		DeviceNode selected = (DeviceNode) node;
		if (selected.kind == DeviceNode.TYPE_SYSTEM)
		{
			currentMode = MainFrameController.SYSTEM_LABEL;
			controller.setMode(MainFrameController.SYSTEM_LABEL);
			controller.restoreSystemSelection();
		}
		else if (selected.kind == DeviceNode.TYPE_CONTEXT)
		{
			currentMode = MainFrameController.CONTEXT_LABEL;
			tree.setActiveContext(selected);
			controller.setMode(MainFrameController.CONTEXT_LABEL);
			controller.switchToContext((String) selected.getUserObject());
			controller.refreshCurrentContext();
		}
	}

	/** The configuration read for this context of the device, or null (not read, or let go). */
	public Firewall findFirewall(String fqdn, String contextName)
	{
		return (Firewall) firewalls.get(key(fqdn, contextName));
	}

	/** Keeps the configuration of the context in use; null lets go of every one of this device. */
	public void setFirewall(Firewall firewall)
	{
		String host = DeviceContext.toFullyQualified(DeviceContext.getHost());
		if (firewall == null)
		{
			firewalls.removeKeysWithPrefix(host + "!");
			return;
		}
		String name = controller.getActiveContext();
		// Outside context mode the name is "": the main window looks the device up under "" and "system".
		firewalls.put(key(host, name), firewall);
		if (name.length() == 0)
			firewalls.put(key(host, MainFrameController.SYSTEM_LOWER), firewall);
		state().snapshot = firewall;
	}

	/** Lets go of the configuration read for this context of the device; it is read again when shown. */
	public void forgetFirewall(String fqdn, String contextName)
	{
		firewalls.remove(key(fqdn, contextName));
	}

	public void setStartupTime(long time)
	{
		state().timestamp = time;
	}

	public long getStartupTime()
	{
		return state().timestamp;
	}

	public void setLoadedFlag(boolean loaded)
	{
		state().pinned = loaded;
	}

	public boolean isLoaded()
	{
		return state().pinned;
	}

	/** Marks the configuration shown as older than the device's (true) or in step with it. */
	public void setLoaded(boolean stale)
	{
		state().stale = stale;
	}

	public boolean isCacheCleanPending()
	{
		return state().stale;
	}

	public void setActive(boolean active, String host, String contextName)
	{
		if (active)
		{
			activeContexts.add(key(DeviceContext.toFullyQualified(host), contextName));
			tree.selectContextByName(contextName);
		}
		else
		{
			activeContexts.remove(key(DeviceContext.toFullyQualified(host), contextName));
		}
	}

	public void setHidden(boolean hidden, String host, String contextName)
	{
		if (hidden)
			hiddenContexts.add(key(host, contextName));
		else
			hiddenContexts.remove(key(host, contextName));
	}

	/** Whether the named context of this device was marked active (setActive). */
	public boolean hasOption(String host, String name)
	{
		return activeContexts.contains(key(DeviceContext.toFullyQualified(host), name));
	}

	/** The state of the context in use. */
	private ContextState state()
	{
		String k = key(DeviceContext.getHost(), controller.getActiveContext());
		ContextState s = states.get(k);
		if (s == null)
			states.put(k, s = new ContextState());
		return s;
	}

	private static String key(String host, String contextName)
	{
		return host + "!" + contextName;
	}
}
