package com.melrenia.digital.ui.game

/**
 * Top-level and private, so only code in this file can reference it.
 */
private const val TIPO = "tipo"
