/*
 * Wraps a native engine held by CommonSdk and runs one evaluation at a time on it. Static create
 * builds the Engine on a new thread and reports through CreateCallback. Each instance then routes
 * start, feed, stop and cancel to an Eval chosen by the AudioSrc type, all under
 * synchronized(this). Static helpers read the device id and ask aiengine_opt for provision or
 * serial-number JSON. Serial numbers are cached in a file per appKey. LogUpper records each public
 * call and its outcome.
 */
package com.lanvatia.aiengine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lanvatia.AIEngine;
import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.CommonSdk;
import com.lanvatia.aiengine.inner.ErrIdException;
import com.lanvatia.aiengine.inner.FUN;
import com.lanvatia.aiengine.inner.LogUpper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class Engine {
    public static final String LOG_TAG = "lanvatia";

    public static final SdkInfo sdkInfo = SdkInfo.singleton();

  public static class OPT {
    /**
     * Throws NullPointerException before any native call if egn is null. A negative rc yields
     * null. Otherwise rc is the number of bytes in the 64-byte buffer to decode as UTF-8.
     */
    public static String getWifiMAC(Context appCtx, Engine egn) {
      byte[] outB = new byte[64];
      if(egn == null) { throw new NullPointerException("param 'engine' should not null"); }
      int rc = AIEngine.aiengine_opt(egn.mInnerEgn.cEngine(), AIEngine.AIENGINE_OPT_GET_MAC_ADDR, outB, outB.length);
      if(rc < 0) { return null; }
      return FUN.bytesToUTF8String(outB, rc);
    }
  }

  public static boolean setLogFile(File file) { return AILog.setLogFile(file); }
  public static File getLogFile() { return AILog.getLogFile(); }

  /**
   * A non-zero rc is logged and returns null. On success, only the bytes up to the length
   * FUN.strLen reports are decoded, so trailing zero bytes of the 128-byte buffer are dropped.
   */
  public static String getDeviceId(Context appCtx) {
    byte[] outB = new byte[128];
    Arrays.fill(outB, (byte)0);
    int rc = AIEngine.aiengine_get_device_id(outB, appCtx);
    if(0 != rc) {
      AILog.e(LOG_TAG, "getDeviceId: aiengine_get_device_id() rc: " + String.valueOf(rc));
      return null;
    }
    String did = new String(outB, 0, FUN.strLen(outB, outB.length), FUN.UTF8_CHARSET);
    AILog.i(LOG_TAG, "getDeviceId: " + did);
    return did;
  }

  /**
   * see {@link #getProvision(Context, Engine, JSONObject)}
   */
  @Deprecated
  public static JSONObject getProvision(final Context appCtx, JSONObject paramJson) {
    // First calls forceCommonSdkPreGetDeviceId, then passes a null engine, which makes the native
    // call use handle 0.
    forceCommonSdkPreGetDeviceId(appCtx);
    return _innerGetProvision(appCtx, null, paramJson);
  }

  public static JSONObject getProvision(final Context appCtx, Engine egn, JSONObject paramJson) {
    if(null == egn){ throw new NullPointerException("param 'engine' should not null"); }
    return _innerGetProvision(appCtx, egn, paramJson);
  }

  /**
   * The do/while(false) block acts as a breakable region: each failure sets retMsg and breaks out.
   * Failures produce a JSONObject holding only "error". null is returned only if putting that key
   * throws.
   */
  private static JSONObject _innerGetProvision(final Context appCtx, final Engine egn, JSONObject paramJson) {
    JSONObject retJson = new JSONObject();

    JSONObject ret = null;
    String retMsg = null;
    do{
      if(null == paramJson){ retMsg = "the 'input' is null"; break; }
      String paramJsonStr = null;
      try{ paramJsonStr = paramJson.toString(2); }
      catch(JSONException e){ retMsg = "encode 'input' to string fail"; break; }
      final Charset UTF8Cs = FUN.UTF8_CHARSET;
      byte[] paramJsonB = paramJsonStr.getBytes(UTF8Cs);
      // One buffer carries the input JSON in and receives the output in place, and it is never
      // smaller than 4096 bytes. For example, a 100-byte input is copied into a 4096-byte zeroed
      // buffer, and a 5000-byte input gets a buffer of exactly 5000 bytes.
      int prvBLen = Math.max(4096, paramJsonB.length);
      byte[] prvB = new byte[prvBLen];
      Arrays.fill(prvB, (byte)0);
      System.arraycopy(paramJsonB, 0, prvB, 0, paramJsonB.length);
      // Without an engine, handle 0 is passed to aiengine_opt.
      final long chEgn = (null != egn) ? egn.innerEgn().cEngine() : 0;
      int prvSz = AIEngine.aiengine_opt(chEgn, AIEngine.AIENGINE_OPT_GET_SERIAL_NUMBER, prvB, prvB.length);
      if(prvSz <= 0){ retMsg = "aiengine_opt() rc: " + String.valueOf(prvSz); break; }
      // Clamping to the buffer length stops a reported size larger than the buffer from making the
      // String constructor throw.
      String prvStr = new String(prvB, 0, Math.min(prvSz, prvB.length), UTF8Cs);
      prvStr = prvStr.trim();
      if(prvStr.isEmpty()){ retMsg = "aiengine_opt() output empty"; break; }
      // Unparseable output returns a fixed error message right away, instead of falling through to
      // the retMsg path below.
      try{ ret = new JSONObject(prvStr); }
      catch(JSONException e){
        AILog.e(LOG_TAG, "reProvision: error, aiengine_opt() output invalid json: " + prvStr);
        try{ retJson.put("error", "aiengine_opt() output invalid json"); }
        catch(JSONException e1){ return null; }
        return retJson;
      }
    }
    while(false);
    if(null == ret){
      AILog.e(LOG_TAG, "reProvision: error, " + retMsg);
      try{ retJson.put("error", retMsg); }
      catch(JSONException e){ return null; }
      return retJson;
    }
    return ret;
  }

  /**
   * see {@link #getSerialNumber(Context, Engine, JSONObject)}
   */
  @Deprecated
  public static JSONObject getSerialNumber(Context appCtx, JSONObject paramJson) {
    forceCommonSdkPreGetDeviceId(appCtx);
    return _innerGetSerialNumber(appCtx, null, paramJson);
  }

  public static JSONObject getSerialNumber(final Context appCtx, Engine egn, JSONObject paramJson) {
    if(null == egn){ throw new NullPointerException("param 'engine' should not null"); }
    return _innerGetSerialNumber(appCtx, egn, paramJson);
  }

  /**
   * Tries the file cached for the request's appKey first. On a miss it calls aiengine_opt, parses
   * the reply and writes any serialNumber to the cache. Every exit path, including errors, appends
   * the returned JSON to LogUpper.
   */
  private static JSONObject _innerGetSerialNumber(final Context appCtx, final Engine egn, JSONObject paramJson) {
    String logPrm = (null==paramJson) ? null : paramJson.toString();
    LogUpper.singleton().append("Engine.getSerialNumber", (null==logPrm) ? "null" : logPrm);

    JSONObject retJson = new JSONObject();

    JSONObject ret = null;
    String retMsg = null;
    String appKey = null;
    do{
      if(null == paramJson){ retMsg = "the 'input' is null"; break; }

      //如果文件已保存，则直接使用
      try{ appKey = paramJson.getString("appKey"); } catch(JSONException e){ e.printStackTrace(); }
      // A non-empty cached value is returned as {"serialNumber": value} with no native call.
      String sNum = _readSavedSerialNumber(appCtx, appKey);
      if (null != sNum && !sNum.isEmpty()) {
          try {
              retJson.put("serialNumber", sNum);
              AILog.i(LOG_TAG, "getSerialNumber: " + retJson.toString());
              String logRet = retJson.toString();
              LogUpper.singleton().append("Engine.getSerialNumber_ret", (null==logRet) ? "null" : logRet);
              return retJson;
          }
          catch (JSONException e) {
              AILog.e(LOG_TAG, "getSerialNumber: JSONException " + e.getMessage());
              String logRet = retJson.toString();
              LogUpper.singleton().append("Engine.getSerialNumber_ret", (null==logRet) ? "null" : logRet);
              return null;
          }
      }

      String paramJsonStr = null;
      try{ paramJsonStr = paramJson.toString(2); }
      catch(JSONException e){ retMsg = "encode 'input' to string fail"; break; }
      final Charset UTF8Cs = FUN.UTF8_CHARSET;
      byte[] paramJsonB = paramJsonStr.getBytes(UTF8Cs);
      // The +1 keeps room for a terminating zero byte. A 4200-byte input gets a 4201-byte buffer,
      // while anything up to 4095 bytes still gets 4096.
      int prvBLen = Math.max(4096, paramJsonB.length+1/*paramJsonStr or ret_str result with '\0'*/);
      byte[] prvB = new byte[prvBLen];
      Arrays.fill(prvB, (byte)0);
      System.arraycopy(paramJsonB, 0, prvB, 0, paramJsonB.length);
      final long chEgn = (null != egn) ? egn.innerEgn().cEngine() : 0;
      int prvSz = AIEngine.aiengine_opt(chEgn, AIEngine.AIENGINE_OPT_GET_SERIAL_NUMBER, prvB, prvB.length);
      {
        // The inner Math.max(0, …) turns a negative rc into an empty log string. Without it, new
        // String would throw before the rc check below.
        String logParam = new String(prvB, 0, Math.max(0, Math.min(prvSz, FUN.strLen(prvB, prvB.length))), UTF8Cs);
        LogUpper.singleton().append("aiengine_opt_ret", (null==logParam) ? "null" : logParam);
      }
      if(prvSz <= 0){ retMsg = "aiengine_opt() rc: " + String.valueOf(prvSz); break; }
      // The text ends at whichever comes first: the size the native call returned or the first
      // zero byte in the buffer.
      String prvStr = new String(prvB, 0, Math.min(prvSz, FUN.strLen(prvB, prvB.length)), UTF8Cs);
      prvStr = prvStr.trim();
      if(prvStr.isEmpty()){ retMsg = "aiengine_opt() output empty"; break; }
      try{ ret = new JSONObject(prvStr); }
      catch(JSONException e){
        AILog.e(LOG_TAG, "getSerialNumber: error, aiengine_opt() output invalid json: " + prvStr);
        try{ retJson.put("error", "aiengine_opt() output invalid json"); }
        catch(JSONException e1){
          String logRet = retJson.toString();
          LogUpper.singleton().append("Engine.getSerialNumber_ret", (null==logRet) ? "null" : logRet);
          return null;
        }
        String logRet = retJson.toString();
        LogUpper.singleton().append("Engine.getSerialNumber_ret", (null==logRet) ? "null" : logRet);
        return retJson;
      }
    }
    while(false);
    if(null == ret){
      AILog.e(LOG_TAG, "getSerialNumber: error, " + retMsg);
      try{ retJson.put("error", retMsg); }
      catch(JSONException e){
        String logRet = retJson.toString();
        LogUpper.singleton().append("Engine.getSerialNumber_ret", (null==logRet) ? "null" : logRet);
        return null;
      }
      String logRet = retJson.toString();
      LogUpper.singleton().append("Engine.getSerialNumber_ret", (null==logRet) ? "null" : logRet);
      return retJson;
    }

    //保存文件
    try {
      if (ret.has("serialNumber")) {
        // A serialNumber equal to this constant is still returned to the caller but is never
        // written to the cache file.
        final String SN_ILLEGAL_DEFAULT = "59e9-e290-2ee6-0048-4ba0";
        String sNum = ret.getString("serialNumber");
        if (null != sNum && !sNum.equals(SN_ILLEGAL_DEFAULT)) {
          File saveFile = _getSerialNumberSaveFile(appCtx, appKey);
          if (null != saveFile) {
            try {
              // A write failure is only logged; the parsed result is still returned.
              FUN.saveStringFile(saveFile, sNum);
            } catch (IOException e) {
              AILog.e(LOG_TAG, "save serialNumber fail: " + e.getMessage());
            }
          } else {
            AILog.e(LOG_TAG, "save serialNumber fail: file is null");
          }
        }
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    AILog.i(LOG_TAG, "getSerialNumber: " + ret.toString());
    String logRet = ret.toString();
    LogUpper.singleton().append("Engine.getSerialNumber_ret", (null==logRet) ? "null" : logRet);
    return ret;
  }

  /**
   * Returns null for a null or blank appKey. The trimmed key goes into the name, so " abc " maps
   * to lanvatia_serial_number_abc.txt. The external files dir is used when storage is mounted, and
   * internal storage otherwise.
   */
  private static File _getSerialNumberSaveFile(Context appCtx, String appKey) {
    File saveFile = null;
    do{
      if(null == appKey){ break; }
      appKey = appKey.trim();
      if(appKey.isEmpty()){ break; }
      File fOuterDir = null;
      String sdcardStatus = Environment.getExternalStorageState();
      if(sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
        fOuterDir = appCtx.getExternalFilesDir(null);
      }
      // The internal files directory is used when storage is not mounted or getExternalFilesDir
      // returns null.
      if(null == fOuterDir) fOuterDir = appCtx.getFilesDir(); //外部存储失败时用内部的file路径
      if(null != fOuterDir){
        String fnm = "lanvatia_serial_number_"+appKey+".txt";
        saveFile = new File(fOuterDir, fnm);
      }
    }
    while(false);

    AILog.i(LOG_TAG, "serialNumber file: " + ((null != saveFile) ? saveFile.getAbsolutePath() : null));
    return saveFile;
  }
  /**
   * Returns null when the key is null or blank, when no file exists, or when reading throws. The
   * read error is logged, not rethrown.
   */
  private static String _readSavedSerialNumber(Context appCtx, String appKey) {
    String sNum = null;
    {
      File saveFile = _getSerialNumberSaveFile(appCtx, appKey);
      if(null != saveFile && saveFile.exists()){
        try {
          sNum = FUN.readStringFile(saveFile);
        } catch (IOException e) {
          AILog.e(LOG_TAG, "_readSavedSerialNumber fail: " + e.getMessage());
        }
      }
    }

    AILog.i(LOG_TAG, "saved serialNumber: " + sNum);
    return sNum;
  }

  /**
   * Returns true when there is nothing to delete, including a null or blank appKey. Otherwise it
   * returns File.delete's result.
   */
  public static boolean clearSavedSerialNumber(Context appCtx, String appKey) {
    AILog.i(LOG_TAG, "clearSavedSerialNumber of appKey: " + appKey);
    File saveFile = _getSerialNumberSaveFile(appCtx, appKey);
    if(null != saveFile && saveFile.exists()) {
      return saveFile.delete();
    }
    return true;
  }

  /**
   * Read and written only under _LogUpperPresetLock, so concurrent create calls run the preset at
   * most once.
   */
  private static boolean _LogUpperDidPreset = false;
  private static final Object _LogUpperPresetLock = new Object();
  /**
   * A JSONException skips only the app key, and the device id is still set. The flag is set even
   * if sdkCfg had no appKey, so a later create with a key does not update LogUpper.
   */
  private static void _LogUpperPresetOnce(Context appCtx, JSONObject sdkCfg){
    LogUpper logUpper = LogUpper.singleton();
    synchronized (_LogUpperPresetLock) {
      if(!_LogUpperDidPreset) {
        do{
          try {
            if(null != sdkCfg && sdkCfg.has("appKey")){
              logUpper.setAppKey(sdkCfg.getString("appKey"));
            }
          } catch (JSONException e) {
            break;
          }
        }
        while(false);
        logUpper.setDeviceId(getDeviceId(appCtx));
        _LogUpperDidPreset = true;
      }
    }
  }

  public interface CreateCallback {
    void onSuccess(Engine egn);
    void onFail(RetValue rv);
  }

  /**
   * The wrapper version is pushed with handle 0 on the caller's thread, before construction
   * starts. The Engine itself is built on a new thread, so both callbacks run on that thread, not
   * the caller's. An ErrIdException becomes a RetValue for onFail.
   */
  public static void create(final Context appCtx, JSONObject sdkCfg, final CreateCallback cb) {
    final String cfgText = (null == sdkCfg) ? null : sdkCfg.toString();
    AILog.i(LOG_TAG, "Engine.create(): " + cfgText);
    _LogUpperPresetOnce(appCtx, sdkCfg);
    LogUpper.singleton().append("Engine.create", (null == cfgText ? "null" : cfgText));
    {
      //set the wrapper version before the engine is created
      byte[] verWrapB = Engine.sdkInfo.version.getBytes(Charset.forName("UTF-8"));
      AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_SET_VERSION_WRAP, verWrapB, verWrapB.length);
    }
    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          byte[] outB = new byte[128];
          // The device id is read before and after construction only for the LogUpper entries;
          // both rc values are ignored.
          int rc = AIEngine.aiengine_get_device_id(outB, appCtx);
          String did = new String(outB, 0, FUN.strLen(outB, outB.length), FUN.UTF8_CHARSET);
          LogUpper.singleton().append("Before Engine.create", "deviceid :" + did);
          final Engine egn = new Engine(appCtx, cfgText);
          AILog.i(LOG_TAG, "create engine success <" + String.valueOf(egn.hashCode()) + ">");
          LogUpper.singleton().append("Engine.create_cb", "ok");
          // Clearing the first byte means the second read decodes to empty text if
          // aiengine_get_device_id writes nothing, rather than repeating the first id.
          outB[0] = 0;
          rc = AIEngine.aiengine_get_device_id(outB, appCtx);
          did = new String(outB, 0, FUN.strLen(outB, outB.length), FUN.UTF8_CHARSET);
          LogUpper.singleton().append("Before Engine.create", "deviceid :" + did);
          if(null != cb) { cb.onSuccess(egn); }
        }
        catch (ErrIdException e) {
          RetValue rv = RetValue.err(e.errId, e.error, e.getCause());
          AILog.e(LOG_TAG, "create engine fail: " + rv.toString());
          LogUpper.singleton().append("Engine.create_cb", rv.toString());
          if(null != cb) { cb.onFail(rv); }
        }
      }
    });

    t.start();
  }


  /**
   * A null context or config fails with error id 900002 before the native engine is created. An
   * ErrIdException from aiengine_new propagates to create's catch.
   */
  private Engine(Context appCtx, String sdkCfg) throws ErrIdException {
    mDestroyed = false;

    if(null == appCtx){ throw ErrIdException.e(900002, "the argument 'context' is null"); }
    if(null == sdkCfg){ throw ErrIdException.e(900002, "the argument 'cfg' is null"); }
    mInnerEgn.aiengine_new(sdkCfg, appCtx);
  }

  /**
   * Runs only when READ_PHONE_STATE is granted; the id it fetches is discarded.
   */
  private static void forceCommonSdkPreGetDeviceId(final Context appCtx) {
    do{
      if (PackageManager.PERMISSION_GRANTED != appCtx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
        break;
      }
      byte[] outB = new byte[128];
      AIEngine.aiengine_get_device_id(outB, appCtx);
    }
    while (false);
  }


  /**
   * Owns the native engine. cEngine() supplies the handle passed to aiengine_opt, and destroy
   * releases it.
   */
  private final CommonSdk mInnerEgn = new CommonSdk();
  private boolean mDestroyed = false;
  public boolean isDestroyed(){ return mDestroyed; }

  public CommonSdk innerEgn(){ return mInnerEgn; }

  /**
   * The most recently started evaluation. It is replaced only by a successful start and cleared
   * only by cancel or destroy, so it outlives stop.
   */
  Eval _curEval = null;

  /**
   * A second start is refused with 900005 while the current Eval is neither stopped nor
   * terminated. A null audioSrc means OuterFeed (EvalByFeed). InnerRecorder means EvalByRecord,
   * and any other type fails with 900002. The new Eval becomes current only when its start returns
   * errId 0, so a failed start leaves the previous one in place.
   */
  public RetValue start(final Context appCtx, AudioSrc audioSrc, StringBuilder method, JSONObject params, EvalResultListener lst) {
    AILog.i(LOG_TAG, "Engine.start()");
    String logPrm = (null==params) ? null : params.toString();
    LogUpper.singleton().append("Engine.start", (null==logPrm) ? "null" : logPrm);
    synchronized (this) {
      if (null != _curEval && !_curEval.isStopped() && !_curEval.isTerminated()) { //阻止同时eval流程
        RetValue rv = RetValue.err(900005, "don't call 'start' repeatedly");
        LogUpper.singleton().append("Engine.start_ret", rv.toString());
        return rv;
      }

      if(null == audioSrc){ audioSrc = new AudioSrc.OuterFeed(); }
      Eval eval;
      if(audioSrc instanceof AudioSrc.OuterFeed){ eval = new EvalByFeed(this); }
      else if(audioSrc instanceof AudioSrc.InnerRecorder){ eval = new EvalByRecord(this, (AudioSrc.InnerRecorder) audioSrc); }
      else{
        RetValue rv = RetValue.err(900002, "the argument 'audioSrc' is in invalid type");
        LogUpper.singleton().append("Engine.start_ret", rv.toString());
        return rv;
      }

      RetValue rv = eval.start(appCtx, method, params, lst);
      if(0 != rv.errId){
        LogUpper.singleton().append("Engine.start_ret", rv.toString());
        return rv;
      }
      _curEval = eval;
      LogUpper.singleton().append("Engine.start_ret", "ok "+method.toString());
      return rv;
    }
  }

  /**
   * Delegates to the current Eval whatever its state, leaving that Eval to reject feeding after
   * stop. Unlike the other calls, feed writes nothing to LogUpper.
   */
  public RetValue feed(final byte[] audio, int len) {
    AILog.i(LOG_TAG, "Engine.feed()");
    synchronized (this) {
      if (null != _curEval) {
        return _curEval.feed(audio, len);
      }
      RetValue rv = RetValue.err(900005, "don't call 'feed' before start ok");
      return rv;
    }
  }

  /**
   * _curEval is kept after stop, so a later feed or stop still reaches the same Eval. start
   * accepts a new evaluation once isStopped reports true.
   */
  public RetValue stop() {
    AILog.i(LOG_TAG, "Engine.stop()");
    LogUpper.singleton().append("Engine.stop", null);
    synchronized (this) {
      if (null != _curEval) {
        RetValue rv = _curEval.stop();
        if(0 != rv.errId){
          LogUpper.singleton().append("Engine.stop_ret", rv.toString());
          return rv;
        }
        LogUpper.singleton().append("Engine.stop_ret", "ok");
        return rv;
      }
      RetValue rv = RetValue.err(900005, "don't call 'stop' before start ok");
      LogUpper.singleton().append("Engine.stop_ret", rv.toString());
      return rv;
    }
  }

  /**
   * With a current Eval, only that Eval is cancelled and then dropped. With none,
   * aiengine_cancel_all is applied to the whole native engine.
   */
  public void cancel() {
    AILog.i(LOG_TAG, "Engine.cancel()");
    LogUpper.singleton().append("Engine.cancel", null);
    synchronized (this) {
      if (null != _curEval) {
        _curEval.cancel();
        _curEval = null;
      } else {
        mInnerEgn.aiengine_cancel_all();
      }
      LogUpper.singleton().append("Engine.cancel_ret", null);
    }
  }

  /**
   * mDestroyed makes a repeated call skip the teardown and only log and flush. Any running Eval is
   * cancelled before aiengine_delete, so no evaluation uses a deleted native engine.
   */
  public void destroy() {//destroy可重复调用
    AILog.i(LOG_TAG, "Engine.destroy()");
    LogUpper.singleton().append("Engine.destroy", null);
    synchronized (this) {
      if (!mDestroyed) {
        AILog.i(LOG_TAG, "destroy engine <"+String.valueOf(this.hashCode())+">");
        if (null != _curEval) {
          _curEval.cancel();
          _curEval = null;
        }
        mInnerEgn.aiengine_delete();
        mDestroyed = true;
      }
      LogUpper.singleton().append("Engine.destroy_ret", null);
      LogUpper.singleton().flush();
    }
  }

  /**
   * Runs destroy when the object is garbage-collected. After an explicit destroy, this call only
   * logs and flushes.
   */
  @Override
  public void finalize() throws Throwable {
    destroy();
    super.finalize();
  }
}
