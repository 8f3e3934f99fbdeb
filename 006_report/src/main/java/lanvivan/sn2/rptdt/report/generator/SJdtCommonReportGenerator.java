/*
 * Writes the shared part of the report under outputDir + "common/": it makes the html, css, img
 * and js folders, renders the report and menu title templates to HTML, and copies fixed
 * stylesheets, images and scripts from the template area of the classpath. generate runs the steps
 * in a fixed order, folders first so every later write has its parent, and stops at the first step
 * that throws. The folder constants are built from SJdtReportGeneratorManager.outputDir when this
 * class is initialized, so setOutputDir must be called before first use, and later changes are not
 * seen.
 */
package lanvivan.sn2.rptdt.report.generator;

import java.io.File;
import java.util.List;

import org.apache.velocity.VelocityContext;

import lanvivan.sn2.rptdt.exception.SJdtRPTDTException;
import lanvivan.sn2.rptdt.report.SJdtReportGeneratorManager;

/**
 * クラス名:SJdtCommonReportGenerator<br>
 *   レポート共通部分出力クラス
 */
public class SJdtCommonReportGenerator {
  
  /** レポートタイトルガイダンス設定キー */
  private static final String REPORT_TITLE_KEY = "Common.report.title";
  
  /** メニュータイトルガイダンス設定キー */
  private static final String MENU_TITLE_KEY = "Common.menu.title";
  
  /** レポートタイトルテンプレートファイルパス */
  private static final String REPORT_TITLE_VM_FILE_PATH
    = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/vm/reportTitle.vm";
  
  /** メニュータイトルテンプレートファイルパス */
  private static final String MENU_TITLE_VM_FILE_PATH
    = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/vm/menuTitle.vm";
  
  /** 共通ディレクトリ */
  private static final String COMMON_DIR
    = SJdtReportGeneratorManager.outputDir + "common" + File.separator;
  
  /** 共通HTMLディレクトリ */
  private static final String COMMON_HTML_DIR = COMMON_DIR + "html" + File.separator;
  
  /** 共通CSSディレクトリ */
  private static final String COMMON_CSS_DIR = COMMON_DIR + "css" + File.separator;
  
  /** 共通IMGディレクトリ */
  private static final String COMMON_IMG_DIR = COMMON_DIR + "img" + File.separator;
  
  /** 共通JSディレクトリ */
  private static final String COMMON_JS_DIR = COMMON_DIR + "js" + File.separator;
  
  /**
   * 共通部分の出力を行う。
   * @param reportInfoList レポート情報一覧
   * @throws SJdtRPTDTException
   */
  public static void generate(List<ReportInfo> reportInfoList) throws SJdtRPTDTException {
    
    // レポートディレクトリの生成
    generateReportDir();
    
    // デフォルトCSSの生成
    generateDefaultCss();
    
    // タイトル領域の生成
    generateReportTitle();
    
    // メニュー領域のHTML生成
    generateMenuTitle();
    
    // メニュー領域BODYの生成
    generateMenuBody();
    
    // コンテンツ領域タイトルの生成
    generateContentsTitle();
    
    // コンテンツ領域BODYの生成
    generateContentsBody(reportInfoList);
    
    // コンテンツ領域フッタの生成
    generateContentsFooter(reportInfoList);
    
    
  }
  
  
  /**
   * 共通部分の各種出力先ディレクトリを出力する。
   */
  public static void generateReportDir() {
    
    // 共通HTMLディレクトリ
    SJdtReportGeneratorManager.generateDir(COMMON_HTML_DIR);
    
    // 共通CSSディレクトリ
    SJdtReportGeneratorManager.generateDir(COMMON_CSS_DIR);
    
    // 共通IMGディレクトリ
    SJdtReportGeneratorManager.generateDir(COMMON_IMG_DIR);
    
    // 共通JSディレクトリ
    SJdtReportGeneratorManager.generateDir(COMMON_JS_DIR);
    
    
  }
  
