/*
 * Declares the Retrofit contract the app uses to reach its backend and one external video listing
 * service. Each method maps one HTTP request to a typed model or a raw body. A request is built
 * from a relative path, query or form values, an optional body or multipart parts, and usually an
 * Authorization header. Retrofit generates the implementation at runtime from these annotations,
 * so callers only see method signatures. Most methods return a Call that stays idle until the
 * caller runs execute() or enqueue(), while the suspend methods run inside a coroutine and return
 * the Response directly. No session state is held here: every token is passed in on each call, and
 * several paths are declared twice with different parameters or result types.
 */
package com.melrenia.digital.utils.network

import com.melrenia.digital.model.apientities.ads.AdsResponse
import com.melrenia.digital.model.apientities.chatroom.AddUserToChatRoomResponse
import com.melrenia.digital.model.apientities.chatroom.ChatroomActiveResponse
import com.melrenia.digital.model.apientities.chatroom.ConditionsRequest
import com.melrenia.digital.model.apientities.chatroom.ConditionsResponse
import com.melrenia.digital.model.apientities.chatroom.CreateCampaignRequest
import com.melrenia.digital.model.apientities.chatroom.CreateCampaignResponse
import com.melrenia.digital.model.apientities.chatroom.FavouritesDataResponse
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesResponse
import com.melrenia.digital.model.apientities.chatroom.GetCampaignsRequest
import com.melrenia.digital.model.apientities.chatroom.GetCampaignsResponse
import com.melrenia.digital.model.apientities.chatroom.NotifyMentionRequest
import com.melrenia.digital.model.apientities.chatroom.NotifyMentionResponse
import com.melrenia.digital.model.apientities.chatroom.ReportMessageRequest
import com.melrenia.digital.model.apientities.chatroom.ReportMessageResponse
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.apientities.chatroom.StickersRequest
import com.melrenia.digital.model.apientities.chatroom.StickersResponse
import com.melrenia.digital.model.apientities.chatroom.UserChatRoomsResponse
import com.melrenia.digital.model.apientities.chatroom.UserSuggestionsResponse
import com.melrenia.digital.model.apientities.configuration.ConfigurationResponse
import com.melrenia.digital.model.apientities.configuration.ContactDataResponse
import com.melrenia.digital.model.apientities.configuration.SetNotificationRequest
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.deleteUser.DeleteUserData
import com.melrenia.digital.model.apientities.deleteUser.deleteUserResponse
import com.melrenia.digital.model.apientities.episodes.EpisodesRequest
import com.melrenia.digital.model.apientities.episodes.EpisodesResponse
import com.melrenia.digital.model.apientities.episodes.byprograms.EpisodesByProgramResponse
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeProgramRequest
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeTalentRequest
import com.melrenia.digital.model.apientities.episodes.bytalent.EpisodesByTalentResponse
import com.melrenia.digital.model.apientities.events.SavedEventsResponse
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.events.UserSavedEventsRequest
import com.melrenia.digital.model.apientities.externalUser.EnableNotificationFromExternalUserRequest
import com.melrenia.digital.model.apientities.externalUser.EnableNotificationFromExternalUserResponse
import com.melrenia.digital.model.apientities.externalUser.ReportUserRequest
import com.melrenia.digital.model.apientities.externalUser.ReportUserResponse
import com.melrenia.digital.model.apientities.game.GameResponse
import com.melrenia.digital.model.apientities.home.HomeResponse
import com.melrenia.digital.model.apientities.home.LivesResponse
import com.melrenia.digital.model.apientities.home.StationsResponse
import com.melrenia.digital.model.apientities.interviews.InterviewsRequest
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse2
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.apientities.live.GetUserCountResponse
import com.melrenia.digital.model.apientities.live.JoinLiveRequest
import com.melrenia.digital.model.apientities.live.JoinLiveResponse
import com.melrenia.digital.model.apientities.live.LeaveLiveRequest
import com.melrenia.digital.model.apientities.live.LeaveLiveResponse
import com.melrenia.digital.model.apientities.news.CssResponse
import com.melrenia.digital.model.apientities.news.FilteredNewsRequest
import com.melrenia.digital.model.apientities.news.FilteredNewsResponse
import com.melrenia.digital.model.apientities.news.NewsFavoriteResponse
import com.melrenia.digital.model.apientities.news.NewsShareResponse
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteRequest
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteResponse
import com.melrenia.digital.model.apientities.player.GetEpisodeRequest
import com.melrenia.digital.model.apientities.player.HistoryRequest
import com.melrenia.digital.model.apientities.player.HistoryResponse
import com.melrenia.digital.model.apientities.player.ShareEpisodeResponse
import com.melrenia.digital.model.apientities.podcasts.FollowPodcastResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastInfoResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastProfileResponse
import com.melrenia.digital.model.apientities.podcasts.PodcastRequest
import com.melrenia.digital.model.apientities.podcasts.PodcastResponse
import com.melrenia.digital.model.apientities.podcasts.SharePodcastResponse
import com.melrenia.digital.model.apientities.prizes.PrizeAvailabilityResponse
import com.melrenia.digital.model.apientities.prizes.PrizesRequest
import com.melrenia.digital.model.apientities.prizes.PrizesResponse
import com.melrenia.digital.model.apientities.prizes.RequestedPrizeResponse
import com.melrenia.digital.model.apientities.profile.BlockedUsersResponse
import com.melrenia.digital.model.apientities.profile.ExternalUserRequest
import com.melrenia.digital.model.apientities.profile.FollowUserRequest
import com.melrenia.digital.model.apientities.profile.NotificationRequest
import com.melrenia.digital.model.apientities.profile.ShareUserRequest
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.apientities.profile.UserFollowingRequest
import com.melrenia.digital.model.apientities.programs.FollowProgramRequest
import com.melrenia.digital.model.apientities.programs.ProgramDetailResponse
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.apientities.programs.ProgramsResponse
import com.melrenia.digital.model.apientities.promotions.PromotionRequest
import com.melrenia.digital.model.apientities.register.EmailValidationBody
import com.melrenia.digital.model.apientities.register.NewUser
import com.melrenia.digital.model.apientities.register.PhoneValidationBody
import com.melrenia.digital.model.apientities.session.LoginRequest
import com.melrenia.digital.model.apientities.session.LoginResponse
import com.melrenia.digital.model.apientities.session.LogoutResponse
import com.melrenia.digital.model.apientities.session.MailResponse
import com.melrenia.digital.model.apientities.session.SessionRefreshRequest
import com.melrenia.digital.model.apientities.session.SessionTokenResponse
import com.melrenia.digital.model.apientities.session.UidResponse
import com.melrenia.digital.model.apientities.station.ShareStationResponse
import com.melrenia.digital.model.apientities.station.StationFollowRequest
import com.melrenia.digital.model.apientities.station.StationFollowResponse
import com.melrenia.digital.model.apientities.station.StationProfileRequest
import com.melrenia.digital.model.apientities.station.StationProfileResponse
import com.melrenia.digital.model.apientities.station.StationsRequest
import com.melrenia.digital.model.apientities.usercontent.UserFavoriteResponse
import com.melrenia.digital.model.apientities.usercontent.UserSharedResponse
import com.melrenia.digital.model.apientities.youtube.GetVideosFromListReponse
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.legal.LegalResponse
import com.melrenia.digital.model.entities.news.NewsItemBasic
import com.melrenia.digital.model.entities.promotions.PromotionsListResponse
import com.melrenia.digital.model.entities.register.ResponseRegister
import com.melrenia.digital.model.entities.register.UserNameAvailable
import com.melrenia.digital.model.entities.session.UserFollowingResponse
import com.melrenia.digital.model.entities.user_profile.NotificationResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so each is resolved against the base URL given to the Retrofit
 * builder that creates this interface. A non-2xx status never throws from a Call; the caller must
 * check isSuccessful and read errorBody itself. A Call can be executed only once, so a retry needs
 * clone().
 */
