/*
 * Carries one plaza id, typed as a nullable Int.
 */
package com.melrenia.digital.model.apientities.promotions

data class PromotionRequest(val idPlaza: Int?)
