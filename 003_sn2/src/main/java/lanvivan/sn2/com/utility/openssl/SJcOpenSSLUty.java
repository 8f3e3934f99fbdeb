/*
 * Runs the openssl executable as a child process to decrypt a file with AES-256-CBC and to verify
 * a SHA-256 signature over a file. When the class loads, the static block looks up the product
 * version from SJsncVersionCheckUty in two maps keyed by version string and stores the matching
 * openssl directory in szSslExePath, which every run reads. checkCBFileFormat and
 * checkCBFileFalsification validate their paths with checkFileExists or checkDirExists, build an
 * argument list and pass it to excuteOpenSSL. excuteOpenSSL starts the process, feeds optional
 * stdin lines through printStdin and returns the exit code, and the callers turn a nonzero code
 * into a specific exception. Failures surface as the SJcOpenSSLUty* exception types, and
 * unexpected exceptions are logged and wrapped as an internal error.
 */
package lanvivan.sn2.com.utility.openssl;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.fileuty.SJcFileOnDisk;
import lanvivan.sn2.com.utility.fileuty.exception.SJcFileUtyParameterException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyDigestVerifyErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFileNotExistException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFormatErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyInternalErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyParamErrorException;
import lanvivan.sn2.sn2com.utility.SJsncVersionCheckUty;

/**
 * Utility for running openssl.<br>
 */
public class SJcOpenSSLUty {
    /**
     * The class has only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private SJcOpenSSLUty() {
    }

    /**
     * <p>Name of the file decrypted by checkCBFileFormat.</p>
     */
    public static final String DGST_FILE = "app-dgst.zip";

    private static final String LOG_FUNCTION = "SN2";
    private static final String LOG_TITLE = "OpenSSLUty";
    // Install path kinds: fixed path, or path derived from the base path
    private static final int OSS_INST_PATH_FIXED = -1;
    private static final int OSS_INST_PATH_MAPP = 0;

    /**
     * Fixed openssl directories end with a separator because excuteOpenSSL appends the exe name
     * directly to them.
     */
    private static final String APACHE_INSTALE_PATH = "C:\\Program Files\\Apache Group\\Apache2\\bin\\";
    /**
     * This relative part is appended to the result of getInstallPath, which ends with
     * File.separator, so the two join into one path.
     */
    private static final String APACHE_HM_OSS_PATH = "OSS/apache/bin/";
    private static final String APACHE_RAID900_OSS_PATH = "C:\\svp\\oss\\Apache\\bin\\";
    private static final String OPENSSL_EXE_FILE = "openssl.exe";
    // Install path kind per product version
    private static final Map<String, Integer> makeInstallPathMap;
    // openssl directory per product version
    private static final Map<String, String> exePathMap;

    private static final String szSslExePath;
    /**
     * This field is read only when the password for checkCBFileFormat is assembled, where it
     * follows the fifth part.
     */
    private static String passTail = "<PASSWORD_TAIL>";
    private static final String PASS_PART_1 = "<PASSWORD_PART_1>";
    private static final String PASS_PART_2 = "<PASSWORD_PART_2>";
    private static final String PASS_PART_3 = "<PASSWORD_PART_3>";
    private static final String PASS_PART_4 = "<PASSWORD_PART_4>";
    private static final String PASS_PART_5 = "<PASSWORD_PART_5>";
    private static final String PASS_PART_6 = "<PASSWORD_PART_6>";
    private static final String PASS_PART_7 = "<PASSWORD_PART_7>";
    private static final String PASS_PART_8 = "<PASSWORD_PART_8>";
    private static final String PASS_PART_9 = "<PASSWORD_PART_9>";
    private static final String PASS_PART_10 = "<PASSWORD_PART_10>";

