/*
 * Command-line entry point that configures Velocity and the shared state of
 * SJdtReportGeneratorManager, then writes the common part and then each report. The generate
 * method sets templates to load from the classpath and loads guidance.properties. It sets the
 * output and device-info directories before building any generator, because each generator's
 * constructor reads the output directory. The common part gets one ReportInfo per generator, in
 * list order, before any report is written.
 */
package lanvivan.sn2.rptdt.report;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.log.JdkLogChute;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.rptdt.exception.SJdtRPTDTException;
import lanvivan.sn2.rptdt.report.generator.ReportInfo;
import lanvivan.sn2.rptdt.report.generator.SJdtCommonReportGenerator;
import lanvivan.sn2.rptdt.report.generator.SJdtReportGeneratorBase;
import lanvivan.sn2.rptdt.report.generator.SJdtSsdenduranceReportGenerator;

/**
 * クラス名:SJdtReportGeneratorMain<br>
 *   レポート出力の起動クラス。<br>
 *   引数に装置情報ディレクトリ(SSDDriveInfo.csv, HduInfo.csv)を受け取り、
 *   &lt;SN_DataPath&gt;data/Report/ (SJsvlReportAccessCtrlServlet の配信元) にレポートを出力する。
 */
public class SJdtReportGeneratorMain {

  /** ガイダンス設定ファイル(クラスパス) */
  private static final String GUIDANCE_FILE = "guidance.properties";

  /**
   * レポートを出力する。
   * @param args [0]:装置情報ディレクトリ
   */
  public static void main(String[] args) {
    // Exactly one non-empty argument is required; otherwise the message is printed and main
    // returns without writing a report or calling System.exit.
    if (args.length != 1 || args[0].equals("")) {
      System.out.println("Parameter is Invalid.");
      return;
    }
    try {
      generate(args[0]);
      System.out.println("normal end.");
    } catch (Exception e) {
      // Only an SJdtRPTDTException carries a status; any other exception prints "(null)". Every
      // failure ends with exit code 1.
      String status = (e instanceof SJdtRPTDTException) ? ((SJdtRPTDTException) e).getAllStatus() : null;
      System.out.println("Report not Creating. (" + status + ")");
      e.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * レポートを出力する。
   * @param devinfoDir 装置情報ディレクトリ
   * @throws Exception
   */
  private static void generate(String devinfoDir) throws Exception {

    // テンプレートはクラスパスから読み込む
    Velocity.setProperty(Velocity.RESOURCE_LOADER, "class");
    Velocity.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
    Velocity.setProperty(Velocity.RUNTIME_LOG_LOGSYSTEM_CLASS, JdkLogChute.class.getName());
    Velocity.init();

    // ガイダンス設定値
    Properties guidance = new Properties();
    // The resource is looked up in this class's package. If it is absent, is is null and generate
    // ends with an exception.
    InputStream is = SJdtReportGeneratorMain.class.getResourceAsStream(GUIDANCE_FILE);
    try {
      guidance.load(is);
    } finally {
      is.close();
    }
    SJdtReportGeneratorManager.setGuidanceData(guidance);

    // 出力ディレクトリ(SJdtCommonReportGenerator の初期化より前に設定する)
    SJdtReportGeneratorManager.setOutputDir(
        SJcEnvUty.getSnDataPath() + "data" + File.separator + "Report" + File.separator);
    // This must be set before any CSV wrapper is created, because SJdtCSVWrapperManager reads
    // devinfo on each call.
    SJdtReportGeneratorManager.devinfo = devinfoDir;

    // 出力対象レポート
    List<SJdtReportGeneratorBase> generatorList = new ArrayList<SJdtReportGeneratorBase>();
    generatorList.add(new SJdtSsdenduranceReportGenerator());

    List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
    for (SJdtReportGeneratorBase generator : generatorList) {
      reportInfoList.add(new ReportInfo(generator.useTableSort(), generator.useContentsFooter()));
    }

    // 共通部分
    SJdtCommonReportGenerator.generate(reportInfoList);

    // 各レポート
    for (SJdtReportGeneratorBase generator : generatorList) {
      generator.generate();
    }
  }

}
