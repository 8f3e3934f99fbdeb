/*
 * Builds the bordered service-status list: a grey title strip, a header row, a scrolling list with
 * one row per status entry, and a footer that shows the entry count. The constructor's list is
 * stored first and then read by the lazy getters, which build each part once and place it at fixed
 * bounds inside the null layout. The scroll part passes the same list on to the content panel that
 * creates the rows, so the footer count and the number of rows come from one list.
 */
package lanvivan.snl.view.screen.unitstatus;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import lanvivan.snl.com.data.SJsnlServiceStatusData;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.parts.SJsnlBorder;

/**
 * サービス状態一覧メインテーブルView
 *
 */
public class SJsnlServiceStatusMainTable extends JPanel {

    private static final String CLASSNAME = "SJsnlServiceStatusMainTable";

    /** サービス状態一覧タイトル */
    private static final String MESSAGE_ID_LISTTITLE = "SERVICESTATUS_LISTTITLE";

    /** サービス状態一覧フッター */
    private static final String MESSAGE_ID_FOOTER    = "SERVICESTATUS_FOOTER";

    /** 背景色 タイトル行 */
    private static final Color COLOR_BG_TITLE = new Color(128, 128, 128);

    /** 背景色 フッター行 */
    private static final Color COLOR_BG_FOOTER = new Color(191, 191, 191);

    /** 位置 リストヘッダタイトル */
    private static final Rectangle BOUNDS_LISTTITLE = new Rectangle(2, 2, 385, 26);

    /** 位置 リストヘッダタイトルラベル */
    private static final Rectangle BOUNDS_LISTTITLE_LABEL = new Rectangle(4,  0, 120, 24);

    /** 位置 リストヘッダ */
    private static final Rectangle BOUNDS_LISTHEADER = new Rectangle(2, 28, 385, 20);

    /** 位置 リストスクロール */
    private static final Rectangle BOUNDS_LISTSCROLL = new Rectangle(2, 48, 385, 226);

    /** 位置 リストフッター */
    private static final Rectangle BOUNDS_LISTFOOTER = new Rectangle(2, 274, 385, 24);

    /** 位置 リストフッターラベル */
    private static final Rectangle BOUNDS_LISTFOOTER_LABEL = new Rectangle(236,  0, 145, 24);

    /** タイトル */
    private JPanel listTitle = null;

    /** ヘッダ */
    private SJsnlServiceStatus header = null;

    /** フッタ */
    private JPanel footer = null;

    /** コンテント */
    private SJsnlServiceStatusMainTableScroll scrollPane = null;

    /** サービス状態情報 */
    private List<SJsnlServiceStatusData> unitServiceStatus = null;

    /**
     * コンストラクタ。<br>
     *
     *
     * @param serviceStatus
     *            サービス状態情報
     */
    public SJsnlServiceStatusMainTable(List<SJsnlServiceStatusData> serviceStatus) {
        // A null layout is needed because every child is placed by setBounds. The four stacked
        // bounds fill the 300-pixel height the screen gives this panel: title 2 to 28, header 28
        // to 48, list 48 to 274, footer 274 to 298.
        super(null);
        init(serviceStatus);
        SJsnlLogUtility.putLog(CLASSNAME, "SJsnlServiceStatusMainTable",
                "Created.");
    }

    /**
     * 初期化。<br>
     *
     *
     * @param serviceStatus
     *            サービス状態情報
     */
    public void init(List<SJsnlServiceStatusData> serviceStatus) {

        /** サービス状態情報 */
        unitServiceStatus = serviceStatus;

        // サービス状態一覧枠
        setBorder(new SJsnlBorder(new Insets(2, 2, 2, 2), Color.BLACK));
        // This must come after the list assignment above, because the getters called next read
        // unitServiceStatus; the panel is transparent so the parent shows inside the 2-pixel
        // border.
        setOpaque(false);

        // タイトル
        add(getListTitle());

        // ヘッダ
        add(getHeader());

        // コンテント
        add(getScrollPane());

        // フッター
        add(getFooter());

    }