    static {
        // Capacity 7 with load factor 7 keeps the seven entries well below the resize threshold.
        Map<String, Integer> tempMakeInstallPathMap = new HashMap<String, Integer>(7, 7);
        Map<String, String> tempExePathMap = new HashMap<String, String>(7, 7);

        tempMakeInstallPathMap.put("73", OSS_INST_PATH_FIXED);
        tempMakeInstallPathMap.put("83", OSS_INST_PATH_MAPP);
        tempMakeInstallPathMap.put("88", OSS_INST_PATH_MAPP);
        tempMakeInstallPathMap.put("93", OSS_INST_PATH_MAPP);
        tempMakeInstallPathMap.put("70", OSS_INST_PATH_FIXED);
        tempMakeInstallPathMap.put("80", OSS_INST_PATH_FIXED);
        tempMakeInstallPathMap.put("90", OSS_INST_PATH_FIXED);

        // makeInstallPathMap must be assigned before getInstallPath runs, because that method
        // reads it; moving this assignment below the call would make the lookup fail.
        makeInstallPathMap = Collections.unmodifiableMap(tempMakeInstallPathMap);

        // This is computed once for the current version and is empty for fixed-path versions,
        // which leaves the derived entries relative; only the current version's entry is read. An
        // exception thrown from getInstallPath here surfaces as ExceptionInInitializerError on
        // first use of the class.
        String installPath = getInstallPath();
        tempExePathMap.put("73", APACHE_INSTALE_PATH);
        tempExePathMap.put("83", installPath + APACHE_HM_OSS_PATH);
        tempExePathMap.put("88", installPath + APACHE_HM_OSS_PATH);
        tempExePathMap.put("93", installPath + APACHE_HM_OSS_PATH);
        tempExePathMap.put("70", APACHE_INSTALE_PATH);
        tempExePathMap.put("80", APACHE_INSTALE_PATH);
        tempExePathMap.put("90", APACHE_RAID900_OSS_PATH);

        exePathMap = Collections.unmodifiableMap(tempExePathMap);

        // This depends on exePathMap being set first, and because the field is final and static,
        // the directory is fixed for the life of the class.
        szSslExePath = getOpenSSLPath();
    }

    /**
     * <p>Runs openssl with the given arguments and no stdin input.</p>
     * @param strCommand  openssl arguments
     * @return exit code of openssl
     */
    public static int excuteOpenSSL(final List<String> strCommand) {
        // An empty input list makes the three-argument overload skip printStdin, so openssl gets
        // no stdin lines.
        List<String> empList = new ArrayList<String>();

        return excuteOpenSSL(strCommand, empList, 0);
    }

    /**
     * <p>Runs openssl with the given arguments, writing the given lines to its stdin.</p>
     * @param strCommand
     *        openssl arguments
     * @param strInputList
     *        lines written to stdin
     * @param waitTime
     *        wait in milliseconds before each line is written
     * @return exit code of openssl
     */
    public static int excuteOpenSSL(final List<String> strCommand, final List<String> strInputList,
                                    final int waitTime) {

        final String LOG_SUBTITLE = "excuteOpenSSL";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // The value stays 1 only when an exception is thrown, and it is then never returned,
        // because every catch rethrows.
        int rtn = 1;
        Process process = null;
        try {
            // Rejecting an empty list prevents openssl from being run with no subcommand.
            if (strCommand == null || strCommand.isEmpty()) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "strCommand not set.");
                throw new SJcOpenSSLUtyParamErrorException();
            }

            List<String> command = new ArrayList<String>();
            // Each path is one argument of its own, so a path with spaces needs no quotes.
            command.add(szSslExePath + OPENSSL_EXE_FILE);
            command.addAll(strCommand);
            ProcessBuilder pbuilder = new ProcessBuilder(command);
            // start throws IOException if the executable cannot be launched, and the generic catch
            // turns that into an internal error.
            process = pbuilder.start();

            if (strInputList != null && strInputList.size() > 0) {
                // The lines are written before waitFor, so with -pass stdin openssl has its input
                // and end of stream before this thread waits for it to exit.
                printStdin(process, strInputList, waitTime);
            }

            // waitFor can throw InterruptedException, which also ends up as an internal error.
            process.waitFor();

