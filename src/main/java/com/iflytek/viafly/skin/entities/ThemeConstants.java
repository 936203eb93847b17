/*
 * Holds the fixed string keys used for themes (skins) and nothing else: it has no methods, no
 * mutable state, and no required order of use. The first group holds upper-case attribute names
 * such as NAME, WIDTH or TEXT_COLOR. Most later groups hold resource entry names, whose values
 * start with a kind prefix such as "image.", "stateList." or "color.", or with "style_", or have
 * no prefix at all. The last groups hold tag names, directory names and animation setting keys.
 * Every field is a public static final String with a literal initializer, so Java inlines each
 * value into every class that reads it; changing a value takes effect only after those classes are
 * recompiled.
 */
package com.iflytek.viafly.skin.entities;

/**
 * Description:设置设置类常量的类，是一些固定的不易改变的常量
 */
public class ThemeConstants
{
	/**
	 * the theme file suffix format
	 */
	public static final String THEME_FORMAT = ".ivs";

	/*----------------- name of theme attribute---------------------*/
	public static final String ATTR_NAME = "NAME";
	/**
	 * Theme attribute keys continue here from ATTR_NAME. Each value is an exact, case-sensitive
	 * upper-case word, and in most entries it equals the field name with the ATTR_ prefix removed.
	 * Any string comparison made against these keys must use the same spelling and casing.
	 */
	public static final String ATTR_FLAG = "FLAG";
	public static final String ATTR_ABC = "ABC";
	public static final String ATTR_DIGIT = "DIGIT";
	public static final String ATTR_SYMBOL = "SYMBOL";
	public static final String ATTR_MAIN = "MAIN";
	/**
	 * SELECT_BG is a separate key from BG_IMAGE and BG_COLOR below. A lookup for one of them never
	 * returns data stored under the others.
	 */
	public static final String ATTR_SELECT_BG = "SELECT_BG";
	public static final String ATTR_TEXT_SIZE = "TEXT_SIZE";
	public static final String ATTR_TEXT_STYLE = "TEXT_STYLE";
	public static final String ATTR_TEXT_SHADOW_RADIUS = "TEXT_SHADOW_RADIUS";
	public static final String ATTR_TEXT_SHADOW_DY = "TEXT_SHADOW_DY";
	public static final String ATTR_TEXT_SHADOW_DX = "TEXT_SHADOW_DX";
	public static final String ATTR_TEXT_SHADOW_COLOR = "TEXT_SHADOW_COLOR";
	/**
	 * STATUS and the colour and image keys that follow are separate flat strings. Nothing in this
	 * class groups them by state.
	 */
	public static final String ATTR_STATUS = "STATUS";
	public static final String ATTR_BG_IMAGE = "BG_IMAGE";
	public static final String ATTR_BG_COLOR = "BG_COLOR";
	/**
	 * The value of this field is "F_HL_IMAGE", not "F_BG_IMAGE". Matching through this constant
	 * compares against "F_HL_IMAGE", which also differs from ATTR_F_HL_BG_IMAGE ("F_HL_BG_IMAGE")
	 * a few lines below.
	 */
	public static final String ATTR_F_BG_IMAGE = "F_HL_IMAGE";
	public static final String ATTR_F_BG_COLOR = "F_BG_COLOR";
	public static final String ATTR_F_HL_BG_COLOR = "F_HL_BG_COLOR";
	public static final String ATTR_F_HL_BG_IMAGE = "F_HL_BG_IMAGE";
	public static final String ATTR_SL_TEXT_COLOR = "SL_TEXT_COLOR";
	public static final String ATTR_TEXT_COLOR = "TEXT_COLOR";
	/**
	 * TEXT_COLOR_FIXED is its own key. It does not act as a suffix that is appended to TEXT_COLOR.
	 */
	public static final String ATTR_TEXT_COLOR_FIXED = "TEXT_COLOR_FIXED";
	public static final String ATTR_HL_BG_IMAGE = "HL_BG_IMAGE";
	public static final String ATTR_HL_BG_COLOR = "HL_BG_COLOR";
	public static final String ATTR_HL_TEXT_COLOR = "HL_TEXT_COLOR";
	/**
	 * The BODY_ keys below form a set of separate names with a shared prefix. Each one is a full
	 * key, not a prefix that is joined to another string.
	 */
	public static final String ATTR_BODY_BG = "BODY_BG";
	public static final String ATTR_BODY_COL = "BODY_COL";
	public static final String ATTR_BODY_TEXT_COLOR = "BODY_TEXT_COLOR";
	public static final String ATTR_BODY_TEXT = "BODY_TEXT";
	public static final String ATTR_BODY_HL_BG = "BODY_HL_BG";
	public static final String ATTR_BODY_KEY = "BODY_KEY";
	public static final String ATTR_BODY_TYPE = "BODY_TYPE";
	public static final String ATTR_BODY_TEXT_SIZE = "BODY_TEXT_SIZE";
	/**
	 * The CELL_ background keys come in pairs of an image and a colour for the SL, HL and plain
	 * variants, giving six keys in all.
	 */
	public static final String ATTR_CELL_SL_BG_IMAGE = "CELL_SL_BG_IMAGE";
	public static final String ATTR_CELL_SL_BG_COLOR = "CELL_SL_BG_COLOR";
	public static final String ATTR_CELL_HL_BG_IMAGE = "CELL_HL_BG_IMAGE";
	public static final String ATTR_CELL_HL_BG_COLOR = "CELL_HL_BG_COLOR";
	public static final String ATTR_CELL_BG_IMAGE = "CELL_BG_IMAGE";
	public static final String ATTR_CELL_BG_COLOR = "CELL_BG_COLOR";
	/**
	 * There are six key-slot names: TOP, BOTTOM, LEFT, RIGHT, MAIN and LONG_PRESS, each ending in
	 * _KEY.
	 */
	public static final String ATTR_TOP_KEY = "TOP_KEY";
	public static final String ATTR_BOTTOM_KEY = "BOTTOM_KEY";
	public static final String ATTR_LEFT_KEY = "LEFT_KEY";
	public static final String ATTR_RIGHT_KEY = "RIGHT_KEY";
	public static final String ATTR_MAIN_KEY = "MAIN_KEY";
	public static final String ATTR_LONG_PRESS_KEY = "LONG_PRESS_KEY";
	public static final String ATTR_WIDTH = "WIDTH";
	public static final String ATTR_HEIGHT = "HEIGHT";
	public static final String ATTR_BG = "BG";
	public static final String ATTR_POP_IMAGE = "POP_IMAGE";
	/**
	 * VERSION and ORIENTATION are plain attribute names. This class defines no allowed values for
	 * them.
	 */
	public static final String ATTR_VERSION = "VERSION";
	public static final String ATTR_ORIENTATION = "ORIENTATION";
	public static final String ATTR_EDIT = "EDIT";
	public static final String ATTR_GRID = "GRID";
	public static final String ATTR_GRID_BODY_BG = "GRID_BODY_BG";
	public static final String ATTR_FADE_COLOR = "FADE_COLOR";
	public static final String ATTR_FADE_LENGTH = "FADE_LENGTH";
	/**
	 * The UP and DOWN fade images are two distinct keys that sit beside FADE_COLOR and
	 * FADE_LENGTH.
	 */
	public static final String ATTR_FADE_IMAGE_UP = "FADE_IMAGE_UP";
	public static final String ATTR_FADE_IMAGE_DOWN = "FADE_IMAGE_DOWN";
	public static final String ATTR_AUTHOR = "AUTHOR";
	public static final String ATTR_DESCRIPTION = "DESCRIPTION";
	public static final String ATTR_BALLOON = "BALLOON";
	/**
	 * BALLOON_Y_OFFSET is a full key of its own. It is not derived from BALLOON plus Y_OFFSET,
	 * even though ATTR_Y_OFFSET also exists below.
	 */
	public static final String ATTR_BALLOON_Y_OFFSET = "BALLOON_Y_OFFSET";
	public static final String ATTR_POP_FORBID = "POP_FORBID";
	public static final String ATTR_TEXT_COLOR_VALID = "TEXT_COLOR_VALID";
	public static final String ATTR_TEXT_COLOR_INVALID = "TEXT_COLOR_INVALID";
	/**
	 * The TITLE_ keys below spell DEVIDER exactly as written. Lookups through ATTR_TITLE_DEVIDER
	 * match that spelling.
	 */
	public static final String ATTR_TITLE_BG = "TITLE_BG";
	public static final String ATTR_TITLE_DEVIDER = "TITLE_DEVIDER";
	public static final String ATTR_TITLE_HL_BG = "TITLE_HL_BG";
	public static final String ATTR_TITLE_TEXT_SIZE = "TITLE_TEXT_SIZE";
	public static final String ATTR_TITLE_HL_BG_COLOR = "TITLE_HL_BG_COLOR";
	public static final String ATTR_TITLE_TEXT = "TITLE_TEXT";
	public static final String ATTR_TITLE_TEXT_COLOR = "TITLE_TEXT_COLOR";
	public static final String ATTR_TITLE_TEXT_HL_COLOR = "TITLE_TEXT_HL_COLOR";
	public static final String ATTR_SEPARATOR_COLOR = "SEPARATOR_COLOR";
	public static final String ATTR_SEPARATOR_IMAGE = "SEPARATOR_IMAGE";
	public static final String ATTR_COMPOSING = "COMPOSING";
	public static final String ATTR_X_OFFSET = "X_OFFSET";
	public static final String ATTR_Y_OFFSET = "Y_OFFSET";
	/**
	 * The tile-mode and divs keys come in X/Y pairs, one key for each axis.
	 */
	public static final String ATTR_X_TILE_MODE = "X_TILE_MODE";
	public static final String ATTR_Y_TILE_MODE = "Y_TILE_MODE";
	public static final String ATTR_X_DIVS = "X_DIVS";
	public static final String ATTR_Y_DIVS = "Y_DIVS";
	public static final String ATTR_NEED_SCALE = "NEED_SCALE";
	public static final String ATTR_SPEECH = "SPEECH";
	public static final String ATTR_ROW = "ROW";
	/**
	 * RESOLUTION, DEFAULT_RESOLUTION and SCALE_RATIO are three independent keys. This class holds
	 * no numbers, ratios or defaults for them.
	 */
	public static final String ATTR_RESOLUTION = "RESOLUTION";
	public static final String ATTR_DEFAULT_RESOLUTION = "DEFAULT_RESOLUTION";
	public static final String ATTR_SCALE_RATIO = "SCALE_RATIO";
	public static final String ATTR_CONTENT = "CONTENT";
	public static final String ATTR_IMAGE = "IMAGE";
	public static final String ATTR_TEXT = "TEXT";
	public static final String ATTR_LABEL = "LABEL";
	public static final String ATTR_CODE = "CODE";
	public static final String ATTR_TYPE = "TYPE";
	/**
	 * SEQUENCE, like the rest of this block, is only a name. The order of the fields here carries
	 * no meaning in the code.
	 */
	public static final String ATTR_SEQUENCE = "SEQUENCE";
	public static final String ATTR_LOGO_BG = "LOGO_BG";
	public static final String ATTR_LOGO_MENU = "LOGO_MENU";
	/**
	 * Unlike the surrounding keys, this value is mixed case: "Logo_Menu_Style". A case-sensitive
	 * match such as String.equals succeeds only for that exact casing, not for "LOGO_MENU_STYLE".
	 */
	public static final String ATTR_LOGO_MENU_STYLE = "Logo_Menu_Style";
	public static final String ATTR_CANDS = "CANDS";
	public static final String ATTR_CAND_PANEL = "CAND_PANEL";
	public static final String ATTR_AREA = "AREA";
	public static final String ATTR_PLATFORM = "PLATFORM";
	public static final String ATTR_PREVIEW = "PREVIEW";
	public static final String ATTR_NEXT_BG = "NEXT_BG";
	public static final String ATTR_NEXT_GREY_BG = "NEXT_GREY_BG";
	public static final String ATTR_DISABLE_IMAGE = "DISABLE_IMAGE";
	public static final String ATTR_DISABLE_TEXT_COLOR = "DISABLE_TEXT_COLOR";
	/**
	 * MENU_DEVIDER keeps the same spelling as TITLE_DEVIDER above.
	 */
	public static final String ATTR_MENU_DEVIDER = "MENU_DEVIDER";
	public static final String ATTR_POP_TEXT = "POP_TEXT";
	public static final String ATTR_PADDING = "PADDING";
	public static final String ATTR_PAGE_SIZE = "PAGE_SIZE";
	/**
	 * NEED_CACHE ends the first attribute block. DIMEN and the cell size keys follow after a blank
	 * line.
	 */
	public static final String ATTR_NEED_CACHE = "NEED_CACHE";

