/*
 * Lets Gson parse a top-level JSON array directly into a list of NewsResponseItem; every override
 * here only forwards to ArrayList.
 */
package com.melrenia.digital.model.apientities.news

/**
 * Subclassing fixes the element type, so NewsResponse::class can be passed to Gson without a
 * TypeToken.
 */
class NewsResponse : ArrayList<NewsResponseItem>() {
    override fun contains(element: NewsResponseItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: NewsResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: NewsResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: NewsResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): NewsResponseItem {
        return super.removeAt(index)
    }
}
