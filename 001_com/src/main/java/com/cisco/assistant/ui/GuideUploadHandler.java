/*
 * Uploads a "How Do I" XML guide from the local disk to a directory on the device's flash, then
 * passes the parsed document to AssistantManager.loadDocument. The constructor fills the
 * destination combo and wires the browse button. onOk checks the local path, parses the file and
 * calls doUpload, which hands a TaskEntry to an UploadTask on a worker and reads the result from
 * that entry after progress.setVisible(true) returns. UploadTask checks for an existing file with
 * a dir request, creates the directory and POSTs the file bytes over HTTP. A status of 1 makes
 * doUpload ask before running the task again with overwrite set.
 */
package com.cisco.assistant.ui;

import com.cisco.hdi.xml.HdiDocument;
import com.cisco.assistant.parser.XmlParser;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.dialog.DialogHandler;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;


public class GuideUploadHandler implements ActionListener, DialogHandler, Captioned {


	private AssistantUploadPanel panel;


	/**
	 * Kept for UploadTask, which reads this applet's session base URL in context mode.
	 */
	private ManagerApplet device;

	public GuideUploadHandler(AssistantUploadPanel panel, ManagerApplet device) {

		this.panel = panel;
		this.device = device;

		FlashFileLister fss = FlashFileLister.getInstance(device);

		// addDisk1 is called on the lister before its list is read, only when isAsaFamily() is
		// true.
		if (MainFrameController.currentDevice().isAsaFamily()) {


			fss.addDisk1();
		}

		Vector vec = fss.getFileSystems();

		panel.pathCombo.removeAllItems();


		for (int i = 0; i < vec.size(); i++) {

			String fs = (String) vec.elementAt(i);

			String f = null;

			// Each entry gets an hdi subdirectory with exactly one slash: flash: gives flash:/hdi,
			// and flash:/ also gives flash:/hdi.
			if (fs.endsWith("/"))

				f = fs + "hdi";
			else

				f = fs + "/hdi";

			panel.pathCombo.addItem(f);
		}

		// Needs at least one file system: on an empty combo, setSelectedIndex(0) throws
		// IllegalArgumentException.
		panel.pathCombo.setSelectedIndex(0);
		panel.browseButton.addActionListener(this);
	}


