/*
 * Builds a table report page from rows supplied by a subclass. generateContentsBody fills the
 * shared static headerMap from the header keys, asks the subclass for rows, puts a header row
 * first, writes the rows to a CSV file in the data directory and renders a Velocity template into
 * the HTML contents body. In multi-table mode each table k gets its own header map, CSV file and
 * numbered context entries; with no rows, a no-information template is used instead. The static
 * context is assigned at the start of generateContentsBody and read by the multi-table step and
 * setHduInfo, so both must run after that assignment. workSort and the nested comparators sort row
 * arrays by one column under several parsing rules.
 */
package lanvivan.sn2.rptdt.report.generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.velocity.VelocityContext;

import lanvivan.sn2.rptdt.csv.SJdtCSVWrapperManager;
import lanvivan.sn2.rptdt.csv.wrapper.SJdtHduInfoCSVWrapper;
import lanvivan.sn2.rptdt.exception.SJdtRPTDTException;
import lanvivan.sn2.rptdt.report.SJdtReportGeneratorManager;
import lanvivan.sn2.rptdt.util.SJdtRPTDTDevice;

/**
 * table report generator base class
 */

public abstract class SJdtTableReportGenerator extends SJdtReportGeneratorBase {

	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger(SJdtTableReportGenerator.class.getName());

	/**
	 * table header map<br>
	 * key : table header key<br>
	 * value : index count number
	 */
	protected static Map<String, Integer> headerMap = new HashMap<String, Integer>();

	/**
	 * guild line key when there is no data.
	 */
	private static final String TABLE_NO_INFOMATION_AVAILABLE_FOR_KEY =
			"Common.table.noInformationAvailableFor";

	/**
	 * table header key
	 */
	protected static final String TABLE_HEADER_KEY = ".table.header";

	/// table report
	/**
	 * velocity template file path for table report
	 */
	private static final String CONTENTS_BODY_TABLE_VM_FILE_PATH =
			"/lanvivan/sn2/rptdt/template/common/vm/contentsBody_FlexTable.vm";

	/**
	 * Prefix only: the report name, an optional "HM_" plus model part, and ".vm" are appended to
	 * it at the point of use.
	 */
	private static final String CONTENTS_BODY_MULTITABLE_VM_FILE_PATH =
			"/lanvivan/sn2/rptdt/template/common/vm/contentsBody_Flex";

	/**
	 * velocity template file path for no table data report
	 */
	private static final String CONTENTS_BODY_NOT_TABLE_VM_FILE_PATH =
			"/lanvivan/sn2/rptdt/template/common/vm/contentsBody_NotTable.vm";

	/**
	 * contexts
	 */
	private static VelocityContext context = null;

	/**
	 * get column length for key sort.<br>
	 * each header key has a value column and a sort key column.
	 *
	 * @param headerKeyArrayLength header key array length
	 * @return column length
	 */
	protected static int getColumnLengthForKeySort(final int headerKeyArrayLength) {
		// Doubled because setTableHeaderMap gives every key a value column and a "_key" column;
		// for example, 4 header keys give 8 columns.
		return headerKeyArrayLength * 2;
	}

	/**
	 * generate report directories
	 */
	@Override
	public void generateReportDir() {
		// generate Report Dir;
		super.generateReportDir();

		// generate Output Directory
		SJdtReportGeneratorManager.generateDir(OUTPUT_DATA_DIR);
	}

	/**
	 * テーブル数を戻す。<br>
	 * 破壊しないようにデフォルトでは0を戻す。（テーブルなし）<br>
	 * Flexテーブルを使用するにはオーバーライドする必要がある。<br>
	 *
	 * @return number of tables
	 */
	public int numberOfTables(){
		// With the default of 0, the multi-table loop runs no iterations, so no per-table CSV
		// files or numbered context entries are produced.
		return 0;
	};
	/**
	 * When a subclass returns true, it must also override numberOfTables,
	 * getTableHeaderKeyArrayMulti, getTableDataListMulti and setHduInfo1, because
	 * generateContentsBodyMulti dereferences their results.
	 */
	public boolean isMultiTable(){
		return false;
	};

