/*
 * Wraps the base dialog's content view and a RecyclerView in one vertical LinearLayout, built by
 * createContentView. The setters return BaseListDialog so chains keep reaching the list setters,
 * and they may run before the view exists. Most list settings are read later: itemDecoration once
 * when the view is created, maxHeight at each measure, and itemList, itemLayoutId and the listener
 * by the adapter as it binds. setItemList is the only setter that refreshes a list already built.
 */
package com.obvomex.commondialog.dialog.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.commondialog.R;
import com.obvomex.commondialog.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog made of a header layout (title and cancel button) above a list of rows, each row
 * inflated from the item layout with its title in tv_name. Picking a row reports it to the
 * OnItemSelectedListener and dismisses the dialog.
 */
public abstract class BaseListDialog extends BaseDialog {

    /**
     * Called from the row's click handler before the dialog dismisses, with the bean bound to that
     * row.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(BaseListDialog dialog, ItemBean bean);
    }

    /**
     * Inflated for every row by ItemAdapter; set through setCustomView(int, int).
     */
    public int itemLayoutId;
    /**
     * The adapter reads this list on each bind and count, so a list swapped in after creation
     * shows once the adapter is notified; null counts as empty.
     */
    public List<? extends ItemBean> itemList = new ArrayList<>();
    /**
     * Largest height of the list in pixels; 0 lets it grow with its rows.
     */
    public int maxHeight;
    /**
     * Added to the list only inside createContentView, so setting it after the view is built has
     * no effect.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    public OnItemSelectedListener onItemSelectedListener;
    public RecyclerView recyclerView;

    public BaseListDialog(Context context) {
        super(context);
    }

    /**
     * Same behaviour as the base method; only the return type narrows, to keep list setters
     * reachable in a chain.
     */
    @Override
    public BaseListDialog setStyle(int style) {
        super.setStyle(style);
        return this;
    }

    @Override
    public BaseListDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public BaseListDialog setPopupFromScreen(int gravity) {
        super.setPopupFromScreen(gravity);
        return this;
    }

    /**
     * @param layoutId     header shown above the list
     * @param itemLayoutId layout of one row
     */
    public BaseListDialog setCustomView(int layoutId, int itemLayoutId) {
        super.setCustomView(layoutId);
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public BaseListDialog setItemDecoration(RecyclerView.ItemDecoration decoration) {
        this.itemDecoration = decoration;
        return this;
    }

    public BaseListDialog setItemList(List<? extends ItemBean> list) {
        this.itemList = list;
        // Before createContentView runs there is no adapter; the new list is then simply read when
        // the adapter is first set.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public BaseListDialog setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public BaseListDialog setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Whatever the base dialog builds becomes the header on top; a null result leaves only the
        // list.
        View header = super.createContentView(inflater, layout);
        if (header != null) layout.addView(header);

        // maxHeight is read on every measure pass: with maxHeight 600 and rows 900 pixels tall,
        // the AT_MOST spec keeps the list at 600 and it scrolls; rows 300 pixels tall give a
        // 300-pixel list.
        recyclerView = new RecyclerView(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                if (maxHeight > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (itemDecoration != null) recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new ItemAdapter());
        // WRAP_CONTENT lets the list take only its rows' height, within the cap above.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Inner (non-static) class so it reads the dialog's current itemList, itemLayoutId and
     * listener.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row the RecyclerView's
            // layout params; the RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            // ViewHolder is abstract, so an empty subclass is made; views are looked up on each
            // bind instead of being cached.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemBean bean = itemList.get(position);
            TextView titleView = holder.itemView.findViewById(R.id.tv_name);
            // Fallback for row layouts whose root is itself a TextView without the tv_name id.
            if (titleView == null && holder.itemView instanceof TextView) {
                titleView = (TextView) holder.itemView;
            }
            if (titleView != null) {
                titleView.setText(bean.getTitle());
                // The icon goes at the start side at its intrinsic size; the other three sides are
                // cleared.
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.getIcon(), null, null, null);
            }
            // The listener is read at click time, so one set after binding is still called.
            holder.itemView.setOnClickListener(v -> {
                if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(BaseListDialog.this, bean);
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return itemList == null ? 0 : itemList.size();
        }
    }
}
