/*
 * Creates a UserContentViewModel from the repository and download manager it holds, and rejects
 * any other requested ViewModel class.
 */
package com.melrenia.digital.viewmodel.content

import android.app.DownloadManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.UserContentRepository

class UserContentViewModelFactory(
    private val repository: UserContentRepository,
    private val downloadManager: DownloadManager

) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when modelClass is UserContentViewModel or one of its supertypes, so the cast below
        // is valid.
        if (modelClass.isAssignableFrom(UserContentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return UserContentViewModel(repository, downloadManager) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