	/**
	 * Contents Body generate
	 * @throws SJdtRPTDTException
	 */
	@Override
	public void generateContentsBody() throws SJdtRPTDTException {
		// set table header map.
		setTableHeaderMap(getTableHeaderKeyArray());

		// get velocity context
		context = SJdtReportGeneratorManager.getVelocityContext();

		// get table data
		List<String[]> tableDataList = getTableDataList();

		// Exactly one of three templates is chosen below: flex table, multi-table (model-specific
		// or not), or no-data.
		String vmFilePath = null;
		if (tableDataList.size() > 0) {
			// The count is taken before the header row is inserted, so it covers data rows only.
			context.put("TotalRows", "Total:" + tableDataList.size());

			// get table header info
			TableHeaderInfo tableHeaderInfo = getTableHeaderInfo();
			// add header to data list to use table header information instead of
			// table header info file list.
			tableDataList.add(0, tableHeaderInfo.getNameArray());

			// generate csv file to output data directory.
			String generateCsvFilePath = getReportName() + ".csv";
			// Written before the HTML, so the data directory already holds the CSV when the page
			// linking to it is produced.
			SJdtReportGeneratorManager.generateFile(
					tableDataList, OUTPUT_DATA_DIR + generateCsvFilePath);

			// get CSV file path
			String path = getCSVFilePath(tableHeaderInfo, generateCsvFilePath);
			// Stored as a path relative to the HTML output directory, for the template to link to.
			context.put("CSVFilePath", path);

			// In multi-table mode, the single-table CSV above is still written; the per-table CSVs
			// are added next to it.
			if( isMultiTable() ){
				generateContentsBodyMulti ();
				///テーブルテンプレート決定//
				if(SJdtRPTDTDevice.isHmdev()) {
					String sModelInfo,sModel;
					sModelInfo = SJdtRPTDTDevice.getModelInfo() ;
					sModel = SJdtRPTDTDevice.getModel(sModelInfo) ;
					// For example, report name "Abc" and model "M1" give the path prefix followed
					// by "AbcHM_M1.vm".
					vmFilePath = CONTENTS_BODY_MULTITABLE_VM_FILE_PATH+ getReportName() + "HM_" + sModel + ".vm";
				}
				else {
					vmFilePath = CONTENTS_BODY_MULTITABLE_VM_FILE_PATH+ getReportName() + ".vm";
				}
			}
			else{
				vmFilePath = CONTENTS_BODY_TABLE_VM_FILE_PATH;
			}
		} else {
			// set no information available for xxx
			context.put("noInformationAvailableFor",
					SJdtReportGeneratorManager.getGuidanceValue(TABLE_NO_INFOMATION_AVAILABLE_FOR_KEY));

			// The guidance text looked up from the subclass's menu link key lets the no-data page
			// name which report is empty.
			context.put("menuLinkStr", SJdtReportGeneratorManager.getGuidanceValue(getMenuLinkViewKey()));

			vmFilePath = CONTENTS_BODY_NOT_TABLE_VM_FILE_PATH;
		}

		// Runs on both branches, so the csvDB entries reach whichever template was chosen.
		setHduInfo();

		String generateFilePath = OUTPUT_HTML_DIR + getContentsBodyHtmlFileName();
		// Renders the context filled above; every key the template reads must already be in
		// context at this point.
		SJdtReportGeneratorManager.generateFile(context, vmFilePath, generateFilePath);
	}

	/**
	 * Table indexes are 0-based in context keys ("TotalRows0", "CSVFilePath0") but 1-based in CSV
	 * file names ("Abc1.csv"). A table with no rows adds no context entries.
	 */
	private void generateContentsBodyMulti() throws SJdtRPTDTException {
		boolean AFA_Flg = false ;

		/// テーブルユニット設定
		for (int k=0; k<numberOfTables(); k++){

			/// テーブルヘッダ取得
			String[] tableHeaderKeyArrayMulti = new String[0];
			// Both the map and the entry are looked up by k, so the override must return a map
			// that holds the entry for k.
			tableHeaderKeyArrayMulti = getTableHeaderKeyArrayMulti(k).get(k).toArray(tableHeaderKeyArrayMulti);
			// Rebuilt for each table, so headerMap reflects table k while getTableDataListMulti
			// builds its rows.
			setTableHeaderMap(tableHeaderKeyArrayMulti);
			/// テーブルデータ取得
			List<String[]> tableDataListMulti = getTableDataListMulti(k,tableHeaderKeyArrayMulti).get(k);
			///データあるとき
			if (tableDataListMulti.size() > 0) {
				// As in the single-table path, this count excludes the header row added
				// afterwards.
				context.put("TotalRows" + k, "Total:" + tableDataListMulti.size());
				/// ユニット番号設定
				String[] tableData = setHduInfo1(k);

				/// Headerタイトル設定
				TableHeaderInfo tableHeaderInfoMulti = getTableHeaderInfoEx(tableData);
				/// tableDataListにheader追加
				tableDataListMulti.add(0, tableHeaderInfoMulti.getNameArray()); //Arrayの先頭にヘッダ追加
				/// csvファイル生成
				String generateCsvFilePathMulti = getReportName() + (k+1) + ".csv";
				// Each table's CSV gets its own file name, so tables do not overwrite each other.
				SJdtReportGeneratorManager.generateFile(tableDataListMulti, OUTPUT_DATA_DIR + generateCsvFilePathMulti);
				/// CSVファイルPath取得
				String csvMulti = getCSVFilePath(tableHeaderInfoMulti, generateCsvFilePathMulti);
				/// CSVファイルPathをcontextに設定
				context.put("CSVFilePath" + k, csvMulti);
			}
		}
	}

