package com.cisco.pdm.pdmdata.alertsubscription;

/**
 * Configuration for a configuration alert group subscription in Call Home.
 */
public class ConfigurationSubscription extends PeriodicSubscription {

	/**
	 * Describes the content of alert messages sent on this subscription.
	 */
	public enum ExportMode {
		MINIMUM,
		FULL;

		@Override
		public String toString() {
			return super.toString().toLowerCase();
		}

		/**
		 * Matches "minimum" or "full" exactly; any other text returns null.
		 */
		public static ExportMode fromString(String s) {
			ExportMode[] exportModeValues = ExportMode.values();
			for (ExportMode exportModeValue : exportModeValues) {
				if (exportModeValue.toString().equals(s)) {
					return exportModeValue;
				}
			}
			return null;
		}
	}
	
	/**
	 * Default export mode.
	 */
	public static final ExportMode DEFAULT_EXPORT_MODE = ExportMode.MINIMUM;

	private ExportMode exportMode = DEFAULT_EXPORT_MODE;

	/**
	 * @see AlertGroup CONFIGURATION
	 */
	public ConfigurationSubscription() {
		super(AlertGroup.CONFIGURATION);
	}

	/**
	 * @return The value of field exportMode.
	 */
	public ExportMode getExportMode() {
		return exportMode;
	}

	/**
	 * Assign the new value of field exportMode.
	 */
	public void setExportMode(ExportMode exportMode) {
		// Marks the subscription modified only on a real change.
		if (this.exportMode != exportMode) {
			this.exportMode = exportMode;
			setModified();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ConfigurationSubscription)) {
			return false;
		}
		ConfigurationSubscription other = (ConfigurationSubscription) o;
		// Subscriptions with different export modes are not equal, even when all base fields
		// match.
		return super.equals(other) && (this.exportMode == other.exportMode);
	}
	
	@Override
	protected String getExtraArguments() {
		// The default mode adds nothing to the command; FULL adds " export full ".
		return (exportMode != DEFAULT_EXPORT_MODE) ? " export " + exportMode.toString() + ' ' : "";
	}
}
