/*
 * Feeds a RecyclerView with picked images and videos as rounded thumbnails. Each cell shows a
 * delete icon, and videos also show a play marker. When fewer items than maxImgCount are present,
 * setImages adds an empty ImageItem at the end, which draws as an "add" cell, and isAdded records
 * that. bind() and getImages() both depend on that flag to tell the extra cell apart from real
 * items. Taps are reported through two optional listener interfaces with the cell's position, or
 * -1 for the add cell.
 */
package com.obvomex.tribit.utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.bean.ImageItem;
import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tribit.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    public RequestOptions options;
    public int maxImgCount;                               //允许选择图片最大数
    public Context mContext;
    public LayoutInflater mInflater;
    public RoundedCorners roundedCorners;
    public List mData;                                    //当前加载的数据
    public boolean isAdded;                               //是否额外添加了最后一个图片
    public OnRecyclerViewItemClickListener listener;
    public OnViewDeleteItemClickListener deleteListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnViewDeleteItemClickListener {
        void onItemDeleteClick(View view, int position);
    }


    public ImagePickerAdapter(Context context, List data, int maxCount) {
        // The corner radius comes from the image_corners dimension and is applied to every Glide
        // load through options.
        roundedCorners = new RoundedCorners((int) ResourceUtils.getDimension(R.dimen.image_corners));
        options = RequestOptions.bitmapTransform(roundedCorners);

        mContext = context;
        maxImgCount = maxCount;
        mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setDeleteOnItemClickListener(OnViewDeleteItemClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setImages(List data) {
        // The list is copied first, so getItemCount below counts only real items. With a max of 9
        // and 3 items, a placeholder is added, giving 4 cells.
        mData = new ArrayList(data);
        if (getItemCount() < maxImgCount) {                        //是否额外添加最后一个图片
            ImageItem imageItem = new ImageItem();
            mData.add(imageItem);
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // Drops the trailing placeholder and returns a new list. Without a placeholder, the
        // adapter's own list is returned, so changes made by the caller reach the adapter.
        if (isAdded) return new ArrayList(mData.subList(0, mData.size() - 1));
        else return mData;
    }


    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.adapter_image_picker_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        return mData.size() ;
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img,imvDelete,ivPlay;
        public LinearLayout itemLayout;
        /**
         * Holds the position of the last bind; the click handlers read it when a tap happens. It
         * is -1 for the add cell.
         */
        public int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img =  itemView.findViewById(R.id.iv_image);
            ivPlay = itemView.findViewById(R.id.imv_play);
            imvDelete = itemView.findViewById(R.id.imv_delete);
            itemLayout = itemView.findViewById(R.id.layout_item);
        }


        public void bind(int position) {
            // The add cell's placeholder is also cast here, but its path and mimeType are never
            // read.
            ImageItem item = (ImageItem) mData.get(position);
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.icon_add_file);
                clickPosition = -1;
                imvDelete.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.GONE);
            } else {
                // The in-memory cache is skipped, so a file replaced at the same path is decoded
                // again.
                Glide.with(mContext).load(item.path).skipMemoryCache(true).apply(options).into(iv_img);
                clickPosition = position;
                imvDelete.setVisibility(View.VISIBLE);
                // Any mimeType containing "video" shows the play marker. Real items must have a
                // non-null mimeType.
                if (item.mimeType.contains("video")) {
                    ivPlay.setVisibility(View.VISIBLE);
                }else {
                    ivPlay.setVisibility(View.GONE);
                }
            }
            // Listeners are attached again on every bind, and the null checks let either callback
            // stay unset.
            imvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) deleteListener.onItemDeleteClick(view, clickPosition);
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onItemClick(view, clickPosition);
                }
            });
        }
    }

}
