package com.solberen.magellan;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
	}
	public static final class color {
		public static int vk_black = 0x7f040007;
		public static int vk_black_pressed = 0x7f040006;
		public static int vk_clear = 0x7f040005;
		public static int vk_color = 0x7f040000;
		public static int vk_grey_color = 0x7f040001;
		public static int vk_light_color = 0x7f040004;
		public static int vk_share_blue_color = 0x7f040008;
		public static int vk_share_gray_line = 0x7f040009;
		public static int vk_share_link_color = 0x7f04000c;
		public static int vk_share_link_title_color = 0x7f04000b;
		public static int vk_share_top_blue_color = 0x7f04000a;
		public static int vk_smoke_white = 0x7f040003;
		public static int vk_white = 0x7f040002;
	}
	public static final class dimen {
		/**  Параметры диалога ShareDialog 
         */
		public static int vk_share_dialog_padding = 0x7f050000;
		public static int vk_share_dialog_padding_top = 0x7f050001;
		public static int vk_share_link_top_margin = 0x7f05000f;
		public static int vk_share_send_button_margin = 0x7f050009;
		public static int vk_share_send_text_size = 0x7f05000a;
		public static int vk_share_settings_button_min_height = 0x7f050002;
		public static int vk_share_text_size = 0x7f05000e;
		public static int vk_share_title_link_host_size = 0x7f05000d;
		public static int vk_share_title_link_title_size = 0x7f05000c;
		public static int vk_share_title_text_size = 0x7f05000b;
		public static int vk_share_top_button_padding_left = 0x7f050007;
		public static int vk_share_top_button_padding_right = 0x7f050008;
		public static int vk_share_top_image_margin = 0x7f050005;
		public static int vk_share_top_line_margin = 0x7f050004;
		public static int vk_share_top_panel_height = 0x7f050003;
		public static int vk_share_top_title_margin = 0x7f050006;
	}
	public static final class drawable {
		public static int app_icon = 0x7f020000;
		public static int ic_ab_app = 0x7f020001;
		public static int ic_ab_done = 0x7f020002;
		public static int vk_clear_shape = 0x7f020003;
		public static int vk_gray_transparent_shape = 0x7f020004;
		public static int vk_share_send_button_background = 0x7f020005;
	}
	public static final class id {
		public static int attachmentLinkLayout = 0x7f07000c;
		public static int captchaAnswer = 0x7f070003;
		public static int captcha_container = 0x7f070000;
		public static int imageView = 0x7f070002;
		public static int imagesContainer = 0x7f07000b;
		public static int imagesScrollView = 0x7f07000a;
		public static int linkHost = 0x7f07000e;
		public static int linkTitle = 0x7f07000d;
		public static int postContentLayout = 0x7f070008;
		public static int postSettingsLayout = 0x7f07000f;
		public static int progressBar = 0x7f070001;
		public static int sendButton = 0x7f070007;
		public static int sendButtonLayout = 0x7f070005;
		public static int sendProgress = 0x7f070006;
		public static int shareText = 0x7f070009;
		public static int topBarLayout = 0x7f070004;
	}
	public static final class layout {
		public static int vk_captcha_dialog = 0x7f030000;
		/**  Диалог для отправки сообщения 
         */
		public static int vk_share_dialog = 0x7f030001;
	}
	public static final class string {
		public static int app_name = 0x7f060014;
		public static int app_name_au = 0x7f06000d;
		public static int app_name_esa = 0x7f060007;
		public static int app_name_gb = 0x7f060008;
		public static int app_name_pss = 0x7f06000a;
		public static int app_name_test = 0x7f060009;
		public static int app_name_thai = 0x7f06000c;
		public static int app_name_tw = 0x7f060006;
		public static int app_name_unails = 0x7f06000b;
		public static int app_name_xtth = 0x7f06000e;
		public static int cancel_btn_name = 0x7f060012;
		public static int enter_btn_name = 0x7f060011;
		public static int info_title = 0x7f06000f;
		public static int quit_msg = 0x7f060010;
		public static int vk_enter_captcha_text = 0x7f060000;
		public static int vk_new_message_text = 0x7f060004;
		public static int vk_new_post_settings = 0x7f060005;
		public static int vk_retry = 0x7f060001;
		public static int vk_send = 0x7f060002;
		public static int vk_share = 0x7f060003;
		public static int need_update = 0x7f060013;
	}
}