	/**
	 * return true if enable key sort, otherwise false.
	 *
	 * @return true if enable key sort, otherwise false.
	 */
	public boolean isEnableSortKey() {
		return false;
	}

	/**
	 * set table header map
	 *
	 * @param headerArray header key array
	 */
	private void setTableHeaderMap(String[] headerArray) {
		// Value and sort-key indexes alternate: key i maps to 2i and key_key to 2i+1, for example
		// "location" at 4 and "location_key" at 5 when it is third. The map is static and only has
		// entries added, so keys from an earlier header array stay in it.
		int count = 0;
		for (int i = 0; i < headerArray.length; i++) {
			headerMap.put(headerArray[i], count++);
			headerMap.put(headerArray[i] + "_key", count++);
		}
	}

	/**
	 * get table header column (in CSV)
	 *
	 * @return table header info
	 */
	private TableHeaderInfo getTableHeaderInfo() {
		// Produces two names per header key, in the same order as setTableHeaderMap, so header
		// cells line up with the value and sort-key columns.
		TableHeaderInfo tableHeaderInfo = new TableHeaderInfo();

		List<String> nameList = new ArrayList<String>();

		final String[] tableHeaderKeyArray = getTableHeaderKeyArray();

		for (String tableHeaderKey : tableHeaderKeyArray) {
			String key = getTableHeaderBaseKey() + "." + tableHeaderKey;
			String line = SJdtReportGeneratorManager.getGuidanceValue(key);
			// Each guidance value must contain a comma; the -1 limit keeps trailing empty strings,
			// so "Size," yields "Size" and an empty second name.
			String[] strArray = line.split(",", -1);
			nameList.add(strArray[0]);
			nameList.add(strArray[1]);
		}

		tableHeaderInfo.setNameArray(nameList.toArray(new String[0]));
		return tableHeaderInfo;
	}

	/**
	 * get CSV file path
	 * @param tableHeaderInfo table header info
	 * @param csvFilePath CSV file path
	 */
	private String getCSVFilePath(
			TableHeaderInfo tableHeaderInfo,
			String csvFilePath) {

		StringBuilder sb = new StringBuilder();
		// "../data/" is resolved against the HTML page, pointing to the sibling data directory
		// where the CSV was written.
		sb.append("../data/").append(csvFilePath);

		if (logger.isLoggable(Level.FINE)) {
			logger.fine("CSVFilePath=[" + sb.toString() + "]");
		}
		return sb.toString();
	}

	/**
	 * get table header keys array.
	 *
	 * @return table header keys
	 */
	public abstract String[] getTableHeaderKeyArray();

	/**
	 * flexテーブル用のテーブルヘッダキーを戻す。<br>
	 * テーブル数だけ繰り返し呼び出す。<br>
	 * デフォルトではnullを戻す。
	 *
	 */
	public HashMap<Integer, List<String>> getTableHeaderKeyArrayMulti(int cnt) {return null;};


	/**
	 * テーブル用ベース文字列キーを戻す。<br>
	 * <BASE STRING KEY>の後ろに「table」が付く形となる。<br>
	 * ex) Volume.table<br>
	 * @return table header base key if yes, otherwise null.
	 */
	public abstract String getTableHeaderBaseKey();