	/**
	 * A second group of upper-case attribute keys, all of them named after sizes, margins and
	 * boldness of cells and text.
	 */
	public static final String ATTR_DIMEN = "DIMEN";
	public static final String ATTR_CELL_WIDTH = "CELL_WIDTH";
	public static final String ATTR_CELL_HEIGHT = "CELL_HEIGHT";
	/**
	 * The value is plain "MARGIN" with no CELL_ prefix, even though the field is named
	 * ATTR_CELL_MARGIN.
	 */
	public static final String ATTR_CELL_MARGIN = "MARGIN";
	public static final String ATTR_TEXT_BOLD = "TEXT_BOLD";
	public static final String ATTR_CELL_MIN_WIDTH = "CELL_MIN_WIDTH";

	/*----------------- theme drawble name---------------------*/
    public static final String RES_NAME_IMAGE_BTN_ITEM_DIVIDER = "image.button_item_divider";
    /**
     * Resource names start here and follow a "prefix.entry" shape, with "image." as the prefix in
     * this group. The whole string, prefix included, is the value that gets compared.
     */
    public static final String CONTACT_ITEM_BACKGROUND = "image.list_item_background_pressed";
    public static final String CONTACT_NUMBER_ITEM_DIVIDER = "image.contact_number_item_divider";
    public static final String CONTACT_EDIT_BUTTON = "image.contact_edit_btn";
    public static final String CONTACT_SMS_BUTTON = "image.contact_sms_btn";
    /**
     * The value uses the "image." prefix like its neighbours, even though the field name mentions
     * a height.
     */
    public static final String CONTACT_NAME_ITEM_HEIGHT = "image.contact_name_item_height";
    public static final String CONTACT_RECENT_ITEM = "image.contact_recent_item";
    public static final String CONTACT_SIM_BACKGROUND = "image.contact_left_sim_background";
    /**
     * This value has no "image." prefix, so it differs in shape from the other contact entries.
     */
    public static final String CONTACT_RECENT_COLOR = "contact_recent_color";

