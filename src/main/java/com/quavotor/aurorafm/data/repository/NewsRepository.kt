/*
 * Downloads a fixed set of RSS feeds and turns their items into NewsItem objects, filtered by
 * category and search text. fetchRealNews picks feeds by label and reads them one at a time over
 * HttpURLConnection on the IO dispatcher. A pull parser walks each feed, collecting title,
 * description, link and date between item tags. Each finished item gets a display category from
 * its feed label and a publisher from its URL, and cleanHtml tidies its title and description.
 */
package com.quavotor.aurorafm.data.repository

import android.util.Xml
import com.quavotor.aurorafm.data.model.NewsItem
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * Holds no mutable state: each call builds its own result list, so concurrent calls share no
 * items.
 */
object NewsRepository {
    // RSS sources, each paired with its category
    private val rssSources = listOf(
        Pair("Locales (Ourense/Galicia)", "https://www.laregion.es/rss/category/section/140024/"),
        Pair("Locales (Ourense/Galicia)", "https://www.lavozdegalicia.es/galicia/index.xml"),
        Pair("Nacionales (España)", "https://feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/portada"),
        Pair("Nacionales (España)", "https://okdiario.com/espana/feed"),
        Pair("Mundiales", "https://rss.nytimes.com/services/xml/rss/nyt/World.xml")
    )

    /**
     * Feeds are fetched one after another, so slow feeds add their timeouts to the total wait.
     */
    suspend fun fetchRealNews(category: String = "Todas", query: String = ""): List<NewsItem> = withContext(Dispatchers.IO) {
        val newsList = mutableListOf<NewsItem>()
        
        // Determine which sources to scan based on category
        val sourcesToScan = if (category == "Todas") {
            rssSources
        } else {
            // The category must equal a feed label such as "Nacionales (España)", ignoring case;
            // any other value leaves no feeds and an empty result.
            rssSources.filter { it.first.equals(category, ignoreCase = true) }
        }

        sourcesToScan.forEach { (sourceName, url) ->
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.requestMethod = "GET"
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0.0.0 Safari/537.36")
                
                // Any status other than 200 skips the feed quietly, without an exception.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val parser = Xml.newPullParser()
                    // With namespaces off, prefixed tags keep their prefix in the name, so dc:date
                    // never matches the plain names below.
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    parser.setInput(connection.inputStream, "UTF-8")

                    var eventType = parser.eventType
                    var currentTitle = ""
                    var currentDesc = ""
                    var currentLink = ""
                    var currentPubDate = ""
                    var insideItem = false
                    // Counts only the items kept from this feed; it resets per feed and caps each
                    // feed at 8 items.
                    var itemCount = 0

                    while (eventType != XmlPullParser.END_DOCUMENT && itemCount < 8) {
                        val tagName = parser.name
                        when (eventType) {
                            XmlPullParser.START_TAG -> {
                                // Tags outside an item, such as the channel's own title, are
                                // ignored because insideItem stays false until the first item
                                // opens.
                                if (tagName.equals("item", ignoreCase = true)) {
                                    insideItem = true
                                } else if (insideItem) {
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag; an element holding child tags makes it throw,
                                    // ending this feed.
                                    when (tagName.lowercase()) {
                                        "title" -> currentTitle = cleanHtml(parser.nextText())
                                        "description" -> currentDesc = cleanHtml(parser.nextText())
                                        "link" -> currentLink = parser.nextText()
                                        "pubdate" -> currentPubDate = parser.nextText().take(16) // e.g., "Tue, 14 May 2024"
                                    }
                                }
                            }
                            XmlPullParser.END_TAG -> {
                                if (tagName.equals("item", ignoreCase = true)) {
                                    insideItem = false
                                    // Items without a title are dropped and do not count toward
                                    // the 8.
                                    if (currentTitle.isNotBlank()) {
                                        val categoryValue = when (sourceName) {
                                            "Locales (Ourense/Galicia)" -> "GALICIA / OURENSE"
                                            "Nacionales (España)" -> "ESPAÑA"
                                            else -> "MUNDIAL"
                                        }
                                        // The id joins the time, the item's index and the URL
                                        // hash, so items from one feed differ by index. A
                                        // description longer than 130 characters is cut to 130
                                        // plus "...", 133 in all. Only the first kept item of the
                                        // laregion feed gets the true flag.
                                        newsList.add(
                                            NewsItem(
                                                "rss_${System.currentTimeMillis()}_${itemCount}_${url.hashCode()}",
                                                currentTitle,
                                                if (currentDesc.length > 130) currentDesc.take(130) + "..." else currentDesc,
                                                "$currentDesc\n\nNoticia completa en: $currentLink",
                                                sourceName,
                                                if (currentPubDate.isNotBlank()) currentPubDate else "En vivo",
                                                when {
                                                    // Checked in order against the URL; any feed not
                                                    // matched here is credited to The New York Times.
                                                    url.contains("laregion.es", ignoreCase = true) -> "La Región (Ourense)"
                                                    url.contains("lavozdegalicia", ignoreCase = true) -> "La Voz de Galicia"
                                                    url.contains("elpais", ignoreCase = true) -> "El País"
                                                    url.contains("okdiario", ignoreCase = true) -> "OKDiario"
                                                    else -> "The New York Times"
                                                },
                                                3,
                                                itemCount == 0 && url.contains("laregion"),
                                                categoryValue
                                            )
                                        )
                                        itemCount++
                                    }
                                    // Cleared after every item, kept or not, so an item missing a
                                    // description or link does not inherit the previous item's
                                    // value.
                                    currentTitle = ""
                                    currentDesc = ""
                                    currentLink = ""
                                    currentPubDate = ""
                                }
                            }
                        }
                        eventType = parser.next()
                    }
                }
            } catch (e: Exception) {
                // Items added from this feed before the failure stay in newsList; only the rest of
                // the feed is lost.
                e.printStackTrace()
                // We omit this feed if it fails (no fallbacks)
            } finally {
                // Closes the feed's stream and socket, read whole or not.
                connection?.disconnect()
            }
        }

        // Apply filter query
        return@withContext newsList.filter { news ->
            val matchesCategory = category == "Todas" || news.category.equals(category, ignoreCase = true)
            // A blank query keeps every item; otherwise the text must appear, ignoring case, in
            // the title or the summary.
            val matchesQuery = query.isBlank() || news.title.contains(query, ignoreCase = true) || news.summary.contains(query, ignoreCase = true)
            matchesCategory && matchesQuery
        }
    }

    private fun cleanHtml(html: String): String {
        // Tags are stripped before entities are decoded, so an encoded "&lt;b&gt;" survives as the
        // literal text "<b>"; the result is trimmed last.
        return html.replace("<[^>]*>".toRegex(), "")
            .replace("&nbsp;", " ")
            .replace("&quot;", "\"")
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&#8217;", "'")
            .replace("&#8220;", "\"")
            .replace("&#8221;", "\"")
            .trim()
    }
}
