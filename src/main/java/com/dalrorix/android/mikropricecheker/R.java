package com.dalrorix.android.mikropricecheker;

public final class R {
    private R() {}

    public static final class attr {
        public static final int fullscreenBackgroundColor = 2130903570;
        public static final int fullscreenTextColor = 2130903571;

        private attr() {}
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int black_overlay = 2131034146;
        public static final int light_blue_600 = 2131034207;
        public static final int light_blue_900 = 2131034208;
        public static final int light_blue_A200 = 2131034209;
        public static final int light_blue_A400 = 2131034210;
        public static final int purple_200 = 2131034844;
        public static final int purple_500 = 2131034845;
        public static final int purple_700 = 2131034846;
        public static final int teal_200 = 2131034859;
        public static final int teal_700 = 2131034860;
        public static final int white = 2131034865;

        private color() {}
    }

    public static final class dimen {
        public static final int fab_margin = 2131099792;
        public static final int fragment_horizontal_margin = 2131099796;
        public static final int item_transform_image_length = 2131099807;
        public static final int reflow_text_block_horizontal_gap = 2131100418;
        public static final int reflow_text_block_max_percent = 2131100419;
        public static final int reflow_text_description_size = 2131100420;
        public static final int reflow_text_title_size = 2131100421;

        private dimen() {}
    }

    public static final class drawable {
        public static final int avatar_1 = 2131165304;
        public static final int avatar_10 = 2131165305;
        public static final int avatar_11 = 2131165306;
        public static final int avatar_12 = 2131165307;
        public static final int avatar_13 = 2131165308;
        public static final int avatar_14 = 2131165309;
        public static final int avatar_15 = 2131165310;
        public static final int avatar_16 = 2131165311;
        public static final int avatar_2 = 2131165312;
        public static final int avatar_3 = 2131165313;
        public static final int avatar_4 = 2131165314;
        public static final int avatar_5 = 2131165315;
        public static final int avatar_6 = 2131165316;
        public static final int avatar_7 = 2131165317;
        public static final int avatar_8 = 2131165318;
        public static final int avatar_9 = 2131165319;
        public static final int ic_arrow_down_blue = 2131165336;
        public static final int ic_camera_black_24dp = 2131165337;
        public static final int ic_gallery_black_24dp = 2131165340;
        public static final int ic_harley_davidson_logo = 2131165341;
        public static final int ic_launcher_background = 2131165343;
        public static final int ic_launcher_foreground = 2131165344;
        public static final int ic_settings_black_24dp = 2131165353;
        public static final int ic_slideshow_black_24dp = 2131165354;
        public static final int side_nav_bar = 2131165426;

        private drawable() {}
    }

    public static final class id {
        public static final int FirstFragment = 2131230725;
        public static final int SecondFragment = 2131230733;
        public static final int action_FirstFragment_to_SecondFragment = 2131230773;
        public static final int action_SecondFragment_to_FirstFragment = 2131230774;
        public static final int btnKaydet = 2131230828;
        public static final int imageView = 2131230952;
        public static final int imageView2 = 2131230953;
        public static final int nav_graph = 2131231039;
        public static final int txtBarkod = 2131231219;
        public static final int txtEUR = 2131231220;
        public static final int txtEURFiyati = 2131231221;
        public static final int txtFiyatDegisimTarihi = 2131231222;
        public static final int txtIpAdresi = 2131231223;
        public static final int txtKullaniciAdi = 2131231224;
        public static final int txtMesaj = 2131231225;
        public static final int txtPort = 2131231226;
        public static final int txtSifre = 2131231227;
        public static final int txtSirket = 2131231228;
        public static final int txtSqlInstance = 2131231229;
        public static final int txtStokAdi = 2131231230;
        public static final int txtTL = 2131231231;
        public static final int txtTLFiyati = 2131231232;
        public static final int txtUSD = 2131231233;
        public static final int txtUSDFiyati = 2131231234;
        public static final int txtVersiyon = 2131231235;

        private id() {}
    }

    public static final class integer {
        public static final int db_version = 2131296263;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_setting = 2131427357;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class navigation {
        public static final int nav_graph = 2131623936;

        private navigation() {}
    }

    public static final class raw {
        public static final int error = 2131755008;
        public static final int ok = 2131755009;

        private raw() {}
    }

    public static final class string {
        public static final int action_settings = 2131820571;
        public static final int app_name = 2131820573;
        public static final int dummy_button = 2131820627;
        public static final int dummy_content = 2131820628;
        public static final int fab_content_description = 2131820633;
        public static final int first_fragment_label = 2131820636;
        public static final int hello_first_fragment = 2131820637;
        public static final int hello_second_fragment = 2131820638;
        public static final int image_view_item_transform_content_description = 2131820641;
        public static final int ipAdresiOkunamadi = 2131820644;
        public static final int kullaniciAdiOkunamadi = 2131820646;
        public static final int lorem_ipsum = 2131820647;
        public static final int lorem_ipsum_title = 2131820648;
        public static final int menu_reflow = 2131820687;
        public static final int menu_settings = 2131820688;
        public static final int menu_slideshow = 2131820689;
        public static final int menu_transform = 2131820690;
        public static final int nav_header_desc = 2131820755;
        public static final int nav_header_subtitle = 2131820756;
        public static final int nav_header_title = 2131820757;
        public static final int navigation_drawer_close = 2131820758;
        public static final int navigation_drawer_open = 2131820759;
        public static final int next = 2131820761;
        public static final int portOkunamadi = 2131820770;
        public static final int previous = 2131820771;
        public static final int second_fragment_label = 2131820779;
        public static final int sirketOkunamadi = 2131820783;
        public static final int sqlInstanceOkunamadi = 2131820785;
        public static final int sunucuAyarlari = 2131820788;
        public static final int sunucuKayitli = 2131820789;
        public static final int title_activity_ayarlar = 2131820805;
        public static final int title_activity_ayarlarimiz = 2131820806;
        public static final int title_activity_main2 = 2131820807;
        public static final int veriKayitEdilemedi = 2131820810;

        private string() {}
    }

    public static final class style {
        public static final int ThemeOverlay_MikroPriceCheker_FullscreenContainer = 2131886815;
        public static final int Theme_MikroPriceCheker = 2131886699;
        public static final int Theme_MikroPriceCheker_AppBarOverlay = 2131886700;
        public static final int Theme_MikroPriceCheker_Fullscreen = 2131886701;
        public static final int Theme_MikroPriceCheker_NoActionBar = 2131886702;
        public static final int Theme_MikroPriceCheker_PopupOverlay = 2131886703;
        public static final int Widget_Theme_MikroPriceCheker_ActionBar_Fullscreen = 2131887190;
        public static final int Widget_Theme_MikroPriceCheker_ButtonBar_Fullscreen = 2131887191;

        private style() {}
    }

    public static final class styleable {
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;
        public static final int[] FullscreenAttrs = {
                com.dalrorix.android.mikropricecheker.R.attr.fullscreenBackgroundColor,
                com.dalrorix.android.mikropricecheker.R.attr.fullscreenTextColor
        };

        private styleable() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
