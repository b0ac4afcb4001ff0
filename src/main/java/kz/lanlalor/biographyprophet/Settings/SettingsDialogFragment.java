package kz.lanlalor.biographyprophet.Settings;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import kz.lanlalor.biographyprophet.Fonts.TypeFaces;
import kz.lanlalor.biographyprophet.R;

import static kz.lanlalor.biographyprophet.Constants.AllConstants.BACKGROUND_COLOR_VALUE;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.FONT_ALICE;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.FONT_BOOKMAN;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.FONT_ROUND_PRO;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.TEXT_COLOR_VALUE;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.TEXT_SIZE;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.bBackgroundColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.bTextColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.gBackgroundColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.gTextColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.rBackgroundColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.rTextColorValue;
import static kz.lanlalor.biographyprophet.MainActivity.mEditor;
import static kz.lanlalor.biographyprophet.MainActivity.mPreferences;

/**
 * This DialogFragment has necessary widgets for control
 * font size, color and font family
 */
public class SettingsDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener,
                                                                      RadioGroup.OnCheckedChangeListener,
                                                                      View.OnClickListener {

    private SeekBar sbTextSize, sbTextColor, sbBackgroundColor;            // These seekBars will use for change text size, color and background color
    private TextView textSizeValue, textColorValue, backgroundColorValue;  // These TextViews use for showing current text size, text color and background color
    private RadioButton fontBookman, fontRoundPro, fontAlice;              // RadioButtons for change font family
    private TextView testTextView;                                         // This TextView use for showing and change char/text size real time
    private LinearLayout testLinearLayout;                                 // This LinearLayout use for showing and change background color real time

    @SuppressLint("CommitPrefEdits")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootSettings = inflater.inflate(R.layout.fragment_settings, container, false);

        // The no-title feature must be requested before the dialog's window gets its content, so
        // this runs here, early in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        sbTextSize = rootSettings.findViewById(R.id.sb_text_size);
        sbTextColor = rootSettings.findViewById(R.id.sb_text_color);
        sbBackgroundColor = rootSettings.findViewById(R.id.sb_background_color);

        textSizeValue = rootSettings.findViewById(R.id.text_size_value);
        textColorValue = rootSettings.findViewById(R.id.text_color_value);
        backgroundColorValue = rootSettings.findViewById(R.id.background_color_value);

        RadioGroup radioGroup = rootSettings.findViewById(R.id.radio_group);
        fontBookman = rootSettings.findViewById(R.id.font_bookman);
        fontRoundPro = rootSettings.findViewById(R.id.font_round_pro);
        fontAlice = rootSettings.findViewById(R.id.font_alice);

        testTextView = rootSettings.findViewById(R.id.test_text_view);
        testLinearLayout = rootSettings.findViewById(R.id.test_linear_layout);

        Button btnDefault = rootSettings.findViewById(R.id.btn_default);

        // 1791 is 7 * 256 - 1, so the slider covers seven ramps of 256 steps, and each ramp is
        // picked by progress / 256 in onProgressChanged.
        sbTextColor.setMax(1791);
        sbBackgroundColor.setMax(1791);


        // Load all sizes and colors from SharedPreferences and set them
        // for the right widgets
        setSizesAndColors();
        setFonts();

        // From here on, every progress change, including the ones made by setDefaultSettings, is
        // written to the shared editor.
        sbTextSize.setOnSeekBarChangeListener(this);
        sbTextColor.setOnSeekBarChangeListener(this);
        sbBackgroundColor.setOnSeekBarChangeListener(this);

        radioGroup.setOnCheckedChangeListener(this);

        btnDefault.setOnClickListener(this);

        return rootSettings;
    }

    // Listener for changing SeekBars state and saves data to SharedPreferences_Editor
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Color SeekBars map their progress (0..1791) onto seven 256-step ramps of RGB values

        int rTextColor = 0, gTextColor = 0, bTextColor = 0;                     // These variables use for changing Color of text/char in test TextView
        int rBackgroundColor = 0, gBackgroundColor = 0, bBackgroundColor = 0;   // These variables use for changing Color of background in test LinearLayout

        // Checking SeekBar value and analyzing position
        if (seekBar == sbTextSize) {
            textSizeValue.setText(String.valueOf(progress));
            testTextView.setTextSize(progress);
            // Values only go into the pending editor here; nothing is saved until apply() in
            // onDestroyView.
            mEditor.putInt(TEXT_SIZE, progress);
        }
        // Checking SeekBar value and analyzing position
        if (seekBar == sbTextColor) {
            // Ramp 0 goes from black to blue; for example, progress 100 gives (0, 0, 100).
            if (progress < 256) {
                bTextColor = progress;
            } else if (progress < 512) {
                // Ramp 1 moves from blue to green; for example, progress 300 gives 300 % 256 = 44,
                // so g = 44 and b = 211.
                gTextColor = progress % 256;
                bTextColor = 255 - (progress % 256);
            } else if (progress < 768) {
                gTextColor = 255;
                bTextColor = progress % 256;
            } else if (progress < 1024) {
                // Red rises while green and blue fall; for example, progress 900 gives 132, so the
                // colour is (132, 123, 123).
                rTextColor = progress % 256;
                gTextColor = 255 - (progress % 256);
                bTextColor = 255 - (progress % 256);
            } else if (progress < 1280) {
                // From progress 1024 on, red stays at 255; for example, progress 1100 gives b =
                // 76.
                rTextColor = 255;
                gTextColor = 0;
                bTextColor = progress % 256;
            } else if (progress < 1536) {
                rTextColor = 255;
                gTextColor = progress % 256;
                bTextColor = 255 - (progress % 256);
            } else if (progress < 1792) {
                rTextColor = 255;
                gTextColor = 255;
                bTextColor = progress % 256;
            }
            textColorValue.setBackgroundColor(Color.argb(255, rTextColor, gTextColor, bTextColor));
            testTextView.setTextColor(Color.argb(255, rTextColor, gTextColor, bTextColor));
            // The split RGB values are stored so the colour can be rebuilt on the next open
            // without running the ramp math again.
            mEditor.putInt(rTextColorValue, rTextColor);
            mEditor.putInt(gTextColorValue, gTextColor);
            mEditor.putInt(bTextColorValue, bTextColor);
            // The raw progress is stored separately so the slider returns to the same position.
            mEditor.putInt(TEXT_COLOR_VALUE, progress);
        }
        // Checking SeekBar value and analyzing position
        if (seekBar == sbBackgroundColor) {
            // This uses the same seven-ramp mapping as the text colour above, so both branches
            // must change together.
            if (progress < 256) {
                bBackgroundColor = progress;
            } else if (progress < 512) {
                gBackgroundColor = progress % 256;
                bBackgroundColor = 255 - (progress % 256);
            } else if (progress < 768) {
                gBackgroundColor = 255;
                bBackgroundColor = progress % 256;
            } else if (progress < 1024) {
                rBackgroundColor = progress % 256;
                gBackgroundColor = 255 - (progress % 256);
                bBackgroundColor = 255 - (progress % 256);
            } else if (progress < 1280) {
                rBackgroundColor = 255;
                gBackgroundColor = 0;
                bBackgroundColor = progress % 256;
            } else if (progress < 1536) {
                rBackgroundColor = 255;
                gBackgroundColor = progress % 256;
                bBackgroundColor = 255 - (progress % 256);
            } else if (progress < 1792) {
                rBackgroundColor = 255;
                gBackgroundColor = 255;
                bBackgroundColor = progress % 256;
            }
            backgroundColorValue.setBackgroundColor(Color.argb(255, rBackgroundColor, gBackgroundColor, bBackgroundColor));
            testLinearLayout.setBackgroundColor(Color.argb(255, rBackgroundColor, gBackgroundColor, bBackgroundColor));
            mEditor.putInt(rBackgroundColorValue, rBackgroundColor);
            mEditor.putInt(gBackgroundColorValue, gBackgroundColor);
            mEditor.putInt(bBackgroundColorValue, bBackgroundColor);
            mEditor.putInt(BACKGROUND_COLOR_VALUE, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * This method sets listeners for switching font family on test textView after user click on the RadioButton
     * and saves the states of the RadioButtons
     *
     * @param group     this param is RadioGroup, which include them RadioButtons
     * @param checkedId this param has ID of selected RadioButton
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fontBookman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testTextView.setTypeface(TypeFaces.get(getContext(), "fonts/bookman_kz.ttf"));
            }
        });
        fontRoundPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testTextView.setTypeface(TypeFaces.get(getContext(), "fonts/round_pro.otf"));
            }
        });
        fontAlice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testTextView.setTypeface(TypeFaces.get(getContext(), "fonts/alice_kz.ttf"));
            }
        });

        // The radio group changes a single button at a time, so after any change these three flags
        // hold exactly one true value.
        mEditor.putBoolean(FONT_BOOKMAN, fontBookman.isChecked());
        mEditor.putBoolean(FONT_ROUND_PRO, fontRoundPro.isChecked());
        mEditor.putBoolean(FONT_ALICE, fontAlice.isChecked());
    }

    /**
     * This overridden method use for call method setDefaultSettings() which
     * must be return setting to default starting values
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        setDefaultSettings();
    }

    /**
     * This method using for saving data into SharedPreferences when user leave SettingsDialog
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All putInt/putBoolean calls made while the dialog was open are written here at once;
        // apply() writes asynchronously.
        mEditor.apply();
    }

    /**
     * This method use for set all sizes and colors for the widgets, which
     * are loaded from SharedPreferences.
     */
    private void setSizesAndColors() {
        int textSizeProgress = mPreferences.getInt(TEXT_SIZE, 20);
        // The default progress 0 maps to black, which matches the default RGB values of 0 below.
        int textColorProgress = mPreferences.getInt(TEXT_COLOR_VALUE, 0);
        // The default progress 1791 maps to white, which matches the default RGB values of 255
        // below.
        int backgroundColorProgress = mPreferences.getInt(BACKGROUND_COLOR_VALUE, 1791);

        int rTC = mPreferences.getInt(rTextColorValue, 0);
        int gTC = mPreferences.getInt(gTextColorValue, 0);
        int bTC = mPreferences.getInt(bTextColorValue, 0);
        int rBC = mPreferences.getInt(rBackgroundColorValue, 255);
        int gBC = mPreferences.getInt(gBackgroundColorValue, 255);
        int bBC = mPreferences.getInt(bBackgroundColorValue, 255);

        // The colours come from the stored RGB values, not from the progress, because the listener
        // is not attached yet and cannot compute them.
        int textColor = Color.argb(255, rTC, gTC, bTC);
        int backgroundColor = Color.argb(255, rBC, gBC, bBC);

        sbTextSize.setProgress(textSizeProgress);
        sbTextColor.setProgress(textColorProgress);
        sbBackgroundColor.setProgress(backgroundColorProgress);
        textSizeValue.setText(String.valueOf(textSizeProgress));
        // setTextSize treats the number as scaled pixels, so the preview follows the user's font
        // scale.
        testTextView.setTextSize(textSizeProgress);
        textColorValue.setBackgroundColor(textColor);
        testTextView.setTextColor(textColor);
        backgroundColorValue.setBackgroundColor(backgroundColor);
        testLinearLayout.setBackgroundColor(backgroundColor);
    }

    /***
     * This method simply set RadioButtons which was checked previously and set font family in test TextView
     */
    private void setFonts() {
        boolean bookmanState = mPreferences.getBoolean(FONT_BOOKMAN, true);
        boolean roundProState = mPreferences.getBoolean(FONT_ROUND_PRO, false);
        boolean aliceState = mPreferences.getBoolean(FONT_ALICE, false);

        // If more than one stored flag is true, the last matching typeface wins.
        if (bookmanState) {
            testTextView.setTypeface(TypeFaces.get(getContext(), "fonts/bookman_kz.ttf"));
        }
        if (roundProState) {
            testTextView.setTypeface(TypeFaces.get(getContext(), "fonts/round_pro.otf"));
        }
        if (aliceState) {
            testTextView.setTypeface(TypeFaces.get(getContext(), "fonts/alice_kz.ttf"));
        }

        // The listener is not attached yet, so checking these buttons here does not rewrite the
        // stored flags.
        fontBookman.setChecked(bookmanState);
        fontRoundPro.setChecked(roundProState);
        fontAlice.setChecked(aliceState);
    }

    /***
     * This method return application setting to default starting values
     */
    private void setDefaultSettings() {
        // The listeners are active at this point, so each call that changes the value also updates
        // the preview and the editor; setting a value equal to the current one does not call the
        // listener.
        sbTextSize.setProgress(20);
        sbTextColor.setProgress(0);
        // 1791 is the white end of the colour range, the same as the stored default.
        sbBackgroundColor.setProgress(1791);
        // Checking this button through the group unchecks the other two, and onCheckedChanged then
        // saves the new flags; the preview font is set here, as only a click sets it otherwise.
        fontBookman.setChecked(true);
        testTextView.setTypeface(TypeFaces.get(getContext(), "fonts/bookman_kz.ttf"));
    }
}
