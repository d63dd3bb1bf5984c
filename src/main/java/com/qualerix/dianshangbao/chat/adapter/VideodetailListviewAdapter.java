/*
 * Shows a grid of recorded videos as 4:3 tiles a third of the screen wide, with position 0 drawn
 * as an "add" tile. Other tiles start with a placeholder image, and VideoDownloadTask then loads
 * their thumbnail. A long press puts every item in delete mode through changeData, after which
 * tapping a tile deletes its file through deleteFile. Outside delete mode, a tap passes the path
 * to IVideoPathCallBack. The callback's changeStatus receives 1 when delete mode starts and 2 when
 * the add tile is tapped.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.manage.VideoDownloadTask;
import com.qualerix.dianshangbao.chat.model.BitmapEntity;
import com.qualerix.dianshangbao.chat.vedio.CustomView.MyVideoView;
import com.qualerix.ecbao.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.LogUtil;

public class VideodetailListviewAdapter extends BaseAdapter {

	public List<BitmapEntity> objects = new ArrayList<BitmapEntity>();
	private IVideoPathCallBack callback;
	private Context context;
	private LayoutInflater layoutInflater;
	private int width;
	private int itemWidth;

	public VideodetailListviewAdapter(Context context,
                                      List<BitmapEntity> objects) {
		super();
		width = DensityUtils.getDisplaywidthPixels();
		// Tile width is the screen width less 40dp, split three ways; for example 1080 px less 120
		// px gives 320 px, so tile height is 240.
		itemWidth = (int) (width - DensityUtils.dip2px(40)) / 3;
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.objects = objects;
	}

	/**
	 * Returns the first frame of the video, or null for an empty path or a failed read.
	 */
	private Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			if (!TextUtils.isEmpty(path)) {
				retriever.setDataSource(path);
				bitmap = retriever.getFrameAtTime();
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	protected class ViewHolder {
		private ImageView imgv;
		private ImageView del_video;
		private TextView tv;
		private ImageView video_img;
		private TextView size;
		private TextView duration;
		private MyVideoView videoview;
		private ScalableVideoView scalable_video_view;
		private RelativeLayout adapter_fram;
		private ImageView add_video_img;
	}

	public void changeData(boolean isLong) {

		// changeStatus(1) is sent only when entering delete mode, not when leaving it.
		if (callback != null && isLong) {
			callback.changeStatus(1);
		}

		if (objects != null && objects.size() > 0) {

			for (BitmapEntity bitmapEntity : objects) {

				// Every entry gets the same delete flag, which getView reads to show the delete
				// icon.
				bitmapEntity.setIsdel(isLong);
			}
			notifyDataSetChanged();
		}

	}

	// 删除视频文件并从列表中移除
	public boolean deleteFile(BitmapEntity bitmapEntity) {
		// The waiting dialog is opened and closed within this call on the same thread.
		DialogUtil.showWaittingDialog(context);
		boolean flag = false;
		File file = new File(bitmapEntity.getUri());
		// Returns true when a file existed at the path; the entry is removed from the list either
		// way.
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}

		objects.remove(bitmapEntity);

		notifyDataSetChanged();
		DialogUtil.closeWaittingDialog();
		return flag;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public BitmapEntity getItem(int position) {

		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.videolistitem, null);
			holder.video_img = (ImageView) convertView
					.findViewById(R.id.video_img);
			// Sizes are applied once at inflation; recycled rows keep them.
			holder.video_img.getLayoutParams().width = itemWidth;
			holder.video_img.getLayoutParams().height = itemWidth * 3 / 4;

			holder.scalable_video_view = (ScalableVideoView) convertView
					.findViewById(R.id.scalable_video_view);

			holder.scalable_video_view.getLayoutParams().width = itemWidth;
			holder.scalable_video_view.getLayoutParams().height = itemWidth * 3 / 4;
			holder.del_video = (ImageView) convertView
					.findViewById(R.id.del_video);
			holder.del_video.setVisibility(View.GONE);

			holder.add_video_img = (ImageView) convertView
					.findViewById(R.id.add_video_img);

			holder.adapter_fram = (RelativeLayout) convertView
					.findViewById(R.id.adapter_fram);

			holder.adapter_fram.getLayoutParams().width = itemWidth;
			holder.adapter_fram.getLayoutParams().height = itemWidth * 3 / 4;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BitmapEntity bitmapEntity = getItem(position);
		initializeViews(bitmapEntity, holder, position);
		return convertView;
	}

	/**
	 * 第一项为添加按钮，其余项显示视频缩略图
	 */
	private void initializeViews(final BitmapEntity bitmapEntity,
			final ViewHolder holder, final int position) {

		// Position 0 is still read from objects, so the list must hold an entry at index 0 for the
		// add tile.
		if (position == 0) {
			holder.del_video.setVisibility(View.GONE);
			holder.video_img.setVisibility(View.GONE);
			holder.add_video_img.setVisibility(View.VISIBLE);
			holder.add_video_img.setImageResource(R.mipmap.video_add);

			holder.scalable_video_view.setVisibility(View.VISIBLE);
			holder.adapter_fram.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.changeStatus(2);
					}
				}
			});
		} else {
			LogUtil.w("v_path", bitmapEntity.getUri());
			// Clears the add tile's listener that a recycled view may still carry.
			holder.adapter_fram.setOnClickListener(null);
			holder.adapter_fram.setClickable(false);
			holder.add_video_img.setVisibility(View.GONE);
			holder.video_img.setVisibility(View.VISIBLE);
			holder.video_img.setImageResource(R.drawable.plugin_camera_no_pictures);
			holder.del_video.setVisibility(bitmapEntity.getIsdel() ? View.VISIBLE
					: View.GONE);
			holder.scalable_video_view.setVisibility(View.VISIBLE);
			try {
				// Each bind sets up the player muted.
				holder.scalable_video_view.initMediaPlayer();
				holder.scalable_video_view.setVolume(0, 0);

				holder.scalable_video_view
						.setOncompletion(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// When playback ends, the thumbnail is shown again and the path is
								// reported.
								holder.video_img.setVisibility(View.VISIBLE);
								if (callback != null) {
									callback.getVideoPathCallBack(bitmapEntity
											.getUri());
								}
							}
						});

				holder.video_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// In delete mode a tap removes the video; otherwise it reports the path.
						if (bitmapEntity.getIsdel()) {
							deleteFile(bitmapEntity);
						} else {
							if (callback != null) {
								callback.getVideoPathCallBack(bitmapEntity
										.getUri());
							}
						}

					}
				});

				holder.video_img.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {

						holder.video_img.setVisibility(View.VISIBLE);
						// Puts every tile into delete mode and tells the callback.
						changeData(true);

						return true;
					}
				});

				holder.video_img.setTag(bitmapEntity.getUri());

				// Starts loading this video's thumbnail into the placeholder image view.
				new VideoDownloadTask(holder.video_img).doTask(bitmapEntity
						.getUri());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static interface IVideoPathCallBack {
		public void getVideoPathCallBack(String path);
		
		public void changeStatus(int flag);
	}

	public void setCallBack(IVideoPathCallBack callback) {
		this.callback = callback;
	}

	public List<BitmapEntity> setObjects(List<BitmapEntity> object) {
		// Replaces the list without notifying the view and returns the same list.
		this.objects = object;
		return object;
	}

}
