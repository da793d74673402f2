/*
 * STAND-IN for the app's JSON-LD/Hydra REST backend, which cannot be had here. Written from the
 * app's callers (Helpers/EnumPath, Repositories, presenters, adapters) and its data classes; it is
 * not the real server. Only the JDK's HttpServer and Gson are used.
 *
 * Data comes from stubs/backend/seed.json (or -Dbackend.seed=PATH); day offsets there are counted
 * from today, so the data is always current. Everything changed through the API lives in memory.
 *
 * Seeded accounts (login = e-mail / password, group):
 *   ivanov@example.com  / ivanov123   Руководители  (staff /staff/1 Иванов Иван Иванович)
 *   petrova@example.com / petrova123  Сотрудники    (staff /staff/2 Петрова Анна Сергеевна)
 *   sidorov@example.com / sidorov123  Сотрудники    (staff /staff/3 Сидоров Пётр Алексеевич)
 *
 * Use: val server = Backend.start(port = 0); server.url ("http://127.0.0.1:PORT"); server.stop()
 *      or as a process: java -cp ... com.nornefen.stubs.backend.Backend [port, default 8080]
 * Endpoints: POST /token {"login","password"} -> {"token","refresh_token"}; GET /token/refresh?refresh_token=;
 *   GET /users /user_groups (the caller's groups) /enterprises /staff; GET|POST /tags; GET /tags/{id};
 *   GET|POST /task_statuses (?enterprise=); GET|POST /tasks; GET|PUT /tasks/{id};
 *   GET|POST /work_logs (?task=); PUT|DELETE /work_logs/{id}; GET /reports/work_logs[/total];
 *   GET /.well-known/mercure (text/event-stream, "data: <task JSON>" for each task created or changed).
 * Data endpoints need "Authorization: Bearer <token>" (an HS256 JWT: exp, username, staff).
 */
