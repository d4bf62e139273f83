/*
 * Defines the string keywords used in portal customization commands, one constant per keyword,
 * each value in lowercase. Fields of an interface are implicitly public, static and final, so a
 * class that implements PortalKeywords can use these names unqualified. Because they are
 * compile-time String constants, their values are inlined into the classes that use them, and
 * changing one means recompiling those classes.
 */
package com.cisco.pdm.pdmdata.customization;

/**
 * Keywords used in portal customization commands.
 * 
 */
public interface PortalKeywords {
	
	/**
	 * Most values are the constant's name in lowercase with underscores turned into hyphens, as
	 * AUTH_PAGE gives "auth-page"; this one breaks that pattern by dropping SECTION, so the value
	 * is "custom" and not "custom-section".
	 */
	public static final String CUSTOM_SECTION = "custom";
	
	public static final String AUTH_PAGE = "auth-page";
	
	public static final String PORTAL = "portal";
	
	public static final String LOCALIZATION = "localization";
	
	/**
	 * LANGUAGE and LANGUAGES differ only by the trailing s, so keep the two apart when matching
	 * text.
	 */
	public static final String LANGUAGE = "language";
	
	public static final String LANGUAGES = "languages";
	
	/**
	 * DEFAULT_LANGUAGE and LANGUAGE_SELECTOR both build on the "language" stem, one with a prefix
	 * and one with a suffix.
	 */
	public static final String DEFAULT_LANGUAGE = "default-language";
	
	public static final String LANGUAGE_SELECTOR = "language-selector";
	
	public static final String LOGOUT_FORM = "logout-form";
	
	public static final String LOGON_FORM = "logon-form";
	
	public static final String FORM_ORDER = "form-order";
	
	public static final String EXTERNAL_PORTAL = "external-portal";
	
	public static final String PRELOAD_PAGE_URL = "preload-page-url";
	
	public static final String WAIT_TIME = "wait-time";
	
	public static final String USE_SMART_TUNNEL = "use-smart-tunnel";
	
	public static final String POST_PARAM = "post-param";
	
	public static final String METHOD = "method";
	
	public static final String NAME = "name";
	
	public static final String VALUE = "value";
	
	/**
	 * GET and POST hold the two HTTP request method names in lowercase.
	 */
	public static final String GET = "get";
	
	public static final String POST = "post";
	
	public static final String BEFORE_POST_SCRIPT = "before-post-script";
	
	public static final String INJECTED_FORM_SUBMIT = "injected-form-submit";
	
	public static final String LOGIN_PAGE_URL = "login-page-url";
	
	public static final String LANDING_PAGE_URL = "landing-page-url";
	
	public static final String PRE_LOGIN_PAGE_URL = "pre-login-page-url";
	
	public static final String CONTROL_ID = "control-id";
	
	/**
	 * YES/NO and ENABLE/DISABLE are two separate pairs of opposite words with different spellings,
	 * so a value from one pair never equals a value from the other.
	 */
	public static final String YES = "yes";
	
	public static final String NO = "no";
	
	public static final String ENABLE = "enable";
	
	public static final String DISABLE = "disable";
	
	public static final String MODE = "mode";
	
	public static final String TEXT = "text";
	
	public static final String STYLE = "style";
	
	public static final String URL = "url";
	
	public static final String WINDOW = "window";
	
	public static final String TITLE = "title";
	
	/**
	 * This is the other exception to the name-to-value pattern: the value has no hyphen, so it is
	 * "notitle" and not "no-title".
	 */
	public static final String NO_TITLE = "notitle";
	
	public static final String CODE = "code";
	
	public static final String DOCTYPE = "doctype";
	
	public static final String TOOLBAR = "toolbar";
	
	public static final String PROMPT_BOX_TITLE = "prompt-box-title";
	
	public static final String BROWSE_BUTTON_TEXT = "browse-button-text";
	
	public static final String LOGOUT_PROMPT_TEXT = "logout-prompt-text";
	
	public static final String NAVIGATION_PANEL = "navigation-panel";
	
	public static final String URL_LISTS = "url-lists";
	
	public static final String HOME_PAGE = "home-page";
	
	public static final String TIMEOUT_ALERTS = "timeout-alerts";
	
