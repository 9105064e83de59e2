/*
 * Integer error codes carried by AgnException and returned by the native delegate. OK is 0 and
 * UNDEFINED_ERR is -1, while the specific errors form a block starting at 60000. In the code
 * shown, UNDEFINED_ERR covers every device-ID and serial-number failure. JSON_PARAM_ERROR marks
 * missing engine config keys, INTERNAL_ERROR marks unparsable engine JSON or a failed enqueue, and
 * INTERFACE_CALL_ORDER_ERROR marks appendEval after close.
 */
package com.lanvatia.aiengine4;

public class ErrId
{
    /**
     * EngineAux.getWlan0MacAddress treats a native return equal to this value as success and any
     * other value as an error code.
     */
    public static final int OK = 0;
    /** 未定义的错误 */
    public static final int UNDEFINED_ERR = -1;
    /** 无效参数 */
    public static final int INVALID_PARAM = 60000;
    /** 不是json格式 */
    public static final int PARAM_NOT_JSON = 60001;
    /** 没有请求 */
    public static final int PARAM_NO_REQUEST = 60002;
    /** 没有audioType */
    public static final int PARAM_NO_AUDIOTYPE = 60003;
    /** 无效的采样率 */
    public static final int PARAM_INVALID_SAMPLERATE = 60004;
    /** 无效的声道 */
    public static final int PARAM_INVALID_CHANNEL = 60005;
    /** 无效的sampleBytes */
    public static final int PARAM_INVALID_SAMPLEBYTES = 60006;
    /** 引擎类型不存在 */
    public static final int PARAM_NONEXISTENT_CORETYPE = 60007;
    /** 无效的core参数 */
    public static final int PARAM_INVALID_CORE_PARAM = 60008;
    /** 无效的 saveAudio */
    public static final int PARAM_INVALID_SAVEAUDIO = 60009;
    /** 网络异常 */
    public static final int NETWORK_EXCEPTION = 60010;
    /** 调用接口顺序有误 */
    public static final int INTERFACE_CALL_ORDER_ERROR = 60011;
    /** 没有 native 配置 */
    public static final int NO_NATIVE_CFG = 60012;
    /** 没有 cloud 配置 */
    public static final int NO_CLOUD_CFG = 60013;
    /** 服务超时 */
    public static final int SERVICE_TIMEOUT = 60014;
    /** 授权失败 */
    public static final int AUTH_FAILED = 60015;
    /** 返回结果不是json */
    public static final int RESULT_NOT_JSON = 60016;
    /** 返回结果为空 */
    public static final int RESULT_EMPTY = 60017;
    /** 录音错误 */
    public static final int RECORDER_ERROR = 60018;
    /** 内部错误  */
    public static final int INTERNAL_ERROR = 60019;
    /** 解析http响应失败  */
    public static final int PARSE_HTTP_RESPONSE_FAILED = 60020;
    /** 意外的HTTP状态码 */
    public static final int UNEXPECTED_HTTP_STATUS_CODE = 60021;
    /** 等待pong超时 */
    public static final int WAIT_WS_PONG_TIMEOUT = 60022;
    /** JSON 参数错误  */
    public static final int JSON_PARAM_ERROR = 60023;
    /** vad SDK资源文件不存在 */
    public static final int VAD_SDK_RES_NOT_EXIST = 60024;
    /** vad SDK 不存在或不支持中间结果 */
    public static final int VAD_SDK_NO_OR_NOT_SUPPORT_MIDDLE_RESULT = 60025;
    /** WebSocket 握手失败 */
    public static final int WS_HANDSHAKE_FAIL = 60027;
    /** native service 超时 */
    public static final int NATIVE_SERVICE_TIMEOUT = 60028;
}