interface APIService {


  /**
   * FormUrlEncoded sends start and length as an application/x-www-form-urlencoded body instead of
   * through the converter, e.g. start=0&length=20.
   */
  @FormUrlEncoded
  @POST("0/lives")
  fun getLives(@Field("start") start: Int, @Field("length") length: Int): Call<LivesResponse>

  @GET("legal")
  fun getLegalData(): Call<LegalResponse>


  @GET("home/getHome")
  fun getHome(): Call<HomeResponse>

  /**
   * Kotlin fills the defaults at the call site, so getInterviews("x", 10, 2) requests
   * noticias.asp?radio=x&limite=10&pagina=2&id_seccion=66&solovideo=si. When page is null,
   * Retrofit leaves out the pagina parameter entirely rather than sending a literal null.
   */
  @GET("noticias.asp")
  fun getInterviews(
    @Query("radio")
    city: String,
    @Query("limite")
    maxElements: Int,
    @Query("pagina")
    page: Int?,
    @Query("id_seccion")
    seccion: Int = 66,
    @Query("solovideo")
    video: String = "si"

  ):
    Call<ContentEditor80Response>

  /**
   * Sends no radio parameter, and page also has a default, so getNewsWithLimit(5) sends
   * limite=5&pagina=1&id_seccion=1.
   */
  @GET("noticias.asp")
  fun getNewsWithLimit(
    @Query("limite")
    limit: Int,
    @Query("pagina")
    page: Int = 1,
    @Query("id_seccion")
    seccion: Int = 1
  ): Call<ContentEditor80Response>

