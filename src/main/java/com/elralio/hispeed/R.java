package com.elralio.hispeed;

/**
 * 自动生成
 */
public final class R {
	
	/**
	 * anim 资源ID常量
	 */
    public static final class anim {
    	/**
         * @anim/anim_alpha_in
         */
        public static final int anim_alpha_in=2130968576;
        /**
         * @anim/anim_circle_refresh
         */
        public static final int anim_circle_refresh=2130968577;
        /**
         * @anim/anim_fade_in
         */
        public static final int anim_fade_in=2130968578;
        /**
         * @anim/anim_fade_out
         */
        public static final int anim_fade_out=2130968579;
        /**
         * @anim/anim_pushleft_out
         */
        public static final int anim_pushleft_out=2130968580;
        /**
         * @anim/anim_pushright_in
         */
        public static final int anim_pushright_in=2130968581;
        /**
         * @anim/anim_scale
         */
        public static final int anim_scale=2130968582;
        /**
         * @anim/cycle_7
         */
        public static final int cycle_7=2130968583;
        /**
         * @anim/shake
         */
        public static final int shake=2130968584;
        /**
         * @anim/shake2
         */
        public static final int shake2=2130968585;
                
    }
    
    
    
    /**
     * 自定义属性常量
     */
    public static final class attr {
    	
    	/**
         * @attr above_wave_color
         */
        public static final int above_wave_color = 0x7f010000;
        
        /**
    	 * @attr blow_wave_color
    	 */
        public static final int blow_wave_color = 0x7f010001;
        
        /**
    	 * @attr progress
    	 */
        public static final int progress = 0x7f010002;
        
        /**
    	 * @attr waveViewStyle
    	 */
		public static final int waveViewStyle = 0x7f010003;
        
    }
    
    /**
     * @dimen 尺寸常量
     */
     public static final class dimen {
        /**
         * @dimen/textBig
         */
        public static final int textBig=0x7f050001;
        /**
         * @dimen/textNormal
         */
        public static final int textNormal=0x7f050000;
    }

    /**
     * @drawable 资源ID常量
     */
     public static final class drawable {
    	 
         /**
         * @drawable/category_item_bg
         */
         public static final int category_item_bg=0x7f020000;
        	
        	 /**
             * @drawable/category_item_bg_normal
             */
         public static final int category_item_bg_normal=0x7f020001;
        
             /**
             * @drawable/category_item_bg_pressed
            */
         public static final int category_item_bg_pressed=0x7f020002;
        
        /**
         * @drawable/ic_launcher
         */
        public static final int ic_launcher=0x7f020003;
        
             /**
             * @drawable/iv_accelerate
             */
         public static final int iv_accelerate=0x7f020004;
             
        	 /**
             * @drawable/iv_apk
             */
         public static final int iv_apk=0x7f020005;
         
             /**
             * @drawable/iv_bg_body
             */
         public static final int iv_bg_body=0x7f020006;
        
         	 /**
             * @drawable/iv_bg_shadow
             */
         public static final int iv_bg_shadow=0x7f020007;
                  
             /**
             * @drawable/iv_cache
             */
         public static final int iv_cache=0x7f020008;
             
        	 /**
             * @drawable/iv_deepclean
             */
         public static final int iv_deepclean=0x7f020009;
             
        	 /**
             * @drawable/iv_divideline
             */
         public static final int iv_divideline=0x7f02000a;
             
        	 /**
             * @drawable/iv_focused_bg
             */
         public static final int iv_focused_bg=0x7f02000b;
             
        	 /**
             * @drawable/iv_logo_icon
             */
         public static final int iv_logo_icon=0x7f02000c;
             
        	 /**
             * @drawable/iv_logo_name
             */
         public static final int iv_logo_name=0x7f02000d;
        
             /**
             * @drawable/iv_p_refresh
             */
         public static final int iv_p_refresh=0x7f02000e;
         
             /**
             * @drawable/iv_parterlogo
             */
         public static final int iv_parterlogo=0x7f02000f;
         
