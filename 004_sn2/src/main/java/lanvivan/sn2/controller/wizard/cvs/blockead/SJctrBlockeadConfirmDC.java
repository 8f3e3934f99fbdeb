/*
 * Checks a wizard's selected LDEVs before confirmation and builds the confirmation data, or throws
 * an error that carries an error dialog. checkPreStartData copies the selected indexes from the
 * wizard cache, then checkPreConstructData runs getLDEVDetail. getLDEVDetail matches each index to
 * its detail and status, sorts problems into per-category error lists, runs resource group checks,
 * attaches relation, pool and nickname data, and calls err_Check. On success the sorted details
 * are cached as one SJctrBlockeadConfirmData, which getConfirmData, showWarningDedupDataMsg and
 * chkForciblyMsg later read. Warning dialogs wait in _WarningMsg until the COM_CHILD model hands
 * them out once.
 */
package lanvivan.sn2.controller.wizard.cvs.blockead;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.controller.com.SJctrComCVSUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrErrorColumnData;
import lanvivan.sn2.controller.com.SJctrErrorDataController;
import lanvivan.sn2.controller.com.SJctrErrorTableModel;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.SJctrPortUtility;
import lanvivan.sn2.controller.com.SJctrResourceGroupUtility;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.comparator.SJctrLdevIndexComparator;
import lanvivan.sn2.controller.com.data.SJctrDataObject;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrCVSMacro;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrCVSUtility;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrLDEVDetail;
import lanvivan.sn2.model.connector.SJmoGetDirect;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.connector.inf.SJmoGetRange_IF;
import lanvivan.sn2.model.connector.inf.SJmoSearchTerm_IF;
import lanvivan.sn2.model.connector.kind.SJmoGetLdevDetail;
import lanvivan.sn2.model.connector.kind.SJmoGetPgScatteredInfo;
import lanvivan.sn2.model.data.group.SJmoHDPRelation;
import lanvivan.sn2.model.data.group.SJmoPoolIndex;
import lanvivan.sn2.model.data.group.SJmoPoolNameInfo;
import lanvivan.sn2.model.data.rsg.SJmoRSGgetAllRsgs;
import lanvivan.sn2.model.data.volume.SJmoLdevDetail;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;
import lanvivan.sn2.model.data.volume.SJmoLdevNicknameInfo;
import lanvivan.sn2.model.data.volume.SJmoLdevStatusInfo;
import lanvivan.sn2.model.data.volume.SJmoThinProvisioningVolumesStatus;

public class SJctrBlockeadConfirmDC extends SJctrConfirmDataController implements SJctrCVSMacro{
    /**
     * Passed to the superclass constructor to identify this screen.
     */
    public static final int DISP_ID = 16785983;

    public static final String KEY_TABLE       = "COM_TABLE";

    /** テーブルモデルのキー */
    public static final Class<?> KEY_CLASS_BlOCKEAD = SJmoLdevIndex.class;


    /**
     * Selected LDEV indexes copied from the cache by checkPreStartData, in selection order.
     * getLDEVDetail walks them, and the non-PG resource group checks use them directly.
     */
    ArrayList<SJmoLdevIndex> orginBlockeadIndex =
        new ArrayList<SJmoLdevIndex>();

    /**
     * Holds the SJctrLDEVDetail wrappers built by setLDEVDetail, one per selected LDEV found in
     * the detail cache. The later loops cast elements back to SJctrLDEVDetail, so only such
     * objects may be added.
     */
    public ArrayList<SJmoLdevDetail> originLdevDtlList =
        new ArrayList<SJmoLdevDetail>();

    
    /**
     * One error list per category. err_Check reports only the first non-empty list, in a fixed
     * order, so a later category is shown only when every earlier one is empty.
     */
    private ArrayList<SJctrErrorColumnData> noImpl_Err = new ArrayList<SJctrErrorColumnData>();
    private ArrayList<SJctrErrorColumnData> pool_Err = new ArrayList<SJctrErrorColumnData>();
    private ArrayList<SJctrErrorColumnData> jnl_Err = new ArrayList<SJctrErrorColumnData>();
    private ArrayList<SJctrErrorColumnData> normal_Err = new ArrayList<SJctrErrorColumnData>();
    private ArrayList<SJctrErrorColumnData> lock_Err = new ArrayList<SJctrErrorColumnData>();
    private ArrayList<SJctrErrorColumnData> rsg_Err = new ArrayList<SJctrErrorColumnData>();
    private ArrayList<SJctrErrorColumnData> fdm_Err = new ArrayList<SJctrErrorColumnData>();
    private ArrayList<SJctrErrorColumnData> sysrsg_Err = new ArrayList<SJctrErrorColumnData>();
    
