/*
 * Holds string keys as public static final constants, with no methods and no state beyond them.
 * Most values start with "attrs/", which is the value of Attrs followed by a slash. A smaller set
 * are bare single-segment keys such as Name, Id, Icon, Pic, Ui and API, and two begin with an
 * underscore. Each field is a String initialised from a literal, so Java treats it as a
 * compile-time constant and copies the text into every class that reads it. Changing a value
 * therefore takes effect only in classes recompiled afterwards.
 */
package com.zenbefen.android.factory.constants;

/**
 * The class has only static members and an implicit public constructor, so an instance carries
 * nothing; callers read the fields through the class name.
 */
public class ModuleData {

    /**
     * Name, Id, Module_Id and the keys just below have no "attrs/" segment, so they differ from
     * any prefixed key even when the last part matches.
     */
    public static final String Name = "name";
    /**
     * Module_Type's value is the Attrs value, a slash and "module_type". The constant name keeps
     * no trace of that prefix, so compare keys by their values, not their names.
     */
    public static final String Module_Type = "attrs/module_type";
    public static final String Module_Id = "module_id";
    public static final String Id = "id";
    public static final String Attrs = "attrs";
    /**
     * WebUrl holds "webview", which shares no wording with the constant name; what the string
     * holds is what counts in any comparison.
     */
    public static final String WebUrl = "webview";
    public static final String Index_Content = "attrs/index_content";
    public static final String Title_Center = "attrs/title_center";
    public static final String Navigate_Left_Action = "attrs/navigate_left_action";
    public static final String Navigate_Right_Action = "attrs/navigate_right_action";
    public static final String ShowTitle = "attrs/showTitle";
    public static final String Icon = "icon";
    public static final String English_Name = "english_name";
    public static final String Sign = "sign";
    public static final String Pic = "pic";
    public static final String Ui = "ui";
    /**
     * Column_id is a bare key, while ColumnStyle, ColumnHeight and the other column keys carry the
     * "attrs/" prefix.
     */
    public static final String Column_id = "column_id";
    public static final String WidthHeightPercent = "attrs/widthHeightPercent";
    /**
     * The value spells "colomn" the same way as the constant name. Renaming the Java identifier
     * leaves the key unchanged, while editing the string changes the key itself.
     */
    public static final String ColomnUnchangeTitle = "attrs/colomnUnchangeTitle";
    public static final String NavBarBackground = "attrs/navBarBackground";
    public static final String NavBarTitle = "attrs/navBarTitle";
    public static final String NavigateImageLeft = "attrs/navigate_image_left";
    /**
     * tabar_navi keeps its lowercase, underscored name and value as they stand; renaming the
     * identifier does not touch the "attrs/tabar_navi" text.
     */
    public static final String tabar_navi = "attrs/tabar_navi";
    public static final String NavBarTitleColor = "attrs/navBarTitleColor";
    public static final String NavBarTitleFontName = "attrs/navBarTitleFontName";
    /**
     * The three SHARE_SET constants have uppercase names but camelCase values, for example
     * "attrs/shareSetTitle".
     */
    public static final String SHARE_SET_TITLE = "attrs/shareSetTitle";
    public static final String SHARE_SET_BRIEF = "attrs/shareSetBrief";
    public static final String SHARE_SET_LINK = "attrs/shareSetLink";
    public static final String ShouldShowSlideTitle = "attrs/shouldShowSlideTitle";
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
    public static final String ModuleIconPercent = "attrs/moduleIconPercent";
    public static final String ModuleIsLevel2 = "attrs/moduleIsLevel2";
    public static final String ModuleDetailSlide = "attrs/moduleDetailSlide";
    public static final String ShowWeather = "attrs/showWeather";
    public static final String OpenColumn = "attrs/openColumn";
    /**
     * showTitleIconImage starts with a lowercase letter, unlike most constants here; its value
     * follows the same "attrs/" pattern.
     */
    public static final String showTitleIconImage = "attrs/showTitleIconImage";
    public static final String OpenColumnSort = "attrs/openColumnSort";
    public static final String DraftMore = "attrs/draftMore";
    public static final String ForceShowTitle = "attrs/forceShowTitle";
    public static final String ModulePagerStyle = "attrs/modulePagerStyle";
    public static final String SlidePicCount = "attrs/slidePicCount";
    public static final String SlideTitleBold = "attrs/slideTitleBold";
    public static final String imageWidthAsScreenRatio = "attrs/imageWidthAsScreenRatio";
    public static final String imageHeightAsWidthRatio = "attrs/imageHeightAsWidthRatio";
    public static final String SlideImageHeightAsWidthRatio = "attrs/slideImageHeightAsWidthRatio";
    public static final String BriefLines = "attrs/briefLines";
    public static final String BriefTextSize = "attrs/briefTextSize";
    public static final String BriefTextLeading = "attrs/briefTextLeading";
    public static final String BriefColor = "attrs/briefColor";
    public static final String TitleLines = "attrs/titleLines";
    public static final String TitleTextSize = "attrs/titleTextSize";
    public static final String TitleTextLeading = "attrs/titleTextLeading";
    public static final String TitleColor = "attrs/titleColor";


