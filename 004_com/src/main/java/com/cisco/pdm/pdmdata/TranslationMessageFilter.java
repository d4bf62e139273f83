package com.cisco.pdm.pdmdata;

/**
 * TranslationMessageFilter filters out global command "error or
 * disclaimer" messages.
 * 
 */
class TranslationMessageFilter implements OutputFilter {

	/** Static instance. */
	public static TranslationMessageFilter INSTANCE = new TranslationMessageFilter();

	/**
	 * Filters out the disclaimer messages.
	 * 
	 * @param warning The warning message.
	 * @return The warning message or null.
	 */
	public String filter(String warning) {
		// filter null, empty, and disclaimer messages
		if (warning == null || warning.equals("")) {
			// Null and empty input both come back as null, the same result as a suppressed
			// disclaimer.
			return null;
		}
        // Any message containing one of these phrases is dropped. All other text passes through
        // unchanged.
        if (warning.indexOf(" interface address added to PAT pool") >= 0
            || warning.indexOf("will be Port Address Translated") >= 0
            || warning.indexOf("will be port translated") >= 0
            || warning.indexOf("start and end addresses are on different subnets") >= 0
        ) {
            return null;
        }

		// return non disclaimer messages
		return warning;
	}
}
