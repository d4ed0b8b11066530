package com.melrenia.digital.adapter.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.AdItemBinding
import com.melrenia.digital.databinding.LiveRadioItemBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.utils.ads.addDataCloudClickListener

class LiveRadioAdapter(
    private val context: Context,
    private val onStationClicked: (Station) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only assigning a new list rebuilds finalList. Changing the current list in place leaves
     * finalList as it was.
     */
    var stationList = arrayListOf<Any>()
        set(value) {
            field = value
            initAdViews()
        }

    var adList: ArrayList<AdBanner> = ArrayList()

    enum class RadioViewTypes {
        STATION, AD_BANNER
    }

    private val finalList = arrayListOf<Any>() // List<Station | AdView> final list for adapter.

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than STATION gets the ad holder.
        return if (viewType == RadioViewTypes.STATION.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.live_radio_item, parent, false)
            StationsViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_item, parent, false)
            AdsViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StationsViewHolder) {
            holder.bindItem(finalList[position] as Station)
        } else {
            (holder as AdsViewHolder).bindItem(finalList[position] as AdView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (finalList[position]) {
            is Station -> RadioViewTypes.STATION.ordinal
            else -> RadioViewTypes.AD_BANNER.ordinal
        }
    }

    /**
     * This equals finalList.size, because initAdViews adds exactly one entry per stationList
     * element.
     */
    override fun getItemCount() = stationList.size

    private fun initAdViews() {
        finalList.forEach { (it as? AdView)?.destroy() }
        finalList.clear()

        // adIndex walks adList round-robin and wraps to 0 at adList.size. An empty adList with any
        // non-station item throws IndexOutOfBoundsException at adList[0].
        var adIndex = 0
        var stationCount = 0
        for (i in stationList.indices) {
            when (stationList[i]) {
                is Station -> finalList.add(stationList[i])
                else -> { // Any non-station item is an ad slot: build an ad view for it.
                    if (adIndex >= adList.size) adIndex = 0
                    // stationCount equals the number of stations before this slot. An even count
                    // gives LARGE_BANNER and an odd count gives BANNER. For example, [Ad, S, S,
                    // Ad] gives counts 0 and 2, so both are LARGE_BANNER. [S, Ad, S, Ad] gives
                    // counts 1 and 2, so BANNER then LARGE_BANNER.
                    val adSize = when (stationCount % 2 == 0) {
                        true -> AdSize.LARGE_BANNER
                        else -> AdSize.BANNER
                    }
                    finalList.add(loadAd(adList[adIndex++], adSize))
                    // This cancels the increment below, so only station items advance the count.
                    stationCount--
                }
            }
            stationCount++
        }
    }

    /**
     * Each AdView starts its request as soon as it is created, so every rebuild requests fresh ads
     * for every slot.
     */
    private fun loadAd(
        adModel: AdBanner,
        adSize: AdSize): AdView =
        AdView(context).apply {
            adUnitId = adModel.adUnitID
            setAdSize(adSize)
            addDataCloudClickListener()
            val request = AdRequest.Builder().build()
            loadAd(request)
        }

    fun resetAdapter() {
        initAdViews()
    }

    inner class AdsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val binding: AdItemBinding = AdItemBinding.bind(itemView)

        fun bindItem(item: AdView) {
            if (binding.adContainer.childCount > 0)
                binding.adContainer.removeAllViews() // remove previous view to add to another container.

            if (item.parent != null) // Fixes "java.lang.IllegalStateException: The specified child already has a parent."
                (item.parent as ViewGroup).removeView(item)

            // One AdView is kept per slot and moved into whichever holder binds it. That is why it
            // must leave its previous parent first.
            binding.adContainer.addView(item)
        }
    }

    inner class StationsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val stationBinding: LiveRadioItemBinding = LiveRadioItemBinding.bind(itemView)

        fun bindItem(item: Station) {
            // Backslashes are stripped from the image path, so "a\/b" becomes "a/b".
            Glide.with(itemView).load(item.image.replace("\\", ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(stationBinding.ivStationLogo)
            stationBinding.tvStationName.text = item.name

            // Only the logo is clickable, not the whole row.
            stationBinding.ivStationLogo.setOnClickListener {
                onStationClicked(item)
            }
        }
    }
}
