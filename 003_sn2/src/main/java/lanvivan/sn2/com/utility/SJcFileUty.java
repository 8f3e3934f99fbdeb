/*
 * Provides static file operations rooted under a data directory taken from the SN_DataPath system
 * property: text, properties, serialized objects, XML, raw bytes, tar.gz and zip archives, copy,
 * move, delete, listing, upload and download hand-off, and encrypted variants. Most public
 * operations validate their names (null, empty, ".."), turn a directory name and a file name into
 * a full path with getFileALLPath, ask the shared PROCESSOR for an SJcFileInterface for that path,
 * and do their I/O through that interface. Access to a path is serialized by synchronizing on the
 * object SJcFileUtyLockManager.acquire returns for it, with a matching release in a finally block.
 * Failures are logged and rethrown as SJcFileUtyParameterException for bad arguments or
 * SJcFileUtyException for I/O failures, each carrying a numeric message code.
 */
package lanvivan.sn2.com.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import lanvivan.sn2.com.SJcConst;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.fileuty.SJcFileOnDisk;
import lanvivan.sn2.com.utility.fileuty.SJcFileUtyDirInfo;
import lanvivan.sn2.com.utility.fileuty.SJcFileUtyLockManager;
import lanvivan.sn2.com.utility.fileuty.SJcFileUtyProcessorImpl;
import lanvivan.sn2.com.utility.fileuty.exception.SJcFileUtyException;
import lanvivan.sn2.com.utility.fileuty.exception.SJcFileUtyParameterException;
import lanvivan.sn2.com.utility.fileuty.inf.SJcFileInterface;
import lanvivan.sn2.com.utility.fileuty.inf.SJcFileUtyProcessor;

/**
 * Static-only utility; the private constructor below keeps it from being instantiated. The
 * SJcConst interface supplies sjc_PathSeparator and the upload and download directory names used
 * further down.
 */
public class SJcFileUty implements SJcConst{
	/**
	 * Factory that turns a full path string into an SJcFileInterface. Operations reach the file
	 * store through it, so replacing it with setProcessor changes the backing store for every
	 * later call in the process.
	 */
	private static SJcFileUtyProcessor PROCESSOR;
	static{
		// The default processor is built with an empty directory-info list.
		List<SJcFileUtyDirInfo> dirList = new ArrayList<SJcFileUtyDirInfo>();
		PROCESSOR = new SJcFileUtyProcessorImpl(dirList);
	}

	/**
	 * Sentinel length for loadBinary meaning "from offset to end of file", so callers do not have
	 * to look up the size first.
	 */
	public final static int BYTESIZEALL = -1;
	private final static String ENCODE_UTF8 = "UTF-8";

	/**
	 * Chunk size in bytes for the copy loops used in archiving, extraction and file copying.
	 */
	private final static int BUFFERSIZE = 1024;

	/**
	 * Names containing this anywhere are rejected by most methods, so "a..b" fails as well as
	 * "../x".
	 */
	private final static String CHECK_STR = "..";

	/**
	 * Logger category and title passed with every log call; each method adds its own subtitle.
	 */
	private final static String LOG_FUNCTION = "FileIOUtility";
	private final static String LOG_TITLE = "SJcFileUty";

	/**
	 * Separator between a random prefix and the original name in uploaded file names;
	 * getOrgFileName splits on its first occurrence.
	 */
	private final static String RANDOM_FILE_UNDERBAR = "_";
	/**
	 * Tar entry names always use "/" whatever the platform; extractTarGzip converts it back to the
	 * path separator constant.
	 */
	private final static String TAR_SEPARATOR = "/";

	/**
	 * Maps a random download key to the full path registered for it. Shared by all threads and
	 * guarded by synchronizing on the map itself; entries stay until deleteDownloadFile removes
	 * them.
	 */
	private static HashMap<String, String> DOWNLOAD_TABLE = new HashMap<String, String>();

	/**
	 * Positions of source and destination in the two-element array built by getCopyFileIFEx.
	 */
	private final static int COPY_FROM_FILE_INDEX = 0;
	private final static int COPY_TO_FILE_INDEX = 1;

	private SJcFileUty(){}

	/**
	 * Takes effect on the next PROCESSOR.getSJcFile call anywhere in the class, including calls
	 * made by operations already in progress.
	 */
	public static void setProcessor(SJcFileUtyProcessor processor){
		PROCESSOR = processor;
	}

