/*
 * Opens a status dialog when a cell in the unit list's status column is clicked. The clicked row's
 * values are copied into a map keyed by column name, and that map goes with the stored address
 * string to a new status controller, which the GUI manager shows.
 */
package lanvivan.snl.view.screen.unitstatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import lanvivan.snl.com.def.enums.UnitDataListColumns;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.ctl.unitstatus.SJsnlUnitPanelStatusControllerImpl;
import lanvivan.snl.view.screen.unitlist.SJsnlUnitListTable;

public class SJsnlUnitPanelStatusMouseListener extends MouseAdapter {

    /**クラス名*/
    private static final String CLASSNAME = "SJsnlUnitPanelStatusMouseListener";

    /** リスト */
    private SJsnlUnitListTable parent = null;
    private String url = null;

    /**
     * The map keeps insertion order, so entries follow column order; as a field it is reused, and
     * each click writes over the same keys.
     */
    private Map<String, String> unitData = new LinkedHashMap<String, String>();

    /**
     * コンストラクタ。<br>
     *
     * @param parent 親
     */
    public SJsnlUnitPanelStatusMouseListener(SJsnlUnitListTable parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        //クリックされた行,列の番号取得
        int row = parent.rowAtPoint(e.getPoint());
        // The status column is found by comparing its displayed name with the guidance text for
        // COLUMN_STATUS, so the match follows the current wording.
        int column = parent.columnAtPoint(e.getPoint());

        //Statusのセル（ステータス表示に設定されている）がクリックされたらパネルの情報とステータスのダイアログを下記パラメータ分を引数に表示
        if(parent.getColumnName(column).equals(SJsnlWordManager.getGuidance("COLUMN_STATUS"))){

            // The view row and each view column are converted to model indexes before the read, so
            // a sorted or reordered table still yields the clicked row's data.
            for(int i = 0; i < UnitDataListColumns.getUnitDataListLength(); i++){

              //カラム名取得
              String columnName = parent.getColumnName(i);

              //セル内容取得
              String cellVal = (String)parent.getModel().getValueAt(parent.convertRowIndexToModel(row), parent.convertColumnIndexToModel(i));

              //カラム名とセル内容を連想配列に格納
              unitData.put(columnName, cellVal);

            }

            //ステータス用のポップアップダイアログ表示
            SJsnlGUIManager.showScreenDialog(new SJsnlUnitPanelStatusControllerImpl(unitData, url));

        }

    }

}
