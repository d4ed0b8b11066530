/*
 * Promotions reply: data wraps the promo list, and error may be null.
 */
package com.melrenia.digital.model.entities.promotions

import com.google.gson.annotations.SerializedName

data class PromotionsListResponse(
    @SerializedName("data")
    val data: Data,
    val error: String?
)
