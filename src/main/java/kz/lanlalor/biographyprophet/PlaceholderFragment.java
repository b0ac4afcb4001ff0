/*
 * Shows one heading as a pager page, loading its name and content from TABLE_HEADS by the section
 * number passed to newInstance. Each bracketed footnote reference becomes tappable and opens its
 * text from TABLE_FOOTNOTE in a dialog. A toggle marks the heading as a favourite in both the
 * database and SharedPreferences, where the reading settings also live. Those settings are applied
 * on creation and again on any preference change while the page is started. The scroll position is
 * put into the editor while scrolling, committed when the view is destroyed, and restored on
 * resume.
 */
package kz.lanlalor.biographyprophet;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import kz.lanlalor.biographyprophet.DBSetup.DBAssetHelper;
import kz.lanlalor.biographyprophet.Fonts.TypeFaces;

import static kz.lanlalor.biographyprophet.Constants.AllConstants.FONT_ALICE;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.FONT_BOOKMAN;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.FONT_ROUND_PRO;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.TEXT_SIZE;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.bBackgroundColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.bTextColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.gBackgroundColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.gTextColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.rBackgroundColorValue;
import static kz.lanlalor.biographyprophet.Constants.AllConstants.rTextColorValue;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment implements
        ToggleButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Bundle key for the heading's _id; arguments are kept when the system re-creates the
     * fragment, so newInstance stores the number here.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Text of the last footnote looked up; the dialog shows whatever this holds when it opens.
     */
    private String footnoteTextDB;
    /**
     * Static, so every page in the pager shares it, and it holds the number of whichever page
     * built its view last.
     */
    static int sectionNumber;
    private TextView headName;
    private TextView headContent;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private ViewPager mViewPager;
    private NestedScrollView mainNestedScroll;

    public PlaceholderFragment() {
    }

    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mEditor = mPreferences.edit();

        mainNestedScroll = rootView.findViewById(R.id.main_nestedscroll);
        headName = rootView.findViewById(R.id.head_name);
        headContent = rootView.findViewById(R.id.head_content);
        ToggleButton btnBookmark = rootView.findViewById(R.id.btn_bookmark);
        mViewPager = getActivity().findViewById(R.id.container);

        boolean favoriteState = mPreferences.getBoolean(String.valueOf(sectionNumber), false);
        // Set before the change listener is attached further down, so restoring the state neither
        // writes to the database nor shows a toast.
        btnBookmark.setChecked(favoriteState);

        DBAssetHelper dbSetup = new DBAssetHelper(getActivity());
        // Opens a writable handle and stores it in the shared MainActivity field, which the
        // bookmark toggle and footnote spans later use.
        MainActivity.dataBase = dbSetup.getWritableDatabase();
        Cursor cursorHeadName = null;
        try {
            cursorHeadName = MainActivity.dataBase.query("TABLE_HEADS",
                    new String[]{"HeadName", "HeadContent"}, "_id = ?",
                    new String[]{String.valueOf(sectionNumber)}, null, null , null);

            // A heading that has no row leaves both views empty.
            if (cursorHeadName != null && cursorHeadName.moveToFirst()) {
                String headNameStr = cursorHeadName.getString(0);
                String headContentStr = cursorHeadName.getString(1);

                headName.setMovementMethod(LinkMovementMethod.getInstance());
                headContent.setMovementMethod(LinkMovementMethod.getInstance());

                headName.setText(addClickablePart(headNameStr), TextView.BufferType.SPANNABLE);
                headContent.setText(addClickablePart(headContentStr), TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.database_unavailable, Toast.LENGTH_SHORT).show();
        } finally {
            // Closed whether the text was shown or an exception was caught.
            if (cursorHeadName != null && !cursorHeadName.isClosed()) {
                cursorHeadName.close();
            }
        }

        setSizesAndColors();
        setFonts();

        btnBookmark.setOnCheckedChangeListener(this);

        mainNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only puts into the editor; nothing is saved until onDestroyView applies it. Both
                // keys are shared by all pages, so the last page scrolled decides the restored
                // position.
                mEditor.putInt("ScrollX", scrollX);
                mEditor.putInt("ScrollY", scrollY);
            }
        });
        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read from the arguments rather than the static field, which another page may have
        // changed.
        String sectionNumber = String.valueOf(getArguments().getInt(ARG_SECTION_NUMBER));
            ContentValues headValue = new ContentValues();

            // A boolean in ContentValues is stored as 1 or 0, which matches the Favorite = 1 the
            // bookmarks dialog selects.
            headValue.put("Favorite", isChecked);
            if (isChecked) {
                Toast.makeText(getContext(), R.string.added_bookmark, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.remove_bookmark, Toast.LENGTH_SHORT).show();
            }
            try {
                MainActivity.dataBase.update("TABLE_HEADS", headValue, "_id = ?",
                        new String[]{sectionNumber});
                // The preference is written only after the database update returns, so a failed
                // update leaves the stored toggle state as it was.
                mEditor.putBoolean(sectionNumber, isChecked).apply();
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.database_unavailable, Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change reapplies every setting, including this fragment's own bookmark writes.
        setSizesAndColors();
        setFonts();
    }

    @Override
    public void onResume() {
        // Posted, so the scroll runs after layout instead of being clamped to zero before it.
        int savedPositionX = mPreferences.getInt("ScrollX", 0);
        int savedPositionY = mPreferences.getInt("ScrollY", 0);
        mainNestedScroll.post(() -> mainNestedScroll.scrollTo(savedPositionX, savedPositionY));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening only between onStart and onStop keeps settings changes from reaching a stopped
        // page.
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PreferenceManager.getDefaultSharedPreferences(
                getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        // Saves the scroll positions the listener has been putting into the editor, for onResume
        // to read later.
        mEditor.apply();
    }

    /**
     * Finds each [...] segment and makes it a clickable span, brackets included, whose inner text
     * is the footnote _id. For "see [12] here": idx1 = 4, the closing bracket is at 7 so idx2 = 8,
     * the span covers "[12]" and the lookup uses "12"; the search then resumes from 8.
     */
    private SpannableString addClickablePart(String str) {
        SpannableString ssb = new SpannableString(str);
        int idx1 = str.indexOf("[");
        int idx2;
        while (idx1 != -1) {
            idx2 = str.indexOf("]", idx1) + 1;
            String clickString = str.substring(idx1, idx2);
            final String finalClickString = clickString.substring(1, clickString.length() - 1);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        Cursor cursorSpannable = MainActivity.dataBase.query("TABLE_FOOTNOTE",
                                new String[]{"Footnote"}, "_id = ?",
                                new String[]{finalClickString}, null, null, null);
                        // If no footnote row matches, footnoteTextDB keeps the text of the
                        // previous lookup, which is null on first use.
                        if (cursorSpannable.moveToFirst()) {
                            footnoteTextDB = cursorSpannable.getString(0);
                        }
                        cursorSpannable.close();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.database_unavailable, Toast.LENGTH_SHORT).show();
                    }
                    // Runs even after a failed query, showing whatever footnoteTextDB then holds.
                    DialogFootnote();
                }
            }, idx1, idx2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            idx1 = str.indexOf("[", idx2);
        }
        return ssb;
    }

    private void DialogFootnote() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.footnote_layout, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(promptsView);

        AlertDialog alert = alertDialog.create();
        TextView footnoteText = promptsView.findViewById(R.id.footnote_text);
        footnoteText.setText(footnoteTextDB);
        alert.show();
    }

    private void setSizesAndColors() {
        // Defaults give size 20, black text (0, 0, 0) and a white background (255, 255, 255). Each
        // channel runs 0 to 255 and alpha is fixed at 255, so red 255, green 0, blue 0 gives
        // opaque 0xFFFF0000.
        int textSizeProgress = mPreferences.getInt(TEXT_SIZE, 20);
        int rTC = mPreferences.getInt(rTextColorValue, 0);
        int gTC = mPreferences.getInt(gTextColorValue, 0);
        int bTC = mPreferences.getInt(bTextColorValue, 0);
        int rBC = mPreferences.getInt(rBackgroundColorValue, 255);
        int gBC = mPreferences.getInt(gBackgroundColorValue, 255);
        int bBC = mPreferences.getInt(bBackgroundColorValue, 255);
        int textColor = Color.argb(255, rTC, gTC, bTC);
        int backgroundColor = Color.argb(255, rBC, gBC, bBC);
        // Only the content's size follows the setting; the name keeps its layout size but takes
        // the colour.
        headContent.setTextSize(textSizeProgress);
        headName.setTextColor(textColor);
        headContent.setTextColor(textColor);
        // The background goes on the activity's pager, not on this page's views, so it covers
        // every page at once.
        mViewPager.setBackgroundColor(backgroundColor);
    }

    private void setFonts() {
        boolean bookmanState = mPreferences.getBoolean(FONT_BOOKMAN, true);
        boolean roundProState = mPreferences.getBoolean(FONT_ROUND_PRO, false);
        boolean aliceState = mPreferences.getBoolean(FONT_ALICE, false);
        // The flags are checked in order and each true one overwrites the one before, so with
        // Bookman and Alice both on, Alice wins. With all three off, the typeface is left as it
        // was; Bookman is on by default.
        if (bookmanState) {
            headContent.setTypeface(TypeFaces.get(getContext(), "fonts/bookman_kz.ttf"));
        }
        if (roundProState) {
            headContent.setTypeface(TypeFaces.get(getContext(), "fonts/round_pro.otf"));
        }
        if (aliceState) {
            headContent.setTypeface(TypeFaces.get(getContext(), "fonts/alice_kz.ttf"));
        }
    }
}