	/**
	 * get table data list.
	 *
	 * @return table data list if yes, otherwise null.
	 */
	public abstract List<String[]> getTableDataList();
	/**
	 * Returns null by default; overrides are called with the table index and that table's header
	 * keys and must hold the row list at the same index.
	 */
	public HashMap<Integer, List<String[]>> getTableDataListMulti(int cnt,String[] tableHeader) {return null;};

	/**
	 * work sort
	 * @param work data array
	 * @param type sort type : <br>
	 * 各Comparatorクラスの説明参照。<br>
	 * @param columnIndex array column index
	 */
	public void workSort(String[][] work, String type, int columnIndex) {
		// Any type string not listed falls back to plain string order on the column.
		Comparator<Object> c = null;
		if (type.equals("numSort")) {
			c = new NumTwoDimentionComparator(columnIndex);
		} else if (type.equals("PARITY")) {
			c = new ParityTwoDimentionComparator(columnIndex);
		} else if (type.equals("BYTE")) {
			c = new ByteTwoDimensionComparator(columnIndex);
		} else if (type.equals("SPNUM")){
			c = new SpNumTwoDimentionComparator(columnIndex);
		} else if (type.equals("MIX")) {
			// 英数混在カラムのソート
			c = new MixTwoDimensionComparator(columnIndex);
		} else if (type.equals("PMIX")) {
			// 英数,ピリオド混在カラムのソート
			c = new MixAndPointTwoDimensionComparator(columnIndex);
		} else {
			c = new TwoDimensionComparator(columnIndex);
		}

		// Sorts the given array in place; Arrays.sort on objects is stable, so rows the comparator
		// treats as equal keep their order.
		Arrays.sort(work, c);
	}
	
	/***
	 * Comparatorクラス本体
	 */
	class TwoDimensionComparator implements Comparator<Object> {
		protected int columnIndex = 0;
		protected static final int RET_COMPARE_EQ = 0; // o1 == o2
		protected static final int RET_COMPARE_LT = -1; // o1 < o2
		protected static final int RET_COMPARE_GT = 1; // o1 > o2
		public TwoDimensionComparator(int columnIndex) {
			this.columnIndex = columnIndex;
		}

		@Override
		public int compare(Object o1, Object o2) {
			String[] oo1 = (String[])o1;
			String[] oo2 = (String[])o2;
			// Plain lexicographic String order, so "10" sorts before "9".
			return oo1[this.columnIndex].compareTo( oo2[this.columnIndex] );
		}
	}

	/***
	 * 数値 
	 * 数値のみ（小数も可能）
	 * 比較対象が、どちらかが数値以外の場合は、その値の方が小さくなる
	 * 両方とも数値でない場合は、ソートしない
	 */
	class NumTwoDimentionComparator extends TwoDimensionComparator {
		public NumTwoDimentionComparator(int columnIndex) {
			super(columnIndex);
		}
		
		@Override
		public int compare(Object o1, Object o2) {
			String[] oo1 = (String[])o1;
			String[] oo2 = (String[])o2;
			boolean bErr1 = false ; //エラーなしにセット
			boolean bErr2 = false ;
			Double ooo1 = 0.0;
			Double ooo2 = 0.0;

			try{
				// Numbers sort by value. Cells that fail to parse sort before every number and tie
				// with each other, so "abc", "10", "2" orders as "abc", "2", "10".
				ooo1=Double.parseDouble(oo1[this.columnIndex]);
			}catch( NumberFormatException e1 ){ bErr1=true; }
			try{
				ooo2=Double.parseDouble(oo2[this.columnIndex]);
			}catch( NumberFormatException e1 ){ bErr2=true; }

			if( bErr1 && bErr2 ){
				return RET_COMPARE_EQ;
			}else if( bErr1 ){
				return RET_COMPARE_LT;
			}else if( bErr2 ){
				return RET_COMPARE_GT;
			}
			return ooo1>ooo2?RET_COMPARE_GT:(ooo1<ooo2?RET_COMPARE_LT:RET_COMPARE_EQ);
			
		}
	}
	
	/***
	 * ParityGroup型
	 * 0-1
	 * MP#-#
	 * などの形式のものをsortする
	 * 想定してないところでエラーを吐いてきたらpatternを複数用意する必要あり
	 */
	static Pattern parityPattern = Pattern.compile("^(\\D*)(\\d+)-(\\d+)$");
	class ParityTwoDimentionComparator extends TwoDimensionComparator {
		public ParityTwoDimentionComparator(int columnIndex) {
			super(columnIndex);
		}

