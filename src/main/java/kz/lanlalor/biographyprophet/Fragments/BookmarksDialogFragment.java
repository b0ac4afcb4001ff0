/*
 * Shows a dialog listing only the headings whose Favorite column is 1, the column the reading
 * page's bookmark toggle writes. Rows come through ListViewAdapter. Tapping a row turns the main
 * pager to that heading and closes the dialog.
 */
package kz.lanlalor.biographyprophet.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import kz.lanlalor.biographyprophet.Adapters.ListViewAdapter;
import kz.lanlalor.biographyprophet.DBSetup.DBAssetHelper;
import kz.lanlalor.biographyprophet.MainActivity;
import kz.lanlalor.biographyprophet.R;

/**
 * Get user favorites from Database.
 * A simple {@link DialogFragment} subclass.
 */
public class BookmarksDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    public BookmarksDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootBookmarks = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        // Window.requestFeature must come before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ListView listBookmarks = rootBookmarks.findViewById(R.id.list_bookmarks);
        TextView ifListEmpty = rootBookmarks.findViewById(R.id.if_list_empty);
        DBAssetHelper dbBookmarks = new DBAssetHelper(getActivity());
        // Replaces the shared database handle on MainActivity, so later queries elsewhere use this
        // readable one.
        MainActivity.dataBase = dbBookmarks.getReadableDatabase();
        try {
            Cursor cursorBookmark = MainActivity.dataBase.query("TABLE_HEADS",
                    null, "Favorite = 1", null, null, null, null, null);
            ListViewAdapter adapterBookmarks = new ListViewAdapter(getActivity(), cursorBookmark,0);

            listBookmarks.setAdapter(adapterBookmarks);
            // The empty-list text is hidden only when at least one favourite row came back; with
            // none, it keeps the visibility the layout gave it.
            if (adapterBookmarks.getCount() != 0) {
                ifListEmpty.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.database_unavailable, Toast.LENGTH_SHORT).show();
        }
        listBookmarks.setOnItemClickListener(this);
        return rootBookmarks;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id is the row's _id and pages are zero-based, so heading 1 opens page 0.
            MainActivity.mViewPager.setCurrentItem((int)id - 1);
            getDialog().cancel();
    }
}
