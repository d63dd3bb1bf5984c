/*
 * Lets the user pick several local images. A background task queries the media store for image
 * paths, newest first. It groups them into an all-pictures entry followed by one entry per parent
 * folder name and stores them in static lists that the folder popup also uses. Grid taps toggle
 * paths in selectedPaths up to maxCount. confirm decodes a small bitmap for each selected path,
 * appends it to PictureCache, notifies AlbumManager watchers and closes the page.
 */
package com.qualerix.albumlibrary.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qualerix.albumlibrary.AlbumManager;
import com.qualerix.albumlibrary.R;
import com.qualerix.albumlibrary.util.AlbumConfig;
import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.albumlibrary.util.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册：按文件夹浏览手机里的图片，多选后加入PictureCache并通知AlbumManager
 */
public class AlbumActivity extends Activity {

    /**
     * 一个图片文件夹
     */
    public static class ImageFolder {
        public String folderName;
        public List<String> imageList = new ArrayList<String>();
    }

    /**
     * 所有文件夹，第一个是“所有图片”
     */
    public static List<ImageFolder> folderList = new ArrayList<ImageFolder>();
    /**
     * 当前显示的文件夹里的图片路径
     */
    public static ArrayList<String> currentImageList = new ArrayList<String>();

    /**
     * The smallest edge in pixels that decodeThumbnail keeps while halving the image.
     */
    private static final int THUMBNAIL_SIZE = 300;

    private TextView folderNameView;
    private TextView finishView;
    private ImageAdapter adapter;
    /**
     * Paths picked in this session, in tap order; they reach PictureCache only on confirm.
     */
    private final List<String> selectedPaths = new ArrayList<String>();
    /**
     * The picks still allowed: the limit minus the pictures already in PictureCache, so it can be
     * zero or negative.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        UiHelper.init(this);
        // A positive "num" extra overrides the configured limit. For example, num 9 with 3 cached
        // pictures leaves maxCount at 6; num 0 falls back to AlbumConfig.maxCount.
        int num = getIntent().getIntExtra("num", 0);
        maxCount = (num > 0 ? num : AlbumConfig.maxCount) - PictureCache.selectedItems.size();

        folderNameView = (TextView) findViewById(R.id.album_folder_name);
        finishView = (TextView) findViewById(R.id.album_finish);
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes currentImageList, the same list the adapter shows.
                toggle(currentImageList.get(position));
            }
        });
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        final AlbumPopupWindow popupWindow = new AlbumPopupWindow(this);
        popupWindow.setClicklistener(new AlbumPopupWindow.PopupClickListener() {
            @Override
            public void doConfirm(int pos, String name) {
                // setLocation gets the chosen index; then the title shows the folder name and the
                // grid is redrawn from currentImageList.
                popupWindow.setLocation(pos);
                folderNameView.setText(name);
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }

            @Override
            public void doCancel() {
                popupWindow.dismiss();
            }
        });
        folderNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup list is refreshed before showing, because the load task may have
                // replaced folderList since the popup was built.
                popupWindow.adapter.notifyDataSetChanged();
                popupWindow.showPopupWindow(findViewById(R.id.album_top_bar));
            }
        });
        updateFinishText();
        // The media query runs off the main thread. currentImageList is static, so until
        // onPostExecute the grid shows whatever list an earlier opening left, which is empty on
        // first use.
        new LoadImagesTask().execute();
    }

    private void toggle(String path) {
        // Tapping a selected picture always deselects it, even at the limit.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.album_max_count,
                    maxCount + PictureCache.selectedItems.size()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedPaths.add(path);
        }
        updateFinishText();
        adapter.notifyDataSetChanged();
    }

    private void updateFinishText() {
        // A negative maxCount is shown as 0; for example, a limit of 9 with 10 cached pictures
        // gives -1 and displays 0.
        finishView.setText(getString(R.string.album_finish, selectedPaths.size(), Math.max(maxCount, 0)));
    }

    /**
     * 把选中的图片（路径和缩略图）加到PictureCache，通知等待图片的页面
     */
    private void confirm() {
        for (String path : selectedPaths) {
            PictureItem item = new PictureItem();
            item.setImagePath(path);
            // Decoded on the main thread, once per selected picture, before the activity closes.
            item.setBitmap(decodeThumbnail(path));
            PictureCache.selectedItems.add(item);
        }
        // Watchers are told only when something was picked; confirming with nothing selected just
        // closes.
        if (!selectedPaths.isEmpty()) {
            AlbumManager.getIns().notifyPicUpdate();
        }
        finish();
    }

    private static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while both halved sides stay at least 300. For example, 4000x3000
        // passes at 2, 4 and 8 and stops at 16 (250 wide), so the sample is 8 and the image is
        // decoded at about 500x375. If the file can't be read, the sample stays 1 and the decode
        // returns null.
        while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE && options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 从媒体库读出所有图片（新的在前），按所在文件夹分组
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, List<ImageFolder>> {
        @Override
        protected List<ImageFolder> doInBackground(Void... params) {
            ImageFolder all = new ImageFolder();
            all.folderName = getString(R.string.album_all_pictures);
            // LinkedHashMap keeps folders in the order first seen, so the folder holding the
            // newest picture comes first.
            Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
            // Reads only the file path column, sorted by modification date with the newest first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor leaves only the empty all-pictures entry.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a path are left out of both the all list and the folder lists.
                    if (path == null) {
                        continue;
                    }
                    all.imageList.add(path);
                    File parent = new File(path).getParentFile();
                    // The key is the folder name alone, so same-named folders in different
                    // directories merge into one group; a path with no parent gets the empty name.
                    String folderName = parent == null ? "" : parent.getName();
                    ImageFolder folder = folders.get(folderName);
                    if (folder == null) {
                        folder = new ImageFolder();
                        folder.folderName = folderName;
                        folders.put(folderName, folder);
                    }
                    folder.imageList.add(path);
                }
                cursor.close();
            }
            List<ImageFolder> result = new ArrayList<ImageFolder>();
            // The all-pictures entry always sits at index 0.
            result.add(all);
            result.addAll(folders.values());
            return result;
        }

        @Override
        protected void onPostExecute(List<ImageFolder> result) {
            folderList = result;
            // result always holds the all-pictures entry, so get(0) exists even with no images.
            // The copy keeps later changes to currentImageList off that entry's own list.
            currentImageList = new ArrayList<String>(result.get(0).imageList);
            folderNameView.setText(result.get(0).folderName);
            adapter.notifyDataSetChanged();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return currentImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell keeps its two children in order, the image at index 0 and the check
            // overlay at index 1, and the code below reaches them by that index.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(AlbumActivity.this);
                // Square cells a third of the screen wide; for example, a width of 1080 gives 360
                // by 360.
                int size = UiHelper.screenWidth / 3;
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView imageView = new ImageView(AlbumActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView check = new TextView(AlbumActivity.this);
                check.setText("✓");
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setBackgroundColor(0x8028B4F4);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            String path = currentImageList.get(position);
            // Glide loads into the reused image view and replaces any earlier request on it.
            Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into((ImageView) cell.getChildAt(0));
            // The overlay is recomputed on every bind, so a recycled cell never keeps an old check
            // mark.
            cell.getChildAt(1).setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
