/*
 * Keeps the list of locked user accounts in a properties file in the account directory, where an
 * account counts as locked if its user name is a key in that file. Both public methods are
 * synchronized on the class and read the file again through load on every call, so nothing is
 * cached between calls.
 */
package lanvivan.sn2.base.authentication.lock;

import java.util.Properties;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesConst;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;

/** <BR><BR><Strong>機能詳細：</Strong>
 * アカウントロックを管理する。
 * ロック中のユーザは &lt;SN_DataPath&gt;/data/&lt;アカウントディレクトリ&gt;/AccountLock.properties に
 * ユーザ名をキーとして登録されている。
 */
public class SJcAccountLock
{
	private static final String LOG_FUNCTION = "SJcAccountLock";
	private static final String LOG_TITLE = SJcAccountLock.class.getSimpleName();

	/** ロック情報ファイル */
	private static final String LOCK_FILE = "AccountLock.properties";

	/** ロック中か判定する
	 *
	 * @param szUserName String ユーザ名。
	 * @return boolean ロック中の場合にtrueを返す。
	 */
	public static synchronized boolean isLock( String szUserName ) throws SJcException
	{
		// Only the presence of the key is checked; the stored value is never read.
		return load().containsKey( szUserName );
	}

	/** ロックを解除する
	 *
	 * @param szUserName String ユーザ名。
	 */
	public static synchronized void delete( String szUserName ) throws SJcException
	{
		Properties prop = load();
		// remove returns null when the user was not listed, so deleting an unlocked user neither
		// rewrites the file nor logs.
		if ( prop.remove( szUserName ) != null )
		{
			SJcFileUty.saveProperties( SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_ACCOUNT, LOCK_FILE, prop );
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, "delete", "<" + szUserName + ">Lock deleted.");
		}
	}

	private static Properties load() throws SJcException
	{
		// This path is built only for the existence check; the actual read goes through
		// loadProperties with the same directory and file name.
		String path = SJcFileUty.concatFolderPath( SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_ACCOUNT, null ) + LOCK_FILE;
		if ( SJcFileUty.exists( path ) == false )
		{
			// A missing file reads as no locks at all, and a later delete then finds nothing to
			// remove, so it never creates the file.
			return new Properties();
		}
		return SJcFileUty.loadProperties( SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_ACCOUNT, LOCK_FILE );
	}
}