             /**
             * @drawable/iv_parterslogan
             */
         public static final int iv_parterslogan=0x7f020010;
             
        	 /**
             * @drawable/iv_percent_token
             */
         public static final int iv_percent_token=0x7f020011;
        
        	 /**
             * @drawable/iv_qrcode
             */
         public static final int iv_qrcode=0x7f020012;
         
        	 /**
             * @drawable/iv_residue
             */
         public static final int iv_residue=0x7f020013;
         
        	 /**
             * @drawable/iv_setting_divideline
             */
         public static final int iv_setting_divideline=0x7f020014;
         
             /**
             * @drawable/iv_setting_logo_cn
             */
         public static final int iv_setting_logo_cn=0x7f020015;
           
        	 /**
             * @drawable/iv_setting_logo_en
             */
         public static final int iv_setting_logo_en=0x7f020016;
            
        	 /**
             * @drawable/iv_setting_logo_tw
             */
         public static final int iv_setting_logo_tw=0x7f020017;
         
        	 /**
             * @drawable/iv_setting_trangle
             */
         public static final int iv_setting_trangle=0x7f020018;
                  
        	 /**
             * @drawable/iv_size_mb
             */
         public static final int iv_size_mb=0x7f020019;
             
        	 /**
             * @drawable/iv_size_n_0
             */
         public static final int iv_size_n_0=0x7f02001a;
        
             /**
             * @drawable/iv_size_n_1
             */
         public static final int iv_size_n_1=0x7f02001b;
        
             /**
             * @drawable/iv_size_n_2
             */
         public static final int iv_size_n_2=0x7f02001c;
         
             /**
             * @drawable/iv_size_n_3
             */
         public static final int iv_size_n_3=0x7f02001d;
         
             /**
             * @drawable/iv_size_n_4
             */
         public static final int iv_size_n_4=0x7f02001e;
         
             /**
             * @drawable/iv_size_n_5
             */
         public static final int iv_size_n_5=0x7f02001f;
        
         	/**
             * @drawable/iv_size_n_6
             */
         public static final int iv_size_n_6=0x7f020020;
         
        	 /**
             * @drawable/iv_size_n_7
             */
         public static final int iv_size_n_7=0x7f020021;
         
        	 /**
             * @drawable/iv_size_n_8
             */
         public static final int iv_size_n_8=0x7f020022;
         
        	 /**
             * @drawable/iv_size_n_9
             */
         public static final int iv_size_n_9=0x7f020023;
        
        	 /**
             * @drawable/iv_snow
             */
         public static final int iv_snow=0x7f020024;
                  
        	 /**
             * @drawable/iv_switch_no
             */
         public static final int iv_switch_no=0x7f020025;
            
        	 /**
             * @drawable/iv_switch_yes
             */
         public static final int iv_switch_yes=0x7f020026;
                  
        	 /**
             * @drawable/iv_trangle
             */
         public static final int iv_trangle=0x7f020027;
    	 
        /**
         * @drawable/loading
         */
         public static final int loading=0x7f020028;
         
        	 /**
             * @drawable/mview_checkbox 
             */
         public static final int mview_checkbox=0x7f020029;
        	 
        	 /**
             * @drawable/mview_checkbox_check
             */
         public static final int mview_checkbox_check=0x7f02002a;
            
        	 /**
             * @drawable/mview_checkbox_uncheck
             */
         public static final int mview_checkbox_uncheck=0x7f02002b;
                  
        	 /**
             * @drawable/mview_sprite_check
             */
         public static final int mview_sprite_check=0x7f02002c;
         
           /**
             * @drawable/my_border
             */
         public static final int my_border=0x7f02002d;
        	 
        	 /**
             * @drawable/shadow_size_n_0
             */
         public static final int shadow_size_n_0=0x7f02002e;
            
        	 /**
             * @drawable/shadow_size_n_3
             */
         public static final int shadow_size_n_3=0x7f02002f;
            
