package com.quaderia.android.zpcgtimetable;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
        public static final int small_horizontal_padding=0x7f040002;
        public static final int small_vertical_padding=0x7f040003;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int logo_small=0x7f020001;
    }
    public static final class id {
        public static final int TextView02=0x7f08002e;
        public static final int action_settings=0x7f080031;
        public static final int btnSearch=0x7f080023;
        public static final int gvPrices=0x7f08000b;
        public static final int gvProvisions=0x7f080012;
        public static final int gvTimes=0x7f080015;
        public static final int imageView2=0x7f080030;
        public static final int layFrame=0x7f08001c;
        public static final int layInfoPanel=0x7f080001;
        public static final int lblFrom=0x7f080002;
        public static final int lblStationFrom=0x7f080004;
        public static final int lblStationTo=0x7f080005;
        public static final int lblTo=0x7f080003;
        public static final int lblTrainNumber=0x7f080026;
        public static final int lblTrainNumberTitle=0x7f080025;
        public static final int lblTrainType=0x7f080027;
        public static final int layResultItem=0x7f080024;
        public static final int lblArrivalTime=0x7f08002c;
        public static final int lblArrivalTitle=0x7f080029;
        public static final int lblDepartureTime=0x7f08002b;
        public static final int lblDepartureTitle=0x7f080028;
        public static final int lblEmptyText=0x7f080017;
        public static final int laySearchForm=0x7f08001e;
        public static final int lblTravelDate=0x7f080020;
        public static final int lblTravelLength=0x7f08002d;
        public static final int lblTravelLengthTitle=0x7f08002a;
        public static final int lvResults=0x7f08001b;
        public static final int scrollView1=0x7f080014;
        public static final int scrollView2=0x7f08000a;
        public static final int scrollView3=0x7f080011;
        public static final int tab1=0x7f080009;
        public static final int tab2=0x7f080010;
        public static final int tab3=0x7f080013;
        public static final int tabHost=0x7f080008;
        public static final int tableRow1=0x7f080016;
        public static final int tableRow2=0x7f08000c;
        public static final int textView2=0x7f080018;
        public static final int textView3=0x7f080019;
        public static final int textView4=0x7f08000d;
        public static final int textView5=0x7f08000e;
        public static final int textView6=0x7f08000f;
        public static final int titlebarResults=0x7f08001a;
        public static final int titlebarDetails=0x7f080000;
        public static final int titlebarSearch=0x7f08001d;
        public static final int txtStationFrom=0x7f08001f;
        public static final int txtStationTo=0x7f080022;
        public static final int txtTravelDate=0x7f080021;
        public static final int layTabHolder=0x7f080007;
        public static final int linearLayout1=0x7f080006;
        public static final int layTitlebar=0x7f08002f;
    }
    public static final class layout {
        public static final int activity_details=0x7f030000;
        public static final int activity_results=0x7f030001;
        public static final int activity_search=0x7f030002;
        public static final int result_item=0x7f030003;
        public static final int titlebar=0x7f030004;
    }
    public static final class menu {
        public static final int results=0x7f070000;
        public static final int search=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int arrival=0x7f050011;
        public static final int arrival_time=0x7f05000e;
        public static final int btn_search=0x7f050005;
        public static final int connecting=0x7f050007;
        public static final int departure=0x7f050012;
        public static final int departure_time=0x7f05000f;
        public static final int err_get_data=0x7f05000a;
        public static final int err_parse_data=0x7f05000b;
        public static final int error=0x7f050009;
        public static final int first_class=0x7f050019;
        public static final int hello_world=0x7f05001d;
        public static final int msg_empty_results=0x7f05001a;
        public static final int msg_enter_data=0x7f05001c;
        public static final int please_wait=0x7f050008;
        public static final int results=0x7f05001b;
        public static final int searching=0x7f050006;
        public static final int second_class=0x7f050018;
        public static final int station=0x7f050017;
        public static final int prices=0x7f050015;
        public static final int times=0x7f050014;
        public static final int title_activity_details=0x7f050013;
        public static final int title_activity_results=0x7f05000c;
        public static final int train_number=0x7f05000d;
        public static final int travel_date=0x7f050004;
        public static final int travel_length=0x7f050010;
        public static final int provisions=0x7f050016;
        public static final int station_from=0x7f050002;
        public static final int station_to=0x7f050003;
    }
    public static final class style {
        public static final int ZPCGAutoComplete=0x7f060002;
        public static final int ZPCGTextView=0x7f060001;
        public static final int ZPCGTheme=0x7f060000;
        public static final int ZPCGTitlebar=0x7f060003;
        public static final int ZPCGTitlebarText=0x7f060004;
    }
}
