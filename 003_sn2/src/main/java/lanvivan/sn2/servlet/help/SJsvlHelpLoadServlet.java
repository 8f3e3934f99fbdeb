/*
 * Serves online help files out of per-OEM, per-language zip archives and keeps selected entries in
 * a static in-memory cache. doPost normalises the request URI and derives an oemtype such as
 * "hi/ja" with getOemType. It then lets manageCache drop or keep the cache and answers from the
 * cache if possible. Otherwise it scans the archive chosen by getArchiveFileName_OEM, writing the
 * matching entry and, on the first scan, caching every entry isPriority accepts. configureMimeType
 * sets the content type from the extension. All shared static state is touched only while holding
 * CACHE_LOCK.
 */
package lanvivan.sn2.servlet.help;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;

import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;

public class SJsvlHelpLoadServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1;

	// キャッシュとフラグへのアクセスを直列化するためのロック
	private static final Object CACHE_LOCK = new Object();

	// データキャッシュ用マップ
	static HashMap<String, byte[]> map = new HashMap<String, byte[]>();

	// 事前キャッシュロードの判定フラグ(true なら範囲キャッシュ対象が既にキャッシュ済み)
	static boolean proprityLoaded = false;

	// 差分検知用マップ
	static HashSet<String> mapOem = new HashSet<String>();
	/**
	 * mapOem holds at most one OEM name, the one the cache currently belongs to; mapLanguage
	 * collects every language seen for that OEM.
	 */
	static HashSet<String> mapLanguage = new HashSet<String>();

	/**
	 * SN_HELP_PATH_DEFAULT is appended to the base path to find the archives; SN_HELP_BASIC_PATH
	 * is the URI prefix whose 30-character length getOemType skips.
	 */
	static final String SN_HELP_PATH_DEFAULT = "san/htdocs/san/help/std/";
	static final String SN_HELP_BASIC_PATH    = "/lanvivan/htdocs/san/help/std/";

	/* ログ出力機能 */
	private final String LOG_FUNCTION = "OnlineHelp";
	private final String LOG_TITLE = getClass().getSimpleName();


	/**
	 * GET is handled exactly like POST.
	 */
	@Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ZipArchiveInputStream os = null;
		FileInputStream fileInputStream = null;

		try {
			// One lock covers the whole request, including archive reads and response writes,
			// because the static HashMap, HashSets and flag are unsynchronized and shared by all
			// instances; requests are therefore served one at a time.
			synchronized (CACHE_LOCK) {
			putlog("doPost", "start");
			String uri = request.getRequestURI();
			// Example: "/helpload/a/b/" becomes "a/b/", then "a/b/index.htm" after the
			// trailing-slash rule; lowercasing makes lookups case-insensitive against entry names,
			// which are lowercased too.
			uri = uri.replace("/helpload/", "");
			uri = uri.toLowerCase();

			if (uri.length() == 0 || uri.substring(uri.length() -1).equals("/")) {
				uri = uri + "index.htm";
			}

			// OEM,Languageの差分を検知、キャッシュをクリア
			manageCache(getOemType(uri));

			// キャッシュにデータがあれば返す
			if (map.containsKey(uri)) {

				// A cached null comes from loadByte failing while caching; it is answered with 404
				// and never retried.
				byte[] result = map.get(uri);
				if (result != null) {
					configureMimeType(response, uri);
					response.getOutputStream().write(result);
				} else {
					putlog("doPost", "Cache Nothing " + uri);
					response.sendError(404);
				}
			}

			// キャッシュ対象がロード済みでキャッシュに無い場合は、存在しないとみなし処理しない
			else if (proprityLoaded && isPriority(uri) ) {
				putlog("doPost", "Cache Nothing (ProprityTarget) " + uri);
				response.sendError(404);
			}

			// キャッシュが無いようなら、ファイルにアクセス、
			// 1. Targetのファイルを所定箇所から取得して返す
			// 2. キャッシュ対象にあてはまるものをキャッシュする
			else {

				// The archive is chosen only by the oemtype in uri; e.g. "hi/ja" opens
				// HI/ja/HI_ja.zip under the help folder.
				String accessPath = SJcEnvUty.getSnBasePath() + SN_HELP_PATH_DEFAULT + getArchiveFileName_OEM(uri);
				// FileInputStream
				fileInputStream = new FileInputStream(accessPath);
				// ZipArchiveInputStreamを生成
				os = new ZipArchiveInputStream(fileInputStream);

				if (os == null) {
					putlog("doPost", "FileStream create failed " + accessPath);
					response.sendError(404);
				} else {

					boolean successflag = false;

					ZipArchiveEntry entry;
					zipproccess:
					while ( (entry = os.getNextZipEntry()) != null) {

						String name = entry.getName();
						// Entry names are put in the same absolute, lowercased form as uri so they
						// compare and serve as cache keys; e.g. entry "hdvm/index.htm" under
						// "hi/ja" becomes "/lanvivan/htdocs/san/help/std/hi/ja/hdvm/index.htm".
						name = "/lanvivan/htdocs/san/help/std/" + getOemType(uri) + "/" + name;
						name = name.toLowerCase();

						byte[] outbyte = null;
						if (name.equals(uri)) {
							configureMimeType(response, uri);
							// loadByte drains the current entry, so its bytes are kept in outbyte
							// for the caching step below instead of being read again.
							outbyte = loadByte(os);
							response.getOutputStream().write(outbyte);

							successflag = true;
							// Once priority files are cached the scan stops at the match; on the
							// first scan it goes on to cache every priority entry.
							if (proprityLoaded) {
								break zipproccess;
							}
						}

						// Caching happens only on a scan begun with proprityLoaded false, that is,
						// the first miss after startup or after manageCache resets the flag.
						if (!proprityLoaded && isPriority(name)) {
							if (outbyte == null) {
								outbyte = loadByte(os);
							}
							map.put(name, outbyte);
						}

					}

					// Set after any full scan, even if uri was not found, so later priority misses
					// are answered from the cache alone.
					if (!proprityLoaded) {
						proprityLoaded = true;
					}

					if (!successflag) {
						putlog("doPost", "Not Found URI " + uri);
						response.sendError(404);
					}
					putlog("doPost", "end");
				}
			}
			}
		}
		catch (SocketException ex){
			// A broken client connection is only printed; no error status is sent.
			ex.printStackTrace();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// Other failures, such as a missing archive or a URI shorter than getOemType's
			// 30-character prefix, become HTTP 500.
			response.sendError(500);
		}
		finally {
			if (os != null) {
				os.close();
			}
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			}
			catch (IOException e) {
			}
		}
	}

	/**
	 * map(キャッシュデータ)の異なるOEMの判定とキャッシュクリアを実行する
	 *
	 */
	void manageCache(String oemtype) {
		// Example sequence: "hi/en" first fills both sets; "hi/ja" adds "ja" and clears
		// proprityLoaded but keeps cached hi/en entries, whose keys differ; "hp/en" then clears
		// the map and both sets and starts over with hp and en.
		String oem = getOem(oemtype);
		String lang = getLanguage(oemtype);
 		if(mapOem.isEmpty()){
			mapOem.add(oem);
			mapLanguage.add(lang);
			putlog("manageCache", "check : new entry " + oemtype);
		} else {
			if (mapOem.contains(oem)) {
				if (!mapLanguage.contains(lang)) {
					// 言語切替が行われたタイミング
					mapLanguage.add(lang);
					proprityLoaded = false;
					putlog("manageCache", "check : lang a>>b " + oemtype);
				}
			} else {
				// 別のOEMが動作したタイミング：キャッシュデータを消す
				map.clear();
				mapOem.clear();
				mapLanguage.clear();
				mapOem.add(oem);
				mapLanguage.add(lang);
				proprityLoaded = false;
				putlog("manageCache", "check : change oem (map clear) " + oemtype);
			}
		}
	}



	String[][] ARCHIVE_FILEPATH_LIST = new String[][] {
		{"hi/en", "HI/en/HI_en.zip"},
		{"hi/ja", "HI/ja/HI_ja.zip"},
		{"hi_jp/en", "HI_JP/en/HI_JP_en.zip"},
		{"hi_jp/ja", "HI_JP/ja/HI_JP_ja.zip"},
		{"hp/en", "HP/en/HP_en.zip"},
		{"hp/ja", "HP/en/HP_en.zip"},
		{"hp_jp/en", "HP_JP/en/HP_JP_en.zip"},
		{"hp_jp/ja", "HP_JP/ja/HP_JP_ja.zip"}
	};

	String getArchiveFileName_OEM(String uri) {
		// 大文字が含まれた場合の配慮
		String key = getOemType(uri.toLowerCase());

		// key=hi/en 等で検索
		for(String[] path:ARCHIVE_FILEPATH_LIST){
			// Returns the zip path relative to the help folder for the oemtype, or an empty string
			// when the pair is not listed.
			if (path[0].equals(key)) {
				return path[1];
			}
		}

		return "";
	}


	// uriからoemtype(OEM名、言語 等)の情報を返すメソッド
	//   例) /lanvivan/htdocs/san/help/std/hi/ja/hdvm/index.htm を指定 =>
	//         return "hi/ja"
	String[] SUMMONSLIST = new String[]{"/hdvm", "/sn2"};
	/**
	 * Takes the text after the 30-character base prefix up to the first of "/hdvm" or "/sn2" found
	 * beyond it, tried in that order; e.g. the sample path gives substring(30, 35) = "hi/ja". If
	 * neither marker lies past index 30 the result is empty, and a string shorter than 30
	 * characters throws StringIndexOutOfBoundsException.
	 */
	String getOemType(String uri) {
		String key = uri;
		int begin_index = SN_HELP_BASIC_PATH.length();
		int end_index = begin_index;
		for (String summon : SUMMONSLIST) {
			int res_index = key.indexOf(summon);
			if (begin_index < res_index) {
				end_index = res_index;
				break;
			}
		}
		key = key.substring(begin_index, end_index);
		return key;
	}

	// oemtype(HI_JP/jp 等)からOEM(HI_JP等)の部分を返す
	String getOem(String oemtype) {
		String oem = "";
		// E.g. "hi_jp/ja" gives "hi_jp".
		String[] key = oemtype.split("/");
		if (key.length > 0) {
			oem = key[0];
		}
		return oem;
	}

	// oemtype(HI_JP/jp 等)からLanguage(jp等)の部分を返す
	String getLanguage(String oemtype) {
		String language = "";
		String[] key = oemtype.split("/");
		// Without a second part the language is empty; e.g. "hi_jp/ja" gives "ja".
		if (key.length > 1) {
			language = key[1];
		}
		return language;
	}

	String[][] MIMETYPELIST = new String[][] {
		{"html", "text/html"},
		{"htm", "text/html"},
		{"xml", "text/xml"},
		{"js", "text/javascript"},
		{"gif", "image/gif"},
		{"jpg", "image/jpeg"},
		{"jpeg", "image/jpeg"},
		{"txt", "text/plain"},
		{"css", "text/css"},
		{"png", "image/png"}
	};

	private void configureMimeType(HttpServletResponse response, String path) {

		// Uses the text after the last dot of the last path segment; "a/b/Index.HTM" gives "htm"
		// and text/html, while an extension not in MIMETYPELIST leaves the content type unset.
		String[] strs = path.split("/");
		String fileName = strs[strs.length-1];
		String[] fileEle = fileName.split("\\.");
		String type = fileEle[fileEle.length -1];
		type = type.toLowerCase();
		//contentType
		for(String[] mimeKind:MIMETYPELIST){
			if (mimeKind[0].equals(type)) {
				String result = mimeKind[1];
				response.setContentType(result);
				break;
			}
		}
	}


	private byte[] loadByte(ZipArchiveInputStream os) {

		byte[] result = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			// Copies the current zip entry to its end into memory; on failure the error is printed
			// and null is returned.
			IOUtils.copy(os, out);
			result = out.toByteArray();

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return result;
	}

	String[] FILEPATH_CHECKLIST = new String[] {
			"hi/en/hdvm/",
			"hi/en/sn2/",
			"hi/ja/hdvm/",
			"hi/ja/sn2/",
			"hi_jp/en/hdvm/",
			"hi_jp/en/sn2/",
			"hi_jp/ja/hdvm/",
			"hi_jp/ja/sn2/",
			"hp/en/hdvm/",
			"hp/en/sn2/",
			"hp/ja/hdvm/",
			"hp/ja/sn2/",
			"hp_jp/en/hdvm/",
			"hp_jp/en/sn2/",
			"hp_jp/ja/hdvm/",
			"hp_jp/ja/sn2/"
	} ;

	static final String[] proprityFileTypeList = {"xml", "js"};
	// キャッシュ対象ファイルパスかを判定する
	private boolean isPriority(String filePath) {

		// A path is priority if it names a file directly inside one of the FILEPATH_CHECKLIST
		// folders, or has an xml or js extension anywhere; e.g. ".../hi/ja/sn2/index.htm" and
		// ".../hi/ja/sn2/img/a.js" qualify, ".../hi/ja/sn2/img/a.gif" does not.
		boolean result = false;

		String[] strs = filePath.split("/");
		if (strs.length > 0) {
			String fileName = strs[strs.length-1];

			for (String str : FILEPATH_CHECKLIST) {
				// フルパスを作成し一致するかチェックする
				String checkPath = "/lanvivan/htdocs/san/help/std/" + str + fileName;
				if (checkPath.equals(filePath)) {
					result = true;
					break;
				}
			}

			if (!result) {
				String[] fileEle = fileName.split("\\.");
				// A dot is required, so a bare name such as "js" is not matched as an extension.
				if (fileEle.length > 1) {
					String fileType = fileEle[fileEle.length -1];
					for (String str : proprityFileTypeList) {
						if (str.equals(fileType)) {
							result = true;
							break;
						}
					}
				}
			}
		}


		return result;
	}



	public String getMemoryInfo() {
		DecimalFormat f1 = new DecimalFormat("#,###KB");
		DecimalFormat f2 = new DecimalFormat("##.#");

		long free = Runtime.getRuntime().freeMemory()/1024;
		long total = Runtime.getRuntime().totalMemory()/1024;
		long max = Runtime.getRuntime().maxMemory()/1024;
		long used = total - free;
		// Values are in KB; e.g. total 1000 and free 250 give used 750 and ratio 75.0, printed as
		// "75" by the ##.# pattern.
		double ratio = (used * 100 / (double)total);

		String info = new StringBuilder()
			.append("Total         =").append(f1.format(total)).append(", ")
			.append("Used          =").append(f1.format(used)).append(" (").append(f2.format(ratio)).append("%), ")
			.append("Usability Max =").append(f1.format(max))
			.toString();

		return info;
	}

	private void putlog(String subTitle, String log) {
		// All messages go out at info level under the OnlineHelp function and the class-name
		// title.
		SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, subTitle, log);
	}

}