    public static final String TITLE = "BLOCK_LDEV";
    
    /**
     * One of the two status values that chkStatus accepts without a status error; the other is 1.
     */
    private int STS_NQF = 0x09;
    /**
     * Pending dialog for the COM_CHILD model. It is set by showWarningDedupDataMsg or
     * chkForciblyMsg and cleared once it has been returned.
     */
    private SJctrRelatedDispDataObject _WarningMsg = null;

    /** 
     * コンストラクタ
     *
     * @throws SJcException
     */
    public SJctrBlockeadConfirmDC() throws SJcException {
        // The superclass must be set up before the models below are registered on it.
        super(DISP_ID);
        
        initDataModel();
        
        // 警告メッセージを子画面として返すModel
        addDataObjectModel("COM_CHILD", new SJctrSimpleDataModel(){
            @Override
            public Object getDataObject(SJctrDataObject inputObject) {
                ArrayList<SJctrRelatedDispDataObject> retList =
                    new ArrayList<SJctrRelatedDispDataObject>();
                
                // Hands out the pending dialog only once: the first request gets it in a
                // one-element list, and later requests get an empty list until a new warning is
                // set.
                if(_WarningMsg != null){
                    retList.add(_WarningMsg);
                    _WarningMsg = null;
                }
                return retList;
            }
        });
    }
    
    @Override
    public String getDispName() {
        // The screen name is looked up as guidance text under the TITLE key.
        return getComUtility().getGuidance(TITLE);
    }

    /** データモデルのインスタンスを生成する */
    protected void initDataModel() {
        // テーブルモデルを追加する
        addDataObjectModel(KEY_TABLE, new SJctrBlockeadTableModel());
        
        // COM_DIRECTの設定
        addDataObjectModel("COM_DIRECT", new SJctrSimpleDataModel(){
            {
                setReceiveOnly();
            }

            @Override
            public List<SJctrGetDirectWrapper> createModelDirect() {
                // Merges the base model's directs with those of the owning controller. The cast
                // means this model only works when registered by an SJctrBlockeadConfirmDC.
                List<SJctrGetDirectWrapper> directList =
                    super.createModelDirect();

                SJctrBlockeadConfirmDC dc =
                    (SJctrBlockeadConfirmDC)getDataController();
                List<SJctrGetDirectWrapper> dcDirectList = dc.createModelDirect();

                directList.addAll(dcDirectList);
                return directList;
            }
        });
    }

    /**
     * Builds one LDEV detail request with no range and an empty filter list. The COM_DIRECT model
     * appends it to its own requests.
     */
    public List<SJctrGetDirectWrapper> createModelDirect() {
        List<SJctrGetDirectWrapper> directList = new ArrayList<SJctrGetDirectWrapper>() ;
        
        // LdevDetailList
        // connectorを生成
        SJmoGetKind_IF kind = new SJmoGetLdevDetail();
        SJmoGetRange_IF range = null;
        ArrayList<SJmoSearchTerm_IF> filterList = new ArrayList<SJmoSearchTerm_IF>();
        SJmoGetDirect direct = new SJmoGetDirect(kind, range, filterList);
        directList.add(new SJctrGetDirectWrapper(direct));
        
        return    directList;
    }

