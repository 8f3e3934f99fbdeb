package lanvivan.sn2.com.utility.fileuty;

/**
 * A folder handled apart from the disk by SJcFileUtyProcessorImpl. None are defined: every path
 * is a file on disk.
 */
public class SJcFileUtyDirInfo {
}
