package com.melrenia.digital.utils.mappers

import com.melrenia.digital.model.apientities.profile.EditProfileData
import com.melrenia.digital.model.entities.session.User

/**
 * The editable copy of the user's profile; missing optional fields become "".
 */
fun User.toEditProfile(): EditProfileData {
    val user = this
    return EditProfileData(
        youtube = youtube,
        facebook = facebook,
        fullName = fullName,
        instagram = instagram,
        userName = userName,
        tiktok = tiktok,
        twitter = twitter,
        email = email,
        description = description
    ).apply {
        user.birthday?.let { birthday = it }
        user.city?.let { city = it }
        user.countryCode?.let { countryCode = it }
        user.genre?.let { genre = it }
        user.phone?.let { phone = it }
        fillEmptyFields()
    }
}
