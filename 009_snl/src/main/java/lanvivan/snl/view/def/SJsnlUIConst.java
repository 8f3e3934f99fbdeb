/*
 * Holds the pixel sizes, classpath image paths, colors and fonts that the Swing view classes read
 * as static fields; it has no methods and no state beyond these values. The int and String fields
 * are compile-time constants, so Java copies their values into each class that uses them, and a
 * change here takes effect there only after those classes are rebuilt. Each Color and Font field
 * is created once when the class loads, and the same instance goes to every component that reads
 * it.
 */
package lanvivan.snl.view.def;

import java.awt.Color;
import java.awt.Font;

/**
 * <p>SJsnlUIConst(SJsnlUIConst.java)</p>
 * <p>The constant class for GUI.</p>
 * 
 */
public class SJsnlUIConst {

    /* Screen Margin */
    public static final int MARGIN = 16;
    /**
     * The error and screen dialogs add MARGIN above to both coordinates of their owner frame's
     * location, so with the frame at (100, 50) a dialog opens at (116, 66).
     */
    public static final int IP_MARGIN = 8;
    public static final int PORT_LEFT_MARGIN = 33;
    public static final int PORT_RIGHT_MARGIN = 240;
    public static final int IP_LEFT_MARGIN = 43;
    public static final int HOST_LEFT_MARGIN = 56;
    public static final int SDL_MARGIN = 12;

    /* Icon Image Path */
    public static final String PATH_ICON_IMAGE_16 = "img/air_launcher_16.png";
    /**
     * SJsnlFrame looks up PATH_ICON_IMAGE_16 and these two through the class loader and passes all
     * three to setIconImages in that order. If any one is missing or unreadable, the frame logs an
     * error and sets no icon at all.
     */
    public static final String PATH_ICON_IMAGE_32 = "img/air_launcher_32.png";
    public static final String PATH_ICON_IMAGE_48 = "img/air_launcher_48.png";

    /* Button Image Path */
    public static final String PATH_REFRESH_BUTTON_IMAGE = "img/refresh/refresh_btn_default.png";
    /**
     * Like every path here, these are classpath resource names with no leading slash, because
     * ClassLoader.getResource treats names as absolute and would not match a name that starts with
     * a slash.
     */
    public static final String PATH_REFRESH_BUTTON_OVER_IMAGE = "img/refresh/refresh_btn_over.png";
    public static final String PATH_REFRESH_BUTTON_DOWN_IMAGE = "img/refresh/refresh_btn_down.png";

    /* Tooltip Image Path */
    public static final String PATH_TOOLTIP_BODY_IMAGE = "img/tooltip_body.png";
    /**
     * The plain tooltip set has nine paths: a body, four sides and four corners.
     */
    public static final String PATH_TOOLTIP_LEFT_IMAGE = "img/tooltip_left.png";
    public static final String PATH_TOOLTIP_RIGHT_IMAGE = "img/tooltip_right.png";
    public static final String PATH_TOOLTIP_TOP_IMAGE = "img/tooltip_top.png";
    public static final String PATH_TOOLTIP_BOTTOM_IMAGE = "img/tooltip_bottom.png";
    public static final String PATH_TOOLTIP_TOPRIGHT_IMAGE = "img/tooltip_topright.png";
    public static final String PATH_TOOLTIP_TOPLEFT_IMAGE = "img/tooltip_topleft.png";
    public static final String PATH_TOOLTIP_BOTTOMRIGHT_IMAGE = "img/tooltip_bottomright.png";
    public static final String PATH_TOOLTIP_BOTTOMLEFT_IMAGE = "img/tooltip_bottomleft.png";

    /**
     * The error set repeats the same nine names with error_ inserted, so the two sets stay
     * parallel piece for piece.
     */
    public static final String PATH_TOOLTIP_ERROR_BODY_IMAGE = "img/tooltip_error_body.png";
    public static final String PATH_TOOLTIP_ERROR_LEFT_IMAGE = "img/tooltip_error_left.png";
    public static final String PATH_TOOLTIP_ERROR_RIGHT_IMAGE = "img/tooltip_error_right.png";
    public static final String PATH_TOOLTIP_ERROR_TOP_IMAGE = "img/tooltip_error_top.png";
    public static final String PATH_TOOLTIP_ERROR_BOTTOM_IMAGE = "img/tooltip_error_bottom.png";
    public static final String PATH_TOOLTIP_ERROR_TOPRIGHT_IMAGE = "img/tooltip_error_topright.png";
    public static final String PATH_TOOLTIP_ERROR_TOPLEFT_IMAGE = "img/tooltip_error_topleft.png";
    public static final String PATH_TOOLTIP_ERROR_BOTTOMRIGHT_IMAGE = "img/tooltip_error_bottomright.png";
    public static final String PATH_TOOLTIP_ERROR_BOTTOMLEFT_IMAGE = "img/tooltip_error_bottomleft.png";

