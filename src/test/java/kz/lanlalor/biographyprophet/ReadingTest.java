/*
 * Runs MainActivity on the shipped database and checks the reading pages: one page per chapter,
 * footnote links, the bookmark toggle and the saved scroll position. Database state is read
 * directly through MainActivity.dataBase, and toasts and dialogs through Robolectric shadows. The
 * package-private helpers page, text and idle are also used by DialogsTest and StartApp, so their
 * behaviour is shared by all three.
 */
package kz.lanlalor.biographyprophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reading page jobs, run through MainActivity on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void startShowsOnePagePerChapterAndSwipes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(12, MainActivity.mViewPager.getAdapter().getCount());
        assertEquals("The Family", text(page(activity, 0), R.id.head_name));
        assertTrue(text(page(activity, 0), R.id.head_content).startsWith("This chapter tells"));
        // Idle runs the queued pager work so that page 1 is in place before it is read.
        MainActivity.mViewPager.setCurrentItem(1);
        idle();
        assertEquals("Early Years", text(page(activity, 1), R.id.head_name));
    }

    @Test
    public void footnoteLinksOpenTheirOwnNotes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each page's first link must open that page's own note, so two pages give two different
        // texts.
        assertEquals("The town was a centre of trade on the old caravan roads.",
                clickFirstLink(page(activity, 0)));
        assertEquals("Books were rare then, and most learning was passed on by word of mouth.",
                clickFirstLink(page(activity, 1)));
    }

    @Test
    public void bookmarkToggleWritesFavoriteAndIsRestored() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        page(controller.get(), 0).findViewById(R.id.btn_bookmark).performClick();
        // Page 0 is chapter _id 1, and one click must write 1 to its Favorite column.
        assertEquals(1, favorite(1));
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());

        // Recreate builds new fragments, so the checked toggle below must come from the database
        // and not from the old view.
        controller.recreate();
        idle();
        ToggleButton toggle = page(controller.get(), 0).findViewById(R.id.btn_bookmark);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(0, favorite(1));
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumedPageReturnsToSavedScrollPosition() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        page(controller.get(), 0).findViewById(R.id.main_nestedscroll).scrollTo(0, 60);
        // Full teardown, after which a new activity with no saved instance state is started, so
        // the 60 must come back from state that outlives the destroyed activity.
        controller.pause().stop().destroy();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(60, page(activity, 0).findViewById(R.id.main_nestedscroll).getScrollY());
    }

    static View page(MainActivity activity, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the container id and the
        // position, and the lookup relies on that pattern.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        // The main looper is paused under Robolectric, so posted work runs only when idle is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clickFirstLink(View page) {
        TextView content = page.findViewById(R.id.head_content);
        Spanned spanned = (Spanned) content.getText();
        // The first ClickableSpan is invoked directly, and [0] expects the text to hold at least
        // one link.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(content);
        idle();
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.footnote_text);
    }

    private static long favorite(int id) {
        // longForQuery returns the first column of the first row, here the Favorite flag of the
        // chapter with the bound _id.
        return DatabaseUtils.longForQuery(MainActivity.dataBase,
                "select Favorite from TABLE_HEADS where _id = ?", new String[]{String.valueOf(id)});
    }
}