    /**
     * Resets both lists, so repeated calls do not pile up entries from an earlier pass. A missing
     * or empty selection throws; otherwise the result comes from checkPreConstructData.
     */
    public boolean checkPreStartData() {
        boolean rtn = true;
        orginBlockeadIndex = new ArrayList<SJmoLdevIndex>();
        originLdevDtlList = new ArrayList<SJmoLdevDetail>();

        List<?> targetList = (List<?>)getWizardWindow().getCache("KEY_SELECT_LDEV_INDEX");        
        if(targetList == null){
            // LDEV IDリストが存在しない場合は
            // 処理をエラーとする
            rtn = false;
        }else if(targetList.size() == 0){
            // 選択されていない場合もエラーとする
            rtn = false;
        }
        
        if(!rtn){
            SJctrError err = 
                new SJctrError(30, 
                               22,
                               105133);
            
            // Under a PG parent, the generic error code is replaced by the PG-specific one.
            if(SJctrComCVSUtility.isParentPG(getWizardWindow())){
                err.setError(205018);
            }

            SJcException exp = err.createException();
            throw exp;
        }
        
        // データを転写する
        for (int i = 0; i < targetList.size(); i++) {
            // Each cached element must be an SJmoLdevIndex, or the cast fails.
            orginBlockeadIndex.add((SJmoLdevIndex)(targetList.get(i)));
        }
        
        rtn = checkPreConstructData();      
        return    rtn;
    }
    
    public boolean checkPreConstructData() {

        boolean rtn = true;
        
        // SJmoLdevDetailの取得
        List ldevDtlList = (List)getWizardWindow().getCache(
                SJmoGetLdevDetail.class);
        
        // getLDEVDetail either returns true or throws through err_Check, so the block below runs
        // only when every check passed.
        rtn = getLDEVDetail(ldevDtlList);
        if(rtn){
            SJctrBlockeadConfirmData confirmData = new SJctrBlockeadConfirmData();
            // ソートした結果を格納する
            Collections.sort(originLdevDtlList);
            confirmData.setLdevDetailList(originLdevDtlList);
            
            // Any LUSE and full detail lists found in the cache travel with the confirmation data.
            List ldevluseList = getLdevLuseFromCache();
            confirmData.setLdevLuseList(ldevluseList);
            
            List allLdevDetailList = getLdevDetailFromCache();
            confirmData.setAllLdevDetailList(allLdevDetailList);
                                    
            List<SJctrBlockeadConfirmData> confirmDataList = 
                new ArrayList<SJctrBlockeadConfirmData>();
            confirmDataList.add(confirmData);

            // The cached list always has exactly one element; the readers below take element 0.
            getWizardWindow().putCache(SJctrBlockeadConfirmData.class, confirmDataList);
        }
        return rtn;
    }
    
    /**
     * @brief   LDEV LUSE情報のリストを取得する。
     *
     * @return LDEV LUSE情報リスト
     */
    private  List getLdevLuseFromCache(){
        
        // Only null is treated as missing here. An empty list is passed on as it is.
        List ldevluseList = (List) getWizardWindow().getCache(KEY_CLASS_GETLDEVLUSEINFO);
        if (ldevluseList == null) {
            getLogUty().putlog("getLdevLuseFromCache", "ldevluseList not found", null, 40000);
            SJctrCVSUtility.output_Error( 30,  22, 105248);    
        }
        return ldevluseList;
    }
    /**
     * @brief   LDEV詳細情報リストを取得する。
     *
     * @return LDEV詳細情報リスト
     */
    private  List getLdevDetailFromCache(){
        boolean bRet = true;
        List allLdevDetailList = (List)getWizardWindow().getCache(KEY_CLASS_GETLDEVDETAIL);
        // Unlike the LUSE lookup, an empty list is reported the same way as a missing one.
        if(allLdevDetailList == null || allLdevDetailList.size() == 0 ){
            bRet = false;
            getLogUty().putlog("getLdevDetailFromCache", "allLdevDetailList not found", null, 40000);
            SJctrCVSUtility.output_Error( 30,  22, 105248);
        }
        
        return    allLdevDetailList;
    }

    /**
    *
    * @param [IN]ldevDtlList LDEV情報
    * @return エラーがなければtrue
    */
 
