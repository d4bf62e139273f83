/*
 * Runs one sensor configuration operation on its own thread, chosen by mode. Load sends a command
 * and parses the reply; apply sends each entry's edit delta; push reapplies entries flagged for
 * restore; check compares fetched configurations with the ones recorded after a delta. Results
 * stay in the public fields error, document, resultVersion and changed, and in the ComponentIdconf
 * objects of entries, where they can be read once run returns. Apply and check set the restore
 * flag on entries that failed or differ, and push clears it on entries it reapplies. Every run
 * ends by hiding the progress dialog it was given.
 */
package com.cisco.idscommon.gui;

import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config2.CommandClient;
import com.cisco.idscommon.config2.ErrorInfo;
import com.cisco.idscommon.config2.ProcessState;
import com.cisco.idscommon.config2.SdeeClient;
import com.cisco.idscommon.data.ConfigNode;
import com.cisco.idscommon.data.Sensor.ComponentIdconf;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.jdom.Document;

class SensorUpdateThread extends Thread {
	public static int MODE_LOAD = 0;
	public static int MODE_APPLY = 1;
	public static int MODE_PUSH = 2;
	public static int MODE_CHECK = 3;

	/**
	 * Compared with the MODE_ constants in run; a value matching none of them goes straight to the
	 * dialog wait.
	 */
	public int mode = MODE_LOAD;
	public SensorCtLib host = null;
	public Exception error = null;
	private ProgressDialog dialog = null;

	public Document document = null;
	public String name = null;
	public String url = null;
	public InputStream stream = null;
	public Properties properties = null;
	public Properties defaults = null;
	public String resultVersion = ProcessState.NO_VALUE;

	public Hashtable entries = null;
	public boolean changed = false;

	private boolean force = false;

	/**
	 * Passed to host.progress.setStage in the second apply pass. It has the same value as
	 * MODE_CHECK but serves as a progress stage, not a mode.
	 */
	private static final int MODE_CHECK_LEGACY = 3;

	public SensorUpdateThread(SensorCtLib host, int mode, String name,
	                          String url, InputStream stream, Document document,
	                          Properties props, Properties options,
	                          Hashtable entries, boolean force,
	                          ProgressDialog dialog) {
		super();

		this.host = host;
		this.mode = mode;
		this.name = name;

		// Input comes from either a URL or a stream. Giving both throws IllegalArgumentException.
		if ((url != null) && (stream != null)) {
			throw new IllegalArgumentException();
		}

		this.url = url;
		this.stream = stream;
		this.document = document;
		this.properties = props;
		this.defaults = options;
		this.entries = entries;

		this.error = null;
		this.force = force;
		this.dialog = dialog;
	}

	public void run() {
		if (mode == MODE_LOAD) {
			loadConfig();
		} else if (mode == MODE_APPLY) {
			applyDeltas();
		} else if (mode == MODE_PUSH) {
			pushConfigs();
		} else if (mode == MODE_CHECK) {
			checkChanges();
		}

		// Polls every 500 ms until the dialog is visible before hiding it, so a quick operation
		// cannot hide it before it appears. A dialog that never shows keeps this loop running
		// until the thread is interrupted.
		while (true) {
			if (dialog.isVisible()) {
				break;
			}

			try {
				sleep(500);
			} catch (InterruptedException ignore) {
				break;
			}
		}

		dialog.setVisible(false);
	}

	/**
	 * A stream with properties is sent through sendCommandRaw, a stream alone through
	 * sendCommandStream, and otherwise the URL through sendCommandText. On success, document holds
	 * the parsed reply and resultVersion its status. An error entity in the reply, or any
	 * exception, sets error and clears document.
	 */
	public void loadConfig() {
		try {
			error = null;

			InputStream is = null;

			if (stream != null) {
				if (properties != null) {
					is = host.commandClient.sendCommandRaw(name, stream,
							properties, defaults);
				} else {
					is = host.commandClient.sendCommandStream(name, stream,
							defaults);
				}
			} else {
				is = host.commandClient.sendCommandText(name, url, defaults);
			}

			String text = null;

			try {
				text = CommandClient.readText(is).toString();

				IDSHost.print(text);
			} finally {
				if (is != null) {
					is.close();
				}
			}

			document = SdeeClient.parseDocument(text);

			ProcessState ps = SdeeClient.parseResult(document);
			// This local error shadows the field, so the field is written through this.error
			// below.
			ErrorInfo error = ps.getEntity();
			resultVersion = ps.getStatus();

			if (error == null) {
				return;
			}

			this.error = new Exception(error.getName() + "-"
					+ error.getText());
			document = null;
		} catch (Exception err) {
			this.error = err;
			document = null;
			this.error.printStackTrace();
			host.refresh();
		}
	}

