package com.obvitia.rainbowchat;

public final class R {
	public static final class drawable {
		
		public static final int widget_title_top_shadow=2130838265;
		public static final int widget_title_btn_back_pressed=2130838262;
		public static final int widget_title_btn_back_normal=2130838261;
		public static final int widget_unduplitoast_icon_ok_bg=2130838274;
		public static final int widget_unduplitoast_icon_warn_bg=2130838275;
		public static final int web_view_progress_bar_bg=2130838253;
		public static final int widget_toast_icon_info=2130838267;
		public static final int widget_toast_icon_ok=2130838268;
		public static final int widget_loading_progress_big=2130838256;
		public static final int widget_loading_progress=2130838255;
		public static final int widget_tips_view_bg=2130838259;
		public static final int widget_unduplitoast_icon=2130838270;
		public static final int widget_toast_icon_error=2130838266;
		public static final int widget_pagger_dot_black=2130838257;
		public static final int widget_pagger_dot_white=2130838258;
		public static final int widget_title_btn_confirm_normal=2130838263;
		public static final int widget_toast_icon_warn=2130838269;
		
		public static final int widget_unduplitoast_icon_info_bg=2130838272;
		public static final int widget_loading_dialog_bg=2130838254;
		public static final int widget_unduplitoast_icon_none_bg=2130838273;
		public static final int widget_unduplitoast_icon_error_bg=2130838271;
		public static final int widget_title_bar_bg=2130838260;
		public static final int widget_title_btn_confirm_pressed=2130838264;
		public static final int xiaohei=2130838276;
		
	}
	public static final class id {
		public static final int TextView02=2131559005;
		public static final int account=2131558400;
		public static final int acceptChat=2131558893;
		
		public static final int buttonPanel=2131558732;
		public static final int button3=2131558735;
		public static final int button2=2131558736;
		public static final int button1=2131558734;
		public static final int alertTitle=2131558725;
		
		public static final int button_cancel=2131559087;
		public static final int button_stop=2131559088;
		public static final int button_switch_camera=2131559089;
		public static final int button_mute_audio=2131559090;
		public static final int button_pause_resume_video=2131559091;
		public static final int button_switch_chatmodel=2131559092;
		public static final int chat_video=2131559084;
		
		public static final int cancel=2131558739;
		public static final int close=2131558740;
		public static final int chatNotice=2131558738;
		
		public static final int common_image_view_layout_titleBar=2131558510;
		public static final int common_image_view_layout_viewImageFL=2131558511;
		public static final int common_image_view_layout_noImageLL=2131558517;
		public static final int common_image_view_layout_noImage_viewHintText=2131558520;
		public static final int common_image_view_layout_noImage_progressBar=2131558519;
		public static final int common_image_view_layout_noImage_viewHintIco=2131558518;
		public static final int common_image_view_layout_operator_ll=2131558521;
		public static final int common_image_view_layout_function_bar_ll=2131558522;
		public static final int common_image_view_layout_btnFunction1=2131558523;
		public static final int common_image_view_viewImage=2131558512;
		public static final int common_image_view_layout_ajuster_select_ll=2131558514;
		public static final int common_image_view_rotate_btnNi=2131558515;
		public static final int common_image_view_rotate_btnShun=2131558516;
		
		public static final int chatting_list_view_rootLL=2131558463;
		public static final int chatting_list_view_liveStatusView=2131558469;
		
		public static final int chatting_list_view_playingFaceFL=2131558473;
		
		public static final int chatting_list_view_voiceRecordBtn=2131558478;
		
		public static final int chatting_list_view_sendBtn=2131558481;
		public static final int chatting_list_view_bottomMainRL_img=2131558483;
		public static final int chatting_list_view_bottomMainRL=2131558482;
		public static final int chatting_list_view_bottomContentFL=2131558484;
		public static final int chatting_list_view_realtime_voice_opr_sublayout=2131558485;
		public static final int chatting_list_view_realtime_voice_endBtn=2131558486;
		public static final int chatting_list_view_realtime_voice_timerView=2131558487;
		
		public static final int chatting_list_view_record_frame_btnCalcel=2131558497;
		
		public static final int chatting_list_view_msgEdit=2131558480;
		
