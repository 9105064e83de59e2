/*
 * Part of the replacement of the app's servers for running and testing the app on this machine (not the
 * real service). Course (B2B) and unlimited users: login and SSO, access and refresh tokens with renewal,
 * course book data, study time and unit results with missions and ranks, and the library usage records.
 * Sign-in itself (Auth0) is a stand-in: its user info comes from the catalog's Auth0 users; the unlimited
 * login takes any non-empty Auth0 token as signed in.
 */
package stubserver

internal class Courses(private val server: StubServer) {
    private fun now() = server.clock()

    private class Session(val userId: String, val expiresAt: Long)
    private class CourseUser(val userId: String, val email: String, val contract: Catalog.Contract)

    private val access = HashMap<String, Session>()     // access token -> session
    private val refresh = HashMap<String, String>()     // refresh token -> user id
    private val users = HashMap<String, CourseUser>()
    private val studyTimes = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>() // user -> studyTimeId -> row
    private val results = HashMap<String, ArrayList<Map<String, Any?>>>()
    private val usage = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()      // user -> sku -> row
    private val quizUsage = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()  // user -> sku|quiz -> row
    private val categoryDates = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()

    /** Lifetime of an access token; tests shorten it to see renewal. */
    var accessTokenLifetimeMs = 3600_000L

    private fun issue(userId: String): Map<String, String> {
        val accessToken = UserApi.newToken("at_")
        val refreshToken = UserApi.newToken("rt_")
        access[accessToken] = Session(userId, now() + accessTokenLifetimeMs)
        refresh[refreshToken] = userId
        return mapOf("userId" to userId, "accessToken" to accessToken, "refreshToken" to refreshToken)
    }

    /** The course user of a request's X-LanbelixToken; 401 when it is missing, unknown or expired. */
    private fun user(call: Call): CourseUser {
        val session = access[call.header("X-LanbelixToken").orEmpty()]
        if (session == null || session.expiresAt <= now()) throw Reply.error(401, "InvalidAccessToken")
        return users[session.userId] ?: throw Reply.error(401, "InvalidAccessToken")
    }

    /** Auth0's user info for the sign-in's access token (the bearer): the stored user's profile; 401 for another. */
    fun userInfo(call: Call): Reply {
        if (call.method != "GET" || call.segments != listOf("userinfo")) throw Reply.error(404, "NotFound")
        val user = server.catalog.auth0User(call.header("Authorization").orEmpty().removePrefix("Bearer "))
            ?: throw Reply.error(401, "InvalidToken")
        return Reply.json(mapOf("email" to user.str("email"), "user_metadata" to user.obj("user_metadata")?.map))
    }

    fun unlimitedUser(call: Call): Reply {
        val s = call.segments
        return when {
            call.method == "POST" && s.getOrNull(1) == "login" -> {
                val body = call.obj()
                val email = body.str("email")?.takeIf { it.contains('@') } ?: throw Reply.error(400, "EmailRequired")
                if (body.str("auth0Token").isNullOrBlank()) throw Reply.error(401, "NotSignedIn")
                val contract = server.catalog.contract(body.str("unlimitedContractCode").orEmpty())
                    ?: throw Reply.error(403, "UnknownContract")
                val id = body.long("unlimitedUserId") ?: throw Reply.error(400, "UnlimitedUserIdRequired")
                val userId = "u$id"
                users[userId] = CourseUser(userId, email, contract)
                Reply.json(issue(userId))
            }
            call.method == "GET" && s.getOrNull(2) == "sso" -> Reply.json(mapOf("result" to users.containsKey(s[1])))
            else -> throw Reply.error(404, "NotFound")
        }
    }

