/*
 * Wraps the status row content in a borderless, transparent scroll pane that scrolls only
 * vertically. The constructor stores the list and builds the content once through a lazy getter,
 * which also gives the content a reference back to this pane. redraw makes layout and painting run
 * again after the content changes.
 */
package lanvivan.snl.view.screen.unitstatus;

import java.util.List;

import javax.swing.JScrollPane;

import lanvivan.snl.com.data.SJsnlServiceStatusData;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * サービス状態一覧メインテーブルViewのScrollView
 *
 */
public class SJsnlServiceStatusMainTableScroll extends JScrollPane {

    /**クラス名*/
    private static final String CLASSNAME = "SJsnlServiceStatusMainTableScroll";

    /** ステータスリスト */
    private SJsnlServiceStatusMainTableContent statusList = null;

    /** サービス状態情報 */
    private List<SJsnlServiceStatusData> unitServiceStatus = null;

    /**
     * コンストラクタ。<br>
     *
     * @param serviceStatus
     *            サービス状態情報
     */
    public SJsnlServiceStatusMainTableScroll(List<SJsnlServiceStatusData> serviceStatus) {

        // The no-argument JScrollPane constructor runs first, so init configures an empty pane and
        // then installs the content as its viewport view.
        init(serviceStatus);
        SJsnlLogUtility.putLog(CLASSNAME, "SJsdlServiceStatusMainTableScroll", "Created.");

    }

    public void init(List<SJsnlServiceStatusData> serviceStatus) {

        SJsnlLogUtility.putLog("SJsnlServiceStatusMainTableScroll", "init", "Start.");

        // The list is stored before the content is built, because getStatusListContent reads this
        // field.
        unitServiceStatus = serviceStatus;

        // サービス状態一覧SCROLL 垂直スクロールバー 表示
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // サービス状態一覧SCROLL 水平スクロールバー 非表示
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // サービス状態一覧SCROLL PADDING
        setBorder(null);

        // ステータスリストを初期表示
        setViewportView(getStatusListContent());
        // The viewport is made transparent too; otherwise its own background would hide the parent
        // behind the rows.
        getViewport().setOpaque(false);

        // サービス状態一覧SCROLL OPAQUE
        setOpaque(false);

        SJsnlLogUtility.putLog(CLASSNAME, "init", "End.");

    }

    /**
     * ステータスリストのGetterメソッドです。
     *
     * @return ステータスリスト
     */
    private SJsnlServiceStatusMainTableContent getStatusListContent() {

        // ステータスリスト以外
        if (statusList == null) {

            // ステータスリストの設定
            statusList = new SJsnlServiceStatusMainTableContent(unitServiceStatus);
            statusList.setScrollPane(this);

        }

        return statusList;
    }

    /**
     * サービス状態一覧SCROLLの再設定メソッドです。
    */
    public void redraw() {

        SJsnlLogUtility.putLog(CLASSNAME, "redraw", "Start.");

        // invalidate marks this pane's layout stale, repaint queues a paint, and validate lays it
        // out again, so the scroll range follows the content's current preferred size.
        invalidate();
        repaint();
        validate();

        SJsnlLogUtility.putLog(CLASSNAME, "redraw", "End.");

    }

}
