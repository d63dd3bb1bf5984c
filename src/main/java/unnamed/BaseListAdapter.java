/*
 * Base adapter that owns one list of items, reachable under two field names, plus an inflater and
 * the screen width for subclass getView code. addItems and setItems change the list and then
 * refresh. clear empties it without refreshing, so callers must notify afterward.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表（items 与 dataList 是同一个列表）、LayoutInflater 和屏幕宽度，
 * 子类只写 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int screenWidth;
    protected final List<T> items = new ArrayList<T>();
    /**
     * The same list object as items, so a change made through either name shows in both.
     */
    protected final List<T> dataList = items;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 追加数据并刷新 */
    public void addItems(List<T> list) {
        // A null list adds nothing but still triggers a refresh.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 换成新数据 */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with an item when the list changes.
        return position;
    }
}
