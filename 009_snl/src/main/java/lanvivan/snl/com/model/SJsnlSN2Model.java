/*
 * Holds the settings for one run (the SN URL, boot parameters and logger, plus version and unit id
 * strings) and starts that run on its own thread. Callers fill the fields through the constructor
 * and setters, then call startSN with a temporary directory model. The URL, param and logger are
 * handed to a new SJsnlSNProcessTread at that moment, so setter calls made after startSN do not
 * replace the values the thread received. microVer, cbVer and unitId are only stored and returned
 * here.
 */
package lanvivan.snl.com.model;

import lanvivan.snl.com.data.SJsnlSN2BootParamData;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.thread.SJsnlSNProcessTread;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.log.SJsnlSNLLogger;

public class SJsnlSN2Model {

    /**
     * ログ情報用定数
     */
    private static final String CLASSNAME =
            SJsnlSN2Model.class.getSimpleName();

    /**
     * SNのURL
     */
    private String snURL = null;

    /**
     * マイコンバージョン情報
     */
    private String microVer = null;

    /**
     * CBバージョン情報
     */
    private String cbVer = null;

    /**
     * ユニットID
     */
    private String unitId = null;

    /**
     * ユニット情報パラメータ格納インスタンス
     */
    private SJsnlSN2BootParamData param = null;

    /**
     * SN実行を制御するスレッドのインスタンス
     */
    private SJsnlSNProcessTread process = null;

    /**
     * ログ出力用のインスタンス
     */
    private SJsnlSNLLogger logger = null;


    /**
     * デフォルトコンストラクタ
     */
    public SJsnlSN2Model() {
    }

    /**
     * コンストラクタ
     * @param snURL SNのURL
     */
    public SJsnlSN2Model(String snURL) {
        this.snURL = snURL;
    }

    /**
     * SNL実行Threadを実行
     * @param tempDir テンポラリディレクトリ
     * @throws SJsnlException スレッドの開始に失敗した場合
     */
    public void startSN(SJsnlTempDirectoryModel tempDir)
            throws SJsnlException {
        // Any exception while creating or starting the thread, including runtime ones, is handled
        // here. The temporary directory is unlocked first, so its lock is not kept for a run that
        // never started, and then a generic SJsnlException is thrown.
        try{

            // 処理インスタンスの作成
            process = new SJsnlSNProcessTread(
                    snURL, tempDir, param, logger);

            // 処理実行
            process.start();
        } catch (Exception e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "startSN()", e);
            try {
                if (tempDir != null){
                    tempDir.unlock();
                }
            } catch (SJsnlException e1) {
                // A failed unlock is reported through the logger set on this model rather than
                // through SJsnlLogUtility. The factory exception below is still thrown.
                logger.putLog(CLASSNAME, "startSN()",
                        "Failed to unlock temporary files. UUID = "
                        + tempDir.getUUID());
            }
            throw SJsnlExceptionFactory.create();
        }
    }

    public String getSnURL() {
        return snURL;
    }

    public void setSnURL(String snURL) {
        this.snURL = snURL;
    }

    public String getMicroVer() {
        return microVer;
    }

    public void setMicroVer(String microVer) {
        this.microVer = microVer;
    }

    public String getCbVer() {
        return cbVer;
    }

    public void setCbVer(String cbVer) {
        this.cbVer = cbVer;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public SJsnlSN2BootParamData getParam() {
        return param;
    }

    /**
     * The data object is passed by reference to the thread in startSN, so it must be set before
     * startSN is called.
     */
    public void setParam(SJsnlSN2BootParamData param) {
        this.param = param;
    }

    public SJsnlSNLLogger getLogger() {
        return logger;
    }

    public void setLogger(SJsnlSNLLogger logger) {
        this.logger = logger;
    }
}