    /**
     * defaultpager is all lowercase in both name and value; String.equals is case-sensitive, so
     * "attrs/defaultPager" would not match it.
     */
    public static final String defaultpager = "attrs/defaultpager";
    public static final String ColumnStyle = "attrs/columnStyle";
    public static final String ColumnBackgroundColor = "attrs/columnBackgroundColor";
    public static final String ColumnCheckedBackgroundColor = "attrs/columnCheckedBackgroundColor";
    public static final String ColumnFontColor = "attrs/columnFontColor";

    public static final String ColumnFontSelectedColor = "attrs/columnFontSelectedColor";

    public static final String TitleBgColor = "attrs/titleBgColor";
    public static final String TitleBgAlpha = "attrs/titleBgAlpha";
    /**
     * The Alpha keys are separate strings from their colour keys. ColumnBackgroundColorAlpha is
     * ColumnBackgroundColor's value with "Alpha" appended, while TitleBgAlpha and TitleBgColor
     * follow a different pattern.
     */
    public static final String ColumnBackgroundColorAlpha = "attrs/columnBackgroundColorAlpha";
    public static final String ColumnCheckedBackgroundColorAlpha = "attrs/columnCheckedBackgroundColorAlpha";
    public static final String CornerPicLocation = "attrs/cornerPicLocation";
    public static final String moduleGuideFirstShow = "attrs/moduleGuideFirstShow";

    /**
     * NavbarStyleSet and ListStyleSet have no slash and no "attrs/" prefix; their values begin
     * with an underscore, so they fall outside the attrs group.
     */
    public static final String NavbarStyleSet="_navbarStyleSet";
    public static final String ListStyleSet="_listStyleSet";
    public static final String isInteract="attrs/isInteract";
    public static final String ShowOrderFunctions="attrs/showOrderFunctions";
    /**
     * The value "attrs/showfloatwindow" is all lowercase while the name is camelCase. A
     * case-sensitive match against "attrs/showFloatWindow" fails.
     */
    public static final String ShowFloatWindow="attrs/showfloatwindow";
    public static final String ColumnFontSize = "attrs/columnFontSize";

    public static final String ShowTime = "attrs/showTime";// 是否显示时间
    public static final String SliderStyle="attrs/sliderStyle";
    public static final String ColumnAverage = "attrs/columnAverage";

    public static final String SlideHeight="attrs/slideHeight";
    /**
     * ListPicShow's value "attrs/listpicshow" is likewise all lowercase, unlike the constant name.
     */
    public static final String ListPicShow="attrs/listpicshow";
    public static final String Card_Horizontal_Space = "attrs/card_horizontal_space";
    public static final String Card_Vertical_Space = "attrs/card_vertical_space";
    public static final String Card_Content_Top_Distance = "attrs/card_content_top_distance";
    public static final String Card_Content_Side_Distance = "attrs/card_content_side_distance";
    public static final String Card_Item_Baseline_Color = "attrs/card_item_baseline_color";
    public static final String Card_Item_Topline_Color = "attrs/card_item_topline_color";
    public static final String Card_Color = "attrs/card_color";
    /**
     * Card_Item_Header_Title_Font's value is "attrs/cardTitleFont", camelCase and shorter than the
     * name, while the card keys above use snake_case values.
     */
    public static final String Card_Item_Header_Title_Font = "attrs/cardTitleFont";
    public static final String mapShouldFirst="attrs/mapShouldFirst";//地图是否优先让用户选择
    public static final String ColumnHeight="attrs/columnHeight";
    public static final String ColumnUnderLineHeight = "attrs/columnUnderLineHeight";
    public static final String ItemHeight="attrs/itemHeight";
    public static final String ItemPicHeight="attrs/itemPicHeight";
    public static final String ItemPicWidth="attrs/itemPicWidth";
    public static final String DividerColor="attrs/dividerColor";