	/* remind list theme attr */
	public static final String R_RES_EDIT_OPEN_SETTING_CHECKBOX_UNSELECTED_ENABLED = "image.r_edit_open_settings_checkbox_unselected_enabled";
	/**
	 * Remind-list resources, all of them in "image." form. The selected and unselected checkbox
	 * entries are separate keys.
	 */
	public static final String R_RES_EDIT_OPEN_SETTING_CHECKBOX_SELECTED_ENABLED = "image.r_edit_open_settings_checkbox_selected_enabled";
	public static final String R_RES_TAB_UNDER_HIGH = "image.r_tab_under_high";
	public static final String R_RES_TAB_UNDER_NORMAL = "image.r_tab_under_normal";
	public static final String R_RES_TAB_CHECKED = "image.r_tab_btn_checked";
	public static final String R_RES_TAB_HIGH = "image.r_tab_btn_high";
	public static final String R_RES_REMIND_EDIT_TITLE_BAR_BG = "image.r_edit_title_bar_bg";
	public static final String R_RES_LIST_ITEM_LOGO = "image.r_list_logo";
	public static final String R_RES_LIST_ITEM_HEIGHT = "image.list_item_background_height";
	/**
	 * Holds the same string as CONTACT_ITEM_BACKGROUND, so both fields name one entry. Changing
	 * only one of the two values would split them.
	 */
	public static final String R_RES_LIST_ITEM_PRESSED = "image.list_item_background_pressed";
	public static final String R_RES_LIST_ITEM_REMIND_OPEN_ICON = "image.r_alert_open_icon";
	public static final String R_RES_LIST_ITEM_REMIND_CLOSE_ICON = "image.r_alert_close_icon";