		public static final int chatting_list_view_ttBtn=2131558475;
		public static final int chatting_list_view_otherFunctionBtn=2131558474;
		public static final int chatting_list_view_record_frame_llRecording=2131558492;
		public static final int chatting_list_view_record_frame_viewVolumn=2131558494;
		public static final int chatting_list_view_record_frame_viewLightEfect=2131558495;
		public static final int chatting_list_view_record_frame_viewDuration=2131558496;
		public static final int chatting_list_view_record_frame_llSend=2131558493;
		public static final int chatting_list_view_sendImgBtn=2131558479;
		public static final int chatting_list_view_sendpic_choice_dialog_pop_layout=2131558488;
		public static final int chatting_list_view_sendpic_choice_dialog_btn_take_photo=2131558489;
		public static final int chatting_list_view_sendpic_choice_dialog_btn_pick_photo=2131558490;
		public static final int chatting_list_view_sendpic_choice_dialog_btn_cancel=2131558491;
		public static final int chatting_list_view_giftBtn=2131558476;
		public static final int chatting_list_view_seeMoreBtn=2131558471;
		public static final int chatting_list_view_listView=2131558472;
		public static final int chatting_list_view_backToFriendsBtn=2131558466;
		public static final int chatting_list_view_nickNameView=2131558468;
		public static final int chatting_real_time_voice_request_come_dialog_main_area=2131558498;
		public static final int chatting_real_time_voice_request_come_dialog_target_avatarView=2131558499;
		public static final int chatting_real_time_voice_request_come_dialog_nickNameView=2131558500;
		
		public static final int chatting_real_time_voice_request_come_dialog_rejectBtn=2131558503;
		public static final int chatting_real_time_voice_request_come_dialog_acceptBtn=2131558504;
		public static final int chatting_real_time_voice_request_come_dialog_receive_view=2131558502;
		public static final int chatting_real_time_voice_request_out_dialog_main_area=2131558505;
		public static final int chatting_real_time_voice_request_out_dialog_target_avatarView=2131558506;
		public static final int chatting_real_time_voice_request_out_dialog_nickNameView=2131558507;
		public static final int chatting_real_time_voice_request_out_dialog_receive_view=2131558508;
		public static final int chatting_real_time_voice_request_out_dialog_end_btn=2131558509;
		
		public static final int chatting_list_view_bottom_waves_indicator1=2131559105;
		public static final int chatting_list_view_bottom_waves_indicator2=2131559106;
		public static final int chatting_list_view_bottom_waves_indicator3=2131559107;
		public static final int chatting_list_view_bottom_waves_indicator4=2131559108;
		
		public static final int chatting_list_myinfo_myNickNameView=2131558910;
		public static final int chatting_list_myinfo_myMailView=2131558911;
		
		public static final int chatting_gift_main_popup_bottomMainRL_img=2131558423;
		public static final int chatting_gift_main_popup_bottomMainRL=2131558421;
		public static final int chatting_gift_main_popup_bottomContentFL=2131558430;
		public static final int chatting_gift_main_popup_scoreView=2131558435;
		public static final int chatting_gift_main_popup_countView=2131558429;
		public static final int chatting_gift_main_popup_chongzhiBtn=2131558431;
		public static final int chatting_gift_main_popup_duihuanBtn=2131558432;
		public static final int chatting_gift_main_popup_popupContentLL=2131558422;
		
		public static final int chatting_gift_package_gridview_id=2131558436;
		public static final int chatting_gift_package_gridview_item_imageView=2131558437;
		public static final int chatting_gift_package_gridview_item_nameView=2131558438;
		public static final int chatting_gift_package_gridview_item_priceView=2131558439;
		public static final int chatting_gift_package_gridview_item_countView=2131558440;
		public static final int chatting_gift_package_viewpager_rl=2131558441;
		public static final int chatting_gift_package_viewpager_viewPager=2131558442;
		public static final int chatting_gift_package_viewpager_layoutBottom=2131558443;
		public static final int chatting_gift_package_null_ll=2131558444;
		
		public static final int chatting_gift_forsend_gridview_id=2131558410;
		
		public static final int chatting_gift_forget_gridview_item_imageView=2131558407;
		public static final int chatting_gift_forget_gridview_item_nameView=2131558408;
		public static final int chatting_gift_forget_gridview_item_hintView=2131558409;
		
		public static final int chatting_gift_forget_gridview_id=2131558406;
		public static final int chatting_gift_forsend_gridview_item_imageView=2131558411;
		public static final int chatting_gift_forsend_gridview_item_nameView=2131558412;
		public static final int chatting_gift_forsend_gridview_item_priceView=2131558413;
		
