package com.galraren.room_for_asset;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f030135;

    public static final int fontProviderAuthority = 0x7f030137;

    public static final int fontProviderCerts = 0x7f030138;

    public static final int fontProviderFetchStrategy = 0x7f030139;

    public static final int fontProviderFetchTimeout = 0x7f03013a;

    public static final int fontProviderPackage = 0x7f03013b;

    public static final int fontProviderQuery = 0x7f03013c;

    public static final int fontStyle = 0x7f03013d;

    public static final int fontWeight = 0x7f03013f;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0500bf;

    public static final int notification_icon_bg_color = 0x7f0500c0;

    public static final int ripple_material_light = 0x7f0500cd;

    public static final int secondary_text_default_material_light = 0x7f0500cf;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f060053;

    public static final int compat_button_inset_vertical_material = 0x7f060054;

    public static final int compat_button_padding_horizontal_material = 0x7f060055;

    public static final int compat_button_padding_vertical_material = 0x7f060056;

    public static final int compat_control_corner_material = 0x7f060057;

    public static final int notification_action_icon_size = 0x7f060151;

    public static final int notification_action_text_size = 0x7f060152;

    public static final int notification_big_circle_margin = 0x7f060153;

    public static final int notification_content_margin_start = 0x7f060154;

    public static final int notification_large_icon_height = 0x7f060155;

    public static final int notification_large_icon_width = 0x7f060156;

    public static final int notification_main_column_padding_top = 0x7f060157;

    public static final int notification_media_narrow_margin = 0x7f060158;

    public static final int notification_right_icon_size = 0x7f060159;

    public static final int notification_right_side_padding_top = 0x7f06015a;

    public static final int notification_small_icon_background_padding = 0x7f06015b;

    public static final int notification_small_icon_size_as_large = 0x7f06015c;

    public static final int notification_subtext_size = 0x7f06015d;

    public static final int notification_top_pad = 0x7f06015e;

    public static final int notification_top_pad_large_text = 0x7f06015f;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f0700e1;

    public static final int notification_bg = 0x7f0700e2;

    public static final int notification_bg_low = 0x7f0700e3;

    public static final int notification_bg_low_normal = 0x7f0700e4;

    public static final int notification_bg_low_pressed = 0x7f0700e5;

    public static final int notification_bg_normal = 0x7f0700e6;

    public static final int notification_bg_normal_pressed = 0x7f0700e7;

    public static final int notification_icon_background = 0x7f0700e8;

    public static final int notification_template_icon_bg = 0x7f0700e9;

    public static final int notification_template_icon_low_bg = 0x7f0700ea;

    public static final int notification_tile_bg = 0x7f0700eb;

    public static final int notify_panel_notification_icon_bg = 0x7f0700ec;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f080033;

    public static final int action_divider = 0x7f080035;

    public static final int action_image = 0x7f080036;

    public static final int action_text = 0x7f08003c;

    public static final int actions = 0x7f08003d;

    public static final int async = 0x7f080047;

    public static final int blocking = 0x7f08004d;

    public static final int chronometer = 0x7f080072;

    public static final int forever = 0x7f0800c1;

    public static final int icon = 0x7f0800d9;

    public static final int icon_group = 0x7f0800db;

    public static final int info = 0x7f0800e0;

    public static final int italic = 0x7f0800ea;

    public static final int line1 = 0x7f0800f1;

    public static final int line3 = 0x7f0800f2;

    public static final int normal = 0x7f080130;

    public static final int notification_background = 0x7f080131;

    public static final int notification_main_column = 0x7f080132;

    public static final int notification_main_column_container = 0x7f080133;

    public static final int right_icon = 0x7f080168;

    public static final int right_side = 0x7f080169;

    public static final int text = 0x7f0801af;

    public static final int text2 = 0x7f0801b0;

    public static final int time = 0x7f0801ba;

    public static final int title = 0x7f0801bb;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f090015;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0b0073;

    public static final int notification_action_tombstone = 0x7f0b0074;

    public static final int notification_template_custom_big = 0x7f0b007b;

    public static final int notification_template_icon_group = 0x7f0b007c;

    public static final int notification_template_part_chronometer = 0x7f0b0080;

    public static final int notification_template_part_time = 0x7f0b0081;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0f001b;

    public static final int status_bar_notification_info_overflow = 0x7f0f0090;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f10017b;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f10017c;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f10017e;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f100181;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f100183;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f100263;

    public static final int Widget_Compat_NotificationActionText = 0x7f100264;

    private style() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a FontFamily.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderAuthority com.galraren.room_for_asset:fontProviderAuthority}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderCerts com.galraren.room_for_asset:fontProviderCerts}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy com.galraren.room_for_asset:fontProviderFetchStrategy}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout com.galraren.room_for_asset:fontProviderFetchTimeout}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderPackage com.galraren.room_for_asset:fontProviderPackage}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderQuery com.galraren.room_for_asset:fontProviderQuery}</code></td><td></td></tr>
     * </table>
     * @see #FontFamily_fontProviderAuthority
     * @see #FontFamily_fontProviderCerts
     * @see #FontFamily_fontProviderFetchStrategy
     * @see #FontFamily_fontProviderFetchTimeout
     * @see #FontFamily_fontProviderPackage
     * @see #FontFamily_fontProviderQuery
     */
    public static final int[] FontFamily = {
      0x7f030137, 0x7f030138, 0x7f030139, 0x7f03013a,
      0x7f03013b, 0x7f03013c
    };

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontProviderAuthority}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name com.galraren.room_for_asset:fontProviderAuthority
     */
    public static final int FontFamily_fontProviderAuthority = 0;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontProviderCerts}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name com.galraren.room_for_asset:fontProviderCerts
     */
    public static final int FontFamily_fontProviderCerts = 1;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontProviderFetchStrategy}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name com.galraren.room_for_asset:fontProviderFetchStrategy
     */
    public static final int FontFamily_fontProviderFetchStrategy = 2;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontProviderFetchTimeout}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name com.galraren.room_for_asset:fontProviderFetchTimeout
     */
    public static final int FontFamily_fontProviderFetchTimeout = 3;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontProviderPackage}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name com.galraren.room_for_asset:fontProviderPackage
     */
    public static final int FontFamily_fontProviderPackage = 4;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontProviderQuery}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name com.galraren.room_for_asset:fontProviderQuery
     */
    public static final int FontFamily_fontProviderQuery = 5;

    /**
     * Attributes that can be used with a FontFamilyFont.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_font android:font}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_fontStyle android:fontStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_fontVariationSettings android:fontVariationSettings}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_fontWeight android:fontWeight}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_ttcIndex android:ttcIndex}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_font com.galraren.room_for_asset:font}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontStyle com.galraren.room_for_asset:fontStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontVariationSettings com.galraren.room_for_asset:fontVariationSettings}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontWeight com.galraren.room_for_asset:fontWeight}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_ttcIndex com.galraren.room_for_asset:ttcIndex}</code></td><td></td></tr>
     * </table>
     * @see #FontFamilyFont_android_font
     * @see #FontFamilyFont_android_fontStyle
     * @see #FontFamilyFont_android_fontVariationSettings
     * @see #FontFamilyFont_android_fontWeight
     * @see #FontFamilyFont_android_ttcIndex
     * @see #FontFamilyFont_font
     * @see #FontFamilyFont_fontStyle
     * @see #FontFamilyFont_fontVariationSettings
     * @see #FontFamilyFont_fontWeight
     * @see #FontFamilyFont_ttcIndex
     */
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f030135, 0x7f03013d, 0x7f03013e,
      0x7f03013f, 0x7f0302af
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:font
     */
    public static final int FontFamilyFont_android_font = 0;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontStyle
     */
    public static final int FontFamilyFont_android_fontStyle = 2;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontVariationSettings
     */
    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontWeight
     */
    public static final int FontFamilyFont_android_fontWeight = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:ttcIndex
     */
    public static final int FontFamilyFont_android_ttcIndex = 3;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name com.galraren.room_for_asset:font
     */
    public static final int FontFamilyFont_font = 5;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name com.galraren.room_for_asset:fontStyle
     */
    public static final int FontFamilyFont_fontStyle = 6;

    /**
     * <p>This symbol is the offset where the {@code com.galraren.room_for_asset:fontVariationSettings}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name com.galraren.room_for_asset:fontVariationSettings
     */
    public static final int FontFamilyFont_fontVariationSettings = 7;

    /**
     * <p>This symbol is the offset where the {@link com.galraren.room_for_asset.R.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name com.galraren.room_for_asset:fontWeight
     */
    public static final int FontFamilyFont_fontWeight = 8;

    /**
     * <p>This symbol is the offset where the {@code com.galraren.room_for_asset:ttcIndex}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name com.galraren.room_for_asset:ttcIndex
     */
    public static final int FontFamilyFont_ttcIndex = 9;

    private styleable() {}
  }
}
