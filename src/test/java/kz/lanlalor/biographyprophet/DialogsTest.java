/*
 * Each test gets a fresh MainActivity from @Before and opens a dialog the way a user would, by
 * firing its menu item through the action bar toolbar. It then finds the dialog fragment by its
 * simple class name tag. The helpers build a row's visible text as "number name", type a search
 * and wait for the asynchronous filter, imitate a tap on a row, and read a swatch colour. The
 * page, text and idle helpers come from ReadingTest, so both suites find pages and drain the main
 * looper in the same way.
 */
package kz.lanlalor.biographyprophet;

import static kz.lanlalor.biographyprophet.ReadingTest.idle;
import static kz.lanlalor.biographyprophet.ReadingTest.page;
import static kz.lanlalor.biographyprophet.ReadingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kz.lanlalor.biographyprophet.Fonts.TypeFaces;

/** The action bar dialogs, opened through MainActivity's menu on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void bookmarksListOpensBookmarkedChapter() {
        // Bookmarking page 1, which is chapter _id 2, before the dialog opens gives exactly one
        // row, "2 Early Years".
        page(activity, 1).findViewById(R.id.btn_bookmark).performClick();
        View dialog = open(R.id.action_bookmarks, "BookmarksDialogFragment");
        ListView list = dialog.findViewById(R.id.list_bookmarks);
        assertEquals(View.GONE, dialog.findViewById(R.id.if_list_empty).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2 Early Years", row(list, 0));

        clickRow(list, 0);
        // Picking the row for chapter 2 moves the pager to item 1, which is the chapter id minus
        // one.
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        // The dialog closes itself on a pick, so once clickRow has drained the looper its tag no
        // longer resolves.
        assertNull(dialogFragment("BookmarksDialogFragment"));
    }

    @Test
    public void bookmarksHintShowsWhenNoneAreSaved() {
        View dialog = open(R.id.action_bookmarks, "BookmarksDialogFragment");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.if_list_empty).getVisibility());
        assertEquals(0, ((ListView) dialog.findViewById(R.id.list_bookmarks)).getAdapter().getCount());
    }

    @Test
    public void chaptersSearchByNameOpensChapter() {
        View dialog = open(R.id.action_chapters, "ChaptersDialogFragment");
        ListView list = dialog.findViewById(R.id.list_chapters);
        // The shipped database holds 12 chapters, and all of them are listed before any search.
        assertEquals(12, list.getAdapter().getCount());
        // "Journey" matches two rows; row 1 is chapter 9, so a click on it should land on pager
        // item 8.
        search(dialog, "Journey", 2);
        assertEquals("9 The Journey North", row(list, 1));

        clickRow(list, 1);
        assertEquals(8, MainActivity.mViewPager.getCurrentItem());
        assertNull(dialogFragment("ChaptersDialogFragment"));
    }

    @Test
    public void chaptersSearchByNumberAndClearingListsAll() {
        View dialog = open(R.id.action_chapters, "ChaptersDialogFragment");
        ListView list = dialog.findViewById(R.id.list_chapters);
        // Searching "1" gives four rows, with chapter 1 first and chapter 12 last.
        search(dialog, "1", 4);
        assertEquals("1 The Family", row(list, 0));
        assertEquals("12 The Return", row(list, 3));
        // Clearing the search text brings back all 12 rows.
        search(dialog, "", 12);
    }

    @Test
    public void settingsAreSavedOnCloseAndRestyleOpenPages() {
        View dialog = open(R.id.action_settings, "SettingsDialogFragment");
        SeekBar size = dialog.findViewById(R.id.sb_text_size);
        // These are the defaults before anything is saved: size 20, text colour 0, background 1791
        // and the Bookman font.
        assertEquals(20, size.getProgress());
        assertEquals(0, ((SeekBar) dialog.findViewById(R.id.sb_text_color)).getProgress());
        assertEquals(1791, ((SeekBar) dialog.findViewById(R.id.sb_background_color)).getProgress());
        assertTrue(((RadioButton) dialog.findViewById(R.id.font_bookman)).isChecked());

        size.setProgress(30);
        ((SeekBar) dialog.findViewById(R.id.sb_text_color)).setProgress(1023);
        ((SeekBar) dialog.findViewById(R.id.sb_background_color)).setProgress(512);
        dialog.findViewById(R.id.font_alice).performClick();
        TextView preview = dialog.findViewById(R.id.test_text_view);
        // The preview takes the new font at once, before the dialog closes.
        assertEquals(TypeFaces.get(activity, "fonts/alice_kz.ttf"), preview.getTypeface());
        // The preview's pixel size is kept because the test does not work out itself what size
        // progress 30 stands for; the page text must just match it.
        float previewSize = preview.getTextSize();
        // Dismissing is what saves and applies the settings, and idle runs the queued work that
        // restyles the open pages.
        dialogFragment("SettingsDialogFragment").dismiss();
        idle();

        TextView content = page(activity, 0).findViewById(R.id.head_content);
        assertEquals(previewSize, content.getTextSize(), 0f);
        assertEquals(TypeFaces.get(activity, "fonts/alice_kz.ttf"), content.getTypeface());
        // Text progress 1023 gives red on both the body and the heading, and background progress
        // 512 gives green on the pager itself.
        assertEquals(Color.RED, content.getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) page(activity, 0).findViewById(R.id.head_name)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) MainActivity.mViewPager.getBackground()).getColor());

        // A new dialog must read the saved values back, not the defaults.
        dialog = open(R.id.action_settings, "SettingsDialogFragment");
        assertEquals(30, ((SeekBar) dialog.findViewById(R.id.sb_text_size)).getProgress());
        assertTrue(((RadioButton) dialog.findViewById(R.id.font_alice)).isChecked());

        // The reopened preview shows the font file that was picked, here the second one.
        dialog.findViewById(R.id.font_round_pro).performClick();
        dialogFragment("SettingsDialogFragment").dismiss();
        idle();
        dialog = open(R.id.action_settings, "SettingsDialogFragment");
        assertEquals(TypeFaces.get(activity, "fonts/round_pro.otf"),
                ((TextView) dialog.findViewById(R.id.test_text_view)).getTypeface());
    }

    @Test
    public void colourSlidersFollowTheirRampsAndDefaultRestores() {
        View dialog = open(R.id.action_settings, "SettingsDialogFragment");
        SeekBar size = dialog.findViewById(R.id.sb_text_size);
        SeekBar textColour = dialog.findViewById(R.id.sb_text_color);
        SeekBar backgroundColour = dialog.findViewById(R.id.sb_background_color);
        // Paired by index: 255 and 256 both give blue, 1023 and 1024 both give red, 1791 gives
        // white and 0 gives black, and both sliders use the same table.
        int[] progress = {255, 256, 1023, 1024, 1791, 0};
        int[] colour = {Color.BLUE, Color.BLUE, Color.RED, Color.RED, Color.WHITE, Color.BLACK};
        for (int i = 0; i < progress.length; i++) {
            textColour.setProgress(progress[i]);
            backgroundColour.setProgress(progress[i]);
            // The message names the slider and the progress, so a failure shows which step of the
            // table broke.
            assertEquals("text " + progress[i], colour[i], swatch(dialog, R.id.text_color_value));
            assertEquals("background " + progress[i], colour[i], swatch(dialog, R.id.background_color_value));
        }

        size.setProgress(40);
        dialog.findViewById(R.id.font_alice).performClick();
        // Default must put back every value checked at the start of the earlier test, even after
        // size and font have been changed.
        dialog.findViewById(R.id.btn_default).performClick();
        assertEquals(20, size.getProgress());
        assertEquals(0, textColour.getProgress());
        assertEquals(1791, backgroundColour.getProgress());
        assertTrue(((RadioButton) dialog.findViewById(R.id.font_bookman)).isChecked());
    }

    private View open(int menuItem, String tag) {
        Toolbar actionBar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // performIdentifierAction returns true only when the menu handled the item, which catches
        // a missing menu id.
        assertTrue(actionBar.getMenu().performIdentifierAction(menuItem, 0));
        // The show transaction is committed on the main looper, so without idle the fragment would
        // not yet be found by its tag.
        idle();
        return dialogFragment(tag).getView();
    }

    private DialogFragment dialogFragment(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void search(View dialog, String text, int expectedRows) {
        ListView list = dialog.findViewById(R.id.list_chapters);
        ((EditText) dialog.findViewById(R.id.et_search_text)).setText(text);
        // The filter queries on a worker thread and hands its cursor to the main looper.
        long deadline = System.currentTimeMillis() + 10_000;
        // The loop drains the looper until the row count matches or ten seconds pass, so the
        // assert after it fails with the real count instead of hanging.
        while (list.getAdapter().getCount() != expectedRows && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertEquals(expectedRows, list.getAdapter().getCount());
    }

    private static String row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a new row, so the text read comes
        // from the adapter and not from a recycled view.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.text_one) + " " + text(row, R.id.text_two);
    }

    private static void clickRow(ListView list, int position) {
        // performItemClick with the row's view, position and id calls the list's item click
        // listener as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    private static int swatch(View dialog, int id) {
        // The cast expects the swatch's background to be a ColorDrawable.
        return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
    }
}