  /**
   * Same query as getNewsWithLimit plus radio=<city>, except that page has no default and must
   * always be passed.
   */
  @GET("noticias.asp")
  fun getNewsWithPagination(
    @Query("radio")
    city: String,
    @Query("limite")
    limit: Int,
    @Query("pagina")
    page: Int,
    @Query("id_seccion")
    seccion: Int = 1
  ): Call<ContentEditor80Response>



  /**
   * Filters by programa instead of radio, sends no solovideo, and requires page; id_seccion falls
   * back to the same 66 that getInterviews uses.
   */
  @GET("noticias.asp")
  fun getProgramInterviews(
    @Query("programa")
    programSlug: String,
    @Query("limite")
    limit: Int,
    @Query("pagina")
    page: Int,
    @Query("id_seccion")
    seccion: Int = 66
  ):
    Call<ContentEditor80Response>

  /**
   * Builds the same query as getProgramInterviews but must be called from a coroutine. Network or
   * conversion failures are thrown at the call site, while HTTP error statuses still come back as
   * a Response with isSuccessful false.
   */
  @GET("noticias.asp")
  suspend fun getProgramInterviewsSuspend(
    @Query("programa")
    programSlug: String,
    @Query("limite")
    limit: Int,
    @Query("pagina")
    page: Int,
    @Query("id_seccion")
    seccion: Int = 66
  ):
    retrofit2.Response<ContentEditor80Response>


  /**
   * Same shape as getInterviews except that the default id_seccion is 63. Both default solovideo
   * to "si", so a caller must pass video explicitly to send any other value.
   */
  @GET("noticias.asp")
  fun getEvents(
    @Query("radio")
    city: String,
    @Query("limite")
    maxElements: Int,
    @Query("pagina")
    page: Int?,
    @Query("id_seccion")
    seccion: Int = 63,
    @Query("solovideo")
    video: String = "si"
  ):
    Call<ContentEditor80Response>

  /**
   * Uses only id_noticia and parses into the same ContentEditor80Response as the paged calls, so
   * one parsing path serves both.
   */
  @GET("noticias.asp")
  fun getNewsById(
    @Query("id_noticia")
    id: Int
  ): Call<ContentEditor80Response>

  /**
   * chatroomId is written into the path, so 42 gives chatroom/42/isActive. The token goes out
   * verbatim as the Authorization header, so any scheme prefix the server expects must already be
   * part of the string.
   */
  @GET("chatroom/{chatroomId}/isActive")
  suspend fun getChatroomActive(
    @Header("Authorization") sessionToken: String,
    @Path("chatroomId") chatroomId: Int
    ): retrofit2.Response<ChatroomActiveResponse>

  @GET("banners/getBannersGoogleAds")
  suspend fun getAdBanners(): retrofit2.Response<AdsResponse>

  /**
   * The token is nullable; when it is null, Retrofit leaves the Authorization header off, so one
   * declaration serves callers with and without a session.
   */
  @GET("game/getGame")
  fun getGame(@Header("Authorization") sessionToken: String?): Call<GameResponse>

