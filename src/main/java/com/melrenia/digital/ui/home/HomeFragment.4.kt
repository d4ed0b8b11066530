package com.melrenia.digital.ui.home

import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.adapter.home.HomePromosAdapter
import com.melrenia.digital.adapter.home.InterviewsCarouselAdapter
import com.melrenia.digital.adapter.home.NewsAdapter
import com.melrenia.digital.adapter.home.PodcastAdapter
import com.melrenia.digital.adapter.home.ScaleCenterLinearLayoutManager
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Home screen with looping carousels for stations, news, promos, podcasts and interviews; also
 * receives city selection callbacks.
 */
class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {

    private lateinit var stationsAdapter: StationsAdapter
    private lateinit var sliderStations: ArrayList<Station>
    private lateinit var newsAdapter: NewsAdapter
    /**
     * Each carousel has its own snap helper, used here to measure the offset from a target view to
     * its snap point.
     */
    private val newsSnapHelper: PagerSnapHelper = PagerSnapHelper()
    private lateinit var promoAdapter: HomePromosAdapter
    private var promoSnapHelper: PagerSnapHelper = PagerSnapHelper()
    private lateinit var podcastAdapter: PodcastAdapter
    private var podcastListSize: Int = 0
    private lateinit var interviewsAdapter: InterviewsCarouselAdapter
    private var interviewsSnapHelper: PagerSnapHelper = PagerSnapHelper()