	/**
	 * These values use the "stateList." prefix, which is spelled with a capital L.
	 */
	public static final String R_STATE_TAB_CHECKED = "stateList.r_tab_checked";
	public static final String R_STATE_TAB_UNCHECKED = "stateList.r_tab_unchecked";
	public static final String R_STATE_LIST_ITEM_BACKGROUND = "stateList.r_list_item_background_states";


	/**
	 * Style names use an underscore form that starts with "style_", with no dot separator, so they
	 * differ in shape from the "image." and "stateList." entries.
	 */
	public static final String R_STYLE_TAB_TEXT_UNCHECKED = "style_reminder_list_tab_text_unchecked";
	public static final String R_STYLE_LIST_TAB_TEXT_CHECKED = "style_reminder_list_tab_text_checked";
	public static final String R_STYLE_REMIND_EDIT_TITLE = "style_remind_edit_title";

    /* call auto dial information */
    public static final String CALL_AUTO_DIAL_BACKGROUND = "image.call_auto_dial_background";
    /**
     * The call auto-dial group mixes two "image." entries with three names that carry no prefix,
     * for style and colour.
     */
    public static final String CALL_AUTO_DIAL_LOGO = "image.call_auto_dial_logo";
    public static final String CALL_STYLE_AUTO_DIAL_NAME = "call_auto_dial_name";
    public static final String CALL_STYLE_AUTO_DIAL_NUMBER = "call_auto_dial_number";
    public static final String CALL_COLOR_AUTO_DIAL = "auto_dial_color";
	/* xpreference theme */
	public static final String COLOR_SETTING_CATEGORY = "xpreference_category";
	/**
	 * The xpreference colour names carry no prefix. COLOR_SETTING_GRAY is simply "gray".
	 */
	public static final String COLOR_SETTING_TITLE = "xpreference_title";
	public static final String COLOR_SETTING_SUMMARY = "xpreference_summary";
	public static final String COLOR_SETTING_GRAY = "gray";

	/* dialog mode view attr */
	public static final String RES_NAME_STATE_DIALOGMODE_LASTITEM = "stateList.dialogmode_lastItem_states";
	/**
	 * The dialog-mode group mixes "stateList.", "image." and "style_" names. Each enabled state
	 * list sits next to a separate disabled image.
	 */
	public static final String RES_NAME_IMAGE_DIALOGMODE_LASTITEM_DISABLE = "image.dialogmode_lastItem_disable";
	public static final String RES_NAME_STATE_DIALOGMODE_NEXTITEM = "stateList.dialogmode_nextItem_states";
	public static final String RES_NAME_IMAGE_DIALOGMODE_NEXTITEM_DISABLE = "image.dialogmode_nextItem_disable";
	public static final String RES_NAME_IMAGE_DIALOGMODE_CONTENT_PLAY_NORMAL = "image.dialogmode_content_play_normal";
	/**
	 * The two speech-notify fields break the RES_NAME_ naming pattern, but their values still use
	 * the "image." prefix.
	 */
	public static final String SPEECH_NOTIFY_OFF = "image.speechmode_notify_closed";
	public static final String SPEECH_NOTIFY_ON = "image.speechmode_notify_normal";
	public static final String RES_NAME_IMAGE_DIALOGMODE_CONTENT_WAVE = "image.dialogmode_content_play_wave";
	/**
	 * The value of WAVE2 ends in "wave2", and the WAVE entry without a number ends in "wave". No
	 * entry ends in "wave1".
	 */
	public static final String RES_NAME_IMAGE_DIALOGMODE_CONTENT_WAVE2 = "image.dialogmode_content_play_wave2";
	public static final String RES_NAME_IMAGE_DIALOGMODE_CONTENT_PLAY_PRESSED = "image.dialogmode_content_play_pressed";
	public static final String RES_NAME_IMAGE_DIALOGMODE_CONTENT_WAITTING = "image.dialogmode_content_play_waiting";
	public static final String RES_NAME_STYLE_MAIN_BEGIN_SPEECH_BTN = "style_main_begin_speech_btn";
	public static final String RES_NAME_IMAGE_DIALOGMODE_SHARE_NARMAL = "image.dialogmode_share_normal";
	public static final String RES_NAME_IMAGE_DIALOGMODE_SHARE_PRESSED = "image.dialogmode_share_pressed";
	/**
	 * The prefix here is spelled "statelist." with a lower-case l. A case-sensitive lookup treats
	 * it as different from "stateList.".
	 */
	public static final String RES_NAME_STATELIST_DIALOGMODE_SHARE_STATE2 = "statelist.dialogmode_share_states2";
	public static final String RES_NAME_IMAGE_DLG_BG = "image.dlg_bg";
	/**
	 * There are four dialog wave frames, dlg_wave0 to dlg_wave3, numbered from zero.
	 */
	public static final String RES_NAME_IMAGE_DLG_WAVE0 = "image.dlg_wave0";
	public static final String RES_NAME_IMAGE_DLG_WAVE1 = "image.dlg_wave1";
	public static final String RES_NAME_IMAGE_DLG_WAVE2 = "image.dlg_wave2";
	public static final String RES_NAME_IMAGE_DLG_WAVE3 = "image.dlg_wave3";

