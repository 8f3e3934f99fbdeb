/*
 * Shows a read-only two-column table of service names and statuses, with headers taken from
 * localized guidance words. The table is styled to blend into the screen that creates it.
 */
package lanvivan.snl.view.screen.waitready;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.view.def.SJsnlUIConst;

/**
 * WaitingReadyStatusTable(サービス状態テーブル) Class.
 *
 * @name SJsnlWaitingReadyStatusTable
 */
public class SJsnlWaitingReadyStatusTable extends JTable {

  /** Model. */
  private DefaultTableModel model = null;

  /**
   * Constructor.
   * 
   * @param data Data
   * @param screen Screen
   */
  public SJsnlWaitingReadyStatusTable(String[][] data, SJsnlWaitReadyScreen screen) {
    model = createTableModel();
    setModel(model);
    // Must follow setModel, because getColumn looks up columns by their header text, which only
    // exists once the model is set.
    setColumnWidth();

    for (String[] buf : data) {
      // DefaultTableModel pads a short row with nulls and drops extra values, so each row fills
      // exactly two columns.
      model.addRow(buf);
    }

    setRowHeight(26);
    setOpaque(true);
    // The colour is copied once, so later changes to the screen's background are not followed.
    setBackground(screen.getBackground());
    setFont(SJsnlUIConst.FONT_WAITING_READY_MESSAGE);
    setShowGrid(false);
    setFocusable(false);
    setRowSelectionAllowed(false);
  }

  /**
   * CreateTableModel.
   * 
   * @return TableModel
   */
  private DefaultTableModel createTableModel() {
    String[] col = {SJsnlWordManager.getGuidance("SERVICE_COLUMN"),
        SJsnlWordManager.getGuidance("STATUS_COLUMN")};

    // The model starts with zero rows.
    DefaultTableModel dtm = new DefaultTableModel(col, 0);

    return dtm;
  }

  /**
   * setColumnWidth.
   */
  private void setColumnWidth() {
    getColumn(SJsnlWordManager.getGuidance("SERVICE_COLUMN")).setPreferredWidth(200);
    getColumn(SJsnlWordManager.getGuidance("STATUS_COLUMN")).setPreferredWidth(200);
  }

  /**
   * セルの内容を変更できるかどうか判定.
   * 
   * @param row ロケーション行
   * @param column ロケーション列
   * @return セルの内容を変更できるかどうか
   */
  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
