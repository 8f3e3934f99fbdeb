/*
 * Draws a fixed legend of six status kinds, each line with a status icon and its name on the left
 * and a description on the right. Three parallel arrays supply, for each line, the status enum
 * ordinal for the icon and the message keys for the name and the description. init walks them by
 * index, has createLine build each line and stacks the results. All texts are looked up through
 * the word manager, so the visible words come from its guidance entries.
 */
package lanvivan.snl.view.screen.unitstatus;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import lanvivan.snl.com.def.enums.ServerStatus;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.parts.SJsnlBorder;
import lanvivan.snl.view.parts.unitstatus.SJsnlStatusIcon;

/**
 * サービス状態一覧サマリーテーブルView
 *
 */
public class SJsnlServiceStatusSummaryTable extends JPanel {

    /** クラス名 */
    private static final String CLASSNAME = "SJsnlServiceStatusSummaryTable";

    /** サービスステータスのステータスリスト */
    private static final int[] HEADER_ICON = {ServerStatus.STATUS_READY.ordinal(),
                                     ServerStatus.STATUS_PROCESSING.ordinal(),
                                     ServerStatus.STATUS_STOP.ordinal(),
                                     ServerStatus.STATUS_WARNING.ordinal(),
                                     ServerStatus.STATUS_ERROR.ordinal(),
                                     ServerStatus.STATUS_UNKNOWN.ordinal()};

    /** ステータス表示メッセージ */
    private static final String[] HEADER_TEXT = {"SERVICESTATUS_STATUS_READY",
                                    "SERVICESTATUS_STATUS_PROCESS",
                                    "SERVICESTATUS_STATUS_STOP",
                                    "SERVICESTATUS_STATUS_WARNING",
                                    "SERVICESTATUS_STATUS_ERROR",
                                    "SERVICESTATUS_STATUS_UNKNOWN"};

    /** ステータス説明メッセージ */
    private static final String[] DESC_TEXT = {"SERVICESTATUS_STATUS_READY_DESC",
                                  "SERVICESTATUS_STATUS_PROCESS_DESC",
                                  "SERVICESTATUS_STATUS_STOP_DESC",
                                  "SERVICESTATUS_STATUS_WARNING_DESC",
                                  "SERVICESTATUS_STATUS_ERROR_DESC",
                                  "SERVICESTATUS_STATUS_UNKNOWN_DESC"};

    /** ステータス一覧デフォルトサイズ ヘッダ */
    private static final Dimension SIZE_LINE =
                                 new Dimension(385,  20);

    /** 位置 カラム左 */
    private static final Rectangle BOUNDS_COLUMN_LEFT =
                          new Rectangle(0, 0, 120, 20);

    /** 位置 カラム右 */
    private static final Rectangle BOUNDS_COLUMN_RIGHT =
                          new Rectangle(120, 0, 265, 20);

    /** 位置 説明Label 詳細 */
    private static final Rectangle BOUNDS_LABEL =
                          new Rectangle(8, 2, 245, 16);

    /** 位置 アイコンLabelタイトル */
    private static final Rectangle BOUNDS_ICON_LABEL =
                          new Rectangle(28, 2, 80, 16);

    /** 位置 ステータスアイコン */
    private static final Rectangle BOUNDS_ICON =
                          new Rectangle(8, 1, 18, 18);


    /**
     * コンストラクタ。<br>
     * インタフェース初期化。
     *
     */
    public SJsnlServiceStatusSummaryTable() {
        // The null layout lets init place each line at exact coordinates.
        super(null);
        init();
    }