        	 /**
             * @drawable/shadow_size_n_6
             */
         public static final int shadow_size_n_6=0x7f020030;
            
        	 /**
             * @drawable/shape_bg
             */
         public static final int shape_bg=0x7f020031;
         
         	/**
             * @drawable/tips_left
             */
         public static final int tips_left=0x7f020032;
         
         	/**
             * @drawable/tips_ok
             */
         public static final int tips_ok=0x7f020033;
         
         	/**
             * @drawable/tips_on
             */
         public static final int tips_on=0x7f020034;
             
         	/**
             * @drawable/tips_returns
             */
         public static final int tips_returns=0x7f020035;
             
         	/**
             * @drawable/tips_right
             */
         public static final int tips_right=0x7f020036;
             
         	/**
             * @drawable/tips_under
             */
         public static final int tips_under=0x7f020037;
          
           /**
             * @drawable/umeng_common_gradient_green
             */
         public static final int umeng_common_gradient_green=0x7f020038;
        
             /**
             * @drawable/umeng_common_gradient_orange
             */
         public static final int umeng_common_gradient_orange=0x7f020039;
        
             /**
             * @drawable/umeng_common_gradient_red
             */
         public static final int umeng_common_gradient_red=0x7f02003a;
        
           /**
             * @drawable/umeng_update_btn_check_off_focused_holo_light
             */
         public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02003b;
            
           /**
             * @drawable/umeng_update_btn_check_off_holo_light
             */
         public static final int umeng_update_btn_check_off_holo_light=0x7f02003c;
        
           /**
             * @drawable/umeng_update_btn_check_off_pressed_holo_light
             */
         public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02003d;
           
           /**
             * @drawable/umeng_update_btn_check_on_focused_holo_light
             */
         public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02003e;
           
           /**
             * @drawable/umeng_update_btn_check_on_holo_light
             */
         public static final int umeng_update_btn_check_on_holo_light=0x7f02003f;
         
           /**
             * @drawable/umeng_update_btn_check_on_pressed_holo_light
             */
         public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020040;
              
           /**
             * @drawable/umeng_update_button_cancel_bg_focused
             */
         public static final int umeng_update_button_cancel_bg_focused=0x7f020041;
        
           /**
             * @drawable/umeng_update_button_cancel_bg_normal
             */
         public static final int umeng_update_button_cancel_bg_normal=0x7f020042;
            
           /**
             * @drawable/umeng_update_button_cancel_bg_selector
             */
         public static final int umeng_update_button_cancel_bg_selector=0x7f020043;
        
           /**
             * @drawable/umeng_update_button_cancel_bg_tap
             */
         public static final int umeng_update_button_cancel_bg_tap=0x7f020044;
        
           /**
             * @drawable/umeng_update_button_check_selector
             */
         public static final int umeng_update_button_check_selector=0x7f020045;
         
           /**
             * @drawable/umeng_update_button_close_bg_selector
             */
         public static final int umeng_update_button_close_bg_selector=0x7f020046;
            
           /**
             * @drawable/umeng_update_button_ok_bg_focused
             */
         public static final int umeng_update_button_ok_bg_focused=0x7f020047;
          
           /**
             * @drawable/umeng_update_button_ok_bg_normal
             */
         public static final int umeng_update_button_ok_bg_normal=0x7f020048;
          
           /**
             * @drawable/umeng_update_button_ok_bg_selector
             */
         public static final int umeng_update_button_ok_bg_selector=0x7f020049;
           
           /**
             * @drawable/umeng_update_button_ok_bg_tap
             */
         public static final int umeng_update_button_ok_bg_tap=0x7f02004a;
           
           /**
             * @drawable/umeng_update_close_bg_normal
             */
         public static final int umeng_update_close_bg_normal=0x7f02004b;
           
           /**
             * @drawable/umeng_update_close_bg_tap
             */
         public static final int umeng_update_close_bg_tap=0x7f02004c;
           
           /**
             * @drawable/umeng_update_dialog_bg
             */
         public static final int umeng_update_dialog_bg=0x7f02004d;
            