	/* settings mode view attr */
	public static final String RES_NAME_STYLE_TITLE = "style_title";
	/**
	 * Settings-screen names. Title styles use "style_", while backgrounds, checkboxes and arrows
	 * use "image.".
	 */
	public static final String RES_NAME_STYLE_SETTINGS_TITLE= "style_settings_title";
	public static final String RES_NAME_IMAGE_SETTINGS_TITLE_BAR_BG = "image.settings_title_bar_bg";
	public static final String RES_NAME_IMAGE_SETTINGS_CHECKBOX_UNSELECTED_ENABLED = "image.settings_checkbox_unselected_enabled";
	public static final String RES_NAME_IMAGE_SETTINGS_CHECKBOX_SELECTED_ENABLED = "image.settings_checkbox_selected_enabled";
	public static final String RES_NAME_IMAGE_ARROW_RIGHT = "image.arrow_right";
	public static final String RES_NAME_IMAGE_ARROW_DOWN = "image.arrow_down";
	/**
	 * The xpreference style names here differ from the colour names COLOR_SETTING_TITLE and
	 * COLOR_SETTING_SUMMARY above. Those colour values have no "style_" prefix.
	 */
	public static final String RES_NAME_STYLE_XPREFERENCE_TITLE = "style_xpreference_title";
	public static final String RES_NAME_STYLE_XPREFERENCE_SUMMARY = "style_xpreference_summary";
	public static final String RES_NAME_IMAGE_LIST_ITEM_DIVIDER = "image.list_item_divider";

	/* menu view theme attr */
	public static final String RES_NAME_IMAGE_MENU_ADVICE = "image.menu_advice";
	/**
	 * Menu icon images, ten in all, each one a separate "image." entry.
	 */
	public static final String RES_NAME_IMAGE_MENU_EXIT = "image.menu_exit";
	public static final String RES_NAME_IMAGE_MENU_FUCTION_LIST = "image.menu_function_list";
	public static final String RES_NAME_IMAGE_MENU_HELP = "image.menu_help";
	public static final String RES_NAME_IMAGE_MENU_INBOX = "image.menu_inbox";
	public static final String RES_NAME_IMAGE_MENU_ORDER = "image.menu_order";
	public static final String RES_NAME_IMAGE_MENU_SCHEDUAL_LIST = "image.menu_schedual_list";
	public static final String RES_NAME_IMAGE_MENU_SETTINGS = "image.menu_settings";
	public static final String RES_NAME_IMAGE_MENU_SHARE = "image.menu_share";
	public static final String RES_NAME_IMAGE_MENU_UPDATA = "image.menu_updata";



	/* wave speech attr */
	public static final String volume01 = "image.volume01";
	/**
	 * Fourteen volume frames with lower-case field names, volume01 to volume14, all zero-padded to
	 * two digits. Code that builds these names from an index must pad in the same way.
	 */
	public static final String volume02 = "image.volume02";
	public static final String volume03 = "image.volume03";
	public static final String volume04 = "image.volume04";
	public static final String volume05 = "image.volume05";
	public static final String volume06 = "image.volume06";
	public static final String volume07 = "image.volume07";
	public static final String volume08 = "image.volume08";
	public static final String volume09 = "image.volume09";
	public static final String volume10 = "image.volume10";
	public static final String volume11 = "image.volume11";
	public static final String volume12 = "image.volume12";
	public static final String volume13 = "image.volume13";
	public static final String volume14 = "image.volume14";

	/**
	 * The start-push and mic entries mix "image." and "stateList." prefixes, so each needs the
	 * lookup that matches its own prefix.
	 */
	public static final String START_PUSH = "image.start_push";
	public static final String POPVIEW_START_PUSH = "stateList.popview_start_push";
	public static final String START_RECORDER01 = "image.start_recorder01";
	public static final String POPVIEW_MIC_BG = "stateList.popview_mic_bg";
	public static final String POPVIEW_MIC_BTN = "stateList.popview_mic_btn";


	/**
	 * Twelve loading frames, parse_load01 to parse_load12, zero-padded to two digits like the
	 * volume frames.
	 */
	public static final String parse_load01 = "image.parse_load01";
	public static final String parse_load02 = "image.parse_load02";
	public static final String parse_load03 = "image.parse_load03";
	public static final String parse_load04 = "image.parse_load04";
	public static final String parse_load05 = "image.parse_load05";
	public static final String parse_load06 = "image.parse_load06";
	public static final String parse_load07 = "image.parse_load07";
	public static final String parse_load08 = "image.parse_load08";
	public static final String parse_load09 = "image.parse_load09";
	public static final String parse_load10 = "image.parse_load10";
	public static final String parse_load11 = "image.parse_load11";
	public static final String parse_load12 = "image.parse_load12";

	public static final String RES_NAME_IMAGE_MAIN_BG = "image.main_bg";
	/**
	 * Five desk mic frames, numbered 01 to 05 with zero padding.
	 */
	public static final String DESK_MIC_VOLUME01 = "image.desk_mic_volume01";
	public static final String DESK_MIC_VOLUME02 = "image.desk_mic_volume02";
	public static final String DESK_MIC_VOLUME03 = "image.desk_mic_volume03";
	public static final String DESK_MIC_VOLUME04 = "image.desk_mic_volume04";
	public static final String DESK_MIC_VOLUME05 = "image.desk_mic_volume05";

	/* new main activity */
	// main title
	public static final String RES_NAME_IMAGE_MAIN_TITLE_BAR_BG="image.main_title_bar_bg";

