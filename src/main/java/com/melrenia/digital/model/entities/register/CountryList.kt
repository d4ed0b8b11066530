/*
 * Groups parsed Country entries under one countries list.
 */
package com.melrenia.digital.model.entities.register

data class CountryList(val countries : List<Country>)