   public boolean getLDEVDetail(List<SJmoLdevDetail> ldevDtlList){
      
        // Returns true when no check failed; otherwise err_Check throws. The binary searches below
        // assume that every cached list is sorted in the order its elements compare with the
        // search key.
        boolean rtn = true;
        
        // Clears the per-LDEV lists from any earlier pass. rsg_Err and sysrsg_Err are replaced
        // wholesale by the resource group checks below.
        normal_Err = new ArrayList<SJctrErrorColumnData>();
        pool_Err = new ArrayList<SJctrErrorColumnData>();
        jnl_Err = new ArrayList<SJctrErrorColumnData>();
        lock_Err = new ArrayList<SJctrErrorColumnData>();
        fdm_Err = new ArrayList<SJctrErrorColumnData>();
        noImpl_Err = new ArrayList<SJctrErrorColumnData>();    
            
        
        List LDEVStatuslList = (List) getWizardWindow().getCache(KEY_CLASS_GETLDEVSTATUS);
        SJmoLdevStatusInfo ldev= new SJmoLdevStatusInfo();
        
        for ( int i = 0 ; i <  orginBlockeadIndex.size() ; i++ ){
            SJmoLdevIndex index = orginBlockeadIndex.get(i);
            // An LDEV without a status entry is checked with an empty status, not the previous one.
            ldev= new SJmoLdevStatusInfo();
            // Searches the detail list using the index as the key. A negative result means the
            // selected LDEV has no detail entry, and it becomes a noImpl_Err row instead of a
            // detail.
            int ldevIndex = Collections.binarySearch(ldevDtlList, index);
            if(ldevIndex >= 0) {
                SJmoLdevDetail compareInf = ldevDtlList.get(ldevIndex);
                // The detail found is then used as the key into the status list. On a miss, ldev
                // keeps the fresh empty status created just above.
                int indexCnt = Collections.binarySearch(LDEVStatuslList, compareInf);
                if(indexCnt >= 0){
                    ldev = (SJmoLdevStatusInfo) LDEVStatuslList.get(indexCnt);
                }
                // The wrapper is stored first and checked second, so every found LDEV reaches the
                // later enrichment loops even if it has status errors.
                originLdevDtlList.add(setLDEVDetail(compareInf,ldev));
                chkStatus(compareInf,ldev);
            }
            else{
                SJctrError error = new SJctrError(30, 22, 105134);
                SJctrErrorColumnData errColumn = 
                    new SJctrErrorColumnData(index, error);
                noImpl_Err.add(errColumn);            
            }     
        }

		// Need to obtain the verification target LDEV from UIInf.
        List<SJmoRSGgetAllRsgs> rsgDetailList =
            (List<SJmoRSGgetAllRsgs>)getWizardWindow().getCache(KEY_CLASS_GETRSGDETAIL);
        // The resource group data is expected to be a non-empty list, whose first element feeds
        // SJctrResourceGroupUtility.
        if(rsgDetailList == null || rsgDetailList.size() == 0){
            getLogUty().putlog("checkLdev", "rsgDetailList not found", null, 40000);
            SJctrCVSUtility.output_Error( 30,  22, 105248);    
        }  

        // ResourceGroupUtilityの生成
        SJctrResourceGroupUtility rsgUtil =
            new SJctrResourceGroupUtility(getOwner() , rsgDetailList.get(0));
        // Under a PG parent, both resource group checks run on the built details together with the
        // PG list. Otherwise they run on the raw selected indexes, which also covers LDEVs that
        // had no detail entry.
        if (SJctrComCVSUtility.isParentPG(getWizardWindow())){
            // 親がPGだった場合

            List pgList = (List)getWizardWindow().getCache(SJmoGetPgScatteredInfo.class);

            // リソースグループチェック
            rsg_Err = SJctrCVSUtility.checkRSGLDEVDetailtoPGColumn(
                    originLdevDtlList, rsgUtil, pgList);

            // システムリソースグループチェック
            sysrsg_Err = SJctrCVSUtility.checkSysRSGLDEVtoPGScattered(
                    originLdevDtlList, rsgUtil, pgList);
        }
        else{
            rsg_Err = SJctrCVSUtility.checkRSGLDEVtoLDEV(orginBlockeadIndex, rsgUtil);       
            
            // システムリソースグループチェック
            sysrsg_Err = SJctrCVSUtility.checkSysRSGLDEVtoLDEV(orginBlockeadIndex, rsgUtil);
        }

        List LDEVRelationList = (List) getWizardWindow().getCache(KEY_CLASS_GETHDPRELATION);
        getWizardWindow().getCache(KEY_CLASS_GETPOOLDETAIL);
        List PoolNameList = (List) getWizardWindow().getCache(KEY_CLASS_GETPOOLNAMEINFO);

        // 中身が無いときは処理しない。
        if(LDEVRelationList != null){
            for (int i = 0; i < originLdevDtlList.size(); i++) {
                SJctrLDEVDetail LDEVInf = (SJctrLDEVDetail) originLdevDtlList.get(i);

                // Relation data is attached only to LDEVs found in the relation list, and only
                // those are given a pool name.
                int index  = Collections.binarySearch(LDEVRelationList, LDEVInf);
                if(index >= 0) {
                    SJmoHDPRelation ldevs= (SJmoHDPRelation) LDEVRelationList.get(index);
                    LDEVInf.setRelationData(ldevs);

                    // PoolIDで検索する
                    // Poolが存在しないときにはチェックしない。
                    if(PoolNameList != null){
                        SJmoPoolIndex pool = new SJmoPoolIndex();
                        // A probe SJmoPoolIndex holding only the relation's pool ID serves as the
                        // search key into the pool name list.
                        pool.setPoolId(LDEVInf.getIRelationPoolID());
                        int poolIndex  = Collections.binarySearch(PoolNameList, pool);
                        if(poolIndex >= 0) {
                            SJmoPoolNameInfo poolNameInfo = (SJmoPoolNameInfo)PoolNameList.get(poolIndex);
                            LDEVInf.setStrPoolName(poolNameInfo.getStrName());
                        }
                    }
                }
            }
        }

        List LDEVQSRelationList = (List) getWizardWindow().getCache(KEY_CLASS_GETQSRELATION);
        // QS relation data and pool names are applied to the same wrappers by the shared utility.
        SJctrComCVSUtility.setQSPoolData(LDEVQSRelationList, PoolNameList, originLdevDtlList);

        // LDEV名を設定する
        List LDEVNameList = (List) getWizardWindow().getCache(KEY_CLASS_GETLDEVNICKNAMEINFO);

        // Nicknames are copied only when the nickname list has entries; LDEVs without a match keep
        // their current name.
        if (LDEVNameList != null && LDEVNameList.size() != 0) {
            for (int i = 0; i < originLdevDtlList.size(); i++) {
                SJctrLDEVDetail LDEVInf = (SJctrLDEVDetail) originLdevDtlList.get(i);

                int index = Collections.binarySearch(LDEVNameList, LDEVInf);
                if (index >= 0) {
                    SJmoLdevNicknameInfo ldevNickInfo = (SJmoLdevNicknameInfo) LDEVNameList.get(index);
                    LDEVInf.setStrLdevName(ldevNickInfo.getStrNickname());
                }
            }
        }

        // The last step. Any error found above makes err_Check throw here.
        rtn = err_Check();
        return    rtn;

    }

