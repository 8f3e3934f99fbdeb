/*
 * Builds the unit list screen: a sortable table of units filled from the controller's table data,
 * a refresh button at the top right, and a footer holding a version label plus Connect and Cancel
 * buttons. Every button action is wrapped so that the selected row, converted to a model index, is
 * passed to the controller before the controller's own action runs. Each table selection change
 * calls checkValid, which enables Connect only for a selected row whose Status value is ready,
 * warning or initial. Resizing the screen moves the refresh button so it stays anchored to the
 * right edge.
 */
package lanvivan.snl.view.screen.unitlist;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import lanvivan.snl.com.def.enums.ServerStatus;
import lanvivan.snl.com.def.enums.UnitDataListColumns;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.ctl.unitlist.SJsnlUnitListController;
import lanvivan.snl.view.parts.SJsnlButton;
import lanvivan.snl.view.parts.SJsnlLabel;
import lanvivan.snl.view.parts.pane.SJsnlFooterPane;
import lanvivan.snl.view.parts.pane.SJsnlPane;
import lanvivan.snl.view.parts.unitlist.SJsnlRefreshButton;
import lanvivan.snl.view.screen.SJsnlScreenBase;

/**
 * Class Name: SJsnlUnitListScreen
 * This Screen represents the units which are listed.
 */
public class SJsnlUnitListScreen extends SJsnlScreenBase {

    /**
     * Class name
     */
    private static final String CLASSNAME = SJsnlUnitListScreen.class.getSimpleName();

    /**
     * Supplies the table data, URL, version and button actions, and receives the selected model
     * row from wrapInvoker.
     */
    private SJsnlUnitListController ctl = null;
    /**
     * Shared by wrapInvoker and checkValid, which both read its current selection.
     */
    private SJsnlUnitListTable table = null;

    //Button
    private SJsnlButton conBtn = null;
    private SJsnlButton cancelBtn = null;

    // Refresh Button
    private SJsnlRefreshButton refreshButton = null;

    // TitleLabel
    private SJsnlLabel titleLabel = null;

    private SJsnlPane titlePane = null;

