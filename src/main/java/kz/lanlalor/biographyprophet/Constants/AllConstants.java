/*
 * Holds the SharedPreferences keys for the reading settings: text size, the separate red, green
 * and blue parts of the text and background colours, and one on/off flag per font.
 */
package kz.lanlalor.biographyprophet.Constants;

public class AllConstants {
    /**
     * Text size in the units TextView.setTextSize takes; read with a default of 20.
     */
    public static final String TEXT_SIZE = "text_size";
    public static final String TEXT_COLOR_VALUE = "text_color";
    public static final String rTextColorValue = "r_text_color_value";
    public static final String gTextColorValue = "g_text_color_value";
    public static final String bTextColorValue = "b_text_color_value";
    public static final String BACKGROUND_COLOR_VALUE = "background_color";
    public static final String rBackgroundColorValue = "r_background_color_value";
    public static final String gBackgroundColorValue = "g_background_color_value";
    public static final String bBackgroundColorValue = "b_background_color_value";
    public static final String FONT_BOOKMAN = "font_bookman";
    public static final String FONT_ROUND_PRO = "font_times_new_roman";
    public static final String FONT_ALICE = "font_alice";
}
