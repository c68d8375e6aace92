package com.sahooz.library;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a letter header row (item_letter); the letter is shown in its tv_letter.
 */
public class LetterHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public LetterHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_letter);
    }
}
