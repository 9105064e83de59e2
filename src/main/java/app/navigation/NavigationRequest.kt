/*
 * Turns a map holding a "scheme" URI string and an optional "value" map into a NavigationRequest
 * whose params merge those values with the URI's decoded query, and whose result is a
 * NavigationType chosen from the URI scheme or a "navigationType" entry. parse does not change the
 * receiver's own uri or params: it builds a second request and stores it in the receiver's result,
 * where getResult reads it back. resolveAction then maps the "action" entry of a request's params
 * to a UiEventType. getInstance keeps one shared request in the companion, so screens can hand
 * values to each other through it.
 */
package app.navigation

import java.io.Serializable
import java.net.URI
import java.net.URLDecoder

class NavigationRequest() {
  companion object {
    /**
     * Public and writable, so any caller can replace or clear the shared request; getInstance then
     * creates a new one on its next call.
     */
    @JvmField var instance:NavigationRequest? = null

    // The one request shared by the screens that leave a pending target for each other.
    @JvmStatic
    fun getInstance(): NavigationRequest = instance ?: NavigationRequest().also { instance = it }
  }

  var pendingTarget: Any? = null

  var result:Any? = null
  var uri:Any? = null
  var params : Serializable? = null

  /**
   * Matches params["action"] against each entry's action; a missing or non-String action becomes
   * "none", and no match falls back to UiEventType.NONE.
   */
  fun resolveAction(): UiEventType {
      @Suppress("UNCHECKED_CAST")
      val params = params as LinkedHashMap<String, Any?>
      val action = when (params["action"]){
        is String -> params["action"]
        else -> "none"
      }
      return UiEventType.entries.firstOrNull { it.action == action } ?: UiEventType.NONE
  }

  val getResult:NavigationRequest
    get(){
      return (result as NavigationRequest?)
        ?: throw UninitializedPropertyAccessException("lateinit property message has not been initialized")
    }

  @Throws(Exception::class)
  fun parse(map:Map<String,Any?>){
    // A missing or non-String scheme aborts with "invalidParse" before anything is built.
    val rawStr = when(val s = map["scheme"]) {
      is String-> s
      else -> null
    }?: throw Exception("invalidParse")
    val defaultValue:Map<String,Any?> = mapOf()
    @Suppress("UNCHECKED_CAST")
    val value:Map<String,Any?> = when(val s = map["value"]){
      is Map<*,*> -> s as Map<String, Any?>
      else -> null
    }?: defaultValue
    val m = NavigationRequest()
    m.result = NavigationType.NONE
    val p = value
    val params = LinkedHashMap(p)
    val rawUri = rawStr
    val uri = URI(rawUri)
    m.uri = uri
    val queryParametersMap:MutableMap<String, String?> = mutableMapOf()
    val query = uri.rawQuery
    // Splitting "a=1&a=2&b=x%20y" gives three pairs: (a,1), (a,2) and (b,"x y"). Trailing empty
    // pieces from a final "&" are dropped.
    val list = query?.split("&")?.dropLastWhile { it.isEmpty() }
    val listAdapters:List<Pair<String, String>>? = list?.map { it ->
      val adapter = it.split("=", limit = 2).toList()
      val name = adapter.elementAtOrNull(0)?:""
      val label = URLDecoder.decode(name,"UTF-8")
      val r = URLDecoder.decode(adapter.elementAtOrNull(1)?:"","UTF-8")
      Pair(label,r)
    }
    // the first occurrence of a query key wins
    listAdapters?.forEach { it ->
      val label = it.first
      val collection = it.second
      if (queryParametersMap.containsKey(label)) return@forEach
      queryParametersMap[label] = collection
    }

    // Query values overwrite same-named entries from "value". With value {a:"0"} and the example
    // query, params ends as a="1", b="x y".
    queryParametersMap.forEach { params[it.key] = it.value}
    m.params = params

    val scheme = uri.scheme
    val navigationType : String = when{
      scheme == "nav" || scheme == "raw" -> scheme!!
      else -> params["navigationType"] as String
    }
    m.result = when(navigationType) {
            "nav" -> NavigationType.NAVIGATE
            "raw" -> NavigationType.RAW
            else -> {
              NavigationType.NONE
            }
          }


    result = m
  }
}
