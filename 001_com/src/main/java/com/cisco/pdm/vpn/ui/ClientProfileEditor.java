/*
 * Edits one client profile entry, a profile name paired with a package file path on device flash,
 * inside a table add/edit dialog. initialize fills the two fields from an existing entry (edit
 * mode) or blanks them (add mode). isActive validates the fields and writes them into
 * editedProfile, and getEditedValue returns that entry and makes it the new original. The browse
 * and upload buttons put a flash path into the package field through actionPerformed. The inner
 * ProfileValidatorThread reads the profile XML and a schema from the device with 'more' commands,
 * choosing the schema from the cache:/stc/ directory whose manifest has the highest VPNCore
 * version, and reports problems through FormValidator; ErrorCollector and ErrorHandler gather the
 * parser errors for that report.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ClientProfileEditor implements EditableItem, ReorderableItems, ActionListener {
  private final String uploadPackageLabel = "Upload Package";
  private final String uploadFileLabel = "Upload File";
  private final String uploadHelpId = "upload_svc_profile";

  private static final String USE_UPLOADED_TITLE = "Use Uploaded Package";

  /**
   * {0} is replaced by MessageFormat with the uploaded flash path.
   */
  private static final String USE_UPLOADED_MESSAGE = "Use {0} as your new current package?";

  /**
   * Applet passed to each FlashFileBrowser and to the UploadDialog for device access.
   */
  private ManagerApplet context = null;

  /**
   * In edit mode this is the entry the dialog started from; it is also the last entry returned by
   * getEditedValue, and null in add mode until then.
   */
  private SvcProfileEntry originalProfile = null;

  /**
   * Working copy written by isActive; in edit mode it starts as a clone of originalProfile, so the
   * original is untouched until getEditedValue. Cancel and getEditedValue both clear it.
   */
  private SvcProfileEntry editedProfile = null;

  private ProfilePackagePanel panel = new ProfilePackagePanel();

  /**
   * Created on the first upload and reused afterwards, together with uploadModel.
   */
  private UploadDialog uploadDialog;

  private FlashUploadPanel uploadModel;

  /**
   * True when initialize got a null value; it decides the duplicate-name check, whether isActive
   * creates or updates the entry, and the dialog title.
   */
  private boolean addMode = true;

  public ClientProfileEditor(ManagerApplet context) {
    // Both panel buttons are routed to actionPerformed.
    this.context = context;
    this.panel.browseButton.addActionListener(this);
    this.panel.uploadButton.addActionListener(this);
  }

  @Override
  public boolean isActive() {
    // The name is trimmed, but the package path is used exactly as typed.
    String profileName = this.panel.profileNameField.getText().trim();
    String profilePackage = this.panel.profilePackageField.getText();

    // Checks run in this order and the first failure stops: name at most 64 characters, package
    // non-empty, package found on flash, and in add mode a name not already used. Each failure
    // returns false, so the dialog stays open.
    if (!FormValidator.validateInputFieldMaxLength(panel, panel.profileNameField, 64)) return false;

    if (!FormValidator.validateRequired(profilePackage, "AnyConnect Client Profile", false)) {
      this.panel.profilePackageField.requestFocus();
      return false;
    }

    // Looks the package up on the device flash, so a path the device does not list fails here.
    FlashFileBrowser ffb = new FlashFileBrowser(panel, this.context);
    if (!ffb.findFile(profilePackage)) {
      MessageDialog.showMessage(
          this.panel,
          "AnyConnect Client Profile " + profilePackage + " does not exist in flash file system.",
          2);
      this.panel.profilePackageField.requestFocus();
      return false;
    }

    // Uniqueness is checked only in add mode, against the keys of the device's first web VPN
    // settings map, which the inline note says holds the client profiles.
    if (this.addMode
        && MainFrameController.currentDevice()
                .getWebVpnConfig()
                .getFirstSettings() // the client profiles (svc/anyconnect profiles not of the service suffix)
                .containsKey(profileName)) {
      FormValidator.showErrorAndFocus(this.panel, this.panel.profileNameField, "AnyConnect Client Profile name '" + profileName + "' is already present.");
      this.panel.profileNameField.requestFocus();
      return false;
    }
    // The entry is built only after every check passes; in edit mode the clone is changed in
    // place, so originalProfile keeps its old values.
    if (this.addMode) {
      this.editedProfile = new SvcProfileEntry(profileName, profilePackage);
    } else {
      this.editedProfile.setProfileName(profileName);
      this.editedProfile.setProfileFile(profilePackage);
    }
    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    // Dropping the working copy means a cancelled edit leaves nothing for getEditedValue to
    // return.
    this.editedProfile = null;
    return true;
  }

  @Override
  public String getCaption() {
    // A key string, not display text.
    return "ae_add_ssl_vpn_client_profile";
  }

  @Override
  public String getTitle() {
    return this.addMode ? "Add AnyConnect Client Profiles" : "Edit AnyConnect Client Profiles";
  }

  @Override
  public Component getComponent2() {
    return this.panel;
  }

  @Override
  public Object getEditedValue() {
    // The returned entry becomes the new original and the working copy is cleared, so a second
    // call without isActive in between returns null.
    this.originalProfile = this.editedProfile;
    this.editedProfile = null;
    return this.originalProfile;
  }

  @Override
  public boolean isModified3() {
    // True whenever there is no working copy, otherwise true only when it differs from the
    // original by equals; e.g. in edit mode with untouched fields the clone equals the original
    // and the result is false.
    return (this.editedProfile == null || !this.editedProfile.equals(this.originalProfile));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // Compares the event source with the two buttons the constructor registered; other sources are
    // ignored.
    if (src.equals(this.panel.uploadButton)) {
      showUploadDialog();
    } else if (src.equals(this.panel.browseButton)) {
      chooseExistingProfile();
    }
  }

  public void showUploadDialog() {
    if (this.uploadDialog == null) {
      this.uploadModel = new FlashUploadPanel();
      this.uploadDialog = new UploadDialog(this.uploadModel, this.context);
    }
    // Modal dialog: the call returns after the user closes it, so the success check below sees the
    // finished upload.
    FrameDialog.showDialog(
        this.panel, "Upload Package", true, this.uploadModel, "Upload File", "Close", "Help", this.uploadDialog, "upload_svc_profile");
    if (this.uploadDialog.isUploadSuccessful()) {
      String dest = this.uploadDialog.getFlashPath();
      // The user is asked before the package field is replaced, and only when the uploaded path
      // differs from the trimmed current value.
      if (!dest.equals(this.panel.profilePackageField.getText().trim())) {
        int res =  FrameDialog.showConfirm(this.panel, "Use Uploaded Package", MessageFormat.format("Use {0} as your new current package?", new Object[] { dest }), 0);

        if (res == FrameDialog.RESULT_OK) {
          this.panel.profilePackageField.setText(dest);
        }
      }
      // In edit mode a successful upload marks the working entry for removal, whether or not the
      // new path was accepted.
      if (!this.addMode) this.editedProfile.setMarkedForRemoval(true);
    }
  }

  public void chooseExistingProfile() {
    FlashFileBrowser ffb = new FlashFileBrowser(this.panel, this.context);
    // Opens the browser at the current path; only a showDialog result of 1 copies the chosen path,
    // and only when it differs from the field.
    ffb.setSelectedPath(this.panel.profilePackageField.getText().trim());
    ffb.setMode(0);
    if (ffb.showDialog(this.panel) == 1) {
      String dest = ffb.getSelectedPath();
      if (!dest.equals(this.panel.profilePackageField.getText().trim()))
        this.panel.profilePackageField.setText(dest);
    }
  }

  @Override
  public void reset() {}

  @Override
  public void initialize(int mode, Object value, Object userData) {
    // A null value means add; otherwise the value must be a SvcProfileEntry, and its clone is
    // edited so originalProfile keeps the pre-edit state for isModified3.
    this.addMode = (value == null);
    if (value == null) {
      this.panel.profileNameField.setText("");
      this.panel.profilePackageField.setText("");
      this.editedProfile = null;
      this.originalProfile = null;
    } else {
      this.originalProfile = (SvcProfileEntry) value;
      this.editedProfile = (SvcProfileEntry) this.originalProfile.clone();
      this.panel.profileNameField.setText(this.editedProfile.getProfileName());
      this.panel.profilePackageField.setText(this.editedProfile.getProfileFile());
    }
  }

  /**
   * Validates the profile XML on its own thread; valid starts true and any failure sets it false,
   * and run hides the progress dialog on every path, including after an exception.
   */
  class ProfileValidatorThread extends Thread {
    StatusDialog progressDialog;

    String fileName = new String();

    boolean valid = true;

    ProfileValidatorThread(StatusDialog sd, String fileName) {
      this.progressDialog = sd;
      this.fileName = fileName;
      // The phase text is set in the constructor, before the thread starts.
      this.progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is validating the XML profile against the latest schema.");
    }

    @Override
    public void run() {
      try {
        // A null schema means loadSchemaSource found nothing usable, so valid turns false without
        // parsing.
        InputSource sourceSchema = loadSchemaSource();
        if (sourceSchema != null) {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          // Namespace awareness, validation and the JAXP schemaLanguage and schemaSource
          // attributes make the parser check the document against the XSD text; external general
          // and parameter entities are switched off.
          factory.setNamespaceAware(true);
          factory.setValidating(true);
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
          factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", sourceSchema);
          DocumentBuilder builder = factory.newDocumentBuilder();
          // The handler records errors without throwing, so all problems of one parse can be
          // listed together.
          ClientProfileEditor.ErrorHandler errorHandler = new ClientProfileEditor.ErrorHandler();
          builder.setErrorHandler(errorHandler);
          InputSource source = null;
          String inputFileData = MainFrameController.getConfigHelper().handle("more " + this.fileName);
          if (inputFileData != null && inputFileData.length() != 0 && inputFileData.toLowerCase().indexOf("error") == -1) {
            StringReader reader = new StringReader(inputFileData);
            source = new InputSource(reader);
          }
          if (source != null) {
            builder.parse(source);
            // The errors appear in the message as the collection's string form.
            if (errorHandler.getErrors().hasErrors()) {
              FormValidator.showErrorAndFocus(ClientProfileEditor.this.panel, ClientProfileEditor.this.panel.profilePackageField, "The following errors occured while validating the XML file with the latest schema:\n " + errorHandler.getErrors().getErrors());

              this.valid = false;
            }
          } else {
            FormValidator.showErrorAndFocus(ClientProfileEditor.this.panel, ClientProfileEditor.this.panel.profilePackageField, "Error in reading the XML file from the device for validation.");

            this.valid = false;
          }
        } else {
          this.valid = false;
        }
      } catch (Exception e) {
        FormValidator.showErrorAndFocus(ClientProfileEditor.this.panel, ClientProfileEditor.this.panel.profilePackageField, "Error in validating the XML file against the latest schema.");
        this.valid = false;
      }
      // Reached after success and failure alike, because the catch does not return.
      this.progressDialog.setVisible(false);
    }

    /**
     * Finds the schema text: collects the numeric directories under cache:/stc/, picks the one
     * with the newest manifest, then reads the profile .xsd file from it.
     */
    public InputSource loadSchemaSource() {
      InputSource source = null;
      Vector<Integer> versions = new Vector();
      collectSchemaVersions(versions);
      // No directories gives the no-images message and null; a zero from findLatestVersion means
      // no manifest could be read, giving the schema-read message.
      if (versions.size() > 0) {
        int latest_version = findLatestVersion(versions);
        if (latest_version > 0) {
          String inputFileData = MainFrameController.getConfigHelper().handle("more cache:/stc/" + latest_version + "/" + "AnyConnectProfile.xsd");

          // If the schema read fails here, null is returned with no message of its own, and run
          // then sets valid false.
          if (inputFileData != null && inputFileData.length() != 0 && inputFileData.toLowerCase().indexOf("error") == -1) {
            StringReader reader = new StringReader(inputFileData);
            source = new InputSource(reader);
          }
        } else {
          FormValidator.showErrorAndFocus(ClientProfileEditor.this.panel, ClientProfileEditor.this.panel.profilePackageField, "Error in reading the schema file from the device.");

          return null;
        }
      } else {
        FormValidator.showErrorAndFocus(ClientProfileEditor.this.panel, ClientProfileEditor.this.panel.profilePackageField, "There are no SVC images installed in the device.  If you are about to configure one please apply that first and then configure profiles.");
      }
      return source;
    }

    // Collects the numeric directory names listed under cache:/stc/.
    public void collectSchemaVersions(Vector versions) {
      // Directory listing as device text; null, empty, or containing 'error' leaves versions
      // empty.
      String contents = MainFrameController.getConfigHelper().handle("dir cache:/stc/");
      if (contents == null || contents.length() == 0) {
        return;
      }
      if (contents.toLowerCase().indexOf("error") != -1) {
        return;
      }
      StringTokenizer lines = new StringTokenizer(contents, "\n");
      while (lines.hasMoreTokens()) {
        String line = lines.nextToken();
        String token = new String();
        StringTokenizer items = new StringTokenizer(line);
        // Only lines with exactly eight whitespace fields whose second field starts with 'd' are
        // used, and the eighth field is taken as the name; e.g. a directory named 3 adds 3, while
        // a directory named tmp throws NumberFormatException and is only logged.
        if (items.countTokens() == 8) {
          items.nextToken();
          if (items.nextToken().charAt(0) == 'd') {
            items.nextToken();
            items.nextToken();
            items.nextToken();
            items.nextToken();
            items.nextToken();
            token = items.nextToken();
            try {
              versions.addElement(new Integer(token));
            } catch (NumberFormatException e) {
              DeviceContext.log(e.getMessage());
            }
          }
        }
      }
    }

    // Returns the directory whose manifest lists the highest VPNCore version, or 0.
    public int findLatestVersion(Vector versions) {
      // lver holds the highest version seen so far as three numeric parts, starting at 0.0.0;
      // latest_version is the directory it came from, 0 if none.
      int latest_version = 0;
      Vector contents = new Vector();
      Vector contentVersions = new Vector();
      int[] lver = new int[3];
      int j;
      // The first pass keeps only manifests that read without error, with each one's directory
      // number stored at the same index.
      for (j = 0; j < versions.size(); j++) {
        String inputFileData = MainFrameController.getConfigHelper().handle("more cache:/stc/" + versions
            .get(j) + "/" + "VPNManifest.xml");

        if (inputFileData != null && inputFileData.length() != 0 && inputFileData.toLowerCase().indexOf("error") == -1) {
          contents.addElement(inputFileData);
          contentVersions.addElement(versions.get(j));
        }
      }
      for (j = 0; j < contents.size(); j++) {
        String token = new String();
        String comp = new String();
        int found = 0;
        String c = contents.get(j).toString();
        StringTokenizer lines = new StringTokenizer(c, "\n");
        while (lines.hasMoreTokens()) {
          String line = lines.nextToken();
          // Only the first line mentioning VPNCore counts; the text between its first and second
          // double quote is taken as the dotted version.
          if (line.indexOf("VPNCore") != -1) {
            StringTokenizer items = new StringTokenizer(line, "\"");
            items.nextToken();
            token = items.nextToken();
            StringTokenizer tokens = new StringTokenizer(token, ".");
            int newer = 0;
            int part = 0;
            while (tokens.hasMoreElements()) {
              comp = tokens.nextToken();
              int ver_num = Integer.parseInt(comp);
              // Parts are compared left to right: while still equal, a smaller part stops this
              // manifest and a larger part makes it newer, and once newer every later part is
              // copied. E.g. best 4.9.1 from directory 3 against 4.10.0 in directory 5: 4 equals
              // 4, 10 beats 9 so newer is set and latest_version becomes 5, then 0 is copied. An
              // exact tie keeps the earlier directory.
              if (newer == 0 && lver[part] > ver_num) {
                break;
              }
              if (newer != 0 || lver[part] < ver_num) {
                lver[part] = ver_num;
                newer = 1;
                latest_version = Integer.parseInt(contentVersions.get(j).toString());
              }
              part++;
            }
            break;
          }
        }
      }
      return latest_version;
    }
  }

  /**
   * Accumulates SAXParseExceptions in the order the parser reports them.
   */
  private static class ErrorCollector {
    private Collection errors = new Vector();

    public boolean hasErrors() {
      return (this.errors.size() > 0);
    }

    public Collection getErrors() {
      return this.errors;
    }

    void addError(SAXParseException error) {
      this.errors.add(error);
    }
  }

  /**
   * Collects recoverable and fatal parse errors without throwing; warnings keep DefaultHandler's
   * do-nothing behaviour.
   */
  static class ErrorHandler extends DefaultHandler {
    private ClientProfileEditor.ErrorCollector errors = new ClientProfileEditor.ErrorCollector();

    public ClientProfileEditor.ErrorCollector getErrors() {
      return this.errors;
    }

    @Override
    public void fatalError(SAXParseException error) throws SAXException {
      this.errors.addError(error);
    }

    @Override
    public void error(SAXParseException warning) throws SAXException {
      this.errors.addError(warning);
    }
  }

  /**
   * The same literals that run passes to the factory.
   */
  static final String SCHEMA_LANGUAGE_PROPERTY = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

  static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";

  static final String SCHEMA_SOURCE_PROPERTY = "http://java.sun.com/xml/jaxp/properties/schemaSource";
}