	/**
	 * Reads the whole file data/<directoryName>/<fileName> as UTF-8 text. Only fileName must be
	 * non-empty; an empty directoryName resolves to data/<fileName>.
	 */
	public static String loadText(String directoryName, String fileName) throws SJcException{
		final String LOG_SUBTITLE = "loadText";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == fileName)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
    		throw new SJcFileUtyParameterException("107018");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107018");
		}

		// Rejecting ".." keeps the resolved path from climbing out of the data directory through
		// relative segments.
		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107018");
		}

		String data="";

		// Example: with SN_DataPath "/srv" and a "/" separator, directory "cfg" and file "a.txt"
		// resolve to "/srv/data/cfg/a.txt".
		String path = getFileALLPath("data",directoryName,fileName);
		// The lock object is per path; its release sits in the finally below so it happens on
		// success and on every exception.
		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj)
		{
			try{
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				// The size is taken from the file first so the whole file is read. loadBinary
				// validates and locks the same path again, which works because a Java monitor can
				// be re-entered by the thread already holding it.
				byte[] fileData = loadBinary(directoryName, fileName, 0, (int)inf.getLength());
				// Bytes are decoded as UTF-8; saveText writes with the same encoding, so a save
				// and load round trip preserves the text.
				data = new String(fileData, ENCODE_UTF8);
			}
			catch(IOException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(Exception ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.");
	    		throw new SJcFileUtyException(ex,"107017");
			}
			finally{
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return data;
	}

	/**
	 * Writes data as UTF-8 to data/<directoryName>/<fileName>, creating missing parent directories
	 * first.
	 */
	public static void saveText(String directoryName, String fileName, String data) throws SJcException {
		final String LOG_SUBTITLE = "saveText";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == fileName) || (null == data)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
    		throw new SJcFileUtyParameterException("107019");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107019");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains " + CHECK_STR);
			throw new SJcFileUtyParameterException("107019");
		}

		String path = getFileALLPath("data",directoryName,fileName);
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bufferedWriter = null;
		OutputStream outputStream = null;
		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj)
		{
			try{
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				// Parent directories must exist before the output stream is opened; opening a file
				// inside a missing directory fails.
				makeParentDirectory(inf);
				outputStream = inf.getOutputStream();
				outputStreamWriter = new OutputStreamWriter(outputStream, ENCODE_UTF8);
		        bufferedWriter = new BufferedWriter(outputStreamWriter);
		        // Characters go into the writer's buffer; they reach the file stream when the
		        // writer is flushed by close in the finally.
		        bufferedWriter.write(data);
			}
			catch(UnsupportedEncodingException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "UnsupportedEncoding.", ex);
				throw new SJcFileUtyException(ex,"107016");
			} catch (FileNotFoundException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. " + ex.getMessage());
				throw new SJcFileUtyException(ex,"107017");
			} catch(IOException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex,"107017");
			} catch(Exception ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107017");
			} finally{
				// Closing the outermost writer first flushes buffered characters down the chain;
				// closing the inner streams afterwards only finishes what is still open.
				if(null!=bufferedWriter){
		            try {
		            	bufferedWriter.close();
		            } catch(IOException e) {
		            	// A failed close releases the path lock here before throwing, because the
		            	// throw skips the release at the end of the finally block.
		            	SJcFileUtyLockManager.release(obj);
		            	throw new SJcFileUtyException(e,"107017");
		            }
		        }

		        if(null!=outputStreamWriter){
		            try {
		            	outputStreamWriter.close();
		            } catch(IOException e) {
		            	SJcFileUtyLockManager.release(obj);
		            	throw new SJcFileUtyException(e,"107017");
		            }
		        }

		        try{
		        	if(outputStream != null){
		        		outputStream.close();
		        	}
		        } catch(IOException e) {
	            	SJcFileUtyLockManager.release(obj);
	            	throw new SJcFileUtyException(e,"107017");
		        }

				// Normal release point, reached only when none of the closes threw, so the lock is
				// released exactly once on each path out.
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Loads a java.util.Properties from data/<directoryName>/<fileName>. Properties.load with an
	 * InputStream reads the bytes as ISO-8859-1 with backslash-u escapes.
	 */
	public static Properties loadProperties(String directoryName, String fileName) throws SJcException{
		final String LOG_SUBTITLE = "loadProperties";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		//パラメータチェック
		if((null == directoryName) || (null == fileName)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
    		throw new SJcFileUtyParameterException("107018");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107018");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107018");
		}

		String path = getFileALLPath("data",directoryName,fileName);

		Properties prop = new Properties();

		// The path lock is held while the stream is opened, parsed and closed, so a concurrent
		// saveProperties on the same path in this process cannot interleave.
		Object obj = SJcFileUtyLockManager.acquire(path);
		InputStream stream = null;
		synchronized(obj)
		{
			try {
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				stream = inf.getInputStream();
				// A missing file surfaces from getInputStream or load and is reported as code
				// 107017 by the catches below.
				prop.load(stream);
			}
			catch(UnsupportedEncodingException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "UnsupportedEncoding.", ex);
				throw new SJcFileUtyException(ex,"107015");
			} catch (FileNotFoundException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. " + ex.getMessage());
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(IOException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
	    		throw new SJcFileUtyException(ex,"107017");
			}catch(Exception ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}finally{
				if(null != stream){
					   try {
						   stream.close();
					   } catch (IOException e) {
						   STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", e);
						    SJcFileUtyLockManager.release(obj);
			        		throw new SJcFileUtyException(e,"107017");
					   }
				 }

				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return prop;
	}

	/**
	 * Writes prop to data/<directoryName>/<fileName> in the standard properties format, creating
	 * parent directories first.
	 */
	public static void saveProperties(String directoryName, String fileName, Properties prop) throws SJcException {
		final String LOG_SUBTITLE = "saveProperties";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == fileName) || (null == prop)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null");
    		throw new SJcFileUtyParameterException("107019");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107019");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107019");
		}

		String path = getFileALLPath("data",directoryName,fileName);

		Object obj = SJcFileUtyLockManager.acquire(path);
		OutputStream stream = null;
		synchronized(obj)
		{
			try{
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				makeParentDirectory(inf);
				stream = inf.getOutputStream();
				// A null comment makes store write only its date comment line before the entries.
				prop.store(stream, null);
			}
			catch(UnsupportedEncodingException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "UnsupportedEncoding.", ex);
				throw new SJcFileUtyException(ex,"107016");
			} catch (FileNotFoundException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. " + ex.getMessage());
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(IOException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
	    		throw new SJcFileUtyException(ex,"107017");
			}
			catch(Exception ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			finally{
				// Same release discipline as saveText: a failing close releases the lock itself
				// before throwing so the final release is not needed.
				if(null != stream){
					   try {
						   stream.close();
					   } catch (IOException e) {
						   STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", e);
						    SJcFileUtyLockManager.release(obj);
			        		throw new SJcFileUtyException(e,"107017");
					   }
				 }

				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Reads one Java-serialized object from data/<directoryName>/<fileName>. For on-disk files it
	 * also takes an operating-system shared lock, which excludes the exclusive lock saveSerialize
	 * takes, including across processes.
	 */
	public static Serializable loadSerialize(String directoryName, String fileName) throws SJcException {
		final String LOG_SUBTITLE = "loadSerialize";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ",fileName:" + fileName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == fileName)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null");
    		throw new SJcFileUtyParameterException("107018");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107018");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107018");
		}

		Serializable obj = null;

		String path = getFileALLPath("data",directoryName,fileName);

		Object object = SJcFileUtyLockManager.acquire(path);
		InputStream stream = null;
		ObjectInputStream objStream = null;
		FileLock lock = null;
		synchronized(object)
		{
			try{
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				stream = inf.getInputStream();
				// Only the on-disk variant has a FileChannel. The cast assumes its getInputStream
				// returns a FileInputStream; a ClassCastException would be reported through the
				// generic catch as code 107017.
				if(inf instanceof SJcFileOnDisk){
					FileChannel channel = ((FileInputStream) stream).getChannel();
					// Shared lock from position 0 over Long.MAX_VALUE bytes, covering the whole
					// file however large it grows; channel.lock blocks until it can be granted.
					lock = channel.lock(0, Long.MAX_VALUE, true);
				}
				objStream = new ObjectInputStream(stream);
				// The cast requires the stored object to be Serializable; anything else throws
				// ClassCastException, reported as 107017.
				obj = (Serializable)objStream.readObject();
			}
			catch(UnsupportedEncodingException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "UnsupportedEncoding.", ex);
				throw new SJcFileUtyException(ex, "107015");
			}
			catch(FileNotFoundException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound.:" + ex.getMessage());
				throw new SJcFileUtyException(ex, "107017");
			}
			catch(IOException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex, "107017");
			}
			catch(Exception ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex, "107017");
			}
			catch(Throwable ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Throwable. Path = " + path, ex);
				throw new SJcFileUtyException(ex, "107017");
			}
			finally {
				// The FileLock is released before the streams are closed, because releasing a lock
				// whose channel is already closed throws; a failure here is only logged as a
				// warning.
				if(lock != null) {
					try {
						lock.release();
					} catch (IOException ex) {
						STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileLock relase IOException.", ex);
					}
				}

				// Closing the ObjectInputStream also closes the stream it wraps; the later close
				// of stream then finds it already closed.
				if(null != objStream){
					 try {
						   objStream.close();
					   } catch (IOException e) {
						   STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", e);
						    SJcFileUtyLockManager.release(object);
						    throw new SJcFileUtyException(e,"107017");
					   }
				}

				if(null != stream){
					 try {
						   stream.close();
					   } catch (IOException e) {
						   STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", e);
						    SJcFileUtyLockManager.release(object);
						    throw new SJcFileUtyException(e,"107017");
					   }
				}

				SJcFileUtyLockManager.release(object);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return obj;
	}

	/**
	 * Serializes obj to data/<directoryName>/<fileName>. On-disk files get an exclusive
	 * operating-system lock and are forced to the storage device before the lock is released.
	 */
	public static void saveSerialize(String directoryName, String fileName, Serializable obj) throws SJcException{
		final String LOG_SUBTITLE = "saveSerialize";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		if((null == directoryName) || (null == fileName) || (null == obj)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null");
    		throw new SJcFileUtyParameterException("107019");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107019");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107019");
		}

		String path = getFileALLPath("data",directoryName,fileName);

		Object object = SJcFileUtyLockManager.acquire(path);
		OutputStream stream = null;
		ObjectOutputStream objStream = null;
		FileLock lock = null;
		synchronized(object)
		{
			try{
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				// Parent directories are created before the output stream is opened.
				makeParentDirectory(inf);
				stream = inf.getOutputStream();

				// 書き込みファイルのLockを取得
				if ( inf instanceof SJcFileOnDisk ) {
					FileChannel channel = ((FileOutputStream) stream).getChannel();
					// Exclusive lock on the whole file; it waits while another process holds the
					// shared lock loadSerialize takes.
					lock = channel.lock();
				}
				objStream = new ObjectOutputStream(stream);
				// For on-disk files, the force(true) and FD sync that follow push what has reached
				// the FileOutputStream to the device, including metadata, while the lock is still
				// held.
				objStream.writeObject(obj);
				// ファイルチャンネルの変更内容をディスクに強制書き込み。
				if (inf instanceof SJcFileOnDisk) {
				  ((FileOutputStream) stream).getChannel().force(true);
					((FileOutputStream) stream).getFD().sync();
				}

			}
			catch (UnsupportedEncodingException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "UnsupportedEncoding.", ex);
				throw new SJcFileUtyException(ex,"107016");
			} catch (FileNotFoundException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. " + ex.getMessage());
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(IOException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
	    		throw new SJcFileUtyException(ex,"107017");
			}
			catch(Exception ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			finally{
				// The lock is released while the channel is still open, for the same reason as in
				// loadSerialize; a failure is only logged.
				if(lock != null) {
					try {
						lock.release();
					} catch (IOException ex) {
						STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileLock relase IOException.", ex);
					}
				}

				if(null != objStream){
					   try {
						   objStream.close();
					   } catch (IOException e) {
						   STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", e);
						    SJcFileUtyLockManager.release(object);
						    throw new SJcFileUtyException(e,"107017");
					   }
				}

				if(null != stream){
					   try {
						   stream.close();
					   } catch (IOException e) {
						   STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", e);
						    SJcFileUtyLockManager.release(object);
						    throw new SJcFileUtyException(e,"107017");
					   }
				}

				// Reached only when no close threw; each close failure already released the lock
				// itself.
				SJcFileUtyLockManager.release(object);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Returns length bytes starting at offset, read through inf.readBytes. A length of -1
	 * (BYTESIZEALL) means up to end of file; a negative offset or a length below -1 is rejected
	 * before any path is built.
	 */
	public static byte[] loadBinary(String directoryName, String fileName, int offset, int length) throws SJcException {
		final String LOG_SUBTITLE = "loadBinary";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName + ", offset:" + offset + ", length:" + length);
		}

		//パラメーターチェック
		if(   (null == directoryName) || (null == fileName)
		   || (offset < 0) || (length < -1)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is invalid.");
    		throw new SJcFileUtyParameterException("107018");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107018");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107018");
		}

		byte[] result = null;

		String path = getFileALLPath("data",directoryName,fileName);
		// The read happens under the path lock, so a writer on the same path in this process
		// cannot change the file between the size lookup and the read.
		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj){
			try {
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				// Example: a 10-byte file with offset 3 and length -1 gives length 10 - 3 = 7, so
				// bytes 3 through 9 are returned. The long size is narrowed to int before the
				// subtraction.
				if(length == -1){
					length = (int)inf.getLength();
					length = length - offset;
				}

				// How an offset or length past the end is handled is up to readBytes; its
				// exceptions are mapped by the catches below.
				result = inf.readBytes(offset, length);
			}
			catch (UnsupportedEncodingException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "UnsupportedEncoding.", ex);
				throw new SJcFileUtyException(ex,"107015");
			}
			catch(FileNotFoundException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound.:" + ex.getMessage());
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(IOException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(Exception ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			finally {
				SJcFileUtyLockManager.release(obj);
			}
		}
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return result;
	}

	/**
	 * Writes data into the file starting at byte offset through inf.writeBytes, creating parent
	 * directories. This method never deletes the file first; saveNewBinary does that before
	 * calling it.
	 */
	public static void saveBinary(String directoryName, String fileName, byte[] data, int offset) throws SJcException{
		final String LOG_SUBTITLE = "saveBinary";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName + ", offset:" + offset);
		}

		//パラメーターチェック
		if(   (null == directoryName)
				|| (null == fileName)
				|| (null == data)
				|| (offset < 0)
		) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is invalid.");
    		throw new SJcFileUtyParameterException("107019");
		}

		// Here ".." is checked before the empty-name check; both lead to the same code 107019.
		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107019");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107019");
		}

		String path = getFileALLPath("data",directoryName,fileName);
		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj){
			try {
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				makeParentDirectory(inf);
				inf.writeBytes(data, offset);
			}
			catch (UnsupportedEncodingException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "UnsupportedEncoding.", ex);
				throw new SJcFileUtyException(ex,"107016");
			}
			catch (FileNotFoundException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. " + ex.getMessage());
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(IOException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(Exception ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			finally{
				SJcFileUtyLockManager.release(obj);
			}
		}
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Replaces a file's content: delete it if present, then write from offset 0. No validation of
	 * its own happens here; deleteFile and saveBinary perform theirs.
	 */
	public static void saveNewBinary(String directoryName, String fileName, byte[] data) throws SJcException{
		final String LOG_SUBTITLE = "saveNewBinary";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		// exists prefixes the data directory, so this relative path, for example "cfg/a.bin" with
		// a "/" separator, is checked as <SN_DataPath>/data/cfg/a.bin, the same file saveBinary
		// writes.
		String filePath = setEndPathSeparator(directoryName) + fileName;
		if(SJcFileUty.exists(filePath)){
			deleteFile(directoryName, fileName);
		}
		saveBinary(directoryName, fileName, data, 0);
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Writes each map value to its own file, named by its key, in directoryName through
	 * saveSerialize. Iteration follows the HashMap's order; the first failure stops the loop and
	 * files already written stay in place.
	 */
	public static void saveClasses2Files(String directoryName, HashMap<String, Serializable> map) throws SJcException{
		final String LOG_SUBTITLE = "saveClasses2Files";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == map)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null");
    		throw new SJcFileUtyParameterException("107019");
		}

		if(directoryName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107019");
		}

		Set<String> set = map.keySet();
		Iterator<String> iterator = set.iterator();

		while (iterator.hasNext()) {
        	String fileName = iterator.next();
        	try {
        		Serializable obj = map.get(fileName);
				SJcFileUty.saveSerialize(directoryName, fileName, obj);
			} catch (Exception ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
        }
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Loads each named file with loadSerialize into a map keyed by file name. A file that fails to
	 * load maps to null instead of aborting the call, so a failed load and a missing file look the
	 * same to the caller; duplicate names collapse to one key.
	 */
	public static HashMap<String, Object> loadFiles2Classes(String directoryName, String[] fileNames) throws SJcException{
		final String LOG_SUBTITLE = "loadFiles2Classes";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == fileNames)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null");
    		throw new SJcFileUtyParameterException("107018");
		}

		if(directoryName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107018");
		}

		HashMap<String, Object> datas = new HashMap<String, Object>();

        for (int i=0; i<fileNames.length; i++) {
        	try{
        		Object obj = SJcFileUty.loadSerialize(directoryName, fileNames[i]);
        		datas.put(fileNames[i], obj);
        	}catch(Exception ex){
        		datas.put(fileNames[i], null);
        	}
        }
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
        return datas;
	}


	/**
	 * Unmarshals data/<directoryName>/<fileName>, read as UTF-8 text, into an instance bound to
	 * classObject using JAXB.
	 */
	public static Object loadXMLData(String directoryName, String fileName, Class<?> classObject) throws SJcException{
		final String LOG_SUBTITLE = "loadXMLData";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		//パラメータチェック
		if((null == directoryName) || (null == fileName) || (null == classObject)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			throw new SJcFileUtyParameterException("107018");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107018");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length() is Zero.");
			throw new SJcFileUtyParameterException("107018");
		}

		Object objXML = null;
		String path = getFileALLPath("data",directoryName,fileName);
		InputStreamReader inputStream = null;

		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj){
			try{
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				// An absent file is reported explicitly so it gets the file-not-found log and code
				// 107017 rather than an error from a later stream call.
				if(!inf.exists()){
					throw new FileNotFoundException(path);
				}
				inputStream = new InputStreamReader(inf.getInputStream(),ENCODE_UTF8);
				JAXBContext context = JAXBContext.newInstance(classObject);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				// DTD・外部エンティティを解決しないリーダー経由で読み込む
				XMLInputFactory inputFactory = XMLInputFactory.newInstance();
				// DTD support and external entities are switched off, so DTDs and external
				// entities in the file are not resolved; the JAXB unmarshaller reads from this
				// stream reader instead of parsing the text itself.
				inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(inputStream);
				objXML = unmarshaller.unmarshal(xmlReader);
				// Closed here and set to null on success so the finally block only closes it on
				// exception paths.
				inputStream.close();
				inputStream = null;
			}
			catch(FileNotFoundException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. " + ex.getMessage());
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(IOException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(JAXBException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "JAXBException.", ex);
				throw new SJcFileUtyException(ex,"107052");
			}
			catch(XMLStreamException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "XMLStreamException.", ex);
				throw new SJcFileUtyException(ex,"107052");
			}
			finally{
				if(inputStream != null){
					try{
						inputStream.close();
					}
					catch(IOException e){}
				}
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return objXML;
	}

    /**
     * Marshals classObject to data/<directoryName>/<fileName> as indented UTF-8 XML, creating
     * parent directories first.
     */
    public static void saveXMLData(String directoryName, String fileName, Object classObject)throws SJcException{
    	final String LOG_SUBTITLE = "saveXMLData";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		if((null == directoryName) || (null == fileName) || (null == classObject)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			throw new SJcFileUtyParameterException("107019");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107019");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length() is Zero.");
			throw new SJcFileUtyParameterException("107019");
		}

		String path = getFileALLPath("data",directoryName,fileName);
		OutputStreamWriter outputStream = null;
		OutputStream outStream = null;
		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj){
			try{
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				makeParentDirectory(inf);
				outStream = inf.getOutputStream();
				outputStream = new OutputStreamWriter(outStream,ENCODE_UTF8);
				// The context is built from the object's runtime class, so that concrete type must
				// be JAXB-bindable, not just a declared supertype.
				JAXBContext context = JAXBContext.newInstance(classObject.getClass());
				Marshaller marshaller = context.createMarshaller();
				// The declared encoding matches the writer's UTF-8 so the XML declaration and the
				// bytes agree.
				marshaller.setProperty(Marshaller.JAXB_ENCODING,ENCODE_UTF8);
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
				marshaller.marshal(classObject, outputStream);
				// Closing the writer flushes the marshalled text and closes outStream beneath it;
				// the finally then closes what remains open and ignores close errors.
				outputStream.close();
				outputStream = null;
			}
			catch(IOException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			catch(JAXBException ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "JAXBException.", ex);
				throw new SJcFileUtyException(ex,"107052");
			}
			finally{
				if(outputStream != null){
					try{
						outputStream.close();
					}
					catch(IOException e){}
				}
				try{
					if(outStream != null){
						outStream.close();
					}
				}catch(IOException e){}
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Packs the named files or directories from directoryName into one gzip-compressed tar written
	 * to data/<directoryNameComp>/<fileNameComp>. Only the output path is locked; the inputs are
	 * read without taking their path locks.
	 */
	public static void compressFiles(String directoryName, String[] fileNames, String directoryNameComp, String fileNameComp) throws SJcException {
		final String LOG_SUBTITLE = "compressFiles";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		int i = 0;
		boolean logFlg = false;

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", directoryNameComp:" + directoryNameComp + ", fileNameComp:" + fileNameComp);
		}

		//パラメータチェック
		if(   (null == directoryName)
		   || (null == fileNames)
		   || (null == directoryNameComp)
		   || (null == fileNameComp)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			throw new SJcFileUtyParameterException("107019");
		}

		if(   directoryName.contains(CHECK_STR)
		   || directoryNameComp.contains(CHECK_STR)
		   || fileNameComp.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107019");
		}

		if(fileNames.length == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNames.length is Zero.");
			throw new SJcFileUtyParameterException("107019");
		}

		// Each input name gets the same null, empty and ".." checks as the directory names above.
		for(i = 0; i < fileNames.length; i++){
			if(fileNames[i] == null){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
				throw new SJcFileUtyParameterException("107019");
			}

			if(fileNames[i].length() == 0){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNames[" + i + "].length() is Zero.");
				throw new SJcFileUtyParameterException("107019");
			}

			if(fileNames[i].contains(CHECK_STR)){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
				throw new SJcFileUtyParameterException("107019");
			}
		}

		if(fileNameComp.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNameComp.length is Zero.");
			throw new SJcFileUtyParameterException("107019");
		}

		String outputPath = getFileALLPath("data", directoryNameComp, fileNameComp);
		OutputStream outputStream = null;
		TarArchiveOutputStream tarGzipStream = null;

		Object obj = SJcFileUtyLockManager.acquire(outputPath);
		synchronized(obj) {
			try {
				SJcFileInterface infOutput = PROCESSOR.getSJcFile(outputPath);
				makeParentDirectory(infOutput);

				String[] InputPath = new String[fileNames.length];
				SJcFileInterface[] infInput = new SJcFileInterface[fileNames.length];

				// All inputs are resolved and checked before the output stream is opened, so a bad
				// or missing input leaves no archive file opened by this call.
				for(i = 0; i < fileNames.length; i++){
					InputPath[i] = getFileALLPath("data", directoryName, fileNames[i]);
					infInput[i] = PROCESSOR.getSJcFile(InputPath[i]);
					// Rejects writing the archive onto one of its inputs, and rejects an output
					// path for which containPath reports the input.
					if(infOutput.equals(infInput[i])){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Output path same Input path. Input path:" + InputPath[i] + ", Output path:" + outputPath);
						throw new SJcFileUtyParameterException("107022");
					}

					if(infOutput.containPath(infInput[i])){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Output path contains Input path. Input path:" + InputPath[i] + ", Output path:" + outputPath);
						throw new SJcFileUtyParameterException("107022");
					}

					if(!infInput[i].exists()){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFoundException. Input path:" + InputPath[i]);
						// Marks this failure as already logged with its path, so the IOException
						// catch below does not log it again.
						logFlg = true;
						throw new FileNotFoundException();
					}
				}

				outputStream = infOutput.getOutputStream();

				// Layers are raw output, then gzip, then tar; bytes written as tar entries are
				// compressed on the way out.
				tarGzipStream = new TarArchiveOutputStream(new GzipCompressorOutputStream(outputStream));

				for(i = 0; i < fileNames.length; i++){
					// Each input starts at the archive root; compressTarGzip turns the empty base
					// into "/", so entry names begin with "/".
					compressTarGzip(tarGzipStream, infInput[i], "");
				}

				// Closing the tar stream writes the archive trailer and closes the gzip and output
				// streams beneath it; both variables are nulled so the finally does not close them
				// again.
				tarGzipStream.close();
				tarGzipStream = null;
				outputStream.close();
				outputStream = null;
			}
			catch(SJcFileUtyParameterException ex){
				throw ex;
			}
			catch(IOException ex) {
				if(!logFlg){
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				}
				throw new SJcFileUtyException(ex,"107017");
			}
			finally{
				if(tarGzipStream != null){
					try{tarGzipStream.close();}catch(IOException ex){}
				}
				if(outputStream != null){
					try{outputStream.close();}catch(IOException ex){}
				}
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Writes infInput into the tar stream under basePath, recursing into directories. Example:
	 * with basePath "", a file "a.txt" becomes entry "/a.txt"; a directory "d" holding "x" gives
	 * "/d/x"; an empty directory "e" gives "/e/". A directory with contents gets no entry of its
	 * own, only its files do.
	 */
	private static void compressTarGzip(TarArchiveOutputStream tarGzipStream, SJcFileInterface infInput, String basePath) throws IOException {
		// Ensures a trailing "/" so the name concatenation below never misses a separator.
		if(!basePath.endsWith(TAR_SEPARATOR)){
			basePath = basePath + TAR_SEPARATOR;
		}

		if(infInput.isDirectory()){
			SJcFileInterface[] filesInf = infInput.listFiles();

			// An empty directory needs an explicit entry ending in "/", otherwise it would be
			// missing from the archive.
			if(filesInf.length == 0){
				String dirPath = basePath + infInput.getFilename() + TAR_SEPARATOR;
				TarArchiveEntry tarEnt = new TarArchiveEntry(dirPath);
		        tarGzipStream.putArchiveEntry(tarEnt);
		        tarGzipStream.closeArchiveEntry();
			}

			for(int i = 0; i < filesInf.length; i++){
				// Children are written under <basePath><dirName>; the recursive call adds the
				// separating "/".
				String subBasePath = basePath + infInput.getFilename();
				compressTarGzip(tarGzipStream, filesInf[i], subBasePath);
			}
		}

		if(infInput.isFile()){
			String fileName = basePath + infInput.getFilename();
            TarArchiveEntry tarEnt = new TarArchiveEntry(fileName);
            // A tar entry's size is declared before its data; the bytes copied below must match
            // it, or the tar stream rejects the entry when it is closed.
            tarEnt.setSize(infInput.getLength());
            // Stores the file's modification time so extractTarGzip can restore it.
            tarEnt.setModTime(infInput.lastModified());
            tarGzipStream.putArchiveEntry(tarEnt);

            InputStream inputStream = infInput.getInputStream();
            try {
            	int n = 0;
				byte[] buff = new byte[BUFFERSIZE];
				// Copies in BUFFERSIZE chunks until read returns -1 at end of file.
				while ( (n = inputStream.read(buff) ) > 0 ) {
					tarGzipStream.write(buff, 0, n);
				}
				// The input stream is closed and nulled on success so the finally only closes it
				// after an exception.
				tarGzipStream.closeArchiveEntry();
				inputStream.close();
				inputStream = null;
			} catch (IOException ex) {
				throw ex;
			}finally{
				if(inputStream != null){
					inputStream.close();
				}
			}
		}
	}

	/**
	 * Unpacks a gzip-compressed tar at data/<directoryName>/<fileName> into
	 * data/<directoryNameExtract>, holding the archive path's lock for the whole extraction.
	 */
	public static void extractFile(String directoryName, String fileName, String directoryNameExtract) throws SJcException {
		final String LOG_SUBTITLE = "extractFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName + ", directoryNameExtract:" + directoryNameExtract);
		}

		//パラメータチェック
		if(   (null == directoryName)
		   || (null == fileName)
		   || (null == directoryNameExtract)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			throw new SJcFileUtyParameterException("107019");
		}

		if(   directoryName.contains(CHECK_STR)
		   || fileName.contains(CHECK_STR)
		   || directoryNameExtract.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107019");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length is Zero.");
			throw new SJcFileUtyParameterException("107019");
		}

		String inputPath = getFileALLPath("data", directoryName, fileName);
		InputStream inputStream = null;
		TarArchiveInputStream tarGzipStream = null;

		Object obj = SJcFileUtyLockManager.acquire(inputPath);
		synchronized(obj) {
			try {
				SJcFileInterface infInput = PROCESSOR.getSJcFile(inputPath);
				// The archive is read through the processor's input stream, so the same code works
				// for whatever store PROCESSOR provides.
				inputStream = infInput.getInputStream();
				tarGzipStream = new TarArchiveInputStream(new GzipCompressorInputStream(inputStream));

				// Each entry takes its own output-path lock while this archive lock is still held.
				extractTarGzip(tarGzipStream, directoryNameExtract);

				tarGzipStream.close();
				tarGzipStream = null;
				inputStream.close();
				inputStream = null;
			}
			catch(IOException ex) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException.", ex);
				throw new SJcFileUtyException(ex,"107017");
			}
			finally{
				if(tarGzipStream != null){
					try{tarGzipStream.close();}catch(IOException ex){}
				}
				if(inputStream != null){
					try{inputStream.close();}catch(IOException ex){}
				}
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

	}

	/**
	 * Walks every tar entry, maps its name under data/<directoryName>, and creates directories or
	 * writes file contents. An entry resolving outside that directory aborts with an IOException;
	 * entries already written stay.
	 */
	private static void extractTarGzip(TarArchiveInputStream tarGzipStream, String directoryName) throws IOException {
		String baseDirPath = SJcFileUty.getDirectoryALLPath("data", directoryName);
		TarArchiveEntry tarEnt = tarGzipStream.getNextTarEntry();
		while(tarEnt != null){
			String path = tarEnt.getName();

			// Tar names use "/", so it is replaced by the path separator constant before the name
			// is joined to the target directory.
			path = path.replace(TAR_SEPARATOR, sjc_PathSeparator);
			String outputPath = SJcFileUty.getFileALLPath("data", directoryName, path);
			// The comparison is on canonical paths, so entry names that climb out through ".." or
			// resolve through symbolic links outside the target are caught.
			if(!isInsideDirectory(baseDirPath, outputPath)){
				throw new IOException("Entry is outside of the target directory: " + tarEnt.getName());
			}

			BufferedOutputStream outputStream = null;
			OutputStream outStream = null;
			Object obj = SJcFileUtyLockManager.acquire(outputPath);
			synchronized(obj) {
				try {
					SJcFileInterface infOutput = PROCESSOR.getSJcFile(outputPath);

					if(tarEnt.isDirectory()) {
						infOutput.mkdirs();
					} else {
						// new File(path).getParent() gives the directory part of the entry name,
						// for example "d" for "d/x" with a "/" separator, or null for a bare name.
						String parentPath = new File(path).getParent();

						if(parentPath != null){ // entry has a parent directory
							// The entry's own sub-directory under the extract directory is created
							// if missing before the file is opened.
							String outputSubDir = SJcFileUty.getFileALLPath("data", directoryName, parentPath);
							SJcFileInterface infOutputSubDir = PROCESSOR.getSJcFile(outputSubDir);
							if(!infOutputSubDir.exists()){
								infOutputSubDir.mkdirs();
							}
						} else {
							// A bare name lands directly in the extract directory, which is
							// created here if missing.
							SJcFileInterface infParent = infOutput.getParent();
							if(!infParent.exists()){
								infParent.mkdirs();
							}
						}

						int n = 0;
						byte[] buff = new byte[BUFFERSIZE];

						outStream = infOutput.getOutputStream();
						outputStream = new BufferedOutputStream(outStream);

						// Reading from the tar stream returns only the current entry's bytes and
						// -1 at its end.
						while( (n = tarGzipStream.read(buff)) > 0 ) {
							outputStream.write(buff, 0, n);
						}
						// Closed before the timestamp is set, since writing to the file after
						// setting the time would change it again.
						outputStream.close();
						outputStream = null;

						/* ファイル更新日時情報を復元 */
						infOutput.setLastModified(tarEnt.getModTime().getTime());
					}
				} catch (IOException ex) {
					throw ex;
				} finally{
					if(outputStream != null){
						try{outputStream.close();}catch(IOException ex){}
					}
					try{
						if(outStream != null){outStream.close();}
					}catch(IOException ex){}
					SJcFileUtyLockManager.release(obj);
				}
			}
			// Advances to the next entry only after the per-entry lock has been released.
			tarEnt = tarGzipStream.getNextTarEntry();
		}
	}

	/**
	 * Deletes data/<directoryName>/<fileName>, recursively when it is a directory. A missing
	 * target is an error (code 107020), not a no-op.
	 */
	public static void deleteFile(String directoryName, String fileName) throws SJcException{
		final String LOG_SUBTITLE = "deleteFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == fileName)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
    		throw new SJcFileUtyParameterException("107021");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107021");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107021");
		}

		String path = getFileALLPath("data", directoryName, fileName);
		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj){
			try {
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				if(!inf.exists()){
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. path:" + path);
					throw new FileNotFoundException();
				}
				// fileDeleteAll throws IllegalStateException when a delete fails, which the
				// generic catch wraps as 107020.
				fileDeleteAll(inf);
			}
			catch(IOException ex) {
				throw new SJcFileUtyException(ex,"107020");
			} catch(Exception ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107020");
			}
			finally{
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Deletes a file or directory tree at an absolute path built from directoryName and fileName
	 * as given, without the data-directory prefix.
	 */
	public static void deleteFileEx(String directoryName, String fileName) throws SJcException{
		final String LOG_SUBTITLE = "deleteFileEx";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
		}

		//パラメーターチェック
		chkParamOfDeleteFile(directoryName, fileName, LOG_SUBTITLE, STD_LOGGER);

		// Example: "/tmp/out" and "a.log" give "/tmp/out/a.log" with a "/" separator; a relative
		// result such as "out/a.log" fails isAbsolutePath and is rejected with 107024.
		String path = setEndPathSeparator(directoryName) + fileName;
		if(isAbsolutePath(path) == false){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not absolute path:" + path);
			throw new SJcFileUtyParameterException("107024");
		}

		Object obj = SJcFileUtyLockManager.acquire(path);
		synchronized(obj){
			try {
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				if(!inf.exists()){
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. path:" + path);
					throw new FileNotFoundException();
				}
				fileDeleteAll(inf);
			}
			catch(IOException ex) {
				throw new SJcFileUtyException(ex,"107020");
			} catch(Exception ex){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
				throw new SJcFileUtyException(ex,"107020");
			}
			finally{
				SJcFileUtyLockManager.release(obj);
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Argument checks for deleteFileEx, in the same order and with the same code 107021 as
	 * deleteFile's own inline checks.
	 */
	private static void chkParamOfDeleteFile(String directoryName, String fileName, String LOG_SUBTITLE, SJcLoggerInterface STD_LOGGER) throws SJcException {
		if((null == directoryName) || (null == fileName)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
    		throw new SJcFileUtyParameterException("107021");
		}

		if(directoryName.contains(CHECK_STR) || fileName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107021");
		}

		if(fileName.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length());
			throw new SJcFileUtyParameterException("107021");
		}
	}

     /**
      * ディレクトリ配下を含めすべて削除する<BR />
      *
      * @param fileInf
      */
     private static void fileDeleteAll(SJcFileInterface fileInf) {
     	final String LOG_SUBTITLE = "fileDeleteAll";
     	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

 		 // An entry that no longer exists is skipped, so a child removed concurrently does not
 		 // fail the whole tree.
 		 if(!fileInf.exists()){
 			 return;
 		 }

 		if(fileInf.isFile()){
 			boolean deleted=fileInf.delete();
 			if(!deleted){
 				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "File delete error. " + fileInf.getPath());
 				throw new IllegalStateException("File delete error. " + fileInf.getPath());
 			}
 		}
        // Children are removed depth-first before the directory itself, since a directory must be
        // empty to be deleted.
        if(fileInf.isDirectory()){
         	SJcFileInterface[] files=fileInf.listFiles();
            for(int i=0; i < files.length; i++){
            	fileDeleteAll(files[i]);
            }
            boolean deleted=fileInf.delete();
            if(!deleted){
 				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Directory delete error. " + fileInf.getPath());
 				throw new IllegalStateException("Directory delete error. " + fileInf.getPath());
            }
        }
	}

	/**
	 * Deletes each name in turn through deleteFile. A missing name stops the loop with 107020 and
	 * the names before it stay deleted; the existence probe here runs before deleteFile's own
	 * validation.
	 */
	public static void deleteFiles(String directoryName, String[] fileNames) throws SJcException{
		final String LOG_SUBTITLE = "deleteFiles";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName);
		}

		//パラメーターチェック
		if((null == directoryName) || (null == fileNames)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
    		throw new SJcFileUtyParameterException("107021");
		}

		try{
			for(int i = 0; i < fileNames.length; i++) {
				String path = getFileALLPath("data", directoryName, fileNames[i]);
				SJcFileInterface inf = PROCESSOR.getSJcFile(path);
				if(!inf.exists()){
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. path:" + path);
					throw new FileNotFoundException();
				}
				deleteFile(directoryName, fileNames[i]);
			}
		}
		catch(Exception ex){
			throw new SJcFileUtyException(ex,"107020");
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Copies a file or whole directory tree from data/<directoryNameFrom>/<fileNameFrom> to
	 * data/<directoryNameTo>/<fileNameTo>, creating destination directories as needed.
	 */
	public static void copyFile(String directoryNameFrom, String fileNameFrom, String directoryNameTo, String fileNameTo) throws SJcException  {
		final String LOG_SUBTITLE = "copyFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameFrom:" + directoryNameFrom + ", fileNameFrom:" + fileNameFrom + ", directoryNameTo:" + directoryNameTo + ",fileNameTo:" + fileNameTo);
		}

		//パラメーターチェック
		if(   (null == directoryNameFrom)
	    || (null == fileNameFrom)
	    || (null == directoryNameTo)
	    || (null == fileNameTo)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			throw new SJcFileUtyParameterException("107024");
		}

		if(   directoryNameFrom.contains(CHECK_STR)
		|| fileNameFrom.contains(CHECK_STR)
		|| directoryNameTo.contains(CHECK_STR)
	    || fileNameTo.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107024");
		}

		if(fileNameFrom.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileNameFrom.length());
			throw new SJcFileUtyParameterException("107024");
		}

		String pathFrom = getFileALLPath("data",directoryNameFrom,fileNameFrom);
		String pathTo = getFileALLPath("data",directoryNameTo,fileNameTo);

	    Object objFrom = SJcFileUtyLockManager.acquire(pathFrom);
	    Object objTo = SJcFileUtyLockManager.acquire(pathTo);
	    // Both monitors are taken in ascending path order, so two copies running in opposite
	    // directions between the same two paths cannot each hold one lock while waiting for the
	    // other.
	    boolean fromFirst = pathFrom.compareTo(pathTo) <= 0;
	    synchronized(fromFirst ? objFrom : objTo){
	    	synchronized(fromFirst ? objTo : objFrom){
				try{
					SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
					SJcFileInterface infTo = PROCESSOR.getSJcFile(pathTo);
					// A copy onto itself is refused with 107022 before anything is opened.
					if(infFrom.equals(infTo)){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SamePathException.");
						throw new SJcFileUtyParameterException("107022");
					}
					// Rejects a destination whose containPath reports the source, such as copying
					// a directory into its own subtree, which would otherwise recurse into what it
					// is writing.
					if(infTo.containPath(infFrom)){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "pathFrom:" + pathFrom + ", pathTo:" + pathTo);
						throw new SJcFileUtyParameterException("107022");
					}
					// A missing source becomes code 107023 through the FileNotFoundException catch
					// below, without the generic log line.
					if(!infFrom.exists()){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
						throw new FileNotFoundException();
					}
					copyAll(infFrom, infTo);
		    	}
		    	catch(SJcFileUtyParameterException ex) {
		    		throw ex;
		    	}
		    	catch(FileNotFoundException ex) {
		    		throw new SJcFileUtyException(ex,"107023");
		    	}
		    	catch(Exception ex){
		    		STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
					throw new SJcFileUtyException(ex,"107023");
				}
				finally{
					// Locks are released in reverse order of acquisition.
					SJcFileUtyLockManager.release(objTo);
					SJcFileUtyLockManager.release(objFrom);
				}
	    	}
	    }

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Recursively copies infFrom to infTo. A directory is recreated and each child is copied to
	 * <infTo path>/<child name>; a file is streamed byte for byte. An entry that is neither file
	 * nor directory, such as a missing path, is skipped without error.
	 */
	private static void copyAll(SJcFileInterface infFrom, SJcFileInterface infTo) throws SJcException{
		if(infFrom.isDirectory()){
	    	if(!infTo.exists()){
	    		infTo.mkdirs();
	    	}

	    	SJcFileInterface[] dirList = infFrom.listFiles();
	    	for(int i =0; i < dirList.length; i++){
	    		String destPath = setEndPathSeparator(infTo.getPath()) + dirList[i].getFilename();
	    		SJcFileInterface srcInf = dirList[i];
	    		SJcFileInterface destInf = PROCESSOR.getSJcFile(destPath);
	    		copyAll(srcInf, destInf);
	    	}
	    }
	    else if(infFrom.isFile()){
	    	// The destination's parent is created on demand so a single file can be copied into a
	    	// new directory.
	    	if(!infTo.getParent().exists()){
	    		infTo.getParent().mkdirs();
	    	}

	    	byte[] buff = new byte[BUFFERSIZE];

	    	BufferedInputStream inputStream = null;
	    	BufferedOutputStream outputStream = null;
	    	InputStream inpStream = null;
	    	OutputStream outStream = null;
			try {
				inpStream = infFrom.getInputStream();
		    	outStream = infTo.getOutputStream();

		    	inputStream = new BufferedInputStream(inpStream);
		    	outputStream = new BufferedOutputStream(outStream);

		    	int length;
				// read returns -1 at end of input, which ends the loop.
				while ((length = inputStream.read( buff )) >= 0){
					outputStream.write( buff, 0, length);
				}
			} catch (FileNotFoundException ex) {
				throw new SJcFileUtyException(ex,"107023");
			} catch (IOException ex) {
				throw new SJcFileUtyException(ex,"107023");
			}
			catch (Exception ex) {
				throw new SJcFileUtyException(ex,"107023");
			}
			finally{
				// Buffered wrappers are closed before the raw streams so the output buffer is
				// flushed into outStream while it is still open.
				if(null != outputStream){
			        try {
			        	outputStream.close();
			        } catch(IOException e) {
			            throw new SJcFileUtyException(e,"107023");
			        }
				}
				if(null != inputStream){
			        try {
			        	inputStream.close();
			        } catch(IOException e) {
			        	throw new SJcFileUtyException(e,"107023");
			        }
				}
				try{
					if(outStream != null){
						outStream.close();
					}
				}
				catch(IOException e){
					throw new SJcFileUtyException(e,"107023");
				}
				try{
					if(inpStream != null){
						inpStream.close();
					}
				}catch(IOException e){
					throw new SJcFileUtyException(e,"107023");
				}
			}
	    }
	}

	/**
	 * Copies fileNameFrom[i] to fileNameTo[i] for each i through copyFile; the arrays must be the
	 * same length. The first failure stops the loop with code 107023 and copies already made stay.
	 */
	public static void copyFiles(String directoryNameFrom, String[] fileNameFrom, String directoryNameTo, String[] fileNameTo) throws SJcException {
		final String LOG_SUBTITLE = "copyFiles";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameFrom:" + directoryNameFrom + ", fileNameFrom:" + fileNameFrom + ", directoryNameTo:" + directoryNameTo + ", fileNameTo:" + fileNameTo);
		}

		//パラメーターチェック
		if((null == directoryNameFrom)
		|| (null == fileNameFrom)
		|| (null == directoryNameTo)
		|| (null == fileNameTo)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "parameter is null.");
			throw new SJcFileUtyParameterException("107024");
		}

		if(fileNameFrom.length != fileNameTo.length){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not Same Length Size.");
			throw new SJcFileUtyParameterException("107024");
		}

		for(int i = 0; i < fileNameFrom.length; i++){
			try{
				String pathFrom = getFileALLPath("data", directoryNameFrom, fileNameFrom[i]);
				SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
				// Existence is checked here first and again by copyFile under its locks.
				if(!infFrom.exists()){
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
					throw new FileNotFoundException();
				}
				copyFile(directoryNameFrom, fileNameFrom[i], directoryNameTo, fileNameTo[i]);

			}catch(Exception e){
				throw new SJcFileUtyException(e,"107023");
			}
		}
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Copies only the last copySize bytes of a file into infTo; a directory source is rejected
	 * with 107014. Example: "abcdefghij" (10 bytes) with copySize 3 skips 10 - 3 = 7 bytes and
	 * writes "hij"; a copySize of 10 or more skips nothing and copies everything.
	 */
	private static void copyExcerptLastFile(SJcFileInterface infFrom, SJcFileInterface infTo, long copySize) throws SJcException{
		if(infFrom.isDirectory()){
			throw new SJcFileUtyParameterException("107014");
	    }
	    else if(infFrom.isFile()){
	    	if(!infTo.getParent().exists()){
	    		infTo.getParent().mkdirs();
	    	}

	    	byte[] buff = new byte[BUFFERSIZE];

	    	BufferedInputStream inputStream = null;
	    	BufferedOutputStream outputStream = null;
	    	InputStream inpStream = null;
	    	OutputStream outStream = null;
			try {
				inpStream = infFrom.getInputStream();
		    	outStream = infTo.getOutputStream();

		    	inputStream = new BufferedInputStream(inpStream);
		    	outputStream = new BufferedOutputStream(outStream);

		    	// Skipping is done only when the file is longer than copySize; copySize 0 skips
		    	// the whole file and yields an empty output.
		    	if(infFrom.getLength() > copySize){
		    		long cutSize = infFrom.getLength() - copySize;
		    		inputStream.skip(cutSize);
		    	}

		    	int length;
				while ((length = inputStream.read( buff )) >= 0){
					outputStream.write( buff, 0, length);
				}
			} catch (FileNotFoundException ex) {
				throw new SJcFileUtyException(ex,"107023");
			} catch (IOException ex) {
				throw new SJcFileUtyException(ex,"107023");
			}
			catch (Exception ex) {
				throw new SJcFileUtyException(ex,"107023");
			}
			finally{
				if(null != outputStream){
			        try {
			        	outputStream.close();
			        } catch(IOException e) {
			            throw new SJcFileUtyException(e,"107023");
			        }
				}
				if(null != inputStream){
			        try {
			        	inputStream.close();
			        } catch(IOException e) {
			        	throw new SJcFileUtyException(e,"107023");
			        }
				}
				try{
					if(outStream != null){
						outStream.close();
					}
				}
				catch(IOException e){
					throw new SJcFileUtyException(e,"107023");
				}
				try{
					if(inpStream != null){
						inpStream.close();
					}
				}catch(IOException e){
					throw new SJcFileUtyException(e,"107023");
				}
			}
	    }
	}

	/**
	 * Moves by copying to the destination and then deleting the source, both while holding the two
	 * path locks. If the delete fails, the copy stays and the error is code 107025.
	 */
	public static void moveFile(String directoryNameFrom, String fileNameFrom, String directoryNameTo, String fileNameTo) throws SJcException  {
		final String LOG_SUBTITLE = "moveFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameFrom:" + directoryNameFrom + ", fileNameFrom:" + fileNameFrom + ", directoryNameTo:" + directoryNameTo + ", fileNameTo:" + fileNameTo);
		}

		if((null == directoryNameFrom)
		|| (null == fileNameFrom)
		|| (null == directoryNameTo)
		|| (null == fileNameTo)){
			//パラメータチェック
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null");
			throw new SJcFileUtyParameterException("107026");
		}

		if( directoryNameFrom.contains(CHECK_STR)
		   || fileNameFrom.contains(CHECK_STR)
		   || directoryNameTo.contains(CHECK_STR)
		   || fileNameTo.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107026");
		}

		if(fileNameFrom.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileNameFrom.length());
			throw new SJcFileUtyParameterException("107026");
		}

		String pathFrom = getFileALLPath("data",directoryNameFrom,fileNameFrom);
		String pathTo = getFileALLPath("data",directoryNameTo,fileNameTo);

	    Object objFrom = SJcFileUtyLockManager.acquire(pathFrom);
	    Object objTo = SJcFileUtyLockManager.acquire(pathTo);
	    // Same ascending order as copyFile, so copyFile's own acquisition of these monitors below
	    // only re-enters them.
	    boolean fromFirst = pathFrom.compareTo(pathTo) <= 0;
	    synchronized(fromFirst ? objFrom : objTo){
	    	synchronized(fromFirst ? objTo : objFrom){
				try{
					SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
					SJcFileInterface infTo = PROCESSOR.getSJcFile(pathTo);
					if(infFrom.equals(infTo)){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SamePathException.");
						throw new SJcFileUtyParameterException("107022");
					}
					if(infTo.containPath(infFrom)){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "pathFrom:" + pathFrom + ", pathTo:" + pathTo);
						throw new SJcFileUtyParameterException("107022");
					}
		    		if(!infFrom.exists()){
		    			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
		    			throw new FileNotFoundException();
		    		}
		    		// copyFile and deleteFile validate again and take the same path monitors,
		    		// which the owning thread is allowed to enter again.
		    		copyFile(directoryNameFrom, fileNameFrom, directoryNameTo, fileNameTo);
					deleteFile(directoryNameFrom, fileNameFrom);
		    	}
		    	catch(SJcFileUtyParameterException ex) {
		    		throw ex;
		    	}
		    	catch (Exception ex){
		    		throw new SJcFileUtyException(ex,"107025");
		    	}
		    	finally{
		    		SJcFileUtyLockManager.release(objTo);
		    		SJcFileUtyLockManager.release(objFrom);
		    	}
	    	}
	    }
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Moves pairs index by index through moveFile; the arrays must match in length, and the first
	 * failure stops the loop with 107025.
	 */
	public static void moveFiles(String directoryNameFrom, String[] fileNameFrom, String directoryNameTo, String[] fileNameTo) throws SJcException {
		final String LOG_SUBTITLE = "moveFiles";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameFrom:" + directoryNameFrom + ", fileNameFrom:" + fileNameFrom + ", directoryNameTo:" + directoryNameTo + ", fileNameTo:" + fileNameTo);
		}

		if((null == directoryNameFrom)
		|| (null == fileNameFrom)
		|| (null == directoryNameTo)
		|| (null == fileNameTo)){
			//パラメータチェック
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "parameter is null.");
			throw new SJcFileUtyParameterException("107026");
		}

		if(fileNameFrom.length != fileNameTo.length){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not Same Length Size.");
			throw new SJcFileUtyParameterException("107026");
		}

		for(int i = 0; i < fileNameFrom.length; i++){
			try{
				String pathFrom = getFileALLPath("data", directoryNameFrom, fileNameFrom[i]);
				SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
				if(!infFrom.exists()){
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
					throw new FileNotFoundException();
				}
				moveFile(directoryNameFrom, fileNameFrom[i], directoryNameTo, fileNameTo[i]);
			}catch(Exception e){
				throw new SJcFileUtyException(e,"107025");
			}
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Returns the names of regular files directly inside data/<directoryName>; subdirectories and
	 * their contents are excluded. A path that is not a directory fails with 107027; a null
	 * listing gives an empty array.
	 */
	public static String[] getFileList(String directoryName) throws SJcException{
		final String LOG_SUBTITLE = "getFileList";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName);
		}

		//パラメーターチェック
	    if(null == directoryName){
	    	STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
	    	throw new SJcFileUtyParameterException("107029");
	    }

	    if(directoryName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107029");
		}

	    String[] listStr = new String[0];
	    ArrayList<String> list = new ArrayList<String>();

	    String directoryPath = getDirectoryALLPath("data",directoryName);
	    try {
	    	SJcFileInterface inf = PROCESSOR.getSJcFile(directoryPath);
	    	// A missing path and a path to a regular file both fail isDirectory and are reported
	    	// the same way.
	    	if(!inf.isDirectory()){
	    		STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "DirectoryNotFound. directoryPath:" + directoryPath);
	    		throw new FileNotFoundException();
	    	}
			// Names come back in the order listFiles returns them.
			SJcFileInterface[] fileList = inf.listFiles();
			if(fileList != null){
				for(int i =0; i< fileList.length; i++){
					if(fileList[i].isFile()){
						list.add(fileList[i].getFilename());
					}
				}
				listStr = new String[list.size()];
				listStr = list.toArray(listStr);
			}
		}
		catch(Exception ex){
			throw new SJcFileUtyException(ex,"107027");
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return listStr;
	}

	/**
	 * Same as getFileList but keeps only subdirectory names. A null argument uses code 107028,
	 * while lookup failures share 107027 with getFileList.
	 */
	public static String[] getDirectoryList(String directoryName)throws SJcException{
		final String LOG_SUBTITLE = "getDirectoryList";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName);
		}

		//パラメーターチェック
	    if(null == directoryName){
	    	STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
	    	throw new SJcFileUtyParameterException("107028");
	    }

	    if(directoryName.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			throw new SJcFileUtyParameterException("107028");
		}

	    String[] listStr = new String[0];
	    ArrayList<String> list = new ArrayList<String>();

	    String directoryPath = getDirectoryALLPath("data",directoryName);
	    try {
	    	SJcFileInterface inf = PROCESSOR.getSJcFile(directoryPath);
	    	if(!inf.isDirectory()){
	    		STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. directoryPath:" + directoryPath);
	    		throw new FileNotFoundException();
	    	}
			SJcFileInterface[] directoryList = inf.listFiles();
			if(directoryList != null){
				for(int i =0; i< directoryList.length; i++){
					if(directoryList[i].isDirectory()){
						list.add(directoryList[i].getFilename());
					}
				}
				listStr = new String[list.size()];
				listStr = list.toArray(listStr);
			}
		}
		catch(Exception ex){
			throw new SJcFileUtyException(ex,"107027");
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

	    return listStr;
	}

	/**
	 * Builds <SN_DataPath>/<dataType>/<directoryName>/<fileName> with the separator constant;
	 * every call site passes "data" as dataType. A separator is added only where one is missing,
	 * and nothing else is normalized.
	 */
	private static String getFileALLPath(String dataType,String directoryName, String fileName){
		final String LOG_SUBTITLE = "getFileALLPath";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		// Read on each call, so a change to the system property affects later paths. exists,
		// makeDirectory and the upload and download methods read SN_DataPath through SJcEnvUty
		// instead.
		String dataPath = System.getProperty("SN_DataPath");
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return setEndPathSeparator(dataPath) + getFilePath(dataType,directoryName,fileName);
	}

	/**
	 * Directory counterpart of getFileALLPath: <SN_DataPath>/<dataType>/<directoryName>, with no
	 * separator added after directoryName.
	 */
	private static String getDirectoryALLPath(String dataType,String directoryName){
		final String LOG_SUBTITLE = "getDirectoryALLPath";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		String dataPath = System.getProperty("SN_DataPath");
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	    return setEndPathSeparator(dataPath) + getDirectoryPath(dataType,directoryName);
	}

	private static String getFilePath(String dataType, String directoryName,String fileName){
		final String LOG_SUBTITLE = "getFilePath";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return setEndPathSeparator(getDirectoryPath(dataType, directoryName)) + fileName;
	}

	/**
	 * Example: "data" and "cfg" give "data/cfg" with a "/" separator; an empty directoryName gives
	 * "data/".
	 */
	private static String getDirectoryPath(String dataType, String directoryName){
		final String LOG_SUBTITLE = "getDirectoryPath";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return setEndPathSeparator(dataType) + directoryName;
	}

	/**
	 * パスセパレータ付加確認
	 * @param path
	 * @return String
	 */
	public static String setEndPathSeparator(String path) {
		// A null path passes through unchanged; otherwise a trailing separator is ensured, so
		// "/srv" becomes "/srv/" and "/srv/" stays as it is.
		String result = path;
		if(result!=null && !result.endsWith(sjc_PathSeparator)){
			result = result+sjc_PathSeparator;
		}
		return result;
	}

	/**
	 * Joins base and ext and ensures a trailing separator, for example "/srv" and "data" give
	 * "/srv/data/". A null ext returns base with its separator; a null base returns null.
	 */
	public static String concatFolderPath(String base,String ext){
		String result = setEndPathSeparator(base);
		if(result!=null && ext!=null){
			result = setEndPathSeparator(result+ext);
		}
		return result;
	}

	/**
	 * Alias of loadSerialize with a broader throws clause; saveClass2File below is the same for
	 * saveSerialize.
	 */
	public static Serializable loadFile2Class(String directoryName, String fileName) throws Exception{
		return loadSerialize(directoryName, fileName);
	}

	public static void saveClass2File(String directoryName, String fileName,Serializable obj) throws Exception{
		saveSerialize(directoryName, fileName,obj);
	}

	/**
	 * True as soon as one element is null; an empty array gives false.
	 */
	private static boolean isNULLParameter(Object[] obj){
		boolean result = false;
		for(int i = 0; i < obj.length; i++){
			if(obj[i] == null){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Encrypts a whole file with SJcSecureUty.encryptByte and writes the result to another path.
	 * Input and output must differ; an existing output file is deleted first so the output holds
	 * only the new bytes.
	 */
	public static void encryptFile(String directoryNameFrom,String fileNameFrom,String directoryNameTo,String fileNameTo) throws SJcException{
		final String LOG_SUBTITLE = "encryptFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "start");

		// 引数のNULLチェック
		String[] params = new String[4];
		params[0] = directoryNameFrom;
		params[1] = fileNameFrom;
		params[2] = directoryNameTo;
		params[3] = fileNameTo;
		if (SJcFileUty.isNULLParameter(params)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, params[0] + " " + params[1] + " " + params[2] + " " + params[3]);
			throw new SJcFileUtyParameterException("107000");
		}

		//パラメーターチェック
		if(fileNameFrom.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileNameFrom.length());
			throw new SJcFileUtyParameterException("107000");
		}

		// 入出力ファイルのパスを取得
		String fromPath = getFileALLPath("data",directoryNameFrom,fileNameFrom);
		String toPath = getFileALLPath("data",directoryNameTo,fileNameTo);

		// 入出力がおなじでないか確認
		SJcFileInterface infFrom = PROCESSOR.getSJcFile(fromPath);
		SJcFileInterface infTo = PROCESSOR.getSJcFile(toPath);
		// Compared before anything is read, so encrypting a file onto itself is refused with
		// 107030.
		if(infFrom.equals(infTo)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Specified files are same.");
			throw new SJcFileUtyParameterException("107030");
		}

		// 暗号化処理
		byte[] plainText = SJcFileUty.loadBinary(directoryNameFrom, fileNameFrom, 0, SJcFileUty.BYTESIZEALL);
		byte[] encData = SJcSecureUty.encryptByte(plainText);

		// 出力ファイルが存在すれば消す。
		SJcFileInterface file = infTo;
		// Only a regular file at the output path is deleted before saving.
		if(file.exists() && file.isFile()){
			SJcFileUty.deleteFile(directoryNameTo , fileNameTo);
		}
		SJcFileUty.saveBinary(directoryNameTo, fileNameTo, encData, 0);

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "end");
	}

	/**
	 * ファイルの複合化処理。入力と出力ファイルは同じでないこと。
	 * @param directoryNameFrom
	 * @param fileNameFrom
	 * @param directoryNameTo
	 * @param fileNameTo
	 * @throws SJcException
	 */
	public static void decryptFile(String directoryNameFrom,String fileNameFrom,String directoryNameTo,String fileNameTo) throws SJcException{
		final String LOG_SUBTITLE = "decryptFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "start");

		// 引数のNULLチェック
		String[] params = new String[4];
		params[0] = directoryNameFrom;
		params[1] = fileNameFrom;
		params[2] = directoryNameTo;
		params[3] = fileNameTo;
		if (SJcFileUty.isNULLParameter(params)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, params[0] + " " + params[1] + " " + params[2] + " " + params[3]);
			throw new SJcFileUtyParameterException("107000");
		}

		//パラメーターチェック
		if(fileNameFrom.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileNameFrom.length());
			throw new SJcFileUtyParameterException("107000");
		}

		// 入出力ファイルのパスを取得
		String fromPath = getFileALLPath("data",directoryNameFrom,fileNameFrom);
		String toPath = getFileALLPath("data",directoryNameTo,fileNameTo);

		// 入出力がおなじでないか確認
		SJcFileInterface infFrom = PROCESSOR.getSJcFile(fromPath);
		SJcFileInterface infTo = PROCESSOR.getSJcFile(toPath);
		// Same check as encryptFile but with its own code 107031.
		if(infFrom.equals(infTo)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Specified files are same.");
			throw new SJcFileUtyParameterException("107031");
		}

		// 複合化処理
		byte[] encData = SJcFileUty.loadBinary(directoryNameFrom, fileNameFrom, 0, SJcFileUty.BYTESIZEALL);
		// Anything decryptByte throws propagates as is, before the output file is touched.
		byte[] plainText = SJcSecureUty.decryptByte(encData);

		// 出力ファイルが存在すれば消す。
		SJcFileInterface file = infTo;
		if(file.exists() && file.isFile()){
			SJcFileUty.deleteFile(directoryNameTo , fileNameTo);
		}
		SJcFileUty.saveBinary(directoryNameTo, fileNameTo, plainText, 0);

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "end");
	}

	/**
	 * ファイルからハッシュ値を取得するメソッド。
	 * @param directoryName
	 * @param fileName
	 * @return ハッシュ値を返す。
	 * @throws SJcException
	 */
	public static byte[] getHashValueFile(String directoryName,String fileName) throws SJcException{
		// Reads the whole file through loadBinary, which also applies the ".." and empty-name
		// checks, and hashes the bytes with SJcSecureUty.
		final String LOG_SUBTITLE = "getHashValueFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "start");

		// 引数のNULLチェック
		String[] params = new String[2];
		params[0] = directoryName;
		params[1] = fileName;
		if (SJcFileUty.isNULLParameter(params)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, params[0] + " " + params[1]);
			throw new SJcFileUtyParameterException("107000");
		}

		byte[] plainText = SJcFileUty.loadBinary(directoryName, fileName, 0, SJcFileUty.BYTESIZEALL);
		byte[] hashVal = SJcSecureUty.getHashValueByte(plainText);

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "end");

		return hashVal;
	}

	/**
	 * ファイルからハッシュ値を取得するメソッド。
	 * @param directoryName
	 * @param fileName
	 * @return ハッシュ値をHex文字にして返す。
	 * @throws SJcException
	 */
	public static String getHashValueFileHex(String directoryName,String fileName) throws SJcException{
		// Same as getHashValueFile, but SJcSecureUty returns the hash already rendered as hex
		// text.
		final String LOG_SUBTITLE = "getHashValueFileHex";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "start");

		// 引数のNULLチェック
		String[] params = new String[2];
		params[0] = directoryName;
		params[1] = fileName;
		if (SJcFileUty.isNULLParameter(params)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, params[0] + " " + params[1]);
			throw new SJcFileUtyParameterException("107000");
		}

		byte[] plainText = SJcFileUty.loadBinary(directoryName, fileName, 0, SJcFileUty.BYTESIZEALL);
		String hashVal = SJcSecureUty.getHashValueByteHex(plainText);

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "end");

		return hashVal;
	}

    public static void copyInternalToExternal(String directoryNameInternal, String[] fileNameInternal,
                                              String directoryNameExternal, String[] fileNameExternal) throws SJcException {
        final String LOG_SUBTITLE = "copyInternalToExternal";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        {
            STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameInternal:" + directoryNameInternal + ", directoryNameExternal:" + directoryNameExternal);
        }

        // Flags false and true tell copyFileEx that the source is under the data directory and the
        // destination is an external absolute path.
        copyFileEx(directoryNameInternal, fileNameInternal,
                   directoryNameExternal, fileNameExternal,
                   false, true, LOG_SUBTITLE, STD_LOGGER);

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

    public static void copyExternalToInternal(String directoryNameExternal, String[] fileNameExternal,
                                              String directoryNameInternal, String[] fileNameInternal) throws SJcException {
        final String LOG_SUBTITLE = "copyExternalToInternal";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        {
            STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameExternal:" + directoryNameExternal + ", directoryNameInternal:" + directoryNameInternal);
        }

        // Reverse direction: flags true and false make the source external and absolute, the
        // destination internal.
        copyFileEx(directoryNameExternal, fileNameExternal,
                   directoryNameInternal, fileNameInternal,
                   true, false, LOG_SUBTITLE, STD_LOGGER);

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

    /**
     * Copy the last (copySize) byte of the input file(inputDirectoryName/inputFileName) to the output file(outputDirectoryName/outputFileName).<BR>
     * If copy file size > inputFile size, copy inputFile all.<BR>
     * <BR>
     * ex.<BR>
     * File contents &nbsp&nbsp&nbsp: abcdefghij(copy size : 3)<BR>
     * copy contents &nbsp&nbsp : &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp hij<BR>
     *
     * @param inputDirectoryName .. Specify input file directory name.
     * @param inputFileName .. Specify input file name.
     * @param outputDirectoryName .. Specify output file directory name.
     * @param outputFileName .. Specify output file name.
     * @param copySize .. Specify copy file size(byte).
     * @throws SJcException
     */
    public static void copyLastExternalToExternal(String inputDirectoryName, String inputFileName,
    		                                      String outputDirectoryName, String outputFileName,
    		                                      long   copySize) throws SJcException {
        final String LOG_SUBTITLE = "copyLastExternalToExternal";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        {
            STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - inputDirectoryName:" + inputDirectoryName + ", outputDirectoryName:" + outputDirectoryName);
        }

        // Both ends are external absolute paths (flags true and true); copySize must be at least
        // 0.
        copyFileExcerptLastEx(inputDirectoryName, inputFileName,
        		              outputDirectoryName, outputFileName,
        		              true, true, copySize, LOG_SUBTITLE, STD_LOGGER);

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

    /**
     * For each index, resolves source and destination (external ones as an absolute path made from
     * directory and name, internal ones under the data directory), checks existence, identity and
     * containment, then copies. Every name is validated before any copying starts; a failure
     * mid-way keeps earlier copies.
     */
    private static void copyFileEx(String directoryNameFrom, String[] fileNameFrom,
                                   String directoryNameTo, String[] fileNameTo,
                                   boolean from_flg, boolean to_flg,
                                   String LOG_SUBTITLE, SJcLoggerInterface STD_LOGGER)
                         throws SJcException {
        //パラメーターチェック
        if ((null == directoryNameFrom) || (null == fileNameFrom)
            || (null == directoryNameTo) || (null == fileNameTo)) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
            throw new SJcFileUtyParameterException("107024");
        }

        // Only the directory names are checked here; each file name is checked in the two loops
        // below.
        if (directoryNameFrom.contains(CHECK_STR) || directoryNameTo.contains(CHECK_STR)) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
            throw new SJcFileUtyParameterException("107024");
        }

        if ((0 == fileNameFrom.length) || (0 == fileNameTo.length)) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                              "fileNameFrom.length:" + fileNameFrom.length + ", fileNameTo.length:" + fileNameTo.length);
            throw new SJcFileUtyParameterException("107024");
        }

        for (int i = 0; i < fileNameFrom.length; i++) {
            if (null == fileNameFrom[i]) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
                throw new SJcFileUtyParameterException("107024");
            }

            if (0 == fileNameFrom[i].length()) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                                 "fileNameFrom[" + i + "].length() is Zero.");
                throw new SJcFileUtyParameterException("107024");
            }

            if (fileNameFrom[i].contains(CHECK_STR)) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
                throw new SJcFileUtyParameterException("107024");
            }
        }

        for (int i = 0; i < fileNameTo.length; i++) {
            if (null == fileNameTo[i]) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
                throw new SJcFileUtyParameterException("107024");
            }

            if (0 == fileNameTo[i].length()) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                                 "fileNameTo[" + i + "].length() is Zero.");
                throw new SJcFileUtyParameterException("107024");
            }

            if (fileNameTo[i].contains(CHECK_STR)) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
                throw new SJcFileUtyParameterException("107024");
            }
        }

        // The length comparison comes after the per-element checks, so a null element is reported
        // first even when the lengths differ.
        if (fileNameFrom.length != fileNameTo.length) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not Same Length Size.");
            throw new SJcFileUtyParameterException("107024");
        }

        for (int i = 0; i < fileNameFrom.length; i++) {
            try {
                //入力元ファイルの存在チェック
            	String pathFrom = null;
            	if(from_flg){
            		// An empty external directory means the file name must itself be absolute, for
            		// example "" and "/tmp/a.txt" give "/tmp/a.txt".
            		if(directoryNameFrom.length() != 0){
            			pathFrom = setEndPathSeparator(directoryNameFrom) + fileNameFrom[i];
                	}else{
                		pathFrom = fileNameFrom[i];
                	}

            		boolean isAbsolute = isAbsolutePath(pathFrom);
                	// A relative external path is refused so it never resolves against the
                	// process's working directory.
                	if(isAbsolute == false){
            			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not absolute path. pathFrom:" + pathFrom);
                		throw new SJcFileUtyParameterException("107024");
            		}
            	}else{
            		pathFrom = getFileALLPath("data", directoryNameFrom, fileNameFrom[i]);
            	}

                SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
                if (!infFrom.exists()) {
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
                    throw new FileNotFoundException();
                }

                //出力先ファイルパス取得
            	String pathTo = null;
            	if(to_flg){
                	if(directoryNameTo.length() != 0){
                		pathTo = setEndPathSeparator(directoryNameTo) + fileNameTo[i];
                	}else{
                		pathTo = fileNameTo[i];
                	}

                	boolean isAbsolute = isAbsolutePath(pathTo);
                	if(isAbsolute == false){
            			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not absolute path. pathTo:" + pathTo);
                		throw new SJcFileUtyParameterException("107024");
                	}
            	}else{
            		pathTo = getFileALLPath("data", directoryNameTo, fileNameTo[i]);
            	}

                SJcFileInterface infTo = PROCESSOR.getSJcFile(pathTo);

                //同一パスチェック
                if (infFrom.equals(infTo)) {
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                                     "Same path. pathFrom:" + pathFrom + ", pathTo:" + pathTo);
                    throw new SJcFileUtyParameterException("107022");
                }

                //ディレクトリ包含チェック
                if (infFrom.isDirectory() && infTo.containPath(infFrom)) {
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                            "pathTo contains pathFrom. pathFrom:" + pathFrom + ", pathTo:" + pathTo);
                    throw new SJcFileUtyParameterException("107022");
                }

                //ファイルコピー
                copyFileEx(infFrom, infTo);
            }
            catch(SJcFileUtyParameterException ex) {
                throw ex;
            }
            catch(FileNotFoundException ex) {
                throw new SJcFileUtyException(ex, "107023");
            }
            catch(SJcException e) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SJcException.", e);
                throw new SJcFileUtyException(e, "107023");
            }
        }
    }

    /**
     * Single-file tail copy: validates, resolves both ends with getCopyFileIFEx, refuses a
     * directory source with 107014, then copies the last copySize bytes under both path locks.
     */
    private static void copyFileExcerptLastEx(String directoryNameFrom, String fileNameFrom,
                                   String directoryNameTo, String fileNameTo,
                                   boolean from_flg, boolean to_flg,
                                   long copySize,
                                   String LOG_SUBTITLE, SJcLoggerInterface STD_LOGGER)
                         throws SJcException
    {
        chkParamOfCopyFileExcerptLastEx(directoryNameFrom, fileNameFrom,
        		                        directoryNameTo, fileNameTo,
        		                        from_flg, to_flg, copySize,
        		                        LOG_SUBTITLE, STD_LOGGER);

        try {
        	SJcFileInterface[] infPath =  getCopyFileIFEx(directoryNameFrom, fileNameFrom, directoryNameTo, fileNameTo,
        			                                      from_flg, to_flg, LOG_SUBTITLE, STD_LOGGER);

            //ディレクトリはコピー禁止
            if (infPath[COPY_FROM_FILE_INDEX].isDirectory()) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Target file is not File :" + infPath[COPY_FROM_FILE_INDEX].toString());
                throw new SJcFileUtyParameterException("107014");
            }

            //ファイルコピー
            copyFileExcerptLastEx(infPath[COPY_FROM_FILE_INDEX], infPath[COPY_TO_FILE_INDEX], copySize);
        }
        catch(SJcFileUtyParameterException ex) {
            throw ex;
        }
        catch(FileNotFoundException ex) {
            throw new SJcFileUtyException(ex, "107023");
        }
        catch(SJcException e) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SJcException.", e);
            throw new SJcFileUtyException(e, "107023");
        }
    }

    /**
     * Takes both path monitors in ascending path order, as copyFile does, then runs copyAll; the
     * locks are released in reverse order.
     */
    private static void copyFileEx(SJcFileInterface infFrom, SJcFileInterface infTo) throws SJcException {
        Object objFrom = SJcFileUtyLockManager.acquire(infFrom.getPath());
        Object objTo = SJcFileUtyLockManager.acquire(infTo.getPath());
        boolean fromFirst = infFrom.getPath().compareTo(infTo.getPath()) <= 0;

        synchronized(fromFirst ? objFrom : objTo){
            synchronized(fromFirst ? objTo : objFrom){
                try{
                	//サブファイルも取得
                	copyAll(infFrom, infTo);   //コピーメインルーチン
                }
                catch(SJcException ex) {
                    throw ex;
                }
                finally{
                    SJcFileUtyLockManager.release(objTo);
                    SJcFileUtyLockManager.release(objFrom);
                }
            }
        }
    }

    /**
    * Copy a part from tail of the input file to the output file
    * @param infFrom
    * @param infTo
    * @param copySize
    * @throws SJcException
    */
    private static void copyFileExcerptLastEx(SJcFileInterface infFrom, SJcFileInterface infTo, long copySize) throws SJcException {
        // Same locking as copyFileEx; only the copy routine differs.
        Object objFrom = SJcFileUtyLockManager.acquire(infFrom.getPath());
        Object objTo = SJcFileUtyLockManager.acquire(infTo.getPath());
        boolean fromFirst = infFrom.getPath().compareTo(infTo.getPath()) <= 0;

        synchronized(fromFirst ? objFrom : objTo){
            synchronized(fromFirst ? objTo : objFrom){
                try{
                	copyExcerptLastFile(infFrom, infTo, copySize);
                }
                catch(SJcException ex) {
                    throw ex;
                }
                finally{
                    SJcFileUtyLockManager.release(objTo);
                    SJcFileUtyLockManager.release(objFrom);
                }
            }
        }
    }

    /**
     * Resolves and checks both ends of a tail copy and returns them as source and destination at
     * COPY_FROM_FILE_INDEX and COPY_TO_FILE_INDEX. A missing source throws FileNotFoundException;
     * identical paths throw 107022.
     */
    private static SJcFileInterface[] getCopyFileIFEx(String directoryNameFrom, String fileNameFrom,
    		                                          String directoryNameTo, String fileNameTo,
                                                      boolean from_flg, boolean to_flg,
                                                      String LOG_SUBTITLE, SJcLoggerInterface STD_LOGGER) throws SJcException, FileNotFoundException{

        String pathFrom = getFullPathEx(directoryNameFrom, fileNameFrom, from_flg, true, LOG_SUBTITLE, STD_LOGGER);
        SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
        if (false == infFrom.exists()) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
            throw new FileNotFoundException();
        }

        //出力先ファイルパス取得
        String pathTo = getFullPathEx(directoryNameTo, fileNameTo, to_flg, false, LOG_SUBTITLE, STD_LOGGER);
        SJcFileInterface infTo = PROCESSOR.getSJcFile(pathTo);

        //同一パスチェック
        if (infFrom.equals(infTo)) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                             "Same path. pathFrom:" + pathFrom + ", pathTo:" + pathTo);
            throw new SJcFileUtyParameterException("107022");
        }

        SJcFileInterface[] infCopyFile = new SJcFileInterface[2];
        infCopyFile[COPY_FROM_FILE_INDEX] = infFrom;
        infCopyFile[COPY_TO_FILE_INDEX]   = infTo;
        return infCopyFile;
    }

    /**
     * ex_flg selects an external absolute path made as directory plus separator plus name, or the
     * name alone when the directory is empty; otherwise the path is built under the data
     * directory. from_flg only chooses the wording of the error log.
     */
    private static String getFullPathEx(String directoryName, String fileName,
    		                            boolean ex_flg, boolean from_flg,
                                        String LOG_SUBTITLE, SJcLoggerInterface STD_LOGGER)
    {
    	String fullPath = null;
    	if(ex_flg){
    		if(directoryName.length() != 0){
    			fullPath = setEndPathSeparator(directoryName) + fileName;
        	}else{
        		fullPath = fileName;
        	}

    		boolean isAbsolute = isAbsolutePath(fullPath);
        	if(isAbsolute == false){
        		if(from_flg){
        			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not absolute path. pathFrom:" + fullPath);
        		}else{
        			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not absolute path. pathTo:" + fullPath);
        		}
        		throw new SJcFileUtyParameterException("107024");
    		}
    	}else{
    		fullPath = getFileALLPath("data", directoryName, fileName);
    	}
        return fullPath;
    }

    /**
     * 引数のチェックを行う。
     * @param directoryNameFrom
     * @param fileNameFrom
     * @param directoryNameTo
     * @param fileNameTo
     * @param from_flg
     * @param to_flg
     * @param copySize
     * @param LOG_SUBTITLE
     * @param STD_LOGGER
     */
    private static void chkParamOfCopyFileExcerptLastEx(String directoryNameFrom, String fileNameFrom,
                                                        String directoryNameTo, String fileNameTo,
                                                        boolean from_flg, boolean to_flg,
                                                        long copySize,
                                                        String LOG_SUBTITLE, SJcLoggerInterface STD_LOGGER)
                                              throws SJcException
    {
        //パラメーターチェック
        if ((null == directoryNameFrom) || (null == fileNameFrom)
            || (null == directoryNameTo) || (null == fileNameTo)) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
            throw new SJcFileUtyParameterException("107024");
        }

        if (directoryNameFrom.contains(CHECK_STR) || fileNameFrom.contains(CHECK_STR) ||
            directoryNameTo.contains(CHECK_STR)   || fileNameTo.contains(CHECK_STR)) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
            throw new SJcFileUtyParameterException("107024");
        }

        if (0 == fileNameFrom.length()) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNameFrom.length() is Zero.");
            throw new SJcFileUtyParameterException("107024");
        }

        if (0 == fileNameTo.length()) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNameTo.length() is Zero.");
            throw new SJcFileUtyParameterException("107024");
        }

        // copySize 0 passes this check and produces an empty output file.
        if (copySize < 0) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is invalid.");
            throw new SJcFileUtyParameterException("107014");
        }
    }

    /**
     * 引数のパスが絶対パスかどうかをチェックする。
     * @param パス
     * @return boolean：trueの場合は絶対パス。
     */
    public static boolean isAbsolutePath(String path){
    	// Compares the path with its absolute form after upper-casing both and turning backslashes
    	// into "/". Example: "/tmp/a" has itself as absolute form, so true; "tmp/a" becomes
    	// "<working dir>/tmp/a", which differs, so false.
    	File file = new File(path);
    	String absolutePath = file.getAbsolutePath();
    	absolutePath = absolutePath.toUpperCase();
    	absolutePath = absolutePath.replace("\\", "/");
    	String path_tmp = path.toUpperCase();
    	path_tmp = path_tmp.replace("\\", "/");
    	if(absolutePath.equals(path_tmp)){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**
     * Web画面でアップロードされたファイルを取得する。
     * 　取得元ファイルは、削除する。
     * @param WEBにアップロードされたファイル名
     * @param 保存対象のディレクトリ名
     * @param 保存ファイル名。未指定時はWEBにアップロードした時のファイル名を使用する。
     * @return 元ファイル名
     */
    public static String getUploadFile(String fileName,String directoryNameTo, String fileNameTo) throws SJcException{
    	// Moves an uploaded file from the upload directory into
    	// data/<directoryNameTo>/<fileNameTo> and returns the original name recovered from the
    	// upload name. Most rejections after fileName is known also delete the uploaded file so it
    	// does not linger.
    	final String LOG_SUBTITLE = "getUploadFile";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - fileName:" + fileName + ", directoryNameTo:" + directoryNameTo + ", fileNameTo:" + fileNameTo);
		}

		//パラメーターチェック
		if(fileName == null){
			 STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName:" + fileName);
			 throw new SJcFileUtyParameterException("107034");
		}

		// From here on, rejections delete the upload from the upload directory before throwing.
		if(directoryNameTo == null){
			 STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "directoryNameTo:" + directoryNameTo);
			 deleteFile(FILE_UPLOAD_DIRECTORY, fileName);
			 throw new SJcFileUtyParameterException("107034");
		}
		// Example: upload name "k3_report.txt" gives "report.txt"; a name without "_" gives "",
		// which fails the empty-name check below when fileNameTo is null.
		String orgFileName = getOrgFileName(fileName);
		if(fileNameTo == null){
			fileNameTo = orgFileName;
		}
		if((fileName.length() == 0) || (fileNameTo.length() == 0)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName.length:" + fileName.length() + ", fileNameTo.length:" + fileNameTo.length());
			deleteFile(FILE_UPLOAD_DIRECTORY, fileName);
			throw new SJcFileUtyParameterException("107034");
		}

		// アップロードディレクトリ内の取得元ファイル
		String dataPath = concatFolderPath(SJcEnvUty.getProperty("SN_DataPath"), "data");
		String upLoadDirPath = concatFolderPath(dataPath,FILE_UPLOAD_DIRECTORY);
		String pathFrom = upLoadDirPath + fileName;
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "pathFrom:" + pathFrom);

		// 指定のディレクトリ+指定のファイル名
		String pathTo = getFileALLPath("data", directoryNameTo, fileNameTo);
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "pathTo:" + pathTo);

		// ".." is checked on the assembled paths, so it covers the data path prefix as well as the
		// names.
		if(pathFrom.contains(CHECK_STR) || pathTo.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileName:" + fileName + ", directoryNameTo:" + directoryNameTo + ", fileNameTo:" + fileNameTo);
			deleteFile(FILE_UPLOAD_DIRECTORY, fileName);
			throw new SJcFileUtyParameterException("107034");
		}

		Object objFrom = SJcFileUtyLockManager.acquire(pathFrom);
	    Object objTo = SJcFileUtyLockManager.acquire(pathTo);
	    // pathFrom's monitor is taken first and pathTo's second.
	    synchronized(objFrom){
	    	synchronized(objTo){
		    	try{
		    		SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
		    		// The upload must be a regular file; a directory or missing path becomes code
		    		// 107032 without deleting anything.
		    		if(!infFrom.isFile()){
		    			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
		    			throw new FileNotFoundException();
		    		}
		    		// The upload is deleted after a successful copy; any other failure also
		    		// deletes it in the catch below, while a missing upload has nothing to delete.
		    		allPathCopy(pathFrom, pathTo);
		    		//uploadDirectoryからファイルを削除する。
		    		deleteFile(FILE_UPLOAD_DIRECTORY, fileName);
		    	}
		    	catch(FileNotFoundException ex){
					throw new SJcFileUtyException(ex, "107032");
				}
		    	catch(Exception ex){
		    		STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
		    		deleteFile(FILE_UPLOAD_DIRECTORY, fileName);
					throw new SJcFileUtyException(ex, "107032");
				}
				finally{
					SJcFileUtyLockManager.release(objTo);
					SJcFileUtyLockManager.release(objFrom);
				}
	    	}
	    }
	    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	    return orgFileName;
    }

    /**
     * Text after the first "_" of fileName, or "" when there is none. Example: "a_b_c" gives
     * "b_c".
     */
    private static String getOrgFileName(String fileName){
    	String orgFileName = "";
    	int idx = fileName.indexOf(RANDOM_FILE_UNDERBAR);
    	if(idx != -1){
    		orgFileName = fileName.substring(idx+1);
    	}
    	return orgFileName;
    }

    /**
     * Copies data/<directoryNameFrom>/<fileNameFrom> into the download directory under a fresh
     * random UUID name and returns that name.
     */
    public static String saveDownloadFile(String directoryNameFrom, String fileNameFrom) throws SJcException{
    	final String LOG_SUBTITLE = "saveDownloadFile";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

    	{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameFrom:" + directoryNameFrom + ", fileNameFrom:" + fileNameFrom);
		}

		//パラメーターチェック
		if(   directoryNameFrom == null
			|| fileNameFrom == null){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			 throw new SJcFileUtyParameterException("107035");
		}

		if(   directoryNameFrom.contains(CHECK_STR)
			|| fileNameFrom.contains(CHECK_STR)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			 throw new SJcFileUtyParameterException("107035");
		}

		if(fileNameFrom.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNameFrom.length:" + fileNameFrom.length());
			 throw new SJcFileUtyParameterException("107035");
		}

		// ランダムファイル名作成
		UUID randomName = UUID.randomUUID();
		String newFileName = randomName.toString();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "newFileName:" + newFileName);

		// ダウンロードディレクトリ内の保存先ファイル
		String dataPath = concatFolderPath(SJcEnvUty.getProperty("SN_DataPath"), "data");
		String downLoadDirPath = concatFolderPath(dataPath,FILE_DOWNLOAD_DIRECTORY);
		// The copy's name is the bare UUID with no extension; the original name is not kept.
		String pathTo = downLoadDirPath + newFileName;

		// 指定のディレクトリ+指定のファイル名
		String pathFrom = getFileALLPath("data", directoryNameFrom, fileNameFrom);

		Object objFrom = SJcFileUtyLockManager.acquire(pathFrom);
	    Object objTo = SJcFileUtyLockManager.acquire(pathTo);
	    synchronized(objFrom){
	    	synchronized(objTo){
		    	try{
		    		SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
		    		SJcFileInterface infTo = PROCESSOR.getSJcFile(pathTo);

		    		// Refuses a source that resolves to the same file as the download target, with
		    		// 107022.
		    		if(infFrom.equals(infTo)){
						STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SamePathException.");
						throw new SJcFileUtyParameterException("107022");
					}
		    		if(!infFrom.isFile()){
		    			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. pathFrom:" + pathFrom);
		    			throw new FileNotFoundException();
		    		}
		    		allPathCopy(pathFrom, pathTo);
		    	}
		    	catch(SJcFileUtyParameterException ex) {
					throw ex;
				}
				catch(FileNotFoundException ex){
					throw new SJcFileUtyException(ex, "107033");
				}
				catch(Exception ex){
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", ex);
					throw new SJcFileUtyException(ex, "107033");
				}
				finally{
					SJcFileUtyLockManager.release(objTo);
					SJcFileUtyLockManager.release(objFrom);
				}
	    	}
	    }
	    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	    return newFileName;
    }

    /**
     * Copies a regular file between two full paths with copyAll; a non-file source fails with
     * 107023. The callers shown hold both path locks while calling it.
     */
    private static void allPathCopy(String pathFrom, String pathTo) throws SJcException{
    	SJcFileInterface infFrom = PROCESSOR.getSJcFile(pathFrom);
    	SJcFileInterface infTo = PROCESSOR.getSJcFile(pathTo);
    	try{
			if(!infFrom.isFile()){
				throw new FileNotFoundException();
			}
			copyAll(infFrom, infTo);
		}
		catch(IOException ex) {
			throw new SJcFileUtyException(ex,"107023");
		}catch(Exception ex){
			throw new SJcFileUtyException(ex,"107023");
		}
    }

    /**
	 * ファイルをダウンロードの為にロックを掛けダウンロードファイルテーブルに登録<BR>
	 *
	 * @param directoryNameFrom .. ダウンロードするファイルのディレクトリ名
	 * @param fileNameFrom .. ダウンロードするファイル名
	 * @return String .. 選定されたKey値
	 * @throws SJcException
	 *
	 */
	public static String setDownloadFile(String directoryNameFrom, String fileNameFrom) throws SJcException{
		// Registers the file at data/<directoryNameFrom>/<fileNameFrom> under a new random key in
		// DOWNLOAD_TABLE and returns the key; getDownloadFile later maps the key back to the full
		// path. The file is not copied, and its path lock is held only during this call.
		final String LOG_SUBTITLE = "setDownloadFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryNameFrom:" + directoryNameFrom + ", fileNameFrom:" + fileNameFrom);
		}

		//パラメーターチェック
		if(   directoryNameFrom == null
			|| fileNameFrom == null){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			 throw new SJcFileUtyParameterException("107035");
		}

		// This check only catches ".." as a path segment (the whole directory name, or ".."
		// followed by "/" or the platform separator), unlike the plain contains("..") used
		// elsewhere; a name such as "a..b" passes here.
		if(isContainsUpperDir(directoryNameFrom, fileNameFrom)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains ../.");
			 throw new SJcFileUtyParameterException("107035");
		}

		if(fileNameFrom.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNameFrom.length() is Zero.");
			 throw new SJcFileUtyParameterException("107035");
		}

		// ランダムKey発行
		UUID randomName = UUID.randomUUID();
		String downloadFileKey = randomName.toString();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "downloadFileKey:" + downloadFileKey);
		// 指定のディレクトリ+指定のファイル名
		String path = getFileALLPath("data", directoryNameFrom, fileNameFrom);
		Object objFrom = SJcFileUtyLockManager.acquire(path);
	    synchronized(objFrom){
	    	try{
	    		SJcFileInterface infFrom = PROCESSOR.getSJcFile(path);
	    		if(!infFrom.exists() || !infFrom.isFile()){
	    			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. path:" + path);
	    			throw new FileNotFoundException();
	    		}
	    		//テーブルにファイルのパスを登録
	    		synchronized(DOWNLOAD_TABLE){
	    			String old_path = DOWNLOAD_TABLE.get(downloadFileKey);
	    			// With a fresh UUID the key is new in practice; if it was already present, the
	    			// earlier path is replaced and the replacement is logged.
	    			if(old_path != null){
	    				STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "DownLoadTable update. key:" + downloadFileKey + ", old_path:" + old_path + ", new_path:" + path);
	    				DOWNLOAD_TABLE.remove(downloadFileKey);
	    			}
	    			DOWNLOAD_TABLE.put(downloadFileKey, path);
	    		}
	    	}catch(FileNotFoundException ex){
				throw new SJcFileUtyException(ex, "107033");
			}
	    	finally{
	    		SJcFileUtyLockManager.release(objFrom);
	    	}
	    }
	    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	    return downloadFileKey;
	}

	/**
	 * ファイルをダウンロードの為にロックを掛けダウンロードファイルテーブルに登録<BR>
	 *
	 * @param fileAllPath .. ダウンロードするファイルのパス名
	 * @return String .. 選定されたKey値
	 * @throws SJcException
	 *
	 */
	public static String setDownloadFile(String fileAllPath) throws SJcException{
		// Same as the other overload but takes the full path as given, with no data-directory
		// prefix and no ".." check.
		final String LOG_SUBTITLE = "setDownloadFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - filePath:" + fileAllPath);
		}

		//パラメーターチェック
		if(fileAllPath == null){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			 throw new SJcFileUtyParameterException("107035");
		}

		if(fileAllPath.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "fileNameFrom.length() is Zero.");
			 throw new SJcFileUtyParameterException("107035");
		}

		// ランダムKey発行
		UUID randomName = UUID.randomUUID();
		String downloadFileKey = randomName.toString();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "downloadFileKey:" + downloadFileKey);
		Object objFrom = SJcFileUtyLockManager.acquire(fileAllPath);
	    synchronized(objFrom){
	    	try{
	    		SJcFileInterface infFrom = PROCESSOR.getSJcFile(fileAllPath);
	    		if(!infFrom.exists() || !infFrom.isFile()){
	    			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "FileNotFound. path:" + fileAllPath);
	    			throw new FileNotFoundException();
	    		}
	    		//テーブルにファイルのパスを登録
	    		synchronized(DOWNLOAD_TABLE){
	    			String old_path = DOWNLOAD_TABLE.get(downloadFileKey);
	    			if(old_path != null){
	    				STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "DownLoadTable update. key:" + downloadFileKey + ", old_path:" + old_path + ", new_path:" + fileAllPath);
	    				DOWNLOAD_TABLE.remove(downloadFileKey);
	    			}
	    			DOWNLOAD_TABLE.put(downloadFileKey, fileAllPath);
	    		}
	    	}catch(FileNotFoundException ex){
				throw new SJcFileUtyException(ex, "107033");
			}
	    	finally{
	    		SJcFileUtyLockManager.release(objFrom);
	    	}
	    }
	    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	    return downloadFileKey;
	}

	/**
     * ダウンロードファイルテーブルからダウンロードファイルパスを取得
     *
     * @param downloadKey
     * @return String .. ダウンロードファイルのパス名
     * @throws SJcException
     */
    public static String getDownloadFile(String downloadKey) throws SJcException{
    	// Returns null for a key that was never registered or was removed.
    	final String LOG_SUBTITLE = "getDownloadFile";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

    	{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - downloadKey:" + downloadKey);
		}

    	//パラメーターチェック
		if(downloadKey == null){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			 throw new SJcFileUtyParameterException("107035");
		}

		String path;
		synchronized(DOWNLOAD_TABLE){
			path = DOWNLOAD_TABLE.get(downloadKey);
		}
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return path;
    }

    /**
	 * ダウンロードファイルテーブルからダウンロードファイルパスを削除<BR>
	 *
	 * @param downloadKey
	 * @throws SJcException
	 */
	public static void deleteDownloadFile(String downloadKey) throws SJcException{
		// Removing a key that is not present leaves the table unchanged.
		final String LOG_SUBTITLE = "deleteDownloadFile";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - downloadKey:" + downloadKey);
		}

		//パラメーターチェック
		if(downloadKey == null){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			 throw new SJcFileUtyParameterException("107035");
		}
		synchronized(DOWNLOAD_TABLE){
			DOWNLOAD_TABLE.remove(downloadKey);
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Public OutputStream<BR>
	 *
	 * @param path
	 * @return OutputStream<BR>
	 * @throws SJcException
	 */
	public static OutputStream getOutStream(String path) throws SJcException{
		// Opens a stream on any full path without taking the path lock; the caller owns the stream
		// and must close it.
		final String LOG_SUBTITLE = "getOutStream";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - path:" + path);
		}

		//パラメーターチェック
		if(path == null){
			 STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "path:" + path);
			 throw new SJcFileUtyParameterException("107019");
		}

		OutputStream stream = null;
		try{
			SJcFileInterface inf = PROCESSOR.getSJcFile(path);
			stream = inf.getOutputStream();
		}catch(Exception e){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			throw new SJcFileUtyException(e,"107017");
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return stream;
	}

	/**
	 * Public InputStream<BR>
	 *
	 * @param path
	 * @return InputStream<BR>
	 * @throws SJcException
	 */
	public static InputStream getInStream(String path) throws SJcException{
		// Input counterpart of getOutStream: no path lock, and the caller must close the returned
		// stream.
		final String LOG_SUBTITLE = "getInStream";
		final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		{
			 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - path:" + path);
		}

		if(path == null){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "path:" + path);
			throw new SJcFileUtyParameterException("107018");
		}

		InputStream stream = null;
		try{
			SJcFileInterface inf = PROCESSOR.getSJcFile(path);
			stream = inf.getInputStream();
		}catch(Exception e){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			throw new SJcFileUtyException(e,"107017");
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return stream;
	}

    /**
     * ファイルの存在チェック。<BR>
     *
     * @param path .. ファイルパス名
     * @return boolean  ファイルがある場合はtrueを返却
     */
    public static boolean exists(String path){
    	// path is appended as given to <SN_DataPath>/data/, so "cfg/a.txt" checks
    	// <SN_DataPath>/data/cfg/a.txt.
    	String dataPath = concatFolderPath(SJcEnvUty.getProperty("SN_DataPath"), "data");
		String validPath = dataPath + path;
		SJcFileInterface file = PROCESSOR.getSJcFile(validPath);
		return file.exists();
    }

    /**
     * ファイルサイズの取得。<BR>
     *
     * @param dir .. ファイルディレクトリ名
     * @param filename .. ファイル名
     * @return long  ファイルサイズを返却
     */
    public static long getFileSize(String dir, String filename){
    	// Size of data/<dir>/<filename> as reported by getLength, read without the path lock; the
    	// -1 start value is always replaced.
    	long ret = -1;
    	String path = getFileALLPath("data", dir, filename);
    	SJcFileInterface file = PROCESSOR.getSJcFile(path);
    	ret = file.getLength();
		return ret;
    }

    /**
     * ファイルサイズの取得。<BR>
     *
     * @param dir .. ファイルディレクトリ名
     * @param filename .. ファイル名
     * @return long  ファイルサイズを返却
     */
    public static long getFileSizeEx(String dir, String filename){
    	// Same as getFileSize but dir and filename are joined as given, outside the data
    	// directory.
    	long ret = -1;
    	String path = setEndPathSeparator(dir) + filename;
    	SJcFileInterface file = PROCESSOR.getSJcFile(path);
    	ret = file.getLength();
		return ret;
    }

    /**
    * ファイルサイズ(上限)チェック。<BR>
    *
    * @param dir .. ファイルディレクトリ名
    * @param filename .. ファイル名
    * @param chkSize .. 比較チェックサイズ
    * @return boolean  OVERの場合はtrueを返却
    */
   public static boolean chkFileOverSizeEx(String dir, String filename, long chkSize){
	   // Example: chkSize 100 flags a 100-byte file and a 101-byte file but not a 99-byte one.
	   boolean result = false;
	   long fileSize = getFileSizeEx(dir, filename);
	   if(fileSize >= chkSize){
		   // fileSize >  chkSize : NG(OVER)
		   // fileSize == chkSize : NG(SAME)
		   result = true;
	   }
	   return result;
   }

    /**
     * ディレクトリの作成。<BR>
     *
     * @param dir .. ファイルディレクトリ名
     * @return boolean  作成結果
     */
    public static boolean makeDirectory(String dir){
    	// Creates data/<dir> including missing parents and returns what mkdirs reports.
    	String dataPath = concatFolderPath(SJcEnvUty.getProperty("SN_DataPath"), "data");
		String validPath = concatFolderPath(dataPath , dir);
		SJcFileInterface file = PROCESSOR.getSJcFile(validPath);
		boolean ret = file.mkdirs();
		return ret;
    }

    /**
     * ディレクトリの作成(絶対パス指定)。<BR>
     *
     * @param dir .. ファイルディレクトリ名
     * @return boolean  作成結果
     */
    public static boolean makeDirectoryAbsolutePath(String dir){
    	// Takes dir as a full path, with no data-directory prefix and no name checks.
    	SJcFileInterface file = PROCESSOR.getSJcFile(dir);
		boolean ret = file.mkdirs();
		return ret;
    }

    /**
     * 絶対パス存在チェック。<BR>
     *
     * @param path .. ファイルパス名
     * @return boolean  ファイルがある場合はtrueを返却
     */
    public static boolean existsAbsolutePath(String path){
		SJcFileInterface file = PROCESSOR.getSJcFile(path);
		return file.exists();
    }

    /**
     * 上位ディレクトリ作成
     * @param inf
     * @return boolean
     */
	private static boolean makeParentDirectory(SJcFileInterface inf){
		// Returns false only when the parent has no path; otherwise true if the parent already
		// exists, or mkdirs' result.
		boolean ret = true;
		SJcFileInterface parent = inf.getParent();
		String parentPath = parent.getPath();
		if(parentPath == null){
			return false;
		}
		if(!parent.exists()){
		   ret = parent.mkdirs();
		}
		return ret;
	}

	/**
	 * 指定したパスに上位パスがないことを確認する
	 *
	 * @param directoryNameFrom
	 * @param fileNameFrom
	 * @return boolean
	 */
	private static boolean isInsideDirectory(String basePath, String targetPath) throws IOException{
		// Canonical paths resolve ".", ".." and symbolic links, so the test is on the real
		// location. Example: base "/srv/data/x" and target "/srv/data/x/../y" canonicalize to
		// "/srv/data/y", which does not start with "/srv/data/x/", so false. The added separator
		// keeps "/srv/data/xy" from matching base "/srv/data/x".
		String base = new File(basePath).getCanonicalPath();
		String target = new File(targetPath).getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(basePrefix);
	}

	private static boolean isContainsUpperDir(String directoryNameFrom, String fileNameFrom){
		boolean result = false;
		// True when directoryNameFrom is exactly "..", or either argument contains ".." followed
		// by the platform separator or by "/". Example: "a/../b" is caught; "a..b" is not.
		if(directoryNameFrom.equals(CHECK_STR) || directoryNameFrom.contains(".." + File.separator) || fileNameFrom.contains(".." + File.separator)){
			result = true;
		}
		else if(directoryNameFrom.contains("../") || fileNameFrom.contains("../")){
			result = true;
		}
		return result;
	}

	// ------------------------------------------------
    //  Enc/Dec
	// ------------------------------------------------

    /**
     * ファイルからSerializeオブジェクトをロード(失敗時の再読み込み処理あり)
     * @param directoryName
     * @param fileName
     * @return
     * @throws SJcException
     */
	public static Serializable loadSerializeWithDec(String directoryName , String fileName) throws SJcException{
    	// Reads the whole file, tries to decrypt and deserialize it, and if SJcSecureUty reports
    	// an SJcException, treats the file as plain serialized data and reads it again with
    	// loadSerialize. Errors from the first read or from the fallback propagate to the caller.
    	Serializable obj = null;
    	final String LOG_SUBTITLE = "loadSerializeWithDec";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
    	{
    		 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
    	}
    	try{
		    byte[] binData = loadBinary(directoryName, fileName, 0, BYTESIZEALL);
		    try{
		    	obj = (Serializable)SJcSecureUty.decryptDeserialize(binData);
		    }catch(SJcException ex){
		    	STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Decrypt Error. - directoryName:" + directoryName + ", fileName:" + fileName);
		    	// 暗号化の問題ないし、複合化に失敗した場合は暗号化されていないファイルとみなす。
		    	obj = loadSerialize(directoryName, fileName);
		    }
    	}
    	catch(SJcException  ex){
    		throw ex;
    	}
    	STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    	return obj;
    }

    /**
     * Serializeオブジェクトを暗号化してファイルに保存
     * @param directoryName
     * @param fileName
     * @param obj
     * @throws SJcException
     */
    public static void saveSerializeWithEnc(String directoryName , String fileName,Serializable obj) throws SJcException{
    	final String LOG_SUBTITLE = "saveSerializeWithEnc";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

    	{
    		 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
    	}

    	try{
	    	// The encrypted bytes replace the file through saveNewBinary, which deletes any
	    	// existing file before writing from offset 0.
	    	byte[] binData = (byte[])SJcSecureUty.encryptSerialize(obj);
	    	saveNewBinary(directoryName,fileName,binData);
    	}
    	catch(SJcException  ex){
    		throw ex;
    	}
    	STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

    /**
     * Serializeファイルからクラスを読み込むが、ファイルのロックはしない。
     *
     * @return インスタンス
     */
    public static Serializable loadSerializeNoLock(String directoryName, String fileName) throws SJcException{

    	// Reads the bytes with loadBinary, which holds the in-process path lock only during the
    	// read, then deserializes from memory without the operating-system FileLock that
    	// loadSerialize takes.
    	Serializable obj = null;
    	final String LOG_SUBTITLE = "loadSerializeNoLock";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

    	{
    		 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - directoryName:" + directoryName + ", fileName:" + fileName);
    	}

    	try{
		    byte[] binData = loadBinary(directoryName, fileName, 0, BYTESIZEALL);
		    ObjectInputStream in = null;
		    try {
		        in = new ObjectInputStream(new ByteArrayInputStream(binData));
		        // Any deserialization failure, including a result that is not Serializable,
		        // becomes code 107017.
		        obj = (Serializable) in.readObject();
		    }
		    catch(Exception ex) {
		    	STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Error.", ex);
		    	throw new SJcFileUtyException(ex, "107017");
		    }
		    finally {
		        if (in != null) {
		            try {
		                in.close();
		            } catch (Exception ex) {
		            	STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "ObjectInputStream close error.", ex);
		            }
		        }
		    }
    	}catch(SJcException  ex){
    		throw ex;
    	}
    	STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	    return obj;
    }

    /*
     * ZIPファイルを解凍する。サブディレクトリがある場合も考慮して実装する。
     * @param zipFileFullPath .. 読み込むzipファイルのフルパスを指定する。　例) c:/work/aaa.zip
     * @param unzipPath .. 解凍先のディレクトリを指定する。　例) c:/work/zip/(最後のパスセパレータは任意)
     */
	public static void extractZipFile(String zipFileFullPath, String unzipPath) throws SJcException {
        // Unpacks a zip at a full path into unzipPath, working directly with java.io files rather
        // than through PROCESSOR, and without path locks. Both paths must be non-empty and free of
        // ".." segments as checkPathValidation defines them.
        final String LOG_SUBTITLE = "extractZipFile";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

    	{
    		 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - zipFileFullPath:" + zipFileFullPath + ", unzipPath:" + unzipPath);
    	}

        byte[] buffer = new byte[BUFFERSIZE];
        ZipInputStream zis = null;
        FileInputStream fileInputStream = null;

        try {
        	checkPathValidation(zipFileFullPath);
        	checkPathValidation(unzipPath);
            fileInputStream = new FileInputStream(zipFileFullPath);
            zis = new ZipInputStream(fileInputStream);
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                // Entry names are appended to unzipPath as given; the canonical check below
                // rejects any that resolve outside it with 107019, after earlier entries are
                // already written.
                File newFile = new File((SJcFileUty.setEndPathSeparator(unzipPath))
                                        + ze.getName());
                if(!isInsideDirectory(unzipPath, newFile.getPath())){
                	STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Entry is outside of the target directory. entry=" + ze.getName());
                	throw new SJcFileUtyParameterException("107019");
                }
                if(ze.isDirectory()){ // directoryの場合はディレクトリを作成
                	// mkdir creates one level only; a file entry creates any missing parents
                	// itself.
                	newFile.mkdir();
                }
                else{ // ファイルの場合はファイルを復元
					int len;
					FileOutputStream fos = null;
					try{
						// A file's parents are created first because a zip can list a file before,
						// or without, an entry for its directory.
						new File(newFile.getParent()).mkdirs();
						fos = new FileOutputStream(newFile);
						// ZipInputStream.read returns only the current entry's data and -1 at its
						// end.
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					}finally{
						try {
							if(fos != null){
								fos.close();
							}
						} catch (IOException e) {
							throw e;
						}
					}
                }
                ze = zis.getNextEntry();
            }
    	    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
        } catch(SJcFileUtyParameterException ex){
        	throw ex;
        } catch(Exception ex){
        	STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "extractZipFile error.", ex);
        	throw new SJcFileUtyException(ex, "107017");
        } finally {
            if (zis != null) {
                try{
                    // Failures in closeEntry and close are ignored so cleanup never replaces the
                    // exception already being thrown.
                    zis.closeEntry();
                }catch(Exception ex){}
                try{
                	zis.close();
                }catch(Exception ex){}
            }
            try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				// Do nothing
			}
        }
    }

    /**
     * Throws SJcFileUtyParameterException with code 107019 for a null path, an empty path, or a
     * path with a ".." segment as isContainsUpperDir defines it; passing "" as the file name
     * leaves only the directory rules in effect.
     */
    public static void checkPathValidation(String path){
    	final String LOG_SUBTITLE = "checkPathValidation";
    	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

    	{
    		 STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
    	}

        if(path == null){
        	STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is null.");
			throw new SJcFileUtyParameterException("107019");
        }
        if(path.length() == 0){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter length is 0. path=" + path);
			throw new SJcFileUtyParameterException("107019");
        }
        if (SJcFileUty.isContainsUpperDir(path, "")){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter contains \"../\". path=" + path);
			throw new SJcFileUtyParameterException("107019");
        }
    	STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }
}
