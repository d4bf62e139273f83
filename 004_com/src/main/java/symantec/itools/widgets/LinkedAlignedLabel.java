package symantec.itools.widgets;

import java.net.URL;

/**
 A LinkedAlignedLabel is an AlignedLabel2 that also keeps the link URL
 it was given.
 */
public class LinkedAlignedLabel extends AlignedLabel2 {

  protected URL url;

  /**
   * Stores what getLinkURL returns after the set, not the argument itself.
   */
  public void setUrl(URL url) throws java.beans.PropertyVetoException {
      super.setLinkURL(url);

      // Save url for user
      this.url = getLinkURL();
  }
  public URL getUrl() {
      return super.getLinkURL();
  }
}