		public static final int chatting_gift_history_titleBar=2131558414;
		public static final int chatting_gift_history_list_view=2131558415;
		public static final int chatting_gift_history_list_item_imageView=2131558416;
		public static final int chatting_gift_history_list_item_nickname=2131558418;
		public static final int chatting_gift_history_list_item_givetime=2131558419;
		public static final int chatting_gift_history_list_item_desc=2131558420;
		
		public static final int audioModeHintText=2131559070;
		
		public static final int common_mall_order_manage_good_img=2131558599;
		public static final int common_mall_shop_order_comment_count=2131558601;
		public static final int common_mall_shop_order_comment_product_name=2131558600;
		public static final int common_mall_shop_order_comment_rating=2131558602;
		
		public static final int common_mall_shop_order_confirm_comment_good_img=2131558616;
		public static final int common_mall_shop_order_confirm_comment_product_name=2131558617;
		public static final int common_mall_shop_order_confirm_comment_good_price=2131558619;
		public static final int common_mall_shop_order_confirm_comment_count=2131558620;
		
		public static final int common_mall_shop_order_confirm_comment_good_currency=2131558618;
		public static final int common_mall_shop_order_confirm_comment_review_content=2131558603;
	  public static final int common_mall_shop_order_confirm_comment_submitBtn=2131558604;
		public static final int common_mall_shop_layout_order_confirm_detail_order_id=2131558606;
		public static final int common_mall_shop_layout_order_confirm_detail_sum=2131558607;
		public static final int common_mall_shop_layout_order_confirm_detail_status=2131558608;
		public static final int common_mall_shop_layout_order_confirm_detail_listview=2131558609;
		public static final int common_mall_shop_layout_order_confirm_detail_currency=2131558610;
		
		public static final int common_mall_shop_layout_order_confirm_detail_total=2131558611;
		
		public static final int common_mall_shop_layout_order_confirm_consignee_btn=2131558580;
		public static final int common_mall_shop_layout_order_confirm_genSOBtn=2131558588;
		public static final int common_mall_shop_layout_order_manage_good_listView=2131558646;
		public static final int common_mall_shop_layout_order_manage_good_shopcar_count=2131558645;
		public static final int common_mall_shop_layout_order_manage_good_shopcar=2131558644;
		public static final int common_mall_shop_layout_order_manage_good_title=2131558643;
		public static final int common_mall_shop_layout_order_manage_good_backBtn=2131558642;
		public static final int common_mall_shop_layout_order_manage_good_item_order_date=2131558652;
		public static final int common_mall_shop_layout_order_manage_good_item_goCommentBtn=2131558654;
		public static final int common_mall_shop_layout_order_manage_good_item_goPayBtn=2131558653;
		public static final int common_mall_shop_layout_order_manage_good_item_goodPrice=2131558651;
		public static final int common_mall_shop_layout_order_manage_good_item_goodPriceCurrency=2131558650;
		public static final int common_mall_shop_layout_order_manage_good_item_status=2131558649;
		public static final int common_mall_shop_layout_order_manage_good_item_order_id=2131558648;
		public static final int common_mall_shop_layout_order_manage_good_item_order_no=2131558647;
		public static final int common_mall_shop_layout_shipping_address_titleBar=2131558655;
		public static final int common_mall_shop_layout_shipping_address_consignee_TL=2131558656;
		public static final int common_mall_shop_layout_shipping_address_suname=2131558657;
		public static final int common_mall_shop_layout_shipping_address_name=2131558658;
		
		public static final int common_mall_shop_layout_shipping_address_country=2131558659;
		public static final int common_mall_shop_layout_shipping_address_city=2131558660;
		public static final int common_mall_shop_layout_shipping_address_address=2131558661;
		public static final int common_mall_shop_layout_shipping_address_code=2131558662;
		public static final int common_mall_shop_layout_shipping_address_email=2131558663;
		public static final int common_mall_shop_layout_shipping_address_phone=2131558664;
		public static final int common_mall_shop_layout_shipping_address_appender=2131558665;
		public static final int common_mall_shop_layout_shipping_address_sureBtn=2131558666;
		
		public static final int common_mall_shop_layout_order_confirm_titleBar=2131558573;
		
		public static final int common_mall_layout_shopcar_amountView=2131558672;
		public static final int common_mall_layout_shopcar_amountCurrentcyView=2131558671;
		public static final int common_mall_shop_car_back=2131558667;
		public static final int common_mall_layout_shopcar_settlementBtn=2131558670;
		public static final int common_mall_layout_shopcar_listView=2131558669;
		
