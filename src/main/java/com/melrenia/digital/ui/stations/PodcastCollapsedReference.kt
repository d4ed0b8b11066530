/*
 * Adapts StationContentEpisodesFragment.onPodcastCollapsed into a no-argument function bound to
 * the given receiver.
 */
package com.melrenia.digital.ui.stations

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PodcastCollapsedReference(receiver: Any?) :
  FunctionReferenceImpl(0, receiver, StationContentEpisodesFragment::class.java, "onPodcastCollapsed", "onPodcastCollapsed()V", 0),
  () -> Any? {
  /**
   * Throws ClassCastException if the receiver is not that fragment.
   */
  override fun invoke(): Any? = (receiver as StationContentEpisodesFragment).onPodcastCollapsed()
}
