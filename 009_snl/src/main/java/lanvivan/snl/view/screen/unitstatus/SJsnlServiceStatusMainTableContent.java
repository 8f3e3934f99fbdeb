/*
 * Creates one status row for each entry of the given list and stacks them vertically at a fixed
 * row height for the scroll pane to show. The panel's preferred size is set from the entry count,
 * because with a null layout the viewport has no other way to learn how tall the content is.
 */
package lanvivan.snl.view.screen.unitstatus;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;

import lanvivan.snl.com.data.SJsnlServiceStatusData;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * サービス状態一覧メインテーブルContentView
 *
 */
public class SJsnlServiceStatusMainTableContent extends JPanel {

    private static final String CLASSNAME = "SJsdlServiceStatusMainTableContent";

    /** ステータスリスト幅 */
    private static final int WIDTH_STATUSLIST = 385;

    /** リストのScrollPane */
    private SJsnlServiceStatusMainTableScroll scrollPane = null;

    /**
     * コンストラクタ。<br>
     *
     *
     * @param serviceStatus
     *            サービス状態情報
     */
    public SJsnlServiceStatusMainTableContent(List<SJsnlServiceStatusData> serviceStatus) {
        super(null);
        init(serviceStatus);
        SJsnlLogUtility.putLog(CLASSNAME,
        CLASSNAME, "Created.");
    }

    /**
     * 初期化。SJsnlServiceStatusMainTableScrollから
     * サービス状態一覧SCROLL以外を設定。<br>
     *
     * @param serviceStatus
     *            サービス状態情報
     */
    public void init(List<SJsnlServiceStatusData> serviceStatus) {

        SJsnlLogUtility.putLog(CLASSNAME, "init", "Start.");

        // サービス状態一覧SCROLL NON OPAQUE
        setOpaque(false);

        // サービス状態一覧SCROLLの幅
        setPreferredSize(new Dimension(WIDTH_STATUSLIST,
                serviceStatus.size()
                        * SJsnlServiceStatus.SIZE_DIM_DEAILSTATUS.height));

        // 位置リセット
        int listpos = 0;

        // 詳細ステータスを1/1追加
        for (SJsnlServiceStatusData result : serviceStatus) {

            // Row y is listpos times the row height, so the third entry (listpos 2) starts two row
            // heights down, matching the preferred height of count times row height; an empty list
            // adds no rows and gives height 0.
            SJsnlServiceStatus newline = new SJsnlServiceStatus(result);
            newline.setBounds(0, listpos
                    * SJsnlServiceStatus.SIZE_DIM_DEAILSTATUS.height,
                    SJsnlServiceStatus.SIZE_DIM_DEAILSTATUS.width,
                    SJsnlServiceStatus.SIZE_DIM_DEAILSTATUS.height);

            add(newline);

            listpos++;

        }

        SJsnlLogUtility.putLog(CLASSNAME, "init", "End.");

    }

    /**
     * 親Scrollのセットメソッド。<br>
     *
     * @param scroll
     *            親
     */
    public void setScrollPane(SJsnlServiceStatusMainTableScroll scroll) {
        // Keeps a back reference to the enclosing scroll pane, which sets it right after creating
        // this panel.
        scrollPane = scroll;
    }

}
