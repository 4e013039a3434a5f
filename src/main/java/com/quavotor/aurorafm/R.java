package com.quavotor.aurorafm;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f030005;
        public static int blue_accent = 0x7f030006;
        public static int blue_electric = 0x7f030007;
        public static int blue_royal = 0x7f030008;
        public static int cyan_neon = 0x7f03000e;
        public static int emerald_neon = 0x7f030011;
        public static int white = 0x7f030022;
        public static int bg_dark_700 = 0x7f030002;
        public static int bg_dark_800 = 0x7f030003;
        public static int bg_dark_900 = 0x7f030004;
        public static int card_stroke = 0x7f03000b;
        public static int card_surface = 0x7f03000c;
        public static int text_white = 0x7f03001f;
        public static int text_muted = 0x7f03001e;
        public static int cyan_ice = 0x7f03000d;
        public static int discord_blue = 0x7f03000f;
        public static int emerald_light = 0x7f030010;

        private color() {}
    }

    public static final class drawable {
        public static int ic_aurora_icon = 0x7f050052;
        public static int ic_twitch = 0x7f050061;
        public static int ic_kick = 0x7f05005c;
        public static int ic_youtube = 0x7f050064;
        public static int ic_x_twitter = 0x7f050063;
        public static int ic_tiktok = 0x7f050060;
        public static int ic_facebook = 0x7f05005b;
        public static int ic_whatsapp = 0x7f050062;
        public static int ic_noticias_logo = 0x7f05005f;
        public static int instagram_icon = 0x7f050065;
        public static int ic_blog_antiguo = 0x7f050054;
        public static int ic_launcher_background = 0x7f05005d;
        public static int ic_launcher_foreground = 0x7f05005e;
        public static int ic_auroratv_logo = 0x7f050053;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_round = 0x7f0a0001;

        private mipmap() {}
    }

    public static final class string {
        public static int weather_wind = 0x7f0c00e6;
        public static int news_cat_all = 0x7f0c00ba;
        public static int privacy_close = 0x7f0c00cc;
        public static int channel_urban_desc = 0x7f0c0015;
        public static int status_live = 0x7f0c00d9;
        public static int weather_title = 0x7f0c00e5;
        public static int news_cat_events = 0x7f0c00bc;
        public static int player_playing = 0x7f0c00c7;
        public static int player_metadata_reading = 0x7f0c00c4;
        public static int weather_last_update = 0x7f0c00e3;
        public static int weather_humidity = 0x7f0c00e2;
        public static int nav_home = 0x7f0c00b4;
        public static int channel_urban_genre = 0x7f0c0016;
        public static int home_hero_title = 0x7f0c0067;
        public static int player_quality_hd = 0x7f0c00c8;
        public static int news_search_hint = 0x7f0c00c0;

        public static int app_name = 0x7f0c0003;
        public static int app_tagline = 0x7f0c0005;
        public static int app_slogan = 0x7f0c0004;
        public static int channel_normal_desc = 0x7f0c0012;
        public static int channel_normal_genre = 0x7f0c0013;
        public static int channel_normal_title = 0x7f0c0014;
        public static int channel_classic_title = 0x7f0c0011;
        public static int channel_urban_title = 0x7f0c0017;
        public static int channel_classic_genre = 0x7f0c0010;
        public static int channel_classic_desc = 0x7f0c000f;
        public static int player_select_channel = 0x7f0c00c9;
        public static int listeners_online = 0x7f0c006b;
        public static int nav_tv = 0x7f0c00b8;
        public static int tv_open_external = 0x7f0c00df;
        public static int privacy_content_terms = 0x7f0c00ce;
        public static int privacy_title = 0x7f0c00d0;
        public static int tv_title = 0x7f0c00e1;
        public static int nav_news = 0x7f0c00b5;
        public static int nav_settings = 0x7f0c00b7;
        public static int news_cat_exclusive = 0x7f0c00bd;
        public static int btn_watch_tv = 0x7f0c0007;
        public static int btn_listen_now = 0x7f0c0006;
        public static int news_read_more = 0x7f0c00bf;
        public static int home_schedule_title = 0x7f0c0068;
        public static int privacy_subtitle = 0x7f0c00cf;
        public static int player_buffering = 0x7f0c00c3;
        public static int nav_radio = 0x7f0c00b6;
        public static int tv_subtitle = 0x7f0c00e0;
        public static int home_discord_button = 0x7f0c0063;
        public static int weather_refresh = 0x7f0c00e4;
        public static int player_paused = 0x7f0c00c6;
        public static int privacy_content_gdpr = 0x7f0c00cd;
        public static int player_mute = 0x7f0c00c5;
        public static int player_volume = 0x7f0c00cb;
        public static int news_cat_culture = 0x7f0c00bb;
        public static int home_hero_description = 0x7f0c0066;
        public static int player_unmute = 0x7f0c00ca;
        public static int news_title = 0x7f0c00c1;
        public static int news_cat_music = 0x7f0c00be;
        public static int home_discord_title = 0x7f0c0065;
        public static int home_discord_desc = 0x7f0c0064;

        private string() {}
    }

    public static final class font {
        public static int google_sans_semibold = 0x7f060005;
        public static int google_sans_regular = 0x7f060004;
        public static int google_sans_italic = 0x7f060002;
        public static int google_sans_medium = 0x7f060003;
        public static int google_sans_bold = 0x7f060000;
        public static int google_sans_bold_italic = 0x7f060001;

        private font() {}
    }

    public static final class style {
        public static int Theme_AuroraFM = 0x7f0d002e;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0f0000;
        public static int data_extraction_rules = 0x7f0f0001;

        private xml() {}
    }
}
