package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a WheelView: one text row per item, with blank rows before the first and after
 * the last item so that both can reach the centre of the wheel.
 */
public class WheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private int blankRows;
    private int rowHeight;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data, int blankRows, int rowHeight) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        this.blankRows = blankRows;
        this.rowHeight = rowHeight;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return data.size();
    }

    @Override
    public int getCount() {
        return data.size() + 2 * blankRows;
    }

    /** The item shown in row position, or null for a blank row. */
    @Override
    public T getItem(int position) {
        int index = position - blankRows;
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        row.setGravity(Gravity.CENTER);
        T item = getItem(position);
        row.setText(item == null ? "" : String.valueOf(item));
        return row;
    }
}
