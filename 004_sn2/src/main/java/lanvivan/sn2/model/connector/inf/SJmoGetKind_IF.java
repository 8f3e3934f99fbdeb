package lanvivan.sn2.model.connector.inf;

import java.util.List;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.rmi.SanResponse;

/**
 * モデルデータの種別。ストレージから読むKey-Valueの機能IDと、応答をデータクラスのリストにする処理を持つ。
 */
public interface SJmoGetKind_IF {
	/** 読み出しのKey-Value機能ID */
	String getFunctionId();

	/** 応答をデータクラスのリストにする */
	List<?> parse(SanResponse response) throws SanDataException;
}