  @POST("podcast/getPodcast")
  fun getPodcast(@Body podcastRequest: PodcastRequest): Call<PodcastResponse>

  /**
   * idPodcast becomes a path segment, e.g. 7 gives podcast/followPodcast/7; unlike getPodcastInfo,
   * the token here is non-null and always sent.
   */
  @GET("podcast/followPodcast/{idPodcast}")
  fun followPodcast(
    @Path("idPodcast") idPodcast: Int,
    @Header("Authorization") token: String): Call<FollowPodcastResponse>

  @GET("podcast/sharePodcast/{idPodcast}")
  fun sharePodcast(
    @Path("idPodcast") idPodcast: Int,
    @Header("Authorization") token: String): Call<SharePodcastResponse>

  /**
   * Hits the same path as getProfilePodcast but sends no header and maps the reply into
   * PodcastInfoResponse instead of PodcastProfileResponse.
   */
  @GET("podcast/getPodcastProfile/{idPodcast}")
  fun getPodcastInfo(
    @Path("idPodcast") idPodcast: Int): Call<PodcastInfoResponse>

  @GET("podcast/getPodcastProfile/{idPodcast}")
  fun getProfilePodcast(
    @Path("idPodcast") idPodcast: Int,
    @Header("Authorization") token: String): Call<PodcastProfileResponse>

  /**
   * Same path and body as getPodcast with an Authorization header added; both parse into
   * PodcastResponse.
   */
  @POST("podcast/getPodcast")
  fun getPodcastToken(
    @Body podcastRequest: PodcastRequest,
    @Header("Authorization") token: String): Call<PodcastResponse>

  /**
   * Parameter order has no effect on the request because Retrofit reads each parameter by its
   * annotation, so header-first and body-first signatures in this interface build requests the
   * same way.
   */
  @POST("chatroom/reportMessage")
  fun chatroomReportMessage(
    @Header("Authorization") sessionToken: String,
    @Body request: ReportMessageRequest
  ): Call<ReportMessageResponse>

  /**
   * part, maxResults and key are fixed inside the relative URL, and Retrofit appends playlistId
   * after them, e.g. playlistId=P gives ...&key=...&playlistId=P with 10 results requested.
   * Because the path is relative, it only reaches the playlistItems resource when this interface
   * is built with that API's base URL.
   */
  @GET("playlistItems?part=snippet&maxResults=10&key=YOUR_YOUTUBE_API_KEY")
  fun getVideoListYoutube(@Query("playlistId") playlistId: String): Call<GetVideosFromListReponse>

  /**
   * The whole NewsItemBasic is serialized as the body by the converter registered on the Retrofit
   * instance, so any field added to that class is sent here too.
   */
  @POST("news/addFavoritesNews")
  fun toggleNewsFavorite(
    @Body newsItem: NewsItemBasic,
    @Header("Authorization") sessionToken: String
  ): Call<NewsFavoriteResponse>

  @POST("programs/getPrograms")
  fun getPrograms(@Body programsRequest: ProgramsRequest): Call<ProgramsResponse>

  /**
   * Overload that adds the Authorization header; Retrofit treats each overload as its own method,
   * so both can share a name and a path.
   */
  @POST("programs/getPrograms")
  fun getPrograms(@Body programsRequest: ProgramsRequest,
    @Header("Authorization") token: String): Call<ProgramsResponse>

  @POST("promos/getPromotions")
  fun getPromotions(@Body promotionRequest: PromotionRequest): Call<PromotionsListResponse>

  /**
   * Posts the same NewsItemBasic body as toggleNewsFavorite, but to news/newsShared, and parses
   * into NewsShareResponse.
   */
  @POST("news/newsShared")
  fun shareNews(
    @Body newsItem: NewsItemBasic,
    @Header("Authorization") sessionToken: String
  ): Call<NewsShareResponse>

  @POST("chatroom/getCampaigns")
  fun getCampaigns(
    @Header("Authorization") sessionToken: String,
    @Body request: GetCampaignsRequest
  ): Call<GetCampaignsResponse>