           /**
             * @drawable/umeng_update_title_bg
             */
         public static final int umeng_update_title_bg=0x7f02004e;
           
           /**
             * @drawable/umeng_update_wifi_disable
             */
         public static final int umeng_update_wifi_disable=0x7f02004f;
        
        
    }
    
    
    /**
     * @id 资源ID常量
     */
     public static final class id {
        
    	 /**
         * @id/webview_wv
         */
    	 public static final int webview_wv=0x7f080000;
         
	     /**
	      *@id/iv_feedback
	      */
	     public static final int iv_feedback=0x7f080001;
         
	     /**
	      *@id/ignore_iv_icon
	      */
	     public static final int ignore_iv_icon=0x7f080002;
         
	     /**
	      *@id/ignore_tv_name
	      */
	     public static final int ignore_tv_name=0x7f080003;
         
	     /**
	      *@id/ignore_checkbox
	      */
	     public static final int ignore_checkbox=0x7f080004;
         
	     /**
	      *@id/ignorelist_lv
	      */
	     public static final int ignorelist_lv=0x7f080005;
         
	     /**
	      *@id/loading_rl_parent
	      */
	     public static final int loading_rl_parent=0x7f080006;
         
	     /**
	      *@id/loading_cdv
	      */
	     public static final int loading_cdv=0x7f080007;
         
	     /**
	      *@id/rl_bg_shadow
	      */
	     public static final int  rl_bg_shadow=0x7f080008;
         
	     /**
	      *@id/rl_middle
	      */
	     public static final int rl_middle=0x7f080009;
         
	     /**
	      *@id/vs
	      */
	     public static final int vs=0x7f08000a;
         
	     /**
	      *@id/rl_up
	      */
	     public static final int rl_up=0x7f08000b;
         
	     /**
	      *@id/iv_logo_icon
	      */
	     public static final int iv_logo_icon=0x7f08000c;

      	 /**
         *@id/tv_logo_name
         */
	     public static final int tv_logo_name=0x7f08000d;

	     /**
	      *@id/tv_state
	      */
	     public static final int tv_state=0x7f08000e;
	     /**
         *@id/p_state_refresh
         */
	     public static final int p_state_refresh=0x7f08000f;
        
	     /**
	      *@id/tv_tips_returns
	      */
	     public static final int tv_tips_returns=0x7f080011;
        
	     /**
	      *@id/iv_tips_returns
	      */
	     public static final int iv_tips_returns=0x7f080010;
        
	     /**
	      *@id/tv_tips_setting
	      */
	     public static final int tv_tips_setting=0x7f080013;
        
	     /**
	      *@id/iv_tips_setting
	      */
	     public static final int iv_tips_setting=0x7f080012;
        
	     /**
	      *@id/wv
	      */
	     public static final int wv=0x7f080014;
        
	     /**
	      *@id/iv_resultRound
	      */
	     public static final int iv_resultRound=0x7f080015;
        
	     /**
	      *@id/ll_totalRubbish
	      */
	     public static final int ll_totalRubbish=0x7f080016;
        
	     /**
	      *@id/iv_totalRubbishNumUnit
	      */
	     public static final int iv_totalRubbishNumUnit=0x7f080017;
	
	     /**
	      *@id/tv_totalRubbishNumInfo
	      */
	     public static final int tv_totalRubbishNumInfo=0x7f080018;
	    
	     /**
	      *@id/p_line
	    */
	     public static final int p_line=0x7f080019;
	     
	     /**
	      *@id/ll_function_zone
	    */
	     public static final int ll_function_zone=0x7f08001a;
	    
	     /**
	      *@id/iv_function_accelerate
	    */
	     public static final int iv_function_accelerate=0x7f08001b;
	    
	     /**
	      *@id/tv_function_title
	    */
	     public static final int tv_function_title=0x7f08001c;
	     
	     /**
	      *@id/tv_function_num
	    */
	     public static final int tv_function_num=0x7f08001d;
	     
