/*
 * Members that would run native code return at once with fixed results instead. Failures put their
 * message in err[0] when the array has a slot and return 60015, and the handle makers return 0.
 * The delete calls do nothing, vadSpit returns -1, useVad and vadIsStrip return 0, and the
 * supported core list is empty. No callback passed in is ever called, and setDelegate only stores
 * its callback.
 */
package com.lanvatia.agnnative;

/**
 * Stand-in for the speech-scoring vendor's native library (libchivoxagnnative), which can't be had:
 * the same members as src/main/java/com/lanvatia/agnnative/AgnNative.java, in plain Java. The
 * licence (provision) check always refuses, and the scoring kernel, VAD and audio encoder are not
 * available; only the sound intensity of 16-bit PCM is computed.
 */
public class AgnNative {
  public static final int KERNEL_RESULT_JSON = 0;
  public static final int KERNEL_RESULT_BIN = 1;
  public static final int KERNEL_CONTINUE_JSON = 2;
  public static final int KERNEL_END_JSON = 3;

  private static final String REFUSED = "licence refused (speech-scoring stand-in)";
  private static final String UNAVAILABLE = "native engine not available (speech-scoring stand-in)";
  private static final int ERR = 60015;

  private static Delegate delegate;

  public interface VadSpitCallback { void call(byte[] whole); }

  public static int useVad() { return 0; }
  public static long vadNew(String cfg, String[] err) { return fail(err, UNAVAILABLE); }
  public static void vadDelete(long handle) {}
  public static int vadStart(long handle, String usrCfg, String[] err) { return code(err, UNAVAILABLE); }
  public static int vadFeed(long handle, byte[] audio, int audioBytes, String[] err) { return code(err, UNAVAILABLE); }
  public static int vadSpit(long handle, VadSpitCallback cb) { return -1; }
  public static int vadIsStrip(long handle) { return 0; }
  public static int vadStop(long handle, String[] err) { return code(err, UNAVAILABLE); }
  public static int vadReset(long handle, String[] err) { return code(err, UNAVAILABLE); }

  public interface KernelCallback { void call(int dataType, byte[] data); }
  public static String[] kernelSupportedCoreTypes() { return new String[0]; }
  public static long kernelNew(String cfg, String[] err) { return fail(err, UNAVAILABLE); }
  public static void kernelDelete(long handle) {}
  public static int kernelStart(long handle, String cfg, KernelCallback cb, String[] err) { return code(err, UNAVAILABLE); }
  public static int kernelFeed(long handle, byte[] audio, int audioBytes, String[] err) { return code(err, UNAVAILABLE); }
  public static int kernelStop(long handle, String[] err) { return code(err, UNAVAILABLE); }
  public static int kernelCancel(long handle, String[] err) { return code(err, UNAVAILABLE); }
  public static long provisionNewRaw(byte[] raw, int len, String[] err) { return fail(err, REFUSED); }
  public static long provisionNewBase64(byte[] b64, int len, String[] err) { return fail(err, REFUSED); }
  public static void provisionDelete(long handle) {}
  public static int getDeviceId(long handle, String[] did, String[] err) { return code(err, REFUSED); }
  public static int authVerify(long handle, String srvRspBase64, String[] err) { return code(err, REFUSED); }

  /** Level of n bytes of 16-bit little-endian PCM, in dB of the RMS sample value (0 for silence). */
  public static float soundIntensity(byte[] pcm, int n) {
    int samples = Math.min(n, pcm.length) / 2;
    if (samples == 0) return 0f;
    double sum = 0;
    for (int i = 0; i < samples; i++) {
      int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
      sum += (double) s * s;
    }
    double rms = Math.sqrt(sum / samples);
    return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
  }

  public interface Delegate { int call(String method, String arg0, String[] err_name, String[] err_what); }
  public static void setDelegate(Delegate cb) { delegate = cb; }

  public interface AudioEncCallback { void call(byte[] out, byte[] err); }
  public static long audioEncNew(AudioEncCallback cb, String[] err_name) { return fail(err_name, UNAVAILABLE); }
  public static void audioEncDelete(long h) {}
  public static int audioEncStart(long h, String cfg, String[] err_name) { return code(err_name, UNAVAILABLE); }
  public static int audioEncStop(long h, String[] err_name) { return code(err_name, UNAVAILABLE); }
  public static int audioEncEncode(long h, byte[] audio, int audio_off, String[] err_name) { return code(err_name, UNAVAILABLE); }

  private static long fail(String[] err, String message) {
    code(err, message);
    return 0;
  }

  private static int code(String[] err, String message) {
    if (err != null && err.length > 0) err[0] = message;
    return ERR;
  }
}
