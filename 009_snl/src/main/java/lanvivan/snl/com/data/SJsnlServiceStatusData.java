/*
 * One service entry of a service status reply; with no constructor or setters, its fields read
 * null or 0 unless filled from outside these methods.
 */
package lanvivan.snl.com.data;

/**
 * サービス状態(getservicestatus)の1サービス分のデータクラスです。
 */
public class SJsnlServiceStatusData {

	/** 機能コード */
	private String funcCode;
	/** ServerStatusの序数 */
	private int statusNum;
	/** 状態 */
	private String status;
	/** エラーコード */
	private String errCode;

	public String getFuncCode() {
		return funcCode;
	}
	public int getStatusNum() {
		return statusNum;
	}
	public String getStatus() {
		return status;
	}
	public String getErrCode() {
		return errCode;
	}
}