	     /**
	      *@id/iv_function_cache
	    */
	     public static final int iv_function_cache=0x7f08001e;
	     
	     /**
	      *@id/tv_function_cache_title
	    */
	     public static final int tv_function_cache_title=0x7f08001f;
	     
	     /**
	      *@id/tv_function_cache_num
	    */
	     public static final int tv_function_cache_num=0x7f080020;
	     
	     /**
	      *@id/iv_function_apk
	    */
	     public static final int iv_function_apk =0x7f080021;
	     
	     /**
	      *@id/tv_function_apk_title
	    */
	     public static final int tv_function_apk_title=0x7f080022;
	     
	     /**
	      *@id/tv_function_apk_num
	    */
	     public static final int tv_function_apk_num=0x7f080023;
	     
	     /**
	      *@id/iv_function_residue
	    */
	     public static final int iv_function_residue =0x7f080024;
	     
	     /**
	      *@id/tv_function_residue_title
	    */
	     public static final int tv_function_residue_title=0x7f080025;
	     
	     /**
	      *@id/tv_function_residue_num
	    */
	     public static final int tv_function_residue_num=0x7f080026;
	     
	    
	     /**
	      *@id/iv_function_deepclean
	    */
	     public static final int iv_function_deepclean =0x7f080027;
	     
	     /**
	      *@id/tv_function_deepclean_title
	    */
	     public static final int tv_function_deepclean_title=0x7f080028;
	     
	     /**
	      *@id/tv_function_deepclean_num
	    */
	     public static final int tv_function_deepclean_num=0x7f080029;
	     
	     /**
	      *@id/tv_scanPath
	    */
	     public static final int tv_scanPath =0x7f08002a;
	     
	     /**
	      *@id/ll_root
	    */
	     public static final int ll_root =0x7f08002b;
	     
	     /**
	      *@id/tv_root_title
	    */
	     public static final int tv_root_title =0x7f08002c;
	     
	     /**
	      *@id/iv_root_titleImage
	    */
	     public static final int iv_root_titleImage =0x7f08002d;
	     
	     /**
	      *@id/tv_root_detail
	    */
	     public static final int tv_root_detail =0x7f08002e;
	     
	     /**
	      *@id/tv_root_reference
	    */
	     public static final int tv_root_reference =0x7f08002f;
	     
	     /**
	      *@id/btn_root_ok
	    */
	     public static final int btn_root_ok =0x7f080030;
	     
	     /**
	      *@id/btn_root_cancel
	    */
	     public static final int btn_root_cancel =0x7f080031;
	     
	     /**
	      *@id/rl_setting_parent
	    */
	     public static final int rl_setting_parent =0x7f080032;
	     
	     /**
	      *@id/rl_item_parent
	    */
	     public static final int rl_item_parent =0x7f080040;
	     
	     /**
	      *@id/tv_item_title
	    */
	     public static final int tv_item_title =0x7f080043;
	     
	     /**
	      *@id/tv_item_bottomline
	    */
	     public static final int tv_item_bottomline =0x7f080041;
	     
	     /**
	      *@id/tv_item_text
	    */
	     public static final int tv_item_text =0x7f080045;
	     
	     
	     /**
	      *@id/iv_toast
	    */
	     public static final int iv_toast=0x7f080049;
	     
	     /**
	      *@id/tv_toast
	    */
	     public static final int tv_toast=0x7f08004a;

	     /**
	      *@id/shape_bacground
	    */
	     public static final int shape_bacground =0x7f08005a;
	     
	     /**
	      *@id/tv_item_subtitle
	    */
	     public static final int tv_item_subtitle =0x7f080044;
	     
	     /**
	      *@id/sb_item_switch
	    */
	     public static final int sb_item_switch =0x7f080046;
	     
	     /**
	      *@id/iv_item_trangle
	    */
	     public static final int iv_item_trangle =0x7f080042;
	     
	     /**
	      *@id/iv_switchButtonLine
	    */
	     public static final int iv_switchButtonLine =0x7f080047;
	     