  @POST("chatroom/createCampaign")
  fun createCampaign(
    @Header("Authorization") sessionToken: String,
    @Body request: CreateCampaignRequest
  ): Call<CreateCampaignResponse>

  /**
   * The login request itself already carries an Authorization header, so the caller must have a
   * token before calling this.
   */
  @POST("users/login")
  fun login(
    @Body loginRequest: LoginRequest,
    @Header("Authorization") sessionToken: String
  ): Call<LoginResponse>

  @POST("users/updateTokenSession")
  fun refreshSessionToken(
    @Body requestInfo: SessionRefreshRequest,
                          @Header("Authorization") firebaseToken: String
                           ): Call<ResponseBody>

  /**
   * Returns the raw body, so success can only be judged from the status code or by parsing the
   * body in the caller.
   */
  @POST("users/followUser")
  fun followUser(
    @Body requestInfo: FollowUserRequest,
    @Header("Authorization") token: String): Call<ResponseBody>

  /**
   * idProgram is the last path segment, e.g. 12 gives programs/followProgram/12.
   */
  @GET("programs/followProgram/{idProgram}")
  fun followProgram(
    @Header("Authorization") token: String,
    @Path("idProgram") idProgram: Int
  ): Call<FollowProgramRequest>

  @GET("notifications/getNotificationsConfig")
  fun getConfiguration(@Header("Authorization") sessionToken: String): Call<ConfigurationResponse>

  /**
   * A null token drops the Authorization header, so the profile can be requested without a
   * session.
   */
  @GET("programs/getProgramProfile/{idProgram}")
  fun programProfile(
    @Header("Authorization") token: String?,
    @Path("idProgram") idProgram: Int
  ): Call<ProgramDetailResponse>

  /**
   * Returns the same ConfigurationResponse type as getConfiguration, so one model parses both
   * replies.
   */
  @POST("notifications/switchNotifications")
  fun setStateNotification(@Header("Authorization") sessionToken: String,
                                   @Body request: SetNotificationRequest
  ): Call<ConfigurationResponse>

  @POST("notifications/getMailbox")
  fun notificationsList(
    @Body request: NotificationRequest,
    @Header("Authorization") sessionToken: String
  ): Call<NotificationResponse>

  /**
   * Same request as refreshSessionToken, but the reply is converted into SessionTokenResponse
   * instead of being handed back raw.
   */
  @POST("users/updateTokenSession")
  fun updateSessionToken(
    @Body requestInfo: SessionRefreshRequest,
    @Header("Authorization") firebaseToken: String
  ): Call<SessionTokenResponse>

  @GET("getContactData")
  fun getContactData(): Call<ContactDataResponse>

  /**
   * platform=android is fixed in the relative URL, so every request for this resource carries it
   * with no parameter needed.
   */
  @GET("news/getCssNews?platform=android")
  fun getNewsCss(): Call<CssResponse>

  @GET("users/eraseProfilePic")
  fun deleteProfilePic(@Header("Authorization") sessionToken: String): Call<ResponseBody>

  @Multipart
  @POST("users/editUserProfile")
  fun editUserProfile(@Part userData: MultipartBody.Part,
                      @Header("Authorization") sessionToken: String): Call<ResponseBody>

  /**
   * Retrofit skips a null MultipartBody.Part, so when profilePicture is left at its null default,
   * only userData is sent.
   */
  @Multipart
  @POST("users/editUserProfile")
  fun editUserProfile(@Part userData: MultipartBody.Part,
                      @Part profilePicture: MultipartBody.Part? = null,
                      @Header("Authorization") sessionToken: String): Call<ResponseBody>

  @GET("users/logout")
  fun logout(@Header("Authorization") sessionToken: String): Call<LogoutResponse>

  /**
   * favoriteEvent and shareEvent post the same UserEventRequest, and the interview pair below
   * posts UserInterviewRequest; they share the UserFavoriteResponse and UserSharedResponse types.
   */
  @POST("event/addFavoriteEvent")
  fun favoriteEvent(@Header("Authorization") token: String, @Body request: UserEventRequest):
    Call<UserFavoriteResponse>

  @POST("event/eventShared")
  fun shareEvent(@Header("Authorization") token: String, @Body request: UserEventRequest):
    Call<UserSharedResponse>