	// second activity
	public static final String RES_NAME_IMAGE_WEATHER_BG_SUNSHINE = "image.weather_bg_sunshine";
	/**
	 * Six weather background images: sunshine, cloudy, fog, overcast, rain and snow.
	 */
	public static final String RES_NAME_IMAGE_WEATHER_BG_CLOUDY = "image.weather_bg_cloudy";
	public static final String RES_NAME_IMAGE_WEATHER_BG_FOG = "image.weather_bg_fog";
	public static final String RES_NAME_IMAGE_WEATHER_BG_OVERCAST = "image.weather_bg_overcast";
	public static final String RES_NAME_IMAGE_WEATHER_BG_RAIN = "image.weather_bg_rain";
	public static final String RES_NAME_IMAGE_WEATHER_BG_SNOW = "image.weather_bg_snow";
	/**
	 * Weather icons begin here and are separate from the backgrounds above. Each icon is its own
	 * "image." entry.
	 */
	public static final String RES_NAME_IMAGE_WEATHER_SUNSHINE = "image.weather_sunshine";
	/**
	 * The field is spelled CLOUNDY, but its value is "image.weather_cloudy".
	 */
	public static final String RES_NAME_IMAGE_WEATHER_CLOUNDY = "image.weather_cloudy";
	public static final String RES_NAME_IMAGE_WEATHER_FOG = "image.weather_fog";
	public static final String RES_NAME_IMAGE_WEATHER_OVERCAST = "image.weather_overcast";
	public static final String RES_NAME_IMAGE_WEATHER_SAND_STORM = "image.weather_sand_storm";
	/**
	 * The S, M and L rain entries take their size letters into the value. X_RAIN maps to
	 * "weather_storm_rain" instead.
	 */
	public static final String RES_NAME_IMAGE_WEATHER_S_RAIN = "image.weather_s_rain";
	public static final String RES_NAME_IMAGE_WEATHER_M_RAIN = "image.weather_m_rain";
	public static final String RES_NAME_IMAGE_WEATHER_L_RAIN = "image.weather_l_rain";
	public static final String RES_NAME_IMAGE_WEATHER_X_RAIN = "image.weather_storm_rain";
	/**
	 * Only S, M and L exist for snow. Unlike rain, snow has no fourth entry.
	 */
	public static final String RES_NAME_IMAGE_WEATHER_S_SNOW = "image.weather_s_snow";
	public static final String RES_NAME_IMAGE_WEATHER_M_SNOW = "image.weather_m_snow";
	public static final String RES_NAME_IMAGE_WEATHER_L_SNOW = "image.weather_l_snow";
	public static final String RES_NAME_IMAGE_WEATHER_FUTURE_BG = "image.weather_future_bg";

	// main activity
	public static final String RES_NAME_IMAGE_MAIN_INIT_BG = "image.main_init_bg";
	/**
	 * Five main wave frames, 0 to 4. The value puts an underscore before the digit
	 * ("main_wave_0"), unlike the "dlg_wave0" entries.
	 */
	public static final String RES_NAME_IMAGE_MAIN_WAVE0 = "image.main_wave_0";
	public static final String RES_NAME_IMAGE_MAIN_WAVE1 = "image.main_wave_1";
	public static final String RES_NAME_IMAGE_MAIN_WAVE2 = "image.main_wave_2";
	public static final String RES_NAME_IMAGE_MAIN_WAVE3 = "image.main_wave_3";
	public static final String RES_NAME_IMAGE_MAIN_WAVE4 = "image.main_wave_4";
	public static final String RES_NAME_IMAGE_MAIN_SPEECH_VIEW_PROGRESS_BAR = "image.main_speech_view_progress_bar";
	/**
	 * The mic button images for pressed, waiting, error and wakeup are four separate entries.
	 */
	public static final String MAIN_BUTTON_MIC_PRESSED = "image.main_button_mic_pressed";
	public static final String MAIN_BUTTON_MIC_WAITING = "image.main_button_mic_waiting";
	public static final String MAIN_BUTTON_MIC_ERROR = "image.main_button_mic_error";
	public static final String MAIN_BUTTON_MIC_WAKEUP_BG = "image.main_button_mic_wakeup_bg";
	/**
	 * Main grid item icons, one "image." entry for each item.
	 */
	public static final String RES_NAME_IMAGE_MAIN_ITEM_MAP_NAVIGATOR = "image.main_item_map_navigator";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_CALL = "image.main_item_call";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_MESSAGE = "image.main_item_message";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_CHAT = "image.main_item_chat";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_CONTACT = "image.main_item_contact";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_RESTAURANT = "image.main_item_restaurant";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_SEARCH_STOCK = "image.main_item_search_stock";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_REMINDER = "image.main_item_reminder";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_MUSIC = "image.main_item_music";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_SEARCH_WEATHER = "image.main_item_search_weather";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_OPEN_WEB_PAGE = "image.main_item_open_web_page";
	public static final String RES_NAME_IMAGE_MAIN_ITEM_APP = "image.main_item_app";
	/**
	 * The field is named with STATE, but the value uses the "image." prefix.
	 */
	public static final String RES_NAME_STATE_MAIN_FOOT_BG = "image.main_foot_background";
	/**
	 * The left, middle and right foot buttons each have their own "stateList." entry.
	 */
	public static final String RES_NAME_STATE_MAIN_FOOT_LEFT_BTN_STATES = "stateList.main_foot_left_btn_states";
	public static final String RES_NAME_STATE_MAIN_FOOT_BTN_STATES = "stateList.main_foot_btn_states";
	public static final String RES_NAME_STATE_MAIN_FOOT_RIGHT_BTN_STATES = "stateList.main_foot_right_btn_states";

	/**
	 * The grid item background is a "stateList." entry, unlike the "image." item icons above.
	 */
	public static final String RES_NAME_STATELIST_MAIN_GRID_ITEM_BG = "stateList.main_gridview_item_background_states";

