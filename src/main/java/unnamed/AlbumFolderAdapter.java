/*
 * Adapter over the shared static AlbumActivity.folderList that builds each row in code. A row
 * shows a cover from the folder's first image, the folder name with its image count, and a check
 * mark on the selected row. The list is read on every call, so changes to it appear after
 * notifyDataSetChanged. setPos moves the mark and refreshes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerix.albumlibrary.activity.AlbumActivity;

import java.io.File;

/**
 * 相册文件夹列表（AlbumActivity.folderList）：封面、名称与张数，当前文件夹打勾
 */
public class AlbumFolderAdapter extends BaseAdapter {

    private Context context;
    /**
     * 当前选中的文件夹位置
     */
    private int pos = 0;

    public AlbumFolderAdapter(Context context) {
        this.context = context;
    }

    public void setPos(int pos) {
        this.pos = pos;
        // Refreshes so that both the old and the new row redraw their check marks.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AlbumActivity.folderList.size();
    }

    @Override
    public Object getItem(int position) {
        return AlbumActivity.folderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not stay with a folder when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are built only when there is no recycled view; the holder stored in the tag lets
        // recycled rows skip rebuilding.
        if (convertView == null) {
            int padding = DensityUtils.dip2px(10);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setBackgroundColor(Color.WHITE);
            holder = new ViewHolder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Covers are a fixed 60dp square.
            int size = DensityUtils.dip2px(60);
            row.addView(holder.cover, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setPadding(padding, 0, padding, 0);
            // Width 0 with weight 1 gives the name the space left between the cover and the check
            // mark.
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.check = new TextView(context);
            holder.check.setText("✓");
            holder.check.setTextColor(Color.rgb(0x33, 0x99, 0xff));
            row.addView(holder.check);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumActivity.ImageFolder folder = AlbumActivity.folderList.get(position);
        // Example: a folder named Camera with 12 images shows Camera（12）.
        holder.name.setText(folder.folderName + "（" + folder.imageList.size() + "）");
        if (folder.imageList.size() > 0) {
            // An empty folder clears the cover; without this, a recycled row would keep another
            // folder's image.
            Glide.with(context).load(new File(folder.imageList.get(0))).centerCrop().into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so names line up across rows.
        holder.check.setVisibility(position == pos ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView check;
    }
}