package com.nornefen.stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Backend private constructor(seedFile: File, private val tokenTtlSeconds: Long, port: Int) {

    // ---- the store -------------------------------------------------------------------------
    class Enterprise(val id: Int, val name: String, val hash: String, val holding: Int)
    class Group(val id: Int, val name: String, val roles: List<String>)
    class User(val id: Int, val login: String, val password: String, val groups: List<Int>, val staff: Int)
    class Staff(val id: Int, val user: Int, val name: String, val surname: String, val patronymic: String, val enterprise: Int)
    class Status(val id: Int, val name: String, val code: String, val enterprise: Int?)
    class Tag(val id: Int, val name: String, val holding: Int?)
    class Task(val id: Int) {
        val text = mutableMapOf<String, String>()       // name, description, guid, ...
        val dates = mutableMapOf<String, Instant>()     // planedAt, startedAt, ..., createdAt
        var author: Int? = null
        var executor: Int? = null
        var status: Int? = null
        var enterprise: Int? = null
        var observers: List<Int> = emptyList()
        var tags: List<Int> = emptyList()
    }
    class WorkLog(val id: Int, val uuid: String, var startAt: Instant, var endAt: Instant?, var staff: Int?,
                  var task: Int?, var description: String?, val createdAt: Instant, var updatedAt: Instant)

    private val zone = ZoneId.systemDefault()
    private val started = Instant.now()
    private val enterprises = mutableListOf<Enterprise>()
    private val groups = mutableListOf<Group>()
    private val users = mutableListOf<User>()
    private val staff = mutableListOf<Staff>()
    private val statuses = mutableListOf<Status>()
    private val tags = mutableListOf<Tag>()
    private val tasks = mutableListOf<Task>()
    private val workLogs = mutableListOf<WorkLog>()
    private val refreshTokens = mutableMapOf<String, Int>()   // refresh token -> user id
    private val secret = UUID.randomUUID().toString().toByteArray()
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val subscribers = CopyOnWriteArrayList<Pair<OutputStream, CountDownLatch>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        loadSeed(JsonParser.parseString(seedFile.readText()).asJsonObject)
        server.createContext("/") { ex -> handle(ex) }
        server.executor = executor
        server.start()
    }

    fun stop() {
        subscribers.forEach { it.second.countDown() }
        server.stop(0)
        executor.shutdownNow()
    }

    // ---- seed ------------------------------------------------------------------------------
    private fun JsonObject.int(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asInt
    private fun JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.ints(k: String) = getAsJsonArray(k)?.map { it.asInt } ?: emptyList()
    private fun JsonObject.list(k: String) = getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()

    /** "day" is an offset from today, "time" HH:mm (default 08:00). */
    private fun seedTime(o: JsonObject, day: String = "day", time: String = "time"): Instant =
        LocalDate.now(zone).plusDays((o.int(day) ?: 0).toLong())
            .atTime(LocalTime.parse(o.str(time) ?: "08:00")).atZone(zone).toInstant()

    private fun loadSeed(s: JsonObject) {
        s.list("enterprises").forEach { enterprises += Enterprise(it.int("id")!!, it.str("name")!!, it.str("hash") ?: "", it.int("holding")!!) }
        s.list("userGroups").forEach { g -> groups += Group(g.int("id")!!, g.str("name")!!, g.getAsJsonArray("roles").map { it.asString }) }
        s.list("users").forEach { u ->
            val st = u.getAsJsonObject("staff")
            users += User(u.int("id")!!, u.str("login")!!, u.str("password")!!, u.ints("groups"), st.int("id")!!)
            staff += Staff(st.int("id")!!, u.int("id")!!, st.str("name")!!, st.str("surname")!!, st.str("patronymic") ?: "", st.int("enterprise")!!)
        }
        s.list("taskStatuses").forEach { statuses += Status(it.int("id")!!, it.str("name")!!, it.str("code")!!, it.int("enterprise")) }
        s.list("tags").forEach { tags += Tag(it.int("id")!!, it.str("name")!!, it.int("holding")) }
        s.list("tasks").forEachIndexed { i, o ->
            val t = Task(i + 1)
            listOf("name", "description", "importance").forEach { k -> o.str(k)?.let { t.text[k] = it } }
            t.text["guid"] = UUID.randomUUID().toString()
            t.text["number"] = "${i + 1}"
            val start = seedTime(o)
            t.dates["planedAt"] = start
            t.dates["startedAt"] = start
            t.dates["endedAt"] = start.plus((o.int("minutes") ?: 60).toLong(), ChronoUnit.MINUTES)
            t.dates["createdAt"] = seedTime(o, "createdDay").minus(1, ChronoUnit.HOURS)
            t.dates["updatedAt"] = t.dates["createdAt"]!!
            t.author = o.int("author"); t.executor = o.int("executor")
            t.observers = o.ints("observers"); t.tags = o.ints("tags")
            t.enterprise = staff.find { it.id == t.author }?.enterprise
            t.status = statuses.find { it.code == (o.str("status") ?: "new") && it.enterprise == t.enterprise }?.id
            if (statusCode(t) == "close") t.dates["executedAt"] = t.dates["endedAt"]!!
            tasks += t
        }
        s.list("workLogs").forEachIndexed { i, o ->
            val start = seedTime(o)
            workLogs += WorkLog(i + 1, UUID.randomUUID().toString(), start,
                start.plus((o.int("minutes") ?: 30).toLong(), ChronoUnit.MINUTES),
                o.int("staff"), o.int("task"), o.str("description"), start, start)
        }
    }

    // ---- JSON shapes (names as in the app's @SerializedName) ------------------------------------
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
    private fun date(i: Instant?) = i?.atZone(zone)?.format(dateFormat)

    private fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply {
        p.forEach { (k, v) ->
            when (v) {
                null -> {}
                is JsonElement -> add(k, v)
                is String -> addProperty(k, v)
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                is List<*> -> add(k, JsonArray().apply { v.forEach { e -> if (e is JsonElement) add(e) else add(e as String) } })
                else -> error("unsupported $v")
            }
        }
    }

    private fun enterpriseJson(e: Enterprise) =
        obj("@id" to "/enterprises/${e.id}", "@type" to "Enterprise", "id" to e.id, "name" to e.name, "hash" to e.hash, "holding" to "/holdings/${e.holding}")

    private fun staffJson(s: Staff) = obj(
        "@id" to "/staff/${s.id}", "@type" to "Staff", "id" to s.id, "name" to s.name, "surname" to s.surname,
        "patronymic" to s.patronymic, "email" to users.find { it.id == s.user }?.login, "user" to "/users/${s.user}",
        "enterprise" to enterprises.find { it.id == s.enterprise }?.let { enterpriseJson(it) })

    private fun rolesOf(u: User) = groups.filter { it.id in u.groups }.flatMap { it.roles }.distinct()

    private fun userJson(u: User) = obj(
        "@id" to "/users/${u.id}", "@type" to "User", "id" to u.id, "login" to u.login, "email" to u.login,
        "roles" to rolesOf(u),
        "groups" to u.groups.map { "/user_groups/$it" },
        "staff" to staff.find { it.id == u.staff }?.let { staffJson(it) },
        "enterprise" to staff.find { it.id == u.staff }?.let { s -> enterprises.find { it.id == s.enterprise } }?.let { enterpriseJson(it) })

    private fun groupJson(g: Group) = obj(
        "@id" to "/user_groups/${g.id}", "@type" to "UserGroup", "id" to g.id, "name" to g.name, "roles" to g.roles,
        "users" to users.filter { g.id in it.groups }.map { "/users/${it.id}" }, "createdAt" to date(started), "updatedAt" to date(started))

    private fun statusJson(s: Status) = obj("@id" to "/task_statuses/${s.id}", "@type" to "TaskStatus", "id" to s.id,
        "name" to s.name, "code" to s.code, "enterprise" to s.enterprise?.let { "/enterprises/$it" })

    private fun tagJson(t: Tag) = obj("@id" to "/tags/${t.id}", "@type" to "Tag", "id" to t.id, "name" to t.name,
        "holding" to t.holding?.let { "/holdings/$it" })

    private fun minutes(w: WorkLog) = ChronoUnit.MINUTES.between(w.startAt, w.endAt ?: Instant.now()).coerceAtLeast(0)
    private fun logsOf(t: Task) = workLogs.filter { it.task == t.id }.sortedBy { it.id }
    private fun statusCode(t: Task) = statuses.find { it.id == t.status }?.code

    private fun taskJson(t: Task) = obj(
        "@id" to "/tasks/${t.id}", "@type" to "Task", "id" to t.id,
        *t.text.map { it.key to it.value }.toTypedArray(),
        *t.dates.map { it.key to date(it.value) }.toTypedArray(),
        "author" to staff.find { it.id == t.author }?.let { staffJson(it) },
        "executor" to staff.find { it.id == t.executor }?.let { staffJson(it) },
        "observer" to t.observers.mapNotNull { o -> staff.find { it.id == o } }.map { staffJson(it) },
        "enterprise" to t.enterprise?.let { "/enterprises/$it" },
        "status" to statuses.find { it.id == t.status }?.let { statusJson(it) },
        "tags" to t.tags.map { "/tags/$it" },
        "workLogs" to logsOf(t).map { "/work_logs/${it.id}" },
        "worklog" to logsOf(t).sumOf { minutes(it) },
        "isComplete" to (statusCode(t) == "close"))

    private fun workLogJson(w: WorkLog) = obj(
        "@id" to "/work_logs/${w.id}", "@type" to "WorkLog", "id" to w.id, "uuid" to w.uuid,
        "startAt" to date(w.startAt), "endAt" to date(w.endAt), "duration" to minutes(w),
        "staff" to w.staff?.let { "/staff/$it" }, "task" to w.task?.let { "/tasks/$it" },
        "createdAt" to date(w.createdAt), "updatedAt" to date(w.updatedAt), "description" to w.description)

    /** A report row: the work log with its staff and task as objects. */
    private fun reportJson(w: WorkLog) = workLogJson(w).apply {
        staff.find { it.id == w.staff }?.let { add("staff", staffJson(it)) }
        tasks.find { it.id == w.task }?.let { add("task", taskJson(it)) }
    }

    /** Hydra collection; ?page= (from 1) and ?itemsPerPage= (default 30) cut the page. */
    private fun collection(path: String, items: List<JsonObject>, q: Query): JsonObject {
        val per = q.one("itemsPerPage")?.toIntOrNull()?.coerceAtLeast(1) ?: 30
        val page = q.one("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val last = maxOf(1, (items.size + per - 1) / per)
        return obj("@context" to "/contexts/${path.drop(1)}", "@id" to path, "@type" to "hydra:Collection",
            "hydra:totalItems" to items.size,
            "hydra:member" to items.drop((page - 1) * per).take(per),
            "hydra:view" to obj("@id" to "$path?page=$page", "@type" to "hydra:PartialCollectionView",
                "hydra:first" to "$path?page=1", "hydra:last" to "$path?page=$last",
                "hydra:next" to (if (page < last) "$path?page=${page + 1}" else null)))
    }

    // ---- reading what the app sends ----------------------------------------------------------
    class Query(raw: String?) {
        val map: Map<String, List<String>> = (raw ?: "").split("&").filter { it.isNotEmpty() }.map {
            val k = it.substringBefore("="); val v = it.substringAfter("=", "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second })
        fun one(k: String) = map[k]?.firstOrNull()
        /** "staff[]=1&staff[]=2" and "staff=1" both count. */
        fun all(k: String) = (map[k] ?: emptyList()) + (map["$k[]"] ?: emptyList())
    }

    /** An IRI ("/staff/3"), a number or an object with "@id"/"id" -> 3. */
    private fun ref(e: JsonElement?): Int? = when {
        e == null || e.isJsonNull -> null
        e.isJsonObject -> ref(e.asJsonObject.get("@id")) ?: ref(e.asJsonObject.get("id"))
        e.isJsonPrimitive && e.asJsonPrimitive.isNumber -> e.asInt
        e.isJsonPrimitive -> ref(e.asString)
        else -> null
    }
    private fun ref(s: String?) = s?.trimEnd('/')?.substringAfterLast('/')?.toIntOrNull()
    private fun refs(e: JsonElement?) = e?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { ref(it) } ?: emptyList()

    private val inFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]")
    private fun parseDate(s: String?): Instant? = s?.let {
        runCatching { OffsetDateTime.parse(it, inFormat).toInstant() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(it).atZone(zone).toInstant() }.getOrNull()
            ?: runCatching { LocalDate.parse(it).atStartOfDay(zone).toInstant() }.getOrNull()
            ?: throw HttpError(400, "Неверная дата: $it")
    }

    /** Filter dates as the app writes them: "2024-3-5", "2024-03-05", "2024-03-05 23:59". A bound
     * without a time covers its whole day; with minutes only, the whole minute. */
    private fun bound(s: String, upper: Boolean): Instant {
        val m = Regex("""(\d{4})-(\d{1,2})-(\d{1,2})(?:[ T](\d{1,2}):(\d{1,2}))?.*""").matchEntire(s.trim())
            ?: throw HttpError(400, "Неверная дата: $s")
        val (y, mo, d, h, mi) = m.destructured
        val day = LocalDate.of(y.toInt(), mo.toInt(), d.toInt())
        val t = if (h.isEmpty()) day.atStartOfDay() else day.atTime(h.toInt(), mi.toInt())
        val end = if (!upper) t else if (h.isEmpty()) t.plusDays(1).minusNanos(1) else t.plusSeconds(59)
        return end.atZone(zone).toInstant()
    }

    class HttpError(val code: Int, override val message: String) : Exception(message)

    // ---- tokens ------------------------------------------------------------------------------
    private fun b64(b: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
    private fun sign(data: String) = b64(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray()))

    private fun tokenPair(u: User, refresh: String): JsonObject {
        val now = Instant.now().epochSecond
        val payload = obj("iat" to now, "exp" to now + tokenTtlSeconds, "username" to u.login,
            "roles" to rolesOf(u),
            "staff" to staff.find { it.id == u.staff }?.let { staffJson(it) })
        val head = b64("""{"typ":"JWT","alg":"HS256"}""".toByteArray()) + "." + b64(gson.toJson(payload).toByteArray())
        return obj("token" to head + "." + sign(head), "refresh_token" to refresh)
    }

    private fun authorize(ex: HttpExchange): User {
        val jwt = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            ?: throw HttpError(401, "JWT Token not found")
        val parts = jwt.split(".")
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) throw HttpError(401, "Invalid JWT Token")
        val payload = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        if (payload.get("exp").asLong <= Instant.now().epochSecond) throw HttpError(401, "Expired JWT Token")
        return users.find { it.login == payload.get("username").asString } ?: throw HttpError(401, "Invalid JWT Token")
    }

    // ---- HTTP --------------------------------------------------------------------------------
    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trimEnd('/')
            if (path == "/.well-known/mercure") return subscribe(ex)
            val q = Query(ex.requestURI.rawQuery)
            val body = ex.requestBody.readBytes().decodeToString()
            val json = if (body.isBlank()) JsonObject() else runCatching { JsonParser.parseString(body).asJsonObject }
                .getOrElse { throw HttpError(400, "Неверный JSON") }
            val (code, answer) = synchronized(this) { route(ex, ex.requestMethod, path, q, json) }
            send(ex, code, answer)
        } catch (e: HttpError) {
            send(ex, e.code, obj("code" to e.code, "message" to e.message, "hydra:description" to e.message))
        } catch (e: Exception) {
            send(ex, 500, obj("code" to 500, "message" to e.toString(), "hydra:description" to e.toString()))
        }
    }

    private fun send(ex: HttpExchange, code: Int, answer: JsonElement?) {
        val bytes = answer?.let { gson.toJson(it).toByteArray() }
        ex.responseHeaders.set("Content-Type", "application/ld+json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
        bytes?.let { ex.responseBody.write(it) }
        ex.close()
    }

    private fun notFound(): Nothing = throw HttpError(404, "Not Found")

    private fun route(ex: HttpExchange, method: String, path: String, q: Query, body: JsonObject): Pair<Int, JsonElement?> {
        val seg = path.split("/").drop(1)
        val id = seg.getOrNull(1)?.toIntOrNull()
        if (path == "/token" && method == "POST") {
            val u = users.find { it.login == body.get("login")?.asString && it.password == body.get("password")?.asString }
                ?: throw HttpError(401, "Неверный логин или пароль.")
            val refresh = UUID.randomUUID().toString().replace("-", "")
            refreshTokens[refresh] = u.id
            return 200 to tokenPair(u, refresh)
        }
        if (path == "/token/refresh" && method == "GET") {
            val refresh = q.one("refresh_token") ?: ""
            val u = users.find { it.id == refreshTokens[refresh] } ?: throw HttpError(401, "Invalid refresh token")
            return 200 to tokenPair(u, refresh)
        }
        val me = authorize(ex)
        val myStaff = staff.first { it.id == me.staff }
        val key = seg.mapIndexed { i, s -> if (i > 0 && s.toIntOrNull() != null) "{id}" else s }.joinToString("/")
        return when ("$method $key") {
            "GET users" -> 200 to collection(path, users.map { userJson(it) }, q)
            "GET user_groups" -> 200 to collection(path, groups.filter { it.id in me.groups }.map { groupJson(it) }, q)
            "GET enterprises" -> 200 to collection(path, enterprises.map { enterpriseJson(it) }, q)
            "GET staff" -> 200 to collection(path, staff.map { staffJson(it) }, q)
            "GET tags" -> 200 to collection(path, tags.map { tagJson(it) }, q)
            "GET tags/{id}" -> 200 to tagJson(tags.find { it.id == id } ?: notFound())
            "POST tags" -> {
                val name = body.get("name")?.asString?.trim().takeUnless { it.isNullOrEmpty() } ?: throw HttpError(422, "name: Значение не должно быть пустым.")
                val holding = ref(body.get("holding")) ?: enterprises.find { it.id == myStaff.enterprise }?.holding
                val t = Tag((tags.maxOfOrNull { it.id } ?: 0) + 1, name, holding).also { tags += it }
                201 to tagJson(t)
            }
            "GET task_statuses" -> {
                val ent = q.one("enterprise")
                200 to collection(path, statuses.filter { ent == null || it.enterprise == ref(ent) }.map { statusJson(it) }, q)
            }
            "POST task_statuses" -> {
                val name = body.get("name")?.asString.takeUnless { it.isNullOrBlank() } ?: throw HttpError(422, "name: Значение не должно быть пустым.")
                val s = Status((statuses.maxOfOrNull { it.id } ?: 0) + 1, name, body.get("code")?.asString ?: name,
                    ref(body.get("enterprise")) ?: myStaff.enterprise).also { statuses += it }
                201 to statusJson(s)
            }
            "GET tasks" -> 200 to collection(path, filterTasks(q).map { taskJson(it) }, q)
            "GET tasks/{id}" -> 200 to taskJson(tasks.find { it.id == id } ?: notFound())
            "POST tasks" -> {
                val t = Task((tasks.maxOfOrNull { it.id } ?: 0) + 1)
                t.dates["createdAt"] = Instant.now()
                t.enterprise = myStaff.enterprise
                applyTask(t, body)
                if (t.text["name"].isNullOrBlank()) throw HttpError(422, "name: Значение не должно быть пустым.")
                if (t.status == null) t.status = statuses.find { it.code == "new" && it.enterprise == t.enterprise }?.id
                t.text.getOrPut("guid") { UUID.randomUUID().toString() }
                t.text.getOrPut("number") { "${t.id}" }
                tasks += t
                broadcast(taskJson(t))
                201 to taskJson(t)
            }
            "PUT tasks/{id}" -> {
                val t = tasks.find { it.id == id } ?: notFound()
                applyTask(t, body)
                broadcast(taskJson(t))
                200 to taskJson(t)
            }
            "GET work_logs" -> {
                val task = q.one("task")?.let { ref(it) }
                200 to collection(path, workLogs.filter { q.one("task") == null || it.task == task }.sortedBy { it.id }.map { workLogJson(it) }, q)
            }
            "POST work_logs" -> {
                val now = Instant.now()
                val w = WorkLog((workLogs.maxOfOrNull { it.id } ?: 0) + 1, UUID.randomUUID().toString(), now, null,
                    myStaff.id, null, null, now, now)
                applyWorkLog(w, body)
                if (w.task == null || tasks.none { it.id == w.task }) throw HttpError(422, "task: Задача не найдена.")
                workLogs += w
                201 to workLogJson(w)
            }
            "PUT work_logs/{id}" -> {
                val w = workLogs.find { it.id == id } ?: notFound()
                applyWorkLog(w, body)
                w.updatedAt = Instant.now()
                200 to workLogJson(w)
            }
            "DELETE work_logs/{id}" -> {
                if (!workLogs.removeIf { it.id == id }) notFound()
                204 to null
            }
            "GET reports/work_logs" -> 200 to collection(path, filterReports(q).map { reportJson(it) }, q)
            "GET reports/work_logs/total" -> 200 to obj("total" to filterReports(q).sumOf { minutes(it) })
            else -> notFound()
        }
    }

    private val textKeys = listOf("name", "description", "guid", "version", "number", "importance", "subjectGuid", "subjectName", "result")
    private val dateKeys = listOf("planedAt", "startedAt", "endedAt", "executedAt", "acceptanceAt")

    /** Fields present in the body replace the task's; relations as IRIs or ids. Moving to the status
     * "close" stamps executedAt (unless sent), moving out of it clears it. */
    private fun applyTask(t: Task, b: JsonObject) {
        val wasClosed = statusCode(t) == "close"
        textKeys.filter { b.has(it) }.forEach { k -> b.str(k)?.let { t.text[k] = it } ?: t.text.remove(k) }
        dateKeys.filter { b.has(it) }.forEach { k -> parseDate(b.str(k))?.let { t.dates[k] = it } ?: t.dates.remove(k) }
        if (b.has("author")) t.author = ref(b.get("author"))
        if (b.has("executor")) t.executor = ref(b.get("executor"))
        if (b.has("status")) t.status = ref(b.get("status"))
        if (b.has("enterprise")) t.enterprise = ref(b.get("enterprise"))
        if (b.has("observer")) t.observers = refs(b.get("observer"))
        if (b.has("tags")) t.tags = refs(b.get("tags"))
        val closed = statusCode(t) == "close"
        if (closed && !wasClosed && !b.has("executedAt")) t.dates["executedAt"] = Instant.now()
        if (!closed && wasClosed && !b.has("executedAt")) t.dates.remove("executedAt")
        t.dates["updatedAt"] = Instant.now()
    }

    private fun applyWorkLog(w: WorkLog, b: JsonObject) {
        if (b.has("startAt")) w.startAt = parseDate(b.str("startAt")) ?: w.startAt
        if (b.has("endAt")) w.endAt = parseDate(b.str("endAt"))
        if (b.has("staff")) w.staff = ref(b.get("staff"))
        if (b.has("task")) w.task = ref(b.get("task"))
        if (b.has("description")) w.description = b.str("description")
    }

    /** executor=, executedAt[after|before]=, order[id|createdAt|workLogs.createdAt]=asc|desc. */
    private fun filterTasks(q: Query): List<Task> {
        var list = tasks.toList()
        q.all("executor").takeIf { it.isNotEmpty() }?.map { ref(it) }?.let { ids -> list = list.filter { it.executor in ids } }
        q.one("executedAt[after]")?.let { s -> list = list.filter { t -> t.dates["executedAt"]?.let { it >= bound(s, false) } == true } }
        q.one("executedAt[before]")?.let { s -> list = list.filter { t -> t.dates["executedAt"]?.let { it <= bound(s, true) } == true } }
        val orders = q.map.keys.filter { it.startsWith("order[") }
        val cmp = orders.map { key ->
            val c: Comparator<Task> = when (key.removePrefix("order[").removeSuffix("]")) {
                "createdAt" -> compareBy { it.dates["createdAt"] }
                "workLogs.createdAt" -> compareBy { t -> logsOf(t).maxOfOrNull { it.createdAt } }
                else -> compareBy { it.id }
            }
            if (q.one(key).equals("desc", true)) c.reversed() else c
        }.fold(Comparator<Task> { _, _ -> 0 }) { a, c -> a.then(c) }.then(compareBy { it.id })
        return list.sortedWith(cmp)
    }

    /** staff[]=, startAt[after]=, endAt[before]=, period[]=from&period[]=to (overlap),
     * task.tags[]=, task.enterprise[]=, order[id]=. An open log runs until now. */
    private fun filterReports(q: Query): List<WorkLog> {
        var list = workLogs.toList()
        val now = Instant.now()
        q.all("staff").takeIf { it.isNotEmpty() }?.map { ref(it) }?.let { ids -> list = list.filter { it.staff in ids } }
        q.one("startAt[after]")?.let { s -> list = list.filter { it.startAt >= bound(s, false) } }
        q.one("endAt[before]")?.let { s -> list = list.filter { (it.endAt ?: now) <= bound(s, true) } }
        q.all("period").takeIf { it.size >= 2 }?.let { p ->
            list = list.filter { it.startAt <= bound(p[1], true) && (it.endAt ?: now) >= bound(p[0], false) }
        }
        fun task(w: WorkLog) = tasks.find { it.id == w.task }
        q.all("task.tags").takeIf { it.isNotEmpty() }?.map { ref(it) }?.let { ids -> list = list.filter { w -> task(w)?.tags?.any { it in ids } == true } }
        q.all("task.enterprise").takeIf { it.isNotEmpty() }?.map { ref(it) }?.let { ids -> list = list.filter { task(it)?.enterprise in ids } }
        return if (q.one("order[id]").equals("desc", true)) list.sortedByDescending { it.id } else list.sortedBy { it.id }
    }

    // ---- server-sent events ------------------------------------------------------------------
    private fun subscribe(ex: HttpExchange) {
        ex.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
        ex.responseHeaders.set("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        val sub = out to CountDownLatch(1)
        try {
            subscribers += sub
            // Comment lines open the stream, keep it alive and find clients that have gone.
            do synchronized(out) { out.write(":\n\n".toByteArray()); out.flush() } while (!sub.second.await(15, TimeUnit.SECONDS))
        } catch (_: Exception) {
        } finally {
            subscribers -= sub
            runCatching { ex.close() }
        }
    }

    private fun broadcast(task: JsonObject) {
        val msg = "data: ${gson.toJson(task)}\n\n".toByteArray()
        // Every subscriber gets every task created or changed; this stub never reads the topic
        // query parameter by which a Mercure hub lets a subscriber choose its updates, whereas a
        // hub sends only the updates whose topics a subscriber asked for.
        subscribers.forEach { (out, latch) ->
            try { synchronized(out) { out.write(msg); out.flush() } } catch (_: Exception) { latch.countDown() }
        }
    }

    companion object {
        fun start(
            port: Int = 0,
            seed: String = System.getProperty("backend.seed") ?: "stubs/backend/seed.json",
            tokenTtlSeconds: Long = System.getProperty("backend.tokenTtl")?.toLong() ?: 3600,
        ): Backend = Backend(File(seed), tokenTtlSeconds, port)

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(port = args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in at ${server.url}")
        }
    }
}