	     /**
	      *@id/iv_switchButtonBall
	    */
	     public static final int iv_switchButtonBall =0x7f080048;
	     
	     /**
	      *@id/iv_setting_logo
	     */
	     public static final int iv_setting_logo=0x7f080035;
	     
	     /**
	      *@id/iv_setting_underlayment
	     */
	     public static final int iv_setting_underlayment=0x7f080034;
	    
	     /**
	      *@id/tv_setting_version
	     */
	     public static final int tv_setting_version=0x7f080036;
	     
	     /**
	      *@id/tv_setting_copyright
	    */
	     public static final int tv_setting_copyright=0x7f080033;
	    
	     /**
	      *@id/rl_setting_settingzone
	     */
	     public static final int rl_setting_settingzone=0x7f080037;
	    
	     /**
	      *@id/lv_setting
	     */
	     public static final int lv_setting=0x7f080038;
	    
	     /**
	      *@id/iv_setting_tips_ok
	     */
	     public static final int iv_setting_tips_ok =0x7f080039;
	    
	     /**
	      *@id/iv_setting_tips_right
	     */
	     public static final int iv_setting_tips_right =0x7f08003b;
	    
	     /**
	      *@id/tv_setting_tips_or
	     */
	     public static final int tv_setting_tips_or =0x7f08003a;
	   
	     /**
	      *@id/iv_setting_tips_left
	     */
	     public static final int iv_setting_tips_left =0x7f08003c;
	    
	     /**
	      *@id/tv_setting_tips_openclose
	     */
	     public static final int tv_setting_tips_openclose =0x7f08003d;
	     
	     /**
	      *@id/iv_setting_tips_return
	     */
	     public static final int iv_setting_tips_return =0x7f08003e;
	     
	     /**
	      *@id/tv_setting_tips_exit
	     */
	     public static final int tv_setting_tips_exit =0x7f08003f;
	     
	     /**
	      *@id/umeng_common_icon_view
	     */
	     public static final int umeng_common_icon_view =0x7f08004b;
	     
	     /**
	      *@id/umeng_common_notification_controller
	     */
	     public static final int umeng_common_notification_controller =0x7f08004c;
	     
	     /**
	      *@id/umeng_common_rich_notification_continue
	     */
	     public static final int umeng_common_rich_notification_continue =0x7f08004d;
	     
	     /**
	      *@id/umeng_common_rich_notification_cancel
	     */
	     public static final int umeng_common_rich_notification_cancel =0x7f08004e;
	     
	     /**
	      *@id/umeng_common_notification
	     */
	     public static final int umeng_common_notification =0x7f08004f;
	     
	     /**
	      *@id/umeng_common_title
	     */
	     public static final int umeng_common_title =0x7f080050;
	     
	     /**
	      *@id/umeng_common_progress_text
	     */
	     public static final int umeng_common_progress_text =0x7f080051;
	     
	     /**
	      *@id/umeng_common_progress_bar
	     */
	     public static final int umeng_common_progress_bar =0x7f080052;
	     
	     /**
	      *@id/umeng_update_wifi_indicator
	     */
	     public static final int umeng_update_wifi_indicator =0x7f080053;
	     
	     /**
	      *@id/umeng_update_id_close
	     */
	     public static final int umeng_update_id_close =0x7f080054;
	     
	     /**
	      *@id/umeng_update_content
	     */
	     public static final int umeng_update_content =0x7f080055;
	     
	     /**
	      *@id/umeng_update_id_check
	     */
	     public static final int umeng_update_id_check =0x7f080056;
	     
	     /**
	      *@id/umeng_update_id_ok
	     */
	     public static final int umeng_update_id_ok =0x7f080057;
	     
	     /**
	      *@id/umeng_update_id_cancel
	     */
	     public static final int umeng_update_id_cancel =0x7f080058;
	     
	     /**
	      *@id/umeng_update_id_ignore
	     */
	     public static final int umeng_update_id_ignore =0x7f080059;
	     