		@Override
		public int compare(Object o1, Object o2) {
			String[] oo1 = (String[])o1;
			String[] oo2 = (String[])o2;
			boolean bErr1 = false ; //一旦エラーなしにセット
			boolean bErr2 = false ;

			// Matches an optional non-digit prefix followed by two hyphen-separated numbers, for
			// example "MP1-10" gives "MP", 1 and 10. Cells that do not match sort before those
			// that do.
			Matcher m1 = parityPattern.matcher(oo1[this.columnIndex]);
			Matcher m2 = parityPattern.matcher(oo2[this.columnIndex]);
			if (!m1.find()) bErr1 = true;
			if (!m2.find()) bErr2 = true;

			if( bErr1 && bErr2 ){
				// oo1 == oo2
				return RET_COMPARE_EQ;
			}else if( bErr1 ){
				// patternマッチしてないほうがはやい
				return RET_COMPARE_LT;
			}else if( bErr2 ){
				return RET_COMPARE_GT;
			}
			String s1 = m1.group(1); if(s1==null)s1="";
			int i1a = Integer.parseInt(m1.group(2));
			int i1b = Integer.parseInt(m1.group(3));
			String s2 = m2.group(1);if(s2==null)s2="";
			int i2a = Integer.parseInt(m2.group(2));
			int i2b = Integer.parseInt(m2.group(3));

			// Prefix is compared first as a string, then each number by value, so "1-2" sorts
			// before "1-10", unlike plain string order.
			if(!s1.equals(s2)){
				return s1.compareTo(s2);
			}
			if(i1a != i2a){
				return i1a>i2a?RET_COMPARE_GT:(i1a<i2a?RET_COMPARE_LT:RET_COMPARE_EQ);
			}
			return i1b>i2b?RET_COMPARE_GT:(i1b<i2b?RET_COMPARE_LT:RET_COMPARE_EQ);
		}
	}

	/***
	 * Byte型 
	 * 数値＋単位のデータをsort
	 * 100KB、2MBなど
	 * GB > MB > KB > B というようにサイズ順で並ぶ
	 * 未知の単位は換算せずに数値のまま比較する（10b、400Bなど）
	 */
	static Pattern bytePattern = Pattern.compile("^(\\d+\\.\\d+|\\d+)(\\D+)$");
	class ByteTwoDimensionComparator extends TwoDimensionComparator {
		public ByteTwoDimensionComparator(int columnIndex) {
			super(columnIndex);
		}
		
		@Override
		public int compare(Object o1, Object o2) {

			String[] oo1 = (String[])o1;
			String[] oo2 = (String[])o2;
			boolean bErr1 = false ; //エラーなしにセット
			boolean bErr2 = false ;
			
			// Expects a number, optionally with a decimal part, followed directly by a unit, for
			// example "1.5GB" gives 1.5 and "GB". Cells that do not match sort first.
			Matcher m1  = bytePattern.matcher( oo1[this.columnIndex] );
			Matcher m2  = bytePattern.matcher( oo2[this.columnIndex] );
			if(!m1.find()) bErr1 = true;
			if(!m2.find()) bErr2 = true;

			double dTemp1 = 0.0;
			double dTemp2 = 0.0;
			String s1 = "";
			String s2 = "";
			if(!bErr1){
				try{
					dTemp1 = Double.parseDouble(m1.group(1));
					s1 = m1.group(2);
				}catch( NumberFormatException e1 ){ bErr1=true; }
			}
			if(!bErr2){
				try{
					dTemp2 = Double.parseDouble(m2.group(1));
					s2 = m2.group(2);
				}catch( NumberFormatException e1 ){ bErr2=true; }
			}

			if( bErr1 && bErr2 ){
				// oo1 == oo2
				return RET_COMPARE_EQ;
			}else if( bErr1 ){
				// patternマッチしてないほうがはやい
				return RET_COMPARE_LT;
			}else if( bErr2 ){
				return RET_COMPARE_GT;
			}

			// With decimal multipliers, "900MB" becomes 9.0e8 and "1.5GB" becomes 1.5e9, so 900MB
			// sorts before 1.5GB.
			double d1 = convertByte( dTemp1,s1 );
			double d2 = convertByte( dTemp2,s2 );

			return d1>d2?RET_COMPARE_GT:(d1<d2?RET_COMPARE_LT:RET_COMPARE_EQ);
		}
	}
	private double convertByte(double value,String unit) {
		// The unit must match exactly: "400B", "10b" or " MB" with a leading space keep the bare
		// number.
		if( unit.equals("KB") ){
			value = value * Math.pow(10.0, 3.0);
		}else if( unit.equals("MB") ){
			value = value * Math.pow(10.0, 6.0);
		}else if( unit.equals("GB") ){
			value = value * Math.pow(10.0, 9.0);
		}else if( unit.equals("TB") ){
			value = value * Math.pow(10.0, 12.0);
		}else if( unit.equals("PB") ){
			value = value * Math.pow(10.0, 15.0);
		}
		return value;
	}


