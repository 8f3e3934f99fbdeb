package lanvivan.snl.view.screen.unitstatus;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import lanvivan.snl.com.data.SJsnlServiceStatusData;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.parts.SJsnlBorder;
import lanvivan.snl.view.parts.unitstatus.SJsnlStatusIcon;

/**
 * Class Name: SJsnlServiceStatus
 * This class displays one line of the service status table,
 * or its header line when no data is given.
 */
public class SJsnlServiceStatus extends JPanel {

    /**
     * Tag used in this class's log lines.
     */
    private static final String CLASSNAME = "SJsdlServiceStatus";
    private static final String MESSAGE_ID_HEADER_SERVICE 
        = "SERVICESTATUS_HEADER_SERVICENAME";
    private static final String MESSAGE_ID_HEADER_STATUS = "SERVICESTATUS_HEADER_STATUS";
    private static final String MESSAGE_ID_HEADER_ERROR_CODE = "SERVICESTATUS_HEADER_ERROR_CODE";

    // fixed status size
    public static final Dimension SIZE_DIM_DEAILSTATUS = new Dimension(385, 20);
    /** column-left(status name) bounds */
    private static final Rectangle BOUNDS_COLUMN_LEFT
                = new Rectangle(0, 0, 180, 20);
    /** column-right(status message) bounds */
    private static final Rectangle BOUNDS_COLUMN_RIGHT
                = new Rectangle(180, 0, 90, 20);

    /** column-error(error code) bounds */
    private static final Rectangle BOUNDS_COLUMN_ERROR
                = new Rectangle(270, 0, 115, 20);
    /** label(status name header) bounds */
    private static final Rectangle BOUNDS_LABEL
                = new Rectangle(8, 2, 160, 16);
    /** label(status header) bounds */
    private static final Rectangle BOUNDS_RIGHT_LABEL
                = new Rectangle(8, 2, 74, 16);

    /** label(error code) bounds */
    private static final Rectangle BOUNDS_ERROR_LABEL
                = new Rectangle(8, 2, 95, 16);
    /** label(status message) bounds */
    private static final Rectangle BOUNDS_ICON_LABEL
                = new Rectangle(28, 2, 54, 16);
    /** message icon bounds */
    private static final Rectangle BOUNDS_ICON
                = new Rectangle(8, 1, 18, 18);
    /** left column */
    private JPanel columnLeft = null;
    /** right column */
    private JPanel columnRight = null;

    /** Error Column */
    private JPanel columnError = null;
    /** left label(status name text) */   
    private JLabel labelLeft = null;
    /** right label(status message text) */
    private JLabel labelRight = null;

    // heading label for the error column, not associated with SJsnlServiceStatusData
    private JLabel labelErrorHead = null;
    /** error label (errCode text) **/
    private JLabel labelError = null;
    /** status icon */
    private SJsnlStatusIcon icon = null;

    /**
     * constructer
     * @param data SJsdlServicesStatusData
     */
    public SJsnlServiceStatus(SJsnlServiceStatusData data) {
        // panel with null layout
        super(null);
        // The child components are created lazily by their getters, so init always works on the
        // same panels and labels of this instance.
        init(data);
        SJsnlLogUtility.putLog(CLASSNAME, "SJsdlServiceStatus", "Created.");
    }

