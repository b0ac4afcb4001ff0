/*
 * Shows a dialog listing every heading, with a search field that narrows the list as the user
 * types. Each edit goes to the adapter's filter, which calls the FilterQueryProvider to run a new
 * query and swaps the result in as the adapter's cursor. An empty search brings back the full
 * table. Tapping a row turns the main pager to that heading's page and closes the dialog.
 */
package kz.lanlalor.biographyprophet.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.Toast;

import kz.lanlalor.biographyprophet.Adapters.ListViewAdapter;
import kz.lanlalor.biographyprophet.DBSetup.DBAssetHelper;
import kz.lanlalor.biographyprophet.MainActivity;
import kz.lanlalor.biographyprophet.R;

/**
 * Get all list of headlines from Database.
 * A simple {@link DialogFragment} subclass.
 */
public class ChaptersDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    public ChaptersDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootChapters = inflater.inflate(R.layout.fragment_chapters, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ListView listChapters = rootChapters.findViewById(R.id.list_chapters);
        EditText etSearchText = rootChapters.findViewById(R.id.et_search_text);
        DBAssetHelper dbChapters = new DBAssetHelper(getActivity());
        // Overwrites the shared MainActivity handle; runQuery reads that static field later, so it
        // uses whichever database was opened last.
        MainActivity.dataBase = dbChapters.getReadableDatabase();
        try {
            Cursor cursorHeadName = MainActivity.dataBase.rawQuery("select * from TABLE_HEADS", null);
            final ListViewAdapter listAdapter = new ListViewAdapter(getActivity(), cursorHeadName, 0);
            if(!etSearchText.getText().toString().isEmpty()) {
                listAdapter.getFilter().filter(etSearchText.getText().toString());
            }
            etSearchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, deletions included, so clearing the field restores
                    // the full list.
                    listAdapter.getFilter().filter(s.toString());
                }
            });
            listAdapter.setFilterQueryProvider(new FilterQueryProvider() {
                @Override
                public Cursor runQuery(CharSequence constraint) {
                    Cursor cursor;
                    // Both a null and an empty constraint return every heading, the same as the
                    // first cursor.
                    if(constraint == null || constraint.length() == 0) {
                        cursor = MainActivity.dataBase.rawQuery("select * from TABLE_HEADS", null);
                    } else {
                        String endState = constraint.toString();
                        String query = "select * from TABLE_HEADS where HeadNumber "
                                + getString(R.string.Like) + " OR HeadName " + getString(R.string.Like);
                        // The same search text, wrapped in % signs, is bound once for the number
                        // test and once for the name test; typing 12 binds "%12%" to both.
                        cursor = MainActivity.dataBase.rawQuery(query, new String[]{"%" + endState + "%", "%" + endState + "%"});
                    }
                    return cursor;
                }
            });
            listChapters.setAdapter(listAdapter);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.database_unavailable, Toast.LENGTH_SHORT).show();
        }
        listChapters.setOnItemClickListener(this);

        return rootChapters;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same mapping as the bookmarks list: _id 5 opens page 4.
        MainActivity.mViewPager.setCurrentItem((int)id - 1);
        getDialog().cancel();
    }
}