    /**
     * 初期化。ステータス説明を設定。<br>
     *
     */
    public void init() {

        //初期化開始
        SJsnlLogUtility.putLog(CLASSNAME, "init", "Start.");

        // ステータス一覧枠の設定
        setBorder(new SJsnlBorder(new Insets(2, 2, 2, 2),
                                     SJsnlUIConst.COLOR_DIALOG_TABLE_BORDER));
        // The panel is transparent so the parent background shows between the lines and inside the
        // 2-pixel border.
        setOpaque(false);

        // ステータヘッダを1/1追加
        for (int i = 0; i < HEADER_ICON.length; i++) {

            // ステータヘッダを作成
            JPanel newline = createLine(i);

            // ステータヘッダの幅を設定
            newline.setBounds(2, 2 + i * SIZE_LINE.height, SIZE_LINE.width,
                                                                SIZE_LINE.height);
            // Index i picks the same status in all three arrays, and the loop runs over
            // HEADER_ICON's length, so the other two arrays need at least that many entries. Line
            // i sits at y = 2 + i * 20, so the six lines fill 2 to 122; with the 2-pixel border
            // this gives the 124 by 389 size the screen uses.
            add(newline);

        }

        // 初期化終了
        SJsnlLogUtility.putLog(CLASSNAME, "init", "End.");

    }

    /**
     * ステータヘッダ生成を行う。<br>
     *
     * @param num
     *            行番号
     */
    private JPanel createLine(int num) {

        // ステータヘッダ作成開始
        SJsnlLogUtility.putLog(CLASSNAME, "createLine", "Start.");

        // ステータヘッダ作成
        JPanel summary = new JPanel(null);
        setSize(SIZE_LINE);
        summary.setBorder(new SJsnlBorder(new Insets(1, 1, 1, 1),
              SJsnlUIConst.COLOR_DIALOG_TABLE_CONTENTS_BORDER));

        // ステータヘッダカラム左作成
        JPanel column_left = new JPanel(null);
        // The left column covers x 0 to 120 and the right one 120 to 385, so together they fill
        // the line's 385-pixel width with no gap.
        column_left.setBounds(BOUNDS_COLUMN_LEFT);
        column_left.setBorder(new SJsnlBorder(new Insets(1, 1, 1, 1),
                SJsnlUIConst.COLOR_DIALOG_TABLE_CONTENTS_BORDER));
        column_left.setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_HEADER_BG);
        column_left.setOpaque(true);

        // ステータスアイコンを作成
        SJsnlStatusIcon icon = new SJsnlStatusIcon();
        // setStatus receives the enum ordinal, so HEADER_ICON's values depend on the declaration
        // order of ServerStatus.
        icon.setStatus(HEADER_ICON[num]);
        // The 18-pixel icon at x 8 ends at 26, and the name label starts at 28, leaving a 2-pixel
        // gap.
        icon.setBounds(BOUNDS_ICON);

        column_left.add(icon);

        // アイコンLabelタイトル作成
        JLabel icon_label = new JLabel();
        icon_label.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS);
        icon_label.setOpaque(false);
        // HEADER_TEXT[num] is a message key that the word manager resolves, not the displayed text
        // itself.
        icon_label.setText(SJsnlWordManager.getGuidance(HEADER_TEXT[num]));
        icon_label.setBounds(BOUNDS_ICON_LABEL);

        column_left.add(icon_label);

        summary.add(column_left);

        // ステータヘッダカラム右作成
        JPanel column_right = new JPanel(null);
        column_right.setBounds(BOUNDS_COLUMN_RIGHT);
        column_right.setBorder(new SJsnlBorder(new Insets(1, 1, 1, 1),
                SJsnlUIConst.COLOR_DIALOG_TABLE_CONTENTS_BORDER));
        // The left column uses the header background and the right column the line background,
        // which sets the name apart from the description.
        column_right.setBackground(SJsnlUIConst.COLOR_DIALOG_TABLE_LINE_BG);
        column_right.setOpaque(true);

        // 説明Label詳細を作成
        JLabel label = new JLabel();
        label.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS);
        label.setOpaque(false);
        label.setText(SJsnlWordManager.getGuidance(DESC_TEXT[num]));
        label.setBounds(BOUNDS_LABEL);

        column_right.add(label);

        summary.add(column_right);

        // ステータヘッダ作成終了
        SJsnlLogUtility.putLog(CLASSNAME, "createLine", "End.");

        // The returned line has no bounds of its own; init sets them when it adds the line.
        return summary;

    }

}
