package com.lanvatia.agnnative;

public class AgnNative {
  public static final int KERNEL_RESULT_JSON = 0;
  public static final int KERNEL_RESULT_BIN = 1;
  public static final int KERNEL_CONTINUE_JSON = 2;
  public static final int KERNEL_END_JSON = 3;

  /**
   * Invoked from vadSpit with a byte array. vadSpit's int return is separate from what the
   * callback receives.
   */
  public interface VadSpitCallback { void call(byte[] whole); }

  public static native int useVad();
  /**
   * Each String[] parameter is an array that native code can write into, the only way a Java
   * method can hand back an extra String. Callers read the array after the call returns.
   */
  public static native long vadNew(String cfg, String[] err);
  public static native void vadDelete(long handle);
  public static native int vadStart(long handle, String usrCfg, String[] err);
  public static native int vadFeed(long handle, byte[]audio, int audioBytes, String[] err);
  public static native int vadSpit(long handle, VadSpitCallback cb);
  public static native int vadIsStrip(long handle);
  public static native int vadStop(long handle, String[] err);
  public static native int vadReset(long handle, String[] err);

  public interface KernelCallback { void call(int dataType, byte[] data); }
  public static native String[] kernelSupportedCoreTypes();
  public static native long kernelNew(String cfg, String[] err);
  public static native void kernelDelete(long handle);
  /**
   * The callback is bound when the kernel starts, so feed, stop and cancel take only the handle.
   */
  public static native int kernelStart(long handle, String cfg, KernelCallback cb, String[] err);
  public static native int kernelFeed(long handle, byte[]audio, int audioBytes, String[] err);
  public static native int kernelStop(long handle, String[] err);
  public static native int kernelCancel(long handle, String[] err);
  public static native long provisionNewRaw(byte[]raw, int len, String[] err);
  public static native long provisionNewBase64(byte[]b64, int len, String[] err);
  public static native void provisionDelete(long handle);
  public static native int getDeviceId(long handle, String[] did, String[] err);
  public static native int authVerify(long handle, String srvRspBase64, String[] err);

  public static native float soundIntensity(byte[]pcm, int n);

  public interface Delegate { int call(String method, String arg0, String[] err_name, String[] err_what); }
  public static native void setDelegate(Delegate cb);

  public interface AudioEncCallback { void call(byte[] out, byte[] err); }
  public static native long audioEncNew(AudioEncCallback cb, String[] err_name);
  public static native void audioEncDelete(long h);
  public static native int audioEncStart(long h, String cfg, String[] err_name);
  public static native int audioEncStop(long h, String[] err_name);
  public static native int audioEncEncode(long h, byte[] audio, int audio_off, String[] err_name);

  static {
    // Loading in the static initializer binds every native method before its first use. If the
    // library is missing, UnsatisfiedLinkError is thrown from class initialisation, and later uses
    // of the class fail with NoClassDefFoundError.
    System.loadLibrary("chivoxagnnative");
  }
}
