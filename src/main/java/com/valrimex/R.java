package com.valrimex;

public final class R {
    public static final class anim {
        public static final int rotate=0x7f040000;
        public static final int zoomin=0x7f040001;
        public static final int zoomout=0x7f040002;
    }
    public static final class attr {
        public static final int testing=0x7f010000;
        public static final int backgroundColor=0x7f010001;
        public static final int textColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int isGoneWithoutAd=0x7f010005;
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int control_back=0x7f050001;
        public static final int dialog_back=0x7f050002;
    }
    public static final class dimen {
        public static final int bottom_tab_font_size=0x7f060000;
        public static final int bottom_tab_padding_up=0x7f060001;
        public static final int bottom_tab_padding_drawable=0x7f060002;
    }
    public static final class drawable {
        public static final int airattack=0x7f020000;
        public static final int angrybird=0x7f020001;
        public static final int angrybirdspace=0x7f020002;
        public static final int app=0x7f020003;
        public static final int backbutton=0x7f020004;
        public static final int backgroundok=0x7f020005;
        public static final int belowbackground=0x7f020006;
        public static final int belowbackground2=0x7f020007;
        public static final int big=0x7f020008;
        public static final int big2=0x7f020009;
        public static final int browser=0x7f02000a;
        public static final int cococo2=0x7f02000b;
        public static final int cococo5=0x7f02000c;
        public static final int company=0x7f02000d;
        public static final int crazysnowboard=0x7f02000e;
        public static final int cry2=0x7f02000f;
        public static final int cursor=0x7f020010;
        public static final int cursor2=0x7f020011;
        public static final int dlna=0x7f020012;
        public static final int down=0x7f020013;
        public static final int down3=0x7f020014;
        public static final int down4=0x7f020015;
        public static final int downblack=0x7f020016;
        public static final int download=0x7f020017;
        public static final int drift=0x7f020018;
        public static final int dwon_black=0x7f020019;
        public static final int enter3=0x7f02001a;
        public static final int enter4=0x7f02001b;
        public static final int facebook=0x7f02001c;
        public static final int family=0x7f02001d;
        public static final int fds=0x7f02001e;
        public static final int fet4=0x7f02001f;
        public static final int form=0x7f020020;
        public static final int friends=0x7f020021;
        public static final int game=0x7f020022;
        public static final int gg1=0x7f020023;
        public static final int gg2=0x7f020024;
        public static final int gg3=0x7f020025;
        public static final int group=0x7f020026;
        public static final int gsensor=0x7f020027;
        public static final int gsensor0=0x7f020028;
        public static final int gsensor1=0x7f020029;
        public static final int gsensor2=0x7f02002a;
        public static final int histroy=0x7f02002b;
        public static final int ho=0x7f02002c;
        public static final int home_btn_bg=0x7f02002d;
        public static final int home_btn_bg_d=0x7f02002e;
        public static final int home_btn_bg_n=0x7f02002f;
        public static final int home_btn_bg_s=0x7f020030;
        public static final int homebutton=0x7f020031;
        public static final int homeimage=0x7f020032;
        public static final int ic_launcher=0x7f020033;
        public static final int icon=0x7f020034;
        public static final int icon_1_d=0x7f020035;
        public static final int icon_1_n=0x7f020036;
        public static final int icon_1_n2=0x7f020037;
        public static final int icon_2_d=0x7f020038;
        public static final int icon_2_n=0x7f020039;
        public static final int icon_2_n2=0x7f02003a;
        public static final int icon_2attention=0x7f02003b;
        public static final int icon_3_d=0x7f02003c;
        public static final int icon_3_n=0x7f02003d;
        public static final int icon_3_n2=0x7f02003e;
        public static final int icon_4_d=0x7f02003f;
        public static final int icon_4_n=0x7f020040;
        public static final int icon_4_n2=0x7f020041;
        public static final int icon_5_d=0x7f020042;
        public static final int icon_5_n=0x7f020043;
        public static final int keyboard_backgroundok7=0x7f020044;
        public static final int keyboard_down=0x7f020045;
        public static final int keyboard_enter=0x7f020046;
        public static final int keyboard_left=0x7f020047;
        public static final int keyboard_right=0x7f020048;
        public static final int keyboard_up=0x7f020049;
        public static final int keybord=0x7f02004a;
        public static final int keybord_up=0x7f02004b;
        public static final int keybordbutton=0x7f02004c;
        public static final int kosetting=0x7f02004d;
        public static final int lan=0x7f02004e;
        public static final int left=0x7f02004f;
        public static final int left3=0x7f020050;
        public static final int left4=0x7f020051;
        public static final int left_black=0x7f020052;
        public static final int leftblack=0x7f020053;
        public static final int logoicon=0x7f020054;
        public static final int mainmean=0x7f020055;
        public static final int maintab_toolbar_bg=0x7f020056;
        public static final int mapping=0x7f020057;
        public static final int mapping0=0x7f020058;
        public static final int mapping1=0x7f020059;
        public static final int mapping2=0x7f02005a;
        public static final int mapping_off=0x7f02005b;
        public static final int mapping_on=0x7f02005c;
        public static final int mappingoff=0x7f02005d;
        public static final int media_share=0x7f02005e;
        public static final int media_share2=0x7f02005f;
        public static final int mm=0x7f020060;
        public static final int mm3=0x7f020061;
        public static final int monitor=0x7f020062;
        public static final int mouse_up=0x7f020063;
        public static final int mousebutton=0x7f020064;
        public static final int mouses=0x7f020065;
        public static final int mousetest=0x7f020066;
        public static final int mousetest0=0x7f020067;
        public static final int mousetest1=0x7f020068;
        public static final int mousetest2=0x7f020069;
        public static final int mousex=0x7f02006a;
        public static final int mousex2=0x7f02006b;
        public static final int movie=0x7f02006c;
        public static final int mp3_background=0x7f02006d;
        public static final int music=0x7f02006e;
        public static final int music2=0x7f02006f;
        public static final int my_cursor=0x7f020070;
        public static final int my_favorite=0x7f020071;
        public static final int my_mediashare=0x7f020072;
        public static final int my_testing=0x7f020073;
        public static final int my_touchtv=0x7f020074;
        public static final int my_youtube=0x7f020075;
        public static final int myfavorite1=0x7f020076;
        public static final int myfavorite2=0x7f020077;
        public static final int mymusic=0x7f020078;
        public static final int mymusic1=0x7f020079;
        public static final int mymusic2=0x7f02007a;
        public static final int myphoto=0x7f02007b;
        public static final int myphoto1=0x7f02007c;
        public static final int myphoto2=0x7f02007d;
        public static final int mysetting=0x7f02007e;
        public static final int myvideo=0x7f02007f;
        public static final int myvideo1=0x7f020080;
        public static final int myvideo2=0x7f020081;
        public static final int newbackground=0x7f020082;
        public static final int newtop3=0x7f020083;
        public static final int newtv=0x7f020084;
        public static final int newyoutube1=0x7f020085;
        public static final int newyoutube2=0x7f020086;
        public static final int pause=0x7f020087;
        public static final int pause1=0x7f020088;
        public static final int pause2=0x7f020089;
        public static final int pausebutton=0x7f02008a;
        public static final int pl=0x7f02008b;
        public static final int play1=0x7f02008c;
        public static final int play2=0x7f02008d;
        public static final int playbutton=0x7f02008e;
        public static final int playlist=0x7f02008f;
        public static final int pps=0x7f020090;
        public static final int pptv=0x7f020091;
        public static final int processbar=0x7f020092;
        public static final int racing=0x7f020093;
        public static final int re=0x7f020094;
        public static final int reconnect=0x7f020095;
        public static final int reconnect2=0x7f020096;
        public static final int reconnect_style=0x7f020097;
        public static final int recordmusic=0x7f020098;
        public static final int recordmusic2=0x7f020099;
        public static final int recordpause=0x7f02009a;
        public static final int recordpause2=0x7f02009b;
        public static final int recordphoto=0x7f02009c;
        public static final int recordphoto2=0x7f02009d;
        public static final int recordvideo=0x7f02009e;
        public static final int recordvideo2=0x7f02009f;
        public static final int recordvideobutton=0x7f0200a0;
        public static final int right=0x7f0200a1;
        public static final int right3=0x7f0200a2;
        public static final int right4=0x7f0200a3;
        public static final int right_black=0x7f0200a4;
        public static final int rightblack=0x7f0200a5;
        public static final int rr111=0x7f0200a6;
        public static final int rr122=0x7f0200a7;
        public static final int rr132=0x7f0200a8;
        public static final int rr412=0x7f0200a9;
        public static final int samurai=0x7f0200aa;
        public static final int scale=0x7f0200ab;
        public static final int scale0=0x7f0200ac;
        public static final int scale1=0x7f0200ad;
        public static final int scale2=0x7f0200ae;
        public static final int screen_air=0x7f0200af;
        public static final int screen_fight=0x7f0200b0;
        public static final int screen_racing=0x7f0200b1;
        public static final int screen_snow=0x7f0200b2;
        public static final int sd=0x7f0200b3;
        public static final int seekbar1=0x7f0200b4;
        public static final int seekbar2=0x7f0200b5;
        public static final int seekbar3=0x7f0200b6;
        public static final int seekbar_back=0x7f0200b7;
        public static final int seekbar_go=0x7f0200b8;
        public static final int seekbar_long1=0x7f0200b9;
        public static final int seekbar_long2=0x7f0200ba;
        public static final int seekbar_long3=0x7f0200bb;
        public static final int seekbar_sound=0x7f0200bc;
        public static final int seekbar_style=0x7f0200bd;
        public static final int seekbar_style2=0x7f0200be;
        public static final int setting=0x7f0200bf;
        public static final int setting2=0x7f0200c0;
        public static final int slingshot=0x7f0200c1;
        public static final int small=0x7f0200c2;
        public static final int small2=0x7f0200c3;
        public static final int snap_shoot=0x7f0200c4;
        public static final int snapshoot=0x7f0200c5;
        public static final int snapshoot1=0x7f0200c6;
        public static final int snapshoot_down=0x7f0200c7;
        public static final int sound=0x7f0200c8;
        public static final int sound2=0x7f0200c9;
        public static final int soundbutton=0x7f0200ca;
        public static final int speedtest=0x7f0200cb;
        public static final int speedtest0=0x7f0200cc;
        public static final int speedtest1=0x7f0200cd;
        public static final int speedtest2=0x7f0200ce;
        public static final int stepbackward1=0x7f0200cf;
        public static final int stepbackward2=0x7f0200d0;
        public static final int stepforward1=0x7f0200d1;
        public static final int stepforward2=0x7f0200d2;
        public static final int storage=0x7f0200d3;
        public static final int storage2=0x7f0200d4;
        public static final int ten=0x7f0200d5;
        public static final int testing=0x7f0200d6;
        public static final int testing2=0x7f0200d7;
        public static final int thumb=0x7f0200d8;
        public static final int top=0x7f0200d9;
        public static final int toplogo=0x7f0200da;
        public static final int topx=0x7f0200db;
        public static final int touch_tv=0x7f0200dc;
        public static final int touch_tv2=0x7f0200dd;
        public static final int touchtv=0x7f0200de;
        public static final int up=0x7f0200df;
        public static final int up3=0x7f0200e0;
        public static final int up4=0x7f0200e1;
        public static final int up_black=0x7f0200e2;
        public static final int upblack=0x7f0200e3;
        public static final int usb=0x7f0200e4;
        public static final int video=0x7f0200e5;
        public static final int vo=0x7f0200e6;
        public static final int volume=0x7f0200e7;
        public static final int w2=0x7f0200e8;
        public static final int w3=0x7f0200e9;
        public static final int weibo=0x7f0200ea;
        public static final int wifi=0x7f0200eb;
        public static final int youku=0x7f0200ec;
        public static final int yourshow=0x7f0200ed;
        public static final int yourshow12=0x7f0200ee;
        public static final int yourshow13=0x7f0200ef;
        public static final int youtube=0x7f0200f0;
        public static final int youtube25=0x7f0200f1;
        public static final int youtube39=0x7f0200f2;
        public static final int yy=0x7f0200f3;
        public static final int zoominbutton=0x7f0200f4;
        public static final int zoomoutbutton=0x7f0200f5;
    }
    public static final class id {
        public static final int ItemImage=0x7f090053;
        public static final int ItemText=0x7f090054;
        public static final int PL=0x7f090003;
        public static final int TextView01=0x7f090071;
        public static final int TextView03=0x7f09006f;
        public static final int Tvconnect=0x7f090050;
        public static final int appversion=0x7f09004f;
        public static final int back=0x7f090027;
        public static final int backbutton1=0x7f090049;
        public static final int backbutton5=0x7f09001c;
        public static final int btnHome=0x7f090007;
        public static final int btnPlay=0x7f090004;
        public static final int btnReturn=0x7f090009;
        public static final int btnSound=0x7f090008;
        public static final int btn_get_value=0x7f090079;
        public static final int button1=0x7f09000b;
        public static final int button11=0x7f09003f;
        public static final int button12=0x7f090040;
        public static final int button13=0x7f090042;
        public static final int button14=0x7f090041;
        public static final int button15=0x7f090002;
        public static final int button16=0x7f090001;
        public static final int button2=0x7f090013;
        public static final int button25=0x7f090018;
        public static final int button26=0x7f090019;
        public static final int button3=0x7f09000c;
        public static final int button4=0x7f090012;
        public static final int button5=0x7f09003a;
        public static final int button6=0x7f090039;
        public static final int button7=0x7f09003b;
        public static final int buttonCopy=0x7f090010;
        public static final int buttonSD=0x7f090011;
        public static final int buttonUSB=0x7f09000f;
        public static final int close=0x7f09002d;
        public static final int cursorBar=0x7f09001e;
        public static final int cursor_button=0x7f090072;
        public static final int direct_button=0x7f09006e;
        public static final int directmap=0x7f09001a;
        public static final int duration=0x7f090069;
        public static final int editText1=0x7f090033;
        public static final int edit_text=0x7f090077;
        public static final int edit_text_psw=0x7f090078;
        public static final int fast=0x7f090020;
        public static final int favoritedata=0x7f09004d;
        public static final int fet=0x7f090022;
        public static final int fet_items=0x7f090023;
        public static final int frameLayout1=0x7f09000a;
        public static final int game1=0x7f090024;
        public static final int game2=0x7f090025;
        public static final int game3=0x7f090028;
        public static final int game4=0x7f090029;
        public static final int game5=0x7f09002a;
        public static final int game6=0x7f09002b;
        public static final int ggg=0x7f09002e;
        public static final int gridView1=0x7f090000;
        public static final int gridview=0x7f09002f;
        public static final int has_played=0x7f090068;
        public static final int home=0x7f090026;
        public static final int homebutton1=0x7f090048;
        public static final int homebutton5=0x7f09001b;
        public static final int homepage=0x7f09004e;
        public static final int imageView1=0x7f090034;
        public static final int image_75=0x7f090031;
        public static final int imbutton1=0x7f090063;
        public static final int imbutton2=0x7f090064;
        public static final int imbutton3=0x7f090065;
        public static final int imbutton4=0x7f090066;
        public static final int items=0x7f090032;
        public static final int iv_image=0x7f090037;
        public static final int keybordbutton3=0x7f090058;
        public static final int kkk=0x7f090046;
        public static final int linearLayout1=0x7f09001d;
        public static final int linearLayout2=0x7f090006;
        public static final int linearLayout3=0x7f090038;
        public static final int linearLayout4=0x7f090067;
        public static final int linearLayoutx=0x7f09003c;
        public static final int listView1=0x7f09000e;
        public static final int mousebtn=0x7f09002c;
        public static final int mousebutton2=0x7f090056;
        public static final int mousebutton5=0x7f09006c;
        public static final int mousex=0x7f090059;
        public static final int movie_75=0x7f090043;
        public static final int music_75=0x7f09005a;
        public static final int myWebView1=0x7f090051;
        public static final int mycursor=0x7f090047;
        public static final int playgame=0x7f090016;
        public static final int radio_button0=0x7f090014;
        public static final int radio_button1=0x7f090017;
        public static final int radio_button2=0x7f09003d;
        public static final int radio_button3=0x7f09003e;
        public static final int radio_button4=0x7f090015;
        public static final int recordmusic=0x7f090057;
        public static final int recordvideobutton1=0x7f090055;
        public static final int scale=0x7f09005b;
        public static final int scaleBar=0x7f09005c;
        public static final int scale_button=0x7f090070;
        public static final int sdcard=0x7f09004c;
        public static final int seekbar1=0x7f09005d;
        public static final int seekbar2=0x7f090005;
        public static final int seekbar_button0=0x7f09005f;
        public static final int seekbar_button1=0x7f090060;
        public static final int seekbar_button2=0x7f090061;
        public static final int seekbar_button3=0x7f090062;
        public static final int seekbarx=0x7f09005e;
        public static final int sensor=0x7f09006b;
        public static final int seonsor_button=0x7f090073;
        public static final int settinglayout=0x7f09006d;
        public static final int slow=0x7f09001f;
        public static final int snapshoot=0x7f090052;
        public static final int spinner1=0x7f09007a;
        public static final int superseekBar1=0x7f090076;
        public static final int tabhost=0x7f09000d;
        public static final int testing_button=0x7f090074;
        public static final int text1=0x7f090075;
        public static final int textView1=0x7f090035;
        public static final int textView2=0x7f09004b;
        public static final int textView3=0x7f090036;
        public static final int text_checktop=0x7f090021;
        public static final int textview1=0x7f09006a;
        public static final int videoimage=0x7f090044;
        public static final int videoname=0x7f090045;
        public static final int youtube=0x7f09004a;
        public static final int youtube_items=0x7f09007b;
        public static final int yutv=0x7f090030;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int beforeplay_view=0x7f030001;
        public static final int company_mp4=0x7f030002;
        public static final int cursorspeed=0x7f030003;
        public static final int delete=0x7f030004;
        public static final int device=0x7f030005;
        public static final int direction_keybord=0x7f030006;
        public static final int directmap=0x7f030007;
        public static final int fet=0x7f030008;
        public static final int first_tab=0x7f030009;
        public static final int friend_mp4=0x7f03000a;
        public static final int game_mean=0x7f03000b;
        public static final int game_view=0x7f03000c;
        public static final int gfreind=0x7f03000d;
        public static final int girdview=0x7f03000e;
        public static final int homepage=0x7f03000f;
        public static final int icon=0x7f030010;
        public static final int iplistview=0x7f030011;
        public static final int keyboard=0x7f030012;
        public static final int keyboard_text=0x7f030013;
        public static final int list=0x7f030014;
        public static final int list_item=0x7f030015;
        public static final int main=0x7f030016;
        public static final int main_mean=0x7f030017;
        public static final int maintabs=0x7f030018;
        public static final int movie_mean=0x7f030019;
        public static final int movie_row=0x7f03001a;
        public static final int mp3list=0x7f03001b;
        public static final int mycursor=0x7f03001c;
        public static final int myfavorite=0x7f03001d;
        public static final int mygridview=0x7f03001e;
        public static final int mylistview=0x7f03001f;
        public static final int mylistview1=0x7f030020;
        public static final int newhome=0x7f030021;
        public static final int newlistview=0x7f030022;
        public static final int newvideo=0x7f030023;
        public static final int night_item=0x7f030024;
        public static final int pointer=0x7f030025;
        public static final int popupwindow=0x7f030026;
        public static final int popupwindow2=0x7f030027;
        public static final int popupwindow3=0x7f030028;
        public static final int row=0x7f030029;
        public static final int scale_adjust=0x7f03002a;
        public static final int sdpointer=0x7f03002b;
        public static final int seekbar=0x7f03002c;
        public static final int sensor_speed=0x7f03002d;
        public static final int setting=0x7f03002e;
        public static final int snapshoot=0x7f03002f;
        public static final int social_menu=0x7f030030;
        public static final int song_item=0x7f030031;
        public static final int superseekbar=0x7f030032;
        public static final int test=0x7f030033;
        public static final int tvconnect=0x7f030034;
        public static final int videolist=0x7f030035;
        public static final int youtube=0x7f030036;
    }
    public static final class string {
        public static final int Company=0x7f070006;
        public static final int Entertainment_name=0x7f070002;
        public static final int Family=0x7f070004;
        public static final int Friend=0x7f070005;
        public static final int History=0x7f070007;
        public static final int Yourshow=0x7f070003;
        public static final int action_settings=0x7f070018;
        public static final int app_name=0x7f070001;
        public static final int connect=0x7f07000f;
        public static final int connect_fail=0x7f070010;
        public static final int cursor=0x7f07001b;
        public static final int fet=0x7f070009;
        public static final int hello=0x7f070000;
        public static final int hello_world=0x7f070015;
        public static final int main_home=0x7f07000c;
        public static final int main_my_info=0x7f07000b;
        public static final int main_news=0x7f07000a;
        public static final int mediashare=0x7f070012;
        public static final int menu_search=0x7f07000d;
        public static final int menu_settings=0x7f070016;
        public static final int more=0x7f07000e;
        public static final int myfavorite=0x7f070014;
        public static final int quality=0x7f070019;
        public static final int scale=0x7f07001a;
        public static final int sensor=0x7f07001c;
        public static final int setting=0x7f070013;
        public static final int testing=0x7f07001d;
        public static final int title_activity_my_favorite=0x7f070017;
        public static final int touchTV=0x7f070011;
        public static final int youtube=0x7f070008;
    }
    public static final class style {
        public static final int main_tab_bottom=0x7f080000;
        public static final int transActivity=0x7f080002;
        public static final int transDialog=0x7f080001;
        public static final int textstyle=0x7f080003;
    }
    public static final class styleable {
/** Attributes that can be used with a com_admob_android_ads_AdView.
       @see #com_admob_android_ads_AdView_backgroundColor
       @see #com_admob_android_ads_AdView_isGoneWithoutAd
       @see #com_admob_android_ads_AdView_keywords
       @see #com_admob_android_ads_AdView_refreshInterval
       @see #com_admob_android_ads_AdView_testing
       @see #com_admob_android_ads_AdView_textColor
     */
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.valrimex.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.valrimex:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor=1;
        /**
          <p>This symbol is the offset where the {@link com.valrimex.R.attr#isGoneWithoutAd}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.valrimex:isGoneWithoutAd
        */
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd=5;
        /**
          <p>This symbol is the offset where the {@link com.valrimex.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.valrimex:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords=3;
        /**
          <p>This symbol is the offset where the {@link com.valrimex.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.valrimex:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        /**
          <p>This symbol is the offset where the {@link com.valrimex.R.attr#testing}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.valrimex:testing
        */
        public static final int com_admob_android_ads_AdView_testing=0;
        /**
          <p>This symbol is the offset where the {@link com.valrimex.R.attr#textColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.valrimex:textColor
        */
        public static final int com_admob_android_ads_AdView_textColor=2;
    }
}
