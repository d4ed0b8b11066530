/*
 * Loads the promotions for one station through the repository and exposes the outcome to observers
 * as a ResourceState. Each call first posts Loading. The repository callback then posts either
 * Success with the promo list or Error with the failure details and network status code.
 */
package com.melrenia.digital.viewmodel.promotions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrenia.digital.model.entities.home.Promo
import com.melrenia.digital.model.entities.promotions.PromotionsListResponse
import com.melrenia.digital.model.repository.PromotionsRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState

class PromotionsViewModel(private val repository: PromotionsRepository) : ViewModel() {

    /**
     * Written only through postValue, so updates can arrive from the repository callback's thread;
     * observers read it through promotionsList.
     */
    private val _promotionListResponse = MutableLiveData<ResourceState<List<Promo>>>()
    val promotionsList: LiveData<ResourceState<List<Promo>>> = _promotionListResponse

    fun getPromotionListByStation(stationId: Int?) {
        _promotionListResponse.postValue(ResourceState.Loading())
        repository.getPromotionsByStation(stationId, object : ResultConsumer<PromotionsListResponse> {
            override fun consume(
                result: Result<PromotionsListResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful) {
                    // The list is taken from the promoList nested inside the data of the response
                    // body.
                    _promotionListResponse.postValue(ResourceState.Success(result.data!!.data.promoList))
                } else {
                    // Both message and error come from result.error; the error argument passed to
                    // the callback is not used here.
                    _promotionListResponse.postValue(
                        ResourceState.Error(
                            message = result.error?.message,
                            error = result.error,
                            netWorkCode = statusCode
                        )
                    )
                }
            }
        })
    }
}