	/* news theme attr */
	public static final String RES_NAME_STATE_NEWS_STARTS_BTN_STATE = "stateList.news_start_btn_state";
	/**
	 * Four news button state lists: start, pause, pre and next.
	 */
	public static final String RES_NAME_STATE_NEWS_PAUSE_BTN_STATE = "stateList.news_pause_btn_state";
	public static final String RES_NAME_STATE_NEWS_PRE_BTN_STATE = "stateList.news_pre_btn_state";
	public static final String RES_NAME_STATE_NEWS_NEXT_BTN_STATE = "stateList.news_next_btn_state";

	/* help & about theme attr */
	public static final String RES_NAME_IMAGE_HELP_ITEM_ICON_RECOMMAND = "image.help_item_icon_recommand";
	/**
	 * Help icons are spelled "recommand" exactly as shown, and lookups through this field match
	 * that spelling.
	 */
	public static final String RES_NAME_IMAGE_HELP_ITEM_ICON_USEFUL_SKILL = "image.help_item_icon_useful_skill";
	public static final String RES_NAME_IMAGE_HELP_ITEM_ICON_ABOUT = "image.help_item_icon_about";
	/**
	 * The value keeps "function" in full, while the field name says FUCTION.
	 */
	public static final String RES_NAME_IMAGE_YUDIAN_FUCTION_EXPAND_BG = "image.help_yudian_function_expand_bg";


	/* weather about theme attr */
	public static final String RES_NAME_IMAGE_WO_LOGO= "image.wo_logo";


	/* menu about theme attr */
	public static final String RES_NAME_STYLE_VIEW_PATTERN_TITLE = "style_view_pattern_title";
	/**
	 * This is the only value in the class with a "color." prefix. The other colour names, such as
	 * the dlg_text ones, have no prefix.
	 */
	public static final String RES_NAME_COLOR_VIEW_PATTERN_CATEGORY = "color.view_pattern_categoty";

	/* list attr */
	public static final String RES_NAME_STYLE_YUDIAN_FUNCTION_CHILD_ITEM_TITLE = "style_yudian_function_child_item_title";
	/**
	 * The list child item title and summary use a matching pair of "style_" names.
	 */
	public static final String RES_NAME_STYLE_YUDIAN_FUNCTION_CHILD_ITEM_SUMMARY = "style_yudian_function_child_item_summary";

	/* preview attr */
	public static final String RES_NAME_IMAGE_PREVIEW_DIALOGMODE = "image.preview_dialogmode";
	/**
	 * Two preview images, one for dialog mode and one for grid mode.
	 */
	public static final String RES_NAME_IMAGE_PREVIEW_GRIDMODE = "image.preview_gridmode";

	/* dialog text colors */
	public static final String RES_NAME_COLOR_DLG_TEXT_DISABLED = "dlg_text_disabled";
	/**
	 * The dialog text colours, normal and disabled, have no prefix, like the xpreference colours.
	 */
	public static final String RES_NAME_COLOR_DLG_TEXT_NORMAL = "dlg_text_normal";

	// SMS ATTR
	// / list
	public static final String SMS_LIST_CDMA_LOGO = "image.sms_list_sim_cdma_logo";
	/**
	 * The SMS list entries mix "image.", "statelist." and "style_" names.
	 */
	public static final String SMS_LIST_GSM_LOGO = "image.sms_list_sim_gsm_logo";
	public static final String SMS_LIST_TITLE_BG = "image.sms_list_title_bg";
	/**
	 * This value also uses "statelist." with a lower-case l, matching the dialog-mode share entry
	 * rather than the "stateList." form.
	 */
	public static final String SMS_LIST_FOOT_BACKGROUND = "statelist.sms_list_foot_view";
	public static final String SMS_STYLE_LIST_TITLE = "style_sms_list_title";
	public static final String SMS_STYLE_LIST_MORE = "style_sms_list_more";
	// / receive single sms
	public static final String SMS_RECEIVE_GSM = "image.sms_receive_gsm";
	/**
	 * GSM and CDMA each get a separate receive image and a separate reply-focus state list.
	 */
	public static final String SMS_RECEIVE_CDMA = "image.sms_receive_cdma";
	public static final String SMS_RECEIVE_GSM_REPLY_FOCUS = "stateList.sms_receive_gsm_reply_focus";
	public static final String SMS_RECEIVE_CDMA_REPLY_FOCUS = "stateList.sms_receive_cdma_reply_focus";
	// / receive iat sms
	public static final String SMS_RECEIVE_IAT_DIVIDER = "image.sms_receive_iat_divider";
	/**
	 * The read and unread buttons each have two separate entries, normal and pressed, rather than
	 * one state list.
	 */
	public static final String SMS_RECEIVE_UNREAD_BTN_NORMAL = "image.sms_receive_unread_btn_normal";
	public static final String SMS_RECEIVE_UNREAD_BTN_PRESSED = "image.sms_receive_unread_btn_pressed";
	public static final String SMS_RECEIVE_READ_BTN_NORMAL = "image.sms_receive_read_btn_normal";
	public static final String SMS_RECEIVE_READ_BTN_PRESSED = "image.sms_receive_read_btn_pressed";
	public static final String SMS_RECEIVE_PROGRESSBAR = "image.sms_receive_progressbar";
	public static final String SMS_RECEIVE_IAT_PANEL = "image.sms_receive_iat_panel";
	// / write and send
	public static final String RES_NAME_STYLE_SMS_TITLE= "style_sms_title";
	/**
	 * The write-and-send group mixes "style_", "image." and "stateList." names. The send button
	 * and reply state come in GSM and CDMA pairs.
	 */
	public static final String SMS_STYLE_WRITE_SEND = "style_sms_write_send";
	public static final String SMS_SEND_TITLE = "image.sms_send_title";
	public static final String RES_NAME_IMAGE_SI_GO_NORMAL = "image.si_go_normal";
	public static final String RES_NAME_IMAGE_SI_SPEECH_NORMAL = "image.si_speech_normal";
	public static final String SMS_SEND_GSM_BTN = "stateList.sms_send_gsm_btn";
	public static final String SMS_STATE_GSM_REPLY = "stateList.sms_show_gsm_reply";
	public static final String SMS_SEND_CDMA_BTN = "stateList.sms_send_cdma_btn";
	public static final String SMS_STATE_CDMA_REPLY = "stateList.sms_show_cdma_reply";
	/**
	 * The value is "image.sms_edit_divider", even though the field name is spelled DIDIDER.
	 */
	public static final String SMS_EDIT_DIDIDER = "image.sms_edit_divider";
	public static final String SMS_SEND_PANEL = "image.sms_send_panel";
	public static final String SMS_STATE_ADD_CONTACT_PANEL_SINGLE_CONTACT_NORMAL = "stateList.sms_write_title_contact_area_normal_states";
	public static final String SMS_EDIT_PIC = "image.sms_edit_pic";
	public static final String SMS_EDIT_COUNT_CANCEL = "image.sms_edit_count_cancel";
	public static final String SMS_EDIT_BACKGROUND = "image.sms_edit_background";
	public static final String SMS_RES_WRITE_CONTACT_CHOOSE_LIST_ITEM_DIVIDER = "image.sms_write_contact_choose_dialog_list_item_divider";
	public static final String SMS_WRITE_CHOOSE_CONTACT_LIST_SELECTOR = "stateList.sms_write_choose_contact_list_selector";