  /**
   * デフォルトCSSの生成を行う。
   * @throws SJdtRPTDTException
   */
  private static void generateDefaultCss() throws SJdtRPTDTException {
    
    // With outputDir "/out/" on a system whose separator is '/', COMMON_CSS_DIR is
    // "/out/common/css/", so style.css is written to "/out/common/css/style.css".
    // generateReportDir ignores the results of generateDir, so a folder that could not be made
    // shows up only as a copy failure here.
    try {
      
      // CSSファイル
      String cssFileName = "style.css";
      
      // コピー元ファイルパス
      String originalFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + cssFileName;
      
      // コピー先ファイルパス
      String destFilePath
        = COMMON_CSS_DIR + cssFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalFilePath, destFilePath);
      
    } catch (SJdtRPTDTException e) {
      // Only the wrapper thrown by the helper calls is caught. This step's code is passed to
      // setAllStatus and the same instance is rethrown, so the original cause is kept.
      e.setAllStatus("20520-107013");
      throw e;
    }
    
  }
  
  
  /**
   * レポートタイトル領域の生成を行う。
   * @throws SJdtRPTDTException
   */
  private static void generateReportTitle() throws SJdtRPTDTException {
    
    // Three outputs, in order: the title HTML rendered from reportTitle.vm, its stylesheet and the
    // header background image. A failure in any one stops the rest of this step and every later
    // step in generate.
    try {
      
      // The title text comes from the guidance properties, so setGuidanceData must have been
      // called before generate. A missing key puts null into the context under reportTitle.
      VelocityContext context = SJdtReportGeneratorManager.getVelocityContext();
      
      // レポートタイトルの挿入
      context.put("reportTitle", SJdtReportGeneratorManager.getGuidanceValue(REPORT_TITLE_KEY));
      
      // HTML
      String generateFilePath
        = COMMON_HTML_DIR + "reportTitle" + SJdtReportGeneratorManager.FILE_EXTENSION;
      
      // テンプレートの生成
      SJdtReportGeneratorManager.generateFile(context, REPORT_TITLE_VM_FILE_PATH, generateFilePath);
      
      
      // CSS
      String cssFileName = "reportTitle.css";
      
      // コピー元ファイルパス
      String originalFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + cssFileName;
      
      // コピー先ファイルパス
      String destFilePath
        = COMMON_CSS_DIR + cssFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalFilePath, destFilePath);
      
      
      // IMG
      String headerImgFileName = "header_bg.png";
      
      // コピー元ファイルパス
      String originalHeaderImgFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/img/" + headerImgFileName;
      
      // コピー先ファイルパス
      String destHeaderImgFilePath
        = COMMON_IMG_DIR + headerImgFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalHeaderImgFilePath, destHeaderImgFilePath);
      
    } catch (SJdtRPTDTException e) {
      e.setAllStatus("20520-107013");
      throw e;
    }
    
    
  }
  
  /**
   * メニュータイトル領域の生成を行う。
   * @throws SJdtRPTDTException
   */
  private static void generateMenuTitle() throws SJdtRPTDTException {
    
    // Same pattern as the report title: menuTitle.vm is rendered with the menu title guidance
    // value into common/html/menuTitle.html, then menuTitle.css is copied.
    try {
      
      VelocityContext context = SJdtReportGeneratorManager.getVelocityContext();
      
      // メニュータイトルの挿入
      context.put("menuTitle", SJdtReportGeneratorManager.getGuidanceValue(MENU_TITLE_KEY));
      
      
      // HTML
      String generateFilePath
        = COMMON_HTML_DIR + "menuTitle" + SJdtReportGeneratorManager.FILE_EXTENSION;
      
      // テンプレートの生成
      SJdtReportGeneratorManager.generateFile(context, MENU_TITLE_VM_FILE_PATH, generateFilePath);
      
      
      // CSS
      String cssFileName = "menuTitle.css";
      
      // コピー元ファイルパス
      String originalFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + cssFileName;
      
      // コピー先ファイルパス
      String destFilePath
        = COMMON_CSS_DIR + cssFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalFilePath, destFilePath);
      
    } catch (SJdtRPTDTException e) {
      // Each step passes its own code, so the code shows which part failed: 107014 here for the
      // menu title, 107015 for the menu body, 107016 for the contents title, 107017 for the
      // contents body and 107018 for the footer.
      e.setAllStatus("20520-107014");
      throw e;
    }
    
    
  }
  
  /**
   * メニュー領域BODYの生成を行う。
   * @throws SJdtRPTDTException
   */
  private static void generateMenuBody() throws SJdtRPTDTException {
    
    // This step renders no template. It only copies the menu body stylesheet and two images, and
    // each copy overwrites any file of the same name already in the target folder.
    try {
      
      // CSS
      String cssFileName = "menuBody.css";
      
      // コピー元ファイルパス
      String originalCssFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + cssFileName;
      
      // コピー先ファイルパス
      String destCssFilePath
        = COMMON_CSS_DIR + cssFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalCssFilePath, destCssFilePath);
      
      
      // グラフィック画像
      String graphicImgFileName = "report_graphic.png";
      
      // コピー元ファイルパス
      String originalGraphicImgFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/img/" + graphicImgFileName;
      
      // コピー先ファイルパス
      String destGraphicImgFilePath
        = COMMON_IMG_DIR + graphicImgFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalGraphicImgFilePath, destGraphicImgFilePath);
      
      
      // テーブル画像
      String tableImgFileName = "report_table.png";
      
      // コピー元ファイルパス
      String originalTableImgFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/img/" + tableImgFileName;
      
      // コピー先ファイルパス
      String destTableImgFilePath
        = COMMON_IMG_DIR + tableImgFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalTableImgFilePath, destTableImgFilePath);
      
    } catch (SJdtRPTDTException e) {
      e.setAllStatus("20520-107015");
      throw e;
    }
    
    
  }
  
  
  /**
   * コンテンツ領域タイトルの生成を行う。
   * @throws SJdtRPTDTException
   */
  private static void generateContentsTitle() throws SJdtRPTDTException {
    
    // A single stylesheet is copied. No HTML is produced for the contents title in this class.
    try {
      
      String fileName = "contentsTitle.css";
      String originalFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + fileName;
      String destFilePath
        = COMMON_CSS_DIR + fileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalFilePath, destFilePath);
      
    } catch (SJdtRPTDTException e) {
      e.setAllStatus("20520-107016");
      throw e;
    }
    
  }
  
  /**
   * コンテンツ領域BODYの生成を行う。
   * @param reportInfoList レポート情報一覧
   * @throws SJdtRPTDTException
   */
  private static void generateContentsBody(List<ReportInfo> reportInfoList) throws SJdtRPTDTException {
    
    // contentsBody.css is copied every time, whatever the list holds. The script and style files
    // below are needed only by reports that use table sort.
    try {
      
      // コンテンツ領域CSS
      String cssContentsBodyFileName = "contentsBody.css";
      
      // コピー元ファイルパス
      String originalCssFilePath
        = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + cssContentsBodyFileName;
      
      // コピー先ファイルパス
      String destCssFilePath
        = COMMON_CSS_DIR + cssContentsBodyFileName;
      
      // ファイルのコピー
      SJdtReportGeneratorManager.copyFile(originalCssFilePath, destCssFilePath);
      
      // If at least one report in the list has table sort set, four files are copied: two scripts
      // into common/js and two stylesheets into common/css. If no report has it, or the list is
      // empty, none of them are copied.
      if (existsUseTableSortReport(reportInfoList)) {
        
        // CSVファイルリーダーJS
        String readerJsFileName = "csvreader.bundle.js";
        
        // コピー元ファイルパス
        String originalReaderJsFilePath
          = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/js/" + readerJsFileName;
        
        // コピー先ファイルパス
        String destReaderJsFilePath
          = COMMON_JS_DIR + readerJsFileName;
        
        // ファイルのコピー
        SJdtReportGeneratorManager.copyFile(originalReaderJsFilePath, destReaderJsFilePath);
        
        
        // インストールチャンクJS
        String installChunkFileName = "0.chunk.js";
        
        // コピー元ファイルパス
        String originalInstallChunkFilePath
          = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/js/" + installChunkFileName;
        
        // コピー先ファイルパス
        String destInstallChunkFilePath
          = COMMON_JS_DIR + installChunkFileName;
        
        // ファイルのコピー
        SJdtReportGeneratorManager.copyFile(originalInstallChunkFilePath, destInstallChunkFilePath);
        
        // JS CSS
        String jsCssFileName = "vendor.css";
        
        // コピー元ファイルパス
        String originalJsCssFilePath
          = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + jsCssFileName;
        
        // コピー先ファイルパス
        String destJsCssFilePath
          = COMMON_CSS_DIR + jsCssFileName;
        
        // ファイルのコピー
        SJdtReportGeneratorManager.copyFile(originalJsCssFilePath, destJsCssFilePath);
        
        // JS CSS2
        String jsCssFileName2 = "csvreader.css";
        
        // コピー元ファイルパス
        String originalJsCssFilePath2
          = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + jsCssFileName2;
        
        // コピー先ファイルパス
        String destJsCssFilePath2
          = COMMON_CSS_DIR + jsCssFileName2;
        
        // ファイルのコピー
        SJdtReportGeneratorManager.copyFile(originalJsCssFilePath2, destJsCssFilePath2);
        
      }
      
    } catch (SJdtRPTDTException e) {
      // Any of the up to five copies in this step reports its failure under this code.
      e.setAllStatus("20520-107017");
      throw e;
    }
    
  }
  
  
  /**
   * コンテンツ領域フッタの生成を行う。
   * @param reportInfoList レポート情報一覧
   * @throws SJdtRPTDTException
   */
  private static void generateContentsFooter(List<ReportInfo> reportInfoList) throws SJdtRPTDTException {
    
    try {
      
      // contentsFooter.css is the only output of this step, and it is copied only when some report
      // uses the contents footer; otherwise the step writes nothing.
      if (existsUseContentsFooterReport(reportInfoList)) {
        
        String cssFileName = "contentsFooter.css";
        String originalFilePath
          = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/css/" + cssFileName;
        String destFilePath
          = COMMON_CSS_DIR + cssFileName;
        
        // ファイルのコピー
        SJdtReportGeneratorManager.copyFile(originalFilePath, destFilePath);
        
      }
      
    } catch (SJdtRPTDTException e) {
      e.setAllStatus("20520-107018");
      throw e;
    }
    
    
  }
  
  
  /**
   * テーブルソート機能を利用するレポートが存在するか否かの判定を行う。
   * @param reportInfoList レポート情報一覧
   * @return true：利用あり, false：利用なし
   */
  private static boolean existsUseTableSortReport(List<ReportInfo> reportInfoList) {
    
    // The scan returns true at the first report whose flag is set and stops there. An empty list
    // gives false, and the list itself must not be null.
    boolean result = false;
    
    // 対象レポートの特定
    for (ReportInfo reportInfo : reportInfoList) {
      // Example: flags [false, true, true] end the scan at the second report with true, and the
      // third report is never read.
      if (reportInfo.getUseTableSort()) {
        result = true;
        break;
      }
    }
    
    return result;
    
  }
  
  /**
   * コンテンツフッタ機能を利用するレポートが存在するか否かの判定を行う。
   * @param reportInfoList レポート情報一覧
   * @return true：利用あり, false：利用なし
   */
  private static boolean existsUseContentsFooterReport(List<ReportInfo> reportInfoList) {
    
    boolean result = false;
    
    // 対象レポートの特定
    for (ReportInfo reportInfo : reportInfoList) {
      // Same scan as the table sort check, but on the contents footer flag; e.g. flags [false,
      // false] read both reports and return false.
      if (reportInfo.getUseContentsFooter()) {
        result = true;
        break;
      }
    }
    
    return result;
    
  }
  
}