            rtn = process.exitValue();
            SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "rtn=" + String.valueOf(process.exitValue()));

        } catch (final SJcOpenSSLUtyParamErrorException e) {
            // Parameter and internal errors pass through unchanged, so callers can tell a bad
            // argument apart from other failures; printStdin has already logged its own failures.
            throw e;
        } catch (final SJcOpenSSLUtyInternalErrorException e) {
            throw e;
        } catch (final Exception e) {
            SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            throw new SJcOpenSSLUtyInternalErrorException();
        } finally {
            if (process != null) {
                // Close the process streams
                try {
                    process.getInputStream().close();
                } catch (IOException e) {
                }
                try {
                    process.getOutputStream().close();
                } catch (IOException e) {
                }
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                }
                // destroy runs even after a normal exit. Each stream close ignores its own
                // failure, so one failing close does not skip the others.
                process.destroy();
            }
        }

        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

        return rtn;
    }

    /**
     * <p>Decrypts the given file into the output folder to check its format.</p>
     *
     * @param   checkFilePath    file to check
     * @param   outFolderPath    folder for the decrypted file
     * @return  path of the decrypted file
     */
    public static String checkCBFileFormat(final String checkFilePath, final String outFolderPath)
                            throws SJcOpenSSLUtyParamErrorException {

        final String LOG_SUBTITLE = "checkCBFileFormat";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        try{
            checkFileExists(checkFilePath);
            checkDirExists(outFolderPath);

            // The folder path is joined without a separator, so it must end with one: C:\work\
            // gives C:\work\app-dgst.zip.
            String outFile = outFolderPath + SJcOpenSSLUty.DGST_FILE;
            // aes-256-cbc -d -in cbFile -out outputFile -md sha256 -pass stdin
            List<String> cmd = new ArrayList<String>();
            cmd.add("aes-256-cbc");
            cmd.add("-d");
            cmd.add("-in");
            cmd.add(checkFilePath);
            cmd.add("-out");
            cmd.add(outFile);
            cmd.add("-md");
            cmd.add("sha256");
            // The list is logged before the -pass arguments are added, so the log shows the
            // cipher, files and digest but not the password source.
            STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "cmd=" + cmd);
            cmd.add("-pass");
            cmd.add("stdin");
   
            // The password is passed on stdin
            List<String> inputList = new ArrayList<String>();
            // The password is the first five constants, then passTail, then the result of
            // starCharts, sent as one line. openssl reads it as the passphrase and derives the key
            // with the SHA-256 digest set by -md.
            inputList.add(PASS_PART_1 + PASS_PART_2 + PASS_PART_3 + PASS_PART_4 + PASS_PART_5 + passTail + starCharts());
            
            int ret = 1;
            ret = excuteOpenSSL(cmd, inputList, 0);
            // openssl exits nonzero when decryption fails, for example on a wrong key or a corrupt
            // file, so any nonzero code is treated as a bad format.
            if(ret != 0){
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Invalid file. ret=" + ret
                                                                        + ", checkFilePath=" + checkFilePath);
                throw new SJcOpenSSLUtyFormatErrorException();                                        
            }

            STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. outFile=" + outFile);

            return outFile;
            
        }catch(final SJcOpenSSLUtyParamErrorException e){
            // Known exception types pass through; anything else is logged and wrapped as an
            // internal error.
            throw e;
        }catch(final SJcOpenSSLUtyFileNotExistException e){
            throw e;
        }catch(final SJcOpenSSLUtyFormatErrorException e){
            throw e;
        }catch(final SJcOpenSSLUtyInternalErrorException e){
            throw e;
        }catch(final Exception e){
            SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            throw new SJcOpenSSLUtyInternalErrorException();
        }
    }
    
    
    /**
     * <p>Verifies the signature of the given file.</p>
     *
     * @param   checkFilePath   file to verify
     * @param   dgstFilePath    signature file
     * @param   confFilePath    public key file
     */
    public static void checkCBFileFalsification(final String checkFilePath, final String dgstFilePath, 
                                                final String confFilePath){

        final String LOG_SUBTITLE = "checkCBFileFalsification";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "Start."
                                                              + " checkFilePath=" + checkFilePath
                                                              + " dgstFilePath=" + dgstFilePath);

        try{
            // All three paths are checked before openssl starts, so a missing file is reported as
            // SJcOpenSSLUtyFileNotExistException rather than as a failed verification.
            checkFileExists(checkFilePath);
            checkFileExists(dgstFilePath);
            checkFileExists(confFilePath);

            // dgst -sha256 -verify confFile -signature dgstFile checkFile
            List<String> cmd = new ArrayList<String>();
            cmd.add("dgst");
            cmd.add("-sha256");
            cmd.add("-verify");
            cmd.add(confFilePath);
            cmd.add("-signature");
            cmd.add(dgstFilePath);
            // The checked file comes last, after the options that name the public key and the
            // signature.
            cmd.add(checkFilePath);
            STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "cmd=" + cmd);

            int ret = 1;
            ret = excuteOpenSSL(cmd);
            // openssl dgst -verify exits 0 only when the signature matches the file under the
            // given key.
            if(ret != 0){
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed. ret=" + ret
                                                                        + ", checkFilePath=" + checkFilePath);
                throw new SJcOpenSSLUtyDigestVerifyErrorException();
            }

            STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. ret=" + ret);

            return;

        }catch(final SJcOpenSSLUtyParamErrorException e){
            throw e;
        }catch(final SJcOpenSSLUtyFileNotExistException e){
            throw e;
        }catch(final SJcOpenSSLUtyDigestVerifyErrorException e){
            throw e;
        }catch(final Exception e){
            // No catch here handles an internal error from excuteOpenSSL, so it reaches this
            // block, is logged again and is replaced by a new internal error.
            SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            throw new SJcOpenSSLUtyInternalErrorException();
        }
        
    }
    
    /**
     * Writes the given lines to the process's stdin.
     * @param process      target process
     * @param strInputList lines to write
     * @param waitTime     wait in milliseconds before each line
     */
    private static void printStdin(final Process process, final List<String> strInputList, final int waitTime) {
        String LOG_SUBTITLE = "printStdin";

        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
        
        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        PrintStream out = null;
        // This repeats the caller's check. Because the finally block sits inside this branch, it
        // never runs with out still null.
        if (strInputList != null && strInputList.size() > 0) {
            out = new PrintStream(process.getOutputStream());
            try {
                for (String input : strInputList) {
                    // The sleep comes before every line, including the first. A negative wait
                    // makes sleep throw IllegalArgumentException, and an interrupt ends it early;
                    // both are caught below and become an internal error.
                    Thread.sleep(waitTime);
                    
                    // Each line ends with an explicit "\n" rather than the platform separator, so
                    // openssl sees one line per entry.
                    out.print(input + "\n");
                    out.flush();
                    // PrintStream swallows IOExceptions, so checkError is the only sign that the
                    // print or flush failed, for example after openssl has already exited.
                    if (out.checkError()) {
                        STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed : PrintStream.");
                        throw new SJcOpenSSLUtyInternalErrorException();
                    }
                }
            } catch (Exception e) {
                STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
                // The error thrown above is also caught here, logged and replaced by a new
                // internal error.
                throw new SJcOpenSSLUtyInternalErrorException();
            } finally {
                // Closing the PrintStream closes the process's stdin, which gives openssl end of
                // input once all lines are written.
                out.close();
                STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
            }
        }
    }

    /**
     * Checks that a file exists at the given path.
     * @param chkPath path to check
     */
    private static void checkFileExists(String chkPath) {
        
        final String LOG_SUBTITLE = "checkFileExists";

        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        SJcFileOnDisk chkFile;
        try {
            // An invalid path raises SJcFileUtyParameterException, which is mapped to a parameter
            // error. Other runtime exceptions pass up unchanged, since only these two types are
            // caught.
            SJcFileUty.checkPathValidation(chkPath);
            chkFile = new SJcFileOnDisk(chkPath);
            
            if (!chkFile.exists()) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not Found : chkPath=" + chkPath);
                throw new SJcOpenSSLUtyFileNotExistException();
            }
            
            // A path that exists but is not a regular file, such as a directory, is reported the
            // same way as a missing one.
            if(!chkFile.isFile()){
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"Not Directory : chkPath="+chkPath);
                throw new SJcOpenSSLUtyFileNotExistException();
            }
            
            STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

        } catch (SJcFileUtyParameterException e) {
            throw new SJcOpenSSLUtyParamErrorException();
        } catch (SJcOpenSSLUtyFileNotExistException e) {
            throw e;
        }
    }

    /**
     * Checks that a directory exists at the given path.
     * @param chkPath path to check
     */
    private static void checkDirExists(final String chkPath) {

        final String LOG_SUBTITLE = "checkFileExists";

        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        SJcFileOnDisk chkFile;

        try {
            // Unlike checkFileExists, this method also maps any other exception to a parameter
            // error.
            SJcFileUty.checkPathValidation(chkPath);
            chkFile = new SJcFileOnDisk(chkPath);

            if(chkFile.exists() == false) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not Found : chkPath=" + chkPath);
                throw new SJcOpenSSLUtyFileNotExistException();
            } else if(chkFile.isDirectory() == false) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not Directory : chkPath=" + chkPath);
                throw new SJcOpenSSLUtyFileNotExistException();
            }

            STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

        } catch(final SJcFileUtyParameterException e) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            throw new SJcOpenSSLUtyParamErrorException();
        } catch(final SJcOpenSSLUtyFileNotExistException e) {
            throw e;
        } catch(final Exception e) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            throw new SJcOpenSSLUtyParamErrorException();
        }
    }

    /**
     * Returns the install path for the product version.<br>
     * For versions mapped to OSS_INST_PATH_MAPP it is three levels above SN_BasePath,
     * otherwise an empty string.<br>
     *
     * @return install path
     */
    private static String getInstallPath() {
        final String LOG_SUBTITLE = "getInstallPath";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // This method is called from the static initializer, so it reads the version when the
        // class loads.
        String chkProduct = SJsncVersionCheckUty.getVersion();
        String installPath = "";
        String basePath = null;

        try {
            // get returns an Integer that is unboxed for the comparison. A version missing from
            // the map gives null, and the unboxing throws NullPointerException, which is handled
            // below like a missing SN_BasePath.
            if (makeInstallPathMap.get(chkProduct) == OSS_INST_PATH_MAPP) {
                basePath = System.getProperty("SN_BasePath");
                // Example: SN_BasePath D:\a\b\c\d has parents D:\a\b\c, D:\a\b and D:\a, so the
                // result is D:\a\. A null property, or a path with fewer than three parent levels,
                // throws NullPointerException.
                installPath = new File(basePath).getParentFile().getParentFile().getParentFile().getAbsolutePath() + File.separator;
            }

        } catch (final NullPointerException e) {
            // Thrown while the static initializer runs, this exception stops the class from
            // loading.
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed. basePath=" + basePath, e);
            throw new SJcOpenSSLUtyInternalErrorException();
        }

        return installPath;
    }

    /**
     * Returns the openssl directory for the product version.<br>
     *
     * @return openssl directory
     */
    private static String getOpenSSLPath() {
        String chkProduct = SJsncVersionCheckUty.getVersion();

        // The lookup returns null for a version that is not in the map.
        return exePathMap.get(chkProduct);
    }
    
    /**
     * Builds the last part of the password, ending with the product version.
     */
    private static String starCharts() {
        final String LOG_SUBTITLE="starCharts";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
        // The result is always A1 and A2, then A3 to A5 when a version is set; then B1 to B3, then
        // B4 to B6 when a version is set; then the version string itself.
        StringBuilder resultA = new StringBuilder();
        String partA1 = "<PASSWORD_PART_A1>";
        String partA2 = "<PASSWORD_PART_A2>";
        String partA3 = "<PASSWORD_PART_A3>";
        String partA4 = "<PASSWORD_PART_A4>";
        String partA5 = "<PASSWORD_PART_A5>";
        StringBuilder resultB = new StringBuilder();
        String partB1 = "<PASSWORD_PART_B1>";
        String partB2 = "<PASSWORD_PART_B2>";
        String partB3 = "<PASSWORD_PART_B3>";
        String partB4 = "<PASSWORD_PART_B4>";
        String partB5 = "<PASSWORD_PART_B5>";
        String partB6 = "<PASSWORD_PART_B6>";
        resultA.append(partA1+partA2);
        resultB.append(partB1+partB2+partB3);
        // The version is read again on each call rather than taken from the class-load lookup.
        String chkProduct = SJsncVersionCheckUty.getVersion();
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Get=" + chkProduct);
        if(chkProduct!=null) {
            resultA.append(partA3+partA4+partA5);
            resultB.append(partB4+partB5+partB6);
        }
        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
        // With a null version, string concatenation appends the four characters "null", so the
        // result is A1, A2, B1 to B3 and then "null".
        return resultA.toString()+resultB.toString()+chkProduct;
    }
}
