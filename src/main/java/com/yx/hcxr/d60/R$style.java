/*
 * Holds a fixed table of int constants, one per named style entry, that other code reads as static
 * fields when it needs a style identifier; nothing is computed and no field changes at run time.
 * Every value shares the upper half 0x7f0c, and the lower halves cover 0x0000 through 0x0082 once
 * each, so the 131 fields map to 131 distinct numbers. Fields are listed in name order, not value
 * order, so a field's place in the list says nothing about its size. Each field is a static final
 * int set from a literal, so Java copies its value into calling classes at compile time, and a
 * changed value reaches them only once they are recompiled.
 */
package com.yx.hcxr.d60;

/**
 * The class is final and holds only constants, so no subclass can add or shadow an identifier, and
 * callers refer to each value as R$style.Name.
 */
public final class R$style
{

    /**
     * Names sort by character code, with capitals before lower case, which is why ATSDialog
     * (0x7f0c0039) comes before AnimBottom: the capital T sorts before the lower-case n. A new
     * entry keeps every value distinct only if its lower half is not already used in this table.
     */
    public static final int ATSDialog = 0x7f0c0039;
    public static final int AnimBottom = 0x7f0c003a;
    public static final int AnimFade = 0x7f0c003b;
    public static final int AnimFade2 = 0x7f0c003c;
    public static final int AnimHead = 0x7f0c003d;
    public static final int AnimTop = 0x7f0c003e;
    public static final int AnimTop2 = 0x7f0c003f;
    /**
     * Anim_style sorts after AnimTop2 because the underscore's code, 0x5f, is above the capital T
     * at 0x54, while lower-case letters start at 0x61 and sort after the underscore.
     */
    public static final int Anim_style = 0x7f0c0040;
    public static final int Anim_style2 = 0x7f0c0041;
    /**
     * AppBaseTheme holds the smallest value, 0x7f0c0000, yet sits between Anim_style2 (0x7f0c0041)
     * and AppTheme (0x7f0c0042), so code that compares these identifiers as numbers must not rely
     * on the listed order.
     */
    public static final int AppBaseTheme = 0x7f0c0000;
    public static final int AppTheme = 0x7f0c0042;
    public static final int CustomCheckboxTheme = 0x7f0c0043;
    public static final int Dialog = 0x7f0c0044;
    public static final int Dialog_Fullscreen = 0x7f0c0045;
    public static final int HeadScale = 0x7f0c0046;
    public static final int MyAlertDialog = 0x7f0c0047;
    public static final int MyDialogStyle = 0x7f0c0048;
    public static final int MyDialogStyleBottom = 0x7f0c0049;
    public static final int MyDialogStyleTop = 0x7f0c004a;
    public static final int ProgressBar_Mini = 0x7f0c004b;
    public static final int Sherlock___TextAppearance_Small = 0x7f0c004c;
    /**
     * These three entries run 0x7f0c0001, 0x7f0c0003, 0x7f0c0002: by value the Light entry comes
     * before DarkActionBar, while name order puts DarkActionBar first because D sorts before L.
     */
    public static final int Sherlock___Theme = 0x7f0c0001;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f0c0003;
    public static final int Sherlock___Theme_Light = 0x7f0c0002;
    public static final int Sherlock___Widget_ActionBar = 0x7f0c004d;
    public static final int Sherlock___Widget_ActionMode = 0x7f0c004e;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f0c004f;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0c0050;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f0c0051;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f0c0052;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0c0053;
    public static final int TextAppearance_Sherlock = 0x7f0c0054;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0c0055;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0c0056;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0c0057;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f0c0058;
    /**
     * The values switch ranges inside one name group: the PopupMenu_Large and PopupMenu_Small
     * entries here take 0x7f0c0004 and 0x7f0c0005, while their neighbours take 0x7f0c0058 and
     * 0x7f0c0059. Value blocks therefore do not follow naming prefixes.
     */
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0c0004;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0c0005;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f0c0059;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0c005a;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0c005b;
    public static final int TextAppearance_Sherlock_Small = 0x7f0c005c;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0c0006;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0c0007;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0c0008;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0c0009;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0c000a;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0c000b;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0c000c;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0c000d;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0c000e;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0c005d;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0c005e;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0c000f;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0c0010;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0c0011;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0c005f;
    public static final int Theme_Mds = 0x7f0c0060;
    public static final int Theme_Mds_Light = 0x7f0c0061;
    public static final int Theme_Mds_Light_NoTitleBar = 0x7f0c0062;
    public static final int Theme_Sherlock = 0x7f0c0063;
    public static final int Theme_Sherlock_Light = 0x7f0c0064;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0c0065;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0c0012;
    public static final int Theme_Sherlock_NoActionBar = 0x7f0c0013;
    /**
     * Widget alone is 0x7f0c0066, while the Widget_ entries that follow draw on both ranges, for
     * example 0x7f0c0014 for the next line and 0x7f0c0067 a few lines further on.
     */
    public static final int Widget = 0x7f0c0066;
    public static final int Widget_Sherlock_ActionBar = 0x7f0c0014;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0c0015;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0c0016;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0c0017;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0c0018;
    public static final int Widget_Sherlock_ActionButton = 0x7f0c0019;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0c001a;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0c001b;
    public static final int Widget_Sherlock_ActionMode = 0x7f0c001c;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f0c0067;
    public static final int Widget_Sherlock_Button_Small = 0x7f0c0068;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0c0069;
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f0c001d;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0c001e;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0c001f;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0c0020;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0c0021;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0c0022;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0c0023;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0c0024;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0c0025;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f0c0026;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0c0027;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0c0028;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f0c0029;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0c002a;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0c006a;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f0c006b;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0c006c;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0c006d;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0c002b;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0c002c;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0c002d;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0c002e;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0c002f;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0c0030;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0c0031;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f0c006e;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f0c0032;
    public static final int Widget_Sherlock_PopupMenu = 0x7f0c0033;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0c0034;
    public static final int Widget_Sherlock_ProgressBar = 0x7f0c0035;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0c0036;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0c0037;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0c0038;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0c006f;
    /**
     * Names starting with a lower-case letter come last because lower-case codes exceed every
     * capital and the underscore. From here to the end the values rise by one per line, from
     * 0x7f0c0070 to 0x7f0c0082, across 19 entries.
     */
    public static final int bottom_line_edit_text_style = 0x7f0c0070;
    public static final int chat_content_date_style = 0x7f0c0071;
    public static final int chat_text_date_style = 0x7f0c0072;
    public static final int chat_text_name_style = 0x7f0c0073;
    public static final int custom_progress_dialog = 0x7f0c0074;
    public static final int datastream_btn_style = 0x7f0c0075;
    public static final int devide_line_eee = 0x7f0c0076;
    public static final int diagnostic_btn_style = 0x7f0c0077;
    public static final int dialogtext = 0x7f0c0078;
    public static final int dialogtitle = 0x7f0c0079;
    public static final int frame_button = 0x7f0c007a;
    public static final int horizontal_slide = 0x7f0c007b;
    public static final int main_tab_bottom = 0x7f0c007c;
    public static final int normalText = 0x7f0c007d;
    public static final int nornal_style = 0x7f0c007e;
    public static final int pay_btn_style = 0x7f0c007f;
    public static final int popwin_anim_style = 0x7f0c0080;
    public static final int transcutestyle = 0x7f0c0081;
    /**
     * vehicletitle holds the largest value in the table, 0x7f0c0082, so together the fields fill
     * 0x7f0c0000 through 0x7f0c0082 with no gap.
     */
    public static final int vehicletitle = 0x7f0c0082;

    /**
     * The public no-argument constructor sets nothing. An instance carries no state, and every
     * constant is reached through the class itself.
     */
    public R$style()
    {
    }
}