    /**
     * サービス状態一覧SCROLLのGetterメソッドです。
     *
     * @return サービス状態一覧SCROLL
     */
    private SJsnlServiceStatusMainTableScroll getScrollPane() {

        // サービス状態一覧SCROLL以外
        if (scrollPane == null) {

            // サービス状態一覧SCROLLの設定
            scrollPane =
                new SJsnlServiceStatusMainTableScroll(
                        unitServiceStatus);
            scrollPane.setBounds(BOUNDS_LISTSCROLL);

        }

        return scrollPane;

    }

    /**
     * サービス状態一覧タイトルのGetterメソッドです。
     *
     * @return サービス状態一覧タイトル
     */
    private JPanel getListTitle() {

        // サービス状態一覧タイトル以外
        if (listTitle == null) {

            // サービス状態一覧タイトルの設定
            listTitle = new JPanel(null);
            // The strip spans the full 385-pixel inner width, and its 2-pixel bottom border
            // separates it from the header row that starts at y 28.
            listTitle.setBounds(BOUNDS_LISTTITLE);
            listTitle.setBorder(new SJsnlBorder(new Insets(0, 0, 2, 0),
                    SJsnlUIConst.COLOR_DIALOG_TABLE_BORDER));
            listTitle.setBackground(COLOR_BG_TITLE);
            listTitle.setOpaque(true);

            // サービス状態一覧タイトルラベルの設定
            JLabel label = new JLabel();
            label.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS_LARGE);
            label.setForeground(SJsnlUIConst.COLOR_DIALOG_TITLE);
            label.setOpaque(false);
            label.setText(SJsnlWordManager
                    .getGuidance(MESSAGE_ID_LISTTITLE));
            // The label sits at x 4 in the title strip, 24 high, leaving the strip's bottom 2
            // pixels for the border.
            label.setBounds(BOUNDS_LISTTITLE_LABEL);

            listTitle.add(label);

        }

        return listTitle;

    }

    /**
     * サービス状態一覧ヘッダのGetterメソッドです。
     *
     * @return サービス状態一覧ヘッダ
     */
    private SJsnlServiceStatus getHeader() {

        // ヘッダ以外
        if (header == null) {

            // ヘッダの設定
            header = new SJsnlServiceStatus(null);
            // The header is a status row built with no data item, placed in the 20-pixel band
            // between the title and the list.
            header.setBounds(BOUNDS_LISTHEADER);

        }

        return header;

    }

    /**
     * サービス状態一覧フッタのGetterメソッドです。
     *
     * @return サービス状態一覧フッタ
     */
    private JPanel getFooter() {

        // フッタ以外
        if (footer == null) {

            // フッタの設定
            footer = new JPanel(null);
            footer.setBounds(BOUNDS_LISTFOOTER);
            footer.setBorder(new SJsnlBorder(new Insets(2, 0, 0, 0),
                    SJsnlUIConst.COLOR_DIALOG_TABLE_BORDER));
            footer.setBackground(COLOR_BG_FOOTER);
            footer.setOpaque(true);

            // フッターラベルの設定
            JLabel label = new JLabel();
            label.setFont(SJsnlUIConst.FONT_DIALOG_CONTENTS_LARGE);
            label.setForeground(SJsnlUIConst.COLOR_DIALOG_TEXT);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setOpaque(false);
            // The text is the guidance string followed directly by the entry count, so 7 entries
            // end the text with 7 and an empty list shows 0.
            label.setText(SJsnlWordManager.getGuidance(MESSAGE_ID_FOOTER)
                    + unitServiceStatus.size());
            // The right-aligned label runs from x 236 to 381, so the text ends 4 pixels before the
            // strip's right edge.
            label.setBounds(BOUNDS_LISTFOOTER_LABEL);

            footer.add(label);

        }

        return footer;

    }

}