  @POST("interview/addFavoriteInterview")
  fun favoriteInterviews(@Header("Authorization") token: String, @Body request: UserInterviewRequest):
    Call<UserFavoriteResponse>

  @POST("interview/interviewShared")
  fun shareInterviews(@Header("Authorization") token: String, @Body request: UserInterviewRequest):
    Call<UserSharedResponse>

  /**
   * Parses into InterviewsResponse2, not into ContentEditor80Response like the noticias.asp
   * interview calls.
   */
  @POST("interview/getFilterInterviews")
  fun getInterviewsByFilter(@Header("Authorization") sessionToken: String, @Body request: InterviewsRequest): Call<InterviewsResponse2>


  @POST("episodes/addFavoriteEpisode")
  fun toggleFavorite(@Body request: EpisodeFavoriteRequest,
                        @Header("Authorization") sessionToken: String): Call<EpisodeFavoriteResponse>

  /**
   * The body is the whole Episode model, and a null token removes the header.
   */
  @POST("episodes/episodeShared")
  fun shareEpisode(@Body request: Episode,
                        @Header("Authorization") sessionToken: String?): Call<ShareEpisodeResponse>

  /**
   * Takes no header; programHasEpisodes below builds the same request but is a suspend function.
   */
  @POST("episodes/getEpisodesByProgram")
  fun getEpisodesByProgram(@Body request: EpisodeProgramRequest): Call<EpisodesByProgramResponse>

  /**
   * Shares the episodes/getEpisodes path with getEpisodes but posts EpisodeTalentRequest, sends no
   * header, and parses into EpisodesByTalentResponse.
   */
  @POST("episodes/getEpisodes")
  fun getEpisodesByTalent(@Body request: EpisodeTalentRequest): Call<EpisodesByTalentResponse>

  @POST("episodes/getEpisodesByProgram")
  suspend fun programHasEpisodes(@Body request: EpisodeProgramRequest):
    retrofit2.Response<EpisodesByProgramResponse>

  /**
   * A null session token drops the header, so the same call works for anonymous listing.
   */
  @POST("episodes/getEpisodes")
  fun getEpisodes(@Body episodesRequest: EpisodesRequest,
                   @Header("Authorization") sessionToken: String?): Call<EpisodesResponse>

  /**
   * Parses into ShareEpisodeResponse, the same type that shareEpisode returns.
   */
  @POST("episodes/getEpisodeByUrl")
  fun getEpisodeByUrl(@Body request: GetEpisodeRequest): Call<ShareEpisodeResponse>

  @POST("users/shareUser")
  fun shareUser(@Body requestInfo: ShareUserRequest,
                @Header("Authorization") sessionToken: String): Call<ResponseBody>

  @POST("programs/getHistoryPrograms")
  fun getHistory(@Body request: HistoryRequest): Call<HistoryResponse>

  /**
   * idPlaza is placed in the path, e.g. 3 gives stations/shareRadioStation/3.
   */
  @GET("stations/shareRadioStation/{idPlaza}")
  fun shareStation(
    @Path("idPlaza") idPlaza: Int, @Header("Authorization") sessionToken: String): Call<ShareStationResponse>

  @GET("programs/shareProgram/{idProgram}")
  fun shareProgram(
    @Header("Authorization") token: String,
    @Path("idProgram") idProgram: Int
  ): Call<ResponseBody>

  /**
   * Both reporting and blocking go through this one endpoint, and only the ReportUserRequest body
   * differs between them.
   */
  @POST("users/reportUser")
  fun reportOrBlockUser(
    @Header("Authorization") token: String,
    @Body request: ReportUserRequest
  ): Call<ReportUserResponse>

  @GET("users/usersBlocked")
  fun getBlockedUsers(
    @Header("Authorization") token: String
  ): Call<BlockedUsersResponse>

  /**
   * Path values are percent-encoded, so a '/' in userName is sent as %2F instead of adding a
   * segment. Retrofit also throws IllegalArgumentException for "." or ".." as a path value.
   */
  @GET("register/validateUserName/{userName}")
  fun validateUserName(
    @Path("userName") userName: String
  ): Call<UserNameAvailable>