	public static final String ALERT_TOOLTIP = "alert-tooltip";
	
	public static final String IDLE_TIMEOUT_MESSAGE = "idle-timeout-message";
	
	public static final String SESSION_TIMEOUT_MESSAGE = "session-timeout-message";
	
	public static final String TIME = "time";
	
	public static final String APPLICATION = "application";
	
	public static final String ID = "id";
	
	public static final String TAB_TITLE = "tab-title";
	
	public static final String ORDER = "order";
	
	/**
	 * WIDTH/HEIGHT and ROW/COLUMN each form a pair of single-word keywords.
	 */
	public static final String WIDTH = "width";
	
	public static final String HEIGHT = "height";
	
	public static final String ROW = "row";
	
	public static final String COLUMN = "column";
	
	public static final String BORDER = "border";
	
	public static final String PANE = "pane";
	
	public static final String TYPE = "type";
	
	public static final String MESSAGE_TEXT = "message-text";
	
	public static final String TITLE_TEXT = "title-text";
	
	public static final String LOGIN_BUTTON_TEXT = "login-button-text";

	public static final String HIDE_LOGIN_BUTTON = "hide-login-button";

	/**
	 * The prompt keywords share the "-prompt-text" suffix, and each SECONDARY_ variant adds
	 * "secondary-" to the same base, as "password-prompt-text" becomes
	 * "secondary-password-prompt-text".
	 */
	public static final String USERNAME_PROMPT_TEXT = "username-prompt-text";
	
	public static final String PASSWORD_PROMPT_TEXT = "password-prompt-text";

	public static final String SECONDARY_USERNAME_PROMPT_TEXT = "secondary-username-prompt-text";
	
	public static final String SECONDARY_PASSWORD_PROMPT_TEXT = "secondary-password-prompt-text";
	
	public static final String PASSCODE_PROMPT_TEXT = "passcode-prompt-text";
	
	public static final String SECONDARY_PASSCODE_PROMPT_TEXT = "secondary-passcode-prompt-text";
	
	/**
	 * The three INTERNAL_PASSWORD_ keywords share the "internal-password-" prefix and differ only
	 * in what follows it.
	 */
	public static final String INTERNAL_PASSWORD_PROMPT_TEXT = "internal-password-prompt-text";
	
	public static final String INTERNAL_PASSWORD_FIRST = "internal-password-first";
	
	public static final String INTERNAL_PASSWORD_HIDE = "internal-password-hide";
	
	public static final String GROUP_PROMPT_TEXT = "group-prompt-text";
	
	public static final String SUBMIT_BUTTON_TEXT = "submit-button-text";
	
	public static final String COPYRIGHT_PANEL = "copyright-panel";
	
	public static final String INFO_PANEL = "info-panel";
	
	public static final String TITLE_PANEL = "title-panel";
	
	/**
	 * LOGO_URL and IMAGE_URL both end in "-url", which makes them distinct from the bare URL
	 * keyword.
	 */
	public static final String LOGO_URL = "logo-url";
	
	public static final String IMAGE_URL = "image-url";
	
	public static final String POSITION = "position";
	
	public static final String IMAGE_POSITION = "image-position";
	
	public static final String FULL_CUSTOMIZATION = "full-customization";
	
	public static final String GRADIENT = "gradient";
	
	public static final String FONT_WEIGHT = "font-weight";
	
	/**
	 * Each TITLE_ style keyword is its base keyword with "title-" in front, as FONT_SIZE
	 * "font-size" becomes TITLE_FONT_SIZE "title-font-size".
	 */
	public static final String TITLE_FONT_WEIGHT = "title-font-weight";
	
	public static final String FONT_SIZE = "font-size";
	
	public static final String TITLE_FONT_SIZE = "title-font-size";
	
	public static final String FONT_COLOR = "font-color";
	
	public static final String BACKGROUND_COLOR = "background-color";
	
	public static final String TITLE_FONT_COLOR = "title-font-color";
	
	public static final String TITLE_BACKGROUND_COLOR = "title-background-color";
	
	/**
	 * Distinct from BORDER: this value carries the "-color" suffix.
	 */
	public static final String BORDER_COLOR = "border-color";
	
}