    /**
     * Constructor:
     * @param ctl SJsnlUnitListController
     */
    public SJsnlUnitListScreen(SJsnlUnitListController ctl){

        this.ctl = ctl;

        // Create table data
        table = new SJsnlUnitListTable(ctl.getTableData(), ctl.getURL(), new SJsnlInvoker() {
            public void invoke() {
                checkValid();
            }
        });

        // Register listner
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // The refresh button has fixed bounds rather than a layout position, so it must be
                // moved by hand whenever the width changes.
                recalculateContents();
            }
        });

        // arrange layout
        this.add(this.getRefreshButton());
        this.add(this.getTitlePane(),BorderLayout.PAGE_START);
        this.add(Box.createHorizontalStrut(16),BorderLayout.LINE_START);
        // The scroll pane also shows the column header, which a bare table added to the center
        // would not display.
        this.add(new JScrollPane(table),BorderLayout.CENTER);
        this.add(Box.createHorizontalStrut(16),BorderLayout.LINE_END);
        SJsnlPane footerPane = new SJsnlPane();
        SJsnlPane footerPaneLeft = new SJsnlPane();
        String version = null;
        // A missing version still produces a label reading "Version : -", and the failure is
        // logged.
        if(ctl.getVersion() != null){
            version = "Version : " + ctl.getVersion();
        }
        else{
            version = "Version : " + "-";
            SJsnlLogUtility.putError(CLASSNAME, "SJsnlUnitListScreen()" ,"Failed to get SDLauncher Version");
        }
        JLabel version_general_label = new JLabel(version);
        footerPaneLeft.add(Box.createHorizontalStrut(16),BorderLayout.LINE_START);
        footerPaneLeft.add(version_general_label,BorderLayout.CENTER);
        footerPane.add(footerPaneLeft, BorderLayout.LINE_START);
        SJsnlFooterPane buttonsPanel = new SJsnlFooterPane();
        // Connect must exist before checkValid runs at the end of the constructor, because
        // checkValid enables or disables this button.
        conBtn = new SJsnlButton(SJsnlWordManager.getGuidance("BUTTON_CONNECT"), wrapInvoker(ctl.pushConnectButton()));
        buttonsPanel.add(conBtn);
        cancelBtn = new SJsnlButton(SJsnlWordManager.getGuidance("BUTTON_CANCEL"), wrapInvoker(ctl.pushCancelButton()));
        buttonsPanel.add(cancelBtn);
        // Arrange contents on Footer Pane
        footerPane.add(buttonsPanel, BorderLayout.LINE_END);
        this.add(footerPane, BorderLayout.PAGE_END);

        // Enable the connect button according to the current selection
        checkValid();
    }

    private void recalculateContents(){
        // Keeps the button 92 pixels from the right edge. For example, a width of 1080 gives x =
        // 988, and the 80-pixel button then ends at 1068, leaving a 12-pixel margin.
        refreshButton.setBounds(getWidth() - 92, 16, 80, 24);
        this.repaint();
    }

    // Create Refresh Button
    private SJsnlRefreshButton getRefreshButton(){
        refreshButton = new SJsnlRefreshButton("Refresh", wrapInvoker(ctl.pushRefreshButton()));
        // Uses the default width because the screen has no real size yet, giving the same x of 988
        // until the first resize.
        refreshButton.setBounds(this.getDefaultWidth() - 92, 16, 80, 24);
        return refreshButton;
    }

    // Create Title Pane
    private SJsnlPane getTitlePane(){
        // create output label
        titleLabel = new SJsnlLabel("Storage Device List");
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setFont(new Font(Font.SANS_SERIF,Font.BOLD,24));
        titlePane = new SJsnlPane();
        titlePane.add(Box.createVerticalStrut(12), BorderLayout.PAGE_START);
        titlePane.add(titleLabel, BorderLayout.CENTER);
        titlePane.add(Box.createVerticalStrut(12), BorderLayout.PAGE_END);

        return titlePane;
    }

    /**
     * Method Name: wrapInvoker
     * Wraps the given invoker so that the selected row is passed
     * to the controller before the action is invoked.
     * @param inv SJsnlInvoker
     */
    private SJsnlInvoker wrapInvoker(final SJsnlInvoker inv) {
        return new SJsnlInvoker() {
            public void invoke() {
                // getSelectedRow returns -1 when nothing is selected, and in that case the
                // controller's index is left unchanged. The conversion is needed because the auto
                // row sorter can order view rows differently from model rows.
                if (table.getSelectedRow() >= 0) {
                    ctl.setSelectedIndex(table.convertRowIndexToModel(table.getSelectedRow()));
                }
                inv.invoke();
            }
        };
    }

    /**
     * Method Name:checkValid
     * Enables the connect button only when a row is selected and,
     * if a Status column exists, the selected unit's status allows connecting.
     */
    private void checkValid(){
        boolean statusIndex = false;
        int convertID = 0;
        int numStatusColumn = 0;
        // Scans columns up to the enum's length for one named "Status". On a match, convertID
        // keeps that index for the lookup below.
        for(numStatusColumn = 0; numStatusColumn < UnitDataListColumns.getUnitDataListLength(); numStatusColumn++){
            convertID = numStatusColumn;
            if(table.getColumnName(convertID).equals("Status")){
                statusIndex = true;
                break;
            }
        }
        if(statusIndex == false){
            // With no Status column, any selected row is enough to enable Connect.
            conBtn.setEnabled(table.getSelectedRow() >= 0);
        }
        else{
            // The selected row and convertID are both view indices, matching how getValueAt
            // addresses cells. The cell must equal one of the three status strings to enable
            // Connect.
            conBtn.setEnabled(table.getSelectedRow() >= 0 && (table.getValueAt(table.getSelectedRow(), convertID).equals(ServerStatus.STATUS_READY.getString()) || table.getValueAt(table.getSelectedRow(), convertID).equals(ServerStatus.STATUS_WARNING.getString()) || table.getValueAt(table.getSelectedRow(), convertID).equals(ServerStatus.STATUS_INITIAL.getString())));
        }
    }

    @Override
    public int getDefaultWidth() {
        // Also used to place the refresh button before the screen is first sized.
        return 1080;
    }

    @Override
    public int getDefaultHeight() {
        return 360;
    }

    @Override
    public String getWindowTitle() {
        return SJsnlWordManager.getGuidance("TITLE");
    }
}
