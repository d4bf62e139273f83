package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Class BannerConfig. BannerConfig is the container for all banners.
 */
public final class BannerConfig extends AbstractDMObject {
	private String execBanner;
	private String loginBanner;
	private String motdBanner;
	private String asdmBanner;

	/**
	 * Instantiates a new banner config.
	 * 
	 * @param parent
	 *            the parent
	 */
	public BannerConfig(AbstractDMObject parent) {
		// All banners start as empty strings, so the setters and equals can call methods on them
		// directly.
		super(parent);
		execBanner = "";
		loginBanner = "";
		motdBanner = "";
		asdmBanner = "";
	}

	/**
	 * Appends the text block (which could contain newlines) to the Exec banner.
	 * 
	 * @param block
	 *            the block
	 */
	public void appendExecBanner(String block) {
		// Appending does not mark the object modified. Blocks are joined with one newline, so "a"
		// followed by "b" gives "a\nb".
		if (execBanner.length() == 0)
			execBanner = block;
		else {
			execBanner = execBanner + "\n";
			execBanner = execBanner + block;
		}
	}

	/**
	 * Appends the text block (which could contain newlines) to the Login
	 * banner.
	 * 
	 * @param block
	 *            the block
	 */
	public void appendLoginBanner(String block) {
		if (loginBanner.length() == 0)
			loginBanner = block;
		else {
			loginBanner = loginBanner + "\n";
			loginBanner = loginBanner + block;
		}
	}

	/**
	 * Appends the text block (which could contain newlines) to the MOTD banner.
	 * 
	 * @param block
	 *            the block
	 */
	public void appendMotdBanner(String block) {
		if (motdBanner.length() == 0)
			motdBanner = block;
		else {
			motdBanner = motdBanner + "\n";
			motdBanner = motdBanner + block;
		}
	}

	/**
	 * Appends the text block (which could contain newlines) to the ASDM
	 * banner.
	 * 
	 * @param block
	 *            the block
	 */
	public void appendAsdmBanner(String block) {
		if (asdmBanner.length() == 0)
			asdmBanner = block;
		else {
			asdmBanner = asdmBanner + "\n";
			asdmBanner = asdmBanner + block;
		}
	}

	/**
	 * Sets the exec banner to the text block (which could contain newlines).
	 * 
	 * @param block
	 *            the block
	 */
	public void setExecBanner(String block) {
		if (!execBanner.equals(block)) {
			execBanner = block;
			setModified();
		}
	}

	/**
	 * Sets the login banner to the text block (which could contain newlines).
	 * 
	 * @param block
	 *            the block
	 */
	public void setLoginBanner(String block) {
		if (!loginBanner.equals(block)) {
			loginBanner = block;
			setModified();
		}
	}

	/**
	 * Sets the motd banner to the text block (which could contain newlines).
	 * 
	 * @param block
	 *            the block
	 */
	public void setMotdBanner(String block) {
		if (!motdBanner.equals(block)) {
			motdBanner = block;
			setModified();
		}
	}

	/**
	 * Sets the ASDM banner to the text block (which could contain newlines).
	 * 
	 * @param block
	 *            the block
	 */
	public void setAsdmBanner(String block) {
		if (!asdmBanner.equals(block)) {
			asdmBanner = block;
			setModified();
		}
	}

	/**
	 * Returns the Exec banner text block.
	 * 
	 * @return the exec banner
	 */
	public String getExecBanner() {
		return execBanner;
	}

	/**
	 * Returns the Login banner text block.
	 * 
	 * @return the login banner
	 */
	public String getLoginBanner() {
		return loginBanner;
	}

	/**
	 * Returns the MOTD banner text block.
	 * 
	 * @return the motd banner
	 */
	public String getMotdBanner() {
		return motdBanner;
	}

	/**
	 * Returns the ASDM banner text block.
	 * 
	 * @return the asdm banner
	 */
	public String getAsdmBanner() {
		return asdmBanner;
	}

	/* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
		if (!(o instanceof BannerConfig))
			return false;

		BannerConfig bc = (BannerConfig) o;

		if (!execBanner.equals(bc.getExecBanner()))
			return false;
		if (!loginBanner.equals(bc.getLoginBanner()))
			return false;
		if (!motdBanner.equals(bc.getMotdBanner()))
			return false;
		if (!(asdmBanner.equals(bc.getAsdmBanner())))
			return false;
		return true;

	}

	/* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject, java.util.Vector)
     */
    @Override
    @SuppressWarnings("unchecked")
	public void generateDelta(AbstractDMObject original, Vector vector) {
		// A null original fails the instanceof check and is rejected.
		if (!(original instanceof BannerConfig))
			throw new IllegalArgumentException();

		BannerConfig b = (BannerConfig) original;

		// Commands are emitted in the order motd, exec, login, asdm.
		generateBannerLines(vector, b.motdBanner, this.motdBanner, "banner motd");
		generateBannerLines(vector, b.execBanner, this.execBanner, "banner exec");
		generateBannerLines(vector, b.loginBanner, this.loginBanner, "banner login");
		generateBannerLines(vector, b.asdmBanner, this.asdmBanner, "banner asdm");
	}

    /* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelete(java.util.Vector)
     */
    @Override
    @SuppressWarnings("unchecked")
	public void generateDelete(Vector vector) {
    	
    }

    /**
	 * Clears the banner and generates one banner command for each
	 * line of the new text; an empty line yields a banner command
	 * with no text.
	 *
	 * @param vector the command vector
	 * @param o the original banner text
	 * @param n the new banner text
	 * @param cmd the banner command
	 */
	private void generateBannerLines(Vector vector, String o, String n, String cmd) {
		// An unchanged banner yields no commands at all.
		if (equalsNullable(o, n))
			return;

		// Delimiters are returned as tokens so that blank lines can be seen. "a\n\nb" yields "no
		// banner motd", then "banner motd a", "banner motd ", "banner motd b".
		StringTokenizer payload = new StringTokenizer(n, "\n", true);

		// The existing banner is always cleared first. An empty new text leaves only this clear.
		addLine(vector, "no " + cmd);
		
		boolean hasContent = false;
		while (payload.hasMoreTokens()) {
			String line = payload.nextToken();
			if (line.equals("\n")) { // line separator
				// A newline right after text only ends that line. A newline with no text before
				// it, including a leading one, emits an empty banner line.
				if (!hasContent) {
					addLine(vector, cmd + " ");
				}else 
					hasContent = false;
			}
			else {
				addLine(vector, cmd + " " + line);
				hasContent = true;
			}
		}
	}

}
