/*
 * Wraps the list of promos carried inside a promotions list reply.
 */
package com.melrenia.digital.model.entities.promotions

import com.melrenia.digital.model.entities.home.Promo

data class Data(
    val promoList: List<Promo>
)
