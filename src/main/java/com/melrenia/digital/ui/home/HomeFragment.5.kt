package com.melrenia.digital.ui.home

import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.EventsCarouselAdapter
import com.melrenia.digital.adapter.home.TopSongsAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFragment : Fragment() , CitySelectionFragment.OnCitySelected {
    lateinit var episodesAdapter: EpisodesAdapter
    private lateinit var eventsAdapter: EventsCarouselAdapter
    private lateinit var topSongsAdapter: TopSongsAdapter
    private lateinit var episodesSnapHelper: PagerSnapHelper
    private lateinit var eventsSnapHelper: PagerSnapHelper
    private lateinit var topSongsSnapHelper: PagerSnapHelper

    private fun setupEpisodesRecyclerView(){
        binding.rvEpisodes.adapter = episodesAdapter
        // Past three items, the start is 3 below the largest multiple of the list size not above
        // 250. With 4 items, 250 % 4 = 2, so 247 - 2 = 245, which is 248 - 3.
        val scrollPosition = if(episodesAdapter.getItemCount()>3) 247 - (250 %(episodesAdapter.episodesList.size)) else 0
        try {
            binding.rvEpisodes.viewTreeObserver.addOnGlobalLayoutListener(
                object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Jumping first puts the target on screen; findViewByPosition returns
                            // null for positions that are not laid out, which would skip the snap.
                            binding.rvEpisodes.scrollToPosition(scrollPosition)
                            binding.rvEpisodes.smoothScrollToPosition(scrollPosition)
                            val view: View? =
                                binding.rvEpisodes.layoutManager?.findViewByPosition(scrollPosition)

                            view?.let {
                                val out = episodesSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvEpisodes.layoutManager!!,
                                    it
                                )
                                // A null or zero snap distance means the item is already aligned,
                                // so no extra scroll is made.
                                if ((out?.get(0) ?: 0) != 0 || (out?.get(1) ?: 0) != 0) binding.rvEpisodes.scrollBy(
                                    out!![0],
                                    out[1]
                                )
                            }
                            // Removing the listener makes the centering run once; otherwise the
                            // scrollBy above would cause another layout pass and run it again.
                            binding.rvEpisodes.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } catch (_: Exception) {

                        }
                    }
                })
        } catch (e: Exception) {

        }
    }

    private fun setupEventsRecyclerView(){
        // Adapter changes are taken not to resize the list, so RecyclerView can skip re-measuring
        // itself.
        binding.rvEvents.setHasFixedSize(true)
        binding.rvEvents.adapter = eventsAdapter
        // Starts near the middle of the Int range on a multiple of the list size. With 4 items,
        // 1073741823 % 4 = 3, giving 1073741820.
        val scrollPosition = if(eventsAdapter.getItemCount()>1) Int.MAX_VALUE/2 - (Int.MAX_VALUE/2 %(eventsAdapter.eventsList.size)) else 0
        try {
            binding.rvEvents.scrollToPosition(scrollPosition)
            // The coroutine is bound to the fragment lifecycle and is cancelled with it; the zero
            // scroll only happens if the target is laid out after 700 ms.
            lifecycleScope.launch {
                delay(700)
                if (binding?.rvEvents?.layoutManager?.findViewByPosition(scrollPosition) != null) {
                    binding.rvEvents.scrollBy(0, 0)
                }
            }

            binding.rvEvents.viewTreeObserver.addOnGlobalLayoutListener(
                object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            binding.rvEvents.scrollToPosition(scrollPosition)
                            val view: View? =
                                binding.rvEvents.layoutManager?.findViewByPosition(scrollPosition)
                            view?.let {
                                // the magic snapping happens here
                                val out = eventsSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvEvents.layoutManager!!,
                                    it
                                )
                                // a non-zero distance means it's not snapped yet
                                if ((out?.get(0) ?: 0) != 0 || (out?.get(1) ?: 0) != 0) binding.rvEvents.scrollBy(
                                    out!![0],
                                    out[1]
                                )
                            }
                            //removes the listener from the view
                            binding.rvEvents.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } catch (_: Exception) {

                        }
                    }
                })
        } catch (e: Exception) {
        }

    }

    private fun setuptopSongsRecyclerView(){
        binding.rvTopSongsHome.setHasFixedSize(true)
        binding.rvTopSongsHome.adapter = topSongsAdapter
        // 1073741818 is Int.MAX_VALUE/2 minus 5, so the start is 5 below the multiple. With 4
        // items that is 1073741820 - 5 = 1073741815.
        val scrollPosition = if(topSongsAdapter.getItemCount()>1) 1073741818 - (Int.MAX_VALUE/2 %(topSongsAdapter.topSongList.size)) else 0
        try {
            binding.rvTopSongsHome.scrollToPosition(scrollPosition)
            lifecycleScope.launch {
                delay(700)
                if (binding?.rvTopSongsHome?.layoutManager?.findViewByPosition(scrollPosition) != null) {
                    binding.rvTopSongsHome.scrollBy(0, 0)
                }
            }

            binding.rvTopSongsHome.viewTreeObserver.addOnGlobalLayoutListener(
                object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            binding.rvTopSongsHome.scrollToPosition(scrollPosition)
                            val view: View? =
                                binding.rvTopSongsHome.layoutManager?.findViewByPosition(scrollPosition)
                            view?.let {
                                // the magic snapping happens here
                                val out = topSongsSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvTopSongsHome.layoutManager!!,
                                    it
                                )
                                // a non-zero distance means it's not snapped yet
                                if ((out?.get(0) ?: 0) != 0 || (out?.get(1) ?: 0) != 0) binding.rvTopSongsHome.scrollBy(
                                    out!![0],
                                    out[1]
                                )
                            }
                            //removes the listener from the view
                            binding.rvTopSongsHome.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } catch (_: Exception) {

                        }
                    }
                })
        } catch (e: Exception) {
        }

    }

}