		public static final int common_mall_main_layout_entrance_header_my_order=2131558524;
		public static final int common_mall_main_layout_entrance_header_my_order_count=2131558527;
		public static final int common_mall_main_layout_entrance_header_shop_car=2131558525;
		public static final int common_mall_main_layout_entrance_header_shop_car_count=2131558526;
		public static final int common_mall_main_layout_entrance_header_picsGalery=2131558528;
		public static final int common_mall_main_layout_entrance_header_index_indication=2131558529;
		
		public static final int common_mall_main_layout_entrance_device_goodslist_ll=2131558530;
		public static final int common_mall_main_layout_entrance_device_devicesGridView=2131558531;
		public static final int common_mall_main_layout_entrance_device_goodslist_infinite$progress_ll=2131558532;
		public static final int common_mall_main_layout_entrance_gridview_item_imageView=2131558533;

		public static final int common_mall_main_layout_entrance_gridview_item_textView=2131558537;

		public static final int common_mall_main_layout_entrance_pic_item_imageView=2131558539;
		public static final int common_mall_main_layout_entrance_score_scoreAmountView=2131558699;
		public static final int common_mall_main_layout_entrance_score_goToChongZhiHistoryBtn=2131558705;
		public static final int common_mall_main_layout_entrance_jifen_refreshBtn=2131558700;
		
		public static final int common_mall_score_layout_charge_history_scoreAmount=2131558709;
		public static final int common_mall_score_layout_charge_history_currency=2131558710;
		public static final int common_mall_score_layout_charge_history_amount=2131558711;
		public static final int common_mall_score_layout_charge_history_create_time=2131558712;
		
		public static final int common_mall_shop_layout_shopcar_good_item_goodPicView=2131558674;
		public static final int common_mall_shop_layout_shopcar_good_item_goodNameView=2131558675;
		public static final int common_mall_shop_layout_shopcar_good_item_goodDescView=2131558538;
		public static final int common_mall_shop_layout_shopcar_good_item_colorDescView=2131558677;
		public static final int common_mall_shop_layout_shopcar_good_item_forSexView=2131558676;
		public static final int common_mall_shop_layout_shopcar_good_item_priceCurrencyView=2131558534;
		public static final int common_mall_shop_layout_shopcar_good_item_priceView=2131558632;
		public static final int common_mall_shop_layout_shopcar_good_item_goodPriceView=2131558535;
		public static final int common_mall_shop_layout_shopcar_good_item_amountView=2131558679;
		public static final int common_mall_shop_layout_shopcar_good_item_amountCurrencyView=2131558678;
		public static final int common_mall_shop_layout_shopcar_good_item_quantityReduceBtn=2131558680;
		public static final int common_mall_shop_layout_shopcar_good_item_quantityEdit=2131558681;

		public static final int common_mall_shop_layout_shopcar_good_item_quantityPlusBtn=2131558682;
		public static final int common_mall_shop_layout_shopcar_good_item_delBtn=2131558683;
		public static final int common_mall_shop_layout_shop_car_goodsLL=2131558586;
		public static final int common_mall_shop_layout_shop_car_noGoodsLL=2131558673;
		
		public static final int common_mall_shop_layout_order_confirm_consignee_LL=2131558575;
		public static final int common_mall_shop_layout_order_confirm_shipping_info_null=2131558576;
		public static final int common_mall_shop_layout_order_confirm_consignee_nameView=2131558577;
		public static final int common_mall_shop_layout_order_confirm_consignee_countryAndCityView=2131558578;
		public static final int common_mall_shop_layout_order_confirm_consignee_addrView=2131558579;
		
		public static final int common_mall_shop_layout_order_confirm_transfer_nameView=2131558582;
		public static final int common_mall_shop_layout_order_confirm_transfer_fareAmountCurrencyView=2131558584;
		public static final int common_mall_shop_layout_order_confirm_transfer_fareAmountView=2131558585;
		
		public static final int common_mall_shop_layout_order_confirm_amount_goodsAmountCurrencyView=2131558590;
		public static final int common_mall_shop_layout_order_confirm_amount_goodsAmountView=2131558591;
		
		public static final int common_mall_shop_layout_order_confirm_amount_transferFareCurrencyView=2131558593;
		public static final int common_mall_shop_layout_order_confirm_amount_transferFareView=2131558594;
		public static final int common_mall_shop_layout_order_confirm_amount_totalAmountCurrencyView=2131558596;
		public static final int common_mall_shop_layout_order_confirm_amount_totalAmountView=2131558597;
		
