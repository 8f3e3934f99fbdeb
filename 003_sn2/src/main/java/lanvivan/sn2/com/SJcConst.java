package lanvivan.sn2.com;

import java.io.File;

/**
 * Common constants.
 */
public interface SJcConst {
	/** Path separator of this host. */
	String sjc_PathSeparator = File.separator;
	/** Folder under data/ that takes uploaded files. */
	String FILE_UPLOAD_DIRECTORY = "upload";
	/** Folder under data/ that holds files handed out for download. */
	String FILE_DOWNLOAD_DIRECTORY = "download";
}