    /**
     * Wraps the detail together with the LDEV status value. When no status entry was found, the
     * status comes from a freshly constructed SJmoLdevStatusInfo.
     */
    private SJctrLDEVDetail setLDEVDetail(SJmoLdevDetail ldevDetail, SJmoLdevStatusInfo ldev){
        SJctrLDEVDetail  rtn = new SJctrLDEVDetail();
        rtn.setDetailData(ldevDetail);
        rtn.setByStatus(ldev.getLDEVStatus());
        
        return rtn;
    }
    
    /**
     * Sorts the problems of one LDEV into error lists. Example: status 2 with chkBaseRole false
     * gives error 105436 in normal_Err. Status 2 with chkBaseRole true skips that error and adds
     * 105147 instead. An external MF volume always adds 105145 to fdm_Err, whatever the role or
     * parent.
     */
    private void chkStatus(SJmoLdevDetail ldevinf,SJmoLdevStatusInfo ldev ){
        //データの照合
        if (ldev.getLDEVStatus() != 1 && ldev.getLDEVStatus() != STS_NQF) {

            SJctrError error = new SJctrError(30, 22, 105436);
            if (SJctrComCVSUtility.isParentPG(getWizardWindow())){
                error.setError(205015);
            }
            SJctrErrorColumnData errColumn  = 
                new SJctrErrorColumnData(ldevinf, error);


            //ベース機能ではチェック対象としない
            if (!SJctrCVSUtility.chkBaseRole(getWizardWindow())){
                normal_Err.add(errColumn);
            }
        }

        // 閉塞のベース機能の場合はブロック状態の場合はエラーとする
        if(SJctrCVSUtility.chkBaseRole(getWizardWindow()) 
                && ldev.getLDEVStatus() == 2 ){
            // Under a PG parent, code 205139 is reported instead of 105147.
            SJctrError error = new SJctrError(30, 22, 105147);
            if (SJctrComCVSUtility.isParentPG(getWizardWindow())){
                error.setError(205139);
            }
            SJctrErrorColumnData errColumn  = 
                new SJctrErrorColumnData(ldevinf, error);
                
            normal_Err.add(errColumn);

        }

        // Pool volumes are an error only outside the base role. Under a PG parent the code is
        // 105439 instead of 105136.
        if(ldevinf.getbPoolVol()){
            //データの照合
            SJctrError error = new SJctrError(30, 22, 105136);
            if (SJctrComCVSUtility.isParentPG(getWizardWindow())){
                error.setError(105439);
            }
            SJctrErrorColumnData errColumn  = 
                new SJctrErrorColumnData(ldevinf, error);
            if(!SJctrCVSUtility.chkBaseRole(getWizardWindow())){
                pool_Err.add(errColumn);
            }
        }
        
        if(ldevinf.getbExternalMfVolume()){
            //データの照合
            SJctrError error = new SJctrError(30, 22, 105145);
            SJctrErrorColumnData errColumn  = 
                new SJctrErrorColumnData(ldevinf, error);
            fdm_Err.add(errColumn);
        }
    }   

