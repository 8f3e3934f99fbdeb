package lanvivan.sn2.com.utility.fileuty.inf;

/**
 * Maps a path of the file store to its file.
 */
public interface SJcFileUtyProcessor {
	SJcFileInterface getSJcFile(String path);
}
