/*
 * Fetches legal content through LegalRepository and publishes its progress as a ResourceState
 * stream. getLegal first posts Loading, and the repository callback then posts either Success with
 * the returned data or Error carrying a message, the throwable and the network status code.
 */
package com.melrenia.digital.viewmodel.legal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrenia.digital.model.entities.legal.LegalResponse
import com.melrenia.digital.model.repository.LegalRepository
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState

class LegalViewModel(private val legalRepository: LegalRepository): ViewModel() {

    private val _legalStatus = MutableLiveData<ResourceState<LegalResponse>>()
    val legalStatus : LiveData<ResourceState<LegalResponse>> = _legalStatus

    fun getLegal() {
        _legalStatus.postValue(ResourceState.Loading())

        legalRepository.getLegalData(
            object : ResultConsumer<LegalResponse>{
                override fun consume(result: Result<LegalResponse>, statusCode: NetworkCodes, error: Throwable?) {
                    if (result.isSuccessful){
                        _legalStatus.postValue(ResourceState.Success(result.data))
                    }else{
                        // When the result has no error message, the fixed Spanish fallback text is
                        // used, so an Error state here always carries a non-null message.
                        _legalStatus.postValue(ResourceState.Error(result.error?.message ?: "Error de Conexion", error = error, netWorkCode = statusCode))
                    }

                }

            }
        )


    }


}