	// 11(XXX)と点数がつくデータをソートする
	class SpNumTwoDimentionComparator extends TwoDimensionComparator {
		public SpNumTwoDimentionComparator(int columnIndex) {
			super(columnIndex);
		}

		@Override
		public int compare(Object o1, Object o2) {
			String[] oo1 = (String[])o1;
			String[] oo2 = (String[])o2;
			Double ooo1=0.0;
			Double ooo2=0.0;
			boolean bErr1 = false ; //エラーなしにセット
			boolean bErr2 = false ;

			try{
				// Parses the text before the first '(', for example "11(XXX)" gives 11. Without
				// '(' indexOf returns -1, substring throws, and the cell is treated as unparsable
				// and sorted first.
				ooo1=Double.parseDouble(oo1[this.columnIndex].substring(0,oo1[this.columnIndex].indexOf('(')));
			}catch(StringIndexOutOfBoundsException e1){ bErr1=true;
			}catch( NumberFormatException e1 ){ bErr1=true; }
			try{
				ooo2=Double.parseDouble(oo2[this.columnIndex].substring(0,oo2[this.columnIndex].indexOf('(')));
			}catch(StringIndexOutOfBoundsException e1){ bErr2=true;
			}catch( NumberFormatException e1 ){ bErr2=true; }

			if( bErr1 && bErr2 ){
				// oo1 == oo2
				return RET_COMPARE_EQ;
			}else if( bErr1 ){
				// patternマッチしてないほうがはやい
				return RET_COMPARE_LT;
			}else if( bErr2 ){
				return RET_COMPARE_GT;
			}
			return ooo1>ooo2?RET_COMPARE_GT:(ooo1<ooo2?RET_COMPARE_LT:RET_COMPARE_EQ);
		}
	}


	/***
	 * 英数混在型 
	 * 数字部分を0サプリメントして文字列として比較する方式<br>
	 * 数字部分を10桁に0サプリメントする<br>
	 */
	class MixTwoDimensionComparator extends TwoDimensionComparator {
		private final String REGULAR_EXPRESSION_MIX_TWODIMENSION_COMPARATOR = "\\d+";
		private final int ZERO_PADDING_LENGTH = 10;

		public MixTwoDimensionComparator(int columnIndex) {
			super(columnIndex);
		}

		@Override
		public int compare(Object o1, Object o2) {
			String[] oo1 = (String[])o1;
			String[] oo2 = (String[])o2;
			return  getMixString( oo1[this.columnIndex] ).compareTo( getMixString( oo2[this.columnIndex] ) );
		}

		protected String getMixString( String dat ) {
			StringBuffer buf = new StringBuffer();
			// Left-pads every run of digits to 10 characters so string order follows numeric
			// value: "A9" becomes "A0000000009" and "A10" becomes "A0000000010". Runs of 10 or
			// more digits are left as they are, since padNum is then zero or negative.
			Matcher matcher = Pattern.compile(REGULAR_EXPRESSION_MIX_TWODIMENSION_COMPARATOR).matcher(dat);
			int length = getZeroPaddingLength();
			StringBuilder pad = new StringBuilder(length);
			while( matcher.find() ){
				pad.delete(0, pad.length());
				String group = matcher.group();
				int padNum = length - group.length();
				for( int i = 0; i < padNum; i++ ){
					pad.append('0');
				}
				pad.append(group);
				// The replacement holds only digits, so appendReplacement has no '$' or '\' to
				// interpret.
				matcher.appendReplacement(buf,pad.toString());
			}
			matcher.appendTail(buf);

			return buf.toString();
		}