    public static final Color COLOR_TOOLTIP_BORDER = Color.WHITE;
    /**
     * The three arguments are red, green and blue, each from 0 to 255, so 0x38, 0x47, 0x5c is 56,
     * 71, 92.
     */
    public static final Color COLOR_TOOLTIP_MAIN = new Color(0x38, 0x47, 0x5c);
    public static final Color COLOR_TOOLTIP_TEXT = Color.BLACK;

    /**
     * This trio has the same roles as the plain tooltip trio above, but with red as the main color
     * and white text.
     */
    public static final Color COLOR_TOOLTIP_VALIDATOR_BORDER = Color.WHITE;
    public static final Color COLOR_TOOLTIP_VALIDATOR_MAIN = Color.RED;
    public static final Color COLOR_TOOLTIP_VALIDATOR_TEXT = Color.WHITE;

    /**
     * SansSerif is one of Java's logical font names, which the runtime maps to an installed face
     * on every platform, so each Font below resolves without depending on a specific font.
     */
    private static final String DEFAULT_FONT_TYPE = "SansSerif";

    /**
     * The Font arguments are name, style and point size. Both tooltip fonts are plain 10 point,
     * but each is its own instance.
     */
    public static final Font FONT_TOOLTIP_TEXT = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 10);
    public static final Font FONT_TOOLTIP_VALIDATOR_TEXT = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 10);

    /* Color Setting */
    public static final Color COLOR_DIALOG_FIELD_BORDER = new Color(0xb8, 0xcf, 0xe5);
    public static final Color COLOR_DIALOG_FIELD_BORDER_ERROR = Color.RED;
    public static final Color COLOR_DIALOG_FIELD = Color.WHITE;
    /**
     * SJsnlComboBox draws a one-pixel SJsnlBorder in this color on all four sides and uses
     * COLOR_DIALOG_FIELD above as its background.
     */
    public static final Color COLOR_COMBOBOX_BORDER = new Color(0x7a, 0x8a, 0x99);

    /* Error Dialog Size */
    public static final int ERROR_SCREEN_DEFAULT_WIDTH = 480;
    public static final int ERROR_SCREEN_DEFAULT_HEIGHT = 240;

    /* IPPort Screen Size */
    public static final int IP_SCREEN_DEFAULT_WIDTH = 480;
    public static final int IP_SCREEN_DEFAULT_HEIGHT = 240;

    /* Message Screen Size */
    public static final int MESSAGE_SCREEN_DEFAULT_WIDTH = 300;
    public static final int MESSAGE_SCREEN_DEFAULT_HEIGHT = 200;

    /* Unit list Screen size */
    public static final int UNITLIST_SCREEN_DEFAULT_WIDTH = 1080;
    public static final int UNITLIST_SCREEN_DEFAULT_HEIGHT = 360;

    /* Unit list Y size */
    public static final int UNITLIST_ROW_HEIGHT = 20;

    /* Unit list column width */
    public static final int COLUMN_UNITNAME = 100;
    /**
     * The unit list column widths sum to 710 (100+150+50+50+50+100+100+110), less than the 1080
     * list width above.
     */
    public static final int COLUMN_MODEL = 150;
    public static final int COLUMN_SERIAL = 50;
    public static final int COLUMN_CTL1 = 50;
    public static final int COLUMN_CTL2 = 50;
    public static final int COLUMN_VERSION = 100;
    public static final int COLUMN_CONFIG = 100;
    public static final int COLUMN_CB = 110;

    public static final Color COLOR_STATUS_COLUMN_COLOR = new Color(0x2a, 0x7f, 0xd4);

    /* UnitStatusDialog Size */
    public static final int UNITSTATUS_SCREEN_DEFAULT_WIDTH = 434;
    public static final int UNITSTATUS_SCREEN_DEFAULT_HEIGHT = 528;
    public static final String UNITSTATUS_SCREEN_TITLE = "Service Status";

    /* WaitingReadyScreen size */
    public static final int WAITING_READY_SCREEN_DEFAULT_WIDTH = 1104;
    public static final int WAITING_READY_SCREEN_DEFAULT_HEIGHT = 420;

    /* WaitingReadyStatusTable */
    public static final int WAITING_READY_STATUS_TABLE_SUMMARY_WIDTH = 200;
    public static final int WAITING_READY_STATUS_TABLE_ROW_HEIGHT = 26;

    /* Dialog Bar */
    public static final int SIZE_DIALOG_TITLEBAR_HEIGHT = 31;
    public static final int SIZE_DIALOG_FOOTER_HEIGHT = 31;

    /* Table */
    public static final Color COLOR_DIALOG_TABLE_BORDER = new Color(0x26, 0x26, 0x26);
    /**
     * COLOR_DIALOG_TABLE_BORDER above has the value 0x26, 0x26, 0x26 (38, 38, 38), the same as
     * COLOR_DIALOG_BORDER further down, but the two are separate objects, so each can change
     * alone.
     */
    public static final Color COLOR_DIALOG_TABLE_CONTENTS_BORDER = new Color(0x8D, 0x8D, 0x8D);
    public static final Color COLOR_DIALOG_TABLE_HEADER_BG = new Color(0xd8, 0xd8, 0xd8);
    public static final Color COLOR_DIALOG_TABLE_LINE_BG = Color.WHITE;

    /* Font */
    public static final Font FONT_DIALOG_TITLE = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 10);
    /**
     * All dialog fonts use the same logical face and differ only in style and size. Title and
     * message are bold 10, contents are plain 10 or 12, and the waiting message is plain 16.
     */
    public static final Font FONT_DIALOG_CONTENTS = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 10);
    public static final Font FONT_DIALOG_CONTENTS_LARGE = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 12);
    public static final Font FONT_DIALOG_MESSAGE = new Font(DEFAULT_FONT_TYPE, Font.BOLD, 10);
    public static final Font FONT_WAITING_READY_MESSAGE = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, 16);

    public static final Color COLOR_DIALOG_TEXT = Color.BLACK;
    public static final Color COLOR_DIALOG_TITLE = Color.WHITE;

    /* ServerStatusIcon */
    public static final String PATH_ICON_STATUS_READY_IMAGE = "img/serverstatus/status_normal.png";
    public static final String PATH_ICON_STATUS_PROCESS_IMAGE = "img/serverstatus/status_processing.png";
    /**
     * INITIAL and WARNING both point at status_warning.png, so those two states show the same
     * icon; the other five states each have their own file.
     */
    public static final String PATH_ICON_STATUS_INITIAL_IMAGE = "img/serverstatus/status_warning.png";
    public static final String PATH_ICON_STATUS_WARNING_IMAGE = "img/serverstatus/status_warning.png";
    public static final String PATH_ICON_STATUS_STOP_IMAGE = "img/serverstatus/status_stopped.png";
    public static final String PATH_ICON_STATUS_ERROR_IMAGE = "img/serverstatus/status_error.png";
    public static final String PATH_ICON_STATUS_UNKNOWN_IMAGE = "img/serverstatus/status_unknown.png";

    /* Dialog Border Color */
    public static final Color COLOR_DIALOG_BORDER = new Color(0x26, 0x26, 0x26);

    /* Dialog Message */
    public static final int PERIMETER_DIALOG_MESSAGE = 16;
    public static final int PADDING_DIALOG_MESSAGE = 8;

    public static final String PATH_DIALOG_MESSAGE_BG_IMAGE = "img/error/dialog_messagePanel.png";

    /**
     * There are three message icons, all in the same img/error folder as the message background
     * above.
     */
    public static final String PATH_DIALOG_ICON_INFO_IMAGE = "img/error/icon_info32.png";
    public static final String PATH_DIALOG_ICON_WARN_IMAGE = "img/error/icon_warn32.png";
    public static final String PATH_DIALOG_ICON_ERROR_IMAGE = "img/error/icon_err32.png";

    /* SJSNL Ver Display */
    public static final String DISPLAY_VERSION = "Version : ";
}
