/*
 * Wraps blocked-user data with an error message; either field may be null.
 */
package com.melrenia.digital.model.apientities.profile

data class BlockedUsersResponse(val error: String?, val data: BlockedUsersData?)
