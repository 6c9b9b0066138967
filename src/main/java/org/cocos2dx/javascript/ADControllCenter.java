/*
 * Routes interstitial and rewarded-video ads for a Cocos2d-x JavaScript game across AdMob,
 * Facebook Audience Network and Unity Ads, and reports each ad event back to a script component.
 * fetchParamJsonFromString turns JSON configs into ordered lists of networks. The init methods
 * walk those lists to start each SDK, the load methods request ads, and the show methods rotate
 * through a list until one network has an ad ready. SDK listener callbacks use callJSCallback to
 * build a JS call aimed at the callback path from the latest load or show request, then run it on
 * the GL thread. Much of the shared state is reached through the static g_This, which only
 * onCreate sets.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.simple.parser.JSONParser;
import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import org.json.simple.parser.ParseException;

/**
 * Implements the AdMob rewarded-video and Unity Ads listener interfaces itself, so its own
 * callbacks below receive those events; interstitial and Facebook events go to inner listener
 * objects instead.
 */
public class ADControllCenter
implements RewardedVideoAdListener, UnityAdsListener
{

    /**
     * ****************************************************************************************************************
     * 静态变量群：控制中心自身和全局引用
     */
    public static ADControllCenter g_This;                              // 控制中心自身
    /**
     * Set by both init methods from their activity argument. While it is null, callJSCallback
     * returns early and onDestroy, onPause and onResume leave the SDKs alone. It is cast to
     * Cocos2dxActivity to reach the GL thread.
     */
    public static Activity g_activity = null;                           // 游戏Activity

    /**
     * Index into interstitialADInfoArray of the network tried first by the next show; the modulo
     * in gotoNextInterstitialADCount keeps it in the range 0 to size minus one.
     */
    private int interstitialADCount;                                    // 插页广告轮询计数器
    /**
     * Value of interstitialADCount when a show call started; the show loop gives up once the index
     * wraps back to it.
     */
    private int interstitialADCountBase;                                // 用于二次判定
    /**
     * Same role as interstitialADCount, indexing rewardVideoADInfoArray for showRewardVideoAD.
     */
    private int rewardVideoADCount;                                     // 奖励视频广告轮询计数器
    private int rewardVideoADCountBase;                                 // 用于二次判定
    /**
     * Compared against each entry's adName; the other network names are written as literals.
     */
    private String UNITY_ADS = "UnityAds";
    /**
     * Taken from the config's strategy key. "TopFirst" makes every show restart at index 0, and
     * any other value keeps rotating from the entry after the last one shown.
     */
    private String interstitialADStrategy;
    private String rewardVideoADStrategy;
    /**
     * Ordered network entries from the init JSON, each a HashMap of adName, adType, appID, adKey
     * and placementID strings; the order sets the priority in which the show loops try them.
     */
    ArrayList<Object> interstitialADInfoArray = null;                   // 插页广告信息
    ArrayList<Object> rewardVideoADInfoArray = null;                    // 奖励视频广告信息

    //填入admob相关播放、回调control变量
    private boolean admobInit = false;
    /**
     * Only one instance is kept: each AdMob entry in the interstitial config replaces it, so the
     * last entry's placement ID is the one used.
     */
    private InterstitialAd admobInterstitialAD;                     // Admob插页广告变量
    private RewardedVideoAd admobRewardVideoAD;                     // Admob奖励视频广告变量
    /**
     * Placement ID for AdMob reward loads, reused by the reload in showRewardVideoAD and in
     * onRewardedVideoAdClosed.
     */
    public String admobRewardVideoPlacementID;
    /**
     * Set true by onRewarded, then read and cleared in onRewardedVideoAdClosed to choose between
     * REWARD and CLOSED; showRewardVideoAD also clears it before each AdMob show.
     */
    private boolean admobRewardFlag = false;                        //广告关闭时 是否可以奖励

    //填入fb相关播放、回调control变量
    public String FACEBOOK_REWARDVIDEO_PLACEMENTID = null;
    /**
     * Created for each Facebook entry in initRewardVideoAD and recreated by its listener after
     * each completed video; onDestroy destroys it and sets it to null.
     */
    private com.facebook.ads.RewardedVideoAd facebookRewardVideoAD;
    private boolean facebookInit = false;

    /**
     * Shared by both init methods, so Unity Ads is initialized once, with the appID of whichever
     * config reaches it first and with this object as listener.
     */
    private boolean unityadsInit = false;
    /**
     * These two keep the first Unity placement ID found in the interstitial config and in the
     * reward config; later Unity entries don't overwrite them.
     */
    private String unityadsInterstitialID = null;
    private String unityadsRewardedID = null;
    /**
     * Parsed JSON of the most recent load or show call. Every SDK callback reads its callback path
     * from here, so events report to whichever path was passed last.
     */
    HashMap<String,Object> paramHashMap;

    /**********************************************************************************************************************************
     * JS调用流程函数
     */
    public void callJSCallback(final String pathString,final String resultJsonString)
    {
        System.out.println("[ADControllCenter] pathString="+pathString+",resultJsonString="+resultJsonString);

        if (g_activity==null){
            System.out.println("[ADControllCenter] g_activity is NULL!!");
            return;}

        // 检验callback（JS文件路径）合法性，若正常则执行，否则直接返回
        if (pathString==null || pathString.equals("")){
            System.out.println("[ADControllCenter] pathString is NULL or empty!!");
            return;}
        else{
            // 拼接js字符串
            String[] pathSceneString = pathString.split("@")[0].split("\\.");
            String[] pathScriptString = pathString.split("@")[1].split("\\.");
            // Rebuilt from scratch on each call. For the example path the result is
            // cc.director.getScene().getChildByName('Canvas').getChildByName('Game').getComponent('GameCtrl').onAdResult('{...}').
            g_This.nodePathString = "cc.director.getScene().";
            for (int i=0;i<pathSceneString.length;++i) {
                // Segments named scene or Scene are skipped because the chain already starts at
                // getScene(), so "Scene.Canvas@..." yields a single getChildByName('Canvas').
                if (pathSceneString[i].compareTo("scene")==0 || pathSceneString[i].compareTo("Scene")==0){
                    continue;}
                else {
                    g_This.nodePathString += "getChildByName('"+pathSceneString[i]+"').";}
            }
            g_This.nodePathString += "getComponent('"+pathScriptString[0]+"').";
            // The result JSON is placed between single quotes, so the JS method receives it as one
            // string argument; this expects the JSON to contain no single quotes.
            g_This.nodePathString += pathScriptString[1]+"('"+resultJsonString+"')";

            // 执行js调用
            final String jsString = g_This.nodePathString;
            ((Cocos2dxActivity) ADControllCenter.g_activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // evalString runs on the GL thread through runOnGLThread, with the script
                    // built for this call even if a later call has replaced the field.
                    Cocos2dxJavascriptJavaBridge.evalString(jsString);
                }
            });
        }
    }
    public String nodePathString;      // JS路径和语句

    /**********************************************************************************************************************************
     * Json解析函数
     */
    public HashMap<String,Object> fetchParamJsonFromString(String jsonString)
    {
        // Returned even when parsing fails. In that case it is empty, because the puts come after
        // the parse, and the ParseException is only printed.
        HashMap<String,Object> returnHashMap = new HashMap<String, Object>();
        try {
            // 逐级解析Json，解析结果放入HashMap
            JSONObject adJsonObject = (JSONObject) new JSONParser().parse(jsonString);
            String strategyName = (String)adJsonObject.get("strategy");
            JSONArray adJsonArray = (JSONArray)adJsonObject.get("param");
            String callbackStr = (String)adJsonObject.get("callback");
            ArrayList<Object> adInfoArray = new ArrayList<Object>();
            for (int i=0;i<adJsonArray.size();++i) {
                JSONObject adInfoJsonObject = (JSONObject)adJsonArray.get(i);
                HashMap<String,Object> adInfoHashMap = new HashMap<String,Object>();
                // Each entry is copied into a plain HashMap under these five keys, so callers look
                // fields up by name and get null for any field absent in the JSON.
                adInfoHashMap.put("adName",(String)adInfoJsonObject.get("adName"));
                adInfoHashMap.put("adType",(String)adInfoJsonObject.get("adType"));
                adInfoHashMap.put("appID",(String)adInfoJsonObject.get("appID"));
                adInfoHashMap.put("adKey",(String)adInfoJsonObject.get("adKey"));
                adInfoHashMap.put("placementID",(String)adInfoJsonObject.get("placementID"));
                adInfoArray.add(adInfoHashMap);
            }
            returnHashMap.put("strategy", strategyName);
            returnHashMap.put("param",adInfoArray);
            returnHashMap.put("callback",callbackStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnHashMap;
    }

    /**********************************************************************************************************************************
     * 初始化函数：请在游戏App的OnReate()函数中调用
     */
    public void onCreate()
    {
        // 控制中心自身初始化
        g_This = this;
        // Both rotations start at the first configured network.
        interstitialADCount = 0;
        rewardVideoADCount = 0;
    }

    /**********************************************************************************************************************************
     * 销毁函数：请在游戏App的OnDestroy()函数中调用
     */
    public void onDestroy()
    {
        if (g_activity!=null) {
            // Only the Facebook ad is also set to null after destroy; the AdMob reference stays
            // set.
            if (g_This.admobRewardVideoAD != null)
                g_This.admobRewardVideoAD.destroy(g_activity);  // 销毁Admob奖励视频广告变量

            if (g_This.facebookRewardVideoAD!=null){
                g_This.facebookRewardVideoAD.destroy();
                g_This.facebookRewardVideoAD = null;
            }
        }
    }

    /**********************************************************************************************************************************
     * 回调函数：请在游戏App的OnPause()函数中调用
     */
    public void onPause() {
        // Forwards the activity lifecycle to the AdMob rewarded-video instance, which exists only
        // after initRewardVideoAD has met an AdMob entry.
        if (g_This.admobRewardVideoAD!=null && g_activity!=null)
            g_This.admobRewardVideoAD.pause(g_activity);
    }
    /**********************************************************************************************************************************
     * 回调函数：请在游戏App的OnResume()函数中调用
     */
    public void onResume() {
        if (g_This.admobRewardVideoAD!=null && g_activity!=null)
            g_This.admobRewardVideoAD.resume(g_activity);
    }

    /**********************************************************************************************************************************
     * 初始化插页广告中心
     */
    public void initInterstitialAD(Activity activity,String jsonString)
    {
        // Stores the activity for all later SDK and JS calls. The parsed strategy and list then
        // replace any earlier interstitial settings.
        g_activity = activity;
        HashMap<String,Object> interstitialADParamHashMap = fetchParamJsonFromString(jsonString);
        interstitialADStrategy = (String)interstitialADParamHashMap.get("strategy");
        interstitialADInfoArray = (ArrayList)interstitialADParamHashMap.get("param");

        //遍历广告收益链，依次初始化广告SDK
        for(int i = 0;i<interstitialADInfoArray.size();++i)
        {
            HashMap<String,Object> interstitialADInfo = (HashMap)interstitialADInfoArray.get(i);
            System.out.println("[ADControllCenter] interstitialAD::adName="+interstitialADInfo.get("adName"));

            // Entries are matched by exact, case-sensitive adName. Names other than UnityAds and
            // AdMob stay in the list but nothing is set up for them, so the show loop never finds
            // them ready.
            if ( ((String)interstitialADInfo.get("adName")).compareTo(UNITY_ADS)==0){

                if (!unityadsInit) {
                    unityadsInit = true;
                    // The last argument is the Unity Ads test-mode flag, passed as false.
                    UnityAds.initialize(g_activity, (String) interstitialADInfo.get("appID"), ADControllCenter.this, false);
                }
                if (unityadsInterstitialID == null) {
                    unityadsInterstitialID = (String) interstitialADInfo.get("placementID");
                }
            }else if( ((String)interstitialADInfo.get("adName")).compareTo("AdMob")==0 ){
                // The flag keeps MobileAds.initialize to one call from this method even if several
                // AdMob entries are listed.
                if (!admobInit) {
                    admobInit = true;
                    //  admob广告sdk初始化
                    MobileAds.initialize(g_activity, (String)interstitialADInfo.get("appID"));
                }

                // 控制中心Admob组件初始化
                admobInterstitialAD = new InterstitialAd(g_activity);

                admobInterstitialAD.setAdUnitId((String)interstitialADInfo.get("placementID"));

                // Listener events report to the callback stored in paramHashMap when they fire,
                // not to the one present at init time.
                admobInterstitialAD.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded() {
                        System.out.println("[ADControllCenter] Loading AdMob InterstitialAD Complete.");
                        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"InterstitialAD.LOAD\"}");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println("[ADControllCenter] Loading AdMob InterstitialAD Failed:errorCode="+errorCode);
                        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":"+errorCode+",\"adName\":\"AdMob\",\"action\":\"InterstitialAD.LOAD\"}");
                    }

                    public void onAdOpened() {
                        System.out.println("[ADControllCenter] AdMob InterstitialAD Displayed.");
                        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"InterstitialAD.DISPLAY\"}");
                    }

                    public void onAdLeftApplication() {
                    }

                    public void onAdClosed() {
                        System.out.println("[ADControllCenter] AdMob InterstitialAD Finished.");
                        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"InterstitialAD.FINISH\"}");
                        // Requests the next ad as soon as one closes, so a later
                        // showInterstitialAD can find it loaded without another loadInterstitialAD
                        // call.
                        g_This.admobInterstitialAD.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        }
    }

    /**********************************************************************************************************************************
     * 初始化奖励视频广告中心
     */
    public void initRewardVideoAD(Activity activity,String jsonString)
    {
        // Same pattern as initInterstitialAD, applied to the reward list; Facebook, UnityAds and
        // AdMob entries are recognized.
        g_activity = activity;

        HashMap<String,Object> rewardVideoADParamHashMap = fetchParamJsonFromString(jsonString);
        rewardVideoADStrategy = (String)rewardVideoADParamHashMap.get("strategy");
        rewardVideoADInfoArray = (ArrayList)rewardVideoADParamHashMap.get("param");

        //遍历广告收益链，依次初始化广告SDK
        for(int i = 0;i<rewardVideoADInfoArray.size();++i)
        {
            HashMap<String,Object> rewardVideoADInfo = (HashMap)rewardVideoADInfoArray.get(i);
            System.out.println("[ADControllCenter] rewardVideoAD::adName="+rewardVideoADInfo.get("adName"));

            Log.i("MERGE","@@ adcontroll. initReward. i="+i+" adName="+rewardVideoADInfo.get("adName"));

            //fb、unityads和admob reward video 初始化
            if ( ((String)rewardVideoADInfo.get("adName")).compareTo("Facebook")==0){
                if (!facebookInit){
                    facebookInit = true;
                    // fb广告sdk初始化
                    AudienceNetworkAds.initialize(g_activity);
                }

                // 控制中心Facebook奖励视频广告组件初始化
                g_This.facebookRewardVideoAD = new com.facebook.ads.RewardedVideoAd(g_activity, (String)rewardVideoADInfo.get("placementID") );
                // The placement ID is kept so the Facebook listener can rebuild the ad after each
                // completed video.
                FACEBOOK_REWARDVIDEO_PLACEMENTID = (String)rewardVideoADInfo.get("placementID");
            } else if (((String)rewardVideoADInfo.get("adName")).compareTo(UNITY_ADS)==0){
                if (!unityadsInit) {
                    unityadsInit = true;
                    UnityAds.initialize(g_activity, (String) rewardVideoADInfo.get("appID"), ADControllCenter.this, false);
                }
                if (unityadsRewardedID == null) {
                    unityadsRewardedID = (String) rewardVideoADInfo.get("placementID");
                }
            }else if( ((String)rewardVideoADInfo.get("adName")).compareTo("AdMob")==0){
                //admob   sdk初始
                MobileAds.initialize(g_activity, (String) rewardVideoADInfo.get("appID"));
                // 控制中心Admob 视频广告组件初始化
                g_This.admobRewardVideoAD = MobileAds.getRewardedVideoAdInstance(g_activity);
                // AdMob reward events arrive at this object's onRewarded and onRewardedVideo*
                // overrides.
                g_This.admobRewardVideoAD.setRewardedVideoAdListener(this);
                // Only the last AdMob entry's placement ID is kept here; loadRewardVideoAD uses
                // each entry's own ID instead.
                g_This.admobRewardVideoPlacementID = (String)rewardVideoADInfo.get("placementID");
            }
        }
    }

    /**********************************************************************************************************************************
     * 判断奖励视频是否加载
     */

    public String isLoadedRewardVideoAD(){
        // Returns the strings TRUE or FALSE. It gives TRUE when either the AdMob or the Facebook
        // reward ad reports loaded; Unity readiness is not consulted.
        if (!g_This.admobRewardVideoAD.isLoaded() && !g_This.facebookRewardVideoAD.isAdLoaded()){
            return "FALSE";
        }else{
            return "TRUE";
        }
    }

    /**********************************************************************************************************************************
     * 前往下一个插页广告
     */
    public void gotoNextInterstitialADCount()
    {
        // Advances with wrap-around, e.g. with three entries index 2 becomes 0. The list must be
        // non-empty, since its size is the divisor.
        interstitialADCount = (interstitialADCount+1)%interstitialADInfoArray.size();
    }

    /**********************************************************************************************************************************
     * 前往下一个奖励视频广告
     */
    public void gotoNextRewardVideoADCount()
    {
        // Same wrap-around for the reward list.
        rewardVideoADCount = (rewardVideoADCount+1)%rewardVideoADInfoArray.size();
    }

    /**********************************************************************************************************************************
     * 加载插页广告
     */
    public void loadInterstitialAD(String jsonString)
    {
        System.out.println("[ADControllCenter] loadInterstitialAD()");
        // Only the callback path from this JSON is used later; the networks tried are the list
        // from initInterstitialAD.
        g_This.paramHashMap = fetchParamJsonFromString(jsonString);
        for (int i=0;i<interstitialADInfoArray.size(); ++i) {
            HashMap<String, Object> interstitialADInfo = (HashMap) interstitialADInfoArray.get(i);
            // Only AdMob gets an explicit request here; Unity Ads placements are checked with
            // UnityAds.isReady at show time.
            if ( ( (String)interstitialADInfo.get("adName") ).compareTo("AdMob")==0 ){
                admobInterstitialAD.loadAd(new AdRequest.Builder().build());
            }
        }

    }

    /**********************************************************************************************************************************
     * 加载奖励视频广告
     */
    public void loadRewardVideoAD(String jsonString)
    {
        System.out.println("[ADControllCenter] loadRewardVideoAD()");
        // Replaces the callback path that every later reward event reports to.
        g_This.paramHashMap = fetchParamJsonFromString(jsonString);

        for (int i = 0; i<rewardVideoADInfoArray.size(); ++i ){
            HashMap<String, Object> rewardVideoADInfo = (HashMap) rewardVideoADInfoArray.get(i);
            if (((String)rewardVideoADInfo.get("adName")).compareTo("Facebook")==0){
                // Sets the Facebook listener and starts a load; this happens once for each
                // Facebook entry in the list.
                addFacebookEvent();
            }
            else if (((String)rewardVideoADInfo.get("adName")).compareTo("AdMob")==0){
                // Each AdMob entry loads with its own placementID through the single shared AdMob
                // reward instance.
                g_This.admobRewardVideoAD.loadAd( (String)rewardVideoADInfo.get("placementID"),new AdRequest.Builder().build() );
            }
        }

    }

    /**********************************************************************************************************************************
     * 展示插页广告（需考虑已请求但未播放的情况）
     */
    public void showInterstitialAD(String jsonString)
    {
        System.out.println("[ADControllCenter] showInterstitialAD()");
        g_This.paramHashMap = fetchParamJsonFromString(jsonString);

        Boolean showFlag = false;
        // 创建临时变量保存初始计数值
        g_This.interstitialADCountBase = g_This.interstitialADCount;

        // Worked case with [AdMob, UnityAds] starting at 0: AdMob not loaded moves the index to 1,
        // Unity not ready moves it back to 0, which equals the base. JS then gets resultCode 8
        // with SHOW_FAILED and the loop ends, so it runs at most one full cycle.
        while (!showFlag) {
            // 判断广告是否已加载，如果加载则播放（此处根据实际情况确定插页广告名称，如有其他插页广告可继续补充），置标志位，增加计数值，否则不作为
            HashMap<String, Object> interstitialADInfo = (HashMap) interstitialADInfoArray.get(g_This.interstitialADCount);
            // 播放广告(包括admob和unityads)
            if (((String) interstitialADInfo.get("adName")).compareTo("AdMob") == 0 && admobInterstitialAD.isLoaded()) {
                // The index advances before show, so the next call starts from the following
                // network unless TopFirst resets it.
                g_This.gotoNextInterstitialADCount();
                showFlag = true;
                System.out.println("[ADControllCenter] Showing AdMob InterstitialAD Started.");
                admobInterstitialAD.show();
            } else if (((String) interstitialADInfo.get("adName")).compareTo(UNITY_ADS) == 0 && UnityAds.isReady(unityadsInterstitialID)) {
                g_This.gotoNextInterstitialADCount();
                showFlag = true;
                System.out.println("[ADControllCenter] Showing Unityads InterstitialAD Started.");
                UnityAds.show(g_activity, unityadsInterstitialID);
            }

            // 如果本次没有成功播放，则增加计数值，若增加至初始值（即所有插页广告均无法播放），则回调JS播放失败并跳出
            if (!showFlag) {
                g_This.gotoNextInterstitialADCount();
                if (g_This.interstitialADCountBase == g_This.interstitialADCount) {
                    System.out.println("[ADControllCenter] Failed to show any of All InterstitialADs!");
                    callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":8,\"adName\":\"All\",\"action\":\"InterstitialAD.SHOW_FAILED\"}");
                    showFlag=true;
                }
            }

            // 结束本次展示，策略为TopFirst时将计数值置为0
            if (showFlag){
                // Runs after both success and failure, so under TopFirst every show call begins
                // from the first listed network.
                if (interstitialADStrategy.equals("TopFirst")){
                    g_This.interstitialADCount = 0;
                }
                break;
            }
        }
    }

    /**********************************************************************************************************************************
     * 展示奖励视频广告（需考虑已请求但未播放的情况）
     */
    public void showRewardVideoAD( String jsonString)
    {
        System.out.println("[ADControllCenter] showRewardVideoAD()");
        g_This.paramHashMap = fetchParamJsonFromString(jsonString);

        // 创建临时变量保存初始计数值
        g_This.rewardVideoADCountBase = g_This.rewardVideoADCount;

        Boolean showFlag = false;
        // 轮询播放，当未播放成功且尚未增加计数值至初始值时，继续遍历
        while (!showFlag) {
            // Reset on each pass, so it only reflects whether the entry examined in this pass was
            // an AdMob ad that started showing.
            Boolean admobShowing = false;       // AdMob是否已开始播放，未播放时重新加载
            // 判断广告是否已加载，如果加载则播放，置标志位，增加计数值，否则不作为
            HashMap<String, Object> rewardVideoADInfo = (HashMap) rewardVideoADInfoArray.get(g_This.rewardVideoADCount);
            // Facebook must be both loaded and not invalidated; an invalidated ad is skipped like
            // an unloaded one.
            if (((String) rewardVideoADInfo.get("adName")).compareTo("Facebook") == 0 && g_This.facebookRewardVideoAD.isAdLoaded() && !g_This.facebookRewardVideoAD.isAdInvalidated() ) {
                g_This.gotoNextRewardVideoADCount();

                g_This.facebookRewardVideoAD.show();
                showFlag = true;
            }


            else if (((String) rewardVideoADInfo.get("adName")).compareTo("AdMob") == 0 && g_This.admobRewardVideoAD.isLoaded()) {
                g_This.gotoNextRewardVideoADCount();
                // Cleared before show so that a reward from an earlier display cannot turn this
                // display's close into REWARD.
                admobRewardFlag = false;
                admobShowing = true;

                g_This.admobRewardVideoAD.show();
                showFlag = true;
            }else if (((String) rewardVideoADInfo.get("adName")).compareTo(UNITY_ADS) == 0 && UnityAds.isReady(unityadsRewardedID)) {
                g_This.gotoNextRewardVideoADCount();
                System.out.println("[ADControllCenter] Showing Unityads RewardedAD Started.");
                UnityAds.show(g_activity, unityadsRewardedID);
                showFlag = true;
            }

            // AdMob未能播放时重新加载
            if ( ((String) rewardVideoADInfo.get("adName")).compareTo("AdMob") == 0 && !admobShowing){
                // When the current entry is AdMob and was not shown, a reload with the stored
                // placement ID lets a later call find it ready; the loop still moves on to the
                // next network.
                g_This.admobRewardVideoAD.loadAd(g_This.admobRewardVideoPlacementID,new AdRequest.Builder().build());
            }

            // 如果本次没有成功播放，则增加计数值，若增加至初始值（即所有奖励视频广告均无法播放），则回调JS播放失败并跳出
            if (!showFlag) {
                g_This.gotoNextRewardVideoADCount();
                // Same full-cycle check as showInterstitialAD, reporting RewardVideoAD.SHOW_FAILED
                // with resultCode 8.
                if (g_This.rewardVideoADCountBase == g_This.rewardVideoADCount) {
                    System.out.println("[ADControllCenter] Failed to show any of All rewardVideoADs!");
                    callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":8,\"adName\":\"All\",\"action\":\"RewardVideoAD.SHOW_FAILED\"}");
                    showFlag=true;
                }
            }

            if (showFlag) {
                // TopFirst resets to the first entry after success and failure alike.
                if (rewardVideoADStrategy.equals("TopFirst")) {
                    g_This.rewardVideoADCount = 0;
                }
                break;  //显示广告并跳出循环
            }
        }
    }

    /**********************************************************************************************************************************
     * 代理fb监听视频广告代理播放成功、关闭、点击和错误回调 各个播放成功回调播放国际化文本
     */
    private void addFacebookEvent(){
        // Replaces any previous listener on the current Facebook ad; the loadAd at the end starts
        // loading it.
        g_This.facebookRewardVideoAD.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                System.out.println("[ADControllCenter] Facebook RewardVideoAD Clicked.");
                callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"Facebook\",\"action\":\"RewardVideoAD.CLICK\"}");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                System.out.println("[ADControllCenter] Facebook RewardVideoAD RewardedComplete.");
                // REWARD with resultCode 0 goes out when the video reaches its end, before the ad
                // object is replaced.
                callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"Facebook\",\"action\":\"RewardVideoAD.REWARD\"}");

                //fb rewardvideoAD as a  one time show
                g_This.facebookRewardVideoAD.destroy();
                // Rebuilt with the stored placement ID and handed back to addFacebookEvent, which
                // attaches a new listener and starts loading the next ad.
                g_This.facebookRewardVideoAD = new com.facebook.ads.RewardedVideoAd(g_activity, FACEBOOK_REWARDVIDEO_PLACEMENTID );
                g_This.addFacebookEvent();
            }

            @Override
            public void onRewardedVideoClosed() {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad was loaded. Call rewardedVideoAd.show() to present the ad
                System.out.println("[ADControllCenter] Facebook RewardVideoAD Loaded.");
                callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"Facebook\",\"action\":\"RewardVideoAD.LOAD\"}");
                }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                System.out.println("[ADControllCenter] Facebook RewardVideoAD Error:reason="+adError.getErrorMessage()+" errorCode="+adError.getErrorCode());
                // Errors go to JS with resultCode 0 and action RewardVideoAD.ERROR; the SDK's code
                // and message are only printed.
                callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"Facebook\",\"action\":\"RewardVideoAD.ERROR\"}");
            }
        });
        // The load starts after the listener is set, so the load result reaches it.
        g_This.facebookRewardVideoAD.loadAd();
    }

    /**********************************************************************************************************************************
     * 实现admob视频播放回调接口
     */
    @Override
    public void onRewarded(RewardItem reward) {
        // 广告展示完成，获得奖励。置reward flag，关闭页面时回调给JS成功原因并加载下一视频
        Log.i("MERGE","@@ adcontroll. onRewarded");
        System.out.println("[ADControllCenter] AdMob RewardVideoAD Finished.");
        // Only sets the flag; the JS reward message waits until the ad is closed.
        admobRewardFlag = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // 视频播放页面关闭时回调，如果播放成功则传播放成功，否则传播放关闭，均加载下一条视频，重置reward flag
        Log.i("MERGE","@@ adcontroll. onRewardedVideoAdClosed");
        System.out.println("[ADControllCenter] onRewardedVideoAdClosed");
        // Sends REWARD if onRewarded fired during this display, otherwise CLOSED.
        if (admobRewardFlag){
            callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"RewardVideoAD.REWARD\"}");
        }else {
            callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"RewardVideoAD.CLOSED\"}");
        }
        admobRewardFlag = false;
        // Reloads with the stored placement ID so the next show can find an ad ready.
        g_This.admobRewardVideoAD.loadAd(g_This.admobRewardVideoPlacementID,new AdRequest.Builder().build());     //加载下一条广告
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // 视频播放加载失败时回调，回调JS加载失败
        Log.i("MERGE","@@ adcontroll. onRewardedVideoAdFailedToLoad. errCode="+errorCode);
        System.out.println("[ADControllCenter] Loading AdMob RewardVideoAD Failed:errorCode="+errorCode);
        // The SDK error code becomes resultCode, whereas the Facebook error path always sends 0.
        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":"+errorCode+",\"adName\":\"AdMob\",\"action\":\"RewardVideoAD.LOAD\"}");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // 视频播放加载成功时回调，回调JS加载成功
        Log.i("MERGE","@@ adcontroll. onRewardedVideoAdLoaded");
        System.out.println("[ADControllCenter] Loading AdMob RewardVideoAD Complete.");
        // Reports LOAD with resultCode 0; the failure path uses the same action with the error
        // code, so JS tells them apart by resultCode.
        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"RewardVideoAD.LOAD\"}");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // 视频播放页面打开时回调，仅记录日志
        Log.i("MERGE","@@ adcontroll. onRewardedVideoAdOpened");
        System.out.println("[ADControllCenter] onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        // 视频播放首次播放时回调，回调JS播放开始
        Log.i("MERGE","@@ adcontroll. onRewardedVideoStarted");
        System.out.println("[ADControllCenter] AdMob RewardVideoAD Displayed.");
        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"RewardVideoAD.DISPLAY\"}");
    }

    @Override
    public void onRewardedVideoCompleted() {
        // 视频播放完成（未关闭）时回调，暂不处理
        Log.i("MERGE","@@ adcontroll. onRewardedVideoCompleted");
        System.out.println("[ADControllCenter] onRewardedVideoCompleted");
    }

    /**********************************************************************************************************************************
     * 测试用JS调用
     */
    public void testJSCall(String pathString)
    {
        // Sends a fixed result JSON to pathString through the same GL-thread evaluation that real
        // ad events use.
        callJSCallback(pathString,"{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"TTTTTTT\"}");
    }
    // UnityAds回调


    public void onUnityAdsReady(final String placementId) {
        // Readiness is only logged; the show methods poll UnityAds.isReady instead.
        Log.i("MERGE", "@@ adcontroll. Unityads. onUnityAdsReady. placementID="+placementId);
        System.out.println("[ADControllCenter] Unityads. onUnityAdsReady. placementID="+placementId);
    }

    public void onUnityAdsStart(final String placementId) {
        Log.i("MERGE", "@@ adcontroll. Unityads. onUnityAdsStart. placementID="+placementId);
        System.out.println("[ADControllCenter] Unityads. onUnityAdsStart. placementID="+placementId);
    }

    @Override
    public void onUnityAdsFinish(final String placementId, UnityAds.FinishState result) {
        Log.i("MERGE", "@@ adcontroll. Unityads. onUnityAdsFinish. placementID="+placementId+" result="+result);
        System.out.println("[ADControllCenter] Unityads. onUnityAdsFinish. placementID="+placementId+" result="+result);

        // The finish state and placement only go to the log; JS receives the same REWARD action
        // with resultCode 0 for every finish.
        String callbackString = "{\"resultCode\":0,\"adName\":\""+UNITY_ADS+"\",\"action\":\"RewardVideoAD.REWARD\"}";
        callJSCallback((String)g_This.paramHashMap.get("callback"),callbackString);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Log.i("MERGE", "@@ adcontroll. Unityads. onUnityAdsError. error="+error+" msg="+message);
        System.out.println("[ADControllCenter] Unityads. onUnityAdsError. error="+error+" msg="+message);

        // Errors reach JS with resultCode 0 and action RewardVideoAD.ERROR; the error type and
        // message only go to the log.
        callJSCallback((String)g_This.paramHashMap.get("callback"),"{\"resultCode\":0,\"adName\":\""+UNITY_ADS+"\",\"action\":\"RewardVideoAD.ERROR\"}");
    }
}