    /**
     * Checks the categories in this order: missing detail, resource group, system resource group,
     * pool, status, external MF. output_errorList always throws, so this method returns only when
     * every list is empty.
     */
    private boolean err_Check(){
        boolean flg = true;
        if (noImpl_Err.size() > 0){
            output_errorList(noImpl_Err);
            flg = false;
        }else if (rsg_Err.size() > 0){
            output_errorList(rsg_Err);
            flg = false;
        }else if ( sysrsg_Err.size() > 0 ) {
            output_errorList(sysrsg_Err);
            flg = false;
        }else if (pool_Err.size() > 0){
            output_errorList(pool_Err);
            flg = false;
        }
        else if (normal_Err.size() > 0){
            output_errorList(normal_Err);
            flg = false;
        }else if (fdm_Err.size() > 0){
            output_errorList(fdm_Err);
            flg = false;
        }
        
        return flg;
    }

    @Override
    public Map<String, List<?>> getConfirmData() {
        // Collects the cached confirmation list under its class key, then converts the map to the
        // string-keyed form that the superclass helper produces.
        Map<Class<?>, List<?>> map = new HashMap<Class<?>, List<?>>();
                
        List<?> confirmDataList = getWizardWindow().getCache(SJctrBlockeadConfirmData.class);
        map.put(SJctrBlockeadConfirmData.class, confirmDataList);
        
        Map<String, List<?>> result = SJctrConfirmDataController.mapkeyClassToString(map);
        return    result;
    }

    /**
     * Shows the given rows in an error dialog and always ends by throwing. Under a LUN parent the
     * rows are ordered by SJctrLdevIndexComparator; otherwise the list's own order is kept.
     */
    private  void output_errorList(ArrayList<SJctrErrorColumnData> errColumnList){
        Comparator comp = null;
        // PGの場合はLDEV単位で表示する。
        if (SJctrComCVSUtility.isParentPG(getWizardWindow())){        
            List ldevDtlList = (List)getWizardWindow().getCache(SJmoGetLdevDetail.class);
            List pgList = (List)getWizardWindow().getCache(SJmoGetPgScatteredInfo.class);

            // The PG regrouping replaces the list, so the exception codes below come from the
            // first regrouped row.
            errColumnList =
                SJctrComCVSUtility.getLdevPgErrColumn(errColumnList, pgList ,ldevDtlList);
        }else if(SJctrPortUtility.isParentLUN(getWizardWindow())){
            // 親がLUNの場合
            // LDEVでソートする
            comp = new SJctrLdevIndexComparator();
        }
        
        SJctrWizardWindowDC wizard = getWizardWindow();
        SJctrRelatedDispDataObject errDisp = wizard.createDialog(SJctrErrorDataController.class, null);
        SJctrUserController uc = getWizardWindow().getOwner();
        SJctrErrorDataController errDC = (SJctrErrorDataController)uc.getDataController(errDisp);
        if(comp == null){
            // The error dialog reuses the parent controller's KEY_TABLE model together with the
            // error rows.
            errDC.setParameter(getWizardWindow().getParentDC().getDataObjectModel(KEY_TABLE), errColumnList);
        }else{
            errDC.setParameter(getWizardWindow().getParentDC().getDataObjectModel(KEY_TABLE), errColumnList,comp);
        }
        // The thrown exception repeats the function, module and error codes of the first row. The
        // list is expected to be non-empty, as err_Check only passes non-empty lists.
        SJctrErrorColumnData errColumnData = errColumnList.get(0);
        SJctrError error =  errColumnData.getError();
        SJctrError errorExp = new SJctrError(error.getFunc(),error.getModule(),error.getError());
        SJcException exp = errorExp.createException();
        // Attaching the dialog lets the exception carry the error table along with it.
        exp.setErrDisp(errDisp);
        throw exp;
    }
    
