package com.milara.incomemachine.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.CustomConstants;

import java.util.ArrayList;

/**
 * Grid adapter for picking post images: the chosen paths come first, then one extra slot after
 * them until MAX_IMAGE_SIZE paths are held.
 */
public class PostImagePublishAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<String> mDataList = new ArrayList<>();

    public PostImagePublishAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mDataList == null) {
            return 1;
        }
        // At MAX_IMAGE_SIZE the extra slot is dropped, so 9 paths show 9 cells while 3 paths show 4.
        if (mDataList.size() == CustomConstants.MAX_IMAGE_SIZE) {
            return CustomConstants.MAX_IMAGE_SIZE;
        }
        return mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.post_edit_image, null);
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.editImage);
        // The extra slot at position == size gets no image and keeps the layout's own look.
        if (position < mDataList.size()) {
            String imgPath = mDataList.get(position);
            Uri uri = new Uri.Builder()
                    .scheme("file")
                    .path(imgPath).build();
            draweeView.setImageURI(uri);
        }
        return view;
    }

    /**
     * True for the extra slot only while the list is under MAX_IMAGE_SIZE; when it is full no
     * position reaches size.
     */
    public boolean isLast(int position) {
        return position == mDataList.size();
    }

    public void add(String imgPath) {
        mDataList.add(imgPath);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller show up in the adapter without
     * notifyDataSetChanged.
     */
    public ArrayList<String> all() {
        return mDataList;
    }
}