  @GET("register/validateUid/{uid}")
  suspend fun checkUidExists(@Path("uid") uid: String?): retrofit2.Response<UidResponse>

  /**
   * Shares its path with validateUserPhone, and only the body class differs; both return the raw
   * body, so availability is judged in the caller.
   */
  @POST("register/validateEmailPhone")
  fun validateUserEmail(
    @Body emailValidationBody: EmailValidationBody
  ): Call<ResponseBody>

  @POST("register/validateEmailPhone")
  fun validateUserPhone(
    @Body phoneValidationBody: PhoneValidationBody
  ): Call<ResponseBody>

  /**
   * Registration needs an Authorization header, so a token has to be obtained before the new user
   * is created.
   */
  @POST("register/userNew")
  fun registerNewUser(
    @Body newUser: NewUser,
    @Header("Authorization") sessionToken: String
  ): Call<ResponseRegister>

  @POST("chatroom/sendChatMention")
  fun notifyChatMentions(
    @Header("Authorization") sessionToken: String,
    @Body request: NotifyMentionRequest
  ): Call<NotifyMentionResponse>

  /**
   * idPlaza goes in the query here, not in the path as in the station and chatroom calls.
   */
  @GET("lives/getLiveUserCount")
  fun getUserCount(
    @Query("idPlaza") idPlaza: Int
  ): Call<GetUserCountResponse>

  @POST("chatroom/getFavorites")
  fun getAllFavourites(
    @Body favourite: GetAllFavouritesRequest,
    @Header("Authorization") token: String
  ): Call<GetAllFavouritesResponse>

  /**
   * Returns FavouritesDataResponse rather than the GetAllFavouritesResponse that getAllFavourites
   * returns for the same chat favourites.
   */
  @POST("chatroom/addMessageFavorite")
  fun setFavouriteMessage(
    @Body favourite: SetFavouriteMessageRequest,
    @Header("Authorization") token: String
  ): Call<FavouritesDataResponse>

  /**
   * Path stikers/getStikers is used as written, and the call sends no header.
   */
  @POST("stikers/getStikers")
  fun getStickers(
    @Body request: StickersRequest
  ): Call<StickersResponse>

  @GET("chatroom/userChatrooms")
  fun getUserChatrooms(
    @Header("Authorization") sessionToken: String
  ): Call<UserChatRoomsResponse>

  /**
   * userName is URL-encoded into the query, and no token is sent.
   */
  @GET("chatroom/searchUser")
  fun getUserSuggestions(
    @Query("userName") userName: String
  ): Call<UserSuggestionsResponse>

  /**
   * joinLive and leaveLive carry no Authorization header, so any identity must travel inside their
   * request bodies.
   */
  @POST("lives/joinLive")
  fun joinLive(
    @Body joinLiveRequest: JoinLiveRequest
  ): Call<JoinLiveResponse>

  @POST("lives/leaveLive")
  fun leaveLive(
    @Body leaveLiveRequest: LeaveLiveRequest
  ): Call<LeaveLiveResponse>

  @GET("users/getMailFromUsername/{userName}")
  fun getEmail(
    @Path("userName") userName: String
  ): Call<MailResponse>

  /**
   * A GET with the email in the query, so the address appears in the request URL.
   */
  @GET("users/resetPassword")
  fun sendRestorePassEmail(
    @Query("email") email: String
  ): Call<ResponseBody>

  /**
   * The raw body is returned and parsed by the caller.
   */
  @GET("users/userProfile")
  fun getUserProfile(
    @Header("Authorization") sessionToken: String
  ): Call<ResponseBody>


  @POST("home/getPlazasList")
  fun getStations(@Body stationsRequest: StationsRequest,
                  @Header("Authorization") sessionToken: String): Call<StationsResponse>

  @POST("home/getPlazasList")
  fun getStations(): Call<StationsResponse>

  @POST("stations/getRadioStationProfile")
  fun getStationProfile(@Body stationProfileRequest: StationProfileRequest,
                        @Header("Authorization") sessionToken: String): Call<StationProfileResponse>

  /**
   * getUserFavorites and getExternalProfileFavorites build identical requests to the same path
   * with the same raw result; only the method name differs.
   */
  @POST("users/userFullFavorites")
  fun getUserFavorites(@Header("Authorization") sessionToken: String,
                          @Body requestInfo: UserFavRequest): Call<ResponseBody>

