package com.cisco.pdm.appletui;

import com.cisco.pdm.pdmdata.eventmanager.Output;

import java.util.HashMap;
import java.util.Map;

/**
 * An enum that adds text descriptions to {@link Output.FileMode}.
 * 
 */
enum FileModeChoice {

	/**
	 * Create a unique file.
	 */
	NEW(Output.FileMode.NEW, "Create a unique file"),

	/**
	 * Create/overwrite a file.
	 */
	OVERWRITE(Output.FileMode.OVERWRITE, "Create/overwrite a file"),

	/**
	 * Create/append to a file.
	 */
	APPEND(Output.FileMode.APPEND, "Create/append to a file"),

	/**
	 * Create a set of files.
	 */
	ROTATE(Output.FileMode.ROTATE, "Create a set of files");

	/** A map of {@link Output.FileMode}s to {@link FileModeChoice}s. */
	private static final Map<Output.FileMode, FileModeChoice> byFileMode = new HashMap<Output.FileMode, FileModeChoice>();
	/** The text to display in combo boxes, etc. */
	private final String description;
	/** The {@link Output.FileMode}. */
	private final Output.FileMode fileMode;

	/**
	 * Construct a {@link FileModeChoice}.
	 * 
	 * @param fileMode
	 *            the {@link Output.FileMode}.
	 * @param description
	 *            the human-readable description.
	 */
	private FileModeChoice(final Output.FileMode fileMode,
			final String description) {
		// No entry goes into byFileMode here, because enum constants are built before the map
		// field is initialized.
		this.description = description;
		this.fileMode = fileMode;
	}

	/**
	 * Returns the {@link Output.FileMode}.
	 * 
	 * @return the {@link Output.FileMode}
	 */
	public Output.FileMode getFileMode() {
		return fileMode;
	}

	@Override
	public String toString() {
		// This text is what combo boxes and the Output column display.
		return description;
	}

	static {
		// The map is filled here, after every constant exists and byFileMode is initialized.
		for (final FileModeChoice choice : values()) {
			byFileMode.put(choice.fileMode, choice);
		}
	}

	/**
	 * Returns the {@link FileModeChoice} equivalent of the given
	 * {@link Output.FileMode}.
	 * 
	 * @param fileMode
	 *            the {@link Output.FileMode} to convert
	 * @return the {@link FileModeChoice} equivalent of the
	 *         {@link Output.FileMode}
	 */
	public static FileModeChoice fromFileMode(final Output.FileMode fileMode) {
		// Returns null for a FileMode with no matching choice.
		return byFileMode.get(fileMode);
	}
}