	     /**
	      *@id/ll_bg_shadow
	     */
	     public static final int ll_bg_shadow=0x7f08005b;
	     
	     /**
	      *@id/ll_btn_returns
	     */
	     public static final int ll_btn_returns=0x7f08005c;
	     
	     /**
	      *@id/ll_btn_setting
	     */
	     public static final int ll_btn_setting=0x7f08005d;
	     
	     /**
	      *@id/rl_setting
	     */
	     public static final int rl_setting=0x7f08005e;
	     
	     /**
	      *@id/iv_bg_setting
	     */
	     public static final int iv_bg_setting=0x7f08005f;
	     
	     /**
	      *@id/iv_Logo_setting
	     */
	     public static final int iv_Logo_setting=0x7f080060;
	     
	     /**
	      *@id/tv_settingVersion
	     */
	     public static final int tv_settingVersion=0x7f080061;
	     
	     /**
	      *@id/ll_settingZone
	     */
	     public static final int ll_settingZone=0x7f080062;
	     
	     /**
	      *@id/ll_btn_returns_setting
	     */
	     public static final int ll_btn_returns_setting=0x7f080063;
	     
	     /**
	      *@id/iv_tips_return_setting
	     */
	     public static final int iv_tips_return_setting=0x7f080064;
	     
	     /**
	      *@id/iv_tips_ok_setting
	     */
	     public static final int iv_tips_ok_setting=0x7f080065;
	     
	     /**
	      *@id/iv_tips_left_setting
	     */
	     public static final int iv_tips_left_setting=0x7f080066;
	     
	     /**
	      *@id/iv_tips_right_setting
	     */
	     public static final int iv_tips_right_setting=0x7f080067;
	     
	     /**
	      *@id/ll_btn_select_setting
	     */
	     public static final int ll_btn_select_setting=0x7f080068;
	     
	     /**
	      *@id/tv_tips_divide_setting
	     */
	     public static final int tv_tips_divide_setting=0x7f080069;
	     
	     /**
	      *@id/tv_tips_select_setting
	     */
	     public static final int tv_tips_select_setting=0x7f08006a;
	     
	     /**
	      *@id/tv_tips_returns_setting
	     */
	     public static final int tv_tips_returns_setting=0x7f08006b;
	     
	     /**
	      *@id/tv_or_setting
	     */
	     public static final int tv_or_setting=0x7f08006c;
	     
	     /**
	      *@id/tv_copyright
	     */
	     public static final int tv_copyright=0x7f08006d;
        
    }


    /**
     * @layout 资源ID常量
     */
     public static final class layout {

    	 /**
         * @layout/activity_webview
         */
        public static final int activity_webview=0x7f030000;
        
        /**
    	 * @layout/layout_feedback 
    	 */
        public static final int layout_feedback=0x7f030001;
        
        /**
    	 * @layout/layout_ignore_item
    	 */
        public static final int layout_ignore_item=0x7f030002;
        
        /**
    	 * @layout/layout_ignorelist
    	 */
        public static final int layout_ignorelist=0x7f030003;
        
        /**
    	 * @layout/layout_loading
    	 */
        public static final int layout_loading=0x7f030004;
        
        /**
    	 * @layout/layout_main
    	 */
        public static final int layout_main=0x7f030005;
            
        /**
    	 * @layout/layout_middle
    	 */
        public static final int layout_middle=0x7f030006;
            
        /**
    	 * @layout/layout_root_dialog
    	 */
        public static final int layout_root_dialog=0x7f030007;
        
        /**
    	 * @layout/layout_setting
    	 */
        public static final int layout_setting=0x7f030008;
        
        /**
    	 * @layout/layout_setting_item
    	 */
        public static final int layout_setting_item=0x7f030009;
        
        /**
    	 * @layout/layout_switchbutton
    	 */
        public static final int layout_switchbutton=0x7f03000a;

        /**
    	 * @layout/layout_toast1
    	 */
        public static final int layout_toast1=0x7f03000b;
        
