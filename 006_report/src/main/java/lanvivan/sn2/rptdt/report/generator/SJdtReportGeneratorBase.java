/*
 * Template-method base for one HTML report. The constructor fixes the output directories from the
 * report name. generate renders a fixed sequence of Velocity pages into the html directory and
 * leaves only the contents body to the subclass. The pages refer to each other by file name: the
 * report frameset points at the menu frameset and the contents frameset, and each of those splits
 * into a top page and a bottom page.
 */
package lanvivan.sn2.rptdt.report.generator;

import java.io.File;

import org.apache.velocity.VelocityContext;

import lanvivan.sn2.rptdt.exception.SJdtRPTDTException;
import lanvivan.sn2.rptdt.report.SJdtReportGeneratorManager;

/**
 * クラス名:SJdtReportGeneratorBase<br>
 *   レポート出力基底クラス。<br>
 *   レポートごとに 出力ディレクトリ/&lt;レポート名&gt;/html/ にフレーム(レポート全体、メニュー、コンテンツ)を、
 *   /data/ にデータファイルを出力する。共通部分(common/)は SJdtCommonReportGenerator が出力する。
 */
public abstract class SJdtReportGeneratorBase {

  /** 共通部分へのHTMLディレクトリからの相対パス */
  private static final String COMMON_PATH = "../../common/";

  /** レポートフレームセットテンプレートファイルパス */
  private static final String REPORT_FRAMESET_VM_FILE_PATH
    = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/vm/reportFrameset.vm";

  /** フレームセット(上下分割)テンプレートファイルパス */
  private static final String FRAMESET_VM_FILE_PATH
    = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/vm/frameset.vm";

  /** メニュー領域BODYテンプレートファイルパス */
  private static final String MENU_BODY_VM_FILE_PATH
    = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/vm/menuBody.vm";

  /** コンテンツ領域タイトルテンプレートファイルパス */
  private static final String CONTENTS_TITLE_VM_FILE_PATH
    = SJdtReportGeneratorManager.TEMPLATE_BASE_DIR + "/common/vm/contentsTitle.vm";

  /** レポートタイトルガイダンス設定キー */
  private static final String REPORT_TITLE_KEY = "Common.report.title";

  /** レポート出力ディレクトリ */
  protected final String OUTPUT_DIR;

  /** HTML出力ディレクトリ */
  protected final String OUTPUT_HTML_DIR;

  /** データ出力ディレクトリ(HTMLからは ../data/) */
  protected final String OUTPUT_DATA_DIR;

  /**
   * コンストラクタ。SJdtReportGeneratorManager.setOutputDir の後に生成すること。
   */
  protected SJdtReportGeneratorBase() {
    // getReportName is an abstract call made during construction, so a subclass must return its
    // name without relying on its own fields, which are not yet set at this point. outputDir is
    // read once here, so calling setOutputDir later does not move an existing report. For example,
    // with output dir "/d/Report/" and name "ssd", OUTPUT_HTML_DIR is "/d/Report/ssd/html/".
    OUTPUT_DIR = SJdtReportGeneratorManager.outputDir + getReportName() + File.separator;
    OUTPUT_HTML_DIR = OUTPUT_DIR + "html" + File.separator;
    OUTPUT_DATA_DIR = OUTPUT_DIR + "data" + File.separator;
  }

  /**
   * レポートの出力を行う。
   * @throws SJdtRPTDTException
   */
  public void generate() throws SJdtRPTDTException {

    // レポートディレクトリの生成
    generateReportDir();

    // レポート固有ファイルのコピー
    SJdtReportGeneratorManager.copyAllFile(this, "/" + getReportName() + "/", OUTPUT_HTML_DIR);

    // レポートフレームセット
    VelocityContext context = SJdtReportGeneratorManager.getVelocityContext();
    // Each link is built with the same getter that names its output file below, so a link and the
    // file it points to always agree.
    context.put("reportTitle", SJdtReportGeneratorManager.getGuidanceValue(REPORT_TITLE_KEY));
    // From "/d/Report/ssd/html/", "../../common/" resolves to "/d/Report/common/", the directory
    // beside the report directories.
    context.put("commonPath", COMMON_PATH);
    context.put("menuFrameset", getMenuFramesetHtmlFileName());
    context.put("contentsFrameset", getContentsFramesetHtmlFileName());
    generateHtml(context, REPORT_FRAMESET_VM_FILE_PATH, getReportFramesetHtmlFileName());

    // メニューフレームセット
    generateFrameset(COMMON_PATH + "html/menuTitle.html", getMenuBodyHtmlFileName(),
                     getMenuFramesetHtmlFileName());

    // メニュー領域BODY
    context = SJdtReportGeneratorManager.getVelocityContext();
    context.put("commonPath", COMMON_PATH);
    context.put("menuLinkStr", SJdtReportGeneratorManager.getGuidanceValue(getMenuLinkViewKey()));
    context.put("menuImg", isGraphicReport() ? "report_graphic.png" : "report_table.png");
    context.put("contentsFrameset", getContentsFramesetHtmlFileName());
    generateHtml(context, MENU_BODY_VM_FILE_PATH, getMenuBodyHtmlFileName());

    // コンテンツフレームセット
    generateFrameset(getContentsTitleHtmlFileName(), getContentsBodyHtmlFileName(),
                     getContentsFramesetHtmlFileName());

    // コンテンツ領域タイトル
    context = SJdtReportGeneratorManager.getVelocityContext();
    context.put("commonPath", COMMON_PATH);
    context.put("menuLinkStr", SJdtReportGeneratorManager.getGuidanceValue(getMenuLinkViewKey()));
    context.put("explanation", SJdtReportGeneratorManager.getGuidanceValue(getExplanationKey()));
    generateHtml(context, CONTENTS_TITLE_VM_FILE_PATH, getContentsTitleHtmlFileName());

    // コンテンツ領域BODY
    generateContentsBody();

  }

