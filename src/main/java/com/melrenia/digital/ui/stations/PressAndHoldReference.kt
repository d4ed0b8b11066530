/*
 * Adapts StationContentEpisodesFragment.onPressAndHold into an (Episode) -> Any? function bound to
 * the given receiver.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.entities.episodes.Episode
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PressAndHoldReference(receiver: Any?) :
  FunctionReferenceImpl(1, receiver, StationContentEpisodesFragment::class.java, "onPressAndHold", "onPressAndHold(Lcom/melrenia/digital/model/entities/episodes/Episode;)V", 0),
  (Episode) -> Any? {
  /**
   * The cast happens on each call, so a receiver of another type throws ClassCastException.
   */
  override fun invoke(p0: Episode): Any? = (receiver as StationContentEpisodesFragment).onPressAndHold(p0)
}
