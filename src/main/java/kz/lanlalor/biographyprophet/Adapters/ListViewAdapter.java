/*
 * Adapts rows of a database cursor to list rows showing a heading number and heading name; the
 * chapter and bookmark dialogs use it. newView inflates an empty row, and bindView fills it from
 * the cursor's current row, so a recycled row is only re-bound.
 */
package kz.lanlalor.biographyprophet.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import kz.lanlalor.biographyprophet.R;

public class ListViewAdapter extends CursorAdapter {

    private LayoutInflater cursorInflater;

    public ListViewAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        cursorInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return cursorInflater.inflate(R.layout.chapters_line_content, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView headNumber = view.findViewById(R.id.text_one);
        TextView headName = view.findViewById(R.id.text_two);
        // Columns are looked up by name, so the query must return HeadNumber and HeadName;
        // getCursor() is already moved to the row being bound.
        String headNumberStr = getCursor().getString(getCursor().
                getColumnIndex("HeadNumber"));
        String headNameStr = getCursor().getString(getCursor().
                getColumnIndex("HeadName"));

        headNumber.setText(headNumberStr);
        headName.setText(headNameStr);
    }
}
