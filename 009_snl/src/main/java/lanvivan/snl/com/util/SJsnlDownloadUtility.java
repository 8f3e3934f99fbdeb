/*
 * Downloads one URL to a local file over HTTP or HTTPS. download retries the whole attempt after
 * an SSL handshake failure and maps other connection failures and write failures to separate
 * exception types.
 */
package lanvivan.snl.com.util;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLHandshakeException;

import lanvivan.snl.com.exception.SJsnlConnectException;
import lanvivan.snl.com.exception.SJsnlFileWriteFailException;
import lanvivan.snl.com.exception.SJsnlSSLConnectException;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;

/**
 * ファイルダウンロードを行うユーティリティクラス。
 *
 */
public class SJsnlDownloadUtility {

	/** クラス名 */
	private static final String CLASSNAME = SJsnlDownloadUtility.class.getSimpleName();

	/** ハンドシェイク例外のリトライ回数 */
	private static final int HANDSHAKE_RETRY_COUNT = 5;

	/**
	 * 「url」のファイルを「destPath」へダウンロードする。
	 * @param url URLで指定したファイルパス
	 * @param destPath ダウンロード先のパス
	 * @throws SJsnlConnectException
	 * @throws SJsnlSSLConnectException
	 * @throws SJsnlFileWriteFailException
	 */
	public static void download(String url, String destPath)
			throws SJsnlConnectException, SJsnlSSLConnectException, SJsnlFileWriteFailException {
		SJsnlLogUtility.putLog(CLASSNAME, "download()", "Start. " + "(url=" + url + ", path=" + destPath + ")");
		HttpURLConnection conn = null;
		boolean isSuccess = false;
		int handshakeExceptionNum = 0;
		// Each pass opens a fresh connection, and the loop ends only on success or by an
		// exception. Handshake failures are counted across passes: the first five are logged and
		// retried at once, and the sixth raises SJsnlSSLConnectException, so at most six attempts
		// are made when every handshake fails.
		while(!isSuccess) {
			try  {
				// The SSL check setting is read from the environment manager again on every
				// attempt.
				conn = SJsnlHTTPConnectionUtility.createConnection(url, SJsnlEnvironmentManager.sslNocheck);
				conn.setRequestMethod("GET");
				conn.connect();


				File destFile = new File(destPath);
				// A missing file is created first, so a failure to create it is reported as a
				// write failure.
				if (destFile.exists() == false) {
					try {
						destFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						SJsnlLogUtility.putError(CLASSNAME, "download()", e);
						throw new SJsnlFileWriteFailException();
					}
				}

				// For a failed request such as an HTTP error status, getInputStream throws an
				// IOException that reaches the outer catch and becomes SJsnlConnectException.
				try (DataInputStream dataInStream = new DataInputStream(conn.getInputStream())) {
					try (
						FileOutputStream outStream = new FileOutputStream(destFile);
						BufferedOutputStream bufferedOutStream = new BufferedOutputStream(outStream);
					){
						// Opening the FileOutputStream replaces any existing content, and the body
						// is copied in blocks of up to 4096 bytes.
						byte[] b = new byte[4096];
						int readByte = 0;

						while(-1 != (readByte = dataInStream.read(b))){
							bufferedOutStream.write(b,0,readByte);
						}

					}  catch (IOException e) {
						e.printStackTrace();
						SJsnlLogUtility.putError(CLASSNAME, "download()", e);
						throw new SJsnlFileWriteFailException();
					}
				}

				isSuccess = true;

			} catch (SSLHandshakeException e) {
				handshakeExceptionNum++;

				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "download()", "handshakeException:" + handshakeExceptionNum, e);
				if (handshakeExceptionNum > HANDSHAKE_RETRY_COUNT) {
					throw new SJsnlSSLConnectException();
				}
				SJsnlLogUtility.putLog(CLASSNAME, "download()", "handshakeException(Ignored)");
			} catch (IOException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "download()", e);
				throw new SJsnlConnectException();
			}
		}
		SJsnlLogUtility.putLog(CLASSNAME, "download()", "Downloaded.");
	}
}