    /** 重複排除データがある場合はメッセージを表示する。*/
    public void showWarningDedupDataMsg(){
        // Needs the confirmation data that checkPreConstructData cached; without it, reading
        // element 0 fails.
        List<?> confirmDataList = getWizardWindow().getCache(SJctrBlockeadConfirmData.class);
        SJctrBlockeadConfirmData confirmData = (SJctrBlockeadConfirmData)confirmDataList.get(0);        
        ArrayList<SJctrLDEVDetail> ldevList =
            (ArrayList<SJctrLDEVDetail>)confirmData.getLdevDetailList();               

        
        List dpVolStatusList =
            (List)getWizardWindow().getCache(KEY_CLASS_GETDPVOLSTATUS);
        
        boolean bDedupData = false;
        
        if(dpVolStatusList != null){

            for(SJctrLDEVDetail ldev: ldevList){
                // LDEVs missing from the DP volume status list are skipped. The loop stops at the
                // first LDEV whose deduplication value is 1.
                int ldevIndex = Collections.binarySearch(dpVolStatusList , ldev);
                if(ldevIndex < 0){
                    // 見つからない場合は単純に次の処理へ
                    continue;
                }
                SJmoThinProvisioningVolumesStatus dpVolStatus = 
                    (SJmoThinProvisioningVolumesStatus)dpVolStatusList.get(ldevIndex);
                int iDeduplicationData = dpVolStatus.getIDeduplicationData();
                getComUtility().getCVSUtility();
                if(iDeduplicationData == 1){
                    // 重複排除データ領域が指定されているので
                    bDedupData = true;
                    break;
                }
            }
        }
        
        if(bDedupData){
            // 閉塞指定LDEVに重複排除データ領域が含まれていた場合、警告を出力する。 
            String strFunc = Integer.toString(30);
            String strModo = Integer.toString(22);
            String strErr  = Integer.toString(205091);
            // Overwrites any pending dialog. If chkForciblyMsg ran first, its dialog is replaced
            // by this warning.
            _WarningMsg = createMsgDialog(new SJcMessage(strFunc, strModo, strErr));    
        }
    }
    
    /** Forcibly Flagの確認をおこなう。 Forciblyフラグが必要ならメッセージを表示する。*/
    public void chkForciblyMsg(){
        // Reads the cached confirmation data the same way as showWarningDedupDataMsg and needs it
        // in the same way.
        List<?> confirmDataList = getWizardWindow().getCache(SJctrBlockeadConfirmData.class);
        SJctrBlockeadConfirmData confirmData = (SJctrBlockeadConfirmData)confirmDataList.get(0);
        
        ArrayList ldevList =
            (ArrayList)confirmData.getLdevDetailList();
        
        ArrayList<SJctrErrorColumnData> errColumnList = 
            SJctrComCVSUtility.chkLdevList(this, ldevList, 103);
        if(errColumnList.size() > 0){

            SJctrErrorTableModel errTable = new SJctrErrorTableModel();
            // Registers the error rows as the COM_ERRTABLE model, which the OK/Cancel dialog below
            // takes as its table.
            addDataObjectModel("COM_ERRTABLE", errTable);
            errTable.addRowData(errColumnList);
            
            SJctrRelatedDispDataObject related = SJctrCVSUtility.createOkCancelMsgDialogEx(
                                                        205211,
                                                        null,
                                                        this,
                                                        getDataObjectModel("COM_ERRTABLE"),
                                                        errColumnList);
            // When a warning is already pending, this dialog goes to addUpdateDisp so it does not
            // replace that warning; otherwise it becomes the pending dialog itself.
            if(_WarningMsg != null){
                addUpdateDisp(related);
            }else{
                _WarningMsg = related;
            }
        }

    }

}