    private fun setupStationsSlider() {

        val stations = StationsData.stationsList

        // In the USA only stations that have a USA radio id are shown
        sliderStations =
            java.util.ArrayList(
                stations?.filter {
                    when (RadioPlayerManager.radioLocation) {
                        RadioPlayerManager.RadioLocations.MEX -> true
                        // A null or empty USA id hides the station; MEX and NONE keep every
                        // station.
                        RadioPlayerManager.RadioLocations.USA -> it.radioIdUSA.isNullOrEmpty().not()
                        RadioPlayerManager.RadioLocations.NONE -> true
                    }
                } ?: emptyList()
            )

        // Write the filtered list back so StationsData holds the same set shown in the slider.
        StationsData.stationsList = sliderStations

        // The station with priority 1 always goes first
        val station = sliderStations.firstOrNull { it.priority == 1 }

        // Sorting by priority happens only when a priority 1 station exists; otherwise the
        // filtered order is kept. Only the first match is moved to the front.
        if (station != null) {
            sliderStations.remove(station)
            sliderStations.sortBy { it.priority }
            sliderStations.add(0, station)
        }

        stationsAdapter.stationList = sliderStations

        getBinding().rvStations.adapter = stationsAdapter

        // Start far into the list so the slider can be scrolled both ways
        val cityItemPos = if (stationsAdapter.itemCount > 1) {
            (stationsAdapter.stationList.size * 500) - 1
        } else {
            0
        }

        // With an empty list, index 0 throws; the exception is swallowed and the label keeps its
        // previous text.
        try {
            getBinding().rvStations.scrollToPosition(cityItemPos)
            getBinding().tvCurrentCity.text = stationsAdapter.stationList[0].name
        } catch (_: Exception) {
        }

        getBinding().rvStations.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // The current item is taken as the one after the first visible; the modulo
                    // folds the repeated position back into the list.
                    val position =
                        (getBinding().rvStations.layoutManager as ScaleCenterLinearLayoutManager).findFirstVisibleItemPosition() + 1

                    getBinding().tvCurrentCity.text =
                        stationsAdapter.stationList[position % stationsAdapter.stationList.size].name
                }
            }
        })
    }

    private fun setupNewsRecyclerView() {

        getBinding().rvNews.setHasFixedSize(true)
        getBinding().rvNews.adapter = newsAdapter

        // Start in the middle at the first item so the carousel loops both ways
        val newsItemPos = if (newsAdapter.itemCount > 1) {
            // Int.MAX_VALUE / 2 is 1073741823. Subtracting its remainder by the list size lands on
            // a multiple of the size, so the start maps to the first news item. With 4 items the
            // remainder is 3 and the start is 1073741820.
            Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(newsAdapter.getNewsList().size)
        } else {
            0
        }

        try {

            getBinding().rvNews.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    try {
                        getBinding().rvNews.scrollToPosition(newsItemPos)
                        // The target view is null until that position is laid out, so the snap
                        // correction only runs once it exists.
                        getBinding().rvNews.layoutManager?.findViewByPosition(newsItemPos)
                            ?.let { targetView ->

                                val snapDistance = newsSnapHelper.calculateDistanceToFinalSnap(
                                    getBinding().rvNews.layoutManager!!,
                                    targetView
                                )

                                // Scroll only when the snap helper reports a non-zero offset on
                                // either axis.
                                if ((snapDistance?.get(0) ?: 0) != 0 || (snapDistance?.get(1)
                                        ?: 0) != 0
                                ) {
                                    getBinding().rvNews.scrollBy(
                                        snapDistance!![0],
                                        snapDistance[1]
                                    )
                                }
                            }

                        // Removal sits after the scroll inside the try, so a failed pass keeps the
                        // listener and it retries on the next layout.
                        getBinding().rvNews.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    } catch (e: Exception) {
                    }

                }
            })

        } catch (e: Exception) {
        }
    }

    private fun setupPromosRecyclerView() {

        getBinding().rvPromos.setHasFixedSize(true)
        getBinding().rvPromos.adapter = promoAdapter

        // Same centering as the news carousel, using the promo list size.
        val promoItemPos = if (promoAdapter.itemCount > 1) {
            Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(promoAdapter.getPromosList().size)
        } else {
            0
        }

        try {

            getBinding().rvPromos.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    try {
                        getBinding().rvPromos.scrollToPosition(promoItemPos)
                        getBinding().rvPromos.layoutManager?.findViewByPosition(promoItemPos)
                            ?.let { targetView ->

                                val snapDistance = promoSnapHelper.calculateDistanceToFinalSnap(
                                    getBinding().rvPromos.layoutManager!!,
                                    targetView
                                )

                                if ((snapDistance?.get(0) ?: 0) != 0 || (snapDistance?.get(1)
                                        ?: 0) != 0
                                ) {
                                    getBinding().rvPromos.scrollBy(
                                        snapDistance!![0],
                                        snapDistance[1]
                                    )
                                }
                            }

                        getBinding().rvPromos.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    } catch (e: Exception) {
                    }

                }
            })

        } catch (e: Exception) {
        }
    }

    private fun setupPodcastRecyclerView() {

        getBinding().rvPodcasts.setHasFixedSize(true)
        getBinding().rvPodcasts.adapter = podcastAdapter

        // With zero or one item the list stays at the start. podcastListSize must hold the podcast
        // list size before this runs.
        if (podcastAdapter.itemCount > 1) {
            val podcastItemPos =
                Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(podcastListSize)
            getBinding().rvPodcasts.scrollToPosition(podcastItemPos)
        }
    }

    private fun setupInterviewsRecyclerView() {

        getBinding().rvInterviews.setHasFixedSize(true)
        getBinding().rvInterviews.adapter = interviewsAdapter

        // Same centering as the news carousel, using the interviews list size.
        val interviewsItemPos = if (interviewsAdapter.itemCount > 1) {
            Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(interviewsAdapter.getInterviewsList().size)
        } else {
            0
        }

        try {

            getBinding().rvInterviews.scrollToPosition(interviewsItemPos)

            // Nudge the list once the items have had time to lay out
            lifecycleScope.launch {
                // The coroutine runs in the fragment's lifecycleScope, so the delayed nudge is
                // dropped if that lifecycle ends first.
                delay(700L)
                getBinding()?.rvInterviews?.layoutManager?.findViewByPosition(interviewsItemPos)
                    ?.let {
                        getBinding().rvInterviews.scrollBy(0, 0)
                    }
            }

            getBinding().rvInterviews.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    try {
                        getBinding().rvInterviews.scrollToPosition(interviewsItemPos)
                        getBinding().rvInterviews.layoutManager?.findViewByPosition(interviewsItemPos)
                            ?.let { targetView ->

                                val snapDistance =
                                    interviewsSnapHelper.calculateDistanceToFinalSnap(
                                        getBinding().rvInterviews.layoutManager!!,
                                        targetView
                                    )

                                if ((snapDistance?.get(0) ?: 0) != 0 || (snapDistance?.get(1)
                                        ?: 0) != 0
                                ) {
                                    getBinding().rvInterviews.scrollBy(
                                        snapDistance!![0],
                                        snapDistance[1]
                                    )
                                }
                            }

                        getBinding().rvInterviews.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    } catch (e: Exception) {
                    }

                }
            })

        } catch (e: Exception) {
        }
    }

}
