/*
 * A RelativeLayout that selects a player and play-report implementation from MironoPlayerFactory
 * by play kind, builds or fetches the play URL, and hands it to that player. EPG, live, time-shift
 * and playback prepares fill the m* fields through setPlayData and start GetUrlTask, which builds
 * an authorised URL through AuthManager and wraps it in a local proxy URL. prepareFilm fills the
 * m40* fields through setPlayData40 and starts GetUrlTask40, which asks AuthManager.getPlayUrl40
 * for an Ad. Both tasks end in prepare(Ad), which reports errors to the listener or passes the URL
 * to prepare(String) and the IPlayer. The IPlayer is rebuilt only when mPlayerType differs from
 * mCurrentPlayerType, and the control methods forward to it when one exists.
 */
package com.mirono.player.lib.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.mirono.player.lib.core.MironoPlayerFactory.PlayerType;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer.Status;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The view first holds only a full-size SurfaceView; once a player is built, that player is handed
 * this layout in initPlayer.
 */
public class MironoMediaPlayer extends RelativeLayout {
    /**
     * Interface version strings for the film and live paths; they travel through setPlayData or
     * setPlayData40 into the AuthManager request.
     */
    private static final String FILM_AUTH_INTERFACE_VERSION = "5.0";
    private static final String FILM_PLAY_URL_VERSION = "2.0";
    private static final String LIVE_PLAY_URL_VERSION = "2.0";
    private static final String LIVE_AUTH_INTERFACE_VERSION = "3.0";
    /**
     * Compared with the caller's cdnType in the long prepare overload: "2" and "3" each pick their
     * own PlayerType, and only "3" also swaps in its own interface versions.
     */
    private static final String CP_TYPE_SOHU = "2";
    private static final String CP_TYPE_LETV = "3";
    private static final String EPG_PLAY_URL_VERSION = "";
    private static final String EPG_AUTH_INTERFACE_VERSION = "";
    private static final String EPG_PLAY_URL_VERSION_LETV = "";
    private static final String EPG_AUTH_INTERFACE_VERSION_LETV = "1.0";
    /**
     * These codes reach the listener as the third argument of onError: the first when the task
     * returns no Ad, the second when the Ad has a non-"0" status and no play URL.
     */
    public static final String ERROR_PLAY_AUTH_FAIL = "0191100007";// 鉴权失败，无法获取信任状
    public static final String ERROR_PLAY_AUTH_ERROR = "0191100008";// 鉴权错误，鉴权成功后无法取得播放地址
    public static final String ERROR_PLAYER = "0194100001";// 播放器错误
    /**
     * 点播收费类型
     * Preview 试看 ChargePlay 收费播放
     *
     */
    public enum PlayType {
        /**
         * ChargePlay changes the request differently per path: GetUrlTask appends "&time=1" inside
         * the decoded downUrl, while GetUrlTask40 sends feetype "1".
         */
        Preview, ChargePlay
    };

    /**
     * Request data for GetUrlTask; written only by setPlayData on the caller thread and copied
     * into locals on the background thread on each pass of its loop.
     */
    private String mMid = null;
    private String mSid = null;
    private String mFid = null;
    private String mPid = null;
    private String mPtype = null;
    private String mDownUrl = null;
    private String mMtype = null;
    private String mAdCache = null;
    private String mIspid = null;
    private String mCoderate = null;
    private String mMediumtype = null;
    private String mEpgid = null;
    private String mCpid = null;
    private String mCdnType = null;
    private String mAdversion = null;
    private String mStoreType = null;
    private String mAdurl = null;
    private String mPlayUrlVersion = null;
    private String mAuthInterfaceVersion = null;
    private String mIs3rd = null;
    private String mTracker = null;
    private String mBkeUrl = null;
    private String mDataType = null;
    private String mProto = null;
    private String mResourceId = null;
    /**
     * Defaults to Preview, so the downUrl is left unchanged unless a caller passes ChargePlay.
     */
    private PlayType mChargeType = PlayType.Preview;
    private String mMpb = null;
    private String mJumpPlay = null;
    /**
     * Passed as both the first and second arguments of every onError raised by prepare(Ad).
     */
    private static final int PLAY_AUTH_ERROR = -1001;// 播放失败，鉴权错误
    /**
     * Both are passed to initReport when setPlayerType creates a report, and appid also goes into
     * formatAuthPlayUrl, so set them before the first prepare for the report to receive them.
     */
    private String apkVersionCode = "0";
    private String appid = "-1";

    /**
     * Appended as "&time=" + value to the authorised URL in GetUrlTask; with the default the URL
     * gains "&time=60".
     */
    private String interval = "60";// 拼接到播放地址的time参数

