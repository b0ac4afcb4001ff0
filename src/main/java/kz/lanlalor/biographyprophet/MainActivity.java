/*
 * Opens the bundled database and the default preferences at start, then gives the pager one page
 * for each row of TABLE_HEADS. The page count is read once in onCreate and captured by the
 * adapter, so rows added later do not add pages until the activity is created again. Each menu
 * item builds a new dialog fragment and shows it under its simple class name as tag, which is how
 * callers find it again with findFragmentByTag. The static fields are only set once onCreate has
 * run, and every new instance overwrites them.
 */
package kz.lanlalor.biographyprophet;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import kz.lanlalor.biographyprophet.DBSetup.DBAssetHelper;
import kz.lanlalor.biographyprophet.Fragments.BookmarksDialogFragment;
import kz.lanlalor.biographyprophet.Fragments.ChaptersDialogFragment;
import kz.lanlalor.biographyprophet.Settings.SettingsDialogFragment;

/**
 * The start: one PlaceholderFragment page per chapter of TABLE_HEADS in the pager, and the action
 * bar menu that opens the chapters, bookmarks and settings dialogs. The statics are shared with
 * the pages and the dialogs.
 */
public class MainActivity extends AppCompatActivity {

    public static SQLiteDatabase dataBase;
    public static ViewPager mViewPager;
    public static SharedPreferences mPreferences;
    public static SharedPreferences.Editor mEditor;

    /**
     * The lint check is silenced because edit() is called here without commit or apply; the editor
     * is kept in mEditor for later use.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Assigning the static again on each onCreate, for example after a recreate, makes readers
        // see the newest connection.
        dataBase = new DBAssetHelper(this).getWritableDatabase();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mPreferences.edit();

        // queryNumEntries returns a long and is cast to int, and it is kept final so the anonymous
        // adapter can capture it.
        final int chapterCount = (int) DatabaseUtils.queryNumEntries(dataBase, "TABLE_HEADS");
        mViewPager = findViewById(R.id.container);
        // Page n shows the chapter with _id n + 1.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PlaceholderFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return chapterCount;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DialogFragment dialog;
        int id = item.getItemId();
        if (id == R.id.action_chapters) {
            dialog = new ChaptersDialogFragment();
        } else if (id == R.id.action_bookmarks) {
            dialog = new BookmarksDialogFragment();
        } else if (id == R.id.action_settings) {
            dialog = new SettingsDialogFragment();
        } else {
            // Items that are not one of the three dialogs go to the superclass, which decides the
            // return value.
            return super.onOptionsItemSelected(item);
        }
        // The tag is the simple class name, for example "ChaptersDialogFragment", so each kind of
        // dialog has one fixed tag.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
        return true;
    }
}
