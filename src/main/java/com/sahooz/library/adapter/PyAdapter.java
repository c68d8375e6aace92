/*
 * Turns a list of PyEntity values into RecyclerView rows. update copies and sorts the entities,
 * then fills entityList with a LetterEntity header before each run of entities that share a first
 * letter. Every row lookup, view-type choice and bind reads entityList, so rows and positions
 * match until the next update. Subclasses supply the holders and the binding for both row kinds,
 * and getLetterPosition maps a letter to its header row.
 */
package com.sahooz.library.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sahooz.library.PyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Letter-indexed list: the entities are sorted by pinyin and a letter header row is put before
 * each group of entities that start with the same letter. Entities whose pinyin does not start
 * with a latin letter go into a last "#" group.
 */
public abstract class PyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Returned by getItemViewType and passed on to onCreateLetterHolder or onCreateHolder.
     */
    public static final int TYPE_LETTER = 0;
    public static final int TYPE_OTHER = 1;
    public static final String OTHER_LETTER = "#";

    /**
     * Header row of a letter group.
     */
    public static class LetterEntity implements PyEntity {
        public final String letter;

        public LetterEntity(String letter) {
            this.letter = letter;
        }

        @NonNull
        @Override
        public String getPinyin() {
            // Headers hold "A" to "Z" or "#"; this gives "a" for "A" and keeps "#" as it is.
            return letter.toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The rows in display order: letter headers and entities.
     */
    public final ArrayList<PyEntity> entityList = new ArrayList<>();

    public PyAdapter(List<? extends PyEntity> entities) {
        update(entities);
    }

    /**
     * Replaces the rows with the given entities, sorted and grouped again.
     */
    public void update(List<? extends PyEntity> entities) {
        entityList.clear();
        if (entities != null) {
            // Pinyin is lowercased once per entity instead of in every comparison; the map relies
            // on the entities' equals and hashCode, so equal entities share one entry.
            Map<PyEntity, String> pinyins = new HashMap<>();
            List<PyEntity> sorted = new ArrayList<>(entities);
            for (PyEntity entity : sorted) {
                pinyins.put(entity, entity.getPinyin().toLowerCase(Locale.ROOT));
            }
            // Entities in the "#" group sort after all letter groups. Otherwise lowercase pinyin
            // order decides, and this also orders the letter groups because their first characters
            // differ. Example: "beijing", "9x", "aomen" sort to "aomen", "beijing", "9x".
            Collections.sort(sorted, (a, b) -> {
                String letterA = letterOf(pinyins.get(a));
                String letterB = letterOf(pinyins.get(b));
                if (!letterA.equals(letterB)) {
                    if (OTHER_LETTER.equals(letterA)) return 1;
                    if (OTHER_LETTER.equals(letterB)) return -1;
                }
                return pinyins.get(a).compareTo(pinyins.get(b));
            });
            // Starts as null so the first entity always gets a header.
            String lastLetter = null;
            for (PyEntity entity : sorted) {
                String letter = letterOf(pinyins.get(entity));
                // Sorting keeps each letter together, so each letter gets one header: "aomen",
                // "baoding", "beijing" become rows A, aomen, B, baoding, beijing.
                if (!letter.equals(lastLetter)) {
                    entityList.add(new LetterEntity(letter));
                    lastLetter = letter;
                }
                entityList.add(entity);
            }
        }
        // Refreshes all rows, including when entities was null and the list stayed empty.
        notifyDataSetChanged();
    }

    /**
     * Only ASCII A to Z form their own group; a digit, an accented letter or an empty pinyin gives
     * "#".
     */
    public static String letterOf(String pinyin) {
        if (pinyin.isEmpty()) return OTHER_LETTER;
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_LETTER;
    }

    /**
     * Position of the header row of a letter, or -1 when no entity starts with it.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < entityList.size(); i++) {
            PyEntity entity = entityList.get(i);
            // Headers hold uppercase letters, so the ignore-case match lets "a" find the A header.
            if (entity instanceof LetterEntity && ((LetterEntity) entity).letter.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    public PyEntity getEntity(int position) {
        return entityList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return entityList.get(position) instanceof LetterEntity ? TYPE_LETTER : TYPE_OTHER;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PyEntity entity = entityList.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    public abstract VH onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, PyEntity entity, int position);

    public abstract void onBindLetterHolder(VH holder, LetterEntity entity, int position);
}