    /**
     * Only reports created after this call receive the new value; an existing report keeps the one
     * it was initialised with.
     */
    public void setApkVersionCode(String apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Set only by the live prepare with channelCode and channelType, and passed to IPlayer.prepare
     * on every later prepare because no other method resets it.
     */
    private Map<String, String> mExtMap = null;// 传给播放器的额外字段

    private Context mContext = null;
    private SurfaceView mSurfaceView = null;
    /**
     * mPlayerType is the kind asked for by the latest prepare; mCurrentPlayerType is the kind of
     * the player built in initPlayer, or null after release, releaseNoRecycle or recycle, which
     * forces a new player and report.
     */
    private PlayerType mCurrentPlayerType = null;
    private PlayerType mPlayerType = null;
    /**
     * The last task of each kind; release and releaseNoRecycle cancel them, and onCancelled
     * compares against them to decide whether it still owns the running flag.
     */
    private GetUrlTask mGetUrlTask = null;
    private GetUrlTask40 mGetUrlTask40 = null;
    private IPlayer mPlayer = null;

    /**
     * Created by setPlayerType and handed to the player in initPlayer; the prepare methods notify
     * it of auth start and end when it exists.
     */
    private IPlayReport mReport = null;

    private MironoMediaPlayerListener mMironoMediaPlayerListener = null;

    /**
     * Request data for GetUrlTask40, written only by setPlayData40 and read as one snapshot per
     * loop pass.
     */
    private String m40aid = null;
    private String m40mclassify = null;
    private String m40sid = null;
    private String m40msid = null;
    private String m40mid = null;
    private String m40pid = null;
    private String m40playtype = null;
    private String m40jumpplay = null;
    private String m40channelCode = null;
    private PlayType m40chargeType = null;

    private String m40mtype = null;
    private String m40Adversion = null;
    private String m40Adurl = null;
    private String m40PlayUrlVersion = null;
    private String m40AuthInterfaceVersion = null;

    /**
     * Set in onPreExecute and doInBackground and cleared on return, cancel or release; while set,
     * startGetUrlTask starts nothing and the running loop picks up the new data through the serial
     * instead.
     */
    private boolean isGetUrlTaskRunning = false;
    private boolean isGetUrlTask40Running = false;
    // Raised after each setPlayData / setPlayData40, so a running task sees any change of its data
    private volatile int mPlayDataSerial = 0;
    /**
     * Same role as mPlayDataSerial for the m40* fields; volatile so the background loop reads the
     * value the UI thread last wrote.
     */
    private volatile int m40PlayDataSerial = 0;

    public MironoMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public MironoMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MironoMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化播放器
     *
     * @param context
     */
    private void init(Context context) {
        // The SurfaceView added here is removed by the removeAllViews in initPlayer when the first
        // player is built.
        mContext = context;
        mSurfaceView = new SurfaceView(context);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSurfaceView, mParams);
    }

    /**
     * setListener
     *
     * @param listener
     */
    public void setMediaPlayerListener(MironoMediaPlayerListener listener) {
        mMironoMediaPlayerListener = listener;
    }

    /**
     * PlayerType.NORMAL
     */
    public void prepareNormal(String url) {
        // Plays the given URL directly with the NORMAL player; no URL task runs, so no auth
        // request is made.
        setPlayerType(PlayerType.NORMAL);
        prepare(url);
    }

