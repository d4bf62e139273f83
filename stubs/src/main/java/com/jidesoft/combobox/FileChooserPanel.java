/*
 * Stand-in for JIDE's com.jidesoft.combobox.FileChooserPanel (commercial, not served by any registry):
 * the popup of a file combo box: a Swing JFileChooser whose approved file becomes the selected object (a File when the panel was given a File, else the path).
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooserPanel extends PopupPanel {
	private static final long serialVersionUID = 1L;
	private final boolean _asFile;
	private final JFileChooser _fileChooser;

	public FileChooserPanel(File file) {
		this(file, true);
	}

	public FileChooserPanel(String path) {
		this(path == null || path.length() == 0 ? null : new File(path), false);
	}

	private FileChooserPanel(File file, boolean asFile) {
		super(new BorderLayout());
		_asFile = asFile;
		_fileChooser = createFileChooser();
		if (file != null) {
			_fileChooser.setSelectedFile(file);
		}
		_fileChooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
					File chosen = _fileChooser.getSelectedFile();
					setSelectedObject(chosen == null ? null : _asFile ? chosen : chosen.getAbsolutePath());
				}
			}
		});
		add(_fileChooser, BorderLayout.CENTER);
		setDefaultFocusComponent(_fileChooser);
	}

	/** Makes the chooser shown; subclasses may set it up further. */
	protected JFileChooser createFileChooser() {
		return new JFileChooser();
	}

	/** The directory the chooser starts in; null leaves the chooser's own (the selected file's, or the home directory). */
	public void setCurrentDirectory(File directory) {
		if (directory != null) {
			_fileChooser.setCurrentDirectory(directory);
		}
	}
}
