package com.qy.mds;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int app_skin_span_normal_bg_color = 2130968638;
    public static int app_skin_span_normal_text_color = 2130968639;
    public static int app_skin_span_pressed_bg_color = 2130968640;
    public static int app_skin_span_pressed_text_color = 2130968641;
    public static int qmui_borderColor = 2130969829;
    public static int qmui_borderWidth = 2130969830;
    public static int qmui_bottomDividerColor = 2130969831;
    public static int qmui_bottomDividerHeight = 2130969832;
    public static int qmui_bottomDividerInsetLeft = 2130969833;
    public static int qmui_bottomDividerInsetRight = 2130969834;
    public static int qmui_hideRadiusSide = 2130969835;
    public static int qmui_leftDividerColor = 2130969836;
    public static int qmui_leftDividerInsetBottom = 2130969837;
    public static int qmui_leftDividerInsetTop = 2130969838;
    public static int qmui_leftDividerWidth = 2130969839;
    public static int qmui_outerNormalColor = 2130969840;
    public static int qmui_outlineExcludePadding = 2130969841;
    public static int qmui_outlineInsetBottom = 2130969842;
    public static int qmui_outlineInsetLeft = 2130969843;
    public static int qmui_outlineInsetRight = 2130969844;
    public static int qmui_outlineInsetTop = 2130969845;
    public static int qmui_radius = 2130969846;
    public static int qmui_rightDividerColor = 2130969847;
    public static int qmui_rightDividerInsetBottom = 2130969848;
    public static int qmui_rightDividerInsetTop = 2130969849;
    public static int qmui_rightDividerWidth = 2130969850;
    public static int qmui_shadowAlpha = 2130969851;
    public static int qmui_shadowElevation = 2130969852;
    public static int qmui_showBorderOnlyBeforeL = 2130969853;
    public static int qmui_topDividerColor = 2130969854;
    public static int qmui_topDividerHeight = 2130969855;
    public static int qmui_topDividerInsetLeft = 2130969856;
    public static int qmui_topDividerInsetRight = 2130969857;
    public static int qmui_useThemeGeneralShadowElevation = 2130969858;
  }

  public static final class color {
    private color() {}

    public static int black = 2131099681;
    public static int purple_200 = 2131100839;
    public static int purple_500 = 2131100840;
    public static int purple_700 = 2131100841;
    public static int teal_200 = 2131100878;
    public static int teal_700 = 2131100879;
    public static int white = 2131100917;
  }

  public static final class id {
    private id() {}

    public static int bottom = 2131361998;
    public static int fl_splash = 2131362520;
    public static int imageView3 = 2131362638;
    public static int imageView_splash_logo = 2131362639;
    public static int imageView_splash_text = 2131362640;
    public static int iv_splash = 2131362853;
    public static int left = 2131362897;
    public static int none = 2131363281;
    public static int right = 2131363437;
    public static int textView = 2131363660;
    public static int top = 2131363697;
    public static int tv_count_down = 2131364116;
  }

  public static final class layout {
    private layout() {}

    public static int activity_splash = 2131558440;
    public static int layout_splash = 2131558982;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_login_logo = 2131755298;
    public static int img_splash = 2131755554;
    public static int kzvv = 2131755576;
    public static int kzwh = 2131755577;
    public static int store_splash = 2131755696;
  }

  public static final class raw {
    private raw() {}

    public static int games1 = 2131886080;
    public static int guide1 = 2131886081;
    public static int guide251225 = 2131886082;
    public static int news1 = 2131886085;
    public static int news251225 = 2131886086;
    public static int nicks1 = 2131886087;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951687;
  }

  public static final class style {
    private style() {}

    public static int ActionBarStyle = 2132017152;
    public static int ActionBarTitleStyle = 2132017153;
    public static int ActionSheetDialogAnimation = 2132017154;
    public static int ActionSheetDialogAnimationRightToLeft = 2132017155;
    public static int ActionSheetDialogAnimationRightToLeft_300 = 2132017156;
    public static int ActionSheetDialogStyle = 2132017157;
    public static int ActivityTheme = 2132017158;
    public static int AppBottomSheet = 2132017171;
    public static int AppBottomSheetStyle = 2132017172;
    public static int AppTheme = 2132017173;
    public static int AppTheme_Base = 2132017174;
    public static int AppTheme_Compose = 2132017175;
    public static int AppTheme_DrawerArrowStyle = 2132017176;
    public static int AppTheme_Fullscreen = 2132017177;
    public static int AppTheme_NoActionBar = 2132017178;
    public static int ApplicationTheme = 2132017179;
    public static int FullScreenDialogBottom = 2132017503;
    public static int FullScreenDialogBottomWhite = 2132017504;
    public static int NumberProgressBar_Beauty_Red = 2132017531;
    public static int NumberProgressBar_Default = 2132017532;
    public static int NumberProgressBar_Funny_Orange = 2132017533;
    public static int NumberProgressBar_Grace_Yellow = 2132017534;
    public static int NumberProgressBar_Passing_Green = 2132017535;
    public static int NumberProgressBar_Relax_Blue = 2132017536;
    public static int NumberProgressBar_Twinkle_Night = 2132017537;
    public static int NumberProgressBar_Warning_Red = 2132017538;
    public static int PopupAnimation = 2132017560;
    public static int Theme_Modules = 2132017950;
    public static int TransparentActivityTheme = 2132018073;
    public static int common_dialog = 2132018489;
    public static int common_dialog_right_to_left = 2132018490;
    public static int common_dialog_right_to_left_300 = 2132018491;
    public static int loadingDialog = 2132018499;
    public static int text = 2132018502;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] QMUILayout = { 16843039, 16843040, 16843071, 16843072, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858 };
    public static int QMUILayout_android_maxHeight = 1;
    public static int QMUILayout_android_maxWidth = 0;
    public static int QMUILayout_android_minHeight = 3;
    public static int QMUILayout_android_minWidth = 2;
    public static int QMUILayout_qmui_borderColor = 4;
    public static int QMUILayout_qmui_borderWidth = 5;
    public static int QMUILayout_qmui_bottomDividerColor = 6;
    public static int QMUILayout_qmui_bottomDividerHeight = 7;
    public static int QMUILayout_qmui_bottomDividerInsetLeft = 8;
    public static int QMUILayout_qmui_bottomDividerInsetRight = 9;
    public static int QMUILayout_qmui_hideRadiusSide = 10;
    public static int QMUILayout_qmui_leftDividerColor = 11;
    public static int QMUILayout_qmui_leftDividerInsetBottom = 12;
    public static int QMUILayout_qmui_leftDividerInsetTop = 13;
    public static int QMUILayout_qmui_leftDividerWidth = 14;
    public static int QMUILayout_qmui_outerNormalColor = 15;
    public static int QMUILayout_qmui_outlineExcludePadding = 16;
    public static int QMUILayout_qmui_outlineInsetBottom = 17;
    public static int QMUILayout_qmui_outlineInsetLeft = 18;
    public static int QMUILayout_qmui_outlineInsetRight = 19;
    public static int QMUILayout_qmui_outlineInsetTop = 20;
    public static int QMUILayout_qmui_radius = 21;
    public static int QMUILayout_qmui_rightDividerColor = 22;
    public static int QMUILayout_qmui_rightDividerInsetBottom = 23;
    public static int QMUILayout_qmui_rightDividerInsetTop = 24;
    public static int QMUILayout_qmui_rightDividerWidth = 25;
    public static int QMUILayout_qmui_shadowAlpha = 26;
    public static int QMUILayout_qmui_shadowElevation = 27;
    public static int QMUILayout_qmui_showBorderOnlyBeforeL = 28;
    public static int QMUILayout_qmui_topDividerColor = 29;
    public static int QMUILayout_qmui_topDividerHeight = 30;
    public static int QMUILayout_qmui_topDividerInsetLeft = 31;
    public static int QMUILayout_qmui_topDividerInsetRight = 32;
    public static int QMUILayout_qmui_useThemeGeneralShadowElevation = 33;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148224;
    public static int data_extraction_rules = 2132148225;
  }
}