    /**
     * PlayerType.EPG_MIRONO
     *
     * @param adxml
     * @param mid
     *            电影id
     * @param fid
     *            文件id
     * @param epgid
     *            栏目id
     * @param cpid
     *            cp id
     * @param cdnType
     *            cdn类型 2 搜狐 3 乐视
     * @param authTimeMsec
     *            授权时间
     */
    public void prepareEpgXml(String adxml, String mid, String fid,
                              String epgid, String cpid, String cdnType, int authTimeMsec) {
        // The XML is handed to the player as its URL without any URL task, so auth start and end
        // are reported at once, with the caller's authTimeMsec as the auth time.
        setPlayerType(PlayerType.EPG_MIRONO);
        if (mReport != null) {
            mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null,
                    null, null);
            mReport.notifyPlayAuthEnd(null, null, authTimeMsec);
        }
        prepare(adxml);
    }

    /**
     * @param adxml
     * @param nSID
     *            频道id
     */
    public void prepareLiveXml(String adxml, String nSID) {
        // Unlike the EPG variant, only auth start is reported here before the XML goes straight to
        // the player.
        setPlayerType(PlayerType.LIVE_MIRONO);
        if (mReport != null) {
            mReport.notifyPlayAuthStart(null, null, null, null, null, nSID,
                    null, null);
        }
        prepare(adxml);
    }

    /**
     * Copies every argument into the m* fields that GetUrlTask snapshots; callers always call it
     * before startGetUrlTask so a running task can see the change.
     */
    private void setPlayData(String mid, String sid, String fid, String pid,
                             String playtype, String downUrl, String mtype, String adCache,
                             String ispid, String coderate, String mediumtype, String epgid,
                             String cpid, String cdnType, String adversion, String storeType,
                             String adurl, String playUrlVersion, String authInterfaceVersion,
                             String is3rd, String tracker, String bkeUrl, String dataType,
                             String proto, String resourceId, PlayType chargeType,
                             String mpb, String jumpPlay) {
        mMid = mid;
        mSid = sid;
        mFid = fid;
        mPid = pid;
        mPtype = playtype;
        mDownUrl = downUrl;
        mMtype = mtype;
        mAdCache = adCache;
        mIspid = ispid;
        mCoderate = coderate;
        mMediumtype = mediumtype;
        mEpgid = epgid;
        mCpid = cpid;
        mCdnType = cdnType;
        mAdversion = adversion;
        mStoreType = storeType;
        mAdurl = adurl;
        mPlayUrlVersion = playUrlVersion;
        mAuthInterfaceVersion = authInterfaceVersion;
        mIs3rd = is3rd;
        mTracker = tracker;
        mBkeUrl = bkeUrl;
        mDataType = dataType;
        mProto = proto;
        mResourceId = resourceId;
        mChargeType = chargeType;
        mMpb = mpb;
        mJumpPlay = jumpPlay;
        // Raised after all fields are written, so a task that reads the new serial also reads the
        // new fields.
        mPlayDataSerial++;
    }

    /**
     *
     * @param aid
     *            这个值为获取播放地址时的ap请求参数中aid字段
     * @param mclassify
     *            这个值为获取播放地址时的ap请求参数中mclassify字段，如1000
     * @param sid
     *            这个值为获取播放地址时的ap请求参数中sid字段，如1
     * @param msid
     *            这个值为获取播放地址时的ap请求参数中msid字段
     * @param mid
     *            影片id、频道id
     * @param pid
     *            码率ID、清晰度ID
     * @param playtype
     *            请求类型，如1000直播
     * @param jumpplay
     *            jumpplay值，试看时使用
     * @param channelCode
     * @param chargeType
     *            点播收费类型
     * @param mtype
     *            点播mtype参数
     * @param adversion
     *            广告SDK版本信息
     * @param adurl
     *            广告地址信息
     * @param playUrlVersion
     *            获取播放地址版本信息
     * @param authInterfaceVersion
     *            鉴权版本信息
     */
    private void setPlayData40(String aid, String mclassify, String sid,
                               String msid, String mid, String pid, String playtype,
                               String jumpplay, String channelCode, PlayType chargeType,
                               String mtype, String adversion, String adurl,
                               String playUrlVersion, String authInterfaceVersion) {
        // Mirrors setPlayData for the film path: the m40* fields first, then m40PlayDataSerial is
        // raised last.
        m40aid = aid;
        m40mclassify = mclassify;
        m40sid = sid;
        m40msid = msid;
        m40mid = mid;
        m40pid = pid;
        m40playtype = playtype;
        m40jumpplay = jumpplay;
        m40channelCode = channelCode;
        m40chargeType = chargeType;

        m40mtype = mtype;
        m40Adversion = adversion;
        m40Adurl = adurl;
        m40PlayUrlVersion = playUrlVersion;
        m40AuthInterfaceVersion = authInterfaceVersion;
        m40PlayDataSerial++;
    }

    private void startGetUrlTask() {
        // When a task is already running no second one is created; that task's loop rereads the
        // fields because setPlayData has just raised the serial.
        if (!isGetUrlTaskRunning) {
            mGetUrlTask = new GetUrlTask();
            mGetUrlTask.execute();
        }
    }

    private void startGetUrlTask40() {
        // The film task has its own running flag, so an in-flight EPG or live request does not
        // stop a film request from starting, and the reverse.
        if (!isGetUrlTask40Running) {
            mGetUrlTask40 = new GetUrlTask40();
            mGetUrlTask40.execute();
        }
    }

    /**
     *
     * @param mid
     *            影片id
     * @param sid
     *            节目id
     * @param fid
     *            文件id
     * @param downUrl
     *            点播时拼接的downUrl字符串
     * @param mtype
     *            点播时的mediumtype
     */
    public void prepare(String mid, String sid, String fid, String downUrl,
                        String mtype) {
        prepare(mid, sid, fid, null, null, downUrl, mtype, null, null, null,
                null, null, null, PlayType.Preview, null);
    }

    /**
     *
     * @param mid
     * @param sid
     * @param fid
     * @param pid
     *            码率id
     * @param playtype
     *            点播时playtype
     * @param downUrl
     * @param mtype
     */
    public void prepare(String mid, String sid, String fid, String pid,
                        String playtype, String downUrl, String mtype) {
        prepare(mid, sid, fid, pid, playtype, downUrl, mtype, null, null,
                null, null, null, null, PlayType.Preview, null);
    }

    /**
     *
     * @param mid
     * @param sid
     * @param fid
     * @param pid
     * @param playtype
     * @param downUrl
     * @param mtype
     * @param ispid
     *            验证参数，CP提供的字符串，点播时拼在url中
     * @param coderate
     *            验证参数，CP提供的字符串，点播时拼在url中
     * @param mediumtype
     *            验证参数，CP提供的字符串，点播时拼在url中
     * @param epgid
     *            栏目id
     * @param cpid
     *            cpid
     * @param cdnType
     *            2 搜狐 3 乐视
     * @param chargeType
     *            点播收费类型
     * @param jumpPlay
     *            试看
     */
    public void prepare(String mid, String sid, String fid, String pid,
                        String playtype, String downUrl, String mtype, String ispid,
                        String coderate, String mediumtype, String epgid, String cpid,
                        String cdnType, PlayType chargeType, String jumpPlay) {
        // Starts from the EPG versions; only cdnType "3" swaps them for the LETV pair below.
        String playUrlVersion = EPG_PLAY_URL_VERSION;
        String authInterfaceVersion = EPG_AUTH_INTERFACE_VERSION;
        // cdnType "2" selects the Sohu player and "3" the LeTV player with its own interface
        // versions; any other value, including null, falls back to the Mirono EPG player.
        if (CP_TYPE_SOHU.equals(cdnType)) {
            setPlayerType(PlayerType.EPG_SOHU);
        } else if (CP_TYPE_LETV.equals(cdnType)) {
            playUrlVersion = EPG_PLAY_URL_VERSION_LETV;
            authInterfaceVersion = EPG_AUTH_INTERFACE_VERSION_LETV;
            setPlayerType(PlayerType.EPG_LETV);
        } else {
            setPlayerType(PlayerType.EPG_MIRONO);
        }
        // The ad version and ad URL are fetched synchronously on the caller's thread before any
        // URL task starts.
        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("prepare-->adversion-->" + adversion);

        String adurl = null;
        // Sohu and LeTV request the ad URL through the five-argument overload with false; the
        // Mirono EPG uses the four-argument form.
        if (CP_TYPE_SOHU.equals(cdnType) || CP_TYPE_LETV.equals(cdnType)) {
            adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mtype,
                    false);
        } else {
            adurl = VAdSDK.getInstance()
                    .getEpgAdRequestUrl(mid, fid, "", mtype);
        }
        LogUtil.d("prepare-->adurl-->" + adurl);

        // Reports auth start before the URL task begins; the matching auth end comes from
        // prepare(Ad) when the task returns a usable Ad.
        if (mReport != null) {
            mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null,
                    null, null);
        }

        // The caller's mtype goes into both the ad request URL and the play URL.
        setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, "",
                ispid, coderate, mediumtype, epgid, cpid, cdnType, adversion,
                null, adurl, playUrlVersion, authInterfaceVersion, "", "",
                "", "", "", "", chargeType, "", jumpPlay);
        // The rest happens in GetUrlTask, whose onPostExecute prepares the player unless
        // mPlayerType has since become FILM_MIRONO.
        startGetUrlTask();
    }

    /**
     *
     * @param aid
     *            这个值为获取播放地址时的ap请求参数中aid字段
     * @param mclassify
     *            这个值为获取播放地址时的ap请求参数中mclassify字段，如1000
     * @param sid
     *            这个值为获取播放地址时的ap请求参数中sid字段，如1
     * @param msid
     *            这个值为获取播放地址时的ap请求参数中msid字段
     * @param mid
     *            影片id、频道id
     * @param pid
     *            码率ID、清晰度ID
     * @param playtype
     *            请求类型，如1000直播
     * @param jumpplay
     *            jumpplay值，试看时使用
     * @param channelCode
     * @param chargeType
     *            点播收费类型
     * @param mtype
     *            点播mtype参数
     * @param epgid
     *            栏目id
     */
    public void prepareFilm(String aid, String mclassify, String sid,
                            String msid, String mid, String pid, String playtype,
                            String jumpplay, String channelCode, PlayType chargeType,
                            String mtype, String epgid) {
        // The film path: versions "2.0" and "5.0" and the FILM_MIRONO player, with the request
        // sent through GetUrlTask40 rather than GetUrlTask.
        String playUrlVersion = FILM_PLAY_URL_VERSION;
        String authInterfaceVersion = FILM_AUTH_INTERFACE_VERSION;

        setPlayerType(PlayerType.FILM_MIRONO);

        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("prepareFilm-->adversion-->" + adversion);

        // For film the ad request takes aid, mid and channelCode where the EPG form takes mid, fid
        // and an empty string.
        String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(aid, mid,
                channelCode, mtype);
        LogUtil.d("prepareFilm-->adurl-->" + adurl);

        if (mReport != null) {
            // The film identifiers fill the report's slots in the order aid, mid, epgid, pid, with
            // the remaining four left null.
            mReport.notifyPlayAuthStart(aid, mid, epgid, pid, null, null, null,
                    null);
        }

        setPlayData40(aid, mclassify, sid, msid, mid, pid, playtype, jumpplay,
                channelCode, chargeType, mtype, adversion, adurl,
                playUrlVersion, authInterfaceVersion);
        // GetUrlTask40 has its own flag, so it can start while an EPG or live GetUrlTask is still
        // running.
        startGetUrlTask40();
    }

    /**
     *
     * @param channelCode
     *            频道Code
     * @param channelType
     *            频道类型
     * @param channelName
     *            频道名称
     * @param is3rd
     *            直播用
     * @param tracker
     *            直播用
     * @param bkeUrl
     *            直播用
     * @param dataType
     *            直播用
     * @param proto
     *            直播用
     * @param runnable
     *            在获取广告信息之后、准备播放之前执行
     */
    public void prepareLive(String channelCode, String channelType,
                            String channelName, String is3rd, String tracker, String bkeUrl,
                            String dataType, String proto, Runnable runnable) {
        // The ad version and live ad URL are fetched here with empty arguments, so the runnable
        // runs after they are ready and before the URL task is started.
        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("prepareLive-->adversion-->" + adversion);
        String adurl = VAdSDK.getInstance().getLiveAdRequestUrl("", "", "", "");
        LogUtil.d("prepareLive-->adurl-->" + adurl);
        // Runs synchronously on the caller's thread; it must not be null, or this method throws
        // before any play data is set.
        runnable.run();

        // Forwards with the fixed live URL and auth interface versions, so callers of this
        // overload cannot pick them.
        prepareLive(channelCode, channelType, channelName, adversion, adurl,
                LIVE_PLAY_URL_VERSION, LIVE_AUTH_INTERFACE_VERSION, is3rd,
                tracker, bkeUrl, dataType, proto);
    }

    /**
     *
     * @param channelCode
     *            频道Code
     * @param channelType
     *            频道类型
     * @param channelName
     *            频道名称
     * @param adversion
     *            广告信息
     * @param adurl
     *            广告地址
     * @param playUrlVersion
     * @param authInterfaceVersion
     * @param is3rd
     *            直播用
     * @param tracker
     *            直播用
     * @param bkeUrl
     *            直播用
     * @param dataType
     *            直播用
     * @param proto
     *            直播用
     */
    public void prepareLive(String channelCode, String channelType,
                            String channelName, String adversion, String adurl,
                            String playUrlVersion, String authInterfaceVersion, String is3rd,
                            String tracker, String bkeUrl, String dataType, String proto) {
        // Live, time-shift and playback all send mid, sid and pid "1" and derive fid from the
        // channel; they differ in playtype and downUrl.
        setPlayerType(PlayerType.LIVE_MIRONO);

        String mid = "1";
        String sid = "1";
        String fid = "";
        try {
            // For example channelCode "c1" and channelName "News Now" give fid "c1_News+Now"; if
            // the encoding were missing, fid would stay empty.
            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String pid = "1";
        String playtype = "1000";

        if (mReport != null) {
            // A stop is reported before auth start, closing any earlier live session on the same
            // report before the new channel is requested.
            mReport.notifyStop(0);
            mReport.notifyPlayAuthStart(null, null, null, null, null,
                    channelCode, null, null);
        }

        // A new map replaces the previous one on each live prepare, so channelCode and channelType
        // always describe the latest channel.
        mExtMap = new HashMap<String, String>();
        mExtMap.put("channelCode", channelCode);
        mExtMap.put("channelType", channelType);

        // channelName travels as resourceId, the live-only values fill is3rd through proto, and
        // mpb is empty.
        setPlayData(mid, sid, fid, pid, playtype, null, null, null, null, null,
                null, null, null, null, adversion, null, adurl, playUrlVersion,
                authInterfaceVersion, is3rd, tracker, bkeUrl, dataType, proto,
                channelName, PlayType.Preview, "", null);
        startGetUrlTask();
    }

    /**
     * 时移播放
     *
     * @param channelCode
     * @param channelName
     * @param stime
     *            时移时间
     */
    public void prepareTimeShift(String channelCode, String channelName,
                                 String stime) {
        // Time-shift uses the live player type and versions but a different playtype and a downUrl
        // holding the start time and the user's OEM id.
        setPlayerType(PlayerType.LIVE_MIRONO);

        String mid = "1";
        String sid = "1";
        String fid = "";
        try {
            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String pid = "1";
        String playtype = "1100";

        // For stime "20" and OEM id "x" this gives "stime=20&ext=oid:x", which is then
        // Base64-encoded on one line, as the charge path decodes it later.
        String downUrl = "stime=" + stime + "&ext=oid:"
                + AuthManager.GetInstance().getUser().getOemid();
        String downUrlBase64 = Base64.encodeToString(downUrl.getBytes(),
                Base64.NO_WRAP);

        setPlayData(mid, sid, fid, pid, playtype, downUrlBase64, null, null,
                null, null, null, null, null, null, null, null, null,
                LIVE_PLAY_URL_VERSION, LIVE_AUTH_INTERFACE_VERSION, "", "", "",
                "", "", "", PlayType.Preview, "", null);
        startGetUrlTask();
    }

    /**
     * 回放播放
     *
     * @param channelCode
     * @param channelName
     * @param stime
     *            开始时间
     * @param etime
     *            结束时间
     */
    public void preparePlayBack(String channelCode, String channelName,
                                String stime, String etime) {
        preparePlayBack(channelCode, channelName, stime, etime, false);
    }

    /**
     * 回放播放
     *
     * @param channelCode
     * @param channelName
     * @param stime
     *            开始时间
     * @param etime
     *            结束时间
     * @param isMpb
     *            为true时mpb参数传1
     */
    public void preparePlayBack(String channelCode, String channelName,
                                String stime, String etime, boolean isMpb) {
        // Playback has its own PLAYBACK_MIRONO player; it reports the time range with auth start
        // and adds etime to the downUrl.
        setPlayerType(PlayerType.PLAYBACK_MIRONO);

        String mid = "1";
        String sid = "1";
        String fid = "";
        try {
            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String pid = "1";
        String playtype = "1500";

        // Same layout as the time-shift downUrl with "&etime=" inserted before the OEM id.
        String downUrl = "stime=" + stime + "&etime=" + etime + "&ext=oid:"
                + AuthManager.GetInstance().getUser().getOemid();
        String downUrlBase64 = Base64.encodeToString(downUrl.getBytes(),
                Base64.NO_WRAP);

        if (mReport != null) {
            mReport.notifyPlayAuthStart(null, null, null, null, null,
                    channelCode, stime, etime);
        }

        // isMpb true sends mpb "1" and false sends an empty string.
        setPlayData(mid, sid, fid, pid, playtype, downUrlBase64, null, null,
                null, null, null, null, null, null, null, null, null,
                LIVE_PLAY_URL_VERSION, LIVE_AUTH_INTERFACE_VERSION, "", "", "",
                "", "", "", PlayType.Preview, isMpb ? "1" : "", null);
        startGetUrlTask();
    }

    /**
     * Decodes the Base64 downUrl, appends "&time=1" and encodes it again without line breaks;
     * "stime=20&ext=oid:x" becomes the encoding of "stime=20&ext=oid:x&time=1". Called only for
     * ChargePlay, where the downUrl is expected to be Base64 text.
     */
    private String changeDownUrlToCharge(String downUrl) {
        byte[] b = Base64.decode(downUrl, Base64.DEFAULT);
        String downUrlTmp = new String(b);
        downUrlTmp += "&time=1";
        downUrlTmp = Base64.encodeToString(downUrlTmp.getBytes(),
                Base64.NO_WRAP);
        return downUrlTmp;
    }

    /**
     * Builds the EPG, live, time-shift or playback URL off the UI thread and hands the result to
     * prepare(Ad) on the UI thread.
     */
    private class GetUrlTask extends AsyncTask<String, Integer, Ad> {

        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask-->onPreExecute");
            isGetUrlTaskRunning = true;
        }

        @Override
        protected Ad doInBackground(String... params) {
            LogUtil.d("GetUrlTask-->doInBackground");
            // Set again on the worker thread so the flag covers the whole loop, including passes
            // repeated after a data change.
            isGetUrlTaskRunning = true;
            String fid = null;
            // 请求期间播放数据被更新时，按最新数据重新生成播放地址
            do {
                // The serial is read before the fields, so a setPlayData that lands during this
                // pass leaves the serial changed when it is checked at the end of the pass.
                int serial = mPlayDataSerial;
                String mid = mMid;
                String sid = mSid;
                fid = mFid;
                String pid = mPid;
                String ptype = mPtype;
                String downUrl = mDownUrl;
                String mtype = mMtype;
                String adCache = mAdCache;
                String ispid = mIspid;
                String coderate = mCoderate;
                String mediumtype = mMediumtype;
                String epgid = mEpgid;
                String cpid = mCpid;
                String cdnType = mCdnType;
                String adversion = mAdversion;
                String storeType = mStoreType;
                String adurl = mAdurl;
                String playUrlVersion = mPlayUrlVersion;
                String authInterfaceVersion = mAuthInterfaceVersion;
                String is3rd = mIs3rd;
                String tracker = mTracker;
                String bkeUrl = mBkeUrl;
                String dataType = mDataType;
                String proto = mProto;
                String resourceId = mResourceId;
                PlayType chargeType = mChargeType;
                // Only the local copy is changed, so mDownUrl stays unchanged and a repeated pass
                // does not append "&time=1" twice.
                if (chargeType == PlayType.ChargePlay) {
                    downUrl = changeDownUrlToCharge(downUrl);
                }
                String mpb = mMpb;
                String jumpPlay = mJumpPlay;

                LogUtil.d("GetUrlTask--->start getplayurl");
                // formatAuthPlayUrl combines the snapshot with appid into the authorised URL; this
                // call runs on the worker thread.
                String fullPlayUrl = AuthManager.GetInstance()
                        .formatAuthPlayUrl(mid, sid, fid, pid, ptype, downUrl,
                                mtype, adCache, ispid, coderate, mediumtype,
                                epgid, cpid, cdnType, adversion, storeType,
                                adurl, playUrlVersion, authInterfaceVersion,
                                is3rd, tracker, bkeUrl, dataType, proto,
                                resourceId, mpb, appid, jumpPlay);
                fullPlayUrl = fullPlayUrl + "&time=" + getInterval();

                String proxyUrl = "http://127.0.0.1:"
                        + ProxyManager.GetInstance().getProxyPort()
                        + "/play?url='" + fullPlayUrl + "'&urltype=1";
                // The Ad carries only the play URL; prepare(Ad) then checks it for status and an
                // empty URL.
                Ad ad = new Ad();
                ad.setPlayUrl(proxyUrl);

                LogUtil.d("GetUrlTask-->fid-->" + fid);
                LogUtil.d("GetUrlTask-->mFid-->" + mFid);
                // Any setPlayData during the request (another file, play type, times or bitrate)
                // raises the serial, so the URL is built again from the newer data.
                if (serial == mPlayDataSerial) {
                    isGetUrlTaskRunning = false;
                    return ad;
                }
            } while (true);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtil.d("GetUrlTask-->onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Ad result) {
            LogUtil.d("GetUrlTask-->onPostExecute");
            isGetUrlTaskRunning = false;
            // Returning here keeps a cancelled task from calling prepare after release, and an
            // EPG or live URL from playing after a film prepare that came later.
            if (isCancelled() || mPlayerType == PlayerType.FILM_MIRONO) {
                LogUtil.d("GetUrlTask-->onPostExecute--->isCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                return;
            }
            prepare(result);
        }

        @Override
        protected void onCancelled() {
            // After release a newer task may already own the flag.
            if (mGetUrlTask == this)
                isGetUrlTaskRunning = false;
            LogUtil.d("GetUrlTask-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }

    }

    /**
     * Film counterpart of GetUrlTask: getPlayUrl40 returns the Ad itself, and no proxy URL or time
     * parameter is added.
     */
    private class GetUrlTask40 extends AsyncTask<String, Integer, Ad> {

        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask40-->onPreExecute");
            isGetUrlTask40Running = true;
        }

        @Override
        protected Ad doInBackground(String... params) {
            LogUtil.d("GetUrlTask40-->doInBackground");
            isGetUrlTask40Running = true;
            String msid = null;
            // 请求期间播放数据被更新时，按最新数据重新获取播放地址
            do {
                // Read before the fields so a prepareFilm during the request is detected by the
                // serial check below.
                int serial = m40PlayDataSerial;
                String aid = m40aid;
                String mclassify = m40mclassify;
                String sid = m40sid;
                msid = m40msid;
                String mid = m40mid;
                String pid = m40pid;
                String playtype = m40playtype;
                String jumpplay = m40jumpplay;
                String channelCode = m40channelCode;
                // feetype is "1" for ChargePlay and empty for Preview or a null charge type.
                String feetype = "";
                if (m40chargeType == PlayType.ChargePlay) {
                    feetype = "1";
                }
                String adversion = m40Adversion;
                String adurl = m40Adurl;
                String playUrlVersion = m40PlayUrlVersion;
                String authInterfaceVersion = m40AuthInterfaceVersion;
                LogUtil.d("GetUrlTask40--->start getplayurl");
                // pid is passed twice, once in its own position and again after
                // authInterfaceVersion; the result may be null, which prepare(Ad) reports as an
                // auth failure.
                Ad ad = AuthManager.GetInstance().getPlayUrl40(aid, mclassify,
                        sid, msid, mid, pid, playtype, adversion, adurl,
                        playUrlVersion, authInterfaceVersion, pid, jumpplay,
                        channelCode, feetype);

                LogUtil.d("GetUrlTask40-->mid-->" + mid);
                LogUtil.d("GetUrlTask40-->m40mid-->" + m40mid);
                // Any prepareFilm during the request (another film, msid or bitrate) raises the
                // serial, so the URL is requested again with the newer values.
                if (serial == m40PlayDataSerial) {
                    isGetUrlTask40Running = false;
                    return ad;
                }
            } while (true);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtil.d("GetUrlTask40-->onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Ad result) {
            LogUtil.d("GetUrlTask40-->onPostExecute");
            isGetUrlTask40Running = false;
            // A later EPG or live prepare has replaced the film, so its URL is not played.
            if (isCancelled() || mPlayerType != PlayerType.FILM_MIRONO) {
                LogUtil.d("GetUrlTask40-->onPostExecute--->isCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                return;
            }
            prepare(result);
        }

        @Override
        protected void onCancelled() {
            if (mGetUrlTask40 == this)
                isGetUrlTask40Running = false;
            LogUtil.d("GetUrlTask40-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }

    }

    /**
     * A new report is created and initialised when none exists, no player is built yet, or the
     * requested type differs from the built player's type; otherwise the existing report is kept.
     */
    private void setPlayerType(PlayerType type) {
        mPlayerType = type;
        if (mReport == null || mCurrentPlayerType == null
                || mCurrentPlayerType != mPlayerType) {
            mReport = MironoPlayerFactory.getPlayReport(mPlayerType);
            mReport.initReport(mContext, apkVersionCode, appid);
        }
    }

    /**
     * Runs on the UI thread from onPostExecute and is the only path from either URL task to the
     * player.
     */
    private void prepare(Ad ad) {
        if (ad != null) {
            // The Ad counts as failed only when its status is not "0" and its URL is null or
            // empty; a non-"0" status with a URL still plays.
            if (!"0".equals(ad.getStatus())
                    && TextUtils.isEmpty(ad.getPlayUrl())) {
                // 获取播放地址错误，异步通知给业务侧 Status!=0且PlayUrl==null或者""
                if (mMironoMediaPlayerListener != null) {
                    mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,
                            PLAY_AUTH_ERROR, ERROR_PLAY_AUTH_ERROR,
                            ad.getStatus(), ad.getResultDesc());
                }
            } else {
                // Auth end is reported with -1 as the time, unlike prepareEpgXml, which passes the
                // caller's time.
                if (mReport != null) {
                    mReport.notifyPlayAuthEnd(ad.getPlayUrl(), ad.getAuthCode(),
                            -1);
                }
                prepare(ad.getPlayUrl());
            }
        } else {
            // A null Ad means no Ad came back at all, so the listener gets the auth-failure code
            // with a placeholder status and an empty description.
            LogUtil.d("prepare-->ad==null");
            if (mMironoMediaPlayerListener != null) {
                mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,
                        PLAY_AUTH_ERROR, ERROR_PLAY_AUTH_FAIL, "0000000000",
                        "");
            }
        }
    }

    /**
     * 初始化播放器并开始准备播放
     */
    private void prepare(String url) {
        // initPlayer must run first so mPlayer matches mPlayerType before the URL is passed on.
        initPlayer();
        if (mPlayer != null) {
            mPlayer.prepare(url, mExtMap);
        }
    }

    private void initPlayer() {
        // The player is rebuilt only on a type change or after a release or recycle; same-type
        // prepares reuse the existing player.
        if (mCurrentPlayerType == null || mCurrentPlayerType != mPlayerType) {
            if (mPlayer != null)
                mPlayer.recycle();
            // Clears every child view, including the initial SurfaceView, before the new player is
            // given this layout.
            removeAllViews();
            mPlayer = MironoPlayerFactory.getPlayer(mPlayerType);
            // The current listener and report are bound at build time, so changing the listener
            // later does not reach an already built player.
            mPlayer.initPlayer(MironoMediaPlayer.this, mContext,
                    mMironoMediaPlayerListener, mReport);
            mCurrentPlayerType = mPlayerType;
        }
    }

    /**
     * 从指定位置启动播放
     */
    public void start(int millisec) {
        // This and the following control methods are no-ops until a prepare has built a player.
        if (mPlayer != null)
            mPlayer.start(millisec);
    }

    /**
     * 跳转
     *
     * @param msec
     */
    public void seekTo(int msec) {
        if (mPlayer != null)
            mPlayer.seekTo(msec);
    }

    /**
     * 启动播放
     */
    public void start() {
        if (mPlayer != null)
            mPlayer.start();
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mPlayer != null)
            mPlayer.pause();
    }

    /**
     * 暂停不缓冲广告
     */
    public void pauseNoAd() {
        if (mPlayer != null)
            mPlayer.pauseNoAd();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mPlayer != null)
            mPlayer.stop();
    }

    /**
     * 设置循环播放
     */
    public void setLooping(boolean looping) {
        if (mPlayer != null)
            mPlayer.setLooping(looping);
    }

    /**
     * 重置播放器
     */
    public void reset() {
        if (mPlayer != null)
            mPlayer.reset();
    }

    /**
     * 回收所有对象
     */
    public void release() {
        // cancel(true) stops onPostExecute from preparing the player; the running flags are
        // cleared here, as onCancelled runs later, so a prepare right after starts a new task.
        if (mGetUrlTask != null) {
            mGetUrlTask.cancel(true);
        }
        if (mGetUrlTask40 != null) {
            mGetUrlTask40.cancel(true);
        }
        isGetUrlTaskRunning = false;
        isGetUrlTask40Running = false;
        // mReport is cleared only with a player, so the next setPlayerType creates a new report.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mReport = null;
        }
        // Cleared in every case, so the next prepare builds a new player even if the type is
        // unchanged.
        mCurrentPlayerType = null;
    }

    /**
     * Same as release, but the player gets releaseNoRecycle and mPlayer is kept, so the next
     * initPlayer recycles that old player before building a new one.
     */
    public void releaseNoRecycle() {
        if (mGetUrlTask != null) {
            mGetUrlTask.cancel(true);
        }
        if (mGetUrlTask40 != null) {
            mGetUrlTask40.cancel(true);
        }
        isGetUrlTaskRunning = false;
        isGetUrlTask40Running = false;
        if (mPlayer != null) {
            mPlayer.releaseNoRecycle();
            mReport = null;
        }
        mCurrentPlayerType = null;
    }

    /**
     * Clears mCurrentPlayerType as release does, so the next prepare builds a new player.
     */
    public void recycle() {
        // Leaves the URL tasks, their flags and mReport untouched, so a task still running can
        // prepare a new player afterwards.
        if (mPlayer != null) {
            mPlayer.recycle();
            mPlayer = null;
        }
        mCurrentPlayerType = null;
    }

    /**
     * 获取当前播放位置，无播放器时返回0
     */
    public int getCurrentPosition() {
        // These getters return 0, IDLE or false when no player exists, so they are safe to call
        // before the first prepare or after release.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取播放时长，无播放器时返回0
     */
    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    /**
     * @return 获取播放器当前状态
     */
    public Status getCurrentStatus() {
        return mPlayer != null ? mPlayer.getCurrentStatus() : Status.IDLE;
    }

    /**
     * 按键交给当前播放器处理
     *
     * @param keyCode
     * @return 无播放器时返回false
     */
    public boolean onKeyDown(int keyCode) {
        return mPlayer != null ? mPlayer.onKeyDown(keyCode) : false;
    }

    /**
     * 视频高度
     */
    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }

    /**
     * 视频宽度
     */
    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer != null)
            mPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * @param width
     *            surfaceView的宽度
     * @param height
     *            surfaceView的高度
     */
    public void setSurfaceHolderFixedSize(int width, int height) {
        if (mPlayer != null)
            mPlayer.setSurfaceHolderFixedSize(width, height);
    }

    /**
     * 切换为全屏或小屏显示
     *
     * @param full
     *            true：视频全屏 <br/>
     *            false：视频小屏
     */
    public void changeVideoSize(boolean full) {
        if (mPlayer != null) {
            mPlayer.changeVideoSize(full);
        }
    }


    /**
     * 是否为全屏状态<br/>
     *
     * @return true：全屏状态 <br/>
     * false：非全屏状态
     */
    public boolean isFullScreen() {
        return mPlayer != null ? mPlayer.isFullScreen() : false;
    }

    /**
     * Read by GetUrlTask on its worker thread while building each URL, so a change affects passes
     * that start after it.
     */
    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
