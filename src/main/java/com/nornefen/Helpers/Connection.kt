/*
 * request runs one HTTP call on the IO dispatcher and turns every outcome into a ConnectionStatus,
 * while subscribeMessages keeps a reader thread on the task event stream forever. Both open
 * HttpURLConnection from a Config; nothing is shared between them.
 */
package com.nornefen.Helpers

import com.nornefen.DataClasses.Error
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Connection {

    /**
     * Sends the request that config describes; a 2xx answer gives its body, anything else
     * (or a network failure) an Error. It runs on the IO dispatcher, whichever thread calls it.
     */
    suspend fun request(config: Config, isBearer: Boolean = true): ConnectionStatus<ByteArray> = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            connection = config.getHttpUrlConnection(isBearer)
            // Written before responseCode is read, since reading the response code sends the
            // request and output cannot be written afterwards.
            config.jsonBody?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            if (connection.responseCode in 200..299) {
                ConnectionStatus.Success(connection.inputStream.use { it.readBytes() })
            } else {
                // errorStream may be null when the server sent no error body; the Error then gets
                // an empty array.
                ConnectionStatus.Error(Error(connection.errorStream?.use { it.readBytes() } ?: ByteArray(0)))
            }
        } catch (exception: Exception) {
            ConnectionStatus.Error(Error(0, "Error", exception.message ?: exception.toString()))
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Reads the backend's server-sent-events stream on a background thread and hands each
     * message's data to callback; it reconnects after the stream ends or fails.
     */
    fun subscribeMessages(callback: (String) -> Unit) {
        thread(isDaemon = true) {
            while (true) {
                try {
                    val connection = URL(Config().connectionURL + "/.well-known/mercure?topic=tasks").openConnection() as HttpURLConnection
                    connection.setRequestProperty("Accept", "text/event-stream")
                    val data = StringBuilder()
                    // 'data: ab' then 'data: cd' then a blank line give callback("abcd"); other
                    // field lines are ignored.
                    connection.inputStream.bufferedReader().forEachLine { line ->
                        when {
                            line.startsWith("data:") -> data.append(line.removePrefix("data:").trim())
                            line.isEmpty() && data.isNotEmpty() -> {
                                // callback runs on this background thread.
                                callback(data.toString())
                                data.clear()
                            }
                        }
                    }
                } catch (_: Exception) {
                }
                // Reached after both a clean end and a failure, so reconnect attempts are at least
                // five seconds apart.
                Thread.sleep(5000)
            }
        }
    }
}
