/*
 * Restricts the extended smily page to an unlocked prefix of the invite set. pos is this page's
 * offset into the full set, and an item whose overall index position+pos reaches ChatManager's
 * unlocked count is drawn from a grey image file and ignores clicks. getView and onClick both rely
 * on the base class storing the item index in the view's tag.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.ecbao.R;

import org.json.JSONArray;

import unnamed.DebugLog;

public class InviteSmiliesAdapter extends ExtSmiliesAdapter {

    private int pos;
    public InviteSmiliesAdapter(Context context, String smiliesFilePath, JSONArray smiliesList, int pos) {
        super(context, smiliesFilePath, smiliesList);
        this.pos=pos;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // For example, with pos 20 and 25 unlocked, positions 5 and above on this page are greyed.
        if((position+pos)>= ChatManager.getIns().getInviteUnlocked()){
            ImageView ivSmily=(ImageView)v.findViewById(R.id.ivSmily);
            // The image view is tagged "grey", separate from the item index kept in the cell's own
            // tag.
            ivSmily.setTag("grey");
            try {
                int p = (Integer) v.getTag();
                // The grey image file name is made by replacing the ".gif" extension with
                // ".grey".
                String filename = smiliesList.getJSONObject(p).getString("file").replaceAll("\\.gif$", ".grey");
                Bitmap bitmap = BitmapFactory.decodeFile(smiliesFilePath + filename);
                ivSmily.setImageBitmap(bitmap);
            } catch (Exception e) {

            }
        }
        return v;
    }
    @Override
    public void onClick(View v){
        DebugLog.d("adapter: onSmilyClick "+v.getTag());
        if(onSmilyClick!=null) {

            // The cell tag holds the item index within this page.
            int p = (Integer) v.getTag();
            // Same threshold as getView, so a greyed cell sends no click.
            if((p+pos)<ChatManager.getIns().getInviteUnlocked()){
                try {
                    String file = smiliesFilePath + smiliesList.getJSONObject(p).getString("file");
                    String text = smiliesList.getJSONObject(p).getString("name");

                    onSmilyClick.onExtSmilyClick(file,text);
                } catch (Exception e) {

                }
            }


        }
    }
}
