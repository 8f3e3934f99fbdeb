package lanvivan.snl.com.model;

import java.io.IOException;

import lanvivan.snl.com.exception.SJsnlException;

/**
 * ロックされたディレクトリと、UUIDを持っているフォルダ。
 *
 */
public class SJsnlTempDirectoryModel extends SJsnlLockedDirectoryModel {

	/** UUID */
	private String uuid = null;

	/**
	 * コンストラクタ。
	 * @param uuid UUID
	 * @param path ディレクトリへのパス
	 */
	public SJsnlTempDirectoryModel(String uuid, String path) throws IOException, SJsnlException {
		super(path);
		this.uuid = uuid;
	}

	/**
	 * uuidを取得する
	 * @return uuid
	 */
	public String getUUID() {
		return uuid;
	}

}
