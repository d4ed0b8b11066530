/*
 * Names the four kinds of content tab an external profile can show.
 */
package com.melrenia.digital.ui.external_profile

enum class ContentTabs { FOLLOW, FAVORITES, INTERVIEWS, EPISODES }
