/*
 * Shows a bottom sheet with two options, taking a photo or picking from the album, plus a cancel
 * row. The constructor fills the option list. onCreate, which the platform runs on the first show,
 * inflates the layout, stretches the window to the screen width and binds the list to
 * TakePhotoAdapter. A tap on an option's text view reports its index to the registered
 * OnDialogItemClick and closes the dialog; cancel only closes it.
 */
package com.obvomex.tribit.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obvomex.tool.R;
import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tool.utils.ScreenUtils;
import com.obvomex.tribit.utils.ui.TakePhotoAdapter;
import com.obvomex.widget.itemdecoration.LinearLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * item_dialog_take_photo
 */

public class TakePhotoDialog extends Dialog implements View.OnClickListener {

    public TextView negativeView;

    /**
     * The order here fixes the index the callback receives: 0 is take a photo, 1 is select from
     * album.
     */
    public List mDatas = null;

    public TakePhotoAdapter mAdapter;
    public RecyclerView mRecyclerView;

    /**
     * Read only when an option is tapped, so it may be set before or after show().
     */
    public OnDialogItemClick mOnDialogItemClickListener;

    public TakePhotoDialog(Context context) {
        super(context, R.style.dialog_transparent);
        mDatas = new ArrayList<>();
        mDatas.add(ResourceUtils.getString(R.string.take_a_photo));
        mDatas.add(ResourceUtils.getString(R.string.label_select_from_album));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_take_photo);
        // 获取dialog窗口
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width plus bottom gravity docks the sheet to the bottom edge;
            // setAttributes pushes the edited params back to the window.
            params.width = ScreenUtils.getScreenWidth();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        negativeView = (TextView) findViewById(R.id.dialog_tv_negative);

        negativeView.setText(ResourceUtils.getString(R.string.label_cancel));
        mAdapter = new TakePhotoAdapter(mDatas);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Rows are separated by a 1dp gap drawn with the dashed divider drawable.
        int spaceSize = (int) ResourceUtils.getDimension(com.obvomex.tribit.R.dimen.dp_1);
        mRecyclerView.addItemDecoration(new LinearLayoutItemDecoration(spaceSize, ResourceUtils.getDrawable(R.drawable.dashline_devider_mask_10_grey_color), false, false));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the option's text view counts; clicks on any other child view the adapter
                // reports are ignored.
                switch (view.getId()) {
                    case R.id.tv_dialog_list:
                        // Without a listener the tap does nothing and the dialog stays open.
                        if (mOnDialogItemClickListener != null) {
                            mOnDialogItemClickListener.onDialogItemClick(position);
                            dismiss();
                        }
                        break;
                }
            }
        });

        mAdapter.setNewData(mDatas);

        negativeView.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The animation style is set on every show and before super.show(), so the window already
        // has it when it appears.
        getWindow().setWindowAnimations(R.style.dialog_Animation);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_negative:
                dismiss();
                break;
        }
    }


    public interface OnDialogItemClick {
        void onDialogItemClick(int pos);
    }


    /**
     * Replaces any earlier callback; passing null turns option taps into no-ops.
     */
    public void setmOnDialogItemClickListener(OnDialogItemClick mOnDialogItemClickListener) {
        this.mOnDialogItemClickListener = mOnDialogItemClickListener;
    }
}
