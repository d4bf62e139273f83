/*
 * Exposes the inherited link URL under the name url.
 */
package symantec.itools.widgets;

import java.beans.PropertyVetoException;
import java.net.URL;

public class UrlComponent extends ImageDisplay {
   protected URL url;

   public void setUrl(URL newUrl) throws PropertyVetoException {
      super.setLinkURL(newUrl);
      // Caches the value read back; if setLinkURL throws, url is not updated.
      this.url = this.getLinkURL();
   }

   public URL getUrl() {
      return super.getLinkURL();
   }
}