    /**
     * initialize this message object
     * @param data SJsdlServicesStatusData, null for the header line
     */
    public void init(SJsnlServiceStatusData data) {
        SJsnlLogUtility.putLog(CLASSNAME, "init","Start.");

        // arrange layout
        this.setSize(SJsnlServiceStatus.SIZE_DIM_DEAILSTATUS);
        // The row has a 1px border, and each column panel draws its own 1px border inside it.
        this.setBorder(new SJsnlBorder(new Insets(1,1,1,1),
                        SJsnlUIConst.COLOR_DIALOG_TABLE_CONTENTS_BORDER));
        // Only the column panels paint backgrounds; the row itself stays transparent.
        this.setOpaque(false);

        // The panel uses a null layout, so every child needs explicit bounds. Columns get them in
        // their getters and labels get them below. The three columns sit at x = 0, 180 and 270
        // with widths 180 + 90 + 115 = 385, the full row width.
        this.add(this.getColumnLeft());
        this.add(this.getColumnRight());
        this.add(this.getColumnError());

        this.getColumnLeft().add(this.getLabelLeft());
        this.getColumnRight().add(this.getLabelRight());

        // heading of the error column
        this.getColumnError().add(this.getLabelErrorHead());


        // Null data builds the header line: header background and guidance texts, with no icon and
        // no error label.
        if (data == null) {

            this.getColumnLeft().setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_HEADER_BG);
            this.getColumnRight().setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_HEADER_BG);
            this.getColumnError().setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_HEADER_BG);

            this.getLabelLeft().setBounds(SJsnlServiceStatus.BOUNDS_LABEL);
            // The status header is 74px wide at x = 8, inside the 90px right column.
            this.getLabelRight().setBounds(SJsnlServiceStatus.BOUNDS_RIGHT_LABEL);

            //Error label
            this.getLabelErrorHead().setBounds(SJsnlServiceStatus.BOUNDS_ERROR_LABEL);

            this.getLabelLeft().setText(
                SJsnlWordManager.getGuidance(MESSAGE_ID_HEADER_SERVICE));

            this.getLabelRight().setText(
                SJsnlWordManager.getGuidance(MESSAGE_ID_HEADER_STATUS));


            this.getLabelErrorHead().setText(SJsnlWordManager.getGuidance(MESSAGE_ID_HEADER_ERROR_CODE));

        } else {
            //Set colors for a data line
            this.getColumnLeft().setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_LINE_BG);
            this.getColumnRight().setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_LINE_BG);
            this.getColumnError().setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_LINE_BG);

            // On a data line the right column holds the icon at x = 8, 18px wide, and the label at
            // x = 28, a 2px gap after the icon.
            this.getColumnRight().add(this.getIcon());

            this.getLabelLeft().setBounds(SJsnlServiceStatus.BOUNDS_LABEL);
            this.getLabelRight().setBounds(SJsnlServiceStatus.BOUNDS_ICON_LABEL);

            this.getIcon().setBounds(SJsnlServiceStatus.BOUNDS_ICON);

            // The service name is looked up from the function code, not taken from the data
            // directly.
            this.getLabelLeft().setText(
                        SJsnlWordManager.getFunctionName(data.getFuncCode()));

            this.getIcon().setStatus(data.getStatusNum());
            this.getLabelRight().setText(data.getStatus());

            // Only a non-null, non-empty error code gets a clickable label. Otherwise the error
            // column stays blank.
            if (data.getErrCode() != null
                    && !data.getErrCode().equals("")) {
                // Clicking the code opens the error dialog for it.
                this.getLabelError().addMouseListener(new SJsnlServiceStatusLabelErrorMouseListener(data.getErrCode()));
                this.getColumnError().add(this.getLabelError());
                this.getLabelError().setBounds(SJsnlServiceStatus.BOUNDS_ERROR_LABEL);
                this.getLabelError().setText(data.getErrCode());
            }

        }
        SJsnlLogUtility.putLog(CLASSNAME, "init","End.");
    }

    /**
     * getColumnLeft method, creates a simple panel
     * @return JPanel, left column
     */
    private JPanel getColumnLeft() {
        // Created once, with fixed bounds inside the row.
        if (this.columnLeft == null) {
            this.columnLeft = new JPanel(null);
            this.columnLeft.setBounds(SJsnlServiceStatus.BOUNDS_COLUMN_LEFT);
            this.columnLeft.setBorder(
                    new SJsnlBorder(new Insets(1,1,1,1),
                                SJsnlUIConst.COLOR_DIALOG_TABLE_CONTENTS_BORDER));
            this.columnLeft.setOpaque(true);
        }
        return this.columnLeft;
    }

    /**
     * getColumnRight method, creates a panel
     * @return JPanel, right column
     */
    private JPanel getColumnRight() {
        if (this.columnRight == null) {
            this.columnRight = new JPanel(null);
            this.columnRight.setBounds(SJsnlServiceStatus.BOUNDS_COLUMN_RIGHT);
            this.columnRight.setBorder(
                    new SJsnlBorder(new Insets(1,1,1,1),
                                SJsnlUIConst.COLOR_DIALOG_TABLE_CONTENTS_BORDER));
            this.columnRight.setOpaque(true);
        }
        return this.columnRight;
    }

    /**
     * getLabelLeft method, creates a label in the left column
     * @return JLable, left Label
     */
    private JLabel getLabelLeft() {
        if (this.labelLeft == null) {
            this.labelLeft = new JLabel();
            this.labelLeft.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS);
            this.labelLeft.setOpaque(false);
        }
        return this.labelLeft;
    }

    /**
     * getLabelRight method, creates a label in the right column
     * @return JLable, right Label
     */
    private JLabel getLabelRight() {
        if (this.labelRight == null) {
            this.labelRight = new JLabel();
            this.labelRight.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS);
            this.labelRight.setOpaque(false);
        }
        return this.labelRight;
    }

    /**
     * getIcon method, gets a status icon
     * @return SJsdlStatusIcon, status icon
     */
    private SJsnlStatusIcon getIcon() {
        if (this.icon == null) {
            this.icon = new SJsnlStatusIcon();
        }
        return this.icon;
    }

    /**
     * getColumnError method, creates a panel
     * @return JPanel, error column
     */
    private JPanel getColumnError() {
        if (this.columnError == null) {
            this.columnError = new JPanel(null);
            this.columnError.setBounds(SJsnlServiceStatus.BOUNDS_COLUMN_ERROR);
            this.columnError.setBorder(
                    new SJsnlBorder(new Insets(1,1,1,1),
                        SJsnlUIConst.COLOR_DIALOG_TABLE_CONTENTS_BORDER));
            this.columnError.setOpaque(true);
        }
        return this.columnError;
    }

    /**
     * getLabelErrorHead method, creates error header labels
     * @return JLabel, error heading
     */
    private JLabel getLabelErrorHead() {
        if (this.labelErrorHead == null) {
            this.labelErrorHead = new JLabel();
            this.labelErrorHead.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS);
            this.labelErrorHead.setOpaque(false);
        }
        return this.labelErrorHead;
    }

    /**
     * getLabelError method, creates an error label
     * @return JLabel, Error Label
     */
    private JLabel getLabelError() {
        if (this.labelError == null) {
            this.labelError = new JLabel();
            this.labelError.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS);
            this.labelError.setOpaque(false);
            // This border draws a 1px line under the text only, not across the whole label width,
            // and marks the code as clickable.
            this.labelError.setBorder(new Border() {
                public void paintBorder(Component c, Graphics g, int x, int y,
                        int width, int height) {

                    // underline as wide as the text
                    int textWidth = c.getPreferredSize().width;
                    // The horizontal insets are 0, so the preferred width is the width of the text
                    // and icon. The line is drawn on the label's bottom pixel row.
                    g.fillRect(x, y + c.getSize().height - 1,
                        textWidth, 1); 
                }

                public boolean isBorderOpaque() {
                    // Only the line is painted; the column background shows through elsewhere.
                    return false;
                }

                public Insets getBorderInsets(Component c) {
                    // Reserves the bottom pixel for the underline so it does not overlap the text.
                    return new Insets(0, 0, 1, 0);
                }
            });

        }
        return this.labelError;

    }
}
