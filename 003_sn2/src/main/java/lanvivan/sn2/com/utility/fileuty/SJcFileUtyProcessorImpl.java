package lanvivan.sn2.com.utility.fileuty;

import java.util.List;

import lanvivan.sn2.com.utility.fileuty.inf.SJcFileInterface;
import lanvivan.sn2.com.utility.fileuty.inf.SJcFileUtyProcessor;

/**
 * Maps every path to the file on disk (no SJcFileUtyDirInfo folders are defined).
 */
public class SJcFileUtyProcessorImpl implements SJcFileUtyProcessor {
	private final List<SJcFileUtyDirInfo> dirList;

	public SJcFileUtyProcessorImpl(List<SJcFileUtyDirInfo> dirList) {
		this.dirList = dirList;
	}

	@Override
	public SJcFileInterface getSJcFile(String path) {
		return new SJcFileOnDisk(path);
	}
}