    public static final String ColumnStyle2 = "attrs/columnStyle2";

    public static final String ShowBrief = "attrs/showBrief";
    public static final String ShowSlide = "attrs/showSlide";
    /**
     * NeedContributeLogin keeps a snake_case value, "attrs/need_contribute_login", despite its
     * camelCase name.
     */
    public static final String NeedContributeLogin = "attrs/need_contribute_login";
    public static final String NavBarShortCut = "attrs/navBarShortCut";
    /**
     * The value capitalises the segment after the prefix, "attrs/SpecialColumnShortCut", unlike
     * the neighbouring keys.
     */
    public static final String SpecialColumnShortCut = "attrs/SpecialColumnShortCut";
    public static final String ShowNumRow = "attrs/showNumRow";
    public static final String ListBackground = "attrs/listBackground";
    public static final String CanSubscribe = "attrs/canSubscribe";
    /**
     * SpecialColumnLimitNum's value ends in "specialColumnLimit", without the "Num" in the name.
     */
    public static final String SpecialColumnLimitNum = "attrs/specialColumnLimit";
    /**
     * The four SubButton values use "subColumnBtn" wording rather than "SubButton", so searching
     * by value needs that spelling.
     */
    public static final String SubButtonCheckedTextColor = "attrs/subColumnBtnSelectedTextColor";                        // 专题区域二级导航栏按钮文字颜色(选中)
    public static final String SubButtonUnCheckedTextColor = "attrs/subColumnBtnUnSelectedTextColor";                    // 专题区域二级导航栏按钮文字颜色(未选中)
    public static final String SubButtonCheckedBgColor = "attrs/subColumnBtnSelectedBackgroundColor";                    // 专题区域二级导航栏按钮状态背景色(选中)
    public static final String SubButtonUnCheckedBgColor = "attrs/subColumnBtnUnSelectedBackgroundColor";                // 专题区域二级导航栏按钮状态背景色(未选中)
    public static final String SubColumnBackgroundColor = "attrs/subColumnBackgroundColor";                                // 专题列表二级栏目按钮背景色
    public static final String SubColumnBackgroundColorAlpha = "attrs/subColumnBackgroundColorAlpha";                    // 专题列表二级栏目按钮背景色透明度
    public static final String ColumnLocalCity = "attrs/columnLocalCity";
    /**
     * ButtonGo is a bare "button_go", while ButtonBgColor on the next line is an "attrs/" key in
     * snake_case.
     */
    public static final String ButtonGo = "button_go";
    public static final String ButtonBgColor = "attrs/button_backgroundcolor";

    public static final String MixListTopLineColor = "attrs/mixListTopLineColor";

    public static final String BeeclouAppid = "attrs/beecloud_appid";
    public static final String BeeclouAppKey = "attrs/beecloud_appkey";

    public static final String ContributeListStyle = "attrs/contributeListStyle";

    public static final String IsOpenShare = "attrs/isOpenShare";
    public static final String SlideScale = "attrs/slideScale";
    public static final String IsOpenHeader = "attrs/isOpenHeader";

    /**
     * VodPlayAutoNext starts with uppercase and newsVodAutoPlay with lowercase; both values sit
     * under the same prefix.
     */
    public static final String VodPlayAutoNext = "attrs/vodPlayAutoNext";
    public static final String newsVodAutoPlay = "attrs/newsVodAutoPlay";

    public static final String ColumnSpace = "attrs/columnSpace";


    /**
     * API holds the bare "api", one of the few keys here without a slash.
     */
    public static final String API="api";
    public static final String ShowViews="attrs/showViews";
    public static final String IsOpenComment="attrs/isOpenComment";

    /**
     * These two lowercase-first constants close the attrs group; their values repeat the names
     * after the prefix.
     */
    public static final String showCoverColumn = "attrs/showCoverColumn";
    public static final String showModuleCustomization = "attrs/showModuleCustomization";

}