        /**
    	 * @layout/umeng_common_download_notification
    	 */
        public static final int umeng_common_download_notification=0x7f03000c;
        
        /**
    	 * @layout/umeng_update_dialog
    	 */
        public static final int umeng_update_dialog=0x7f03000d;
        
        /**
    	 * @layout/activity_main
    	 */
        public static final int activity_main=0x7f03000e;
        
        /**
    	 * @layout/activity_setting
    	 */
        public static final int activity_setting=0x7f03000f;

    }

/**
 * @string 资源ID常量
 */
    public static final class string {
        
    	/**
         * @string/app_name
         */
        public static final int app_name= 0x7f060000;

		public static final int umeng_common_action_info_exist = 0x7f060001;
		public static final int umeng_common_info_interrupt = 0x7f060002;
		public static final int umeng_common_action_pause = 0x7f060003;
		public static final int umeng_common_action_continue = 0x7f060004;
		public static final int umeng_common_action_cancel = 0x7f060005;
		public static final int umeng_common_download_notification_prefix = 0x7f060006;
		public static final int umeng_common_pause_notification_prefix = 0x7f060007;
		public static final int umeng_common_start_download_notification = 0x7f060008;
		public static final int umeng_common_start_patch_notification = 0x7f060009;
		public static final int umeng_common_network_break_alert = 0x7f06000a;
		public static final int umeng_common_download_failed = 0x7f06000b;
		public static final int umeng_common_download_finish = 0x7f06000c;
		public static final int umeng_common_patch_finish = 0x7f06000d;
		public static final int umeng_common_silent_download_finish = 0x7f06000e;
		public static final int umeng_common_icon = 0x7f06000f;

		public static final int UMAppUpdate = 0x7f060018;
		public static final int UMBreak_Network = 0x7f060010;
		public static final int UMDialog_InstallAPK = 0x7f06001c;
		public static final int UMGprsCondition = 0x7f060016;
		public static final int UMIgnore = 0x7f06001a;
		public static final int UMNewVersion = 0x7f060012;
		public static final int UMNotNow = 0x7f060019;
		public static final int UMTargetSize = 0x7f060015;
		public static final int UMToast_IsUpdating = 0x7f06001b;
		public static final int UMUpdateCheck = 0x7f06001d;
		public static final int UMUpdateContent = 0x7f060013;
		public static final int UMUpdateNow = 0x7f060017;
		public static final int UMUpdateSize = 0x7f060014;
		public static final int UMUpdateTitle = 0x7f060011;
    }
    

    
	/**
     * @style 资源ID常量
     */
     public static final class style {
        
    	 /**
          * @style/AppBaseTheme
          */
         public static final int AppBaseTheme=0x7f070000;
      	 /**
          * @style/AppTheme
          */
    	 public static final int AppTheme=0x7f070001;
      	 /**
          * @style/dialog
          */
         public static final int dialog=0x7f070002;
        
    }
	 
	 /**
     * @styleable 自定义属性组及其下标
     */
     public static final class styleable {
        
    	 /**
          * Themes 数组中 waveViewStyle 的下标
          */
         public static final int Themes_waveViewStyle=0x00000000;
         
      	 /**
          * WaveView 数组中 above_wave_color 的下标
          */
         public static final int WaveView_above_wave_color=0x00000000;
      	 
         /**
          * WaveView 数组中 blow_wave_color 的下标
          */
         public static final int WaveView_blow_wave_color=0x00000001;
         
         /**
          * WaveView 数组中 progress 的下标
          */
         public static final int WaveView_progress=0x00000002;  
    	 
    	/**
    	 * 属性组: waveViewStyle
    	 */
        public static final int[] Themes = {
        	0x7f010003
        };
        
        /**
    	 * 属性组: above_wave_color, blow_wave_color, progress
    	 */
        public static final int[] WaveView = {
		            0x7f010000, 0x7f010001, 0x7f010002
		    };
         
    }

}
