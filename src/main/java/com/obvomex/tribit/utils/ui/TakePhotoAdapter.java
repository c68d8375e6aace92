/*
 * Lists plain strings in item_take_photo_list rows and writes each one into tv_dialog_list.
 */
package com.obvomex.tribit.utils.ui;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvomex.tribit.R;

import java.util.List;

public class TakePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TakePhotoAdapter( List<String> data) {
        super(R.layout.item_take_photo_list, data);
        // Taps on tv_dialog_list are reported through BaseQuickAdapter's child-click listener.
        addChildClickViewIds(R.id.tv_dialog_list);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        TextView tv = holder.getView(R.id.tv_dialog_list);
        tv.setText(item);

    }
}
