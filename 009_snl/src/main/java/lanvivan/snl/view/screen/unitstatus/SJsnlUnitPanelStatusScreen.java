/*
 * Lays out the unit status dialog: a centre pane with a legend table above the service-status
 * list, and a footer with a close button. The controller passed in supplies the status list, the
 * window title and the close action, so it is stored before any part is built. Parts sit at
 * absolute bounds inside a fixed 434 by 528 window that cannot be resized, which keeps those
 * coordinates valid.
 */
package lanvivan.snl.view.screen.unitstatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.ctl.unitstatus.SJsnlUnitPanelStatusController;
import lanvivan.snl.view.parts.SJsnlButton;
import lanvivan.snl.view.parts.pane.SJsnlFooterPane;
import lanvivan.snl.view.parts.pane.SJsnlPane;
import lanvivan.snl.view.screen.SJsnlScreenBase;

public class SJsnlUnitPanelStatusScreen extends SJsnlScreenBase {

    /**
     * コントローラ
     */
    private SJsnlUnitPanelStatusController ctl = null;

    /** フッタ [閉じる]ボタン */
    private SJsnlButton closeBtn = null;

    /** 下部ボタンペイン */
    SJsnlFooterPane footerPane = null;

    /** 位置 サービス状態一覧サマリーテーブル */
    private static final Rectangle BOUNDS_SUMMARYTABLE =
            new Rectangle(14, 16, 389, 124);

    /** 位置 サービス状態一覧メインテーブル */
    private static final Rectangle BOUNDS_MAINTABLE =
            new Rectangle(14, 148, 389, 300);

    /** サイズ 閉じる */
    private static final Dimension CLOSE_BUTTON_SIZE =
            new Dimension(80, 20);

    /** サービス状態一覧メインテーブル */
    private SJsnlServiceStatusMainTable mainTable = null;

    /** サービス状態一覧サマリーテーブル */
    private SJsnlServiceStatusSummaryTable summaryTable = null;

    /**
     * コンストラクタ。<br>
     *
     *
     * @param statuscontroller <br>
     *            サービス状態コントローラ
     */
    public SJsnlUnitPanelStatusScreen(
            SJsnlUnitPanelStatusController statuscontroller) {

        // 引数を保持
        ctl = statuscontroller;

        // Pane(Center)
        SJsnlPane centerPane = new SJsnlPane(null);

        // サービス状態一覧サマリーテーブルを追加
        centerPane.add(getSummaryTable());

        // サービス状態一覧メインテーブルを追加
        centerPane.add(getMainTable());

        // The summary spans y 16 to 140 and the main table 148 to 448, leaving an 8-pixel gap, and
        // both are 389 wide at x 14.
        add(centerPane, BorderLayout.CENTER);

        // 底(閉じる)ボタンエリア設定
        add(getFooterPane(), BorderLayout.PAGE_END);

    }

    /**
     * サービス状態一覧サマリーテーブルのGetterメソッドです。
     *
     * @return サービス状態一覧サマリーテーブル
     */
    private SJsnlServiceStatusSummaryTable getSummaryTable() {

        // 詳細View以外は、初期化
        if (summaryTable == null) {

            // サービス状態一覧サマリーテーブルの設定
            summaryTable = new SJsnlServiceStatusSummaryTable();
            // These 389 by 124 bounds match the legend's six 20-pixel lines plus its 2-pixel
            // border.
            summaryTable.setBounds(BOUNDS_SUMMARYTABLE);

        }
        return summaryTable;
    }

    /**
     * サービス状態一覧メインテーブルのGetterメソッドです。
     *
     * @return サービス状態一覧メインテーブル
     */
    private SJsnlServiceStatusMainTable getMainTable() {

        // 詳細View以外は、初期化
        if (mainTable == null) {

            // サービス状態一覧メインテーブルの設定
            mainTable = new SJsnlServiceStatusMainTable(
                    ctl.getUnitServiceStatus());
            // The 389 by 300 area is exactly what the main table's stacked title, header, list and
            // footer fill.
            mainTable.setBounds(BOUNDS_MAINTABLE);

        }
        return mainTable;
    }

    /**
     * 下部ボタンエリアのGetterメソッドです。
     *
     * @return 下部ボタンエリア
     */
    private SJsnlFooterPane getFooterPane() {

        // 下部ボタンペイン
        footerPane = new SJsnlFooterPane(new Rectangle(0,
                getSize().height - 31, getSize().width, 31));

        // 閉じるボタン
        closeBtn = new SJsnlButton(SJsnlWordManager.getGuidance("BUTTON_CLOSE"),
                wrapInvoker(ctl.pushCloseButton()));
        // The button gets an 80 by 20 preferred size, and its action is the controller's close
        // invoker wrapped by wrapInvoker.
        closeBtn.setPreferredSize(CLOSE_BUTTON_SIZE);

        footerPane.add(closeBtn);

        // A new pane and button are made on each call, as a 31-pixel band at the bottom of the
        // size the screen has at that moment.
        return footerPane;
    }

    /**
     * SJsnlInvokerでラップし直すメソッドです。<br>
     *
     *
     * @param inv <br>
     *            SJsnlInvoker
     *
     * @return SJsnlInvokerでラップし直した結果
     */
    private SJsnlInvoker wrapInvoker(SJsnlInvoker inv) {

        // The returned invoker only forwards invoke to the controller's invoker, so the button
        // holds its own invoker object.
        return new SJsnlInvoker() {
            @Override
            public void invoke() {
                inv.invoke();
            }
        };

    }

    /*
     * (非 Javadoc)
     *
     *
     * @see lanvivan.snl.view.screen.SJsnlScreenBase#getDefaultWidth()
     */
    @Override
    public int getDefaultWidth() {
        // The 389-pixel tables placed at x 14 end at 403, inside this width.
        return 434;
    }

    /*
     * (非 Javadoc)
     *
     *
     * @see lanvivan.snl.view.screen.SJsnlScreenBase#getDefaultHeight()
     */
    @Override
    public int getDefaultHeight() {
        return 528;
    }

    /*
     * (非 Javadoc)
     *
     *
     * @see lanvivan.snl.view.screen.SJsnlScreenBase#getWindowTitle()
     */
    @Override
    public String getWindowTitle() {
        // The title is read from the controller on each call and is not stored here.
        return ctl.getDialogTitle();
    }

    /*
     * (非 Javadoc)
     *
     *
     * @see lanvivan.snl.view.screen.SJsnlScreenBase#resizableWindowSize()
     */
    @Override
    public boolean resizableWindowSize() {
        return false;
    }

}
