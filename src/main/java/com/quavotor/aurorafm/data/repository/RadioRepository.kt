/*
 * Gathers the station's fixed catalog in one singleton: social profile links, chat and playlist
 * URLs, three audio streams, two video channels, photo carousel pages and display texts.
 * Everything is built once when the object is first touched, and callers read the lists as they
 * are, with no loading, ordering or refresh step. Each audio channel takes its badge and accent
 * colors from the UI theme constants, so changing the theme changes how the channels are tinted.
 * The Twitch embed URL repeats the parent parameter for each host that may embed the player, so
 * any new embedding host needs its own parent entry there.
 */
package com.quavotor.aurorafm.data.repository

import com.quavotor.aurorafm.data.model.AudioChannel
import com.quavotor.aurorafm.data.model.TvChannel
import com.quavotor.aurorafm.data.model.TvPlatform
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.emeraldNeon
import com.quavotor.aurorafm.ui.theme.vividBluePrimary

/**
 * Repositorio centralizado con los enlaces, configuraciones y catálogos de AuroraFM y AuroraTV.
 */
object RadioRepository {

    // Enlaces de redes sociales
    val socialLinks = listOf(
        SocialLink("instagram", "Instagram", "https://www.instagram.com/examplestation/", "instagram"),
        SocialLink("whatsapp", "WhatsApp", "https://api.whatsapp.com/send/?phone=%2B34000000000", "whatsapp"),
        SocialLink("tiktok", "TikTok", "https://www.tiktok.com/@examplestation", "tiktok"),
        SocialLink("x", "X / Twitter", "https://x.com/examplestation", "twitter"),
        SocialLink("facebook", "Facebook", "https://www.facebook.com/examplestation/", "facebook"),
        SocialLink("youtube", "YouTube", "https://www.youtube.com/@examplestation", "youtube"),
        SocialLink("kick", "Kick", "https://www.kick.com/examplechannel", "kick")
    )

    // Enlace de Chatango
    const val CHATANGO_URL = "https://stationchat.example/"

    // Enlace de Spotify
    const val SPOTIFY_PLAYLIST_URL = "https://open.spotify.com/playlist/PLAYLIST_ID?si=SHARE_ID"

    // Configuración de Canales de Audio (Emisoras)
    val audioChannels = listOf(
        AudioChannel(
            id = "normal",
            title = "AuroraFM Hits",
            subtitle = "Emisión Principal - Enlace 1",
            genre = "Toda variedad",
            streamUrl = "https://stream.zeno.fm/STREAM_ID_HITS",
            description = "Nuestra emisión prioritaria. Éxitos, novedades y gran variedad musical las 24h.",
            badgeColor = vividBluePrimary,
            accentColor = cyanNeon
        ),
        AudioChannel(
            id = "classic",
            title = "AuroraFM Classic",
            subtitle = "Pop/Rock Leyendas - Enlace 2",
            genre = "Éxitos 80s, 90s y 00s",
            streamUrl = "https://stream.zeno.fm/STREAM_ID_CLASSIC",
            description = "Sólo clásicos y grandes éxitos inolvidables de los 80s, 90s y 2000s.",
            badgeColor = cyanNeon,
            accentColor = emeraldNeon
        ),
        AudioChannel(
            id = "urban",
            title = "AuroraFM Urban",
            subtitle = "Sonido Urbano - Enlace 3",
            genre = "Reggaeton, Latin-Pop y más",
            streamUrl = "https://stream.zeno.fm/STREAM_ID_URBAN",
            description = "Música actual orientada a jóvenes: Reggaetón, Trap, Pop Urbano y demás.",
            badgeColor = emeraldNeon,
            accentColor = cyanNeon
        )
    )

    // Configuración de Canales de Vídeo (TV)
    val tvChannels = listOf(
        TvChannel(
            id = "kick",
            title = "Kick TV (examplechannel)",
            description = "Emisión oficial de vídeo en Kick (examplechannel).",
            platform = TvPlatform.KICK,
            streamUrl = "https://kick.com/examplechannel",
            embedUrl = "https://player.kick.com/examplechannel",
            isLiveNow = true
        ),
        TvChannel(
            id = "twitch",
            title = "Twitch TV (examplestreamer)",
            description = "Emisión oficial de vídeo en Twitch (examplestreamer).",
            platform = TvPlatform.TWITCH,
            streamUrl = "https://twitch.tv/examplestreamer",
            embedUrl = "https://player.twitch.tv/?channel=examplestreamer&parent=com.quavotor.aurorafm&parent=station.example&parent=localhost",
            isLiveNow = true
        )
    )

    // Banners de fotos destacadas
    val photoBanners = listOf(
        CarouselPage(
            id = "b1",
            title = "CANAL-9 RADIO",
            subtitle = "Emisión Especial: Homenaje a Canal 9 Radio (Domingos 18:30h, casualmente)",
            tag = "FOTO OFICIAL"
        ),
        CarouselPage(
            id = "b2",
            title = "AURORAFM HITS 24/7",
            subtitle = "¡La emisora que rompe la barrera del sonido!",
            tag = "DIRECTO HD"
        ),
        CarouselPage(
            id = "b3",
            title = "AURORATV LIVE",
            subtitle = "Transmisiones en vivo por Kick, Twitch y Discord",
            tag = "LIVE STREAMING"
        )
    )

    // Textos de información de cobertura
    const val coverageInfoTitle = "Info. de cobertura, dónde escucharnos e información importante."
    /**
     * The three qualities this text names, Principal, Urban and Classic, match the three entries
     * in audioChannels, whose ids are normal, urban and classic. Adding, removing or renaming a
     * channel there leaves this sentence out of date, because nothing ties the two together. As a
     * const val it is a compile-time constant, so its value is copied into the code that uses it
     * when that code is compiled, rather than read from this object at run time.
     */
    const val coverageInfoText1 = "¡Nuestra transmisión es exclusiva en Internet! Con emisiones en varias calidades (Principal, Urban y Classic) para que se pueda adaptar a las condiciones de más o menos calidad de red y gustos."
    /**
     * The embedded \n breaks make the schedule show as one line per slot when the string is
     * displayed as is. The two daily slots, 2:30 to 5:30 and 5:30 to 2:30, meet at both ends and
     * so cover the whole day, with the Sunday 18:30 program on top of them. The same hours appear
     * again in marqueeText and in the first entry of photoBanners, so a schedule change has to be
     * made in all three strings.
     */
    const val coverageInfoText2 = "¡Hemos cambiado los horarios de forma permanente! Los nuevos horarios son:\nDe 2:30 a 5:30: música lenta y calmada.\nDe 5:30 a 2:30: toda variedad musical.\nDomingos a las 18:30 (casual): programa homenaje a 'Canal 9 Radio'."

    // Texto de información sobre Aurora FM
    const val aboutUsText = "Bienvenid@ a la app AuroraFM, la emisora con la mayor variedad musical. Somos una emisora originaria de Ourense, donde empezamos emitiendo en Frecuencia Modulada y acabamos emitiendo en Internet la mejor música, programas musicales y mixes sin descanso."

    // Texto del marquee
    const val marqueeText = "⛈️: Durante tormentas eléctricas, se podría cortar alguna transmisión. | Bienvenid@ a AuroraFM, a veces no hay tiempo para elegir la música, en esos momentos, ¡déjenos a nosotros elegirla por usted! ¡No se arrepentirá! --- Horario de eventos: de 2:30 a 5:30 (música lenta), de 5:30 a 2:30 (toda variedad musical) y domingos a las 18:30, programa homenaje a 'Canal 9 Radio'."
}