	/**
	 * Returns true only when the task ends with status 0; a declined overwrite or a failed upload
	 * returns false after its message.
	 */
	private boolean doUpload() {

		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DeviceContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		StatusDialog progress = StatusDialog
				.getInstance(DeviceContext.getMainFrame());
		progress.getProgressBar().setBusy(true);
		progress.setStatusText("");
		progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progress
				.setPhaseText("Please wait while "
						+ AsdmDeviceUtils.getProductName()
						+ " is uploading the file. Upload process may take few minutes.");

		String src = panel.pathField.getText().trim();
		File fsrc = new File(src);

		// A path from the combo such as flash:/hdi; UploadTask joins it and the file's name with a
		// slash.
		String dest = (String) panel.pathCombo.getSelectedItem();


		UploadTask dlgTask = new UploadTask(progress);

		TaskEntry te = new TaskEntry(src, dest, fsrc.getName());

		WorkerTask.submitWithData(dlgTask, te);
		// The checks below read te as soon as this returns, so they see the worker's result only
		// if this call waits until onComplete hides the dialog.
		progress.setVisible(true);


		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		DeviceContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// status 1: the target file already exists on flash
		if (te.status == 1) {


			int answer = ConfirmDialog.showOptionDialog(panel,
					"Confirm file replace", "A file with the name "
							+ te.fileName
							+ " already exists . Do you want to overwrite it?",
					1, "OK", "Cancel", null, null,
					null);

			if (answer == ConfirmDialog.RESULT_OK) {


				// With overwrite set, the second run skips the dir check, so it ends with status 0
				// or 3 and falls through to the checks below.
				te.overwrite = true;
				panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				DeviceContext.getMainFrame().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				WorkerTask.submitWithData(dlgTask, te);
				progress.setVisible(true);
				panel.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				DeviceContext.getMainFrame().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else

				return false;
		}

		// status 0: upload completed
		if (te.status == 0) {

			MessageDialog.show(panel,
					"File is uploaded to flash successfully.",
					0);


			panel.pathField.setText("");

		} else {
			// On failure, message holds the device reply or the exception text, which doWork never
			// leaves null.
			String errMsg = te.message.trim();

			MessageDialog.show(panel, errMsg, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Returns false on every path, including after a successful upload. Checks run in order: blank
	 * path, missing file, then a name not ending in .xml. The last check is case sensitive, so
	 * guide.XML is refused.
	 */
	@Override
	public boolean onOk() {

		if (panel.pathField.getText().trim().length() <= 0) {
			MessageDialog.show(panel, "Local PC file path cannot be blank.",
					JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (!new File(panel.pathField.getText().trim()).exists()) {
			MessageDialog.show(panel, "Source file specified does not exist in local computer.",
					JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (!panel.pathField.getText().trim().endsWith(".xml")) {
			MessageDialog.show(panel, "Source file specified must be an XML file.",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		boolean uploaded = false;
		HdiDocument dom = null;

		try {

			// The file is parsed before doUpload, so a file that fails to parse is never sent; the
			// document is loaded only after the device reports success.
			dom = XmlParser.parseFile(panel.pathField.getText().trim());
			uploaded = doUpload();
		} catch (IOException e) {

			e.printStackTrace();
			MessageDialog.show(panel, "Source file could not be found in local computer.",
					JOptionPane.WARNING_MESSAGE);
			return false;
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
			MessageDialog.show(panel, "ASDM could not parse the specified file.",
					JOptionPane.WARNING_MESSAGE);
			return false;
		} catch (SAXException e) {

			e.printStackTrace();
			MessageDialog
					.show(panel, "The specified file is not a valid 'How Do I?' XML file.",
							JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (uploaded && dom != null) {

			AssistantManager.loadDocument(dom);
		}

		return false;
	}

	@Override
	public boolean onCancel() {

		return true;
	}

	@Override
	public String getHelpId() {

		return "uploading_assistant_guide";
	}

	/**
	 * The dialog (FrameDialog) calls back through Captioned: OK, Cancel and Help go to onOk,
	 * onCancel and getHelpId.
	 */
	@Override
	public boolean isActive() {
		return onOk();
	}

	@Override
	public boolean isCancelAllowed() {
		return onCancel();
	}

	@Override
	public String getCaption() {
		return getHelpId();
	}


	@Override
	public void actionPerformed(ActionEvent e) {

		// Only the browse button is handled. If the field names an existing path, the chooser
		// opens there; JFileChooser uses the parent directory when it is given a file.
		if (e.getSource() == panel.browseButton) {

			JFileChooser chooser = FormValidator.getFileChooser();

			if (panel.pathField.getText().trim().length() > 0) {

				File current = new File(panel.pathField.getText().trim());

				if (current.exists())

					chooser.setCurrentDirectory(current);
			}

			int ret = chooser.showDialog(panel, "Select");

			if (ret == JFileChooser.APPROVE_OPTION) {

				File f = chooser.getSelectedFile();
				panel.pathField.setText(f.getPath());
				panel.pathField.setCaretPosition(0);
			}
		}
	}


	/**
	 * Worker callback that performs one upload for the TaskEntry passed to doWork and writes the
	 * outcome back into it; onComplete closes the progress dialog.
	 */
	private class UploadTask implements WorkerCallback {

		URL url;

		HttpURLConnection con;

		BufferedReader answer;

		byte[] image;

		FileInputStream fis;

		String s;

		StatusDialog progress;

		public UploadTask(StatusDialog progress) {

			this.progress = progress;
		}

		@Override
		public void doWork(Object parms) {

			TaskEntry te = (TaskEntry) parms;
			// Status starts at 3; only the exists check sets 1, and only a reply containing bytes
			// uploaded sets 0.
			te.status = 3;
			// Example: flash:/hdi and guide.xml give flash:/hdi/guide.xml.
			String source = te.destDir + "/" + te.fileName;
			String baseUrl;

			File fid = new File(te.sourcePath);

			try {

				String location = "";
				String request = "";
				String remoteFile = "";
				String reply = "";

				if (!te.overwrite) {


					request = "dir " + source;
					reply = MainFrameController.getConfigHelper().executeFull(null,
							request, false, null, null, true, true);

					// A dir reply without %error, in any case, is taken to mean the file exists;
					// the reply becomes the message and the task stops.
					if (reply.toLowerCase().indexOf("%error") == -1)
					{

						te.status = 1;
						te.message = reply;
						return;
					}
				}


				request = "mkdir /noconfirm " + te.destDir;
				MainFrameController.getConfigHelper().executeFull(null, request,
						false, null, null, true, true);

				// In context mode the base URL comes from the applet's session; otherwise it comes
				// from the current device's database.
				if (MainFrameController.isContextMode()) {


					baseUrl = device.getSession().getDatabase().getBaseUrl();
				} else {

					baseUrl = MainFrameController.currentDevice().getDatabase().getBaseUrl();
				}

				// Only the first colon is removed: flash:/hdi/guide.xml becomes
				// flash/hdi/guide.xml, which is appended to the base URL.
				String rfile = source.replaceFirst(":", "");


				url = new URL(baseUrl + rfile);


				con = (HttpURLConnection) url.openConnection();

				if (con == null) {

					throw new Exception("Failed to connect to device");
				}

				con = (HttpURLConnection) url.openConnection();
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setAllowUserInteraction(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");

				// Authorization is sent only when DeviceContext has a value; Content-Length is the
				// local file size.
				if (DeviceContext.getAuthorization() != null)
					con
							.setRequestProperty(
									"Authorization",
									DeviceContext.getAuthorization());

				con.setRequestProperty("Content-Length", String.valueOf(fid
						.length()));
				con.setRequestProperty("Content-Type",
						"application/octet-stream");

				// The whole file is read into memory and written as the POST body in one piece.
				image = new byte[(int) fid.length()];
				fis = new FileInputStream(fid);
				fis.read(image);
				fis.close();

				DeviceContext
						.log("HTTP Post request for " + fid.getAbsolutePath()
								+ " Size:" + fid.length());

				con.getOutputStream().write(image);

				answer = new BufferedReader(new InputStreamReader(con
						.getInputStream()));
				te.message = "";
				// Each line is appended in order, ending with a line break.
				while ((s = answer.readLine()) != null) {
					te.message = te.message + s + "\n";
				}

				// The upload counts as done only when the reply contains bytes uploaded, in any
				// case; any other reply keeps status 3, with the reply as the message.
				if (te.message.toLowerCase().indexOf("bytes uploaded") != -1) {

					te.status = 0;
				} else

					te.status = 3;

			} catch (Exception e) {

				te.status = 3;
				// Falls back to toString when there is no message, so doUpload can trim it.
				te.message = e.getMessage() != null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}

			if (fis != null) {

				try {
					fis.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			if (answer != null) {

				try {
					answer.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}

		@Override
		public void onComplete(boolean cancelled, boolean timedout) {

			// Hides the dialog whether the work finished, was cancelled or timed out.
			progress.setVisible(false);
		}
	}

	/**
	 * One upload: the local file, the flash directory and file name, whether an existing file may
	 * be replaced, and the result (status 0 uploaded, 1 the file exists, 3 failed; message holds
	 * the device reply or the error). The package's TaskEntry is the assistant tree's node.
	 */
	static class TaskEntry {
		String sourcePath;
		String destDir;
		String fileName;
		boolean overwrite = false;
		int status;
		String message = "";

		TaskEntry(String sourcePath, String destDir, String fileName) {
			this.sourcePath = sourcePath;
			this.destDir = destDir;
			this.fileName = fileName;
		}
	}
}
