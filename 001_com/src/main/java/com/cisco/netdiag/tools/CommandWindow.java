/*
 * Dialog that runs a network diagnostic (ping, traceroute, DNS lookup or whois) against an address
 * and shows the output. showCommand creates or reuses one shared window per owner window and fills
 * in the type and address. execute then picks a worker thread, disables the inputs and starts it.
 * CommandThread runs the built command through the shared CommandRunner with this window as its
 * LineListener, while WhoisThread queries the server chosen in the provider box. Both threads end
 * by calling onFinished, which re-enables the controls. dispose is overridden so that the shared
 * instance survives being closed.
 */
package com.cisco.netdiag.tools;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.ui.widgets.DefaultDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class CommandWindow extends DefaultDialog implements WindowListener,
		ActionListener, LineListener {

	public WrappingLabel statusText;

	public Label waitLabel;

	private static CommandWindow instance;

	boolean notified = false;

	ImageIcon icon = null;

	DiagnosticsPanel panel = new DiagnosticsPanel();

	String command;
	Thread worker;
	/**
	 * Holds one of the *_TYPE constants, or -1 when selectedType meets an unknown label; it
	 * decides both which tool runs and how its arguments are built.
	 */
	int commandType;
	String lastInput;
	private Logger logger = Logger.getLogger(CommandWindow.class);

	public static final int PING_TYPE = 0;

	public static final int TRACEROUTE_TYPE = 1;

	public static final int DNS_TYPE = 2;

	public static final int WHOIS_TYPE = 3;

	public static final String PING_LABEL = "Ping";

	public static final String TRACEROUTE_LABEL = "Traceroute";

	public static final String DNS_LABEL = "DNS";

	public static final String WHOIS_LABEL = "Whois";

	/**
	 * Maps commandType back to its combo box label; an unknown type falls back to the raw address
	 * text.
	 */
	public String commandName() {
		if (commandType == PING_TYPE)
			return PING_LABEL;
		else if (commandType == TRACEROUTE_TYPE)
			return TRACEROUTE_LABEL;
		else if (commandType == DNS_TYPE)
			return DNS_LABEL;
		else if (commandType == WHOIS_TYPE)
			return WHOIS_LABEL;
		else
			return command;
	}
	
	/**
	 * The *_LABEL strings must exactly match the items DiagnosticsPanel adds to commandBox,
	 * because the comparison uses equals.
	 */
	public int selectedType() {
		if (panel.commandBox.getSelectedItem().equals(PING_LABEL))
			return PING_TYPE;
		else if (panel.commandBox.getSelectedItem().equals(TRACEROUTE_LABEL))
			return TRACEROUTE_TYPE;
		else if (panel.commandBox.getSelectedItem().equals(DNS_LABEL))
			return DNS_TYPE;
	 	else if (panel.commandBox.getSelectedItem().equals(WHOIS_LABEL))
			return WHOIS_TYPE; 
		else 
			logger.error("Command other than ping, traceroute, dnc or whois is selected");
		return -1;
	}

	/**
	 * Produces the display form "tool address". For example, TRACEROUTE_TYPE with "example.org"
	 * gives "tracert example.org" on Windows and "traceroute example.org" elsewhere. An unknown
	 * type returns the address alone.
	 */
	public String buildCommand() {
		if (commandType == PING_TYPE) {
			String cmd = "";
			if (ClientEnvironment.isWindows())
				cmd = "ping";
			else if (ClientEnvironment.isUnix())
				cmd = "ping";
			else if (ClientEnvironment.isLinux())
				cmd = "ping";
			else
				cmd = "ping";
			return cmd + " " + command;
		} else if (commandType == TRACEROUTE_TYPE) {
			String cmd = "";
			if (ClientEnvironment.isWindows())
				cmd = "tracert";
			else if (ClientEnvironment.isUnix())
				cmd = "traceroute";
			else if (ClientEnvironment.isLinux())
				cmd = "traceroute";
			else
				cmd = "traceroute";
			return cmd + " " + command;
		} else if (commandType == DNS_TYPE) {
			return "nslookup " + command;
		} else if (commandType == WHOIS_TYPE) {
			return "whois " + command;
		}
		return command;
	}	

	/**
	 * Splits off the tool name at the first space and passes the address as one separate argument,
	 * so spaces inside the address cannot become extra arguments. For example, "ping example.org"
	 * has sep 4 and gives {"ping", "example.org"}. For type -1 the result is {command}.
	 */
	private String[] buildCommandArgs() {
		String cmd = buildCommand();
		int sep = cmd.indexOf(' ');
		if (commandType >= PING_TYPE && commandType <= WHOIS_TYPE && sep > 0) {
			return new String[] { cmd.substring(0, sep), command };
		}
		return new String[] { command };
	}

	/**
	 * The owner may be a Frame or a Dialog; the message attaches to the frame when there is one
	 * and to the panel otherwise.
	 */
	private void showInvalidAddress() {
		if (getOwner() instanceof Frame) {
			MessageDialog.showWindowLevel(
			(Frame) getOwner(), "Enter a valid IP address or DNS name.",
			2);
		} else {
			MessageDialog.showLevelOwned(
					panel, "Enter a valid IP address or DNS name.",
					2);
		}
	}

	private CommandWindow(Frame frame) {
		super(frame);
	}

	private CommandWindow(Dialog dialog) {
		super(dialog);
	}

	public static CommandWindow createForHost(Container host, String url) {
		return null;
	}

	/**
	 * The instance is rebuilt only when it is absent or belongs to a different owner window,
	 * because a dialog's owner is fixed when it is constructed.
	 */
	public static CommandWindow showCommand(Container host, int commandType, String url) {
		Window parent = DefaultDialog.findWindow(host, 1);
		if (instance == null || instance.getOwner() != parent) {
			instance = (parent instanceof Frame) ? new CommandWindow(
					(Frame) parent) : new CommandWindow((Dialog) parent);

			instance.setupUi();
		}
		instance.commandType = commandType;
		instance.command = url;
		instance.panel.addressField.setText(url);
		instance.panel.statusLabel.setText("Executing command - " + instance.buildCommand() + " .");
		instance.setTitle("Executing command - " + instance.buildCommand());
		instance.panel.commandBox.setSelectedItem(instance.commandName());
		instance.updateProviderVisibility();
		return instance;
	}

	/**
	 * Restores the idle control state that execute disabled. Both worker threads call it when they
	 * end, and so does the Cancel handler.
	 */
	public void onFinished(){
		panel.gap.stop();
		panel.statusLabel.setText("Finished executing " + buildCommand() + " .");

		panel.closeButton.setEnabled(true);
		panel.goButton.setEnabled(true);
		panel.cancelButton.setEnabled(false);
		panel.clearButton.setEnabled(true);
		panel.commandBox.setEnabled(true);
		panel.providerBox.setEnabled(true);
		panel.addressField.setEnabled(true);
		panel.goButton.requestFocus();
	}

	/**
	 * An address that starts with "-" is refused because the tool would read it as an option
	 * instead of a host. Whois runs on WhoisThread and every other type on CommandThread. The
	 * controls are disabled before start(), so a second run cannot be launched from them while the
	 * worker is active.
	 */
	public void execute() {
		if (command == null || command.trim().startsWith("-")) {
			showInvalidAddress();
			return;
		}
		Thread worker = null;
		String cmd = buildCommand();
		if(cmd.startsWith("whois ")){
			worker = new WhoisThread(this, buildCommand());
		} else {
			worker = new CommandThread(this, buildCommand());
		}
		this.worker = worker;
		panel.outputArea.setText("");
		panel.gap.start();
		panel.closeButton.setEnabled(false);
		panel.outputArea.setText("");
		panel.goButton.setEnabled(false);
		panel.cancelButton.setEnabled(true);
		panel.clearButton.setEnabled(false);
		panel.commandBox.setEnabled(false);
		panel.addressField.setEnabled(false);
		panel.cancelButton.requestFocus();
		panel.providerBox.setEnabled(false);
		setTitle("Executing command - " + buildCommand());
		worker.start();
		setVisible(true);
	}

	/**
	 * Returns the controls to idle like onFinished, but also drops the worker reference, clears
	 * the output and resets the title.
	 */
	public void onStopped(){
		worker = null;
		panel.outputArea.setText("");
		panel.gap.stop();

		panel.closeButton.setEnabled(true);
		panel.outputArea.setText("");
		panel.goButton.setEnabled(true);
		panel.cancelButton.setEnabled(false);
		panel.clearButton.setEnabled(true);
		setTitle("Executing command - none");
		setVisible(true);
		panel.commandBox.setEnabled(true);
		panel.providerBox.setEnabled(true);
		panel.addressField.setEnabled(true);
	}

	/**
	 * Called by the worker threads; moving the caret to the end makes the area scroll to follow
	 * new output.
	 */
	public void onLine(String line) {
		panel.outputArea.append(line.trim() + "\n");
		panel.outputArea.setCaretPosition(panel.outputArea.getDocument()
				.getLength());
	}

	/**
	 * Registers this window as the listener for every control, including the address field so that
	 * Enter starts a run. It fills the provider box from WhoisClient.SERVERS in order.
	 */
	private void setupUi() {
		setSize(460, 320);
		getContentPane().add(panel, BorderLayout.CENTER);
		setResizable(false);
		addWindowListener(this);
		panel.closeButton.addActionListener(this);
		panel.goButton.addActionListener(this);
		panel.cancelButton.addActionListener(this);
		panel.commandBox.addActionListener(this);
		panel.clearButton.addActionListener(this);
		for(int i = 0; i < WhoisClient.SERVERS.length; i++){
			panel.providerBox.addItem(WhoisClient.SERVERS[i]);
		}
		panel.addressField.addActionListener(this);
		// The cast is needed because goButton is declared as AbstractButton, while the default
		// button must be a JButton.
		getRootPane().setDefaultButton((JButton) panel.goButton);
	}

	// Grows the window once by its insets and shifts the children accordingly.
	public void addNotify() {
		// The size is read before super.addNotify, while it still excludes the insets that become
		// known once the peer exists. For example, 460x320 with insets of 4 left, 4 right, 30 top
		// and 4 bottom becomes 468x354.
		Dimension d = getSize();
		super.addNotify();
		if (notified) {
			return;
		}
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom
				+ d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		notified = true;
	}

	public void disposeIf(boolean doit) {
		if (doit)
			super.dispose();
	}

	// The shared window is kept alive; only disposeIf(true) really disposes it.
	public void dispose() {
		disposeIf(false);
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * A live worker is stopped by destroying the runner's current process and interrupting the
	 * thread. The overridden dispose then leaves the shared window intact.
	 */
	public void windowClosing(WindowEvent e) {
		if (worker != null && worker.isAlive()) {
			CommandRunner.getInstance().kill();
			worker.interrupt();
		}
		dispose();
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Reads the named resource from a fixed package path into a byte array and builds an AWT image
	 * from it. A missing resource or a read error becomes an IllegalArgumentException.
	 */
	public static Image loadImage(String filename) {
		final String pn = "/com/cisco/iev/gui/widgets/";
		String request = pn + filename;
		try {
			InputStream is = CommandWindow.class.getResourceAsStream(request);
			if (is == null) {
				throw new IllegalArgumentException("Image " + filename
						+ " not found");
			}
			byte bits[] = new byte[is.available()];
			for (int offs = 0; offs < bits.length;) {
				offs += is.read(bits, offs, bits.length - offs);
			}
			is.close();
			return Toolkit.getDefaultToolkit().createImage(bits);
		} catch (IOException e) {
			throw new IllegalArgumentException("Image " + filename
					+ " not found");
		}
	}

	/**
	 * A single listener serves all controls, so the handler dispatches on the event source.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.closeButton) {
			if (worker != null && worker.isAlive()) {
				CommandRunner.getInstance().kill();
			}
			setVisible(false);
		} else if (e.getSource() == panel.goButton
				|| e.getSource() == panel.addressField) {
			// Go and Enter both take the trimmed field text; empty text or text starting with "-"
			// is rejected before execute runs.
			String addr = panel.addressField.getText().trim();
			if (addr == null || addr.length() == 0 || addr.startsWith("-")){
				showInvalidAddress();
				return;
			} else{
				command = addr;
			}
			panel.goButton.setEnabled(false);
			execute();
		} else if (e.getSource() == panel.cancelButton) {
			// Cancel destroys the runner's process, which makes a CommandThread's blocking execute
			// return. A whois thread has no process and continues until its query ends.
			if (worker != null && worker.isAlive()) {
				CommandRunner.getInstance().kill();
			}
			panel.goButton.setEnabled(true);
			onFinished();
		} else if (e.getSource() == panel.clearButton) {
			panel.outputArea.setText("");
		} else if (e.getSource() == panel.commandBox) {
			// commandType follows the combo box at once, so the next Go uses the newly selected
			// tool.
			commandType = selectedType();
			updateProviderVisibility();
		}
	}
	
	/**
	 * The provider controls are shown only for whois, where WhoisThread reads the chosen server.
	 */
	public void updateProviderVisibility(){
		if(commandType != WHOIS_TYPE){
			panel.providerLabel.setVisible(false);
			panel.providerBox.setVisible(false);
		} else{
			panel.providerLabel.setVisible(true);
			panel.providerBox.setVisible(true);			
		}
	}

	class CommandThread extends Thread{
		String command;
		String[] args;
		CommandWindow owner;
		public CommandThread(CommandWindow owner, String command){
			this.command = command;
			this.owner = owner;
			// The arguments are fixed here from the owner's current state, so later edits in the
			// window do not change a running command.
			this.args = owner.buildCommandArgs();
		}
		public void run(){
			try {
				// Blocks until the process exits. A failure to start surfaces as an exception and
				// is reported in an error dialog.
				CommandRunner.getInstance().execute(args, owner);
				owner.onFinished();
			} catch (Throwable e) {
				JOptionPane.showMessageDialog(owner.getParent(), "Error while executing the command.", "Error", JOptionPane.ERROR_MESSAGE);
				owner.onFinished();
			}
		}
	}
	
	class WhoisThread extends Thread{
		String command;
		CommandWindow owner;
		public WhoisThread(CommandWindow owner, String command){
			this.command = command;
			this.owner = owner;
		}
		public void run(){
			String address = "";
			try {
				WhoisClient whois = new WhoisClient();
				// Takes everything after the first space of "whois address".
				address = command.substring(command.indexOf(' ') + 1);
				String result = whois.queryServer(address, (String) panel.providerBox.getSelectedItem());
				// The whole reply goes out in one onLine call, which trims it and appends a single
				// newline.
				owner.onLine(result);
				owner.onFinished();
			} catch (Throwable e) {
				JOptionPane.showMessageDialog(owner.getParent(), "Failed to get whois information on  " + address + ".", "Error", JOptionPane.ERROR_MESSAGE);
				owner.onFinished();
			}
		}
	}

}