	/**
	 * Sends each entry's document as an edit delta in up to two passes. Without force, only pass 0
	 * runs, and it covers every entry. With force, pass 0 sends the non-host entries and pass 1
	 * the host entries, with the progress stage moved to MODE_CHECK_LEGACY and restored
	 * afterwards. changed starts true. Each failure except the tolerated pass 1 timeout resets
	 * changed to false, flags the entry for restore and sets error.
	 */
	public void applyDeltas() {
		Enumeration e = null;
		error = null;

		changed = true;

		for (int k = 0; k < 2; k++) {
			boolean c = (k == 1);

			if (c && (!force)) {
				continue;
			}

			e = entries.elements();

			while (e.hasMoreElements()) {
				ComponentIdconf entry = (ComponentIdconf) e.nextElement();
				Document d = entry.getDocument();

				if (d == null) {
					continue;
				}

				// a forced update leaves the hosts for the second pass
				if (!c && force && entry.isHost()) {
					continue;
				}

				if ((!c) || entry.isHost()) {
					int p = c ? host.progress.getValue() : 0;

					try {
						String text = SdeeClient.documentToString(d);

						if (c) {
							host.progress.setStage(MODE_CHECK_LEGACY);
						}

						InputStream is = host.sendEditDelta("editConfigDelta",
								entry.getName(), null, text);

						// In pass 1 the reply is closed without parsing, so host entries get no
						// new token or listener there.
						if (c) {
							if (is != null) {
								is.close();
							}

							continue;
						}

						UpdateStatus status = SensorCtLib.parseStatus(is);
						// The status's error code serves as the new config token; a missing one
						// counts as a failure.
						String token = status.getErrorCode();

						if (token == null) {
							entry.setRestoreFlag(true);
							changed = false;
							error = new Exception(
									"Failed to parse configToken for "
											+ entry.getName());
						} else {
							entry.getIdconf().setConfigToken(token);
							// the sensor's configuration is now at the delivered token
							entry.setListener(new ConfigNode(entry.getName(),
									entry.getIdconf().getInstanceName(), token));
							entry.setResponseStatus(status.getStatus());
							entry.setWarningMessage(status.getMessages());
						}
					} catch (Exception err) {
						String msg = err.getMessage();

						// A "Rdep thread timeout" in pass 1 is tolerated with only a refresh. Any
						// other failure, and any failure in pass 0, marks the entry for restore.
						if ((msg == null)
								|| (!msg.equals("Rdep thread timeout"))
								|| (!c)) {
							entry.setRestoreFlag(true);
							changed = false;
							error = new Exception((msg != null) ? msg
									: "Failed to send request to sensor.");
							err.printStackTrace();
							host.refresh();
						} else {
							host.refresh();
						}
					} finally {

						if (c) {
							host.progress.setStage(p);
						}

						// Runs after each send attempt. A TLS change state of 0 turns TLS off at
						// the host and 1 turns it on; the state is then reset to -1 so the change
						// is applied only once. Other values are left alone.
						switch (entry.getTlsChangeState()) {
							case 0:
								entry.setTlsChangeState(-1);
								host.setTlsEnabled(false);
								host.refresh();

								break;

							case 1:
								entry.setTlsChangeState(-1);
								host.setTlsEnabled(true);
								host.refresh();

								break;
						}
					}
				}
			}
		}
	}

	/**
	 * Reapplies each entry flagged for restore, fetches its configuration back as the new listener
	 * and clears the flag. changed becomes true when at least one entry succeeds. Failed entries
	 * keep their flag, and their messages are joined with newlines into error.
	 */
	public void pushConfigs() {
		String messages = "";
		error = null;

		Enumeration e = entries.elements();
		changed = false;

		while (e.hasMoreElements()) {
			ComponentIdconf entry = (ComponentIdconf) e.nextElement();

			if (entry.isRestoreFlag()) {
				ConfigManager sni = entry.getIdconf();

				try {
					host.applyConfig(sni);

					ConfigNode c = host.fetchConfig(sni.getComponentName(),
							sni.getInstanceName());
					entry.setListener(c);
					entry.setRestoreFlag(false);
					changed = true;
				} catch (Exception err) {
					if (messages.length() != 0) {
						messages += "\n";
					}

					messages += err.getMessage();
					err.printStackTrace();
					host.refresh();
				}
			}
		}

		if (messages.length() != 0) {
			error = new Exception(messages);
		}
	}

	/**
	 * Fetches each entry that has both a document and a recorded listener, and flags it for
	 * restore when the fetched ConfigNode differs; a null fetch counts as unchanged. If any fetch
	 * throws, every entry with a document is flagged, not only the failed one, and the joined
	 * messages become error.
	 */
	public void checkChanges() {
		String messages = "";
		error = null;

		Enumeration e = entries.elements();
		changed = false;

		while (e.hasMoreElements()) {
			ComponentIdconf entry = (ComponentIdconf) e.nextElement();

			if ((entry.getDocument() == null)
					|| (entry.getListener() == null)) {
				continue;
			}

			ConfigManager sni = entry.getIdconf();

			try {
				ConfigNode c = host.fetchConfig(sni.getComponentName(),
						sni.getInstanceName());

				if ((c != null) && (!c.equals(entry.getListener()))) {
					entry.setRestoreFlag(true);
					changed = true;
				}
			} catch (Exception err) {
				if (messages.length() != 0) {
					messages += "\n";
				}

				messages += err.getMessage();
				err.printStackTrace();
				host.refresh();
				entry.setRestoreFlag(true);
				changed = true;
			}
		}

		if (messages.length() != 0) {
			Enumeration f = entries.elements();

			while (f.hasMoreElements()) {
				ComponentIdconf entry = (ComponentIdconf) f.nextElement();

				if (entry.getDocument() != null) {
					entry.setRestoreFlag(true);
				}
			}
		}

		if (messages.length() != 0) {
			error = new Exception(messages);
		}
	}
}
