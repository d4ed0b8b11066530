/*
 * Pairs a list of Prize entries with an optional structured ErrorResponse that defaults to null;
 * the list itself is required and cannot be null.
 */
package com.melrenia.digital.model.apientities.prizes

import com.melrenia.digital.model.apientities.usercontent.ErrorResponse
import com.melrenia.digital.model.entities.prizes.Prize

import java.util.ArrayList

data class PrizesResponse(val error: ErrorResponse? = null, val data: ArrayList<Prize>)
