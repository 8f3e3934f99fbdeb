/*
 * Shared static helpers that report generators call to build an HTML report tree: they create
 * output folders, copy bundled resources from the classpath to disk, write CSV files and render
 * Velocity templates to files. Callers set the output directory and the guidance properties first.
 * getGuidanceValue reads the properties, and other classes read outputDir directly to build their
 * paths. Each copy reads its source as a classpath resource under TEMPLATE_BASE_DIR, and
 * copyAllFile finds a whole template subfolder through a generator's jar or class folder, then
 * hands each file to copyFile. Failures are logged with the paths involved and rethrown wrapped in
 * SJdtRPTDTException.
 */
package lanvivan.sn2.rptdt.report;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

import lanvivan.sn2.rptdt.exception.SJdtRPTDTException;
import lanvivan.sn2.rptdt.report.generator.SJdtReportGeneratorBase;

/**
 * クラス名:SJdtReportGeneratorManager
 *   レポート生成マネージャクラス
 */
public class SJdtReportGeneratorManager {
  
  /** ロガー */
  private static Logger logger = Logger.getLogger(SJdtReportGeneratorManager.class.getName());
  
  /** 要因情報 */
  public static String devinfo = null;
  
  /** 出力ディレクトリ */
  public static String outputDir = null;
  
  /** ガイダンス設定値 */
  private static Properties guidanceProc = null;
  
  /** テンプレート配置ディレクトリ */
  public static final String TEMPLATE_BASE_DIR = "/lanvivan/sn2/rptdt/template";
  
  /** ファイル拡張子:.html */
  public static final String FILE_EXTENSION = ".html";
  
  
  /**
   * 出力ディレクトリの設定を行う。
   * @param dir 出力ディレクトリ
   */
  public static void setOutputDir(String dir) {
    // Only stores the value. Other classes read it when they build paths, so it must be set before
    // they use it. Paths are joined by plain concatenation, so the value should end with a
    // separator; e.g. "/out/" gives "/out/common/".
    SJdtReportGeneratorManager.outputDir = dir;
  }
  
  
  /**
   * ガイダンス設定値の設定を行う。
   * @param proc 差し替え対象値
   */
  public static void setGuidanceData(Properties proc) {
    // Replaces the whole property set, and getGuidanceValue reads whichever set was stored last.
    SJdtReportGeneratorManager.guidanceProc = proc;
  }
  
  /**
   * ガイダンス設定値の取得を行う。
   * @param key キー
   * @return ガイダンス設定値
   */
  public static String getGuidanceValue(String key) {
    // setGuidanceData must have been called first, because a null property set makes this call
    // throw NullPointerException. A key missing from the properties returns null, and callers put
    // that null into the Velocity context as it is.
    return SJdtReportGeneratorManager.guidanceProc.getProperty(key);
  }
  