		protected int getZeroPaddingLength() {
			return ZERO_PADDING_LENGTH;
		}
	}

	// 英数,ピリオド混在カラムのソート
	class MixAndPointTwoDimensionComparator extends MixTwoDimensionComparator {
		/**
		 * Group 1 is the integer digits; group 2 is a fraction ".5", a bare ".", or empty.
		 */
		private final String REGULAR_EXPRESSION_MIXANDPOINT_TWODIMENSION_COMPARATOR = "(\\d+)(\\.\\d*|\\.?)";

		public MixAndPointTwoDimensionComparator(int columnIndex) {
			super(columnIndex);
		}

		@Override
		protected String getMixString(String dat) {
			StringBuffer buf = new StringBuffer();
			Matcher matcher = Pattern.compile(REGULAR_EXPRESSION_MIXANDPOINT_TWODIMENSION_COMPARATOR).matcher(dat);
			int length = getZeroPaddingLength();
			StringBuilder pad = new StringBuilder(length);
			while( matcher.find() ){
				pad.delete(0, pad.length());
				// Each number is rewritten as a 10-digit integer part, a point and a zero-filled
				// fraction, so "v1.5" becomes "v0000000001.5000000000" and "v1.25" becomes
				// "v0000000001.2500000000", and .5 then sorts after .25.
				String group = matcher.group(1);
				int padNum = length - group.length();
				for( int i = 0; i < padNum; i++ ){
					pad.append('0');
				}
				pad.append(group);

				String group2 = matcher.group(2);
				int padNum2 = 0;

				if( group2.length()>0 ){
					pad.append(group2);
					// One is added back because group2 includes the point, so a fraction of n
					// digits is filled out to 10 digits.
					padNum2 = length - group2.length() + 1;// pointの長さ分がいる
				}else{
					// With no fraction, ".0000000000" is appended so integers line up with
					// decimals: "3" becomes "0000000003.0000000000".
					pad.append('.');
					padNum2 = length;
				}

				for( int i = 0; i < padNum2; i++ ){
					pad.append('0');
				}
				matcher.appendReplacement(buf,pad.toString());
			}
			matcher.appendTail(buf);

			return buf.toString();
		}
	}

	/**
	 * HDU情報からDBのLocationを取得し、
	 * csvDB0, csvDB1, ... としてcontextにセットする
	 */
	public void setHduInfo() {
		String hduLocation;
		int Cnt = 0;
		// Publishes each location the wrapper returns for the "DB" prefix on the "DB Location"
		// column as csvDB0, csvDB1 and so on, in record order.
		SJdtHduInfoCSVWrapper hduInfo = (SJdtHduInfoCSVWrapper)SJdtCSVWrapperManager.getCsvWrapper("HduInfo.csv");
		List<String[]> hduInfoRecordList = hduInfo.getPrefixMatchedAllRecord("DB","DB Location");
		for( String[] hduInfoRecord : hduInfoRecordList) {
			hduLocation = hduInfo.getValue(hduInfoRecord, "DB Location");
			context.put("csvDB"+Cnt, hduLocation);
			Cnt = Cnt+1;
		}
	}

	/**
	 * Flexテーブル用でオーバーライドされる。
	 * 破壊しないようにデフォルトでは何もしない。
	 */
	public String[] setHduInfo1(int cnt) {
		// Overrides return the header titles for table k, each in "name,name" form as
		// getTableHeaderInfoEx splits them.
		return null;
	}
	
	/**
	 * get table header column (in CSV) from header title array
	 *
	 * @return table header info
	 */
	private TableHeaderInfo getTableHeaderInfoEx(String[] tableHeaderKeyArray) {
		// Same two-names-per-entry layout as getTableHeaderInfo, but the titles come directly from
		// the array rather than from guidance keys; each entry must contain a comma.
		TableHeaderInfo tableHeaderInfo = new TableHeaderInfo();
		List<String> nameList = new ArrayList<String>();
		for (String tableHeaderKey : tableHeaderKeyArray){
			/// ヘッダタイトルを配列からカンマでsplit
			String[] strArray = tableHeaderKey.split(",", -1);
			/// ヘッダタイトルを一つずつ覚える
			nameList.add(strArray[0]);
			/// カンマの後ろの値を追加
			nameList.add(strArray[1]);
		}
		
		tableHeaderInfo.setNameArray(nameList.toArray(new String[0]));
		return tableHeaderInfo;
	}
}
