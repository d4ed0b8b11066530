/*
 * Adapts StationContentEpisodesFragment.onButtonPlayClicked into an (Episode) -> Any? function
 * bound to the given receiver.
 */
package com.melrenia.digital.ui.stations

import com.melrenia.digital.model.entities.episodes.Episode
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ButtonPlayReference(receiver: Any?) :
  FunctionReferenceImpl(1, receiver, StationContentEpisodesFragment::class.java, "onButtonPlayClicked", "onButtonPlayClicked(Lcom/melrenia/digital/model/entities/episodes/Episode;)V", 0),
  (Episode) -> Any? {
  /**
   * The receiver is cast on every call, so a receiver of another type throws ClassCastException
   * here.
   */
  override fun invoke(p0: Episode): Any? = (receiver as StationContentEpisodesFragment).onButtonPlayClicked(p0)
}
