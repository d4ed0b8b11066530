package com.melrenia.digital.ui.stations

enum class ContentTabs {
    ALL, PROGRAMS, INTERVIEWS, PROMOS, PODCAST, EPISODES, EVENTS, TOPSONGS
}
