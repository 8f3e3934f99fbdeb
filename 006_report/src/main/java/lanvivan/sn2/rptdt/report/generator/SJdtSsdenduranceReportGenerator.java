package lanvivan.sn2.rptdt.report.generator;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.rptdt.csv.SJdtCSVWrapperManager;
import lanvivan.sn2.rptdt.csv.wrapper.SJdtSSDDriveInfoCSVWrapper;

/**
 * SSD endurance report
 */
public class SJdtSsdenduranceReportGenerator extends SJdtTableReportGenerator {

	///////////////////////////////////////////////////////////////////
	// define report parameter
	///////////////////////////////////////////////////////////////////
	/**
	 * report name
	 */
	private static final String REPORT_NAME = "Ssdendurance";

	/**
	 * true if graphic report, otherwise false.
	 */
	private static final boolean IS_GRAPHIC_REPORT = false;

	/**
	 * true if use key sort.
	 */
	private static final boolean USE_TABLE_SORT = true;

	/**
	 * true if set contents footer chapter data, otherwise false.
	 */
	private static final boolean USE_CONTENTS_FOOTER = false;

	/**
	 * table header key array.
	 */
	private static final String[] HEADER_KEY_ARRAY = {
		"driveTypeCode",
		"driveCapacity",
		"location",
		"usedEnduranceIndicator"
	};

	/**
	 * column length
	 */
	private static final int COLUMN_LENGTH = getColumnLengthForKeySort(HEADER_KEY_ARRAY.length);

	/**
	 * menu link view key
	 */
	private static final String MENU_LINK_VIEW_KEY = "Common.menu.Ssdendurance";

	/**
	 * explanation key
	 */
	private static final String EXPLANATION_KEY = "Common.explanation.Ssdendurance";

	/**
	 * table header base key.
	 */
	private static final String TABLE_HEADER_BASE_KEY = "Ssdendurance.table.header";


	//////////////////////////////////////////////////////////////////////////
	// by template. default value is automatic set.
	// if you wont use user defined template, you are not necessary to change value.
	//////////////////////////////////////////////////////////////////////////
	private static final String REPORT_FRAMESET_HTML_FILE_NAME		= "Ssdendurance.html";
	private static final String MENU_FRAMESET_HTML_FILE_NAME		= "menuFrameset_Ssdendurance.html";
	private static final String MENU_BODY_HTML_FILE_NAME			= "menuBody_Ssdendurance.html";
	private static final String CONTENTS_FRAMESET_HTML_FILE_NAME	= "contentsFrameset_Ssdendurance.html";
	private static final String CONTENTS_TITLE_HTML_FILE_NAME		= "contentsTitle_Ssdendurance.html";
	private static final String CONTENTS_BODY_HTML_FILE_NAME		= "contentsBody_Ssdendurance.html";

	////////////////////////////////////////////////////////////////////////////
	// Do not Edit below code
	////////////////////////////////////////////////////////////////////////////
	@Override
	public String getReportName() {
		return REPORT_NAME;
	}

	@Override
	public boolean isGraphicReport() {
		return IS_GRAPHIC_REPORT;
	}

	@Override
	public boolean useTableSort() {
		return USE_TABLE_SORT;
	}

	@Override
	public boolean useContentsFooter() {
		return USE_CONTENTS_FOOTER;
	}

	@Override
	public String[] getTableHeaderKeyArray() {
		return HEADER_KEY_ARRAY;
	}

	@Override
	public String getMenuLinkViewKey() {
		return MENU_LINK_VIEW_KEY;
	}

	@Override
	public String getExplanationKey() {
		return EXPLANATION_KEY;
	}

	@Override
	public String getTableHeaderBaseKey() {
		return TABLE_HEADER_BASE_KEY;
	}

	@Override
	public String getReportFramesetHtmlFileName() {
		return REPORT_FRAMESET_HTML_FILE_NAME;
	}

	@Override
	public String getMenuFramesetHtmlFileName() {
		return MENU_FRAMESET_HTML_FILE_NAME;
	}

	@Override
	public String getMenuBodyHtmlFileName() {
		return MENU_BODY_HTML_FILE_NAME;
	}

	@Override
	public String getContentsFramesetHtmlFileName() {
		return CONTENTS_FRAMESET_HTML_FILE_NAME;
	}

	@Override
	public String getContentsTitleHtmlFileName() {
		return CONTENTS_TITLE_HTML_FILE_NAME;
	}

	@Override
	public String getContentsBodyHtmlFileName() {
		return CONTENTS_BODY_HTML_FILE_NAME;
	}

	//////////////////////////////////////////////////////////////////////////
	// user defined paramater
	//////////////////////////////////////////////////////////////////////////
	///条件
	private final String SEARCH_COLUMN_NAME = "SSD Device Type";  // Searchカラム指定
	private final String[] DISPLAY_ITEM_STRING_ARRAY = {          // 所望のDevice表示
		"MLC",
		"FMD",
		"FMC",
	};

	@Override
	public List<String[]> getTableDataList() {

		List<String[]> tableDataList = new ArrayList<String[]>();

		SJdtSSDDriveInfoCSVWrapper ssddriveInfo = (SJdtSSDDriveInfoCSVWrapper) SJdtCSVWrapperManager
				.getCsvWrapper("SSDDriveInfo.csv");
		
		List<String[]> ssddriveInfoRecordList = ssddriveInfo.getMatchedAllRecord(DISPLAY_ITEM_STRING_ARRAY, SEARCH_COLUMN_NAME);

		for (String[] ssddriveInfoRecord : ssddriveInfoRecordList) {
			String[] oneRecord = new String[COLUMN_LENGTH];
			oneRecord[headerMap.get("driveTypeCode")] = ssddriveInfo.getValue(ssddriveInfoRecord, "Device Type-Code");
			oneRecord[headerMap.get("driveCapacity")] = ssddriveInfo.getValue(ssddriveInfoRecord, "Device Capacity");
			oneRecord[headerMap.get("location")] = ssddriveInfo.getValue(ssddriveInfoRecord, "PDEV Location");
			oneRecord[headerMap.get("usedEnduranceIndicator")] = ssddriveInfo.getValue(ssddriveInfoRecord, "Used Endurance Indicator (%)");
			tableDataList.add(oneRecord);
		}

		return tableDataList;
	}
}