  @POST("users/userFullFavorites")
  fun getExternalProfileFavorites(@Header("Authorization") sessionToken: String,
                                      @Body requestInfo: UserFavRequest
  ): Call<ResponseBody>



  /**
   * Posts to the same path as getExternalProfileFollowing, but this variant converts the reply
   * into UserFollowingResponse while the other returns it raw.
   */
  @POST("users/userFollowing")
  fun getUserFollow(@Header("Authorization") sessionToken: String,
                        @Body requestInfo: UserFollowingRequest
  ): Call<UserFollowingResponse>

  @POST("users/externalUserProfile")
  fun getUserExternalProfileInfo(@Body requestInfo: ExternalUserRequest,
                                 @Header("Authorization") sessionToken: String
  ): Call<ResponseBody>

  /**
   * Parses into StationFollowResponse.
   */
  @POST("stations/followStation")
  fun toggleFollowStation(@Body request: StationFollowRequest,
                              @Header("Authorization") sessionToken: String): Call<StationFollowResponse>

  @POST("users/userFollowing")
  fun getExternalProfileFollowing(@Body requestInfo: UserFollowingRequest,
                                      @Header("Authorization") sessionToken: String
  ): Call<ResponseBody>

  /**
   * Authenticated news filter that parses into FilteredNewsResponse.
   */
  @POST("news/getFilterNews")
  fun getFilteredNews(
    @Body request: FilteredNewsRequest,
    @Header("Authorization") sessionToken: String
  ): Call<FilteredNewsResponse>

  /**
   * Takes no token or parameters and returns the raw body for the caller to interpret.
   */
  @GET("clickToUpdate")
  fun checkUpdateRequired(): Call<ResponseBody>

  /**
   * Path users/reciveExternalUserNotifications is used as written.
   */
  @POST("users/reciveExternalUserNotifications")
  fun enableNotification(@Header("Authorization") token: String,
                         @Body user: EnableNotificationFromExternalUserRequest
  ): Call<EnableNotificationFromExternalUserResponse>

  @POST("users/agreeConditionService")
  fun setChatConditionsAgreed(
    @Header("Authorization") token: String,
    @Body request: ConditionsRequest
  ): Call<ConditionsResponse>

  /**
   * Posts to event/getFilterEvents with the user's token and parses into SavedEventsResponse.
   */
  @POST("event/getFilterEvents")
  fun getUserSavedEvents(
    @Header("Authorization") sessionToken: String,
    @Body userRequest: UserSavedEventsRequest): Call<SavedEventsResponse>

  @POST("prizes")
  fun getPrizes(
    @Header("Authorization") token: String,
    @Body request: PrizesRequest
  ): Call<PrizesResponse>

  /**
   * idPrize sits in the middle of the path, e.g. 9 gives prizes/9/getQr; checkPrizeAvailability
   * builds prizes/9/available-status the same way.
   */
  @GET("prizes/{idPrize}/getQr")
  fun requestPrize(
    @Header("Authorization") token: String,
    @Path("idPrize") idPrize: Int
  ): Call<RequestedPrizeResponse>

  @GET("prizes/{idPrize}/available-status")
  fun checkPrizeAvailability(
    @Header("Authorization") token: String,
    @Path("idPrize") idPrize: Int
  ): Call<PrizeAvailabilityResponse>

  /**
   * A GET whose only input is idPlaza in the path, e.g. 5 gives chatroom/5/userParticipate,
   * together with the session header.
   */
  @GET("chatroom/{idPlaza}/userParticipate")
  fun addUserToChatroom(
    @Header("Authorization") sessionToken: String,
    @Path("idPlaza") idPlaza: Int
  ): Call<AddUserToChatRoomResponse>

  /**
   * Sends DeleteUserData as the body along with the session header and parses the reply into
   * deleteUserResponse.
   */
  @POST("users/removeUserProfile")
  fun deleteUserProfile(
    @Header("Authorization") sessionToken: String,
    @Body deleteUserData: DeleteUserData
  ): Call<deleteUserResponse>

}