  /**
   * レポート<br>
   * の出力ディレクトリを生成する。既に存在する場合は生成しない。
   * @param dirPath ディレクトリパス
   * @return true：ディレクトリ存在あり<br>
   *         false：ディレクトリ存在なし
   */
  public static boolean generateDir(String dirPath) {
    
    boolean result = false;
    
    File dir = new File(dirPath);
    // mkdirs creates any missing parents and returns false when the folder already exists, so its
    // result is ignored and existence is checked afterwards instead.
    dir.mkdirs();
    // This is true both when the folder was just created and when it was already there. A false
    // result is only logged, never thrown, so a caller that ignores it fails later, when it writes
    // into the folder.
    result = dir.exists();
    if (!result) {
      logger.severe("Directory not found ["+dirPath+"]");
    }
    
    return result;
    
  }
  
  
  /**
   * ファイルのコピーを行う。
   * @param originalFilePath コピー元ファイルパス
   * @param destFilePath コピー先ファイルパス
   * @throws SJdtRPTDTException
   */
  public static void copyFile(String originalFilePath,
                              String destFilePath) throws SJdtRPTDTException {
    
    
    // バッファサイズ
    final int BUFFER_SIZE = 1024;
    
    // バッファ宣言
    byte[] buff = new byte[BUFFER_SIZE];
    
    // 入力ストリーム
    InputStream is = null;
    
    // バッファ付き読込ストリーム
    BufferedInputStream bis = null;
    
    // バッファ付き書込ストリーム
    BufferedOutputStream bos = null;
    
    // 書込ストリーム
    FileOutputStream fileOutputStream = null;
    
    // The source is looked up with this class's getResourceAsStream, so originalFilePath is a
    // classpath path beginning with '/', e.g. TEMPLATE_BASE_DIR + "/common/css/style.css". If the
    // resource is missing, the stream is null and the first read fails with an IOException, which
    // is wrapped like any other failure. The destination is truncated and overwritten, and its
    // parent folder must already exist or FileOutputStream throws FileNotFoundException.
    try {
      
      // 入力ストリーム生成
      is = SJdtReportGeneratorManager.class.getResourceAsStream(originalFilePath);
      
      // バッファ付き読込ストリーム生成
      bis = new BufferedInputStream(is);
      
      // 書込ファイルインスタンス生成
      File destFile = new File(destFilePath);
      
      // 書込ストリーム生成
      fileOutputStream = new FileOutputStream(destFile);
      
      // バッファ付き書込ストリーム生成
      bos = new BufferedOutputStream(fileOutputStream);
      
      
      // ファイル書込
      int length;
      // read returns -1 at end of stream, which ends the loop. length is the count actually read,
      // so a short last block is written without stale bytes from the previous pass; e.g. a
      // 1324-byte file is written as 1024 then 300 bytes.
      while ((length = bis.read(buff)) >= 0) {
        
        // バッファからファイルに書き出し
        bos.write(buff, 0, length);
        
      }
      
      // Flushing inside the try means a write error is reported as a failure, while errors from
      // close in the finally block are only logged.
      bos.flush();
    } catch (FileNotFoundException e) {
      logger.severe("originalFilePath=["+originalFilePath+"], destFilePath=["+destFilePath+"]");
      throw new SJdtRPTDTException(e);
    } catch (IOException e) {
      logger.severe("originalFilePath=["+originalFilePath+"], destFilePath=["+destFilePath+"]");
      throw new SJdtRPTDTException(e);
    } catch (Exception e) {
      // This also catches unchecked exceptions, so a caller only ever sees SJdtRPTDTException from
      // the copy itself.
      logger.severe("originalFilePath=["+originalFilePath+"], destFilePath=["+destFilePath+"]");
      throw new SJdtRPTDTException(e);
    } finally {
      
      // ストリームクローズ
      if (is != null) {
        try {
          // Each close has its own try, so a failure closing one stream still lets the others be
          // closed.
          is.close();
        } catch (IOException e) {
          logger.warning(e.getMessage());
        }
      }
      if (bis != null) {
        try {
          bis.close();
        } catch (IOException e) {
          logger.warning(e.getMessage());
        }
      }
      if (bos != null) {
        try {
          bos.close();
        } catch (IOException e) {
          logger.warning(e.getMessage());
        }
      }
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        logger.warning(e.getMessage());
      }
      
    }
    
  }
  
  
  /**
   * VelocityContextの取得を行う。
   * @return VelocityContext
   */
  public static VelocityContext getVelocityContext() {
    
    VelocityContext context = new VelocityContext();
    // A new context is built on every call, so values one template puts in do not carry over to
    // another; "encoding" is the only preset entry.
    context.put("encoding", "utf-8");
    
    return context;
    
  }
  
  /**
   * CSV形式のファイル生成を行う。
   * @param tableDataList CSVの項目情報リスト
   * @param generateFilePath 生成ファイルパス
   * @throws SJdtRPTDTException
   */
  public static void generateFile(List<String[]> tableDataList,
                                  String generateFilePath) throws SJdtRPTDTException {
    
    // 書込ストリーム
    BufferedWriter bw = null;
    
    // FileWriter with append false truncates any existing file, so an empty list produces an empty
    // file. Each row ends with the line separator that newLine writes.
    try {
      
      // 書込ストリーム生成
      bw = new BufferedWriter(new FileWriter(generateFilePath, false));
      
      // CSVファイル書き込み
      for (String[] data : tableDataList) {
        // Fields are joined with commas exactly as given, with no quoting or escaping added; e.g.
        // {"a","b"} writes the line a,b.
        bw.append(StringUtils.join(data, ","));
        bw.newLine();
      }
      bw.flush();
      
    } catch (IOException e) {
      logger.severe("generateFilePath=["+generateFilePath+"]");
      throw new SJdtRPTDTException(e);
    } finally {
      
      // ストリームクローズ
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
          logger.warning(e.getMessage());
        }
      }
      
    }
    
  }
  
  
  /**
   * テンプレートの生成を行う。
   * @param context コンテキスト情報
   * @param templateFilePath テンプレートファイルパス
   * @param generateFilePath 生成ファイルパス
   * @throws SJdtRPTDTException
   */
  public static void generateFile(VelocityContext context,
                                  String templateFilePath,
                                  String generateFilePath) throws SJdtRPTDTException {
    
    
    // テンプレート
    Template template = getTemplate(templateFilePath);
    
    // ファイル生成ストリーム
    StringWriter sw = new StringWriter();
    
    // 書込ストリーム
    BufferedWriter bw = null;
    
    // ファイル結合
    try {
      // The template is merged into memory first. A merge error is therefore thrown before the
      // output file is opened, and an existing file at generateFilePath is left as it was.
      template.merge(context, sw);
    } catch (ResourceNotFoundException e) {
      logger.severe("templateFilePath=["+templateFilePath+"]");
      throw new SJdtRPTDTException(e);
    } catch (ParseErrorException e) {
      logger.severe("templateFilePath=["+templateFilePath+"]");
      throw new SJdtRPTDTException(e);
    } catch (MethodInvocationException e) {
      logger.severe("templateFilePath=["+templateFilePath+"]");
      throw new SJdtRPTDTException(e);
    } catch (IOException e) {
      logger.severe("templateFilePath=["+templateFilePath+"]");
      throw new SJdtRPTDTException(e);
    }
    
    // The whole rendered text is written in one call and then flushed. Opening the writer
    // truncates any existing target file.
    try {
    
      // 書込ストリーム生成
      bw = new BufferedWriter(new FileWriter(generateFilePath, false));
      
      // テンプレートファイル書き込み
      bw.write(sw.toString());
      bw.flush();
      
    } catch (IOException e) {
      logger.severe("generateFilePath=["+generateFilePath+"]");
      throw new SJdtRPTDTException(e);
    } finally {
      
      // ストリームクローズ
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
          logger.warning(e.getMessage());
        }
      }
      
    }
    
  }
  
  
  /**
   * テンプレートの取得を行う。
   * @param templateFilePath テンプレートファイルパス
   * @return テンプレート
   * @throws SJdtRPTDTException
   */
  private static Template getTemplate(String templateFilePath) throws SJdtRPTDTException {
    
    // テンプレート宣言
    Template template = null;
    
    try {
      // The path is resolved by Velocity's configured resource loaders, not by this class's own
      // classpath lookup. Any exception, including unchecked ones, is logged and wrapped, so
      // callers see only SJdtRPTDTException.
      template = Velocity.getTemplate(templateFilePath);
    } catch (ResourceNotFoundException e) {
      logger.severe("templateFilePath=["+templateFilePath+"]");
      throw new SJdtRPTDTException(e);
    } catch (ParseErrorException e) {
      logger.severe("templateFilePath=["+templateFilePath+"]");
      throw new SJdtRPTDTException(e);
    } catch (Exception e) {
      logger.severe("templateFilePath=["+templateFilePath+"]");
      throw new SJdtRPTDTException(e);
    }
    
    return template;
    
  }
  
  
  /**
   * 指定ディレクトリのファイルをすべてコピーする。
   * @param generator 共通出力情報を取得するクラスのインタンス
   * @param inputDir テンプレートベースディレクトリからの遷移階層<br>
   *                 ※先頭・末尾のパスセパレータ必須
   * @param outputDir 出力ディレクトリパス
   * @throws SJdtRPTDTException
   */
  public static void copyAllFile(SJdtReportGeneratorBase generator,
      String inputDir, String outputDir) throws SJdtRPTDTException {
    
    // Templates are read from the jar or class folder that holds the generator's class, so files
    // are found only when the templates are packaged in that same jar or folder.
    Class<?> c = generator.getClass();
    
    // jar内部のクラス位置
    URL url = c.getResource(c.getSimpleName() + ".class");
    // toExternalForm keeps percent escapes such as %20 for a space, which is why the extracted
    // path is decoded below before it is used as a file path.
    String jarClassPath = url.toExternalForm();
    // For "jar:file:/C:/lib/r.jar!/a/b/Gen.class", start is 9, at the "/" after "file:". End stops
    // two characters before "a/b/Gen", cutting off "!/", which leaves "/C:/lib/r.jar". For a class
    // folder ("file:/x/classes/a/b/Gen.class") only the "/" is cut, which leaves "/x/classes".
    int start = jarClassPath.indexOf(":/") + 1;
    String classPath = c.getName().replace(".", "/");
    int end = jarClassPath.indexOf(classPath) - (jarClassPath.startsWith("jar:") ? 2 : 1);
    
    // jarファイルパスは「!/」以降の部分を除去したものとなる
    String jarFilePath = null;
    try {
      // URLDecoder turns %20 back into a space and also turns '+' into a space. The decoded text
      // is then used as a plain file-system path.
      jarFilePath = URLDecoder.decode(jarClassPath.substring(start, end), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      logger.severe("inputDir=["+inputDir+"], " +
                    "outputImgDir=["+outputDir+"], " +
                    "jarClassPathBeforeDecode=["+jarClassPath.substring(start, end)+"]");
      throw new SJdtRPTDTException(e);
    }
    
    // jarエントリ名は先頭のパスセパレータを持たない
    String inputDirPath = "lanvivan/sn2/rptdt/template" + inputDir;
    
    // Jar entry names have no leading slash, unlike the classpath paths given to copyFile. With
    // inputDir "/rpt/img/" the prefix is "lanvivan/sn2/rptdt/template/rpt/img/". An entry
    // ".../rpt/img/a.png" is then copied from "/lanvivan/sn2/rptdt/template/rpt/img/a.png" to
    // outputDir + "a.png".
    JarFile jarFile = null;
    
    // クラスフォルダの場合はフォルダ内のファイルをコピーする
    File classFolder = new File(jarFilePath);
    // When classes run from a folder, the template subfolder is read from disk. Only plain files
    // directly inside it are copied, and subfolders are skipped. A missing subfolder makes
    // listFiles return null, so nothing is copied and no error is raised. The return keeps the jar
    // branch from running.
    if (classFolder.isDirectory()) {
      File[] files = new File(classFolder, inputDirPath).listFiles();
      for (int i = 0; files != null && i < files.length; i++) {
        if (files[i].isFile()) {
          // copyFile loads through SJdtReportGeneratorManager's own resource lookup, not the
          // generator's. Each listed file must therefore also be visible on this class's
          // classpath.
          copyFile(TEMPLATE_BASE_DIR + inputDir + files[i].getName(), outputDir + files[i].getName());
        }
      }
      return;
    }
    
    try {
      
      // jarファイルのロード
      jarFile = new JarFile(jarFilePath);
      
      // エントリ一覧を取得
      Enumeration<JarEntry> e = jarFile.entries();
      // An entry is kept only when it is a file directly under the prefix. With prefix
      // ".../template/rpt/img/", the entry ".../rpt/img/a.png" passes. ".../rpt/img/sub/b.png"
      // fails because a '/' follows the prefix, and ".../rpt/img/" itself fails as a folder entry.
      while (e.hasMoreElements()) {
        
        // zipエントリを取得
        ZipEntry zipEntry = e.nextElement();
        
        // ファイル名を取得
        String filePath = zipEntry.getName();
        
        // ディレクトリ以外の場合
        if (!zipEntry.isDirectory() && filePath.startsWith(inputDirPath)
            && filePath.indexOf("/", inputDirPath.length()) < 0) {
          
          // For a kept entry, the text after the last '/' is exactly the part after the prefix,
          // e.g. "a.png".
          String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
          String originalFilePath = TEMPLATE_BASE_DIR + inputDir + fileName;
          String destFilePath = outputDir + fileName;
          
          // ファイルを指定ディレクトリ内にコピーする。
          copyFile(originalFilePath, destFilePath);
          
        }
        
      }
      
    } catch (IOException e) {
      logger.severe("inputDir=["+inputDir+"], " +
                    "outputImgDir=["+outputDir+"], " +
                    "jarFilePath=["+jarFilePath+"]");
      throw new SJdtRPTDTException(e);
    } finally {
      
      // クローズ
      try {
        // The jar is closed in finally, so its file handle is released whether the copies
        // succeeded or one failed partway. Files already copied stay on disk.
        if (jarFile != null) {
          jarFile.close();
        }
      } catch (IOException e) {
        logger.warning(e.getMessage());
      }
      
    }
    
  }
  
}