  /**
   * レポートの各種出力先ディレクトリを生成する。
   */
  public void generateReportDir() {
    // Only OUTPUT_HTML_DIR is passed here; this class never creates OUTPUT_DATA_DIR. This must run
    // before copyAllFile and the page output, which write into that directory.
    SJdtReportGeneratorManager.generateDir(OUTPUT_HTML_DIR);
  }

  /**
   * 上下2分割のフレームセットを出力する。
   */
  private void generateFrameset(String topSrc, String bottomSrc, String fileName)
      throws SJdtRPTDTException {
    VelocityContext context = SJdtReportGeneratorManager.getVelocityContext();
    // For the menu frameset, topSrc is "../../common/html/menuTitle.html" and bottomSrc is
    // "menuBody_" plus the report name and FILE_EXTENSION. Both are relative to the html
    // directory.
    context.put("topSrc", topSrc);
    context.put("bottomSrc", bottomSrc);
    generateHtml(context, FRAMESET_VM_FILE_PATH, fileName);
  }

  private void generateHtml(VelocityContext context, String vmFilePath, String fileName)
      throws SJdtRPTDTException {
    // Every page goes into OUTPUT_HTML_DIR, joined by plain concatenation, so fileName should be a
    // bare file name.
    SJdtReportGeneratorManager.generateFile(context, vmFilePath, OUTPUT_HTML_DIR + fileName);
  }

  /**
   * コンテンツ領域BODYの出力を行う。
   * @throws SJdtRPTDTException
   */
  public abstract void generateContentsBody() throws SJdtRPTDTException;

  /** @return レポート名(出力ディレクトリ名、ファイル名に使用) */
  public abstract String getReportName();

  /** @return true:グラフレポート */
  public abstract boolean isGraphicReport();

  /** @return true:テーブルソート機能を利用する */
  public abstract boolean useTableSort();

  /** @return true:コンテンツフッタを利用する */
  public abstract boolean useContentsFooter();

  /** @return メニューリンク表示文字列のガイダンスキー */
  public abstract String getMenuLinkViewKey();

  /** @return 説明文のガイダンスキー */
  public abstract String getExplanationKey();

  /**
   * For the name "ssd", the six pages are ssd, menuFrameset_ssd, menuBody_ssd,
   * contentsFrameset_ssd, contentsTitle_ssd and contentsBody_ssd, each followed by FILE_EXTENSION.
   */
  public String getReportFramesetHtmlFileName() {
    return getReportName() + SJdtReportGeneratorManager.FILE_EXTENSION;
  }

  public String getMenuFramesetHtmlFileName() {
    return "menuFrameset_" + getReportName() + SJdtReportGeneratorManager.FILE_EXTENSION;
  }

  public String getMenuBodyHtmlFileName() {
    return "menuBody_" + getReportName() + SJdtReportGeneratorManager.FILE_EXTENSION;
  }

  public String getContentsFramesetHtmlFileName() {
    return "contentsFrameset_" + getReportName() + SJdtReportGeneratorManager.FILE_EXTENSION;
  }

  public String getContentsTitleHtmlFileName() {
    return "contentsTitle_" + getReportName() + SJdtReportGeneratorManager.FILE_EXTENSION;
  }

  /**
   * generateContentsBody must write this file, because the contents frameset points its lower
   * frame at it.
   */
  public String getContentsBodyHtmlFileName() {
    return "contentsBody_" + getReportName() + SJdtReportGeneratorManager.FILE_EXTENSION;
  }

}