	// / iat panel in sms window
	public static final String SMS_SHOW_IAT_WAVE0 = "image.sms_receive_iat_wave_0";
	/**
	 * Five SMS input-panel wave frames, 0 to 4, named with the underscore form "iat_wave_0" and so
	 * on.
	 */
	public static final String SMS_SHOW_IAT_WAVE1 = "image.sms_receive_iat_wave_1";
	public static final String SMS_SHOW_IAT_WAVE2 = "image.sms_receive_iat_wave_2";
	public static final String SMS_SHOW_IAT_WAVE3 = "image.sms_receive_iat_wave_3";
	public static final String SMS_SHOW_IAT_WAVE4 = "image.sms_receive_iat_wave_4";
	/**
	 * The left and right panel buttons are separate "stateList." entries. SMS_SHOW_IAT_TEXT below
	 * is a "style_" name.
	 */
	public static final String SMS_STATE_IAT_LEFT_BTN = "stateList.sms_receive_iat_left_btn_states";
	public static final String SMS_STATE_IAT_RIGHT_BTN = "stateList.sms_receive_iat_right_btn_states";
	public static final String SMS_SHOW_IAT_TEXT = "style_sms_show_iat_text";

    /* ticketing item attr */
    public static final String RES_NAME_IMAGE_MAIN_ITEM_TICKETING = "image.main_item_ticketing";

	/* skin button style theme */
	public static final String STYLE_SKIN_BTN = "style_skin_button";
	/**
	 * The skin button styles come as a normal and disabled pair of "style_" names.
	 */
	public static final String STYLE_SKIN_BTN_DISABLED = "style_skin_button_disabled";

    /* theme publish tag define */
    public static final String TAG_COMPOSING_LAYOUT = "COMPOSING_LAYOUT";
    /**
     * Tag names. Most are upper case, but TAG_THEME_SUMMARY is "SummaryInfo" in mixed case, so any
     * case-sensitive match has to use that exact form.
     */
    public static final String TAG_BALLOON_LAYOUT = "BALLOON_LAYOUT";
    public static final String TAG_THEME_SUMMARY = "SummaryInfo";
    public static final String TAG_COLORS = "COLORS";
    public static final String TAG_LOGO_MENU_LAYOUT = "LOGO_MENU_LAYOUT";

	/**
	 * Directory names are bare segments with no separator, so any code that joins them into a path
	 * must add the separator itself.
	 */
	public static final String DEFAULT_THEME_PARENT_DIR = "skin";
	/**
	 * DEFAULT_THEME_DIR is a single relative name with no slash, just like
	 * DEFAULT_THEME_PARENT_DIR.
	 */
	public static final String DEFAULT_THEME_DIR = "theme_green";

	/**
	 * FLYIME_DIR is also a bare relative name, "ViaFly".
	 */
	public static final String FLYIME_DIR = "ViaFly";

    /* speech waitting animation layout define */
	public static final String SPEECH_WAITTING_ANIMATION_STYLE = "ANIMATION_STYLE";
	/**
	 * The animation keys are upper-case names. The style key above, the point count here and the
	 * delay below are three separate keys, and this class holds no values or defaults for them.
	 */
	public static final String SPEECH_WAITTING_ANIMATION_POINT_NUMBER = "ANIMATION_POINT_NUMBER";
	/**
	 * The value spells "MILLTS" exactly as shown, so any key match must use that spelling.
	 */
	public static final String SPEECH_WAITTING_ANIMATION_DELAY_MILLTS = "ANIMATION_DELAY_MILLTS";

}
