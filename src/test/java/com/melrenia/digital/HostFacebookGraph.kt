package com.melrenia.digital

import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLStreamHandler

/**
 * Facebook's Graph server as the host answers it: the host opens https URLs (the handler is installed
 * once per JVM by [AppHarness.start]) and answers `me` at graph.facebook.com itself, as Facebook does
 * for the access token in the request: the id and the asked `fields` of the user that the host's login
 * screen handed that token out for ([users], given by the test), or an OAuth error for any other token.
 * Every other URL goes to the JDK's own handler.
 */
object HostFacebookGraph {
    /** Access tokens handed out by the host's Facebook login screen: their user's "id", "email", "name". */
    val users = mutableMapOf<String, Map<String, String>>()

    private var installed = false

    fun install() {
        if (installed) return
        installed = true
        val jdk = URL("https://localhost/") // made before the factory: a URL made in its context keeps the JDK's handler
        val handler = object : URLStreamHandler() {
            override fun openConnection(u: URL): URLConnection =
                if (u.host == "graph.facebook.com" && u.path.endsWith("/me")) Me(u) else URL(jdk, u.toString()).openConnection()
            override fun openConnection(u: URL, proxy: Proxy): URLConnection = URL(jdk, u.toString()).openConnection(proxy)
            override fun getDefaultPort() = 443
        }
        try {
            URL.setURLStreamHandlerFactory { if (it == "https") handler else null }
        } catch (setByAnEarlierSandbox: Error) {
            // another Robolectric sandbox of this JVM installed its own (it has its own classes)
        }
    }

    private class Me(url: URL) : HttpURLConnection(url) {
        private var body = ByteArray(0)

        override fun connect() {
            if (connected) return
            val query = url.query.orEmpty().split('&').associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val user = users[query["access_token"]]
            val answer = if (user == null) {
                responseCode = 400
                JSONObject().put("error", JSONObject().put("message", "Invalid OAuth access token - Cannot parse access token")
                    .put("type", "OAuthException").put("code", 190))
            } else {
                responseCode = 200
                JSONObject().put("id", user["id"]).also { me ->
                    query["fields"].orEmpty().split(',').forEach { field -> user[field]?.let { me.put(field, it) } }
                }
            }
            body = answer.toString().toByteArray()
            connected = true
        }

        override fun getResponseCode(): Int = connect().let { responseCode }
        override fun getInputStream(): InputStream {
            connect()
            if (responseCode >= 400) throw IOException("Server returned HTTP response code: $responseCode for URL: $url")
            return body.inputStream()
        }
        override fun getErrorStream(): InputStream? = if (connected && responseCode >= 400) body.inputStream() else null
        override fun disconnect() {}
        override fun usingProxy() = false
    }
}
