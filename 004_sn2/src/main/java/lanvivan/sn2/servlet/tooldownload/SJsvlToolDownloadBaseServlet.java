/*
 * Streams a fixed tool archive from the ToolDownload folder under the data path to the client as
 * an attachment. The default constructor serves the Windows archive with its matching
 * Content-Disposition header, and the two-argument constructor replaces both values. doGet
 * delegates to doPost, which reads the whole file into memory, sets content type, disposition and
 * length, then writes the bytes. Errors are logged and become a 500 response only if nothing has
 * been sent yet. Each stream is closed in its own try block, so one failing close does not skip
 * the rest.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;

public class SJsvlToolDownloadBaseServlet
    extends HttpServlet
    implements Servlet
{
    private static final long serialVersionUID        = 1L;
    private static final String LOG_FUNCTION          = "ToolWinDownload";
    private final String LOG_TITLE                    = getClass().getSimpleName();
    /**
     * Backslashes in the data path become forward slashes so the joined path uses one separator.
     * The folder name is appended without adding a separator, so the configured data path must
     * already end with one.
     */
    private static final String path                  = SJcEnvUty.getSnDataPath().replaceAll("\\\\", "/")
                                                         + "data/ToolDownload/";
    private static final String tool_data_path        = "data/ToolDownload/";
    
    /**
     * File name relative to path; per instance and overwritten by the two-argument constructor
     * together with HEADER_ARG1.
     */
    private String TOOL_PATH                      = "WCLauncher_win.zip";  /* Windows向けのツール名 */
    private static final String CONTENT_TYPE  = "application/octet-stream; charset=UTF-8";
    private static final String HEADER_ARG0   = "Content-Disposition";
    private String HEADER_ARG1                = "attachment;filename=\"WCLauncher_win.zip\"";
    
    public SJsvlToolDownloadBaseServlet()
    {
    }
    
    /**
     * toolpath is a file name under the ToolDownload folder, and headerArg is the complete
     * Content-Disposition value sent with it. The two must name the same file for the client to
     * save it correctly.
     */
    public SJsvlToolDownloadBaseServlet(String toolpath, String headerArg)
    {
        TOOL_PATH   = toolpath;
        HEADER_ARG1 = headerArg;
    }
    
    protected void doGet(HttpServletRequest oRequest, HttpServletResponse oResponse)
        throws ServletException, IOException
    {
        doPost(oRequest, oResponse);
    }
    
    @Override
    protected void doPost(HttpServletRequest oRequest, HttpServletResponse oResponse)
        throws ServletException, IOException
    {
        final String  LOG_SUBTITLE = "doPost";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        ServletOutputStream    sos = null;
        BufferedInputStream    bis = null;
        BufferedOutputStream   bos = null;
        FileInputStream        fis = null;
        
        try {
            String winToolFilePath = path + TOOL_PATH;
            
            fis = new FileInputStream(winToolFilePath);
            bis = new BufferedInputStream(fis);
            
            // The buffer is sized from available(), the number of bytes the stream reports as
            // readable without blocking. It is then filled one byte at a time through the buffered
            // stream.
            byte[] fileBytes = new byte[bis.available()];
            
            for (int i = 0; i < fileBytes.length; i++) {
                fileBytes[i] = (byte)bis.read();
            }
            
            oResponse.setContentType(CONTENT_TYPE);
            oResponse.setHeader(HEADER_ARG0, HEADER_ARG1);
            // The declared length is the number of bytes placed in the buffer, which matches what
            // is written next.
            oResponse.setContentLength(fileBytes.length);
            
            sos = oResponse.getOutputStream();
            bos = new BufferedOutputStream(sos);
            
            bos.write(fileBytes, 0, fileBytes.length);
        } catch (Exception oException) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", oException);
            // sendError is skipped once the response is committed, because status and headers can
            // no longer change after output has started.
            if (!oResponse.isCommitted()) {
                oResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } finally {
            // bos is closed before sos so that its buffered bytes are flushed into the servlet
            // stream while that stream is still open.
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            }

            try {
                if (sos != null) {
                    sos.close();
                }
            } catch (Exception e) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            }

            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            }

            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            }
        }
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }
}
