package com.zaldenix.mobsharesdk;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837867;
        public static final int ssdk_auth_title_back = 2130838277;
        public static final int ssdk_back_arr = 2130838278;
        public static final int ssdk_logo = 2130838279;
        public static final int ssdk_oks_classic_alipay = 2130838280;
        public static final int ssdk_oks_classic_bluetooth = 2130838281;
        public static final int ssdk_oks_classic_check_checked = 2130838282;
        public static final int ssdk_oks_classic_check_default = 2130838283;
        public static final int ssdk_oks_classic_douban = 2130838284;
        public static final int ssdk_oks_classic_dropbox = 2130838285;
        public static final int ssdk_oks_classic_email = 2130838286;
        public static final int ssdk_oks_classic_evernote = 2130838287;
        public static final int ssdk_oks_classic_facebook = 2130838288;
        public static final int ssdk_oks_classic_facebookmessenger = 2130838289;
        public static final int ssdk_oks_classic_flickr = 2130838290;
        public static final int ssdk_oks_classic_foursquare = 2130838291;
        public static final int ssdk_oks_classic_googleplus = 2130838292;
        public static final int ssdk_oks_classic_instagram = 2130838293;
        public static final int ssdk_oks_classic_instapaper = 2130838294;
        public static final int ssdk_oks_classic_kaixin = 2130838295;
        public static final int ssdk_oks_classic_kakaostory = 2130838296;
        public static final int ssdk_oks_classic_kakaotalk = 2130838297;
        public static final int ssdk_oks_classic_laiwang = 2130838298;
        public static final int ssdk_oks_classic_laiwangmoments = 2130838299;
        public static final int ssdk_oks_classic_line = 2130838300;
        public static final int ssdk_oks_classic_linkedin = 2130838301;
        public static final int ssdk_oks_classic_mingdao = 2130838302;
        public static final int ssdk_oks_classic_pinterest = 2130838303;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130838443;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130838444;
        public static final int ssdk_oks_classic_platform_cell_back = 2130838304;
        public static final int ssdk_oks_classic_pocket = 2130838305;
        public static final int ssdk_oks_classic_progressbar = 2130838306;
        public static final int ssdk_oks_classic_qq = 2130838307;
        public static final int ssdk_oks_classic_qzone = 2130838308;
        public static final int ssdk_oks_classic_renren = 2130838309;
        public static final int ssdk_oks_classic_shortmessage = 2130838310;
        public static final int ssdk_oks_classic_sinaweibo = 2130838311;
        public static final int ssdk_oks_classic_tencentweibo = 2130838312;
        public static final int ssdk_oks_classic_tumblr = 2130838313;
        public static final int ssdk_oks_classic_twitter = 2130838314;
        public static final int ssdk_oks_classic_vkontakte = 2130838315;
        public static final int ssdk_oks_classic_wechat = 2130838316;
        public static final int ssdk_oks_classic_wechatfavorite = 2130838317;
        public static final int ssdk_oks_classic_wechatmoments = 2130838318;
        public static final int ssdk_oks_classic_whatsapp = 2130838319;
        public static final int ssdk_oks_classic_yixin = 2130838320;
        public static final int ssdk_oks_classic_yixinmoments = 2130838321;
        public static final int ssdk_oks_classic_youdao = 2130838322;
        public static final int ssdk_oks_ptr_ptr = 2130838323;
        public static final int ssdk_title_div = 2130838324;
    }

    public static final class id {
        public static final int action_settings = 2131363138;
    }

    public static final class layout {
        public static final int activity_main = 2130903068;
    }

    public static final class menu {
        public static final int main = 2131623957;
    }

    public static final class string {
        public static final int action_settings = 2131230806;
        public static final int app_name = 2131230805;
        public static final int hello_world = 2131230807;
        public static final int ssdk_alipay = 2131230797;
        public static final int ssdk_alipay_client_inavailable = 2131230748;
        public static final int ssdk_baidutieba = 2131230794;
        public static final int ssdk_baidutieba_client_inavailable = 2131230746;
        public static final int ssdk_bluetooth = 2131230784;
        public static final int ssdk_douban = 2131230765;
        public static final int ssdk_dropbox = 2131230775;
        public static final int ssdk_email = 2131230760;
        public static final int ssdk_evernote = 2131230767;
        public static final int ssdk_facebook = 2131230756;
        public static final int ssdk_facebookmessenger = 2131230793;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131230749;
        public static final int ssdk_flickr = 2131230773;
        public static final int ssdk_foursquare = 2131230770;
        public static final int ssdk_google_plus_client_inavailable = 2131230737;
        public static final int ssdk_googleplus = 2131230769;
        public static final int ssdk_instagram = 2131230777;
        public static final int ssdk_instagram_client_inavailable = 2131230740;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131230792;
        public static final int ssdk_instapager_login_html = 2131230720;
        public static final int ssdk_instapaper = 2131230787;
        public static final int ssdk_instapaper_email = 2131230788;
        public static final int ssdk_instapaper_login = 2131230790;
        public static final int ssdk_instapaper_logining = 2131230791;
        public static final int ssdk_instapaper_pwd = 2131230789;
        public static final int ssdk_kaixin = 2131230759;
        public static final int ssdk_kakaostory = 2131230782;
        public static final int ssdk_kakaostory_client_inavailable = 2131230744;
        public static final int ssdk_kakaotalk = 2131230781;
        public static final int ssdk_kakaotalk_client_inavailable = 2131230743;
        public static final int ssdk_laiwang = 2131230795;
        public static final int ssdk_laiwang_client_inavailable = 2131230747;
        public static final int ssdk_laiwangmoments = 2131230796;
        public static final int ssdk_line = 2131230783;
        public static final int ssdk_line_client_inavailable = 2131230742;
        public static final int ssdk_linkedin = 2131230768;
        public static final int ssdk_mingdao = 2131230780;
        public static final int ssdk_mingdao_share_content = 2131230801;
        public static final int ssdk_neteasemicroblog = 2131230764;
        public static final int ssdk_oks_cancel = 2131230726;
        public static final int ssdk_oks_confirm = 2131230728;
        public static final int ssdk_oks_contacts = 2131230729;
        public static final int ssdk_oks_multi_share = 2131230727;
        public static final int ssdk_oks_pull_to_refresh = 2131230730;
        public static final int ssdk_oks_refreshing = 2131230732;
        public static final int ssdk_oks_release_to_refresh = 2131230731;
        public static final int ssdk_oks_share = 2131230721;
        public static final int ssdk_oks_share_canceled = 2131230725;
        public static final int ssdk_oks_share_completed = 2131230724;
        public static final int ssdk_oks_share_failed = 2131230723;
        public static final int ssdk_oks_sharing = 2131230722;
        public static final int ssdk_pinterest = 2131230772;
        public static final int ssdk_pinterest_client_inavailable = 2131230739;
        public static final int ssdk_pocket = 2131230786;
        public static final int ssdk_qq = 2131230771;
        public static final int ssdk_qq_client_inavailable = 2131230738;
        public static final int ssdk_qzone = 2131230752;
        public static final int ssdk_renren = 2131230758;
        public static final int ssdk_share_to_baidutieba = 2131230798;
        public static final int ssdk_share_to_mingdao = 2131230802;
        public static final int ssdk_share_to_qq = 2131230800;
        public static final int ssdk_share_to_qzone = 2131230799;
        public static final int ssdk_share_to_qzone_default = 2131230803;
        public static final int ssdk_shortmessage = 2131230761;
        public static final int ssdk_sinaweibo = 2131230750;
        public static final int ssdk_sohumicroblog = 2131230762;
        public static final int ssdk_sohusuishenkan = 2131230763;
        public static final int ssdk_tencentweibo = 2131230751;
        public static final int ssdk_tumblr = 2131230774;
        public static final int ssdk_twitter = 2131230757;
        public static final int ssdk_use_login_button = 2131230804;
        public static final int ssdk_vkontakte = 2131230776;
        public static final int ssdk_website = 2131230734;
        public static final int ssdk_wechat = 2131230753;
        public static final int ssdk_wechat_client_inavailable = 2131230736;
        public static final int ssdk_wechatfavorite = 2131230755;
        public static final int ssdk_wechatmoments = 2131230754;
        public static final int ssdk_weibo_oauth_regiseter = 2131230733;
        public static final int ssdk_weibo_upload_content = 2131230735;
        public static final int ssdk_whatsapp = 2131230785;
        public static final int ssdk_whatsapp_client_inavailable = 2131230745;
        public static final int ssdk_yixin = 2131230778;
        public static final int ssdk_yixin_client_inavailable = 2131230741;
        public static final int ssdk_yixinmoments = 2131230779;
        public static final int ssdk_youdao = 2131230766;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
    }
}
