/*
 * Extracts every entry of a ZIP archive into a target directory, decoding entry names as MS932.
 * unZip walks the entries in archive order, creating directories for directory entries and copying
 * file entries through a 1 KB buffer. Every entry path first passes through resolveEntry. Any
 * IOException, including a rejected entry, stops extraction and leaves the files already written
 * in place.
 */
package lanvivan.snl.com.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p>
 * ZIP extraction
 * </p>
 *
 */
public class SJsnlZipUtility {

    private static final String CLASSNAME = SJsnlZipUtility.class
        .getSimpleName();

    /**
     * <p>
     * Extracts the ZIP file into the directory
     * </p>
     * @param zipPath
     * @param unzipDirPath
     * @throws IOException
     */
    public static void unZip(String zipPath, String unzipDirPath)
        throws IOException {
        SJsnlLogUtility.putLog(CLASSNAME, "unZip()", "Started.");
        File tempDest = new File(unzipDirPath);
        File srcZipFile = new File(zipPath);

        // Try-with-resources closes the archive even when an entry fails partway through.
        try (ZipFile zipFile =
            new ZipFile(srcZipFile, Charset.forName("MS932"));) {
            Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()) {
                ZipEntry zipSrc = zipEnum.nextElement();
                if (zipSrc.isDirectory()) {
                    resolveEntry(tempDest, zipSrc.getName()).mkdirs();
                } else {
                    byte[] contentBytes = new byte[1024];
                    int readBytes;
                    // Parent directories are created here, so a file entry does not depend on
                    // its directory entry having come earlier.
                    File outputFile = resolveEntry(tempDest,
                        zipSrc.getName());
                    outputFile.getParentFile().mkdirs();
                    try (InputStream is = zipFile.getInputStream(zipSrc);
                        OutputStream os = new FileOutputStream(outputFile)) {
                        // read returns -1 at end of stream, so a return of 0 writes nothing and
                        // the loop continues.
                        while ((readBytes = is.read(contentBytes)) >= 0) {
                            os.write(contentBytes, 0, readBytes);
                        }
                    } catch (IOException e) {
                        throw e;
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        }
        SJsnlLogUtility.putLog(CLASSNAME, "unZip()", "End");
    }

    private static File resolveEntry(File destDir, String entryName)
        throws IOException {
        // Canonical paths resolve '..' segments, so an entry '../x.txt' under destination /d
        // resolves to /x.txt, fails the prefix test and is rejected.
        String destPath = destDir.getCanonicalPath();
        File target = new File(destPath + "/" + entryName);
        String targetPath = target.getCanonicalPath();
        String prefix = destPath.endsWith(File.separator) ? destPath
            : destPath + File.separator;
        // The separator-terminated prefix stops a sibling such as /dest2 from passing as inside
        // /dest, and the equals test admits an entry that names the destination itself.
        if (!targetPath.equals(destPath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: "
                + entryName);
        }
        return target;
    }

}