		public static final int common_mall_shop_layout_order_confirm_goods_listView=2131558587;
		public static final int common_mall_shop_layout_order_confirm_good_item_goodPicView=2131558622;
		public static final int common_mall_shop_layout_order_confirm_good_item_goodNameView=2131558623;
		public static final int common_mall_shop_layout_order_confirm_good_item_forSexView=2131558624;
		public static final int common_mall_shop_layout_order_confirm_good_item_goodDescView=2131558625;
		public static final int common_mall_shop_layout_order_confirm_good_item_goodColorDescView=2131558626;
		public static final int common_mall_shop_layout_order_confirm_good_item_goodPriceCurrencyView=2131558627;
		public static final int common_mall_shop_layout_order_confirm_good_item_goodPriceView=2131558628;

		public static final int common_mall_shop_layout_order_confirm_good_item_quantityReduceBtn=2131558629;
		public static final int common_mall_shop_layout_order_confirm_good_item_quantityEdit=2131558630;
		public static final int common_mall_shop_layout_order_confirm_good_item_quantityPlusBtn=2131558631;
		public static final int common_mall_shop_layout_order_confirm_good_item_delBtn=2131558633;
		
	  public static final int common_mall_shop_order_confirm_detail_consignee_name=2131558613;
	  public static final int common_mall_shop_order_confirm_detail_consignee_address=2131558612;
	  public static final int common_mall_shop_order_confirm_detail_create_time=2131558614;
	  public static final int common_mall_shop_layout_order_confirm_detail_titleBar=2131558605;
		public static final int common_mall_shop_layout_order_confirm_comment_titleBar=2131558598;
		
		public static final int common_mall_main_layout_entrance_gridview_item_detail=2131558985;
		
		public static final int common_mall_shop_layout_good_detail_back=2131558542;
		public static final int common_mall_shop_layout_good_detail_title=2131558543;
		public static final int common_mall_shop_layout_good_detail_shopcar=2131558544;
	  public static final int common_mall_shop_layout_good_detail_shopcar_count=2131558545;
		
		public static final int common_mall_shop_layout_good_detail_goodPicsGalery=2131558546;
		public static final int common_mall_shop_layout_good_detail_index_indication=2131558547;
		
		public static final int common_mall_shop_layout_good_detail_goodNameView=2131558549;
		public static final int common_mall_shop_layout_good_detail_goodCurrencyTypeView=2131558551;
		public static final int common_mall_shop_layout_good_detail_goodPriceView=2131558552;
		public static final int common_mall_shop_layout_good_detail_refPriceView=2131558553;
		
		public static final int common_mall_shop_layout_good_detail_goodColorsGV=2131558554;
		public static final int common_mall_shop_layout_good_detail_addToShopcarBtn=2131558555;
		public static final int common_mall_shop_layout_good_detail_purchaseBtn=2131558556;
		
		public static final int common_mall_shop_good_detail_basic_info_listView=2131558557;
		public static final int common_mall_shop_good_detail_sale_info_listView=2131558558;
		public static final int common_mall_shop_layout_good_detail_detail_titleBar=2131558559;
		
		public static final int common_mall_shop_layout_good_detail_evaluate_titleBar=2131558560;
		public static final int common_mall_shop_layout_good_detail_evaluate_listView=2131558561;
		
		public static final int common_mall_shop_layout_good_detail_evaluate_item_nickname=2131558562;
		public static final int common_mall_shop_layout_good_detail_evaluate_item_eva_time=2131558563;
		public static final int common_mall_shop_layout_good_detail_evaluate_item_eva_content=2131558564;

		public static final int common_mall_shop_layout_good_detail_girdview_itemLL=2131558565;
		public static final int common_mall_shop_layout_good_detail_girdview_item_radio=2131558566;
		
		public static final int common_mall_shop_layout_good_detail_pic_item_imageViewLL=2131558567;
		public static final int common_mall_shop_layout_good_detail_pic_item_imageView=2131558568;
		public static final int common_mall_shop_layout_good_detail_pic_item_imageView2=2131558569;
		public static final int common_mall_shop_layout_good_detail_showerLL=2131558570;
		public static final int common_mall_shop_layout_good_detail_shower_goodPicsGalery=2131558571;
		public static final int common_mall_shop_layout_good_detail_portal_tab_item_iconView=2131558572;
		
		public static final int common_mall_shop_good_detail_basic_info_item_text=2131558540;
		public static final int common_mall_shop_good_detail_sale_info_item_text=2131558541;
	}
}