    fun handle(call: Call): Reply {
        val path = call.segments.joinToString("/")
        if (path == "course-auth/renew-token" && call.method == "POST") {
            val old = call.obj().str("refreshToken").orEmpty()
            val userId = refresh.remove(old) ?: throw Reply.error(401, "InvalidRefreshToken")
            access.entries.removeIf { it.value.userId == userId && it.value.expiresAt <= now() }
            return Reply.json(issue(userId))
        }
        val user = user(call)
        return when ("${call.method} $path") {
            "POST course/book/data" -> {
                val body = call.obj()
                val sku = body.str("alcSkuId").orEmpty()
                if (sku !in user.contract.books) throw Reply.error(403, "NotInContract")
                server.content.bookData(body, paidGranted = true)
            }
            "POST course/units/studytime" -> {
                val body = call.obj()
                val id = body.str("studyTimeId")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "StudyTimeIdRequired")
                studyTimes.getOrPut(user.userId) { LinkedHashMap() }[id] = body.map
                Reply.empty()
            }
            "POST course/units/result" -> {
                val before = (progress(user.userId)["rank"] as Map<*, *>?)?.get("rank_id")
                results.getOrPut(user.userId) { ArrayList() } += call.obj().map
                val after = progress(user.userId)
                // The rank goes out only when this result reached it: the app shows it as a rank-up.
                Reply.json(if ((after["rank"] as Map<*, *>?)?.get("rank_id") == before) after - "rank" else after)
            }
            "GET library/usage" -> Reply.json(rowsOf(usage, user, call.query["alcsku_id"]))
            "POST library/usage" -> {
                val row = call.obj()
                val sku = row.str("alcsku_id") ?: throw Reply.error(400, "AlcskuIdRequired")
                usage.getOrPut(user.userId) { LinkedHashMap() }[sku] = row.map
                Reply.empty()
            }
            "GET library/quizusage" -> {
                val since = call.query["last_use"].orEmpty() // "yyyy/MM/dd HH:mm:ss" sorts as text
                Reply.json(rowsOf(quizUsage, user, call.query["alcsku_id"]).filter { (it["last_use"]?.toString() ?: "") > since })
            }
            "POST library/quizusage" -> {
                val table = quizUsage.getOrPut(user.userId) { LinkedHashMap() }
                call.objList().forEach { table["${it.str("alcsku_id")}|${it.str("quiz_id")}"] = it.map }
                Reply.empty()
            }
            "GET library/quiz_category_used_date" -> Reply.json(rowsOf(categoryDates, user, call.query["alcsku_id"]))
            "POST library/quiz_category_used_date" -> {
                val table = categoryDates.getOrPut(user.userId) { LinkedHashMap() }
                call.objList().forEach { table["${it.str("alcsku_id")}|${it.str("category_main")}|${it.str("category_sub")}"] = it.map }
                Reply.text("")
            }
            else -> throw Reply.error(404, "NotFound")
        }
    }

    private fun rowsOf(table: Map<String, Map<String, Map<String, Any?>>>, user: CourseUser, sku: String?) =
        table[user.userId].orEmpty().values.filter { sku.isNullOrEmpty() || it["alcsku_id"] == sku }

    /**
     * Missions count the user's results (condition 1: unit results posted; condition 2: results scoring at
     * least target_value2; condition 3: minutes of study time); cleared missions add their points, and the
     * rank is the highest whose point threshold the total reaches.
     */
    private fun progress(userId: String): Map<String, Any?> {
        val done = results[userId].orEmpty()
        val minutes = (studyTimes[userId].orEmpty().values.sumOf { Obj(it).long("timeSec") ?: 0L } +
            done.sumOf { Obj(it).long("timeSec") ?: 0L }) / 60
        var points = 0
        val missions = server.catalog.missions.mapIndexed { idx, m ->
            val numer = when (m.conditionType) {
                1 -> done.size
                2 -> done.count { (Obj(it).double("score") ?: 0.0) >= (m.target2 ?: 0) }
                else -> minutes.toInt()
            }.coerceAtMost(m.target1)
            val clear = numer >= m.target1
            if (clear) points += m.point
            mapOf("clear_flag" to clear, "completed" to if (clear) 1 else 0, "condition_type" to m.conditionType,
                "mission_id" to m.id, "mission_idx" to idx, "mission_type" to m.type, "name" to m.name,
                "point" to m.point, "prog_denom" to m.target1, "prog_numer" to numer,
                "target_value1" to m.target1, "target_value2" to m.target2)
        }
        val ranks = server.catalog.ranks
        val rank = ranks.filter { it.point <= points }.maxByOrNull { it.point }
        return mapOf("mission" to missions, "rank" to rank?.let {
            mapOf("description" to it.description, "illust" to it.illust, "is_default" to if (it == ranks.first()) 1 else 0,
                "is_main" to 1, "name" to it.name, "point" to points, "rank_id" to it.id, "rank_type" to it.type)
        })
    }
}
