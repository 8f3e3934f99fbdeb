package lanvivan.snl.view.screen.unitlist;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.parts.SJsnlToolTip;
import lanvivan.snl.view.screen.unitstatus.SJsnlUnitPanelStatusMouseListener;

/**
 * Class Name: SJsnlUnitListTable
 * This class represents the table that lists all the unit.
 */
public class SJsnlUnitListTable extends JTable {

    /**
     * Declaration:
     * DefaultTableModel
     */
    private DefaultTableModel model = null;

    /**
     * constructor
     * @param data Table data to show
     * @param url URL passed to the status mouse listener
     * @param selectListner Invoked when the selection changes
     */
    public SJsnlUnitListTable(String[][] data, String url, final SJsnlInvoker selectListner){
        //Create Table Model
        model = createTableModel();
        // Set model and columns width
        this.setModel(model);
        // Columns are looked up by their guidance header text, so this must run after setModel and
        // use the same words as createTableModel.
        setColumnWidth();

        //Set data to table
        for(String[] row : data){
            // Each row holds its values in the column order of createTableModel.
            model.addRow(row);
        }

        this.setRowHeight(20);
        // Sorting means view and model row indices can differ, which is why callers convert them
        // with convertRowIndexToModel.
        this.setAutoCreateRowSorter(true);
        // Apply single selection mode
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // No filtering on getValueIsAdjusting, so the invoker can run several times during
                // one mouse selection.
                selectListner.invoke();
            }
        });

        // Register listener
        addMouseListener(new SJsnlUnitPanelStatusMouseListener(this, url));
    }

    /**
     * Method Name: createTableModel
     * Create table model.
     * @return Default table Model
     */
    private DefaultTableModel createTableModel(){

        // This order fixes the model column indices. For example, the status column is at index 9.
        String[] colName = {
                // Column names on the list screen
                SJsnlWordManager.getGuidance("COLUMN_UNITNAME"), SJsnlWordManager.getGuidance("COLUMN_USER"),
                SJsnlWordManager.getGuidance("COLUMN_MODEL"), SJsnlWordManager.getGuidance("COLUMN_SERIAL"),
                SJsnlWordManager.getGuidance("COLUMN_CTL1"), SJsnlWordManager.getGuidance("COLUMN_CTL2"),
                SJsnlWordManager.getGuidance("COLUMN_VERSION"), SJsnlWordManager.getGuidance("COLUMN_CONFIG"),
                SJsnlWordManager.getGuidance("COLUMN_CB"), SJsnlWordManager.getGuidance("COLUMN_STATUS"),
                SJsnlWordManager.getGuidance("COLUMN_DESCRIPTION")
        };

        // The model starts with zero rows; the constructor adds the data afterwards.
        return new DefaultTableModel(colName, 0);
    }

    /**
     * Method Name: setColumnWidth
     * This method sets the columns width i.e. the size of each column on the page
     */
    private void setColumnWidth(){
        // Columns not listed here keep the default width.
        getColumn(SJsnlWordManager.getGuidance("COLUMN_UNITNAME")).setPreferredWidth(100);
        getColumn(SJsnlWordManager.getGuidance("COLUMN_MODEL")).setPreferredWidth(150);
        getColumn(SJsnlWordManager.getGuidance("COLUMN_SERIAL")).setPreferredWidth(50);
        getColumn(SJsnlWordManager.getGuidance("COLUMN_CTL1")).setPreferredWidth(50);
        getColumn(SJsnlWordManager.getGuidance("COLUMN_CTL2")).setPreferredWidth(50);
        getColumn(SJsnlWordManager.getGuidance("COLUMN_VERSION")).setPreferredWidth(100);
        getColumn(SJsnlWordManager.getGuidance("COLUMN_CONFIG")).setPreferredWidth(100);
        getColumn(SJsnlWordManager.getGuidance("COLUMN_CB")).setPreferredWidth(110);
    }

    /**
     * Method Name: getToolTipText
     * This method retrieves toolTip text
     * @param event Mouse Event
     * @return String
     */
    public String getToolTipText(MouseEvent event){
        // Returns ToolTip to display when refer to cursor.
        return (String) getModel().getValueAt(convertRowIndexToModel(rowAtPoint(event.getPoint())), convertColumnIndexToModel(columnAtPoint(event.getPoint())));
    }

    /**
     * Method Name: createToolTip
     * This method creates the tooltips
     */
    public JToolTip createToolTip(){
        return new SJsnlToolTip();
    }

    /**
     * Method Name: getScrollableTracksViewportWidth
     * When resizing the Screen, Table is extended on the resized Screen as well.
     * @return Resized Screen with the table size extended
     */
    public boolean getScrollableTracksViewportWidth() {
        // The table stretches to the viewport only while its preferred width is smaller. Otherwise
        // it keeps its preferred width so the scroll pane can scroll horizontally.
        return getPreferredSize().width < getParent().getWidth();
    }

    /**
     * Method Name: isCellEditable
     * This method checks if cells editable in the table
     * @param row Row position
     * @param column Column position
     * @return Always false, cells are not editable
     */
    public boolean isCellEditable(int row, int column){
        // Cells are read-only, but rows can still be selected.
        return false;
    }

    /**
     * Method Name: prepareRenderer
     * Highlights the Status column with its own color and an underline.
     * @param renderer TableCellRenderer
     * @param row  Row position
     * @param column Column position
     * @return JComponent
     */
    public JComponent prepareRenderer(TableCellRenderer renderer, int row, int column){
        // The renderer component is reused for many cells, so each branch sets the foreground.
        // Otherwise the status color would carry over into other cells.
        JComponent c = (JComponent)super.prepareRenderer(renderer, row, column);
        if(getColumnName(column).equals(SJsnlWordManager.getGuidance("COLUMN_STATUS"))){
            c.setForeground(SJsnlUIConst.COLOR_STATUS_COLUMN_COLOR);
            Font font = c.getFont();
            // The attributes are copied into a new map, and deriveFont returns a new Font, so the
            // renderer's current font object is not altered.
            Map attributes = new HashMap(font.getAttributes());
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
            font = font.deriveFont(attributes);
            c.setFont(font);
        }
        else{
            // Restores the table's normal color for every non-Status cell.
            c.setForeground(getForeground());
        }
        return c;
    }
}
