package com.melrenia.digital.utils.html

import android.util.Patterns

object HtmlUtils {

    private val linkStart = Regex("<a[\\s>]", RegexOption.IGNORE_CASE)

    /**
     * The text with every web address that is not already inside a tag or a link turned into a
     * link to it; an address without a scheme links to http://.
     */
    fun getURLMatchedAsLinkHtml(text: String): String {
        val matcher = Patterns.WEB_URL.matcher(text)
        val html = StringBuilder()
        var last = 0
        while (matcher.find()) {
            val start = matcher.start()
            val before = text.substring(0, start)
            val insideTag = before.lastIndexOf('<') > before.lastIndexOf('>')
            val insideLink = (linkStart.findAll(before).lastOrNull()?.range?.first ?: -1) >
                before.lastIndexOf("</a>", ignoreCase = true)
            if (insideTag || insideLink) continue
            val url = matcher.group()
            val href = if (url.contains("://")) url else "http://$url"
            html.append(text, last, start).append("<a href=\"").append(href).append("\">").append(url).append("</a>")
            last = matcher.end()
        }
        return html.append(text.substring(last)).toString()
    }
}
