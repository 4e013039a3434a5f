/*
 * Holds the state of a radio app's screens as read-only state flows, each backed by a private
 * mutable flow that only this view model writes. Creating it starts audio on the first radio
 * channel, a one-second live clock, a weather refresh and a news load, all in viewModelScope, so
 * they end when the view model is cleared. Weather and news loads each keep their last job, so a
 * newer request cancels the older one before it can overwrite fresher data. A sleep-timer job
 * counts down once a second and stops the player at zero. Link and share actions start activities
 * from the application context.
 */
package com.quavotor.aurorafm.ui.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quavotor.aurorafm.data.model.AudioChannel
import com.quavotor.aurorafm.data.model.NewsItem
import com.quavotor.aurorafm.data.model.TvChannel
import com.quavotor.aurorafm.data.model.WeatherData
import com.quavotor.aurorafm.data.repository.AemetWarning
import com.quavotor.aurorafm.data.repository.NewsRepository
import com.quavotor.aurorafm.data.repository.RadioRepository
import com.quavotor.aurorafm.data.repository.WeatherRepository
import com.quavotor.aurorafm.player.AuroraAudioPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Exposes state to the UI through read-only flows and takes user actions through plain methods
 * that change those flows or call the player and repositories.
 */
class MainViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The player is created by this view model and released in onCleared, so nothing else should
     * release it while the view model lives.
     */
    val audioPlayer = AuroraAudioPlayer(app)

    private val _screen = MutableStateFlow(AppScreen.HOME)
    val screen = _screen.asStateFlow()

    // Reloj de emisión en vivo
    private val _liveTimeString = MutableStateFlow("")
    val liveTimeString = _liveTimeString.asStateFlow()

    val audioChannels = RadioRepository.audioChannels
    val tvChannels = RadioRepository.tvChannels

    /**
     * first() throws if the repository's TV channel list is empty, so creating the view model
     * needs at least one channel.
     */
    private val _tvChannel = MutableStateFlow(tvChannels.first())
    val tvChannel = _tvChannel.asStateFlow()

    val availableCities = WeatherRepository.getAvailableCities()
    private val _city = MutableStateFlow("Ourense")
    val city = _city.asStateFlow()

    /**
     * These values are shown only until the first refresh sets real data; the forecast starts
     * empty.
     */
    private val _weather = MutableStateFlow<WeatherData>(
        WeatherData(
            city = "Ourense",
            country = "Galicia, España",
            temperature = 20,
            condition = "Cargando clima...",
            iconType = "sunny",
            humidityPercentage = 60,
            windKmH = 10.0,
            uvIndex = 6,
            forecast = emptyList()
        )
    )
    val weather = _weather.asStateFlow()

    // Alertas AEMET y estado de actualización
    private val _aemetWarnings = MutableStateFlow<List<AemetWarning>>(emptyList())
    val aemetWarnings = _aemetWarnings.asStateFlow()

    private val _isRefreshingWeather = MutableStateFlow(false)
    val isRefreshingWeather = _isRefreshingWeather.asStateFlow()

    private val _category = MutableStateFlow("Todas")
    val category = _category.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private val _newsList = MutableStateFlow<List<NewsItem>>(emptyList())
    val newsList = _newsList.asStateFlow()

    private val _isLoadingNews = MutableStateFlow(false)
    val isLoadingNews = _isLoadingNews.asStateFlow()

    private val _selectedNews = MutableStateFlow<NewsItem?>(null)
    val selectedNews = _selectedNews.asStateFlow()

    // ---------------------------------------------
    // Estados de diálogos
    // ---------------------------------------------
    private val _showPrivacy = MutableStateFlow(false)
    val showPrivacy = _showPrivacy.asStateFlow()

    private val _showChatango = MutableStateFlow(false)
    val showChatango = _showChatango.asStateFlow()

    private val _showSettings = MutableStateFlow(false)
    val showSettings = _showSettings.asStateFlow()

    // ---------------------------------------------
    // Estados de configuración
    // ---------------------------------------------
    private val _sleepTimerMinutes = MutableStateFlow(0)
    val sleepTimerMinutes = _sleepTimerMinutes.asStateFlow()

    private val _sleepTimerRemainingSeconds = MutableStateFlow(0)
    val sleepTimerRemainingSeconds = _sleepTimerRemainingSeconds.asStateFlow()

    private val _autoReconnectEnabled = MutableStateFlow(true)
    val autoReconnectEnabled = _autoReconnectEnabled.asStateFlow()

    private val _equalizerAnimationEnabled = MutableStateFlow(true)
    val equalizerAnimationEnabled = _equalizerAnimationEnabled.asStateFlow()

    private val _highContrastModeEnabled = MutableStateFlow(false)
    val highContrastModeEnabled = _highContrastModeEnabled.asStateFlow()

    /**
     * Each job field holds only the latest launch of its kind, so a new launch can cancel the
     * previous one.
     */
    private var sleepTimerJob: kotlinx.coroutines.Job? = null
    private var weatherJob: kotlinx.coroutines.Job? = null
    private var newsJob: kotlinx.coroutines.Job? = null

    /**
     * Every property above is already set when this block runs, because Kotlin runs initializers
     * and init blocks in the order they are written.
     */
    init {
        // Reproducir la radio principal por defecto
        audioPlayer.playChannel(audioChannels.first())

        // Iniciar reloj local en vivo que se actualiza cada segundo
        startLiveClock()

        // Descargar y actualizar el clima al arrancar
        refreshWeather("Ourense")

        // Cargar noticias
        loadNewsFromInternet()
    }

    /**
     * The loop never exits on its own; cancelling viewModelScope in onCleared is what stops it.
     */
    private fun startLiveClock() {
        viewModelScope.launch {
            // The pattern is fixed to the Spanish locale, so day and month names come out in
            // Spanish whatever the device language.
            val sdf = java.text.SimpleDateFormat("'Ourense - 'HH:mm:ss' - 'EEEE, d 'de' MMMM", java.util.Locale("es", "ES"))
            while (true) {
                _liveTimeString.value = sdf.format(java.util.Date())
                kotlinx.coroutines.delay(1000)
            }
        }
    }

    /**
     * A new value cancels any running countdown first, so only one timer exists. For example, 2
     * gives 120 seconds and stops playback after about 120 one-second ticks, while 0 or a negative
     * value only cancels and clears the remaining time.
     */
    fun setSleepTimer(minutes: Int) {
        _sleepTimerMinutes.value = minutes
        sleepTimerJob?.cancel()
        if (minutes > 0) {
            _sleepTimerRemainingSeconds.value = minutes * 60
            sleepTimerJob = viewModelScope.launch {
                // The remaining seconds are checked before each wait, so the loop ends right after
                // the tick that reaches 0.
                while (_sleepTimerRemainingSeconds.value > 0) {
                    kotlinx.coroutines.delay(1000)
                    _sleepTimerRemainingSeconds.value = _sleepTimerRemainingSeconds.value - 1
                }
                // Detener reproducción automáticamente al completarse el tiempo
                audioPlayer.stop()
                // Resetting the chosen minutes lets the UI show that no timer is set once it has
                // fired.
                _sleepTimerMinutes.value = 0
            }
        } else {
            _sleepTimerRemainingSeconds.value = 0
        }
    }

    /**
     * The flow is the value the UI shows, and each toggle copies it to the player's field so both
     * stay the same.
     */
    fun toggleAutoReconnect() {
        _autoReconnectEnabled.value = !_autoReconnectEnabled.value
        audioPlayer.autoReconnect = _autoReconnectEnabled.value
    }

    fun toggleEqualizerAnimation() {
        _equalizerAnimationEnabled.value = !_equalizerAnimationEnabled.value
    }

    fun toggleHighContrastMode() {
        _highContrastModeEnabled.value = !_highContrastModeEnabled.value
    }

    // Navegación principal
    fun navigateTo(s: AppScreen) { _screen.value = s }

    // Controles de Audio
    fun selectAudioChannel(channel: AudioChannel) {
        audioPlayer.playChannel(channel)
    }

    // Controles de TV
    fun selectTvChannel(channel: TvChannel) {
        _tvChannel.value = channel
    }

    // Clima
    fun selectCity(c: String) {
        _city.value = c
        refreshWeather(c)
    }

    /**
     * The default argument is read when the call is made, so a call with no city refreshes
     * whichever city is selected then.
     */
    fun refreshWeather(c: String = _city.value) {
        // A new refresh cancels the one before, so an earlier city's answer can't overwrite it.
        weatherJob?.cancel()
        weatherJob = viewModelScope.launch {
            _isRefreshingWeather.value = true
            try {
                // Warnings are fetched only after the weather succeeds. If the weather call
                // throws, both stay unchanged, and if only the warnings call throws, the new
                // weather stays with the old warnings.
                _weather.value = WeatherRepository.getWeatherForCityReal(c)
                
                // Obtener alertas AEMET
                _aemetWarnings.value = WeatherRepository.fetchAemetWarnings()
            } catch (e: Exception) {
                // On failure the last weather and warnings stay on screen. The finally block still
                // clears the refreshing flag, unless a newer refresh cancelled this one and owns it.
                e.printStackTrace()
            } finally {
                if (isActive) _isRefreshingWeather.value = false
            }
        }
    }

    /**
     * The category is written before the reload, because the load reads it after its delay.
     */
    fun setNewsCategory(cat: String) {
        _category.value = cat
        loadNewsFromInternet() // Recargar con el filtro de categoría
    }

    /**
     * Each keystroke restarts the load, so only the query that stands for 300 ms reaches the
     * network.
     */
    fun setSearchQuery(q: String) {
        _searchQuery.value = q
        loadNewsFromInternet() // Recargar con la búsqueda
    }

    // Carga de noticias según la categoría y la búsqueda actuales
    fun loadNewsFromInternet() {
        // A new load cancels the one before, so an older query's news can't overwrite newer ones;
        // changes less than 300 ms apart, such as keystrokes, end in one network load.
        newsJob?.cancel()
        newsJob = viewModelScope.launch {
            _isLoadingNews.value = true
            kotlinx.coroutines.delay(300)
            try {
                // Category and query are read here, after the delay, so the request uses their
                // latest values and not those at launch time.
                _newsList.value = NewsRepository.fetchRealNews(_category.value, _searchQuery.value)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // A load cancelled by a newer one leaves the flag to it.
                if (isActive) _isLoadingNews.value = false
            }
        }
    }

    /**
     * Passing null clears the selection and closes the detail view.
     */
    fun selectNewsDetail(news: NewsItem?) {
        _selectedNews.value = news
    }

    // Diálogos
    fun setPrivacyVisible(v: Boolean) { _showPrivacy.value = v }
    fun setSettingsVisible(v: Boolean) { _showSettings.value = v }
    fun setChatangoVisible(v: Boolean) { _showChatango.value = v }

    // Compartir / Playlist Spotify
    fun openSpotifyPlaylist() {
        try {
            val spotifyUri = Uri.parse("https://open.spotify.com/playlist/PLAYLIST_ID")
            // The new-task flag is needed because the activity is started from the application
            // context and not from an Activity, which Android otherwise rejects.
            val intent = Intent(Intent.ACTION_VIEW, spotifyUri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            getApplication<Application>().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openDiscordServer() {
        try {
            val discordUri = Uri.parse("https://discord.gg/INVITE_CODE")
            val intent = Intent(Intent.ACTION_VIEW, discordUri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            getApplication<Application>().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareCurrentTrack() {
        try {
            // When nothing is playing, or the title is null, a fixed slogan is shared in its
            // place.
            val track = audioPlayer.nowPlayingTrack.value ?: "AuroraFM - Rompiendo la barrera del sonido"
            val text = "¡Escuchando en AuroraFM!: $track\nhttps://radio-station.example"
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            getApplication<Application>().startActivity(
                Intent.createChooser(intent, "Compartir canción").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the player after viewModelScope has been cancelled, which has already stopped the
     * clock, the timer and any loads.
     */
    override fun onCleared() {
        super.onCleared()
        audioPlayer.release()
    }
}
